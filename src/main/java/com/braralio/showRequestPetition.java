/*
 * Shows one contact or group request and lets the user accept or reject it. onCreate reads a list
 * position and a request type from the intent, picks a layout by SW.VIDEO_MODE_RES, wires the
 * buttons, and then calls showRequestX, which fills the views through showRequest. The request and
 * its type sit in static fields that the button handlers read later. Accepting a sent request
 * deletes it. Accepting a received one joins a group, or for a person first links a phone-book
 * contact chosen in the spinner. Reject tells the server only for received requests.
 */
package com.braralio;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.LinkedList;
import java.util.List;

public class showRequestPetition extends Activity
{
      /**
       * Static, and set back to null by onDestroy only when that instance is still the registered
       * showRequestActivity.
       */
      private static Button buttonAccept;
  	  private static Button buttonReject;
  	  private TextView titol_contact;
  	  private TextView PIN_contact;
  	  private TextView text_request;
  	  private ImageView fotoContacte=null;
	  public boolean contacteLoaded=false;
	  public boolean REQUEST_GROUP=false;
  	  private RadioGroup radioAddContact;
  	  private RadioButton radioChoice;
  	  /**
  	   * Starts as the selected spinner row in process_choiceADDcontact and becomes the phone-book
  	   * index once translated; -1 means nothing is chosen.
  	   */
  	  public static int posContactSPINNERSelected=-1;
      static Spinner contactSpinner;
      static ContactsSpinnerAdapter adapter; 
      /**
       * Rebuilt by fillSpinner. Spinner row k shows entry k, so process_choiceADDcontact can read
       * the name at the selected row.
       */
      static List<SpinnerEntry> spinnerContent;
      /**
       * Set by showRequest and read by the button handlers; because it is static, a newer screen
       * replaces it.
       */
      public static itemContacteList contacteRequest;
      /**
       * Copied from the intent by showRequest. Accept tests it for SW.TYPE_REQUEST_SENDED and
       * reject tests it for SW.TYPE_REQUEST_RECEIVED.
       */
      public static int TIPUS_REQUEST=0;
      /**
       * Both come from the intent extras and stay -1 until they are read.
       */
      private int LIST_CONTACTES_POSITION=-1;
  	  private int LIST_TYPE_REQUEST=-1;
  	/**
  	 * Used as the Context for toasts and for the spinner adapter, and compared against in
  	 * onDestroy.
  	 */
  	private static showRequestPetition showRequestActivity=null;
    @Override

