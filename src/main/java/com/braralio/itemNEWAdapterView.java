/*
 * Builds the complete on-screen row for one itemNEW message, entirely inside the constructor. It
 * first picks sizes from the resolution mode held in SW, then builds a contact header with photo,
 * sender, time and an optional reply icon. Next it builds a body chosen by attachment type: text,
 * contact, location, audio, video or image. Finally it nests the pieces into LinearLayouts under
 * this view. For media, the item's progress value selects a state that decides whether a download
 * button, retry button, progress bar or clickable preview appears. Click handlers change entries
 * in SW.appContext.listNEW and call notifyDataSetChanged, so a newly built row shows the new
 * state.
 */
package com.braralio;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;

/**
 * A LinearLayout whose whole child tree is built once in the constructor; the class has no method
 * that updates an existing instance, so any change of state is shown by building a new view.
 */
class itemNEWAdapterView extends LinearLayout{
	/**
	 * Copied from item.ID_UNIC at the start of the constructor.
	 */
	long ID_UNIC=0;
	/**
	 * Thumbnail kind passed to the MediaStore video thumbnail lookups that use a media id from
	 * resource2 or from a cursor; the lookup by file path uses MICRO_KIND instead.
	 */
	int TYPE_THUMBAIL=MediaStore.Video.Thumbnails.MINI_KIND;
    /**
     * Reassigned only in the media branch whose item is not pending download; in every other case
     * it keeps this initial value.
     */
    int carregaADJUNT_estat=SW.ESTAT_ADJUNT_NO_MOSTRAR_RES; //0:en baix, 1 reproduir, 2:reentar
    /**
     * Filled from item.getID() and item.ID_UNIC near the end of the constructor; no code in this
     * class reads them.
     */
    long candidateToKill=-1,candidateToKillidUNIC = -1;
	int positionOnFolder=0;
	final int COLOR_INBOX_CHAT=Color.rgb(255, 255, 255);
	final int COLOR_FONS_CHAT=Color.rgb(0, 239, 239);
	boolean showARROWsent = true;
	/**
	 * Zero until one of the three resolution branches fills them; every branch assigns all four.
	 */
	int BUTTON_ADJUNT_PLAY_WIDTH=0,BUTTON_ADJUNT_PLAY_HEIGHT=0;
	int PROGRESS_BAR_WIDTH=0,PROGRESS_BAR_HEIGHT=0;
	/**
	 * Starts at the HI values, and every resolution branch overwrites it.
	 */
	int BITMAP_ADJUNT_WITDH=SW.BITMAP_ADJUNT_WITDH_HI,BITMAP_ADJUNT_HEIGHT=SW.BITMAP_ADJUNT_HEIGHT_HI;
	int PADDING_BUUBLE=0;
	int PADDING_BUUBLE_TOP=0;
	int SIZE_TEXT_XHI=17;
	int HEIGHT_LAYOUT_XHI=SW.HEIGHT_LAYOUT_XHI_REF;
	
	int COLOR_SENT_CHAT=0;
	
	/**
	 * These values are used as-is in XHIGH mode; HIGH mode shrinks them to 70/54/4 and any other
	 * mode to 46/36/2.
	 */
	int FOTO_FITXA_WIDTH=104,FOTO_FITXA_HEIGHT=104,FOTO_FITXA_PADDING=8;
	int REPLY_ICON_WIDTH=80,REPLY_ICON_HEIGHT=80;

	TextView 		userText;
	TextView nomContacte;
	private LinearLayout linearFitxaContacte,linearSUBFitxaContacte,linearBase,linear1,linearTextSMS;
	TextView textSMS;
	Button ButtonADJUNT_play;
	ProgressBar progressADJUNT;
	LinearLayout ImageNEW;
	private Button butonAdjunt;
	
