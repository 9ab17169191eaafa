// Stand-in for the ad service's banner view: an empty view whose load always gives a blank ad
// (onAdLoaded posted to the main thread, no network).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * This is a plain View here, whereas the library's AdView is a ViewGroup.
 */
public class AdView extends View {
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setAdListener(AdListener l) { listener = l; }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { if (listener != null) listener.onAdLoaded(); }
        });
    }
}
