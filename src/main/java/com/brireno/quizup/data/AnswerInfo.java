/*
 * Value set once through the constructor, with getters only; the boolean is stored as an int.
 */
package com.brireno.quizup.data;

import java.io.Serializable;

/**
 * One answer of a question: its text, how many players chose it, and whether it is the right one.
 */
public class AnswerInfo implements Serializable {

    private String answer;
    /**
     * Number of players who chose this answer, taken as passed in, with no check on its range.
     */
    private int count;
    /** 1 for the right answer, 0 for a wrong one. */
    private int correctFlag;

    public AnswerInfo(String answer, int count, boolean correct) {
        this.answer = answer;
        this.count = count;
        this.correctFlag = correct ? 1 : 0;
    }

    public String getAnswer() {
        return answer;
    }

    public int getCount() {
        return count;
    }

    public int getCorrectFlag() {
        return correctFlag;
    }
}
