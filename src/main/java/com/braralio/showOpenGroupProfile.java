/*
 * Shows one open group's profile and lets the user subscribe to it or cancel a subscription. The
 * profile has name, category, member count and icon, plus a description fetched in the background.
 * onCreate finds the group either by position in braralio.listGROUP_CHAT or by PIN among
 * braralio.OPENGROUPS_LIST, fills the views and starts ProgressTaskDownloadInfo. Subscribing goes:
 * alias dialog, usage-rules dialog, server request on a worker thread, subscribeOpenGroupSERVER on
 * the UI thread, then a second worker that pulls the channel's latest messages and closes the
 * screen. Unsubscribing goes: confirmation dialog, server request on a worker thread, then
 * UNsubscribeOpenGroup on the UI thread. The screen shares state with the rest of the app through
 * SW's static fields and braralio's static lists.
 */
package com.braralio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

public class showOpenGroupProfile extends Activity{

	/**
	 * Set to this activity in onCreate and used as the Context for every dialog, the inflater and
	 * the runOnUiThread calls made from worker threads.
	 */
	public showOpenGroupProfile showOpenGroupContext=null;
	public static Activity myACTIVITY=null;
	/**
	 * Shown while the channel's latest messages download after a subscription, and cancelled once
	 * that attempt ends.
	 */
	static ProgressDialog recoverDialog;

	public static ImageView imatgeProfile;
	/**
	 * The group the screen shows, read by the subscribe, unsubscribe and download code; it is an
	 * empty itemGROUP until onCreate replaces it with the list entry or the validated open group
	 * found.
	 */
	itemGROUP itemOPENGROUP;
	
	private TextView textNomOpenGroup;
	private TextView textNomCategory;
	private TextView textDescripcio;
	private TextView textMembers;
	
	private Button btn_unsubscribe_openGroup;
	private Button btn_subscribe_openGroup;
	ProgressBar bar;
	AlertDialog subscribeDialog;
	AlertDialog unsubscribeDialog;
	
	/**
	 * These keep their initial -1 and empty-string values until onCreate reads the extras;
	 * POS_ITEM_OPENGROUP is set only on the list path, PIN_OPENGROUP on both.
	 */
	int START_FROM=-1;
	int POS_ITEM_OPENGROUP=-1;
	String PIN_OPENGROUP="";
	
