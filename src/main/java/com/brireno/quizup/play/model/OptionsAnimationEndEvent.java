package com.brireno.quizup.play.model;

/**
 * Posted when the picture options finish their animation. Has no fields, so only its type tells it apart.
 */
public final class OptionsAnimationEndEvent {
}
