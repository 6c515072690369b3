/*
 * Builds the expert review toolbar for a pending question, with pass and refuse buttons and a tips
 * view that hideTips() can remove. Clicks go to the ToolBarListener's onPass or onRefuse. Touches
 * swap each button's left icon between a pressed and an unpressed drawable. Everything is prepared
 * in init(), which the base constructor calls before the bar is returned.
 */
package com.brireno.quizup.ui.question;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brireno.annonation.ViewById;
import com.brireno.quizup.QuestionDetailActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.data.NewFriendFeedInfo;
import com.brireno.util.ViewInjector;

/**
 * 题目待审核的操作栏.
 *
 */
public class ExpertToolBar extends QuestionDetailToolBar implements View.OnClickListener, View.OnTouchListener {
	/**
	 * These fields are left without initializers, because a Java field initializer would run after
	 * the super constructor and wipe out the views injected during init().
	 */
	@ViewById(id = R.id.toolbar_pass)
	private LinearLayout passLayout;
	@ViewById(id = R.id.toolbar_refuse)
	private LinearLayout refuseLayout;
	@ViewById(id = R.id.expert_toolbar_tips)
	private View tipsTextView;

	@ViewById(id = R.id.toolbar_pass_txt)
	private TextView passTextView;
	@ViewById(id = R.id.toolbar_refuse_txt)
	private TextView refuseTextView;
	/**
	 * Created once in init() and reused for every touch event.
	 */
	private Drawable passPressDrawable;
	private Drawable passUnPressDrawable;
	private Drawable refusePressDrawable;
	private Drawable refuseUnPressDrawable;

	public ExpertToolBar(QuestionDetailActivity activity,NewFriendFeedInfo feedInfo) {
		super(activity,feedInfo);
	}

	/**
	 * The layout must be inflated into this bar before injection, since the injected ids are
	 * looked up in it.
	 */
	@SuppressWarnings("deprecation")
	protected void init() {
		super.init();
		LayoutInflater.from(getContext()).inflate(R.layout.question_detail_toolbar_expert, this);
		ViewInjector.initInjectedView(this, this);
		
		passLayout.setOnClickListener(this);
		passLayout.setOnTouchListener(this);
		refuseLayout.setOnClickListener(this);
		refuseLayout.setOnTouchListener(this);
		
		// Bounds are set to the minimum size because setCompoundDrawables relies on the drawable's
		// existing bounds to draw it.
		passPressDrawable = getResources().getDrawable(
				R.drawable.question_tool_bar_pass_press);
		passPressDrawable.setBounds(0, 0,
				passPressDrawable.getMinimumWidth(),
				passPressDrawable.getMinimumHeight());
		passUnPressDrawable = getResources()
				.getDrawable(R.drawable.question_tool_bar_pass_unpress);
		passUnPressDrawable.setBounds(0, 0,
				passUnPressDrawable.getMinimumWidth(),
				passUnPressDrawable.getMinimumHeight());
		refusePressDrawable = getResources().getDrawable(
				R.drawable.question_tool_bar_unpass_press);
		refusePressDrawable.setBounds(0, 0,
				refusePressDrawable.getMinimumWidth(),
				refusePressDrawable.getMinimumHeight());
		refuseUnPressDrawable = getResources().getDrawable(
				R.drawable.question_tool_bar_unpass_unpress);
		refuseUnPressDrawable.setBounds(0, 0,
				refuseUnPressDrawable.getMinimumWidth(),
				refuseUnPressDrawable.getMinimumHeight());
	}

	/**
	 * Can only be called after construction, which has already injected tipsTextView; hidden views
	 * take no space.
	 */
	public void hideTips(){
		tipsTextView.setVisibility(View.GONE);
	}
	/**
	 * Needs setToolbarListener to have been called first; ids other than pass and refuse do
	 * nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toolbar_pass:// 通过审核
			getToolBarListener().onPass();
			break;
		case R.id.toolbar_refuse:// 摈弃题目
			getToolBarListener().onRefuse();
			break;
		default:
			break;

		}
	}

	/**
	 * Returns false so the view goes on to fire its click. A pressed icon is shown on down and the
	 * unpressed one is restored on up or cancel, so an aborted press never leaves the pressed icon
	 * in place.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			switch (v.getId()) {
			case R.id.toolbar_pass:// 通过审核
				passTextView.setCompoundDrawables(passPressDrawable, null, null,
						null);
				break;
			case R.id.toolbar_refuse:// 摈弃题目
				refuseTextView.setCompoundDrawables(refusePressDrawable, null,
						null, null);
				break;

			default:
				break;

			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			switch (v.getId()) {
			case R.id.toolbar_pass:// 通过审核
				passTextView.setCompoundDrawables(passUnPressDrawable, null,
						null, null);
				break;
			case R.id.toolbar_refuse:// 摈弃题目
				refuseTextView.setCompoundDrawables(refuseUnPressDrawable, null,
						null, null);
				break;

			default:
				break;

			}
			break;

		}
		return false;
	}

}
