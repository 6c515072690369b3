/*
 * Empty event SkipListener posts when createGrowAnimation's animation ends.
 */
package com.brireno.quizup.loadinfo.event;

public final class LoadEventSkip {
}
