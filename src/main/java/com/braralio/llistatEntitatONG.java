/*
 * Holds the entity list in static fields that every caller shares: parallel arrays of IDs and
 * itemManager entries, their count, and a MODE_INFO status. omplir_BD_ENTITATS fills them from the
 * server. It asks COMM for the ID list of SW.CURRENT_COUNTRY_ID, then requests each entity's info
 * one ID at a time. An entry is built only when the reply echoes the requested ID.
 * omplir_BD_ENTITATS_hardcoded fills the same fields from fixed strings instead. Both methods
 * overwrite whatever an earlier load left.
 */
package com.braralio;

public class llistatEntitatONG {

////// CONSTANTS
final static int FILLED_OK = 2;

/**
 * Codes stored in MODE_INFO. The loaders below set only 1 or 2, while -1 means no load has
 * finished since the last reset.
 */
final static int MODE_INFO_NOTDOWNLOADED = 0;
final static int MODE_INFO_ERROR = 1;
final static int MODE_INFO_COMPLETED = 2;
//////

static int NUM_ENTITATS=-1;
/**
 * LLISTAT_IDs and llistatONG are index-aligned: slot i of llistatONG describes ID LLISTAT_IDs[i],
 * and it stays null when that entity's info did not check out.
 */
static int[] LLISTAT_IDs = null;
static itemManager[] llistatONG = null;
static int MODE_INFO = -1;

/**
 * Set only by the hardcoded loader, as a count followed by that many IDs, all comma-separated.
 */
static String LListat_IDs_String = "";

/**
 * Resets the shared static count and mode for every user of the class, but leaves the arrays from
 * the previous load in place.
 */
public llistatEntitatONG() {
	NUM_ENTITATS = -1;
	MODE_INFO = -1;
}


/**
 * Returns true whenever the server lists at least one ID, even if some entities fail, in which
 * case MODE_INFO becomes ERROR. It returns false on an empty list or on any exception, and an
 * exception part-way leaves the arrays partly filled.
 */
public static boolean omplir_BD_ENTITATS() {
	boolean resultat = false;
	int NUM_ENTITATS_OK;
	int jj;
	String respostaServer = "";
	String [] infoONG;
	try {
		// Element 0 is the count and the IDs follow, so {3, 5, 8, 9} gives NUM_ENTITATS 3 and IDs
		// 5, 8, 9.
		int[] llista_ONG = COMM.ONG_getListID(SW.myPIN, SW.CURRENT_COUNTRY_ID);
		SW.Debug(810, "=========NUM ONG BASE DE DADES:"+llista_ONG[0]);
		
		if (llista_ONG[0] > 0) {
			NUM_ENTITATS = llista_ONG[0];
			LLISTAT_IDs = new int[NUM_ENTITATS];
			llistatONG = new itemManager[NUM_ENTITATS];
			
			for(jj=0; jj<llista_ONG[0]; jj++) {
				LLISTAT_IDs[jj] = llista_ONG[jj+1];
				SW.Debug(810, "=========NUM ONG IDENTIFICADOOOOOOR:"+LLISTAT_IDs[jj]);
			}

			NUM_ENTITATS_OK = 0;
			for(jj=0; jj<NUM_ENTITATS; jj++) {
				// The language code is always "es" here.
				respostaServer = COMM.ONG_getInfoEntitat(SW.myPIN, LLISTAT_IDs[jj], "es");// HAY QUE PASAR EL IDIOMA
				// A non-"null" reply shorter than three characters makes substring throw, and the
				// outer catch then abandons the whole load with false.
				if (!respostaServer.equals("null") && respostaServer.substring(0, 3).equals("OK,")) {
					// After the "OK," prefix, field 0 must be the entity's ID, and fields 1 and 2
					// are handed to itemManager.
					infoONG = respostaServer.substring(3).split(",9&c3");
					// A reply for a different ID leaves this slot null and uncounted.
					if (Integer.parseInt(infoONG[0]) == LLISTAT_IDs[jj]) {
						llistatONG[jj] = new itemManager(LLISTAT_IDs[jj], false, infoONG[1], infoONG[2]);
						NUM_ENTITATS_OK += 1;
					}
				}
			}
			
			// With 7 IDs and 6 matching replies the count is 6, which is not 7, so MODE_INFO is
			// ERROR.
			if (NUM_ENTITATS_OK == NUM_ENTITATS) {
				MODE_INFO = MODE_INFO_COMPLETED;
			}
			else {
				MODE_INFO = MODE_INFO_ERROR;
			}	
			
			resultat = true;
		}
	}
	catch(Exception e) {
		
	}
	
	return resultat;  
}

/**
 * Builds the same structures as the server loader from seven fixed replies, parsed the same way.
 * MODE_INFO is set to COMPLETED without checking that each slot was filled.
 */
public static boolean omplir_BD_ENTITATS_hardcoded() {
	boolean resultat = true;
	
	try {		
		LListat_IDs_String = "7,100,101,102,103,104,105,106";
		String [] resp_IDs = LListat_IDs_String.split(",");
		// Field 0 is the count, so "7,100,...,106" sizes the arrays to 7, and the loop from index
		// 1 stores IDs 100 to 106 in slots 0 to 6.
		NUM_ENTITATS = Integer.parseInt(resp_IDs[0]);
		LLISTAT_IDs = new int[NUM_ENTITATS];
		llistatONG = new itemManager[NUM_ENTITATS];
		int jj;
		for(jj=1; jj<resp_IDs.length; jj++) {
			LLISTAT_IDs[jj-1] = Integer.parseInt(resp_IDs[jj]);
			SW.Debug(790, "ID ONG:"+LLISTAT_IDs[jj-1]);
		}
		
		String [] respServerSplit;
		
		
		
		String respServer1 = "1009&c3Cruz Roja"+
				"9&c3"+
				"La mayor organización humanitaria del mundo.   "+
				"A parte de colaborar con gobiernos, ofrece protección y asistencia a afectados por desastres naturales y conflictos armados.";
		// Splitting gives ["100", name, text]; 100 equals LLISTAT_IDs[0], so slot 0 is filled.
		respServerSplit = respServer1.split("9&c3");
		if (Integer.parseInt(respServerSplit[0]) == LLISTAT_IDs[0]) {
			SW.Debug(790, "OOOOOOOOOOOOOK ID ONG:"+LLISTAT_IDs[0]);
			llistatONG[0] = new itemManager(LLISTAT_IDs[0], false, respServerSplit[1], respServerSplit[2]);
		}
		
		
		String respServer2 = "1019&c3OXFAM Intermón"+
			    "9&c3"+
			    "Canaliza la solidaridad de socios, donantes y colaboradores hacia las poblaciones más pobres.";
		
		respServerSplit = respServer2.split("9&c3");
		if (Integer.parseInt(respServerSplit[0]) == LLISTAT_IDs[1]) {
			SW.Debug(790, "OOOOOOOOOOOOOK ID ONG:"+LLISTAT_IDs[1]);
			llistatONG[1] = new itemManager(LLISTAT_IDs[1], false, respServerSplit[1], respServerSplit[2]);
		}
		
		String respServer3 = "1029&c3Médicos Sin Fronteras"+
			    "9&c3"+
			    "Organización médico-humanitaria internacional que asiste a poblaciones en situación precaria, y a víctimas de catástrofes y de conflictos armados.";
		
		respServerSplit = respServer3.split("9&c3");
		if (Integer.parseInt(respServerSplit[0]) == LLISTAT_IDs[2]) {
			SW.Debug(790, "OOOOOOOOOOOOOK ID ONG:"+LLISTAT_IDs[2]);
			llistatONG[2] = new itemManager(LLISTAT_IDs[2], false, respServerSplit[1], respServerSplit[2]);
		}
		
		String respServer4 = "1039&c3Amnistía Internacional"+
			    "9&c3"+
			    "Movimiento de defensa de los derechos humanos, independiente de cualquier gobierno, ideología política o credo religioso.";
		
		respServerSplit = respServer4.split("9&c3");
		if (Integer.parseInt(respServerSplit[0]) == LLISTAT_IDs[3]) {
			SW.Debug(790, "OOOOOOOOOOOOOK ID ONG:"+LLISTAT_IDs[3]);
			llistatONG[3] = new itemManager(LLISTAT_IDs[3], false, respServerSplit[1], respServerSplit[2]);
		}
		
		String respServer5 = "1049&c3Cáritas"+
			    "9&c3"+
			    "Entidad de la Iglesia católica que tiene por objetivo promover, orientar y coordinar la acción social y caritativa de las diócesis.";
		
		respServerSplit = respServer5.split("9&c3");
		if (Integer.parseInt(respServerSplit[0]) == LLISTAT_IDs[4]) {
			SW.Debug(790, "OOOOOOOOOOOOOK ID ONG:"+LLISTAT_IDs[4]);
			llistatONG[4] = new itemManager(LLISTAT_IDs[4], false, respServerSplit[1], respServerSplit[2]);
		}
		
		String respServer6 = "1059&c3Save the Children"+
			    "9&c3"+
			    "Protegiendo a los niños desde 1919. Es la ONG más importante del mundo que trabaja para la defensa y promoción de los derechos de la infancia.";
		
		respServerSplit = respServer6.split("9&c3");
		if (Integer.parseInt(respServerSplit[0]) == LLISTAT_IDs[5]) {
			SW.Debug(790, "OOOOOOOOOOOOOK ID ONG:"+LLISTAT_IDs[5]);
			llistatONG[5] = new itemManager(LLISTAT_IDs[5], false, respServerSplit[1], respServerSplit[2]);
		}
		
		String respServer7 = "1069&c3Unicef"+
			    "9&c3"+
			    "Organización humanitaria cuya misión es trabajar para defender los derechos de la infancia y conseguir cambios reales y duraderos en la vida de millones de niños.";
		
		respServerSplit = respServer7.split("9&c3");
		if (Integer.parseInt(respServerSplit[0]) == LLISTAT_IDs[6]) {
			SW.Debug(790, "OOOOOOOOOOOOOK ID ONG:"+LLISTAT_IDs[6]);
			llistatONG[6] = new itemManager(LLISTAT_IDs[6], false, respServerSplit[1], respServerSplit[2]);
		}
		
		MODE_INFO = MODE_INFO_COMPLETED;
		
		for(jj=0; jj<8; jj++) {
			SW.Debug(790, "MODE INFO COMPLETEEEEEEEEEEEEEEEEEEEEEEEEEEEED");
		}
		
	}
	catch(Exception e) {
		resultat = false;
	}
	return resultat;
}




}
