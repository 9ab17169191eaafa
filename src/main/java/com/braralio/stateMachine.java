/*
 * A View that holds the app's screen-switching state, with one field per screen object.
 * changeModuleDEPRECATEDNOSUITLITZA records the previous and new module in SW, sets the requested
 * orientation and builds the chosen screen. startUpHandler shows the EULA and runs the deferred
 * initialisation when it gets a message. loadingDialog shows a progress dialog with
 * braralio.thread1 and thread3 stopped. mainActivity and lastModuleREAL are static, so they are
 * shared by every instance.
 */
package com.braralio;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;

public class stateMachine extends View {
	

	
	// VARIABLES ESTATICQUES -->
    public static braralio mainActivity=null;
    // VARIABLES ESTATICQUES -->
	

	Context context;   
	
	// Per limitar el refresc de pantalla a un numero determinat de Fps
	protected boolean adjustToFps = false;  // Si es true, limita el refresc a fps (definit per l.usuari).
    /**
     * Used by adjustToFPS: delta holds the milliseconds per frame derived from fps.
     */
    int fps;    // Num Fotogrames per segon definit per l.usuari que es vol.
    int delta;  // factor per comprovar el refresc.
    long actualTimer;
    String totalFps;
    int contFps;	
	
    
    /**
     * Tracks the module actually loaded; it becomes SW.lastModule on the next switch.
     */
    public static SW.moduleNames lastModuleREAL=SW.moduleNames.MODULE_NONE;    // variable pel estat real.
	
	
    showManagerView sManagerView;
    showCanalNEWS sCanalNEWS;
    showBustia sB;
    showRequestPetition showRequest;
    showProfile sProfile;
	showManagerDonacioList sManagerDonacioList;
	showManagerCobramentList sManagerCobramentList;
	showMoreInfo sMoreInfo;
	showCreateGroup sCreateGroup;
	showCONTACTprofile sCONTACTprofile;
	showGROUPprofile sGROUPprofile;
		
    ProgressDialog pbarDialog;
    public static AlertDialog appVersionDialog; // Dialeg d.actualisacio versio d.APP.
    
   /**
    * Focus is requested at once; it only takes effect if the view is focusable.
    */
   public stateMachine(Context context)  {
            super(context);           
            this.context = context;            
            this.requestFocus();
   }		
	

   /**
    * Example: fps 25 gives delta 1000/25 = 40 ms; an fps of 0 or less gives 0 instead of dividing
    * by zero.
    */
   public void adjustToFPS(boolean to, int fps) {   // Defineixo la vontat de ajustar a l.usuari els fps volguts
       adjustToFps = to;
       this.fps = fps;
       if (this.fps > 0)
           delta = 1000 / this.fps; 
       else
           delta = 0;
    }
	
   
   
	/**
	 * The handler is bound to the constructing thread's looper. Any message, whatever its content,
	 * shows the EULA first and then calls initOnCreate.
	 */
	Handler startUpHandler = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			
			// Ejecuto el EULA:
			CEula.show(SW.appContext);    		

