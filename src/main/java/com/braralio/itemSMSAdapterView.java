/*
 * Builds one horizontal inbox row for a conversation item, entirely in code, inside the
 * constructor. When the item's conversation is marked erased, the constructor only logs and the
 * row stays empty. Otherwise an optional contact picture comes first, followed by a fixed-height
 * vertical column whose content block stacks a top row (sender name and date) over a bottom row
 * (status icon, message text and, for unread or silenced conversations, a count badge and silence
 * icon). Every size, padding and text size is picked by comparing SW.VIDEO_MODE_RES with three
 * resolution constants, and the read state drives background, colour and weight throughout.
 */
package com.braralio;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

//Es defineix la vista que corresponent al element de llista de les smss del cabed de la bústia d'entrada

class itemSMSAdapterView extends LinearLayout {
	/**
	 * Horizontal row holding the sender name and the date.
	 */
	private LinearLayout linearTop;
	/**
	 * Vertical block inside linearColumn that receives linearTop and the bottom row.
	 */
	private LinearLayout linearContent;
	/**
	 * White vertical column added to this row last.
	 */
	private LinearLayout linearColumn;
	/**
	 * Two spaces prefixed to the name and message text when no picture is shown, so they are
	 * indented; empty otherwise.
	 */
	String margeExtra="";
	public itemSMSAdapterView(Context context, itemSMS item) {
		super(context);
		SW.Debug(1069,"ITEMSMSADAPTERVIEW!!!!!!!!!!!!!!!");
		// XHIGH sizes start from the reference values and are scaled only when the multiplier
		// exceeds 1. Height uses multiplier minus 0.3, so it grows more slowly than text: with
		// refs 100 and 20 and multiplier 1.5, height becomes (int)(100*1.2)=120 and text
		// (int)(20*1.5)=30.
		int HEIGHT_LAYOUT_XHI=SW.HEIGHT_LAYOUT_XHI_REF;
		int SIZE_TEXT_XHI=SW.SIZE_TEXT_XHI_REF;
		if (SW.MULTIPLICADOR_DENSITY_XHI>1) {
			HEIGHT_LAYOUT_XHI=(int)(HEIGHT_LAYOUT_XHI*(SW.MULTIPLICADOR_DENSITY_XHI-0.3));
			SIZE_TEXT_XHI=(int)(SIZE_TEXT_XHI*SW.MULTIPLICADOR_DENSITY_XHI);
		}
		// When the conversation is erased, every step below is skipped, including adding
		// linearColumn.
		if (item.CONVERSA_ERASED==false) {
			if (item.getShowImatge()==false) {
				margeExtra="  ";}
			else margeExtra="";
			
			linearColumn = new LinearLayout(braralio.mainBustia);
			// Only the MEDIUM, HIGH and XHIGH resolution modes set a fixed row height. Any other mode keeps the
			// default layout params.
			if (SW.VIDEO_MODE_RES==SW.MEDIUM_RESOLUTION) {
				linearColumn.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,60));
			}else
			if (SW.VIDEO_MODE_RES==SW.HIGH_RESOLUTION) {
				linearColumn.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,96));
			}else
			if (SW.VIDEO_MODE_RES==SW.XHIGH_RESOLUTION) {
				linearColumn.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,HEIGHT_LAYOUT_XHI));
			}
			linearColumn.setOrientation(VERTICAL);
			linearColumn.setBackgroundColor(Color.WHITE);
			
			// Unread conversations get a light grey row (230,230,230), and read ones stay white.
			// linearContent repeats the same rule further down.
			if (item.isRead()) setBackgroundColor(Color.WHITE); else setBackgroundColor(Color.rgb(230, 230, 230));
			
			// The picture, when enabled, is added directly to this row before linearColumn, so it
			// sits at the left edge.
			if (item.getShowImatge()) {
				ImageView im = new ImageView(context);
				if (SW.VIDEO_MODE_RES==SW.MEDIUM_RESOLUTION) {
					im.setLayoutParams(new LayoutParams(58, 58));}
				else
				if (SW.VIDEO_MODE_RES==SW.HIGH_RESOLUTION) {
						im.setLayoutParams(new LayoutParams(80, 96));
				}else
				if (SW.VIDEO_MODE_RES==SW.XHIGH_RESOLUTION) {
					im.setLayoutParams(new LayoutParams(HEIGHT_LAYOUT_XHI, HEIGHT_LAYOUT_XHI));
				}
				// A blocked contact always shows the prohibited image and ignores any contact
				// photo. Otherwise the photo URI is used, falling back to icon_unknown when the
				// URI is null, when loading throws, or when no drawable results.
				switch (item.CONTACT_BLOCKED) {
				case SW.MODE_CONTACT_BLOCKED: im.setImageURI(SW.bitmap_iconunknown_prohibited); break;
				default:
					try {
						if (item.getImatgeContacteUri()!=null) {
								im.setImageURI(item.getImatgeContacteUri());}
						else im.setImageResource(R.drawable.icon_unknown);}
					catch (Exception e) {im.setImageResource(R.drawable.icon_unknown);}
					// setImageURI can leave the view without a drawable, so it is checked again
					// after loading.
					try {	
						if (im.getDrawable()==null) im.setImageResource(R.drawable.icon_unknown);}
					catch (Exception e) {}
					break;
				}
				
				if (item.isRead()) {
					if (SW.VIDEO_MODE_RES==SW.MEDIUM_RESOLUTION) im.setPadding(2, 5, 2, 5);
					else					  if (SW.VIDEO_MODE_RES==SW.HIGH_RESOLUTION) im.setPadding(8, 10, 4, 10);
					else					  if (SW.VIDEO_MODE_RES==SW.XHIGH_RESOLUTION) im.setPadding(12, 15, 6, 15);
				}else {
					if (SW.VIDEO_MODE_RES==SW.MEDIUM_RESOLUTION) im.setPadding(2, 5, 2, 5);
					else					  if (SW.VIDEO_MODE_RES==SW.HIGH_RESOLUTION) im.setPadding(8, 10, 4, 10);
					else					  if (SW.VIDEO_MODE_RES==SW.XHIGH_RESOLUTION) im.setPadding(12, 15, 6, 15);
				}
				addView(im);
			}
		linearContent = new LinearLayout(braralio.mainBustia);
		// The content block fills the column, so its grey or white background covers the whole row
		// height.
		linearContent.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		linearContent.setOrientation(VERTICAL);
		
		if (item.isRead()) linearContent.setBackgroundColor(Color.WHITE); else linearContent.setBackgroundColor(Color.rgb(230, 230, 230));
		
		// linearContent is attached to linearColumn while still empty. Its rows are added further down,
		// depending on the read and silence state.
		linearColumn.addView(linearContent);
		
				
		linearTop = new LinearLayout(braralio.mainBustia);
		linearTop.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		linearTop.setOrientation(HORIZONTAL);
		
        
    	TextView nom = new TextView(braralio.mainBustia);
		// The name gets the same margeExtra prefix as the message text, so both lines stay
		// aligned.
		nom.setText(margeExtra+item.getRemitentShowed());
		
		// In XHIGH the name, date and text sizes are offsets from the scaled size: with
		// SIZE_TEXT_XHI 30 they are 29, 24 and 25. Other modes use fixed 16 and 13.5.
		if (SW.VIDEO_MODE_RES==SW.XHIGH_RESOLUTION) nom.setTextSize(SIZE_TEXT_XHI-1);
		else nom.setTextSize(16);
		nom.setTextColor(Color.BLACK);
		if (SW.VIDEO_MODE_RES==SW.XHIGH_RESOLUTION) nom.setPadding(3, 9, 0, 0);
		else nom.setPadding(2, 6, 0, 0);
		nom.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		
		TextView dataSMS = new TextView(braralio.mainBustia);
		dataSMS.setText(item.getDataSMS());
		if (SW.VIDEO_MODE_RES==SW.XHIGH_RESOLUTION) dataSMS.setTextSize(SIZE_TEXT_XHI-6);
		else dataSMS.setTextSize(13.5f);
		// The date fills the width left after the name, and right gravity pushes it to the right
		// edge.
		dataSMS.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		// Read dates are drawn in normal weight in the colour 0xff20a0aa, while unread dates are
		// black and bold, matching the message text below.
		if (item.isRead()) {dataSMS.setTextColor(0xff20a0aa);
		   dataSMS.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);}
		else {dataSMS.setTextColor(Color.BLACK);
		dataSMS.setTypeface(Typeface.DEFAULT, Typeface.BOLD);}
		dataSMS.setGravity(Gravity.RIGHT);
		if (SW.VIDEO_MODE_RES==SW.XHIGH_RESOLUTION) dataSMS.setPadding(0, 0, 6, 0);
        
		linearTop.addView(nom);
		linearTop.addView(dataSMS);
		
		LinearLayout linearBottom = new LinearLayout(braralio.mainBustia);
		linearBottom.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		linearBottom.setOrientation(HORIZONTAL);
		linearBottom.setGravity(Gravity.BOTTOM);
		
		
		TextView textSMS = new TextView(braralio.mainBustia);
		textSMS.setText(margeExtra+item.getTextSMS());
		if (SW.VIDEO_MODE_RES==SW.XHIGH_RESOLUTION) textSMS.setTextSize(SIZE_TEXT_XHI-5);
		else textSMS.setTextSize(13.5f);
		textSMS.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		textSMS.setTextColor(Color.rgb(102, 102, 102));
		if (SW.VIDEO_MODE_RES==SW.XHIGH_RESOLUTION) textSMS.setPadding(1, 0, 0, 12);
		else textSMS.setPadding(1, 0, 0, 8);
		textSMS.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
		
		// This read check overrides the grey, normal style set just above whenever the item is
		// unread.
		if (item.isRead()) {textSMS.setTextColor(Color.rgb(102, 102, 102));
		   textSMS.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);}
		else {textSMS.setTextColor(Color.BLACK);
			   textSMS.setTypeface(Typeface.DEFAULT, Typeface.BOLD);}
		
		ImageView icon = new ImageView(context);
	
		// Maps the message state to its status icon. FAILED and OUTBOX share the failed icon,
		// BORRADOR and BORRADOR2 the draft icon, and any unknown state shows the waiting icon.
		switch (item.getestat()) {
			case SW.ESTAT_SMS_INBOX: icon.setImageResource(R.drawable.iconinbox24); break;
			case SW.ESTAT_SMS_DELIVERED: icon.setImageResource(R.drawable.icondelivered24); break;
			case SW.ESTAT_SMS_BORRADOR: icon.setImageResource(R.drawable.iconborrador24); break;
			case SW.ESTAT_SMS_FAILED: icon.setImageResource(R.drawable.iconfailed24); break;
      		case SW.ESTAT_SMS_WAITING_INFO: icon.setImageResource(R.drawable.iconwaitinginfo24); break;
			case SW.ESTAT_SMS_OUTBOX: icon.setImageResource(R.drawable.iconfailed24); break;
			case SW.ESTAT_SMS_BORRADOR2: icon.setImageResource(R.drawable.iconborrador24); break;
			case SW.ESTAT_SMS_SENDED: icon.setImageResource(R.drawable.iconsended24); break;
			default: icon.setImageResource(R.drawable.iconwaitinginfo24); break;
		}
		// Any mode other than XHIGH and HIGH, including MEDIUM, gets the 18x24 icon.
		if (SW.VIDEO_MODE_RES==SW.XHIGH_RESOLUTION) {
			icon.setLayoutParams(new LayoutParams(30*1, 44*1));
			icon.setPadding(3, 0, 6, 20);}
		else if (SW.VIDEO_MODE_RES==SW.HIGH_RESOLUTION) {
				icon.setLayoutParams(new LayoutParams(24, 28));
				icon.setPadding(2, 0, 6, 12);}
		else {    icon.setLayoutParams(new LayoutParams(18, 24));
		          icon.setPadding(2, 0, 4, 4);}
	    linearBottom.addView(icon);
	    linearBottom.addView(textSMS);
	    
	    // Only unread items get the badge: the unread image with the count drawn over it in white
	    // bold.
	    if (item.isRead()==false) {
	    ImageView icon_sound = new ImageView(context);
	    icon_sound.setImageResource(R.drawable.icon_unread);
	    TextView textNumSMSs = new TextView(braralio.mainBustia);
	    try {
	    	// A count below 1 shows "?". If the call throws, the text stays empty.
	    	if (item.getnumSMSNOllegits()<1) textNumSMSs.setText("?");
	    	else textNumSMSs.setText(""+item.getnumSMSNOllegits());}
	    catch(Exception e){}
		if (SW.VIDEO_MODE_RES==SW.XHIGH_RESOLUTION) { icon_sound.setLayoutParams(new LayoutParams(66, 66));
		    icon_sound.setPadding(0, 0, 15, 20);
		    textNumSMSs.setTextSize(15);}
		else if (SW.VIDEO_MODE_RES==SW.HIGH_RESOLUTION) {icon_sound.setLayoutParams(new LayoutParams(45, 45));
		   icon_sound.setPadding(0, 0, 15, 20);
		   textNumSMSs.setTextSize(12);}
		 else {    icon_sound.setLayoutParams(new LayoutParams(30, 30));
			icon_sound.setPadding(0, 0, 15, 15);
			textNumSMSs.setTextSize(10);}
			
		
		textNumSMSs.setTextColor(Color.WHITE);
		textNumSMSs.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		// Text shorter than two characters, such as "7", "?" or an empty string, gets a larger
		// left padding per mode to sit over the badge, while "12" or longer uses 5,0,0,10 in every
		// mode.
		if (textNumSMSs.length()<2)
			 if (SW.VIDEO_MODE_RES==SW.XHIGH_RESOLUTION) textNumSMSs.setPadding(15, 0, 0, 15);
		     else if (SW.VIDEO_MODE_RES==SW.HIGH_RESOLUTION) textNumSMSs.setPadding(10, 0, 0, 10);
		     else textNumSMSs.setPadding(5, 0, 0, 10);
		else textNumSMSs.setPadding(5, 0, 0, 10);
		
		// The badge container takes the remaining width of the bottom row and aligns its children
		// right. Both children are added without relative rules, so the count lies on top of the
		// image.
		RelativeLayout linearSOUND = new RelativeLayout(braralio.mainBustia);
		linearSOUND.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		linearSOUND.setGravity(Gravity.RIGHT);
		
		linearSOUND.addView(icon_sound); // icon numero de SMS's pendents de llegit
		linearSOUND.addView(textNumSMSs); //text numero de SMS's pendents de llegir
		
		// In the unread case, both rows are added to linearContent before the optional silence icon is
		// placed inside the badge container.
		linearContent.addView(linearTop);
		linearContent.addView(linearBottom);
		
		// A silenced unread conversation gets the silence icon inside the badge container, next to
		// the count badge.
		if (item.MODE_SILENCE) {
			// Si conversa esta en silenci posar icona
			RelativeLayout linearSILENCE = new RelativeLayout(braralio.mainBustia);
			linearSILENCE.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
			linearSILENCE.setGravity(Gravity.RIGHT);
			// The variable is reused for the silence image. The badge image already added keeps
			// its place in linearSOUND.
			icon_sound= new ImageView(context);
			// XHIGH scales the 48x40 drawable into 36x30, while other modes use the 24x20 drawable
			// at its own size.
			if (SW.VIDEO_MODE_RES==SW.XHIGH_RESOLUTION) {
				icon_sound.setLayoutParams(new LayoutParams(36, 30));
				icon_sound.setImageResource(R.drawable.silence_48x40);
				linearSILENCE.setPadding(56, 0, 10, 0);}
			else 			
				if (SW.VIDEO_MODE_RES==SW.HIGH_RESOLUTION) {
					icon_sound.setLayoutParams(new LayoutParams(24, 20));
					icon_sound.setImageResource(R.drawable.silence_24x20);
					linearSILENCE.setPadding(36, 0, 10, 0);}
				else {
						icon_sound.setLayoutParams(new LayoutParams(24, 20));
						icon_sound.setImageResource(R.drawable.silence_24x20);
						linearSILENCE.setPadding(36, 0, 10, 0);}
			linearSILENCE.addView(icon_sound);
			linearSOUND.addView(linearSILENCE); // icon de SILENCI!
		}
		
		// Added after the message text, so the badge follows the text on the right.
		linearBottom.addView(linearSOUND);
	    }else {
	    	// Read conversations show no badge. When silenced, the silence container fills the
	    	// rest of the bottom row directly.
	    	if (item.MODE_SILENCE) {
	    		// Si conversa esta en silenci posar icona
	    		RelativeLayout linearSILENCE = new RelativeLayout(braralio.mainBustia);
	    		linearSILENCE.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
	    		linearSILENCE.setGravity(Gravity.RIGHT);
	    		ImageView icon_sound= new ImageView(context);
	    		if (SW.VIDEO_MODE_RES==SW.XHIGH_RESOLUTION) {
	    			icon_sound.setLayoutParams(new LayoutParams(36, 30));
	    			icon_sound.setImageResource(R.drawable.silence_48x40);
	    			linearSILENCE.setPadding(56, 0, 10, 0);}
	    		else 			
	    		if (SW.VIDEO_MODE_RES==SW.HIGH_RESOLUTION) {
	    					icon_sound.setLayoutParams(new LayoutParams(24, 20));
	    					icon_sound.setImageResource(R.drawable.silence_24x20);
	    					linearSILENCE.setPadding(36, 0, 10, 0);}
	    		else {
	    						icon_sound.setLayoutParams(new LayoutParams(24, 20));
	    						icon_sound.setImageResource(R.drawable.silence_24x20);
	    						linearSILENCE.setPadding(36, 0, 10, 0);}
	    			linearSILENCE.addView(icon_sound); // icon de SILENCI!
	    			// In every branch linearTop is added before the bottom row, so name and date
	    			// stay above the text.
	    			linearContent.addView(linearTop);
	    	     	linearBottom.addView(linearSILENCE);
	    	    	linearContent.addView(linearBottom);
	    	}else {
	    	    // Read and not silenced: only the two rows, with no extra icons.
	    	    linearContent.addView(linearTop);
	    	    linearContent.addView(linearBottom);
	    }}

	  // linearColumn is added last, so the contact picture, when present, comes first in this
	  // horizontal row.
	  addView(linearColumn);}
	}
}