	@Override
    protected void onDestroy() 
    {
    	super.onDestroy();
    	// Hands the module marker back to the mailbox screen, replacing the value onCreate set.
    	SW.currentModule=SW.moduleNames.MODULE_SHOW_BUSTIA;
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		showOpenGroupContext = this;
		myACTIVITY=this;
		itemOPENGROUP=new itemGROUP();
		SW.currentModule=SW.moduleNames.MODULE_PROFILE_OPEN_GROUP;
		// BUNDLE
		boolean ITEM_PROCESS_OK=false;
		try 
		{
			Bundle b = getIntent().getExtras();
			// StartFrom selects where the group comes from. SW.START_FROM_OPENGROUP_LIST means an index into
			// braralio.listGROUP_CHAT. A value of 1 means a PIN to look up among the validated open
			// groups. With any other value, or if the lookup fails, ITEM_PROCESS_OK stays false.
			START_FROM = b.getInt("StartFrom");
			if (START_FROM==SW.START_FROM_OPENGROUP_LIST)
			{
				POS_ITEM_OPENGROUP = b.getInt("StartPosItem");
				// An index outside the list makes get throw, so the outer catch leaves
				// ITEM_PROCESS_OK false.
				itemOPENGROUP = braralio.listGROUP_CHAT.get(POS_ITEM_OPENGROUP);//GROUP
				PIN_OPENGROUP=itemOPENGROUP.PIN;
				ITEM_PROCESS_OK=true;	
			}
			else if (START_FROM==1)
			{
				PIN_OPENGROUP= b.getString("SW.START_ACTIVITY_PIN");
				// look up the validated open group with this PIN
				if (braralio.numOPENGROUPS>0)
				{
					// Only the first numOPENGROUPS slots are searched and the first validated
					// match wins; the inner catch lets a slot with a null entry or null PIN be
					// skipped without ending the search.
					for (int j=0;j<braralio.numOPENGROUPS;j++)
					{
						try
						{
							if (braralio.OPENGROUPS_LIST[j].VALIDATED)
							{
								if (braralio.OPENGROUPS_LIST[j].PIN.equals(PIN_OPENGROUP))
								{
									itemOPENGROUP=braralio.OPENGROUPS_LIST[j];
									ITEM_PROCESS_OK=true;
									break;
								}	
							}
						}
						catch (Exception ignored)
						{ }
					}
				}	
			}
		} 
		catch (Exception e) 
		{
		}
		
		if (!ITEM_PROCESS_OK)
		{
			finish();
		}	
			
		setContentView(R.layout.opengroup_profile_hi);		
	
		textNomOpenGroup = (TextView) findViewById(R.id.nomOpenGroup);
		textNomCategory = (TextView) findViewById(R.id.text_category_opengroup);
		textDescripcio = (TextView) findViewById(R.id.descripcioOpenGroup);
		textMembers= (TextView) findViewById(R.id.text_members_opengroup);
		
		
		// The description stays hidden until ProgressTaskDownloadInfo fetches it successfully.
		textDescripcio.setVisibility(View.GONE);
		//NOM OPENGROUP
		textNomOpenGroup.setText(""+itemOPENGROUP.getNomOpenGroup());
		//CATEGORY NAME
		textNomCategory.setText(""+itemOPENGROUP.getNomCategory());
		//MEMBERS
		textMembers.setText(""+itemOPENGROUP.getMEMBERS());
		//FOTO - ICONO
		imatgeProfile=(ImageView) findViewById(R.id.foto_contact_profile);
		
		// The unknown-group icon is set first, so it stays if the group's own image URI throws.
		imatgeProfile.setImageURI(SW.bitmap_GROUP_iconunknown);
		try {
			imatgeProfile.setImageURI(itemOPENGROUP.getImatgeContacteUri());
		}catch (Exception ee){}
		btn_unsubscribe_openGroup = (Button) findViewById(R.id.btn_unsubscribe_openGroup);
		btn_subscribe_openGroup=(Button) findViewById(R.id.btn_subscribe_openGroup);
		// Only one of the two buttons is visible at a time, chosen by the group's SUBSCRIBED flag.
		if (itemOPENGROUP.SUBSCRIBED)
		{
			btn_unsubscribe_openGroup.setVisibility(View.VISIBLE);
			btn_subscribe_openGroup.setVisibility(View.GONE);
		}
		else
		{
			btn_unsubscribe_openGroup.setVisibility(View.GONE);
			btn_subscribe_openGroup.setVisibility(View.VISIBLE);
		}	
		// ProgressTaskDownloadInfo shows this bar before the download and hides it afterwards,
		// whatever the result.
		bar = (ProgressBar) findViewById(R.id.progressBar);
		// DESCRIPTION - downloaded in background
		new ProgressTaskDownloadInfo().execute("");
		
	}
	
