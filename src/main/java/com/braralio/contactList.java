/*
 * A checkable list row for a contact, holding a name, phone, checked flag, position in a general
 * list and an inicial flag. Each constructor sets a subset of these, and the rest keep "", false
 * or 0. toString returns the name, so widgets that render items by toString show it.
 */
package com.braralio;

public class contactList
{
	private String name = "";
	private boolean checked = false;
	private String telefon = "";
	private int posInListGeneral = 0;
	private boolean inicial = false;

	public contactList( String name )
	{
		this.name = name;
		inicial = false;
		posInListGeneral = 0;
	}

	public contactList( )
	{

	}

	public contactList( String name, boolean checked, int pos )
	{
		this.name = name;
		this.checked = checked;
		inicial = false;
		posInListGeneral = pos;
	}

	public contactList( String name, String telf, int pos )
	{
		this.name = name;
		telefon = telf;
		inicial = false;
		posInListGeneral = pos;
	}

	/**
	 * title sets inicial, the only constructor that can make it true.
	 */
	public contactList( String name, String telf, boolean title, int pos )
	{
		this.name = name;
		telefon = telf;
		inicial = title;
		posInListGeneral = pos;
	}

	public int getPosList( )
	{
		return ( posInListGeneral );
	}

	public boolean isInicial( )
	{
		return ( inicial );
	}

	public String getTelefon( )
	{
		return ( telefon );
	}

	public String getName( )
	{
		return name;
	}

	public void setName( String name )
	{
		this.name = name;
	}

	public boolean isChecked( )
	{
		return checked;
	}

	public void setChecked( boolean checked )
	{
		this.checked = checked;
	}

	@Override
	public String toString( )
	{
		return name;
	}

	public void toggleChecked( )
	{
		checked = !checked;
	}
}
