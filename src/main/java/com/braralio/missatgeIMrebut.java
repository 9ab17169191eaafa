/*
 * Holds one received instant message: sender code and phone, timestamp, text, server ID, group
 * fields, current/totals counters, type and size. The default constructor marks the sender code
 * and server ID with -1.
 */
package com.braralio;

public class missatgeIMrebut {
int totals = 0;
int current = 0;


String code_sender;
String telf_sender;
long timestamp_sender;
String missatge;

long ID_missatge_server = -1;

boolean is_from_GROUP = false;
String PIN_USER_GROUP;
int TYPE = 2;
int TAMANY = 0;
int IS_OPEN_GROUP = 0;
String ALIAS_NAME = "null";

public missatgeIMrebut() {
	totals = 0;
	current = 0;
	code_sender = "-1";
	telf_sender = "";
	timestamp_sender = 0;
	missatge = "";
	
	is_from_GROUP = false;
	PIN_USER_GROUP = "";
	
	TYPE = 2;
	TAMANY = 0;
	ID_missatge_server = -1;
}

/**
 * ID_missatge_server, IS_OPEN_GROUP and ALIAS_NAME are not set here, so they keep their
 * initializers -1, 0 and "null".
 */
public missatgeIMrebut(String code, String telf, long timestamp, String text, boolean is_grup, String pin_user_grup, int curr, int tot, int tipus_IM, int tam) {
	TAMANY = tam;
	code_sender = code;
	telf_sender = telf;
	timestamp_sender = timestamp;
	missatge = text;
	
	current = curr;
	totals = tot;
	is_from_GROUP = is_grup;
	PIN_USER_GROUP = pin_user_grup;

	TYPE = tipus_IM;
}

}
