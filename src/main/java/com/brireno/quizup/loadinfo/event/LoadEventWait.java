/*
 * Empty event class with no state; receivers match it by type.
 */
package com.brireno.quizup.loadinfo.event;

public final class LoadEventWait {
}
