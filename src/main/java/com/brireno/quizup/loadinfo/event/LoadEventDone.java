/*
 * Empty event that DoneListener posts when createScaleDownAnimation's animation ends.
 */
package com.brireno.quizup.loadinfo.event;

public final class LoadEventDone {
}
