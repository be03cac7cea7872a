/*
 * Holds a question's text, its options and the text of the true option. The fields are final, but
 * the option list is kept as the same object the caller passed, so later changes to that list show
 * through.
 */
package com.jaltaria.astronomyquiz.model;

import java.util.List;

public class Question {
    private final String question;
    private final List<String> options;
    private final String trueAns;

    public Question(String question, List<String> options, String trueAns) {
        this.question = question;
        this.options = options;
        this.trueAns = trueAns;
    }

    public String getQuestion() {
        return question;
    }

    public List<String> getOptions() {
        return options;
    }

    public String getTrueAns() {
        return trueAns;
    }
}
