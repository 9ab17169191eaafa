package com.braralio;

import java.util.ArrayList;

/**
 * Per-thread message list. arrayIDsSMS holds entries only up to indexArrayIDsSMS, and
 * numSMSTotalThread is raised together with it on each insert.
 */
public class threadIDSMSInfo{
	
	
	/****************************************************************************************************************************************************************/
	/********************************************************************************* variables ********************************************************************/
	/****************************************************************************************************************************************************************/
	
	public long threadID = 0;
	
	public int numSMSllegits = 0;
	public int numSMSnollegits = 0;
	public long idSMSFIRST = 0;
	
	public boolean enLLista = false;
	public int numSMSTotalThread = 0;
	
	ArrayList<smsChat> arrayIDsSMS;
	public int indexArrayIDsSMS;

	public int INDEX_TABLE_IM = -1; //apunta a quin index de la taula threads pertany
	public int OFFSET_IM = -1; //apunta a la posició dins el index de la taula threads
	public boolean IS_IM = false;
	
	public String TELEFON = "";
	String PIN_THREAD = "";

	public boolean NEED_REFRESH_DADES = false;
	
	/****************************************************************************************************************************************************************/
	/********************************************************************************* funcions *********************************************************************/
	/****************************************************************************************************************************************************************/
	
	/************************************************************************** constructor classe **************************************************************************/
	public threadIDSMSInfo(){ //constructor vuit
		PIN_THREAD = "-1";
		threadID = 0;
		numSMSllegits = 0;
		numSMSnollegits = 0;
		idSMSFIRST = 0;
		numSMSTotalThread = 0;
		arrayIDsSMS = new ArrayList<smsChat>();
		indexArrayIDsSMS = 0;
		INDEX_TABLE_IM = -1; //apunta a quin index de la taula threads pertany
		OFFSET_IM = -1; //apunta a la posició dins el index de la taula threads
		IS_IM = false;
		TELEFON = "";
		NEED_REFRESH_DADES = false;
		
	}
	
	public threadIDSMSInfo(boolean NEED, String PIN, String telf, long tID,int llegits,int nollegits,long idFirstSMS,int typeBOX, int offset,int indexIM, int offsetIM, boolean IM,long times,boolean CHECKtimestamp){
	
		NEED_REFRESH_DADES = NEED;
		PIN_THREAD = PIN;
		TELEFON = telf;
	
		INDEX_TABLE_IM = indexIM; //apunta a quin index de la taula threads pertany
		OFFSET_IM = offsetIM; //apunta a la posició dins el index de la taula threads
		IS_IM = IM;
	
		threadID = tID;
		numSMSllegits = 0;
		numSMSnollegits = 0;
		enLLista = false;
		idSMSFIRST = idFirstSMS;
		arrayIDsSMS = new ArrayList<smsChat>();
		
		// A negative idFirstSMS means the thread starts empty. Zero or more seeds the list with
		// one entry built from typeBOX, offset and the IM fields passed in.
		if(idFirstSMS < 0){ //no hi ha SMS
			numSMSTotalThread = 0;
			indexArrayIDsSMS = 0;
		}else{ //ja hi ha sms
			numSMSTotalThread = 1;
			indexArrayIDsSMS = 1;
			arrayIDsSMS.add(new smsChat(idFirstSMS,typeBOX,offset,INDEX_TABLE_IM, OFFSET_IM, IS_IM,times));
			
		}
	}


	
	class smsChat{
		public long idSMS = 0;
		public int idType = 0;
		public int offsetONBOX = -1;
		
		public int XAT_INDEX_TABLE_IM = -1; //apunta a quin index de la taula threads pertany
		public int XAT_OFFSET_IM = -1; //apunta a la posició dins el index de la taula threads
		public boolean XAT_IS_IM = false;
		public long timestamp = 0;
		
		public smsChat(){ //constructor classe vuida
			idSMS = 0;  
			idType = 0;
			offsetONBOX = -1;
			
			XAT_INDEX_TABLE_IM = -1; //apunta a quin index de la taula threads pertany
			XAT_OFFSET_IM = -1; //apunta a la posició dins el index de la taula threads
			XAT_IS_IM = false;
		}
		
		public smsChat(long id, int idtipus, int offset,int indexIM, int offsetIM, boolean IM, long times){ //constructor classe amb tots els parametres
			idSMS = id;
			idType = idtipus;
			offsetONBOX = offset;
			
			XAT_INDEX_TABLE_IM = indexIM; //apunta a quin index de la taula threads pertany
			XAT_OFFSET_IM = offsetIM; //apunta a la posició dins el index de la taula threads
			XAT_IS_IM = IM;
			timestamp = times;
		}
	}
	
	/**
	 * Replaces the entry at pos. It returns false instead of throwing when pos is outside the
	 * list, and the counters are left unchanged.
	 */
	public boolean update(int pos,long idSMS, int typeBOX, int offset,int indexIM, int offsetIM, boolean IM,long times){
		boolean result = false;
		try{
			arrayIDsSMS.set(pos, new smsChat(idSMS,typeBOX,offset,indexIM, offsetIM, IM,times));
			result = true;
		}catch(Exception e){}
		return result;
	}
	
