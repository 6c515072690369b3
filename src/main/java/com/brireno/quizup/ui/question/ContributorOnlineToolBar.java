/*
 * Builds the toolbar shown to the contributor of a question that is online, with delete, comment
 * and explanation buttons. init() inflates the layout, injects the views and routes all three
 * clicks to one onClick. onClick then maps each view id to the matching ToolBarListener callback.
 */
package com.brireno.quizup.ui.question;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brireno.annonation.ViewById;
import com.brireno.quizup.QuestionDetailActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.data.NewFriendFeedInfo;
import com.brireno.util.ViewInjector;

/**
 * 出题人在线状态操作栏.
 *
 */
public class ContributorOnlineToolBar extends QuestionDetailToolBar implements View.OnClickListener {
	@ViewById(id = R.id.toolbar_delete)
	private LinearLayout deleteLayout;
	@ViewById(id = R.id.toolbar_comment)
	private LinearLayout commentLayout;
	@ViewById(id = R.id.toolbar_analysis)
	private LinearLayout explainLayout;
	public ContributorOnlineToolBar(QuestionDetailActivity activity,NewFriendFeedInfo feedInfo) {
		super(activity,feedInfo);
	}
	
	/**
	 * Runs from the base constructor. Views are injected only after the layout has been inflated
	 * into this bar.
	 */
	protected void init(){
		super.init();
		LayoutInflater.from(getContext()).inflate(R.layout.question_detail_toolbar_contributor_online, this);
		ViewInjector.initInjectedView(this, this);
		deleteLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		explainLayout.setOnClickListener(this);
	}

	/**
	 * The ToolBarListener must be set before a click arrives, since it is read on every click.
	 * Unknown ids are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.toolbar_comment://评论
			getToolBarListener().onComment();
			break;
		case R.id.toolbar_delete://删除
			getToolBarListener().onDelete();
			break;
		case R.id.toolbar_analysis://解析
			getToolBarListener().onWirteExplain();
			break;
		default:
			break;
		
		}	
	}

}
