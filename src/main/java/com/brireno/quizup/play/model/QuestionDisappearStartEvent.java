/*
 * Empty final class with no state; only its type carries meaning.
 */
package com.brireno.quizup.play.model;

public final class QuestionDisappearStartEvent {}
