/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): the reward handed to
 * onRewarded. The app reads nothing from it.
 */
package com.google.android.gms.ads.reward;

/**
 * It lacks the SDK's getType and getAmount.
 */
public interface RewardItem {
}
