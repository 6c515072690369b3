/*
 * Applies AudioRecorderDialog's worker-thread messages to its views: 0 shows arg1 as the seconds
 * left, 1 passes arg1 to the volume display, 2 stops recording, and any other value is ignored.
 */
package com.brireno.quizup.dialog;

import android.os.Handler;
import android.os.Message;

import com.brireno.quizup.R;

final class RecorderMessageHandler extends Handler
{
  final AudioRecorderDialog dialog;

  RecorderMessageHandler(AudioRecorderDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    default:
      return;
    case 0:
    	dialog.countdownText.setText(String.format(dialog.context.getResources().getString(R.string.quiz_recorder_countdown_text_count), new Object[] { Integer.valueOf(message.arg1) }));
      return;
    case 1:
      dialog.recorderView.setVolumeAmplitude(message.arg1);
      return;
    case 2:
    }
    // Reached only for 2. After the final tick countdown is -1, so the too-short check passes
    // despite the non-null view.
    dialog.onStopRecorderClick(dialog.recorderView);
  }
}
