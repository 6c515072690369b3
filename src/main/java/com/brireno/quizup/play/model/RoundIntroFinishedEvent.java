package com.brireno.quizup.play.model;

/**
 * Posted when the round-info intro has finished and the view is hidden. Has no fields, so only its type tells it apart.
 */
public final class RoundIntroFinishedEvent {
}
