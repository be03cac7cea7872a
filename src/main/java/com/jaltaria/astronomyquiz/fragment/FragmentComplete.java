/*
 * Builds the result screen from two sources: the question, right and wrong counts in the static
 * fields of StaticUtils, and the pass flag and level score in the "setting_quiz_pref" preferences.
 * Both must already be written by FragmentPlay when this view is created. Once the text is filled
 * in, it asks FragmentPlay to show its interstitial ad.
 */
package com.jaltaria.astronomyquiz.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltaria.astronomyquiz.R;
import com.jaltaria.astronomyquiz.help.StaticUtils;

/**
 * The result of the level FragmentPlay.levelcompleted has just ended, then the interstitial ad.
 */
public class FragmentComplete extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_complete, container, false);
        SharedPreferences settings = getActivity().getSharedPreferences("setting_quiz_pref", Context.MODE_PRIVATE);
        // Defaults to false, so if nothing was ever saved the result reads as failed and no coins
        // are shown.
        boolean passed = settings.getBoolean("is_last_level_completed", false);
        // level_coin is set only on a pass, so after a fail it still holds an earlier level's coins.
        ((TextView) v.findViewById(R.id.txtResult)).setText(getString(R.string.result,
                StaticUtils.TotalQuestion, StaticUtils.CorrectQuestion, StaticUtils.WrongQuestion,
                getString(passed ? R.string.passed : R.string.failed),
                settings.getInt("last_level_score", 0), passed ? StaticUtils.level_coin : 0));
        // This runs on every view creation, so a recreated result screen asks for the ad again.
        FragmentPlay.displayInterstitial();
        return v;
    }
}
