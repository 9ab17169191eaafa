package com.braralio;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

/**
 * Click listener that opens an attachment in an external viewer, choosing the MIME type from the
 * attachment type.
 */
class itemBUBBLEAdapter$4 implements View.OnClickListener {
	final itemBUBBLEAdapter adapter;
	final int tipusAdjunt;
	final Uri uri;
	final Object resource2;

	itemBUBBLEAdapter$4(itemBUBBLEAdapter adapter, int p_tipusAdjunt, Uri pUri,
			Object p_resource2) {
		this.adapter = adapter;
		tipusAdjunt = p_tipusAdjunt;
		uri = pUri;
		resource2 = p_resource2;
	}

	public void onClick(View v) {

		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		// Set before starting the activity so other code can tell a resource viewer was opened.
		SW.showResource = true;

		if (tipusAdjunt == 3) { // audio
			intent.setDataAndType(uri, "audio/*");
		} else if (tipusAdjunt == 6) { // application
			intent.setDataAndType(uri, "application/*");
		} else if (tipusAdjunt == 5) { // imagen
			int IDimage = -1;
			try {
				// A resource that is not an Integer leaves IDimage at -1, which falls through to
				// the URI branch below.
				IDimage = (Integer) resource2;
			} catch (Exception e) {
			}
			if (IDimage >= 0) {

				SW.Debug(1002, "VEIEM ID IMAGE: IDimage" + IDimage);
				SW.Debug(1002, "VEIEM ID IMAGE: IDimage" + IDimage);
				SW.Debug(1002, "VEIEM ID IMAGE: IDimage" + IDimage);
				SW.Debug(1002, "VEIEM ID IMAGE: URIabans" + uri);

				// A non-negative ID is resolved against the external media store image table, e.g.
				// ID 42 becomes that table's URI followed by "/42".
				Uri uriID = Uri.withAppendedPath(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Integer.toString(IDimage));

				SW.Debug(1002, "VEIEM ID IMAGE: URIdespres" + uriID);

				intent.setDataAndType(uriID, "image/*");

			} else {
				SW.Debug(1002, "VEIEM IMATGE!!!!!!!!!!!!!!!!!!!!");
				SW.Debug(1002, "VEIEM IMATGE!!!!!!!!!!!!!!!!!!!!");
				SW.Debug(1002, "VEIEM IMATGE!!!!!!!!!!!!!!!!!!!!");
				SW.Debug(1002, "VEIEM IMATGE!!!!!!!!!!!!!!!!!!!!");
				SW.Debug(1002, "VEIEM IMATGE!!!!!!!!!!!!!!!!!!!!");
				SW.Debug(1002, "VEIEM IMATGE!!!!!!!!!!!!!!!!!!!!");
				SW.Debug(1002, "VEIEM IMATGE!!!!!!!!!!!!!!!!!!!!");
				// Quan es una imatge fem veure l'original a partir de l'URI
				SW.Debug(1002,
						"####Uri fichero adjunt:" + uri.toString());
				// Encoded spaces are turned back into literal spaces before the URI is reparsed.
				intent.setDataAndType(Uri.parse(uri.toString().replace("%20",
						" ")), "image/*");

			}

		} else if (tipusAdjunt == 4) {// video
			intent.setDataAndType(uri, "video/*");
		}

		// An unhandled type leaves the intent with no data or type, but it is still started.
		SW.appContext.startActivity(intent);

	}
}
