/*
 * Empty class; NextStepListener posts a new instance each time an animation ends.
 */
package com.brireno.quizup.play.model;

public final class AnimationDoneEvent {}
