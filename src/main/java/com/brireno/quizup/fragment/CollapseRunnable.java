/*
 * Collapses the last open dropdown row in the owning tab fragment's list, and does nothing while
 * that fragment's adapter is still null.
 */
package com.brireno.quizup.fragment;

final class CollapseRunnable implements Runnable {
    final ScrollHandler handler;
    CollapseRunnable(ScrollHandler scrollHandler) {
        handler=scrollHandler;
    }
    @Override
    public final void run() {
        if (handler.owner.dropdownAdapter != null) {
            handler.owner.dropdownAdapter.collapseLastOpen();
        }
    }
}
