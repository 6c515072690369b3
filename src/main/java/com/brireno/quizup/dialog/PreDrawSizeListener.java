/*
 * Before each draw of the recorder view, passes the view's measured width and height to its
 * setViewSize; returning true lets the draw go ahead.
 */
package com.brireno.quizup.dialog;

import android.view.ViewTreeObserver;

final class PreDrawSizeListener implements ViewTreeObserver.OnPreDrawListener {

    final AudioRecorderDialog visualizer;

    PreDrawSizeListener(AudioRecorderDialog audiovisualizer) {
        visualizer = audiovisualizer;
    }

    @Override
    public final boolean onPreDraw() {
        visualizer.recorderView.setViewSize(visualizer.recorderView.getMeasuredWidth(), visualizer.recorderView.getMeasuredHeight());
        return true;
    }
}
