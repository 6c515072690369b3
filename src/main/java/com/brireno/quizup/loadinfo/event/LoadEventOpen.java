/*
 * Empty event LoginListener posts after its sound once createLoginAnimation's animation ends.
 */
package com.brireno.quizup.loadinfo.event;

public final class LoadEventOpen {
}
