package com.braralio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.TimerTask;

public class showCanalNEWS{ 

	public static AlertDialog postYourCOMMENT;

	public static AlertDialog postYourMEDIA;
	

	
	private static Button buttonMissatges;
	private static Button buttonCanalProfile;
	private static Button buttonOpcions;	
	private static LinearLayout LinearCheck;
	private static LinearLayout LinearPost;
	private static LinearLayout LinearMedia;
	
	private static TextView textNotifmessages;
	private static TextView textNotifoptions;
	
	
	
	public static int NEW_ITEM_COUNTER = 0;
		
	
	/**
	 * Creating this object zeroes the paging state, builds the media-choice and comment dialogs,
	 * and loads the news list for the first time. Any exception is only logged, so the dialogs may
	 * stay null.
	 */
	public showCanalNEWS( ){
				
	try{
	
		
		SW.TOTAL_CURRENT_EVENTS = 0;
		SW.COLA_LIST_EVENTS = 0;
		SW.CURRENT_INDEX_EVENT = 0;
		SW.EVENTS_OFFSET_INI = 0;
		SW.EVENTS_OFFSET_FI = 0;
		SW.TOTAL_CURRENT_OFFSET_EVENTS = 0;
		SW.LAST_POSITION_CANAL_NEWS = 0;
		
		
				
		//get the counter of pendent events	
		NEW_ITEM_COUNTER = SW.CANAL_NEWS_PENDENT_NOTIFS;
		
		//once readed the counter, we reset it
		SW.CANAL_NEWS_PENDENT_NOTIFS = 0;
		
			
		

	
		 
          final Item[] items = {
      		    new Item(SW.appContext.getResources().getString(R.string.images), android.R.drawable.ic_menu_gallery),
      		    new Item(SW.appContext.getResources().getString(R.string.video), android.R.drawable.ic_media_play),
      		    new Item(SW.appContext.getResources().getString(R.string.audio), android.R.drawable.ic_menu_share)
      		    };

      		ListAdapter adapter = new ArrayAdapter<Item>(SW.appContext,
      		    android.R.layout.select_dialog_item,android.R.id.text1,items){
      		    public View getView(int position, View convertView, ViewGroup parent) {
      		        //User super class to create the View
      		        View v = super.getView(position, convertView, parent);
      		   TextView tv = (TextView)v.findViewById(android.R.id.text1);
      		         //Put the image on the TextView
      		        tv.setCompoundDrawablesWithIntrinsicBounds(items[position].icon, 0, 0, 0);

      		         //Add margin between image and text (support various screen densities)
      		         int dp5 = (int) (5 * SW.appContext.getResources().getDisplayMetrics().density + 0.5f);
      		         tv.setCompoundDrawablePadding(dp5);

      		             return v;
      		         }
      		     };
      		     
      		     
      		     
   
      		     postYourMEDIA = new AlertDialog.Builder(SW.appContext)
      		                .setTitle(R.string.publicar)
      		                .setAdapter(adapter, new DialogInterface.OnClickListener() {
      		                    public void onClick(DialogInterface dialog, int item) {
      		                        // The item positions follow the order of the items array: 0
      		                        // images, 1 video, 2 audio.
      		                        switch(item){
      		                       
      		                        case 0:
      		                        	SW.appContext.sMachine.sB.imatgesDialog.show();
      		                        	break;
      		                           
      		                        case 1:
      		                        	SW.appContext.sMachine.sB.videoDialog.show();
      		                        	break;
      		                        case 2:
      		                        	SW.appContext.sMachine.sB.audioDialog.show();
      		                        	break;
      		                        }
      		                    }
      		                }).create();     
      		     
      	
		
		
		//*****CREATE POST COMMENT ALERT
      	View commentView = LayoutInflater.from(SW.appContext)
		.inflate(R.layout.add_contact_pin, null);
		
		commentView.findViewById(R.id.dades_ref_contact).setVisibility(View.VISIBLE);
		((EditText)commentView.findViewById(R.id.dades_ref_contact)).setHint("");
		commentView.findViewById(R.id.fitxa_contact_searched).setVisibility(View.GONE);
		
		
			
		//LLIBRERIA ALERT DIALOG
		
		postYourCOMMENT = new AlertDialog.Builder(SW.appContext)
		.setIcon(android.R.drawable.ic_menu_edit).setTitle(R.string.write_comment).setView(commentView)
		.setPositiveButton(SW.appContext.getResources().getString(R.string.publicar),

						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								
								SW.showingDIALOG = false;
								
								
								
								
								
								InputMethodManager imm = 
										(InputMethodManager)SW.appContext.getSystemService(
									      Context.INPUT_METHOD_SERVICE);
									// The keyboard is hidden before the work is handed to the
									// timer.
									imm.hideSoftInputFromWindow(commentView.getWindowToken(), 0);
								
								
								// The publish work runs on the timer thread 100 ms later, not on
								// the click thread.
								TimerTask PUBLISH_COMMENT = new TimerTask() {

									public void run() {
										
										//Quin es el actual ID del event que estem publicant el comentari 
										long ID_event = System.currentTimeMillis();
										
										String newText = ((EditText)commentView.findViewById(R.id.dades_ref_contact)).getText().toString();
										((EditText)commentView.findViewById(R.id.dades_ref_contact)).
										setText(" ");	
															
										
										//Dades basiques TimeSTAMP
										String stringDate = braralio.formatTimestamp(
												SW.appContext, ID_event, false)
												.getDate();
										
										//INSERT BD EVENT
				      					
				      					
				      					// The comment is stored as type SW.CON_TYPE_PUBLISH_COMMENT, using the timestamp
				      					// as id, order and unique id.
				      					SW.appContext.bdMISSATGESIM.createIMformat(0, false, false,
												SW.myPIN, SW.myPIN,
												SW.CON_TYPE_PUBLISH_COMMENT, true, ID_event,
												-2,
												"null", newText, 
												stringDate, ID_event, 0, ID_event,
												new timestampED(ID_event, stringDate, stringDate, true), 0,
												null, 0, null, 0,
												"null", 0);
										
										//read contact list for filter by name
										String DESTINS_PIN = "";
										boolean primerDESTI = true;
										for(int i=0;i<SW.numContactesLite;i++){
											try {
												//compatible with VCARDS or NORMALS IM users
												if ((SW.agendaContactesLite[i].USER_IM && SW.agendaContactesLite[i].USER_GROUP == false)) {
													if (primerDESTI == true) {
														DESTINS_PIN = SW.agendaContactesLite[i].PIN;
														primerDESTI = false;
													} else {
														DESTINS_PIN = DESTINS_PIN + ","
																+ SW.agendaContactesLite[i].PIN;
													}
												}
											} catch (Exception e) {
												
											}
										}
										// primerDESTI is still true when no contact matched, and
										// then publishing is skipped.
										if(primerDESTI==false){
										
											COMM.publish(SW.myPIN, DESTINS_PIN, newText);
										}
												
										//Reseteja vector events
										
										//Actualitza el servei (presiona butonet).
										
										SW.Debug(34, "ABAAAAAAAAAANS *****HANDLER RESET NEEEEEWS*** eeeeeeeeeeeeeeeeee");
										Message mX = SW.appContext.handlerCANALNEWS_REFRESH.obtainMessage(1); // 1: the handler runs resetNEWS, on the main thread that draws the lists
										SW.appContext.handlerCANALNEWS_REFRESH.sendMessage(mX);
										SW.Debug(34, "DESPRES *****HANDLER RESET NEEEEEWS*** eeeeeeeeeeeeeeeeee");
																				
													 	
									}

								};
	
								//100ms. de retard per arrencar el timer...
								int delay = 100;

								SW.appContext.mTimerInicialitzacions.schedule(PUBLISH_COMMENT,
												delay);
								
																
							}
							
						}).create();
		
		
			
			
			loadNews(true);
			
			
			
	}catch (Exception e) {
		 SW.Debug(27, "petadon del copon:"+e);
	
	}
		
	}
	
	
	
	
	/**
	 * Stores and sends the media post on the timer thread after 100 ms. It returns true at once,
	 * before the work has run, so the result says nothing about success.
	 */
	public boolean publishMedia(String textMedia, int TipusAdjunt, Object resource1, int idFilePath) {
		
				
		TimerTask PUBLISH_MEDIA = new TimerTask() {

			public void run() {
				try {

					long ID_event =  System.currentTimeMillis();

					//Dades basiques TimeSTAMP
					String stringDate = braralio.formatTimestamp(
							SW.appContext, ID_event, false)
							.getDate();

					
					
					// Progress bar width depends on the video mode: 330 for mode 4, 180 for mode
					// 1, and 140 otherwise.
					int PROGRESS_BAR_WIDTH = SW.PROGRESS_BAR_WIDTH_MEDIUM;
					
					
					if(SW.VIDEO_MODE_RES == SW.XHIGH_RESOLUTION){
						PROGRESS_BAR_WIDTH = SW.PROGRESS_BAR_WIDTH_XHI;
					}else if(SW.VIDEO_MODE_RES == SW.HIGH_RESOLUTION){
						PROGRESS_BAR_WIDTH = SW.PROGRESS_BAR_WIDTH_HI;
					}

					SW.appContext.bdMISSATGESIM.createIMformat(0, false,
							false, SW.myPIN,
							SW.myPIN, SW.CON_TYPE_PUBLISH_MEDIA,
							true, ID_event,
							-2,
							"null", textMedia, stringDate,
							ID_event, 0, ID_event, new timestampED(
									ID_event, stringDate, stringDate, true),
							TipusAdjunt, resource1, PROGRESS_BAR_WIDTH, idFilePath, 0,
							"null", 0);
					

					String DESTINS_PIN = "";
					boolean primerDESTI = true;
					for (int i = 0; i < SW.numContactesLite; i++) {
						try {

							// compatible with VCARDS or NORMALS IM users
							if ((SW.agendaContactesLite[i].USER_IM)) {
																		
								if (primerDESTI == true) {
									DESTINS_PIN = SW.agendaContactesLite[i].PIN;
									primerDESTI = false;
								} else {
									DESTINS_PIN = DESTINS_PIN + ","
											+ SW.agendaContactesLite[i].PIN;
								}
							}

						} catch (Exception e) {

						}
					}
					
					if (primerDESTI == false) {
						COMM.publishMEDIA(DESTINS_PIN, ID_event, TipusAdjunt,resource1, idFilePath);
					}

				
					
					//Reseteja vector events
					
					
					Message mX = SW.appContext.handlerCANALNEWS_REFRESH.obtainMessage(1); // 1: the handler runs resetNEWS, on the main thread that draws the lists
					SW.appContext.handlerCANALNEWS_REFRESH.sendMessage(mX);
							
								
					SW.Debug(21, "DESPRES *****HANDLER RESET NEEEEEWS*** eeeeeeeeeeeeeeeeee");
				
				
				
				} catch (Exception e) {

					SW.Debug(17, "PETADITAAAAAAAAAA:" + e);
					
					
				}	
			}

		};
				
		int delay = 100;
		SW.appContext.mTimerInicialitzacions.schedule(PUBLISH_MEDIA,
				delay);
	
		return true;
	}
	
	
	
	

	
	/**
	 * Builds an IMformat from the arguments and, if ADD_BD is set, updates the stored record.
	 * Unless ONLYADD_BD is set, it also asks the screen to reload the list and refresh (on the main thread).
	 */
	public boolean addEvent( boolean ADD_BD, boolean ONLYADD_BD, int TAMANY, boolean FOR_DOWNLOAD, boolean IS_FROM_GROUP, String PIN_USER, String PIN_IM, int TIPUS_ADJUNT, boolean LLEGIT, long ID, int thread, String dataRecepcio, String textSMS, String textDataRecepcio, long ORDRE, int estatSMS, long id_UNIC, timestampED stringDate, int TIPUS_AD, java.lang.Object resource1, int progress, java.lang.Object resource){
				

		IMformat newEvent = new IMformat(TAMANY, FOR_DOWNLOAD,
				 IS_FROM_GROUP,  PIN_USER,  PIN_IM,  TIPUS_ADJUNT,  LLEGIT,  ID,  thread,  dataRecepcio,  textSMS,  textDataRecepcio,  ORDRE,  estatSMS,  id_UNIC,  stringDate,  TIPUS_AD,  resource1, progress, resource, 0, "null", 0);
				
		if(ADD_BD){
			SW.appContext.bdMISSATGESIM.updateIMformat(newEvent);
		}
		
		if(ONLYADD_BD==false){
			
			//Reseteja vector events
					
			//Actualitza el servei (presiona butonet).
			Message mX = SW.appContext.handlerCANALNEWS_REFRESH.obtainMessage(1); // 1: the handler runs resetNEWS, on the main thread that draws the lists
			SW.appContext.handlerCANALNEWS_REFRESH.sendMessage(mX);
			
		}
		
		return true;
		
	}
	
	
	
	
	
	/**
	 * Rebuilds listCANALEvents from the database and fills listNEW with the newest block. All
	 * paging counters are zeroed first so that no stale offsets from an earlier list carry over.
	 */
	public static boolean loadNews(boolean firstTime) {
		
		//clean all vars to avoid errors
		
		SW.MUST_RESET_COLA_EVENTS = false;
		SW.MUST_REALOCATED_LIST_EVENTS = false;
		SW.TOTAL_CURRENT_EVENTS = 0;
		SW.COLA_LIST_EVENTS = 0;
		SW.CURRENT_INDEX_EVENT = 0;
		SW.EVENTS_OFFSET_INI = 0;
		SW.EVENTS_OFFSET_FI = 0;
		SW.TOTAL_CURRENT_OFFSET_EVENTS = 0;
		SW.LAST_POSITION_CANAL_NEWS = 0;
		
		
		//LOADING INITIAL LISTNEWS
		SW.MUST_RESET_COLA_EVENTS = false;
		SW.MUST_REALOCATED_LIST_EVENTS = false;
		SW.TOTAL_CURRENT_EVENTS = 0;
		SW.COLA_LIST_EVENTS = 0;
		SW.CURRENT_INDEX_EVENT = 0;
		SW.EVENTS_OFFSET_INI = 0;
		SW.EVENTS_OFFSET_FI = 0;
		SW.MUST_FORCED_BOTTOM_LIST = false;
		SW.EFECTIVE_SHOW_EVENTS = 0;
		SW.TOTAL_CURRENT_OFFSET_EVENTS = 0;
		SW.LAST_POSITION_CANAL_NEWS = 0;
		
		
		
		SW.appContext.listNEW = new ArrayList<itemNEW>();
		
		//reseteja lista events
				
		SW.Debug(27, "abans getMESSAGES");
		SW.DebugError3("LOAD NEWS: ABANS GETIM!");
		
		IMformat[] listTemp = SW.appContext.bdMISSATGESIM.getIMformatDirect(false, 0, 0);
		
		SW.Debug(27, "DESPRES getMESSAGES");
		IMformat[] listT1 = new IMformat[listTemp.length];
		int eventsREAL = 0;
		
		
		SW.DebugError3("LOAD NEWS: DESPRES GETIM length:"+listTemp.length);
		
		
		for (int i = 0; i < listTemp.length; i++) {
		
			 // Rows are kept when ESTAT is 0 or when tipusIM is SW.CON_TYPE_PUBLISH_COMMENT (the type written for posted
			 // comments), so the user's own posts show whatever their state.
			 if (listTemp[i].ESTAT == 0 || listTemp[i].tipusIM == SW.CON_TYPE_PUBLISH_COMMENT) {
			
				 listT1[eventsREAL] = listTemp[i];
				 eventsREAL++;
			
			}
		 
		}
		
		
		SW.appContext.listCANALEvents = new IMformat[eventsREAL];
		for (int i = 0; i < eventsREAL; i++) {
			SW.appContext.listCANALEvents[i] = listT1[i];
		}
		
						
		
		//POSSICIONEM INDEXS TOPE LINEA
		SW.EVENTS_OFFSET_INI = -1;
		// FI is the last index and TOTAL_CURRENT_EVENTS is length-1, so an empty list gives -1 for
		// both and the fill loop does not run.
		SW.EVENTS_OFFSET_FI = SW.appContext.listCANALEvents.length-1;
		SW.TOTAL_CURRENT_EVENTS =  SW.appContext.listCANALEvents.length-1;
		
		//loading only the last events if needed
		if (SW.EVENTS_OFFSET_FI > SW.SEPARADOR_NUM_EVENTS) {
			SW.EVENTS_OFFSET_INI = SW.EVENTS_OFFSET_FI - SW.SEPARADOR_NUM_EVENTS;
		} 		
		

		SW.DebugError3("abans fillListNews");
		fillListNews(SW.appContext.listCANALEvents, false, SW.EVENTS_OFFSET_INI, SW.EVENTS_OFFSET_FI, true, 0);
		SW.DebugError3("DESPRES fiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiill");
				
		// On the first load the screen is not yet listening, so the refresh message is sent only
		// on later loads.
		if (firstTime == false) {

			//Actualitza el servei (presiona butonet).
			Message mX = SW.appContext.handlerCANALNEWS_REFRESH.obtainMessage();
			SW.appContext.handlerCANALNEWS_REFRESH.sendMessage(mX);				
			SW.Debug(20, "DESPRES HANDLER eeeeeeeeeeeeeeeeee");
		}
		
		SW.LOADED_FIRSTTIME_NEWS = true;
		
		
		
		return true;
	}
	
	
	
	
	/**
	 * Same rebuild as loadNews, but it fills listNEW inline and always appends, newest first. It
	 * sends no refresh message; callers send it themselves.
	 */
	public static boolean resetNEWS(){
		
		Uri REMINTENT_FOTO = SW.bitmap_iconunknown;
		
		//clean all vars to avoid errors
		
		SW.MUST_RESET_COLA_EVENTS = false;
		SW.MUST_REALOCATED_LIST_EVENTS = false;
		SW.TOTAL_CURRENT_EVENTS = 0;
		SW.COLA_LIST_EVENTS = 0;
		SW.CURRENT_INDEX_EVENT = 0;
		SW.EVENTS_OFFSET_INI = 0;
		SW.EVENTS_OFFSET_FI = 0;
		SW.TOTAL_CURRENT_OFFSET_EVENTS = 0;
		SW.LAST_POSITION_CANAL_NEWS = 0;
		
		
		
		//LOADING INITIAL LISTNEWS
		SW.MUST_RESET_COLA_EVENTS = false;
		SW.MUST_REALOCATED_LIST_EVENTS = false;
		SW.TOTAL_CURRENT_EVENTS = 0;
		SW.COLA_LIST_EVENTS = 0;
		SW.CURRENT_INDEX_EVENT = 0;
		SW.EVENTS_OFFSET_INI = 0;
		SW.EVENTS_OFFSET_FI = 0;
		SW.MUST_FORCED_BOTTOM_LIST = false;
		SW.EFECTIVE_SHOW_EVENTS = 0;
		SW.TOTAL_CURRENT_OFFSET_EVENTS = 0;
		SW.LAST_POSITION_CANAL_NEWS = 0;
		
		
		
		//reseteja lista events
		SW.appContext.listNEW = null;
		
		System.gc();
		
		SW.appContext.listNEW = new ArrayList<itemNEW>();
		
		
		
		//avoid errors
		IMformat[] listTemp =null;
		
		//filling listevents
	
		listTemp = SW.appContext.bdMISSATGESIM.getIMformatDirect(false, 0, 0);
		

		//reseteja lista events
		IMformat[] listT1 = new IMformat[listTemp.length];
		int eventsREAL = 0;
		for (int i = 0; i < listTemp.length; i++) {

			//nomes nous o pensants notifications a ser llegides
			if ((listTemp[i].ESTAT == 0 || listTemp[i].tipusIM == SW.CON_TYPE_PUBLISH_COMMENT)) {

				listT1[eventsREAL] = listTemp[i];
				eventsREAL++;
			}

		}

		
		SW.appContext.listCANALEvents = null;

		System.gc();

		SW.appContext.listCANALEvents = new IMformat[eventsREAL];
		for (int i = 0; i < eventsREAL; i++) {
			SW.appContext.listCANALEvents[i] = listT1[i];
		}
		 
		
		
		//POSSICIONEM INDEXS TOPE LINEA
		SW.EVENTS_OFFSET_INI = -1;
		SW.EVENTS_OFFSET_FI = SW.appContext.listCANALEvents.length-1;
		SW.TOTAL_CURRENT_EVENTS =  SW.appContext.listCANALEvents.length-1;
		
		//loading only the last events if needed
		if (SW.EVENTS_OFFSET_FI > SW.SEPARADOR_NUM_EVENTS) {
			SW.EVENTS_OFFSET_INI = SW.EVENTS_OFFSET_FI - SW.SEPARADOR_NUM_EVENTS;
		} 
		
		
		// As in fillListNews, index EVENTS_OFFSET_INI is not included.
		for(int j=SW.EVENTS_OFFSET_FI;j>SW.EVENTS_OFFSET_INI;j--){
		
				
			
						int i = j;
						boolean OUR_NEW = false;
						boolean REPLY_NEW = false;
						
						boolean newItem = false;
						
						// Uses up NEW_ITEM_COUNTER as items are built, exactly as fillListNews
						// does.
						if (NEW_ITEM_COUNTER > 0) {
							newItem = true;
							
							//reset counter
							NEW_ITEM_COUNTER--;
							
						}
						
						
						
						SW.Debug(20, "listEvents POS:" + i);
							
						
						if (SW.appContext.listCANALEvents[i].ESTAT == 0 || SW.appContext.listCANALEvents[i].tipusIM == SW.CON_TYPE_PUBLISH_COMMENT) {
	
							//not chat with myself
							String REMINTENT = SW.appContext.listCANALEvents[i].PIN;
							
							//REMITENT PROVE IMAGE
							REMINTENT_FOTO = SW.bitmap_iconunknown;
							
		
							
							
							if (SW.appContext.listCANALEvents[i].PIN.equals(SW.myPIN)) {
								OUR_NEW = true;
								REPLY_NEW = false;
								String profileName = "";
								
								
								//test profile image
								REMINTENT_FOTO = SW.bitmap_iconunknown;
								
								try {
									// VIEW NOM MEU
									profileName = SW.PROFILE_NAME;
									
									if (SW.PROFILE_IMAGE_CONTACT_OK && SW.PROFILE_URI_IMAGE_CONTACT!= null){
										REMINTENT_FOTO = SW.PROFILE_URI_IMAGE_CONTACT;
									}
									
								} catch (Exception e) {

								}
	
								REMINTENT = profileName;
	
							}
	
							
							
							//READ ALL IM CONTACTES AND PIN FILTER TO TAKE THE NAME
							//Load contacts
	
							if (SW.loadedContactLIST == false) {
	
								braralio.fillContactList(SW.appContext, braralio.myACTIVITY, false, false);
	
								SW.loadedContactLIST = true;
							}
	
							
							SW.Debug(15,"SIZE LLISTA CONTACTES:!!!+" + SW.appContext.listContactes.size());
	
							//we firstly get all IM readed messages and the get all events and filter by name
							for (int w = 0; w < SW.appContext.listContactes.size(); w++) {
								
								try {
									if (SW.appContext.listContactes.get(w).USER_IM) {
	
										if (SW.appContext.listContactes.get(w).PIN.equals(SW.appContext.listCANALEvents[i].PIN)) {
	
											REPLY_NEW = true;
											REMINTENT = (SW.appContext.listContactes.get(w).NOM_contacte);
											
											REMINTENT_FOTO = SW.appContext.listContactes.get(w).imatgeContacte;
											
											
											break;
	
										} 
	
	
									}
								} catch (Exception e) {
									REMINTENT_FOTO = SW.bitmap_iconunknown;
								}
							}
							
							
							SW.EFECTIVE_SHOW_EVENTS++;
							
							itemNEW itemEVENT = new itemNEW(
									newItem,
									REPLY_NEW,
									SW.appContext.listCANALEvents[i].TAMANY_FITXER,
									SW.appContext.listCANALEvents[i].FOR_DOWNLOAD,
									SW.appContext.listCANALEvents[i].PIN,
									0,
									SW.appContext.listCANALEvents[i].IS_FROM_GROUP,
									"nomContactGrup",
									null,
									0, 0,
									SW.appContext.listCANALEvents[i].TIPUS_ADJUNT,
									true,							
									REMINTENT,
									SW.appContext.listCANALEvents[i].getID(),
									SW.appContext.listCANALEvents[i].getThread(),
									"dataRecepcio",
									SW.appContext.listCANALEvents[i].getTextSMS().trim(), //textSMS
									REMINTENT_FOTO, true, i, OUR_NEW, true, 0, 
									SW.appContext.listCANALEvents[i].textDataRecepcio, false, SW.appContext.listCANALEvents[i].getID_UNIC(),
									SW.appContext.listCANALEvents[i].resource1, SW.appContext.listCANALEvents[i].getProgress(), SW.appContext.listCANALEvents[i].resource2
									);
	
							
							//CREEM LLISTA AMB ITEM EVENTS
							SW.appContext.listNEW.add(itemEVENT);
							
						
						
						
						}
	
					
			
		}
		
	
		
		
		return true;
		
		
		
		
	}
	
	
	//fills listNEW with the events between the given offsets
	public static boolean fillListNews(IMformat[] listEvents, boolean addONLYLastEvent, int OFFSET_INI, int OFFSET_FI, boolean reset, int modeREFRESH) {

					
		Uri REMINTENT_FOTO = SW.bitmap_iconunknown;
		//resetejem lista
		if(reset){
			SW.appContext.listNEW = null;
			System.gc();
			SW.appContext.listNEW = new ArrayList<itemNEW>();
		
		}else{ 
				// Mode 1 trims the head of listNEW by COLA_LIST_EVENTS items. On the first call
				// COLA_LIST_EVENTS is 0, so nothing is removed and the current size is stored
				// instead; the next mode-1 call then drops that many items.
				if (modeREFRESH == 1) {
					
					if(SW.COLA_LIST_EVENTS > 0){
						for (int i = 0; i < SW.COLA_LIST_EVENTS; i++) {
							SW.appContext.listNEW.remove(0); 	
						}
					}else{
						SW.COLA_LIST_EVENTS = SW.appContext.listNEW.size();
					}
					
					
					
				}else if (modeREFRESH == 2) {
					// Mode 2 removes up to SEPARADOR_NUM_EVENTS items, each taken at index
					// SEPARADOR_NUM_EVENTS. This keeps the first block and discards the second,
					// which is shorter on the last page.
					for (int i = 0; i < SW.SEPARADOR_NUM_EVENTS && SW.appContext.listNEW.size() > SW.SEPARADOR_NUM_EVENTS; i++) {
						SW.appContext.listNEW.remove(SW.SEPARADOR_NUM_EVENTS); 	
					}
				}
			
			
			
			}
		
		
		SW.Debug(27, "======> NUM EVENTS:"
				+ listEvents.length);

		SW.Debug(27,
				"===============================================================================");
		SW.Debug(27, "==SW.COLA_LIST_EVENTS=" + SW.COLA_LIST_EVENTS);
		SW.Debug(27,
				"===============================================================================");
		
		SW.EFECTIVE_SHOW_EVENTS = 0;
		
		
		
		
		if(modeREFRESH == 2){
			// In mode 2 the current index is set one block earlier, matching the block removed
			// above.
			SW.CURRENT_INDEX_EVENT = OFFSET_FI-1-SW.SEPARADOR_NUM_EVENTS;
		}else{
			SW.CURRENT_INDEX_EVENT = OFFSET_FI-1;
		}
		
		
		// Walks from OFFSET_FI down to OFFSET_INI+1, so the entry at OFFSET_INI itself is never
		// shown. With 5 events the loaders pass FI=4 and INI=-1, so indices 4,3,2,1,0 become items.
		for (int j = OFFSET_FI; j > OFFSET_INI; j--) {
			
			try{

				int i = j;
								
				if(modeREFRESH == 2){
					
					// In mode 2 the walk is mirrored to run upward from OFFSET_INI+1. With INI=10
					// and FI=14, j=14 gives i=11 and j=11 gives i=14; each item is inserted at
					// position 0, so the list still ends up newest first.
					i = (OFFSET_FI-j)+OFFSET_INI+1;
					
					// Clamps a negative index to 0 so the array read below does not throw when the
					// offsets are negative.
					if(i < 0 ){
						
						i = 0;
					}
					SW.Debug(21, "OFFSET CORREGIT:"+i);
					
					SW.MUST_RESET_COLA_EVENTS = true;
					SW.MUST_REALOCATED_LIST_EVENTS  = true;
				}
								
			
				boolean OUR_NEW = false;
				boolean REPLY_NEW = false;
				
				//Default no new items
				boolean newItem = false;
				
				// The first NEW_ITEM_COUNTER items built, newest first, are flagged as new; each
				// one built uses up one from the counter. The counter is static and shared with
				// resetNEWS, so once a pass has used it up, later passes show nothing as new.
				if (NEW_ITEM_COUNTER > 0) {
					newItem = true;
					
					//reset counter
					NEW_ITEM_COUNTER--;
					
				}
				
				
				
				//if only need add last event
				if(addONLYLastEvent){
					// When only the last event is wanted, every pass of the loop reads the same
					// entry at OFFSET_INI. Each pass adds it again at the head of listNEW, so the
					// caller must pass offsets that give a single pass (OFFSET_FI = OFFSET_INI +
					// 1).
					i = OFFSET_INI;
					SW.Debug(18, "addONLYLASTEvent!!!!");
				}
				
				
				
					SW.Debug(28, "listEvents POS:" + i);
						
					
					// Only entries with ESTAT 0, or of type SW.CON_TYPE_PUBLISH_COMMENT, become items. The same test
					// decides which rows the loaders copy into listCANALEvents.
					if (listEvents[i].ESTAT == 0 || listEvents[i].tipusIM == SW.CON_TYPE_PUBLISH_COMMENT) {

						//not chat with myself
						String REMINTENT = listEvents[i].PIN;
						
						//REMITENT PROVE IMAGE
						REMINTENT_FOTO = SW.bitmap_iconunknown;
						

						
						
						if (listEvents[i].PIN.equals(SW.myPIN)) {
							OUR_NEW = true;
							String profileName = "";
							
							//test profile image
							REMINTENT_FOTO = SW.bitmap_iconunknown;
							
							try {
								// VIEW NOM MEU
								profileName = SW.PROFILE_NAME;
								
								if (SW.PROFILE_IMAGE_CONTACT_OK && SW.PROFILE_URI_IMAGE_CONTACT!= null){
									REMINTENT_FOTO = SW.PROFILE_URI_IMAGE_CONTACT;
								}
								
							} catch (Exception e) {

							}

							REMINTENT = profileName;

						} else {
							if (addONLYLastEvent) {
								SW.Debug(27, "remiteeeeeeeeeeeent:"+ REMINTENT );
							}
							
							
						}
						
						
						//READ ALL IM CONTACTES AND PIN FILTER TO TAKE THE NAME
						//Load contacts

						if (SW.loadedContactLIST == false) {
							SW.Debug(28, "abans fillContactList!!!!!!!!!!!!!!!!!!!!!!!");
							braralio.fillContactList(SW.appContext, braralio.myACTIVITY, false, false);
														
							
							SW.Debug(28, "despres fillContactList!!!!!!!!!!!!!!!!!!!!!!!");
							
							SW.loadedContactLIST = true;
						}

						
						SW.Debug(15,"SIZE LLISTA CONTACTES:!!!+" + SW.appContext.listContactes.size());

						//we firstly get all IM readed messages and the get all events and filter by name
						for (int w = 0; w < SW.appContext.listContactes.size(); w++) {
							
				
								if (SW.appContext.listContactes.get(w).USER_IM) {

									if (SW.appContext.listContactes.get(w).PIN
											.equals(listEvents[i].PIN)) {

										REPLY_NEW = true;
										REMINTENT = (SW.appContext.listContactes
												.get(w).NOM_contacte);
										
										//new photo in Boolean 
										try {
											
											REMINTENT_FOTO = SW.appContext.listContactes.get(w).imatgeContacte;
											
											// A stored photo that compares equal to the string
											// "null", or is null, falls back to the unknown icon.
											if(REMINTENT_FOTO != null){
												if(REMINTENT_FOTO.equals("null")){
													REMINTENT_FOTO = SW.bitmap_iconunknown;
												}
											}else if(REMINTENT_FOTO == null){
												REMINTENT_FOTO = SW.bitmap_iconunknown;
											}
										
											
											
										}	catch (Exception e) {
											REMINTENT_FOTO = SW.bitmap_iconunknown;
										}
										
										
										
										break;

									} 
							

								}
				
						}
						
						
						SW.EFECTIVE_SHOW_EVENTS++;
	
						itemNEW itemEVENT = new itemNEW(
								newItem,
								REPLY_NEW,
								listEvents[i].TAMANY_FITXER,
								listEvents[i].FOR_DOWNLOAD,
								listEvents[i].PIN,
								0,
								listEvents[i].IS_FROM_GROUP,
								"nomContactGrup",
								null,
								0, 0,
								listEvents[i].TIPUS_ADJUNT,
								true,							
								REMINTENT,
								listEvents[i].getID(),
								listEvents[i].getThread(),
								"dataRecepcio",
								listEvents[i].getTextSMS().trim(), //textSMS
								REMINTENT_FOTO, true, i, OUR_NEW, true, 0, 
								listEvents[i].textDataRecepcio, false, listEvents[i].getID_UNIC(),
								listEvents[i].resource1, listEvents[i].getProgress(), listEvents[i].resource2
								);
						

						
						//if is simple refresh last buffer dont need show in order
						if(addONLYLastEvent || modeREFRESH == 2){
							SW.appContext.listNEW.add(0, itemEVENT);
						}else{
							SW.appContext.listNEW.add(itemEVENT);
						}
						
						SW.Debug(18,"despres:  SW.appContext.listNEW.add( itemEVENT);");

						

	
									
						
					
					}

				
			
			}catch (Exception e) {
				// A failure on one event skips only that event; the loop carries on with the rest.
				SW.Debug(28, "ha petado algun event:"+e);
			}
			
		}// FOR J
		
		
		
		SW.Debug(21, "#### NUM ITEMS:"+SW.appContext.listNEW.size());
		
		
		
		return true;
		
	}
	
	
	
	/**
	 * Drops only the two button references; the dialogs and the other static fields are kept.
	 */
	public boolean destroyAll(){
		
		
		buttonOpcions = null;
		buttonMissatges = null;
		
		return true;
	}
	
	
	
	
}//EOC
