package com.braralio;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

/**
 * Adapter of the open conversation: one bubble per entry of braralio.listBUBBLE, built in code.
 * Its click listeners are the top-level classes itemBUBBLEAdapter$1..$7, so this file must hold
 * no anonymous class, no switch on an enum and no private nested constructor (javac would name
 * them itemBUBBLEAdapter$1... as well).
 */
public class itemBUBBLEAdapter extends BaseAdapter {
	Context context;
	static ProgressDialog consultDialog;
	static AlertDialog eraseSMSDialog;
	static AlertDialog addContactbyPIN;
	static user_profile user_consultat_PENDING;

	final int COLOR_OUR_BUBBLE = Color.rgb(220, 248, 198);
	final int COLOR_OTHER_BUBBLE = Color.WHITE;
	int PROGRESS_BAR_WIDTH, PROGRESS_BAR_HEIGHT, BUTTON_ADJUNT_PLAY_WIDTH;

	public itemBUBBLEAdapter(Context context) {
		this.context = context;
		// Same sizes per resolution mode as itemNEWAdapterView: 4 xhi, 1 hi, else medium.
		if (SW.VIDEO_MODE_RES == 4) {
			PROGRESS_BAR_WIDTH = SW.PROGRESS_BAR_WIDTH_XHI; PROGRESS_BAR_HEIGHT = SW.PROGRESS_BAR_HEIGHT_XHI;
			BUTTON_ADJUNT_PLAY_WIDTH = SW.BUTTON_ADJUNT_PLAY_WIDTH_XHI;
		} else if (SW.VIDEO_MODE_RES == 1) {
			PROGRESS_BAR_WIDTH = SW.PROGRESS_BAR_WIDTH_HI; PROGRESS_BAR_HEIGHT = SW.PROGRESS_BAR_HEIGHT_HI;
			BUTTON_ADJUNT_PLAY_WIDTH = SW.BUTTON_ADJUNT_PLAY_WIDTH_HI;
		} else {
			PROGRESS_BAR_WIDTH = SW.PROGRESS_BAR_WIDTH_MEDIUM; PROGRESS_BAR_HEIGHT = SW.PROGRESS_BAR_HEIGHT_MEDIUM;
			BUTTON_ADJUNT_PLAY_WIDTH = SW.BUTTON_ADJUNT_PLAY_WIDTH_MEDIUM;
		}
	}

	@Override
	public int getCount() {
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
		itemBUBBLE item = braralio.listBUBBLE.get(index);
		int tipusAdjunt = item.getAdjunt();

		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		row.setPadding(8, 4, 8, 4);

		if (item.MUST_SHOW_LOAD_MORE_IMs_BUTTON) {
			Button loadMore = new Button(context);
			loadMore.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.arrow_up_float, 0, 0, 0);
			loadMore.setOnClickListener(new itemBUBBLEAdapter$1(this, item.NUM_IM_ALREADY_SHOWED));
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
			return row;
		}

		row.setGravity(item.ourSMS ? Gravity.RIGHT : Gravity.LEFT);
		LinearLayout bubble = new LinearLayout(context);
		bubble.setOrientation(LinearLayout.VERTICAL);
		bubble.setPadding(14, 8, 14, 8);
		bubble.setBackgroundColor(item.ourSMS ? COLOR_OUR_BUBBLE : COLOR_OTHER_BUBBLE);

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
			textSMS.setTextSize(SW.VIDEO_MODE_RES == 4 ? 17 : 16);
			textSMS.setTextColor(Color.rgb(30, 30, 30));
			textSMS.setMaxWidth(SW.DISPLAY_WIDTH_PIXELS - SW.DISPLAY_WIDTH_PIXELS / 4);
			bubble.addView(textSMS);
		} else if (tipusAdjunt == SW.FITXER_ADJUNT_CONTACTE || tipusAdjunt == SW.FITXER_ADJUNT_LOCALIZATZACIO) {
			Button butonAdjunt = new Button(context);
			butonAdjunt.setText(item.getTextSMS() + "  ");
			if (tipusAdjunt == SW.FITXER_ADJUNT_CONTACTE) {
				butonAdjunt.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_menu_agenda, 0, 0, 0);
				butonAdjunt.setOnClickListener(new itemBUBBLEAdapter$5(this, item.resource2));
			} else {
				butonAdjunt.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_menu_mylocation, 0, 0, 0);
				try {
					butonAdjunt.setOnClickListener(new itemBUBBLEAdapter$6(this, ((String) item.resource1).replace(":::", ",")));
				} catch (Exception e) {}
			}
			bubble.addView(butonAdjunt);
		} else {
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
			int ESTAT = item.getEstat();
			if (ESTAT == SW.ESTAT_SENDED_IM) estat.setImageResource(R.drawable.iconsended24);
			else if (ESTAT == SW.ESTAT_DELIVERED_IM) estat.setImageResource(R.drawable.icondelivered24);
			else if (ESTAT == SW.ESTAT_FAILED_IM) estat.setImageResource(R.drawable.iconfailed24);
			else estat.setImageResource(R.drawable.iconwaitinginfo24);
			estat.setPadding(6, 0, 0, 0);
			peu.addView(estat);
		}
		bubble.addView(peu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		bubble.setOnClickListener(new itemBUBBLEAdapter$7(this, item, item.remitent, pinAutor(item),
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
		boolean download = item.FOR_DOWNLOAD && (tipusAdjunt == SW.FITXER_ADJUNT_MUSICA || tipusAdjunt == SW.FITXER_ADJUNT_VIDEO);

		ImageView preview = new ImageView(context);
		Bitmap thumbnail = item.getThumbnail();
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
			botoDownload.setText(context.getResources().getString(R.string.download) + "  " + tamany);
			botoDownload.setOnClickListener(new itemBUBBLEAdapter$2(this, item.ID_UNIC, item.INDEX_IM, item.OFFSET_IM,
					item.FITXER_ADJUNT, (String) item.resource2, (int) item.threadID, item.TAMANY_FITXER));
			bubble.addView(botoDownload, new LayoutParams(BUTTON_ADJUNT_PLAY_WIDTH, LayoutParams.WRAP_CONTENT));
		} else if (progress == -1) {
			Button botoReintentar = new Button(context);
			botoReintentar.setText(R.string.reintentar);
			botoReintentar.setOnClickListener(new itemBUBBLEAdapter$3(this, item.FITXER_ADJUNT, SW.lastUSER_IM.IS_OPEN_GROUP,
					SW.lastUSER_IM.ALIAS_USER, item.PIN, item.ID_UNIC, item.INDEX_IM, item.OFFSET_IM, item.resource1));
			bubble.addView(botoReintentar, new LayoutParams(BUTTON_ADJUNT_PLAY_WIDTH, LayoutParams.WRAP_CONTENT));
		} else if (progress > 0 && progress < PROGRESS_BAR_WIDTH) {
			ProgressBar progressADJUNT = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
			progressADJUNT.setMax(PROGRESS_BAR_WIDTH);
			progressADJUNT.setProgress(progress);
			bubble.addView(progressADJUNT, new LayoutParams(PROGRESS_BAR_WIDTH, PROGRESS_BAR_HEIGHT));
		} else if (progress >= PROGRESS_BAR_WIDTH) {
			preview.setOnClickListener(new itemBUBBLEAdapter$4(this, item.FITXER_ADJUNT, uriFitxer(item.resource1), item.resource2));
		}
	}
}
