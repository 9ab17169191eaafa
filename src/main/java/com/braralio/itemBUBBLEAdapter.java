/*
 * Builds every conversation row in code from braralio.listBUBBLE. A row holds an optional
 * load-more button and date header, then either a centred group-event line or a coloured bubble.
 * The bubble holds text, a contact or location button, or a media preview with its control,
 * followed by a footer with the time and a delivery icon. Each click target gets one of the nested
 * listener classes, which hold their values as final fields and link to each other through parent
 * references, from the bubble menu down to the add-contact dialogs. Open dialogs and the user
 * being looked up are kept in static fields shared by all instances.
 */
package com.braralio;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Adapter of the open conversation: one bubble per entry of braralio.listBUBBLE, built in code.
 * Its click and dialog listeners are the nested classes below; the sender lookup of the bubble
 * menu's first entry is itemBUBBLEAdapterSenderLookup.
 */
public class itemBUBBLEAdapter extends BaseAdapter {
	/**
	 * Context the rows are built with; LocationListener also starts its activity from it.
	 */
	Context context;
	/**
	 * Static so the nested listeners can reach the open dialogs: consultDialog during a sender
	 * lookup, eraseSMSDialog for the delete confirmation, and addContactbyPIN so that its send
	 * button can cancel it.
	 */
	static ProgressDialog consultDialog;
	static AlertDialog eraseSMSDialog;
	static AlertDialog addContactbyPIN;
	/**
	 * The looked-up user. AddContactDialog and AddContactSendListener read its fields directly, so
	 * it must be set before either of them runs.
	 */
	static user_profile user_consultat_PENDING;

	final int COLOR_OUR_BUBBLE = Color.rgb(220, 248, 198);
	final int COLOR_OTHER_BUBBLE = Color.WHITE;
	/**
	 * Pixel sizes chosen in the constructor for the screen mode. PROGRESS_BAR_WIDTH is also the
	 * progress value at which an attachment counts as complete.
	 */
	int PROGRESS_BAR_WIDTH, PROGRESS_BAR_HEIGHT, BUTTON_ADJUNT_PLAY_WIDTH;

	public itemBUBBLEAdapter(Context context) {
		this.context = context;
		// Same sizes per resolution mode as itemNEWAdapterView: 4 xhi, 1 hi, else medium.
		if (SW.VIDEO_MODE_RES == SW.XHIGH_RESOLUTION) {
			PROGRESS_BAR_WIDTH = SW.PROGRESS_BAR_WIDTH_XHI; PROGRESS_BAR_HEIGHT = SW.PROGRESS_BAR_HEIGHT_XHI;
			BUTTON_ADJUNT_PLAY_WIDTH = SW.BUTTON_ADJUNT_PLAY_WIDTH_XHI;
		} else if (SW.VIDEO_MODE_RES == SW.HIGH_RESOLUTION) {
			PROGRESS_BAR_WIDTH = SW.PROGRESS_BAR_WIDTH_HI; PROGRESS_BAR_HEIGHT = SW.PROGRESS_BAR_HEIGHT_HI;
			BUTTON_ADJUNT_PLAY_WIDTH = SW.BUTTON_ADJUNT_PLAY_WIDTH_HI;
		} else {
			PROGRESS_BAR_WIDTH = SW.PROGRESS_BAR_WIDTH_MEDIUM; PROGRESS_BAR_HEIGHT = SW.PROGRESS_BAR_HEIGHT_MEDIUM;
			BUTTON_ADJUNT_PLAY_WIDTH = SW.BUTTON_ADJUNT_PLAY_WIDTH_MEDIUM;
		}
	}

	@Override
	public int getCount() {
		// Reads the shared list on every call, so after notifyDataSetChanged the rows follow
		// braralio.listBUBBLE.
		return braralio.listBUBBLE.size();
	}

