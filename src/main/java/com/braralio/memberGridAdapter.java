/*
 * Binds an array of elementsGROUP members to grid tiles. Each tile shows the member's name, the
 * member's profile image or an unknown icon, and a background colour set by the admin flag.
 * Tapping any member other than the local user (SW.myPIN) opens a menu. Its options depend on
 * whether the local user is group admin and whether the member is one of their own contacts.
 * removeMember asks for confirmation, then calls the server on a worker thread and removes the
 * member locally. The grid is refreshed through showGROUPprofile while a shared progress dialog is
 * showing. Dialog paths reset SW.showingDIALOG when they end.
 */
package com.braralio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class memberGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept exactly as passed in; getCount and getItem index straight into it.
     */
    private final elementsGROUP[] membersGROUP;
	/**
	 * Decides whether the tap menu offers removal.
	 */
	private boolean SOY_EL_ADMIN = false;
	private Activity myACTIVITY = null;
	private String PIN_GROUP;
	private String NOM_GROUP;
	/**
	 * Built once in the constructor and reused for every removal; it cannot be cancelled by the
	 * user.
	 */
	private ProgressDialog esborrantMember;
 
    public memberGridAdapter(Activity contextActivity, elementsGROUP[] members, boolean SOY_EL_ADMIN_DEL_GRUPO, String pin, String NOM) {
    	myACTIVITY = contextActivity;
        membersGROUP = members;
        SOY_EL_ADMIN = SOY_EL_ADMIN_DEL_GRUPO;
        PIN_GROUP = pin;
        NOM_GROUP = NOM;
        
        esborrantMember = new ProgressDialog (myACTIVITY) ;
	    esborrantMember.setMessage(myACTIVITY.getResources().getString(R.string.sending_remove) + "...");
	    esborrantMember.setCancelable(false);
	    esborrantMember.setIndeterminate(true);
    }
 
	/**
	 * A new view is inflated only when there is no convertView to recycle; either way the tile is
	 * bound to the member at position, with its click listener (none for the local user's own).
	 */
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
	    // Final copy so the click listeners created below can capture the position.
	    final int POS_MEMBER = position;
	    LayoutInflater inflater = (LayoutInflater) myACTIVITY.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
 
        View gridView;
 
        if (convertView == null) {
 
            // SW.XHIGH_RESOLUTION selects the _xhi layout; every other mode, SW.HIGH_RESOLUTION too, uses the _hi
            // layout.
            if (SW.VIDEO_MODE_RES == SW.XHIGH_RESOLUTION) {
                gridView = inflater.inflate(R.layout.item_member_group_xhi, null);
            }
            else if (SW.VIDEO_MODE_RES == SW.HIGH_RESOLUTION) {
                gridView = inflater.inflate(R.layout.item_member_group_hi, null);
            }
            else {
                gridView = inflater.inflate(R.layout.item_member_group_hi, null);
            }
        } else {
            gridView = convertView;
        }
 
            // set value into textview
            TextView textView = (TextView) gridView.findViewById(R.id.text_elm_group);
            // All bindings are redone on every call because a recycled convertView still carries
            // the previous member's name, image and listener.
            textView.setText(membersGROUP[position].NOM_CONTACT);
 
            // set profile image, or the unknown icon if there is none
            ImageView imageView = (ImageView) gridView.findViewById(R.id.elm_image);
   
            if (membersGROUP[position].imatgePerfil != null) {
            	imageView.setImageURI(membersGROUP[position].imatgePerfil);
            }
            else {
            	imageView.setImageResource(R.drawable.icon_unknown);
            }
            
            TextView nomMember;
            // Only other members' tiles get actions. The else branch clears the listener because a
            // recycled tile may still hold one bound to a different member.
            if (!membersGROUP[position].PIN_CONTACT.equals(SW.myPIN)) {//si es mio no le pongo acciones
            	gridView.setOnClickListener(new View.OnClickListener() {
	    	        @Override
	    	        public void onClick(View v) {
	    	        	String opcions[]; 
	    	        	// Four menus result: admin with own contact gives send, profile, remove;
	    	        	// admin with another's gives add, remove; member with own gives send,
	    	        	// profile; member with another's gives add only.
	    	        	if (SOY_EL_ADMIN) {
	    	        		if (SOY_EL_ADMIN && membersGROUP[POS_MEMBER].is_OWN_CONTACT) {
	    	        			opcions = new String[]{myACTIVITY.getResources().getString(R.string.send_message), myACTIVITY.getResources().getString(R.string.show_profile), myACTIVITY.getResources().getString(R.string.Remove_from_group)};
	    	        		}
	    	        		else { //ese contacto NO ES MIO
	    	        			opcions = new String[]{myACTIVITY.getResources().getString(R.string.add_contact), myACTIVITY.getResources().getString(R.string.Remove_from_group)};
	    	        		}
	    	        	}
	    	        	else { //Soy un miembro
	    	        		if (membersGROUP[POS_MEMBER].is_OWN_CONTACT) { //es un contacto mio
	    	        			opcions= new String[]{myACTIVITY.getResources().getString(R.string.send_message), myACTIVITY.getResources().getString(R.string.show_profile)};
	    	        		}
	    	        		else { //ese contacto NO ES MIO
	    	        			opcions = new String[]{myACTIVITY.getResources().getString(R.string.add_contact)};
	    	        		}
	    	        	}
					
	                    AlertDialog.Builder builder = new AlertDialog.Builder(myACTIVITY);
	    	            builder.setTitle(membersGROUP[POS_MEMBER].NOM_CONTACT).setItems(opcions, new DialogInterface.OnClickListener() {
	    	            
	    	            	public void onClick(DialogInterface dialog, int item) {	    	       
	    	            		// The chosen index is read using only is_OWN_CONTACT, which
	    	            		// matches the menus above. For example, an admin tapping someone
	    	            		// else's contact picks index 1 to remove. A non-admin never sees
	    	            		// an index 2 or a remove entry.
	    	            		if (membersGROUP[POS_MEMBER].is_OWN_CONTACT) {
	    	            			switch (item) {
		    	            		case 0:
		    	            			SW.appContext.obrirXAT(-1, membersGROUP[POS_MEMBER].PIN_CONTACT, membersGROUP[POS_MEMBER].NOM_CONTACT, false, null);
		    	            			break;
		    	            		case 1:
		    	            			SW.appContext.showFitxaContact(null, SW.FITXA_SEND_CONTACT, membersGROUP[POS_MEMBER].PIN_CONTACT);
		    	            			break;
		    	            		case 2:
		    	            			removeMember(PIN_GROUP, membersGROUP[POS_MEMBER]);
		    	            			break;
		    	            		default:
		    	            			break;
		    		            	} 		            
	    	            		}
	    	            		else { //Soy el admin o Member pero ese usuario no es mio
	    	            			switch (item) {
		    	            		case 0:
		    	            			SW.Debug(118, "=====>"+myACTIVITY.getResources().getString(R.string.add_contact));
		    	            			SW.appContext.showFitxaContact(null, SW.FITXA_ADD_CONTACT, membersGROUP[POS_MEMBER].PIN_CONTACT);
		    	            			break;
		    	            		case 1:
		    	            			removeMember(PIN_GROUP, membersGROUP[POS_MEMBER]);
		    	            			break;
		    	            		default:
		    	            			break;
		    		            	} 		     
	    	            		}
					    	        
				            		}		        
				            	}).setOnCancelListener(new DialogInterface.OnCancelListener() {		
							// Cancelling the menu clears the global dialog flag. Picking an item
							// goes to the handlers above instead.
							public void onCancel(DialogInterface dialog) {
								SW.showingDIALOG = false;
							}		        	      
				        }).show();                  
	    	        }
	            });
            } else {
            	gridView.setOnClickListener(null);
            	gridView.setClickable(false);
            }

            // Admins get a mostly opaque green label background (alpha 220 of 255); everyone else
            // gets a translucent black one (alpha 153).
            if (membersGROUP[position].adminGROUP) {
            	 nomMember = (TextView) gridView.findViewById(R.id.text_elm_group);
            	 nomMember.setBackgroundColor(Color.argb(220, 88, 127, 33));
            }
            else { 
            	nomMember = (TextView) gridView.findViewById(R.id.text_elm_group);
            	nomMember.setBackgroundColor(Color.argb(153, 0, 0, 0));
            }
           
        return gridView;
    }

    /**
     * PIN_GROUP here shadows the field of the same name. Callers in this class pass that field.
     */
    public void removeMember(final String PIN_GROUP, final elementsGROUP memberToRemove) {
    	final String PIN_CONTACT = memberToRemove.PIN_CONTACT;
    	final String NOM_CONTACT = memberToRemove.NOM_CONTACT;
    	String pregunta = myACTIVITY.getResources().getString(R.string.question_remove_member_group);
    	// The resource string carries XXX and YYY placeholders for the member name and the group
    	// name.
    	pregunta = pregunta.replace("XXX", memberToRemove.NOM_CONTACT);
    	pregunta = pregunta.replace("YYY", NOM_GROUP);
    	
		new AlertDialog.Builder(myACTIVITY)
		.setMessage(pregunta)
		.setPositiveButton(myACTIVITY.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// The server call runs off the UI thread, so every dialog and toast change is
				// posted back with runOnUiThread.
				Thread t = new Thread() {
					public void run() {
						myACTIVITY.runOnUiThread(new Runnable() {	
							@Override
							public void run() {
								esborrantMember.show();
							}
						});
						
						// Only an SW.CODI_OK reply leads to local removal. Any other code shows
						// the error toast.
						if (SW.CODI_OK == COMM.removeUSERtoGroupONserver(SW.myPIN, PIN_GROUP, PIN_CONTACT)) {
							try {
								SW.DebugError4("PINGROUP:"+PIN_GROUP);
								SW.DebugError4("PIN_CONTACT:"+PIN_CONTACT);
							}
							catch(Exception e) {							
							}
							
							try {
								// If the local removal returns false or throws, the progress
								// dialog is dismissed after the catch below.
								if (braralio.removeElementGROUP(PIN_GROUP, PIN_CONTACT)) {																
									myACTIVITY.runOnUiThread(new Runnable() {	
										@Override
										public void run() {
											esborrantMember.dismiss();
											showGROUPprofile.refreshGROUPgrid();
											braralio.afegirNotifGroup(SW.appContext, braralio.myACTIVITY, false, NOM_CONTACT, SW.SERVER_EVENT_GROUP_NOFIF_ELIMINAT, false, PIN_GROUP, "null", SW.lastTHREADBuubleList);
											Toast.makeText(myACTIVITY, myACTIVITY.getResources().getString(R.string.remove_member_group_ok), Toast.LENGTH_SHORT).show();
										}
									});
								}
							}
							catch (Exception e) {
								
							}
							// Queued however the local removal turned out, so after a successful
							// removal dismiss is called a second time.
							myACTIVITY.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									esborrantMember.dismiss();
								}
							});
						}
						else {
							// UI work has to run on the UI thread
							myACTIVITY.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									esborrantMember.dismiss();
									try {
										Toast.makeText(myACTIVITY, myACTIVITY.getResources().getString(R.string.error_remove_member_group), Toast.LENGTH_LONG).show();
									}
									catch (Exception e) {
										
									}
								}
							});
						}
						
						// Cleared on the worker thread once the outcome is queued, which may be
						// before the queued UI runnables have run.
						SW.showingDIALOG = false;
						
					}
				}; t.start();
			}
		}).setNegativeButton(myACTIVITY.getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {	
				SW.showingDIALOG = false;
			} }).setOnCancelListener(new DialogInterface.OnCancelListener() {		
				public void onCancel(DialogInterface dialog) {
					SW.showingDIALOG = false;
				}		        	      
	        }).show();
    	
    }
    
    @Override
    public int getCount() {
        return membersGROUP.length;
    }
    
    @Override
    public Object getItem(int position) {
        return membersGROUP[position];
    }
 
    @Override
    public long getItemId(int position) {
        // Every position reports id 0.
        return 0;
    }
 
}
