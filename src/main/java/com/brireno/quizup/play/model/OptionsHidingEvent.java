package com.brireno.quizup.play.model;

/**
 * Posted when the answer options start hiding. Has no fields, so only its type tells it apart.
 */
public final class OptionsHidingEvent {
}
