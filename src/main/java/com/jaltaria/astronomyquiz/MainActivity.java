/*
 * Creates the shared rewarded-ad instance and asks for an ad before any saved state is restored.
 * On a first start only, it puts the level list into the fragment container. Each score
 * FragmentPlay reports through its Callback becomes the action bar subtitle. The static context
 * and rewardedVideoAd always point at the most recently created activity and its ad.
 */
package com.jaltaria.astronomyquiz;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.jaltaria.astronomyquiz.fragment.FragmentLevel;
import com.jaltaria.astronomyquiz.fragment.FragmentPlay;

/**
 * The launcher: holds the shared rewarded ad, opens the level list, and shows the running total
 * score that FragmentPlay reports as the action bar's subtitle.
 */
public class MainActivity extends FragmentActivity implements FragmentPlay.Callback {
    public static Context context;
    public static RewardedVideoAd rewardedVideoAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, which may already restore a FragmentPlay that uses them.
        context = this;
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        FragmentPlay.loadRewardedVideoAd();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On a recreation the fragment manager restores the fragment that was already shown, so
        // adding another FragmentLevel here would stack a second list over it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new FragmentLevel()).commit();
        }
    }

    public void onEnteredScore(int i) {
        // Example: a reported 16 shows as the subtitle "Score: 16".
        getActionBar().setSubtitle("Score: " + i);
    }
}
