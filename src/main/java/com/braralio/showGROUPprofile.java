package com.braralio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class showGROUPprofile extends ListActivity  {
	
	static GridView   gridView;
	ProgressDialog sendingInvitation;
	private LinearLayout linear_delete_group;
	private LinearLayout linear_addNEWmembers;
	private Button       button_delete_group;
	private Button       button_addNEWmembers;
	private TextView     TextTitolmembers;
	
	int START_FROM=-1;
	////////////////////
	Drawable drawableFitxa;
	////////////
	public static ImageView  imatgeProfile;
	
	////   offset   OF   persona   per       GROUPED    variable    general
	public static int OFFSET_GROUPED=-1;    //// 
	public static boolean SOY_EL_ADMIN_DEL_GRUPO = false;
	
	private itemContacteGroup llistaContactes[];   ////// TOTS    ELS     CONTACTES   CONVERTIT  A   GROUP
	private String[]          llistaContactesNom;
	private ProgressDialog sendingInviMember;
	
	//*************************************************
	private AlertDialog contactesDialog;
	private AlertDialog membersDialog;
	//*************************************************
	
	public static Activity myACTIVITY = null;
	
	
	protected void onDestroy() {
		super.onDestroy();	
		  
		SW.currentModule   = SW.moduleNames.MODULE_SHOW_BUSTIA;
		
		// Returns to the personal list only when opened with StartFrom SW.START_FROM_CHAT_BUBBLE_CONVERSATION; any other value,
		// including a missing extra, goes to the general list.
		if( START_FROM == SW.START_FROM_CHAT_BUBBLE_CONVERSATION)
			SW.appContext.currentPantalla = SW.pantallaBustia.LLISTAT_SMS_PERSONAL;
		else
			SW.appContext.currentPantalla = SW.pantallaBustia.LLISTAT_SMS_GENERAL;
	
	
	}
	
	private TextView textTitolName;
	private elementsGROUP[]   ELEMENTS_GRUP;
	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SW.currentModule   = SW.moduleNames.MODULE_PROFILE_GROUP;
		myACTIVITY = this;
		
		
		try {
			Bundle bundle = this.getIntent().getExtras();
				// A missing extras bundle throws here and leaves START_FROM at -1.
				START_FROM =   bundle.getInt("StartFrom");
		} catch (Exception e) {
			
		}
		
		// init
		OFFSET_GROUPED         = -1;
		SOY_EL_ADMIN_DEL_GRUPO = false;
		//// END INIT
		
		if  ( SW.VIDEO_MODE_RES == SW.XHIGH_RESOLUTION )
			setContentView(R.layout.group_profile_xhi);   //// fitxa
		else if  ( SW.VIDEO_MODE_RES == SW.HIGH_RESOLUTION )
			setContentView(R.layout.group_profile_hi);
		else setContentView(R.layout.group_profile);   ////  fitxa           GROUP    //////
		
		sendingInviMember = new ProgressDialog( showGROUPprofile.this );
		sendingInviMember.setMessage( getResources().getString(R.string.sending_invi) + "..."  );
		sendingInviMember.setCancelable(false);
		sendingInviMember.setIndeterminate(true);
		
		linear_delete_group         = (LinearLayout)findViewById(R.id.linear_btn_contact_profile_erase);
		linear_addNEWmembers        = (LinearLayout)findViewById( R.id.linear_btn_group_profile_addmember);
		
		button_delete_group  = (Button)findViewById(R.id.btn_contact_profile_erase);
		button_addNEWmembers         = (Button)findViewById( R.id.btn_group_profile_addmember);
		TextTitolmembers             = (TextView)findViewById( R.id.titol_membres_grup_profile);
		
		////////// #####################    search    for  this  grup 
		
	  	if(SW.appContext.updateLastUserIMbyPIN(  SW.lastUSER_IM.PIN ) ) 
	  	{
	  		updateGroupINFOserver();         /// GROUP   OFFSET  SETTED   
	  	}
	  	
	  	// With View.INVISIBLE non-admins keep the layout space but cannot press the
	  	// button.
	  	if (SOY_EL_ADMIN_DEL_GRUPO == false)  
	  		button_addNEWmembers.setVisibility(View.INVISIBLE);
	  	else   {
	  		//// show  new  members when  entering  NAME
	  		button_addNEWmembers.setOnTouchListener(new View.OnTouchListener() {
	   			@Override
	   			public boolean onTouch(View v, final MotionEvent event) {
	   				if (event.getAction() == android.view.MotionEvent.ACTION_DOWN)  
	   				{
	   					linear_addNEWmembers.setBackgroundColor(Color.LTGRAY);
	   				}
	    			else if (event.getAction() == android.view.MotionEvent.ACTION_UP) 
	    			{
	    				// Restore color
	    				linear_addNEWmembers.setBackgroundColor(SW.COLOR_GENERAL_BACKGROUND);
	    			    //// LOOK FOR     ALL     PERSONAS     AGENDA  -        IM     - menos    group  del grup actual   - :)
	    			    
	    			    
	    			    ////////////
	    				contactesDialog.show();
	    				SW.showingDIALOG = true;
	    			} 
	   				// Returning false leaves the touch unconsumed, so the button still gets its
	   				// normal press handling.
	   				return false;
	   				
	   			}});
	  	}
  		
  	///// misó   DELETE  GROUP
  	 button_delete_group.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, final MotionEvent event) {
				if (event.getAction() == android.view.MotionEvent.ACTION_DOWN)  
				{
					linear_delete_group.setBackgroundColor(Color.LTGRAY);
				}
    			else if (event.getAction() == android.view.MotionEvent.ACTION_UP) 
    			{
    				// Restore color
    				linear_delete_group.setBackgroundColor(SW.COLOR_GENERAL_BACKGROUND);
    			    SW.appContext.creaSORTIRdelgrupDialog(  showGROUPprofile.myACTIVITY );
    			} 
				return false;
				
			}});
	   
	   
	  
    
        textTitolName      = ( TextView) findViewById(R.id.username_PROFILE);
    	textTitolName.setText( SW.lastUSER_IM.name );
   
    	////////////////////
    	imatgeProfile = (ImageView) findViewById(R.id.foto_contact_profile);
		
        try {
	        	// A bad agenda offset throws and falls back to the default group icon.
	        	if (SW.agendaContactesLite[SW.lastUSER_IM.offsetAgendaContactesLite].imatge_URI_profile != null)
	        		imatgeProfile.setImageURI( SW.agendaContactesLite[SW.lastUSER_IM.offsetAgendaContactesLite].imatge_URI_profile   );
	        	else  imatgeProfile.setImageResource(R.drawable.icon_group_ok);	
        }catch   (Exception e)
        {
        	imatgeProfile.setImageResource(R.drawable.icon_group_ok);
        }
        //
	   
	   
	   ///////// invitar nuevo member al grupo
	   if (SOY_EL_ADMIN_DEL_GRUPO)
		{
		   // The invite dialog is built from llistaContactesNom, so the list must be filled first.
		   if (creaLlistaContactes(  OFFSET_GROUPED)   ==   true)
		        afegirContacteALGRUPDialog();
	   }
	   
 
    }


