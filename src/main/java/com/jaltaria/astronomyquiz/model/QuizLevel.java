/*
 * Parses the whole JSON question bank on every call. getLevels turns each level entry into a
 * SetLevel, while setQuestionGuj appends the questions of every entry whose level equals levelNo
 * to this object's list. getQuestion and getNoOfQuestion only report what an earlier
 * setQuestionGuj loaded, so both are empty until it runs. A missing asset or a malformed entry
 * surfaces as an IllegalStateException that wraps the cause.
 */
package com.jaltaria.astronomyquiz.model;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * The questions of one level, read from the question bank assets/questions.json: an array of
 * levels, each with its sequence, English title, level number and questions; a question has four
 * options and the index of the true one.
 */
public class QuizLevel {
    private final int levelNo;
    private final int noOfQuestion;
    private final Context context;
    private final ArrayList<Question> question = new ArrayList<Question>();

    public QuizLevel(int levelNo, int noOfQuestion, Context context) {
        this.levelNo = levelNo;
        this.noOfQuestion = noOfQuestion;
        this.context = context;
    }

    private static JSONArray readLevels(Context context) throws IOException, JSONException {
        InputStream in = context.getAssets().open("questions.json");
        try {
            // The \A delimiter matches only at the start of the input, so next() returns the whole
            // file as a single token.
            return new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } finally {
            // Closing in finally releases the asset stream even when parsing throws.
            in.close();
        }
    }

    /** Every level of the question bank, in its order. */
    public static ArrayList<SetLevel> getLevels(Context context) {
        ArrayList<SetLevel> levels = new ArrayList<SetLevel>();
        try {
            JSONArray bank = readLevels(context);
            for (int i = 0; i < bank.length(); i++) {
                JSONObject level = bank.getJSONObject(i);
                // Every entry must have sequence, title and level, and one missing key fails the
                // whole list.
                levels.add(new SetLevel(level.getString("sequence"), level.getString("title"), level.getInt("level")));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("The question bank cannot be read", e);
        }
        return levels;
    }

    /** Loads up to noOfQuestion questions of this level, in Gujarati. */
    public void setQuestionGuj() {
        try {
            JSONArray bank = readLevels(context);
            for (int i = 0; i < bank.length(); i++) {
                if (bank.getJSONObject(i).getInt("level") != levelNo) {
                    continue;
                }
                JSONArray questions = bank.getJSONObject(i).getJSONArray("questions");
                // The cap counts across all matching entries. With noOfQuestion 6 and two level
                // entries of 4 questions each, the first gives 4 and the second 2. Once the list
                // is full, a further call adds nothing.
                for (int q = 0; q < questions.length() && question.size() < noOfQuestion; q++) {
                    JSONObject item = questions.getJSONObject(q);
                    JSONArray optionArray = item.getJSONArray("options");
                    ArrayList<String> options = new ArrayList<String>();
                    for (int o = 0; o < optionArray.length(); o++) {
                        options.add(optionArray.getString(o));
                    }
                    // answer is a zero-based index into options: with options A, B, C, D and
                    // answer 2, the true answer is C.
                    question.add(new Question(item.getString("question"), options, options.get(item.getInt("answer"))));
                }
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("The question bank cannot be read", e);
        }
    }

    public ArrayList<Question> getQuestion() {
        return question;
    }

    public int getNoOfQuestion() {
        // Counts what was loaded, which is fewer than the requested noOfQuestion when the bank has
        // fewer questions for this level.
        return question.size();
    }
}
