/*
 * Binds one Topic to a row of the topic list and turns taps on its action buttons into navigation.
 * onInit looks up the child views once and registers this holder as the click listener for nine
 * buttons. onFillData then runs for each topic shown, and every visibility it touches is set on
 * both branches, so a reused row is fully reset. onClick tells the buttons apart by identity
 * against the fields set in onInit, so onInit must run before any click, and each branch reads
 * mItemData to build an Intent or set up a fragment.
 */
package com.brireno.quizup.adapter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.quizup.CreateQuestionActivity;
import com.brireno.quizup.DiscussGroupNewActivity;
import com.brireno.quizup.LoadPlayInfoActivity;
import com.brireno.quizup.MainActivity;
import com.brireno.quizup.QuestionDetailActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.WebViewActivity;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.PlayedTopic;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.data.TopicCategory;
import com.brireno.quizup.fragment.FriendsAtAppFragment;
import com.brireno.quizup.fragment.RankFragment;
import com.brireno.quizup.misc.ServerUrls;
import com.brireno.quizup.misc.UmengUtils;
import com.brireno.quizup.ui.ProgressWheel;
import com.brireno.ui.views.QuizUpImageView;

public class TopicItemViewHolder extends QuizUpBaseViewHolder<Topic> {

    private final Logger LOG = Logger.getLogger(TopicItemViewHolder.class);

    private QuizUpImageView mCategoryIcon;

    private TextView mTitleView;

    private TextView mDescriptionView;

    /**
     * Shown only when the topic's type equals 1, hidden otherwise.
     */
    private ImageView mTypeView;

    private ProgressWheel mLevelWheel;

    /**
     * Holds the level wheel; visible only for PlayedTopic rows, where it takes the place of
     * mArrowView.
     */
    private FrameLayout mLevelWheelLayout;

    private ImageView mArrowView;

    private Button mPlayNowButton;

    private Button mChallangeButton;

    private Button mDiscussionButton;

    private Button mRankingButton;

    private Button mChallengeAllButton;

    /**
     * Shows either the new badge or the updated badge, or is hidden when the topic is neither.
     */
    private ImageView mFlagView;

    private Button mCreateQuestionButton;

    private Button mCheckQuestionButton;

    private Button mContributionRankButton;

    private Button mSubjectsButton;

    public TopicItemViewHolder(QuizUpBaseListAdapter<Topic, ? extends QuizUpBaseViewHolder> adapter) {
        super(adapter);
    }

