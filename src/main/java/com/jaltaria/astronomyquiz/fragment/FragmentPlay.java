/*
 * Plays one quiz level of six questions. resetAllValue binds the views, loads the stored score and
 * coins and builds the QuizLevel. nextQuizQuestion then shows each question with shuffled options
 * and restarts a 25 second MyCountDownTimer. An answer tap or a timeout scores the question
 * through addScore or wrongQuestion and advances questionIndex; after a short pause
 * mUpdateUITimerTask resets the rows and shows the next question. Each of the four lifelines costs
 * four coins, and when coins run short ShowRewarded offers the rewarded video held by
 * MainActivity. After the last question levelcompleted awards coins, may unlock the next level,
 * saves to SharedPreferences and swaps in FragmentComplete; the static fields hold whatever the
 * most recent instance set.
 */
package com.jaltaria.astronomyquiz.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.jaltaria.astronomyquiz.MainActivity;
import com.jaltaria.astronomyquiz.R;
import com.jaltaria.astronomyquiz.help.CheckNetworkConnection;
import com.jaltaria.astronomyquiz.help.CustomTextview;
import com.jaltaria.astronomyquiz.help.ProgressWheel;
import com.jaltaria.astronomyquiz.help.SettingsPreferences;
import com.jaltaria.astronomyquiz.help.StaticUtils;
import com.jaltaria.astronomyquiz.model.QuizLevel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * Handles the four answer taps itself through onClick, which onCreateView registers for each
 * answer id; the lifeline icons get their own anonymous listeners in resetAllValue.
 */
public class FragmentPlay extends Fragment implements View.OnClickListener {
    /**
     * Receives the running total after every saveScore; because it is static, the callback passed
     * to setCallback on any instance is the one all instances report to.
     */
    public static Callback mCallback;
    /**
     * Coin balance label, rewritten by levelcompleted, onResume and each lifeline that spends
     * coins.
     */
    public static CustomTextview coin_count;
    public static Context mContext;
    /**
     * Created in resetAllValue with 25 s and 1 s ticks; started by nextQuizQuestion and cancelled
     * on answer, pause, destroy and level end.
     */
    public static MyCountDownTimer myCountDownTimer;
    /**
     * Reassigned from settings.edit() by saveScore and levelcompleted before each batch of writes.
     */
    public static SharedPreferences.Editor editor;
    /**
     * Highest completed level, read from SettingsPreferences in resetAllValue; levelcompleted
     * raises it by one when the level just played was that level.
     */
    private static int levelNo = 1;
    Animation Fade_in;
    Animation RightSwipe_A;
    Animation RightSwipe_B;
    Animation RightSwipe_C;
    Animation RightSwipe_D;
    RelativeLayout layoutA;
    RelativeLayout layoutB;
    RelativeLayout layoutC;
    RelativeLayout layoutD;
    TableRow buttonRow1;
    TableRow buttonRow2;
    TableRow buttonRow3;
    TableRow buttonRow4;
    /**
     * Lifetime count of correct answers; addScore reads it from SettingsPreferences, adds one and
     * writes it back, so it never starts from this field's old value.
     */
    int rightAns;
    private Animation animation;
    private View v;
    private TextView txtQuestionIndex;
    private TextView txtQuestion;
    private TextView btnOpt1;
    private TextView btnOpt2;
    private TextView btnOpt3;
    private TextView btnOpt4;
    /**
     * Index of the question on screen; every answer, timeout or skip advances it, so it reaches 6
     * after the last question, and blankAllValue sets it back to 0.
     */
    private int questionIndex = 0;
    private QuizLevel level;
    /**
     * Set to 1 to 4 for the option whose text matches the true answer, or left at 0 when none
     * match; the poll and fifty-fifty listeners both recompute it on each use.
     */
    private int btnposition = 0;
    /**
     * Questions per level; it sizes the QuizLevel, fills the "n/6" label and decides when the
     * level ends, and the coin bands in levelcompleted only reach their top band at exactly six.
     */
    private int NO_OF_QUESTION = 6;
    /**
     * Cumulative score across levels, loaded from SettingsPreferences in resetAllValue; each right
     * answer adds 5 and each wrong or timed-out one subtracts 2.
     */
    private int totalScore = 0;
    /**
     * Moves by the same +5 and -2 as totalScore and is stored under its own key, both by addScore
     * and saveScore.
     */
    private int count_question_completed = 0;
    /**
     * Score for this level only, starting at 0 and stored as last_level_score by saveScore.
     */
    private int score = 0;
    /**
     * Current coin balance; this default is replaced by the stored balance in resetAllValue,
     * lowered by 4 per lifeline and raised by rewards and level completion.
     */
    public int coin = 6;
    /**
     * Coins won in the level just finished (1 to 4), copied into StaticUtils.level_coin for the
     * results screen.
     */
    private int level_coin = 6;
    private int correctQuestion = 0;
    private int inCorrectQuestion = 0;
    private ImageView resettimer;
    private ImageView skip_quation;
    private ImageView fifty_fifty;
    private ImageView audience_poll;
    private ImageView option_a;
    private ImageView option_b;
    private ImageView option_c;
    private ImageView option_d;
    Animation fifty_fifty_anim;
    private ProgressWheel pwOne;
    private ProgressWheel progressBarTwo_A;
    private ProgressWheel progressBarTwo_B;
    private ProgressWheel progressBarTwo_C;
    private ProgressWheel progressBarTwo_D;
    /**
     * The "setting_quiz_pref" preference file that saveScore and levelcompleted write with editor.
     */
    public SharedPreferences settings;
    /**
     * Static so displayInterstitial can show it without an instance; loaded once per onCreateView.
     */
    private static InterstitialAd interstitial;
    CustomTextview txtTrueQuestion;
    CustomTextview txtFalseQuestion;
    CustomTextview txtScore;
    CustomTextview txtLevel;
    public FragmentComplete fragmentComplete;


