package com.braralio;

import android.graphics.Paint;

/**
 * Emoji in typed text. The app ships no emoji images: the system font draws them, so the text is
 * returned as it is.
 */
public class Emoji {
	/**
	 * fontMetrics and size are ignored: any sequence, null included, comes back unchanged.
	 */
	public static CharSequence replaceEmoji(CharSequence cs, Paint.FontMetricsInt fontMetrics, int size) {
		return cs;
	}
}
