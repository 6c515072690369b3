/*
 * Single-method callback that receives a MessageInfo and returns a boolean that callers interpret.
 */
package com.brireno.quizup.push;

import com.brireno.quizup.data.MessageInfo;

public interface OnMessageReceiveListener {
	boolean onReceive(MessageInfo messageInfo);
}
