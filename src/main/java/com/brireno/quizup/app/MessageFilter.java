/*
 * A single-method test that decides whether a MessageInfo is accepted.
 */
package com.brireno.quizup.app;

import com.brireno.quizup.data.MessageInfo;

public interface MessageFilter
{
    boolean accept(MessageInfo message);
}
