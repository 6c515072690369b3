/*
 * Shows the text body of a feed item and hides the whole row when there is none. fillData passes
 * the post text through FaceConversionUtil.getExpressionString, hands the result to the
 * ExpandableTextView, and relabels the toggle as the text expands or collapses. refreshData lets a
 * reused holder switch to another item, collapse-state array and position.
 */
package com.brireno.quizup.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brireno.quizup.R;
import com.brireno.quizup.data.NewFriendFeedInfo;
import com.brireno.quizup.utils.FaceConversionUtil;
import com.brireno.quizup.viewholder.base.BaseViewHolder;
import com.brireno.ui.ExpandableTextView;

/**
 * 动态的文字内容显示
 */
public class FeedContentViewHolder extends BaseViewHolder<NewFriendFeedInfo> {

    @Bind(R.id.content)
    public ExpandableTextView contentTV;

    public FeedContentViewHolder(Activity activity, View view, NewFriendFeedInfo data, SparseBooleanArray mCollapsedStatus, int position) {
        super(activity, view, data, mCollapsedStatus, position);
    }

    @Override
    protected void setupView() {
        ButterKnife.bind(this, mView);
    }

    @Override
    protected void fillData(NewFriendFeedInfo data) {
        this.data = data;
        // TextUtils.isEmpty is true for both null and "", so an item without post content, or with
        // empty text, takes the GONE branch.
        if (data.getPostContentInfo() != null && !TextUtils.isEmpty(data.getPostContentInfo().getContent())) {
            // Set back to VISIBLE explicitly because a reused holder may have been hidden by an
            // earlier item that had no content.
            mView.setVisibility(View.VISIBLE);
            // Without a collapse-state array the plain setText is used. Otherwise the array and
            // this row's position are passed along with the text.
            if (mCollapsedStatus == null) {
                contentTV.setText(FaceConversionUtil.getInstace(mActivity).getExpressionString(mActivity, data.getPostContentInfo().getContent()));
            } else {
                contentTV.setText(FaceConversionUtil.getInstace(mActivity).getExpressionString(mActivity, data.getPostContentInfo().getContent()), mCollapsedStatus, position);
            }

            contentTV.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                @Override
                public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                    // The toggle reads 收起 while expanded and 全文 while collapsed. getExpandView is
                    // cast to TextView, so that view must be one.
                    if (isExpanded) {
                        ((TextView) contentTV.getExpandView()).setText("收起");
                    } else {
                        ((TextView) contentTV.getExpandView()).setText("全文");
                    }
                }
            });
            contentTV.setFocusable(false);
        } else {
            mView.setVisibility(View.GONE);
        }
    }

    public void refreshData(NewFriendFeedInfo mModel, SparseBooleanArray mCollapsedStatus, int position) {
        // Both fields are set before fillData is called, because fillData reads them when choosing
        // which setText overload to use.
        this.mCollapsedStatus = mCollapsedStatus;
        this.position = position;
        fillData(mModel);
    }
}
