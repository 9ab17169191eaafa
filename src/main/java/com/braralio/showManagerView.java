/*
 * Lets the user pick how to redeem accumulated tokens: as a donation or as a payment. onCreate
 * shows an interstitial ad once it loads and works out the tokens' money value into
 * SW.TOKENS_MONEY. It compares that value with the two minimum balances in SW and enables or
 * disables the radio options and the continue button. The radio group listener checks the chosen
 * option again, and the continue button opens the donation or payment list screen. State is shared
 * through static SW fields and the static managerActivity; onResume refreshes the balance texts.
 */
package com.braralio;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class showManagerView extends ListActivity {

	/**
	 * Maps the four AdRequest error codes to a short label; any other code yields the empty
	 * string.
	 */
	private String getErrorReason(int errorCode)
	{
		String errorReason = "";
		switch(errorCode)
		{
			case AdRequest.ERROR_CODE_INTERNAL_ERROR:
				errorReason = "Internal error";
				break;
			case AdRequest.ERROR_CODE_INVALID_REQUEST:
				errorReason = "Invalid request";
				break;
			case AdRequest.ERROR_CODE_NETWORK_ERROR:
				errorReason = "Network Error";
				break;
			case AdRequest.ERROR_CODE_NO_FILL:
				errorReason = "No fill";
				break;
		}
		return errorReason;
	}
	
	/**
	 * Static reference to the live instance, set first in onCreate; listeners use it as the Intent
	 * context, and the ad failure handler receives it.
	 */
	public static showManagerView managerActivity = null;
	/**
	 * Set to 1 on each onCreate and whenever donation is checked, and to 3 when payment is checked
	 * but blocked; a selectable payment leaves it unchanged.
	 */
	private static int OPCIO_CHECK=1;

	/**
	 * Held statically together with the two headings below; onDestroy nulls them only when this
	 * instance is the registered one.
	 */
	private static Button buttonMoreInfo;	
	private static Button buttonContinuar;
	private TextView text_saldoMinim;
	private TextView text_opcionCanje;
	private TextView text_puntosAcumulados;
	private TextView text_saldoEquivalente;
	private static TextView titol_puntosAcumulados;
	private static TextView titol_saldoEquivalente;
	private TextView text_canje_currentMes;
	private RadioButton radio_donacio;
	private RadioButton radio_cobrament;
	/**
	 * Stays -1 when the launching Intent has no extras, because the null pointer error is
	 * swallowed; with extras but no "StartFrom" key, getInt returns 0.
	 */
	private int START_FROM=-1;
		
	private  InterstitialAd interstitial;	
	
	protected void onDestroy(){
		// Leaving this screen sets the current module back to the mailbox screen, and lets go of
		// the static references to it and its views.
		SW.currentModule = SW.moduleNames.MODULE_SHOW_BUSTIA;
		// A newer instance may already have replaced managerActivity, and destroying an older one
		// must not wipe the newer references.
		if (managerActivity == this) {
			managerActivity = null;
			buttonMoreInfo = buttonContinuar = null;
			titol_puntosAcumulados = titol_saldoEquivalente = null;
		}
		super.onDestroy();
	}
	
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's home/up item just closes this screen.
            case android.R.id.home:
            	finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        showManagerView.managerActivity = this;  
        
        try{
			Bundle extras = getIntent().getExtras();
			START_FROM = extras.getInt("StartFrom");
		}catch (Exception e) {}
        
        
        
        boolean SALDO_MINIM_RESTRICTION_DONATION = false;
        boolean SALDO_MINIM_RESTRICTION_PAYMENT = false;
        // Assumes a validation error until both minimums are found to be non-negative.
        boolean ERROR_SALDO_RESTRICTION_VALIDATED = true;
        
        setContentView(R.layout.manager_view_xhi);
        
        SW.appContext.loadACTIONBAR(this);      
        
        // The ad is shown from onAdLoaded as soon as it arrives, so it pops up over this screen
        // without any user action.
        interstitial = new InterstitialAd(SW.appContext);
        interstitial.setAdUnitId("ADMOB_AD_UNIT_ID");        
        
        
    	interstitial.setAdListener(new AdListener() 
    	{
    		
			public void onAdLoaded() { 
				
				SW.Debug(1007,"onAdLoaded");
				
		        // Checks readiness again before showing; if not ready, it only logs.
		        if (interstitial.isLoaded()) {
		            interstitial.show();
		    		
				} else {
		            SW.Debug(1007,"Interstitial ad was not ready to be shown.");
		        }
		    };
		    
		    public void onAdFailedToLoad (int errorCode) {
		    	
		    	try{		    		
		    		// Failure handling is passed to braralio with the code and the static
		    		// activity; any exception is swallowed so an ad failure cannot crash the
		    		// screen.
		    		braralio.process_AddFailedToLoad(errorCode,managerActivity);
		    	}catch(Exception e){}

		    }
		    
		   
			@Override
			public void onAdClosed() {	
				
			}
			
			public void onAdLeftApplication() {				
				
			}
    	}); 
    	
    	AdRequest adRequest  = new AdRequest.Builder()
    	.addTestDevice("ADMOB_AD_UNIT_ID")    	
    	.build();
	
		interstitial.loadAd(adRequest);
        
        text_canje_currentMes = (TextView)findViewById(R.id.text_canje_currentMes);
        text_saldoMinim = (TextView)findViewById(R.id.titol_saldominimo);
        text_opcionCanje = (TextView)findViewById(R.id.titol_opcionCanje);
        
        // In medium and low resolution the option heading gets fixed margins of 10 left and 16 top,
        // replacing its layout params.
        if(SW.VIDEO_MODE_RES == SW.MEDIUM_RESOLUTION || SW.VIDEO_MODE_RES == SW.LOW_RESOLUTION){
        	/// Layout
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
              	);
            lp.setMargins(10, 16, 0, 0);
	        text_opcionCanje.setLayoutParams(lp);
        }
       
        // Example: 1000 tokens at a rate of 5 give 5000, so TOKENS_MONEY becomes 0.5, matching
        // 0.05 per 100 tokens.
        float tokens_temp = SW.TOKENS_RETRIB_MONEY*SW.RETRIB_EQ_CANJE;
        SW.TOKENS_MONEY = tokens_temp/10000;
     
        
        /// Valido que los saldos minimos tengan un valor valido
    	if(SW.SALDO_MINIM_BESCANVI_DONATIONS >= 0 && SW.SALDO_MINIM_BESCANVI_PAYMENTS >= 0){
            // Donation is blocked at or below its minimum, but payment only strictly below its
            // own. With both minimums at 0.5 and a value of 0.5, donation is blocked and payment
            // stays allowed. A negative minimum blocks both options and leads to the validation
            // error text.
            ERROR_SALDO_RESTRICTION_VALIDATED = false;
            if(SW.TOKENS_MONEY <= SW.SALDO_MINIM_BESCANVI_DONATIONS) SALDO_MINIM_RESTRICTION_DONATION = true;
            if(SW.TOKENS_MONEY < SW.SALDO_MINIM_BESCANVI_PAYMENTS) SALDO_MINIM_RESTRICTION_PAYMENT = true;
    	}else{
    		SALDO_MINIM_RESTRICTION_PAYMENT = true;
            SALDO_MINIM_RESTRICTION_DONATION = true;
    	}  
        
        try{        	

        	// Formats the full month name in the default locale. If the result has a space and its
        	// second word is longer than one character, only that word is kept, then it is
        	// upper-cased. Any failure in the outer try leaves the current-month label unchanged.
        	Calendar cal = Calendar.getInstance();
        	SimpleDateFormat month_date = new SimpleDateFormat("MMMM");
        	String month_name_temp = month_date.format(cal.getTime());
        	String month_name = month_name_temp;
        	try{
        		String[] array_temp = month_name_temp.split(" ");
        		if(array_temp.length > 1){
        			if(array_temp[1].length() > 1){
        				month_name = array_temp[1];
        			}                			
        		}			
            }catch(Exception e){}
        	
        	try{
        		month_name = month_name.toUpperCase();
            }catch(Exception e){}

	        // 100 tokens are worth the rate in cents, as braralio.tokensMoney computes it. A rate of 5
	        // therefore shows as "0.05 euros" for 100 tokens, and a rate of 12 as "0.12 euros".
	        String text_canje = month_name+" "+cal.get(Calendar.YEAR)+": 100 spooris - "+braralio.money(SW.RETRIB_EQ_CANJE/100f)+" euros";
	        
	        text_canje_currentMes.setText(text_canje);
	        
        }catch (Exception e) {}   
        
        /// CHANGE SIZE TEXTS!!
        if (SW.VIDEO_MODE_RES != SW.XHIGH_RESOLUTION){
	        // Below extra-high resolution both headings drop to 15sp; at extra-high resolution
	        // these static fields are not assigned here.
	        titol_saldoEquivalente = (TextView)findViewById(R.id.titol_saldoEquivalente);
	        titol_puntosAcumulados = (TextView)findViewById(R.id.titol_puntosAcumulados);
	        titol_puntosAcumulados.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
	        titol_saldoEquivalente.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        }       
        
        text_puntosAcumulados = (TextView)findViewById(R.id.text_puntosAcumulados);
        text_saldoEquivalente = (TextView)findViewById(R.id.text_saldoEquivalente);
        
        // Raw token count, while the line below shows its money equivalent.
        text_puntosAcumulados.setText(SW.TOKENS_RETRIB_MONEY+"");
        text_saldoEquivalente.setText(braralio.tokensCURRENTtoMoney());
        
        
        /// Listado de opciones
        radio_donacio = (RadioButton)findViewById(R.id.radio_op_donacion);
        radio_cobrament = (RadioButton)findViewById(R.id.radio_op_cobro);
        
        
        try{
        	// The payment label embeds the donation money amount and SW.ONG_DEL_MES; if building
        	// it throws, the raw SW.MONEY_FOR_ONG_DONATION value is used instead.
        	radio_cobrament.setText(getResources().getString(R.string.textRadio_cobro_ini)+
        			braralio.tokensCURRENTtoMoneyDONATION()+" "+
        			getResources().getString(R.string.textRadio_cobro_fin)+" "+SW.ONG_DEL_MES);
        	
        }catch (Exception e) {
        	
        	radio_cobrament.setText(getResources().getString(R.string.textRadio_cobro_ini)+SW.MONEY_FOR_ONG_DONATION+" "+
        			getResources().getString(R.string.textRadio_cobro_fin)+" "+SW.ONG_DEL_MES);
		}
        
        
    	buttonMoreInfo = (Button) findViewById(R.id.btn_moreinfo);
    	buttonContinuar = (Button) findViewById(R.id.btn_canjeseguent);
    	
    	// Press feedback only: click colour on down, normal background on up. Returning false lets
    	// the click listener still fire.
    	buttonMoreInfo.setOnTouchListener(new View.OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	            if(event.getAction() == MotionEvent.ACTION_DOWN)
	            {
	            	buttonMoreInfo.setBackgroundColor(SW.COLOR_CLICK);
	            }else if(event.getAction() == MotionEvent.ACTION_UP)
	            {
                	buttonMoreInfo.setBackgroundColor(SW.COLOR_FONS);
	            }
	            return false;
	        }
    	});
    	
    	buttonMoreInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {   
                // The current module is updated before the more-info screen starts.
                SW.currentModule = SW.moduleNames.MODULE_MORE_INFO_DONATION;
            	Intent intent = new Intent(managerActivity, showMoreInfo.class);
                startActivity(intent);
            }
        });
                
        // Both options blocked: everything is disabled and unchecked, and the continue button gets
        // no listeners. The message is the red validation error when the minimums were invalid,
        // otherwise the donation minimum.
        if(SALDO_MINIM_RESTRICTION_DONATION && SALDO_MINIM_RESTRICTION_PAYMENT){
            buttonContinuar.setEnabled(false);
            buttonContinuar.setBackgroundColor(Color.LTGRAY);
            radio_donacio.setEnabled(false);
            radio_cobrament.setEnabled(false);
            radio_donacio.setChecked(false);
            radio_cobrament.setChecked(false);
            text_saldoMinim.setVisibility(View.VISIBLE);
            
            if(ERROR_SALDO_RESTRICTION_VALIDATED){
            	text_saldoMinim.setText(SW.appContext.getResources().getString(R.string.Error_validacio));
            	text_saldoMinim.setTextColor(Color.RED);
            }else{
            	text_saldoMinim.setText("("+SW.appContext.getResources().getString(R.string.text_saldoMinimCanje)+" "+SW.SALDO_MINIM_BESCANVI_DONATIONS+" euros)");
            }            
        }else{
            // Only donation is blocked: continue starts disabled and the radio listener can enable
            // it for payment. If only payment is blocked, nothing changes here until an option is
            // selected.
            if(SALDO_MINIM_RESTRICTION_DONATION){
                text_saldoMinim.setVisibility(View.VISIBLE);
                text_saldoMinim.setText("("+SW.appContext.getResources().getString(R.string.text_saldoMinimCanje)+" "+SW.SALDO_MINIM_BESCANVI_DONATIONS+" euros)");
                buttonContinuar.setEnabled(false);
                buttonContinuar.setBackgroundColor(Color.LTGRAY);
            }
        	buttonContinuar.setOnTouchListener(new View.OnTouchListener() {
    	        @Override
    	        public boolean onTouch(View v, MotionEvent event) {
    	            if(event.getAction() == MotionEvent.ACTION_DOWN)
    	            {
    	            	buttonContinuar.setBackgroundColor(SW.COLOR_CLICK);
    	            }else if(event.getAction() == MotionEvent.ACTION_UP)
    	            {
                    	buttonContinuar.setBackgroundColor(SW.COLOR_FONS);
    	            }
    	            return false;
    	        }
        	});
        	
        	// Opens the list that matches the checked radio; with neither checked, a click does
        	// nothing.
        	buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	
                	if(radio_donacio.isChecked()){
                		
                        SW.currentModule = SW.moduleNames.MODULE_MANAGER_DONACIO_LIST;
                		
                		Intent intent = new Intent(managerActivity, showManagerDonacioList.class);
                        startActivity(intent);                        
                	}else if(radio_cobrament.isChecked()){                		
                		
                        SW.currentModule = SW.moduleNames.MODULE_MANAGER_COBRAMENT_LIST_PAYPAL;
                		
                		Intent intent = new Intent(managerActivity, showManagerCobramentList.class);
                        startActivity(intent);
                	}
                }
            });			
        }
        
        OPCIO_CHECK = 1;
       
        // Final copies so the anonymous listener below can capture the flags.
        final boolean RESTRICTION_DONATION = SALDO_MINIM_RESTRICTION_DONATION;
        final boolean RESTRICTION_PAYMENT = SALDO_MINIM_RESTRICTION_PAYMENT;
        
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio_opcionCanje);
        
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
			       if(radio_donacio.isChecked()){
	                    	OPCIO_CHECK = 1;
	                    	// A token count of zero also blocks donation, even when the minimum
	                    	// check passed.
	                    	if(RESTRICTION_DONATION || SW.TOKENS_RETRIB_MONEY == 0){
	                    		text_saldoMinim.setVisibility(View.VISIBLE);
	                    		text_saldoMinim.setText("("+SW.appContext.getResources().getString(R.string.text_saldoMinimCanje)+" "+SW.SALDO_MINIM_BESCANVI_DONATIONS+" euros)");
	                    		buttonContinuar.setEnabled(false);
	            	            buttonContinuar.setBackgroundColor(Color.LTGRAY);
	                    	}else{
	            				text_saldoMinim.setVisibility(View.GONE);
	            	            buttonContinuar.setEnabled(true);
	            	            buttonContinuar.setBackgroundColor(Color.DKGRAY);
	                    	}
				        }else if(radio_cobrament.isChecked()){                  	
			                    	
			            	// Blocked payment shows the payment minimum, while the donation branch
			            	// shows the donation minimum.
			            	if(RESTRICTION_PAYMENT || SW.TOKENS_RETRIB_MONEY == 0){			            		
			            		OPCIO_CHECK = 3;
			            		text_saldoMinim.setVisibility(View.VISIBLE);
			            		text_saldoMinim.setText("("+SW.appContext.getResources().getString(R.string.text_saldoMinimCanje)+" "+SW.SALDO_MINIM_BESCANVI_PAYMENTS+" euros)");
				            	buttonContinuar.setEnabled(false);
				            	buttonContinuar.setBackgroundColor(Color.LTGRAY);
			            	}else{
			            		text_saldoMinim.setVisibility(View.GONE);
				            	buttonContinuar.setEnabled(true);
				            	buttonContinuar.setBackgroundColor(Color.DKGRAY);
				            }			
				        }
			       }
        	
        });
        

    	// Reports a view of this screen under a fixed name.
    	braralio.sendSCREENAnalytics("braralio_ManagerView");
    }
	
		@Override
		protected void onResume() {
			super.onResume();			
			// Clears the app-wide paused flag each time this screen returns to the foreground.
			SW.mainAppONPause = false;
			SW.DebugError5("OOOOOOOOOOOOOOOOOOOON RESUME!!!");SW.DebugError5("OOOOOOOOOOOOOOOOOOOON RESUME!!!");SW.DebugError5("OOOOOOOOOOOOOOOOOOOON RESUME!!!");SW.DebugError5("OOOOOOOOOOOOOOOOOOOON RESUME!!!");SW.DebugError5("OOOOOOOOOOOOOOOOOOOON RESUME!!!");
			
			try{
		        // Balance values in SW may have changed while another screen was on top, so both
		        // texts are rebuilt; any failure is swallowed.
		        text_puntosAcumulados.setText(SW.TOKENS_RETRIB_MONEY+"");
		        text_saldoEquivalente.setText(braralio.tokensCURRENTtoMoney());
			}catch (Exception e) {}		
			
			try{				
		        // A zero balance disables continue on every resume; nothing here enables it again
		        // when the balance is non-zero.
		        if (SW.TOKENS_RETRIB_MONEY == 0){
		            buttonContinuar.setEnabled(false);
		            buttonContinuar.setBackgroundColor(Color.LTGRAY);
		        }
			}catch (Exception e) {}		
		}
	
}
