/*
 * Fills the header of a friend feed item: poster avatar and nickname, relative creation time, a vs
 * button and the topic label. The constructor reads the current user before init. fillData
 * compares that user's uid with the poster's to decide whether vs is shown. Avatar taps open the
 * poster's profile, vs taps open SelectTopicActivity with the poster's info unless the profile is
 * private, and topic taps go to TopicClick.
 */
package com.brireno.quizup.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brireno.quizup.ProfileCenterActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.SelectTopicActivity;
import com.brireno.quizup.TopicDetailActivity;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.clickevent.TopicClick;
import com.brireno.quizup.data.NewFriendFeedInfo;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.utils.ImageUtils;
import com.brireno.quizup.viewholder.base.BaseViewHolder;
import com.brireno.ui.ToastUtils;
import com.brireno.ui.views.RoundedImageView;
import com.brireno.util.DateTimeUtils;

/**
 * 动态的顶部显示信息包括头像等
 */
public class FeedHeadViewHolder extends BaseViewHolder<NewFriendFeedInfo> {

    @Bind(R.id.question_card_user_layout)
    View mOwnerView;
    @Bind(R.id.owner_avatar)
    RoundedImageView mOwnerAvatar;
    @Bind(R.id.owner_nickname)
    TextView mOwnerNickname;
    @Bind(R.id.question_create_time)
    TextView mQuestionCreateTime;
    @Bind(R.id.down_action)
    View mQuestionActionDown;
    @Bind(R.id.user_vs)
    View userVs;
    @Bind(R.id.text)
    View text;
    @Bind(R.id.topic_name)
    TextView topicName;

    private UserInfo mMineInfo;

    public FeedHeadViewHolder(Activity activity, View view, NewFriendFeedInfo data) {
        // mMineInfo is set before init, so it is already available if init leads to fillData,
        // which dereferences mMineInfo.uid.
        mMineInfo = BasicDataManager.getMineUserInfo(activity);
        init(activity, view, data);
    }

    @Override
    protected void setupView() {
        ButterKnife.bind(this, mView);
    }

    @Override
    protected void fillData(final NewFriendFeedInfo data) {
        this.data = data;
        mQuestionCreateTime.setText("" + DateTimeUtils.computeHowLongAgo(mActivity, data.getCreatedAt()));
        // With a null user, the avatar and nickname are left as they were. The avatar URL requests
        // a width of 160.
        if (data.getUser() != null) {
            ((QuizUpApplication) mActivity.getApplication()).display(mOwnerAvatar, ImageUtils.getFullUrl(data.getUser().avatarName, "width", 160));
            mOwnerNickname.setText(data.getUser().nickName);
        }
        mOwnerAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user is checked again at tap time. Request code 101 returns the profile
                // screen's result to the hosting activity.
                if (data.getUser() != null) {
                    Intent intent = new Intent();
                    intent.putExtra("uid", data.getUser().uid);
                    intent.setClass(mActivity, ProfileCenterActivity.class);
                    mActivity.startActivityForResult(intent, 101);
                }
            }
        });

        // vs is shown only for another user's item. A poster uid equal to mMineInfo.uid hides it,
        // and so does a missing user.
        if (data.getUser() != null && data.getUser().uid != mMineInfo.uid) {
            userVs.setVisibility(View.VISIBLE);
            userVs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A privateFlag of 1 stops with the privacy toast. Any other value opens
                    // SelectTopicActivity carrying the poster's UserInfo.
                    if (data.getUser().privateFlag == 1) {
                        ToastUtils.showToast(mActivity, R.string.privacy_tips);
                    } else {
                        Intent intent = new Intent(mActivity, SelectTopicActivity.class);
                        intent.putExtra("user_info", data.getUser());
                        mActivity.startActivity(intent);
                    }
                }
            });
        } else {
            userVs.setVisibility(View.GONE);
        }

        // When the host is a TopicDetailActivity, the topic label is left untouched.
        if (!(mActivity instanceof TopicDetailActivity)) {
            // A missing topic is looked up by tid and stored back on the item, so later fills of
            // the same item skip the lookup.
            if(data.getTopic() == null){
                data.setTopic(BasicDataManager.getTopic(mActivity, data.getTid()));
            }

            // If no topic is found, text and topicName keep whatever visibility they had before.
            if (data.getTopic() != null) {
                text.setVisibility(View.VISIBLE);
                topicName.setVisibility(View.VISIBLE);
                topicName.setText(data.getTopic().name);
                topicName.setOnClickListener(new TopicClick(mActivity, data.getTopic()));
            }
        }

    }

}
