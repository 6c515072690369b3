/*
 * Comparator adapter that delegates to MessageStatus.compareTo, so lists sort newest first.
 */
package com.brireno.quizup.data;

import java.util.Comparator;

public class MessageStatusComparator implements Comparator<MessageStatus> {

    @Override
    public int compare(MessageStatus m1, MessageStatus m2) {
        return m1.compareTo(m2);
        
    }
}