			SW.appContext.initOnCreate();
																
		}	
	};
   
    

   /////////////////////////////////////////////
   /////////////////////////////////////////////
	
   public boolean update(){
       // Always reports true.
       return true;
   }

    public void loadingDialog() {

       // Each stop and resume has its own try, so a missing thread does not block the others.
       // pbarDialog must be set before this is called.
       try {
           braralio.thread1.stop();
       } catch (Exception e) {           
       }
       
       try {
       	braralio.thread3.stop();
       } catch (Exception e) {           
       }

       pbarDialog.show();

       try {
           braralio.thread1.resume();
       } catch (Exception e) {           
       } 
       try {
           braralio.thread3.resume();
       } catch (Exception e) {           
       }   

    }

    
    public void unloadCurrentModule(){
        // Descarga el modulo actual. Libera los resources.
        synchronized (this) {
            // Only MODULE_NONE has a case, and it does nothing; the lock on this view orders it
            // with module switches.
            switch (SW.currentModule) {

                case MODULE_NONE :
                    break;
            
            }
        }
        System.gc();
    }
    
    
    //////////////////////////////
    //////////////////////////////
    public boolean changeModuleDEPRECATEDNOSUITLITZA(SW.moduleNames newID) {
    	
    	
    	
    	boolean okLoaded=false;

		// Guardo el ultim modul executat:
		SW.lastModule=lastModuleREAL;
		SW.Debug(13,"SW LAST MODULEEEE:" + SW.lastModule);
	
        SW.currentModule=newID; // Guardamos la ID del MODULO.
        SW.Debug(13,"SW.currentModule:" + SW.currentModule);

        lastModuleREAL=SW.currentModule;
        
        // Uses the same lock on this view as unloadCurrentModule.
        synchronized (this) {         	
            	
            // Y lo cargamos ...
            switch (newID) {
            	
            	// Unlike MODULE_LOADING, this case leaves SW.newActivity unchanged.
            	case MODULE_NONE:
                    // No modulo a la cola. No redibujar, Es decir, mantener la pantalla actual
            		break;	
            		
            	
            	case MODULE_LOADING:
            		// No modulo a la cola. No redibujar, Es decir, mantener la pantalla actual
                    SW.newActivity=false;
                    break;	
                            
                // MODULE_EULA falls through, so it builds the same screen with sensor orientation.
                case MODULE_EULA:          
            	case MODULE_SHOW_BUSTIA:
						
            		SW.appContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);   			

                    sB=new showBustia(false);
                    SW.showBustiaLoadedOneTimeMinimum=true; // control per pontencialment que l.execucio presenti errors.
                    SW.newActivity=false;
               	    break;
              
            	case MODULE_SHOW_REQUEST:
		
            		SW.appContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                                        		     		
                    showRequest=new showRequestPetition();
                    SW.newActivity=false;
                    break;

                    
                    
                case MODULE_MANAGER_VIEW:        	  	            	
		
            		SW.appContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);      		     		
		
                    sManagerView=new showManagerView();
                    SW.newActivity=false;
                    break;    
                   
                    
                case MODULE_MANAGER_DONACIO_LIST:        	  	            	
            		
            		SW.appContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);      		     		
		
                    sManagerDonacioList=new showManagerDonacioList();
                    SW.newActivity=false;
                    break;   
                    
                    
                    
                 // Only forces portrait; no screen object is built and SW.newActivity is not
                 // cleared.
                 case MODULE_MANAGER_COBRAMENT_LIST_TRANSFER:        	  	            	
            		
            		SW.appContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);      		     		
                    break;       
                    
                    
                case MODULE_MORE_INFO_DONATION:        	  	            	
            		
            		SW.appContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);      		     		
		
                   sMoreInfo=new showMoreInfo();
                    SW.newActivity=false;
                    break;      
                    
                    
                case MODULE_CREATE_NEWGROUP:        	  	            	
            		
            		SW.appContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);      		     		
		
            		sCreateGroup=new showCreateGroup();
                    SW.newActivity=false;
                    break;      
                    
                    
                case MODULE_CANAL_NEWS:
            		
            		SW.appContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);   			

                     sCanalNEWS=new showCanalNEWS();
                     SW.newActivity=false;
                     break;
                     
                case MODULE_EDIT_PROFILE:
        	  	            	
            		SW.appContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);      		     		
		
                    sProfile=new showProfile();
                    SW.newActivity=false;
                    break;
                    
                    
                    
                case MODULE_PROFILE_CONTACT:
        	  	            	
            		SW.appContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);      		     		
		
            		sCONTACTprofile=new showCONTACTprofile();
                    SW.newActivity=false;
                    break;


                    
                case MODULE_PROFILE_GROUP:
        	  	            	
            		SW.appContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);      		     		
		
            		sGROUPprofile=new showGROUPprofile();
                    SW.newActivity=false;
                    break;             
                    
                    
                case MODULE_WRITE_MESSAGE:
                  	            	
            		SW.appContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);      		     		
                    
            		SW.appContext.wM=new writeMessage();  
           		 	SW.writeMessageLoadedOneTimeMinimum=true; // control per pontencialment que l.execucio presenti errors.		 		
		                   
                    SW.newActivity=false;
               	    break;
               	    
               	
               	    
                // The main menu only sets orientation.
                case MODULE_MENU_PRINCIPAL:                   	
                	
            		SW.appContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);      		     		
                    
                    SW.newActivity=false;
                    break;
                    
                    

                    
                // Options keep the current orientation and delegate setup to braralio.mOptions.
                case MODULE_MENU_OPCIONS:                   	
                	    
            		braralio.mOptions.initModuleOptions();
                    SW.newActivity=false;
                    break;
                    
                    
                    
                // The forced-finish flag is set before finishing, and mainActivity must be
                // non-null here.
                case MODULE_FINISH:
                    
                	SW.forcedFinishApp=true;
                    mainActivity.finish();
                    break;
            }
        }
        System.gc();
      
        return okLoaded;
    }

    
    
    
    public void showMemoryInfo(){  
    }
}
