/*
 * Drives the chat reply screen of braralioListActivity.ListActivity. load_BustiaMD looks up the
 * reply box, send button, attach and emoji buttons, contact header and banner views into fields,
 * resets the send state, wires their touch handlers and calls creaDialogs to build the attach,
 * recorder and music dialogs. load_layoutContact and extraContact_visible then show or hide the
 * reply area, header and banner for the orientation and blocked state, and fill the title and
 * picture from a contact or from an SMS model; since they and the send and emoji code dereference
 * the fields load_BustiaMD sets, it must run first. Send touches go through btnSendIM_SMS_ONTOUCH,
 * which arms on ACTION_DOWN through button_SEND_FOCUSED and PENDENT_TORNAR_FOCUS and sends on
 * ACTION_UP. The emoji popup is sized from keyboard heights held in static fields and in the
 * "emoji" shared preferences, which refreshKeyboardHeightOnPreferences writes and showEmojiPopup
 * reads.
 */
package com.braralio;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class showBustia{

	/**
	 * Set from the mode argument of load_BustiaMD and reset to SW.MODE_COMM_IM whenever a contact
	 * header is shown; passed to enviarCurrentMissatge on every send.
	 */
	static int mode_COMM=0;
		
	/**
	 * True once the reply text holds a change other than a full clear; an ACTION_DOWN on the send
	 * button is ignored while it is false, and the down handler clears it so a second press is not
	 * armed before the first ACTION_UP.
	 */
	public static boolean button_SEND_FOCUSED=false;
	public static String BORRADOR_ALL_SMS_FOLDER="content://sms/undelivered";
	
	public static Timer timerDelayReply;
	public static Timer timerDelayReplyCLICK;
	
	/**
	 * The list given to load_BustiaMD; only its scroll listener uses it, to watch the list height.
	 */
	private ListView LlistaXAT;

	/**
	 * Previews tracks in the music list; replaced by a new player each time that list opens and
	 * whenever the tapped track changes, and stopped by both of that list's buttons.
	 */
	static MediaPlayer mMediaPlayer;
	
	/**
	 * These three reply layouts are hidden by load_BustiaMD and are always shown or hidden
	 * together, hidden for a blocked contact.
	 */
	private LinearLayout layout_reply_box ;
	private LinearLayout layout_reply;
	private LinearLayout layout_reply_barra;

	private LinearLayout layout_btnSendIM_SMS;
	/**
	 * Its background switches between the active and inactive send drawables as the text changes
	 * and after each send.
	 */
	public static Button button_send_IM_SMS;
	/**
	 * Portrait header with title and last connection; the landscape variant below is shown instead
	 * when the screen is landscape.
	 */
	public static LinearLayout layout_extraContact ;
	public static LinearLayout layout_extraContact_landscape ;
	
	/**
	 * Re-pointed to the portrait or landscape picture view matching the orientation before each
	 * image is set, so it holds whichever view was filled last.
	 */
	public static ImageView fotoContacte=null;
		
	private LinearLayout layout_banner_retrib ;
	private LinearLayout layout_banner_retrib_landscape ;
	private LinearLayout linear_titol_connection;
	private LinearLayout linear_titol_connection_landscape;
	private LinearLayout linear_foto;
	private LinearLayout linear_foto_landscape;
	
	public static LinearLayout layout_btnEmoji_reply;
	
	public static Button button_adjunt_landscape; 
	public static Button button_adjunt_portrait; 
	public static Button btnEmoji_reply; 

	public static TextView titol_contact;
	public static TextView last_connection_contact; 
	
	public static TextView titol_contact_landscape;
	public static TextView last_connection_contact_landscape; 
	
	public static LinearLayout layout_btnAdjunt_reply;
	
	/**
	 * Reply text. Its length feeds the SMS counters, the emoji popup inserts into it, and its
	 * content is what the send handler sends.
	 */
	public static EditText EditText_reply_message;
	
	public static ImageView fotoContacteBubble;
	public static ImageView fotoContacteBubble_landscape;

	/**
	 * Looked up again from SW.chatContext each time an ad is requested for its orientation.
	 */
	public static AdView adView;
	public static AdView adView_landscape;

	/**
	 * Recorder dialogs: 1 asks to start, 2 is the spinner with Stop, 3 offers play, send or
	 * cancel. All of these dialogs are built by creaDialogs.
	 */
	public static AlertDialog recordingDialog1;
	private ProgressDialog recordingDialog2;
	public static AlertDialog recordingDialog3;
	public static AlertDialog imatgesDialog;
	public static AlertDialog fitxerAdjuntDialog;
	public static AlertDialog fitxerAdjuntAudioDialog;
	
	public static AlertDialog videoDialog;
	public static AlertDialog audioDialog;
	public static AlertDialog musicListDialog;
	
	/**
	 * Created by createEmojiPopup on the first request to show the popup.
	 */
	private static EmojiView emojiView;
	
	/**
	 * Null until the first showEmojiPopup(true); later calls reuse it and only dismiss it, never
	 * recreate it.
	 */
	public static PopupWindow emojiPopup;
	/**
	 * Assigned on every showEmojiPopup call; refreshKeyboardHeightOnPreferences reads its width to
	 * resize an open popup.
	 */
	private static SizeNotifierRelativeLayout sizeNotifierRelativeLayout;

	/**
	 * SMS counters recomputed by the reply TextWatcher: characters left in the current part, total
	 * characters and number of parts.
	 */
	private static int sizeCurrentSMS=0;
	private static int totalsizeCurrentSMS=0;
	private static int numCurrentSMS=1;
	/**
	 * Keyboard heights in pixels for portrait and landscape; zero or less means not yet known, and
	 * showEmojiPopup then loads them from preferences.
	 */
	private static int keyboardHeight=0;
	private static int keyboardHeightLand=0;
	/**
	 * Changed only by refreshKeyboardHeightOnPreferences; showEmojiPopup uses it to decide whether
	 * to pad the layout.
	 */
	private static boolean keyboardVisible=false;

	/**
	 * Set by the posted ACTION_DOWN runnable and consumed on ACTION_UP; when set, the reply text
	 * is cleared after sending.
	 */
	public static boolean PENDENT_TORNAR_FOCUS=false;
	
	/**
	 * Both are null when idle; the Stop handler tests each for null before stopping it.
	 */
	MediaPlayer mPlayer=null;
    MediaRecorder mRecorder = null;
    
    AlertDialog loadingDialog;
	
	public AlertDialog phoneDialog;
	
	/**
	 * Audio query for the music list, handed to startManagingCursor so the activity manages it.
	 */
	static Cursor musicCursor;

	/**
	 * Index of the track being previewed, or -1 when none; tapping the same row again stops the
	 * preview instead of restarting it.
	 */
	int lastPostionPlaying=0;
	/**
	 * Last height seen by the scroll listener; load_BustiaMD resets it to 0 before the first
	 * scroll event.
	 */
	int LAST_SIZE_SCROLL=100000;
	ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	private String INBOX_SMS_FOLDER="content://sms/inbox";
	private String SENT_SMS_FOLDER="content://sms/sent";
	private String FAILED_SMS_FOLDER="content://sms/failed";
	/**
	 * Set by changeCurrentBustia.
	 */
	private int currentIDbustia=0;
	/**
	 * True with currentSMS set when the header came from an SMS model; false with null when it
	 * came from a contact.
	 */
	public boolean currentSMSOK=false;
	public SMSformat currentSMS=null;
	/**
	 * Number dialed by phoneDialog; read when its Yes button is tapped, so it follows the latest
	 * header.
	 */
	private String currentContactPhone="";
	int contador=0;
	
	/**
	 * Clears the pending reply flag and the channel notification count. It also builds the loading
	 * dialog against braralio.mainBustia, so that activity must exist before construction.
	 */
	public showBustia(boolean firstTIME){
		SW.currentSMStoResponseExits = false ;
		SW.CANAL_MESSAGES_PENDENT_NOTIFS=0;
        // Any exception from removing the notification is swallowed, so the loading dialog is
        // still built.
        try{
        	SW.appContext.destruirNoteta();
        }catch (Exception e){}

        loadingDialog = new AlertDialog.Builder(braralio.mainBustia)
				.setIcon(android.R.drawable.ic_dialog_info)
				       .setTitle("LOADING...")
				       .setMessage("Loading messages, please wait.")
				       .setNeutralButton("OK", new DialogInterface.OnClickListener() {
				           // OK only clears SW.showingDIALOG; the dialog closes itself as any
				           // button press does.
				           public void onClick(DialogInterface dialog, int whichButton) {
				        	   SW.showingDIALOG=false;
				           }
				      })
				      .create();
        
		SW.Debug(1, "######## (show bustia):" +SW.VIDEO_MODE_RES);
	}
	
	/**
	 * Takes the keyboard height in pixels, zero or less when the keyboard is hidden. Heights over
	 * 50dp are stored for the current orientation in memory and in the "emoji" preferences, an
	 * open emoji popup is resized to it, and keyboardVisible is set from whether the height is
	 * positive. The popup is then dismissed if the keyboard is up while the popup padding is
	 * applied, or if the keyboard has just gone hidden. Every exception is swallowed.
	 */
	public static void refreshKeyboardHeightOnPreferences(int height){
		try{
			SW.Debug(1007,"Entrem a refreshKeyboardHeightOnPreferences HEIGHT:"+height);
			Rect visibleFrame=new Rect();
			SW.appContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
			// "window" is the value of Context.WINDOW_SERVICE, so this is the window manager used
			// for the display rotation.
			WindowManager wm=(WindowManager)SW.appContext.getSystemService("window");    
			if (wm != null){
				if (wm.getDefaultDisplay() != null){
					// The 90 and 270 degree display rotations are what this class treats as
					// landscape everywhere.
					int rotation= wm.getDefaultDisplay().getRotation();      
	 
						// Small or zero heights do not overwrite the stored value, so hiding the
						// keyboard keeps the last real height for the popup. Example: a report of
						// 0 leaves a stored 700 untouched, while 700 in portrait is saved under
						// kbd_height.
						if (height > AndroidUtilities.dp(50)){
							if (rotation==Surface.ROTATION_270 || rotation==Surface.ROTATION_90){				               
								keyboardHeightLand=height;
								SW.appContext.getSharedPreferences("emoji",Context.MODE_PRIVATE).edit().putInt("kbd_height_land3",keyboardHeightLand).commit();
								
								SW.Debug(1007,"Actulitzem keyboardHeightLand:"+keyboardHeightLand);
							}
							else
							{
								keyboardHeight=height;								
								SW.appContext.getSharedPreferences("emoji",Context.MODE_PRIVATE).edit().putInt("kbd_height", keyboardHeight).commit();
								SW.Debug(1007,"Actulitzem keyboardHeight:"+keyboardHeight);
							}
						}

									// An open popup follows the new height at once;
									// sizeNotifierRelativeLayout is set by then, since the popup
									// only exists after showEmojiPopup ran.
									if (emojiPopup!=null){
										if (emojiPopup.isShowing()){
											
											WindowManager windowManager=(WindowManager)SW.appContext.getSystemService("window");
											// Changing the popup content's window layout params
											// and calling updateViewLayout resizes the
											// already-shown window without dismissing it.
											WindowManager.LayoutParams popupParams=(WindowManager.LayoutParams)emojiPopup.getContentView().getLayoutParams();
											popupParams.width=sizeNotifierRelativeLayout.getWidth();
											if (rotation==Surface.ROTATION_270 || rotation==Surface.ROTATION_90)				               
												popupParams.height=keyboardHeightLand;
											else
												popupParams.height=keyboardHeight;

											windowManager.updateViewLayout(emojiPopup.getContentView(), popupParams);
										}
									}

					SW.Debug(1007,"keyboardVisible OLD:"+keyboardVisible);
									// The previous value lets the hidden branch below act only on
									// a visible-to-hidden change.
									boolean oldValue=keyboardVisible;
									if (height <= 0){
										keyboardVisible=false;
									}
									else
									{
										keyboardVisible=true;
									}
									SW.Debug(1007,"keyboardVisible NOU:"+keyboardVisible);
									
									if (sizeNotifierRelativeLayout!=null){
										// Bottom padding is applied only when the popup was opened
										// with the keyboard hidden; if the keyboard now appears,
										// the popup and padding are removed so the keyboard does
										// not stack on top of the reserved space.
										if (keyboardVisible){
											if (sizeNotifierRelativeLayout.getPaddingBottom() > 0){
												showEmojiPopup(false);
											}
										}
										else{
											// Only the moment the keyboard goes away closes the
											// popup. Repeated zero reports leave a popup alone
											// that was opened while the keyboard was already
											// hidden.
											if (!keyboardVisible && keyboardVisible!=oldValue){
												if (emojiPopup!=null){
													if (emojiPopup.isShowing()){
														showEmojiPopup(false);
													}
												}
											}
										}
									}
				}
			}
		}
		catch (Exception e){}
	}
	
	
	/**
	 * With true, creates the popup if needed, sizes it to the list layout width and the
	 * orientation's keyboard height, and shows it at the bottom-left of the window. If the
	 * keyboard is hidden, the list layout gets that height as bottom padding so its content sits
	 * above the popup and the button shows the down icon; if the keyboard is up, the popup covers
	 * the keyboard area and the button shows the keyboard icon. With false, restores the emoji
	 * icon, dismisses the popup and clears the padding.
	 */
	public static void showEmojiPopup(boolean show){

		// Stored on every call so refreshKeyboardHeightOnPreferences can read its width later.
		sizeNotifierRelativeLayout = (SizeNotifierRelativeLayout) braralioListActivity.ListActivity.findViewById(R.id.linear_back_list);

		if (show){
			
			if (emojiPopup==null){
				createEmojiPopup();
			}
		
			WindowManager windowManager=(WindowManager)SW.appContext.getSystemService("window");
			
			int rotation= windowManager.getDefaultDisplay().getRotation();

			// A height not yet measured in this process falls back to the saved one, or to 200dp
			// when nothing was saved, in each orientation.
			if (keyboardHeight <= 0)
				keyboardHeight=SW.appContext.getSharedPreferences("emoji", Context.MODE_PRIVATE).getInt("kbd_height", AndroidUtilities.dp(200));
			if (keyboardHeightLand <= 0)
				keyboardHeightLand=SW.appContext.getSharedPreferences("emoji", Context.MODE_PRIVATE).getInt("kbd_height_land3", AndroidUtilities.dp(200));

			// Rotations of 90 and 270 degrees use the landscape height, every other rotation the
			// portrait one.
			int currentHeight=0;
			if (rotation==Surface.ROTATION_270 || rotation==Surface.ROTATION_90)				               
			{
				currentHeight=keyboardHeightLand;
			}
			else
			{
				currentHeight=keyboardHeight;
			}

			emojiPopup.setWidth(braralioListActivity.ListActivity.findViewById(R.id.linear_back_list).getWidth());
			emojiPopup.setHeight(View.MeasureSpec.makeMeasureSpec(currentHeight, View.MeasureSpec.EXACTLY));
			// Anchored to the decor view so the popup sits at the bottom edge of the whole window.
			emojiPopup.showAtLocation(braralioListActivity.ListActivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.LEFT, 0, 0);

			if (!keyboardVisible){
				// Padding equal to the popup height keeps the reply box visible above the popup;
				// the false branch of this method sets it back to zero.
				braralioListActivity.ListActivity.findViewById(R.id.linear_back_list).setPadding(0, 0, 0, currentHeight);
				btnEmoji_reply.setBackgroundResource(R.drawable.emoji_down_icon);
			}
			else {
				btnEmoji_reply.setBackgroundResource(R.drawable.emoji_kbd);
			}
		}
		else{
			// Null checks let this run before load_BustiaMD has bound the button or before any
			// popup exists.
			if (btnEmoji_reply!=null) btnEmoji_reply.setBackgroundResource(R.drawable.emoji_button);
			if (emojiPopup!=null){
				emojiPopup.dismiss();
			}
			// Any failure to find the layout is ignored, so hiding still succeeds while the list
			// activity is unavailable.
			try{
				braralioListActivity.ListActivity.findViewById(R.id.linear_back_list).setPadding(0, 0, 0, 0);}catch (Exception e){}
		}
	}
	
	/**
	 * Acts only when the popup is showing, so the button icon and padding are left alone
	 * otherwise.
	 */
	public  void hideEmojiPopup()
	  {
	    if ((emojiPopup != null) && (emojiPopup.isShowing()))
	    {
	      showEmojiPopup(false);
	    }
	  }

	/**
	 * Builds the emoji view, routes its backspace and emoji picks to EditText_reply_message, and
	 * wraps it in the popup. Needs load_BustiaMD to have set EditText_reply_message, because it
	 * also installs a click listener on that field.
	 */
	private static void createEmojiPopup()
	  {
	    if (SW.appContext == null)
	      return;

	    emojiView = new EmojiView(SW.appContext);
	    SW.Debug(1007,"HEM CREAT EMOJIview");

	    // The listener methods use the static reply field, so they always act on the field bound
	    // by the latest load_BustiaMD.
	    emojiView.setListener(new EmojiView.Listener()
	    {
		      public void onBackspace()
		      {
		        // An ACTION_DOWN of KEYCODE_DEL, so backspace deletes exactly as the soft keyboard
		        // would.
		        showBustia.EditText_reply_message.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		      }

		      public void onEmojiSelected(String emoji)
		      {
		        // Emojis are inserted at the selection end, so a selected range is kept and the
		        // emoji goes after it.
		        int i = showBustia.EditText_reply_message.getSelectionEnd();
		        
		        // Text size for the emoji font metrics is 21dp, or 20dp on XHIGH_RESOLUTION
		        // screens, while the image size passed to replaceEmoji stays 20dp.
		        int sizeEmoji=21;
		        
		        if (SW.VIDEO_MODE_RES==SW.XHIGH_RESOLUTION)
		        	sizeEmoji=20;
		        
		        TextPaint emojiPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		        emojiPaint.setTextSize(AndroidUtilities.dp(sizeEmoji));
		        CharSequence emojiText = Emoji.replaceEmoji(emoji, emojiPaint.getFontMetricsInt(), AndroidUtilities.dp(20));
		        
		        // The insert edits the field's Editable, and setText then sets it again, which
		        // fires the reply TextWatcher so the counters and send button update.
		        showBustia.EditText_reply_message.setText(showBustia.EditText_reply_message.getText().insert(i, emojiText));
		        // The cursor moves past the inserted text. Example: cursor 5 and a returned text
		        // of length 2 put the cursor at 7.
		        int j = i + emojiText.length();
	        	
		        showBustia.EditText_reply_message.setSelection(j, j);
		      }
		    });
		    emojiPopup = new PopupWindow(emojiView);        
		    
		    // A tap on the text field closes an open emoji popup, so going back to typing returns
		    // to the keyboard.
		    EditText_reply_message.setOnClickListener(new View.OnClickListener(){
	 			public void onClick(View v) {
	 					if (emojiPopup!=null){
	 						if (emojiPopup.isShowing()){
	 							showEmojiPopup(false);
	 						}
	 					}
	 				}
			});
	  }

	/**
	 * Drops the references to the contact picture, attach and emoji buttons, title and connection
	 * labels, and the two dialogs, releasing the buttons' and labels' drawing caches first. It
	 * dereferences those views, so load_BustiaMD must have run; the landscape labels, reply
	 * layouts and ad views keep their references. Returns true.
	 */
	public boolean destroyAll(){
		fotoContacte=null;
		button_adjunt_portrait.destroyDrawingCache();
		button_adjunt_portrait=null;
		button_adjunt_landscape.destroyDrawingCache();
		button_adjunt_landscape=null;
		btnEmoji_reply.destroyDrawingCache();
		btnEmoji_reply=null;
		titol_contact.destroyDrawingCache();
		titol_contact=null;
		last_connection_contact.destroyDrawingCache();
		last_connection_contact=null;
		loadingDialog=null;
		phoneDialog=null;
		return true;
	}
	
	/**
	 * Sets both connection labels to the online text, or to a last-seen text with the formatted
	 * time, then shows the label for the current configuration orientation only when
	 * showConnection is true and the contact is not blocked. Any exception is swallowed and the
	 * result is always true.
	 */
	public boolean updateLastConnection(long time,boolean enLINEA,boolean showConnection){
		
		try{
		
			String TextConnection="";
			
			// enLINEA wins over time; time is not read at all when the contact is online.
			if (enLINEA){
				TextConnection=SW.appContext.getResources().getString(R.string.enLinea);
			}
			else
			{
				timestampED dateED = braralio.formatTimestamp(SW.appContext, time, false);		
				// A formatted date containing '-' gets the ultimavez prefix; any other form, such
				// as one without a dash, gets the ultimavezhoy prefix.
				if (dateED.getDate().contains("-"))
					TextConnection=SW.appContext.getResources().getString(R.string.ultimavez)+" "+dateED.getDate()+" ";
				else
					TextConnection=SW.appContext.getResources().getString(R.string.ultimavezhoy)+" "+dateED.getDate()+" ";							
			}
			
			// Both labels get the text whichever is visible, so a later rotation shows the current
			// value.
			last_connection_contact_landscape.setText(TextConnection);			
			last_connection_contact.setText(TextConnection);
			// Reads the live configuration of braralio.myACTIVITY, not
			// SW.CURRENT_SCREEN_ORIENTATION.
			if (braralio.myACTIVITY.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){   
				if (showConnection && (SW.lastUSER_IM.contacte_thread_blocked != SW.MODE_CONTACT_BLOCKED)){
					last_connection_contact_landscape.setVisibility(View.VISIBLE);
				}
				else
				{
					last_connection_contact.setVisibility(View.GONE);
					last_connection_contact_landscape.setVisibility(View.GONE);
				}
			}
			else{
				if (showConnection && (SW.lastUSER_IM.contacte_thread_blocked != SW.MODE_CONTACT_BLOCKED)){
					last_connection_contact.setVisibility(View.VISIBLE);
				}
				else
				{
					last_connection_contact.setVisibility(View.GONE);
					last_connection_contact_landscape.setVisibility(View.GONE);
				}
			}
		}
		catch (Exception e){}
		
		return true;
	}

	/**
	 * Fills the portrait header for a contact request: reply area shown or hidden by blocked
	 * state, header visible with the connection label hidden and set to " PIN", SMS state cleared
	 * and the phone taken from the contact. The picture goes into the portrait view of
	 * stateMachine.mainActivity. Returns true.
	 */
	public boolean showRequestX(itemContacteList contacte){
			
		// Only MODE_CONTACT_BLOCKED hides the reply area; every other thread state shows it.
		switch (SW.lastUSER_IM.contacte_thread_blocked){
	
		case SW.MODE_CONTACT_BLOCKED:
			layout_reply_box.setVisibility(View.GONE);
			layout_reply.setVisibility(View.GONE);
			layout_reply_barra.setVisibility(View.GONE);
			try{button_adjunt_portrait.setVisibility(View.GONE);}catch (Exception e){}
			break;
		default:
			layout_reply_box.setVisibility(View.VISIBLE);
			layout_reply.setVisibility(View.VISIBLE);
			layout_reply_barra.setVisibility(View.VISIBLE);
			break;
		}
		
		// These two calls sit outside the try blocks, so they need load_BustiaMD to have bound the
		// header views.
		layout_extraContact.setVisibility(View.VISIBLE);
		last_connection_contact.setVisibility(View.GONE);

		try{
		titol_contact.setText(contacte.NOM_contacte);
		// Set after the label is hidden, so the text stays invisible until another method shows
		// the label.
		last_connection_contact.setText(" PIN");
		
		// The header now comes from a contact, so any SMS model from a previous header is dropped.
		currentSMSOK=false;
		currentSMS=null;
		currentContactPhone=contacte.TELEFON_contacte;
		
		}catch (Exception e){}
		try{
		// Unlike load_layoutContact, this always uses the portrait picture view and looks it up in
		// stateMachine.mainActivity.
		fotoContacte = (ImageView) stateMachine.mainActivity.findViewById(R.id.fotoContacteBubble);			
		switch (SW.lastUSER_IM.contacte_thread_blocked){
		
		case SW.MODE_CONTACT_BLOCKED:
			fotoContacte.setImageURI(SW.bitmap_iconunknown_prohibited);
			break;
		default:
			
			try{
				if (contacte.imatgeContacte!=null){
					// The literal string "null" counts as no picture, the same as a null
					// reference, and both show icon_unknown.
					if (!contacte.imatgeContacte.equals("null")){
						fotoContacte.setImageURI(contacte.imatgeContacte);
					}
					else 
						fotoContacte.setImageResource(R.drawable.icon_unknown);
				}
				else
					fotoContacte.setImageResource(R.drawable.icon_unknown);
			}
			catch (Exception e){
				fotoContacte.setImageResource(R.drawable.icon_unknown);
			}
			break;
		}
		}catch (Exception e){}
		
		return true;
	}
	
	/**
	 * Requests a banner ad for the current SW.CURRENT_SCREEN_ORIENTATION only while that
	 * orientation's loaded flag is false, and attaches a listener that reports a load or a
	 * failure. Exceptions are swallowed and the result is always true.
	 */
	public boolean loadANDShowADDS(){
		
		if (SW.CURRENT_SCREEN_ORIENTATION==Configuration.ORIENTATION_LANDSCAPE)  															
		{
			try{
				// load_BustiaMD resets both loaded flags to false, so each new chat screen asks
				// again.
				if (!SW.ADD_LOADED_CORRECTLY_LANDSCAPE){
					adView_landscape = (AdView) SW.chatContext.findViewById(R.id.adView_landscape);
					AdRequest adRequest_landscape = new AdRequest.Builder().build();
					// The listener is attached after loadAd is called, inside the same try.
					adView_landscape.loadAd(adRequest_landscape);
							
					if (!SW.ADD_LOADED_CORRECTLY_LANDSCAPE){
				        // The listener reports success through process_ShowedADD; any exception
				        // there is ignored.
				        adView_landscape.setAdListener(new AdListener() {
				         
				            public void onAdLoaded() {
				           	 try{
				           		 braralio.process_ShowedADD();
				           	 }
				           	 catch (Exception e){}
				            }
				            public void onAdFailedToLoad(int errorcode) {
				    			// Landscape failures are reported with SW.appContext, while
				    			// portrait failures below use SW.chatContext.
				    			braralio.process_AddFailedToLoad(errorcode,SW.appContext);
				            }
				    	});
					}
				}
		   }
		    catch (Exception e){}
		}
		    else
		    {
				try{
					if (!SW.ADD_LOADED_CORRECTLY_PORTRAIT){
						adView = (AdView) SW.chatContext.findViewById(R.id.adView);
						AdRequest adRequest = new AdRequest.Builder().build();
						adView.loadAd(adRequest);
							if (!SW.ADD_LOADED_CORRECTLY_PORTRAIT){
						        adView.setAdListener(new AdListener() {
							         
						            public void onAdLoaded() {
						           	 try{
						           		 braralio.process_ShowedADD();
						           	 }
						           	 catch (Exception e){}
						            }
						            public void onAdFailedToLoad(int errorcode) {
						    			// Portrait failures pass SW.chatContext as the context.
						    			braralio.process_AddFailedToLoad(errorcode,SW.chatContext);
						            }
						    	});
							}
					}
		    	}
				catch (Exception e){}
		    }
		
		return true;
	}
	
	/**
	 * Shows or hides the chat header, reply area and banner, using SW.CURRENT_SCREEN_ORIENTATION
	 * to pick the portrait or landscape views. When visible, the title, picture, SMS state and
	 * phone come from contacte, or from smsModel if contacte is null. Unlike extraContact_visible,
	 * it requests no ads. Returns true.
	 */
	public boolean load_layoutContact(Context contextContact,boolean visible, SMSformat smsModel,itemContacteList contacte){

		// The attach layout is set up first in both branches, before the visible check, so it is
		// adjusted even when the header is being hidden.
		if (SW.CURRENT_SCREEN_ORIENTATION==Configuration.ORIENTATION_LANDSCAPE)    															
		{																											
			try{layout_btnAdjunt_reply.setVisibility(View.VISIBLE);}catch (Exception e){}
		}
		else
		{
			// A blocked contact loses the portrait attach button here; a visible call sets it
			// again below.
			try{
				if (SW.lastUSER_IM.contacte_thread_blocked==SW.MODE_CONTACT_BLOCKED)
				button_adjunt_portrait.setVisibility(View.GONE);
			}catch (Exception e){}
			try{layout_btnAdjunt_reply.setVisibility(View.GONE);}catch (Exception e){}
		}
		
		// The visible branch dereferences the header and banner fields outside try, so
		// load_BustiaMD must have bound them.
		if (visible){
			
			if (SW.CURRENT_SCREEN_ORIENTATION==Configuration.ORIENTATION_LANDSCAPE)    															
			{   
					layout_banner_retrib_landscape.setVisibility(View.VISIBLE);
					// In landscape the portrait banner is hidden as well, so only one banner shows
					// after a rotation.
					braralio.tokens_banner_retrib_landscape.setVisibility(View.VISIBLE);
					
					layout_banner_retrib.setVisibility(View.GONE);
					braralio.tokens_banner_retrib.setVisibility(View.GONE);
					
					layout_extraContact_landscape.setVisibility(View.VISIBLE);
					layout_extraContact.setVisibility(View.GONE);
					last_connection_contact_landscape.setVisibility(View.VISIBLE);
					
					// Groups and blocked contacts never show a last-connection label.
					if (SW.lastUSER_IM.ISuserGROUP ||(SW.lastUSER_IM.contacte_thread_blocked==SW.MODE_CONTACT_BLOCKED))
					last_connection_contact_landscape.setVisibility(View.GONE);
			}
			else
			{
					layout_banner_retrib.setVisibility(View.VISIBLE);
					braralio.tokens_banner_retrib.setVisibility(View.VISIBLE);
					
					layout_extraContact.setVisibility(View.VISIBLE);
					last_connection_contact.setVisibility(View.VISIBLE);
					
					if (SW.lastUSER_IM.ISuserGROUP||(SW.lastUSER_IM.contacte_thread_blocked==SW.MODE_CONTACT_BLOCKED))
						last_connection_contact.setVisibility(View.GONE);
			}
				// Refreshes the banner token text once the banner is visible.
				braralio.updateTOKEN_RETRIB(false,true,0);
				
			mode_COMM=SW.MODE_COMM_IM;
			
				// Shown here and hidden again just below for a blocked contact, so a blocked
				// contact always ends with it hidden.
				button_adjunt_portrait.setVisibility(View.VISIBLE);
			
			// Same rule as showRequestX: only MODE_CONTACT_BLOCKED hides the reply area.
			switch (SW.lastUSER_IM.contacte_thread_blocked){
			
			case SW.MODE_CONTACT_BLOCKED:
				layout_reply_box.setVisibility(View.GONE);
				layout_reply.setVisibility(View.GONE);
				layout_reply_barra.setVisibility(View.GONE);
				button_adjunt_portrait.setVisibility(View.GONE);
				
				break;
			default:
				layout_reply_box.setVisibility(View.VISIBLE);
				layout_reply.setVisibility(View.VISIBLE);
				layout_reply_barra.setVisibility(View.VISIBLE);
				break;
			}
			
			// Focus goes to the reply text each time the header is shown.
			EditText_reply_message.requestFocus();
			
			mode_COMM=SW.MODE_COMM_IM;
			
			// Picks the header source; only the null branch stores smsModel and sets currentSMSOK
			// to true.
			if (contacte!=null){
				
				try{
				titol_contact_landscape.setText(contacte.NOM_contacte);
				titol_contact.setText(contacte.NOM_contacte);
				last_connection_contact.setText("");
				last_connection_contact_landscape.setText("");

				// Any SMS model from a previous header is dropped, and the contact's number
				// becomes the one phoneDialog dials.
				currentSMSOK=false;
				currentSMS=null;
				currentContactPhone=contacte.TELEFON_contacte;
				}catch (Exception e){}
					
				try{
					// Each orientation has its own
					// picture view.
					if (SW.CURRENT_SCREEN_ORIENTATION==Configuration.ORIENTATION_LANDSCAPE){  	           								
						// Both picture views are looked up in braralioListActivity.ListActivity
						// here, unlike showRequestX.
						fotoContacte = (ImageView) braralioListActivity.ListActivity.findViewById(R.id.fotoContacteBubble_landscape);
					}
					else{
						fotoContacte = (ImageView) braralioListActivity.ListActivity.findViewById(R.id.fotoContacteBubble);
					}		
					
					switch (SW.lastUSER_IM.contacte_thread_blocked){
					
					case SW.MODE_CONTACT_BLOCKED:
						fotoContacte.setImageURI(SW.bitmap_iconunknown_prohibited);
						break;
					default:
						
						try{
							if (contacte.imatgeContacte!=null){
								if (!contacte.imatgeContacte.equals("null"))
									fotoContacte.setImageURI(contacte.imatgeContacte);
								else
									fotoContacte.setImageResource(R.drawable.icon_unknown);
							}
							else
								fotoContacte.setImageResource(R.drawable.icon_unknown);
						}
						catch (Exception e){
							fotoContacte.setImageResource(R.drawable.icon_unknown);
						}
						break;
					}
				}
				catch (Exception e){}
			}
			else
			{
				// Reached when only an SMS model describes the conversation.
				SW.DebugError4("EXTRA_CONTACT CONTACTE  NULL!");
				
				try{	
					titol_contact_landscape.setText(smsModel.getNomAsociat());
					titol_contact.setText(smsModel.getNomAsociat());
					last_connection_contact.setText("");
					last_connection_contact_landscape.setText("");

					// Kept so later code can tell that the header and phone come from the SMS
					// model.
					currentSMSOK=true;
					currentSMS=smsModel;
					currentContactPhone=smsModel.getTextTelefon();
				}catch (Exception e){}
					
				try{
					if (SW.CURRENT_SCREEN_ORIENTATION==Configuration.ORIENTATION_LANDSCAPE){  	           								
						fotoContacte = (ImageView) braralioListActivity.ListActivity.findViewById(R.id.fotoContacteBubble_landscape);
					}
					else{
						fotoContacte = (ImageView) braralioListActivity.ListActivity.findViewById(R.id.fotoContacteBubble);
					}		
					
					switch (SW.lastUSER_IM.contacte_thread_blocked){
					case SW.MODE_CONTACT_BLOCKED:
						fotoContacte.setImageURI(SW.bitmap_iconunknown_prohibited);
						break;
						
					default:
						try{
							// A null image URI from the model falls back to icon_unknown; an
							// exception does too.
							if (smsModel.getImatgeContacteUri()!=null)
								fotoContacte.setImageURI(smsModel.getImatgeContacteUri());
							else
								fotoContacte.setImageResource(R.drawable.icon_unknown);
						}
						catch (Exception e){fotoContacte.setImageResource(R.drawable.icon_unknown);}
						
						try{
							// Covers a URI that set no drawable, so the picture never stays empty.
							if (fotoContacte.getDrawable()==null){
								fotoContacte.setImageResource(R.drawable.icon_unknown);;
							}
						}
						catch (Exception e){
							fotoContacte.setImageResource(R.drawable.icon_unknown);
						}
						break;
					}
				}
				catch (Exception e){ SW.Debug(33,"petdaaaaaaaaaa:"+e);}
			}
		}
		else{
			
			// Hiding clears both orientations' headers and banners, whatever the orientation.
			layout_reply_box.setVisibility(View.GONE);
			layout_reply.setVisibility(View.GONE);
			layout_reply_barra.setVisibility(View.GONE);
			
			layout_extraContact.setVisibility(View.GONE);
			layout_extraContact_landscape.setVisibility(View.GONE);
			
			try{
				layout_banner_retrib.setVisibility(View.GONE);
				braralio.tokens_banner_retrib.setVisibility(View.GONE);
				
				layout_banner_retrib_landscape.setVisibility(View.GONE);
				braralio.tokens_banner_retrib_landscape.setVisibility(View.GONE);
				
			}catch (Exception e){}
		}
		
		return true;
	}
	
	/**
	 * Same job as load_layoutContact, but it reads the orientation from the live configuration of
	 * braralio.myACTIVITY and, when visible, also requests the banner ad for that orientation if
	 * not yet loaded, as loadANDShowADDS does. Returns true.
	 */
	public boolean extraContact_visible(Context contextContact,boolean visible, SMSformat smsModel,itemContacteList contacte){
		
		int SCREEN_ORIENTATION;

		// Any orientation that is not landscape is handled as portrait.
		if (braralio.myACTIVITY.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){    															
			SCREEN_ORIENTATION=Configuration.ORIENTATION_LANDSCAPE;
			try{layout_btnAdjunt_reply.setVisibility(View.VISIBLE);}catch (Exception e){}
		}
		else
		{
			// Any orientation that is not landscape is
			// handled as portrait.
			SCREEN_ORIENTATION=Configuration.ORIENTATION_PORTRAIT;
			try{
				if (SW.lastUSER_IM.contacte_thread_blocked==SW.MODE_CONTACT_BLOCKED)
				button_adjunt_portrait.setVisibility(View.GONE);
			}catch (Exception e){}
			try{layout_btnAdjunt_reply.setVisibility(View.GONE);}catch (Exception e){}
		}
		
		SW.Debug(1070,"EXTRACONTACT_VISIBLE: 11111!");
		
		if (visible){

			if (SCREEN_ORIENTATION==Configuration.ORIENTATION_LANDSCAPE)    															
			{   
					layout_banner_retrib_landscape.setVisibility(View.VISIBLE);
					braralio.tokens_banner_retrib_landscape.setVisibility(View.VISIBLE);
					
					layout_banner_retrib.setVisibility(View.GONE);
					braralio.tokens_banner_retrib.setVisibility(View.GONE);
					
					try{
						// Ad loading runs only while the orientation's flag is false; exceptions
						// here do not stop the header setup that follows.
						if (!SW.ADD_LOADED_CORRECTLY_LANDSCAPE){
							adView_landscape = (AdView) SW.chatContext.findViewById(R.id.adView_landscape);
							AdRequest adRequest_landscape = new AdRequest.Builder().build();
							adView_landscape.loadAd(adRequest_landscape);
									
							if (!SW.ADD_LOADED_CORRECTLY_LANDSCAPE){
						        // Both the landscape and portrait listeners in this method report
						        // failures with SW.appContext.
						        adView_landscape.setAdListener(new AdListener() {
						         
						            public void onAdLoaded() {
						           	 try{
						           		 braralio.process_ShowedADD();
						           	 }
						           	 catch (Exception e){}
						            }
						            public void onAdFailedToLoad(int errorcode) {
						    			braralio.process_AddFailedToLoad(errorcode,SW.appContext);
						            }
						    	});
							}
						}
				   }
				    catch (Exception e){}
					
					layout_extraContact_landscape.setVisibility(View.VISIBLE);
					layout_extraContact.setVisibility(View.GONE);
					last_connection_contact_landscape.setVisibility(View.VISIBLE);
					
					if (SW.lastUSER_IM.ISuserGROUP ||(SW.lastUSER_IM.contacte_thread_blocked==SW.MODE_CONTACT_BLOCKED))
					last_connection_contact_landscape.setVisibility(View.GONE);
			}
			else{
					SW.Debug(1070,"EXTRACONTACT_VISIBLE: 222222!");
					layout_banner_retrib.setVisibility(View.VISIBLE);
					braralio.tokens_banner_retrib.setVisibility(View.VISIBLE);
					
					SW.Debug(1070,"EXTRACONTACT_VISIBLE: 333333!");
					try{
						if (!SW.ADD_LOADED_CORRECTLY_PORTRAIT){
							adView = (AdView) SW.chatContext.findViewById(R.id.adView);
							AdRequest adRequest = new AdRequest.Builder().build();
							adView.loadAd(adRequest);
									if (!SW.ADD_LOADED_CORRECTLY_PORTRAIT){
								        adView.setAdListener(new AdListener() {
									         
								            public void onAdLoaded() {
								           	 try{
								           		 braralio.process_ShowedADD();
								           	 }
								           	 catch (Exception e){}
								            }
								            public void onAdFailedToLoad(int errorcode) {
								    			braralio.process_AddFailedToLoad(errorcode,SW.appContext);
								            }
								    	});
									}
							}
						}
						catch (Exception e){}
					
					layout_extraContact.setVisibility(View.VISIBLE);
					last_connection_contact.setVisibility(View.VISIBLE);
					
					if (SW.lastUSER_IM.ISuserGROUP||(SW.lastUSER_IM.contacte_thread_blocked==SW.MODE_CONTACT_BLOCKED))
						last_connection_contact.setVisibility(View.GONE);
			}
				// Token text refresh after the banner for either orientation is shown.
				braralio.updateTOKEN_RETRIB(false,true,0);
				
			mode_COMM=SW.MODE_COMM_IM;
			
				button_adjunt_portrait.setVisibility(View.VISIBLE);
			
			switch (SW.lastUSER_IM.contacte_thread_blocked){
			
			case SW.MODE_CONTACT_BLOCKED:
				layout_reply_box.setVisibility(View.GONE);
				layout_reply.setVisibility(View.GONE);
				layout_reply_barra.setVisibility(View.GONE);
				button_adjunt_portrait.setVisibility(View.GONE);
				
				break;
			default:
				layout_reply_box.setVisibility(View.VISIBLE);
				layout_reply.setVisibility(View.VISIBLE);
				layout_reply_barra.setVisibility(View.VISIBLE);
				break;
			}
			
			EditText_reply_message.requestFocus();
			
			mode_COMM=SW.MODE_COMM_IM;
			
			if (contacte!=null){
				SW.DebugError4("EXTRA_CONTACT CONTACTE nooo NULL!");
				SW.DebugError4("EXTRA_CONTACT CONTACTE nooo NULL!");
				SW.DebugError4("EXTRA_CONTACT CONTACTE nooo NULL!");
				SW.DebugError4("EXTRA_CONTACT CONTACTE nooo NULL!");
				
				try{
				titol_contact_landscape.setText(contacte.NOM_contacte);
				titol_contact.setText(contacte.NOM_contacte);
				last_connection_contact.setText("");
				last_connection_contact_landscape.setText("");

				currentSMSOK=false;
				currentSMS=null;
				currentContactPhone=contacte.TELEFON_contacte;
				}catch (Exception e){}
					
				try{
					// SCREEN_ORIENTATION was fixed at the start of the call, so the picture view
					// matches the layouts chosen above.
					if ((SCREEN_ORIENTATION)==Configuration.ORIENTATION_LANDSCAPE){  	           								
						fotoContacte = (ImageView) braralioListActivity.ListActivity.findViewById(R.id.fotoContacteBubble_landscape);
					}
					else{
						fotoContacte = (ImageView) braralioListActivity.ListActivity.findViewById(R.id.fotoContacteBubble);
					}		
					
					switch (SW.lastUSER_IM.contacte_thread_blocked){
					
					case SW.MODE_CONTACT_BLOCKED:
						fotoContacte.setImageURI(SW.bitmap_iconunknown_prohibited);
						break;
					default:
						
						try{
							if (contacte.imatgeContacte!=null){
								if (!contacte.imatgeContacte.equals("null"))
									fotoContacte.setImageURI(contacte.imatgeContacte);
								else
									fotoContacte.setImageResource(R.drawable.icon_unknown);
							}
							else
								fotoContacte.setImageResource(R.drawable.icon_unknown);
						}
						catch (Exception e){
							fotoContacte.setImageResource(R.drawable.icon_unknown);
						}
						break;
					}
				}
				catch (Exception e){}
			}
			else
			{
				SW.DebugError4("EXTRA_CONTACT CONTACTE  NULL!");
				SW.DebugError4("EXTRA_CONTACT CONTACTE  NULL!");
				SW.DebugError4("EXTRA_CONTACT CONTACTE  NULL!");
				
				try{	
					titol_contact_landscape.setText(smsModel.getNomAsociat());
					titol_contact.setText(smsModel.getNomAsociat());
					last_connection_contact.setText("");
					last_connection_contact_landscape.setText("");

					currentSMSOK=true;
					currentSMS=smsModel;
					currentContactPhone=smsModel.getTextTelefon();
				}catch (Exception e){}
					
				try{
					if (SCREEN_ORIENTATION==Configuration.ORIENTATION_LANDSCAPE){  	           								
						fotoContacte = (ImageView) braralioListActivity.ListActivity.findViewById(R.id.fotoContacteBubble_landscape);
					}
					else{
						fotoContacte = (ImageView) braralioListActivity.ListActivity.findViewById(R.id.fotoContacteBubble);
					}		
					
					switch (SW.lastUSER_IM.contacte_thread_blocked){
					case SW.MODE_CONTACT_BLOCKED:
						fotoContacte.setImageURI(SW.bitmap_iconunknown_prohibited);
						break;
						
					default:
						try{
							if (smsModel.getImatgeContacteUri()!=null)
								fotoContacte.setImageURI(smsModel.getImatgeContacteUri());
							else
								fotoContacte.setImageResource(R.drawable.icon_unknown);
						}
						catch (Exception e){fotoContacte.setImageResource(R.drawable.icon_unknown);}
						
						try{
							// Fallback when the SMS model's URI produced no drawable.
							if (fotoContacte.getDrawable()==null){
								fotoContacte.setImageResource(R.drawable.icon_unknown);;
							}
						}
						catch (Exception e){
							fotoContacte.setImageResource(R.drawable.icon_unknown);
						}
						break;
					}
				}
				catch (Exception e){ SW.Debug(33,"petdaaaaaaaaaa:"+e);}
			}
		}
		else{
			
			layout_reply_box.setVisibility(View.GONE);
			layout_reply.setVisibility(View.GONE);
			layout_reply_barra.setVisibility(View.GONE);
			
			layout_extraContact.setVisibility(View.GONE);
			layout_extraContact_landscape.setVisibility(View.GONE);
			
			try{
				layout_banner_retrib.setVisibility(View.GONE);
				braralio.tokens_banner_retrib.setVisibility(View.GONE);
				
				layout_banner_retrib_landscape.setVisibility(View.GONE);
				braralio.tokens_banner_retrib_landscape.setVisibility(View.GONE);
				
			}catch (Exception e){}
		}
		
		return true;
	}

	/**
	 * true starts recording, false stops it.
	 */
	private void onRecord(boolean start){
	
		if (start) {
			startRecording();
		} else {
			stopRecording();
		}
	}
	
	private void onPlay(boolean start,String nomFoto)
	{
	    if (start) {
	        startPlaying(nomFoto);
	    } else {
	        stopPlaying();
	    }
	}
	
	/**
	 * A new player per call. If setup fails only a log line is written and mPlayer stays non-null,
	 * so the Stop button still releases it.
	 */
	private void startPlaying(String nomFoto) {
	    mPlayer = new MediaPlayer();
	    try {
	        // nomFoto is used as a file path or URI string for the data source.
	        mPlayer.setDataSource(nomFoto);
	        mPlayer.prepare();
	        mPlayer.start();
	    } catch (Exception e) {
	        Log.e("LOG_TAG", "prepare() failed");
	    }
	}

	private void stopPlaying() {
	    // Setting it to null lets the Stop handler skip playback the next time.
	    mPlayer.release();
	    mPlayer = null;
	}

	private void startRecording() {
		
		// The output path is the external storage root plus a fixed name, so each recording
		// overwrites the previous one; the path stays in SW.NOM_FOTO_ACTIVITY_SELECT_AUDIO for the
		// play and send buttons.
		SW.NOM_FOTO_ACTIVITY_SELECT_AUDIO=Environment.getExternalStorageDirectory().getAbsolutePath();
	    
		SW.NOM_FOTO_ACTIVITY_SELECT_AUDIO= SW.NOM_FOTO_ACTIVITY_SELECT_AUDIO+"/audiorecordtest.3gp";
		
	    mRecorder = new MediaRecorder();
	    // MediaRecorder needs this order: source, then output format, then file and encoder, then
	    // prepare and start.
	    mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
	    mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
	    mRecorder.setOutputFile(SW.NOM_FOTO_ACTIVITY_SELECT_AUDIO);
	    mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
	    
	    // A failed prepare is logged and the recorder released, so start() is not called.
	    try {  
	            mRecorder.prepare();
	        } catch (Exception e) {
	            Log.e("LOG_TAG", "prepare() failed");
	            mRecorder.release();
	            mRecorder = null;
	            return;
	        }
	    
	    // Reached only after a successful prepare.
	    mRecorder.start();
	}

	private void stopRecording() {
	    // Stop precedes release, and the field is nulled so the Stop handler does not stop it
	    // twice.
	    mRecorder.stop();
	    mRecorder.release();
	    mRecorder = null;
	}
	
	/**
	 * Builds every attach-related dialog against the list activity (the main one for the News tab). Their click handlers reach
	 * each other through the static fields, so all of them must be created here before any is
	 * shown. The flow is: attach menu, source choice, then the recorder or the music list.
	 */
	public boolean creaDialogs(){
		// the chat screen, or the main screen when the News tab publishes media: the picks come back to it
		final android.app.Activity pantalla = SW.currentModule==SW.moduleNames.MODULE_CANAL_NEWS ? SW.appContext : braralioListActivity.ListActivity;
		
		// The spinner shown while recording or playing back; its single button calls stopRecording
		// and stopPlaying as needed.
		recordingDialog2 = new ProgressDialog(pantalla);
		recordingDialog2.setIcon(android.R.drawable.ic_btn_speak_now);
		recordingDialog2.setTitle("Braralio "+SW.appContext.getResources().getString(R.string.recorder));
		recordingDialog2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		recordingDialog2.setMessage(SW.appContext.getResources().getString(R.string.recording)+"...");
		// Stop ends the recording, or the playback of it, and opens the play, send or cancel choice.
		recordingDialog2.setButton(SW.appContext.getResources().getString(R.string.detener),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Each stop runs only for an active recorder or player, so the same button serves
				// recording and playback.
				if (mRecorder!=null) stopRecording();
				if (mPlayer!=null) stopPlaying();
				recordingDialog3.show();
			}
		});
		
		// Shown after Stop; its send button attaches or publishes the file at
		// SW.NOM_FOTO_ACTIVITY_SELECT_AUDIO.
		recordingDialog3 = new AlertDialog.Builder(pantalla)		
			.setIcon(android.R.drawable.ic_btn_speak_now)
			.setTitle("Braralio "+SW.appContext.getResources().getString(R.string.recorder))
			.setMessage(R.string.succes_recording)
			.setPositiveButton(R.string.reproducir,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
						// Play reopens the progress dialog, so its Stop button is used to end
						// playback as well.
						startPlaying(SW.NOM_FOTO_ACTIVITY_SELECT_AUDIO);
						recordingDialog2.show();
				}
			}).setNeutralButton(SW.appContext.getResources().getString(R.string.enviar),new DialogInterface.OnClickListener() {
				// In the News module the recording is published; otherwise it is attached to the
				// current chat with the audio type and the file's URI.
				public void onClick(DialogInterface dialog, int whichButton) {
					if (SW.currentModule==SW.moduleNames.MODULE_CANAL_NEWS){
						braralio.sMachine.sCanalNEWS.publishMedia(SW.appContext.getResources().getString(R.string.audio),SW.FITXER_ADJUNT_MUSICA,Uri.parse(SW.NOM_FOTO_ACTIVITY_SELECT_AUDIO),0);
					}
					else
						SW.appContext.wM.afegirIMfitxerADJUNT(SW.lastUSER_IM.IS_OPEN_GROUP,SW.lastUSER_IM.ALIAS_USER, 
							false, SW.appContext.getResources().getString(R.string.audio),SW.FITXER_ADJUNT_MUSICA, Uri.parse(SW.NOM_FOTO_ACTIVITY_SELECT_AUDIO),null,false);
				}})
			.setNegativeButton(SW.appContext.getResources().getString(R.string.cancelar),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}})
		      .create();
		
		// First recorder step: Accept starts recording and then shows the spinner; Cancel does
		// nothing more.
		recordingDialog1 = new AlertDialog.Builder(pantalla)		
		.setIcon(android.R.drawable.ic_btn_speak_now)
		.setTitle("Braralio "+SW.appContext.getResources().getString(R.string.recorder))
		.setMessage(R.string.want_start_recording)
		.setPositiveButton(SW.appContext.getResources().getString(R.string.aceptar),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
					onRecord(true);
					recordingDialog2.show();
			}})
		.setNegativeButton(SW.appContext.getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			}
		})     
		.create();
	
	    // Item order is the index switched on by fitxerAdjuntDialog: 0 images, 1 video, 2 audio, 3
	    // location, 4 contact. Reordering the array requires changing that switch.
	    final Item[] items = { new Item(SW.appContext.getResources().getString(R.string.images), android.R.drawable.ic_menu_gallery),
	    		new Item(SW.appContext.getResources().getString(R.string.video), android.R.drawable.ic_media_play),
	    		new Item(SW.appContext.getResources().getString(R.string.audio), android.R.drawable.ic_menu_share),
	    		new Item(SW.appContext.getResources().getString(R.string.location), android.R.drawable.ic_menu_mylocation),
	    		new Item(SW.appContext.getResources().getString(R.string.contact), android.R.drawable.ic_menu_agenda)
		};    
	    // Each row draws its item's icon to the left of its text with a 5dp gap.
	    ListAdapter adapter = new ArrayAdapter<Item>(SW.appContext, 
	    	            android.R.layout.select_dialog_item,
	    	            android.R.id.text1,
	    	            items){           
	    	        public View getView(int position, View convertView, ViewGroup parent) {
	    	            //Use super class to create the View
	    	            View v = super.getView(position, convertView, parent);
	    	            TextView tv = (TextView)v.findViewById(android.R.id.text1);
	    	    
	    	            //Put the image on the TextView
	    	            tv.setCompoundDrawablesWithIntrinsicBounds(items[position].icon, 0, 0, 0);
	    	    	    // 5dp converted to pixels with rounding: density 1.5 gives 7.5 + 0.5 = 8,
	    	    	    // density 3.0 gives 15.5 truncated to 15.
	    	    	    int dp5 = (int) (5 * SW.appContext.getResources().getDisplayMetrics().density + 0.5f);
	    	 
	    	            //Add margin between image and text (support various screen densities)
	    	            tv.setCompoundDrawablePadding(dp5);
	    	            
	    	            return v;
	    	        }
	    	    };

	    // Main attach menu, opened by the attach buttons bound in load_BustiaMD.
	    fitxerAdjuntDialog = new AlertDialog.Builder(pantalla)
	    .setTitle(R.string.send_file)
	    .setAdapter(adapter, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int item) { 
	        	 switch (item){
	        	 
	        	 	case 0: 
					// Images, video and audio each open a second dialog to choose the source.
					imatgesDialog.show();
	        	 	break;
	        	 	
	        	 	case 1: 
					videoDialog.show();
	        	 	break;
	        	 
	        	 	case 2: 
					audioDialog.show();
	        	 	break;
	        	 	
	        	 	case 3:               
					// The location string "null" means no location was available, and nothing is
					// sent then.
					String URI_Location=SW.appContext.getMyLocation();
					if (!"null".equals(URI_Location)){
						SW.appContext.wM.afegirIMfitxerADJUNT(SW.lastUSER_IM.IS_OPEN_GROUP,SW.lastUSER_IM.ALIAS_USER, 
							false, SW.appContext.getResources().getString(R.string.mylocation),SW.FITXER_ADJUNT_LOCALIZATZACIO, URI_Location,null,false);
	        	 	}
	        	 	break;
	        	 	
	        	 	case 4:
				    // Opens the system contact picker; the result goes to pantalla.
				    Uri uri = Uri.parse("content://contacts/people/");    
				    Intent MyIntentDial = new Intent(Intent.ACTION_PICK, uri);
				    // The picked contact comes back to pantalla's onActivityResult under
				    // request code 70707070.
				    pantalla.startActivityForResult(MyIntentDial,SW.ACTIVITY_SELECT_CONTACT);
	        	 	break;
	        	 }
	        }
	    }).create();
	    
	    // Shared by the image and video dialogs: 0 camera, 1 gallery.
	    final Item[] itemsSource = { new Item(SW.appContext.getResources().getString(R.string.camera), android.R.drawable.ic_menu_camera),
	    		new Item(SW.appContext.getResources().getString(R.string.gallery), android.R.drawable.ic_menu_gallery) };
	    ListAdapter adapterImatges = new ArrayAdapter<Item>(SW.appContext, 
	    	            android.R.layout.select_dialog_item,
	    	            android.R.id.text1,
	    	            itemsSource){           
	    	        public View getView(int position, View convertView, ViewGroup parent) {
	    	            //Use super class to create the View
	    	            View v = super.getView(position, convertView, parent);
	    	            TextView tv = (TextView)v.findViewById(android.R.id.text1);
	    	    
	    	            //Put the image on the TextView
	    	            tv.setCompoundDrawablesWithIntrinsicBounds(itemsSource[position].icon, 0, 0, 0);
	    	    	    int dp5 = (int) (5 * SW.appContext.getResources().getDisplayMetrics().density + 0.5f);
	    	 
	    	            //Add margin between image and text (support various screen densities)
	    	            tv.setCompoundDrawablePadding(dp5);
	    	            
	    	            return v;
	    	        }
	    	    };

       // Image source choice: the camera writes into a new media row, and the gallery returns the
       // picked image.
       imatgesDialog = new AlertDialog.Builder(pantalla)
		    .setTitle(R.string.select_source)
		    .setAdapter(adapterImatges, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int item) {
		        	 switch (item){
		        	 case 0: //camara
		        	 {
	        	            // Milliseconds since the epoch as the file name, e.g. 1500000000000
	        	            // gives "1500000000000.jpg" in the images folder.
	        	            SW.NOM_FOTO_ACTIVITY_SELECT_IMAGE_CAMERA = "" +  System.currentTimeMillis();
	        	         
	        	            File imageDirectory = new File("/sdcard/Braralio/Media/Braralio Images");
	        	            String bucketId = imageDirectory.toString().toLowerCase();
	        	            String bucketName = imageDirectory.getName().toLowerCase();

	        	            // Create a ContentValues based on file information
	        	            ContentValues values = new ContentValues();
	        	            values.put(MediaStore.Images.Media.TITLE, "Image");
	        	            // The bucket id is the hash of the lowercased folder path, and the
	        	            // display name is the lowercased folder name.
	        	            values.put(MediaStore.Images.ImageColumns.BUCKET_ID, bucketId.hashCode());
	        	            values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, bucketName);   
	        	            values.put("mime_type","image/jpeg" );
	        	            values.put("description", "Image capture by camera");                   
	        	            values.put("_data", "/sdcard/Braralio/Media/Braralio Images/"+SW.NOM_FOTO_ACTIVITY_SELECT_IMAGE_CAMERA+".jpg");
	        	         
	        	            // The inserted row's URI is passed as EXTRA_OUTPUT, so the camera
	        	            // saves the photo into that row and its _data path.
	        	            Uri uri =pantalla.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);
	        	         
	        	            Intent i = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
	        	            i.putExtra(MediaStore.EXTRA_OUTPUT,uri) ;
	        	            pantalla.startActivityForResult(i, SW.ACTIVITY_SELECT_IMAGE_CAMERA);
					break;
		        	 }
		        	 case 1://gallery
		        	 {
	    	            Intent i = new Intent(Intent.ACTION_PICK);
	    	            i.setType("image/*");
	    	            // Gallery picks come back under request code SW.ACTIVITY_SELECT_IMAGE_GALLERY.
	    	            pantalla.startActivityForResult(i, SW.ACTIVITY_SELECT_IMAGE_GALLERY);   
					break;
		        	 }
					}
				}
			})
			.create();
       
       // Video source choice, built with the same two-item adapter as the image dialog.
       videoDialog = new AlertDialog.Builder(pantalla)
		    .setTitle(R.string.select_source)
		    .setAdapter(adapterImatges, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int item) {
		        	 switch (item){
		        	 case 0: //camara
		        	 {
				        	 // A timestamp file name, as in the image case, kept in
				        	 // SW.NOM_FOTO_ACTIVITY_SELECT_VIDEO_CAMERA.
				        	 SW.NOM_FOTO_ACTIVITY_SELECT_VIDEO_CAMERA = "" +  System.currentTimeMillis();
			        		 File imageDirectory = new File("/sdcard/Braralio/Media/Braralio Video");
		        	            String bucketId = imageDirectory.toString().toLowerCase();
		        	            String bucketName = imageDirectory.getName().toLowerCase();

		        	            // Create a ContentValues based on file information
		        	            ContentValues values = new ContentValues();
		        	            values.put(MediaStore.Video.Media.TITLE, "Video");
		        	            values.put(MediaStore.Video.VideoColumns.BUCKET_ID, bucketId.hashCode());
		        	            values.put(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME, bucketName);        	            
		        			    values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
		        	            values.put("mime_type","video/3gpp" );
		        	            values.put("description", "Video capture by camera");                   
		        	            values.put("_data","/sdcard/Braralio/Media/Braralio Video/"+SW.NOM_FOTO_ACTIVITY_SELECT_VIDEO_CAMERA+".3gp");
		        	         
		        	            // DATE_ADDED is in seconds, hence the division by 1000.
		        	            pantalla.getContentResolver().insert(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI,values);
		        		
		        		          // The capture intent carries no output location, and its result
		        		          // comes back under SW.ACTIVITY_SELECT_VIDEO_CAMERA.
		        		          Intent i = new Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
		        		          pantalla.startActivityForResult(i, SW.ACTIVITY_SELECT_VIDEO_CAMERA);
					break;
		        	 }
		        	 case 1://gallery
		        	 {
	    	            Intent i = new Intent(Intent.ACTION_PICK);
	    	            i.setType("video/*");
	    	            pantalla.startActivityForResult(i, SW.ACTIVITY_SELECT_VIDEO_GALLERY);   
					break;
		        	 }
					}
				}
			})
			.create();
       
	 // Audio sources: 0 opens the recorder flow, 1 the music list.
	 final Item[] itemsSourceAudio = { new Item(SW.appContext.getResources().getString(R.string.audiorecorder), android.R.drawable.ic_btn_speak_now),
    		new Item(SW.appContext.getResources().getString(R.string.music), android.R.drawable.ic_menu_share) };
	 
    ListAdapter adapterItemsAudio = new ArrayAdapter<Item>(SW.appContext, 
    	            android.R.layout.select_dialog_item,
    	            android.R.id.text1,
    	            itemsSourceAudio){           
    	        public View getView(int position, View convertView, ViewGroup parent) {
    	            //Use super class to create the View
    	            View v = super.getView(position, convertView, parent);
    	            TextView tv = (TextView)v.findViewById(android.R.id.text1);
    	    
    	            //Put the image on the TextView
    	            tv.setCompoundDrawablesWithIntrinsicBounds(itemsSourceAudio[position].icon, 0, 0, 0);
    	    	    int dp5 = (int) (5 * SW.appContext.getResources().getDisplayMetrics().density + 0.5f);
    	 
    	            //Add margin between image and text (support various screen densities)
    	            tv.setCompoundDrawablePadding(dp5);
    	            
    	            return v;
    	        }
    	    };

		  // The music list is built and shown fresh on every choice of item 1, not created once
		  // here.
		  audioDialog = new AlertDialog.Builder(pantalla)
		    .setTitle(R.string.select_option)
		    .setAdapter(adapterItemsAudio, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int item) {
		        	 switch (item){
		        	 case 0: //recorder
		 				recordingDialog1.show();
		        	 break;
		        	 
		        	 case 1:
                // The positive button reads OK, or the publish text in the News module.
                String TEXT_POSITIVE=braralio.textIdiomes.getDialog("OK");
                
                if (SW.currentModule==SW.moduleNames.MODULE_CANAL_NEWS){
                	TEXT_POSITIVE=SW.appContext.getResources().getString(R.string.publicar);
                }

                    String[] proj = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, 
                    		MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.SIZE};
                    // Every external audio track, sorted by title; the projection gives _ID, DATA,
                    // DISPLAY_NAME, ALBUM and SIZE at indexes 0 to 4.
                    musicCursor = SW.appContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj, null, null, "title ASC");
                   
                    // startManagingCursor ties the cursor to the activity lifecycle.
                    SW.appContext.startManagingCursor(musicCursor);
                    
                    String[] projectionMusicList = {MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.ALBUM};
                    int[] texts = { R.id.text1, R.id.text2};
                    
                    // A fresh player per list; the previous static player is replaced without a
                    // stop here.
                    mMediaPlayer = new MediaPlayer();
                    
                    // -1 means nothing is playing, so the first tap on any row starts it.
                    lastPostionPlaying=-1;
                    musicCursor.moveToPosition(-1);
      
                    // Each item gets the DATA path, display name and album, columns 1 to 3; the
                    // click handlers read tracks from this list, not from the cursor.
                    final List<itemAudio> list = new ArrayList<itemAudio>();
                    while (musicCursor.moveToNext()) {
                    	list.add(new itemAudio(musicCursor.getString(1),musicCursor.getString(2),musicCursor.getString(3)));
                    	}
                    musicCursor.moveToFirst();
                    ArrayAdapter<itemAudio> mAdapter = new audioListAdapter(SW.appContext, list);
                    // Built and shown at once; row 0 starts checked.
                    musicListDialog = new AlertDialog.Builder(pantalla)
                    .setIcon(android.R.drawable.ic_menu_agenda)
                    .setTitle(SW.appContext.getResources().getString(R.string.select_music_track))
                    .setSingleChoiceItems(mAdapter, 0,new DialogInterface.OnClickListener() {
      
                            // Tapping a row previews it. Example: tap row 2 and it plays with
                            // lastPostionPlaying 2; tap row 2 again and playback is stopped and
                            // the index reset to -1; a third tap plays it again.
                            public void onClick(DialogInterface dialog, int position) {
                            	System.gc();
                            	
                            	// The path stored from the DATA column becomes the player's data
                            	// source.
                            	String filename = list.get(position).getUriString();

                            	try {  
                            	    // A playing preview is fully stopped and replaced before
                            	    // anything else, so two tracks never play at once.
                            	    if (mMediaPlayer.isPlaying()) {    
                            	        mMediaPlayer.stop();      
                            	        mMediaPlayer.reset();  
                            	        mMediaPlayer.release(); 
                            	        mMediaPlayer = new MediaPlayer();    
                            	    }   
                            	} catch(Exception e) {  
                            		// If stopping failed, a new player is tried; if even that
                            		// fails, the tap is ignored.
                            		try {
                            			mMediaPlayer = new MediaPlayer();
                            		} catch(Exception e2) {
                            			return;
                            		}
                            	} 
                            	
                            	try {  
                            		  // A different row releases the player and prepares the new
                            		  // track; the same row only resets the index, which together
                            		  // with the stop above ends the preview.
                            		  if (lastPostionPlaying != position){
                            			  lastPostionPlaying  = position;
                            			  mMediaPlayer.release();  
                            			  mMediaPlayer =  new MediaPlayer();
                            		mMediaPlayer.setDataSource(filename);
                            		// At the end of the track the index returns to -1, so a tap on
                            		// the same row replays it.
                            		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            	                 public void onCompletion(MediaPlayer mp) {
                            	            	lastPostionPlaying=-1;
                            	                 }
                            	           }); 
                            	       // Playback starts from the prepared listener; prepare() is
                            	       // synchronous and its errors are swallowed below.
                            	       mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            	            public void onPrepared(MediaPlayer mp) {
                            		  				mMediaPlayer.start();
                            	            }
                            	        });

                            	       mMediaPlayer.prepare();
                            		}
                            		  else
                            		  {
                            			  lastPostionPlaying=-1;
                            		  }
                            	} catch(IllegalStateException e) {  
                            	} catch(Exception e) {  
                            	} 
                        }  

                    }).setPositiveButton(TEXT_POSITIVE, new DialogInterface.OnClickListener() {
      
                            // The preview stops, then each item whose isSelected() is true is
                            // published or attached, so several tracks can go at once.
                            public void onClick(DialogInterface dialog, int whichButton) {  
                            mMediaPlayer.stop();

                            SW.showingDIALOG=false;
      
                            // With none selected, the loop sends nothing and the dialog just
                            // closes.
                            for (int i = 0; i < list.size(); i++) {
                                        if (list.get(i).isSelected()) {
                                            if (SW.currentModule==SW.moduleNames.MODULE_CANAL_NEWS){
                                            	braralio.sMachine.sCanalNEWS.publishMedia(SW.appContext.getResources().getString(R.string.audio),SW.FITXER_ADJUNT_MUSICA,Uri.parse(list.get(i).getUriString()),0);
                                            }
                                            else
                                            	SW.appContext.wM.afegirIMfitxerADJUNT(SW.lastUSER_IM.IS_OPEN_GROUP,SW.lastUSER_IM.ALIAS_USER, 
                                            		false, SW.appContext.getResources().getString(R.string.audio),SW.FITXER_ADJUNT_MUSICA, Uri.parse(list.get(i).getUriString()),null,false);
                                        }
                                    }
                                }  

                        }).setNegativeButton(braralio.textIdiomes.getDialog("CANCEL"), new DialogInterface.OnClickListener() {  
      
                            // Cancel only stops the preview and clears SW.showingDIALOG.
                            public void onClick(DialogInterface dialog, int whichButton) {  
                                   mMediaPlayer.stop();
                                   SW.showingDIALOG=false;
                            }  

                        }).show();
		        	 break;
		        	 }
		        }
		    }).create();
	    
	    return true;
	}
	
	/**
	 * Binds the chat screen: stores the list, resets the SMS counters and send state, looks up
	 * every reply, header, banner and button view from braralioListActivity.ListActivity, hides
	 * them until a header method shows them, wires the touch and click handlers, builds the
	 * dialogs, and builds phoneDialog. Lookups outside try blocks throw if a view is missing.
	 * Returns true.
	 */
	public boolean load_BustiaMD(int mode, ListView LListaXAT1){
		
		// Stored only so the scroll listener is attached to this list.
		LlistaXAT=LListaXAT1;
		 // Zero means the first scroll event, whose height is never below 0, does not force a
		 // refresh.
		 LAST_SIZE_SCROLL=0;
		LlistaXAT.setOnScrollListener (new  AbsListView.OnScrollListener() {
		        @Override
		        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		    		// The height check applies only while the personal SMS list screen is current.
		    		if (braralio.currentPantalla==SW.pantallaBustia.LLISTAT_SMS_PERSONAL) {

		        try{
		            int size =view.getHeight();

		        	// The list shrank: force the bubbles to refresh
		        	if (size<LAST_SIZE_SCROLL){
		        		Message mX=SW.appContext.carregaItemBUBBLEHandlerFORCEREFRESH.obtainMessage();
			        	SW.appContext.carregaItemBUBBLEHandlerFORCEREFRESH.sendMessage(mX);
		        	}
		        	// Example: the height drops from 1200 to 800 when the keyboard opens, so one
		        	// refresh message is posted and 800 becomes the new reference.
		        	LAST_SIZE_SCROLL=size;

		        }catch (Exception e){}
		    		}
		        }

		        @Override
		        public void onScrollStateChanged(AbsListView view, int scrollState) {
		        }
		    });
		
	    // The counters match an empty reply box until the TextWatcher first runs.
	    sizeCurrentSMS=0;
	    totalsizeCurrentSMS=0;
	    numCurrentSMS=1;

		// No send is pending on a freshly bound screen.
		PENDENT_TORNAR_FOCUS=false;
		
		mode_COMM=mode;
		
		// The send button starts inactive on a white background and is switched by the TextWatcher
		// below.
		button_send_IM_SMS=(Button) braralioListActivity.ListActivity.findViewById(R.id.btnSendIM_SMS);
		button_send_IM_SMS.setBackgroundResource(R.drawable.button_send_nofocus);
		layout_btnSendIM_SMS=(LinearLayout) braralioListActivity.ListActivity.findViewById(R.id.layout_btnSendIM_SMS);
		layout_btnSendIM_SMS.setBackgroundColor(Color.WHITE);
		  
		button_SEND_FOCUSED=false;	

		// Bound before the try below so the text-size and TextWatcher setup can use it.
		EditText_reply_message=(EditText) braralioListActivity.ListActivity.findViewById(R.id.txtMessage_reply);
		
		try{
		linear_titol_connection=(LinearLayout) braralioListActivity.ListActivity.findViewById(R.id.linear_titol_connection);
		linear_titol_connection_landscape=(LinearLayout) braralioListActivity.ListActivity.findViewById(R.id.linear_titol_connection_landscape);
		linear_foto=(LinearLayout) braralioListActivity.ListActivity.findViewById(R.id.linear_foto);
		linear_foto_landscape=(LinearLayout) braralioListActivity.ListActivity.findViewById(R.id.linear_foto_landscape);
		
		// Pressing the header darkens the picture and title areas and lifting restores them;
		// returning false lets the click listener still run.
		linear_titol_connection.setOnTouchListener(new LinearLayout.OnTouchListener(){   //DETALLS CONTACTE																									
			 public boolean onTouch(View v, MotionEvent event) {
	                        if(event.getAction() == MotionEvent.ACTION_DOWN)
	                        {
	                            linear_foto.setBackgroundColor(SW.COLOR_CLICK_DARK_BACKLIGHT);
	                            linear_titol_connection.setBackgroundColor(SW.COLOR_CLICK_DARK_BACKLIGHT);
	                        } 
	                        else 
	                        {
	                        	if(event.getAction() == MotionEvent.ACTION_UP)
	                        	{
	                        			linear_foto.setBackgroundColor(SW.COLOR_BACKGROUND_SUPERIOR);
	                        			linear_titol_connection.setBackgroundColor(SW.COLOR_BACKGROUND_SUPERIOR);
	                        	}
	                        }
	                return false;
			 }}
			);
		
		// The header opens the open-group profile when IS_OPEN_GROUP is not 0, the group profile
		// for groups, and the contact profile otherwise.
		linear_titol_connection.setOnClickListener(new LinearLayout.OnClickListener(){
			 public void onClick(View v) {
			  			// The open-group profile gets StartFrom 1 and the PIN and is started from
			  			// SW.appContext; the other two are started from SW.chatContext.
			  			if (SW.lastUSER_IM.IS_OPEN_GROUP!=0){
	            			Intent intent_resposta = new Intent(SW.appContext, showOpenGroupProfile.class);
	            			
	            			Bundle b = new Bundle();
	            	    	b.putInt("StartFrom", 1);
	            	    	b.putString("SW.START_ACTIVITY_PIN", SW.lastUSER_IM.PIN);
	            	    
	                			intent_resposta.putExtras(b);
		        	    	
	            			SW.appContext.startActivity(intent_resposta);
		        	    }
		        	    else
		        	    {
		        	    	// Group and contact profiles get only the StartFrom value, with no
		        	    	// PIN.
		        	    	if (SW.lastUSER_IM.ISuserGROUP){
		        	    		Intent intent_resposta = new Intent(SW.chatContext, showGROUPprofile.class);
				        	    	
		        	    		Bundle b = new Bundle();
		            	    b.putInt("StartFrom", SW.START_FROM_CHAT_BUBBLE_CONVERSATION);
				            	    
			                			intent_resposta.putExtras(b);
			        	    	SW.chatContext.startActivity(intent_resposta);
		        	    	}
		        	    	else
		        	    	{
		        	    		Intent intent_resposta = new Intent(SW.chatContext, showCONTACTprofile.class);
			        	    		
			        	    		Bundle b = new Bundle();
			            	    	b.putInt("StartFrom", SW.START_FROM_CHAT_BUBBLE_CONVERSATION);
					            	    
				                			intent_resposta.putExtras(b);
		        	    		SW.chatContext.startActivity(intent_resposta);
		        	    	}
		        	    }
			  }});
		
		linear_titol_connection_landscape.setOnTouchListener(new LinearLayout.OnTouchListener(){   //DETALLS CONTACTE																									
			 public boolean onTouch(View v, MotionEvent event) {
	                        if(event.getAction() == MotionEvent.ACTION_DOWN)
	                        {
	                            linear_foto_landscape.setBackgroundColor(SW.COLOR_CLICK_DARK_BACKLIGHT);
	                            linear_titol_connection_landscape.setBackgroundColor(SW.COLOR_CLICK_DARK_BACKLIGHT);
	                        } 
	                        else 
	                        {
	                        	if(event.getAction() == MotionEvent.ACTION_UP)
	                        	{
	                        		linear_foto_landscape.setBackgroundColor(SW.COLOR_BACKGROUND_SUPERIOR);
	                        		linear_titol_connection_landscape.setBackgroundColor(SW.COLOR_BACKGROUND_SUPERIOR);
	                        	}
	                        }
	                return false;
			 }}
			);
		
		linear_titol_connection_landscape.setOnClickListener(new LinearLayout.OnClickListener(){
			 public void onClick(View v) {
			  			if (SW.lastUSER_IM.IS_OPEN_GROUP!=0){
	            			Intent intent_resposta = new Intent(SW.appContext, showOpenGroupProfile.class);
	            			
	            			Bundle b = new Bundle();
	            	    	b.putInt("StartFrom", 1);
	            	    	b.putString("SW.START_ACTIVITY_PIN", SW.lastUSER_IM.PIN);
	            	    
	                			intent_resposta.putExtras(b);
		        	    	
	            			SW.appContext.startActivity(intent_resposta);
		        	    }
		        	    else
		        	    {
		        	    	if (SW.lastUSER_IM.ISuserGROUP){
		        	    		Intent intent_resposta = new Intent(SW.chatContext, showGROUPprofile.class);
				        	    	
		        	    		Bundle b = new Bundle();
		            	    b.putInt("StartFrom", SW.START_FROM_CHAT_BUBBLE_CONVERSATION);
				            	    
			                			intent_resposta.putExtras(b);
			        	    	SW.chatContext.startActivity(intent_resposta);
		        	    	}
		        	    	else
		        	    	{
		        	    		Intent intent_resposta = new Intent(SW.chatContext, showCONTACTprofile.class);
			        	    		
			        	    		Bundle b = new Bundle();
			            	    	b.putInt("StartFrom", SW.START_FROM_CHAT_BUBBLE_CONVERSATION);
					            	    
				                			intent_resposta.putExtras(b);
		        	    		SW.chatContext.startActivity(intent_resposta);
		        	    	}
		        	    }
			  }});
		
		linear_foto.setOnTouchListener(new LinearLayout.OnTouchListener(){   //DETALLS CONTACTE																									
			 public boolean onTouch(View v, MotionEvent event) {
	                        if(event.getAction() == MotionEvent.ACTION_DOWN)
	                        {
	                            linear_foto.setBackgroundColor(SW.COLOR_CLICK_DARK_BACKLIGHT);
	                            linear_titol_connection.setBackgroundColor(SW.COLOR_CLICK_DARK_BACKLIGHT);
	                        } 
	                        else 
	                        {
	                        	if(event.getAction() == MotionEvent.ACTION_UP)
	                        	{
	                        			linear_foto.setBackgroundColor(SW.COLOR_BACKGROUND_SUPERIOR);
	                        			linear_titol_connection.setBackgroundColor(SW.COLOR_BACKGROUND_SUPERIOR);
	                        	}
	                        }
	                return false;
			 }}
			);
		
		// The picture, unlike the title, has no open-group case and goes straight to the group or
		// contact profile.
		linear_foto.setOnClickListener(new LinearLayout.OnClickListener(){
			 public void onClick(View v) {
		        	    	if (SW.lastUSER_IM.ISuserGROUP){
		        	    		Intent intent_resposta = new Intent(SW.chatContext, showGROUPprofile.class);
				        	    	
		        	    		Bundle b = new Bundle();
		            	    b.putInt("StartFrom", SW.START_FROM_CHAT_BUBBLE_CONVERSATION);
				            	    
			                			intent_resposta.putExtras(b);
			        	    	SW.chatContext.startActivity(intent_resposta);
		        	    	}
		        	    	else
		        	    	{
		        	    		Intent intent_resposta = new Intent(SW.chatContext, showCONTACTprofile.class);
			        	    		
			        	    		Bundle b = new Bundle();
			            	    	b.putInt("StartFrom", SW.START_FROM_CHAT_BUBBLE_CONVERSATION);
					            	    
				                			intent_resposta.putExtras(b);
		        	    		SW.chatContext.startActivity(intent_resposta);
		        	    	}
			  }});
		
		linear_foto_landscape.setOnTouchListener(new LinearLayout.OnTouchListener(){   //DETALLS CONTACTE																									
			 public boolean onTouch(View v, MotionEvent event) {
	                        if(event.getAction() == MotionEvent.ACTION_DOWN)
	                        {
	                            linear_foto_landscape.setBackgroundColor(SW.COLOR_CLICK_DARK_BACKLIGHT);
	                            linear_titol_connection_landscape.setBackgroundColor(SW.COLOR_CLICK_DARK_BACKLIGHT);
	                        } 
	                        else 
	                        {
	                        	if(event.getAction() == MotionEvent.ACTION_UP)
	                        	{
	                        		linear_foto_landscape.setBackgroundColor(SW.COLOR_BACKGROUND_SUPERIOR);
	                        		linear_titol_connection_landscape.setBackgroundColor(SW.COLOR_BACKGROUND_SUPERIOR);
	                        	}
	                        }
	                return false;
			 }}
			);
		
		linear_foto_landscape.setOnClickListener(new LinearLayout.OnClickListener(){
			 public void onClick(View v) {
		        	    	if (SW.lastUSER_IM.ISuserGROUP){
		        	    		Intent intent_resposta = new Intent(SW.chatContext, showGROUPprofile.class);
				        	    	
		        	    		Bundle b = new Bundle();
		            	    b.putInt("StartFrom", SW.START_FROM_CHAT_BUBBLE_CONVERSATION);
				            	    
			                			intent_resposta.putExtras(b);
			        	    	SW.chatContext.startActivity(intent_resposta);
		        	    	}
		        	    	else
		        	    	{
		        	    		Intent intent_resposta = new Intent(SW.chatContext, showCONTACTprofile.class);
			        	    		
			        	    		Bundle b = new Bundle();
			            	    	b.putInt("StartFrom", SW.START_FROM_CHAT_BUBBLE_CONVERSATION);
					            	    
				                			intent_resposta.putExtras(b);
		        	    		SW.chatContext.startActivity(intent_resposta);
		        	    	}
			  }});
		
		}
		catch (Exception e){}
		
		// Reply text is 17sp on XHIGH_RESOLUTION screens and 18sp otherwise.
		if (SW.VIDEO_MODE_RES==SW.XHIGH_RESOLUTION){
			EditText_reply_message.setTextSize(17);
		}
		else
			EditText_reply_message.setTextSize(18);
		
		// Banners start hidden and their loaded flags false, so the next header call shows them
		// and asks for a fresh ad.
		try{
		layout_banner_retrib=(LinearLayout) braralioListActivity.ListActivity.findViewById(R.id.linear_banner_retrib);
		layout_banner_retrib.setVisibility(View.GONE);
		braralio.tokens_banner_retrib=(TextView) braralioListActivity.ListActivity.findViewById(R.id.tokens_banner_retrib);
		braralio.tokens_banner_retrib.setVisibility(View.GONE);
		
		// Cleared so loadANDShowADDS and extraContact_visible request a new portrait ad for this
		// screen.
		SW.ADD_LOADED_CORRECTLY_PORTRAIT=false;
		
		// Tapping either token banner opens showManagerView from SW.chatContext.
		braralio.tokens_banner_retrib.setOnClickListener(new LinearLayout.OnClickListener(){
			 public void onClick(View v) {
			  			Intent intent_retrib = new Intent(SW.chatContext, showManagerView.class);
			  			SW.chatContext.startActivity(intent_retrib);
			 }
		});		
		
		layout_banner_retrib_landscape=(LinearLayout) braralioListActivity.ListActivity.findViewById(R.id.linear_banner_retrib_landscape);
		layout_banner_retrib_landscape.setVisibility(View.GONE);
		braralio.tokens_banner_retrib_landscape=(TextView) braralioListActivity.ListActivity.findViewById(R.id.tokens_banner_retrib_landscape);
		braralio.tokens_banner_retrib_landscape.setVisibility(View.GONE);
		
		SW.ADD_LOADED_CORRECTLY_LANDSCAPE=false;
		
		braralio.tokens_banner_retrib_landscape.setOnClickListener(new LinearLayout.OnClickListener(){
			 public void onClick(View v) {
			  			SW.DebugError3("4 ABANS STARTINTENT SHOWMANAGERVIEW!!!");
			  			SW.DebugError3("4 ABANS STARTINTENT SHOWMANAGERVIEW!!!");
			  			SW.DebugError3("4 ABANS STARTINTENT SHOWMANAGERVIEW!!!");
			  			SW.DebugError3("4 ABANS STARTINTENT SHOWMANAGERVIEW!!!");
			  			
			  			Intent intent_retrib = new Intent(SW.chatContext, showManagerView.class);
			  			SW.chatContext.startActivity(intent_retrib);
			 }
		});
		}
		catch (Exception e){}
		
		// All reply and header layouts start hidden; load_layoutContact or extraContact_visible
		// shows them for the right orientation.
		layout_reply_box=(LinearLayout) braralioListActivity.ListActivity.findViewById(R.id.layout_reply_box);
		layout_reply_box.setVisibility(View.GONE);
		
		layout_reply=(LinearLayout) braralioListActivity.ListActivity.findViewById(R.id.layout_reply);
		layout_reply.setVisibility(View.GONE);
		
		layout_reply_barra=(LinearLayout) braralioListActivity.ListActivity.findViewById(R.id.layout_reply_barra);
		layout_reply_barra.setVisibility(View.GONE);
		
		layout_extraContact=(LinearLayout) braralioListActivity.ListActivity.findViewById(R.id.layout_extraContact);
		layout_extraContact.setVisibility(View.GONE);
		
		layout_extraContact_landscape=(LinearLayout) braralioListActivity.ListActivity.findViewById(R.id.layout_extraContact_landscape);
		layout_extraContact_landscape.setVisibility(View.GONE);
		
		// These lookups have no try, so destroyAll and the header methods rely on them succeeding
		// here.
		button_adjunt_portrait=(Button) braralioListActivity.ListActivity.findViewById(R.id.button_adjunt);
		button_adjunt_landscape=(Button) braralioListActivity.ListActivity.findViewById(R.id.btnAdjunt_reply);
		btnEmoji_reply=(Button) braralioListActivity.ListActivity.findViewById(R.id.btnEmoji_reply);
		
		titol_contact=(TextView) braralioListActivity.ListActivity.findViewById(R.id.titol_contact);
		last_connection_contact=(TextView) braralioListActivity.ListActivity.findViewById(R.id.last_connection_contact);
		
		titol_contact_landscape=(TextView) braralioListActivity.ListActivity.findViewById(R.id.titol_contact_landscape);
		last_connection_contact_landscape=(TextView) braralioListActivity.ListActivity.findViewById(R.id.last_connection_contact_landscape);
		
		layout_btnAdjunt_reply=(LinearLayout) braralioListActivity.ListActivity.findViewById(R.id.layout_btnAdjunt_reply);
		
		layout_btnAdjunt_reply.setVisibility(View.GONE);

		layout_btnEmoji_reply=(LinearLayout) braralioListActivity.ListActivity.findViewById(R.id.layout_btnEmoji_reply);
				
		// Built before the attach listeners below, whose handlers show fitxerAdjuntDialog.
		creaDialogs();
		
		// Keeps the SMS counters and send button state in step with every change to the reply
		// text.
		EditText_reply_message.addTextChangedListener ( 
				new TextWatcher() 
				{ 
					public void afterTextChanged(Editable s) 
					{ 
					} 
					
					public void beforeTextChanged(CharSequence s, int start, int count,int after) { }
					
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						 // The full text length is read each time, not derived from the change
						 // arguments.
						 totalsizeCurrentSMS=EditText_reply_message.getText().length();

						// Parts are the ceiling of length over the limit, and an empty box still
						// counts as one part because -1 divided by the limit truncates to 0.
						// Example with a limit of 100 and 250 characters: 249 / 100 + 1 = 3 parts,
						// and 100 - 250 + 200 = 50 characters left in the last part.
						numCurrentSMS=(totalsizeCurrentSMS-1)/SW.SIZE_MAX_SMS_STANDARD+1;
						 sizeCurrentSMS=SW.SIZE_MAX_SMS_STANDARD-EditText_reply_message.getText().length()+(numCurrentSMS-1)*SW.SIZE_MAX_SMS_STANDARD;
						
						 // A change at position 0 inserting nothing, as when setText("") clears
						 // the box, disables the send button; every other change enables it.
						 if ((start==0) && (count==0)){  //SMS que estan borrant tot
							 button_SEND_FOCUSED=false;
								
								button_SEND_FOCUSED=false;
								button_send_IM_SMS.setBackgroundResource(R.drawable.button_send_nofocus);
								layout_btnSendIM_SMS.setBackgroundColor(Color.WHITE);
						}else
						{
							// Only the drawable switches here; the white layout background set on
							// a clear is left as it is.
							button_SEND_FOCUSED=true;
									button_send_IM_SMS.setBackgroundResource(R.drawable.button_send);
						}
					} 
				} 
		); 

		// The touch listener further down returns false, so this click still fires and opens the
		// attach menu.
		button_adjunt_portrait.setOnClickListener(new Button.OnClickListener()
        {  
        	public void onClick(View v){
        		try{
        		fitxerAdjuntDialog.show();
        		}catch (Exception e) {}
        	}
        	});  

	    // Both the layout and the button route every event to btnSendIM_SMS_ONTOUCH and consume
	    // it, so neither gets click events.
	    layout_btnSendIM_SMS.setOnTouchListener(new LinearLayout.OnTouchListener(){  
	 			public boolean onTouch(View v, MotionEvent event) {
	 				btnSendIM_SMS_ONTOUCH( event);
	 				return  true;
	 			}});
	    
	    button_send_IM_SMS.setOnTouchListener(new Button.OnTouchListener(){
	 			public boolean onTouch(View v, MotionEvent event) {
	 				btnSendIM_SMS_ONTOUCH( event);
				return true;
			 }});
		  
		button_adjunt_portrait.setFocusable(true);
		// Only swaps the pressed and normal attach icons; the click listener opens the menu.
		button_adjunt_portrait.setOnTouchListener(new Button.OnTouchListener(){
		public boolean onTouch(View v, MotionEvent event) {
		    	    if (event.getAction() == MotionEvent.ACTION_DOWN)
					{
						button_adjunt_portrait.setBackgroundResource(R.drawable.icon_adjunt_click);
					}
					if (event.getAction() == MotionEvent.ACTION_UP)
					{
						button_adjunt_portrait.setBackgroundResource(R.drawable.icon_adjunt);
					}
				return false;
		}});
		
	  layout_btnAdjunt_reply.setFocusable(true);
	  layout_btnAdjunt_reply.setEnabled(true);
	  // The landscape attach area opens the menu on ACTION_UP itself and consumes the event.
	  layout_btnAdjunt_reply.setOnTouchListener(new LinearLayout.OnTouchListener(){
		public boolean onTouch(View v, MotionEvent event) {
		    	    if (event.getAction() == MotionEvent.ACTION_DOWN)
					{
						layout_btnAdjunt_reply.setBackgroundColor(SW.COLOR_CLICK_BACKLIGHT);
					}
					if (event.getAction() == MotionEvent.ACTION_UP)
					{
						layout_btnAdjunt_reply.setBackgroundColor(Color.WHITE);
						fitxerAdjuntDialog.show();
					}
				return true;
		}});

	  button_adjunt_landscape.setFocusable(true);
	  button_adjunt_landscape.setEnabled(true);
	  button_adjunt_landscape.setOnTouchListener(new Button.OnTouchListener(){
		public boolean onTouch(View v, MotionEvent event) {
		    	    if (event.getAction() == MotionEvent.ACTION_DOWN)
					{
						layout_btnAdjunt_reply.setBackgroundColor(SW.COLOR_CLICK_BACKLIGHT);
					}
					if (event.getAction() == MotionEvent.ACTION_UP)
					{
						layout_btnAdjunt_reply.setBackgroundColor(Color.WHITE);
						fitxerAdjuntDialog.show();
					}
				return true;
		}});
	  
	  btnEmoji_reply.setFocusable(true);
	  btnEmoji_reply.setEnabled(true);
	  // Lifting toggles the popup: it opens if it was never created or is hidden, and closes
	  // otherwise.
	  btnEmoji_reply.setOnTouchListener(new Button.OnTouchListener(){
		public boolean onTouch(View v, MotionEvent event) {
		    	    if (event.getAction() == MotionEvent.ACTION_DOWN)
					{
						layout_btnEmoji_reply.setBackgroundColor(SW.COLOR_CLICK_BACKLIGHT);
					}
					if (event.getAction() == MotionEvent.ACTION_UP)
					{
						layout_btnEmoji_reply.setBackgroundColor(Color.WHITE);

			            // A null popup counts as hidden, so the first tap creates and shows it.
			            boolean MostrarPopup=false;
			          if (emojiPopup==null)
			          {
			          	  MostrarPopup=true;
			          }
			          else
			          {
			          	if (!emojiPopup.isShowing())
			          	{
			          		MostrarPopup=true;
			          	}
			          }

			          if (MostrarPopup){
			          	showEmojiPopup(true);
			          }
			          else
			          {
			          	showEmojiPopup(false);
			          }
					}
				return true;
		}});
	  
    layout_btnEmoji_reply.setFocusable(true);
	layout_btnEmoji_reply.setEnabled(true);
    // Same toggle as the emoji button, so a tap on the surrounding layout behaves the same.
    layout_btnEmoji_reply.setOnTouchListener(new LinearLayout.OnTouchListener(){
		public boolean onTouch(View v, MotionEvent event) {
		    	    if (event.getAction() == MotionEvent.ACTION_DOWN)
					{
						layout_btnEmoji_reply.setBackgroundColor(SW.COLOR_CLICK_BACKLIGHT);
					}
					if (event.getAction() == MotionEvent.ACTION_UP)
					{
						layout_btnEmoji_reply.setBackgroundColor(Color.WHITE);

			            boolean MostrarPopup=false;
			          if (emojiPopup==null)
			          {
			          	  MostrarPopup=true;
			          }
			          else
			          {
			          	if (!emojiPopup.isShowing())
			          	{
			          		MostrarPopup=true;
			          	}
			          }

			          if (MostrarPopup){
			          	showEmojiPopup(true);
			          }
			          else
			          {
			          	showEmojiPopup(false);
			          }
					}
				return true;
		}});
	
			// Only a chat currentBustia calls changeCurrentBustia; any other value leaves the
			// screen state as it was.
			switch (stateMachine.mainActivity.currentBustia){
			case BUSTIA_CHAT:
				changeCurrentBustia(SW.CURRENT_BUSTIA_CHAT);
				break;
			default:
				break;
			}
	    
       // Built on SW.appContext and not shown here; Yes places the call.
       final AlertDialog.Builder builder = new AlertDialog.Builder(SW.appContext);
		    
	    phoneDialog=builder.setPositiveButton(braralio.textIdiomes.getDialog("SI"),new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
        	   try{
		        	Intent call = new Intent(Intent.ACTION_CALL);
					call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
					// The number is read when Yes is tapped; any failure to start the call is
					// swallowed.
					call.setData(Uri.parse("tel:" + currentContactPhone));
					SW.appContext.startActivity(call);
        	   }
        	   catch (Exception e){}
        }
    }).setNegativeButton(braralio.textIdiomes.getDialog("NO"),new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
        }
    }).create();

		return true;
	}
	
	/**
	 * On ACTION_DOWN, does nothing and returns false unless button_SEND_FOCUSED is set; otherwise
	 * posts a UI task that clears it, highlights the button and sets PENDENT_TORNAR_FOCUS. On
	 * ACTION_UP, refuses with a dialog if sending is blocked; for an open group of type 1 it
	 * refuses text holding a blocked address; it returns false on empty text; otherwise it sends
	 * the text and resets the button. Other actions just return true.
	 */
	public boolean btnSendIM_SMS_ONTOUCH(MotionEvent event){

		// Sending happens on lift, not on press, so the press can arm the pending state first.
		if(event.getAction() == MotionEvent.ACTION_UP)
    	{
        	boolean sendAllowed=true;

		 // A blocked sender gets the dialog and the inactive button, and the method then returns
		 // true without sending.
		 if (SW.lastUSER_IM.SEND_MESSAGE_BLOCKED){
				button_send_IM_SMS.setBackgroundResource(R.drawable.button_send_nofocus);
				layout_btnSendIM_SMS.setBackgroundColor(Color.WHITE);
				sendAllowed= false;
			try{	
				AlertDialog BlockedDialog = new AlertDialog.Builder(braralioListActivity.ListActivity)
				.setIcon(android.R.drawable.ic_dialog_info)
				       .setTitle(SW.appContext.getResources().getString(R.string.funcion_block))
			       .setMessage(SW.appContext.getResources().getString(R.string.enviar_block_text))
			       .setNeutralButton("OK", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int whichButton) {
			        	   SW.showingDIALOG=false;
			           }
			      })
			      .create();
				BlockedDialog.show();
			}catch (Exception e){}
		}
		 else
		 {
			 // The address check applies only when IS_OPEN_GROUP is 1.
			 if (SW.lastUSER_IM.IS_OPEN_GROUP==1){

				 try{
					 // Text without any '.' skips the scan.
					 String textAnalitzar=EditText_reply_message.getText().toString();
						if (textAnalitzar.contains(".")){
							
							// Words are split on runs of whitespace, so each word is checked on
							// its own.
							String[] parts = EditText_reply_message.getText().toString().split("\\s+");
							
							for(String item:parts) {
							    try{
							    	if (item.contains(".")){
							    		int pos=item.indexOf(".");
							    		// A word needs at least two characters after its first
							    		// dot. Example: "a.b" has dot at 1 and length 3, and 3 > 3
							    		// fails, so it is skipped; "x.com" has length 5 > 3 and is
							    		// checked.
							    		if (item.length()>pos+2){
											// A word matches if it contains any entry of
											// SW.LLISTA_URL_BLOCKED as a substring; the first
											// match stops both loops.
											for (int i=0;i<SW.LLISTA_URL_BLOCKED.length;i++){
								    				if (item.contains(SW.LLISTA_URL_BLOCKED[i])){
								    					button_send_IM_SMS.setBackgroundResource(R.drawable.button_send_nofocus);
								    					layout_btnSendIM_SMS.setBackgroundColor(Color.WHITE);
														sendAllowed=false;
														break;
								    				}
								    			}
							    		}
								}
							    }catch (Exception e){}
							    if (!sendAllowed) break;
							}
						}
				}catch (Exception e){
				}

				 // A refused open-group message shows the blocked-address dialog and keeps the
				 // text in the box.
				 if (sendAllowed==false){
					 try{
						AlertDialog reportarMessage = new AlertDialog.Builder(braralioListActivity.ListActivity)
							       .setTitle(SW.appContext.getResources().getString(R.string.url_bloqueada))
								      .setMessage(SW.appContext.getResources().getString(R.string.url_bloqueada_text))
								      .setPositiveButton(SW.appContext.getResources().getString(R.string.aceptar),new DialogInterface.OnClickListener() {
						                  public void onClick(DialogInterface dialog, int whichButton) {
						                  }
						              })
								      .create();
		
							reportarMessage.show();
							
					 }catch (Exception e){}
					// The text is not sent and the pending state is left untouched.
					return false;	
				}
			 }
			
			try{
		        // Empty text sends nothing; this check comes after the blocked-address check.
		        if (EditText_reply_message.getText().length()<1){
		        	 SW.Debug(112,"No esta focused pq la caja de texto est buidaaaaaaaaaaaaa");
		                	return false;
		        }
		      }catch (Exception e){}

		try{
			SW.DebugError4("ABAAAAAAAAAAAAANS ENVIAR SMS");
			
			SW.DebugError4("IS_OPEN_GROUP:"+SW.lastUSER_IM.IS_OPEN_GROUP);
			SW.DebugError4("IS_OPEN_GROUP:"+SW.lastUSER_IM.IS_OPEN_GROUP);
			SW.DebugError4("IS_OPEN_GROUP:"+SW.lastUSER_IM.IS_OPEN_GROUP);
			SW.DebugError4("IS_OPEN_GROUP:"+SW.lastUSER_IM.IS_OPEN_GROUP);
			
          	// Sends the reply text with the current mode_COMM and SW.lastTELEFONBuubleList; any
          	// exception from the send is swallowed and the rest still runs.
          	SW.appContext.wM.enviarCurrentMissatge(SW.lastUSER_IM.IS_OPEN_GROUP,SW.lastUSER_IM.ALIAS_USER,-1, 
        			SW.lastUSER_IM.ISuserGROUP,"null", true,mode_COMM, EditText_reply_message.getText().toString(),SW.lastTELEFONBuubleList,null,false);	
		}
		      	catch (Exception e){
		      	}
	
	      // Set only by a press that began with an armed button, so only then is the text cleared
	      // after sending.
	      if (PENDENT_TORNAR_FOCUS){
	        PENDENT_TORNAR_FOCUS=false;
	        // The setText("") below fires the TextWatcher with start 0 and count 0, which clears
	        // button_SEND_FOCUSED again and restores the inactive icon.
	        button_SEND_FOCUSED=true;
	        try{EditText_reply_message.setText("");}catch (Exception e){}
	        
	        try{EditText_reply_message.setEnabled(true);}catch (Exception e){}
		      	}

			    // PENDENT_TORNAR_FOCUS is false at this point on every path, so the button always
			    // returns to the inactive look after a send attempt.
			    if (!PENDENT_TORNAR_FOCUS){
			    	button_send_IM_SMS.setBackgroundResource(R.drawable.button_send_nofocus);
			    	layout_btnSendIM_SMS.setBackgroundColor(Color.WHITE);
			    }
		 }
    	}
    		else if(event.getAction() == MotionEvent.ACTION_DOWN)
	    	{
    			// The unarmed case returns false so the press is ignored, keeping a repeat press
    			// from arming twice.
    			if (!button_SEND_FOCUSED){
                	return false;
                }

    			// The state change is posted to the UI thread, so it runs after this call returns.
    			SW.appContext.runOnUiThread(new Runnable() {
    				@Override
    				public void run() {
    					try{
    						button_SEND_FOCUSED=false;
    						layout_btnSendIM_SMS.setBackgroundColor(SW.COLOR_CLICK_BACKLIGHT);
    						PENDENT_TORNAR_FOCUS=true;
    					}catch (Exception e){}
    				}
    			});
			}

		return true;
	}
	
	/**
	 * Records the chosen id, clears SW.showingListSMSBubble and marks the general SMS list as the
	 * current screen; the chat case only writes a debug line. Returns true.
	 */
	public boolean changeCurrentBustia(int idCurrent){
		
		SW.showingListSMSBubble=false;
		this.currentIDbustia=idCurrent;
		
		// Set for every id, so the scroll listener in load_BustiaMD stops forcing refreshes until
		// the screen changes back to the personal list.
		braralio.currentPantalla=SW.pantallaBustia.LLISTAT_SMS_GENERAL;
		
		// No case here changes state beyond what is set above.
		switch (this.currentIDbustia){
		case SW.CURRENT_BUSTIA_CHAT:
    	    	SW.Debug(907,"ANTES READCHAT!!!!");
			break;
		default:
			break;
		}
		
		return true;
	}

	/**
	 * Copies SW.numContactesLitePendent into the contacts notification count and returns true.
	 */
	public static boolean updateNotifications(){
		SW.CANAL_CONTACTS_PENDENT_NOTIFS=SW.numContactesLitePendent;
		return true;
	}
}
