/*
 * Holds one quiz level's title, quiz sequence and level number, set in the constructor with no
 * setters; only the title and level number are read back.
 */
package com.jaltaria.astronomyquiz.model;

public class SetLevel {
    private String english_title;
    private String sequence_quiz;
    private int levelNo;

    /**
     * The sequence string comes first and the title second, so callers must not swap these two
     * same-typed arguments.
     */
    public SetLevel(String sequence_quiz, String english_title,int levelNo){
        this.sequence_quiz = sequence_quiz;
        this.english_title = english_title;
        this.levelNo = levelNo;
    }
    public String getEnglishTitle(){
        return english_title;
    }
    // The level number doubles as the lock value
    public int getlock() {
        return levelNo;
    }
}