    /**
     * Bound to the looper of the thread that builds the fragment; the pauses between an answer or
     * timeout and the next question are posted here.
     */
    private final Handler mHandler = new Handler();
    /**
     * Registered on the shared rewarded ad in onCreateView; only a reward and the closing of the
     * ad do anything.
     */
    RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
        public void onRewardedVideoAdClosed() {
            // Requests the next video as soon as one closes so a later request can find one ready.
            FragmentPlay.loadRewardedVideoAd();
        }

        public void onRewarded(RewardItem rewardItem) {
            // Four coins pays for exactly one lifeline; the label shows the new balance when
            // onResume next sets coin_count from coin.
            FragmentPlay.this.coin += 4;
        }

        public void onRewardedVideoStarted() {
        }

        public void onRewardedVideoAdFailedToLoad(int i) {
        }

        public void onRewardedVideoAdLeftApplication() {
        }

        public void onRewardedVideoAdLoaded() {
        }

        public void onRewardedVideoAdOpened() {
        }

        public void onRewardedVideoCompleted() {
        }
    };
    /**
     * Runs after the pause that follows an answer or timeout: it returns every row to the primary
     * colour and stops the blinking right-answer animation before the next question appears.
     */
    private final Runnable mUpdateUITimerTask = new Runnable() {
        public void run() {
            FragmentPlay.this.buttonRow1.setBackgroundResource(R.color.Primarycolor);
            FragmentPlay.this.buttonRow2.setBackgroundResource(R.color.Primarycolor);
            FragmentPlay.this.buttonRow3.setBackgroundResource(R.color.Primarycolor);
            FragmentPlay.this.buttonRow4.setBackgroundResource(R.color.Primarycolor);
            FragmentPlay.this.buttonRow1.clearAnimation();
            FragmentPlay.this.buttonRow2.clearAnimation();
            FragmentPlay.this.buttonRow3.clearAnimation();
            FragmentPlay.this.buttonRow4.clearAnimation();
            // A post can still fire after the fragment has been detached; the guard keeps it from
            // loading a question then.
            if (FragmentPlay.this.getActivity() != null) {
                FragmentPlay.this.nextQuizQuestion();
            }
        }
    };


    /**
     * Stored in the static mCallback, so it replaces any callback set earlier on another instance.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the framework adds the returned view to container.
        v = inflater.inflate(R.layout.fragment_play, container, false);
        // Built up front and shown by levelcompleted, which reads nothing from it but the
        // instance.
        fragmentComplete = new FragmentComplete();
        int[] answerIds = {R.id.btnOpt1, R.id.btnOpt2, R.id.btnOpt3, R.id.btnOpt4};

        overrideFonts(getActivity(), v);
        // Binds the four answer buttons to onClick, which tells them apart by view id.
        for (int i : answerIds) {

            v.findViewById(i).setOnClickListener(this);

        }

        // Set before resetAllValue, which reads the stored level, score and coins through mContext.
        mContext = getActivity().getBaseContext();

        // StaticUtils.RequestlevelNo is the level this screen plays; the same number names the
        // QuizLevel in resetAllValue.
        getActivity().setTitle("Level: " + StaticUtils.RequestlevelNo);
        RightSwipe_A = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_right_a);
        RightSwipe_B = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_right_b);
        RightSwipe_C = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_right_c);
        RightSwipe_D = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_right_d);
        // Played on the question text by nextQuizQuestion each time a question is shown.
        Fade_in = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
        fifty_fifty_anim = AnimationUtils.loadAnimation(getActivity(), R.anim.fifty_fifty);


        // Same preference file name that saveScore and levelcompleted write through editor.
        settings = getActivity().getSharedPreferences("setting_quiz_pref", Context.MODE_PRIVATE);
        // resetAllValue ends by showing the first question, which starts the swipe and fade
        // animations and the timer, so the animations loaded above must already exist.
        resetAllValue();
        // The rewarded ad is a single static object in MainActivity, so this replaces whatever
        // listener another screen set on it.
        MainActivity.rewardedVideoAd.setRewardedVideoAdListener(rewardedVideoAdListener);
        // The timer was already started inside resetAllValue, but CountDownTimer delivers onTick
        // through its own message queue, so the first tick runs after this assignment.
        pwOne = (ProgressWheel) v.findViewById(R.id.progressBarTwo);
        // Any failure building or loading the interstitial is printed and the screen still opens.
        try {
            interstitial = new InterstitialAd(getActivity());
            interstitial.setAdUnitId(getString(R.string.admob_interstitial_id));

            interstitial.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }


    /**
     * Offered when a lifeline costs more than the balance. The countdown is cancelled first so the
     * question cannot time out while a dialog is open, and starts afresh when the dialog closes.
     */
    public void ShowRewarded(Context context) {
        if (!(myCountDownTimer == null)) {
            myCountDownTimer.cancel();
        }
        DialogInterface.OnDismissListener restartTimer = new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                // Not once the level has ended and this screen is gone.
                if (isResumed()) {
                    myCountDownTimer.start();
                }
            }
        };

        // Without a connection no video can load, so only an error dialog is shown; both branches
        // restart the timer through the same dismiss listener.
        if (!CheckNetworkConnection.isConnectionAvailable(getActivity())) {

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
            alertDialog.setTitle("Internet Connection Error!");
            alertDialog.setMessage("Internet Connection Error! Please connect to working Internet connection");
            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            alertDialog.setOnDismissListener(restartTimer);
            alertDialog.show();


        } else {

            AlertDialog.Builder builder1 = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);

            // The show_ad layout forms the dialog body; it is inflated with no parent because the
            // dialog supplies its own.
            final View layout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.show_ad, null);
            builder1.setView(layout);
            builder1.setTitle(getString(R.string.collect_coin));
            builder1.setPositiveButton(getString(R.string.getcoin), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The coins themselves arrive later through onRewarded on
                    // rewardedVideoAdListener, not from this click.
                    FragmentPlay.this.showRewardedVideo();
                }
            });
            builder1.setNegativeButton(getString(R.string.skip), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder1.setOnDismissListener(restartTimer);
            builder1.show();

        }


    }


    /**
     * Shows the shared rewarded video when it is loaded; when none is loaded it asks
     * loadRewardedVideoAd to request one.
     */
    public void showRewardedVideo() {
        if (MainActivity.rewardedVideoAd.isLoaded()) {
            MainActivity.rewardedVideoAd.show();
        } else if (!MainActivity.rewardedVideoAd.isLoaded()) {
            loadRewardedVideoAd();
            if (MainActivity.rewardedVideoAd.isLoaded()) {
                MainActivity.rewardedVideoAd.show();
            }
        }

    }

    /**
     * Static so the listener can call it when a video closes; it requests a new video only when
     * none is loaded, using the rewarded ad unit id from the string resources.
     */
    public static void loadRewardedVideoAd() {
        if (!MainActivity.rewardedVideoAd.isLoaded()) {
            MainActivity.rewardedVideoAd.loadAd(MainActivity.context.getResources().getString(R.string.admob_Rewarded_Video_Ads), new AdRequest.Builder().build());
        }
    }


    public void onStart() {
        super.onStart();

        updateUi();
    }

    /**
     * Every resume begins a full 25 second countdown for the question on screen, since onPause
     * cancelled the old one.
     */
    public void onResume() {
        myCountDownTimer.start();
        super.onResume();
        updateUi();

        if (!(myCountDownTimer == null)) {
            myCountDownTimer.cancel();
            myCountDownTimer.start();
        }
        // Shows coins gained while another screen, such as a rewarded video, covered this one.
        FragmentPlay.coin_count.setText(coin + "");
    }


    void updateUi() {
        if (getActivity() == null) {
        }
    }


    /**
     * Cancelled so a pending onFinish cannot score a question or end the level for a fragment that
     * is gone.
     */
    public void onDestroy() {
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Stops the countdown while the screen is hidden so the question cannot time out in the
     * background.
     */
    public void onPause() {
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        super.onPause();
    }

    /**
     * Shows the question at questionIndex. Callers must advance the index first. Poll wheels are
     * hidden, the timer restarts, and the answer buttons are enabled again.
     */
    private void nextQuizQuestion() {
        // Clears the percentages left from an audience poll on the previous question.
        hidePollWheels();

        // Every new question restarts the full 25 seconds.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
            myCountDownTimer.start();
        } else {
            myCountDownTimer.start();
        }


        // Once the index has passed the sixth question the level is finished.
        if (this.questionIndex >= this.NO_OF_QUESTION) {
            levelcompleted();
        }


        // onClick made the buttons unclickable while the result showed; they accept taps again for
        // the new question.
        this.btnOpt1.setClickable(true);
        this.btnOpt2.setClickable(true);
        this.btnOpt3.setClickable(true);
        this.btnOpt4.setClickable(true);

        btnOpt1.startAnimation(RightSwipe_A);
        btnOpt2.startAnimation(RightSwipe_B);
        btnOpt3.startAnimation(RightSwipe_C);
        btnOpt4.startAnimation(RightSwipe_D);
        txtQuestion.startAnimation(Fade_in);


        // The level may hold fewer questions than NO_OF_QUESTION, so the index is checked against
        // the loaded list before reading it.
        if (questionIndex < level.getNoOfQuestion()) {

            // The label counts from one, so index 0 shows "1/6".
            this.txtQuestionIndex.setText((questionIndex + 1) + "/" + NO_OF_QUESTION);
            String question = this.level.getQuestion().get(questionIndex).getQuestion();
            // Each space followed by a CRLF becomes an underscore, so "The Sun is a \r\n star"
            // shows as "The Sun is a_ star".
            question = Pattern.compile(" \r\n").matcher(question).replaceAll("_");

            txtQuestion.setText(question);

            // The options are copied before shuffling so the level's own list keeps its order;
            // right answers are later found by comparing button text with the true answer, so no
            // position needs tracking. At least four options are required.
            ArrayList<String> shuffledOptions = new ArrayList<String>();
            shuffledOptions.addAll(this.level.getQuestion().get(questionIndex).getOptions());
            Collections.shuffle(shuffledOptions);
            btnOpt1.setText("" + shuffledOptions.get(0).trim());
            btnOpt2.setText("" + shuffledOptions.get(1).trim());
            btnOpt3.setText("" + shuffledOptions.get(2).trim());
            btnOpt4.setText("" + shuffledOptions.get(3).trim());
        }

    }


    /**
     * Ends the level: publishes the results, unlocks and rewards by the number of correct answers,
     * saves, and swaps to FragmentComplete.
     */
    public void levelcompleted() {
        // FragmentComplete reads these static totals to show the result.
        StaticUtils.TotalQuestion = this.NO_OF_QUESTION;
        StaticUtils.CorrectQuestion = this.correctQuestion;
        StaticUtils.WrongQuestion = this.inCorrectQuestion;
        // Stops the countdown so its onFinish cannot call back into this method.
        myCountDownTimer.cancel();

        editor = settings.edit();

        // Only the highest unlocked level unlocks the next: with levelNo 3 and RequestlevelNo 3,
        // four correct answers store 4, while replaying level 2 changes nothing.
        if (correctQuestion >= 3 && levelNo == StaticUtils.RequestlevelNo) {
            levelNo++;
            SettingsPreferences.setNoCompletedLevel(mContext, levelNo);
        }

        // Three correct answers out of six is the pass mark for this flag.
        if (correctQuestion >= 3) {
            editor.putBoolean("is_last_level_completed", true);
        } else {
            editor.putBoolean("is_last_level_completed", false);
        }

        // Coins by correct answers: 3 gives 1, 4 gives 2, 5 gives 3, 6 gives 4; below 3 neither
        // coin nor StaticUtils.level_coin changes. For example, a balance of 10 with five correct
        // becomes 13.
        if (correctQuestion >= 3 && correctQuestion < 4) {
            coin = coin + 1;
            this.level_coin = 1;
            StaticUtils.level_coin = this.level_coin;

        } else if (correctQuestion >= 4 && correctQuestion < 5) {
            coin = coin + 2;
            this.level_coin = 2;
            StaticUtils.level_coin = this.level_coin;

        } else if (correctQuestion >= 5 && correctQuestion < 6) {
            coin = coin + 3;
            this.level_coin = 3;
            StaticUtils.level_coin = this.level_coin;

        } else if (correctQuestion == 6) {
            coin = coin + 4;
            this.level_coin = 4;
            StaticUtils.level_coin = this.level_coin;

        }

        // The new balance, including any lifeline spending this level, is stored here.
        SettingsPreferences.setPoint(mContext, coin);

        coin_count.setText(coin + "");

        // commit writes the pass flag synchronously before the screen changes.
        editor.commit();
        mContext = getActivity().getBaseContext();

        // Stores the final totals and reports totalScore to mCallback.
        saveScore();

        // Pops the top back-stack entry, then shows FragmentComplete in fragment_container under
        // the back-stack name "tag".
        getActivity().getSupportFragmentManager().popBackStack();
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragmentComplete).addToBackStack("tag").commit();
        // Clears the per-level counters, which also happens again in onDestroyView.
        blankAllValue();
    }

    /**
     * Shows the interstitial only when it has finished loading.
     */
    public static void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * Scores a tap on one of the four answers, highlights the result and schedules the next
     * question after a pause.
     */
    public void onClick(View v2) {
        // After the last answer the index already equals the question count, so a tap in that
        // pause only schedules the next-question task.
        if (this.questionIndex < level.getNoOfQuestion()) {


            // Disabled at once so a second tap cannot score the same question again during the
            // pause.
            btnOpt1.setClickable(false);
            btnOpt2.setClickable(false);
            btnOpt3.setClickable(false);
            btnOpt4.setClickable(false);


            // A visible poll is hidden as soon as an answer is chosen.
            if (progressBarTwo_A.getVisibility() == View.VISIBLE) {
                progressBarTwo_A.setVisibility(View.GONE);
                progressBarTwo_B.setVisibility(View.GONE);
                progressBarTwo_C.setVisibility(View.GONE);
                progressBarTwo_D.setVisibility(View.GONE);
            }


            // All four cases follow the same pattern and differ only in which row they colour.
            switch (v2.getId()) {


                case R.id.btnOpt1:
                    // Trimmed, case-insensitive text comparison: a button reading "Mars " matches
                    // a true answer of "mars".
                    if (btnOpt1.getText().toString().trim().equalsIgnoreCase(this.level.getQuestion().get(questionIndex).getTrueAns().trim())) {
                        // addScore does not read questionIndex, so the index can move first here.
                        questionIndex++;
                        addScore();
                        buttonRow1.setBackgroundResource(R.color.right);
                        buttonRow1.startAnimation(animation);
                        buttonRow2.setBackgroundResource(R.color.Primarycolor);
                        buttonRow3.setBackgroundResource(R.color.Primarycolor);
                        buttonRow4.setBackgroundResource(R.color.Primarycolor);
                    } else {
                        buttonRow1.setBackgroundResource(R.color.wrong);
                        buttonRow2.setBackgroundResource(R.color.Primarycolor);
                        buttonRow3.setBackgroundResource(R.color.Primarycolor);
                        buttonRow4.setBackgroundResource(R.color.Primarycolor);

                        // wrongQuestion reads the true answer at the current index, so it must
                        // run before the increment.
                        wrongQuestion();
                        questionIndex++;
                    }
                    // Stops the countdown so the question cannot time out during the two second
                    // result pause.
                    if (myCountDownTimer == null) {
                    } else {
                        myCountDownTimer.cancel();
                    }
                    break;

                case R.id.btnOpt2:
                    if (btnOpt2.getText().toString().trim().equalsIgnoreCase(this.level.getQuestion().get(questionIndex).getTrueAns().trim())) {
                        questionIndex++;
                        addScore();
                        buttonRow2.setBackgroundResource(R.color.right);
                        buttonRow2.startAnimation(animation);
                        buttonRow1.setBackgroundResource(R.color.Primarycolor);
                        buttonRow3.setBackgroundResource(R.color.Primarycolor);
                        buttonRow4.setBackgroundResource(R.color.Primarycolor);
                    } else {
                        buttonRow2.setBackgroundResource(R.color.wrong);
                        buttonRow1.setBackgroundResource(R.color.Primarycolor);
                        buttonRow3.setBackgroundResource(R.color.Primarycolor);
                        buttonRow4.setBackgroundResource(R.color.Primarycolor);
                        wrongQuestion();
                        questionIndex++;
                    }
                    if (myCountDownTimer == null) {
                    } else {
                        myCountDownTimer.cancel();
                    }
                    break;

                case R.id.btnOpt3:
                    if (btnOpt3.getText().toString().trim().equalsIgnoreCase(this.level.getQuestion().get(questionIndex).getTrueAns().trim())) {
                        questionIndex++;
                        addScore();
                        buttonRow3.setBackgroundResource(R.color.right);
                        buttonRow3.startAnimation(animation);
                        buttonRow1.setBackgroundResource(R.color.Primarycolor);
                        buttonRow2.setBackgroundResource(R.color.Primarycolor);
                        buttonRow4.setBackgroundResource(R.color.Primarycolor);
                    } else {
                        buttonRow3.setBackgroundResource(R.color.wrong);
                        buttonRow1.setBackgroundResource(R.color.Primarycolor);
                        buttonRow2.setBackgroundResource(R.color.Primarycolor);
                        buttonRow4.setBackgroundResource(R.color.Primarycolor);
                        wrongQuestion();
                        questionIndex++;
                    }
                    if (myCountDownTimer == null) {
                    } else {
                        myCountDownTimer.cancel();
                    }
                    break;

                case R.id.btnOpt4:
                    if (btnOpt4.getText().toString().trim().equalsIgnoreCase(this.level.getQuestion().get(questionIndex).getTrueAns().trim())) {
                        buttonRow4.setBackgroundResource(R.color.right);
                        buttonRow4.startAnimation(animation);
                        questionIndex++;
                        buttonRow1.setBackgroundResource(R.color.Primarycolor);
                        buttonRow2.setBackgroundResource(R.color.Primarycolor);
                        buttonRow3.setBackgroundResource(R.color.Primarycolor);
                        addScore();
                    } else {
                        buttonRow4.setBackgroundResource(R.color.wrong);
                        buttonRow1.setBackgroundResource(R.color.Primarycolor);
                        buttonRow2.setBackgroundResource(R.color.Primarycolor);
                        buttonRow3.setBackgroundResource(R.color.Primarycolor);
                        wrongQuestion();
                        questionIndex++;
                    }
                    if (myCountDownTimer == null) {
                    } else {
                        myCountDownTimer.cancel();
                    }
                    break;
            }
        } else {
            this.mHandler.postDelayed(this.mUpdateUITimerTask, 20);
        }
        // Keeps the right or wrong colours visible for two seconds before mUpdateUITimerTask moves
        // on.
        this.mHandler.postDelayed(this.mUpdateUITimerTask, 2000);
        this.txtScore.setText(this.totalScore + "");
    }

    /**
     * Rewards a right answer with 5 points on every total, sound or vibration per settings, and
     * immediate storage of the running values.
     */
    private void addScore() {
        rightSound();
        this.correctQuestion++;
        this.txtTrueQuestion.setText(" " + this.correctQuestion + " ");
        this.totalScore += 5;
        this.count_question_completed += 5;
        this.score += 5;
        this.txtScore.setText(this.totalScore + "");
        // Read, incremented and written back, so the lifetime count survives across levels and
        // sessions.
        this.rightAns = SettingsPreferences.getRightAns(mContext);
        this.rightAns++;
        SettingsPreferences.setRightAns(mContext, rightAns);
        SettingsPreferences.setScore(mContext, totalScore);
        SettingsPreferences.setCountQuestionCompleted(mContext, count_question_completed);
    }

    /**
     * Penalises a wrong or timed-out answer by 2 points and highlights the correct row. With a
     * total of 20, a wrong answer leaves 18, and four right with two wrong adds 16 to the starting
     * total.
     */
    private void wrongQuestion() {

        hidePollWheels();
        playWrongSound();
        this.inCorrectQuestion++;
        this.totalScore -= 2;
        this.count_question_completed -= 2;
        this.score -= 2;
        // Wrong answers are saved through saveScore, which also notifies mCallback.
        saveScore();
        this.txtFalseQuestion.setText(" " + this.inCorrectQuestion + " ");
        this.txtScore.setText(this.totalScore + "");
        // Whichever row holds the true answer turns green and blinks, so the player sees the
        // answer next to the red row.
        if (this.btnOpt1.getText().toString().trim().equalsIgnoreCase(this.level.getQuestion().get(questionIndex).getTrueAns())) {
            buttonRow1.startAnimation(animation);
            buttonRow1.setBackgroundResource(R.color.right);
        }
        if (this.btnOpt2.getText().toString().trim().equalsIgnoreCase(this.level.getQuestion().get(questionIndex).getTrueAns())) {
            buttonRow2.startAnimation(animation);
            buttonRow2.setBackgroundResource(R.color.right);
        }
        if (this.btnOpt3.getText().toString().trim().equalsIgnoreCase(this.level.getQuestion().get(questionIndex).getTrueAns())) {
            buttonRow3.setBackgroundResource(R.color.right);
            btnOpt3.startAnimation(animation);
        }
        if (this.btnOpt4.getText().toString().trim().equalsIgnoreCase(this.level.getQuestion().get(questionIndex).getTrueAns())) {
            buttonRow4.setBackgroundResource(R.color.right);
            buttonRow4.startAnimation(animation);
        }
    }

    /**
     * Writes the running totals to the preference file and passes totalScore to mCallback.
     */
    private void saveScore() {
        editor = settings.edit();
        SettingsPreferences.setCountQuestionCompleted(mContext, this.count_question_completed);
        editor.putInt("total_score", this.totalScore);
        editor.putInt("last_level_score", this.score);
        editor.putInt("count_question_completed", this.count_question_completed);
        editor.commit();
        try {
            // Any exception from the callback, including one from no callback being set, is
            // printed and ignored.
            mCallback.onEnteredScore(this.totalScore);
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
        }
    }

    /**
     * Plays the right-answer sound and a 100 ms vibration, each only when enabled in settings.
     */
    public void rightSound() {
        if (SettingsPreferences.getSoundEnableDisable(getActivity())) {
            StaticUtils.playRightAnswerSound(getActivity());
        }
        if (SettingsPreferences.getVibration(getActivity())) {
            StaticUtils.vibrate(getActivity(), 100);
        }
    }

    /**
     * Same as rightSound but with the wrong-answer sound.
     */
    private void playWrongSound() {
        if (SettingsPreferences.getSoundEnableDisable(getActivity())) {
            StaticUtils.playWrongAnswerSound(getActivity());
        }
        if (SettingsPreferences.getVibration(getActivity())) {
            StaticUtils.vibrate(getActivity(), 100);
        }
    }

    /**
     * The four wheels are always shown and hidden together, so the first one's visibility stands
     * for all of them.
     */
    private void hidePollWheels() {
        if (this.progressBarTwo_A.getVisibility() == View.VISIBLE) {
            this.progressBarTwo_A.setVisibility(View.GONE);
            this.progressBarTwo_B.setVisibility(View.GONE);
            this.progressBarTwo_C.setVisibility(View.GONE);
            this.progressBarTwo_D.setVisibility(View.GONE);
        }
    }

    /**
     * Binds every view, wires the lifelines, loads the stored totals, builds the level and the
     * timer, and shows the first question; mContext and the animations must be set before it runs.
     */
    private void resetAllValue() {
        levelNo = SettingsPreferences.getNoCompletedLevel(mContext);
        this.txtQuestionIndex = (TextView) v.findViewById(R.id.txt_question);
        coin_count = (CustomTextview) v.findViewById(R.id.coin_count);
        this.txtLevel = (CustomTextview) v.findViewById(R.id.txtLevel);
        this.option_a = (ImageView) v.findViewById(R.id.option_a);
        this.option_b = (ImageView) v.findViewById(R.id.option_b);
        this.option_c = (ImageView) v.findViewById(R.id.option_c);
        this.option_d = (ImageView) v.findViewById(R.id.option_d);
        this.btnOpt1 = (TextView) v.findViewById(R.id.btnOpt1);
        this.btnOpt2 = (TextView) v.findViewById(R.id.btnOpt2);
        this.btnOpt3 = (TextView) v.findViewById(R.id.btnOpt3);
        this.btnOpt4 = (TextView) v.findViewById(R.id.btnOpt4);

        this.layoutA = (RelativeLayout) v.findViewById(R.id.a);
        this.layoutB = (RelativeLayout) v.findViewById(R.id.b);
        this.layoutC = (RelativeLayout) v.findViewById(R.id.c);
        this.layoutD = (RelativeLayout) v.findViewById(R.id.d);

        // Letter badges A to D drawn on a transparent rounded rectangle with corner radius 10.
        TextDrawable drawable1 = TextDrawable.builder().buildRoundRect("A", ContextCompat.getColor(getActivity(), R.color.transparent), 10);
        TextDrawable drawable2 = TextDrawable.builder().buildRoundRect("B", ContextCompat.getColor(getActivity(), R.color.transparent), 10);
        TextDrawable drawable3 = TextDrawable.builder().buildRoundRect("C", ContextCompat.getColor(getActivity(), R.color.transparent), 10);
        TextDrawable drawable4 = TextDrawable.builder().buildRoundRect("D", ContextCompat.getColor(getActivity(), R.color.transparent), 10);

        option_a.setImageDrawable(drawable1);
        option_b.setImageDrawable(drawable2);
        option_c.setImageDrawable(drawable3);
        option_d.setImageDrawable(drawable4);


        this.btnOpt3.setOnClickListener(this);
        this.btnOpt4.setOnClickListener(this);

        fifty_fifty = (ImageView) v.findViewById(R.id.fifty_fifty);
        skip_quation = (ImageView) v.findViewById(R.id.skip_quation);
        resettimer = (ImageView) v.findViewById(R.id.reset_timer);
        audience_poll = (ImageView) v.findViewById(R.id.audience_poll);
        progressBarTwo_A = (ProgressWheel) v.findViewById(R.id.progress_A);
        progressBarTwo_B = (ProgressWheel) v.findViewById(R.id.progress_B);
        progressBarTwo_C = (ProgressWheel) v.findViewById(R.id.progress_C);
        progressBarTwo_D = (ProgressWheel) v.findViewById(R.id.progress_D);


        // Shows the field's default until the stored balance is loaded further down.
        coin_count.setText(coin + "");


        // Audience poll: for four coins, shows a percentage on each option's wheel with the
        // largest share on the true answer.
        audience_poll.setOnClickListener(new View.OnClickListener() {


            public void onClick(View view) {
                // In the pause after the last answer the index is already past the questions.
                if (questionIndex >= level.getNoOfQuestion()) {
                    return;
                }
                if (SettingsPreferences.getSoundEnableDisable(getActivity())) {
                    StaticUtils.playClickSound(getActivity());
                }
                if (SettingsPreferences.getVibration(getActivity())) {
                    StaticUtils.vibrate(getActivity(), 100);
                }


                // Each lifeline needs at least four coins; with fewer, the rewarded-video dialog
                // is offered instead.
                if (coin >= 4) {
                    btnposition = 0;
                    coin = coin - 4;
                    coin_count.setText(coin + "");
                    Random random = new Random();

                    // The true answer gets 45-70%, the rest is split among the other three options
                    int A = random.nextInt((70 - 45) + 1) + 45;

                    // Example: A = 60 leaves 40, so B is drawn from 0 to 30.
                    int restAfterA = 100 - A;
                    // B is at most restAfterA - 10, so at least 10 points remain for C and D.
                    int B = random.nextInt((restAfterA - 10) - 0 + 1) + 0;

                    int restAfterB = restAfterA - B;
                    // C is at most restAfterB - 5, so D always gets at least 5; with B = 12,
                    // restAfterB is 28 and C lies between 0 and 23.
                    int C = random.nextInt((restAfterB - 5) - 0 + 1) + 0;

                    // D takes the remainder, so the four shares always add up to 100; with C = 20,
                    // D is 8.
                    int D = restAfterB - C;

                    progressBarTwo_A.setVisibility(View.VISIBLE);
                    progressBarTwo_B.setVisibility(View.VISIBLE);
                    progressBarTwo_C.setVisibility(View.VISIBLE);
                    progressBarTwo_D.setVisibility(View.VISIBLE);


                    // Finds which button shows the true answer by the same trimmed,
                    // case-insensitive comparison as onClick.
                    if (btnOpt1.getText().toString().trim().equalsIgnoreCase(level.getQuestion().get(questionIndex).getTrueAns().trim())) {
                        btnposition = 1;
                    }

                    if (btnOpt2.getText().toString().trim().equalsIgnoreCase(level.getQuestion().get(questionIndex).getTrueAns().trim())) {
                        btnposition = 2;
                    }

                    if (btnOpt3.getText().toString().trim().equalsIgnoreCase(level.getQuestion().get(questionIndex).getTrueAns().trim())) {
                        btnposition = 3;
                    }

                    if (btnOpt4.getText().toString().trim().equalsIgnoreCase(level.getQuestion().get(questionIndex).getTrueAns().trim())) {
                        btnposition = 4;
                    }

                    // The true answer's wheel gets A; the other wheels take B, C and D in A-to-D
                    // order.
                    if (btnposition == 1) {
                        progressBarTwo_A.setText(A + "%");
                        // A percentage is mapped onto the 0 to 360 wheel scale, so 60% gives 216.
                        progressBarTwo_A.setProgress((int) (((double) A / 100) * 360));


                        progressBarTwo_B.setText(B + "%");
                        progressBarTwo_C.setText(C + "%");
                        progressBarTwo_D.setText(D + "%");


                        progressBarTwo_B.setProgress((int) (((double) B / 100) * 360));
                        progressBarTwo_C.setProgress((int) (((double) C / 100) * 360));
                        progressBarTwo_D.setProgress((int) (((double) D / 100) * 360));
                    } else if (btnposition == 2) {

                        progressBarTwo_B.setText(A + "%");
                        progressBarTwo_B.setProgress((int) (((double) A / 100) * 360));


                        progressBarTwo_A.setText(B + "%");
                        progressBarTwo_C.setText(C + "%");
                        progressBarTwo_D.setText(D + "%");


                        progressBarTwo_A.setProgress((int) (((double) B / 100) * 360));
                        progressBarTwo_C.setProgress((int) (((double) C / 100) * 360));
                        progressBarTwo_D.setProgress((int) (((double) D / 100) * 360));

                    } else if (btnposition == 3) {
                        progressBarTwo_C.setText(A + "%");
                        progressBarTwo_C.setProgress((int) (((double) A / 100) * 360));

                        progressBarTwo_A.setText(B + "%");
                        progressBarTwo_B.setText(C + "%");
                        progressBarTwo_D.setText(D + "%");


                        progressBarTwo_A.setProgress((int) (((double) B / 100) * 360));
                        progressBarTwo_B.setProgress((int) (((double) C / 100) * 360));
                        progressBarTwo_D.setProgress((int) (((double) D / 100) * 360));
                    } else if (btnposition == 4) {
                        progressBarTwo_D.setText(A + "%");
                        progressBarTwo_D.setProgress((int) (((double) A / 100) * 360));

                        progressBarTwo_A.setText(B + "%");
                        progressBarTwo_B.setText(C + "%");
                        progressBarTwo_C.setText(D + "%");


                        progressBarTwo_A.setProgress((int) (((double) B / 100) * 360));
                        progressBarTwo_B.setProgress((int) (((double) C / 100) * 360));
                        progressBarTwo_C.setProgress((int) (((double) D / 100) * 360));
                    }

                } else {
                    ShowRewarded(getActivity());
                }
            }
        });
        // Reset timer: for four coins restarts the current question's full 25 seconds.
        resettimer.setOnClickListener(new View.OnClickListener() {


            public void onClick(View view) {
                if (SettingsPreferences.getSoundEnableDisable(getActivity())) {
                    StaticUtils.playClickSound(getActivity());
                }
                if (SettingsPreferences.getVibration(getActivity())) {
                    StaticUtils.vibrate(getActivity(), 100);
                }


                if (coin >= 4) {
                    coin = coin - 4;
                    coin_count.setText(coin + "");

                    if (!(myCountDownTimer == null)) {
                        myCountDownTimer.cancel();
                        myCountDownTimer.start();


                    } else {
                        myCountDownTimer.start();

                    }


                } else {
                    ShowRewarded(getActivity());
                }
            }
        });

        // Skip: for four coins moves on without counting the question right or wrong.
        skip_quation.setOnClickListener(new View.OnClickListener() {


            public void onClick(View view) {
                if (SettingsPreferences.getSoundEnableDisable(getActivity())) {
                    StaticUtils.playClickSound(getActivity());
                }
                if (SettingsPreferences.getVibration(getActivity())) {
                    StaticUtils.vibrate(getActivity(), 100);
                }


                if (coin >= 4) {
                    coin = coin - 4;
                    coin_count.setText(coin + "");


                    // The index moves before nextQuizQuestion, which expects that; skipping the
                    // sixth question makes nextQuizQuestion end the level.
                    questionIndex++;
                    buttonRow1.setBackgroundResource(R.color.Primarycolor);
                    buttonRow2.setBackgroundResource(R.color.Primarycolor);
                    buttonRow3.setBackgroundResource(R.color.Primarycolor);
                    buttonRow4.setBackgroundResource(R.color.Primarycolor);

                    nextQuizQuestion();
                } else {

                    ShowRewarded(getActivity());
                }


            }
        });


        // Fifty-fifty: for four coins plays the fifty_fifty animation on two rows that do not hold
        // the true answer.
        fifty_fifty.setOnClickListener(new View.OnClickListener() {


            public void onClick(View view) {
                // In the pause after the last answer the index is already past the questions.
                if (questionIndex >= level.getNoOfQuestion()) {
                    return;
                }
                if (SettingsPreferences.getSoundEnableDisable(getActivity())) {
                    StaticUtils.playClickSound(getActivity());
                }
                if (SettingsPreferences.getVibration(getActivity())) {
                    StaticUtils.vibrate(getActivity(), 100);
                }


                if (coin >= 4) {
                    btnposition = 0;
                    coin = coin - 4;
                    coin_count.setText(coin + "");


                    if (btnOpt1.getText().toString().trim().equalsIgnoreCase(level.getQuestion().get(questionIndex).getTrueAns().trim())) {
                        btnposition = 1;
                    }

                    if (btnOpt2.getText().toString().trim().equalsIgnoreCase(level.getQuestion().get(questionIndex).getTrueAns().trim())) {
                        btnposition = 2;
                    }

                    if (btnOpt3.getText().toString().trim().equalsIgnoreCase(level.getQuestion().get(questionIndex).getTrueAns().trim())) {
                        btnposition = 3;
                    }

                    if (btnOpt4.getText().toString().trim().equalsIgnoreCase(level.getQuestion().get(questionIndex).getTrueAns().trim())) {
                        btnposition = 4;
                    }

                    // The two rows after the correct one, wrapping round, are animated: correct 3
                    // animates rows 4 and 1.
                    if (btnposition == 1) {
                        buttonRow2.startAnimation(fifty_fifty_anim);
                        buttonRow3.startAnimation(fifty_fifty_anim);
                    } else if (btnposition == 2) {
                        buttonRow3.startAnimation(fifty_fifty_anim);
                        buttonRow4.startAnimation(fifty_fifty_anim);
                    } else if (btnposition == 3) {
                        buttonRow4.startAnimation(fifty_fifty_anim);
                        buttonRow1.startAnimation(fifty_fifty_anim);
                    } else if (btnposition == 4) {
                        buttonRow1.startAnimation(fifty_fifty_anim);
                        buttonRow2.startAnimation(fifty_fifty_anim);
                    }

                } else {

                    ShowRewarded(getActivity());
                }


            }
        });

        // The counters start at zero for each level because correctQuestion and inCorrectQuestion
        // start at zero.
        this.txtTrueQuestion = (CustomTextview) v.findViewById(R.id.txtTrueQuestion);
        this.txtTrueQuestion.setText("0");
        this.txtFalseQuestion = (CustomTextview) v.findViewById(R.id.txtFalseQuestion);
        this.txtFalseQuestion.setText("0");
        this.txtQuestion = (TextView) v.findViewById(R.id.txtQuestion);
        this.buttonRow1 = (TableRow) v.findViewById(R.id.buttonRow1);
        this.buttonRow2 = (TableRow) v.findViewById(R.id.buttonRow2);
        this.buttonRow3 = (TableRow) v.findViewById(R.id.buttonRow3);
        this.buttonRow4 = (TableRow) v.findViewById(R.id.buttonRow4);
        // The right-answer row blinks until mUpdateUITimerTask clears it.
        this.animation = AnimationUtils.loadAnimation(getActivity(), R.anim.right_ans_anim);
        this.animation.setDuration(500);
        this.animation.setInterpolator(new LinearInterpolator());
        this.animation.setRepeatCount(Animation.INFINITE);
        this.animation.setRepeatMode(Animation.REVERSE);
        // Totals and coins come from SettingsPreferences, so a new level continues the stored
        // totals rather than starting from zero.
        this.totalScore = SettingsPreferences.getScore(mContext);
        this.count_question_completed = SettingsPreferences.getCountQuestionCompleted(mContext);
        this.coin = SettingsPreferences.getPoint(mContext);
        this.txtScore = (CustomTextview) v.findViewById(R.id.txtScore);
        this.txtScore.setText(this.totalScore + "");
        coin_count.setText(this.coin + "");
        // Loads NO_OF_QUESTION questions for the requested level.
        this.level = new QuizLevel(StaticUtils.RequestlevelNo, this.NO_OF_QUESTION, getActivity());
        this.level.setQuestionGuj();
        this.txtLevel.setText("Level: " + StaticUtils.RequestlevelNo);
        // Created before nextQuizQuestion, which starts it: 25 seconds per question with one tick
        // a second.
        myCountDownTimer = new MyCountDownTimer(25000, 1000);
        // questionIndex is 0 here, so the first question of the level appears.
        nextQuizQuestion();
    }

    /**
     * Only the in-memory counters are zeroed; the stored totals remain and are reloaded by the
     * next resetAllValue.
     */
    public void blankAllValue() {
        this.questionIndex = 0;
        this.totalScore = 0;
        this.count_question_completed = 0;
        this.score = 0;
        this.correctQuestion = 0;
        this.inCorrectQuestion = 0;
    }

    /**
     * Walks the view tree depth-first, giving every TextView the asset font and the question the
     * Gujarati one. Failures are printed so the layout still shows.
     */
    private void overrideFonts(final Context context, final View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                // Recurses depth-first so nested layouts get the font too.
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            } else if (v instanceof TextView) {


                ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/BGOT.TTF"));
                TextView tt = (TextView) v.findViewById(R.id.txtQuestion);
                // Null for every TextView but the question itself.
                if (tt != null) {
                    tt.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/shrutib.ttf"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Zeroes the level counters when the view goes, so a rebuilt view starts the level from its
     * first question.
     */
    public void onDestroyView() {
        blankAllValue();
        super.onDestroyView();
    }


    /**
     * Implemented by the host to receive the running total score.
     */
    public interface Callback {
        void onEnteredScore(int i);
    }

    /**
     * An inner class, so its callbacks read and change this fragment's questionIndex and views
     * directly.
     */
    public class MyCountDownTimer extends CountDownTimer {


        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        /**
         * Timing out on the last question (index 5) ends the level without counting it wrong;
         * earlier questions are scored wrong and the next one appears after 20 ms.
         */
        public void onFinish() {
            if (questionIndex >= NO_OF_QUESTION - 1) {
                levelcompleted();
            } else {
                // Counted as wrong before the index moves, because wrongQuestion looks up the
                // current question.
                wrongQuestion();
                questionIndex++;
                mHandler.postDelayed(mUpdateUITimerTask, 20);
            }
        }

        public void onTick(long millisUntilFinished) {

            // Whole seconds left drive the wheel at 15 per second: 12000 ms shows 12 and progress
            // 180, and 24 seconds fills the 360 scale.
            int value = (int) (millisUntilFinished / 1000);
            pwOne.setProgress(value * 15);

            pwOne.setText("" + value);
        }
    }
}
