/*
 * Handles the OK button of the forced-restart alert by clearing SW.showingDIALOG and then
 * finishing SW.appContext.
 */
package com.braralio;

import android.content.DialogInterface;

class ContactsUpdateResultListener implements DialogInterface.OnClickListener {

    final ContactsUpdateResult result;

    ContactsUpdateResultListener( final ContactsUpdateResult n_result ) 
    {
        result = n_result;
    }

    @Override public void onClick( DialogInterface dialog, int whichButton ) 
    {
    	SW.showingDIALOG=false;
        SW.appContext.finish();
    }
}
