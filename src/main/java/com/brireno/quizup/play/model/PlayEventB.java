/*
 * Empty final class without fields; only its type carries meaning.
 */
package com.brireno.quizup.play.model;

public final class PlayEventB {}
