/*
 * Once-a-second countdown tick running on the recorder's worker thread. It sends the current value
 * for display, decrements it, and then either sends the stop message once it drops below zero or
 * reposts itself a second later.
 */
package com.brireno.quizup.dialog;

final class RecorderTickRunnable
  implements Runnable
{
  final AudioRecorderDialog dialog;

  RecorderTickRunnable(AudioRecorderDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void run()
  {
	dialog.messageHandler.sendMessage(dialog.messageHandler.obtainMessage(0, dialog.countdown, 0));
    dialog.countdown -= 1;
    // The display runs from 10 down to 0, so the stop comes after about ten seconds.
    if (dialog.countdown < 0)
    {
      dialog.messageHandler.sendEmptyMessage(2);
      return;
    }
    if (dialog.updateHandler != null)
    {
      dialog.updateHandler.postDelayed(dialog.progressTask, 1000L);
      return;
    }
  }
}
