/*
 * Empty event ProfileListener posts when createBounceInAnimation's animation ends.
 */
package com.brireno.quizup.loadinfo.event;

public final class LoadEventProfile {
}
