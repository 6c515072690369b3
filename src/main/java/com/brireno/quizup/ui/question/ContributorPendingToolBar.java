/*
 * Toolbar for the question detail screen that shows delete and re-edit controls and passes taps on
 * them to the listener supplied by the base toolbar. The overridden init runs the base setup
 * first, then inflates its layout into this view, then binds the annotated fields so both click
 * listeners can be attached.
 */
package com.brireno.quizup.ui.question;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brireno.annotation.ViewId;
import com.brireno.util.ViewInjector;
import com.brireno.quizup.QuestionDetailActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.data.NewFriendFeedInfo;

public class ContributorPendingToolBar extends QuestionDetailToolBar implements View.OnClickListener{
	
	@ViewId(viewId = R.id.delete_layout)
	private LinearLayout deleteLayout;
	
	@ViewId(viewId = R.id.re_edit_layout)
	private LinearLayout reEditLayout;

	public ContributorPendingToolBar(QuestionDetailActivity activity,
			NewFriendFeedInfo feedInfo) {
		super(activity, feedInfo);
	}
	
	@Override
	protected void init() {
		
		super.init();
		
		LayoutInflater.from(getContext()).inflate(R.layout.question_detail_contributor_pending, this);
		
		// This runs after inflating so the views carrying these ids are already children of this
		// toolbar.
		ViewInjector.inject(this, this);
		
		deleteLayout.setOnClickListener(this);
		
		reEditLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
	
		// Taps are routed by view id, and any other id falls through without action.
		switch (v.getId()) {
		case R.id.delete_layout:
			
			getToolBarListener().onDelete();
			
			break;
		case R.id.re_edit_layout:
			
			getToolBarListener().onReEdit();
			
			break;

		default:
			break;
		}
	}
}
