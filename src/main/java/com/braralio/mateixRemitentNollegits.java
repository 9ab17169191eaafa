/*
 * Plain holder for a sender, a flag saying whether it is the same sender, a count of repeated SMS
 * and, optionally, the message text.
 */
package com.braralio;

public class mateixRemitentNollegits {

public String remitent = "";
public boolean mateixRemitent = false;
public int numSMSrepetits = 0;
public String textMissatge = "";

public mateixRemitentNollegits() { 
	remitent = "";
    mateixRemitent = false;
    numSMSrepetits = 0;
}

/**
 * textMissatge keeps its initializer "" here. Use the four-argument form to set it.
 */
public mateixRemitentNollegits(boolean mateixRem, String rem, int numSMS) { 
	remitent = rem;
    mateixRemitent = mateixRem;
    numSMSrepetits = numSMS;
}

public mateixRemitentNollegits(boolean mateixRem, String rem, int numSMS, String text) { 
	remitent = rem;
    mateixRemitent = mateixRem;
    numSMSrepetits = numSMS;
    textMissatge = text;
  }

}
