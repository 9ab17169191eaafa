/*
 * Runs the message-writing screen: it holds static references to the recipient field, message
 * field and send button, rebuilds the options menu in the current language, and keeps the
 * recipient text in step with a multi-choice contact dialog. Recipient text is matched, ignoring
 * case, against the contact list kept in SW, whose selection flags and shared check array are
 * rewritten by the parsers and read by the dialog. Sending takes one of two paths: instant
 * messages and attachments are first stored locally and shown in the chat list, then sent, and the
 * returned id is written back into the stored record; other messages are cut into fixed-size
 * chunks and sent chunk by chunk over the network or GSM. The static views must be assigned before
 * the second constructor or any method that touches them runs, and destroyAll clears them.
 */
package com.braralio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Message;
import android.view.Menu;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Instances hold only the dialogs and three flags; the views and counters are static, so every
 * instance shares them and the last assignment wins.
 */
public class writeMessage {
	
	////////// SMS ////////////
	
	public static Button buttonEnviarSMS;
	/**
	 * Comma-separated recipient text that mixes contact names and numbers; the constructor, the
	 * contact dialog and updateDestinationSMS all write to it.
	 */
	public static AutoCompleteTextView destinationSMS;
	public static EditText txtMessage;
	private static TextView num_caractersSMS;
	private static TextView missatge_box_sms;
	private static TextView titol_missatge_nou;
	/**
	 * The contact dialog's cancel button copies this back into destinationSMS, so it needs to hold
	 * the field's text from before the dialog opened.
	 */
	public static String	destinatariTemporals;
	public static Timer timerDelay;
	
	private static int	sizeCurrentSMS		=0;
	private static int	totalsizeCurrentSMS	=0;
	private static int	numCurrentSMS		=1;
	
	private boolean abortarProcesEnviament		=false;
	private boolean missatgeNouJaEnviat			=false;
	private boolean enviantMissatge				=false;
	
	/**
	 * Built by creaAgendaDialog but not shown there; destroyAll drops the reference.
	 */
	AlertDialog contactesDialog;
	AlertDialog smsBuitDialog;
	AlertDialog smsABorradorDialog;
	
	/**
	 * Leaves the static views exactly as they are.
	 */
	public writeMessage() {
		
	}
	
	/**
	 * Pre-fills the recipient field with the phone text of smsRespon, adds its body only when
	 * incluirTextSMS is set, then rebuilds the menu. destinationSMS, and txtMessage when the text
	 * is included, must already be assigned or this throws.
	 */
	public writeMessage(SMSformat smsRespon, boolean incluirTextSMS) {
		destinationSMS.setText(smsRespon.getTextTelefon());
		if (incluirTextSMS) {
			txtMessage.setText(smsRespon.getTextSMS());
		}
		createMenuEmergent();				
	}
	
