package com.braralio;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Same scheme as hsbc but with the zumbaleh! name, the ZUMBALEH user key, and the base64 of myPIN
 * in place of the telephone.
 */
public class hsbcZumbaleh {
	public static final String APPLY_NAME = "zumbaleh!";
	public static final String APPLY_SECRET_KEY = "YOUR_APPLY_SECRET_KEY";
	public static final String PATTERN_RFC1123 = "EEE, dd MMM yyyy HH:mm:ss zzz";


	/**
	 * Returns {timestamp, Authorization}. If signing fails, both entries stay as the text "none".
	 */
	public static String[] initAuthoritationProcess(String nUri,String nMethod){
		
		String resposta[] = new String[2];
		
		resposta[0] ="none";
		resposta[1] ="none";
		
		//hora, fecha http actual
		try {
			
			SimpleDateFormat httpDateFormat = new SimpleDateFormat();
			httpDateFormat.applyPattern(PATTERN_RFC1123);
			httpDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
			//date.now
			String date = System.currentTimeMillis()+"";
			
			//C\ufffdlculo de la autenticaci\ufffdn de cliente
			//1. Crea el mensaje a codificar
			//Message = timestamp + ":" + URI + ":" + HTTP METHOD
			String message = date+":"+nUri+":"+nMethod;
			//Calculamos el hash codificado con el secret key del cliente
			Mac mac = Mac.getInstance("HmacSHA1");
			byte[] bytes = APPLY_SECRET_KEY.getBytes("UTF8");
			SecretKeySpec signingKey = new SecretKeySpec(bytes,"HmacSHA1");
			mac.init(signingKey);
			String FirmaApply = Base64.encodeBytes(mac.doFinal(message.getBytes("UTF8")));
			
			//Calculamos la token de autenticaci\ufffdn del usuario de la APP
			//1. Crea el mensaje a codificar
			//Message = timestamp + ":" + APPLY_NAME + ":" + PIN
			String message_user = date+":"+APPLY_NAME+":"+SW.myPIN;
			//Calculamos el hash codificado con el secret key del usuario
			Mac mac_user = Mac.getInstance("HmacSHA1");
			// The user signature is keyed with ZUMBALEH_USER_SECRET_KEY over
			// "timestamp:zumbaleh!:myPIN".
			byte[] bytes_user = SW.ZUMBALEH_USER_SECRET_KEY.getBytes("UTF8");
			SecretKeySpec signingKey_user = new SecretKeySpec(bytes_user,"HmacSHA1");
			mac_user.init(signingKey_user);
			String FirmaUser = Base64.encodeBytes(mac_user.doFinal(message_user.getBytes("UTF8")));
			//Crea la autenticaci\ufffdn global.
			String Authorization = APPLY_NAME+" "+Base64.encodeBytes(SW.myPIN.getBytes())+":"+FirmaApply+":"+FirmaUser;
			
			
			// These debug lines at level 32 leave the Authorization header and the PIN out of
			// the log.
			SW.Debug(32,"############ signingKey2"+signingKey_user.toString());
			
			
	        
			SW.Debug(32,"############ signingKey2"+signingKey_user.toString());
			SW.Debug(32,"############ fecha http:"+date);
			SW.Debug(32,"############ AUTENTIFICACI\ufffdN");
			
			resposta[0] = date;
			resposta[1] = Authorization;
		
			SW.Debug(32,"############ fecha http:"+date);
			SW.Debug(32,"############ AUTENTIFICACI\ufffdN");
			SW.Debug(32,"4########### SW.myPIN");
			
		} catch (NoSuchAlgorithmException nsae){
			nsae.printStackTrace();
		} catch (UnsupportedEncodingException uee){
			uee.printStackTrace();
		} catch (InvalidKeyException ike){
			ike.printStackTrace();
		}
		
		return resposta;
		
	}
}
