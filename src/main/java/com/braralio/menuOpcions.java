/*
 * Builds and runs a settings screen for message notifications: language, notification volume,
 * tone, vibration mode and pattern, private mode, three per-event notification toggles and a test
 * notification. onCreate picks a layout and then calls initModuleOptions, which runs three steps
 * in a fixed order. inicialitzacionsmenuOpcions finds the views, fills the option lists and
 * attaches the listeners. creaIdiomesDialog builds reusable dialogs from those lists, and
 * activateOptionsNotification enables or greys the rows that depend on the notification switch.
 * Changes are written to static fields of Preferences, SW or SMSReceiver, dialog choices are
 * staged in instance fields until their OK button, and onPause saves Preferences through
 * CFileTool.
 */
package com.braralio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.InputType;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * Extends the plain Activity. The action bar is loaded through SW.appContext in onCreate, and its
 * home item closes the screen through onOptionsItemSelected.
 */
public class menuOpcions extends Activity
{

	/**
	 * Row containers are held in static fields and reassigned on every inicialitzacionsmenuOpcions
	 * call, so the most recently created screen owns them. Each row gets a touch listener, and
	 * most also get a focus listener and a click listener, all of which highlight the row or run
	 * its action.
	 */
	private static LinearLayout lIdioma;
	private static LinearLayout linearMediaVolume;
	private static LinearLayout linearNotificacions;
	private static LinearLayout linearSeleccionaTo;
	private static LinearLayout linearVibracio;
	private static LinearLayout linearPatroDeterminat;
	private static LinearLayout linearModePrivat;
	private static LinearLayout linearProvarNotificacio;
	private static LinearLayout linearNotifNewContact;
	private static LinearLayout linearNotifNewGroup;
	private static LinearLayout linearNotifNewRequest;

	/**
	 * These toggles mirror SW.SHOW_NOTIF_NEW_CONTACT, SW.SHOW_NOTIF_NEW_GROUP and
	 * SW.SHOW_NOTIF_NEW_REQUEST. Tapping the button itself or anywhere on its surrounding row
	 * writes the same SW flag.
	 */
	private static ToggleButton toggleNewContact;
	private static ToggleButton toggleNewGroup;
	private static ToggleButton toggleNewRequest;
	
	/**
	 * These check boxes mirror Preferences.showNotificacions and Preferences.ModePrivat. Every
	 * path that changes one also copies the new value into the matching SMSReceiver field.
	 */
	private static CheckBox checkNotificacions;
	private static CheckBox checkModePrivat;
	
	
	/**
	 * Both services are fetched at the top of inicialitzacionsmenuOpcions. They must be set before
	 * the first updateVolumeControl call there, and before any vibration preview in the dialogs.
	 */
	private static AudioManager audioManagerOptions;
	private static Vibrator vibrateService;
	
	/**
	 * Shows the name of the current language. The language dialog replaces it with the chosen
	 * entry of SW.llistatIdiomes when the change succeeds.
	 */
	private static TextView textCurrentIdioma;
	
	/**
	 * Per-language popup texts stay a single space until the switch in updateTextosLayout fills
	 * them. Because they are static, they outlive this instance and keep the values written for
	 * the last language.
	 */
	private static String TITOL_POPUP = " ";
	private static String FINESTRA_EMERGENT = " ";
	private static String FINESTRA_EMERGENT_EXPLICACIO = " ";
	private static String MARK_AS_READED = " ";
	private static String MARK_AS_READED_EXPLICACIO = " ";
	
	/**
	 * Staging values for the tone, vibration mode and pattern dialogs. They are seeded from
	 * Preferences, overwritten on each list tap, and copied back to Preferences only by the
	 * matching OK button.
	 */
	private int tonePositionDialog;
	private int modeVibracioDialog;
	private int patroPositionDialog;
	/**
	 * Scratch reference used to look up and set one label at a time. It is set to null after each
	 * batch, so no view stays referenced through it.
	 */
	TextView TextViewDummy;
	
	
	/**
	 * Slider shown inside volumeDialog, using the SeekBar default range of 0–100. The accept
	 * button reads its progress as a percentage.
	 */
	private SeekBar volumeSeekBar;
	/**
	 * Display labels for the vibration dialogs. A position in these arrays is the value stored in
	 * Preferences, so their order must match the switch cases in the dialog listeners.
	 */
	String [] modesvibracio;
	String [] patronsvibracio;
	private int posicioSig;
	String [] modesPosicioSignatura;
	/**
	 * Tone names for tonsDialog. Index 0 is the default system tone, 1 is silence, and any index i
	 * of 2 or more is SW.notificationToneList[i - 2].
	 */
	String [] llistatTones;
	/**
	 * Each dialog is built once per initModuleOptions run and shown again on each row tap. The
	 * checked item of a single-choice list therefore carries over between openings.
	 */
	AlertDialog idiomesDialog;
	AlertDialog volumeDialog;
	AlertDialog vibracioDialog;
	AlertDialog patroVibracioDialog;
	AlertDialog tonsDialog;
	public ScrollView scroll;
	public static AlertDialog initDialog;
	
