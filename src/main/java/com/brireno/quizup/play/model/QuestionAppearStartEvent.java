/*
 * Fieldless final class; its type is the only information an instance holds.
 */
package com.brireno.quizup.play.model;

public final class QuestionAppearStartEvent {}
