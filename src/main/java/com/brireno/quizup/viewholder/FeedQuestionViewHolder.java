/*
 * Renders one question card from a NewFriendFeedInfo. The card shows the question title, an
 * optional picture or music area, four answer slots with vote percentages, a best-comment or
 * empty-comment panel, the topic, a status or author line and a play count. The constructor
 * prepares two drawables for the comment "good" counter and then calls fillData. fillData relies
 * on setupView having bound the views, sized the media areas and loaded the current user. Display
 * state lives on the shared QuestionInfo: correctSeq, musicStatus and hasExecuteAnimation are
 * written back there, so later fillData calls on the same data keep the same answer order and skip
 * the answer animation once it has played.
 */
package com.brireno.quizup.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brireno.quizup.CreateReplyActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.ReferenceActivity;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.callback.NotifyViewCallback;
import com.brireno.quizup.clickevent.AnswerClickListener;
import com.brireno.quizup.clickevent.MusicClickListener;
import com.brireno.quizup.data.AnswerInfo;
import com.brireno.quizup.data.NewFriendFeedInfo;
import com.brireno.quizup.data.QuestionInfo;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.ui.ProgressTextView;
import com.brireno.quizup.ui.QuestionCardImageView;
import com.brireno.quizup.ui.QuestionMusicPlayView;
import com.brireno.quizup.utils.ImageUtils;
import com.brireno.quizup.utils.UTools;
import com.brireno.quizup.viewholder.base.BaseViewHolder;
import com.brireno.ui.views.RoundedImageView;

import java.util.Random;

/**
 * Widget fields are package-visible because FeedQuestionViewHolder$$ViewBinder assigns them
 * directly. The id and field numbering differ for the answers: id question_answer0 goes to
 * mQuestionAnswer1.
 */
public class FeedQuestionViewHolder extends BaseViewHolder<NewFriendFeedInfo> {
    @Bind(R.id.question_card_question_info_layout)
    View mQuestionView;

    @Bind(R.id.question_title)
    TextView mQuestionName;

    @Bind(R.id.question_image)
    QuestionCardImageView mQuestionImageView;

    @Bind(R.id.question_music)
    QuestionMusicPlayView mQuestionMusicView;

    @Bind(R.id.question_answer0)
    ProgressTextView mQuestionAnswer1;

    @Bind(R.id.question_answer1)
    ProgressTextView mQuestionAnswer2;

    @Bind(R.id.question_answer2)
    ProgressTextView mQuestionAnswer3;

    @Bind(R.id.question_answer3)
    ProgressTextView mQuestionAnswer4;

    @Bind(R.id.question_topic)
    TextView mQuestionTopicName;

    @Bind(R.id.question_status)
    TextView mQuestionStatus;

    @Bind(R.id.question_status_layout)
    LinearLayout mQuestionStatusLayout;

    @Bind(R.id.question_has_play_count)
    TextView mQuestionPlayCount;

    // question best des layout
    @Bind(R.id.question_card_des_layout)
    View mQuestionBestDesLayout;

    @Bind(R.id.best_des_user_avatar)
    RoundedImageView mBestDesUserAvatar;

    @Bind(R.id.best_des_user_nickname)
    TextView mBestDesUserNickname;

    @Bind(R.id.best_des_good)
    TextView mBestDesGood;

    @Bind(R.id.best_des_content)
    TextView mBestDesContent;

    @Bind(R.id.best_des_link_layout)
    View mBestDesLinkLayout;

    @Bind(R.id.best_des_link)
    TextView mBestDesLink;

    @Bind(R.id.best_des_home_link)
    TextView mBestDesHomeLink;

    @Bind(R.id.question_card_des_best_img)
    ImageView mBestImg;

    // question empty des layout
    @Bind(R.id.question_card_empty_des_layout)
    View mQuestionEmptyDesLayout;

    @Bind(R.id.question_card_empty_des_write_des)
    TextView mWriteDes;

    @Bind(R.id.question_card_empty_des_baidu)
    TextView mBaidu;

