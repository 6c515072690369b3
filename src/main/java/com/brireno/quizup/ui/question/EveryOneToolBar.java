/*
 * Builds the default toolbar with like, dislike, comment and explanation buttons. Likes and
 * dislikes are handled by GoodOrUnGoodClick instances that receive this bar as a
 * NotifyViewCallback. notifyView redraws the counts and selected states from the feed info.
 * Comment and explanation clicks go through onClick to the ToolBarListener.
 */
package com.brireno.quizup.ui.question;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brireno.annonation.ViewById;
import com.brireno.quizup.QuestionDetailActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.callback.NotifyViewCallback;
import com.brireno.quizup.clickevent.GoodOrUnGoodClick;
import com.brireno.quizup.data.NewFriendFeedInfo;
import com.brireno.util.ViewInjector;

/**
 * 所有人的操作栏.
 *
 */
public class EveryOneToolBar extends QuestionDetailToolBar implements View.OnClickListener,NotifyViewCallback {
	@ViewById(id=R.id.toolbar_good)
	private LinearLayout goodLayout;
	@ViewById(id=R.id.toolbar_comment)
	private LinearLayout commentLayout;
	@ViewById(id=R.id.toolbar_step)
	private LinearLayout stepLayout;
	@ViewById(id=R.id.toolbar_explain)
	private View explainLayout;
	@ViewById(id=R.id.toolbar_good_text)
	private TextView goodText;
	@ViewById(id=R.id.toolbar_step_text)
	private TextView stepText;
	public EveryOneToolBar(QuestionDetailActivity activity,NewFriendFeedInfo feedInfo) {
		super(activity,feedInfo);
	}

	/**
	 * Unlike the other bars, this does not call super.init(), so the vertical orientation is not
	 * set here.
	 */
	@Override
	protected void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.question_detail_toolbar_everyone, this);
		ViewInjector.initInjectedView(this, this);
		goodLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		explainLayout.setOnClickListener(this);
		showPraiseView();
		// A view holds one click listener, so this replaces the listener set above, and onClick
		// never receives the like button's id.
		goodLayout.setOnClickListener(new GoodOrUnGoodClick(getFeedInfo(),true, this,getContext()));
		stepLayout.setOnClickListener(new GoodOrUnGoodClick(getFeedInfo(),false, this,getContext()));
		// The explanation button is shown only when the feed carries question info.
		if(getFeedInfo().getQuestionInfo() == null){
			explainLayout.setVisibility(View.GONE);
		}else{
			explainLayout.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.toolbar_comment:
			getToolBarListener().onComment();
			break;
		case R.id.toolbar_explain:
			getToolBarListener().onWirteExplain();
			break;
		default:
			break;
		
		}
		
	}


	@Override
	public void notifyView() {
		showPraiseView();
	}

	/**
	 * A button shows as selected when its flag equals exactly 1. A positive count is shown as a
	 * number, for example 5 gives "5"; zero or less falls back to the text label.
	 */
	private void showPraiseView() {
		goodLayout.setSelected((getFeedInfo().getIsUp()==1));
		stepLayout.setSelected((getFeedInfo().getIsDown()==1));
		
		if(getFeedInfo().getUpCount()>0){
			goodText.setText(String.valueOf(getFeedInfo().getUpCount()));
		}else{
			goodText.setText("赞");
		}
		
		if(getFeedInfo().getDownCount()>0){
			stepText.setText(String.valueOf(getFeedInfo().getDownCount()));
		}else{
			stepText.setText("踩");
		}
		
		
	}

}