	/**
	 * Returns 0 if nothing was added, 1 if the entry went in by timestamp or at the end, and 2 if
	 * a timestamp search fell through to the front. A caller-requested front insert also returns
	 * 1.
	 */
	public int incIDsSMS(long idSMS, int typeBOX, int offsetC,boolean alPrincipi, int indexIM, int offsetIM, boolean IM,long times,boolean CHECKtimestamp){
		int afegit_return = 0;
		if(alPrincipi) afegit_return = 1;

		if(IM) INDEX_TABLE_IM = indexIM;
		// This path runs only when CHECKtimestamp is set, the thread is IM and the caller asks for
		// no front insert. The list is kept in descending timestamp order, newest first.
		if(CHECKtimestamp  && IS_IM && !alPrincipi){ //esta funcion sirve para introducir en orden los mensajes segun su timestamp
			//revisar en reversa para introducir con orden la id del SMS
			for (int i = indexArrayIDsSMS-1; ((i >= 0) && (afegit_return == 0));i--) {
				smsChat nodeToCOMP = arrayIDsSMS.get(i);
				
				if(nodeToCOMP.timestamp > times){ //si el timestamp del Array es mayor que el de este sms se ha de sumar al array
					if(i == indexArrayIDsSMS-1){ //hay que colocarlo al final del array
						numSMSTotalThread++;
						arrayIDsSMS.add(new smsChat(idSMS,typeBOX,offsetC,indexIM,offsetIM,IM,times));
						indexArrayIDsSMS++;
						afegit_return = 1;
					}else{ //no hay que colocarlo en la ultima posicion del array ha de irse a una posicion menor
						smsChat item1 = arrayIDsSMS.get(i+1);
						smsChat item2;
						arrayIDsSMS.set(i+1, new smsChat(idSMS,typeBOX,offsetC,indexIM,offsetIM,IM,times));
						
						// Shifts each later entry one slot right. The old last entry ends up in
						// item1 and is appended below, so the list grows by one.
						for(int j=i+2;j<indexArrayIDsSMS; j++){
							item2 = arrayIDsSMS.get(j); 
							arrayIDsSMS.set(j, item1);
							item1 = item2;
						}
						numSMSTotalThread++;
						arrayIDsSMS.add(item1);
						indexArrayIDsSMS++;
						afegit_return = 1;
					}
				}
			}
			
			if(afegit_return != 0) return afegit_return;
			
			//no s'ha afegit en el loop, per tant s'ha d'afegir al principi
			alPrincipi = true;
			afegit_return = 2;
		}

		if(!alPrincipi){ //no es el primer missatge
			numSMSTotalThread++;
			arrayIDsSMS.add(new smsChat(idSMS,typeBOX,offsetC,indexIM,offsetIM,IM,times));
			indexArrayIDsSMS++;
			return 1;
		}else{ //es el primer missatge
			
			// On an empty list there is nothing to shift: the entry is simply added.
			if(indexArrayIDsSMS == 0){
				arrayIDsSMS.add(new smsChat(idSMS,typeBOX,offsetC,indexIM,offsetIM, IM,times));
				numSMSTotalThread++;
				indexArrayIDsSMS++;
				return afegit_return;
			}
			try{
				smsChat item1;
				smsChat item2;
				
				item1 = arrayIDsSMS.get(0);
				item2 = arrayIDsSMS.get(0);
				arrayIDsSMS.set(0,new smsChat(idSMS,typeBOX,offsetC,indexIM,offsetIM, IM,times));
				
				for (int i = 1; i < indexArrayIDsSMS; i++) {
					item2 = arrayIDsSMS.get(i);
					arrayIDsSMS.set(i, item1);
					item1 = item2;
				}
				
				// item2 holds the old last entry after the shift. When there is a single entry, it
				// still equals the old entry 0 fetched above.
				arrayIDsSMS.add(item2);
				numSMSTotalThread++;
				indexArrayIDsSMS++;
				return afegit_return;
			}catch(Exception ee){}
		}
		return 0;
	}
	
	public int incSMSllegits(){
		numSMSllegits++;
		return numSMSllegits;
	}
	
	/**
	 * No lower bound. The read and unread counts can go negative if they are decremented more
	 * often than incremented.
	 */
	public int decSMSllegits(){
		numSMSllegits--;
		return numSMSllegits;
	}

	
	public int incSMSNOllegits(){
		numSMSnollegits++;
		return numSMSnollegits;
	}
	
	public int addSMSNOllegits(int add){
		numSMSnollegits = numSMSnollegits + add;
		return numSMSnollegits;
	}
	
	public int getSMSNOllegits(){
		return numSMSnollegits;
	}
	
	public int decSMSNOllegits(){
		numSMSnollegits--;
		return numSMSnollegits;
	}
	
	public boolean resetSMSNOllegits(){
		boolean result = false;
		numSMSnollegits = 0;
		result = true;
		return result;
	}
	
	

	
	public long getThreadId(){ return threadID;}
	
	public int getNumSMSLlegits(){return numSMSllegits;}
	public int getTOTALNumSMSLlegits(){return numSMSllegits+numSMSnollegits;}
	
	public long getIDFirstSMS(){ return idSMSFIRST;}
	
	
}
