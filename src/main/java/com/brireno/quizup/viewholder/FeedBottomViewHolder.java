/*
 * Renders the action bar under a friend feed item (good, step, comment, magazine collect and
 * share) and handles taps on it. The constructor stores the notify callback and then calls
 * fillData. fillData writes the counts and selection state from the NewFriendFeedInfo and installs
 * one click listener per action, while setupView binds the views. Good and step taps go to
 * GoodOrUnGoodClick together with the callback; the other actions open a dialog or
 * QuestionDetailActivity.
 */
package com.brireno.quizup.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.QuestionDetailActivity;
import com.brireno.quizup.QuizUpBaseActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.callback.NotifyViewCallback;
import com.brireno.quizup.clickevent.GoodOrUnGoodClick;
import com.brireno.quizup.data.NewFriendFeedInfo;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.dialog.CollectQuestionToMagazineDialog;
import com.brireno.quizup.dialog.ShareDialog;
import com.brireno.quizup.viewholder.base.BaseViewHolder;
import com.brireno.ui.ToastUtils;

/**
 * 动态底部操作的消息
 */
public class FeedBottomViewHolder extends BaseViewHolder<NewFriendFeedInfo> {

    @Bind(R.id.toolbar_good_text)
    TextView toolbarGoodText;
    @Bind(R.id.toolbar_good)
    LinearLayout toolbarGood;
    @Bind(R.id.toolbar_step)
    LinearLayout toolbarStep;
    @Bind(R.id.toolbar_step_text)
    TextView toolbarStepText;
    @Bind(R.id.toolbar_comment_text)
    TextView toolbarCommentText;
    @Bind(R.id.toolbar_comment)
    LinearLayout toolbarComment;
    @Bind(R.id.toolbar_magazine_text)
    TextView toolbarMagazineText;
    @Bind(R.id.toolbar_magazine)
    LinearLayout toolbarMagazine;
    @Bind(R.id.toolbar_share_text)
    TextView toolbarShareText;
    @Bind(R.id.toolbar_share)
    LinearLayout toolbarShare;
    @Bind(R.id.question_card_toolbar_layout)
    LinearLayout questionCardToolbarLayout;
    private UserInfo mMineInfo;

    /**
     * Handed to both GoodOrUnGoodClick listeners that fillData creates.
     */
    private NotifyViewCallback callback;

    public FeedBottomViewHolder(Activity activity, View view, NewFriendFeedInfo data, NotifyViewCallback callback) {
        // callback is assigned only after super returns, and fillData is called after that. This
        // order means the good and step listeners receive the real callback rather than an unset
        // field.
        super(activity, view, data, null, 0, false);
        this.callback = callback;
        fillData(data);
    }

    @Override
    protected void setupView() {
        ButterKnife.bind(this, mView);
        mMineInfo = BasicDataManager.getMineUserInfo(mActivity);
    }

    @Override
    protected void fillData(final NewFriendFeedInfo data) {
        this.data = data;
        // Prefixing "" turns each count into a String, so setText shows the number itself. An int
        // passed directly to setText would be resolved as a string resource id instead.
        toolbarGoodText.setText("" + data.getUpCount());
        // A flag of 1 selects the view and any other value clears it: getIsUp() 1 gives true, 0
        // gives false. A refilled holder therefore never keeps the previous item's state. The good
        // flag marks the text view, while the step flag marks the whole layout.
        toolbarGoodText.setSelected(data.getIsUp() == 1);
        toolbarStepText.setText("" + data.getDownCount());
        toolbarStep.setSelected(data.getIsDown() == 1);
        toolbarCommentText.setText("" + data.getCommentCount());

        // Each listener closes over the data parameter and replaces the one set by an earlier
        // fillData, so taps always act on the item filled last.
        toolbarMagazine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollectQuestionToMagazineDialog dialog = new CollectQuestionToMagazineDialog(mActivity);
                dialog.setData(data.getQuestionInfo());
                dialog.setFriendFeedInfo(data);
                dialog.show();
            }
        });

        toolbarComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The question id string and the whole feed item go to the detail screen;
                // putSerializable requires the item to be Serializable. Request code 119 routes
                // the screen's result back to the hosting activity's onActivityResult.
                Intent intent = new Intent(mActivity, QuestionDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("question_id", data.getQidStr());
                bundle.putSerializable("new_feed_info", data);
                intent.putExtras(bundle);
                mActivity.startActivityForResult(intent, 119);
            }
        });

        // The boolean picks the action: true for the good button, false for the step button below.
        // Both share the same callback and activity.
        toolbarGood.setOnClickListener(new GoodOrUnGoodClick(data, true, callback, mActivity));

        toolbarStep.setOnClickListener(new GoodOrUnGoodClick(data, false, callback, mActivity));

        toolbarShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh ShareDialog is built on every tap and given the feed item.
                ShareDialog dialog = new ShareDialog();
                dialog.getContentDialog(mActivity, data);
            }
        });
    }


    private void offLineQuestion(final NewFriendFeedInfo mInfoModel) {
        int type = 6;
        Request req = new AuthorizedRequest(mActivity, "/dada/question/operate");
        req.addBizParam("type", "" + type);
        req.addBizParam("qidStr", mInfoModel.getQuestionInfo().qidStr);
        ((QuizUpBaseActivity) mActivity).doRequest(req, Void.class, new SimpleRequestCallback<Void>(mActivity) {
            @Override
            public void onResponseSucceed(Response<Void> result) {
                if (result.result == 0) {
                    mInfoModel.getQuestionInfo().status = 3;//表示已下线
                    ToastUtils.showToast(mActivity, "已下线该问题");
                }
                if (callback != null)
                    callback.notifyView();
            }
        });
    }


}