	/**
	 * Input fields built in inicialitzacionsmenuOpcions with a phone or plain-text input type.
	 */
	private EditText mEdittextPhone;
	private EditText mEdittextSignatura;
	
		
	@Override
		protected void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);

			// Chooses one of three settings layouts by SW.VIDEO_MODE_RES. All three must define
			// the same view ids, because every findViewById in this class assumes them.
			if (SW.VIDEO_MODE_RES == SW.XHIGH_RESOLUTION) this.setContentView(R.layout.main_settings_xhi);
			else if (SW.VIDEO_MODE_RES == SW.HIGH_RESOLUTION) this.setContentView(R.layout.main_settings_hi);
			else this.setContentView(R.layout.main_settings);
			
			//Let's continue loading our A(ction) B(ar)
			SW.appContext.loadACTIONBAR(this);
			
			// Marks the SMS bubble list as not showing while this screen is in front.
			SW.showingListSMSBubble = false;
			
						
			// The ringtone list is loaded only while SW.llistatRingtonesLoaded is false. The flag
			// stops later visits from reloading it. The tone dialog reads
			// SW.numTOTALNotificationTones and SW.notificationToneList from that load, so it must
			// happen before initModuleOptions.
			if (!SW.llistatRingtonesLoaded) {
				SW.appContext.inicialitzaLListatdeRingtones(); 
				SW.llistatRingtonesLoaded = true;
			}
			
			// Must follow setContentView, because it looks up views in the layout just chosen.
			initModuleOptions();
			// Reports a view of this screen under a fixed screen name.
			braralio.sendSCREENAnalytics("braralio_MenuOpciones"); //Screen analytics
				
		}
		
		/**
		 * Returns true and touches no state.
		 */
		private boolean initNecesaryTexts(){
			
			return true;
		}
		
		
		@Override
		protected void onPause()
		{
			super.onPause();
			// Settings are saved each time the screen is paused. Values committed by the dialogs,
			// check boxes and toggles therefore reach storage whichever way the user leaves,
			// including the home button.
			CFileTool.savePreferences(this);
		}
		
		@Override
		protected void onDestroy()
		{
			super.onDestroy();
		}
		
		
		public boolean initModuleOptions()
		{
			// Stays false if any of the three steps throws. The catch swallows the exception, so a
			// failure in one step skips the steps after it and only this return value reports it.
			boolean res=false;

			try{
				// Must run before creaIdiomesDialog, which builds its dialogs from llistatTones,
				// modesvibracio, patronsvibracio and volumeSeekBar. It must also run before
				// activateOptionsNotification, which needs the row views looked up here.
				inicialitzacionsmenuOpcions();
				// Builds the dialogs after the option arrays and the slider exist.
				creaIdiomesDialog();
				// Brings the private-mode and test rows into line with the stored notification
				// switch when the screen opens.
				activateOptionsNotification(Preferences.showNotificacions);
				res=true;
			}catch(Exception e){}

			return res;
		}
		

		/**
		 * Returns true after fetching services, filling the option lists and attaching every
		 * listener. A view id missing from the chosen layout makes findViewById return null and
		 * throws NullPointerException at the next call, which initModuleOptions catches.
		 */
		public boolean inicialitzacionsmenuOpcions()
		{
			vibrateService = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			audioManagerOptions = (AudioManager) getSystemService(AUDIO_SERVICE);
			
			// Applies the stored percentage to the notification stream straight away, so the
			// system volume matches the saved setting on each entry. It relies on
			// audioManagerOptions from the line above.
			updateVolumeControl(0,Preferences.mediaVolume);
			
			// Staging starts from the stored values. An OK pressed without any tap therefore
			// writes back what was already saved.
			tonePositionDialog = Preferences.tonePositionNotification;
			modeVibracioDialog = Preferences.modeVibracio;
			patroPositionDialog = Preferences.patroVibracio;
			
			// For example, with 3 loaded tones the array has 5 slots: 0 is the default, 1 is
			// silence, and 2 to 4 hold the three tone titles in list order.
			llistatTones = new String [SW.numTOTALNotificationTones + 2]; //2 more positions for default and silent notification tones.
			
			llistatTones[0]=SW.appContext.getResources().getString(R.string.TO_PREDETERMINAT);
			llistatTones[1]=(SW.appContext.getResources().getString(R.string.SILENCI));
			
			for (int u = 0; u < SW.numTOTALNotificationTones; u++)
				llistatTones[u + 2] = SW.notificationToneList[u].title;
			
		    // The array order fixes the stored vibration mode: 0 always, 1 never, 2 only with
		    // volume, matching the cases in vibracioDialog.
		    modesvibracio = new String [] {SW.appContext.getResources().getString(R.string.SEMPRE), SW.appContext.getResources().getString(R.string.MAI), SW.appContext.getResources().getString(R.string.SOLAMENT_QUAN_VOLUM)};
			// The array order fixes the stored pattern index 0–3. The pattern dialog maps these
			// indexes to SW.patroVIBNormal, SW.patroVIBLlarga, SW.patroVIBmultiplesCurtes and
			// SW.patroVIBmultiplesLlarga in that order.
			patronsvibracio = new String [] {SW.appContext.getResources().getString(R.string.NORMAL), SW.appContext.getResources().getString(R.string.VIBRACIO_LLARGA), SW.appContext.getResources().getString(R.string.MULTIPLES_CURTES), SW.appContext.getResources().getString(R.string.MULTIPLES_LLARGUES)};
			modesPosicioSignatura = new String [] {SW.appContext.getResources().getString(R.string.AL_COMENCAMENT), SW.appContext.getResources().getString(R.string.AL_FINAL)};
		    
			// The slider is built from the base context and becomes the content view of
			// volumeDialog. It starts at the stored percentage, so reopening the dialog shows the
			// saved value.
			volumeSeekBar = new SeekBar(getBaseContext());
			volumeSeekBar.setPadding(25, 25, 25, 25);
			
			volumeSeekBar.setProgress(Preferences.mediaVolume);
			
			mEdittextPhone = new EditText(this);
	    	mEdittextPhone.setPadding(40, 30, 40, 30);
	    	mEdittextPhone.setMaxHeight(40);
	    	mEdittextPhone.setInputType(InputType.TYPE_CLASS_PHONE);
	    	
	    	mEdittextSignatura = new EditText(this);
	    	mEdittextSignatura.setPadding(20, 30, 20, 30);
	    	mEdittextSignatura.setMaxHeight(40);
	    	mEdittextSignatura.setInputType(InputType.TYPE_CLASS_TEXT);
	    	
	    	// An empty stored signature leaves the field blank.
	    	if ( Preferences.signatura.length() > 0)
	    		mEdittextSignatura.setText(Preferences.signatura);
			
			// The call to updateTextosLayout that follows indexes llistatTones, modesvibracio and
			// patronsvibracio. Those arrays are filled above, so these lines must stay after them.
			textCurrentIdioma = (TextView) findViewById(R.id. textCurrentIdioma);
			textCurrentIdioma.setText(SW.currentIdioma);
					
			
			//Let's position the ALL the TEXTs !!
			updateTextosLayout();			
			
			
			// new contact
			toggleNewContact = (ToggleButton) findViewById(R.id.toggleButton1);
			// Each toggle starts from its SW flag and writes its new state back when clicked. The
			// row touch listeners further down flip the same button and copy the same flag, which
			// keeps both paths in step.
			toggleNewContact.setChecked(SW.SHOW_NOTIF_NEW_CONTACT);
			toggleNewContact.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v){
					SW.SHOW_NOTIF_NEW_CONTACT = toggleNewContact.isChecked();
				}
			});
			
			// new group
			toggleNewGroup = (ToggleButton) findViewById(R.id.toggleButton2);
			toggleNewGroup.setChecked(SW.SHOW_NOTIF_NEW_GROUP);
			toggleNewGroup.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v){
					SW.SHOW_NOTIF_NEW_GROUP = toggleNewGroup.isChecked();
				}
			});
			
			// new request
			toggleNewRequest = (ToggleButton) findViewById(R.id.toggleButton3); 
			toggleNewRequest.setChecked(SW.SHOW_NOTIF_NEW_REQUEST);
			toggleNewRequest.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v){
					SW.SHOW_NOTIF_NEW_REQUEST = toggleNewRequest.isChecked();
				}
			});
			
			
			// Turning notifications on or off also enables or greys the dependent rows through
			// activateOptionsNotification. The value is mirrored into
			// SMSReceiver.showNotificacions as well.
			checkNotificacions = (CheckBox) findViewById(R.id.checkNotificacions);
			checkNotificacions.setChecked(Preferences.showNotificacions);
			checkNotificacions.setOnClickListener(new View.OnClickListener() {
				   public void onClick(View v) {
					   Preferences.showNotificacions = checkNotificacions.isChecked();
					   SMSReceiver.showNotificacions = Preferences.showNotificacions;
					   activateOptionsNotification(Preferences.showNotificacions);					   
				   }
				});
			
			
			// Private mode is written both to Preferences.ModePrivat and to
			// SMSReceiver.ModePrivat.
			checkModePrivat = (CheckBox) findViewById(R.id.checkModePrivat);
			checkModePrivat.setChecked(Preferences.ModePrivat);
			checkModePrivat.setOnClickListener(new View.OnClickListener() {
				   public void onClick(View v) {
					   Preferences.ModePrivat = checkModePrivat.isChecked();
					   SMSReceiver.ModePrivat = Preferences.ModePrivat;					   
				   }
				});
			
			//*********** LinearOptionsLayout Controlers ***********
			lIdioma = (LinearLayout) findViewById(R.id.linearIdioma);							
			// Rows are made focusable so key navigation can reach them, which triggers the focus
			// highlights and click listeners attached below.
			lIdioma.setFocusable(true);
			
			linearMediaVolume = (LinearLayout) findViewById(R.id.linearMediaVolume);			
			linearMediaVolume.setFocusable(true);
			
			linearNotificacions = (LinearLayout) findViewById(R.id.linearNotificacions);	
			linearNotificacions.setFocusable(true);
			
			linearSeleccionaTo = (LinearLayout) findViewById(R.id.linearSeleccionaTo);		
			linearSeleccionaTo.setFocusable(true);
			
			linearVibracio = (LinearLayout) findViewById(R.id.linearVibracio);				
			linearVibracio.setFocusable(true);
			
			linearPatroDeterminat = (LinearLayout) findViewById(R.id.linearPatroDeterminat);	
			linearPatroDeterminat.setFocusable(true);
			
			// This row is not made focusable here. activateOptionsNotification later sets its
			// focusable, enabled and clickable state from the notification switch.
			linearModePrivat = (LinearLayout) findViewById(R.id.linearModePrivat);
			
			linearProvarNotificacio = (LinearLayout) findViewById(R.id.linearProvarNotificacio);
			linearProvarNotificacio.setFocusable(true);
			
			// new contact
			linearNotifNewContact = (LinearLayout) findViewById(R.id.linearNotif_newcontact_global);
			linearNotifNewContact.setFocusable(true);
			
			// new group
			linearNotifNewGroup = (LinearLayout) findViewById(R.id.linearNotif_newGroup_global);
			linearNotifNewGroup.setFocusable(true);
			
			// new request
			linearNotifNewRequest = (LinearLayout) findViewById(R.id.linearNotif_newSolicitudcontact_global);
			linearNotifNewRequest.setFocusable(true);
			
			
			//ScrollView holding the options
			scroll = (ScrollView) findViewById(R.id.scrollOpcions);
			
			
			//Touch mode
			lIdioma.setOnTouchListener(new View.OnTouchListener() {
		        // DOWN paints the pressed colour, CANCEL restores white, and UP restores white and
		        // then runs the row action. Returning true consumes every touch event, so the View
		        // never runs its own touch handling and the OnClickListener set below never fires
		        // on touch. That listener serves key clicks such as the D-pad centre key, so one
		        // press never runs the action twice.
		        public boolean onTouch(View view, MotionEvent event) { 
		        	if (event.getAction() == MotionEvent.ACTION_DOWN) 
		        		lIdioma.setBackgroundColor(SW.COLOR_CLICK_BUTTON);		        	
		        	else if (event.getAction() == MotionEvent.ACTION_CANCEL)
		        		lIdioma.setBackgroundColor(0xFFFFFFFF);		        	
		        	else if (event.getAction() == MotionEvent.ACTION_UP) {
		        		lIdioma.setBackgroundColor(0xFFFFFFFF);
		        		idiomesDialog.show();
		    			// SW.showingDIALOG is set whenever a dialog opens here. It is cleared by
		    			// that dialog's buttons or, for the language list, by its item click.
		    			SW.showingDIALOG=true;
		        	}	       
		            return true;		            
		        }		        
				});
			 
			 
			 linearMediaVolume.setOnTouchListener(new View.OnTouchListener() {
			        public boolean onTouch(View view, MotionEvent event) { 
			        	if (event.getAction() == MotionEvent.ACTION_DOWN) 
			        		linearMediaVolume.setBackgroundColor(SW.COLOR_CLICK_BUTTON);			        	
			        	else if (event.getAction() == MotionEvent.ACTION_CANCEL)
			        		linearMediaVolume.setBackgroundColor(0xFFFFFFFF);
			        	
			        	else if (event.getAction() == MotionEvent.ACTION_UP) { 
			        		linearMediaVolume.setBackgroundColor(0xFFFFFFFF);
			        		// Opens the volume dialog, whose slider still holds its last position.
			        		volumeDialog.show();
			    			SW.showingDIALOG=true;
			        	}	        	
			            return true;
			            
			        }
			        
					});
			 
			 
			 // new contact
			 linearNotifNewContact.setOnTouchListener(new View.OnTouchListener() {
			        public boolean onTouch(View view, MotionEvent event) { 
			        	if (event.getAction() == MotionEvent.ACTION_DOWN) 
			        		linearNotifNewContact.setBackgroundColor(SW.COLOR_CLICK_BUTTON);
			        	
			        	else if (event.getAction() == MotionEvent.ACTION_CANCEL)
			        		linearNotifNewContact.setBackgroundColor(0xFFFFFFFF);
			        	
			        	else if (event.getAction() == MotionEvent.ACTION_UP) {
			        		linearNotifNewContact.setBackgroundColor(0xFFFFFFFF);
			        		// A tap anywhere on the row flips the toggle as a press on the button
			        		// would. For example, checked true becomes false, and that new state
			        		// is copied to SW.SHOW_NOTIF_NEW_CONTACT.
			        		boolean tempB = toggleNewContact.isChecked();
			        		if (tempB) tempB = false; else tempB = true;
			        		toggleNewContact.setChecked(tempB);
			        		SW.SHOW_NOTIF_NEW_CONTACT = toggleNewContact.isChecked();
			        	}	        	
			            return true;
			        }
				});
			 
			 // new group
			 linearNotifNewGroup.setOnTouchListener(new View.OnTouchListener() {
			        public boolean onTouch(View view, MotionEvent event) { 
			        	if (event.getAction() == MotionEvent.ACTION_DOWN) 
			        		linearNotifNewGroup.setBackgroundColor(SW.COLOR_CLICK_BUTTON);
			        	
			        	else if (event.getAction() == MotionEvent.ACTION_CANCEL)
			        		linearNotifNewGroup.setBackgroundColor(0xFFFFFFFF);
			        	
			        	else if (event.getAction() == MotionEvent.ACTION_UP) {
			        		linearNotifNewGroup.setBackgroundColor(0xFFFFFFFF);
			        		// Same inversion as the new-contact row, applied to
			        		// SW.SHOW_NOTIF_NEW_GROUP.
			        		boolean tempB = toggleNewGroup.isChecked();
			        		if (tempB) tempB = false; else tempB = true;
			        		toggleNewGroup.setChecked(tempB);
			        		SW.SHOW_NOTIF_NEW_GROUP = toggleNewGroup.isChecked();
			        	}	        	
			            return true;
			            
			        }
			        
					});
			 
			 // new request
			 linearNotifNewRequest.setOnTouchListener(new View.OnTouchListener() {
			        public boolean onTouch(View view, MotionEvent event) { 
			        	if (event.getAction() == MotionEvent.ACTION_DOWN) 
			        		linearNotifNewRequest.setBackgroundColor(SW.COLOR_CLICK_BUTTON);
			        	
			        	else if (event.getAction() == MotionEvent.ACTION_CANCEL)
			        		linearNotifNewRequest.setBackgroundColor(0xFFFFFFFF);
			        	
			        	else if (event.getAction() == MotionEvent.ACTION_UP) {
			        		linearNotifNewRequest.setBackgroundColor(0xFFFFFFFF);
			        		// Same inversion, applied to SW.SHOW_NOTIF_NEW_REQUEST.
			        		boolean tempB = toggleNewRequest.isChecked();
			        		if (tempB) tempB = false; else tempB = true;
			        		toggleNewRequest.setChecked(tempB);
			        		SW.SHOW_NOTIF_NEW_REQUEST = toggleNewRequest.isChecked();
			        	}	        	
			            return true;
			            
			        }
			        
					});
			 
			 
			 linearNotificacions.setOnTouchListener(new View.OnTouchListener() {
			        public boolean onTouch(View view, MotionEvent event) { 
			        	if (event.getAction() == MotionEvent.ACTION_DOWN) 
			        		linearNotificacions.setBackgroundColor(SW.COLOR_CLICK_BUTTON);
			        	
			        	else if (event.getAction() == MotionEvent.ACTION_CANCEL)
			        		linearNotificacions.setBackgroundColor(0xFFFFFFFF);
			        	
			        	else if (event.getAction() == MotionEvent.ACTION_UP) {
			        		linearNotificacions.setBackgroundColor(0xFFFFFFFF);
			        		// Inverts the check box and repeats every side effect of the check
			        		// box's own listener: Preferences, the SMSReceiver mirror and the
			        		// enabling or greying of dependent rows.
			        		boolean tempB = checkNotificacions.isChecked();
			        		if (tempB) tempB = false; else tempB = true;
			        		checkNotificacions.setChecked(tempB);
			        		Preferences.showNotificacions = checkNotificacions.isChecked();
					        SMSReceiver.showNotificacions = Preferences.showNotificacions;
					        activateOptionsNotification(Preferences.showNotificacions);
			        	}	
			        	
			            return true;
			            
			        }
			        
					});
			 
			 
			 linearSeleccionaTo.setOnTouchListener(new View.OnTouchListener() {
			        public boolean onTouch(View view, MotionEvent event) { 
			        	if (event.getAction() == MotionEvent.ACTION_DOWN) 
			        		linearSeleccionaTo.setBackgroundColor(SW.COLOR_CLICK_BUTTON);
			        	
			        	else if (event.getAction() == MotionEvent.ACTION_CANCEL)
			        		linearSeleccionaTo.setBackgroundColor(0xFFFFFFFF);
			        	
			        	else if (event.getAction() == MotionEvent.ACTION_UP) {
			        		linearSeleccionaTo.setBackgroundColor(0xFFFFFFFF);
			        		// Opens the tone list. Its checked item is the last position tapped in
			        		// it, or the stored position on first opening.
			        		tonsDialog.show();
			    			SW.showingDIALOG=true;
			        	}	        	
			            return true;
			            
			        }
			        
					});
			 
			 	linearVibracio.setOnTouchListener(new View.OnTouchListener() {
			        public boolean onTouch(View view, MotionEvent event) { 
			        	if (event.getAction() == MotionEvent.ACTION_DOWN) 
			        		linearVibracio.setBackgroundColor(SW.COLOR_CLICK_BUTTON);
			        	
			        	else if (event.getAction() == MotionEvent.ACTION_CANCEL)
			        		linearVibracio.setBackgroundColor(0xFFFFFFFF);
			        	
			        	else if (event.getAction() == MotionEvent.ACTION_UP) {
			        		linearVibracio.setBackgroundColor(0xFFFFFFFF);
			        		// Opens the vibration mode list, built only in the vibrator branch of
			        		// creaIdiomesDialog.
			        		vibracioDialog.show();
			    			SW.showingDIALOG=true;
			        	}	        	
			            return true;
			        }
			        
					});
			 	
			 	
			 	linearPatroDeterminat.setOnTouchListener(new View.OnTouchListener() {
			        public boolean onTouch(View view, MotionEvent event) { 
			        	if (event.getAction() == MotionEvent.ACTION_DOWN) 
			        		linearPatroDeterminat.setBackgroundColor(SW.COLOR_CLICK_BUTTON);
			        	
			        	else if (event.getAction() == MotionEvent.ACTION_CANCEL)
			        		linearPatroDeterminat.setBackgroundColor(0xFFFFFFFF);
			        	
			        	else if (event.getAction() == MotionEvent.ACTION_UP) {
			        		linearPatroDeterminat.setBackgroundColor(0xFFFFFFFF);
			        		// Opens the vibration pattern list, built in the same branch as the
			        		// mode list.
			        		patroVibracioDialog.show();
			    			SW.showingDIALOG=true;
			        	}	        	
			            return true;
			        }
			        
					});
			 	
			 	
			 	linearModePrivat.setOnTouchListener(new View.OnTouchListener() {
			        public boolean onTouch(View view, MotionEvent event) { 
			        	if (event.getAction() == MotionEvent.ACTION_DOWN) 
			        		linearModePrivat.setBackgroundColor(SW.COLOR_CLICK_BUTTON);
			        	
			        	else if (event.getAction() == MotionEvent.ACTION_CANCEL)
			        		linearModePrivat.setBackgroundColor(0xFFFFFFFF);
			        	
			        	else if (event.getAction() == MotionEvent.ACTION_UP) {
			        		linearModePrivat.setBackgroundColor(0xFFFFFFFF);
			        		// Same inversion as the notifications row, but only
			        		// Preferences.ModePrivat and its SMSReceiver mirror change. No other
			        		// rows depend on private mode.
			        		boolean tempB = checkModePrivat.isChecked();
			        		if (tempB) tempB = false; else tempB = true;
			        		checkModePrivat.setChecked(tempB);
							Preferences.ModePrivat = checkModePrivat.isChecked();
							SMSReceiver.ModePrivat = Preferences.ModePrivat;
			        		
			        	}
			            return true;
			        }
			        
					});
			 	
			 	
			 	linearProvarNotificacio.setOnTouchListener(new View.OnTouchListener() {
			        public boolean onTouch(View view, MotionEvent event) { 
			        	if (event.getAction() == MotionEvent.ACTION_DOWN) 
			        		linearProvarNotificacio.setBackgroundColor(SW.COLOR_CLICK_BUTTON);
			        	
			        	else if (event.getAction() == MotionEvent.ACTION_CANCEL)
			        		linearProvarNotificacio.setBackgroundColor(0xFFFFFFFF);
			        	
			        	else if (event.getAction() == MotionEvent.ACTION_UP) {
			        		linearProvarNotificacio.setBackgroundColor(0xFFFFFFFF);
			        		// Calls braralio.mainBustia.destruirNoteta() first, then fires a
			        		// sample notification through SMSReceiver.showNotif with the current
			        		// private mode, vibration mode and pattern. The touch path passes a
			        		// fixed sender string and the TEST_NOTIFICACIO text. The key path
			        		// further down passes Preferences.ourPhoneNumber and the
			        		// prova_notificacio text instead.
			        		braralio.mainBustia.destruirNoteta();
							SMSReceiver.showNotif(false, true, Preferences.ModePrivat, getBaseContext(), "012345678", SW.appContext.getResources().getString(R.string.TEST_NOTIFICACIO), true, Preferences.modeVibracio, Preferences.patroVibracio, false, false);
			        	}
			            return true;
			        }
			        
					});			 

			 
				 // The focus highlight gives key navigation the same feedback as a touch. The
				 // focused row takes SW.COLOR_CLICK_BUTTON and goes back to white when focus
				 // leaves.
				 View.OnFocusChangeListener onFocusListenerMediaVolume = new View.OnFocusChangeListener() {
		              public void onFocusChange(View v, boolean hasFocus) {
		                  if (hasFocus)
		                  	linearMediaVolume.setBackgroundColor(SW.COLOR_CLICK_BUTTON);
		                  else
		                      linearMediaVolume.setBackgroundColor(0xFFFFFFFF);
		              }
					 
					 };
					 
			     linearMediaVolume.setOnFocusChangeListener(onFocusListenerMediaVolume);
				 

					 View.OnFocusChangeListener onFocusListenerNotificacions = new View.OnFocusChangeListener() {
					
						 public void onFocusChange(View v, boolean hasFocus) {
							 if (hasFocus)
							 	linearNotificacions.setBackgroundColor(SW.COLOR_CLICK_BUTTON);
							  else
							     linearNotificacions.setBackgroundColor(0xFFFFFFFF);
							}
						 };
							 
					// The check box shares the row's listener, so focusing the box itself also
					// highlights the whole row.
					linearNotificacions.setOnFocusChangeListener(onFocusListenerNotificacions);
					checkNotificacions.setOnFocusChangeListener(onFocusListenerNotificacions);

					
					 View.OnFocusChangeListener onFocusListenerSeleccionaTo = new View.OnFocusChangeListener() {
						
						 public void onFocusChange(View v, boolean hasFocus) {
						  		if (hasFocus)
						   	linearSeleccionaTo.setBackgroundColor(SW.COLOR_CLICK_BUTTON);
						  else
						     linearSeleccionaTo.setBackgroundColor(0xFFFFFFFF);
						}
						 };
							 
						 linearSeleccionaTo.setOnFocusChangeListener(onFocusListenerSeleccionaTo);
						 

					 View.OnFocusChangeListener onFocusListenerVibracio = new View.OnFocusChangeListener() {
						
							 public void onFocusChange(View v, boolean hasFocus) {
							  		if (hasFocus)
							   	linearVibracio.setBackgroundColor(SW.COLOR_CLICK_BUTTON);
							  else
							     linearVibracio.setBackgroundColor(0xFFFFFFFF);
							}
							 };
								 
							 linearVibracio.setOnFocusChangeListener(onFocusListenerVibracio);

							 
							 View.OnFocusChangeListener onFocusListenerPatroDeterminat = new View.OnFocusChangeListener() {
									
								 public void onFocusChange(View v, boolean hasFocus) {
								  		if (hasFocus)
								   	linearPatroDeterminat.setBackgroundColor(SW.COLOR_CLICK_BUTTON);
								  else
								     linearPatroDeterminat.setBackgroundColor(0xFFFFFFFF);
								}
								 };
									 
								 linearPatroDeterminat.setOnFocusChangeListener(onFocusListenerPatroDeterminat);
								 
								 View.OnFocusChangeListener onFocusListenerModePrivat = new View.OnFocusChangeListener() {
										
									 public void onFocusChange(View v, boolean hasFocus) {
									  		if (hasFocus)
									   	linearModePrivat.setBackgroundColor(SW.COLOR_CLICK_BUTTON);
									  else
									     linearModePrivat.setBackgroundColor(0xFFFFFFFF);
									}
									 };
										 
								 linearModePrivat.setOnFocusChangeListener(onFocusListenerModePrivat);
								 // The private-mode check box likewise shares its row's focus
								 // listener.
								 checkModePrivat.setOnFocusChangeListener(onFocusListenerModePrivat);
								 
								 View.OnFocusChangeListener onFocusListenerProvarNotificacio = new View.OnFocusChangeListener() {
										
									 public void onFocusChange(View v, boolean hasFocus) {
									  		if (hasFocus)
									   	linearProvarNotificacio.setBackgroundColor(SW.COLOR_CLICK_BUTTON);
									  else
									     linearProvarNotificacio.setBackgroundColor(0xFFFFFFFF);
									}
									 };
										 
								 linearProvarNotificacio.setOnFocusChangeListener(onFocusListenerProvarNotificacio);

									
								 View.OnFocusChangeListener onFocusListenerIdioma = new View.OnFocusChangeListener() {
									
									 public void onFocusChange(View v, boolean hasFocus) {
									  		if (hasFocus)
									   	lIdioma.setBackgroundColor(SW.COLOR_CLICK_BUTTON);
									  else
									     lIdioma.setBackgroundColor(0xFFFFFFFF);
									}
									 };
										 
								 lIdioma.setOnFocusChangeListener(onFocusListenerIdioma);
								 
								 // Key-click path for the language row. It mirrors the touch
								 // path's UP branch but without the colour changes, which the
								 // focus listener already handles.
								 View.OnClickListener onClickListenerIdioma = new View.OnClickListener() {
										
									 public void onClick(View v) {
										 idiomesDialog.show();
										 SW.showingDIALOG=true;
									}
									 };
									 
								 lIdioma.setOnClickListener(onClickListenerIdioma);
								 
								 View.OnClickListener onClickMediaVolume = new View.OnClickListener() {
										
									 public void onClick(View v) {
										 volumeDialog.show();
							    		 SW.showingDIALOG=true;
									}
									 };
									 
								 linearMediaVolume.setOnClickListener(onClickMediaVolume);
								 
								 
								 
								 // Key-click path for the notifications row. It repeats the
								 // inversion and side effects of the touch path by hand, so any
								 // change to one path must be made in the other as well.
								 View.OnClickListener onClickNotificacions = new View.OnClickListener() {
										
									 public void onClick(View v) {
									        boolean tempB = checkNotificacions.isChecked();
							        		if (tempB) tempB = false; else tempB = true;
							        		checkNotificacions.setChecked(tempB);
									        Preferences.showNotificacions = checkNotificacions.isChecked();
									        SMSReceiver.showNotificacions = Preferences.showNotificacions;
									        activateOptionsNotification(Preferences.showNotificacions);
									}
									 };
									 
								 linearNotificacions.setOnClickListener(onClickNotificacions);
								 
								 
								 // Key-click path that opens the tone dialog.
								 View.OnClickListener onClickSeleccionaTo = new View.OnClickListener() {
										
									 public void onClick(View v) {
									        tonsDialog.show();
									        SW.showingDIALOG=true;
										    }									        	
									 };									 
								 linearSeleccionaTo.setOnClickListener(onClickSeleccionaTo);
								 
								 
								 // Key-click path that opens the vibration mode dialog.
								 View.OnClickListener onClickVibracio = new View.OnClickListener() {
										
									 public void onClick(View v) {
									        vibracioDialog.show();
									        SW.showingDIALOG=true;
										    }									        	
									 };									 
								 linearVibracio.setOnClickListener(onClickVibracio);
								 
								 
								 // Key-click path that opens the vibration pattern dialog.
								 View.OnClickListener onClickPatroDeterminat = new View.OnClickListener() {
										
									 public void onClick(View v) {
									        patroVibracioDialog.show();
									        SW.showingDIALOG=true;
									    }									        	
									 };
									 
								 linearPatroDeterminat.setOnClickListener(onClickPatroDeterminat);
								 
								 
								 // Key-click path for private mode, a duplicate of the row's touch
								 // UP branch.
								 View.OnClickListener onClickModePrivat = new View.OnClickListener() {
										
									 public void onClick(View v) {
									        boolean tempB = checkModePrivat.isChecked();
							        		if (tempB) tempB = false; else tempB = true;
							        		checkModePrivat.setChecked(tempB);
							        		Preferences.ModePrivat = checkModePrivat.isChecked();
											SMSReceiver.ModePrivat = Preferences.ModePrivat;
										    }									        	
									 };									 
								 linearModePrivat.setOnClickListener(onClickModePrivat);
								 
								 
								 // Key-click path for the test notification. It uses the stored
								 // own number and a different text resource than the touch path.
								 View.OnClickListener onClickProvarNotificacio = new View.OnClickListener() {
										
									 public void onClick(View v) {
											   braralio.mainBustia.destruirNoteta();
											   SMSReceiver.showNotif(false, true, Preferences.ModePrivat, getBaseContext(), Preferences.ourPhoneNumber, getResources().getString(R.string.prova_notificacio), true, Preferences.modeVibracio, Preferences.patroVibracio, false, false);
									}
									 };
									 
								 linearProvarNotificacio.setOnClickListener(onClickProvarNotificacio);
						
			
			return true;
			
		}
		
		/**
		 * Builds the language, tone and volume dialogs, plus the two vibration dialogs when
		 * HAS_VIBRATOR holds. The tone, vibration and pattern OK buttons commit a staged value to
		 * Preferences, mirror it to SMSReceiver and relabel their row. The volume button commits
		 * the slider instead. Negative buttons only clear SW.showingDIALOG.
		 */
		public boolean creaIdiomesDialog()
		{
			
			idiomesDialog = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_menu_agenda).setTitle(SW.appContext.getResources().getString(R.string.SELECT_IDIOMA))
				.setItems (SW.llistatIdiomes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// changeIdiomas reports whether the switch happened. Only then are the
							// language label and every localized text refreshed, while the dialog
							// flag is cleared either way. A click on a plain item list also
							// dismisses the dialog, so it needs no buttons.
							if(braralio.mainBustia.changeIdiomas(which)) {
								textCurrentIdioma.setText(SW.llistatIdiomes[which]);
								updateTextosLayout(); }								
							 SW.showingDIALOG=false;
							}
						}
					).create();
				
			tonsDialog=  new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_menu_agenda).setTitle(SW.appContext.getResources().getString(R.string.TONS_DE_NOTIFICACIO))
					.setSingleChoiceItems( llistatTones, Preferences.tonePositionNotification, new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int toSelect) {
		            		switch(toSelect){
			            		case 0: //Default Notification Tone
			            			// Plays the system default notification tone resolved through
			            			// RingtoneManager.
			            			RingtoneManager.getRingtone(getBaseContext(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).play();
			            			break;
			            		case 1: //"Silence" Tone
			            			break; 
			            		default:
			            			// The index is shifted past the two fixed entries. A failure
			            			// to fetch or play the tone is logged through SW.Debug, and
			            			// the staged index is still recorded below.
			            			try{ braralio.toneManager.getRingtone(SW.notificationToneList[toSelect - 2].position).play();}
			            			catch (Exception e){SW.Debug(130, "PETADAAAAAAAAAAAA TONE:" + e);}
		            		}
		            		tonePositionDialog = toSelect;
		            		
			            }
					})
			        .setPositiveButton(SW.appContext.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int whichButton) {
			            	// Commits the staged index and mirrors it into
			            	// SMSReceiver.tonePositionNotification.
			            	Preferences.tonePositionNotification = tonePositionDialog;
			            	SMSReceiver.tonePositionNotification = Preferences.tonePositionNotification;
			            	
			            	try { 
				            	// For the default (0) and silence (1) entries the index becomes -2
				            	// or -1, so the array access throws. The catch then leaves
				            	// Preferences.uriNotification and SMSReceiver.notificationToneUri
				            	// as they were, and only a real tone from position 2 up replaces
				            	// the stored URI.
				            	Preferences.uriNotification = SW.notificationToneList[Preferences.tonePositionNotification - 2].uriNotification;
				            	SMSReceiver.notificationToneUri = Preferences.uriNotification;
				            } catch (Exception e){}			            			
			            	
			        		// Shows the committed tone name on the row, looked up in the same
			        		// llistatTones order the dialog used.
			        		TextViewDummy = (TextView) findViewById(R.id.seleccionaTOText);
							TextViewDummy.setText(llistatTones[Preferences.tonePositionNotification]);
							TextViewDummy=null;
							SW.showingDIALOG=false;
			            }
					})
					.setNegativeButton(SW.appContext.getResources().getString(R.string.cancelar),
							new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int whichButton) {
			            	// Cancel leaves Preferences unchanged. The previewed index stays in
			            	// tonePositionDialog until the next tap or OK.
			            	SW.showingDIALOG=false;
			            }
					})
					.create();
			
			
			
			
			 // The slider is the whole content of the dialog, and OK is labelled with the aceptar
			 // resource.
			 volumeDialog = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_menu_preferences).setTitle(SW.appContext.getResources().getString(R.string.VOLUM)).setView(volumeSeekBar).setPositiveButton(SW.appContext.getResources().getString(R.string.aceptar),
	        		new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int whichButton) {
	                        // The progress is a 0–100 percentage. It is stored, mirrored, then
	                        // applied to the notification stream at once through
	                        // updateVolumeControl.
	                        Preferences.mediaVolume = volumeSeekBar.getProgress() ;
	                        SMSReceiver.mediaVolume = Preferences.mediaVolume;
	                        updateVolumeControl(0,Preferences.mediaVolume);
	                        SW.showingDIALOG=false;                   
	        }
	        }).setNegativeButton(SW.appContext.getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int whichButton) {
	                        // Cancel keeps the slider at its moved position but changes neither
	                        // Preferences nor the stream volume.
	                        SW.showingDIALOG=false;
	        }
	        }).create()
	        ;
			
			
			
			
			// A local set to true, so the else branch runs and both vibration dialogs are built.
			// With false, the two vibration rows would be disabled instead and vibracioDialog and
			// patroVibracioDialog left unassigned.
			boolean HAS_VIBRATOR=true;


			//If NO vibrator, DEactivate
			if(!HAS_VIBRATOR)	DEactivateVibrationOPTIONS();				
			else //if VIBRATOR present, activate	options: Vibration, VibrationForDetermined Patern			
			{
				vibracioDialog =
						new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_menu_agenda).setTitle(SW.appContext.getResources().getString(R.string.VIBRACIO))
						.setSingleChoiceItems(modesvibracio, Preferences.modeVibracio, new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog, int toSelect) {
				            	// The switch both stores the tap in modeVibracioDialog and picks
				            	// the preview. Mode 0 plays SW.patroVIBNormal once, since repeat
				            	// index -1 means no repeat. Mode 1 does nothing. Mode 2 vibrates
				            	// only while the saved Preferences.mediaVolume, not the slider, is
				            	// nonzero.
				            	switch (modeVibracioDialog = toSelect){
				            	case 0: //always
					               	vibrateService.vibrate(SW.patroVIBNormal,-1);
				            			break;
				            	case 1: //never
				            			break;
				             	case 2: //only when there is volume
				            		if (Preferences.mediaVolume != 0)
				            		vibrateService.vibrate(SW.patroVIBNormal,-1);
				            		break;
				            	}
                                
	                    
				            }
						})
				        .setPositiveButton(SW.appContext.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog, int whichButton) {
				            	// Commits the staged mode, mirrors it to SMSReceiver and shows its
				            	// label from modesvibracio.
				            	Preferences.modeVibracio = modeVibracioDialog;
				            	SMSReceiver.modeVibracio =  Preferences.modeVibracio;
				        		TextViewDummy = (TextView) findViewById(R.id.titolVibracioText);
								TextViewDummy.setText(modesvibracio[Preferences.modeVibracio]);
								TextViewDummy=null;
								SW.showingDIALOG=false;
				            }
						})
						.setNegativeButton(SW.appContext.getResources().getString(R.string.cancelar),
								new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog, int whichButton) {
				            	SW.showingDIALOG=false;
				            }
						})
						.create();
	    
				patroVibracioDialog =
						new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_menu_agenda).setTitle(SW.appContext.getResources().getString(R.string.PATRO_VIBRACIO))
						.setSingleChoiceItems(patronsvibracio, Preferences.patroVibracio, new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog, int toSelect) {
				            	// Stages the tapped pattern and plays it once as a preview. The
				            	// four cases follow the order of patronsvibracio.
				            	patroPositionDialog = toSelect;
				            	switch (patroPositionDialog){
				            	case 0: //NORMAL
				            		vibrateService.vibrate(SW.patroVIBNormal,-1);
				            		break;
				            	case 1://VIBRACIÓ LLARGA
				            		vibrateService.vibrate(SW.patroVIBLlarga,-1);
				            		break;
				            	case 2://MULTIPLES CURTES
				            		vibrateService.vibrate(SW.patroVIBmultiplesCurtes,-1);
				            		break;
				            	case 3://MULTIPLES LLARGUES
				            		vibrateService.vibrate(SW.patroVIBmultiplesLlarga,-1);
				            		break;
				            	}    
				            }
						})
				        .setPositiveButton(SW.appContext.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog, int whichButton) {
				            	// Commits the staged pattern, mirrors it to SMSReceiver and shows
				            	// its label from patronsvibracio.
				            	Preferences.patroVibracio = patroPositionDialog;
				            	SMSReceiver.patroVibracio = Preferences.patroVibracio;
				        		TextViewDummy = (TextView) findViewById(R.id.patroText);
								TextViewDummy.setText(patronsvibracio[Preferences.patroVibracio]);
								TextViewDummy=null;
								SW.showingDIALOG=false;
				            }
						})
						.setNegativeButton(SW.appContext.getResources().getString(R.string.cancelar),
								new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog, int whichButton) {
				            	SW.showingDIALOG=false;
				            }
						})
						.create();
			}
			
			return true;
			
		}
		
		
		/**
		 * Rewrites every label on the screen from string resources, so calling it again after a
		 * language change reads the resources anew. It also fills the five static popup strings.
		 * It needs llistatTones, modesvibracio and patronsvibracio to exist.
		 * Preferences.modeVibracio must be 0–2 and Preferences.patroVibracio 0–3, because both are
		 * used as indexes without a guard.
		 */
		private boolean updateTextosLayout(){
			
					
			TextViewDummy = (TextView) findViewById(R.id. AjustamentsAplicacio);
			// Section headers get two leading spaces, while row titles do not.
			TextViewDummy.setText("  " + SW.appContext.getResources().getString(R.string.AJUSTAMENTS_APLICACIO));
						
			TextViewDummy = (TextView) findViewById(R.id.titolIdioma);
			TextViewDummy.setText(SW.appContext.getResources().getString(R.string.IDIOMA));
			
			TextViewDummy = (TextView) findViewById(R.id. MediaVolume);
			TextViewDummy.setText(SW.appContext.getResources().getString(R.string.VOLUM));

			TextViewDummy = (TextView) findViewById(R.id. MediaVolumeText);
			TextViewDummy.setText(SW.appContext.getResources().getString(R.string.VOLUM_TEXT));

			TextViewDummy = (TextView) findViewById(R.id. titolNotificacions);
			TextViewDummy.setText("  " + SW.appContext.getResources().getString(R.string.NOTIFICACIONS));
			
			TextViewDummy = (TextView) findViewById(R.id. Notificacions);
			TextViewDummy.setText(SW.appContext.getResources().getString(R.string.NOTIFICACIONS));

			TextViewDummy = (TextView) findViewById(R.id. NotificacionsText);
			TextViewDummy.setText(SW.appContext.getResources().getString(R.string.NOTIFICACIONS_TEXT));
		
			TextViewDummy = (TextView) findViewById(R.id. seleccionaTO);
			TextViewDummy.setText(SW.appContext.getResources().getString(R.string.SELECCIONA_TO));
			
			// Guarded because the stored tone position can exceed the current list. For example,
			// position 9 with only 5 entries throws, and the catch leaves the label as it was.
			try{
				TextViewDummy = (TextView) findViewById(R.id.seleccionaTOText);
				TextViewDummy.setText(llistatTones[Preferences.tonePositionNotification]);
			} catch (Exception e){}
			
			TextViewDummy = (TextView) findViewById(R.id. titolVibracio);
			TextViewDummy.setText(SW.appContext.getResources().getString(R.string.VIBRACIO));
			
			TextViewDummy = (TextView) findViewById(R.id.titolVibracioText);
			// Shows the stored vibration mode by indexing the labels built in
			// inicialitzacionsmenuOpcions.
			TextViewDummy.setText(modesvibracio[Preferences.modeVibracio]);
			
			TextViewDummy = (TextView) findViewById(R.id. patroVibracio);
			TextViewDummy.setText(SW.appContext.getResources().getString(R.string.PATRO_VIBRACIO));
						
			TextViewDummy = (TextView) findViewById(R.id.patroText);
			// Shows the stored pattern the same way.
			TextViewDummy.setText(patronsvibracio[Preferences.patroVibracio]);

			TextViewDummy = (TextView) findViewById(R.id. modePRIVAT);
			TextViewDummy.setText(SW.appContext.getResources().getString(R.string.MODE_PRIVAT));

			TextViewDummy = (TextView) findViewById(R.id.modePRIVATtext);
			TextViewDummy.setText(SW.appContext.getResources().getString(R.string.MODE_PRIVAT_TEXT));

			TextViewDummy = (TextView) findViewById(R.id. provarNotificacio);
			TextViewDummy.setText(SW.appContext.getResources().getString(R.string.PROVAR_NOTIFICACIO));

			TextViewDummy = (TextView) findViewById(R.id.provarNotificacioText);
			TextViewDummy.setText(SW.appContext.getResources().getString(R.string.PROVAR_NOTIFICACIO_TEXT));
			
			// Language ids not listed here, including SW.IDIOMA_ENGLISH_UK and _USA, fall through to the English
			// default. These fields are static, so the last language chosen persists across
			// instances.
			switch (Preferences.currentIdiomaID)
	    	{
			// Every case assigns all five strings, so nothing from a previously selected language
			// survives a switch. The first case sets TITOL_POPUP to a single space, while the
			// other cases set it to the same word.
			case SW.IDIOMA_ARABIAN: //Arabic
				TITOL_POPUP = " ";						
				FINESTRA_EMERGENT = "\u0627\u0644\u0628\u0648\u0628\u200b\u200b";
				FINESTRA_EMERGENT_EXPLICACIO = "\u062a\u0645\u0643\u064a\u0646 \u0645\u0646\u0628\u062b\u0642\u0629 \u0639\u0646\u062f\u0645\u0627  \u062a\u062a\u0644\u0642\u0649  \u0631\u0633\u0627\u0644\u0629 \u0646\u0635\u064a\u0629 \u0642\u0635\u064a\u0631\u0629";
				MARK_AS_READED =          "\u0645\u0627\u0631\u0643 \u0627\u0644\u0646\u062d\u0648";
				MARK_AS_READED_EXPLICACIO = "\u064a\u062a\u0645 \u062d\u0641\u0638 \u0627\u0644\u0631\u0633\u0627\u0626\u0644 \u0627\u0644\u0646\u062d\u0648  \u0628\u0645\u062c\u0631\u062f  \u0625\u063a\u0644\u0627\u0642  \u0646\u0627\u0641\u0630\u0629 \u0645\u0646\u0628\u062b\u0642\u0629"  ;	
	    		break;
	    	case SW.IDIOMA_CATALA: //Catalan:
	    		TITOL_POPUP = "POPUP";						
	    		FINESTRA_EMERGENT = "Finestra emergent";
	    		FINESTRA_EMERGENT_EXPLICACIO = "Activar una finestra emergent quan es rebi un SMS";
	    		MARK_AS_READED =          "Marcar com llegit";
	    		MARK_AS_READED_EXPLICACIO = "Els SMS es guardaran com a llegits una vegada es tanqui la finestra emergent"  ;
	    		break;
	    	case SW.IDIOMA_XINES_SIMPLIFICAT: //Chinese
	    		TITOL_POPUP = "POPUP";						
	    		FINESTRA_EMERGENT = "\u6d41\u884c";
	    		FINESTRA_EMERGENT_EXPLICACIO = "\u542f\u7528\u5f39\u51fa\u7a97\u53e3\uff0c\u5f53\u60a8\u6536\u5230\u7684\u77ed\u4fe1";
	    		MARK_AS_READED =          "\u6807\u8bb0\u4e3a\u5df2\u8bfb";
	    		MARK_AS_READED_EXPLICACIO = "\u90ae\u4ef6\u4fdd\u5b58\u4e3a\u8bfb\u53d6\u4e00\u6b21\u5173\u95ed\u5f39\u51fa\u7684\u7a97\u53e3"  ;
	    		break;
	    	case SW.IDIOMA_XINES_TRADICIONAL: //Chinese
	    		TITOL_POPUP = "POPUP";						
	    		FINESTRA_EMERGENT = "\u6d41\u884c";
	    		FINESTRA_EMERGENT_EXPLICACIO = "\u555f\u7528\u5f48\u51fa\u7a97\u53e3\uff0c\u7576\u60a8\u6536\u5230\u7684\u77ed\u4fe1";
	    		MARK_AS_READED =          "\u6a19\u8a18\u70ba\u5df2\u8b80";
	    		MARK_AS_READED_EXPLICACIO = "\u90f5\u4ef6\u4fdd\u5b58\u70ba\u8b80\u53d6\u4e00\u6b21\u95dc\u9589\u5f48\u51fa\u7684\u7a97\u53e3"  ;
	    		break;
	    			    		
			case SW.IDIOMA_COREA: //Korean
	    		TITOL_POPUP = "POPUP";						
	    		FINESTRA_EMERGENT = "\ud31d\uc5c5";
	    		FINESTRA_EMERGENT_EXPLICACIO = "\ub2f9\uc2e0\uc740 SMS\ub97c\ubc1b\uc744 \ub54c \ud31d\uc5c5\uc744 \uc0ac\uc6a9";
	    		MARK_AS_READED =          "\uc77d\uc740 \uc0c1\ud0dc\ub85c \ud45c\uc2dc";
	    		MARK_AS_READED_EXPLICACIO = "\uba54\uc2dc\uc9c0\ub294 \ub2f9\uc2e0\uc774 \ud31d\uc5c5 \ucc3d\uc744 \ub2eb \uc73c \ud55c\ubc88 \uc77d\uc5b4 \uc800\uc7a5\ub429\ub2c8\ub2e4";
	    		break;
	    				     		
	    	case SW.IDIOMA_FRENCH: //French
	    		TITOL_POPUP = "POPUP";						
	    		FINESTRA_EMERGENT = "Fen\u00eatre popup";
	    		FINESTRA_EMERGENT_EXPLICACIO = "Ouvrir une fen\u00eatre pop-up au moment de recevoir un SMS";
	    		MARK_AS_READED =          "Marquer comme lu";
	    		MARK_AS_READED_EXPLICACIO = "Les SMS sont sauvegard\u00e9s comme lus une fois le POPUP a \u00e9t\u00e9 ferm\u00e9."  ;
	    		
	    		break;
	    		
			case SW.IDIOMA_GERMAN: //Deutch:
				
				TITOL_POPUP = "POPUP";						
	    		FINESTRA_EMERGENT = "Popup";
	    		FINESTRA_EMERGENT_EXPLICACIO = "Freigabe ein Popup, wenn Sie eine SMS erhalten";	
	    		MARK_AS_READED =          "Als gelesen markieren";
	    		MARK_AS_READED_EXPLICACIO = "Nachrichten werden gespeichert als gelesen, sobald der Benutzer in der N\u00e4he der Pop-up"  ;
				
				break;
			case SW.IDIOMA_GREEK: //Greek:
				
				TITOL_POPUP = "POPUP";						
	    		FINESTRA_EMERGENT = "Popup";
	    		FINESTRA_EMERGENT_EXPLICACIO = "\u0395\u03bd\u03b5\u03c1\u03b3\u03bf\u03c0\u03bf\u03af\u03b7\u03c3\u03b7 \u03ad\u03bd\u03b1 \u03b1\u03bd\u03b1\u03b4\u03c5\u03cc\u03bc\u03b5\u03bd\u03bf \u03cc\u03c4\u03b1\u03bd \u03bb\u03b1\u03bc\u03b2\u03ac\u03bd\u03b5\u03c4\u03b5 \u03ad\u03bd\u03b1 SMS";	
	    		MARK_AS_READED =          "\u03a3\u03ae\u03bc\u03b1\u03bd\u03c3\u03b7 \u03c9\u03c2 \u03b1\u03bd\u03b1\u03b3\u03bd\u03c9\u03c3\u03bc\u03ad\u03bd\u03b1";
	    		MARK_AS_READED_EXPLICACIO = "\u03a4\u03b1 \u03bc\u03b7\u03bd\u03cd\u03bc\u03b1\u03c4\u03b1 \u03b1\u03c0\u03bf\u03b8\u03b7\u03ba\u03b5\u03cd\u03bf\u03bd\u03c4\u03b1\u03b9 \u03c9\u03c2 \u03b4\u03b9\u03b1\u03b2\u03ac\u03c3\u03b5\u03b9 \u03c4\u03b7 \u03c3\u03c4\u03b9\u03b3\u03bc\u03ae \u03c0\u03bf\u03c5 \u03b8\u03b1 \u03ba\u03bb\u03b5\u03af\u03c3\u03b5\u03b9 \u03c4\u03bf Popup Window";	
				
				break;
			case SW.IDIOMA_HINDI: //Hindi
				
				TITOL_POPUP = "POPUP";						
	    		FINESTRA_EMERGENT = "\u092a\u0949\u092a";
	    		FINESTRA_EMERGENT_EXPLICACIO = "\u090f\u0915 \u092a\u0949\u092a\u0905\u092a \u0938\u0915\u094d\u0937\u092e \u0939\u0948 \u091c\u092c \u0906\u092a \u090f\u0915 \u090f\u0938\u090f\u092e\u090f\u0938 \u092a\u094d\u0930\u093e\u092a\u094d\u0924";	
	    		MARK_AS_READED =          "\u0930\u0942\u092a \u092e\u0947\u0902 \u091a\u093f\u0939\u094d\u0928\u093f\u0924 \u0915\u0930\u0947\u0902";
	    		MARK_AS_READED_EXPLICACIO = "\u0938\u0902\u0926\u0947\u0936 \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u090f\u0915 \u092c\u093e\u0930 \u092a\u0922\u093c\u0928\u0947 \u0915\u0947 \u0932\u093f\u090f \u0906\u092a \u092a\u0949\u092a\u0905\u092a \u0935\u093f\u0902\u0921\u094b \u0915\u094b \u092c\u0902\u0926 \u092c\u091a \u0930\u0939\u0947 \u0939\u0948\u0902 ";
				
				break;
			case SW.IDIOMA_ITALIAN: //Italian	
				
				TITOL_POPUP = "POPUP";						
	    		FINESTRA_EMERGENT = "Popup";
	    		FINESTRA_EMERGENT_EXPLICACIO = "Attiva un popup quando si riceve un SMS";	
	    		MARK_AS_READED =          "Segna come letto";
	    		MARK_AS_READED_EXPLICACIO = "I messaggi  vengono  salvati  come  leggere  una volta che l'utente chiude il pop-up";	
		
				break;
	    	case SW.IDIOMA_JAPAN: //Japanese
				
				TITOL_POPUP = "POPUP";						
	    		FINESTRA_EMERGENT = "\u30dd\u30c3\u30d7";
	    		FINESTRA_EMERGENT_EXPLICACIO = "\u306f\u3001SMS\u3092\u53d7\u4fe1\u3057\u305f\u3068\u304d\u30dd\u30c3\u30d7\u30a2\u30c3\u30d7\u3092\u6709\u52b9\u306b\u3059\u308b";	
	    		MARK_AS_READED =          "\u65e2\u8aad\u306b\u3059\u308b";
	    		MARK_AS_READED_EXPLICACIO = "\u30e1\u30c3\u30bb\u30fc\u30b8\u306f\u3001\u3042\u306a\u305f\u304c\u30dd\u30c3\u30d7\u30a2\u30c3\u30d7\u30a6\u30a3\u30f3\u30c9\u30a6\u3092\u9589\u3058\u3066\u4e00\u5ea6\u8aad\u3093\u3067\u4fdd\u5b58\u3055\u308c\u3066\u3044\u308b";	
	    		
	    		break;
			case SW.IDIOMA_PORTUGUESE: //Portuguese
				
				TITOL_POPUP = "POPUP";						
	    		FINESTRA_EMERGENT = "Popup";
	    		FINESTRA_EMERGENT_EXPLICACIO = "Activar uma janela popup quando receber uma SMS";	
	    		MARK_AS_READED =          "Marcar como lida";
	    		MARK_AS_READED_EXPLICACIO = "As mensagens s\u00e3o salvas como li uma vez os usu\u00e1rios fechem a janela pop-up";	
				
				break;
			case SW.IDIOMA_RUS: //Russian
				
				TITOL_POPUP = "POPUP";						
	    		FINESTRA_EMERGENT = "\u043f\u043e\u043f-\u043c\u0443\u0437\u044b\u043a\u0438 ";
	    		FINESTRA_EMERGENT_EXPLICACIO = "\u0412\u043a\u043b\u044e\u0447\u0438\u0442\u044c \u0432\u0441\u043f\u043b\u044b\u0432\u0430\u044e\u0449\u0438\u0435, \u043a\u043e\u0433\u0434\u0430 \u0432\u044b \u043f\u043e\u043b\u0443\u0447\u0430\u0435\u0442\u0435 SMS";	
	    		MARK_AS_READED =          "\u041e\u0442\u043c\u0435\u0442\u0438\u0442\u044c \u043a\u0430\u043a \u043f\u0440\u043e\u0447\u0438\u0442\u0430\u043d\u043d\u043e\u0435";
	    		MARK_AS_READED_EXPLICACIO = "\u0421\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u044f \u0441\u043e\u0445\u0440\u0430\u043d\u044f\u044e\u0442\u0441\u044f \u043a\u0430\u043a \u0447\u0438\u0442\u0430\u0442\u044c, \u043a\u043e\u0433\u0434\u0430 \u0432\u044b \u0437\u0430\u043a\u0440\u044b\u0432\u0430\u0435\u0442\u0435 \u0432\u0441\u043f\u043b\u044b\u0432\u0430\u044e\u0449\u0435\u0433\u043e \u043e\u043a\u043d\u0430";	
	    		
	    		break;
			case SW.IDIOMA_SPANISH: //Spanish
				
				TITOL_POPUP = "POPUP";						
	    		FINESTRA_EMERGENT = "Ventana emergente";
	    		FINESTRA_EMERGENT_EXPLICACIO = "Activar una ventana emergente cuando se reciba un SMS";	
	    		MARK_AS_READED =          "Marcar como le\u00eddo";
	    		MARK_AS_READED_EXPLICACIO = "Los mensajes se guardar\u00e1n como leidos una vez se cierre la ventana emergente";	
				
				break;
			case SW.IDIOMA_TAI: //Thai
				
				TITOL_POPUP = "POPUP";						
	    		FINESTRA_EMERGENT = "\u0e1b\u0e4a\u0e2d\u0e1b";
	    		FINESTRA_EMERGENT_EXPLICACIO = "\u0e40\u0e1b\u0e34\u0e14\u0e43\u0e0a\u0e49 \u0e07\u0e32\u0e19\u0e1b\u0e4a\u0e2d\u0e1b\u0e2d\u0e31\u0e1e\u0e40\u0e21\u0e37\u0e48\u0e2d\u0e04\u0e38\u0e13\u0e44\u0e14\u0e49\u0e23\u0e31\u0e1a SMS";	
	    		MARK_AS_READED =          "\u0e17\u0e33 \u0e40\u0e04\u0e23\u0e37\u0e48\u0e2d\u0e07\u0e2b\u0e21\u0e32\u0e22\u0e27\u0e48\u0e32\u0e2d\u0e48\u0e32\u0e19";
	    		MARK_AS_READED_EXPLICACIO = "\u0e02\u0e49\u0e2d \u0e04\u0e27\u0e32\u0e21\u0e08\u0e30\u0e16\u0e39\u0e01\u0e1a\u0e31\u0e19\u0e17\u0e36\u0e01\u0e27\u0e48\u0e32\u0e2d\u0e48\u0e32\u0e19\u0e41\u0e25\u0e49\u0e27\u0e40\u0e21\u0e37\u0e48\u0e2d\u0e04\u0e38\u0e13\u0e1b\u0e34\u0e14\u0e2b\u0e19\u0e49\u0e32\u0e15\u0e48\u0e32\u0e07\u0e1b\u0e4a\u0e2d\u0e1b\u0e2d\u0e31\u0e1e";
				
				break;
			case SW.IDIOMA_TURK: //Turkish
				
				TITOL_POPUP = "POPUP";						
	    		FINESTRA_EMERGENT = "Popup";
	    		FINESTRA_EMERGENT_EXPLICACIO = "Bir SMS ald\u0131\u011f\u0131n\u0131zda bir pop-up etkinle\u015ftir";	
	    		MARK_AS_READED =          "Okundu olarak i\u015faretle";
	    		MARK_AS_READED_EXPLICACIO = "Mesajlar olarak A\u00e7\u0131lan Pencere yak\u0131n bir kez okumak kaydedilir";				
				
				break;
			case SW.IDIOMA_EUSKERA: //Basque
				
				TITOL_POPUP = "POPUP";						
	    		FINESTRA_EMERGENT = "Popup";
	    		FINESTRA_EMERGENT_EXPLICACIO = "Gaitu laster bat SMS bat jasoko duzu";	
	    		MARK_AS_READED =          "Markatu irakurritako gisa ";
	    		MARK_AS_READED_EXPLICACIO = "Mezuak gordetzen dira irakurrita gisa zarenean itxi Popup leihoa"  ;	
				
				break;
			default: //English
				TITOL_POPUP = "POPUP";						
	    		FINESTRA_EMERGENT = "Popup";
	    		FINESTRA_EMERGENT_EXPLICACIO = "Enable a popup when you receive an SMS";	
	    		MARK_AS_READED =          "Mark as readed";
	    		MARK_AS_READED_EXPLICACIO = "Messages  are  saved  as  read  once users close the pop-up";
	    			break;
	    	}
			
						
			// Drops the last label looked up, so the scratch field keeps no view.
			TextViewDummy=null;
			
			
			return true;
		}
		
		
		/**
		 * Disables the vibration mode and pattern rows and paints their texts light grey. activate
		 * is a local false, so both rows end up unfocusable, disabled and unclickable, with greys
		 * 200 and 190 on the titles and subtitles. It needs both rows already found by
		 * inicialitzacionsmenuOpcions and returns true.
		 */
		public boolean DEactivateVibrationOPTIONS (){
			
			boolean activate = false;

			this.linearVibracio.setFocusable(activate);
			this.linearVibracio.setEnabled(activate);
			this.linearVibracio.setClickable(activate);
			
			this.linearPatroDeterminat.setFocusable(activate);
			this.linearPatroDeterminat.setEnabled(activate);
			this.linearPatroDeterminat.setClickable(activate);
			
			if (activate)
			{
				((TextView)findViewById(R.id.titolVibracio)).setTextColor(Color.rgb(0,0,0));
				((TextView)findViewById(R.id.titolVibracioText)).setTextColor(Color.rgb(102,102,102));
				((TextView)findViewById(R.id.patroVibracio)).setTextColor(Color.rgb(0,0,0));
				((TextView)findViewById(R.id.patroText)).setTextColor(Color.rgb(102,102,102));
			}
			else
			{
				((TextView)findViewById(R.id.titolVibracio)).setTextColor(Color.rgb(200,200,200));
				((TextView)findViewById(R.id.titolVibracioText)).setTextColor(Color.rgb(190,190,190));
				((TextView)findViewById(R.id.patroVibracio)).setTextColor(Color.rgb(200,200,200));
				((TextView)findViewById(R.id.patroText)).setTextColor(Color.rgb(190,190,190));
			}
			
			
			return true;
		}
		
		
		/**
		 * Enables or disables the private-mode and test-notification rows and the private-mode
		 * check box. Their texts go dark (0,0,0 and 102,102,102) or light grey (200,200,200 and
		 * 190,190,190). A View calls its OnTouchListener only while enabled, so after a false call
		 * taps on these two rows do nothing.
		 */
		public boolean activateOptionsNotification (boolean activate)
		{
			this.linearModePrivat.setFocusable(activate);
			this.linearModePrivat.setEnabled(activate);
			this.linearModePrivat.setClickable(activate);
			
			this.linearProvarNotificacio.setFocusable(activate);
			this.linearProvarNotificacio.setEnabled(activate);
			this.linearProvarNotificacio.setClickable(activate);
			
			// The check box is switched separately because disabling its parent row does not
			// disable the box itself.
			checkModePrivat.setEnabled(activate);
			checkModePrivat.setFocusable(activate);
						
			if (activate)
			{
				((TextView)findViewById(R.id.provarNotificacio)).setTextColor(Color.rgb(0,0,0));
				((TextView)findViewById(R.id.provarNotificacioText)).setTextColor(Color.rgb(102,102,102));
				((TextView)findViewById(R.id.modePRIVAT)).setTextColor(Color.rgb(0,0,0));
				((TextView)findViewById(R.id.modePRIVATtext)).setTextColor(Color.rgb(102,102,102));
			}
			else
			{
				((TextView)findViewById(R.id.provarNotificacio)).setTextColor(Color.rgb(200,200,200));
				((TextView)findViewById(R.id.provarNotificacioText)).setTextColor(Color.rgb(190,190,190));
				((TextView)findViewById(R.id.modePRIVAT)).setTextColor(Color.rgb(200,200,200));
				((TextView)findViewById(R.id.modePRIVATtext)).setTextColor(Color.rgb(190,190,190));
			}
			
			
			return true;
		
		}
		
		
		/**
		 * Maps a 0–100 percentage onto the notification stream's own scale. With volum 50 and a
		 * stream maximum of 7, t is 3.5 and Math.round gives 4; 0 maps to 0 and 100 to the
		 * maximum. The volume is set with flags 0, so no system volume panel appears, and the
		 * method always returns true.
		 */
		public boolean updateVolumeControl(int tipusSO, int volum)
		{
			
			float volumeFloat = volum;
			int max = audioManagerOptions.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
			float t = (volumeFloat/100.0f) * max;
			int intT = Math.round(t);
			audioManagerOptions.setStreamVolume(AudioManager.STREAM_NOTIFICATION,intT, 0);
			
			return true;
		}
		
		
	    /**
	     * Handles item selections
	     */
		
		@Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        // The action bar's home item closes the screen. onPause still runs first and saves
	        // Preferences; any other item goes to the default handling.
	        switch (item.getItemId()) {
	            case android.R.id.home:
	                finish();
	                return true;
	            default:
	                return super.onOptionsItemSelected(item);
	        }
	    }

}//end menuOpcions CLASS
