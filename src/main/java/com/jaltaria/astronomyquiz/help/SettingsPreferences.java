/*
 * Wraps the private "setting_quiz_pref" preferences in static getters and setters, and each call
 * reopens the preferences from the given Context. The defaults live in the getters, not in
 * storage: nothing is written until a setter runs. The sound and vibration flags only have getters
 * here.
 */
package com.jaltaria.astronomyquiz.help;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's progress and settings, one key per value, in "setting_quiz_pref", the file that
 * FragmentPlay also writes directly. A new player starts on level 1 with 6 coins, sound and
 * vibration on.
 */
public class SettingsPreferences {
    // The same keys FragmentPlay.saveScore writes.
    private static final String SCORE = "total_score";
    private static final String COUNT_QUESTION_COMPLETED = "count_question_completed";
    private static final String POINT = "point";
    private static final String RIGHT_ANS = "right_ans";
    private static final String NO_COMPLETED_LEVEL = "no_completed_level";
    private static final String SOUND = "sound_enable_disable";
    private static final String VIBRATION = "vibration";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("setting_quiz_pref", Context.MODE_PRIVATE);
    }

    private static void putInt(Context context, String key, int value) {
        // commit stores the change before returning, so a getter called right afterwards, or a new
        // activity, reads the new value.
        preferences(context).edit().putInt(key, value).commit();
    }

    public static int getScore(Context context) {
        return preferences(context).getInt(SCORE, 0);
    }

    public static void setScore(Context context, int score) {
        putInt(context, SCORE, score);
    }

    public static int getCountQuestionCompleted(Context context) {
        return preferences(context).getInt(COUNT_QUESTION_COMPLETED, 0);
    }

    public static void setCountQuestionCompleted(Context context, int count) {
        putInt(context, COUNT_QUESTION_COMPLETED, count);
    }

    /** The coin balance. */
    public static int getPoint(Context context) {
        // The default of 6 is returned until the first setPoint, and it is the balance a new
        // player starts with.
        return preferences(context).getInt(POINT, 6);
    }

    public static void setPoint(Context context, int point) {
        putInt(context, POINT, point);
    }

    /** Right answers over all levels played. */
    public static int getRightAns(Context context) {
        return preferences(context).getInt(RIGHT_ANS, 0);
    }

    public static void setRightAns(Context context, int rightAns) {
        putInt(context, RIGHT_ANS, rightAns);
    }

    /** The highest unlocked level. */
    public static int getNoCompletedLevel(Context context) {
        // The default of 1 keeps the first level open for a new player, and FragmentLevel locks
        // every level numbered above this value.
        return preferences(context).getInt(NO_COMPLETED_LEVEL, 1);
    }

    public static void setNoCompletedLevel(Context context, int levelNo) {
        putInt(context, NO_COMPLETED_LEVEL, levelNo);
    }

    public static boolean getSoundEnableDisable(Context context) {
        return preferences(context).getBoolean(SOUND, true);
    }

    public static boolean getVibration(Context context) {
        return preferences(context).getBoolean(VIBRATION, true);
    }
}
