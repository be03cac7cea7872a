/*
 * Plays whole levels through the UI and checks what finishing one changes: the result text, the
 * coins paid, the unlocked level and the saved totals. Some checks run on a second activity
 * started over the same preferences. Each answer waits 2000 ms, so six answers end on
 * FragmentComplete.
 */
package com.jaltaria.astronomyquiz;

import com.jaltaria.astronomyquiz.help.SettingsPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class LevelCompleteTest extends QuizTestBase {

    /** Plays a level through: the first rightAnswers questions right, the rest wrong. */
    private void playLevel(int levelNo, int rightAnswers) {
        tapLevel(levelNo);
        for (int i = 0; i < 6; i++) {
            answer(i < rightAnswers);
        }
    }

    @Test
    public void passShowsTheResultPaysUnlocksAndSurvivesARestart() {
        start();
        playLevel(1, 4);
        // Four right and two wrong give 4×5 - 2×2 = 16 points, and the pass pays 2 coins.
        assertEquals("Questions: 6\nRight: 4\nWrong: 2\nPassed\nScore: 16\nCoins won: 2", text(R.id.txtResult));
        // The latest toast should read "Ad" once the result screen has asked for the interstitial.
        assertEquals("Ad", ShadowToast.getTextOfLatestToast());
        back();
        // Back rebuilds the list, which now shows level 2 without the locked label.
        assertEquals("Stars and Space", levelList().getItemAtPosition(1));
        assertEquals("Astronomy Quiz", activity.getTitle().toString());

        // A second start() builds a new activity within the same test, so the checks below read
        // only what the preferences kept.
        start();
        assertEquals("Stars and Space", levelList().getItemAtPosition(1));
        assertEquals(4, SettingsPreferences.getRightAns(activity));
        tapLevel(2);
        assertEquals("Level: 2", text(R.id.txtLevel));
        // The 6 starting coins plus the 2 won make 8, and the score of 16 carries over into level
        // 2.
        assertEquals("8", text(R.id.coin_count));
        assertEquals("16", text(R.id.txtScore));
    }

    @Test
    public void failPaysNothingAndUnlocksNothing() {
        start();
        playLevel(1, 6);
        back();
        playLevel(2, 2);
        // Level 2 with two right and four wrong scores 2×5 - 4×2 = 2 and fails.
        assertEquals("Questions: 6\nRight: 2\nWrong: 4\nFailed\nScore: 2\nCoins won: 0", text(R.id.txtResult));
        // The 6 starting coins plus 4 from the perfect level 1 make 10, so the failed level paid
        // nothing.
        assertEquals(10, SettingsPreferences.getPoint(activity));
        // Still 2, because only the level 1 pass unlocked a level.
        assertEquals(2, SettingsPreferences.getNoCompletedLevel(activity));
    }

    @Test
    public void replayingAnOldLevelUnlocksNoMore() {
        start();
        playLevel(1, 3);
        back();
        playLevel(1, 6);
        // Playing level 1 again leaves the highest unlocked level at 2.
        assertEquals(2, SettingsPreferences.getNoCompletedLevel(activity));
        back();
        assertEquals("Stars and Space", levelList().getItemAtPosition(1));
    }

    private void back() {
        // onBackPressed pops the play screen's back-stack entry, and idleFor(0) lets the restored
        // list build.
        activity.onBackPressed();
        idleFor(0);
    }
}
