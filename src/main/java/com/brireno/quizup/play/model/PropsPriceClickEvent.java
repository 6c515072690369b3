package com.brireno.quizup.play.model;

/**
 * Posted when the price button of the props bar is tapped. Has no fields, so only its type tells it apart.
 */
public final class PropsPriceClickEvent {
}
