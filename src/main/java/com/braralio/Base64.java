package com.braralio;

/**
 * Standard Base64 (RFC 4648, with padding) for the HMAC signatures of the auth headers (hsbc).
 */
public class Base64 {
	/**
	 * Output is padded and has no line breaks: 2 bytes give 4 characters.
	 */
	public static String encodeBytes(byte[] source) {
		return java.util.Base64.getEncoder().encodeToString(source);
	}
}
