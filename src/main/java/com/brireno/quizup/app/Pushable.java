/*
 * Receives a MessageInfo and answers with a boolean.
 */
package com.brireno.quizup.app;

import com.brireno.quizup.data.MessageInfo;

public interface Pushable {
	boolean onMessageArrive(MessageInfo info);
}
