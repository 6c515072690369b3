/*
 * Fieldless final class; instances differ from each other only by type.
 */
package com.brireno.quizup.play.model;

public final class PlayEventC {}