    /**
     * Icons shown on mBestDesGood: the first when the best comment's isUp is 0, the second
     * otherwise.
     */
    private Drawable commentGoodDrawable;
    private Drawable commentGoodedDrawable;

    /**
     * Passed on to MusicClickListener and to each AnswerClickListener, so the click handlers can
     * report back to whoever owns the list.
     */
    private NotifyViewCallback callback;

    /**
     * Read in setupView. Its uid decides whether the card shows the question's status or its
     * author.
     */
    private UserInfo mMineInfo;

    /**
     * The BaseViewHolder constructor gets null, 0 and false for its extra arguments. data is then
     * rendered immediately through fillData.
     */
    public FeedQuestionViewHolder(Activity activity, View view, NewFriendFeedInfo data, NotifyViewCallback callback) {
        super(activity, view, data, null, 0, false);
        this.callback = callback;
        commentGoodDrawable = mActivity.getResources().getDrawable(R.drawable.icon_comment_good);
        // setBounds is needed because setCompoundDrawables draws a drawable at its current bounds.
        // Without it the icon would have zero size and would not appear.
        commentGoodDrawable.setBounds(0, 0, commentGoodDrawable.getMinimumWidth(),
                commentGoodDrawable.getMinimumHeight());
        commentGoodedDrawable = mActivity.getResources().getDrawable(R.drawable.icon_comment_gooded);
        commentGoodedDrawable.setBounds(0, 0, commentGoodedDrawable.getMinimumWidth(),
                commentGoodedDrawable.getMinimumHeight());
        fillData(data);
    }

    @Override
    protected void setupView() {
        // Binds the @Bind fields to mView. This has to happen before any other statement here or
        // in fillData touches a widget field.
        ButterKnife.bind(this, mView);
        // Usable card width is the screen width minus the card margin on both sides. For example,
        // 1080 pixels minus 2 × 24 gives 1032.
        int width = mActivity.getResources().getDisplayMetrics().widthPixels - mActivity.getResources().getDimensionPixelSize(R.dimen.question_card_margin) * 2;
        // The picture area is 3/5 of the card width, so 1032 gives a height of 619, truncated by
        // the int cast.
        int height = (int) (width * (3 / 5f));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        mQuestionImageView.setLayoutParams(params);
        final double bgPicRate = 0.5656934306569343;
        // The music area uses the fixed ratio instead, so 1032 × 0.56569… gives 583.
        height = (int) (width * bgPicRate);
        LinearLayout.LayoutParams musicParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        mQuestionMusicView.setLayoutParams(musicParams);

        mMineInfo = BasicDataManager.getMineUserInfo(mActivity);
    }

    /**
     * Used only when correctSeq is still -1, to place the correct answer in one of the four slots.
     */
    private Random random = new Random();

