/*
 * Runs one short background pass of the app's messaging work, then stops itself. onCreate skips
 * the pass and stops when the main app is running or the last pass ended under 7.5 s ago.
 * Otherwise it opens the six data sources and posts runService 200 ms later. runService loads the
 * message structures once per process through loadEstructures and iniciarServicioPOST. When a
 * network looks reachable, it then advances a token counter that gates checkAgendaNEW and runs
 * ejecutarTarea. State is shared through static flags here, on SW and on braralio, and
 * SW.mainAppExecuting is rechecked before most steps.
 */
package com.braralio;

import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v7.app.ActionBarActivity;

public class braralioService extends Service {

	/**
	 * Passed as the activity argument to readChatIM, ordenaVistaXAT and the task calls; nothing in
	 * this class assigns it.
	 */
	public static ActionBarActivity		ACTIVIDAD;
	/**
	 * Set in onCreate only when the pass proceeds; iniciarServicioPRE and runService stop the
	 * service through it.
	 */
	public static Service				CONTEXT_SERVICE;
	public static int 					currentIMTHREAD									= 0;
	public static int 					NUM_BUFFER_MESSAGES_GCM							= 0; 
	public boolean 						JO_HE_ACTIVAT_SEMAFOR							=false;
	/**
	 * Raised by runService just before loadEstructures and cleared by iniciarServicioPOST on
	 * entry, so each raise triggers at most one load.
	 */
	public static boolean 				INICIAR_SERVEI_PENDENT							= false; // Mutual Exclusion by Services
	/**
	 * Held true by loadEstructures while iniciarServicioPOST runs, and cleared after it finishes
	 * or throws.
	 */
	public static boolean 				LOADING_POST									= false; 
	public static boolean 				LOADING_POST_FINISHED_OK						= false;
	static public  boolean 				CONSULTA_AGENDA_DONE							= false;
	public static boolean 				SEMAFOR_TAREA									= false;
	public static boolean 				CHECK_PROMO_DONE								= false;
	static public boolean				ON_CREATE_JA_EXECUTAT							= false;
	/**
	 * True when onCreate declined to run; onDestroy then skips the database close and
	 * finalizarServicio.
	 */
	static public boolean				EXECUTING_WITH_MAIN_APP							= false;
	/**
	 * Raised only after all six data sources opened, so onDestroy closes only what this pass
	 * opened.
	 */
	static public boolean				MUST_CLOSE_BD									= false;
	static public boolean				EVITAR_ALARMS_SEGUIDAS							= false;

	
	
	@Override
	public IBinder onBind(Intent arg0) {
		// The service is only started, never bound, so binding returns no binder.
		return null;
	}


