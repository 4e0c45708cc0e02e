// Stand-in for Google Mobile Ads' InterstitialAd: nothing is fetched or drawn. loadAd marks the ad
// loaded; show() uses it up and reports at once to the listener that it was closed.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private boolean loaded;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
        // Set at once here; real ads load asynchronously.
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (adListener != null) {
            // Called at once, showing nothing.
            adListener.onAdClosed();
        }
    }
}