	@Override
	public Object getItem(int position) {
		return braralio.listBUBBLE.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// Author of a bubble: ourselves, the group member who wrote it, or the contact of the thread.
	static String pinAutor(itemBUBBLE item) {
		if (item.ourSMS) return SW.myPIN;
		if (item.IS_FROM_GROUP) return item.PIN_USER_GROUP;
		return item.PIN;
	}

	/**
	 * Menu entries 2..5 report the message to the server; the entry index is the report type
	 * (SW.REPORT_TYPE_MESSAGE, _EXPULSION, _BANEO_PIN, _BANEO_DEVICE). Runs off the UI thread.
	 */
	public void processDialogReport(itemBUBBLE item, int which) {
		// The values are copied into finals for the lambda before the thread starts; nothing is
		// shown to the user about the result.
		final String autor = pinAutor(item);
		final long idMessage = item.Id;
		final int type = which;
		new Thread(() -> COMM.reportMessage(SW.myPIN, autor, idMessage, type)).start();
	}

	// resource1 holds a path (String), a plain path Uri or a content/file Uri.
	static Uri uriFitxer(Object resource) {
		if (resource instanceof Uri && ((Uri) resource).getScheme() != null)
			return (Uri) resource;
		return Uri.fromFile(new File(resource instanceof Uri ? ((Uri) resource).getPath() : String.valueOf(resource)));
	}

	@Override
	public View getView(int index, View view, ViewGroup viewGroup) {
		// Each row is built from scratch; the recycled view passed in is not reused.
		itemBUBBLE item = braralio.listBUBBLE.get(index);
		int tipusAdjunt = item.getAdjunt();

		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		row.setPadding(8, 4, 8, 4);

		// fillBUBBLEList sets this on the first bubble when older messages exist; the button then
		// asks for 25 more than are shown now.
		if (item.MUST_SHOW_LOAD_MORE_IMs_BUTTON) {
			Button loadMore = new Button(context);
			loadMore.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.arrow_up_float, 0, 0, 0);
			loadMore.setOnClickListener(new LoadMoreListener(this, item.NUM_IM_ALREADY_SHOWED));
			row.addView(loadMore, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}

		if (item.showData()) {
			TextView dataSMS = new TextView(context);
			dataSMS.setText(item.getDataSMS());
			dataSMS.setGravity(Gravity.CENTER);
			dataSMS.setTextColor(Color.GRAY);
			dataSMS.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			row.addView(dataSMS, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}

		// Group events (member added, removed, left, icon or name changed): a centred grey line.
		if (tipusAdjunt >= SW.FITXER_ADJUNT_NOFIFICACIONS) {
			TextView event = new TextView(context);
			event.setText(item.getTextSMS());
			event.setGravity(Gravity.CENTER);
			event.setTextColor(Color.DKGRAY);
			event.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
			row.addView(event, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			// Event rows end here, with no bubble, footer or menu listener.
			return row;
		}

		// Our messages are aligned right and others left; the event rows returned above are
		// centred instead.
		row.setGravity(item.ourSMS ? Gravity.RIGHT : Gravity.LEFT);
		LinearLayout bubble = new LinearLayout(context);
		bubble.setOrientation(LinearLayout.VERTICAL);
		bubble.setPadding(14, 8, 14, 8);
		bubble.setBackgroundColor(item.ourSMS ? COLOR_OUR_BUBBLE : COLOR_OTHER_BUBBLE);

		// The sender's name, in that member's colour, is shown only on other people's messages in
		// a group.
		if (item.IS_FROM_GROUP && !item.ourSMS) {
			TextView autor = new TextView(context);
			autor.setText(item.remitent);
			autor.setTextColor(item.color_NOM);
			autor.setTypeface(Typeface.DEFAULT_BOLD);
			bubble.addView(autor);
		}

		if (tipusAdjunt == SW.FITXER_ADJUNT_NO) {
			TextView textSMS = new TextView(context);
			textSMS.setText(item.getTextSMS());
			textSMS.setTextSize(SW.VIDEO_MODE_RES == SW.XHIGH_RESOLUTION ? 17 : 16);
			textSMS.setTextColor(Color.rgb(30, 30, 30));
			// Text wraps at three quarters of the screen width, for example 540 px on a 720 px
			// display.
			textSMS.setMaxWidth(SW.DISPLAY_WIDTH_PIXELS - SW.DISPLAY_WIDTH_PIXELS / 4);
			bubble.addView(textSMS);
		} else if (tipusAdjunt == SW.FITXER_ADJUNT_CONTACTE || tipusAdjunt == SW.FITXER_ADJUNT_LOCALIZATZACIO) {
			Button butonAdjunt = new Button(context);
			butonAdjunt.setText(item.getTextSMS() + "  ");
			if (tipusAdjunt == SW.FITXER_ADJUNT_CONTACTE) {
				butonAdjunt.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_menu_agenda, 0, 0, 0);
				butonAdjunt.setOnClickListener(new ContactCardListener(this, item.resource2));
			} else {
				butonAdjunt.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_menu_mylocation, 0, 0, 0);
				// resource1 holds values joined by ":::", so "a:::b" becomes the query "a,b". If
				// resource1 is not a String, the cast throws and the button gets no listener.
				try {
					butonAdjunt.setOnClickListener(new LocationListener(this, ((String) item.resource1).replace(":::", ",")));
				} catch (Exception e) {}
			}
			bubble.addView(butonAdjunt);
		} else {
			// Any other type below the notification range is drawn as media.
			addAdjuntMedia(bubble, item, tipusAdjunt);
		}

		// Time of the message and, for our own messages, its delivery state.
		LinearLayout peu = new LinearLayout(context);
		peu.setOrientation(LinearLayout.HORIZONTAL);
		peu.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		TextView timeSMS = new TextView(context);
		timeSMS.setText(item.getDataThread());
		timeSMS.setTextSize(12);
		timeSMS.setTextColor(Color.DKGRAY);
		timeSMS.setTypeface(Typeface.SANS_SERIF, Typeface.ITALIC);
		peu.addView(timeSMS);
		if (item.ourSMS) {
			ImageView estat = new ImageView(context);
			// Any state other than sent, delivered or failed shows the waiting icon.
			int ESTAT = item.getEstat();
			if (ESTAT == SW.ESTAT_SENDED_IM) estat.setImageResource(R.drawable.iconsended24);
			else if (ESTAT == SW.ESTAT_DELIVERED_IM) estat.setImageResource(R.drawable.icondelivered24);
			else if (ESTAT == SW.ESTAT_FAILED_IM) estat.setImageResource(R.drawable.iconfailed24);
			else estat.setImageResource(R.drawable.iconwaitinginfo24);
			estat.setPadding(6, 0, 0, 0);
			peu.addView(estat);
		}
		bubble.addView(peu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// Tapping the whole bubble opens the options menu. Its values are taken now because
		// fillBUBBLEList clears and refills the item list.
		bubble.setOnClickListener(new BubbleMenuListener(this, item, item.remitent, pinAutor(item),
				item.Id, item.ID_UNIC, item.NUM_IM_ALREADY_SHOWED));
		row.addView(bubble, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return row;
	}

	/**
	 * Audio (3), video (4), image (5) or file (6): the preview, then one control chosen as in
	 * itemNEWAdapterView: a download button while FOR_DOWNLOAD (audio/video), else by progress:
	 * -1 failed (retry button), 1..PROGRESS_BAR_WIDTH-1 loading (progress bar),
	 * >= PROGRESS_BAR_WIDTH ready (the preview opens the file); other values show the preview only.
	 */
	void addAdjuntMedia(LinearLayout bubble, itemBUBBLE item, int tipusAdjunt) {
		int progress = item.getProgress();
		// The download button is only for audio and video; images and files marked FOR_DOWNLOAD go
		// on to the progress checks.
		boolean download = item.FOR_DOWNLOAD && (tipusAdjunt == SW.FITXER_ADJUNT_MUSICA || tipusAdjunt == SW.FITXER_ADJUNT_VIDEO);

		ImageView preview = new ImageView(context);
		Bitmap thumbnail = item.getThumbnail();
		// A missing image or video thumbnail is decoded once from the file at a quarter of its
		// width and height, then kept on the item. If decoding yields nothing, the placeholder
		// icon below is used.
		if (thumbnail == null && (tipusAdjunt == SW.FITXER_ADJUNT_VIDEO || tipusAdjunt == SW.FITXER_ADJUNT_IMATGE)) {
			try {
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inSampleSize = 4;
				thumbnail = BitmapFactory.decodeFile(uriFitxer(item.resource1).getPath(), o);
				item.setThumbnail(thumbnail);
			} catch (Exception e) {}
		}
		if (thumbnail != null) {
			preview.setImageBitmap(thumbnail);
			preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
			preview.setLayoutParams(new LayoutParams(AndroidUtilities.dp(180), AndroidUtilities.dp(140)));
		} else {
			if (tipusAdjunt == SW.FITXER_ADJUNT_MUSICA) preview.setImageResource(R.drawable.icon_audio_bubble);
			else if (tipusAdjunt == SW.FITXER_ADJUNT_VIDEO) preview.setImageResource(android.R.drawable.ic_media_play);
			else if (tipusAdjunt == SW.FITXER_ADJUNT_IMATGE) preview.setImageResource(android.R.drawable.ic_menu_gallery);
			else preview.setImageResource(android.R.drawable.ic_menu_save);
			preview.setLayoutParams(new LayoutParams(96, 96));
		}
		bubble.addView(preview);
		if (tipusAdjunt == SW.FITXER_ADJUNT_MUSICA || tipusAdjunt == SW.FITXER_ADJUNT_BINARY_FILE) {
			TextView nom = new TextView(context);
			nom.setText(item.getTextSMS());
			bubble.addView(nom);
		}

		if (download) {
			Button botoDownload = new Button(context);
			// Over 10 MiB in whole megabytes, else in kilobytes.
			String tamany = item.TAMANY_FITXER > 10 * 1024 * 1024 ? item.TAMANY_FITXER / (1024 * 1024) + "MG" : item.TAMANY_FITXER / 1024 + "Kb";
			// Example: 15,728,640 bytes shows as 15MG; 5,242,880 bytes shows as 5120Kb, and
			// exactly 10 MiB as 10240Kb.
			botoDownload.setText(context.getResources().getString(R.string.download) + "  " + tamany);
			// The file name comes from resource2 cast to String, and the thread id is narrowed to
			// int.
			botoDownload.setOnClickListener(new DownloadListener(this, item.ID_UNIC, item.INDEX_IM, item.OFFSET_IM,
					item.FITXER_ADJUNT, (String) item.resource2, (int) item.threadID, item.TAMANY_FITXER));
			bubble.addView(botoDownload, new LayoutParams(BUTTON_ADJUNT_PLAY_WIDTH, LayoutParams.WRAP_CONTENT));
		} else if (progress == -1) {
			Button botoReintentar = new Button(context);
			botoReintentar.setText(R.string.reintentar);
			botoReintentar.setOnClickListener(new ResendListener(this, item.FITXER_ADJUNT, SW.lastUSER_IM.IS_OPEN_GROUP,
					SW.lastUSER_IM.ALIAS_USER, item.PIN, item.ID_UNIC, item.INDEX_IM, item.OFFSET_IM, item.resource1));
			bubble.addView(botoReintentar, new LayoutParams(BUTTON_ADJUNT_PLAY_WIDTH, LayoutParams.WRAP_CONTENT));
		} else if (progress > 0 && progress < PROGRESS_BAR_WIDTH) {
			ProgressBar progressADJUNT = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
			progressADJUNT.setMax(PROGRESS_BAR_WIDTH);
			progressADJUNT.setProgress(progress);
			bubble.addView(progressADJUNT, new LayoutParams(PROGRESS_BAR_WIDTH, PROGRESS_BAR_HEIGHT));
		} else if (progress >= PROGRESS_BAR_WIDTH) {
			// Only finished attachments open when tapped.
			preview.setOnClickListener(new OpenAttachmentListener(this, item.FITXER_ADJUNT, uriFitxer(item.resource1), item.resource2));
		}
	}

	/**
	 * Reloads the conversation through the chat activity with 25 more messages than were shown
	 * when the row was built, so each tap widens the window by 25. fillBUBBLEList also installs a
	 * new adapter.
	 */
	static class LoadMoreListener implements View.OnClickListener {
		final itemBUBBLEAdapter adapter;
		final int NUM_IM_ALREADY_SHOWED;

		LoadMoreListener(itemBUBBLEAdapter adapter, int p_NUM_IM_ALREADY_SHOWED) {
			this.adapter = adapter;
			NUM_IM_ALREADY_SHOWED = p_NUM_IM_ALREADY_SHOWED;
		}

		public void onClick(View v) {

			SW.DebugError5("(inici) CARGO EL RESTO DE MENSAJES!!!!");
			// Example: with 50 shown it asks for the last 75; fillBUBBLEList starts from the first
			// message if the thread has fewer.
			SW.chatContext.fillBUBBLEList(NUM_IM_ALREADY_SHOWED + 25,
					SW.LAST_CONTACTRAW_ID, braralio.currentFolder,
					SW.lastremitentBuubleList, SW.lastPositionBuubleList, null,
					

					false, false, -1, 0, false, -1);
			SW.DebugError5("(FI OK) CARGO EL RESTO DE MENSAJES!!!!");
		}
	}

	/**
	 * Marks every row that has the attachment's unique id as loading, then calls
	 * COMM.downloadfitxerADJUNT directly from onClick. When the result code is 1, it makes a
	 * second pass over the same rows.
	 */
	static class DownloadListener implements View.OnClickListener {
		final itemBUBBLEAdapter adapter;
		final long idUNIC;
		final int INDEX_IM;
		final int OFFSET_IM;
		final int tipusAdjunt;
		final String NOM_FITXER;
		final int THREAD;
		final int TAMANY;

		DownloadListener(itemBUBBLEAdapter adapter, long p_idUNIC, int p_INDEX_IM,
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
			
			

			// Checks the whole list, since more than one row can carry the same unique id; an
			// exception on one row is swallowed so the other rows are still checked.
			for (int i_u = braralio.listBUBBLE.size() - 1; i_u >= 0; i_u--) {
				try {
					// IM amb la mateixa idUNIC dins de la llista
					if (braralio.listBUBBLE.get(i_u).getID_UNIC() == idUNIC) {
						braralio.listBUBBLE.get(i_u).FOR_DOWNLOAD = false;
						// Progress 1 with FOR_DOWNLOAD cleared makes addAdjuntMedia draw a
						// progress bar instead of the download button.
						braralio.listBUBBLE.get(i_u).setProgress(1);
						braralio.itemBUBBLEAdapterCurrent.notifyDataSetChanged();
					}
				} catch (Exception e) {
				}
			}

			// Download...
			int codi = COMM.downloadfitxerADJUNT(idUNIC, INDEX_IM, OFFSET_IM,
					tipusAdjunt, NOM_FITXER, THREAD, TAMANY);
			// Any code other than 1 leaves the rows at progress 1.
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

	/**
	 * Sends again an attachment whose progress is -1, using values taken when the row was drawn.
	 * Audio and binary files pass resource1 as it is; other types pass its string form.
	 */
	static class ResendListener implements View.OnClickListener {
		final itemBUBBLEAdapter adapter;
		final int tipusAdjunt;
		final int MODE_OPEN_GROUP;
		final String ALIAS;
		final String pin;
		final long idUNIC;
		final int THREAD_SELECT;
		final int OFFSET_SELECT;
		final Object resource1;

		ResendListener(itemBUBBLEAdapter adapter, int p_tipusAdjunt, int MODE_OPEN_GROUP,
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
			if (tipusAdjunt == SW.FITXER_ADJUNT_MUSICA || tipusAdjunt == SW.FITXER_ADJUNT_BINARY_FILE) { // audio / application
				COMM.sendfitxerADJUNT(MODE_OPEN_GROUP, ALIAS, false, pin, true,
						idUNIC, THREAD_SELECT, OFFSET_SELECT, tipusAdjunt, resource1, null);
			} else {
				COMM.sendfitxerADJUNT(MODE_OPEN_GROUP, ALIAS, false, pin, true,
						idUNIC, THREAD_SELECT, OFFSET_SELECT, tipusAdjunt,
						resource1.toString(), null);
			}

		}
	}

	/**
	 * Opens a finished attachment in another app through ACTION_VIEW, with a MIME type chosen by
	 * attachment type. It sets SW.showResource first and starts the activity from SW.appContext.
	 */
	static class OpenAttachmentListener implements View.OnClickListener {
		final itemBUBBLEAdapter adapter;
		final int tipusAdjunt;
		final Uri uri;
		final Object resource2;

		OpenAttachmentListener(itemBUBBLEAdapter adapter, int p_tipusAdjunt, Uri pUri,
				Object p_resource2) {
			this.adapter = adapter;
			tipusAdjunt = p_tipusAdjunt;
			uri = pUri;
			resource2 = p_resource2;
		}

		public void onClick(View v) {

			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);
			SW.showResource = true;

			if (tipusAdjunt == SW.FITXER_ADJUNT_MUSICA) { // audio
				intent.setDataAndType(uri, "audio/*");
			} else if (tipusAdjunt == SW.FITXER_ADJUNT_BINARY_FILE) { // application
				intent.setDataAndType(uri, "application/*");
			} else if (tipusAdjunt == SW.FITXER_ADJUNT_IMATGE) { // imagen
				int IDimage = -1;
				try {
					IDimage = (Integer) resource2;
				} catch (Exception e) {
				}
				if (IDimage >= 0) {

					SW.Debug(1002, "VEIEM ID IMAGE: IDimage" + IDimage);
					SW.Debug(1002, "VEIEM ID IMAGE: IDimage" + IDimage);
					SW.Debug(1002, "VEIEM ID IMAGE: IDimage" + IDimage);
					SW.Debug(1002, "VEIEM ID IMAGE: URIabans" + uri);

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
					intent.setDataAndType(Uri.parse(uri.toString().replace("%20",
							" ")), "image/*");

				}

			} else if (tipusAdjunt == SW.FITXER_ADJUNT_VIDEO) {// video
				intent.setDataAndType(uri, "video/*");
			}

			SW.appContext.startActivity(intent);

		}
	}

	/**
	 * Shows the card for resource2, which adjunt fills with the contact's PIN or "null" when none
	 * was found; a value that is not a String makes the cast throw.
	 */
	static class ContactCardListener implements View.OnClickListener {
		final itemBUBBLEAdapter adapter;
		final Object resource2;

		ContactCardListener(itemBUBBLEAdapter adapter, Object p_resource2) {
			this.adapter = adapter;
			resource2 = p_resource2;
		}

		public void onClick(View v) {
			// SHOW FITXA del contacte
			SW.appContext.showFitxaContact(null, 1, (String) resource2);

		}
	}

	/**
	 * Opens a maps search URL for the location in whatever app handles ACTION_VIEW.
	 * FLAG_ACTIVITY_CLEAR_TOP clears activities above the target if it is already in the task.
	 */
	static class LocationListener implements View.OnClickListener {
		final itemBUBBLEAdapter adapter;
		final String location;

		LocationListener(itemBUBBLEAdapter adapter, String p_location) {
			this.adapter = adapter;
			location = p_location;
		}

		public void onClick(View v) {


			Uri uri = Uri.parse("http://maps.google.com/maps?q=" + location);

			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);

			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			adapter.context.startActivity(intent);

		}
	}

	/**
	 * Shows the two-entry menu (add contact, delete) unless sending is blocked for the
	 * conversation, or the bubble is ours and IS_OPEN_GROUP is 1. In those cases it only writes
	 * debug lines.
	 */
	static class BubbleMenuListener implements View.OnClickListener {
		final itemBUBBLEAdapter adapter;
		final itemBUBBLE itemMY;
		final String ALIAS_BUBBLE;
		final String pin;
		final long candidateToKill;
		final long candidateToKillidUNIC;
		final int NUM_IM_ALREADY_SHOWED;

		BubbleMenuListener(itemBUBBLEAdapter adapter, itemBUBBLE pitemMY,
				String pALIAS_BUBBLE, String ppin, long pcandidateToKill,
				long pcandidateToKillidUNIC, int pNUM_IM_ALREADY_SHOWED) {
			this.adapter = adapter;
			itemMY=pitemMY;
			ALIAS_BUBBLE=pALIAS_BUBBLE;
			pin=ppin;
			candidateToKill=pcandidateToKill;
			candidateToKillidUNIC=pcandidateToKillidUNIC;
			NUM_IM_ALREADY_SHOWED=pNUM_IM_ALREADY_SHOWED;

		}

		public void onClick(View v) {

			if (!SW.lastUSER_IM.SEND_MESSAGE_BLOCKED) {

				if (itemMY.ourSMS == false
						|| (itemMY.ourSMS == true && SW.lastUSER_IM.IS_OPEN_GROUP != 1)) {

					// Creamos dialog con opciones para el bubble chat!!!
					SW.DebugError5("itemMY.ourSMS:" + itemMY.ourSMS);
					SW.DebugError5("SW.lastUSER_IM.IS_OPEN_GROUP:"
							+ SW.lastUSER_IM.IS_OPEN_GROUP);

					String[] llistatOpcionsBUBBLE = {
							SW.appContext.getResources().getString(
									R.string.add_zumbaleh_contact),
							SW.appContext.getResources().getString(
									R.string.borrar_mensaje) };

					// Built on braralioListActivity.ListActivity, so that field must point at the
					// chat screen that is showing.
					AlertDialog opcionsBUBBLE = new AlertDialog.Builder(
							braralioListActivity.ListActivity)
							.setTitle(ALIAS_BUBBLE)
							.setItems(llistatOpcionsBUBBLE,
							
									new BubbleMenuChoice(this)
							).create();

					opcionsBUBBLE.show();

					// BubbleMenuChoice sets this back to false when an entry is chosen.
					SW.showingDIALOG = true;

					return;

				} else {

					SW.DebugError5("OPCI\u00d3N DE BORRAR DESHABILITADA POR BLOQUEO ENVIO MENSAJES MASIVO");
					SW.DebugError5("OPCI\u00d3N DE BORRAR ENVIADOS DESHABILITADA en CANALES");

				}

			} else {

				SW.DebugError5("OPCI\u00d3N DE BORRAR DESHABILITADA POR BLOQUEO ENVIO MENSAJES MASIVO");
				SW.DebugError5("OPCI\u00d3N DE BORRAR ENVIADOS DESHABILITADA en CANALES");

			}

		}
	}

	/**
	 * Acts on the chosen index. 0 shows a progress dialog and runs the sender lookup on a Timer
	 * thread after 100 ms. 1 stores the message ids in SW and asks for confirmation. 2 to 5 file a
	 * report of that type.
	 */
	static class BubbleMenuChoice implements DialogInterface.OnClickListener {
		final BubbleMenuListener parent;

		BubbleMenuChoice(BubbleMenuListener parent) {
			this.parent = parent;
		}

		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case 0: { // Consultar
				itemBUBBLEAdapter.consultDialog = ProgressDialog
						.show(braralioListActivity.ListActivity, "",
								parent.adapter.context.getResources().getString(
										R.string.doing_contact_petition), true);

				// The lookup gets this choice so that its result tasks can reach the adapter and
				// its context through the chain of parent links.
				TimerTask fluxeConsultarContacte = new itemBUBBLEAdapterSenderLookup(this);

				long delay = 100;

				Timer mTimerConsulta = new Timer();

				mTimerConsulta.schedule(fluxeConsultarContacte, delay);

			}
			break;

			case 1: { // Borrar SMS
				// The ids go into SW because DeleteConfirmListener reads them from there, not from
				// the parent chain.
				SW.currentSMSCandidatetoKill = parent.candidateToKill;
				SW.currentMessageIDUNIC = parent.candidateToKillidUNIC;

				try {
					AlertDialog.Builder builder1 = new AlertDialog.Builder(
							braralioListActivity.ListActivity).setIcon(
							android.R.drawable.ic_menu_delete);
					builder1.setTitle(braralio.textIdiomes.getDialog("ESBORRAR_MISSATGE"));
					builder1.setMessage(braralio.textIdiomes
							.getDialog("ESBORRAR_MISSATGE_TEXT"));
					builder1.setPositiveButton(braralio.textIdiomes.getDialog("OK"),
							new DeleteConfirmListener(this));
					builder1.setNegativeButton(braralio.textIdiomes.getDialog("NO"),
							new DeleteCancelListener(this));
					itemBUBBLEAdapter.eraseSMSDialog = builder1.create();
					itemBUBBLEAdapter.eraseSMSDialog.show();
				} catch (Exception e) {
				}

			}
			break;
			case 2:
				parent.adapter.processDialogReport(parent.itemMY, which);

				break;
			case 3:
				parent.adapter.processDialogReport(parent.itemMY, which);

				break;
			case 4:
				parent.adapter.processDialogReport(parent.itemMY, which);

				break;
			case 5:
				parent.adapter.processDialogReport(parent.itemMY, which);

				break;
			}
			
			// Cleared on every choice, including delete, whose confirmation dialog is still open
			// at this point.
			SW.showingDIALOG = false;
		}
	}

	/**
	 * The negative button only closes the dialog.
	 */
	static class DeleteCancelListener implements DialogInterface.OnClickListener {
		final BubbleMenuChoice parent;

		DeleteCancelListener(BubbleMenuChoice parent) {
			this.parent = parent;
		}

		// NO BUTTON ON BUBBLE DIALOG OPTIONS! HE not de acuerdo con borrar SMS...
		public void onClick(DialogInterface dialog, int whichButton) {
		}
	}

	/**
	 * Deletes only when the current folder is the chat SMS folder. The SMS manager returns the
	 * message's position in its thread, and a negative result skips everything else. Otherwise the
	 * chat is updated and the bubble list is rebuilt with the same message count.
	 */
	static class DeleteConfirmListener implements DialogInterface.OnClickListener {
		final BubbleMenuChoice parent;

		DeleteConfirmListener(BubbleMenuChoice parent) {
			this.parent = parent;
		}

		// OK BUTTON ON BUBBLE DIALOG OPTIONS!
		public void onClick(DialogInterface dialog, int whichButton) {

			if (braralio.currentFolder.equals(braralio.CHAT_SMS_FOLDER)) {
				// Es un SMS y estamos en folder SMS
				int posEsborratDinsThread = SMSManager
						.deletefromThreadXATandUpdateErased(
								SW.currentSMSCandidatetoKill,
								SW.listPositionChat, SW.currentMessageIDUNIC);
				if (posEsborratDinsThread >= 0) {
					braralio.updateChat(SW.listPositionChat, SW.currentSMSCandidatetoKill, true,
							posEsborratDinsThread);
					try {
						// The list is rebuilt only while the saved position is below the chat
						// count; any error from the rebuild is swallowed.
						if (SW.lastPositionBuubleList < braralio.currentSMSCHAT) {
							SW.chatContext.fillBUBBLEList(
									parent.parent.NUM_IM_ALREADY_SHOWED,
									SW.LAST_CONTACTRAW_ID,
									braralio.currentFolder,
									SW.lastremitentBuubleList,
									SW.lastPositionBuubleList, null,
									false, false, -1, 0, false,
									-1);
						}
					} catch (Exception e) {
					}
				}

			}

		}
	}

	/**
	 * Shows a one-button notice that the channel takes no requests, reaching the adapter's context
	 * through three parent links.
	 */
	static class NoRequestsDialog implements Runnable {
		final itemBUBBLEAdapterSenderLookup parent;

		NoRequestsDialog(itemBUBBLEAdapterSenderLookup parent) {
			this.parent = parent;
		}

		public void run() {

			AlertDialog nopeticDialog = new AlertDialog.Builder(
					braralioListActivity.ListActivity)
					.setMessage(
							
							parent.parent.parent.adapter.context
									.getResources().getString(
											R.string.no_acepta_peticiones_canal))
					.setPositiveButton(braralio.textIdiomes.getDialog("OK"),
							new NoRequestsOkListener(this)).create();

			nopeticDialog.show();

		}
	}

	static class NoRequestsOkListener implements
			DialogInterface.OnClickListener {
		final NoRequestsDialog parent;

		NoRequestsOkListener(NoRequestsDialog parent) {
			this.parent = parent;
		}

		// OK BUTTON
		public void onClick(DialogInterface dialog, int whichButton) {
		}
	}

	/**
	 * Holds the lookup outcome and, when run on the Timer thread, starts a thread that posts
	 * AddContactDialog to the UI thread. That dialog appears only when trobat is true and SAME_PIN
	 * is false.
	 */
	static class LookupResultTask extends TimerTask {
		final itemBUBBLEAdapterSenderLookup parent;
		final boolean trobat;
		final boolean SAME_PIN;

		LookupResultTask(itemBUBBLEAdapterSenderLookup parent, boolean pTrobat,
				boolean pSAME_PIN) {
			this.parent = parent;
			trobat = pTrobat;
			SAME_PIN = pSAME_PIN;
		}

		public void run() {
			
			LookupResultThread resultThread = new LookupResultThread(
					this);

			resultThread.start();

		}
	}

	static class LookupResultThread extends Thread {
		final LookupResultTask parent;

		LookupResultThread(LookupResultTask parent) {
			this.parent = parent;
		}

		public void run() {
			SW.appContext.runOnUiThread(new AddContactDialog(this));
		}
	}

	static class AddContactDialog implements Runnable {
		final LookupResultThread parent;

		AddContactDialog(LookupResultThread parent) {
			this.parent = parent;
		}

		public void run() {

			// Reuses the add-by-PIN layout with its search field and button hidden and the result
			// card shown, filled from user_consultat_PENDING. A photo, if there is one, is shown
			// at least 256 px square.
			if (parent.parent.trobat && !parent.parent.SAME_PIN) {
				LayoutInflater factory = LayoutInflater.from(braralioListActivity.ListActivity);
				final View textEntryView = factory.inflate(R.layout.add_contact_pin,
						null);
				((EditText) textEntryView.findViewById(R.id.dades_ref_contact))
						.setVisibility(View.GONE);
				((Button) textEntryView.findViewById(R.id.button_search_contact))
						.setVisibility(View.GONE);
				((LinearLayout) textEntryView
						.findViewById(R.id.fitxa_contact_searched))
						.setVisibility(View.VISIBLE);
				((TextView) textEntryView.findViewById(R.id.nom_user_consultat))
						.setText(itemBUBBLEAdapter.user_consultat_PENDING.NOM);
				((TextView) textEntryView.findViewById(R.id.pin_user_consultat))
						.setText(itemBUBBLEAdapter.user_consultat_PENDING.PIN);
				if (itemBUBBLEAdapter.user_consultat_PENDING.imageProfile != null) {
					((ImageView) textEntryView.findViewById(R.id.foto_contact))
							.setImageURI(itemBUBBLEAdapter.user_consultat_PENDING.imageProfile);
					((ImageView) textEntryView.findViewById(R.id.foto_contact)).setMinimumWidth(256);
					((ImageView) textEntryView.findViewById(R.id.foto_contact)).setMinimumHeight(256);
				}

				// Kept in the static field so AddContactSendListener can cancel it after sending.
				itemBUBBLEAdapter.addContactbyPIN = new AlertDialog.Builder(
						braralioListActivity.ListActivity).setIcon(
						android.R.drawable.ic_menu_agenda).setTitle(
						R.string.add_zumbaleh_contact).setView(textEntryView)
						.setNegativeButton(SW.appContext.getResources().getString(R.string.cancelar),
							new AddContactCancelListener(this))
						.setPositiveButton(SW.appContext.getResources().getString(R.string.send_request),
							new AddContactSendListener(this)).create();

				itemBUBBLEAdapter.addContactbyPIN.show();
			}

		}
	}

	/**
	 * Sends a contact request for the looked-up PIN, then records a pending contact of type
	 * request-sent. The record goes into the pending database and the in-memory array, and the
	 * contacts fragment is refreshed.
	 */
	static class AddContactSendListener implements
			DialogInterface.OnClickListener {
		final AddContactDialog parent;

		AddContactSendListener(AddContactDialog parent) {
			this.parent = parent;
		}

		// OK BUTTON
		public void onClick(DialogInterface dialog, int whichButton) {
			COMM.sendREQUEST(SW.myPIN,itemBUBBLEAdapter.user_consultat_PENDING.PIN);
			Toast.makeText(braralioListActivity.ListActivity, SW.appContext.getResources().getString(R.string.request_waiting),
					Toast.LENGTH_LONG).show();

			final boolean EXISTuser = false;
			long RAW_ID = -1;
			if (EXISTuser) {
				RAW_ID = SW.LAST_CONTACTRAW_ID;
			}

			// Falls back to the unknown-contact icon when the user has no profile photo.
			Uri urifoto = SW.bitmap_iconunknown;
			if (itemBUBBLEAdapter.user_consultat_PENDING.imageProfile != null) {
				urifoto = itemBUBBLEAdapter.user_consultat_PENDING.imageProfile;
			}

			contacteEDLite contactePendent = new contacteEDLite(false, "null", SW.TYPE_REQUEST_SENDED,
					itemBUBBLEAdapter.user_consultat_PENDING.NOM, "null", -1, "null", false,
					urifoto, false,
					RAW_ID,
					"null", false, false, -1, itemBUBBLEAdapter.user_consultat_PENDING.PIN, 0L,
					true, 0, 0, 0, "null", "null", "null");
			if (itemBUBBLEAdapter.user_consultat_PENDING.imageProfile != null) {
				contactePendent.imatge_URI_profile = itemBUBBLEAdapter.user_consultat_PENDING.imageProfile;
			}

			braralio.bdCONTACTES_PENDENTS.updateContacte(
					contactePendent, true, contactePendent.PIN);
			// Written at index numContactesLitePendent, which is then incremented, so the array
			// must have room for one more entry.
			SW.contactesMYSQLITE_PENDENTS[SW.numContactesLitePendent] = contactePendent;
			SW.numContactesLitePendent++;

			braralio.refreshFRAGMENTCONTACTS(true);
			
			itemBUBBLEAdapter.addContactbyPIN.cancel();
		}
	}

	static class AddContactCancelListener implements
			DialogInterface.OnClickListener {
		final AddContactDialog parent;

		AddContactCancelListener(AddContactDialog parent) {
			this.parent = parent;
		}

		// CANCEL BUTTON
		public void onClick(DialogInterface dialog, int whichButton) {
		}
	}
}
