/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): loadAd makes an ad
 * loaded at once; show() of a loaded ad plays it through to its listener at once, after which it is
 * no longer loaded. The reward carries no amount: what a reward is worth is the app's own.
 */
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

/**
 * A class here, where the SDK declares an interface; loadAd ignores the unit ID and calls no load
 * callback.
 */
public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest adRequest) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded || listener == null) {
            return;
        }
        loaded = false;
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewardedVideoCompleted();
        listener.onRewarded(new RewardItem() {
        });
        listener.onRewardedVideoAdClosed();
    }
}
