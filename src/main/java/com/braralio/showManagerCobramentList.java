/*
 * Screen that pays out the user's current balance: it collects a name and a payout account or
 * PayPal e-mail, asks for confirmation, sends the request to the server and then swaps in a
 * receipt layout showing the returned code. onCreate builds the labels, two input dialogs, an
 * error dialog and a confirmation dialog. The pay button checks the two fields and fills the
 * confirmation text. Confirming starts a progress dialog and a one-shot Timer task that calls
 * COMM.ONG_executeCOBRAMENT off the UI thread and posts the outcome back through
 * SW.appContext.runOnUiThread. The static FINAL_MODE_PAYMENT and MONTH_ABONAMENT are written in
 * onCreate and read later by the click handler, the timer task and showProcessCobramentOK, while
 * SW.showingDIALOG is set true when a dialog opens and false when it is dismissed.
 */
package com.braralio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Several fields are static, so they are shared by every instance and keep the values written by
 * the most recent onCreate.
 */
public class showManagerCobramentList extends Activity {

	/**
	 * Holds this activity so the anonymous confirm listener can pass it to ProgressDialog.show;
	 * inside that listener, this would refer to the listener.
	 */
	showManagerCobramentList CobramentContext = null;
	/**
	 * The static value outlives the activity, but onCreate overwrites it each time. It is read on
	 * the UI thread and on the timer thread, and that read is passed to the server as the payment
	 * mode.
	 */
	public static int FINAL_MODE_PAYMENT = 0;
	
	
	/**
	 * Localized name of the month after the current one, computed in onCreate and put in place of
	 * "MMMM" in the success text; it is empty if formatting fails.
	 */
	private static String MONTH_ABONAMENT = "";
	
	/**
	 * Created in the confirm handler and cancelled from the UI runnable once the server has
	 * answered.
	 */
	static ProgressDialog dialogProcess = null;
	    
	@Override
	  protected void onDestroy() 
	{
	  super.onDestroy();
	}
	
