/*
 * Immutable wrapper around one int value, fixed when constructed.
 */
package com.brireno.quizup.play.model;

public final class IndexedValue {

    public final int value;

    public IndexedValue(final int value)
    {
        this.value = value;
    }
}
