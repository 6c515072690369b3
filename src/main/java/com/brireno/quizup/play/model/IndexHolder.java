/*
 * Immutable wrapper for a single int, set once by the constructor.
 */
package com.brireno.quizup.play.model;

public final class IndexHolder {

    public final int value;

    public IndexHolder(final int value)
    {
        this.value = value;
    }
    
}