	/**
	 * Nulls the static views and the instance dialogs, but leaves titol_missatge_nou,
	 * destinatariTemporals and timerDelay alone. It always returns true.
	 */
	public boolean destroyAll() {
		buttonEnviarSMS = null;
		destinationSMS = null;
		txtMessage = null;
		num_caractersSMS = null;
		missatge_box_sms = null;
		contactesDialog = null;
		smsBuitDialog = null;
		smsABorradorDialog = null;
		return true;
	}
	
	
	 /**
     * Crea el menu d'items que apareixeran al desplegar el menu del movil
     */
    public boolean createMenuEmergent() {
    	// Stays false when the menu is left untouched because SW.currentItemsMenu is negative.
    	boolean result = false;
    	if (SW.currentItemsMenu >= 0) {
			Menu menu = SW.menuEmergentApp;
			// Removes ids 0 through currentItemsMenu inclusive. After an earlier call has set it
			// to 2, this removes 0, 1 and 2, while only 0 and 1 are added back.
			for (int i = 0; i<=SW.currentItemsMenu; i++) {			
				menu.removeItem(i);
			}
			// Every branch adds the same two ids, 0 for options and 1 for messages, with labels in
			// the chosen language. Ids 5 and 6, and any value not listed, fall to the English
			// labels in default.
			switch(Preferences.currentIdiomaID) {
			   	
		    			case 0:
			
		    		        menu.add(0, 0, 0, "خيارات").setIcon(android.R.drawable.ic_menu_preferences);
		    		        menu.add(0, 1, 0, "رسائل").setIcon(android.R.drawable.ic_dialog_email);
		    	
		    			break;
		    			
		    			case 1:
		    				
		    		        menu.add(0, 0, 0, "Opcions").setIcon(android.R.drawable.ic_menu_preferences);
		    		        menu.add(0, 1, 0, "Missatges").setIcon(android.R.drawable.ic_dialog_email);
		    	
		    			break;
				
		    			case 2:
		    				
			    		        menu.add(0, 0, 0, "选项").setIcon(android.R.drawable.ic_menu_preferences);
			    		        menu.add(0, 1, 0, "消息").setIcon(android.R.drawable.ic_dialog_email);
			    	
			    		break;
			    		
						case 3:
							
				    		 	menu.add(0, 0, 0, "選項").setIcon(android.R.drawable.ic_menu_preferences);
				    		 	menu.add(0, 1, 0, "消息").setIcon(android.R.drawable.ic_dialog_email);
				    	
				    	break;
				    	
						case  4:
							
				    		   menu.add(0, 0, 0, "옵션").setIcon(android.R.drawable.ic_menu_preferences);
				    		   menu.add(0, 1, 0, "메시지").setIcon(android.R.drawable.ic_dialog_email);
				    	
				    	break;

						case  7:
							
			    		 	menu.add(0, 0, 0, "Options").setIcon(android.R.drawable.ic_menu_preferences);
			    		 	menu.add(0, 1, 0, "Messages").setIcon(android.R.drawable.ic_dialog_email);
			    		 	
				    	break;
			    	
			    		case 8:
			    		
			   			 	menu.add(0, 0, 0, "Optionen").setIcon(android.R.drawable.ic_menu_preferences);
			   			 	menu.add(0, 1, 0, "Nachrichten").setIcon(android.R.drawable.ic_dialog_email);
			   		    	
			   			break;
			    			
			    			
			    		case 9:
			    			
			   			 	menu.add(0, 0, 0, "Επιλογές").setIcon(android.R.drawable.ic_menu_preferences);
			   			 	menu.add(0, 1, 0, "μηνύματα").setIcon(android.R.drawable.ic_dialog_email);
			   		    	
			   			break;
			    		
			    		case 10:
			    			
				   		    menu.add(0, 0, 0, "विकल्प").setIcon(android.R.drawable.ic_menu_preferences);
				   		    menu.add(0, 1, 0, "संदेश").setIcon(android.R.drawable.ic_dialog_email);
				   		    	
				   		break;
				   		
			    		case 11:
			    			
					   	 	menu.add(0, 0, 0, "Opzioni").setIcon(android.R.drawable.ic_menu_preferences);
					   	 	menu.add(0, 1, 0, "Messaggi").setIcon(android.R.drawable.ic_dialog_email);
					   		    	
					   	break;
					   		    	
			    		case 12:
			    			
								menu.add(0, 0, 0, "オプション").setIcon(android.R.drawable.ic_menu_preferences);
								menu.add(0, 1, 0, "メッセージ").setIcon(android.R.drawable.ic_dialog_email);
							   	break;
			    			
						case 13:
				    			        
				    				menu.add(0, 0, 0, "Opções").setIcon(android.R.drawable.ic_menu_preferences);
				    			    menu.add(0, 1, 0, "Mensagens").setIcon(android.R.drawable.ic_dialog_email);
				    			                
				    				break;
				    			                
						case 14:
				    					    	
				    					menu.add(0, 0, 0, "опции").setIcon(android.R.drawable.ic_menu_preferences);
										menu.add(0, 1, 0, "сообщения").setIcon(android.R.drawable.ic_dialog_email);
						    			break;
						    			        
						case 15:
								        
					    				menu.add(0, 0, 0, "Opciones").setIcon(android.R.drawable.ic_menu_preferences);
					    				menu.add(0, 1, 0, "Mensajes").setIcon(android.R.drawable.ic_dialog_email);
					    			    break;
					    			        
						case 16:
							        
					    				menu.add(0, 0, 0, "ตัว เลือก").setIcon(android.R.drawable.ic_menu_preferences);
										menu.add(0, 1, 0, "ข้อความ").setIcon(android.R.drawable.ic_dialog_email);
					    			    break;
					    			        
						case 17:
								        
					    			    menu.add(0, 0, 0, "seçenekleri").setIcon(android.R.drawable.ic_menu_preferences);
					    			    menu.add(0, 1, 0, "mesajlar").setIcon(android.R.drawable.ic_dialog_email);
					    			          break;
			
						case 18:
								    		
						    		menu.add(0, 0, 0, "Aukerak").setIcon(android.R.drawable.ic_menu_preferences);
						    		menu.add(0, 1, 0, "Mezuak").setIcon(android.R.drawable.ic_dialog_email);
						    		break;
						    			     
			    		default:
				    		menu.add(0, 0, 0, "Options").setIcon(android.R.drawable.ic_menu_preferences);
				    		menu.add(0, 1, 0, "Messages").setIcon(android.R.drawable.ic_dialog_email);
				    			                
				    		break;
	    		  }
	    		
	    		// Records how far the next call must clear, so repeated calls replace the two
	    		// items instead of stacking them.
	    		SW.currentItemsMenu=2;
	    		result = true;
	    	}
    	
    	return result;
    }
    	
	
	
