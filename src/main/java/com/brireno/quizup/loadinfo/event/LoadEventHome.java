/*
 * Empty event HomeListener posts when createDelayedSlideAnimation's animation ends.
 */
package com.brireno.quizup.loadinfo.event;

public final class LoadEventHome {
}
