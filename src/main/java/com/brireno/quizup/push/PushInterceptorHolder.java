/*
 * Global slot for an optional MessageFilter that PushManager.handleMessage checks before
 * notifying; null means no filter is applied.
 */
package com.brireno.quizup.push;

import com.brireno.quizup.app.MessageFilter;

public final class PushInterceptorHolder {

    public static MessageFilter interceptor = null;

}
