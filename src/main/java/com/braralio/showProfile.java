/*
 * Shows the device user's profile and lets them edit it in place, with all values kept in static
 * SW fields rather than in this activity. onCreate copies those fields into the text views, builds
 * one reusable AlertDialog per editable row, and wires each row's touch listener to highlight it
 * and open its dialog. Confirming a dialog writes the new value back to its SW field, updates the
 * row, then calls COMM.updatePROFILE with the PIN, password, displayed username, mail and
 * anonymous flag, followed by fileTool.saveProfile. The photo goes through the camera or gallery
 * with request codes that onActivityResult hands to SW.appContext. onCreate and onDestroy set and
 * restore SW.currentModule.
 */
package com.braralio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.File;

/**
 * Profile screen: shows the stored profile fields from SW and edits name, mail, password,
 * anonymous mode and photo through dialogs; every change is written back to SW, sent with
 * COMM.updatePROFILE and saved with fileTool.saveProfile.
 */
public class showProfile extends Activity {

	/**
	 * Set to this instance in onCreate; creaDialogs passes it as the context of the photo-source
	 * list adapter.
	 */
	static showProfile sProfileContext = null;
	private LinearLayout linearModeAnonymous;
	private ToggleButton toggleModeAnonymous;
	private TextView textName,textSurname,textMail,textPassword,textPhone;
	private TextView textTitolName,textTitolSurname,textTitolMail,textTitolPassword,textTitolPhone;
	private TextView textUsername,textPIN;
	private EditText editTextName,editTextSurname,editTextMail,editTextPassword;

	/**
	 * Each dialog is created once in onCreate and reshown on every tap, so its EditText keeps
	 * whatever was last typed, even after Cancel.
	 */
	AlertDialog dialogName,dialogSurname,dialogMail,dialogPhone,dialogPassword,imatgesDialog;
	private LinearLayout layoutName,layoutSurname,layoutMail,layoutPassword,layoutPhone;
	Drawable drawableFitxa;
	/**
	 * Public and static, so it can be reached without an instance of this activity; onCreate
	 * reassigns it each time the screen is built.
	 */
	public static ImageView imatgeProfile;
	/**
	 * The phone row's touch handler passes this to SW.appContext.createPHONEVERIFATOR_OK.
	 */
	public static Activity myACTIVITY;
	
	/**
	 * Resting background of a row's title and value; CLICKCOLOR_CASELLA below is the pressed
	 * highlight that the touch listeners swap in on ACTION_DOWN.
	 */
	private final int BACKCOLOR_CASELLA = SW.COLOR_FFFFFF;
	private final int CLICKCOLOR_CASELLA = SW.COLOR_CCCCCC;
	
