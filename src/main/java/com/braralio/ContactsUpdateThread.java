/*
 * Runs the contact-book update off the UI thread, closes braralio.updatingContactsDialog, and
 * posts a ContactsUpdateResult with the result code. If the update throws, code 0 is posted.
 */
package com.braralio;

class ContactsUpdateThread extends Thread
{

    final ContactsUpdateTask task;

    ContactsUpdateThread( final ContactsUpdateTask n_task ) 
    {
        task = n_task;
    }


    @Override public void run()
    {
        int RESULTAT_CONSULTA=0;
    	try {
    		 RESULTAT_CONSULTA=braralio.actualitzarAGENDACONTACTES_IM(SW.appContext,false, false);
    	}
    	catch (Exception e){}
    	
        braralio.updatingContactsDialog.cancel();
        
        // The result shows dialogs and toasts, so it must run on the UI thread.
        SW.appContext.runOnUiThread( new ContactsUpdateResult( this, RESULTAT_CONSULTA ) );
        
        
    }

}
