/*
 * Shows a static information screen: onCreate inflates the more-info layout and sets up the action
 * bar through SW.appContext. Tapping the home item in the action bar closes it.
 */
package com.braralio;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

public class showMoreInfo extends Activity {

	
	  @Override
		protected void onDestroy(){
			super.onDestroy();
		}
		
		@Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        switch (item.getItemId()) {
	            case android.R.id.home:
	            	finish();
	                return true;
	            default:
	                return super.onOptionsItemSelected(item);
	        }
	    }
	
	  protected void onCreate(Bundle savedInstanceState) { 
		  
		  super.onCreate(savedInstanceState);	
		  
		  setContentView(R.layout.more_info_xhi);
		  
		  SW.appContext.loadACTIONBAR(this);
	  }
}
