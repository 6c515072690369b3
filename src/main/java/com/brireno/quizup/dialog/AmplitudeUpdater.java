/*
 * Each run reads the player's amplitude, smooths it so that rises apply at once and falls decay by
 * 0.18 per run, and sends the result as a curved integer level to messageHandler as message 1,
 * with the level in arg1.
 */
package com.brireno.quizup.dialog;

final class AmplitudeUpdater implements Runnable {
    final AudioRecorderDialog visualizer;
    float smoothedAmplitude;

    AmplitudeUpdater(AudioRecorderDialog audiovisualizer) {
        visualizer = audiovisualizer;
    }

    @Override
    public final void run() {

        float f = 0.0F;
        if(visualizer.player != null)
            f += (visualizer.player.getAmplitude() * 2.3561947F) / 32768F;
        
        // a louder value is taken at once, a quieter one decays step by step
        if(f > smoothedAmplitude)
            smoothedAmplitude = f;
        else
            smoothedAmplitude = Math.max(f, smoothedAmplitude - 0.18F);
        smoothedAmplitude = Math.min(2.7488937F, smoothedAmplitude);
        // With silence, f is 0 and cos(0) is 1, so value is 0; the cap on smoothedAmplitude keeps
        // value at 1923 or less.
        int value = (int)(1000.0F - (float)Math.cos(smoothedAmplitude) * 1000.0F);
        visualizer.logger.info( "--------------> amplitude:" + value);    
        visualizer.messageHandler.sendMessage(visualizer.messageHandler.obtainMessage(1, value, 0));
        // The next countdownTask is posted 50 ms later, and only while the dialog still has an
        // updateHandler.
        if(visualizer.updateHandler != null)
        	visualizer.updateHandler.postDelayed(visualizer.countdownTask, 50L);
    }
}
