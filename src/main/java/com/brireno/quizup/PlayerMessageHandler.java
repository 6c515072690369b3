/*
 * Routes game-flow messages to PlayerActivity on the handler's thread. A what of 1 renders the
 * next question, 2 ends the game, and any other value is ignored.
 */
package com.brireno.quizup;

import android.os.Handler;
import android.os.Message;

final class PlayerMessageHandler extends Handler {
    final PlayerActivity activity;

    PlayerMessageHandler(PlayerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            activity.renderNextQuestion();
            break;

        case 2:
        	activity.onEndGame();
            break;
        }
    }
}
