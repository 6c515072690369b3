/*
 * Empty event QuizListener posts when createSlowAnimation's animation ends.
 */
package com.brireno.quizup.loadinfo.event;

public final class LoadEventQuiz {
}
