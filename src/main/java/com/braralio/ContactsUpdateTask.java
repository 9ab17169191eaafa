/*
 * On each timer firing, starts a new ContactsUpdateThread and passes it this task so it can reach
 * the owner.
 */
package com.braralio;

import java.util.TimerTask;

class ContactsUpdateTask extends TimerTask 
{

    final braralio owner;

    ContactsUpdateTask( final braralio n_owner ) {
        owner = n_owner;
    }

    @Override public void run() {
        new ContactsUpdateThread( this ).start();
    }

}
