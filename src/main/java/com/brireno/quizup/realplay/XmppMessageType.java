/*
 * Holds the string tags "text", "pic" and "voice" for chat message kinds.
 */
package com.brireno.quizup.realplay;

public class XmppMessageType {
	public static String MESSAGE_TEXT = "text";
	public static String MESSAGE_PIC = "pic";
	public static String MESSAGE_VOICE = "voice";
}