	@Override
	public void onCreate() {
		// Static fields survive between service instances in one process, so each creation resets
		// them before deciding.
		SW.CANDIDATE_BUUBLE_SCREEN=false;
		JO_HE_ACTIVAT_SEMAFOR=false;
		EXECUTING_WITH_MAIN_APP								= false;	
		MUST_CLOSE_BD									= false;
		EVITAR_ALARMS_SEGUIDAS							= false;
		
		// Ignore alarms that fire less than 7.5 s after the previous service run
		long ultimaPetServ=SystemClock.elapsedRealtime()-SW.lastTIMEexecSERVICE;

		// Example: last pass ended at elapsedRealtime 100000 and now is 105000; the difference of
		// 5000 is below 7500, so this pass is skipped.
		if(ultimaPetServ<7500){
			EVITAR_ALARMS_SEGUIDAS=true;		
		}		

		// Skipped passes still call stopSelf, and the flag on the else branch keeps onDestroy from
		// touching the databases.
		if (SW.mainAppExecuting==false && (!EVITAR_ALARMS_SEGUIDAS) ){
			CONTEXT_SERVICE=this;
			SW.MUST_RESET_RESTART=false;
			SW.N2MANAGER_SERVICE_RUNNING=true;
			SW.NO_REFRESHED_EVENTS_SERVICE=false;
			iniciarServicioPRE(); 
			ON_CREATE_JA_EXECUTAT=true;
		}else{
			EXECUTING_WITH_MAIN_APP=true;
			stopSelf();
		}
	}








	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only a pass that did work refreshes the timestamp, so skipped passes do not extend the
		// 7.5 s window.
		if (EVITAR_ALARMS_SEGUIDAS==false && SW.mainAppExecuting==false){
			SW.lastTIMEexecSERVICE=SystemClock.elapsedRealtime();
		}
		SW.N2MANAGER_SERVICE_RUNNING=false;
		////////////////////////////////////////////////////////////////
		//// Tanco Base de dades si no executa el mainApp /////////////
		///////////////////////////////////////////////////////////////
		try{			
			// Any close that throws abandons the remaining closes without a report.
			if (EXECUTING_WITH_MAIN_APP==false && SW.mainAppExecuting==false && MUST_CLOSE_BD==true){				
				braralio.bdTHREADS.close();
				braralio.bdMISSATGESIM.close();
				braralio.bdCONTACTES.close();
				braralio.bdCONTACTES_PENDENTS.close();
				braralio.bdGROUPS.close();
				braralio.bdOPENGROUPS.close();				
			}
		}catch (Exception e) {

		}	


