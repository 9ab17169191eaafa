package com.braralio;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

/**
 * Root of the chat layout (linear_back_list): on each layout it measures the soft keyboard height
 * (window height below the visible frame, less the navigation bar) and, when it changes, reports it to showBustia.
 */
public class SizeNotifierRelativeLayout extends RelativeLayout {
	private final Rect rect = new Rect();
	/**
	 * -1 so the first layout always reports, a height of 0 included.
	 */
	private int lastKeyboardHeight = -1;

	public SizeNotifierRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		getWindowVisibleDisplayFrame(rect);
		// E.g. a 1920 px root whose visible frame ends at 1100 gives 820, before the navigation
		// bar is taken off.
		int keyboardHeight = getRootView().getHeight() - rect.bottom;
		// The navigation bar also lies below the visible frame: it is not keyboard.
		WindowInsets insets = getRootWindowInsets();
		if (insets != null)
			keyboardHeight -= insets.getStableInsetBottom();
		if (keyboardHeight < 0)
			keyboardHeight = 0;
		// Reported only on a change, since layouts run often.
		if (keyboardHeight != lastKeyboardHeight) {
			lastKeyboardHeight = keyboardHeight;
			showBustia.refreshKeyboardHeightOnPreferences(keyboardHeight);
		}
	}
}
