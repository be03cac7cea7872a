/*
 * Gives every test the steps a player takes: start a fresh MainActivity, tap a level, read a
 * view's text, find which of the four rows holds the true answer, answer right or wrong, and let
 * the clock run. Each start() replaces the shared activity field, so the helpers always act on the
 * newest activity.
 */
package com.jaltaria.astronomyquiz;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltaria.astronomyquiz.help.StaticUtils;
import com.jaltaria.astronomyquiz.model.Question;
import com.jaltaria.astronomyquiz.model.QuizLevel;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app from MainActivity and plays it the way a player does. */
@RunWith(RobolectricTestRunner.class)
public abstract class QuizTestBase {
    /**
     * The same index links an option button in OPTIONS to its row in ROWS, the row that changes
     * colour or fades.
     */
    static final int[] OPTIONS = {R.id.btnOpt1, R.id.btnOpt2, R.id.btnOpt3, R.id.btnOpt4};
    static final int[] ROWS = {R.id.buttonRow1, R.id.buttonRow2, R.id.buttonRow3, R.id.buttonRow4};
    MainActivity activity;

    MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }

    ListView levelList() {
        return (ListView) ((ViewGroup) activity.findViewById(R.id.fragment_container)).getChildAt(0);
    }

    void tapLevel(int levelNo) {
        // Positions count from 0, so level 1 is position 0; the click listener uses only the
        // position, so a null view is enough.
        levelList().performItemClick(null, levelNo - 1, levelNo - 1);
        idleFor(0);
    }

    static void idleFor(long milliseconds) {
        // Moves the main looper's clock forward and runs every task that falls due, so a value of
        // 0 runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(milliseconds));
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The question on screen, looked up in the question bank of the level played. */
    Question shownQuestion() {
        // Reloads the level's questions with a cap of 6, the number the tests expect per level,
        // and matches the on-screen text; a question outside that set fails the test.
        QuizLevel level = new QuizLevel(StaticUtils.RequestlevelNo, 6, activity);
        level.setQuestionGuj();
        for (Question question : level.getQuestion()) {
            if (question.getQuestion().equals(text(R.id.txtQuestion))) {
                return question;
            }
        }
        throw new AssertionError("Not in the question bank: " + text(R.id.txtQuestion));
    }

    /** 0-3: the row that holds the true answer. */
    int trueRow() {
        String trueAns = shownQuestion().getTrueAns();
        for (int i = 0; i < 4; i++) {
            if (text(OPTIONS[i]).equals(trueAns)) {
                return i;
            }
        }
        throw new AssertionError("The true answer is not shown");
    }

    /** Taps a right or a wrong option and waits for the next question. */
    void answer(boolean right) {
        // A wrong answer taps the row after the true one, wrapping from row 3 to row 0.
        int row = right ? trueRow() : (trueRow() + 1) % 4;
        activity.findViewById(OPTIONS[row]).performClick();
        // 2000 ms is the pause before the next question, so the next call sees the new question.
        idleFor(2000);
    }

    int rowColor(int row) {
        // The cast requires the row's background to be a plain colour drawable, and any other
        // drawable makes it throw.
        return ((ColorDrawable) activity.findViewById(ROWS[row]).getBackground()).getColor();
    }

    int color(int id) {
        // A null theme resolves the colour resource as declared.
        return activity.getResources().getColor(id, null);
    }
}