	@Override
	protected void onDestroy() {
		// Hands the module markers back to SW.moduleNames.MODULE_SHOW_BUSTIA and
		// SW.pantallaBustia.LLISTAT_SMS_GENERAL, undoing the MODULE_EDIT_PROFILE that onCreate
		// sets.
		super.onDestroy();
		SW.currentModule = SW.moduleNames.MODULE_SHOW_BUSTIA;
		braralio.currentPantalla = SW.pantallaBustia.LLISTAT_SMS_GENERAL;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Only the action bar home item is handled here, by closing this activity; every other
	    // item goes to the superclass.
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            // app icon in action bar clicked
	        	finish();
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onDestroy switches this back, so it holds MODULE_EDIT_PROFILE only while this screen
		// exists.
		SW.currentModule = SW.moduleNames.MODULE_EDIT_PROFILE;
		sProfileContext = this;
		showProfile.myACTIVITY = this;
		setContentView(R.layout.profile);
		SW.appContext.loadACTIONBAR(this);
		//////////////////////////////////////////////////////////////////////////////////
		// PREPARACIO DEL LAYOUT DEL DETALL D'UNA PERFIL
		this.textTitolName = (TextView)this.findViewById(R.id.titol_profile_name);
		this.textTitolSurname = (TextView)this.findViewById(R.id.titol_profile_surname);
		this.textTitolMail = (TextView)this.findViewById(R.id.titol_profile_mail);
		this.textTitolPhone = (TextView)this.findViewById(R.id.titol_profile_phone);
		this.textTitolPassword = (TextView)this.findViewById(R.id.titol_profile_password);

		this.textName = (TextView)this.findViewById(R.id.text_profile_name);
		this.textSurname = (TextView)this.findViewById(R.id.text_profile_surname);
		this.textMail = (TextView)this.findViewById(R.id.text_profile_mail);
		this.textPhone = (TextView)this.findViewById(R.id.text_profile_phone);
		this.textPassword = (TextView)this.findViewById(R.id.text_profile_password);
		this.textUsername = (TextView)this.findViewById(R.id.username_PROFILE);
		this.textPIN = (TextView)this.findViewById(R.id.pin_PROFILE);
		this.toggleModeAnonymous = (ToggleButton)this.findViewById(R.id.toggleModeAnonymous);
		// checked toggle means anonymous mode off
		if (SW.PROFILE_MODE_ANONYMOUS==0)
			toggleModeAnonymous.setChecked(true);
		else
			toggleModeAnonymous.setChecked(false);
		// textPIN must be filled before updateUsername, which copies its text into textUsername
		// when both name and surname equal SW.PROFILE_NOT_SPECIFIED.
		this.textPIN.setText(SW.myPIN);
		updateUsername();
		this.textName.setText(SW.PROFILE_NAME);
		this.textSurname.setText(SW.PROFILE_SURNAME);
		this.textMail.setText(SW.PROFILE_MAIL);
		// Only SW.DEVICE_PHONE shows a phone number: the verified number when USER_N2CONNECT is set,
		// otherwise the "not verified" text.
		if (SW.DEVICE_TYPE==SW.DEVICE_PHONE) {
			if (SW.USER_N2CONNECT==true)
				this.textPhone.setText(SW.N2CONNECT_TELEPHONE);
			else {
				this.textPhone.setText(this.getResources().getString(R.string.not_verified));
			}
		} else {
			// Other device types show an empty phone value.
			this.textPhone.setText("");
		}
		// The real password is never shown; the row gets one asterisk per character, so "secret"
		// appears as "******".
		this.textPassword.setText(codifiPassword(SW.PROFILE_PASSWORD));
		
		showProfile.imatgeProfile = (ImageView) findViewById(R.id.foto_profile);
		// Sources are tried in order: the cached bitmap, then the stored content URI, then a
		// MediaStore thumbnail for the stored image id. Any exception is swallowed, leaving the
		// view with whatever image the layout gave it.
		if (SW.PROFILE_IMAGE_CONTACT_OK==true)
		{
			try {
				if (SW.PROFILE_BITMAP_IMAGE_CONTACT_OK==true) {
					imatgeProfile.setImageBitmap(SW.PROFILE_BITMAP_IMAGE_CONTACT);
				} else if (SW.PROFILE_URI_IMAGE_CONTACT!=null) {
					imatgeProfile.setImageURI(SW.PROFILE_URI_IMAGE_CONTACT);
				} else {
					// The thumbnail path runs only for a stored id (not -1), and after it the
					// bitmap is flagged as cached so later openings take the first branch.
					if (SW.PROFILE_ID_IMAGE_CONTACT!=-1) {
						// MINI_KIND asks for the small thumbnail size; the null options argument
						// means default decoding.
						SW.PROFILE_BITMAP_IMAGE_CONTACT = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(),SW.PROFILE_ID_IMAGE_CONTACT,MediaStore.Images.Thumbnails.MINI_KIND,null);	
						imatgeProfile.setImageBitmap(SW.PROFILE_BITMAP_IMAGE_CONTACT);
						SW.PROFILE_BITMAP_IMAGE_CONTACT_OK=true;
					}
				}
			} catch (Exception e) { }
		}
		imatgeProfile.setFocusable(true);
		imatgeProfile.setEnabled(true);
		imatgeProfile.setClickable(true);
		imatgeProfile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// imatgesDialog is assigned by creaDialogs at the end of onCreate, which runs
				// before any tap can arrive.
				imatgesDialog.show();
			}});
		// This listener returns true for every event, so it consumes the gesture and the click
		// listener above is not reached; the dialog opens here on ACTION_UP.
		imatgeProfile.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				if (e.getAction() == MotionEvent.ACTION_UP) {
					imatgesDialog.show();
		     	}
				return true;
			}});

		
		
	   // Editors are built in code and placed in the dialog with setView; setMaxHeight(40) is in
	   // pixels.
	   editTextName = new EditText(this);
	   editTextName.setMaxHeight(40);
	   editTextName.setInputType(InputType.TYPE_CLASS_TEXT);
	   // Prefilled only when the row has text; an empty row leaves the editor blank.
	   if (textName.length()>0)
		   editTextName.setText(textName.getText());
	   
	   // OK saves the name, Cancel only closes; both buttons clear SW.showingDIALOG and hide the
	   // keyboard.
	   this.dialogName = new AlertDialog.Builder(this)
	    .setIcon(android.R.drawable.ic_menu_edit)
	    .setTitle(R.string.name)
	    .setView(editTextName)
	    .setPositiveButton(braralio.textIdiomes.getDialog("OK"), new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int whichButton) {
	            // Stored exactly as typed, with no trimming; an empty field stores an empty
	            // string.
	            SW.PROFILE_NAME = editTextName.getText().toString();
	    		textName.setText(SW.PROFILE_NAME);
	    		// Must run before COMM.updatePROFILE, because the username argument is read back
	    		// from textUsername.
	    		updateUsername();
				COMM.updatePROFILE(SW.myPIN,SW.PROFILE_PASSWORD,textUsername.getText().toString(),SW.PROFILE_MAIL,SW.PROFILE_MODE_ANONYMOUS);
				SW.appContext.fileTool.saveProfile();
	    		// Any exception from the navigation drawer update is swallowed, so the flag reset
	    		// and keyboard hiding below still run.
	    		try {
	    			SW.appContext.mNavigationDrawerFragment.updateUserData(SW.PROFILE_NAME, SW.myPIN, SW.PROFILE_URI_IMAGE_CONTACT);	
	    		} catch (Exception e) { }
	    		SW.showingDIALOG = false;
	    		// The keyboard is hidden through editTextName's window token, since the editor
	    		// lives inside the dialog window.
	    		InputMethodManager imm = (InputMethodManager)getSystemService(showProfile.INPUT_METHOD_SERVICE);
	    		imm.hideSoftInputFromWindow(editTextName.getWindowToken(), 0);
	        }
	    })
	    .setNegativeButton(braralio.textIdiomes.getDialog("CANCEL"), new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int whichButton) {
	    		SW.showingDIALOG = false;
	    		InputMethodManager imm = (InputMethodManager)getSystemService(showProfile.INPUT_METHOD_SERVICE);
	    		imm.hideSoftInputFromWindow(editTextName.getWindowToken(), 0);
	        }
	    })
	    .create();		
		
		
		layoutName = (LinearLayout) findViewById(R.id.linear_profile_name);
		layoutName.setFocusable(true);
		layoutName.setEnabled(true);
		layoutName.setClickable(true);
		layoutName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				textTitolName.setBackgroundColor(CLICKCOLOR_CASELLA);
				textName.setBackgroundColor(CLICKCOLOR_CASELLA);
				dialogName.show();
				SW.showingDIALOG=true;
			}});
		// ACTION_DOWN highlights the row; ACTION_UP and ACTION_CANCEL both restore the resting
		// colour and open the dialog. Returning true consumes every event, so the click listener
		// above is not reached.
		layoutName.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				if (e.getAction() == MotionEvent.ACTION_DOWN) {
					textTitolName.setBackgroundColor(CLICKCOLOR_CASELLA);
					textName.setBackgroundColor(CLICKCOLOR_CASELLA);
		     	} else {
		     		if ((e.getAction() == MotionEvent.ACTION_UP)||(e.getAction() == MotionEvent.ACTION_CANCEL)) {
						textTitolName.setBackgroundColor(BACKCOLOR_CASELLA);
						textName.setBackgroundColor(BACKCOLOR_CASELLA);
						dialogName.show();
						SW.showingDIALOG=true;
		     		}
		     	}
				return true;
			}});

		
		
		// Surname editor and dialog follow the name pattern; OK also rebuilds the username, since
		// the surname is part of it.
		editTextSurname = new EditText(this);
		   editTextSurname.setMaxHeight(40);
		   editTextSurname.setInputType(InputType.TYPE_CLASS_TEXT);
		   if (textSurname.length()>0)
			   editTextSurname.setText(textSurname.getText());
		   
		   this.dialogSurname = new AlertDialog.Builder(this)
		    .setIcon(android.R.drawable.ic_menu_edit)
		    .setTitle(R.string.surname)
		    .setView(editTextSurname)
		    .setPositiveButton(braralio.textIdiomes.getDialog("OK"), new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int whichButton) {
		            SW.PROFILE_SURNAME = editTextSurname.getText().toString();
		    		textSurname.setText(SW.PROFILE_SURNAME);
		    		updateUsername();
		    		COMM.updatePROFILE(SW.myPIN,SW.PROFILE_PASSWORD,textUsername.getText().toString(),SW.PROFILE_MAIL,SW.PROFILE_MODE_ANONYMOUS);
					SW.appContext.fileTool.saveProfile();
		    		SW.showingDIALOG = false;
		    		InputMethodManager imm = (InputMethodManager)getSystemService(showProfile.INPUT_METHOD_SERVICE);
		    		imm.hideSoftInputFromWindow(editTextSurname.getWindowToken(), 0);
		        }
		    })
		    .setNegativeButton(braralio.textIdiomes.getDialog("CANCEL"), new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int whichButton) {
		    		SW.showingDIALOG = false;
		    		InputMethodManager imm = (InputMethodManager)getSystemService(showProfile.INPUT_METHOD_SERVICE);
		    		imm.hideSoftInputFromWindow(editTextSurname.getWindowToken(), 0);
		        }
		    })
		    .create();		
			
		
		
		layoutSurname = (LinearLayout) findViewById(R.id.linear_profile_surname);
		// The surname row is hidden, so its listeners stay attached but cannot be tapped while it
		// is GONE; the stored surname still feeds updateUsername.
		layoutSurname.setVisibility(View.GONE);
		layoutSurname.setFocusable(true);
		layoutSurname.setEnabled(true);
		layoutSurname.setClickable(true);
		layoutSurname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				textTitolSurname.setBackgroundColor(CLICKCOLOR_CASELLA);
				textSurname.setBackgroundColor(CLICKCOLOR_CASELLA);
				dialogSurname.show();
				SW.showingDIALOG=true;
			}});
		// Same highlight-and-open pattern as the name row, for the surname dialog.
		layoutSurname.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				if (e.getAction() == MotionEvent.ACTION_DOWN) {
					textTitolSurname.setBackgroundColor(CLICKCOLOR_CASELLA);
					textSurname.setBackgroundColor(CLICKCOLOR_CASELLA);
		     	} else {
		     		if ((e.getAction() == MotionEvent.ACTION_UP)||(e.getAction() == MotionEvent.ACTION_CANCEL)) {
						textTitolSurname.setBackgroundColor(BACKCOLOR_CASELLA);
						textSurname.setBackgroundColor(BACKCOLOR_CASELLA);
						dialogSurname.show();
						SW.showingDIALOG=true;
		     		}
		     	}
				return true;
			}});

		
		
		editTextMail = new EditText(this);
		   editTextMail.setMaxHeight(40);
		   editTextMail.setInputType(InputType.TYPE_CLASS_TEXT);
		   if (textMail.length()>0)
			   editTextMail.setText(textMail.getText());
		   
		   this.dialogMail = new AlertDialog.Builder(this)
		    .setIcon(android.R.drawable.ic_menu_edit)
		    .setTitle(R.string.email)
		    .setView(editTextMail)
		    .setPositiveButton(braralio.textIdiomes.getDialog("OK"), new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int whichButton) {
		            // Mail does not affect the username, so updateUsername is not called; the
		            // current textUsername text is sent unchanged.
		            SW.PROFILE_MAIL = editTextMail.getText().toString();
		    		textMail.setText(SW.PROFILE_MAIL);
		    		SW.showingDIALOG = false;
		    		COMM.updatePROFILE(SW.myPIN,SW.PROFILE_PASSWORD,textUsername.getText().toString(),SW.PROFILE_MAIL,SW.PROFILE_MODE_ANONYMOUS);
					SW.appContext.fileTool.saveProfile();
					
		    		InputMethodManager imm = (InputMethodManager)getSystemService(showProfile.INPUT_METHOD_SERVICE);
		    		imm.hideSoftInputFromWindow(editTextMail.getWindowToken(), 0);
		        }
		    })
		    .setNegativeButton(braralio.textIdiomes.getDialog("CANCEL"), new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int whichButton) {
		    		SW.showingDIALOG = false;
		    		InputMethodManager imm = (InputMethodManager)getSystemService(showProfile.INPUT_METHOD_SERVICE);
		    		imm.hideSoftInputFromWindow(editTextMail.getWindowToken(), 0);
		        }
		    })
		    .create();		
			
		
		
		layoutMail = (LinearLayout) findViewById(R.id.linear_profile_mail);
		layoutMail.setFocusable(true);
		layoutMail.setEnabled(true);
		layoutMail.setClickable(true);
		layoutMail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				textTitolMail.setBackgroundColor(CLICKCOLOR_CASELLA);
				textMail.setBackgroundColor(CLICKCOLOR_CASELLA);
				dialogMail.show();
				SW.showingDIALOG=true;
			}});
		// Same highlight-and-open pattern as the name row, for the mail dialog.
		layoutMail.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				if (e.getAction() == MotionEvent.ACTION_DOWN) {
					textTitolMail.setBackgroundColor(CLICKCOLOR_CASELLA);
					textMail.setBackgroundColor(CLICKCOLOR_CASELLA);
		     	} else {
		     		if ((e.getAction() == MotionEvent.ACTION_UP)||(e.getAction() == MotionEvent.ACTION_CANCEL)) {
						textTitolMail.setBackgroundColor(BACKCOLOR_CASELLA);
						textMail.setBackgroundColor(BACKCOLOR_CASELLA);
						dialogMail.show();
						SW.showingDIALOG=true;
		     		}
		     	}
				return true;
			}});


		
		ImageView edit_phone=(ImageView)findViewById(R.id.edit_phone);
		// The edit icon and the tappable phone row go together: both exist only on SW.DEVICE_PHONE
		// when the number is not yet verified.
		if ((SW.USER_N2CONNECT==true)||(SW.DEVICE_TYPE!=SW.DEVICE_PHONE))
			edit_phone.setVisibility(View.GONE);
		
		layoutPhone = (LinearLayout) findViewById(R.id.linear_profile_phone);
		// In every other case the phone row gets no listeners and does nothing when touched.
		if ((SW.USER_N2CONNECT!=true)&&(SW.DEVICE_TYPE==SW.DEVICE_PHONE)) {
			layoutPhone.setFocusable(true);
			layoutPhone.setEnabled(true);
			layoutPhone.setClickable(true);
			layoutPhone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					textTitolPhone.setBackgroundColor(CLICKCOLOR_CASELLA);
					textPhone.setBackgroundColor(CLICKCOLOR_CASELLA);
					SW.showingDIALOG=true;

					// No text dialog of this class is used for the phone; phone verification is
					// handed to SW.appContext.createPHONEVERIFATOR_OK, and none of this class's
					// dialog buttons clears SW.showingDIALOG for it.
					SW.appContext.createPHONEVERIFATOR_OK(true,SW.appContext);
				}});
			// Same highlight pattern as the other rows, but ACTION_UP or ACTION_CANCEL starts
			// phone verification instead of showing a dialog.
			layoutPhone.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent e) {
					if (e.getAction() == MotionEvent.ACTION_DOWN) {
						textTitolPhone.setBackgroundColor(CLICKCOLOR_CASELLA);
						textPhone.setBackgroundColor(CLICKCOLOR_CASELLA);
			     	} else {
			     		if ((e.getAction() == MotionEvent.ACTION_UP)||(e.getAction() == MotionEvent.ACTION_CANCEL)) {
							textTitolPhone.setBackgroundColor(BACKCOLOR_CASELLA);
							textPhone.setBackgroundColor(BACKCOLOR_CASELLA);
			     			SW.showingDIALOG=true;
							SW.appContext.createPHONEVERIFATOR_OK(true,showProfile.myACTIVITY);
			     		}
			     	}
					return true;
				}});
		}		
		
		
		
		editTextPassword = new EditText(this);
		   editTextPassword.setMaxHeight(40);
		   // The password variation masks characters in the editor. Unlike the other editors, this
		   // one is prefilled from SW.PROFILE_PASSWORD, since its row shows only asterisks.
		   editTextPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		   editTextPassword.setText(SW.PROFILE_PASSWORD);
		   
		   this.dialogPassword = new AlertDialog.Builder(this)
		    .setIcon(android.R.drawable.ic_menu_edit)
		    .setTitle(R.string.password)
		    .setView(editTextPassword)
		    .setPositiveButton(braralio.textIdiomes.getDialog("OK"), new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int whichButton) {
		            // The row is redrawn from the new value, so an 8-character password shows 8
		            // asterisks.
		            SW.PROFILE_PASSWORD = editTextPassword.getText().toString();
		    		COMM.updatePROFILE(SW.myPIN,SW.PROFILE_PASSWORD,textUsername.getText().toString(),SW.PROFILE_MAIL,SW.PROFILE_MODE_ANONYMOUS);
					SW.appContext.fileTool.saveProfile();

		    		textPassword.setText(codifiPassword(SW.PROFILE_PASSWORD));
		    		SW.showingDIALOG = false;
		    		InputMethodManager imm = (InputMethodManager)getSystemService(showProfile.INPUT_METHOD_SERVICE);
		    		imm.hideSoftInputFromWindow(editTextPassword.getWindowToken(), 0);
		        }
		    })
		    .setNegativeButton(braralio.textIdiomes.getDialog("CANCEL"), new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int whichButton) {
		    		SW.showingDIALOG = false;
		    		InputMethodManager imm = (InputMethodManager)getSystemService(showProfile.INPUT_METHOD_SERVICE);
		    		imm.hideSoftInputFromWindow(editTextPassword.getWindowToken(), 0);
		        }
		    })
		    .create();		
			
		
		
		layoutPassword = (LinearLayout) findViewById(R.id.linear_profile_password);
		layoutPassword.setFocusable(true);
		layoutPassword.setEnabled(true);
		layoutPassword.setClickable(true);
		layoutPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				textTitolPassword.setBackgroundColor(CLICKCOLOR_CASELLA);
				textPassword.setBackgroundColor(CLICKCOLOR_CASELLA);
				dialogPassword.show();
                SW.showingDIALOG=true;
			}});
		// Same highlight-and-open pattern as the name row, for the password dialog.
		layoutPassword.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				if (e.getAction() == MotionEvent.ACTION_DOWN) {
					textTitolPassword.setBackgroundColor(CLICKCOLOR_CASELLA);
					textPassword.setBackgroundColor(CLICKCOLOR_CASELLA);
		     	} else {
		     		if ((e.getAction() == MotionEvent.ACTION_UP)||(e.getAction() == MotionEvent.ACTION_CANCEL)) {
						textTitolPassword.setBackgroundColor(BACKCOLOR_CASELLA);
						textPassword.setBackgroundColor(BACKCOLOR_CASELLA);
						dialogPassword.show();
		                SW.showingDIALOG=true;
		     		}
		     	}
				return true;
			}});

		// The ToggleButton flips its checked state before onClick runs, so isChecked already holds
		// the new state: unchecked stores 1 (anonymous on), checked stores 0.
		toggleModeAnonymous.setOnClickListener(new ToggleButton.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!toggleModeAnonymous.isChecked())
						SW.PROFILE_MODE_ANONYMOUS=1;
					else
						SW.PROFILE_MODE_ANONYMOUS=0;
					// Unlike the text dialogs, the toggle sends the raw PROFILE_NAME as the
					// username.
					COMM.updatePROFILE(SW.myPIN,SW.PROFILE_PASSWORD,SW.PROFILE_NAME,SW.PROFILE_MAIL,SW.PROFILE_MODE_ANONYMOUS);
					SW.appContext.fileTool.saveProfile();
				}
			});
		
		// The surrounding row acts as a larger tap target for the toggle.
		linearModeAnonymous = (LinearLayout)findViewById(R.id.linear_ModeAnonymous_global);
		linearModeAnonymous.setFocusable(true);
		linearModeAnonymous.setOnTouchListener(new LinearLayout.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Light grey while pressed; ACTION_CANCEL restores white without changing the
					// mode.
					linearModeAnonymous.setBackgroundColor(Color.LTGRAY);
				 } else {
					 if (event.getAction() == MotionEvent.ACTION_CANCEL) {
						 linearModeAnonymous.setBackgroundColor(Color.WHITE);
					 } else {
						 if (event.getAction() == MotionEvent.ACTION_UP) {
							 
							 linearModeAnonymous.setBackgroundColor(Color.WHITE);
							 // The row flips the toggle itself. setChecked does not fire the
							 // toggle's OnClickListener, so the mode update, COMM call and save
							 // below repeat that listener's work. Example: checked true becomes
							 // false, giving PROFILE_MODE_ANONYMOUS 1.
							 boolean tempB = toggleModeAnonymous.isChecked(); 
							 if (tempB==false) 	tempB = true; else tempB=false;
							 toggleModeAnonymous.setChecked(tempB);
							 if (!toggleModeAnonymous.isChecked())
								SW.PROFILE_MODE_ANONYMOUS=1;
							 else
								SW.PROFILE_MODE_ANONYMOUS=0;
							 COMM.updatePROFILE(SW.myPIN,SW.PROFILE_PASSWORD,SW.PROFILE_NAME,SW.PROFILE_MAIL,SW.PROFILE_MODE_ANONYMOUS);
							 SW.appContext.fileTool.saveProfile();
						 }
					 }
				 }
				return true;
			}
		});
		
		
		
		// Any exception while building the photo dialog is discarded, so the rest of onCreate
		// still finishes.
		try {
			this.creaDialogs();
		} catch (Exception e) { };
		
		// Reports this screen under the fixed name passed to SW.appContext.sendSCREENAnalytics.
		SW.appContext.sendSCREENAnalytics("braralio_Perfil_Propi_user");
	}

	/**
	 * Builds a string of asterisks as long as pass by concatenation: "abc" gives "***" and ""
	 * gives "". A null pass throws NullPointerException at pass.length().
	 */
	private String codifiPassword(String pass)
	{
		String textDef="";
		if (pass.length()>0) {
			for (int j=0;j<pass.length();j++) {
				textDef = textDef + "*";
			}
		}
		return textDef;
	} 

	/**
	 * When both parts equal SW.PROFILE_NOT_SPECIFIED, the PIN text is shown. Otherwise a specified
	 * name replaces the text, and a specified surname is appended after a space. Example: name
	 * "Anna", surname "Roca" gives "Anna Roca"; name "Anna" with an unspecified surname gives
	 * "Anna". Always returns true.
	 */
	public boolean updateUsername() {
		if ((SW.PROFILE_NAME.equals(SW.PROFILE_NOT_SPECIFIED))&&(SW.PROFILE_SURNAME.equals(SW.PROFILE_NOT_SPECIFIED))) {
			this.textUsername.setText(this.textPIN.getText());
		} else {
			if (!SW.PROFILE_NAME.equals(SW.PROFILE_NOT_SPECIFIED))
				this.textUsername.setText(SW.PROFILE_NAME);
			if (!SW.PROFILE_SURNAME.equals(SW.PROFILE_NOT_SPECIFIED))
				this.textUsername.setText(this.textUsername.getText() + " " + SW.PROFILE_SURNAME);
		}
		return true;
	}
	
	
	private boolean creaDialogs()
	{
		// Array order sets the indexes the click handler switches on: 0 camera, 1 gallery.
		final Item[] itemsSource = new Item[] {
				new Item(getResources().getString(R.string.camera),android.R.drawable.ic_menu_camera),
				new Item(getResources().getString(R.string.gallery),android.R.drawable.ic_menu_gallery)
				};
		
		ListAdapter adapterImatges= new ArrayAdapter<Item>(
			    sProfileContext,
			    android.R.layout.select_dialog_item,
			    android.R.id.text1,
			    itemsSource){
			        // Puts the icon resource stored for that position to the left of the stock
			        // dialog row text.
			        public View getView(int position, View convertView, ViewGroup parent) {
			            View v = super.getView(position, convertView, parent);
			            TextView tv = (TextView)v.findViewById(android.R.id.text1);
			            tv.setCompoundDrawablesWithIntrinsicBounds(itemsSource[position].icon, 0, 0, 0);

			            // Converts 5 dp to pixels, with +0.5f rounding to the nearest pixel:
			            // density 2.0 gives 10.5, cast to 10; density 1.5 gives 8.
			            int dp5 = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
			            tv.setCompoundDrawablePadding(dp5);

			            return v;
			        }
			    };
		imatgesDialog = new AlertDialog.Builder(this)
	    .setTitle(R.string.select_source)
	    .setAdapter(adapterImatges, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int item ) {
	        	switch (item) {
	        	case 0:
		        	// The millisecond timestamp becomes the photo file name and is kept in
		        	// SW.NOM_FOTO_ACTIVITY_SELECT_IMAGE_CAMERA, so it outlives this click handler.
		        	SW.NOM_FOTO_ACTIVITY_SELECT_IMAGE_CAMERA = System.currentTimeMillis() + "";	
					File imageDirectory = new File("/sdcard/Braralio/Media/Braralio Images");
					String path = imageDirectory.toString().toLowerCase();
					String name = imageDirectory.getName().toLowerCase();
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.ImageColumns.TITLE, "Image");
					// The bucket id is the hash of the lowercased directory path, and the bucket
					// display name is the lowercased directory name, "braralio images".
					values.put(MediaStore.Images.ImageColumns.BUCKET_ID,path.hashCode());
					values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,name);
					values.put("mime_type", "image/jpeg");
					values.put(MediaStore.Images.ImageColumns.DESCRIPTION,"Image capture by camera");
					values.put(MediaStore.Images.ImageColumns.DATA,"/sdcard/Braralio/Media/Braralio Images/" + SW.NOM_FOTO_ACTIVITY_SELECT_IMAGE_CAMERA + ".jpg");
					// Inserting the row first yields a content URI; EXTRA_OUTPUT tells the camera
					// app to write the full image there instead of returning a small thumbnail.
					Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				    Intent i  = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					// Request codes must match the cases in onActivityResult: SW.ACTIVITY_SELECT_IMAGE_CAMERA camera,
					// SW.ACTIVITY_SELECT_IMAGE_GALLERY gallery.
					startActivityForResult(i,SW.ACTIVITY_SELECT_IMAGE_CAMERA);
	        	break;
	        	case 1:
				    Intent i2 = new Intent(Intent.ACTION_PICK);
				    i2.setType("image/*");
				    startActivityForResult(i2,SW.ACTIVITY_SELECT_IMAGE_GALLERY);
	        	break;
	        	}
	        }
	    })
	    .create();
		
		return true;
	}	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent)
	{
		// Each known request code is forwarded unchanged, resultCode included, so cancelled
		// results are handled by the SW.appContext methods; unknown codes are ignored.
		super.onActivityResult(requestCode,resultCode,imageReturnedIntent);
		// Debug trace marking that a result reached this screen.
		SW.DebugError3("SHOW PROFILE ON ACTIVITY RESULT!!!");
		switch (requestCode)
		{
			// SW.ACTIVITY_PIC_CROP is not started here; the crop result arrives on this activity and is
			// forwarded like the others.
			case SW.ACTIVITY_PIC_CROP:
				// cropped picture
				SW.appContext.activityResultPictureCrop(requestCode,resultCode,imageReturnedIntent);
				break;
			case SW.ACTIVITY_SELECT_IMAGE_GALLERY:
				// picked from gallery
				SW.appContext.activityResultImageGallery(requestCode,resultCode,imageReturnedIntent);
				break;
			case SW.ACTIVITY_SELECT_IMAGE_CAMERA:
				// taken with camera
				SW.appContext.activityResultImageCamera(requestCode,resultCode,imageReturnedIntent);
				break;
			default:
				break;
		}
	}

	
}
