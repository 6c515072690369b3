/*
 * Single-method hook through which asynchronous loaders hand back their result object.
 */
package com.brireno.quizup.app;

public interface ResultCallback {
    void onFinish(Object result);
}
