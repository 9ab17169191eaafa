// Stand-in for the ad service's full-screen ad: loads a blank ad (no network); show() displays
// nothing and reports the ad as closed, all on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String id) {}
    public void setAdListener(AdListener l) { listener = l; }
    public boolean isLoaded() { return loaded; }

    /**
     * This loads even without an ad unit ID, which the library rejects with IllegalStateException.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
        main.post(new Runnable() {
            public void run() { if (listener != null) listener.onAdLoaded(); }
        });
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        main.post(new Runnable() {
            public void run() { if (listener != null) listener.onAdClosed(); }
        });
    }
}
