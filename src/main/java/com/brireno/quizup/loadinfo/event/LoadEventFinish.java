/*
 * Empty event FinishListener posts when createBounceAnimation's animation ends.
 */
package com.brireno.quizup.loadinfo.event;

public final class LoadEventFinish {
}