	public itemNEWAdapterView(Context context, final itemNEW item) {
		super(context);
		SW.Debug(17,"@@@@@@@@@@22TYPE DOWNLOAAAAAAAAAD:"+item.FOR_DOWNLOAD);
		userText = new TextView(braralio.mainBustia);
		ID_UNIC = item.ID_UNIC;
		boolean INCLUIR_DATA=false;
		SW.showResource=false;
		
		if(SW.VIDEO_MODE_RES==SW.XHIGH_RESOLUTION)//xhi
		{
			if(SW.MULTIPLICADOR_DENSITY_XHI>1)
			{
				// Scales by the density multiplier and truncates to int; for example, a multiplier
				// of 1.5 turns SIZE_TEXT_XHI 17 into 25 (25.5 truncated).
				HEIGHT_LAYOUT_XHI=(int)(HEIGHT_LAYOUT_XHI*SW.MULTIPLICADOR_DENSITY_XHI);
				SIZE_TEXT_XHI=(int)(SIZE_TEXT_XHI*SW.MULTIPLICADOR_DENSITY_XHI);
			}
			PADDING_BUUBLE=SW.PADDING_BUUBLE_XHI; //4 normal 
			PADDING_BUUBLE_TOP=SW.PADDING_BUUBLE_TOP_XHI; //12 normal
			
			BUTTON_ADJUNT_PLAY_WIDTH=SW.BUTTON_ADJUNT_PLAY_WIDTH_XHI;BUTTON_ADJUNT_PLAY_HEIGHT=SW.BUTTON_ADJUNT_PLAY_HEIGHT_XHI;
			PROGRESS_BAR_WIDTH=SW.PROGRESS_BAR_WIDTH_XHI;PROGRESS_BAR_HEIGHT=SW.PROGRESS_BAR_HEIGHT_XHI;
			BITMAP_ADJUNT_WITDH=SW.BITMAP_ADJUNT_WITDH_XHI;BITMAP_ADJUNT_HEIGHT=SW.BITMAP_ADJUNT_HEIGHT_XHI;
		}
		else if(SW.VIDEO_MODE_RES==SW.HIGH_RESOLUTION)//hi
		{
			FOTO_FITXA_WIDTH=70;FOTO_FITXA_HEIGHT=70;FOTO_FITXA_PADDING=4;
			REPLY_ICON_WIDTH=54;REPLY_ICON_HEIGHT=54;
			PADDING_BUUBLE=SW.PADDING_BUUBLE_HI; //4 normal 
			PADDING_BUUBLE_TOP=SW.PADDING_BUUBLE_TOP_HI; //12 normal
			BUTTON_ADJUNT_PLAY_WIDTH=SW.BUTTON_ADJUNT_PLAY_WIDTH_HI;BUTTON_ADJUNT_PLAY_HEIGHT=SW.BUTTON_ADJUNT_PLAY_HEIGHT_HI;
			PROGRESS_BAR_WIDTH=SW.PROGRESS_BAR_WIDTH_HI;PROGRESS_BAR_HEIGHT=SW.PROGRESS_BAR_HEIGHT_HI;
			BITMAP_ADJUNT_WITDH=SW.BITMAP_ADJUNT_WITDH_HI;BITMAP_ADJUNT_HEIGHT=SW.BITMAP_ADJUNT_HEIGHT_HI;
		}
		else
		{
			FOTO_FITXA_WIDTH=46;FOTO_FITXA_HEIGHT=46;FOTO_FITXA_PADDING=2;
			REPLY_ICON_WIDTH=36;REPLY_ICON_HEIGHT=36;
			PADDING_BUUBLE=SW.PADDING_BUUBLE_MEDIUM; //4 normal 
			PADDING_BUUBLE_TOP=SW.PADDING_BUUBLE_TOP_MEDIUM; //12 normal
			BUTTON_ADJUNT_PLAY_WIDTH=SW.BUTTON_ADJUNT_PLAY_WIDTH_MEDIUM;BUTTON_ADJUNT_PLAY_HEIGHT=SW.BUTTON_ADJUNT_PLAY_HEIGHT_MEDIUM;
			PROGRESS_BAR_WIDTH=SW.PROGRESS_BAR_WIDTH_MEDIUM;PROGRESS_BAR_HEIGHT=SW.PROGRESS_BAR_HEIGHT_MEDIUM;
			BITMAP_ADJUNT_WITDH=SW.BITMAP_ADJUNT_WITDH_MEDIUM;BITMAP_ADJUNT_HEIGHT=SW.BITMAP_ADJUNT_HEIGHT_MEDIUM;
		}
		
		
		// Overrides whatever the branches above set, so the progress-bar container at the bottom
		// always gets a top padding of 0.
		PADDING_BUUBLE_TOP=0;
		
		/*recuperamos renderizacion segun el type ADJUNT*/
		final int tipusAdjunt=item.getAdjunt();
		// Captured for the contact button listener, which passes it as a String to
		// showFitxaContact.
		final Object resource2=item.getResource2();
    	// Default attachment button, used by the audio and video branches and, in the default
    	// case, added with no content; the contact and location branches replace it.
    	butonAdjunt  			= new Button(	SW.appContext);
		
		/*    dibujamos     */
		Bitmap bitmapOrig=null;
		nomContacte=new TextView(braralio.mainBustia);
	      linearFitxaContacte=new LinearLayout(braralio.mainBustia);
	     linearFitxaContacte.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
				linearFitxaContacte.setOrientation(LinearLayout.HORIZONTAL);
				linearFitxaContacte.setBackgroundColor(Color.WHITE);
				
				
				CircleImageView fotoFitxa=new CircleImageView(braralio.mainBustia);
		       // Photo comes from item.imatgeContacteUri and is drawn at FOTO_FITXA_WIDTH by
		       // FOTO_FITXA_HEIGHT with equal padding on all sides.
		       fotoFitxa.setImageURI(item.imatgeContacteUri);
				fotoFitxa.setLayoutParams(new LinearLayout.LayoutParams(FOTO_FITXA_WIDTH,FOTO_FITXA_HEIGHT));
				fotoFitxa.setPadding(FOTO_FITXA_PADDING,FOTO_FITXA_PADDING,FOTO_FITXA_PADDING,FOTO_FITXA_PADDING);
				
				 linearSUBFitxaContacte=new LinearLayout(braralio.mainBustia);
			     linearSUBFitxaContacte.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT));
				linearSUBFitxaContacte.setOrientation(LinearLayout.VERTICAL);
				linearSUBFitxaContacte.setBackgroundColor(Color.WHITE);
				nomContacte.setTextSize(15);
				nomContacte.setTypeface(Typeface.DEFAULT_BOLD);
				nomContacte.setTextColor(Color.BLACK);	
				nomContacte.setText(item.remitent);
				
				TextView timeSMS=new TextView(braralio.mainBustia);
				// In XHIGH mode the time text is 8 below SIZE_TEXT_XHI, for example 17-8=9 without
				// a density multiplier, or 25-8=17 with 1.5.
				if(SW.VIDEO_MODE_RES==SW.XHIGH_RESOLUTION)//xhi
					timeSMS.setTextSize((SIZE_TEXT_XHI-8));
				else
					timeSMS.setTextSize(12);
					

				timeSMS.setTypeface(Typeface.SANS_SERIF,Typeface.ITALIC);
				timeSMS.setGravity(Gravity.BOTTOM);
				timeSMS.setTextColor(Color.DKGRAY);
				String TIME=item.getDataThread();
				timeSMS.setText(TIME);
				
				linearSUBFitxaContacte.addView(nomContacte);
				linearSUBFitxaContacte.addView(timeSMS);
				
				
				
				linearFitxaContacte.addView(fotoFitxa);
				
				
				linearFitxaContacte.addView(linearSUBFitxaContacte);
				
				
				// Only incoming items with REPLY_EVENT get the right-aligned reply container; when
				// SW.OCULTAR_REPLY_CANAL_NEWS is set the container is still added but holds no
				// icon.
				if((!item.ourSMS)&&(item.REPLY_EVENT))
				{
				ImageView replyNEW=new ImageView(braralio.mainBustia);
				replyNEW.setImageResource(R.drawable.reply_new);
				replyNEW.setLayoutParams(new LinearLayout.LayoutParams(REPLY_ICON_WIDTH,REPLY_ICON_HEIGHT));
				replyNEW.setPadding(FOTO_FITXA_PADDING,FOTO_FITXA_PADDING,FOTO_FITXA_PADDING,FOTO_FITXA_PADDING);
				LinearLayout linearSUB2FitxaContacte= new LinearLayout(braralio.mainBustia);
				linearSUB2FitxaContacte.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				if(!SW.OCULTAR_REPLY_CANAL_NEWS)
				linearSUB2FitxaContacte.addView(replyNEW);
				linearSUB2FitxaContacte.setGravity(Gravity.RIGHT);
				linearFitxaContacte.addView(linearSUB2FitxaContacte);
				replyNEW.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
					}});}
		
		
		/*recuperamos renderizacion segun el type ADJUNT*/
		switch (item.getAdjunt()) {
		// Text messages build textSMS, which the body section later adds to linearTextSMS, and a
		// bold userText coloured with item.color_NOM.
		case SW.FITXER_ADJUNT_NO://texto
			textSMS=new TextView(braralio.mainBustia);
			textSMS.setText(item.getTextSMS());
			if(SW.VIDEO_MODE_RES==SW.XHIGH_RESOLUTION)//xhi
				textSMS.setTextSize((SIZE_TEXT_XHI-4));
			else
				textSMS.setTextSize(16);
			textSMS.setTextColor(Color.rgb(30, 30, 30));
			textSMS.setPadding(8,0,8,8);
			
			// Replaces the TextView created at the top; the group path later sets its padding and
			// a width of half the screen.
			userText=new TextView(braralio.mainBustia);
			userText.setText(item.PIN_USER_GROUP);
			if(SW.VIDEO_MODE_RES==SW.XHIGH_RESOLUTION)//xhi
				userText.setTextSize((SIZE_TEXT_XHI-3));
			else
				userText.setTextSize(16);
			userText.setTextColor(item.color_NOM );
			userText.setTypeface(Typeface.DEFAULT_BOLD);
									
			break;
		case SW.FITXER_ADJUNT_CONTACTE://contacte
			
			 // A new button replaces the default one, with the system agenda icon drawn on its
			 // left.
			 butonAdjunt= new Button(SW.appContext);
			butonAdjunt.setCompoundDrawablesWithIntrinsicBounds( getResources().getDrawable(android.R.drawable.ic_menu_agenda),null, null, null);
			
		
			butonAdjunt.setText(item.getTextSMS()+" ");
			
			try {
				// The cast sits inside the try, so if resource1 is not a Uri the
				// ClassCastException skips the listener and the button does nothing on click.
				Uri resource3=(Uri)item.getResource1();
				butonAdjunt.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {	
						SW.appContext.showFitxaContact(null, 1, (String)resource2);
						}});
			} catch (Exception e2) {}
			
			// Own messages get 2 pixels of right padding and incoming ones 0; the same rule is
			// repeated for the location button.
			if (item.isOurSMS())
				butonAdjunt.setPadding(2,8,2,8);
			else	butonAdjunt.setPadding(2,8,0,8);
			
			
			break;
			
		case SW.FITXER_ADJUNT_LOCALIZATZACIO://mapa
			 butonAdjunt= new Button(SW.appContext);
			butonAdjunt.setCompoundDrawablesWithIntrinsicBounds( getResources().getDrawable(android.R.drawable.ic_menu_mylocation),null, null, null);
			
			// Own messages show their text and incoming ones show the sender, followed by three
			// spaces.
			if (item.isOurSMS())
				butonAdjunt.setText(item.getTextSMS()+"   ");
			else butonAdjunt.setText(item.getRemitent()+"   ");
			
			
			
			try {
				String locationTemp=(String)item.getResource1();
				// The stored coordinates use ":::" as separator, which is turned into a comma; for
				// example "41.3:::2.1" becomes "41.3,2.1".
				final String location=locationTemp.replace(":::", ",");
				String tempLabel=SW.appContext.getResources().getString(R.string.location);
				// Label precedence: the localized location string, then the message text if it is
				// not empty, then the sender for incoming items; the last rule that applies wins.
				if(item.getTextSMS().length()>=1)tempLabel=item.getTextSMS();
				if(!item.isOurSMS())tempLabel=item.getRemitent();
				final String label=tempLabel;
				
				butonAdjunt.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {	
						// Builds a maps query URI with the coordinates followed by the label in
						// parentheses and opens it with ACTION_VIEW.
						Uri uri = Uri.parse("http://maps.google.com/maps?q="+location+"(+"+label+")");
		            	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						SW.appContext.startActivity(intent);
						}});
			} catch (Exception e2) {}
			
			if (item.isOurSMS())
				butonAdjunt.setPadding(2,8,2,8);
			else	butonAdjunt.setPadding(2,8,0,8);
			
			
			break;	

		case SW.FITXER_ADJUNT_MUSICA://audio
		case SW.FITXER_ADJUNT_VIDEO://video
		case SW.FITXER_ADJUNT_IMATGE://imatge
			// Only audio and video can be in the pending-download state; an image always falls
			// through to the progress-based branch below, even when FOR_DOWNLOAD is set.
			if(((item.getAdjunt()==SW.FITXER_ADJUNT_MUSICA)||(item.getAdjunt()==SW.FITXER_ADJUNT_VIDEO))&&(item.FOR_DOWNLOAD))
			{
				ButtonADJUNT_play=new Button(SW.appContext);
				ButtonADJUNT_play.setLayoutParams(
						new LinearLayout.LayoutParams(BUTTON_ADJUNT_PLAY_WIDTH,LayoutParams.WRAP_CONTENT
						));
				if(SW.VIDEO_MODE_RES==SW.XHIGH_RESOLUTION)//xhi
					ButtonADJUNT_play.setTextSize((SIZE_TEXT_XHI-2));
				else
					ButtonADJUNT_play.setTextSize(14);
				ButtonADJUNT_play.setTextColor(Color.rgb(30, 30, 30));
				String tamany_descarregar="";
				ButtonADJUNT_play.setTypeface(Typeface.DEFAULT_BOLD);
				
				// Uses integer division: 15,728,640 bytes is above 10 MiB and shows "15MG", while
				// 500,000 bytes shows "488Kb"; exactly 10,485,760 is not above the limit and shows
				// "10240Kb".
				if (item.TAMANY_FITXER>(10*(1024*1024)))
					 tamany_descarregar=item.TAMANY_FITXER/(1024*1024)+"MG";
				else tamany_descarregar=item.TAMANY_FITXER/1024+"Kb";
				
				ButtonADJUNT_play.setText(SW.appContext.getResources().getString(R.string.download)+"  "+tamany_descarregar);
				// Copied into final locals so the listener uses the values from this build, not
				// the item's later state.
				final long idUNIC=item.getID_UNIC();
				
				//resource2==NOM de fitxeru
				try {
					final String NOM_FITXER=(String)item.getResource2();
					final int INDEX_IM=item.getINDEX_IM();
					final int THREAD=(int)item.getThread();
					final int OFFSET_IM=item.OFFSET_IM;
					final int TAMANY=item.TAMANY_FITXER;
					
				ButtonADJUNT_play.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Every entry with this ID_UNIC is marked as no longer pending download
						// and given progress 1. On the next refresh the row then falls into state
						// SW.ESTAT_ADJUNT_BARRA_PROGRESS and shows a progress bar instead of the download button. The loop
						// walks backwards, and a failure on one entry only skips that entry.
						for ( int i=SW.appContext.listNEW.size()-1;i>=0;i--)
						try {
							if (SW.appContext.listNEW.get(i).getID_UNIC()==idUNIC)
							{
								SW.appContext.listNEW.get(i).FOR_DOWNLOAD=false;
								SW.appContext.listNEW.get(i).setProgress(1);
								
								
								SW.appContext.listNEW.get(i).needREFRESH=true;
								SW.appContext.itemNEWAdapterCurrent.notifyDataSetChanged();
							}}catch (Exception e){}
						
						// Runs after the entries are marked, from the click callback; a return of
						// 1 marks matching entries again without touching progress, and any other
						// return only logs.
						if(COMM.downloadMEDIA(idUNIC, INDEX_IM, OFFSET_IM, tipusAdjunt, NOM_FITXER, THREAD, TAMANY)==1)
						{
							SW.Debug(17,"DESPRES downloaaaaaaaaaaaaaaaad oooooooooooooooook");
								for ( int i=SW.appContext.listNEW.size()-1;i>=0;i--)
									try {
										if (SW.appContext.listNEW.get(i).getID_UNIC()==idUNIC)
										{
											SW.appContext.listNEW.get(i).FOR_DOWNLOAD=false;
											
											SW.appContext.listNEW.get(i).needREFRESH=true;
											SW.appContext.itemNEWAdapterCurrent.notifyDataSetChanged();
											
										}}catch (Exception e){}
						}
						else 
							SW.Debug(17,"DESPRES CACAAAAAAAAAAAAAA downloaaaaaaaaaaaaaaaad ");
						
					}});
				} catch (Exception e) {SW.Debug(11,"PETADAAAAAAA tipusAdjunt:"+e);}
				
				// Audio gets the fixed-size audio bubble icon as background, while video gets its
				// thumbnail as a left drawable.
				if(item.getAdjunt()==SW.FITXER_ADJUNT_MUSICA)
				{
					butonAdjunt.setLayoutParams(new LinearLayout.LayoutParams(SW.AUDIO_ICON_WIDTH, SW.AUDIO_ICON_HEIGHT));
					butonAdjunt.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_audio_bubble));
				}
				else
				{
					// The decoded bitmap is cached on the item, so later builds of the same row
					// skip decoding; decodeFile receives the Uri's string form as a file path.
					if(item.getThumbnail()==null)
					{
						try {
							SW.Debug(11, "@@@@@&&&&&&&& 44noooou4444444444444");
				            bitmapOrig = BitmapFactory.decodeFile(
				            		((Uri)item.getResource1()).toString());
				            item.setThumbnail(bitmapOrig);
				            SW.Debug(11, "@@@@@&&&&&&&& 5555555555555555");
						} catch (Exception e2) {SW.Debug(11, "petada creando thumbaik:"+e2);}
					}
					else bitmapOrig=item.getThumbnail();
					SW.Debug(11, "@@@@@&&&&&&&& 777777777777777777");
					// If decoding failed, bitmapOrig is null and the drawable is built around
					// null.
					butonAdjunt.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(bitmapOrig), null, null, null);
				}
			}
			else{
			// Maps the item's progress value to carregaADJUNT_estat. Any negative value other than
			// -1 gives ESTAT_ADJUNT_NO_MOSTRAR_RES (loading in the background). -1 gives
			// ESTAT_ADJUNT_REINTENTAR (load failed, show retry). A value from 1 up to
			// PROGRESS_BAR_WIDTH-1 gives ESTAT_ADJUNT_BARRA_PROGRESS (show the progress bar).
			// PROGRESS_BAR_WIDTH or more gives ESTAT_ADJUNT_REPRODUIR_VER (ready to play). A progress
			// of exactly 0 matches no branch, so the field keeps its initial ESTAT_ADJUNT_NO_MOSTRAR_RES.
			if((item.getProgress()<0)&&(item.getProgress()!=-1))//estado: cargando en background
				carregaADJUNT_estat=SW.ESTAT_ADJUNT_NO_MOSTRAR_RES;
			else if((item.getProgress()==-1))//estado: fallo carregar file
				carregaADJUNT_estat=SW.ESTAT_ADJUNT_REINTENTAR;
			else if((item.getProgress()>0)&&(item.getProgress()<PROGRESS_BAR_WIDTH))//estado: cargando en background
				carregaADJUNT_estat=SW.ESTAT_ADJUNT_BARRA_PROGRESS;
			else if((item.getProgress()>=PROGRESS_BAR_WIDTH))//estado: cargado, reproducir
				carregaADJUNT_estat=SW.ESTAT_ADJUNT_REPRODUIR_VER; 

			// The bar's maximum equals PROGRESS_BAR_WIDTH, the same value that ends this state, so
			// progress is measured on that scale; with a width of 200, a progress of 50 draws a
			// quarter-full bar.
			if(carregaADJUNT_estat==SW.ESTAT_ADJUNT_BARRA_PROGRESS)
			{
				progressADJUNT=new ProgressBar(context, null,android.R.attr.progressBarStyleHorizontal);
				progressADJUNT.setLayoutParams(
					new LinearLayout.LayoutParams(PROGRESS_BAR_WIDTH,PROGRESS_BAR_HEIGHT));
				progressADJUNT.setMax(PROGRESS_BAR_WIDTH);
				progressADJUNT.setProgress(item.getProgress());
			}
			else if(carregaADJUNT_estat==SW.ESTAT_ADJUNT_REINTENTAR)
			{
				// Retry button, sized by BUTTON_ADJUNT_PLAY_WIDTH and BUTTON_ADJUNT_PLAY_HEIGHT
				// and labelled with R.string.reintentar.
				ButtonADJUNT_play=new Button(SW.appContext);
				ButtonADJUNT_play.setLayoutParams(
						new LinearLayout.LayoutParams(BUTTON_ADJUNT_PLAY_WIDTH,BUTTON_ADJUNT_PLAY_HEIGHT));
				if(SW.VIDEO_MODE_RES==SW.XHIGH_RESOLUTION)//xhi
					ButtonADJUNT_play.setTextSize((SIZE_TEXT_XHI-2));
				else
					ButtonADJUNT_play.setTextSize(16);
				ButtonADJUNT_play.setTextColor(Color.rgb(30, 30, 30));
				
				ButtonADJUNT_play.setText(R.string.reintentar);
				final long idUNIC=item.getID_UNIC();
				// The thread argument for the resend comes from getINDEX_IM and the offset from
				// getOFFSET_IM.
				final int THREAD_SELECT=item.getINDEX_IM();
				final int OFFSET_SELECT=item.getOFFSET_IM();
				try {
					final Uri resourceUri=(Uri)item.getResource1();
					final String pin=item.PIN;
					// SW.lastUSER_IM is read when the row is built, not when the button is
					// clicked.
					final int MODE_OPEN_GROUP=SW.lastUSER_IM.IS_OPEN_GROUP;
					final String ALIAS=SW.lastUSER_IM.ALIAS_USER;
					ButtonADJUNT_play.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Audio passes the Uri object itself, while the other types pass its
							// string form; both calls share every other argument.
							if(tipusAdjunt==SW.FITXER_ADJUNT_MUSICA){//audio con Uri
								COMM.sendfitxerADJUNT(MODE_OPEN_GROUP,ALIAS,false,pin, true, idUNIC, THREAD_SELECT, OFFSET_SELECT, tipusAdjunt,resourceUri, null);
								
							}
							else{
								COMM.sendfitxerADJUNT(MODE_OPEN_GROUP,ALIAS,false,pin, true, idUNIC, THREAD_SELECT, OFFSET_SELECT, tipusAdjunt,resourceUri.toString(), null);
							}
							}});
				} catch (Exception e) {SW.Debug(10,"PETADAAAAAAA tipusAdjunt:"+e);}
				
			}
			else if(carregaADJUNT_estat==SW.ESTAT_ADJUNT_REPRODUIR_VER)
			{
SW.Debug(17,"%%%%%%%%%%% SW.ESTAT_ADJUNT_REPRODUIR_VER1!");
try{
// resource1 may be a String path or a Uri, so it is first tried as a path, then as a Uri whose
// string form is used as a path; if both fail, uri_temp stays null, toString throws at the next
// line, and the outer catch leaves the button without a listener.
Uri uri_temp = null;
try {
	uri_temp = Uri.fromFile(new File((String)item.getResource1()));	
} catch (Exception e) {
	try {
		SW.Debug(17,"%%%%%%%%%%% petada e:"+e);
		Uri UrireturnedFromResource1 = (Uri)item.getResource1();
		uri_temp = Uri.fromFile(new File(UrireturnedFromResource1.toString()));
	} catch (Exception e2) {}}
final Uri uri=uri_temp;SW.Debug(17,"%%%%%%%%%%% uri_temp:"+uri_temp.toString());
butonAdjunt.setOnClickListener(new OnClickListener() {
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		SW.showResource=true;
		SW.Debug(17,"%%%%%%%%%%% intento ver el VIDEO:"+uri.toString());
		// The MIME type follows the attachment type; for video the button text is also cleared
		// before the viewer starts.
		if (tipusAdjunt==SW.FITXER_ADJUNT_MUSICA)
		intent.setDataAndType(uri, "audio/*");
		else if (tipusAdjunt==SW.FITXER_ADJUNT_IMATGE)
		intent.setDataAndType(uri, "image/*");
		else if (tipusAdjunt==SW.FITXER_ADJUNT_VIDEO){
			butonAdjunt.setText(""); 
		intent.setDataAndType(uri, "video/*");}
		SW.appContext.startActivity(intent);
		
	}});
						
	} catch (Exception e) {}
			}
				// Images are shown as a scaled background on ImageNEW, not on butonAdjunt;
				// decodeFileX's result is not stored on the item, so each build decodes again
				// while the thumbnail is null.
				if(item.getAdjunt()==SW.FITXER_ADJUNT_IMATGE)
				{
					if((item.getThumbnail()==null))
					{
						Uri uri_temp = null;

							try {
								uri_temp = Uri.fromFile(new File((String)item.getResource1()));	
							} catch (Exception e) {
									Uri UrireturnedFromResource1 = (Uri)item.getResource1();
									uri_temp = Uri.fromFile(new File(UrireturnedFromResource1.toString()));}
							
								try {
									// decodeFileX returns null on any failure, so bitmapOrig may
									// be null from here on.
									bitmapOrig=decodeFileX(uri_temp);
								} catch (Exception e) {}
						
					}
					else	bitmapOrig=item.getThumbnail();
					
					ImageNEW=new LinearLayout(braralio.mainBustia);

					
					ImageNEW.setBackgroundDrawable(new BitmapDrawable( bitmapOrig));
					
					// Resolves the file Uri again, with the same two-step fallback, for the click
					// listener that opens the full image.
					Uri uri_temp = null;

						try {
							uri_temp = Uri.fromFile(new File((String)item.getResource1()));	
						} catch (Exception e) {
							try {
								Uri UrireturnedFromResource1 = (Uri)item.getResource1();
								uri_temp = Uri.fromFile(new File(UrireturnedFromResource1.toString()));
							} catch (Exception e2) {}}
						
							final Uri uri=uri_temp;
					try {
						SW.Debug(11,"%%%%%%%%%%% uri_temp:"+uri_temp.toString());
						ImageNEW.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setAction(android.content.Intent.ACTION_VIEW);
								SW.showResource=true;
								SW.Debug(15,"%%%%%%%%%%% intento ver el VIDEO:"+uri.toString());
								intent.setDataAndType(uri, "image/*");
								SW.appContext.startActivity(intent);
							}});
					} catch (Exception e) {}
					
					//ajustamos la imagen al ancho de pantalla manteniendo la proporcion
					int marge=20;
					try {
						if(SW.VIDEO_MODE_RES==SW.XHIGH_RESOLUTION)//xhi
						{
							marge=40;
							SW.Debug(20,"&&&&&&&&&&&&&&&&&& WIDTH X HEIGHT: "+bitmapOrig.getWidth()+","+bitmapOrig.getHeight());
						}
						float witdhScreen=SW.DISPLAY_WIDTH_PIXELS-marge;
						float propor1=witdhScreen/bitmapOrig.getWidth();
						float propor2=bitmapOrig.getHeight()*propor1;
						int he=(int)propor2;
						SW.Debug(20,"propor1:"+propor1);
						SW.Debug(20,"propor2:"+propor2);
						SW.Debug(20,"SW.DISPLAY_WIDTH_PIXELS:"+SW.DISPLAY_WIDTH_PIXELS);
						ImageNEW.setLayoutParams(new LinearLayout.LayoutParams(SW.DISPLAY_WIDTH_PIXELS-marge, he));
					} catch (Exception e) {}
					// Asks the runtime for a garbage collection after the bitmap work.
					System.gc();
				}
				else if(item.getAdjunt()==SW.FITXER_ADJUNT_VIDEO)
				{
					if(item.getThumbnail()==null)
					{
						// Thumbnail lookup order: a non-negative Integer media id in resource2,
						// then the _ID read from a query on resource1 as a content Uri, then a
						// search of external video media whose DATA column equals resource1 as a
						// path.
						int IDimage=-1;
						try {IDimage=(Integer)item.getResource2();} catch (Exception e) {}
						if((IDimage>=0))
							bitmapOrig= MediaStore.Video.Thumbnails.getThumbnail(SW.appContext.getContentResolver(), IDimage, TYPE_THUMBAIL, null);
						else
						{
							try {
								String[] filePathColunmVideo = {  MediaStore.Video.VideoColumns._ID  };
								Cursor cursorThumb=SW.appContext.getContentResolver().query((Uri)item.getResource1(), filePathColunmVideo, null, null, null); 
								cursorThumb.moveToFirst();  
			  					int columnIndexThumb = cursorThumb.getColumnIndex(filePathColunmVideo[0]);  
			  					int id_V=cursorThumb.getInt(columnIndexThumb);
			  					cursorThumb.close();
		    					bitmapOrig= MediaStore.Video.Thumbnails.getThumbnail(SW.appContext.getContentResolver(), id_V, TYPE_THUMBAIL,null);
							} catch (Exception e) 
							{
								String filePath="";
								try
								{filePath=((Uri)item.getResource1()).toString();}
								catch (Exception e2) 
								{filePath=(String)item.getResource1();}
				            	final String[] imageColumns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA};
				            	final String imageOrderBy = null;
				            	
				            	final String imageOriginPath = MediaStore.Video.Media.DATA+" = ?";
				            	final String[] imageOriginArgs = {filePath};
				            	Cursor imageCursor = SW.appContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, imageColumns, imageOriginPath, imageOriginArgs, imageOrderBy); 
				    			
				            	// No match leaves bitmapOrig null; the cursor is closed only when
				            	// a row is found.
				            	if (imageCursor.moveToFirst()) {
				                int id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Video.Media._ID));
				                imageCursor.close();

				                bitmapOrig = MediaStore.Video.Thumbnails.getThumbnail(SW.appContext.getContentResolver(), id,
				                		
				                		MediaStore.Images.Thumbnails.MICRO_KIND,null);
				                
				            	}
				            	else bitmapOrig=null;
								
							}
						}
						// A null result is stored too, which leaves getThumbnail() null, so the
						// next build runs the lookup again.
						item.setThumbnail(bitmapOrig);
					}
					else bitmapOrig=item.getThumbnail();
					butonAdjunt.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(bitmapOrig), null, null, null);
				}
				else
				{
					// Audio that is not pending download gets the same fixed-size audio icon used
					// in the download branch.
					butonAdjunt.setLayoutParams(new LinearLayout.LayoutParams(SW.AUDIO_ICON_WIDTH, SW.AUDIO_ICON_HEIGHT));
					butonAdjunt.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_audio_bubble));
				}
			}
		
		break;
		default:
			break;}
		
		if(SW.CUSTOM_BACKGROUND_BUBBLE_VIEW)
			this.setBackgroundColor(0);
		else
			this.setBackgroundColor(COLOR_FONS_CHAT);

		// Own messages are aligned to the right of the row.
		if(item.isOurSMS()){
			this.setGravity(Gravity.RIGHT);
		}
		positionOnFolder=item.getPositionOnFolder();
		candidateToKill=item.getID();
		candidateToKillidUNIC=item.ID_UNIC;
		
		  // linearBase stacks the contact header above linear1, which holds linearTextSMS with the
		  // message body and state controls.
		  linearBase=new LinearLayout(braralio.mainBustia);
		linearBase.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
			linearBase.setOrientation(LinearLayout.VERTICAL);
			
	 linear1=new LinearLayout(braralio.mainBustia);