	/**
	 * Starts the subscribe flow by showing the alias dialog; the returned true does not depend on
	 * what the user does next.
	 */
	public boolean click_subscribe (View view) 
	{
		LayoutInflater ll = LayoutInflater.from(showOpenGroupContext);
		final View aliasView = ll.inflate(R.layout.add_alias_opengroup,null);
		
		if (SW.PROFILE_NAME.equalsIgnoreCase(SW.PROFILE_NOT_SPECIFIED)
			|| SW.PROFILE_NAME.equalsIgnoreCase("null") || SW.PROFILE_NAME.equalsIgnoreCase(SW.myPIN))
		{
			((EditText)aliasView.findViewById(R.id.editText_alias)).setHint("ALIAS"+System.currentTimeMillis());
		}
		else
			((EditText)aliasView.findViewById(R.id.editText_alias)).setHint(SW.PROFILE_NAME);
		
		
	    subscribeDialog = new AlertDialog.Builder(showOpenGroupContext)
	    .setTitle("Alias")
	    .setView(aliasView)
	    .setPositiveButton(getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() 
	    {
	        	public void onClick(DialogInterface dialog, int whichButton)
	        	{
        			String text_alias;
        			text_alias=""+((EditText)aliasView.findViewById(R.id.editText_alias)).getText();
        			
        			// An empty field falls back to the hint, so the alias is never empty.
        			if (text_alias.equals(""))
        				text_alias=""+((EditText)aliasView.findViewById(R.id.editText_alias)).getHint();
        			
        			final String ALIAS_USER=text_alias;
        			

        				
        			// An alias equal to the user's own PIN or to "null", ignoring case, is
        			// rejected and only the invalid-alias dialog appears.
        			if (!ALIAS_USER.equalsIgnoreCase(SW.myPIN)
        				&& !ALIAS_USER.equalsIgnoreCase("null"))	
        			{
        				try 
        				{
							if (aliasView != null) 
							{
							    // Hides the keyboard opened for the alias field before the rules
							    // dialog appears.
							    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
							    imm.hideSoftInputFromWindow(aliasView.getWindowToken(), 0);
							}
						} catch (Exception e) 
						{
						}
        				
        				
							
        				// The server request is sent only after the user accepts the usage rules;
        				// Cancel here ends the flow.
        				AlertDialog condicionsSuscribe = new AlertDialog.Builder(showOpenGroupContext)
    	    		        .setTitle("Normas de uso")
    	    		        .setMessage(getResources().getString(R.string.condiciones_suscripcion))
    	    		        .setPositiveButton(getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() 
    	    		        {
    	    		            public void onClick(DialogInterface dialog, int whichButton)
    	    		            {
    	    		            	SW.showingDIALOG=false;
    	    		            	
    	    		            	
    	    		            	
    	    		            	// The subscription request runs on a thread of its own; its answer
    	    		            	// is handled on the UI thread. The history download below starts
    	    		            	// only if that request succeeded and the group was stored locally.
    	    		            	new Thread() { public void run() {
    	    		            	// Runs off the UI thread because it is a server call; the 0
    	    		            	// argument is passed as it stands.
    	    		            	final itemGROUP nouGROUP=COMM.subscribeOpenGroup(SW.myPIN,itemOPENGROUP.PIN, ALIAS_USER, 0,itemOPENGROUP.CATEGORY_ID,itemOPENGROUP.CATEGORY_NAME);
    	    		            	showOpenGroupContext.runOnUiThread(new Runnable() { public void run() {
    	    		            	// Runs on the UI thread because subscribeOpenGroupSERVER shows
    	    		            	// toasts and changes braralio's group list and SW state. The
    	    		            	// history download starts only if it returns true.
    	    		            	if (subscribeOpenGroupSERVER(ALIAS_USER,nouGROUP,itemOPENGROUP.getNomOpenGroup(),itemOPENGROUP.PIN,itemOPENGROUP.CATEGORY_ID,itemOPENGROUP.CATEGORY_NAME))
            	    		            	{
            	    		            			try 
                			    				   	{
                			    					   Thread t = new Thread()
                			    					   { 
                					    			   @Override
                					    			   public void run()
                					    			   { 
                					    				   final String FINAL_PIN_GRUP=itemOPENGROUP.PIN;
                					    				   final String NOM_CANAL=itemOPENGROUP.getNomOpenGroup();
                					    				   showOpenGroupContext.runOnUiThread(new Runnable()
                						    			   { 
	                						    			   public void run()
	                							    		   {
	                											   // Not cancelable, so the user cannot leave it until
	                											   // the download attempt below ends.
	                											   recoverDialog=ProgressDialog.show(showOpenGroupContext, "", "Descargando los últimos mensajes del canal:\n"+NOM_CANAL+".", true);
	                											   recoverDialog.setCancelable(false);
	                							    		   }
                						    			   }); 
                					    			     
                					    			   
                					    			   try
                					    			   {
        					    						
                					    				   // The reply is treated as a success if it contains
                					    				   // "OK" anywhere in its text.
                					    				   String LAST_MESSAGES=COMM.getLastMessages(SW.myPIN,FINAL_PIN_GRUP, 0, SW.NUM_MESSAGES_GETLASTMESSAGES);
                					    				   if (LAST_MESSAGES.contains("OK"))
                					    				   { 
                					    					  // Parses the reply into received messages and hands
                					    					  // them to tasksIM so they are stored and shown like
                					    					  // other pending messages.
                					    					  missatgeIMrebut[] mrebuts=braralio.processPENDINGmessage(LAST_MESSAGES,false);
                					    					  tasksIM.consultarIMpendentsServer(true,mrebuts,SW.appContext, braralio.myACTIVITY,false,true,1);
        					    						   
                					    				   } 
                					    				   else
                					    				   {
                					    					   // With no history, the last-conversation state is
                					    					   // pointed at the channel and a welcome message is
                					    					   // sent through the mailbox's writeMessage. This is
                					    					   // the same state subscribeOpenGroupSERVER sets.
                					    					   SW.lastTHREADBuubleList=-1;
                					    					   SW.LAST_CONTACTRAW_ID=-1L;
                					    					   SW.lastPositionBuubleList=-1;
                					    					   SW.listPositionChat=-1;
                					    					   SW.lastTELEFONBuubleList=NOM_CANAL;
    	            					    		   
                					    					   SW.lastUSER_IM.PIN=FINAL_PIN_GRUP;
                					    					   SW.lastUSER_IM.ISuserGROUP=true;
                					    					   
                					    					   SW.lastUSER_IM.IS_OPEN_GROUP=1;
    	            					    			   
                					    					   SW.lastUSER_IM.ALIAS_USER=ALIAS_USER;
    	            						   
                					    					   writeMessage wM=braralio.mainBustia.wM;		
                					    					   wM.enviarCurrentMissatge(1, ALIAS_USER, 1, true,FINAL_PIN_GRUP, false, 1,"Welcome to "+NOM_CANAL+"!", SW.lastTELEFONBuubleList, null,false );
                					    				   }
                					    			   }catch (Exception linia2) {}
                					    			   // Exceptions from the download or the welcome
                					    			   // message are caught above, so the progress dialog
                					    			   // is closed in both cases.
                					    			   showOpenGroupContext.runOnUiThread(new Runnable()
                					    			   { 
                						    			   public void run()
                							    		   {
                						    				   recoverDialog.cancel();
                							    		   }
                					    			   }); 
                					    			   // The profile screen closes once the subscription
                					    			   // and history step are done.
                					    			   finish();
                					    			   }
                					    			   }; t.start();
                					    			   
                					    			   }catch (Exception linia) 
                					    			   {
            							    	   
                					    			   }	
            	    		            	}
    	    		            	}}); }}.start();
    	    		            }
    	    		        })
    	    		        .setNegativeButton(SW.appContext.getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() 
    	    		        {
    	    		            public void onClick(DialogInterface dialog, int whichButton)
    	    		            {/* User clicked Cancel */}
    	    		        })
    	    		        .create();
    					    condicionsSuscribe.show();
    					    SW.showingDIALOG=true;
        			}
        			else
        			{
        				AlertDialog aliasNOVALID = new AlertDialog.Builder(showOpenGroupProfile.this.showOpenGroupContext)
              	        .setIcon(android.R.drawable.ic_dialog_alert)
        			    .setMessage(getResources().getString(R.string.alias_no_valido))
        			    .setPositiveButton(getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() 
        			    {

        			        public void onClick(DialogInterface dialog, int whichButton)
        			        {
        			        	SW.showingDIALOG=false;
        			        }
        			    })
        			    .create();
        				aliasNOVALID.show();
        			}	
	        	}
	        })
	    .setNegativeButton(SW.appContext.getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() 
	    {
	        public void onClick(DialogInterface dialog, int whichButton)
	        {/* User clicked Cancel */}
	    })
	    .create();
		subscribeDialog.show();
		SW.showingDIALOG=true;
		return true;
	}
	
