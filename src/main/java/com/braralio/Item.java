package com.braralio;

/**
 * One row of the icon dialogs (attachment / photo source pickers). ArrayAdapter shows toString().
 */
public class Item {
	public final String text;
	public final int icon;

	/**
	 * Both fields are final, so an item never changes once built.
	 */
	public Item(String text, int icon) {
		this.text = text;
		this.icon = icon;
	}

	@Override
	public String toString() {
		return text;
	}
}
