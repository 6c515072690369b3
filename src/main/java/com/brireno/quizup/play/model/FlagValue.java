/*
 * Immutable pair of an int value and a boolean flag, fixed at construction.
 */
package com.brireno.quizup.play.model;

public final class FlagValue {
    public final boolean flag;
    public final int value;

    public FlagValue(final int value, final boolean flag)
    {
        this.value = value;
        this.flag = flag;
    }
}
