/*
 * Holds static fields that carry the chosen level into FragmentPlay and the last level's counts
 * into FragmentComplete, so they last only as long as the process. The three sound methods share
 * one ToneGenerator and play 200 ms tones on the music stream; their Context parameter is not
 * used.
 */
package com.jaltaria.astronomyquiz.help;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * State shared between the screens, and the feedback sounds and vibration.
 */
public class StaticUtils {
    /** The level the player picked in the level list. */
    public static int RequestlevelNo = 1;
    // What FragmentPlay.levelcompleted publishes for FragmentComplete.
    public static int TotalQuestion;
    public static int CorrectQuestion;
    public static int WrongQuestion;
    /** Coins won by the last passed level. */
    public static int level_coin;
    private static ToneGenerator toneGenerator;

    public static void playClickSound(Context context) {
        playTone(ToneGenerator.TONE_PROP_BEEP);
    }

    public static void playRightAnswerSound(Context context) {
        playTone(ToneGenerator.TONE_PROP_ACK);
    }

    public static void playWrongAnswerSound(Context context) {
        playTone(ToneGenerator.TONE_PROP_NACK);
    }

    private static void playTone(int tone) {
        if (toneGenerator == null) {
            // Created on the first tone and then kept, so every later tone reuses it; 80 is the
            // volume on ToneGenerator's 0 to 100 scale.
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
        }
        toneGenerator.startTone(tone, 200);
    }

    public static void vibrate(Context context, long milliseconds) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(milliseconds);
    }
}
