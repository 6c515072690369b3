/*
 * Changes the SearchBar to use the action_search_bar layout and makes its search button available
 * to callers.
 */
package com.brireno.quizup.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.brireno.quizup.R;

public class ActionSearchBar extends SearchBar {

	private Button submitBtn;
	public ActionSearchBar(Context context) {
		super(context);
	}

	public ActionSearchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
	@Override
	protected void init(Context context){
		// Must come before super.init so the base class sees this layout id. The button is looked
		// up after super.init, and this bar is its click listener.
		setRootLayoutId(R.layout.action_search_bar);
		super.init(context);
		submitBtn  = (Button) findViewById(R.id.search_bar_search_btn);
		submitBtn.setOnClickListener(this);
	}
	
	public Button getSubmitButton(){
		return this.submitBtn;
	}
}
