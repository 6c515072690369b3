/*
 * Plays and pauses a feed question's audio. NewFriendFeedListAdapter.mStaticInfo is a static slot,
 * shared by all listeners, holding the item clicked last. musicStatus on each question is 0 not
 * downloaded, 1 playing, 2 paused. A first click marks the item playing, starts the download and
 * registers a player listener. The download callback starts playback only if that item is still
 * the current one and still playing, and completion marks the current item paused.
 */
package com.brireno.quizup.clickevent;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.brireno.quizup.adapter.NewFriendFeedListAdapter;
import com.brireno.quizup.callback.NotifyViewCallback;
import com.brireno.quizup.data.NewFriendFeedInfo;
import com.brireno.quizup.data.QuestionModel;
import com.brireno.quizup.utils.DownloadMusicUtil;
import com.brireno.quizup.utils.MediaRecorderAndPlayUtil;

public class MusicClickListener implements View.OnClickListener {
    private final NewFriendFeedInfo mInfoModel;
    private NotifyViewCallback callback;
    private NewFriendFeedInfo mStaticInfo;
    private Context context;

    public MusicClickListener(NewFriendFeedInfo mModel, NotifyViewCallback callback, Context context) {
        this.mInfoModel = mModel;
        this.callback = callback;
        this.context = context;
        // Snapshot taken when the listener is built, so this field does not see later changes to
        // the shared slot.
        this.mStaticInfo = NewFriendFeedListAdapter.mStaticInfo;
    }

    @Override
    public void onClick(View v) {
        // musicStatus: 0 未下载, 1 播放中, 2 暂停
        if (mStaticInfo != null && mStaticInfo.getQuestionInfo() != null && mStaticInfo.getQuestionInfo().qid != mInfoModel.getQuestionInfo().qid && mStaticInfo.getQuestionInfo().musicStatus == 1) {
            //当播放的不是自己当前的题目,并且其他的题目是播放的，就要暂停才行
            mStaticInfo.getQuestionInfo().musicStatus = 2;
        }

        // A click on a paused item (2) changes no status; it only makes this item current and
        // refreshes the view.
        if (mInfoModel.getQuestionInfo().musicStatus == 0) {
            mInfoModel.getQuestionInfo().musicStatus = 1;
            QuestionModel mQuestionModel = new QuestionModel();
            mQuestionModel.qid = mInfoModel.getQuestionInfo().qid;
            mQuestionModel.qidStr = mInfoModel.getQuestionInfo().qidStr;
            mQuestionModel.type = mInfoModel.getQuestionInfo().type;
            mQuestionModel.voiceName = mInfoModel.getQuestionInfo().voiceName;
            DownloadMusicUtil.getInstance().startDownloadMusic(mQuestionModel, musicTastListener);
            MediaRecorderAndPlayUtil.getInstance(context).setStateChangListener(localMediaRecorderAndPlayStateChangListener);
        } else if (mInfoModel.getQuestionInfo().musicStatus == 1) {
            mInfoModel.getQuestionInfo().musicStatus = 2;
            MediaRecorderAndPlayUtil.getInstance(context).stopPlayer();
        }
        // Set after the status changes, so the download and completion callbacks treat this item
        // as the current one.
        NewFriendFeedListAdapter.mStaticInfo = mInfoModel;
        if (callback != null) {
            callback.notifyView();
        }
    }

    DownloadMusicUtil.DownloadMusicTaskListener musicTastListener = new DownloadMusicUtil.DownloadMusicTaskListener() {
        @Override
        public void onProgress(QuestionModel model, int progress) {
        }

        @Override
        public void onSuccess(QuestionModel model, String fileName) {
            // A download that finishes after the user moved to another item, or paused this one,
            // is not played, because its qid or the status no longer matches.
            if (NewFriendFeedListAdapter.mStaticInfo.getQuestionInfo() != null && model.qid == NewFriendFeedListAdapter.mStaticInfo.getQuestionInfo().qid && NewFriendFeedListAdapter.mStaticInfo.getQuestionInfo().musicStatus == 1) {
                if (!TextUtils.isEmpty(fileName)) {
                    MediaRecorderAndPlayUtil.getInstance(context).startPlayer(fileName);
                }
            }
        }

        @Override
        public void onFial(QuestionModel model) {
        }
    };
    MediaRecorderAndPlayUtil.MediaRecorderAndPlayStateChangListener localMediaRecorderAndPlayStateChangListener = new MediaRecorderAndPlayUtil.MediaRecorderAndPlayStateChangListener() {
        @Override
        public void onPlayCompletion() {
            // Acts on whichever item is current when playback ends, which may not be the item this
            // listener was built for.
            NewFriendFeedListAdapter.mStaticInfo.getQuestionInfo().musicStatus = 2;
            if (callback != null) {
                callback.notifyView();
            }
        }

        @Override
        public void onStopRecorderError() {
        }

        @Override
        public void onInitRecorderError() {
        }

        @Override
        public void onInitPlayError() {
        }
    };
}