	public  boolean click_unsubscribe(View v) 
	{
		// Starts the unsubscribe flow; nothing is sent until the user presses OK.
		unsubscribeDialog = new AlertDialog.Builder(showOpenGroupContext)
	    .setMessage("¿quieres cancelar la suscripción?")
	    .setNegativeButton(SW.appContext.getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() 
	    {
	        public void onClick(DialogInterface dialog, int whichButton) 
	        {
	        	
	        }
	    })
	    .setPositiveButton(SW.appContext.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() 
	    {
	        public void onClick(DialogInterface dialog, int whichButton) 
	        { 
	          // The server request runs on a thread of its own; the local cleanup runs on the UI
	          // thread with its answer.
	          new Thread() { public void run() {
	          // Sends the user's PIN, the group PIN and the alias stored on the group, off the UI
	          // thread.
	          final int RESULTAT=COMM.UNsubscribeOpenGroup(SW.myPIN,itemOPENGROUP.PIN,itemOPENGROUP.MY_ALIAS);
	          showOpenGroupContext.runOnUiThread(new Runnable() { public void run() {
	          // Passes the field itemOPENGROUP and the server code to the local cleanup, which
	          // shows toasts and so runs on the UI thread.
	          UNsubscribeOpenGroup(itemOPENGROUP,RESULTAT);
	          }}); }}.start();
	        }
	    })
	    .create();
	    unsubscribeDialog.show();
	    SW.showingDIALOG=true;
	    
	    return true;
	}	
	
