/*
 * Empty event MenuListener posts when createDelayedAnimation's animation ends.
 */
package com.brireno.quizup.loadinfo.event;

public final class LoadEventMenu {
}
