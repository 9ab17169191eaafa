/*
 * Lists the entities the user can donate to and donates the current balance, shown as money, to
 * the one selected. onCreate works out the name of next month, builds the dialogs, and after 250
 * ms loads the entity list on a timer thread, then fills the ListView on the UI thread. The donate
 * button is enabled only once that list has loaded, so the shared adapter exists before its
 * ID_ENTITAT and NOM_ENTITAT are read. Confirming sends the donation on another timer thread. A
 * returned code switches to a confirmation layout, while error codes open the matching dialog.
 * Every dialog shown sets SW.showingDIALOG, and dismissing or cancelling it clears the flag.
 */
package com.braralio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class showManagerDonacioList extends Activity
{
	/**
	 * Full name of next month, put into the success text in place of MMMM. It stays empty if
	 * formatting throws.
	 */
	private static String			MONTH_ABONAMENT			= "";

	private LinearLayout			linearLListaONG,
									linear_carrengant_entitats,
									linear_error_descarrega_dades;

	//HOME
	private static Button			buttonRealitzarDonacio,
									buttonCanalNews,
									buttonOpcions,
									buttonMissatges;

	private static TextView			text_saldoEquivalente,
									titol_saldoEquivalente,
									textNotifnews,
									textNotifoptions,
									textNotifmessages;

	//DIALOGS
	private AlertDialog				procesarDialog,
									errorDialog,
									escollirDialog;

	/**
	 * Kept so anonymous listeners can pass this activity as the ProgressDialog context.
	 */
	showManagerDonacioList			donacioListActivity	= null;

	/**
	 * Indeterminate progress dialog shown during the donation request and cancelled on the UI
	 * thread when the reply is handled.
	 */
	static ProgressDialog			dialogProcess;

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			// The action bar's home arrow closes this screen.
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		donacioListActivity = this;
		setContentView(R.layout.manager_donaciolist_xhi);
		SW.appContext.loadACTIONBAR(this);

		final ListView lv = (ListView) findViewById(R.id.list_item_view);

		//Nombre del mes siguiente (mes de abono)
		try
		{
			// Calendar months run 0 to 11, so adding one and wrapping at 12 turns December (11)
			// into January (0).
			int nextMonth = (Calendar.getInstance().get(Calendar.MONTH) + 1);
			if (nextMonth >= 12)
			{
				nextMonth -= 12;
			}
			String monthString = "";
			if (nextMonth >= 0 && nextMonth < 12)
			{
				try
				{
					Calendar cal = Calendar.getInstance();
					// Day 1 is set before the month so a lenient calendar cannot roll over.
					// Setting February on the 31st would otherwise move into March.
					cal.set(Calendar.DAY_OF_MONTH, 1);
					cal.set(Calendar.MONTH, nextMonth);
					// Pattern MMMM gives the full month name in the default locale.
					SimpleDateFormat month_date = new SimpleDateFormat("MMMM");
					month_date.setCalendar(cal);
					monthString = month_date.format(cal.getTime());
				}
				catch (Exception e)
				{
				}
			}
			MONTH_ABONAMENT = monthString;
		}
		catch (Exception e)
		{
			MONTH_ABONAMENT = "";
		}

		linearLListaONG = (LinearLayout) findViewById(R.id.linear_llista_ong);
		linearLListaONG.setVisibility(View.GONE);

		linear_carrengant_entitats = (LinearLayout) findViewById(R.id.linear_carrengant_entitats);
		linear_error_descarrega_dades= (LinearLayout) findViewById(R.id.linear_error_descarrega_dades);

		//HOME GRAFIC
		if (SW.VIDEO_MODE_RES != SW.XHIGH_RESOLUTION)
		{
			// Below the extra-high resolution mode the balance title is reduced to 15 dip.
			titol_saldoEquivalente = (TextView) findViewById(R.id.titol_saldoEquivalente);
			titol_saldoEquivalente.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
		}
		text_saldoEquivalente = (TextView) findViewById(R.id.text_saldoEquivalente);
		// The balance is shown as money. This text is later both the amount sent to the server and
		// the amount in the messages.
		text_saldoEquivalente.setText(SW.appContext.tokensCURRENTtoMoney());

		buttonRealitzarDonacio = (Button) findViewById(R.id.btn_realitzar_donacio);
		buttonRealitzarDonacio.setOnTouchListener(
				new View.OnTouchListener()
				{
					@Override
					public boolean onTouch(View v, MotionEvent event)
					{
						if (event.getAction() == MotionEvent.ACTION_DOWN)
						{
							buttonRealitzarDonacio.setBackgroundColor(SW.COLOR_CLICK);
						}
						else if (event.getAction() == MotionEvent.ACTION_UP)
						{
							buttonRealitzarDonacio.setBackgroundColor(SW.COLOR_FONS);
						}
						// Returning false leaves the event unconsumed, so the click listener below
						// still fires after the colour change.
						return false;
					}
				});
		buttonRealitzarDonacio.setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						//inicia solicitud de donacion
						if (SW.appContext.itemManagerListAdapter.ID_ENTITAT < 1)
						{
							SW.showingDIALOG = true;
							escollirDialog.show();
						}
						else
						{
							String donconf = getResources().getString(R.string.confirm_donation);
							// Fills the AAAA and BBBB placeholders of the confirmation text with
							// the amount and the entity name.
							donconf = donconf.replace("AAAA", text_saldoEquivalente.getText());
							donconf = donconf.replace("BBBB", SW.appContext.itemManagerListAdapter.NOM_ENTITAT);
							procesarDialog.setMessage(donconf);
							SW.showingDIALOG = true;
							procesarDialog.show();
						}
					}
				});

		// The button stays disabled and grey until the entity list has loaded with MODE_INFO_COMPLETED.
		buttonRealitzarDonacio.setEnabled(false);
		buttonRealitzarDonacio.setBackgroundColor(Color.LTGRAY);

		errorDialog = new AlertDialog.Builder(showManagerDonacioList.this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(getResources().getString(R.string.error))
				.setMessage(getResources().getString(R.string.Error_Processant_donacio))
				.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						SW.showingDIALOG = false;
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener()
				{
					public void onCancel(DialogInterface dialog)
					{
						SW.showingDIALOG = false;
					}
				})
				.create();

		escollirDialog = new AlertDialog.Builder(showManagerDonacioList.this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(getResources().getString(R.string.error))
				.setMessage(getResources().getString(R.string.error_select_entitat))
				.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						SW.showingDIALOG = false;
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener()
				{
					public void onCancel(DialogInterface dialog)
					{
						SW.showingDIALOG = false;
					}
				})
				.create();

		procesarDialog = new AlertDialog.Builder(showManagerDonacioList.this)
				.setIcon(android.R.drawable.ic_secure)
				.setTitle(getResources().getString(R.string.processar_donacio))
				.setMessage("pregunta")
				.setPositiveButton(getResources().getString(R.string.yes),
						new DialogInterface.OnClickListener()
						{

							public void onClick(DialogInterface dialog, int whichButton)
							{
								// The progress dialog is shown on the UI thread before the request
								// starts. The timer then runs the request off the UI thread.
								dialogProcess = ProgressDialog.show(donacioListActivity, "", getResources().getString(R.string.Processant_donacio), true);
								Timer timer = new Timer();
								TimerTask timerTask = new TimerTask()
								{
									@Override
									public void run()
									{
										// The network call runs here on the timer thread, and the UI
										// updates in the UI-thread Runnable below. The 150 ms timer
										// lets the progress dialog appear first.
												String SaldoDonat = "" + text_saldoEquivalente.getText();

												String nomEntitat = SW.appContext.itemManagerListAdapter.NOM_ENTITAT;
												String codiDonacio = "null";
												try
												{
													// Sends the PIN, country, entity id, token count,
													// exchange setting, currency and amount. The reply
													// string decides the outcome.
													String respostaSERVER = COMM.ONG_executeDONATION(SW.myPIN, SW.CURRENT_COUNTRY_ID, SW.appContext.itemManagerListAdapter.ID_ENTITAT, SW.TOKENS_RETRIB_MONEY, SW.RETRIB_EQ_CANJE, SW.CURRENT_CURRENCY_ID,
															SaldoDonat);
													if (respostaSERVER.contains("OK"))
													{
														// Only a reply starting with OK, carries a code,
														// which is the text after the comma. Other replies
														// containing OK leave the code as null and end in
														// the error dialog. A reply shorter than three
														// characters makes substring throw, and the catch
														// keeps null.
														if (respostaSERVER.substring(0, 3).equals("OK,")) //OK,3eefbce0c7dae
														{
															codiDonacio = respostaSERVER.substring(3);
														}
													}
													else
													{
														if (respostaSERVER.equals("ERROR403"))
														{
															codiDonacio = "ERROR403";
														}
														else if (respostaSERVER.equals("ERROR423"))
														{
															// Any other reply, or any exception, leaves the code
															// as null.
															codiDonacio = "ERROR423"; // codigo 423, PIN Bloqueado
														}
													}
												}
												catch (Exception ex)
												{
												}
												// Copied into a final local so the UI-thread
												// Runnable can capture it.
												final String codiRebut = codiDonacio;

										SW.appContext.runOnUiThread(new Runnable()
										{
											@Override
											public void run()
											{
												String codiDonacio = codiRebut;

												try
												{
													dialogProcess.cancel();
												}
												catch (Exception ex)
												{
												}

												// Checks run in order: blocked PIN, banned device,
												// any real code as success, and the error dialog for
												// null.
												if (codiDonacio.equals("ERROR423"))
												{
													SW.showingDIALOG = true;
													SW.SHOWING_BANNED_PIN_DIALOG = false;
													SW.appContext.showBannedPINDialog(SW.BANNED_PIN_ESTAFA_GENERIC);
												}
												else if (codiDonacio.equals("ERROR403"))
												{
													SW.showingDIALOG = true;
													SW.SHOWING_BANNED_DIALOG = false;
													SW.appContext.showDialogDeviceBanneado();
												}
												else if (!codiDonacio.equals("null"))
												{
													//-- saldo donado: reiniciar contadores --
													SW.TOKENS_RETRIB_MONEY = 0;

													SW.TOTAL_NUM_PRINTS_BANNER = 0;
													SW.RELATIVE_PRINTS_BANNER = 0;

													// Replaces the whole list screen with the
													// confirmation layout.
													showProcessDonacioOK("BRARALIO", nomEntitat, SaldoDonat, codiDonacio);
												}
												else
												{
													SW.showingDIALOG = true;
													errorDialog.show();
												}
											}
										});
										// The one-shot timer is cancelled after its task runs,
										// which ends its thread.
										timer.cancel();
									}
								};
								timer.schedule(timerTask, 150);
							}
						})
				.setNegativeButton(SW.appContext.getResources().getString(R.string.cancelar),
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int whichButton)
							{
								SW.showingDIALOG = false;
							}
						})
				.setOnCancelListener(new DialogInterface.OnCancelListener()
				{
					public void onCancel(DialogInterface dialog)
					{
						SW.showingDIALOG = false;
					}
				})
				.create();

		// The list is loaded from the server after a 250 ms delay on the timer thread, so the layout
		// with its loading panel is shown first, and filled on the UI thread.
		Timer timer = new Timer();
		TimerTask timerTask = new TimerTask()
		{
			@Override
			public void run()
			{
				// Entity data is loaded only when it is not already MODE_INFO_COMPLETED. The same
				// value is then checked again, because omplir_BD_ENTITATS may change it.
				if(llistatEntitatONG.MODE_INFO != llistatEntitatONG.MODE_INFO_COMPLETED) {
					// The load runs on the timer thread, so a slow server call does not block the
					// UI.
					llistatEntitatONG.omplir_BD_ENTITATS();
				}
				SW.appContext.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						//LLENA LISTA ENTIDADES
						SW.appContext.listManager = new ArrayList<itemManager>();
						if(llistatEntitatONG.MODE_INFO == llistatEntitatONG.MODE_INFO_COMPLETED) {
							// The button is enabled only in this branch, and it gets its dark
							// colour back.
							buttonRealitzarDonacio.setEnabled(true);
							buttonRealitzarDonacio.setBackgroundColor(Color.parseColor("#3E3E3E"));
							for (int i = 0; i < llistatEntitatONG.NUM_ENTITATS; i++)
							{
								SW.appContext.listManager.add(llistatEntitatONG.llistatONG[i]);
							}
							linear_carrengant_entitats.setVisibility(View.GONE);
							linearLListaONG.setVisibility(View.VISIBLE);
							// The new adapter replaces the shared one that the donate button and
							// success text read the selected entity from.
							SW.appContext.itemManagerListAdapter = new itemManagerAdapter(SW.appContext,SW.appContext.listManager);
							// Adding items to listview
							lv.setDividerHeight(1);
							lv.setStackFromBottom(false);
							lv.setAdapter(SW.appContext.itemManagerListAdapter);
						}else{
							// If loading did not complete, the loading panel is swapped for the
							// error panel and the button stays disabled.
							linear_carrengant_entitats.setVisibility(View.GONE);
							linear_error_descarrega_dades.setVisibility(View.VISIBLE);
						}
					}
				});
				timer.cancel();
			}
		};
		timer.schedule(timerTask, 250);

	}

	//procesamos donacion si es OK:
	public boolean showProcessDonacioOK(String nomAPP, String nomEntitat, String SaldoDonat, String codiDonacio)
	{
		// Swaps the layout instead of starting a new activity, so the list views found in onCreate
		// are no longer on screen.
		setContentView(R.layout.process_donacio_view_xhi);
		TextView text_processant_donacio = (TextView) findViewById(R.id.text_processant_donacio);
		// Placeholders in the success text: AAAA is the app name, BBBB the entity name from the
		// shared adapter rather than the nomEntitat argument, CCCC the amount and MMMM next
		// month's name. An empty month name simply removes MMMM.
		String text_donacio = SW.appContext.getResources().getString(R.string.text_donacio_ok).replace("AAAA", nomAPP);
		text_donacio = text_donacio.replace("BBBB", SW.appContext.itemManagerListAdapter.NOM_ENTITAT).replace("CCCC", SaldoDonat);
		text_donacio = text_donacio.replace("MMMM", MONTH_ABONAMENT);

		text_processant_donacio.setText(text_donacio);
		TextView text_codi_donacio = (TextView) findViewById(R.id.text_codi_donacio);
		text_codi_donacio.setText(codiDonacio);
		// Always returns true. The caller ignores the result.
		return true;
	}
}
