package com.braralio;

import android.content.res.Resources;

/**
 * dp to pixel conversion with the display density of the running app.
 */
public class AndroidUtilities {
	/**
	 * Rounds up, so 3 dp at density 1.5 (4.5) gives 5; before appContext is set the system density
	 * is used.
	 */
	public static int dp(float value) {
		Resources res = SW.appContext != null ? SW.appContext.getResources() : Resources.getSystem();
		return (int) Math.ceil(res.getDisplayMetrics().density * value);
	}
}
