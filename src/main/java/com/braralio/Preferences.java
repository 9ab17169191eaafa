/*
 * Keeps app-wide settings as static fields with default values, read and written directly by other
 * classes without any instance. A change made anywhere is seen everywhere in the running process,
 * and every value returns to these defaults when the process restarts.
 */
package com.braralio;

import android.net.Uri;

public class Preferences {
	
	////////////////////VARIABLES FOR IDIOME
	static public Uri uriNotification = null;
	static public   	String ourPhoneNumber="012345678";
	
	
	static public   	int XARXA_SMS=1;
	
	static public   	int currentIdiomaID=-1;
		
		/////////////////////////////////////////////////////audio
		static public int tonePositionNotification=0;
		
		static public int modeVibracio=2;
		static public int patroVibracio=0;
		/**
		 * The text "null", not a null reference, is the starting value, matching the "null" text
		 * that other code in this program compares against with equals.
		 */
		static public String phoneN2MANAGER="null";
		static public String idN2MANAGER="null";
		static public boolean userN2MANAGER=false;
		static public  int mediaVolume=70;
		
		
		/////////////////////////////////////////////////////OPEN AND CLOSE THREAD
		static public boolean AutoRotar=true;
		
		///////////////////////////////////////////////////////
		
		//OPTIONS OF BOTTOM BUTTONS
		static public	   boolean showImatgeContacte=true;
		static public	   boolean showCarpetaSortida=false;
		static public	   boolean showCarpetaEnviats=false;
		static public	   boolean showCarpetaBorrador=false;
		static public	   boolean showCarpetaInformes=false;
		static public	   boolean showNotificacions=true;
		
		//OPTIONS OF CONFIGURATION
		
		static public	    boolean ModePrivat=false;
		
		//SIGNATURA FOR SMS
		static public	    boolean ActivarSignatura=false;
		static public 	String signatura="";
		
		static public int posicioSignatura=0;

	}//FIN DE LA CLASE