	/**
	 * This method takes the server's answer to the subscription (itemNOUGROUP, from
	 * COMM.subscribeOpenGroup) and then adds the returned group to local storage. It
	 * returns true only if both steps succeeded. On success, the last-conversation state in SW is
	 * pointed at the group, with the group name used as the thread label.
	 */
	public boolean subscribeOpenGroupSERVER(String ALIAS,itemGROUP itemNOUGROUP,String NomdelGRUP,String PIN_GRUP,int categoryID,String categoryName)
	{
		elementsGROUP elements[]=new elementsGROUP[1]; 
		elements[0]=new elementsGROUP(SW.myPIN,ALIAS);
		boolean OPENGROUP_AFEGIT_OK=false;
		
		// A group not validated by the server shows the server's own error text and returns false
		// without touching local storage.
		if (itemNOUGROUP.VALIDATED)
		{
			//afegir grup a la bd, i a la llista
			if (braralio.afegirOpenGroupNOU(false,itemNOUGROUP))
			{
				// The last-conversation fields below are set only after the group was stored, so a
				// failed store leaves SW unchanged.
				Toast.makeText(SW.appContext, getResources().getString(R.string.suscripcion_canal_ok), Toast.LENGTH_LONG).show();
				OPENGROUP_AFEGIT_OK=true;
			
			
				SW.lastTHREADBuubleList=-1;
				SW.LAST_CONTACTRAW_ID=-1L;
				SW.lastPositionBuubleList=-1;
				SW.listPositionChat=-1;
				SW.lastTELEFONBuubleList=NomdelGRUP;
				
				SW.lastUSER_IM.PIN=PIN_GRUP;
				SW.lastUSER_IM.ISuserGROUP=true;
				
				SW.lastUSER_IM.IS_OPEN_GROUP=1;
				
				SW.lastUSER_IM.ALIAS_USER=ALIAS;
				
			}
			else
			{	
				Toast.makeText(SW.appContext, getResources().getString(R.string.error_proceso_suscripcion), Toast.LENGTH_LONG).show();
			}	
		}
		else
		{
			Toast.makeText(SW.appContext, itemNOUGROUP.STRING_ERROR_EXPLAIN, Toast.LENGTH_LONG).show();
		}
			
         
		return OPENGROUP_AFEGIT_OK;
	}
	
