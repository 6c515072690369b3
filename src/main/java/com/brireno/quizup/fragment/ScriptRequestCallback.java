/*
 * Handles the play-script response for a PlayResultFragment and turns the replay data into a
 * PlayResultModel. It stores the reply on the owner and sums the user and rival scores per step.
 * It then fills in the result, XP model, opponent and topic, sets the owner's result info and play
 * type, and calls fillData.
 */
package com.brireno.quizup.fragment;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.PlayResultModel;
import com.brireno.quizup.data.PlayScriptModel;

final class ScriptRequestCallback extends SimpleRequestCallback {
    final PlayResultFragment owner;

    ScriptRequestCallback(PlayResultFragment fragment, Context context) {
        super(context);
        owner = fragment;
    }

    @Override
    public final void onResponseSucceed(Object result) {
        // Unchecked cast: a result of any other type makes the generic accesses below throw
        // ClassCastException.
        Response<PlayScriptModel> res = (Response<PlayScriptModel>) result;
        // Dropped while the fragment is not visible. mCurrentResultInfo stays null, so the next
        // onResume requests again.
        if(!owner.isVisible()) {
            return;
        }
        PlayResultModel playResult = new PlayResultModel();
        // Stored on the owner even when null; a null reply skips everything below and leaves
        // mCurrentResultInfo unset.
        owner.mPlayReplyModel = res.data;
        owner.LOG.d("DATA:"+res.rawJson);
        if (owner.mPlayReplyModel != null) {
            owner.LOG.d("TYPE:"+owner.mPlayReplyModel.type);
            // Highest stepSeq in each replay list. Both counts start at 0, so entries with a
            // negative stepSeq never raise them.
            int userCount = 0;
            if (owner.mPlayReplyModel.userReplay != null) {
                for (int i = 0; i < owner.mPlayReplyModel.userReplay.size(); i++) {
                    if (owner.mPlayReplyModel.userReplay.get(i).stepSeq > userCount) {
                        userCount = owner.mPlayReplyModel.userReplay.get(i).stepSeq;
                    }
                }
            }

            int rivalCount = 0;
            if (owner.mPlayReplyModel.rivalReplay != null) {
                for (int i = 0; i < owner.mPlayReplyModel.rivalReplay.size(); i++) {
                    if (owner.mPlayReplyModel.rivalReplay.get(i).stepSeq > rivalCount) {
                        rivalCount = owner.mPlayReplyModel.rivalReplay.get(i).stepSeq;
                    }
                }
            }

            int userGameScore = 0;
            if (owner.mPlayReplyModel.userReplay != null) {
                // For each step index from 0 to the highest stepSeq, adds the score of only the
                // first entry with that index, so duplicates and negative indexes are not counted.
                // Example: entries (0,10), (1,20), (1,5) give userCount 1 and userGameScore 30.
                for (int i = 0; i < userCount + 1; i++) {
                    for (int k = 0; k < owner.mPlayReplyModel.userReplay.size(); k++) {
                        if (i == owner.mPlayReplyModel.userReplay.get(k).stepSeq) {
                            userGameScore += owner.mPlayReplyModel.userReplay.get(k).score;
                            break;
                        }
                    }

                }
            }

            // The rival total is built the same way as the user total, from rivalReplay and
            // rivalCount.
            int rivalGameScore = 0;
            if (owner.mPlayReplyModel.rivalReplay != null) {
                for (int i = 0; i < rivalCount + 1; i++) {
                    for (int k = 0; k < owner.mPlayReplyModel.rivalReplay.size(); k++) {
                        if (i == owner.mPlayReplyModel.rivalReplay.get(k).stepSeq) {
                            rivalGameScore += owner.mPlayReplyModel.rivalReplay.get(k).score;
                            break;
                        }
                    }

                }
            }

            playResult.gameScore = userGameScore;
            playResult.xpModel = owner.mPlayReplyModel.userCurrentScore;
            playResult.opponent = owner.mPlayReplyModel.rivalUser;
            playResult.result = owner.mPlayReplyModel.userCurrentScore.challengeResult;
            playResult.gameScore = userGameScore;
            playResult.friendScore = rivalGameScore;
            // The topic is looked up in the session's categories by the reply's category id and
            // topic id.
            playResult.playingTopic = UserSession.findTopicInCategory(owner.getActivity(), owner.mPlayReplyModel.cid, owner.mPlayReplyModel.tid);
            owner.mCurrentResultInfo = playResult;
            owner.mPlayType = owner.mPlayReplyModel.type;
            // Called last, because fillData reads mCurrentResultInfo, mPlayType and
            // mPlayReplyModel.
            owner.fillData();
        }
    }
}
