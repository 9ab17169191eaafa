package com.braralio;

import android.view.View;

/**
 * Click listener that resends an attachment through COMM.sendfitxerADJUNT.
 */
class itemBUBBLEAdapter$3 implements View.OnClickListener {
	final itemBUBBLEAdapter adapter;
	final int tipusAdjunt;
	final int MODE_OPEN_GROUP;
	final String ALIAS;
	final String pin;
	final long idUNIC;
	final int THREAD_SELECT;
	final int OFFSET_SELECT;
	final Object resource1;

	itemBUBBLEAdapter$3(itemBUBBLEAdapter adapter, int p_tipusAdjunt, int MODE_OPEN_GROUP,
			String ALIAS, String pin, long idUNIC, int THREAD_SELECT,
			int OFFSET_SELECT, Object p_resource1) {
		this.adapter = adapter;
		tipusAdjunt = p_tipusAdjunt;
		this.MODE_OPEN_GROUP=MODE_OPEN_GROUP;
		this.ALIAS=ALIAS;
		this.pin=pin;
		this.idUNIC=idUNIC;
		this.THREAD_SELECT=THREAD_SELECT;
		this.OFFSET_SELECT=OFFSET_SELECT;
		resource1 = p_resource1;
	}

	public void onClick(View v) {
		// Audio (3) and application (6) pass the resource object unchanged; every other type
		// passes its string form, so resource1 must not be null for those types.
		if (tipusAdjunt == 3 || tipusAdjunt == 6) { // audio / application
			COMM.sendfitxerADJUNT(MODE_OPEN_GROUP, ALIAS, false, pin, true,
					idUNIC, THREAD_SELECT, OFFSET_SELECT, tipusAdjunt, resource1, null);
		} else {
			COMM.sendfitxerADJUNT(MODE_OPEN_GROUP, ALIAS, false, pin, true,
					idUNIC, THREAD_SELECT, OFFSET_SELECT, tipusAdjunt,
					resource1.toString(), null);
		}

	}
}
