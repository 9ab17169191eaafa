package com.braralio;

import android.view.View;

/**
 * Click listener that starts downloading one attachment and marks every bubble with the same
 * unique ID as no longer awaiting download.
 */
class itemBUBBLEAdapter$2 implements View.OnClickListener {
	final itemBUBBLEAdapter adapter;
	final long idUNIC;
	final int INDEX_IM;
	final int OFFSET_IM;
	final int tipusAdjunt;
	final String NOM_FITXER;
	final int THREAD;
	final int TAMANY;

	itemBUBBLEAdapter$2(itemBUBBLEAdapter adapter, long p_idUNIC, int p_INDEX_IM,
			int p_OFFSET_IM, int p_tipusAdjunt, String p_NOM_FITXER, int p_THREAD,
			int p_TAMANY) {
		this.adapter = adapter;
		idUNIC = p_idUNIC;
		INDEX_IM = p_INDEX_IM;
		OFFSET_IM = p_OFFSET_IM;
		tipusAdjunt = p_tipusAdjunt;
		NOM_FITXER = p_NOM_FITXER;
		THREAD=p_THREAD;
		TAMANY=p_TAMANY;
	}

	public void onClick(View v) {
		
		

		// Walks the list backwards and swallows per-item failures, so an entry that cannot be read
		// is skipped instead of ending the loop.
		for (int i_u = braralio.listBUBBLE.size() - 1; i_u >= 0; i_u--) {
			try {
				// IM amb la mateixa idUNIC dins de la llista
				if (braralio.listBUBBLE.get(i_u).getID_UNIC() == idUNIC) {
					braralio.listBUBBLE.get(i_u).FOR_DOWNLOAD = false;
					// Progress is set to 1 before the download call, so the bubble shows activity
					// while the download runs.
					braralio.listBUBBLE.get(i_u).setProgress(1);
					braralio.itemBUBBLEAdapterCurrent.notifyDataSetChanged();
				}
			} catch (Exception e) {
			}
		}

		// Download...
		int codi = COMM.downloadfitxerADJUNT(idUNIC, INDEX_IM, OFFSET_IM,
				tipusAdjunt, NOM_FITXER, THREAD, TAMANY);
		// Only a result code of 1 clears the flag a second time; any other code leaves the bubbles
		// as the first loop set them.
		if (codi == 1) {

			
			for (int i_u = braralio.listBUBBLE.size() - 1; i_u >= 0; i_u--) {
				try {
					// IM amb la mateixa idUNIC dins de la llista
					if (braralio.listBUBBLE.get(i_u).getID_UNIC() == idUNIC) {
						braralio.listBUBBLE.get(i_u).FOR_DOWNLOAD = false;

						braralio.itemBUBBLEAdapterCurrent.notifyDataSetChanged();
					}
				} catch (Exception e) {
				}
			}
		}
	}
}
