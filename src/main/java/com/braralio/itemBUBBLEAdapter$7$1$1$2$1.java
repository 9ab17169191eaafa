package com.braralio;

/**
 * Thread whose only job is to hand the dialog step to the UI thread.
 */
class itemBUBBLEAdapter$7$1$1$2$1 extends Thread {
	final itemBUBBLEAdapter$7$1$1$2 parent;

	itemBUBBLEAdapter$7$1$1$2$1(itemBUBBLEAdapter$7$1$1$2 parent) {
		this.parent = parent;
	}

	public void run() {
		SW.appContext.runOnUiThread(new itemBUBBLEAdapter$7$1$1$2$1$1(this));
	}
}
