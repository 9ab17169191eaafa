/*
 * Holds the data of one SMS entry: its ids, phone number, associated name, state code with its
 * date text and timestamp, send date, read and erased flags, and a folder offset. Values arrive
 * through either constructor and change through setters, each of which returns true, so that
 * return value reports no outcome.
 */
package com.braralio;

public class SMSInforme {

	//DECLAREM ELS PARAMETRES QUE TINDRE
		private boolean erased=false;
		private boolean read=false;
		
		/**
		 * Zero marks this as unset, while Id and threadID use -1 for the same purpose; the
		 * no-argument constructor restores these same defaults.
		 */
		private long ID_UNIC=0; 
		
		private String Idn2sms="";
		private long Id=-1;
		private long threadID=-1;
		private String textTelefon="";
		private String textSMS="";
		private String NomAsociat="";
		private String textDataEnviament="";
		private String textDataCurrentState = "";
		private int OffsetFOLDER=0;

		private int currentState=0;
		
		/**
		 * Has no initializer, so it is 0 unless a constructor or setTimeStampInicial assigns it;
		 * both constructors do assign it.
		 */
		private long timestampInicial;
		private long timestampCurrentState;
		
		///////////////////////////
		public long getID_UNIC(){
			return ID_UNIC;
		}
		
		public boolean setID_UNIC(long UNIC){
			ID_UNIC=UNIC;
			return true;
		}
		
		//GET_SET OFFSET
		public int getOffsetFolder(){
			return this.OffsetFOLDER;
		}
				
		public int getCurrentState(){
			return this.currentState;
		}
		
		public boolean isReaded(){
			return this.read;
		}
		
		public boolean erased(){
			return this.erased;
		}

		
		//GETS
		public String getIDn2sms(){
			return this.Idn2sms;
		}
		
		public long getID(){
			return this.Id;
		}
		
		public long getThread(){
			return this.threadID;
		}
		
		public String getTextTelefon(){
			return this.textTelefon;
		}
		
		public String getTextSMS(){
			return this.textSMS;
		}
		
		public String getTextDataEnviament(){
			return this.textDataEnviament;
		}
		
		public long getTimeStampInicial(){
			return this.timestampInicial;
		}
		
		public String getTextDataCurrentState(){
			return this.textDataCurrentState;
		}
		
		public long getTimeStampCurrentState(){
			return this.timestampCurrentState;
		}
		
		public String getNomAsociat(){
			return this.NomAsociat;
		}
		
		
		///////////////SETS
		
		public boolean setOffsetFolder(int offset){
			this.OffsetFOLDER=offset;
			return true;
		}
		
		public boolean setRead(boolean llegit){
			this.read=llegit;
			return true;
		}
		
		public boolean setErased(boolean er){
			this.erased=er;
			return true;
		}
				
		public boolean setCurrentState(int current){
			this.currentState=current;
			return true;
		}
		
		public boolean setIDn2sms(String idn2){
			this.Idn2sms=idn2;
			return true;
		}
		
		public boolean setID(long idsms){
			this.Id=idsms;
			return true;
		}
		
		public boolean setThreadID(long thread){
			this.threadID=thread;
			return true;
		}
		
		public boolean setTextTelefon(String t){
			this.textTelefon=t;
			return true;
		}
			
		public boolean setTextSMS(String t){
			this.textSMS=t;
			return true;
		}
		
		/**
		 * Writes the same field as setTextDataEnviament, so the two setters are interchangeable
		 * and whichever is called later wins.
		 */
		public boolean setDataEnviament(String t){
			this.textDataEnviament=t;
			return true;
		}
		
		public boolean setNomAsociat(String t){
			this.NomAsociat=t;
			return true;
		}
		
		public boolean setTextDataEnviament(String text){
			this.textDataEnviament=text;
			return true;
		}
		
		public boolean setTimeStampInicial(long time){
			this.timestampInicial=time;
			return true;
		}
		
		
		public boolean setTextDataCurrentState(String text){
			this.textDataCurrentState=text;
			return true;
		}
		
		public boolean setTimeStampCurrentState(long time){
			this.timestampCurrentState=time;
			return true;
		}



		//CONSTRUCTOR CON TODOS LOS PARAMETROS
		    public SMSInforme(int cState
		    		,String idn2
		    		,String DataEnviament
	    			,long timeInicial
	    			,String DataCurrent
	    			,long timeCurrent
		    		,boolean llegit
		    		,long ID
		    		,long thread
		    		,String textTelf
		    		,String NomAsociat,long UNIC)
		    	{
		    		// Sets every field except OffsetFOLDER, which keeps its initial 0; textSMS is
		    		// not taken from any argument but set to a single space, so the message body
		    		// must be set afterwards with setTextSMS, and erased always starts false.
		    		this.currentState=cState;
		    		this.Idn2sms=idn2;
		    		this.textDataEnviament=DataEnviament;
		    		this.timestampInicial=timeInicial;
		    		
		    		this.textDataCurrentState=DataCurrent;
		    		this.timestampCurrentState=timeCurrent;
                    
		    		this.read=llegit;
		    		   		
		    		this.erased=false;
		    		
		    		//2 IDS
		    		this.Id=ID;
		    		this.threadID=thread;
		    		this.textTelefon=textTelf;
		    		this.textSMS=" ";
		    		this.NomAsociat=NomAsociat;
		    		this.ID_UNIC=UNIC;
		    	}
		    
		    //CONSTRUCTOR SIN PARAMETROS
		    public SMSInforme()
			{
	    		this.currentState=0;
	    		this.Idn2sms="";
	    		this.textDataEnviament="";
	    		this.timestampInicial=0;
	    		
	    		this.textDataCurrentState="";
	    		this.timestampCurrentState=0;
                
	    		// A no-argument instance starts as read, while the full constructor takes the read
	    		// flag from its llegit argument.
	    		this.read=true;
	    		      		
	    		this.erased=false;
	    		
	    		//2 IDS
	    		this.Id=-1;
	    		this.threadID=-1;
	    		this.textTelefon="";
	    		this.textSMS="";
	    		this.NomAsociat="";
	    		// These values match the field initializers except read, which the initializer
	    		// leaves false but this constructor sets true.
	    		this.ID_UNIC=0;
			}

}//FI CLASE
