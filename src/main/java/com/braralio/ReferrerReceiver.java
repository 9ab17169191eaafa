package com.braralio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/*
 * Guarda los parametros del referrer en SharedPreferences y pasa el intent al CampaignTrackingReceiver.
 */
public class ReferrerReceiver extends BroadcastReceiver { 
	
	 /**
     * Preference file name for utm referrals;
     */
    public static final String PREFERENCES_REFERRER = "referrer";

    /**
     * Preference key for utm_source data of referral;
     */
    public static final String PREFERENCES_REFERRER_UTM_SOURCE = "utm_source";

    /**
     * Preference key for utm_campaign data of referral;
     */
    public static final String PREFERENCES_REFERRER_UTM_CAMPAIGN = "utm_campaign";

    /**
     * Preference key for utm_medium data of referral;
     */
    public static final String PREFERENCES_REFERRER_UTM_MEDIUM = "utm_medium";
    
    /**
     * Preference key for pin data of referral;
     */
    public static final String PREFERENCES_REFERRER_PIN = "pin";

    /**
     * List of arguments that are saved to SharedPreference.
     */
    private final String[] sources = new String[]{
            PREFERENCES_REFERRER_UTM_SOURCE,
            PREFERENCES_REFERRER_UTM_MEDIUM,
            PREFERENCES_REFERRER_UTM_CAMPAIGN,
            PREFERENCES_REFERRER_PIN
    };
    
    /**
     * Saves the selected referrer keys into the "referrer" preferences file, then always forwards
     * the intent to the analytics receiver.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    	try{
	        // A missing extras bundle or referrer throws to the outer catch, so the intent is not
	        // forwarded at all.
	        String referrer =intent.getExtras().getString("referrer");
	        
	        // Undoes one level of encoding of the separators, so "a%3Db%26c%3Dd" becomes "a=b&c=d"
	        // before splitting.
	        try
	        {referrer=referrer.replace("%26", "&");}
	        catch(Exception e) {}
	        try
	        {referrer=referrer.replace("%3D", "=");}
	        catch(Exception e) {}
	        
	         try{
	        	/** Iterate through preefered UTM sources and save what we have in SharedPreference */
		        Map<String, String> query_pairs = getHashMapFromQuery(referrer);
		        
		        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_REFERRER, Context.MODE_PRIVATE);
		       
		    	//EDITOR DE LAS PREFERENCIAS
		    	SharedPreferences.Editor preferencesEditor = preferences.edit();
		    	
		        for (String sourceType : sources){
		            String source = query_pairs.get(sourceType);
		            if (source != null) {
		                // Keys are stored with a "referrer." prefix, for example
		                // "referrer.utm_source". Keys that are absent leave any older stored value
		                // in place.
		                preferencesEditor.putString(PREFERENCES_REFERRER + "." + sourceType, source);
		            }
		        } 
		        preferencesEditor.commit();
	         }catch(UnsupportedEncodingException e) {
	        	 return;
	         }
	         finally { 
	        	 // Runs in finally, so the analytics receiver still gets the intent if parsing
	        	 // fails.
	        	 CampaignTrackingReceiver receiver = new CampaignTrackingReceiver();
	        	 receiver.onReceive(context, intent);
	         }
    	
	    	} catch(Exception e) {}
    } //END FUNCTION
    
    /**
     * Splits "k=v&k2=v2" into a map in order and URL-decodes both sides. A later duplicate key
     * overwrites an earlier one.
     */
    public static Map<String, String> getHashMapFromQuery(String query) throws UnsupportedEncodingException {
        Map<String, String> query_pairs = new LinkedHashMap<String, String>();
        String[] pairs = query.split("&");
        int idx = 0;
        
        for (String pair : pairs) {
           // A pair with no "=" gives -1; it is skipped, so the other pairs are still read.
           idx = pair.indexOf("=");
           if (idx == -1) continue;
           query_pairs.put(URLDecoder.decode(pair.substring(0, idx),"UTF-8"), 
                         URLDecoder.decode(pair.substring(idx+1),"UTF-8"));
         }

         return query_pairs;
      }//END FUNCTION
}
