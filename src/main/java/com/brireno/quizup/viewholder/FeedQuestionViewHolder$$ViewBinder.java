/*
 * Connects each widget field of a FeedQuestionViewHolder to a view inside a layout, and later
 * clears those fields. bind looks up 24 ids under source through the Butter Knife Finder. It casts
 * each view to the field's declared type, except for four fields that are typed as plain View.
 * unbind sets the same 24 fields back to null. bind must run before the holder reads any widget
 * field, and after unbind every one of those fields is null.
 */
package com.brireno.quizup.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brireno.quizup.R;
import com.brireno.quizup.ui.ProgressTextView;
import com.brireno.quizup.ui.QuestionCardImageView;
import com.brireno.quizup.ui.QuestionMusicPlayView;
import com.brireno.ui.views.RoundedImageView;

// Generated code from Butter Knife. Do not modify!
public class FeedQuestionViewHolder$$ViewBinder<T extends FeedQuestionViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each id is looked up with findRequiredView and stored straight into the package-visible
     * field of target. The quoted field description is what Butter Knife puts in its exception
     * when the id is missing under source, so a layout without any one of these ids fails here,
     * not later with a null field.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.question_card_question_info_layout, "field 'mQuestionView'");
        target.mQuestionView = view;
        // castView checks the found view against the field's type (TextView here) and raises an
        // error that names the field if the types don't match. Renaming a layout widget's class
        // therefore needs the field type changed too.
        view = finder.findRequiredView(source, R.id.question_title, "field 'mQuestionName'");
        target.mQuestionName = finder.castView(view, R.id.question_title, "field 'mQuestionName'");
        view = finder.findRequiredView(source, R.id.question_image, "field 'mQuestionImageView'");
        target.mQuestionImageView = finder.castView(view, R.id.question_image, "field 'mQuestionImageView'");
        view = finder.findRequiredView(source, R.id.question_music, "field 'mQuestionMusicView'");
        target.mQuestionMusicView = finder.castView(view, R.id.question_music, "field 'mQuestionMusicView'");
        // Answer ids count from 0 while the fields count from 1: question_answer0 goes to
        // mQuestionAnswer1, and so on up to question_answer3 and mQuestionAnswer4.
        view = finder.findRequiredView(source, R.id.question_answer0, "field 'mQuestionAnswer1'");
        target.mQuestionAnswer1 = finder.castView(view, R.id.question_answer0, "field 'mQuestionAnswer1'");
        view = finder.findRequiredView(source, R.id.question_answer1, "field 'mQuestionAnswer2'");
        target.mQuestionAnswer2 = finder.castView(view, R.id.question_answer1, "field 'mQuestionAnswer2'");
        view = finder.findRequiredView(source, R.id.question_answer2, "field 'mQuestionAnswer3'");
        target.mQuestionAnswer3 = finder.castView(view, R.id.question_answer2, "field 'mQuestionAnswer3'");
        view = finder.findRequiredView(source, R.id.question_answer3, "field 'mQuestionAnswer4'");
        target.mQuestionAnswer4 = finder.castView(view, R.id.question_answer3, "field 'mQuestionAnswer4'");
        view = finder.findRequiredView(source, R.id.question_topic, "field 'mQuestionTopicName'");
        target.mQuestionTopicName = finder.castView(view, R.id.question_topic, "field 'mQuestionTopicName'");
        view = finder.findRequiredView(source, R.id.question_status, "field 'mQuestionStatus'");
        target.mQuestionStatus = finder.castView(view, R.id.question_status, "field 'mQuestionStatus'");
        view = finder.findRequiredView(source, R.id.question_status_layout, "field 'mQuestionStatusLayout'");
        target.mQuestionStatusLayout = finder.castView(view, R.id.question_status_layout, "field 'mQuestionStatusLayout'");
        view = finder.findRequiredView(source, R.id.question_has_play_count, "field 'mQuestionPlayCount'");
        target.mQuestionPlayCount = finder.castView(view, R.id.question_has_play_count, "field 'mQuestionPlayCount'");
        // No castView here because mQuestionBestDesLayout is declared as plain View, the same as
        // mQuestionView, mBestDesLinkLayout and mQuestionEmptyDesLayout.
        view = finder.findRequiredView(source, R.id.question_card_des_layout, "field 'mQuestionBestDesLayout'");
        target.mQuestionBestDesLayout = view;
        view = finder.findRequiredView(source, R.id.best_des_user_avatar, "field 'mBestDesUserAvatar'");
        target.mBestDesUserAvatar = finder.castView(view, R.id.best_des_user_avatar, "field 'mBestDesUserAvatar'");
        view = finder.findRequiredView(source, R.id.best_des_user_nickname, "field 'mBestDesUserNickname'");
        target.mBestDesUserNickname = finder.castView(view, R.id.best_des_user_nickname, "field 'mBestDesUserNickname'");
        view = finder.findRequiredView(source, R.id.best_des_good, "field 'mBestDesGood'");
        target.mBestDesGood = finder.castView(view, R.id.best_des_good, "field 'mBestDesGood'");
        view = finder.findRequiredView(source, R.id.best_des_content, "field 'mBestDesContent'");
        target.mBestDesContent = finder.castView(view, R.id.best_des_content, "field 'mBestDesContent'");
        view = finder.findRequiredView(source, R.id.best_des_link_layout, "field 'mBestDesLinkLayout'");
        target.mBestDesLinkLayout = view;
        view = finder.findRequiredView(source, R.id.best_des_link, "field 'mBestDesLink'");
        target.mBestDesLink = finder.castView(view, R.id.best_des_link, "field 'mBestDesLink'");
        view = finder.findRequiredView(source, R.id.best_des_home_link, "field 'mBestDesHomeLink'");
        target.mBestDesHomeLink = finder.castView(view, R.id.best_des_home_link, "field 'mBestDesHomeLink'");
        view = finder.findRequiredView(source, R.id.question_card_des_best_img, "field 'mBestImg'");
        target.mBestImg = finder.castView(view, R.id.question_card_des_best_img, "field 'mBestImg'");
        view = finder.findRequiredView(source, R.id.question_card_empty_des_layout, "field 'mQuestionEmptyDesLayout'");
        target.mQuestionEmptyDesLayout = view;
        view = finder.findRequiredView(source, R.id.question_card_empty_des_write_des, "field 'mWriteDes'");
        target.mWriteDes = finder.castView(view, R.id.question_card_empty_des_write_des, "field 'mWriteDes'");
        view = finder.findRequiredView(source, R.id.question_card_empty_des_baidu, "field 'mBaidu'");
        target.mBaidu = finder.castView(view, R.id.question_card_empty_des_baidu, "field 'mBaidu'");
    }

    /**
     * Nulls the same 24 fields that bind set, which drops the holder's references to the layout's
     * views. Any field added to bind needs a matching line here.
     */
    @Override public void unbind(T target) {
        target.mQuestionView = null;
        target.mQuestionName = null;
        target.mQuestionImageView = null;
        target.mQuestionMusicView = null;
        target.mQuestionAnswer1 = null;
        target.mQuestionAnswer2 = null;
        target.mQuestionAnswer3 = null;
        target.mQuestionAnswer4 = null;
        target.mQuestionTopicName = null;
        target.mQuestionStatus = null;
        target.mQuestionStatusLayout = null;
        target.mQuestionPlayCount = null;
        target.mQuestionBestDesLayout = null;
        target.mBestDesUserAvatar = null;
        target.mBestDesUserNickname = null;
        target.mBestDesGood = null;
        target.mBestDesContent = null;
        target.mBestDesLinkLayout = null;
        target.mBestDesLink = null;
        target.mBestDesHomeLink = null;
        target.mBestImg = null;
        target.mQuestionEmptyDesLayout = null;
        target.mWriteDes = null;
        target.mBaidu = null;
    }
}
