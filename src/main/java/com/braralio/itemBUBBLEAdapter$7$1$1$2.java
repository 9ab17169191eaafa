package com.braralio;

import java.util.TimerTask;

/**
 * Timer task that starts a separate thread to move the lookup result on to the UI.
 */
class itemBUBBLEAdapter$7$1$1$2 extends TimerTask {
	final itemBUBBLEAdapter$7$1$1 parent;
	final boolean finalTrobat;
	final boolean finalSAME_PIN;

	itemBUBBLEAdapter$7$1$1$2(itemBUBBLEAdapter$7$1$1 parent, boolean pfinalTrobat,
			boolean pfinalSAME_PIN) {
		this.parent = parent;
		finalTrobat = pfinalTrobat;
		finalSAME_PIN = pfinalSAME_PIN;
	}

	public void run() {
		
		itemBUBBLEAdapter$7$1$1$2$1 encoraw = new itemBUBBLEAdapter$7$1$1$2$1(
				this);

		encoraw.start();

	}
}
