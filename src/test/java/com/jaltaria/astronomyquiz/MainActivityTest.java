/*
 * Checks the launcher's start state, that a locked level is refused while an open one opens
 * FragmentPlay on the back stack, and that the action bar subtitle matches the total score stored
 * in preferences.
 */
package com.jaltaria.astronomyquiz;

import android.content.Context;

import com.jaltaria.astronomyquiz.fragment.FragmentLevel;
import com.jaltaria.astronomyquiz.help.StaticUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends QuizTestBase {

    @Test
    public void startsOnTheLevelListWithAnAdRequested() {
        start();
        assertSame(activity, MainActivity.context);
        // The ad request made in onCreate should have loaded by the time setup() returns.
        assertTrue(MainActivity.rewardedVideoAd.isLoaded());
        assertEquals("Astronomy Quiz", activity.getTitle().toString());
        assertEquals("Solar System", levelList().getItemAtPosition(0));
        assertEquals("Stars and Space (locked)", levelList().getItemAtPosition(1));
    }

    @Test
    public void lockedLevelIsRefusedAndUnlockedOneOpens() {
        start();
        // Level 2 is locked for a new player, so the tap only shows a toast and the list stays in
        // place.
        tapLevel(2);
        assertEquals(activity.getString(R.string.level_locked), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FragmentLevel);

        tapLevel(1);
        assertEquals(1, StaticUtils.RequestlevelNo);
        assertEquals("Level: 1", activity.getTitle().toString());
        // One entry, because the replace was added to the back stack.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void subtitleShowsTheScoreThatSaveScoreHandsOn() {
        start();
        tapLevel(1);
        answer(true);
        answer(false);
        // The subtitle is compared with whatever total_score holds after one right and one wrong
        // answer, and the -1 default makes a missing key fail the comparison.
        int saved = activity.getSharedPreferences("setting_quiz_pref", Context.MODE_PRIVATE).getInt("total_score", -1);
        assertEquals("Score: " + saved, activity.getActionBar().getSubtitle().toString());
    }
}