		//////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////		
		try{				
			SW.ZUMBALEH_SERVEI_PROCESS_MUSTKILLED=false;
			if (EXECUTING_WITH_MAIN_APP==false) {
				finalizarServicio();
			}
		}catch (Exception e) {
			
		}	
		///////////////////////////////////////
	}




	/////////////////////////////////////////////
	//////// INICI VARIABLES SERVICI ///////////
	////////////////////////////////////////////	
	public void iniciarServicioPOST(){
		// Loads settings, PIN, profile and every stored thread into braralio's static arrays,
		// resubmits recent pending messages, then builds the chat index and ordering. Before each
		// stage it rechecks SW.mainAppExecuting; if the app has started, that stage is skipped and
		// SW.MUST_RESET_RESTART is raised instead.
		try{
			if (INICIAR_SERVEI_PENDENT==true){ // Mutual Exclusion by Services
				INICIAR_SERVEI_PENDENT=false; // Mutual Exclusion by Services  	
				if (SW.mainAppExecuting==false){	
					braralio.comprovarSDKversion();
					CFileTool.loadDadesSW(this, true);
					try {
						CFileTool.loadPreferences(this,true);
					} catch (Exception e) {
					}
					if (SW.mainAppExecuting==false){
						SW.PIN_VALIDATED= CFileTool.loadPINkey(this);
						SW.MAC_LOADED=CFileTool.loadMAC(this);
						SW.DADES_PROFILE_LOADED=CFileTool.loadProfile(this);
						try {	
							if (SW.PIN_VALIDATED){
								// When a PIN is validated, a missing or placeholder profile name
								// falls back to the PIN.
								if (SW.PROFILE_NAME==null){
									SW.PROFILE_NAME=SW.myPIN;	
								}else if (SW.PROFILE_NAME.equals(SW.PROFILE_NOT_SPECIFIED)){
									SW.PROFILE_NAME=SW.myPIN;		
								}
							}
						}catch (Exception e) {

						}			
						SW.N2CONNECT_TELEPHONE =SW.N2CONNECT_TELEPHONE_FOLDER; 
						SW.N2CONNECT_USER_SECRET_KEY =SW.N2CONNECT_USER_SECRET_KEY_FOLDER; 
						SW.NUM_MISSATGES_MAX_LOADING=75; // PER LA PESTANYA DELS MISSATGES
						SW.NUM_MISSATGES_MAX_LOADING_CHAT=100; // PER LA PESTANYA DELS CHATS (Ultims 100 missatges)
						SW.MAX_CARACTERS_PREVIEW_SMS=27; // MAXIM DE CARACTERS DE PREVIEW
					}else{
						SW.MUST_RESET_RESTART=true;
					}		
					if (SW.mainAppExecuting==false){
						IMthread[] missatgesFolderTEMP = braralio.bdTHREADS.getIMThread();
						// The arrays have fixed sizes; more stored threads than
						// SW.MAX_NUM_IM_THREADS would throw into the outer catch and skip the rest
						// of the load.
						braralio.missatgesIM=new IMthread[SW.MAX_NUM_IM_THREADS]; // TOTAL DE SUBTITULS D.USUARI NOMES
						braralio.missatgesCHAT=new SMSformat[SW.MAX_NUM_SMS_BOX]; // TOTAL DE MISSATGES LLEGITS D.UN THREAD.
						braralio.currentIMTHREAD=missatgesFolderTEMP.length;	
						for (int XX=0;XX< missatgesFolderTEMP.length;XX++){
							braralio.missatgesIM[XX]=missatgesFolderTEMP[XX];
						}
					}else{
						SW.MUST_RESET_RESTART=true;
					}
					SW.CURRENT_IMs_PENDINGS=0;	
					// Cutoff of 24 h (SW.MILISECONDS_1DAY) before now. Only pending
					// messages newer than this are resubmitted.
					long MARGINtimeVALIDATE=System.currentTimeMillis()-SW.MILISECONDS_1DAY;
					if (SW.mainAppExecuting==false){
						// Comprovo que el BUFFER d.ACK's pendents es buidi!!!!!! -->
						try{
							braralio.bdMISSATGESIM.checkAndCleanBD();	
						}catch (Exception e) {

						}			
					}


					for (int XX=0;XX<braralio.currentIMTHREAD;XX++){
						if (SW.mainAppExecuting==false){
							// Each slot is replaced by the thread returned from
							// fillIMformatbyThread, filled with its messages.
							braralio.missatgesIM[XX] = braralio.bdMISSATGESIM.fillIMformatbyThread(braralio.missatgesIM[XX]);						

							if (SW.mainAppExecuting==false){


								/////////////////////////////////////////////////////////////////////////////////////
								////////////////////// QUAN MATEIX CARREGO EL BD CHEKEJO PENDENTS ///////////////////
								/////////////////////////////////////////////////////////////////////////////////////										

								for (int i=0;i<braralio.missatgesIM[XX].num_IM_total;i++) {  	
									try{
										// A message is resubmitted only if its PIN has exactly
										// SW.PIN_LENGTH characters, its ESTAT is 4 and it is newer
										// than the cutoff. Each message has its own try, so one
										// bad entry does not stop the scan.
										if (braralio.missatgesIM[XX].llistat_IM[i].PIN.length()==SW.PIN_LENGTH  && 
												4== braralio.missatgesIM[XX].llistat_IM[i].ESTAT && 
												braralio.missatgesIM[XX].llistat_IM[i].dateTimestamp>MARGINtimeVALIDATE ){	
											int numConexionsActivas=0;	
											braralio.managerIMsPENDINGS(numConexionsActivas,braralio.missatgesIM[XX].llistat_IM[i].ID_UNIC, braralio.missatgesIM[XX].llistat_IM[i].threadID, braralio.missatgesIM[XX].llistat_IM[i].IS_FROM_GROUP);
										}  
									}catch (Exception e) {

									}					  								  				
								}
							}else{
								SW.MUST_RESET_RESTART=true;
							}
						}else{
							SW.MUST_RESET_RESTART=true;
						}
					}

					/////////////////////////////////////////////////////////////////////////////////////
					/////////////////////////////////////////////////////////////////////////////////////

					if (SW.mainAppExecuting==false){
						if (SW.BLOCK_IM_MODE==false){
							SW.IM_INDEX_LOADED_OK=braralio.readChatIM(this, ACTIVIDAD, false, true);	    	      
						}
					}else{
						SW.MUST_RESET_RESTART=true;
					}

					// Reports and chat ordering run only with the IM module active and not
					// blocked.
					if (SW.MODULE_IM_ACTIVATED==true && SW.BLOCK_IM_MODE==false ){ 

						if (SW.mainAppExecuting==false){
							braralio.generaInformesIM(true); //Generem inormes i contactes si no s.ha fet abans
						}else{
							SW.MUST_RESET_RESTART=true;
						}



						//////////////////////////////////////////////////
						if (SW.mainAppExecuting==false){
							try{
								braralio.ordenaVistaXAT(this,ACTIVIDAD,false,true); // ordenem les CONVERSACIONES segons la data del ultim chat!
							}catch (Exception e) {

							}		
						}else{
							SW.MUST_RESET_RESTART=true;
						}
						///////////////////////////////////////////////// 

					}	         


					if (SW.mainAppExecuting==true){
						SW.MUST_RESET_RESTART=true;
					}
					SW.NUM_CHATS_UNREAD=braralio.getUnreadChats();
					if (SW.mainAppExecuting==true){
					}			
					// Set even when stages were skipped, but not when an exception reaches the
					// outer catch. runService then skips reloading, and iniciarServicioPRE may
					// stop early when offline.
					SW.LOADED_ALL_STRUCTURES_FROM_SERVICE=true;



					SW.N2MANAGER_SERVICE_RUNNING=true;
				}
			}
		}catch (Exception e) {

		}	

	}






	// SERVICIO SIMPLE -------> 

	public void iniciarServicioPRE(){

		try{
			// Offline, the pass stops only if structures are already loaded; a first pass still
			// loads them without a network.
			if (hasConnectionAvailable()==false && SW.LOADED_ALL_STRUCTURES_FROM_SERVICE==true){
				CONTEXT_SERVICE.stopSelf();
				ON_CREATE_JA_EXECUTAT=true;
				return;
			}
		}catch (Exception e) {
			CONTEXT_SERVICE.stopSelf();
			ON_CREATE_JA_EXECUTAT=true;
			return;
		}

		try{
			if (SW.mainAppExecuting==false){
				// The data sources open in this order; if one throws, MUST_CLOSE_BD stays false
				// and onDestroy closes none of them.
				braralio.bdTHREADS=new threadsIMDataSource(this);
				braralio.bdTHREADS.open();	
				braralio.bdMISSATGESIM=new formatIMDataSource(this);
				braralio.bdMISSATGESIM.open();
				braralio.bdCONTACTES = new ContactsDataSource(this,threadsIM_SQLiteHelper.TABLE_CONTACTS_ACCEPT);
				braralio.bdCONTACTES.open();
				braralio.bdCONTACTES_PENDENTS = new ContactsDataSource(this,threadsIM_SQLiteHelper.TABLE_CONTACTS_PENDENT);
				braralio.bdCONTACTES_PENDENTS.open();			
				braralio.bdGROUPS = new GroupsDataSource(this,threadsIM_SQLiteHelper.TABLE_GROUPS);
				braralio.bdGROUPS.open();
				braralio.bdOPENGROUPS= new OPENGroupsDataSource(this,threadsIM_SQLiteHelper.TABLE_OPEN_GROUPS);
				braralio.bdOPENGROUPS.open();	
				MUST_CLOSE_BD=true;
			}else{
				SW.MUST_RESET_RESTART=true;
			}
		}catch (Exception e) {

		}

		try{
			// The handler uses the creating thread's looper, so runService runs 200 ms after
			// onCreate returns.
			Handler handler = new Handler();
			handler.postDelayed(runService, 200);
		}catch (Exception e) {
			try{
				// If posting fails, only the task flag is cleared and the service is not stopped
				// here.
				SEMAFOR_TAREA=false;
			}catch (Exception e2) {
				CONTEXT_SERVICE.stopSelf();
				ON_CREATE_JA_EXECUTAT=true;
			}
		}
	}





	/////////////////////////////////////////////
	/////////////////////////////////////////////
	//////// FINALITZO VARIABLES ///////////
	////////////////////////////////////////////		  	
	public void finalizarServicio(){
	}

	//////////////////////////////////
	//////////////////////////////////		  	
	/** Determines whether there is a connection available. Subclasses may override this method.*/
	public boolean hasConnectionAvailable() {    	
		// Checks Wi-Fi, then mobile, then the active network, and returns true on the first one
		// reported connected-or-connecting or merely available. It returns false only if all three
		// yield nothing, or if getSystemService throws.
		boolean HAYINET=true;

		ConnectivityManager connManager=null;
		try {
			connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		} catch (Exception e2) {
			return false;
		}

		try {
			NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);		
			if (mWifi != null) {				
				if (mWifi.isConnectedOrConnecting()) {
					return HAYINET;
				} else if (mWifi.isAvailable()) {
					return HAYINET;
				}
			}
		} catch (Exception e) {

		}		
		try {
			NetworkInfo mMobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);		
			if (mMobile != null) {				
				if (mMobile.isConnectedOrConnecting()) {
					return HAYINET;
				} else if (mMobile.isAvailable()) {
					return HAYINET;
				}
			}
		} catch (Exception e) {


		}		
		try {
			NetworkInfo mActiveNetwork = connManager.getActiveNetworkInfo();
			if (mActiveNetwork != null) {
				if (mActiveNetwork.isConnectedOrConnecting()) {
					return HAYINET;
				} else if (mActiveNetwork.isAvailable()) {
					return HAYINET;
				}
			}
		} catch (Exception e) {

		}		

		HAYINET=false;
		return HAYINET; }  



	//////////////////////////////////
	//////////////////////////////////		  
	private boolean isNetworkAvailable() {  

		// Considers only the active network. A failure to get it returns true, while an exception
		// during the check returns false.
		boolean HAYINET=true;  
		ConnectivityManager connectivityManager;
		NetworkInfo activeNetworkInfo;
		try {
			connectivityManager =  (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		} catch (Exception e) {
			return HAYINET;
		}

		try {
			if((null != activeNetworkInfo)&&(activeNetworkInfo.isConnectedOrConnecting()))	{
				return HAYINET; 
			}
		} catch (Exception e) {
			HAYINET=false;
			return HAYINET;
		}

		HAYINET=false;
		return HAYINET; 		
	}			    


	//////////////////////////////////
	//////////////////////////////////		  	
	private Runnable runService = new Runnable() {
		// Restart from a forced agenda check is signalled locally and handled after the counter
		// logic.
		public void run() {     
			boolean MUST_FORCE_RESTART=false;
			try{		
				// First pass in the process: clears task and agenda flags and tab counters, marks
				// a load pending and loads.
				if (SW.LOADED_ALL_STRUCTURES_FROM_SERVICE==false){
					SW.RESIDENT_CHECKED_AGENDA_CORRECTLY=false;
					CHECK_PROMO_DONE=false;
					SEMAFOR_TAREA=false;   	      	
					CONSULTA_AGENDA_DONE=false;
					SW.MUST_RESET_RESTART=false;
					SW.LOADED_ALL_STRUCTURES_FROM_SERVICE=false;
					SW.NO_REFRESHED_EVENTS_SERVICE=false;					
					INICIAR_SERVEI_PENDENT=true;
					LOADING_POST=false;
					LOADING_POST_FINISHED_OK=false;
					SW.TAB_NEWS_CONTADOR=0;
					SW.TAB_GROUPS_CONTADOR=0;
					SW.TAB_CHATS_CONTADOR=0;
					SW.TAB_CONTACTS_CONTADOR=0;
					SW.NUM_CHATS_UNREAD=0;
					loadEstructures();					
				}
				if (hasConnectionAvailable()==true){						

					///////////////////////////////////////////////    	
					// Ejecuto parcialmente checkAgenda() -->
					if (SW.RESIDENT_CHECKED_AGENDA_CORRECTLY==false && SW.CURRENT_TOKENS_FOR_CHECK_AGENDA==5 ){
						SW.CURRENT_TOKENS_FOR_CHECK_AGENDA=0;
						int resposta=checkAgendaNEW(false);
						// A result of 2 skips the tasks and clears the loaded flag, so the next
						// pass reloads the structures.
						if (resposta==2){
							MUST_FORCE_RESTART=true;
						}	     					
					}else if (SW.RESIDENT_CHECKED_AGENDA_CORRECTLY==true && SW.CURRENT_TOKENS_FOR_CHECK_AGENDA==250){
						int resposta=checkAgendaNEW(true);
						if (resposta==2){
							MUST_FORCE_RESTART=true;
						}			 
						SW.CURRENT_TOKENS_FOR_CHECK_AGENDA=0;
					}else{
						SW.CURRENT_TOKENS_FOR_CHECK_AGENDA++;
					}	
					// Ejecuto parcialmente checkAgenda() <--
					///////////////////////////////////////////////

					if (!MUST_FORCE_RESTART){
						ejecutarTarea();	         
					}
					else{
						SW.LOADED_ALL_STRUCTURES_FROM_SERVICE=false;
						braralio.reset_LOAD_ALL_STRUCTURES();
					}				
				}
			}catch (Exception e) {

			}
			// Every pass ends by stopping the service, whether or not work was done.
			CONTEXT_SERVICE.stopSelf();
			ON_CREATE_JA_EXECUTAT=true;
		}
	};


	//////////////////////////////
	//////////////////////////////

	private void loadEstructures(){
		// Loads only with the app idle, a load pending and none in progress. The finished flag is
		// set after iniciarServicioPOST returns, even if that method caught an internal exception.
		if (SW.mainAppExecuting==false){
			try{				
				if ( INICIAR_SERVEI_PENDENT==true && LOADING_POST==false){
					LOADING_POST=true; // Mutual Exclusion by Services  
					LOADING_POST_FINISHED_OK=false;				
					iniciarServicioPOST();
					LOADING_POST_FINISHED_OK=true;		  		
					INICIAR_SERVEI_PENDENT=false; // Mutual Exclusion by Services  		 			
					LOADING_POST=false; // Mutual Exclusion by Services          	        
				}
			}catch (Exception e) {
				LOADING_POST=false; // Mutual Exclusion by Services  
			}
		}

		if (hasConnectionAvailable()==false){
		}
	}


	private int  checkAgendaNEW(boolean force_repeat){
		// Returns 2 as given by the contacts update, 1 for any other status, and 0 when skipped or
		// on exception. The checked flag is raised before the call, so a failed call is retried
		// only by the forced 250-token check.
		int order_Status=0;
		if ((SW.RESIDENT_CHECKED_AGENDA_CORRECTLY==false || force_repeat) && SW.mainAppExecuting==false ){
			SW.RESIDENT_CHECKED_AGENDA_CORRECTLY=true;
			try {
				SW.OLD_CONTACTSPHONE_READED=SW.NUM_CONTACTSPHONE_READED;
				if (SW.mainAppExecuting==false){
					order_Status=braralio.actualitzarAGENDACONTACTES_IM(CONTEXT_SERVICE,true,false);					
					if (order_Status==2){						
						return order_Status;
					}else{
						return 1;
					}
				}
			}catch(Exception e){
			}		  
		}		
		return order_Status;
	}



	private void ejecutarTarea(){
		// Buffered GCM messages are dispatched before the server event query; an exception in the
		// first skips the second.
		if (SW.mainAppExecuting==false){
			try{				
				braralio.EXECUTE_GCMmessagesbuffered(CONTEXT_SERVICE,ACTIVIDAD,true);
				tasksIM.consultarEVENTSserver(CONTEXT_SERVICE,ACTIVIDAD,true);
			}catch (Exception e) {
			}	
		} 		
	}

}
