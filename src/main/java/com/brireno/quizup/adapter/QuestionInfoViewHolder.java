/*
 * Fills the question header views (owner avatar, nickname, creation time, question card) for
 * QuestionDetailActivity and handles clicks on them. The constructor injects the @ViewById fields
 * from the given view before it attaches click listeners, since the listeners need those fields.
 * fillData stores the question that later clicks use. hideView and showView toggle the whole root
 * view.
 */
package com.brireno.quizup.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireno.annonation.ViewById;
import com.brireno.quizup.ProfileCenterActivity;
import com.brireno.quizup.QuestionDetailActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.data.QuestionInfo;
import com.brireno.quizup.dialog.CollectQuestionToMagazineDialog;
import com.brireno.quizup.ui.QuestionCardView;
import com.brireno.ui.views.RoundedImageView;
import com.brireno.util.DateTimeUtils;
import com.brireno.util.ViewInjector;

/**
 * Description:
 * 专门用来填充如QuestionCardView这种的外部视图
 */

public class QuestionInfoViewHolder implements View.OnClickListener{

    @ViewById(id = R.id.question_detail_card)
    private QuestionCardView questionCard;

    @ViewById(id = R.id.owner_avatar)
    private RoundedImageView mOwnerAvatar;

    @ViewById(id = R.id.owner_nickname)
    private TextView mOwnerNickname;

    @ViewById(id = R.id.question_create_time)
    private TextView mQuestionCreateTime;

    @ViewById(id = R.id.favour_icon)
    private ImageView favourImageView;

    /**
     * When true, tapping the favour icon does nothing.
     */
    private boolean unFavourable = false;

    private QuestionInfo questionInfo;
    private QuestionDetailActivity activity;

    private View questionInfoView;


    public QuestionInfoViewHolder(final QuestionDetailActivity activity, View convertView,
                                  boolean unFavourable) {

        this.activity = activity;
        this.questionInfoView = convertView;
        this.unFavourable = unFavourable;

        // Must run before the listeners below, because the fields are null until injected.
        ViewInjector.initInjectedView(this, convertView);
        favourImageView.setOnClickListener(this);

        mOwnerAvatar.setOnClickListener(this);
    }


    public void fillData(QuestionInfo questionInfo) {
        // Stored even when null; the avatar click then does nothing and the views keep their old
        // content.
        this.questionInfo = questionInfo;

        if (questionInfo != null) {
            // Reads questionInfo.user without a check, so a non-null question needs a user.
            activity.displayImage(mOwnerAvatar, questionInfo.user.avatarName);

            mOwnerNickname.setText(questionInfo.user.nickName);
            mQuestionCreateTime.setText(DateTimeUtils.computeHowLongAgo(activity, questionInfo.createdAt));
            questionCard.fillData(questionInfo);
        }
    }

    public void hideView() {
        questionInfoView.setVisibility(View.GONE);
    }

    public void showView() {
        questionInfoView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.owner_avatar:
                if (questionInfo == null) {
                    break;
                }
                Intent intent = new Intent();
                intent.putExtra("uidStr", questionInfo.user.uidStr);
                intent.setClass(activity, ProfileCenterActivity.class);
                // Opens the owner's profile by uidStr, with request code 101 for the activity's
                // result handling.
                activity.startActivityForResult(intent, 101);
                break;
            case R.id.favour_icon:
                if(!this.unFavourable){
                    CollectQuestionToMagazineDialog dlg=new CollectQuestionToMagazineDialog(activity);
                    dlg.show();
                    // Passes the question after show(), and passes it as it is even if fillData
                    // has not been called.
                    dlg.setData(this.questionInfo);
                }
                break;

        }
    }
}
