/*
 * Immutable pair of ints, first and second, both fixed by the constructor.
 */
package com.brireno.quizup.play.model;

public final class IntPair {
    public final int first;
    public final int second;

    public IntPair(final int first, final int second)
    {
        this.first = first;
        this.second = second;
    }
}
