package com.braralio;

public class lastUserED {
	public String PIN;
	/**
	 * The default value 0 means the PIN has not been validated.
	 */
	public int IS_OPEN_GROUP=0; // 0>pin es dolent    <0> si es un grup TANCAT, ningu surt    >0 si es un grup OBERT
	public String ALIAS_USER="null"; // Alias del usuari actual pel group chat
	public boolean usuariIM_OK,ISuserGROUP,OLDusuariSMS,usuariMAIL;
	public int offsetAgendaContactesLite=-1;
	public String name="",mail="",phone="";
	public int THREAD_ID=-1;
	public int OPTIONS=-1;
	public int contacte_thread_blocked=0;
	public boolean SEND_MESSAGE_BLOCKED=false;
	/**
	 * Every field is reset here to its "unset" value. -1 marks an unknown offset, thread or
	 * options value, and "null" is the literal text stored as the alias.
	 */
	public lastUserED() {SEND_MESSAGE_BLOCKED=false;
	                     ALIAS_USER="null";
	                     IS_OPEN_GROUP=0;
	                     // "-1" only marks that no PIN has been chosen. Callers must assign the
	                     // real PIN before use.
	                     PIN="-1"; // THIS ALWAYS MUST BE SPECIFIED
	                     usuariIM_OK=false;
						 ISuserGROUP=false;
						 OLDusuariSMS=false;
						 usuariMAIL=false;
						 offsetAgendaContactesLite=-1;
						 // Profile fields start as the shared "not specified" marker instead of
						 // empty strings.
						 name=SW.PROFILE_NOT_SPECIFIED;
						 mail=SW.PROFILE_NOT_SPECIFIED;
						 phone=SW.PROFILE_NOT_SPECIFIED;
						 THREAD_ID=-1;
						 OPTIONS=-1;
						 contacte_thread_blocked=0;}
}
