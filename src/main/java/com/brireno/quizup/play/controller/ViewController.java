/*
 * Lifecycle contract for each play controller: expose one view, answer back presses, react to show
 * and hide, and save or restore Bundle state.
 */
package com.brireno.quizup.play.controller;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public abstract interface ViewController {
    public abstract View getView();

    public abstract boolean onBackPressed();

    public abstract void onHide(ViewGroup paramViewGroup);

    public abstract void onShow(ViewGroup paramViewGroup);

    public abstract void resumeState(Bundle paramBundle);

    public abstract void saveState(Bundle paramBundle);
}