    @Override
    protected void fillData(final NewFriendFeedInfo data) {
        // Stores the item so that the click listeners built below read the same object.
        this.data = data;
        // A feed entry without a QuestionInfo hides the whole card (see the else branch at the
        // end).
        if (data.getQuestionInfo() != null) {
            mView.setVisibility(View.VISIBLE);
            mQuestionView.setVisibility(View.VISIBLE);
            data.getQuestionInfo().decodeAnswer();
            mQuestionName.setText(data.getQuestionInfo().getQuestionName());


            // QUESTION/PIC
            if (data.getQuestionInfo().type == 1) {
                mQuestionImageView.setVisibility(View.VISIBLE);
                mQuestionImageView.setImageUrl(data.getQuestionInfo().picName);

                mQuestionMusicView.setVisibility(View.GONE);
            }
            // QUESTION/TEXT
            else if (data.getQuestionInfo().type == 0) {
                mQuestionImageView.setVisibility(View.GONE);
                mQuestionMusicView.setVisibility(View.GONE);
            }
            // QUESTION/MUSIC
            else if (data.getQuestionInfo().type == 2) {
                mQuestionMusicView.setVisibility(View.VISIBLE);
                mQuestionImageView.setVisibility(View.GONE);
            }


            // musicStatus 0 draws the idle state, 1 the playing state and 2 the stopped state.
            if (data.getQuestionInfo().musicStatus == 0) {
                mQuestionMusicView.normal();
            } else if (data.getQuestionInfo().musicStatus == 1) {
                mQuestionMusicView.play();
            } else if (data.getQuestionInfo().musicStatus == 2) {
                mQuestionMusicView.stop();

                // After a stop has been shown, the status drops back to 0, so the next fillData
                // draws the idle state instead of stopping again.
                data.getQuestionInfo().musicStatus = 0;
            }

            mQuestionMusicView.setOnClickListener(new MusicClickListener(data, callback, mActivity));



            // The three wrong answers with their vote counts. Index i of this array is wrong
            // answer i+1, and the correct answer is handled separately.
            AnswerInfo[] mAnswerArray = {
                    new AnswerInfo(data.getQuestionInfo().wrongAnswer1, data.getQuestionInfo().count1, false),
                    new AnswerInfo(data.getQuestionInfo().wrongAnswer2, data.getQuestionInfo().count2, false),
                    new AnswerInfo(data.getQuestionInfo().wrongAnswer3, data.getQuestionInfo().count3, false)
            };

            // 随机决定正确答案的位置,只决定一次
            if (data.getQuestionInfo().correctSeq == -1) {
                // Chosen only once and stored on the QuestionInfo, so rebinding the same question
                // keeps the correct answer in the same slot.
                data.getQuestionInfo().correctSeq = random.nextInt(4);
            }

            // Total votes across all four answers; each slot's percentage is its own count divided
            // by this total.
            int totalCount = data.getQuestionInfo().count1 + data.getQuestionInfo().count2 +
                    data.getQuestionInfo().count3 + data.getQuestionInfo().correctCount;

            ProgressTextView[] mQuestionAnswer =
                    {mQuestionAnswer1, mQuestionAnswer2, mQuestionAnswer3, mQuestionAnswer4};

            // 设置问题的正确答案
            if (data.getQuestionInfo().clickSeq == data.getQuestionInfo().correctSeq) {
                // The correct slot always gets a second argument of true. Its third argument is
                // true here when the clicked slot is the correct one, and the loop below also sets
                // it to true when a wrong slot was clicked.
                mQuestionAnswer[data.getQuestionInfo().correctSeq].setText(data.getQuestionInfo().correctAnswer,
                        true, true);
            } else {
                mQuestionAnswer[data.getQuestionInfo().correctSeq].setText(data.getQuestionInfo().correctAnswer,
                        true, false);
            }

            // Zero votes would mean dividing by zero, so every percentage is forced to 0 instead.
            // Otherwise the share is truncated, for example 1 of 3 votes gives 33.
            if (totalCount == 0) {
                mQuestionAnswer[data.getQuestionInfo().correctSeq].setScaleText(0);
            } else {
                mQuestionAnswer[data.getQuestionInfo().correctSeq].setScaleText(
                        (int) (((float) data.getQuestionInfo().correctCount / totalCount) * 100));
            }


            // Fills the three remaining slots around correctSeq. Wrong answers before correctSeq
            // keep their index, and later ones shift up one slot. Example with correctSeq = 1:
            // wrong answer 0 goes to slot 0, wrong answer 1 to slot 2 and wrong answer 2 to slot
            // 3, so all four slots are filled exactly once.
            for (int i = 0; i < mAnswerArray.length; i++) {
                if (i < data.getQuestionInfo().correctSeq) {
                    if (i == data.getQuestionInfo().clickSeq) {
                        mQuestionAnswer[i].setText(mAnswerArray[i].getAnswer(),
                                false, true);
                        mQuestionAnswer[data.getQuestionInfo().correctSeq].setText(data.getQuestionInfo().correctAnswer,
                                true, true);
                    } else {
                        mQuestionAnswer[i].setText(mAnswerArray[i].getAnswer(),
                                false, false);
                    }

                    if (totalCount == 0) {
                        mQuestionAnswer[i].setScaleText(0);
                    } else {
                        mQuestionAnswer[i].setScaleText(
                                (int) (((float) mAnswerArray[i].getCount() / totalCount) * 100));
                    }
                } else {
                    // clickSeq is compared against the shifted slot index i+1, because clickSeq
                    // refers to a slot position, not to an index in mAnswerArray.
                    if ((i + 1) == data.getQuestionInfo().clickSeq) {
                        mQuestionAnswer[i + 1].setText(mAnswerArray[i].getAnswer(),
                                false, true);
                        mQuestionAnswer[data.getQuestionInfo().correctSeq].setText(data.getQuestionInfo().correctAnswer,
                                true, true);
                    } else {
                        mQuestionAnswer[i + 1].setText(mAnswerArray[i].getAnswer(),
                                false, false);
                    }

                    if (totalCount == 0) {
                        mQuestionAnswer[i + 1].setScaleText(0);
                    } else {
                        mQuestionAnswer[i + 1].setScaleText(
                                (int) (((float) mAnswerArray[i].getCount() / totalCount) * 100));
                    }
                }
            }

            // 设置点击
            for (int i = 0; i < mQuestionAnswer.length; i ++) {
                // Before an answer is chosen, the slots stay clickable with percentages hidden.
                // After a choice they are disabled and show percentages, animated only if
                // hasExecuteAnimation is still false.
                if (!data.getQuestionInfo().hasSelected) {
                    mQuestionAnswer[i].setEnabled(true);
                    mQuestionAnswer[i].showProgressScale();
                    mQuestionAnswer[i].setScaleVisibility(ProgressTextView.GONE);
                } else {
                    mQuestionAnswer[i].setEnabled(false);

                    if (data.getQuestionInfo().hasExecuteAnimation) {
                        mQuestionAnswer[i].showProgressScale();
                    } else {
                        mQuestionAnswer[i].showProgressScaleAnim();
                    }

                    mQuestionAnswer[i].setScaleVisibility(ProgressTextView.VISIBLE);
                }

                // Each listener receives its slot index i, which is the same slot numbering used
                // by clickSeq and correctSeq.
                mQuestionAnswer[i].setOnClickListener(new AnswerClickListener(data.getQuestionInfo(), i, callback));
            }

            // Marks the animation as played once it has been started for a selected question, so
            // later rebinds use the static showProgressScale.
            if (data.getQuestionInfo().hasSelected && !data.getQuestionInfo().hasExecuteAnimation) {
                data.getQuestionInfo().hasExecuteAnimation = true;
            }

            // 设置 答案解析
            if (data.getQuestionInfo().hasSelected) {
                // After an answer is chosen, the card shows the best comment if there is one, or
                // the empty-comment panel otherwise. Before a choice, both panels are hidden.
                if (data.getQuestionInfo().bestComment != null) {
                    mQuestionBestDesLayout.setVisibility(View.VISIBLE);
                    mQuestionEmptyDesLayout.setVisibility(View.GONE);

                    ((QuizUpApplication) mActivity.getApplication()).display(mBestDesUserAvatar,
                            ImageUtils.getFullUrl(data.getQuestionInfo().bestComment.user.avatarName, "width", 160));
                    mBestDesUserNickname.setText(data.getQuestionInfo().bestComment.user.nickName);
                    // upCount is turned into text by concatenation, not passed as an int, because
                    // TextView.setText(int) would treat the number as a string resource id.
                    mBestDesGood.setText("" + data.getQuestionInfo().bestComment.upCount);
                    if (data.getQuestionInfo().bestComment.bestFlag == 1) {
                        mBestImg.setVisibility(View.VISIBLE);
                    } else {
                        mBestImg.setVisibility(View.GONE);
                    }
                    if (data.getQuestionInfo().bestComment.isUp == 0) {
                        mBestDesGood.setCompoundDrawables(commentGoodDrawable, null, null, null);
                    } else {
                        mBestDesGood.setCompoundDrawables(commentGoodedDrawable, null, null, null);
                    }
                    mBestDesContent.setText(data.getQuestionInfo().bestComment.content);

                    // The link row is shown only for a non-empty sourceLink. Its label is a fixed
                    // prefix followed by the shortened link from UTools.
                    if (data.getQuestionInfo().bestComment.sourceLink == null ||
                            TextUtils.isEmpty(data.getQuestionInfo().bestComment.sourceLink)) {
                        mBestDesLinkLayout.setVisibility(View.GONE);
                        mBestDesHomeLink.setText("");
                    } else {
                        mBestDesLinkLayout.setVisibility(View.VISIBLE);
                        mBestDesHomeLink.setText("来自 " + UTools.getShortSourceLink(data.getQuestionInfo().bestComment.sourceLink));
                    }
                } else {
                    // 没有最有说明
                    mQuestionBestDesLayout.setVisibility(View.GONE);
                    mQuestionEmptyDesLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // 没有选择答案
                mQuestionBestDesLayout.setVisibility(View.GONE);
                mQuestionEmptyDesLayout.setVisibility(View.GONE);
            }

            // 设置题目所属 Topic
            if (data.getQuestionInfo().topic != null) {
                // A topic object takes priority over tName. When neither is present, the topic
                // text is left unchanged.
                mQuestionTopicName.setText(data.getQuestionInfo().topic.name);
            } else if (data.getQuestionInfo().tName != null && !data.getQuestionInfo().tName.isEmpty()) {
                mQuestionTopicName.setText(data.getQuestionInfo().tName);
            }

            // 设置题目状态或者作者
            if (data.getUser() != null && data.getUser().uid == mMineInfo.uid &&
                    data.getQuestionInfo().owner == 1) {
                // The status name is shown only when the feed's user is the current user and owner
                // is 1. In every other case, including a null user, the author line is shown, with
                // an empty nickname when there is no user.
                mQuestionStatusLayout.setVisibility(View.VISIBLE);
                mQuestionStatus.setText("" + QuestionInfo.statusName(mActivity, data.getQuestionInfo().status));
            } else {
                mQuestionStatusLayout.setVisibility(View.VISIBLE);
                mQuestionStatus.setText("作者: " + (data.getUser() != null ? data.getUser().nickName : ""));
            }

            // The play count is the same four-count sum as totalCount, put into a string resource
            // template.
            mQuestionPlayCount.setText(
                    mActivity.getResources().getString(R.string.question_card_has_play_count_tips,
                            data.getQuestionInfo().count1 +
                                    data.getQuestionInfo().count2 +
                                    data.getQuestionInfo().count3 +
                                    data.getQuestionInfo().correctCount));

            // Opens ReferenceActivity with the best comment's sourceLink. The null check matters
            // because this listener is set even when there is no best comment.
            mBestDesLinkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (data.getQuestionInfo().bestComment != null) {
                        Intent intent = new Intent();
                        intent.setClass(mActivity, ReferenceActivity.class);
                        intent.putExtra("url", data.getQuestionInfo().bestComment.sourceLink);
                        intent.putExtra("title", "题目参考");
                        mActivity.startActivity(intent);
                    }
                }
            });
            // Both write-comment entries open CreateReplyActivity with the whole QuestionInfo and
            // differ only in reply_type: 2 here, 3 for mBaidu.
            mWriteDes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, CreateReplyActivity.class);
                    intent.putExtra("reply_type", 2);
                    intent.putExtra("question", data.getQuestionInfo());
                    mActivity.startActivity(intent);
                }
            });
            mBaidu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, CreateReplyActivity.class);
                    intent.putExtra("reply_type", 3);
                    intent.putExtra("question", data.getQuestionInfo());
                    mActivity.startActivity(intent);
                }
            });

        } else {
            // Hiding mView collapses the whole item for feed entries that carry no question.
            mView.setVisibility(View.GONE);
            mQuestionView.setVisibility(View.GONE);
        }
    }

}