	/**
	 * The action bar's home item closes the screen; every other item goes to the default handling,
	 * and its result is returned.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

	    boolean result = true;

	    // android.R.id.home is the id the action bar gives its up/home button.
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            finish();
	            break;

	        default:
	            result = super.onOptionsItemSelected(item);
	    }

	    return result;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		
        super.onCreate(savedInstanceState);
        
        CobramentContext = this;
        
        // This static field, not the local MODE_PAYMENT, decides which branch the pay button and
        // showProcessCobramentOK take. Setting it to PAYMENT_PAYPAL selects the PayPal strings and the PayPal
        // validation.
        FINAL_MODE_PAYMENT = SW.PAYMENT_PAYPAL;
        
        // This local value is fixed at PAYMENT_PAYPAL, so the dialog titles below always come from the PayPal
        // and name strings.
        int MODE_PAYMENT = SW.PAYMENT_PAYPAL;
        
        setContentView(R.layout.manager_cobramentlist_xhi);
        
        SW.appContext.loadACTIONBAR(this);  
        
        titol_tria_entitat = (TextView) findViewById(R.id.titol_tria_entitat);
        text_nomentitat = (TextView) findViewById(R.id.text_nomentitat);
        titol_comptre_bancari = (TextView) findViewById(R.id.titol_comptre_bancari);
        textviewCompteBancari = (TextView) findViewById(R.id.textview_comptebancari);
        
        // Name of the next month
        try
        {
        
       	  // Calendar.MONTH counts from zero, so adding one gives next month's index. In December,
       	  // 11 becomes 12, and the next line wraps it to 0 (January).
       	  int nextMonth=Calendar.getInstance().get(Calendar.MONTH) +1;
       	  
       	  if (nextMonth>=12) { nextMonth = nextMonth-12; }
       	  
       	  String monthName = "";
   	  
       	  // After the wrap the index is always between 0 and 11, so this check always passes.
       	  if (nextMonth >= 0 && nextMonth < 12)
       	  {
       		  try 
           	  {
           		  Calendar cal = Calendar.getInstance();
           		  // The day is pinned to 1 before the month changes. On 31 January, setting month
           		  // 1 while keeping day 31 would make the lenient calendar roll into March. The
           		  // year is left as it is, which does not matter because only the month name is
           		  // formatted.
           		  cal.set(Calendar.DAY_OF_MONTH, 1);
           		  cal.set(Calendar.MONTH, nextMonth);
           		  // "MMMM" gives the full month name in the default locale, so the name follows
           		  // the device language.
           		  SimpleDateFormat month_date = new SimpleDateFormat("MMMM");
           		  month_date.setCalendar(cal);
           		  
           		  monthName = month_date.format(cal.getTime());
           	  }
           	  catch (Exception ee)
           	  {
           		 
           	  }
       	  
       	  }
       	  
       	  MONTH_ABONAMENT = monthName;
       	  
        }
        catch (Exception eee)
        {
        	// Any failure leaves the month placeholder empty rather than stopping the screen from
        	// opening.
        	MONTH_ABONAMENT = "";
        }
        
        // The labels are set to the PayPal strings without checking any mode.
        titol_tria_entitat.setText(getResources().getString(R.string.intro_dades_paypal));
        
        text_nomentitat.setText(getResources().getString(R.string.nom_i_cognoms));
        titol_comptre_bancari.setText(getResources().getString(R.string.mail_paypal));
        textviewCompteBancari.setHint(" ");
        
        text_saldoEquivalente = (TextView) findViewById(R.id.text_saldoEquivalente);
        // Shows the balance converted to money. The timer task later sends this view's displayed
        // text to the server as SaldoCobrament.
        text_saldoEquivalente.setText(SW.appContext.tokensCURRENTtoMoney());
        
        text_cobrament = (TextView) findViewById(R.id.titol_text50cobrament);
        text_donacio = (TextView) findViewById(R.id.titol_text50donacio);
        
        // Declared final so that the click listener and the timer task can capture it. It is the
        // amount put in place of "AAAA" in the confirmation text and shown on the receipt.
        final String MONEY_COBRAMENT = SW.appContext.tokensCURRENTtoMoneyWITHOUT_DONATION();
        
        String MONEY_DONACIO = SW.appContext.tokensCURRENTtoMoneyDONATION();
        
        text_cobrament.setText(MONEY_COBRAMENT);
        
        text_donacio.setText(MONEY_DONACIO);
        
        textviewNomEntitat = (TextView) findViewById(R.id.textview_nom_entitat);
        
        // Both edit fields are built in code and become the content views of the two input dialogs
        // below, which are created once and reused on every tap.
        mEditTextNomEntitat = new EditText(this);
        mEditTextNomEntitat.setPadding(10, 20, 10, 20);
        mEditTextNomEntitat.setMaxHeight(40);
        mEditTextNomEntitat.setInputType(InputType.TYPE_CLASS_TEXT);
        
        mEditTextCompte = new EditText(this);
        mEditTextCompte.setPadding(10, 20, 10, 20);
        mEditTextCompte.setMaxHeight(40);
        mEditTextCompte.setInputType(InputType.TYPE_CLASS_TEXT);
        
        // On OK, the typed name is copied into textviewNomEntitat only if it is not empty, so an
        // empty OK keeps the previous value. Both buttons clear SW.showingDIALOG.
        nomEntitatDialog = new AlertDialog.Builder(this)
        	    .setIcon(android.R.drawable.ic_menu_edit)
        	    .setTitle(getResources().getString(R.string.nom_entitat_bancaria))
        	    .setView(mEditTextNomEntitat)
        	    .setPositiveButton(braralio.textIdiomes.getDialog("OK"), new DialogInterface.OnClickListener() 
        	    {
        	        @Override
        	        public void onClick(DialogInterface dialog, int whichButton) 
        	        {
        	        	try
        	        	{
        	        		if (mEditTextNomEntitat.getText().length() > 0)
        	        		{
        	        			textviewNomEntitat.setText(mEditTextNomEntitat.getText());
        	        		}
        	        		
        	        		SW.showingDIALOG = false;
        	        	
        	        	} catch (Exception eee)
        	        	{}
        	        }  
        	    }).setNegativeButton(braralio.textIdiomes.getDialog("CANCEL"), new DialogInterface.OnClickListener() 
        	    {
        	        @Override
        	        public void onClick(DialogInterface dialog, int whichButton) 
        	        {
        	        	SW.showingDIALOG = false;
        	        }
        	    }).create();
        	
        // Replaces the builder's title. Since MODE_PAYMENT is PAYMENT_PAYPAL, the dialog ends up
        // titled with the name-and-surname string.
        if (MODE_PAYMENT == SW.PAYMENT_TRANSFER) nomEntitatDialog.setTitle(getResources().getString(R.string.nom_entitat_bancaria));
        else if (MODE_PAYMENT == SW.PAYMENT_PAYPAL) nomEntitatDialog.setTitle(getResources().getString(R.string.nom_i_cognoms));
        
        // Same pattern as the name dialog: a non-empty entry is copied into textviewCompteBancari,
        // and both buttons clear SW.showingDIALOG.
        compteBancariDialog = new AlertDialog.Builder(this)
    	    .setIcon(android.R.drawable.ic_menu_edit)
    	    .setTitle(SW.appContext.getResources().getString(R.string.titol_comptre_bancari))
    	    .setView(mEditTextCompte)
    	    .setPositiveButton(braralio.textIdiomes.getDialog("OK"), new DialogInterface.OnClickListener() {
    	        @Override
    	        public void onClick(DialogInterface dialog, int whichButton) {
    	        	try
    	        	{
    	        		if (mEditTextCompte.getText().length() > 0)
    	        		{
    	        			textviewCompteBancari.setText(mEditTextCompte.getText());
    	        		}
    	        		
    	        		SW.showingDIALOG = false;
    	        	
    	        	} catch (Exception eee)
    	        	{}
    	        }  
    	    }).setNegativeButton(braralio.textIdiomes.getDialog("CANCEL"), new DialogInterface.OnClickListener() {
    	        @Override
    	        public void onClick(DialogInterface dialog, int whichButton) {
    	        	SW.showingDIALOG = false;
    	        }
    	    }).create();
        
        // With MODE_PAYMENT at PAYMENT_PAYPAL, the account dialog asks for the PayPal e-mail instead of a bank
        // account.
        if (MODE_PAYMENT == SW.PAYMENT_TRANSFER) compteBancariDialog.setTitle(SW.appContext.getResources().getString(R.string.titol_comptre_bancari));
        else if (MODE_PAYMENT == SW.PAYMENT_PAYPAL) compteBancariDialog.setTitle(SW.appContext.getResources().getString(R.string.mail_paypal));
        
		// The field acts like a button. It turns grey on press and goes back to white on cancel or
		// release, and only a release opens the name dialog and sets SW.showingDIALOG.
		textviewNomEntitat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // when using a button and this method returns true, onClick will not be invoked
                // so we must specifically define in both actions what to do, when sourceButton changes states
                // (usually changing the background graphic)
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    textviewNomEntitat.setBackgroundColor(Color.LTGRAY);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    textviewNomEntitat.setBackgroundColor(Color.WHITE);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    textviewNomEntitat.setBackgroundColor(Color.WHITE);
                    nomEntitatDialog.show();
                    SW.showingDIALOG = true;
                }
  
                // Returning true consumes every touch event, so the view never also receives a
                // click.
                return true;
            }
        });
		
		// Same press feedback as the name field, but a release opens the account/e-mail dialog.
		textviewCompteBancari.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // when using a button and this method returns true, onClick will not be invoked
                // so we must specifically define in both actions what to do, when sourceButton changes states
                // (usually changing the background graphic)
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    textviewCompteBancari.setBackgroundColor(Color.LTGRAY);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    textviewCompteBancari.setBackgroundColor(Color.WHITE);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    textviewCompteBancari.setBackgroundColor(Color.WHITE);
                    compteBancariDialog.show();
                    SW.showingDIALOG = true;
                }
  
                return true;
            }
        });
		
		// The button's touch listener only changes the background colour on press and release.
		buttonRealitzarCobrament = (Button) findViewById(R.id.btn_realitzar_cobrament);
		buttonRealitzarCobrament.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
               
               if (event.getAction() == MotionEvent.ACTION_DOWN) 
                {
                	buttonRealitzarCobrament.setBackgroundColor(SW.COLOR_CLICK);
                }
                else if(event.getAction() == MotionEvent.ACTION_UP) {
                    buttonRealitzarCobrament.setBackgroundColor(SW.COLOR_FONS);
                }
                // Returning false lets the event continue, so the click listener below still
                // fires.
                return false;
            }
        });
		// Validation requires the name to have at least two characters and the account/e-mail at
		// least one. For example, a name of "A" shows the error dialog instead of the
		// confirmation.
		buttonRealitzarCobrament.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				if (FINAL_MODE_PAYMENT == SW.PAYMENT_TRANSFER)
				{
			        // Transfer wording fills AAAA with the amount, BBBB with the account and CCCC
			        // with the name.
			        if (textviewNomEntitat.getText().length() > 1 && textviewCompteBancari.getText().length() >=1 )
			        {
						String message = getResources().getString(R.string.confirm_cobrament);
						message = message.replace("AAAA",MONEY_COBRAMENT);
						message = message.replace("BBBB",textviewCompteBancari.getText());
						message = message.replace("CCCC",textviewNomEntitat.getText());
					    procesarDialog.setMessage(message);
					    
					    SW.showingDIALOG = true;
						
					    procesarDialog.show();
			        	
			        } else
			        {
			        	SW.showingDIALOG = true;
			        	
			        	errorDialog.setMessage(getResources().getString(R.string.error_omplir_dades_banc));
			        			
			        	errorDialog.show();
			        }
				} else if (FINAL_MODE_PAYMENT == SW.PAYMENT_PAYPAL)
				{
					// The PayPal wording uses the same length checks, but its message fills only
					// AAAA (amount) and BBBB (e-mail).
					if (textviewNomEntitat.getText().length() > 1 && textviewCompteBancari.getText().length() >=1 )
			        {
						String message = SW.appContext.getResources().getString(R.string.confirm_cobrament_paypal);
						message = message.replace("AAAA",MONEY_COBRAMENT);
						message = message.replace("BBBB",textviewCompteBancari.getText());
					    procesarDialog.setMessage(message);
					    
					    SW.showingDIALOG = true;
						
					    procesarDialog.show();
			        	
			        } else
			        {
			        	SW.showingDIALOG = true;
			        	
			        	errorDialog.setMessage(getResources().getString(R.string.error_omplir_dades_paypal));
			        			
			        	errorDialog.show();
			        }
				}
				
			}
		});
				
		// The message set here is only a default, because each caller sets its own message before
		// show. OK and cancel (back or tapping outside) both clear SW.showingDIALOG.
		errorDialog = new AlertDialog.Builder(this)
    	    .setIcon(android.R.drawable.ic_dialog_alert)
    	    .setTitle(SW.appContext.getResources().getString(R.string.error))
    	    .setMessage(SW.appContext.getResources().getString(R.string.error_omplir_dades_banc))
    	    .setPositiveButton(SW.appContext.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
    	        @Override
    	        public void onClick(DialogInterface dialog, int whichButton) {
    	        	SW.showingDIALOG = false;
    	        }
    	    }).setOnCancelListener(new DialogInterface.OnCancelListener()
    	    		{

						@Override
						public void onCancel(DialogInterface dialog) 
						{
							SW.showingDIALOG = false;
							
						}
	
    	    		}
    	    ).create();
		
		// The "pregunta" message is a placeholder; the pay button always replaces it with the
		// filled confirmation text before showing the dialog.
		procesarDialog = new AlertDialog.Builder(this)
	    .setIcon(android.R.drawable.ic_secure)
	    .setTitle(SW.appContext.getResources().getString(R.string.processar_cobrament))
	    .setMessage("pregunta")
	    .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener()
	    		{

					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						// An indeterminate progress dialog with no title. It stays open until the
						// UI runnable cancels it.
						dialogProcess = ProgressDialog.show(CobramentContext, "",getResources().getString(R.string.Processant_cobrament), true);

						// Each confirmation creates its own Timer, and the task below runs once
						// after a 150 ms delay.
						java.util.Timer timer = new java.util.Timer();
						java.util.TimerTask task = new java.util.TimerTask() {   
			
		        			@Override
		        		    public void run() 
							{
				                   // The TimerTask runs on a timer thread, so the server call runs
				                   // here, off the UI thread; the dialog changes are posted back to
				                   // the UI thread through SW.appContext.
				                		   // Concatenating with "" turns the CharSequence into a
				                		   // String. A null text would become the string "null".
				                		   String SaldoCobrament = ""+text_saldoEquivalente.getText();
				                		   
				                		   // These fields are read from the timer thread, and
				                		   // their values are the ones sent to the server and
				                		   // shown on the receipt.
				                		   String nomEntitat = ""+textviewNomEntitat.getText();
				   	        			   String compteBancari = ""+textviewCompteBancari.getText();
				   	        			   
				   	        			   // The string "null" marks that no receipt code was
				   	        			   // received. The UI runnable decides success only by
				   	        			   // comparing against it, not by RESPOSTA_SERVER.
				   	        			   String codiCobrament = "null";
				   	        			   int RESPOSTA_SERVER = 0;
				   	        			   
				                		   try
				                		   {
				                			  // The checks run in order, so any reply containing
				                			  // "OK" counts as accepted before the exact error
				                			  // strings are compared. "101" is a substring match
				                			  // and is tested last. If the call throws,
				                			  // RESPOSTA_SERVER stays 0 and codiCobrament stays
				                			  // "null", which leads to the generic error.
				                			  String respostaSERVER = COMM.ONG_executeCOBRAMENT(FINAL_MODE_PAYMENT,SW.myPIN, SW.CURRENT_COUNTRY_ID, nomEntitat, compteBancari, SW.TOKENS_RETRIB_MONEY, SW.RETRIB_EQ_CANJE, SW.CURRENT_CURRENCY_ID, SaldoCobrament);
				                			  
				                			  if (respostaSERVER.contains("OK"))
				                			  {	
				                				  RESPOSTA_SERVER = 1;
				                				  
				                				  // The code is taken from after the "OK," prefix:
				                				  // "OK,4821" gives "4821". A bare "OK" sets 1, then
				                				  // substring(0, 3) throws on the two-character
				                				  // string; the exception is caught, so the code stays
				                				  // "null" and the generic error is shown.
				                				  if (respostaSERVER.substring(0, 3).equals("OK,"))
				                				  {
				                					  codiCobrament = respostaSERVER.substring(3);
				                				  }
				                			  
				                			  } else if (respostaSERVER.equals("ERROR403"))
				                			  {
				                				  RESPOSTA_SERVER = 6;
				                			  } else if (respostaSERVER.equals("ERROR423"))
				                			  {
				                				  RESPOSTA_SERVER = 5;
				                			  } else if (respostaSERVER.equals("-69"))
				                			  {
				                				  RESPOSTA_SERVER = 2; 
				                			  } else if (respostaSERVER.equals("-70"))
				                			  {
				                				  RESPOSTA_SERVER = 3; 
				                			  } else if (respostaSERVER.contains("101"))
				                			  {
				                				  RESPOSTA_SERVER = 4;	
				                			  } else
				                			  {
				                				  RESPOSTA_SERVER = 3;
				                			  }
				                			  
				                		   } catch (Exception eeeeee)
				                		   {
				                		   }
				                		   // The results are copied into final locals so that the
				                		   // Runnable posted to the UI thread can read them.
				                		   final String codiRebut = codiCobrament;
				                		   final int respostaRebuda = RESPOSTA_SERVER;
				                		   
				                   SW.appContext.runOnUiThread(new Runnable() 
				                   {
				                	   public void run() 
				                	   {
				                		   String codiCobrament = codiRebut;
				                		   int RESPOSTA_SERVER = respostaRebuda;
				                		   
				                		   try
				   		                   {	
				                		      // The cancel is wrapped in a try so that a failure
				                		      // here does not stop the outcome from being shown.
				                		      dialogProcess.cancel();
				                		    } catch (Exception eeeeeeee){}
				   	        			   
				   	        			   // On success, the payout counters in SW are set to zero
				   	        			   // before the receipt layout replaces the form.
				   	        			   if (!codiCobrament.equals("null"))
				   	        			   {
				   	        				   SW.TOKENS_RETRIB_MONEY = 0;
				   	        				   SW.TOTAL_NUM_PRINTS_BANNER = 0;
				   	        				   SW.RELATIVE_PRINTS_BANNER = 0;
				   	        				   
				   	        				   showProcessCobramentOK(compteBancari,nomEntitat,MONEY_COBRAMENT,codiCobrament);
				   	        			   } else
				   	        			   {
				    	        			   // Mapping of reply codes: 2 shows messageNoValid, 4
				    	        			   // asks the user to validate a number, 6 opens the
				    	        			   // banned-device dialog, and 5 opens the banned-PIN
				    	        			   // dialog. Everything else, including 0, 1 and 3,
				    	        			   // shows the generic processing error.
				    	        			   if (RESPOSTA_SERVER == 2)
				    	        			   {
					    	        			   SW.showingDIALOG = true;
									               
					    	        			   errorDialog.setMessage(SW.appContext.getResources().getString(R.string.messageNoValid));
					    	 	        		   errorDialog.show(); 
				    	        			   } else if (RESPOSTA_SERVER == 4)
				    	        			   {
				    	        				   SW.showingDIALOG = true;
								               
								        	       errorDialog.setMessage(SW.appContext.getResources().getString(R.string.payment_must_validate_number));
								        		   errorDialog.show();
				    	        			   } else if (RESPOSTA_SERVER == 6)
				    	        			   {	
				    	        				   SW.showingDIALOG = true;
								               
				    	        				   // The banned-device flag is cleared before
				    	        				   // showDialogDeviceBanneado is requested.
				    	        				   SW.SHOWING_BANNED_DIALOG = false;
				    	        				   SW.appContext.showDialogDeviceBanneado();
				    	        				   
				    	        			   } else if (RESPOSTA_SERVER == 5)
				    	        			   {
				    	        				   SW.showingDIALOG = true;
				                				   
				    	        				   // This flag is reset before the banned-PIN dialog is
				    	        				   // requested with SW.BANNED_PIN_ESTAFA_GENERIC.
				    	        				   SW.SHOWING_BANNED_PIN_DIALOG = false;
				    	        				   SW.appContext.showBannedPINDialog(SW.BANNED_PIN_ESTAFA_GENERIC);
				    	        			   } else
				    	        			   {
				    	        				   SW.showingDIALOG = true;
								               
				    	        				   errorDialog.setMessage(SW.appContext.getResources().getString(R.string.Error_Processant_cobrament));
				    	        			       errorDialog.show();
				    	        			   }
				   	        			   }
				                	   }
				                   });
				                   // Cancelling from inside its own task lets the Timer's thread
				                   // end after this run.
				                   timer.cancel();
		        			   }
		        		};
		        		// This is a one-shot task. Its Timer is cancelled once the task has run.
		        		timer.schedule(task, 150);
					}
	    	
	    }).setNegativeButton(SW.appContext.getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int whichButton) {
	        	SW.showingDIALOG = false;
	        }
	    }).setOnCancelListener(new DialogInterface.OnCancelListener()
	    		{

					@Override
					public void onCancel(DialogInterface dialog) 
					{
						SW.showingDIALOG = false;
						
					}

	    		}
	    ).create();
		
	}
		
	/**
	 * Has no side effects and always returns true.
	 */
	public boolean destroyAll()
	{
		
		return true;
	}

