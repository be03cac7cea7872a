/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): the calls the
 * stand-in RewardedVideoAd makes while an ad plays.
 */
package com.google.android.gms.ads.reward;

/**
 * It lacks the SDK's loaded, failed-to-load and left-application callbacks.
 */
public interface RewardedVideoAdListener {
    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();

    void onRewardedVideoCompleted();

    void onRewarded(RewardItem rewardItem);

    void onRewardedVideoAdClosed();
}
