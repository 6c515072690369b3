/*
 * Handler bound to the given Looper for the recorder dialog; handleMessage only calls the base
 * Handler version, which does nothing, so messages sent here get no further handling.
 */
package com.brireno.quizup.dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class VisualizerHandler extends Handler
{

    final AudioRecorderDialog visualizer;

    public VisualizerHandler(AudioRecorderDialog audiovisualizer, Looper looper)
    {
        super(looper);
        visualizer = audiovisualizer;
    }

    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
    }
}