    @Override
    public void onClick(View v) {

        // Each branch compares against the button instances found in onInit, so a view that was
        // not registered there falls through every test and nothing happens.
        if (v == mPlayNowButton) {
            // Starts play with only the topic extra; the challenge-all branch differs by also
            // adding a playType of 4.
            Intent intent = new Intent(getActivity(), LoadPlayInfoActivity.class);

            intent.putExtra("topic", mItemData);

            getActivity().startActivity(intent);
            UmengUtils.onEventInMainActivityFragment(getActivity(), "EVENT_PLAY_NOW");
        } else if (v == mSubjectsButton) {
            // Subjects button does nothing here
        } else if (v == mContributionRankButton) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), WebViewActivity.class);
            // The contribution page URL is built from the topic id and category id, both turned
            // into strings by concatenation, plus the signed-in user's uidStr, then passed to the
            // web view activity under the url extra.
            String url = ServerUrls.getContributionUrl(mItemData.tid + "", mItemData.cid + "", BasicDataManager.getMineUserInfo(getActivity()).uidStr);
            intent.putExtra("url", url);
            getActivity().startActivity(intent);
        } else if (v == mChallangeButton) {
            Fragment fragment = MainActivity.findCurrentFragment(getActivity());
            int uid = 0;
            if (fragment != null && fragment.isVisible()) {
            }

            UmengUtils.onEventInMainActivityFragment(getActivity(), "EVENT_CHALLANGE");

            if (uid == 0) {
                FriendsAtAppFragment mFragment = new FriendsAtAppFragment();
                mFragment.setTopic(mItemData);
                MainActivity.setContentFragment(getActivity(), mFragment);
            } else {
                Intent intent = new Intent(getActivity(), LoadPlayInfoActivity.class);
                intent.putExtra("topic", mItemData);
                intent.putExtra("challenge_rival_Uid", uid);
                intent.putExtra("playType", 1);
                getActivity().startActivity(intent);
            }
        } else if (v == mRankingButton) {
            // The ranking fragment is given this topic before it becomes the main content, so it
            // opens on this topic's ranking.
            RankFragment mFragment = MainActivity.getOrCreateFrament(getActivity(), RankFragment.class);
            mFragment.setTopic(mItemData);
            MainActivity.setContentFragment(getActivity(), mFragment);
            UmengUtils.onEventInMainActivityFragment(getActivity(), "EVENT_RANKING");

        } else if (v == mDiscussionButton) {
            Intent topicGIntent = new Intent(getActivity(), DiscussGroupNewActivity.class);
            topicGIntent.putExtra("topic", mItemData);
            getActivity().startActivity(topicGIntent);
            UmengUtils.onEventInMainActivityFragment(getActivity(), "EVENT_DISCUSS");
        } else if (v == mChallengeAllButton) {
            // Same target as play now; the only difference is the playType extra of 4.
            Intent intent = new Intent(getActivity(), LoadPlayInfoActivity.class);

            intent.putExtra("topic", mItemData);
            intent.putExtra("playType", 4);
            getActivity().startActivity(intent);
            UmengUtils.onEventInMainActivityFragment(getActivity(), "挑战外部好友");
        } else if (v == mCreateQuestionButton) {
            Intent createIntent = new Intent(getActivity(), CreateQuestionActivity.class);
            // The creation screen receives both the topic and its category as an id and a display
            // name; the category name comes from a lookup by the topic's cid, not from the
            // adapter.
            createIntent.putExtra("tid", mItemData.tid);
            createIntent.putExtra("tName", mItemData.name);
            createIntent.putExtra("cid", mItemData.cid);
            createIntent.putExtra("cName", BasicDataManager.getTopicCategory(getActivity(), mItemData.cid).name);
            getActivity().startActivity(createIntent);
            UmengUtils.onEventInMainActivityFragment(getActivity(), "EVENT_CREATE_QUESTION");
        } else if (v == mCheckQuestionButton) {
            Intent checkIntent = new Intent(getActivity(), QuestionDetailActivity.class);
            // Only the topic id is passed, under the key topic_id, not the whole Topic object.
            checkIntent.putExtra("topic_id", mItemData.tid);
            getActivity().startActivity(checkIntent);
        }
    }

    @Override
    protected void onInit(View view) {
        mTitleView = (TextView) view.findViewById(R.id.topic_item_tv_title);
        mCategoryIcon = (QuizUpImageView) view.findViewById(R.id.topic_item_iv_icon);
        mDescriptionView = (TextView) view.findViewById(R.id.topic_item_tv_description);
        mTypeView = (ImageView) view.findViewById(R.id.topic_item_type_iv);
        mLevelWheel = (ProgressWheel) view.findViewById(R.id.topic_item_level);
        mLevelWheelLayout = (FrameLayout) view.findViewById(R.id.topic_item_level_layout);
        mArrowView = (ImageView) view.findViewById(R.id.topic_item_iv_arrow);
        mPlayNowButton = (Button) view.findViewById(R.id.topic_item_btn_play_now);
        mChallangeButton = (Button) view.findViewById(R.id.topic_item_btn_challenge);
        mRankingButton = (Button) view.findViewById(R.id.topic_item_btn_ranking);
        mDiscussionButton = (Button) view.findViewById(R.id.topic_item_btn_discussions);
        mChallengeAllButton = (Button) view.findViewById(R.id.topic_item_btn_challenge_other);
        mFlagView = (ImageView) view.findViewById(R.id.topic_item_iv_flag);
        mCreateQuestionButton = (Button) view.findViewById(R.id.topic_item_btn_create_question);
        mCheckQuestionButton = (Button) view.findViewById(R.id.topic_item_btn_check_question);
        mContributionRankButton = (Button) view.findViewById(R.id.topic_item_btn_contribution_ranks);
        mSubjectsButton = (Button) view.findViewById(R.id.topic_item_btn_subjects);

        // The title, icon and other non-button views get no listener, so only these nine buttons
        // reach onClick.
        mPlayNowButton.setOnClickListener(this);
        mChallangeButton.setOnClickListener(this);
        mDiscussionButton.setOnClickListener(this);
        mRankingButton.setOnClickListener(this);
        mChallengeAllButton.setOnClickListener(this);
        mCreateQuestionButton.setOnClickListener(this);
        mCheckQuestionButton.setOnClickListener(this);
        mContributionRankButton.setOnClickListener(this);
        mSubjectsButton.setOnClickListener(this);
    }


    /**
     * Returns the topic this holder is currently bound to.
     */
    @Override
    public Topic getItemData() {
        return mItemData;
    }

    @Override
    protected void onFillData(int position, Topic data) {

        // Played topics show their level wheel and hide the arrow; any other Topic does the
        // opposite.
        if (data instanceof PlayedTopic) {
            PlayedTopic uTopic = (PlayedTopic) data;

            // fillData is called on the played topic before its level and score fields are read
            // below.
            uTopic.fillData(getActivity());

            mLevelWheelLayout.setVisibility(View.VISIBLE);
            mArrowView.setVisibility(View.GONE);
            mLevelWheel.setText("" + uTopic.currentLevel);
            // progress is expressed in degrees of the wheel
            if (uTopic.currentLevelTotalScore > 0) {
                // Integer arithmetic, multiplied before dividing: a score of 30 out of 120 gives
                // 30 * 360 / 120 = 90. The guard skips the division when the total is zero or
                // below, and setProgress is then not called for this row.
                mLevelWheel.setProgress(uTopic.currentLevelScore * 360 / uTopic.currentLevelTotalScore);
            }
        } else {
            mLevelWheelLayout.setVisibility(View.GONE);
            mArrowView.setVisibility(View.VISIBLE);
        }

        if (data.type == 1) {
            mTypeView.setVisibility(View.VISIBLE);
        } else {
            mTypeView.setVisibility(View.GONE);
        }

        // The new badge wins over the updated badge when both flags are 1.
        if (data.isNew == 1) {
            mFlagView.setImageResource(R.drawable.flag_topic_new);
            mFlagView.setVisibility(View.VISIBLE);
        } else if (data.updated == 1) {
            mFlagView.setImageResource(R.drawable.flag_topic_update);
            mFlagView.setVisibility(View.VISIBLE);
        } else {
            mFlagView.setVisibility(View.GONE);
        }


        mTitleView.setText(data.name);
        mDescriptionView.setText(data.des);

        // The icon prefers the category the adapter was created with. It falls back to a lookup by
        // the topic's own cid when the adapter is not a TopicListAdapter or its category is null.
        TopicCategory category = null;
        if (mAdapter instanceof TopicListAdapter) {
            category = ((TopicListAdapter)mAdapter).getCategory();
        }
        if (category == null) {
            category = BasicDataManager.getTopicCategory(getActivity(), data.cid);
        }

        // If neither source yields a category, displayImageWithFullUrl is not called for this row.
        if (category != null) {
            mAdapter.displayImageWithFullUrl(mCategoryIcon, category.iconUrl);
        }

    }

}
