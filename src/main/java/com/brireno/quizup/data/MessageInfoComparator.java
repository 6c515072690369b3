/*
 * Orders messages ascending by mid, the same order as MessageInfo.compareTo, but with no null
 * check on either argument.
 */
package com.brireno.quizup.data;

import java.util.Comparator;

public class MessageInfoComparator implements Comparator<MessageInfo> {

    @Override
    public int compare(MessageInfo m1, MessageInfo m2) {
        // Despite their names, time1 and time2 hold mid values, not timestamps.
        Integer time1 = Integer.valueOf(m1.mid);
        Integer time2 = Integer.valueOf(m2.mid);

        return time1.compareTo(time2);
    }
}
