/*
 * Holds a single process-wide Pushable callback in a static field, null until something assigns
 * it.
 */
package com.brireno.quizup.push;

import com.brireno.quizup.app.Pushable;

public class MessageCenter {

	public static Pushable mMessageCallback = null; // 消息回调接口

	
}
