/** Stand-in for afinal's core.Arrays: asList hands on to java.util.Arrays. */
package net.tsz.afinal.core;

import java.util.List;

public final class Arrays {

    private Arrays() {
    }

    @SafeVarargs
    public static <T> List<T> asList(T... array) {
        return java.util.Arrays.asList(array);
    }
}