	/**
	 * Resets the shared check array so the dialog opens with nothing ticked, then builds but does
	 * not show the dialog. The contacts' own selection flags are not cleared here. The return
	 * value is SW.agendaContactesCarregada, read before the dialog is built.
	 */
	public boolean creaAgendaDialog() {
		
		for (int i=0;i<SW.numContactesLite;i++) {
			SW.checksAgendaLite[i] = false;
		}
		
		boolean	posibleReturn	= SW.agendaContactesCarregada;
	
		contactesDialog = new AlertDialog.Builder(braralio.mainBustia)
		.setIcon(android.R.drawable.ic_menu_agenda)
		.setTitle(braralio.textIdiomes.getDialog("LLISTAT_CONTACTES"))
		.setMultiChoiceItems(SW.comboAgendaLite, SW.checksAgendaLite, new DialogInterface.OnMultiChoiceClickListener() {
			public void onClick(DialogInterface dialog, int whichButton, boolean isChecked) {
				// The index of the clicked row is used directly as the contact index, so
				// comboAgendaLite, checksAgendaLite and agendaContactesLite must list contacts in
				// the same order.
				SW.agendaContactesLite[whichButton].updateSelection(isChecked);
			}
		})
		.setPositiveButton(braralio.textIdiomes.getDialog("OK"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// OK appends the name of each selected contact to whatever the field already
				// holds.
				updateDestinationSMSUltimate();
				SW.showingDIALOG = false;
			}
		})
		.setNegativeButton(braralio.textIdiomes.getDialog("CANCEL"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Cancel throws away any changes by restoring the text saved before the dialog
				// opened.
				destinationSMS.setText(destinatariTemporals);
				SW.showingDIALOG = false;
			}
		})
		.create();
		
			
		return posibleReturn;
	}
	
	/**
	 * Turns recipient text into an array of addresses. It trims the text, strips one trailing and
	 * one leading comma, splits on commas and trims each entry, then replaces any entry equal to a
	 * contact name, ignoring case, with that contact's phone. For example, " Anna, 555 ," becomes
	 * ["<Anna's phone>", "555"]. The text must not be empty after trimming, because
	 * charAt(length-1) would throw.
	 */
	public static String[] parserDestinations(String desti) {
		desti = desti.trim();
		if (desti.charAt(desti.length()-1) == ',') desti = desti.substring(0, desti.length()-1);
		if (desti.charAt(0) == ',') desti = desti.substring(1, desti.length());
		
		String[] destinataris = desti.split(","); 
		
		// Counts the entries still unmatched; once it reaches zero both loops stop early, since
		// nothing is left to replace.
		int numSMS = destinataris.length;
		for (int j = 0; j < destinataris.length; j++) {
			destinataris[j] = destinataris[j].trim();
		}
		
		
		
	    for (int i=0; i<SW.numContactesLite;i++) {
			// An exception from any contact, such as a null name, skips only that contact.
			try {
				String aComparar = SW.agendaContactesLite[i].getNom().toLowerCase().trim();
			    for (int j = 0; j < destinataris.length; j++) {
				    if ((destinataris[j].toLowerCase().trim()).equals(aComparar)) {
				    	destinataris[j] = SW.agendaContactesLite[i].getTelefon();
				    	numSMS--;
				    }
				    if (numSMS <= 0) {
				    	break;
				    }
			    }
			    if (numSMS <= 0) {
			    	break;
			    }
			} catch (Exception e) {
				
			}
		}
	    
	    
	    for (int j = 0; j < destinataris.length; j++) {
	    }
	    
		
		return destinataris;
	}
	
	
	/**
	 * Marks the contacts named in the text as introduced and selected, and returns the text with
	 * those names removed. An empty or blank input returns "". A single entry that equals a
	 * contact name returns "" at once, in the middle of the loop, so contacts after it keep their
	 * previous flags.
	 */
	public String parserMasterSMSEvolution(String aParsejar) {
		
		String 		aParsejarReturn	= "";
		String[] 	entradesSplit	= new String[0];
		boolean[]	afegirContacte	= new boolean[0];
		boolean		solamentUnContacteAfegir	= false;
		
		String originalParser = aParsejar.trim();
	    aParsejar = originalParser.toLowerCase();
	    
	    if (originalParser.length() >= 1) {
	       	boolean splited_aParsejar = aParsejar.contains(",");
	       	if (splited_aParsejar) {
	       		// split drops trailing empty strings, so "anna," gives one entry and takes the
	       		// single-entry branch below.
	       		entradesSplit = aParsejar.split(",");
	       		afegirContacte = new boolean[entradesSplit.length];
	       		
	       		for (int iY=0;iY<entradesSplit.length;iY++) {
	       			afegirContacte[iY] = true;
	       		}
	       	}
	       	
	       	for (int i = 0; i<SW.numContactesLite; i++) {
	       		String aComparar = SW.agendaContactesLite[i].getNom().toLowerCase();
	       		boolean trobat = false;
	       		
	       		// A single entry, written with or without a trailing comma, is never marked as
	       		// found here. It only sets solamentUnContacteAfegir, so the text is later returned
	       		// as it stands with ", " added.
	       		if ( (splited_aParsejar && entradesSplit.length == 1) ) {
	       			if (entradesSplit[0].trim().equals(aComparar.trim())) {
	       				return "";
	       			}
	       			trobat = false;
					solamentUnContacteAfegir=true;
	       		} else if (!splited_aParsejar) {
	       			if (aParsejar.trim().equals(aComparar.trim())) {
	       				return "";
	       			}
					trobat = false;
					solamentUnContacteAfegir=true;
	       		} else if (splited_aParsejar) {
	       			// With two or more entries, each contact is matched against the entries in
	       			// trimmed form, and a matched entry is flagged so it is left out of the
	       			// rebuilt text.
	       			for (int iZ=0; iZ<entradesSplit.length;iZ++) {
	       				if (entradesSplit[iZ].trim().equals(aComparar.trim())) {
	       					trobat = true;
	       					afegirContacte[iZ]=false;
	       					break;
	       				}
	       			}
	       		}
	       		
	       		if (trobat) {
	       			SW.agendaContactesLite[i].updateIntroduced(true);
	       			SW.agendaContactesLite[i].updateSelection(true);
	       			SW.checksAgendaLite[i] = true;
	       		} else {
	       			// A contact that is not named loses its introduced flag and its tick, but its
	       			// selection flag is kept.
	       			SW.agendaContactesLite[i].updateIntroduced(false);
	       			SW.checksAgendaLite[i] = false;
	       		}
	       	}
		
	       	// solamentUnContacteAfegir is only set inside the contact loop. With zero contacts and
	       	// no comma, the else branch runs over an empty array and the method returns "".
	       	if (solamentUnContacteAfegir) {
	       		if (!(originalParser.trim().endsWith(","))) {
					originalParser = originalParser.trim() + ", ";
				}
	       	} else {
		       	// Rebuilds the text from the unmatched entries in lower case, each followed by ",
		       	// ". For example, "Anna, 555, Bob" with contacts Anna and Bob gives "555, ".
		       	for (int iZ = 0;iZ<entradesSplit.length;iZ++) {
		       		if (afegirContacte[iZ]) {
		       			aParsejarReturn = aParsejarReturn + entradesSplit[iZ].trim() + ", ";
		       		}
		       	}
	       		
	       		originalParser = aParsejarReturn;
	       	}

	    }
		
	    return originalParser;
	}
	
	/**
	 * Marks the contacts found in the text and cuts each matched name, together with the comma
	 * after it, out of the text. It returns the remainder with a trailing comma, or "". Entries
	 * after a comma are compared untrimmed, so " bob" does not match the contact bob.
	 */
	public String parserMasterSMS_antic(String aParsejar) {
		boolean 	updated	= false;
		String[] 	entradesSplit	= new String[0];
		
		
		
		String originalParser = aParsejar.trim();
		aParsejar = originalParser;
		String aParsejarMinuscules = aParsejar.toLowerCase();
		
		String tt = "";
		String tt2 = "";
		if (aParsejar.length() >= 1) {
			boolean splited_aParsejar = aParsejarMinuscules.contains(",");
			if (splited_aParsejar) {
				 entradesSplit = aParsejarMinuscules.split(",");
			}

			
			for (int i = 0; i<SW.numContactesLite; i++) {
				String aComparar = SW.agendaContactesLite[i].getNom().toLowerCase();
				boolean trobat = false;
				// The whole text is compared with the name only when there is no comma or the
				// split gives exactly one entry.
				if (!(splited_aParsejar && entradesSplit.length != 1) && aParsejarMinuscules.trim().equals(aComparar.trim())) {
					trobat = true;
				} else if (splited_aParsejar) {
					for (int iZ=0; iZ<entradesSplit.length;iZ++) {
						if (entradesSplit[iZ].equals(aComparar.trim())) {
							trobat = true;
							break;
						}
					}
				}
				
				if (trobat) {
					SW.agendaContactesLite[i].updateIntroduced(true);
					SW.agendaContactesLite[i].updateSelection(true);
					SW.checksAgendaLite[i] = true;
					// A name as long as the remaining text or longer clears the text entirely.
					if (aComparar.length() < aParsejar.length()) {
						// The span is found in the lower-case copy of the original text but cut
						// from the original, so tt keeps the user's capitals. aParsejarMinuscules
						// is never shortened, so these positions always refer to the original
						// text.
						tt  = originalParser.substring(aParsejarMinuscules.lastIndexOf(aComparar), aParsejarMinuscules.lastIndexOf(aComparar) + aComparar.length());
						tt2 = aParsejar.substring(aParsejar.lastIndexOf(tt), aParsejar.length());
						
						int tt3 = 0;
						for (int iiX=0;iiX<tt2.length();iiX++) {
							 if (tt2.charAt(iiX) == ',' && tt3 == 0) {
								 tt3 = iiX+1;
								 break;
							 }
						}
						
						// offsetPlus stretches the cut from the end of the name to just past the
						// next comma. Trace for "Anna,Bob" and contact anna: tt is "Anna", the
						// comma is at 4 so tt3 is 5, offsetPlus is 1, and the text becomes "Bob".
						// Then for contact bob, length 3 is not less than 3, so the text becomes
						// "".
						int offsetPlus = 0;
						if (tt3 > 0) {
							offsetPlus = tt3-tt.length();
						}
						aParsejar  = aParsejar.substring(0, aParsejar.lastIndexOf(tt)+(0)) + aParsejar.substring(aParsejar.lastIndexOf(tt)+tt.length()+(0)+offsetPlus , aParsejar.length());
					} else {
						aParsejar = "";
					}
					updated = true;
				} else {
					SW.agendaContactesLite[i].updateIntroduced(false);
					SW.checksAgendaLite[i] = false;
				}
				
			}
			
			aParsejar = aParsejar.trim();
			// Adds a comma to leftover text that lacks one. If a match happened and all that is
			// left is a lone ",", the text is cleared instead.
			if (aParsejar.length() > 0 && (aParsejar.charAt(aParsejar.length()-1) != ','))  {
				//afegir coma
				aParsejar = aParsejar + ",";
			} else if (updated && aParsejar.length() > 0 && ((aParsejar.charAt(aParsejar.length()-1) != ',') || aParsejar.length() <= 1)) {
				//deixar de tot buit.
				aParsejar = "";
			}
			
		}
		
		return aParsejar;
	}
	
	/**
	 * Appends "Name, " for each contact whose selection flag is set, in list order, to the current
	 * field text. Names already in the field are added again if they are still selected. It always
	 * returns true.
	 */
	public boolean updateDestinationSMSUltimate() {
		String 	destinatarisTemp = "";
		
		for (int i=0; i<SW.numContactesLite;i++) {
			if (SW.agendaContactesLite[i].isSeleccionated()) {
				destinatarisTemp = destinatarisTemp + SW.agendaContactesLite[i].getNom() + ", ";
			}
		}

    	destinationSMS.setText(destinationSMS.getText().toString() + destinatarisTemp);
		
		return true;
	}
	
	 /**
    * Enllacar el camp destination-SMS amb que ha entrat l'usuari
    */
    public static boolean updateDestinationSMS(String destination, String telfs) {
       // An empty destination leaves the field as it is and returns false. Otherwise, when the
       // second-last character is a comma, as in "Anna, ", the last two characters are dropped
       // before ",destination" is added, so "Anna, " plus 555 gives "Anna,555". An empty field
       // just receives the destination.
       boolean result=false;
	       if (destination.length() >= 1) {
	    	   	if (destinationSMS.getText().length() > 0) {
		    	   if (destinationSMS.getText().length() > 1 && destinationSMS.getText().charAt(destinationSMS.getText().length()-2) == ',') {
			   			destinationSMS.setText(destinationSMS.getText().subSequence(0, destinationSMS.getText().length()-2));
			   	   }
		    	   destinationSMS.setText(destinationSMS.getText() + "," + destination);
	    	   } else {
	    		   destinationSMS.setText(destination); 
	    	   }
		       result = true;
	       }
	   return result;
    }

    
    
	/**
	 * Turns decimal HTML entities with exactly five digits into characters. For example,
	 * "&#20320;" becomes the character with code 20320. Four- or six-digit entities are left as
	 * they are.
	 */
	public static String utf82zh(String input) {
		// The {5} quantifier makes the match exact. The cast to char keeps only the low 16 bits,
		// so values from 65536 to 99999 wrap to smaller codes.
		String patternString = "&#([0-9]{5});";
		Pattern pattern = Pattern.compile(patternString);
		Matcher matcher = pattern.matcher(input);
		StringBuffer stringBuffer = new StringBuffer();
		
		while (matcher.find()) {
			// The digits are parsed in base 10, so leading zeros such as in "&#01234;" are
			// accepted.
			matcher.appendReplacement(stringBuffer, Character.toString((char) Integer.parseInt(matcher.group(1), 10)));
		}
		
		// Copies the text after the last match; without it any trailing text would be lost.
		matcher.appendTail(stringBuffer);
		return stringBuffer.toString();
	}
	
	
	/**
	 * Sends an attachment on the calling thread. The message is stored locally, the open chat is
	 * refreshed, sendfitxerADJUNT is called, and the generated id is written into both the stored
	 * record and the last bubble. The send code is only logged, and the method always returns
	 * true.
	 */
	public static boolean afegirIMfitxerADJUNT(int IS_OPEN_GROUP, String MY_ALIAS, boolean IS_REPLY, String text_missatge, int TIPUS_ADJUNT, Object resource1, Object resource2, boolean removeResource) {
		boolean result = false;
		
		// A single timestamp serves as the unique id, the displayed date and the intent id, which
		// ties the local record to the send.
		long dateTimestamp_IDUNIC = System.currentTimeMillis();
		SW.dateTimestamp1 = dateTimestamp_IDUNIC;
		
		String stringDate = braralio.formatTimestamp(SW.appContext, dateTimestamp_IDUNIC, false).getDate();
		stringDate = stringDate + "  ";
		
		SW.ID_INTENT		= "" + dateTimestamp_IDUNIC;
			
		idsmsthreadED THREAD_SELECCIONAT_LLISTAT_IM = braralio.afegirIMNOU(0, false, false, "null", 1, SW.lastTELEFONBuubleList, SW.myPIN, SW.lastUSER_IM.PIN, SW.lastTHREADBuubleList, dateTimestamp_IDUNIC, true, dateTimestamp_IDUNIC, text_missatge, stringDate, 4, dateTimestamp_IDUNIC, null,TIPUS_ADJUNT,resource1,0,resource2,0,"null",-1,-1,0);

		// Kept in SW because the id write-back below indexes missatgesIM through
		// SW.THREAD_SELECCIONAT_LLISTAT_IM and SW.OFFSET_IM.
		SW.THREAD_SELECCIONAT_LLISTAT_IM = (int) THREAD_SELECCIONAT_LLISTAT_IM.THREAD;
			
		int OFFSET_IM = braralio.updateFolderXAT_IM(SW.lastUSER_IM.PIN, SW.appContext, braralio.myACTIVITY, 1, SW.lastTHREADBuubleList, true, dateTimestamp_IDUNIC, (int) THREAD_SELECCIONAT_LLISTAT_IM.THREAD, -1, SW.lastTELEFONBuubleList, text_missatge, dateTimestamp_IDUNIC, stringDate, 4, false, true, TIPUS_ADJUNT, resource1, resource2, -1, -1);
		SW.OFFSET_IM = OFFSET_IM;
		
		// The bubble list is refreshed only on the personal chat screen. Errors are swallowed so
		// that a failed refresh does not stop the send.
		if (braralio.currentPantalla == SW.pantallaBustia.LLISTAT_SMS_PERSONAL) {
			try {
				if (SW.lastPositionBuubleList < braralio.currentSMSCHAT) {
					braralio.mainBustia.updateBUBBLEListIM((int) THREAD_SELECCIONAT_LLISTAT_IM.THREAD, OFFSET_IM, SW.lastremitentBuubleList, dateTimestamp_IDUNIC, TIPUS_ADJUNT, resource1, resource2, false);
					Message mX = SW.appContext.carregaItemBUBBLEHandler.obtainMessage();
					SW.appContext.carregaItemBUBBLEHandler.sendMessage(mX);
				}
			} catch (Exception e) {}
		}
		
		// Truncating the millisecond clock to int can give a negative value, so the sign is
		// flipped to keep ids positive.
		int messageID = (int) System.currentTimeMillis();
		if (messageID < 0) {
			messageID = -messageID;
		}

				
		int CODI_enviat = COMM.sendfitxerADJUNT(IS_OPEN_GROUP, MY_ALIAS, removeResource, SW.lastUSER_IM.PIN, false, dateTimestamp_IDUNIC, (int) THREAD_SELECCIONAT_LLISTAT_IM.THREAD, OFFSET_IM, TIPUS_ADJUNT, resource1, resource2);
						
		braralio.missatgesIM[SW.THREAD_SELECCIONAT_LLISTAT_IM].llistat_IM[SW.OFFSET_IM].Id			= messageID;
		braralio.missatgesIM[SW.THREAD_SELECCIONAT_LLISTAT_IM].llistat_IM[SW.OFFSET_IM].ID_UNIC	= SW.dateTimestamp1;
		
		
		// Assumes the bubble just added is the last one in listBUBBLE; an empty list would throw
		// here, because nothing catches it.
		braralio.listBUBBLE.get(braralio.listBUBBLE.size()-1).Id 		= messageID;
		braralio.listBUBBLE.get(braralio.listBUBBLE.size()-1).ID_UNIC	= SW.dateTimestamp1;
				
		SW.Debug(132, "CODI_ENVIAAAAAAAAAAAT:"+CODI_enviat);
						
		result = true;
		
		return result;
		
	}

	
	/**
	 * Sends text by one of two paths, chosen by mode_enviament. The instant-message path stores
	 * the message and returns at once, while a worker thread does the sending. The other path
	 * sends SMS chunks on the calling thread. Every exception is swallowed, and the result is
	 * always true.
	 */
	public static boolean enviarCurrentMissatge(int IS_OPEN_GROUP, String MY_ALIAS, int PARAM_OPTIONS_THREAD, boolean ISFROMGROUP, String pinGROUP, boolean IS_REPLY, int mode_enviament, String text_missatge, String destination, TextView missatge_box, boolean ENVIAMENT_FAKE) {
		boolean result 	= true;
		
		try {
			
				final int OPTIONS_THREAD;
				
			 	// These values are copied into finals so the worker thread can capture them; they
			 	// stay fixed even if SW changes before the thread runs.
			 	final boolean FINAL_ENVIAMENT_FAKE = ENVIAMENT_FAKE;
		
				final String DESTINATION_PIN 				= SW.lastUSER_IM.PIN;
				String PIN_GROUP = "null";
				final String DESTINATION_TELEFON_BUUBLELIST = SW.lastTELEFONBuubleList;
				final boolean DESTINATION_ISUSERGROUP 		= SW.lastUSER_IM.ISuserGROUP;
		
				final int MODE_OPEN_GROUP;
		    	final String ALIAS;
		    	
		    	MODE_OPEN_GROUP = IS_OPEN_GROUP;
		    	ALIAS = MY_ALIAS;
		    	OPTIONS_THREAD = PARAM_OPTIONS_THREAD; 
		    	
		    	
		    	if (ISFROMGROUP) {
		    		PIN_GROUP = pinGROUP;
		    	}
		    	
		    	try {
		   	    	// PIN_GROUP falls back to the recipient's PIN when the message is not from a
		   	    	// group, where it stays "null", or when the group PIN is "-1".
		   	    	if ((ISFROMGROUP && PIN_GROUP.equals("-1")) || PIN_GROUP.equals("null")) {
			    		PIN_GROUP	= DESTINATION_PIN;
			    	}
		    	} catch (Exception e) {
		    		
		    	}
		    	
		    	SW.text1 = text_missatge;
		    	
		    	
		    	final String DESTINATION_TEXT = text_missatge;
		    	
		    	if (mode_enviament == SW.MODE_COMM_IM) {
		
		    		
		    		
					long dateTimestamp_IDUNIC = System.currentTimeMillis();
					SW.dateTimestamp1 = dateTimestamp_IDUNIC;
					final long DESTINATION_TIMESTAMP = dateTimestamp_IDUNIC;
					
					long messageIDLong = dateTimestamp_IDUNIC;
					
					String stringDate = braralio.formatTimestamp(SW.appContext, dateTimestamp_IDUNIC, false).getDate();
					stringDate = stringDate + "  ";
					
					SW.ID_INTENT		= "" + messageIDLong;
			    	
					//ENVIAT IM:
					new idsmsthreadED(messageIDLong, SW.lastTHREADBuubleList);
			    	
					// The message is stored as pending before any network call, so it appears in
					// the chat right away.
					idsmsthreadED THREAD_SELECCIONAT_LLISTAT_IM = braralio.afegirIMNOU(0, false, ISFROMGROUP, PIN_GROUP, 1, DESTINATION_TELEFON_BUUBLELIST, SW.myPIN, DESTINATION_PIN, SW.lastTHREADBuubleList, dateTimestamp_IDUNIC, true, dateTimestamp_IDUNIC, text_missatge, stringDate, 4, dateTimestamp_IDUNIC, null,0,null,0,null,0,"null",OPTIONS_THREAD,-1,0);

					
					SW.THREAD_SELECCIONAT_LLISTAT_IM = (int) THREAD_SELECCIONAT_LLISTAT_IM.THREAD;

					final int DESTINATION_THREAD_LLISTAT_IM 	= (int) THREAD_SELECCIONAT_LLISTAT_IM.THREAD;
					// If reading the id fails, the previous bubble-list thread is kept.
					try {	
						SW.lastTHREADBuubleList = (int) THREAD_SELECCIONAT_LLISTAT_IM.ID;
					} catch (Exception e) {
						
					}
					final int DESTINATION_THREAD_BUUBLELIST 	= SW.lastTHREADBuubleList;
							
					int OFFSET_IM = braralio.updateFolderXAT_IM(DESTINATION_PIN, SW.appContext, braralio.myACTIVITY, 1, DESTINATION_THREAD_BUUBLELIST, true, dateTimestamp_IDUNIC, (int) THREAD_SELECCIONAT_LLISTAT_IM.THREAD, -1, DESTINATION_TELEFON_BUUBLELIST, text_missatge, dateTimestamp_IDUNIC, stringDate, 4, true, true, 0, null, null, OPTIONS_THREAD, -1);
					SW.OFFSET_IM = OFFSET_IM;
					final int DESTINATION_OFFSET_LLISTAT_IM		= OFFSET_IM;				
					
					
					// The bubble list is refreshed on both the personal chat and the contact list
					// screens, unlike the attachment path.
					if (braralio.currentPantalla == SW.pantallaBustia.LLISTAT_SMS_PERSONAL || braralio.currentPantalla == SW.pantallaBustia.LLISTAT_CONTACTES) {
						try {
							if (SW.lastPositionBuubleList < braralio.currentSMSCHAT) {
								braralio.mainBustia.updateBUBBLEListIM((int) THREAD_SELECCIONAT_LLISTAT_IM.THREAD, OFFSET_IM, SW.lastremitentBuubleList, dateTimestamp_IDUNIC, 0, null, null, false);
								Message mX = SW.appContext.carregaItemBUBBLEHandler.obtainMessage();
								SW.appContext.carregaItemBUBBLEHandler.sendMessage(mX);
							}
						} catch (Exception e) {}
					}

			
					
					Thread enviantUnSMS = new Thread() {
					    public void run() {
					    	int messageID	= 0;
					    	
					    	// Makes up to ten attempts and stops at the first positive id. In fake
					    	// mode the id comes from the clock, so a single pass sets it and the
					    	// remaining passes do nothing.
					    	for (int intentsSENDING = 0; intentsSENDING<10;intentsSENDING++) {
								if (messageID <= 0) {
									if (FINAL_ENVIAMENT_FAKE) {
										messageID = (int) System.currentTimeMillis();
										if (messageID < 0) {
											messageID = Math.abs(messageID);
										}	
									} else {
										messageID = COMM.sendSMSbyIMtokens(MODE_OPEN_GROUP, ALIAS, SW.myPIN, DESTINATION_PIN, DESTINATION_TEXT);

										braralio.checkANDshowFULLSCREENbanner();

										if (messageID > 0) {
											break;
										}	
									}
								}
					    	}
					    	
					    	
					    	// After every attempt has failed, the message is handed to
					    	// managerIMsPENDINGS with its timestamp and thread, and the id is
					    	// reset to 0, so no further update runs.
					    	if (messageID < 0) {
					    		braralio.managerIMsPENDINGS(0, DESTINATION_TIMESTAMP, DESTINATION_THREAD_BUUBLELIST, DESTINATION_ISUSERGROUP);
					    		
					    		messageID = 0;
					    	}
					    	
					    	final int mID = messageID;
					    	SW.Debug(4, "RESPOSTA MESSAGEID:" + messageID);
				
					    	
							
					    	switch (messageID) {
					    		case -1:
					    			
					    			
					    			break;
					    			
					    		case 0:
					    			
					    			break;
					    			
					    		default:
					    			// This runnable runs later on the UI thread, while the
					    			// bookkeeping below goes on at once on the worker thread. It
					    			// updates the status twice, first with the flag false and then
					    			// with it true, and only while the mailbox module is showing.
					    			SW.appContext.runOnUiThread(new Runnable() {
										public void run() {
											try {
												if (SW.currentModule == SW.moduleNames.MODULE_SHOW_BUSTIA) {
										    		if (SW.RETRI_BANNER_ACTIVATED) {
										    			braralio.updateTOKEN_RETRIB(true,false,0);
										    			
										    		}
											    	SW.appContext.updateEstatMessagebyThread(braralio.CHAT_SMS_FOLDER, DESTINATION_TIMESTAMP, true, SW.ESTAT_SMS_SENDED, DESTINATION_TELEFON_BUUBLELIST, false, mID, DESTINATION_THREAD_BUUBLELIST);
										    		                    				
										    	}
										    	
									    		if (SW.currentModule == SW.moduleNames.MODULE_SHOW_BUSTIA) {
										    		if (SW.RETRI_BANNER_ACTIVATED) {
														braralio.updateTOKEN_RETRIB(false,true,0);
														
													} 
													SW.appContext.updateEstatMessagebyThread(braralio.CHAT_SMS_FOLDER, DESTINATION_TIMESTAMP, true, SW.ESTAT_SMS_SENDED, DESTINATION_TELEFON_BUUBLELIST, true, mID, DESTINATION_THREAD_BUUBLELIST);
										    		                    				
										    	}
											} catch (Exception e) {}
							    		
									    	}
							    	});
							    	// Group messages get no delivery report entry.
							    	if (!DESTINATION_ISUSERGROUP) {
							    		braralio.mainBustia.afegirInformeIMNOU(DESTINATION_TELEFON_BUUBLELIST, DESTINATION_PIN, SW.myPIN, messageID, SW.ESTAT_SMS_SENDED, messageID, DESTINATION_THREAD_BUUBLELIST, DESTINATION_TIMESTAMP, DESTINATION_THREAD_LLISTAT_IM);
							    	} else {
							    		SW.Debug(4, "SIIIIII ES UN GRUP AFEGIM INFORME. NO AFEGIM INFORME");
							    	}
					
							    	braralio.missatgesIM[DESTINATION_THREAD_LLISTAT_IM].llistat_IM[DESTINATION_OFFSET_LLISTAT_IM].Id			= messageID;
							    	braralio.missatgesIM[DESTINATION_THREAD_LLISTAT_IM].llistat_IM[DESTINATION_OFFSET_LLISTAT_IM].ID_UNIC	= DESTINATION_TIMESTAMP;
							    	
							    	// The record gets its server id, unique id and sent state
							    	// before it is saved, so the database holds the final values.
							    	braralio.missatgesIM[DESTINATION_THREAD_LLISTAT_IM].llistat_IM[DESTINATION_OFFSET_LLISTAT_IM].ESTAT		= SW.ESTAT_SENDED_IM;
							    	
							    	if (braralio.currentPantalla == SW.pantallaBustia.LLISTAT_SMS_PERSONAL) {
							    		try {
							    			// Assumes the last bubble is the message just sent; a
							    			// failure here is ignored.
							    			braralio.listBUBBLE.get(braralio.listBUBBLE.size()-1).Id 		= messageID;
								    		braralio.listBUBBLE.get(braralio.listBUBBLE.size()-1).ID_UNIC	= DESTINATION_TIMESTAMP;
							    		} catch (Exception e) {}
							    	}
							    	
							    	
				
							    	braralio.bdMISSATGESIM.updateIMformat(braralio.missatgesIM[DESTINATION_THREAD_LLISTAT_IM].llistat_IM[DESTINATION_OFFSET_LLISTAT_IM]);
							    	braralio.bdTHREADS.updateIMThread(braralio.missatgesIM[DESTINATION_THREAD_LLISTAT_IM]);

					    			break;
					    	}
					    }
					};
						
				    enviantUnSMS.start();
				    
		    	} else { 
		    		// The whole destination string is used as one recipient, and
		    		// parserDestinations is not applied.
		    		String missatgesToShow = braralio.textIdiomes.getDialog("ENVIAMENT_A");
		
			    	int codiEnviamentTotal = 0;
			    	boolean errorConnexioTotal = false;
			    	SW.Debug(33, "ABANS PARSE DESTINATION:" + destination);
					String[] destinataris = {destination};
					
					SW.Debug(33, "despres ABANS PARSE DESTINATION:" + destination);
					
					String	messageText = text_missatge;
					int 	numCurrentSMS_X = 1;
					// Ceiling division: with a limit of 100, a 250-character text gives 249/100+1
					// = 3 chunks of 100, 100 and 50. An empty text gives -1/100+1 = 1, since int
					// division truncates toward zero.
					numCurrentSMS_X =  (messageText.length() - 1) / SW.SIZE_MAX_SMS_STANDARD + 1;
					String[] message;
					
					
					if (numCurrentSMS_X > 1) {
						message = new String[numCurrentSMS_X];
								
						int numCurrentCarIni = 0;
						
						for (int contadorX=0;contadorX<numCurrentSMS_X;contadorX++) {
							if (contadorX + 1 < numCurrentSMS_X) {
								// Every chunk except the last is full-size; the last takes
								// whatever is left.
								message[contadorX] = messageText.substring(numCurrentCarIni, numCurrentCarIni + SW.SIZE_MAX_SMS_STANDARD);
								numCurrentCarIni = numCurrentCarIni + SW.SIZE_MAX_SMS_STANDARD;
							} else {
								message[contadorX] = messageText.substring(numCurrentCarIni, messageText.length());
							}
						}
						
					} else {
						message = new String[1];
						numCurrentSMS_X = 1;
						message[0] = messageText;
					}
					
					
					// Each chunk goes to every recipient separately. In network mode a toast is
					// shown after each chunk.
					for (int iMessage = 0;iMessage<numCurrentSMS_X;iMessage++) {
						
						int[] codisSMS	= new int[destinataris.length];
						
						if (COMM.modeConexioCURRENT == COMM.moduleConexions.MODULE_SMS_INET) {
							for (int ixz=0;ixz<destinataris.length;ixz++) {
								respServidorSMS resp = COMM.sendSMSbyINET(destinataris[ixz], message[iMessage], SW.N2CONNECT_TELEPHONE);
								switch (resp.codiRetorn) {
								
								// These four codes also set errorConnexioTotal before falling
								// through, so the recipient is still listed as failed below.
								case SW.CODI_MISSATGE_ERROR_CONEXIO4:
								case SW.CODI_MISSATGE_ERROR_CONEXIO3:
								case SW.CODI_MISSATGE_ERROR_CONEXIO2:
								case SW.CODI_MISSATGE_ERROR_CONEXIO1:
									//errors de connexio: continua com un enviament fallat
									codisSMS[ixz] = SW.CODI_MISSATGE_ENVIAT_FALLAT;
									errorConnexioTotal = true;
									
								case SW.CODI_MISSATGE_ENVIAT_FALLAT:
									codisSMS[ixz] = SW.CODI_MISSATGE_ENVIAT_FALLAT;
									
									// The first failure starts the list after a space and sets the
									// overall code; later ones add ", ". The overall code is never
									// reset between chunks, so a recipient is listed once for each
									// chunk that fails.
									if (codiEnviamentTotal == 0) {
										missatgesToShow = missatgesToShow + " " + destinataris[ixz];
										codiEnviamentTotal=SW.CODI_MISSATGE_ENVIAT_FALLAT;
									} else {
										missatgesToShow = missatgesToShow + ", " + destinataris[ixz];
									}
									break;
									
								default:
		
									// A success reply is split on commas, and the third field is
									// read as the result code; a missing or non-numeric field
									// counts as failed.
									String[] ss = resp.resposta.split(",");
									
									try {
										codisSMS[ixz] = Integer.parseInt(ss[2].trim());
									} catch (Exception e) {
										codisSMS[ixz] = SW.CODI_MISSATGE_ENVIAT_FALLAT;
									}
									
									break;
							}
							}
							
							String stringDate = braralio.formatTimestamp(SW.appContext, System.currentTimeMillis(), false).getDate();
							stringDate = stringDate + "  ";
							for (int gh=0;gh<codisSMS.length;gh++) {

								switch (codisSMS[gh]) {

									case 200:
										
										break;
										
									default:
										
										break;
								}
							}
							
							// The toast is skipped only for a reply that fully succeeded. On
							// failure, a connection error takes precedence over the general send
							// error.
							if (!IS_REPLY || codiEnviamentTotal != 0) {
								if (codiEnviamentTotal == 0){
									if (destinataris.length<2) {
										missatgesToShow = braralio.textIdiomes.getDialog("ENVIAMENT_CORRECTAMENT");
									} else {
										missatgesToShow = braralio.textIdiomes.getDialog("ENVIAMENT_CORRECTAMENT_PLURAL");
									}
																
								} else if (errorConnexioTotal) {
									missatgesToShow = missatgesToShow + " " + braralio.textIdiomes.getDialog("HA_FALLAT") + " " + braralio.textIdiomes.getDialog("ERROR_CONNEXIO");
									
								} else if (destinataris.length<2) {
									missatgesToShow = missatgesToShow + " " + braralio.textIdiomes.getDialog("HA_FALLAT") + " " + braralio.textIdiomes.getDialog("ERROR_ENVIAMENT");
								} else {
									missatgesToShow = missatgesToShow + " " + braralio.textIdiomes.getDialog("HA_FALLAT") + " " + braralio.textIdiomes.getDialog("ERROR_ENVIAMENT_PLURAL");
								}
								
								Toast.makeText(SW.appContext, missatgesToShow, Toast.LENGTH_LONG).show();
							}
								
					
						} else if (COMM.modeConexioCURRENT == COMM.moduleConexions.MODULE_SMS_GSM) {
					
							for (int ixz=0;ixz<destinataris.length;ixz++) {
								// Each GSM send gets its own timestamp as intent id. No toast is
								// shown, and the result is not checked here.
								long ID_INTENT			= System.currentTimeMillis();
								COMM.sendSMSbyGSM(destinataris[ixz], message[iMessage], ID_INTENT);	
							}
						}
						
					}
	
		    	}
			
		} catch (Exception eX) {
		}
    	
    	// Always true, because result is never changed.
    	return result;
    	
    }
	
}
