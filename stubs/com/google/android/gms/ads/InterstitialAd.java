/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): loadAd makes the ad
 * loaded at once, and show() of a loaded ad shows it once, as a short "Ad" toast.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.Toast;

/**
 * The ad unit ID is ignored, whereas the SDK requires it to be set before loadAd.
 */
public class InterstitialAd {
    private final Context context;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            Toast.makeText(context, "Ad", Toast.LENGTH_SHORT).show();
        }
    }
}
