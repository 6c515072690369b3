/*
 * Holds a single public int that may be reassigned after construction.
 */
package com.brireno.quizup.play.model;

public final class CounterHolder {

    public int value;

    public CounterHolder(int paramInt) {
        value = paramInt;
    }
   
}
