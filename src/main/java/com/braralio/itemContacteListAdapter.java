/*
 * Turns a list of itemContacteList rows into views for an Android list, choosing each row's look
 * from its TIPUS_ITEM. The types handled are contact rows, request rows, a share row, a
 * create-group row and section headers. getView recycles row views through the ViewHolder kept in
 * the view tag, so each branch has to reset whatever an earlier row may have set. Text sizes are
 * fixed sp values. When SW.VIDEO_MODE_RES equals SW.XHIGH_RESOLUTION, they come instead from
 * SIZE_TEXT_XHI minus a small offset, which the constructor scales by
 * SW.MULTIPLICADOR_DENSITY_XHI.
 */
package com.braralio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class itemContacteListAdapter extends BaseAdapter {
	/**
	 * These are per-adapter int copies of the SW reference values, so the constructor's scaling
	 * never changes the shared values.
	 */
	int HEIGHT_LAYOUT_XHI = SW.HEIGHT_LAYOUT_XHI_REF;
	int SIZE_TEXT_XHI = SW.SIZE_TEXT_XHI_REF;
	
	 private Context context;
	 private List<itemContacteList> itemList;
	 private Bitmap mIcon1;
	 private Bitmap mIcon2;
	 private LayoutInflater mInflater;

	 public itemContacteListAdapter(Context context, List<itemContacteList> itemList) {
		 this.context = context;
		 this.itemList = itemList;
		 mInflater = LayoutInflater.from(context);
		 
		 // Scales only when the multiplier exceeds 1, and the int cast truncates. For example, a
		 // multiplier of 1.5 on a reference of 15 gives 22.5, stored as 22. A multiplier of 1 or
		 // less leaves both values unchanged.
		 if(SW.MULTIPLICADOR_DENSITY_XHI>1){
			HEIGHT_LAYOUT_XHI = (int)(HEIGHT_LAYOUT_XHI*SW.MULTIPLICADOR_DENSITY_XHI);
			SIZE_TEXT_XHI = (int)(SIZE_TEXT_XHI*SW.MULTIPLICADOR_DENSITY_XHI);
		 }
	 }

	 @Override
	 public int getCount() {
		 // The adapter holds the caller's list itself, not a copy, so the count follows any change
		 // to that list.
		 return itemList.size();
	 }

	 @Override
	 public Object getItem(int position) {
		 // Returns the position as a boxed Integer rather than the row object; getView reads rows
		 // from itemList directly.
		 return position;
	 }

	 @Override
	 public long getItemId(int position) {
		 return position;
	 }

	 @Override 
	 public View getView(int position, View convertView, ViewGroup parent) { 
		 ViewHolder holder;
		 
		 // A position outside the list makes List.get throw IndexOutOfBoundsException.
		 itemContacteList item = itemList.get(position);

		 // Reuse convert view if possible 
		 if (convertView == null) {
			// The layout is chosen only when a new view is inflated; a recycled view keeps
			// whichever layout it was created with.
			if(SW.VIDEO_MODE_RES == SW.XHIGH_RESOLUTION){
				convertView = mInflater.inflate(R.layout.list_item_icon_text_xhi, null);
			}else{
				convertView = mInflater.inflate(R.layout.list_item_icon_text, null);	// default..		 
			}
			 
			holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.icon_IM = (ImageView) convertView.findViewById(R.id.icon_IM);
			holder.icon_SMS = (ImageView) convertView.findViewById(R.id.icon_SMS);
			holder.icon_MAIL = (ImageView) convertView.findViewById(R.id.icon_MAIL);
			holder.icon_GROUP = (ImageView) convertView.findViewById(R.id.icon_GROUP);
			holder.LayoutContacte = (LinearLayout) convertView.findViewById(R.id.layout_contacte);
			
			// Storing the holder in the tag lets later calls skip findViewById. The else branch
			// casts the tag, so every convertView must have been inflated here.
			convertView.setTag(holder); 
		 } 
		 else { 
			// View not null, get the holder from tag 
			holder = (ViewHolder) convertView.getTag(); 
		 } 
		 
		 // Set icon descripción
		 int ID_drawable_unknown = R.drawable.icon_unknown;
		 // This is the fallback icon used when no photo can be shown; group rows fall back to the
		 // group icon instead of the unknown one.
		 if(item.USER_GROUP){
			 ID_drawable_unknown = R.drawable.icon_group_ok;
		 }
		 
		 // Set icon by type
		 try{holder.text.setTypeface(null, Typeface.BOLD);}catch(Exception e){}
		 switch(item.TIPUS_ITEM){
		 	// No break: after hiding the badges this falls into SW.ITEM_CONTACT_ACCEPT, which overwrites the grey
		 	// background with white.
		 	case SW.ITEM_CONTACT_REQUEST:	// espai; continua com un contacte actiu
		 		holder.icon_IM.setVisibility(View.GONE);
				holder.icon_SMS.setVisibility(View.GONE);
				holder.icon_MAIL.setVisibility(View.GONE);
				holder.icon_GROUP.setVisibility(View.GONE);
			 	convertView.setBackgroundColor(Color.LTGRAY);
		 	case SW.ITEM_CONTACT_ACCEPT:	// contactes actius
		 		 convertView.setBackgroundColor(Color.WHITE);
		 		 holder.text.setTextColor(Color.BLACK);
		 		 if(SW.VIDEO_MODE_RES == SW.XHIGH_RESOLUTION){
		 			 // Contact names use SIZE_TEXT_XHI-2 or 16 sp, the share row -1 or 17 sp, and
		 			 // headers -4 or 13 sp. Both modes keep the same order of sizes.
		 			 holder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, SIZE_TEXT_XHI-2);
		 		 }else{
		 			holder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16); 
		 		 }
			
				 holder.icon.setVisibility(View.VISIBLE);
				 holder.text.setText(item.NOM_contacte);
				 
				 // Blocked contacts always show the prohibited icon, whatever photo Uri they
				 // carry.
				 switch(item.contacte_blocked) {	// esatdt de bloqueig del contacte
					 case SW.MODE_CONTACT_BLOCKED:
						 holder.icon.setImageURI(SW.bitmap_iconunknown_prohibited);
						 break;
					 
					 default:
						 try{
							 if(item.imatgeContacte!=null){
								 if(!item.imatgeContacte.equals("null")){
					        		 holder.icon.setImageURI(item.imatgeContacte);
					        		 // If loading the Uri leaves the view with no drawable, the
					        		 // fallback icon is set. An exception while loading also ends
					        		 // in the fallback.
					        		 if(holder.icon.getDrawable()==null){
					        			 holder.icon.setImageResource(ID_drawable_unknown);
					          		 }
								 }else{
									 holder.icon.setImageResource(ID_drawable_unknown);
								 }
							 }else{
								 holder.icon.setImageResource(ID_drawable_unknown);
							 }
						 }catch(Exception e){
							 holder.icon.setImageResource(ID_drawable_unknown);
						 }
						 break;
				 }
				 
				 // Badges are updated only for SW.ITEM_CONTACT_ACCEPT; SW.ITEM_CONTACT_REQUEST has already hidden them, and the SMS
				 // and mail badges are not touched here.
				 if(item.TIPUS_ITEM==SW.ITEM_CONTACT_ACCEPT){
					// The group badge shows for group rows, and the IM badge only for IM users
					// that are not groups, so a row never shows both.
					if(item.USER_GROUP){
						holder.icon_GROUP.setVisibility(View.VISIBLE);
					}else{
						holder.icon_GROUP.setVisibility(View.GONE);
					}
				 	if(item.USER_IM&&!item.USER_GROUP){
						holder.icon_IM.setVisibility(View.VISIBLE);
					}else{
						holder.icon_IM.setVisibility(View.GONE);
					}
				 }
				 
				 break;
			case SW.ITEM_RECOMMEND_BRARALIO:	// Share with mail
		 		// Hides every badge, since a recycled contact view may still be showing some of
		 		// them.
		 		holder.icon_IM.setVisibility(View.GONE);
				holder.icon_SMS.setVisibility(View.GONE);
				holder.icon_MAIL.setVisibility(View.GONE);
				holder.icon_GROUP.setVisibility(View.GONE);
			 	convertView.setBackgroundColor(Color.WHITE);
			 	holder.text.setText(item.NOM_contacte);
			 	holder.text.setTextColor(Color.BLACK);
			 	if(SW.VIDEO_MODE_RES == SW.XHIGH_RESOLUTION){
		 			 holder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, SIZE_TEXT_XHI-1);
		 		 }else{
		 			holder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17); 
		 		 }
			 	holder.text.setTypeface(null, Typeface.NORMAL);
			 	holder.icon.setImageResource(android.R.drawable.ic_menu_share);
			 	holder.icon.setVisibility(View.VISIBLE);
			 	break;
			case SW.ITEM_CREATE_GROUP:	// dialeg 'create group' amb la llista de contactes amb IM
		 		// Like the share row, this hides every badge a recycled view may show. It keeps
		 		// the bold weight set above and uses grey text.
		 		holder.icon_IM.setVisibility(View.GONE);
				holder.icon_SMS.setVisibility(View.GONE);
				holder.icon_MAIL.setVisibility(View.GONE);
				holder.icon_GROUP.setVisibility(View.GONE);
			 	convertView.setBackgroundColor(Color.WHITE);
			 	holder.text.setText(item.NOM_contacte);
			 	holder.text.setTextColor(Color.GRAY);
			 	if(SW.VIDEO_MODE_RES == SW.XHIGH_RESOLUTION){
		 			 holder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, SIZE_TEXT_XHI-2);
		 		 }else{
		 			holder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16); 
		 		 }
			 	holder.icon.setImageResource(R.drawable.icon_creategroup);
			 	holder.icon.setVisibility(View.VISIBLE);
			 	break;
		 	case SW.ITEM_TITLE_CONTACT_ACCEPT:	// capçalera de contactes
		 		// No break: falls into SW.ITEM_TITLE_CONTACT_REQUEST to share the header styling; the type check below
		 		// keeps this title.
		 		holder.text.setText(R.string.contacts);
		 	case SW.ITEM_TITLE_CONTACT_REQUEST:	// Peticions
		 		if(item.TIPUS_ITEM == SW.ITEM_TITLE_CONTACT_REQUEST){
		 			holder.text.setText(R.string.requests);
		 		}
		 		// Headers use SW.COLOR_FONS as background with white text, hide the photo icon as
		 		// well as all badges, and keep the bold weight set above.
		 		convertView.setBackgroundColor(SW.COLOR_FONS);
		 		holder.text.setTextColor(Color.WHITE);
		 		if(SW.VIDEO_MODE_RES == SW.XHIGH_RESOLUTION){
		 			holder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, SIZE_TEXT_XHI-4);
		 		}else{
		 			holder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		 		}
		 		holder.icon.setVisibility(View.GONE);
		 		holder.icon_IM.setVisibility(View.GONE);
				holder.icon_SMS.setVisibility(View.GONE);
				holder.icon_MAIL.setVisibility(View.GONE);
				holder.icon_GROUP.setVisibility(View.GONE);
		 		break;
		 	// Any other TIPUS_ITEM returns the view unchanged, so a recycled view keeps the
		 	// previous row's text, colours and icons.
		 	default:
		 		break;
		 }
		 return convertView;
	 }

	 /**
	  * Caches a row's child views once per inflated view, so rebinding a recycled row needs no
	  * lookups.
	  */
	 static class ViewHolder {
		TextView text;
		ImageView icon;
		ImageView icon_IM;
		ImageView icon_SMS;
		ImageView icon_MAIL;
		ImageView icon_GROUP;
		LinearLayout LayoutContacte;
	}
}
