/*
 * Runs on the UI thread with the result code of a contacts update.
 * SW.CHECK_AGENDA_SUCCESS_AND_FORCE_RESTART shows an alert whose only button closes the app
 * through ContactsUpdateResultListener. Any other code refreshes the contacts fragment instead. A
 * short toast follows in both cases.
 */
package com.braralio;

import android.app.AlertDialog;
import android.widget.Toast;

class ContactsUpdateResult implements Runnable 
{
    final ContactsUpdateThread thread;
    final int resultat;
    ContactsUpdateResult( final ContactsUpdateThread n_thread, final int n_resultat) 
    {
        thread = n_thread;
        resultat = n_resultat;
    }

    @Override public void run() 
    {
    	if (resultat==SW.CHECK_AGENDA_SUCCESS_AND_FORCE_RESTART) // cal sortir de l'aplicacio
    	{
    	  AlertDialog newPINmustFinish=new AlertDialog.Builder(SW.appContext)
					    .setIcon(android.R.drawable.ic_dialog_alert)
					    .setTitle(SW.appContext.getResources().getString(R.string.titol_contact_nou_PIN))
					    .setMessage(SW.appContext.getResources().getString(R.string.text_contact_nou_PIN))
					    .setNeutralButton(SW.appContext.getResources().getString(R.string.ok), new ContactsUpdateResultListener(this))
					   .create();
    	   // Not cancelable, so the back key or a tap outside cannot dismiss it and the OK button
    	   // is the only way out.
    	   newPINmustFinish.setCancelable(false);
				newPINmustFinish.show();
    	}
    	else
    	{
    		try
	        {
    			SW.DebugError4("ABANS RefreshContacts!!!");
    			braralio.MyFragmentCONTACTS.refreshThreadUI(true);
    			SW.DebugError4("despres RefreshContacts!!!");
	    	    }
	       catch (Exception errRefCon){}
    		
    	}
	       
	       // show() on the dialog returns at once, so this toast also appears while the alert is
	       // still up.
	       Toast.makeText(SW.appContext, thread.task.owner.getResources().getString(R.string.actualizada_check_agenda), Toast.LENGTH_SHORT).show();
    }
}
