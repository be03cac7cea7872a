/*
 * Plays level 1 through the UI and checks the play screen's rules: six questions, a 25-second
 * timer, 5 points for a right answer, minus 2 for a wrong one, and lifelines paid for in coins.
 * Each test starts a fresh activity and taps level 1, then moves Robolectric's main-looper clock
 * forward with idleFor. Timers and the delayed move to the next question fire only when the test
 * lets that time pass. Tones are read from ShadowToneGenerator's list of played tones, where the
 * last entry is the newest.
 */
package com.jaltaria.astronomyquiz;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.media.ToneGenerator;
import android.net.ConnectivityManager;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.jaltaria.astronomyquiz.fragment.FragmentComplete;
import com.jaltaria.astronomyquiz.help.SettingsPreferences;
import com.jaltaria.astronomyquiz.model.Question;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToneGenerator;

import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FragmentPlayTest extends QuizTestBase {

    private void play() {
        start();
        tapLevel(1);
    }

    private int lastTone() {
        // The most recent tone; this throws if no tone has been played yet.
        return ShadowToneGenerator.getPlayedTones().get(ShadowToneGenerator.getPlayedTones().size() - 1).type();
    }

    @Test
    public void showsTheFirstQuestionWithItsOptionsShuffledAndTheCounters() {
        play();
        // The counter reads the current question over the total, counting from 1.
        assertEquals("1/6", text(R.id.txt_question));
        assertEquals("Level: 1", text(R.id.txtLevel));
        Question question = shownQuestion();
        HashSet<String> shown = new HashSet<String>();
        for (int option : OPTIONS) {
            shown.add(text(option));
        }
        // Comparing sets checks that the same four texts appear, whatever order the shuffle gave
        // them.
        assertEquals(new HashSet<String>(question.getOptions()), shown);
        // A fresh player has the 6-coin default from SettingsPreferences.
        assertEquals("6", text(R.id.coin_count));
        assertEquals("0", text(R.id.txtScore));
        assertEquals("0", text(R.id.txtTrueQuestion));
        assertEquals("0", text(R.id.txtFalseQuestion));
        // Checking for at least 24 rather than exactly 25 allows for a tick that may already have
        // passed.
        assertTrue(secondsLeft() >= 24);
    }

    @Test
    public void rightAnswerAddsFiveWithGreenBlinkingRowThenNextQuestion() {
        play();
        int row = trueRow();
        activity.findViewById(OPTIONS[row]).performClick();
        assertEquals(color(R.color.right), rowColor(row));
        // A negative repeat count means the animation repeats without end, which is how the test
        // recognises the blink.
        assertTrue(activity.findViewById(ROWS[row]).getAnimation().getRepeatCount() < 0);
        assertEquals("5", text(R.id.txtScore));
        // The right and wrong counters carry a space on each side, unlike the score.
        assertEquals(" 1 ", text(R.id.txtTrueQuestion));
        assertEquals(1, SettingsPreferences.getRightAns(activity));
        assertEquals(ToneGenerator.TONE_PROP_ACK, lastTone());
        assertEquals(100, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // The next question is due 2000 ms after the answer: at 1900 ms it is still question 1,
        // and 100 ms later it is question 2 with the row back in the primary colour.
        idleFor(1900);
        assertEquals("1/6", text(R.id.txt_question));
        idleFor(100);
        assertEquals("2/6", text(R.id.txt_question));
        assertEquals(color(R.color.Primarycolor), rowColor(row));
    }

    @Test
    public void wrongAnswerTakesTwoRedRowAndShowsTheTrueRowGreen() {
        play();
        int right = trueRow();
        // (right + 1) % 4 always picks a row other than the true one, and a true row of 3 wraps to
        // row 0.
        int wrong = (right + 1) % 4;
        activity.findViewById(OPTIONS[wrong]).performClick();
        assertEquals(color(R.color.wrong), rowColor(wrong));
        assertEquals(color(R.color.right), rowColor(right));
        // 0 - 2 = -2, so a wrong answer can take the score below zero.
        assertEquals("-2", text(R.id.txtScore));
        assertEquals(" 1 ", text(R.id.txtFalseQuestion));
        assertEquals(ToneGenerator.TONE_PROP_NACK, lastTone());
        idleFor(2000);
        assertEquals("2/6", text(R.id.txt_question));
    }

    @Test
    public void timeoutCountsWrongAndAtTheLastQuestionEndsTheLevel() {
        play();
        // 25100 ms is just past the 25-second limit, so the time-out has fired and the next
        // question is on screen.
        idleFor(25100);
        assertEquals(" 1 ", text(R.id.txtFalseQuestion));
        assertEquals("2/6", text(R.id.txt_question));
        // Five more time-outs cover questions 2 to 6, and the one on the last question replaces
        // the play screen with FragmentComplete.
        for (int i = 0; i < 5; i++) {
            idleFor(25100);
        }
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FragmentComplete);
        assertTrue(text(R.id.txtResult).contains("Wrong: 5"));
    }

    @Test
    public void audiencePollSharesAddUpTo100WithTheTrueAnswerAt45To70() {
        play();
        int right = trueRow();
        activity.findViewById(R.id.audience_poll).performClick();
        // The poll costs 4 coins: 6 - 4 = 2.
        assertEquals("2", text(R.id.coin_count));
        assertEquals(ToneGenerator.TONE_PROP_BEEP, lastTone());
        int[] wheels = {R.id.progress_A, R.id.progress_B, R.id.progress_C, R.id.progress_D};
        int sum = 0;
        for (int i = 0; i < 4; i++) {
            assertEquals(View.VISIBLE, activity.findViewById(wheels[i]).getVisibility());
            // Each wheel shows a whole percentage followed by %, which is stripped before parsing.
            int share = Integer.parseInt(text(wheels[i]).replace("%", ""));
            sum += share;
            // Only the wheel on the true answer's row has a bounded share, from 45 to 70.
            if (i == right) {
                assertTrue(share >= 45 && share <= 70);
            }
        }
        // The four shares must sum to exactly 100, so no rounding may gain or lose a point.
        assertEquals(100, sum);
    }

    @Test
    public void fiftyFiftyFadesTwoRowsButNeverTheTrueOne() {
        play();
        int right = trueRow();
        activity.findViewById(R.id.fifty_fifty).performClick();
        // 50-50 also costs 4 coins: 6 - 4 = 2.
        assertEquals("2", text(R.id.coin_count));
        // A faded row is recognised by having an animation set, and exactly two of the three wrong
        // rows must carry one.
        assertNull(activity.findViewById(ROWS[right]).getAnimation());
        int faded = 0;
        for (int row : ROWS) {
            faded += activity.findViewById(row).getAnimation() == null ? 0 : 1;
        }
        assertEquals(2, faded);
    }

    @Test
    public void resetTimerGivesAFresh25SecondsAndSkipMovesOnWithoutScore() {
        // Eight coins pay for both the reset and the skip, which together leave 0.
        SettingsPreferences.setPoint(RuntimeEnvironment.getApplication(), 8);
        play();
        // After 10 s of a 25 s timer, at most 15 seconds remain.
        idleFor(10000);
        assertTrue(secondsLeft() <= 15);
        activity.findViewById(R.id.reset_timer).performClick();
        // idleFor(0) runs what the click posted without moving the clock.
        idleFor(0);
        assertTrue(secondsLeft() >= 24);
        activity.findViewById(R.id.skip_quation).performClick();
        idleFor(0);
        assertEquals("2/6", text(R.id.txt_question));
        assertEquals("0", text(R.id.coin_count));
        assertEquals("0", text(R.id.txtScore));
        // A skip neither scores nor counts as a wrong answer.
        assertEquals("0", text(R.id.txtFalseQuestion));
    }

    @Test
    public void tooFewCoinsOpenTheAdOfferAndAWatchedAdPaysFour() {
        // Two coins are fewer than a lifeline costs, so the skip opens the coin offer and leaves
        // the coins and the question unchanged.
        SettingsPreferences.setPoint(RuntimeEnvironment.getApplication(), 2);
        play();
        activity.findViewById(R.id.skip_quation).performClick();
        assertEquals("2", text(R.id.coin_count));
        assertEquals("1/6", text(R.id.txt_question));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.collect_coin), shadowOf(offer).getTitle().toString());
        // Accepting the offer shows the rewarded ad. The next skip still leaves 2 coins and
        // reaches question 2, so the ad credited 4 coins: 2 + 4 - 4 = 2.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertTrue(MainActivity.rewardedVideoAd.isLoaded());
        activity.findViewById(R.id.skip_quation).performClick();
        assertEquals("2", text(R.id.coin_count));
        assertEquals("2/6", text(R.id.txt_question));
        activity.findViewById(R.id.skip_quation).performClick();
        // After the offer is declined the timer keeps running, so 25.1 s later the time-out has
        // moved on to question 3.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleFor(25100);
        assertEquals("3/6", text(R.id.txt_question));
    }

    @Test
    public void offlineTheOfferIsAnErrorDialogAndClosingItRestartsTheTimer() {
        SettingsPreferences.setPoint(RuntimeEnvironment.getApplication(), 0);
        play();
        // A null active network makes CheckNetworkConnection report no connection.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.audience_poll).performClick();
        assertEquals("Internet Connection Error!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The poll did not run, so its wheels stay hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.progress_A).getVisibility());
        // Closing the error dialog restarts the timer, so 25.1 s later the time-out has moved on
        // to question 2.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(25100);
        assertEquals("2/6", text(R.id.txt_question));
    }

    @Test
    public void pollAndFiftyFiftyInThePauseAfterTheLastAnswerLetTheLevelEnd() {
        SettingsPreferences.setPoint(RuntimeEnvironment.getApplication(), 8);
        play();
        // Five right answers reach question 6, and the sixth answer starts the 2-second pause
        // before the result.
        for (int i = 0; i < 5; i++) {
            answer(true);
        }
        activity.findViewById(OPTIONS[trueRow()]).performClick();
        // Both lifelines are pressed during that pause, using up the 8 coins, and the level must
        // still end once the pause is over.
        activity.findViewById(R.id.audience_poll).performClick();
        activity.findViewById(R.id.fifty_fifty).performClick();
        idleFor(2000);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FragmentComplete);
    }

    @Test
    public void questionAndOptionsUseTheAssetFonts() {
        play();
        // fontOf reads the family name Robolectric records for the typeface, which for these fonts
        // is the asset path they were loaded from.
        assertEquals("fonts/shrutib.ttf", fontOf(R.id.txtQuestion));
        for (int id : new int[]{R.id.btnOpt4, R.id.coin_count, R.id.txt_question}) {
            assertEquals("fonts/BGOT.TTF", fontOf(id));
        }
    }

    private int secondsLeft() {
        // The timer wheel's text is the whole seconds left.
        return Integer.parseInt(text(R.id.progressBarTwo));
    }

    private String fontOf(int id) {
        Typeface typeface = ((TextView) activity.findViewById(id)).getTypeface();
        return shadowOf(typeface).getFontDescription().getFamilyName();
    }
}