    protected void onDestroy()
    {
    	// The static references to this screen and its views are let go with it.
    	if (showRequestActivity == this) {
    		showRequestActivity = null;
    		buttonAccept = buttonReject = null;
    		contactSpinner = null;
    	}
    	super.onDestroy();   	
    }
    
   
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
	    // The action-bar home button closes the screen; any other item gets the default handling.
	    boolean resposta=false;
	    switch (item.getItemId())
	    {
	        case android.R.id.home:
	            finish();
	            resposta=true;
	            break;
	        default:
	        	resposta=super.onOptionsItemSelected(item);
	        	break;
	    }
	    return resposta; 
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {   	
          super.onCreate(savedInstanceState);   
          // Registered before the views are built, because fillSpinner, which runs inside this
          // onCreate, passes it to the adapter.
          showRequestActivity=this;
          try
          {
              Bundle b = getIntent().getExtras();
              // Missing extras throw here and are swallowed, so both fields stay -1 and the later
              // braralio.listContactes.get(-1) in showRequestX throws outside any try.
              LIST_CONTACTES_POSITION =  b.getInt("ParamPosition");
              LIST_TYPE_REQUEST =  b.getInt("ParamTypeRequest");
              SW.DebugError3("onCreate LIST_CONTACTES_POSITION"+LIST_CONTACTES_POSITION);
              SW.DebugError3("onCreate LIST_CONTACTES_POSITION"+LIST_CONTACTES_POSITION);
              SW.DebugError3("onCreate LIST_CONTACTES_POSITION"+LIST_CONTACTES_POSITION);
          }
          catch (Exception e)
          {
          }
          
          
          try
          {
    	       // Only showRequest sets this back to true; the handlers skip local changes while it
    	       // is false.
    	       contacteLoaded=false;
    	       // SW.XHIGH_RESOLUTION and SW.HIGH_RESOLUTION pick larger layouts; any other value uses the default one.
    	       if(SW.VIDEO_MODE_RES==SW.XHIGH_RESOLUTION)
    	       {                                                
  	             setContentView(R.layout.main_contact_request_xhi);
    	       }
    	       else if(SW.VIDEO_MODE_RES==SW.HIGH_RESOLUTION)
    	       {
  	        	 setContentView(R.layout.main_contact_request_hi);
    	       }
    	       else
    	       {
  	        	 setContentView(R.layout.main_contact_request);
    	       }
         	   SW.appContext.loadACTIONBAR(this);

         	   titol_contact=(TextView)findViewById(R.id.titol_contact);
         	   PIN_contact=(TextView)findViewById(R.id.PIN_contact);
         	   text_request=(TextView)findViewById(R.id.text_accept_request);
         	   fotoContacte=(ImageView)findViewById(R.id.fotoContacteBubble);  
         	  
         	   buttonAccept=(Button)findViewById(R.id.btnAcceptRequest);
         	   buttonReject=(Button)findViewById(R.id.btnRejectRequest);
         	   radioAddContact = (RadioGroup) findViewById(R.id.radio_addContact);
         	   contactSpinner = (Spinner) findViewById(R.id.contacts_spinner);
        	   // Hidden until fillSpinner(true) runs, which showRequest does only for a non-group
        	   // request whose type is not SW.TYPE_REQUEST_SENDED.
        	   contactSpinner.setVisibility(View.GONE);
         	   buttonAccept.setOnClickListener(new View.OnClickListener()  
         	   {
        	            public void onClick(View v) 
        	            {
        	            	if(TIPUS_REQUEST==SW.TYPE_REQUEST_SENDED)
        	            	{
        	            		//ELIMINAR REQUEST
        	            		if(contacteLoaded)
        	            		{
        	            		    // With SW.TYPE_REQUEST_SENDED the accept button removes the pending
        	            		    // request rather than adding it.
        	            		    if(SW.appContext.deleteRequest(contacteRequest)==true)
        	        	            {
        	        	          	  Toast.makeText(showRequestActivity, getResources().getString(R.string.request_contact_removed), Toast.LENGTH_SHORT).show();
        	        	            }
        	            		}
        	            		// Whether or not the delete succeeded, the contact list becomes
        	            		// the current module and is refreshed before the screen closes.
        	            		SW.currentModule= SW.moduleNames.MODULE_CONTACT_LIST;
                        		braralio.MyFragmentCONTACTS.refreshThreadUI(true);
                        		finishModule();
        	            	}
        	            	else
        	            	{
        	            		//AFEGIR REQUEST
        	            		if(contacteRequest.USER_GROUP==true)
        	            		{
        	            			//GRUP
        	            			elementsGROUP elementsGR[]=COMM.acceptREQUESTgroup(SW.myPIN, PIN_contact.getText().toString());
        	  	      	            // The member list fetched from the server on the line above
        	  	      	            // goes with the request to acceptRequestGROUP; the toast
        	  	      	            // appears only if that returns true.
        	  	      	            if(SW.appContext.acceptRequestGROUP(contacteRequest, elementsGR)==true)
        	  	      	            {
        	  	      	          	   Toast.makeText(showRequestActivity, contacteRequest.NOM_contacte+" "+getResources().getString(R.string.group_created), Toast.LENGTH_SHORT).show();
        	  	      	            }
        	            		}
        	            		else if(COMM.acceptREQUEST(SW.myPIN, PIN_contact.getText().toString())==SW.RESPOSTA_ACCEPT_REQUEST_OK)
        	            		{
    	        	            	// For a person, local changes happen only after the server
    	        	            	// answers SW.RESPOSTA_ACCEPT_REQUEST_OK; any other answer just
    	        	            	// closes the screen.
    	        	            	if(contacteLoaded)
    	        	            	{
    	        	            		try
    	        	            		{
    	        	            		    // The phone-book link runs first, so the fields it
    	        	            		    // copies into contacteRequest are set before
    	        	            		    // acceptRequest gets it. If the link fails, the
    	        	            		    // failure is ignored and the accept still runs.
    	        	            		    if(!contacteRequest.USER_GROUP)
    		    	        	            { 
    		    	        	        	   process_choiceADDcontact();
    		    	        	            }     		
    	        	            		}
    	        	            		catch (Exception erg){}
    	        	  	      	        if(SW.appContext.acceptRequest(contacteRequest)==true)
    	        	  	      	        {
    	        	  	      	      
    	        	  	      	          	Toast.makeText(showRequestActivity, getResources().getString(R.string.request_contact_accepted), Toast.LENGTH_SHORT).show();
    	        	  	      	        
    	        	  	      	        }		    	        	            		
    	        	            	}
        	            			
        	            		}
        	            		// Reached by every accept path that is not a sent request,
        	            		// including a refused server answer.
        	            		SW.currentModule= SW.moduleNames.MODULE_CONTACT_LIST;
	                    		braralio.MyFragmentCONTACTS.refreshThreadUI(true);
        	            		finishModule();
        	            		
        	            	}
        	            }
        	    });
         	   
         	  buttonReject.setOnClickListener(new View.OnClickListener() 
        	    {
        	            public void onClick(View v) 
        	            {
        	            	// Only SW.TYPE_REQUEST_RECEIVED tells the server and removes the request; for other
        	            	// types reject just closes the screen.
        	            	if(TIPUS_REQUEST==SW.TYPE_REQUEST_RECEIVED)
        	            	{
        	            		//REJECT REQUEST
        	            		COMM.blockREQUEST(SW.myPIN, PIN_contact.getText().toString());
        	            		// The server is told even when no request is loaded; only the
        	            		// local delete depends on contacteLoaded.
        	            		if(contacteLoaded)
    	        	            {
		        	            	if(SW.appContext.deleteRequest(contacteRequest)==true)
					                {
		        	            		Toast.makeText(showRequestActivity, getResources().getString(R.string.request_contact_rejected), Toast.LENGTH_SHORT).show();
					                }
    	        	            }
        	            	}
                    		// Unlike accept, reject closes without refreshing the contact list.
                    		SW.currentModule= SW.moduleNames.MODULE_CONTACT_LIST;
                    		finishModule();
        	            }
        	    });  
         	  
         	 // These listeners only recolor the pressed button; returning false lets the click
         	 // listener still fire.
         	 buttonAccept.setOnTouchListener(new View.OnTouchListener() 
         	    {
      		        @Override
      		        public boolean onTouch(View v, MotionEvent event)
      		        {
      		        	if (event.getAction() == MotionEvent.ACTION_DOWN) 
      		        	{
      		        		buttonAccept.setBackgroundColor(SW.COLOR_CLICK);
      		        				       }
      		        	else if (event.getAction() == MotionEvent.ACTION_UP) 
      		        	{
      		        		buttonAccept.setBackgroundColor(SW.COLOR_FONS);
      		        	} 
      		        return false;					        
      				}
         	    });
         	  
        	 buttonReject.setOnTouchListener(new View.OnTouchListener() 
      	    {
   		        @Override
   		        public boolean onTouch(View v, MotionEvent event)
   		        {
   		        	if (event.getAction() == MotionEvent.ACTION_DOWN) 
   		        	{
   		        		buttonReject.setBackgroundColor(SW.COLOR_CLICK);
   		        		
                    } 
   		        	else if (event.getAction() == MotionEvent.ACTION_UP) 
   		        	{
   		        		buttonReject.setBackgroundColor(SW.COLOR_FONS);
   		        	} 
   		        	return false;					        
   				}
      	    });
          }
          catch (Exception e)
          {
        	  
          }
          // Called after the views exist, because showRequest writes into them and fillSpinner
          // uses contactSpinner.
          showRequestX(LIST_CONTACTES_POSITION, LIST_TYPE_REQUEST);
    }
    /**
     * Runs only when the known-contact radio button is checked. It maps the spinner row to a
     * phone-book index, finds the pending contact whose PIN matches the request, and copies
     * RAW_CONTACT_ID, USER_SMS and the phone number into both that contact and contacteRequest. It
     * returns true only when that copy happens; it returns false for another radio choice, no
     * match, or any exception.
     */
    public boolean process_choiceADDcontact()
    {
    	try
    	{
    		// Reset first so a choice from an earlier call cannot carry over.
    		posContactSPINNERSelected=-1;
    	    if (radioAddContact.getCheckedRadioButtonId() == R.id.radio_known)
    	    {
        		//-------------------------------------------
            	//CARREGAMOS LA POSICIO DEL CONTACTE (DES DE SPINNER)
            	//-------------------------------------------
    	    	posContactSPINNERSelected=contactSpinner.getSelectedItemPosition(); // AL SPINNER, NOMES APAREIXEN ALGUNS CONTACTES, FILTRATS, los de telefono!
    	    	int posAbsolute=-1;
    	    	try
    	    	{
    	    		// The spinner lists only non-IM contacts, so its row number is not an index
    	    		// into SW.agendaContactesLite. For example, if phone-book entries 0 and 2 are
    	    		// IM users, spinner row 0 is phone-book entry 1. The translation is given both
    	    		// the row and the name shown there.
    	    		posAbsolute=SW.appContext.translateAbsolutePosContactsLite(posContactSPINNERSelected, spinnerContent.get(posContactSPINNERSelected).getContactName(), true);
    	    	}
    	    	catch (Exception errSpin){}
    	    	// If the translation throws or returns -1, the raw spinner row is used as the
    	    	// phone-book index.
    	    	if(posAbsolute>-1) posContactSPINNERSelected=posAbsolute;
    	    	if(posContactSPINNERSelected>=0)
    	    	{
        			//carregar dades des del spinner com a trusted
    	    		int i=0;
        			// Linear search over the first SW.numContactesLitePendent entries; the first
        			// PIN match is updated and the rest are not checked.
        			while(i<SW.numContactesLitePendent)
    			    {
	    	    		if (SW.contactesMYSQLITE_PENDENTS[i].PIN.equals(contacteRequest.PIN))
	    	        	{
	    		    		SW.contactesMYSQLITE_PENDENTS[i].RAW_CONTACT_ID=SW.agendaContactesLite[posContactSPINNERSelected].RAW_CONTACT_ID;
		    				contacteRequest.RAW_CONTACT_ID=SW.agendaContactesLite[posContactSPINNERSelected].RAW_CONTACT_ID;
		    				SW.contactesMYSQLITE_PENDENTS[i].USER_SMS=SW.agendaContactesLite[posContactSPINNERSelected].USER_SMS;
		    				contacteRequest.USER_SMS=SW.agendaContactesLite[posContactSPINNERSelected].USER_SMS;
		    				SW.contactesMYSQLITE_PENDENTS[i].telefon=SW.agendaContactesLite[posContactSPINNERSelected].telefon;
		    				contacteRequest.TELEFON_contacte=SW.agendaContactesLite[posContactSPINNERSelected].telefon;
		    				return true;
	    	        	}
	    	    		i++;
			        }
        			
        			// No pending contact has this PIN, so nothing is linked.
        			return false;
    	    	}
    	    } //KNOWNS, checked
    	}
    	catch (Exception e)
    	{
    		//ERROR AL ADDIR
    	}
    	return false;
    }
    
