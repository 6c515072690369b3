package com.brireno.quizup.play.model;

/**
 * Posted once the answer options have been reset and hidden. Has no fields, so only its type tells it apart.
 */
public final class OptionsHiddenEvent {
}
