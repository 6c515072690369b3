/** Stand-in for Fresco's CloseableReference: this stand-in's images hold no native memory, so closing releases nothing. */
package com.facebook.common.references;

public final class CloseableReference<T> {

    private CloseableReference() {
    }

    public static void closeSafely(CloseableReference<?> reference) {
    }
}