	/**
	 * Runs on the UI thread once the server has returned a code. It replaces the whole content
	 * view with the receipt layout, so the form's views are no longer on screen. Placeholders are
	 * AAAA for the account, BBBB for the name (transfer only), CCCC for the amount, GGGG for the
	 * donation amount and MMMM for the month.
	 */
	public boolean showProcessCobramentOK(String compteBancari, String nomEntitat, String SaldoCobrat,String codiCobrament)
	{
	   	   setContentView(R.layout.process_donacio_view_xhi);
	   	   
	   	   TextView titol_donacio_ok = (TextView) findViewById(R.id.titol_processat_donacio_ok);
	   	   titol_donacio_ok.setText(getResources().getString(R.string.titol_cobrament_ok));
	   	   TextView text_processant_donacio = (TextView) findViewById(R.id.text_processant_donacio);
	   	   String text_cobrament = "";
	   	   
	   	   // The mode must match the one used when confirming. With any value other than PAYMENT_PAYPAL or PAYMENT_TRANSFER,
	   	   // the text stays empty.
	   	   if (FINAL_MODE_PAYMENT == SW.PAYMENT_TRANSFER)
	   	   {
	   	   	text_cobrament = getResources().getString(R.string.text_cobrament_ok);
	   	   	
	   	   	text_cobrament = text_cobrament.replace("AAAA",compteBancari);
	   	   	text_cobrament = text_cobrament.replace("BBBB",nomEntitat);
	   	   	text_cobrament = text_cobrament.replace("CCCC",SaldoCobrat);
	   	   	
	   	   	 try
       	  	  {
       	  		 // If the donation amount cannot be computed, the catch puts the raw
       	  		 // SW.MONEY_FOR_ONG_DONATION value in its place.
       	  		 text_cobrament = text_cobrament.replace("GGGG",SW.appContext.tokensCURRENTtoMoneyDONATION()); 
       	  		} catch (Exception ceeeeex)
       	  		{
       	  			text_cobrament = text_cobrament.replace("GGGG",""+SW.MONEY_FOR_ONG_DONATION); 
       	  		}
	   	   	
	   	   	text_cobrament = text_cobrament.replace("MMMM",MONTH_ABONAMENT);
	   	   	
	   	   } else if (FINAL_MODE_PAYMENT == SW.PAYMENT_PAYPAL)
	   	   {
	   		text_cobrament = getResources().getString(R.string.text_cobrament_ok_paypal);
	   	   	
	   	   	text_cobrament = text_cobrament.replace("AAAA",compteBancari);
	   	   	text_cobrament = text_cobrament.replace("CCCC",SaldoCobrat);
	   	   	
	   	   	 try
     	  	  {
     	  		 // Same fallback as the transfer branch: the raw SW.MONEY_FOR_ONG_DONATION
     	  		 // replaces GGGG if the formatted donation amount fails.
     	  		 text_cobrament = text_cobrament.replace("GGGG",SW.appContext.tokensCURRENTtoMoneyDONATION()); 
     	  		} catch (Exception ceeeeex)
     	  		{
     	  			text_cobrament = text_cobrament.replace("GGGG",""+SW.MONEY_FOR_ONG_DONATION); 
     	  		}
	   	   	
	   	   	text_cobrament = text_cobrament.replace("MMMM",MONTH_ABONAMENT);
	   	   }

	   	   	// With a mode other than transfer or PayPal, this sets an empty text.
	   	   	text_processant_donacio.setText(text_cobrament);
	   	   	
	   	   	TextView TitolCodi = (TextView) findViewById(R.id.titol_codi_donacio);
	   	   	TitolCodi.setText(getResources().getString(R.string.text_codi_cobrament_donacio));
	   	   	
	   	   	TextView text_codi_donacio = (TextView) findViewById(R.id.text_codi_donacio);
	   	   	// Shows the code taken from the part of the server reply after "OK,".
	   	   	text_codi_donacio.setText(codiCobrament);
	   	   	
		return true;
	}
	
	/**
	 * These static views are assigned in onCreate and refer to the views of the most recently
	 * created instance.
	 */
	private static TextView text_saldoEquivalente;
	private static TextView text_donacio;
	private static TextView text_cobrament;
	
	private static Button buttonRealitzarCobrament;
	
	/**
	 * The input fields and labels are assigned in onCreate before any listener can use them.
	 */
	private EditText mEditTextCompte;
	private EditText mEditTextNomEntitat;
	private TextView titol_tria_entitat;
	private TextView text_nomentitat;
	private TextView titol_comptre_bancari;
	private TextView textviewNomEntitat;
	private TextView textviewCompteBancari;
	
	/**
	 * The four dialogs are built once in onCreate. errorDialog and procesarDialog are created
	 * after the pay button's listener is registered, but before onCreate returns, so they are set
	 * before any click can happen.
	 */
	private AlertDialog nomEntitatDialog;
	private AlertDialog procesarDialog;
	private AlertDialog compteBancariDialog;
	private AlertDialog errorDialog;
	
}
