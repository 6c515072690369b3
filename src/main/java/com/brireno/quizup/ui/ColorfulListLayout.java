/*
 * A titled section that inflates its own header, a collapsable item list and a view-all button,
 * then passes the adapter, background and click listener on to those children.
 */
package com.brireno.quizup.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brireno.quizup.R;
import com.brireno.quizup.adapter.QuizUpBaseListAdapter;

/**
 * Title with list layout.
 *
 */
public class ColorfulListLayout extends LinearLayout{
	
	
	private TextView mTitleView;
	private Button mViewAllButton;
	
	private CollapsableListLayout mCollapsableListLayout;
	private QuizUpBaseListAdapter<?, ?> mAdapter;
	private OnClickListener mViewAllClickListener;
	private int mMaxItemCount = 4;
	public ColorfulListLayout(Context context) {
		super(context);
		init(context);
	}

	public ColorfulListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * Inflating with this view as root and attachToRoot true puts the layout's children directly
	 * inside this LinearLayout, so the lookups that follow search them.
	 */
	private void init(Context context){
		LayoutInflater.from(context).inflate(
				R.layout.colorful_titled_list_layout, this, true);
		mTitleView = (TextView)findViewById(R.id.colorful_titled_listlayout_tv_title);
		
		mCollapsableListLayout = (CollapsableListLayout)findViewById(R.id.colorful_titled_listlayout_ll_topics);
		mViewAllButton = (Button)findViewById(R.id.colorful_titled_listlayout_btn_view_all);
		
	}
	
	public void setAdapter(QuizUpBaseListAdapter<?, ?> adapter){
		mAdapter = adapter;
		mCollapsableListLayout.setAdapter(mAdapter);
	}
	
	public void setTitle(String title){
		mTitleView.setText(title);
	}
	
	
	public void setTitle(int titleResId){
		mTitleView.setText(titleResId);
	}
	
	
	/**
	 * Forwarding the drawable lets the inner list copy it onto its items and footer cover the next
	 * time it binds.
	 */
	@Override
	public void setBackgroundDrawable(Drawable d) {
		super.setBackgroundDrawable(d);
		mCollapsableListLayout.setBackgroundDrawable(d);
	}
	
	public void setViewAllListener(View.OnClickListener listener){
		mViewAllClickListener = listener;
		mViewAllButton.setOnClickListener(listener);
	}
	
	public CollapsableListLayout getCollapsableListLayout(){
		return mCollapsableListLayout;
	}

}
