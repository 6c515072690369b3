package com.brireno.quizup.callback;

/**
 * Told that the shown data changed, so the views showing it must be refreshed.
 */
public interface NotifyViewCallback {
    void notifyView();
}
