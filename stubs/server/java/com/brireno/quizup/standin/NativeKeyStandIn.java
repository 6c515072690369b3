/** Stand-in for the app's native library "key" (libkey.so, absent here and not loadable on a JVM). */
package com.brireno.quizup.standin;

import com.brireno.quizup.misc.Constants;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadow of misc.Constants that skips System.loadLibrary and hands out the key the
 * game-server stand-in encodes question texts with (system property quizup.decodeKey).
 */
@Implements(Constants.class)
public class NativeKeyStandIn {

    /**
     * Under Robolectric, this empty body runs in place of the static initializer of Constants, so
     * none of that initializer's code runs.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static String getKey() {
        return System.getProperty("quizup.decodeKey", "standin");
    }
}