linear1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
// With no custom bubble background, own messages get a blue strip and incoming ones a red one.
if(SW.CUSTOM_BACKGROUND_BUBBLE_VIEW)
	linear1.setBackgroundColor(0);
else if(item.isOurSMS())
	linear1.setBackgroundColor(Color.BLUE);
else
	linear1.setBackgroundColor(Color.RED);

linearTextSMS=new LinearLayout(braralio.mainBustia);
linearTextSMS.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
linearTextSMS.setOrientation(LinearLayout.HORIZONTAL);
			
			// Both branches give white, because COLOR_INBOX_CHAT is rgb 255,255,255.
			if(!item.itemFromVistaChat())	linearTextSMS.setBackgroundColor(Color.WHITE);
			else linearTextSMS.setBackgroundColor(COLOR_INBOX_CHAT);
			linearBase.setBackgroundResource(R.drawable.bubble_news);
		
		// Items not shown in the chat view get no child views at all. For chat items that show
		// their date, a 16-pixel spacer replaces the date line while INCLUIR_DATA is false.
		if (item.itemFromVistaChat()){
		if (item.showData() )
		{
		 if(INCLUIR_DATA)
		 {
			TextView dataSMS=new TextView(braralio.mainBustia);
			dataSMS.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			dataSMS.setText(" "+item.getDataSMS());
			dataSMS.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			dataSMS.setGravity(Gravity.CENTER);
			dataSMS.setTextColor(Color.GRAY);
			dataSMS.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
			if(SW.CUSTOM_BACKGROUND_BUBBLE_VIEW)
				dataSMS.setBackgroundColor(0);
			else
				dataSMS.setBackgroundColor(Color.rgb(238, 238, 238));
			if(SW.VIDEO_MODE_RES==SW.XHIGH_RESOLUTION)//xhi
				dataSMS.setTextSize((SIZE_TEXT_XHI-4));
					
		else
			dataSMS.setTextSize(14);
			
			this.setOrientation(VERTICAL);
			this.addView(dataSMS);
		}
		else
		{
			this.setOrientation(VERTICAL);
			LinearLayout linearDataSpacer=new LinearLayout(braralio.mainBustia);
			linearDataSpacer.setOrientation(LinearLayout.VERTICAL);
			linearDataSpacer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 16));
			this.addView(linearDataSpacer);
		}
		}
		
			if(SW.CUSTOM_BACKGROUND_BUBBLE_VIEW)
				this.setBackgroundColor(0);
			
			// Vertical column next to the media body that holds the state control, if any, above
			// linearBottom.
			LinearLayout linearAdjuntEstat=new LinearLayout(braralio.mainBustia);
			linearAdjuntEstat.setOrientation(LinearLayout.VERTICAL);
			linearAdjuntEstat.setGravity(Gravity.CENTER_VERTICAL);
			linearAdjuntEstat.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			
			LinearLayout linearBottom=new LinearLayout(braralio.mainBustia);
			linearBottom.setOrientation(LinearLayout.HORIZONTAL);
			linearBottom.setGravity(Gravity.BOTTOM);

			if(item.IS_FROM_GROUP)
				{SW.Debug(4,"#####ITEM GROUP000:"+item.PIN_USER_GROUP);
				SW.Debug(4,"#####ITEM GROUP text0000:"+item.textSMS);}
			linearBottom.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			// The body is textSMS for text, ImageNEW for images and butonAdjunt for every other
			// type, including contact, location, audio, video and unknown types.
			if (item.getAdjunt() == SW.FITXER_ADJUNT_NO)
			{//text text
				textSMS.setGravity(Gravity.TOP);
				linearTextSMS.addView(textSMS);
			} 
			else if(item.getAdjunt()==SW.FITXER_ADJUNT_IMATGE)
			{
				linearTextSMS.addView(ImageNEW);
				linearTextSMS.setPadding( 8, 4, 8, 8);
			}
			else
			{
				linearTextSMS.setPadding( PADDING_BUUBLE, PADDING_BUUBLE, PADDING_BUUBLE, 0);
				// Caps the button at three quarters of the screen minus 10; for a 1080-pixel
				// screen that is 1080-270-10=800.
				butonAdjunt.setMaxWidth(SW.DISPLAY_WIDTH_PIXELS-SW.DISPLAY_WIDTH_PIXELS/4-10);
				linearTextSMS.addView(butonAdjunt);
			}
			
			
			if((item.getAdjunt()==SW.FITXER_ADJUNT_MUSICA)||(item.getAdjunt()==SW.FITXER_ADJUNT_IMATGE)||(item.getAdjunt()==SW.FITXER_ADJUNT_VIDEO)){
				// ButtonADJUNT_play is only created in the retry and pending-download branches,
				// and this condition mirrors those two cases. The progress bar is likewise only
				// created in state SW.ESTAT_ADJUNT_BARRA_PROGRESS.
				if((carregaADJUNT_estat==SW.ESTAT_ADJUNT_REINTENTAR)||(item.FOR_DOWNLOAD&&item.getAdjunt()!=SW.FITXER_ADJUNT_IMATGE))
					linearAdjuntEstat.addView(ButtonADJUNT_play);
				else if(carregaADJUNT_estat==SW.ESTAT_ADJUNT_BARRA_PROGRESS)
				{
					// PADDING_BUUBLE_TOP is always 0 here because of the reset after the
					// resolution branches.
					linearAdjuntEstat.setPadding(PADDING_BUUBLE, PADDING_BUUBLE_TOP, PADDING_BUUBLE, 0);
					linearAdjuntEstat.addView(progressADJUNT);	}
				linearAdjuntEstat.addView(linearBottom);
				linearTextSMS.addView(linearAdjuntEstat);
			}
			else linearTextSMS.addView(linearBottom);

			// Only media types get linearAdjuntEstat; every other type puts linearBottom straight
			// into linearTextSMS.
			linear1.addView(linearTextSMS);
			
			
			linearBase.addView(linearFitxaContacte);
			linearBase.addView(linear1);
			
			LinearLayout linearBubble=new LinearLayout(braralio.mainBustia);
			// Own and incoming messages get the same full-width layout params.
			if(!item.isOurSMS())linearBubble.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			else linearBubble.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			linearBubble.setOrientation(HORIZONTAL);
			linearBubble.setClipToPadding(false);
			
			linearBubble.addView(linearBase);
			if((carregaADJUNT_estat==SW.ESTAT_ADJUNT_BARRA_PROGRESS)||(item.FOR_DOWNLOAD))
			{
				
			}
			// Group items wrap the bubble in a vertical LinearTotal and size userText to half the
			// screen width; the NEW_EVENT highlight below applies only to the other path.
			if(item.IS_FROM_GROUP)
				{SW.Debug(4,"#####ITEM GROUP11111111:"+item.PIN_USER_GROUP);
				SW.Debug(4,"#####ITEM GROUP text1111:"+item.textSMS);
			userText.setPadding(20,0,0,0);
			userText.setLayoutParams(new LinearLayout.LayoutParams(SW.DISPLAY_WIDTH_PIXELS/2, LayoutParams.WRAP_CONTENT));
			LinearLayout LinearTotal=new LinearLayout(braralio.mainBustia);
			LinearTotal.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			LinearTotal.setOrientation(LinearLayout.VERTICAL);
			LinearTotal.addView(linearBubble);
			if(SW.CUSTOM_BACKGROUND_BUBBLE_VIEW)
			{LinearTotal.setBackgroundColor(0);this.setBackgroundColor(0);}
			this.addView(LinearTotal);}
			
          else
          {
          	if(SW.CUSTOM_BACKGROUND_BUBBLE_VIEW)
    			{linearBubble.setBackgroundColor(0);this.setBackgroundColor(0);}
          	
          	try {
			  // Unread items have their body and header backgrounds turned light grey
			  // (230,230,230), replacing the white set earlier.
			  if(item.NEW_EVENT)
			  {
				linearTextSMS.setBackgroundColor(Color.rgb(230, 230, 230));
				linearFitxaContacte.setBackgroundColor(Color.rgb(230, 230, 230));
				linearSUBFitxaContacte.setBackgroundColor(Color.rgb(230, 230, 230));
				linearFitxaContacte.setBackgroundColor(Color.rgb(230, 230, 230));
				 
			  }
          	} catch (Exception e) {}
    			this.addView(linearBubble);}
		}
	
	}
	/**
	 * Decodes in two passes: the first reads only the image bounds, and the second decodes with a
	 * sample size chosen from the width relative to the screen. With a 1080-pixel screen, a
	 * 4000-pixel-wide image is at least 2160 but below 4320, so it gets scale 8 and decodes about
	 * 500 pixels wide. A 600-pixel image gets 2 and a 500-pixel image gets 1. Any exception
	 * returns null.
	 */
	private Bitmap decodeFileX(Uri uri) {
		Bitmap b = null;
        try {
        	
        	// Uses only the Uri's path part, so the Uri is expected to name a local file.
        	File f=new File(uri.getPath());
           
        	//Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // With inJustDecodeBounds set, the first decode fills outWidth without allocating
            // pixels, and the stream must be reopened for the real decode.
            o.inJustDecodeBounds = true;

            FileInputStream in=new FileInputStream(f);
            BitmapFactory.decodeStream(in,null,o);
            in.close();
            
            SW.Debug(20, "o.outWidth:"+o.outWidth);

            //Find the correct scale value. It should be the power of 2.
            int scale=1;
            if(o.outWidth>= SW.DISPLAY_WIDTH_PIXELS*4)
            	scale=16;
            else if(o.outWidth>= SW.DISPLAY_WIDTH_PIXELS*2)
            	scale=8;
            else if(o.outWidth>= SW.DISPLAY_WIDTH_PIXELS)
            	scale=4;
            else if(o.outWidth>= SW.DISPLAY_WIDTH_PIXELS-SW.DISPLAY_WIDTH_PIXELS/2)
            	scale=2;
            
            //Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize=scale;
            // Marks the bitmap purgeable and passes SW.DISPLAY_DENSITY truncated to int as the
            // screen density.
            o2.inPurgeable = true;
            o2.inScreenDensity = (int) SW.DISPLAY_DENSITY;
            in=new FileInputStream(f);
            b = BitmapFactory.decodeStream(in, null, o2);
            in.close();
        } catch(Exception e){}
        return b;
    }
}
