/*
 * Empty event SplashListener posts when createScaleUpAnimation's animation ends.
 */
package com.brireno.quizup.loadinfo.event;

public final class LoadEventSplash {
}