    /**
     * Looks up the entry at positionContact in braralio.listContactes and returns showRequest's
     * result, which is true whenever it returns.
     */
    public boolean showRequestX(int positionContact, int type_request)
    {
    	return showRequest(braralio.listContactes.get(positionContact),type_request);
    }
    /**
     * Stores the request and its type in the fields the handlers read, and then fills the views. A
     * sent request gets the removal title and text. A group request names the sender and the
     * group. Any other request puts the name before the layout's text and fills the spinner. Each
     * part has its own try, so a failure in one part still lets the photo be set.
     */
    public boolean showRequest(itemContacteList contacte, int type_request)
    {
        TIPUS_REQUEST=type_request;
        contacteRequest=contacte;
        contacteLoaded=true;
        REQUEST_GROUP=contacte.USER_GROUP;
    	if(TIPUS_REQUEST==SW.TYPE_REQUEST_SENDED)
    	{
    		// REQUEST ELIMINAR
    		try
    		{
    			radioAddContact.setVisibility(View.GONE);
        		titol_contact.setText(contacte.NOM_contacte);
        		PIN_contact.setText(contacte.PIN);
        		TextView titol_accept_request=(TextView)findViewById(R.id.titol_accept_request);
        		titol_accept_request.setText(getResources().getString(R.string.eliminar_peticion_q));
        		String text_part1=getResources().getString(R.string.eliminar_peticion_t_1);
        		// Every "AA" in both string resources becomes the contact name; the two parts are
        		// joined with a newline.
        		text_part1=text_part1.replace("AA", contacte.NOM_contacte);
        		String text_part2=getResources().getString(R.string.eliminar_peticion_t_2);
        		text_part2=text_part2.replace("AA", contacte.NOM_contacte);
        		text_request.setText(text_part1+"\n"+text_part2);
    		}
    		catch (Exception e5){}
    	}
    	else
    	{
            try
    		{
        		titol_contact.setText(contacte.NOM_contacte);
        		PIN_contact.setText(contacte.PIN);
        		// Adds the name in front of the text the layout already holds.
        		text_request.setText(contacte.NOM_contacte+" "+text_request.getText());
        		
    		}
    		catch (Exception e){}
    		try
    		{
    			// Group requests hide the radio choice and name the sender; other requests fill
    			// and show the spinner instead.
    			if(contacte.USER_GROUP)
        		{
    				radioAddContact.setVisibility(View.GONE);
    				// Defaults to the owner's PIN. It is replaced by the stored name when a
    				// contact with that PIN exists and its name is not the text "null".
    				String remitentPet=contacte.PIN_OWNER;
    				try
    				{
    					contacteEDLite contacteBD=braralio.getContactbyPIN(contacte.PIN_OWNER, true);
                    	if(contacteBD!=null && !contacteBD.nom.equals("null")) remitentPet=contacteBD.nom;
    				}
    				catch (Exception rTE){}
    				
        			text_request.setText(remitentPet+" "+getResources().getString(R.string.wants_to_add_group)+" "+contacte.NOM_contacte+". "+getResources().getString(R.string.wants_to_add_group_agree));
        		}
        		else fillSpinner(true);
    		}
    		catch (Exception e){}
    	}
    	try
		{
	    	fotoContacte=(ImageView)findViewById(R.id.fotoContacteBubble);
	      	try
	      	{
	      		// Without an image URI, or if loading it throws, the unknown-contact icon is
	      		// shown.
	      		if(contacte.imatgeContacte!=null)
	      		{
	      		    fotoContacte.setImageURI(contacte.imatgeContacte);
	      		}
	      		else
	      		{
	      		    fotoContacte.setImageResource(R.drawable.icon_unknown);
	      		}
	      	}
	      	catch (Exception e)
	      	{
	      		fotoContacte.setImageResource(R.drawable.icon_unknown);
	      	}
		}
		catch (Exception pp){}
    	return true;
    }
      /**
       * Rebuilds the spinner list from phone-book contacts that are not IM users, in phone-book
       * order. That order is what translateAbsolutePosContactsLite maps back from. Always returns
       * true.
       */
      public static boolean fillSpinner(boolean show)
      {
   	     spinnerContent = new LinkedList<SpinnerEntry>();
   		//AFEGEIX CONTACTES RESTANTS AL SPINNER
   	    int j=0;
   	    while(j<SW.numContactesLite)
   		{
   	    	if(SW.agendaContactesLite[j].isUSER_IM()){
   	    		// no fer res, es un contacte dadu de braralio
   	    	}
   	    	else
   	    	{
   	    		spinnerContent.add(new SpinnerEntry(1, null, SW.agendaContactesLite[j].nom));
   	    	}
   	    	j++;
   		}
   	   System.gc();
   		// With show false the list is rebuilt, but the spinner keeps its previous adapter and
   		// visibility.
   		if(show)
   		{
   			contactSpinner.setVisibility(View.VISIBLE);
    	    // The adapter gets showRequestActivity as its Context, so onCreate must have
    	    // registered the screen first.
    	    contactSpinner.setAdapter(new ContactsSpinnerAdapter(spinnerContent, showRequestActivity));
   		    
   		}
   		return true;
    }
    
    /**
     * Used by both button handlers to close the screen.
     */
    public void finishModule()
    {
    	finish();
    }
}
