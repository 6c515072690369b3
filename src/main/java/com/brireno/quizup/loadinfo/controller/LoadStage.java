/*
 * Lifecycle contract for a loading-screen stage: enter and exit bracket its active period, and
 * getView supplies its root view.
 */
package com.brireno.quizup.loadinfo.controller;

import android.view.View;
import android.view.ViewGroup;

public interface LoadStage {

    public abstract void enter(ViewGroup viewgroup);

    public abstract void exit(ViewGroup viewgroup);

    public abstract View getView();
}