	/**
	 * This method takes the server's answer to the unsubscription (RESULTAT, from
	 * COMM.UNsubscribeOpenGroup). A result of SW.CODI_OK means success. After that it removes
	 * the group row and the whole conversation locally. It returns true whenever the server
	 * accepted, even if the local cleanup failed.
	 */
	public boolean UNsubscribeOpenGroup(itemGROUP itemOPENGROUP,final int RESULTAT)
	{

		SW.DebugError4("ABANS COMM.UNsubscribeOpenGroup");
		if (RESULTAT==SW.CODI_OK)
		{   
			SW.DebugError4("DESPRES COMM.UNsubscribeOpenGroup");
			// The parameter hides the field of the same name, so this deletes the group passed in.
			// Fewer than one deleted row counts as failure.
			int num_esborrats=braralio.bdOPENGROUPS.deleteOpenGroupBD(itemOPENGROUP);
			SW.DebugError4("DESPRES bdOPENGROUPS.deleteOpenGroupBD: num_esborrats:"+num_esborrats);
			boolean OPENGROUP_REMOVED_BD=false;
			if(num_esborrats<1)
				OPENGROUP_REMOVED_BD=false;
			else
				OPENGROUP_REMOVED_BD=true;
			
            // Here only a negative count is a failure; deleting 0 messages from an empty
            // conversation still counts as success.
            num_esborrats=braralio.deleteALLIMfromThreadXATandUpdateErased(itemOPENGROUP.PIN,true);
            SW.DebugError4("deleteALLIMfromThreadXATandUpdateErased: num_esborrats:"+num_esborrats);
            boolean CONVERSA_ESBORRADA=false;
            if (num_esborrats<0)
            	CONVERSA_ESBORRADA=false;
            else
            	CONVERSA_ESBORRADA=true;
			
            // Only when both deletions succeed is the chat list refreshed and the screen closed;
            // otherwise an error toast shows and true is still returned.
            if (CONVERSA_ESBORRADA && OPENGROUP_REMOVED_BD)
            {
            	braralio.MyFragmentCHATS.refresh();
            	try
            	{
                	// Entries with this PIN stay in listGROUP_CHAT but are marked unsubscribed, so
                	// the list path would show the subscribe button again.
                	for (int hh=0; hh<braralio.listGROUP_CHAT.size(); hh++)
                	{
							if (braralio.listGROUP_CHAT.get(hh).PIN.equals(itemOPENGROUP.PIN))
							{
								braralio.listGROUP_CHAT.get(hh).SUBSCRIBED=false;
								SW.DebugError4("listGROUP_CHAT.get(hh).SUBSCRIBED = false");
							}
                	}
            	}
            	catch (Exception gg)
            	{
            		SW.DebugError4("Error borrando lista:"+gg);
            	}
            	
            	
            	Toast.makeText(SW.appContext, getResources().getString(R.string.suscripcion_cancelada), Toast.LENGTH_LONG).show();
            	
            	finish();
            	return true;

            }
            else
            {
            	Toast.makeText(SW.appContext, getResources().getString(R.string.error_cancelacion_suscripcion), Toast.LENGTH_LONG).show();
            	return true;
            }
		}
		else
		{
			Toast.makeText(SW.appContext, getResources().getString(R.string.error_cancelacion_suscripcion), Toast.LENGTH_LONG).show();
		}
		return false;		
	}
	
	/**
	 * Fetches the group's description and current member count off the UI thread and shows them
	 * when done.
	 */
	class ProgressTaskDownloadInfo extends AsyncTask<String, Void, Boolean> {

		
		/**
		 * Written in doInBackground and read in onPostExecute only when the result is true.
		 */
		itemGROUP itemInfo;
		@Override
		protected Boolean doInBackground(String... params) 
		{
			try
			{
				SW.DebugError4("ABANS COMM.getInfoOpenGroup:");
				// A null reply makes the VALIDATED check throw, and the catch then returns false
				// as for an unvalidated reply.
				itemInfo = COMM.getInfoOpenGroup(false,SW.myPIN,itemOPENGROUP.PIN);
				SW.DebugError4("DESPRES COMM.getInfoOpenGroup:");
				if (!itemInfo.VALIDATED) 
				{
					SW.DebugError4("NO VALIDATED!!!!!");
					return false;
				}
			}
			catch (Exception error)
			{ 
				SW.DebugError4("error getInfo:"+error);
				return false;
			}
			
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) 
		{
			// The bar hides whatever the result; on false the description simply stays hidden.
			bar.setVisibility(View.GONE);	
			if (result)
			{
				try
				{
					//DESCRIPTION
					// The member count from the server replaces the local one. If setting the text
					// throws, the description is hidden again.
					textDescripcio.setText(itemInfo.DESCRIPTION);
					// The server's member count replaces the local one set in onCreate.
					textMembers.setText(""+itemInfo.getMEMBERS());
					
					textDescripcio.setVisibility(View.VISIBLE);
				}
				catch (Exception w)
				{ 
					textDescripcio.setVisibility(View.GONE);
				}
			}	
			
		}

		@Override
		protected void onPreExecute() 
		{
			
			// Shows the progress bar on the UI thread before the download starts.
			bar.setVisibility(View.VISIBLE);	
		}

		
		/**
		 * No progress is published, so this has nothing to do.
		 */
		@Override
		protected void onProgressUpdate(Void... values) 
		{
		}
	}
}