/////////// COMPRUEBA   PIN   CON   PIN    GROUP
    public boolean updateGroupINFOserver()   /// update  group  info  and  members  grid  -  return  true  if  the  group  is  found
    {
    	 //// LOCATE   LAST    USER    FROM   spoori   group  menu
    	 if( SW.lastUSER_IM.ISuserGROUP == true)    ////
    	 {
    		 for (int i=0; i<SW.appContext.numGRUPS; i++)
    			 if( SW.appContext.GROUPS_ED_XAT[i].PIN_GRUP.equals( SW.lastUSER_IM.PIN) )
    			 {
    				 //////
    				 OFFSET_GROUPED = i;
    				 //////  IMAGEN    GROUP    USER  -  OR   IF    FILL   IMAGE  SET  IT   TO  DEFAULT  IMAGE
    				 
    				 try {
	    		    	if (SW.agendaContactesLite[SW.lastUSER_IM.offsetAgendaContactesLite].imatge_URI_profile != null)
	    		    		SW.appContext.GROUPS_ED_XAT[i].imatge_URI_profile   = SW.agendaContactesLite[SW.lastUSER_IM.offsetAgendaContactesLite].imatge_URI_profile;
	    		    	else  SW.appContext.GROUPS_ED_XAT[i].imatge_URI_profile   = Uri.parse("android.resource://com.braralio/"+R.drawable.icon_group_ok);
    				 
    				 } catch   (Exception e)
    				 {
    					  SW.appContext.GROUPS_ED_XAT[i].imatge_URI_profile   = Uri.parse("android.resource://com.braralio/"+R.drawable.icon_group_ok);
    				 }
    				 
    				 ///// FALTARIA     COMPROVAR  DE   GRUP    INFO  AGENDES  ETC
    				 try  {
    					 TextTitolmembers.setText( getResources().getString(R.string.group_members) +" "+SW.appContext.GROUPS_ED_XAT[i].NUM_ELEMENTS+" / " + SW.MAX_CONTACTS_GROUP) ; 
    				 }catch  (Exception e)
    				 {
    					 // If the members title cannot be set, the search stops without marking
    					 // admin rights or filling the grid, so the method returns false.
    					 break;
    				 }
    				 
    				try{ if  (SW.appContext.GROUPS_ED_XAT[i].PIN_ADMIN.equals( SW.myPIN )   )
    					  	 SOY_EL_ADMIN_DEL_GRUPO = true;
    					}catch   (Exception e)  { } 
    				 
    				 try {
    				 for (int j=0; j<SW.appContext.GROUPS_ED_XAT[i].NUM_ELEMENTS; j++)
    				 {
    					 ////////////////////////////  SI  ES  PIN   DE  ADMINISTRADOR   BUSCA   CONTACTE O PINS DE ADMINISTRADOR BRARALIO
    					 try {
	    					 // Only 8-character PINs are compared against the admin PIN; other
	    					 // lengths are left unmarked.
	    					 if  ( SW.appContext.GROUPS_ED_XAT[i].llista_users[j].PIN_CONTACT.length() == SW.PIN_LENGTH)
	    					 {
	    						 if  (SW.appContext.GROUPS_ED_XAT[i].llista_users[j].PIN_CONTACT.equals( SW.appContext.GROUPS_ED_XAT[i].PIN_ADMIN  ))
	    						 {
	    							 //// HE   DETECTAT   AL   ADMIN
	    							 SW.appContext.GROUPS_ED_XAT[i].llista_users[j].adminGROUP = true;
	    						 }
    					 }
    					 } catch  (Exception e) {}
    						 
    					 ////////////////////////////  SI  ES  PIN  DEL   PROPIETARIO      PRINCIPAL     , BUSCA  Y    CARGA  LOS DATOS    DE
    					 if  ( SW.appContext.GROUPS_ED_XAT[i].llista_users[j].PIN_CONTACT.equals( SW.myPIN )) 
    					 {
    						 //   DO NOT      canviem  nada de la persona  de la agenda
    					 }
    					 else
    					 {
    						 //// INFO  UPDATE  MEMBER      from  LOCAL    CONTACT  AGENDA    LITE
    						 contacteEDLite contacteUserGROUP;
		    				 contacteUserGROUP = SW.appContext.getContactbyPIN( SW.appContext.GROUPS_ED_XAT[i].llista_users[j].PIN_CONTACT , true );
		    				 if  (contacteUserGROUP != null)
		    				 {
		    					try {
		    					if (SW.PRIORITZEM_NOM_PERFIL_A_NOM_CONTACTE)
		    					{
		    						// do nothing  PRIORITY   TU AGENDA  USER  IM
		    						if (SW.appContext.GROUPS_ED_XAT[i].llista_users[j].NOM_CONTACT != null)  
		    						{
		    							if ( SW.PRIORITZEM_NOM_PERFIL_A_NOM_CONTACTE)
		    							{
		    							  // With name priority on, an existing name is kept unless
		    							  // it is the text "null" or just the PIN itself.
		    							  if  ((SW.appContext.GROUPS_ED_XAT[i].llista_users[j].NOM_CONTACT.equals("null")) ||  (  SW.appContext.GROUPS_ED_XAT[i].llista_users[j].NOM_CONTACT.equals(  SW.appContext.GROUPS_ED_XAT[i].llista_users[j].PIN_CONTACT) ) )   	
		    							    SW.appContext.GROUPS_ED_XAT[i].llista_users[j].NOM_CONTACT = contacteUserGROUP.nom;
		    							}
		    						    else SW.appContext.GROUPS_ED_XAT[i].llista_users[j].NOM_CONTACT = contacteUserGROUP.nom;	
		    						}
		    						else SW.appContext.GROUPS_ED_XAT[i].llista_users[j].NOM_CONTACT = contacteUserGROUP.nom;	
		    					}
		    					else SW.appContext.GROUPS_ED_XAT[i].llista_users[j].NOM_CONTACT = contacteUserGROUP.nom;
		    					}catch (Exception e)
		    					{
		    						try {
		    							SW.appContext.GROUPS_ED_XAT[i].llista_users[j].NOM_CONTACT = contacteUserGROUP.nom;
		    						}catch (Exception e2){}
		    					}
		    					
		    					
		    					try {
		    					if (! SW.PRIORITZEM_IMATGE_PERFIL_A_IMATGE_CONTACTE)  
		    					{
		    					   SW.appContext.GROUPS_ED_XAT[i].llista_users[j].imatgePerfil =  contacteUserGROUP.imatge_URI_profile;
		    					   //// FALTA COMPROVAR    SI   ES  INVALID    URI  
		    					}
		    					}catch (Exception e){}
		    				 }
		    					 
    					 }
    					 
    					    ///// PRIORITY PHOTO    and    nick        WITH    CONTACT      USER   CONTACT IM   FITXA
    					    try {
		    					  // For the user's own 8-character PIN, the profile name and
		    					  // picture always win over anything set above.
		    					  if  ( SW.appContext.GROUPS_ED_XAT[i].llista_users[j].PIN_CONTACT.length() == SW.PIN_LENGTH)
		    					  {
		    						  if (SW.appContext.GROUPS_ED_XAT[i].llista_users[j].PIN_CONTACT.equals( SW.myPIN ))  
		    						  {
		    						    SW.appContext.GROUPS_ED_XAT[i].llista_users[j].NOM_CONTACT  =  SW.PROFILE_NAME  ;
			    					    if (SW.PROFILE_URI_IMAGE_CONTACT != null)
			    					    	SW.appContext.GROUPS_ED_XAT[i].llista_users[j].imatgePerfil =  SW.PROFILE_URI_IMAGE_CONTACT  ;
			    					    else SW.appContext.GROUPS_ED_XAT[i].llista_users[j].imatgePerfil = SW.bitmap_iconunknown;
		    						  }
		    					  }
    					    }catch   (Exception e){}
    					
    					 
				 }	 
    				 
		    	   //// PAINT    grid  members photo  
		    	    gridView = (GridView)findViewById(R.id.gridView1);   
		    		gridView.setAdapter(new memberGridAdapter( this, SW.appContext.GROUPS_ED_XAT[i].llista_users,  SOY_EL_ADMIN_DEL_GRUPO, SW.appContext.GROUPS_ED_XAT[i].PIN_GRUP, SW.appContext.GROUPS_ED_XAT[i].NOM_GRUP ));
		    		// Returning true here is what tells onCreate that OFFSET_GROUPED now points at
		    		// a valid group.
		    		return  true;
    				 }catch (Exception e)
    				 {
    				 }
				 // Only the first group whose PIN matches is considered; if building the grid
				 // throws, the loop still ends here and the method returns false.
				 break;  // salimos del bucle y no    miramos   mas     ips    user  group
    			 }
    		 
    	 }
    	 
    	return  false;
    }
    
    
    public  boolean   checkPIN_INgroup(String PIN,  int offset)     //// IS PIN      MEMBER    OF  GROUP ?
    {
    	// Any PIN that is not exactly 8 characters is treated as not a member, as is a negative
    	// offset.
    	if (PIN.length() != SW.PIN_LENGTH)  return  false;
    	if (offset < 0)  return false;
    	
    	for (int i=0; i<SW.appContext.GROUPS_ED_XAT[offset].NUM_ELEMENTS; i++)
    	{
    		if  (PIN.equals( SW.appContext.GROUPS_ED_XAT[offset].llista_users[i].PIN_CONTACT)) return true;
    	}
    	
    	return false;
    }
    
    
    //// CREATE    Contact      User      LIST  (without   members   AND   itself - THE AGENDA contactes IM   )
    public  boolean creaLlistaContactes(int offset)  ////  comprueba a   partir    AGENDA    COMPLETA   LITE   VIA  IM   
    {
    	// Fixed scratch size of 10000; entries past that throw inside the try and are silently
    	// dropped.
    	itemContacteGroup[]   llistaTemp  = new itemContacteGroup[SW.MAX_CONTACTES];
    	int  contador = 0;
    	boolean ex;
    	
    	for (int i=0; i<SW.numContactesLite; i++)
    	{
    		try {
	    		// Only IM users that are not groups and not already in this group become invite
	    		// candidates.
	    		if  (!SW.agendaContactesLite[i].isUSER_IM()) ///// IF   NOT  IM  USER    -  ENTONCES   NO LO  AÑADO
	    			ex = false;
	    	    else if  (SW.agendaContactesLite[i].USER_GROUP == true) //// IF   USER GROUP   -  ENTONCES   NO LO  AÑADO
	    			ex = false;
	    	    else if  (checkPIN_INgroup(   SW.agendaContactesLite[i].PIN ,   OFFSET_GROUPED)  == true) 
	    	    	//// el pin    -> ya esta    a  grupo        
	    			ex = false;
	    		else ex = true;
    		
				if  (ex == true)
				{
	                contacteEDLite contacte = SW.agendaContactesLite[i];
					
					llistaTemp[contador] = new  itemContacteGroup( i, contacte.nom, contacte.RAW_CONTACT_ID, false, contacte.PIN);
					contador++;
				}
    		} catch  (Exception e)  { }
    		}
    	
    	// Copies into arrays of exact size so index SELECTED in the dialog maps straight to
    	// llistaContactes.
    	llistaContactes   = new itemContacteGroup[contador];
    	llistaContactesNom = new String[contador];
    	
    	////////// TEMP    ARRAY   CARGADA   -> CONVERTIR  A    ARRAY   FIXO
    	for (int i=0; i<contador; i++)
    	{
    		llistaContactes[i]  =  llistaTemp[i];
    		llistaContactesNom[i]  =  llistaTemp[i].nom; 
    	}
    
    	System.gc();
    	
    	return true;
    }
    
    
    /////////  Create   members   DIALGO
    public  boolean creaMemberDialog()  //// display info   about   member 
    {
    	 ////   TODO  UPDATE    ITEM   ACTIONS   into  XML RESOURCES
    	String member_name = "XXXX";
    	
    	String[]              lis;
    	// member_name is a fixed placeholder, so every item reads with "XXXX".
    	lis = new String[] { " Message " + member_name , "View Profile  " +  member_name  ,    "Remove "+ member_name+" from group"};  //// defaults  actions
    	
    	membersDialog = new AlertDialog.Builder(this)
		.setItems(lis, new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog, int which)
	            {    
	                       
	            }
			}
		)
		.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					 
					  SW.showingDIALOG = false;   
				}
			})
		.create();
    	
    	return  true;
    }
    
    
    /////////////  FUTURE    CONTACT        TO   ADD    TO    GROUP ???
	 public  boolean afegirContacteALGRUPDialog()	 {

		 ///////////
		 contactesDialog = new AlertDialog.Builder(this)
		 .setIcon(android.R.drawable.ic_menu_agenda)
		 .setTitle( getResources().getString(R.string.select_contact) )
		 .setItems(llistaContactesNom, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int SELECTED)    //// contacte  seleccionado   dialog para invitar a grupo
	            {    
	                //// TODO -> antes SE COMPRUEBA SI EL PIN  de    CONTACTO   ES miembro o invitado por uno de los   miembros   DEL GRUPO.
	                //       Y    SE   HACE    LO   MISMO     -->  SINO ->  PASAMOS A LA PARTE  DE    INVITACION      POR EL SERVIDOR       
	                ///////////////////////// TODO  -  BUSCAR    A  QUIEN   PERTENECE   ESE   PIN  EN   LOS MEMBERS   DEL GRUPO Y INFORMANDO SUS NOMBRES
	            	 String pregunta = getResources().getString(R.string.question_add_member_group);
	                 // The question string carries XXX and YYY placeholders for the contact name
	                 // and the group name.
	                 pregunta = pregunta.replace("XXX", llistaContactes[ SELECTED    ].nom);
	                 pregunta = pregunta.replace("YYY", SW.appContext.GROUPS_ED_XAT[OFFSET_GROUPED].NOM_GRUP);
	                  
	                 AlertDialog   confirmINVITE = new AlertDialog.Builder(showGROUPprofile.myACTIVITY)
	                 .setMessage( pregunta )
	                 .setPositiveButton(getResources().getString(R.string.yes),  new DialogInterface.OnClickListener() {
	                  public void onClick(DialogInterface  dialog, int whichButton) 
	                  {
	                   ////////// inviar bolas /////////////////////////
	                   
	                    Thread objSender = new Thread() { 
	    					public void run() {  
	    		
	                    		sendGroupInvitation(  SW.appContext.GROUPS_ED_XAT[OFFSET_GROUPED].PIN_GRUP,llistaContactes[ SELECTED    ], myACTIVITY);
	    		
	                    		// The dialog flag is cleared only after the server call returns.
	                    		SW.showingDIALOG = false;   
	                    		
	    					  }
	                    }; 
	                
	                   objSender.start();
	                  }}
	                  
	                  )
	                 .setNegativeButton(getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
	                     public void onClick(DialogInterface dialog, int whichButton) 
	                     {
	                       
	                    	 SW.showingDIALOG = false;   
	                     }
	                  }
	                  )
	                  .setOnCancelListener(new DialogInterface.OnCancelListener() {
	      				@Override
	      				public void onCancel(DialogInterface dialog) {
	                    	 SW.showingDIALOG = false;   
	      				}
	      			})
	                  .create();
	                 								    			
	                 confirmINVITE.show();
	                 
	            }
		 }
		 )
	
		 .setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
 
					 SW.showingDIALOG = false; 
				}
			})
		 .create();
		 ///////////////////  ALL  CONTACT  LIST  and  when they touch option   SHOW A YES  or NO  IF   WANTS   TO   INVITE      TO     GROUP
		 
		 return   true;
	 }
	 
	 
	//////    INVITE    HIM   :))
    public  boolean sendGroupInvitation(  String   PIN_GROUP   , itemContacteGroup   futureMember , final Activity  myACTIVITY) 
    {
    	// The progress dialog must be shown on the UI thread since this method runs on a worker
    	// thread.
    	myACTIVITY.runOnUiThread(new Runnable()   //////  progress dialog
    	{  
			 @Override  
	         public void run()
			 {  
				 sendingInviMember.show();
	         }  
        });
    	
    	
    	  /// invite    user    to   group    on   server
        if (SW.CODI_OK ==     COMM.inviteUSERtoGroupONserver( SW.myPIN, PIN_GROUP  , futureMember.PIN   ) )
        {
        	final String NOM =  futureMember.nom;

        	myACTIVITY.runOnUiThread(new Runnable() {           //// close    progress 
          	    public void run() {
			    
          	        // Dismissed on both paths so the non-cancelable dialog never stays on screen.
          	        sendingInviMember.dismiss();   /// cancel dialog
			    
					
					try {
						
						// The name is captured in a final local because the Runnable can only use
						// final variables.
						Toast.makeText(myACTIVITY, getResources().getString(R.string.invi_enviada_a)+" "+NOM, Toast.LENGTH_SHORT).show();
						
					}catch (Exception e)
					{
					  	
					}
          	    }
          	});
        	
        	return   true;
        }
        else    //// ERROR  from   server
        {
            	myACTIVITY.runOnUiThread(new Runnable() {           //// close    progress 
              	    public void run() {
					       sendingInviMember.dismiss();   /// cancel dialog
					    try {
					     Toast.makeText(myACTIVITY, getResources().getString(R.string.Error_invi), Toast.LENGTH_LONG).show();
					    }catch (Exception e){}
              	    }
              	});
        }
        
        return   false;
    }
    
    
    /**
     * Uses the statics set by the last onCreate; OFFSET_GROUPED must not be -1 here and gridView
     * must be set.
     */
    public static  boolean refreshGROUPgrid()
	 {
	         gridView.setAdapter(new memberGridAdapter(myACTIVITY, SW.appContext.GROUPS_ED_XAT[OFFSET_GROUPED].llista_users,  SOY_EL_ADMIN_DEL_GRUPO, SW.appContext.GROUPS_ED_XAT[OFFSET_GROUPED].PIN_GRUP,  SW.appContext.GROUPS_ED_XAT[OFFSET_GROUPED].NOM_GRUP));
	    
	         return true;
	       
	 }
    
    
    
}
