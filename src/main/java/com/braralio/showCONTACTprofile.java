/*
 * Shows and edits the profile of the contact held in SW.lastUSER_IM: its name, mail, phone,
 * username, PIN and photo. onCreate fills the views and wires touch listeners that open dialogs
 * for renaming, blocking or unblocking, deleting the contact or its chat, and linking the contact
 * to an address-book entry. Renaming goes through updateNameOnBD and updateNameOK. Blocking goes
 * through processBlockButton, which refreshes the photo with refreshImageProfile. Linking needs
 * creaLListaContactesNoIM to build the list before creaContactsLinkDialog, and it edits the shared
 * agenda and chat lists in place.
 */
package com.braralio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class showCONTACTprofile extends ListActivity{
	/**
	 * Set to this in onCreate so the anonymous listeners, where this means the listener, can pass
	 * the activity as a dialog context.
	 */
	public showCONTACTprofile showContactContext=null;
    private static Button buttonLListaContactes;
    private TextView textTitolName;
    private TextView textTitolMail;
    private TextView textTitolPhone;
    /**
     * Background colours of the name row: white when idle, grey while pressed.
     */
    private final int BACKCOLOR_CASELLA=SW.COLOR_FFFFFF;
    private final int CLICKCOLOR_CASELLA=SW.COLOR_CCCCCC;
    private TextView textName;
    private TextView textMail;
    private TextView textPhone;
    private TextView textUsername;
    private TextView textPIN;
    private EditText editTextName;
    /**
     * Static, and looked up again on every refreshImageProfile call, so it points at the most
     * recently created screen's photo view.
     */
    public static ImageView imatgeProfile;
    private LinearLayout layoutName;
    private Button buttoncontact_profile_link;
    private Button button_delete_contact;
    private Button button_delete_chat;
    private Button button_blockContact;
	AlertDialog dialogName;
	AlertDialog dialogMail;
	AlertDialog dialogPhone;
	AlertDialog contactsLinkDialog;
	AlertDialog deleteContact;
	AlertDialog DeleteChatDialog;
	AlertDialog blockContactDialog;
	Drawable drawableFitxa;
	/**
	 * Static pointer to the most recently created instance, set in onCreate.
	 */
	public static Activity myACTIVITY=null;
	/**
	 * Names of the address-book entries whose isUSER_IM() is false. posListContactesNoIM holds
	 * each one's index in SW.agendaContactesLite at the same position, and NUM_CONTACTES_NOIM is
	 * the length of both.
	 */
	public String listContactesNoIM[];
	public int posListContactesNoIM[];
	public int NUM_CONTACTES_NOIM=0;
    /**
     * Stays -1 when the intent has no extras, because the NullPointerException from extras.getInt
     * is swallowed; onDestroy then takes the general-list branch.
     */
    int START_FROM=-1;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Leaving this screen hands control back to the mailbox module. StartFrom SW.START_FROM_CHAT_BUBBLE_CONVERSATION returns
		// to the personal SMS list and any other value returns to the general one.
		SW.currentModule= SW.moduleNames.MODULE_SHOW_BUSTIA;
		
		if(START_FROM==SW.START_FROM_CHAT_BUBBLE_CONVERSATION){
			braralio.currentPantalla= SW.pantallaBustia.LLISTAT_SMS_PERSONAL;
		}
		else{
			braralio.currentPantalla= SW.pantallaBustia.LLISTAT_SMS_GENERAL;
		}
		
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// These three assignments make this instance the current screen; onDestroy later moves
    	// SW.currentModule back.
    	showContactContext=this;
    	myACTIVITY=this;
        SW.currentModule= SW.moduleNames.MODULE_PROFILE_CONTACT;
        
        try {
            Bundle extras = getIntent().getExtras();
            // getInt returns 0 when the key is missing, so a present bundle without "StartFrom"
            // yields 0 rather than -1.
            START_FROM=extras.getInt("StartFrom");
        } 
        catch (Exception e1) {
        }

        // SW.XHIGH_RESOLUTION and SW.HIGH_RESOLUTION both use the high-resolution layout. Every other mode uses the
        // standard one.
        if (SW.VIDEO_MODE_RES==SW.XHIGH_RESOLUTION){
            setContentView(R.layout.contact_profile_hi);
        }
		else if (SW.VIDEO_MODE_RES==SW.HIGH_RESOLUTION){
            setContentView(R.layout.contact_profile_hi);
        }
        else{
            setContentView(R.layout.contact_profile);
        }
        
        
        buttoncontact_profile_link=(Button)findViewById(R.id.btn_contact_profile_link);
        button_delete_contact=(Button)findViewById(R.id.btn_contact_profile_erase);
        button_blockContact=(Button)findViewById(R.id.btn_contact_profile_block);
        button_delete_chat=(Button)findViewById(R.id.btn_contact_chat_delete);

        
        // The icon shows the action the button would perform: block for a normal contact, unblock
        // for a blocked one. Any other state keeps the layout's own background.
        switch (SW.lastUSER_IM.contacte_thread_blocked){
			case SW.MODE_CONTACT_NORMAL: button_blockContact.setBackgroundResource(R.drawable.icon_contact_block);break;
			case SW.MODE_CONTACT_BLOCKED: button_blockContact.setBackgroundResource(R.drawable.icon_contact_unblock);break;
		}

        
        braralio.updateLastUserIMbyPIN(SW.lastUSER_IM.PIN);
		// ACTION_DOWN shows the pressed variant of the current icon. ACTION_UP restores it and
		// asks for confirmation, with the question chosen from the same state. Returning false
		// lets the button's own touch handling run as well.
		button_blockContact.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					switch (SW.lastUSER_IM.contacte_thread_blocked){
						case SW.MODE_CONTACT_BLOCKED: button_blockContact.setBackgroundResource(R.drawable.icon_contact_unblock_click);break;
						default: button_blockContact.setBackgroundResource(R.drawable.icon_contact_block_click);break;
					}
				} 
				else if (event.getAction() == MotionEvent.ACTION_UP) {


					// Always overwritten, because the switch's default branch covers every state
					// other than blocked.
					int ID_STRING_MESSAGE=-1;

					switch (SW.lastUSER_IM.contacte_thread_blocked){
							case SW.MODE_CONTACT_BLOCKED: ID_STRING_MESSAGE=R.string.unblock_contact_question;
									button_blockContact.setBackgroundResource(R.drawable.icon_contact_unblock);break;
							default: ID_STRING_MESSAGE=R.string.block_contact_question;
									 button_blockContact.setBackgroundResource(R.drawable.icon_contact_block);break;
					}

					blockContactDialog= new AlertDialog.Builder(showContactContext)
					.setMessage(SW.appContext.getResources().getString(ID_STRING_MESSAGE))
					.setNegativeButton(SW.appContext.getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) 
					{
					/* User clicked Cancel */
					}
					})
					.setPositiveButton(SW.appContext.getResources().getString(R.string.ok), new DialogInterface.OnClickListener ()
					{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						// The state and PIN are read again when OK is pressed, not when the dialog
						// was opened.
						processBlockButton(SW.lastUSER_IM.contacte_thread_blocked, SW.lastUSER_IM.PIN);
					}
					})
					.create();
					blockContactDialog.show();
					SW.showingDIALOG=true;
				}
				return false;
				}
			});
        
        
		// The delete-contact and delete-chat buttons call the same helper. This one passes true
		// and an empty string, and the chat button passes false and the contact's name.
		button_delete_contact.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					button_delete_contact.setBackgroundResource(R.drawable.icon_contact_delete_click);
				} 
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					button_delete_contact.setBackgroundResource(R.drawable.icon_contact_delete);
					
					braralio.removeXATandDeleteContact(showContactContext, true, "");
					

					SW.showingDIALOG=true;

				}
				return false;
				}
			});
		
		
		button_delete_chat.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					button_delete_chat.setBackgroundResource(R.drawable.icon_chat_delete_click);
				} 
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					button_delete_chat.setBackgroundResource(R.drawable.icon_chat_delete);
					
					braralio.removeXATandDeleteContact(showContactContext, false,SW.lastUSER_IM.name);
					

					SW.showingDIALOG=true;

				}
				return false;
				}
			});
        

		// The link button is wired only when OLDusuariSMS is false; otherwise it is hidden and
		// contactsLinkDialog is never built.
		if(!SW.lastUSER_IM.OLDusuariSMS){
			buttoncontact_profile_link.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						buttoncontact_profile_link.setBackgroundResource(R.drawable.icon_contact_link_click);
					} 
					else if (event.getAction() == MotionEvent.ACTION_UP) {
						buttoncontact_profile_link.setBackgroundResource(R.drawable.icon_contact_link);
						contactsLinkDialog.show();
						SW.showingDIALOG=true;

					}
					return false;
					}
				});
			// The list must exist first because setItems in creaContactsLinkDialog takes the
			// listContactesNoIM array as it is at build time.
			creaLListaContactesNoIM();
			creaContactsLinkDialog();
		}
		else{
			buttoncontact_profile_link.setVisibility(View.GONE);
		}
        
        textTitolName=(TextView)findViewById(R.id.titol_profile_name);
        textTitolMail=(TextView)findViewById(R.id.titol_profile_mail);
        textTitolPhone=(TextView)findViewById(R.id.titol_profile_phone);
        textName=(TextView)findViewById(R.id.text_profile_name);
        textMail=(TextView)findViewById(R.id.text_profile_mail);
        textPhone=(TextView)findViewById(R.id.text_profile_phone);
        textUsername=(TextView)findViewById(R.id.username_PROFILE);
        textPIN=(TextView)findViewById(R.id.pin_PROFILE);
        
    	textPIN.setText(SW.lastUSER_IM.PIN);
        textUsername.setText(SW.lastUSER_IM.name);
        textName.setText(SW.lastUSER_IM.name);
        textMail.setText(SW.lastUSER_IM.mail);
        textPhone.setText(SW.lastUSER_IM.phone);
        
        try{
            // A mail stored as the literal text "null" is replaced by SW.PROFILE_NOT_SPECIFIED;
            // any exception here leaves the mail as set.
            if(textMail.getText().equals("null")){
            	textMail.setText(SW.PROFILE_NOT_SPECIFIED);
            }
        }
        catch (Exception e) {
		}
       
        
        
        refreshImageProfile();
       
        // One EditText is built in code and reused on every showing of the name dialog. It is
        // pre-filled with the current name only when that name is non-empty.
        editTextName = new EditText(SW.appContext);
        editTextName.setMaxHeight(40);
        editTextName.setInputType(InputType.TYPE_CLASS_TEXT);
        if (textName.length()>0){
        	editTextName.setText(textName.getText());
        }
        
	    dialogName= new AlertDialog.Builder(this)
	    .setIcon(android.R.drawable.ic_menu_edit)
	    .setTitle(R.string.name)
	    .setView(editTextName)
	    .setPositiveButton(braralio.textIdiomes.getDialog("OK"), new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int whichButton) {
	        	// Both name views are updated before saving, so the screen shows the new name even
	        	// when updateNameOnBD returns false.
	        	String newName=editTextName.getText().toString();
	        	textName.setText(newName);
	        	textUsername.setText(newName);
		        if (updateNameOnBD(newName)){
		        	SW.Debug(6, "He actualitzat el nom correctament:");
		        	// updateNameOK stores the matched position in offsetAgendaContactesLite, so
		        	// this reads the entry that was just renamed.
		        	SW.Debug(6, SW.agendaContactesLite[SW.lastUSER_IM.offsetAgendaContactesLite].nom);
		        }
		        else{
		        	SW.Debug(6, "ERROR A l'ACTUALITZAR");
		        }
		        SW.showingDIALOG=false;
	            // The keyboard is hidden explicitly on both buttons because the EditText inside
	            // the dialog held focus.
	            InputMethodManager imm = (InputMethodManager) SW.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
	            imm.hideSoftInputFromWindow(editTextName.getWindowToken(), 0);
	        }
	    })
	    .setNegativeButton(braralio.textIdiomes.getDialog("CANCEL"), new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int whichButton) {
	        	SW.showingDIALOG=false;
	            InputMethodManager imm = (InputMethodManager) SW.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
	            imm.hideSoftInputFromWindow(editTextName.getWindowToken(), 0);
	        }
	    })
	    .create();

        // The row is made focusable and clickable so it reacts to touches on the whole row, not
        // only on the two text views.
        layoutName=(LinearLayout)findViewById(R.id.linear_profile_name);
        layoutName.setFocusable(true);
        layoutName.setEnabled(true);
        layoutName.setClickable(true);
		layoutName.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v) {
					textTitolName.setBackgroundColor(CLICKCOLOR_CASELLA);
					textName.setBackgroundColor(CLICKCOLOR_CASELLA);
					dialogName.show();	
					SW.showingDIALOG=true;
					
				}
	     	});
		
		// Returning true consumes every touch on the row. ACTION_DOWN highlights the title and
		// value, and ACTION_UP or ACTION_CANCEL restores the colour and opens the name dialog.
		layoutName.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(final View v, MotionEvent e) {
				  if(e.getAction()==MotionEvent.ACTION_DOWN){
					  textTitolName.setBackgroundColor(CLICKCOLOR_CASELLA);
					  textName.setBackgroundColor(CLICKCOLOR_CASELLA);
				  }
				  else  if(e.getAction()==MotionEvent.ACTION_UP || e.getAction()==MotionEvent.ACTION_CANCEL){
					  textTitolName.setBackgroundColor(BACKCOLOR_CASELLA);
					  textName.setBackgroundColor(BACKCOLOR_CASELLA);
					  dialogName.show();	
					  SW.showingDIALOG=true;
						
						
				  }
				  return true;
				}
		});

    }
    
    
    
    
    
    /**
     * For a normal contact the photo comes from the agenda entry's imatge_URI_profile, or
     * icon_unknown when that URI is null, prints as "null", or the lookup throws. A blocked
     * contact gets the prohibited icon, and any other state leaves the image as it was. Returns
     * false only when the outer try fails, otherwise true.
     */
    boolean refreshImageProfile(){
    	imatgeProfile = (ImageView)findViewById(R.id.foto_contact_profile);
		switch (SW.lastUSER_IM.contacte_thread_blocked){
			case SW.MODE_CONTACT_NORMAL: 
					try{
					imatgeProfile = (ImageView)findViewById(R.id.foto_contact_profile);
					try{
						if ((SW.agendaContactesLite[SW.lastUSER_IM.offsetAgendaContactesLite].imatge_URI_profile==null)||
								SW.agendaContactesLite[SW.lastUSER_IM.offsetAgendaContactesLite].imatge_URI_profile.toString().equals("null")){
    						imatgeProfile.setImageResource(R.drawable.icon_unknown);
    					}
    					else{
    						imatgeProfile.setImageURI(SW.agendaContactesLite[SW.lastUSER_IM.offsetAgendaContactesLite].imatge_URI_profile);
    	    			}
					
					}
					catch (Exception e) {
						// For example, an offsetAgendaContactesLite of -1 throws
						// ArrayIndexOutOfBoundsException and lands here, showing the unknown icon.
						imatgeProfile.setImageResource(R.drawable.icon_unknown);
					}
			       }
			    catch (Exception e) {
					return false;
				}
			       
			       break;

			case SW.MODE_CONTACT_BLOCKED:
    				imatgeProfile.setImageResource(R.drawable.icon_unknown_prohibited);
    			    break;
					
		}
        return true;
    }    
    
	/**
	 * Toggles 0 to 1 and 1 to 0. Any other value is sent to the server unchanged. Local state,
	 * icon and photo change only when the server answers SW.CODI_OK. Every other answer shows an "ERROR"
	 * toast. Always returns true.
	 */
	boolean processBlockButton( int ESTAT_ANTERIOR,String PIN_BLOCK_UNBLOCK){
		String missatge_toast="";
		// Starting from the previous value is what makes states other than 0 and 1 pass through
		// unchanged.
		int NOU_ESTAT= ESTAT_ANTERIOR;

		switch (ESTAT_ANTERIOR){
			case SW.MODE_CONTACT_NORMAL: NOU_ESTAT=SW.MODE_CONTACT_BLOCKED;break;//  0 --> 1
			case SW.MODE_CONTACT_BLOCKED: NOU_ESTAT=SW.MODE_CONTACT_NORMAL;break;//  1 --> 0
		}

		// The new state, not the old one, is sent together with the caller's own PIN and the
		// target PIN.
		int resposta_server=COMM.block_unblock_contact(SW.myPIN, NOU_ESTAT, PIN_BLOCK_UNBLOCK);
		if (resposta_server==SW.CODI_OK){

			SW.lastUSER_IM.contacte_thread_blocked=NOU_ESTAT;

			missatge_toast=SW.appContext.getResources().getString(R.string.block_contact_success);
			if (NOU_ESTAT==SW.MODE_CONTACT_NORMAL){
    					missatge_toast=SW.appContext.getResources().getString(R.string.unblock_contact_success);
    			}	

			try{
				final String mtoast= missatge_toast;
				// Posting through runOnUiThread lets the toast show whichever thread calls this
				// method.
				SW.appContext.runOnUiThread(new Runnable() {

				     @Override
				     public void run() {
						Toast.makeText(SW.appContext, mtoast,Toast.LENGTH_SHORT).show();
				     }
				});
			}
			catch (Exception e) {
			}

			// Worked case: state 0 gives NOU_ESTAT 1. After CODI_OK the state becomes 1 and the
			// block_contact_success toast is queued. If blockUnblockContact returns a positive
			// value, the button switches to the unblock icon and the photo to the prohibited one.
			if(braralio.blockUnblockContact(NOU_ESTAT)>0){

				switch (ESTAT_ANTERIOR){
					case SW.MODE_CONTACT_NORMAL: SW.lastUSER_IM.contacte_thread_blocked=SW.MODE_CONTACT_BLOCKED;
							button_blockContact.setBackgroundResource(R.drawable.icon_contact_unblock);
							break;//  0 --> 1
					case SW.MODE_CONTACT_BLOCKED: SW.lastUSER_IM.contacte_thread_blocked=SW.MODE_CONTACT_NORMAL;
							button_blockContact.setBackgroundResource(R.drawable.icon_contact_block);
							break;//  1 --> 0
				}
				
				// Must run after the state change above, since refreshImageProfile picks the image
				// from contacte_thread_blocked.
				refreshImageProfile();
			}
		}
		else{
			missatge_toast="ERROR";
			try{
				final String mtoast= missatge_toast;
				SW.appContext.runOnUiThread(new Runnable() {
				     @Override
				     public void run() {
					    Toast.makeText(SW.appContext, mtoast,Toast.LENGTH_SHORT).show();
				     }
				});
			}
			catch (Exception e) {
			}
		}

		return true;
	}

    /**
     * Returns one asterisk per character, for example "abc" gives "***" and an empty string gives
     * "".
     */
    private String codifiPassword(String pass){
    	String textDef="";
    	if (pass.length()>0){
    		for (int j=0;j<pass.length();j++){
    			 textDef=textDef+"*";
    		}
    	}
    	return textDef;
    }
    
    /**
     * First tries the cached offset when its entry's PIN matches. An out-of-range offset throws,
     * is caught, and falls through to the linear scan. Returns the result of updateNameOK for the
     * first match, or false when no entry among the first numContactesLite has this PIN.
     */
    public boolean updateNameOnBD(String newName){
    	int i=0;
    	if (SW.lastUSER_IM.offsetAgendaContactesLite>=-1){
    		try{
    			if (SW.agendaContactesLite[SW.lastUSER_IM.offsetAgendaContactesLite].PIN.equals(SW.lastUSER_IM.PIN)){
    				return updateNameOK(SW.lastUSER_IM.offsetAgendaContactesLite,newName,SW.lastUSER_IM.PIN);
    			}
    		}
    		catch (Exception e) {
    		}
    	}
    	// si no trobem el contacte
    	while (i<SW.numContactesLite){
	    		try{
	    			// An entry whose lookup throws, such as a null slot or a null PIN, is skipped
	    			// rather than ending the search.
	    			if (SW.agendaContactesLite[i].PIN.equals(SW.lastUSER_IM.PIN)){
	    				return updateNameOK(i,newName,SW.lastUSER_IM.PIN);
	    			}
	    		}
	    		catch (Exception e) {
	    		}
    		i++;
  		}
    	return false;
    }
    	
    /**
     * The new name is saved in the agenda entry and the contacts database before the chat list is
     * searched. Only the first chat row with this PIN is renamed, and true is returned only when
     * such a row exists, so a saved contact without a chat row still yields false.
     */
    public boolean updateNameOK(int pos,String newName,String PIN){
		 SW.lastUSER_IM.offsetAgendaContactesLite=pos;
		 SW.agendaContactesLite[pos].nom=newName;
		 braralio.bdCONTACTES.updateContacte(SW.agendaContactesLite[pos], false, SW.agendaContactesLite[pos].PIN);  
		 try{
			 int j=0;
			 while (j<braralio.listSMSEvolution_CHAT.size()) {
				 try{
					 if (braralio.listSMSEvolution_CHAT.get(j).PIN.equals(PIN)) {
						 braralio.listSMSEvolution_CHAT.get(j).remitent = newName;
						 braralio.listSMSEvolution_CHAT.get(j).remitentShowed = newName;
						 // A new adapter over the same list is stored in
						 // braralio.itemAdapterCURRENT, so later users of that field see the
						 // renamed row.
						 braralio.itemAdapterCURRENT = new itemSMSAdapter(SW.appContext, braralio.listSMSEvolution_CHAT);
						
						 return true;
					 }
				 }
				 catch (Exception e) {}
				 j++;
			 }
		 }
	     catch (Exception e) {}
 
		return false;
    }
    
    
    
    
  /**** <-- INICI DE SUBCONTACTES ----> ****/
    
    private boolean creaLListaContactesNoIM(){
		// The temporary arrays are sized for the worst case where every entry is non-IM, then
		// copied into exact-size arrays. For example, five entries where only indices 1 and 3 are
		// non-IM give names [nom1, nom3], positions [1, 3] and a count of 2.
		String[] TEMPlistContactesNoIM=new String[SW.numContactesLite];
		int[] TEMPposListContactesNoIM=new int[SW.numContactesLite];
		NUM_CONTACTES_NOIM=0;
		try{
			for (int i=0;i<SW.numContactesLite;i++){
					if(!SW.agendaContactesLite[i].isUSER_IM()){
						TEMPlistContactesNoIM[NUM_CONTACTES_NOIM]=SW.agendaContactesLite[i].nom;
						TEMPposListContactesNoIM[NUM_CONTACTES_NOIM]=i;
						NUM_CONTACTES_NOIM++;
					}
				
			}
		}
		catch (Exception e) {
			// If an entry throws partway, the entries collected before it are kept and the lists
			// are still built from them.
			SW.Debug(33,"PETADAAAAAAAAAA:"+e);
		}
		
		listContactesNoIM=new String[NUM_CONTACTES_NOIM];
		posListContactesNoIM=new int[NUM_CONTACTES_NOIM];
		for (int i=0;i<NUM_CONTACTES_NOIM;i++){
			listContactesNoIM[i]=TEMPlistContactesNoIM[i];
			posListContactesNoIM[i]=TEMPposListContactesNoIM[i];
		}
		
		return true;
	}
    
    /**
     * Returns true only when the dialog was built without an exception. Picking an item links the
     * shown IM contact to the chosen native entry.
     */
    private boolean creaContactsLinkDialog(){
    	boolean resposta=false;
    	try{
    		contactsLinkDialog=new AlertDialog.Builder(this)
    			.setIcon(android.R.drawable.ic_menu_agenda)
    			.setTitle(SW.appContext.getResources().getString(R.string.vincular_contacto_telefono))
    			.setItems(listContactesNoIM, new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int which) {
                		// which is a position in the displayed list and is mapped back to the
                		// index in SW.agendaContactesLite.
                		int offsetNATIVE=posListContactesNoIM[which];
                		
                		
                		int offsetPERFECT=-1;
                		// primer miro si el LAST ID COINCIDEIX
                		if (SW.lastUSER_IM.offsetAgendaContactesLite>-1 && SW.lastUSER_IM.offsetAgendaContactesLite<SW.numContactesLite &&
                				SW.agendaContactesLite[SW.lastUSER_IM.offsetAgendaContactesLite].PIN.equals(SW.lastUSER_IM.PIN)){
                			offsetPERFECT=SW.lastUSER_IM.offsetAgendaContactesLite;
                		}
                		else{
                			// sino el busco tot
                	    	for (int i=0;i<SW.numContactesLite;i++){
                	    		try{
                	    			if (SW.agendaContactesLite[i].PIN.equals(SW.lastUSER_IM.PIN)){
                	    				offsetPERFECT=i;
                	    				break;
                	    			}
                	    		}
                	    		catch (Exception e) {
                	    		}
                	    	}
                		}
                		
                		
                        // If the IM contact's own agenda entry cannot be found, nothing changes
                        // and an ERROR toast is shown.
                        if (offsetPERFECT>-1){
	        	    			long THREAD_XAT_ONLYIM=-1;
	    	    				long THREAD_XAT_NATIVE=-1;
	    	    				int posINVISTAXAT_OLDIM=-1;
	    	    				
	    	    				// Remembers the first chat row carrying the IM contact's PIN: its
	    	    				// thread id and its position in the list, which the removal step
	    	    				// below needs.
	    	    				for (int j=0;j<braralio.listSMSEvolution_CHAT.size();j++){
	    	    					if (braralio.listSMSEvolution_CHAT.get(j).PIN.equals(SW.lastUSER_IM.PIN)) {
	    	    						THREAD_XAT_ONLYIM=braralio.listSMSEvolution_CHAT.get(j).ThreadID;
	    	    						posINVISTAXAT_OLDIM=j;
	    	    						break;
	    	    					}
	    	    				}
	    	    				
	        	    				// copiar el PIN i el RAW id
	        	    				contacteEDLite contacteTOupdate=SW.agendaContactesLite[offsetPERFECT];
	        	    				// The raw contact id moves from the native entry to the IM
	        	    				// entry, while the native entry receives the PIN and the IM
	        	    				// flag, so both entries end up sharing the same raw id and
	        	    				// PIN.
	        	    				contacteTOupdate.RAW_CONTACT_ID=SW.agendaContactesLite[offsetNATIVE].RAW_CONTACT_ID;
	        	        				
	        	    				// poso el PIN en el nou contacte
	    	    					SW.agendaContactesLite[offsetNATIVE].PIN=SW.lastUSER_IM.PIN;
	    	    					SW.agendaContactesLite[offsetNATIVE].USER_IM=true;

	        	        			// rollo feo linker
	        	    					for (int z=0;z<braralio.listContactes.size();z++){
	        	            					// Only a positive raw id counts as a match, so
	        	            					// entries without a raw id are never marked as IM
	        	            					// here.
	        	            					if((braralio.listContactes.get(z).RAW_CONTACT_ID==SW.agendaContactesLite[offsetNATIVE].RAW_CONTACT_ID) &&
	        	            							(braralio.listContactes.get(z).RAW_CONTACT_ID!=-1) && (braralio.listContactes.get(z).RAW_CONTACT_ID>0)){
	        	            						braralio.listContactes.get(z).USER_IM=true;
	        	            						braralio.listContactes.get(z).PIN=SW.lastUSER_IM.PIN;
	        	            						break;
	        	            					}
	        	    					}
	        	    					
	        	    					// guardem a la BD
	        	    					braralio.bdCONTACTES.updateContacte(contacteTOupdate, false, contacteTOupdate.PIN);
	        	    					braralio.updateagendaContacteWITHpin(true,contacteTOupdate);
					        			
					        			int j=0;
					        			try{
					        				while (j<braralio.listSMSEvolution_CHAT.size()) {
						        					String TELEFON_XAT = braralio.missatgesCHAT[braralio.listSMSEvolution_CHAT.get(j).getOffsetCurrentFolder()].getTextTelefon();
						        					long RAW_ID = braralio.missatgesCHAT[braralio.listSMSEvolution_CHAT.get(j).getOffsetCurrentFolder()].RAW_CONTACT_ID;
						        					// Raw ids below 1 are treated as -1 so they never
						        					// match. The phone check through check_telefons can
						        					// still match such a row.
						        					if (RAW_ID < 1) {
						        						RAW_ID = -1;
						        					}

						        					if( ( (RAW_ID != -1) &&
						        						  (RAW_ID == SW.agendaContactesLite[offsetNATIVE].RAW_CONTACT_ID)) ||
													    (braralio.check_telefons(TELEFON_XAT, SW.agendaContactesLite[offsetNATIVE].telefon)) ){

									    				// The matched native chat row and its thread entry
									    				// at the same index take the PIN, and its thread id
									    				// becomes the target for the merge.
									    				braralio.listSMSEvolution_CHAT.get(j).PIN=SW.lastUSER_IM.PIN;
									    				braralio.listThreadsIDPublicLOADING_CHAT.get(j).PIN_THREAD=SW.lastUSER_IM.PIN;

									    				
									    				THREAD_XAT_NATIVE=braralio.listSMSEvolution_CHAT.get(j).ThreadID;
									    				break;
									    			
									    			}
					        					j++;
					        				}
					        			}
					        			catch (Exception e) {
					        			}
					    				
						    				// The stored messages and the thread record are moved
						    				// from the IM thread id to the native one only when
						    				// both threads were found.
						    				if ((THREAD_XAT_ONLYIM!=-1) && (THREAD_XAT_NATIVE!=-1)){
						    					SW.Debug(6, "IM ACTUALIIIITZATS:"+braralio.bdMISSATGESIM.updateThreadID(THREAD_XAT_ONLYIM,THREAD_XAT_NATIVE));
						    					SW.Debug(6, "THREADS ACTUALITZATS:"+braralio.bdTHREADS.updateThreadID(THREAD_XAT_ONLYIM, THREAD_XAT_NATIVE));
						    				}

                	    					buttoncontact_profile_link.setVisibility(View.GONE);
                	    					
                	    					// ESBORRAR THREAD DE OLDer
                	    					if (posINVISTAXAT_OLDIM>-1) { if (posINVISTAXAT_OLDIM<braralio.currentSMSCHAT-1){
    		        	    					
                		    					for (int jj=posINVISTAXAT_OLDIM;jj<braralio.currentSMSCHAT-1;jj++){
                		    						braralio.missatgesCHAT[jj]=braralio.missatgesCHAT[jj+1];
                    	    						braralio.listSMSEvolution_CHAT.set(jj, braralio.listSMSEvolution_CHAT.get(jj+1));
                    	    						braralio.listThreadsIDPublicLOADING_CHAT.set(jj, braralio.listThreadsIDPublicLOADING_CHAT.get(jj+1));
                    	    						braralio.listSMSEvolution_CHAT.get(jj).setOffsetCurrentFolder(braralio.listSMSEvolution_CHAT.get(jj).getOffsetCurrentFolder()-1);
                		    					}
                		    				
                	    					}

	        	    							braralio.listSMSEvolution_CHAT.remove(braralio.currentSMSCHAT-1);
	    	    								braralio.listThreadsIDPublicLOADING_CHAT.remove(braralio.currentSMSCHAT-1);

    	    	    							braralio.currentSMSCHAT--;

    	    	    							braralio.itemAdapterCURRENT = new itemSMSAdapter(SW.appContext, braralio.listSMSEvolution_CHAT); }

    		        	    					// re-emplacem en NO IM (no nativo)
    		        	    					if (offsetPERFECT<SW.numContactesLite-1){
    		        	    				    	// The IM entry is dropped from the agenda by
    		        	    				    	// shifting the later entries down one place; the
    		        	    				    	// count is then reduced by one.
    		        	    				    	for (int jj=offsetPERFECT;jj<SW.numContactesLite;jj++){
    		        	    				    		SW.agendaContactesLite[jj]=SW.agendaContactesLite[jj+1];
    		        	    				    	}
    		        	    				    }
    		        	    					SW.numContactesLite--;

    				                   	    
    			        	    			  // A new thread posts the toast to the UI thread
    			        	    			  // through runOnUiThread.
    			        	    			  new Thread() {
    				                           public void run() {
    				                            	   SW.appContext.runOnUiThread(new Runnable() {
    				                                        public void run() {
    					                         		Toast.makeText(SW.appContext, "the contact has linked succesfuly", Toast.LENGTH_LONG).show();

    					                        }
    				                           });
    				                           } // end run                             
    				                           }.start();  
    			        	    			}
                        else{
    	    				  new Thread() {
    	                              public void run() {
    	                                  SW.appContext.runOnUiThread(new Runnable() {
    	                                      public void run() {
    	                                   		Toast.makeText(SW.appContext, "ERROR", Toast.LENGTH_SHORT).show();
    	                                  		}
    	                                  });
    	                              }
    	                           }.start();    			              
    	    				
        	    		}
    				// Runs after any choice in the list, whether the link succeeded or not.
    				SW.showingDIALOG=false;
    				}
    				})
    			    .create();
    		resposta=true;
    	}
    	catch (Exception e) {
    	}

		return resposta;
	}


    
}
