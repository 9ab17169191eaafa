/*
 * Shows the ganar_spooris layout with the shared action bar and logs a screen-view analytics
 * event. A share handler sends a plain-text recommendation containing the user's PIN through the
 * system chooser, then logs a second event.
 */
package com.braralio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

public class showGanarSpoorisExtra extends Activity  {

	@Override
   	protected void onDestroy() {
   		super.onDestroy();	
   		
   	}
	
	  public boolean onOptionsItemSelected(MenuItem item) {
	        // The home item closes this screen; other items get default handling.
	        switch (item.getItemId()) {
	        case android.R.id.home:
	            // app icon in action bar clicked; close this screen
	        	this.finish();
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	        }
	    }
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	         setContentView(R.layout.ganar_spooris);
	         
	        // Analytics errors are swallowed so the screen still loads.
	        try  {      SW.appContext.sendSCREENAnalytics("braralio_GanarSpooris_VIEW");
	        }  catch (Exception e)  {
	      	  
	        }
	         
	         
	         SW.appContext.loadACTIONBAR(  showGanarSpoorisExtra.this);  
	        
	 }
	 
	 
	   public boolean recomendar_braralio(View v)  {
			   
		        // Create the text message with a string
				try {
					Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					String RECO_BRARALIO = SW.appContext.getResources().getString(R.string.Recomendar_braralio_text);  //// GETTING    TEXT      
			        //////   setting    PIN  MARKETING
			        try  { 
			        	// Fills the SPOORAPIN marker with the user's PIN; on failure the marker is
			        	// shared unchanged.
			        	RECO_BRARALIO  =   RECO_BRARALIO.replace("SPOORAPIN", SW.myPIN );
			        }catch  (Exception e)  {
			        }
			        
			        
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, RECO_BRARALIO);
					
					// Any failure is caught, so the analytics call below still runs.
					SW.appContext.startActivity(Intent.createChooser(sharingIntent, SW.appContext.getResources().getString(R.string.Recomendar_braralio_via) ));    //// INVITE    VIA
				}catch (Exception e)   {
				}
		    
	        try  {      SW.appContext.sendSCREENAnalytics("braralio_GanarSpooris_BUTTON_REC_BRARALIO");
	        }   catch  (Exception e)  {
	      	  
	        }
	        
	        // Returns true even if sharing failed.
	        return  true;
}
}
