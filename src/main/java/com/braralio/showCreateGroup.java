/*
 * Screen for building a new chat group: the user may pick an icon from the gallery, ticks contacts
 * in a multi-choice dialog, types a name and taps create. onCreate wires the views, then
 * creaLlistaContactes fills three index-aligned arrays from SW.agendaContactesLite, and
 * creaContactesDialog builds the dialog over them. The dialog's checkboxes write into
 * llistaContactes[i].selected, which creaGRUP reads on a background thread to send the member list
 * to the server. The UI-facing results are then posted to the UI thread, and semCreate blocks a
 * second create while one is running. Gallery and crop results from the icon picker are forwarded
 * to SW.appContext.
 */
package com.braralio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class showCreateGroup extends Activity 
{
	private final int BACKCOLOR_CASELLA 	= SW.COLOR_FFFFFF;
	private final int CLICKCOLOR_CASELLA 	= SW.COLOR_CCCCCC;

	/**
	 * Set to the current instance in onCreate and replaced only by the next onCreate.
	 */
	static showCreateGroup 			sCreateGroupContext;
	public static ImageView        	imatgeIconGroup;
	private static Button			buttonAddContacts;
	private static Button			buttonCreateGroup;
	private TextView     			numParticipantsIndicator;
	private TextView     			CaractersGroupName;
	private EditText				groupName;
	
	private EditText				groupParticipants;	
	private AlertDialog				contactesDialog;
	/**
	 * These three arrays have the same length and index i refers to the same contact in each;
	 * llistaContactesCheck only seeds the dialog's initial ticks, while the live selection is kept
	 * in llistaContactes[i].selected.
	 */
	private itemContacteGroup[]  	llistaContactes;
	private String[]             	llistaContactesNom;
	private boolean[]            	llistaContactesCheck;
	/**
	 * Stays -1 when the launching intent carries no "StartFrom" extra.
	 */
	private int 					START_FROM = -1;
	/**
	 * True from the tap that starts creaGRUP until the UI-thread runnable that follows it resets
	 * it; taps in between do nothing.
	 */
	public  static boolean 			semCreate = false;
	public  static Activity 		myACTIVITY;

	
	/**
	 * Returns true once the picker intent is launched and false if startActivityForResult throws,
	 * for example when no app handles ACTION_PICK for images.
	 */
	public boolean createIconGroup()
	{
		boolean retornar = false;
		try
		{
			Intent i = new Intent(Intent.ACTION_PICK);
			i.setType("image/*"); 
			// The result comes back in onActivityResult under this same code.
			startActivityForResult(i, SW.ACTIVITY_SELECT_IMAGE_GALLERY);
			retornar = true;
		}
		catch (Exception e){}		
		return retornar;
	}

	
    @Override
    protected void onDestroy() 
    {
      super.onDestroy();
      
	  // Module and screen are set to the SMS list values, not to whatever they held before
	  // onCreate.
	  SW.currentModule = SW.moduleNames.MODULE_SHOW_BUSTIA;
	  SW.appContext.currentPantalla = SW.pantallaBustia.LLISTAT_SMS_GENERAL;
    }
  

    
	@Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        // Handle item selection
        switch (item.getItemId()) 
        {
	        case android.R.id.home:
	            finish();
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
        }
    }
	
    
	/** Called when the activity is first created. */
    @Override  
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState); 
        
  	  	SW.currentModule = SW.moduleNames.MODULE_CREATE_NEWGROUP;

        sCreateGroupContext = this;
        myACTIVITY = this;
        // getExtras() is null when the intent has no extras; the resulting exception is swallowed
        // and START_FROM keeps -1.
        try{START_FROM = this.getIntent().getExtras().getInt("StartFrom");}catch(Exception e){}
        
        semCreate = false;
        
        // Clears the icon choice left from any earlier group, so creaGRUP uploads only when both
        // values are set again after this point.
        SW.CREATE_GROUP_IMAGE_ICON = false;
        SW.CREATE_GROUP_OBJECT_FILEPATH = null;

        setContentView(R.layout.creategroup_hi);
        SW.appContext.loadACTIONBAR(this);

        imatgeIconGroup = (ImageView) findViewById(R.id.icone_fornewgroup);
        imatgeIconGroup.setFocusable(true);
        imatgeIconGroup.setEnabled(true);
        imatgeIconGroup.setClickable(true);
        imatgeIconGroup.setOnClickListener(new View.OnClickListener()
     	{
     	    public void onClick(View v) 
     	    {
     	    	createIconGroup();
     	    }
     	});
        // Returning true consumes every touch, so the click listener above is not reached by a
        // touch tap; the picker opens once, on ACTION_UP.
        imatgeIconGroup.setOnTouchListener(new View.OnTouchListener() 
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_UP) 
                {
            	createIconGroup();
                }
                return true;
            }
        });		

		buttonAddContacts = (Button) findViewById(R.id.btnAddContactes);
		buttonCreateGroup = (Button) findViewById(R.id.btnCreateGroup);

		groupParticipants = (EditText) findViewById(R.id.editext_groupElements);

		buttonAddContacts.setOnClickListener(new View.OnClickListener() 
     	{
     	    public void onClick(View v) 
     	    {
     	    	// contactesDialog is built at the end of onCreate, and creaLlistaContactes always
     	    	// returns true, so it exists by the time the button can be tapped.
     	    	contactesDialog.show();
     	    }
     	});		

		// Returns false so the click listener still receives the tap; this listener only paints
		// the pressed colour, and the colour is reset after creaGRUP finishes.
		buttonCreateGroup.setOnTouchListener(new View.OnTouchListener() 
		{
            public boolean onTouch(View v, MotionEvent event)
            {
            	if(event.getAction() == MotionEvent.ACTION_DOWN)
            	{
                	buttonCreateGroup.setBackgroundColor(SW.COLOR_CLICK);
            	}
                else if (event.getAction() == MotionEvent.ACTION_UP) 
                {
                }
                return false;
            }
        });	
		
		buttonCreateGroup.setOnClickListener(new View.OnClickListener() 
		{
		     public void onClick(View v) 
		     {
		    	 if(!semCreate)
		    	 {
		    	    	buttonCreateGroup.setBackgroundColor(SW.COLOR_CLICK);		
		    	    	buttonCreateGroup.setClickable(false);
		    	    	semCreate = true;
							// creaGRUP runs on this thread, so its server calls stay off the UI
							// thread; it posts what the user sees back to the UI thread, and the
							// button is reset there after that, once creaGRUP has returned.
							new Thread()
							{
								public void run()
								{
								    creaGRUP();
								    SW.appContext.runOnUiThread(new Runnable()
								    {
								    	public void run() 
								    	{
									    	buttonCreateGroup.setBackgroundColor(SW.COLOR_FONS);		
									    	buttonCreateGroup.setClickable(true);
									    	semCreate = false;
								    	}
								    });
								}
							}.start();
		    	 }
		    	 
		     }
		});		
		
		CaractersGroupName= (TextView) findViewById(R.id.caracters_group_name);
		
		groupName = (EditText) findViewById(R.id.editext_groupname);
		groupName.addTextChangedListener(new TextWatcher()
		{
		    @Override
			public void afterTextChanged(Editable s) 
		    {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) 
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) 
			{
				// Show how many of the 30 characters are left for the group name
	            int totalcar = groupName.getText().length();
	            // The remaining count is the maximum minus the current length, so each typed
	            // character lowers the shown number by one.
	            int carQUEqden = SW.MAX_CAR_TITLE_GROUP-totalcar;
	            CaractersGroupName.setText(carQUEqden+"");
			}
		});
		
		if(creaLlistaContactes())
		{
			creaContactesDialog();
		}
	}
    
    
    /**
     * Returns false without contacting the server when no contact is selected, and true otherwise,
     * even when the server reports failure. An empty name becomes "GRUP_" followed by the current
     * time in milliseconds.
     */
    public boolean creaGRUP()
    {
    	boolean usersGROUPexist = false;
    	String NomdelGRUP = groupName.getText().toString();
    	if(NomdelGRUP.length()<1)
    	{
    		NomdelGRUP = "GRUP_"+System.currentTimeMillis();
    	}
    	
    	// The first pass only counts selections, so the server array can be sized exactly.
    	int num_elements = 0;
    	for(int i=0;i<llistaContactes.length;i++)
    	{
    		if(llistaContactes[i].selected)
    		{
    			num_elements++;
    		}
    	}

    	// The local model list holds only the own PIN and profile name, while the server list
    	// holds only the selected contacts.
    	elementsGROUP 		llistat_elements[] = new elementsGROUP[1];
    	elementsGROUP 		llistat_elementsSERVER[] = new elementsGROUP[num_elements];
    	
    	//Nomes nomes nomes el PIN
    	llistat_elements[0] 		= new elementsGROUP(SW.myPIN, SW.PROFILE_NAME);
    	
    	// offsetElements starts at 1, so index offsetElements-1 fills the server array from 0;
    	// with contacts 2 and 5 selected they land at slots 0 and 1.
    	int offsetElements = 1;
    	
    	for(int i=0;i<llistaContactes.length;i++)
    	{
    		if(llistaContactes[i].selected)
    		{
    			llistat_elementsSERVER[offsetElements-1] = new elementsGROUP(llistaContactes[i].PIN,llistaContactes[i].nom);
    			offsetElements++;
    			usersGROUPexist = true;
    		}
    	}
       

    	if(usersGROUPexist)
    	{
    		//Creem GRUP al servidor.
			final String PIN_GRUP = COMM.createGroupONserver(SW.myPIN,NomdelGRUP,llistat_elementsSERVER);
			final String NOM_GRUP = NomdelGRUP;
			// The literal string "null" from the server is treated as failure; any other value is
			// used as the new group's PIN.
			if(!PIN_GRUP.equals("null"))
			{
				// creaGRUP runs on the create button's thread: the model, the toast and the
				// welcome message are posted to the UI thread.
				SW.appContext.runOnUiThread(new Runnable() { public void run() {
		    	//Creem el GRUP al model
				braralio.afegirGrupNOU(NOM_GRUP, PIN_GRUP, llistat_elements,SW.myPIN,SW.CREATE_GROUP_IMAGE_ICON,SW.CREATE_GROUP_IMAGE_URI_ICON);
		    	Toast.makeText(SW.appContext, NOM_GRUP+" group CREATED" , Toast.LENGTH_SHORT).show();
		    	
		    	// Clears the last-selected thread and position markers and points
		    	// lastTELEFONBuubleList and lastUSER_IM at the new group; this must happen before
		    	// the welcome message, which is passed SW.lastTELEFONBuubleList.
		    	SW.lastTHREADBuubleList 	= -1;
				SW.LAST_CONTACTRAW_ID   	= -1;
				SW.lastPositionBuubleList 	= -1;
				SW.listPositionChat 		= -1;
				SW.lastTELEFONBuubleList	= NOM_GRUP;
				SW.lastUSER_IM.PIN			= PIN_GRUP;
				SW.lastUSER_IM.ISuserGROUP	= true;
		    	
		    		//Send welcome message
    				writeMessage wM = braralio.mainBustia.wM;
					// wM is read from braralio.mainBustia at run time, so mainBustia must already
					// exist when this runnable runs.
					wM.enviarCurrentMissatge(0,"null",-1,true,PIN_GRUP,false,1,"Welcome to "+NOM_GRUP+"!",SW.lastTELEFONBuubleList,null,false);	
				}});
				    
				    
					// The upload runs on the background thread right after posting, so it can
					// happen before or alongside the UI runnable; any exception is ignored and
					// does not affect the return value.
					try
					{
						if(SW.CREATE_GROUP_IMAGE_ICON)
						{
							if(SW.CREATE_GROUP_OBJECT_FILEPATH != null)
							{
								COMM.uploadProfileImage(SW.CREATE_GROUP_OBJECT_FILEPATH,PIN_GRUP);
							}
						}
					}
					catch(Exception ess){}
			}
			else
			{
				SW.appContext.runOnUiThread(new Runnable() { public void run() {
		    	Toast.makeText(SW.appContext, " ERROR: Group not created." , Toast.LENGTH_SHORT).show();			            
				}});
			}

	    	return true;
    	}
    	
    	return false;
    }

    public boolean creaLlistaContactes()
    {
    	int numContactes=0;
    	// Sized to SW.MAX_CONTACTES; each contact's exception is caught separately, so a null
    	// entry, or a qualifying contact beyond that size, is skipped without stopping the loop.
    	itemContacteGroup[] llistaTemp = new itemContacteGroup[SW.MAX_CONTACTES];
    	for(int i=0;i<SW.numContactesLite;i++)
    	{
       		try
    		{
    			// Only IM users that are not themselves groups can be added as members.
    			if((SW.agendaContactesLite[i].isUSER_IM()))
    		  	{
    				if(!SW.agendaContactesLite[i].USER_GROUP)
    				{
						llistaTemp[numContactes] = new itemContacteGroup(i,SW.agendaContactesLite[i].nom,SW.agendaContactesLite[i].RAW_CONTACT_ID,false,SW.agendaContactesLite[i].PIN);
						SW.Debug(460, "NOM USER:"+SW.agendaContactesLite[i].nom+" PIN:"+SW.agendaContactesLite[i].PIN);
						numContactes++;
    				}
    		  	}
    		}
    		catch(Exception Fexception)
    		{
    		}
    	}
    	
    	// Copies into arrays of the exact size, clearing any selection so that each dialog starts
    	// with nothing ticked.
    	llistaContactes 	 = new itemContacteGroup[numContactes];
    	llistaContactesNom   = new String[numContactes];
    	llistaContactesCheck = new boolean[numContactes];
    	
    	for(int i=0;i<numContactes;i++)
    	{
    		llistaContactes[i]   			= llistaTemp[i];
    		llistaContactes[i].selected 	= false;
    		llistaContactesNom[i] 			= llistaTemp[i].nom;
    		llistaContactesCheck[i] 	    = false;
    	}
    	System.gc();
    	
    	
    	return true;
    }
    
    public boolean creaContactesDialog()
    {
	   contactesDialog = new AlertDialog.Builder(this)
	    .setIcon(android.R.drawable.ic_menu_agenda)
	    .setTitle(braralio.textIdiomes.getDialog("LLISTAT_CONTACTES"))
	    .setMultiChoiceItems(llistaContactesNom, llistaContactesCheck,
	      new DialogInterface.OnMultiChoiceClickListener() {
	       public void onClick(DialogInterface dialog, int whichButton,
	              boolean isChecked) 
	       {
	  	  	// whichButton is the item index, which matches llistaContactes because the name array
	  	  	// was filled in the same order.
	  	  	llistaContactes[whichButton].selected = isChecked;
	       }
	      })
	    .setPositiveButton(braralio.textIdiomes.getDialog("OK"), new DialogInterface.OnClickListener() 
	    {
	       public void onClick(DialogInterface dialog, int whichButton) 
	       {
	    	   // The text is rebuilt from scratch on each OK. No separator goes before the first
	    	   // name, so ticking A and C gives "A, C".
	    	   groupParticipants.setText("");
	    	   for(int i=0;i<llistaContactes.length;i++)
	    	   {
	    		   if(llistaContactes[i].selected)
	    		   {
	    			   String carSep = ", ";
	    			   if(groupParticipants.getText().length()<1)
	    			   {
	    				   carSep = "";
	    			   }
	    			   groupParticipants.setText(groupParticipants.getText()+carSep+llistaContactesNom[i]);
	    		   }
	    	   }
	    	   // The flag is cleared by both the OK and the Cancel button.
	    	   SW.showingDIALOG = false;
	       }
	      })
	    .setNegativeButton(braralio.textIdiomes.getDialog("CANCEL"), new DialogInterface.OnClickListener() {
	       public void onClick(DialogInterface dialog, int whichButton) 
	       {
	    	   SW.showingDIALOG = false;
	       }
	      })
	    .create();
	   
	   return true;
    }
    
    
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) 
	 {
	     super.onActivityResult(requestCode, resultCode, imageReturnedIntent); 
	     SW.DebugError3("SHOW PROFILE ON ACTIVITY RESULT!!!");		 

	     // Only the gallery-pick and crop request codes are handled; any other result stops after
	     // the call to super.
	     switch(requestCode)
	     {
	         // Uses the same request code that createIconGroup passes to startActivityForResult.
	         case SW.ACTIVITY_SELECT_IMAGE_GALLERY:
	             {	 
		        	 SW.appContext.activityResultImageGallery(requestCode,resultCode,imageReturnedIntent);
		         }
	             break;
	         case SW.ACTIVITY_PIC_CROP:
            	 SW.appContext.activityResultPictureCrop(requestCode,resultCode,imageReturnedIntent);
	        	 break;
	    }
	 }    
    
}
