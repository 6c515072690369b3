/*
 * A TextWatcher that shows the number of characters left after each edit. It takes a fixed
 * maximum, subtracts the EditText's current length and writes the result into a tip TextView, in
 * red when the text is over the limit. A static helper does the same count for callers that have
 * no watcher.
 */
package com.brireno.quizup.ui;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

public class CustomeTW implements TextWatcher{
	
	private EditText mEditText;
	private TextView mTips;
	private Activity mActivity;
	private int mMax;
	
	public CustomeTW (EditText sEditText, TextView sTips, Activity sActivity, int sMax){
		mEditText = sEditText;
		mTips = sTips;
		mActivity = sActivity;
		mMax = sMax;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		// Reads the whole field through mEditText rather than the Editable passed in.
		Editable editable = mEditText.getText();
		int len = 0;
		if (editable != null) {
			try {
				// String.length counts UTF-16 units, so a surrogate pair uses up two.
				len = editable.toString().length();
			} catch (Exception e) {
				
			}
		}
		int currentZ = mMax - len;//减去字数为负数
		mTips.setText(""+ currentZ);
		// Example: with a maximum of 140 and 150 characters, the tip shows -10 in red; at exactly
		// 140 it shows 0 in gray.
		if(currentZ <0) {
			mTips.setTextColor(Color.RED);
		}else {
			mTips.setTextColor(Color.GRAY);
		}
	}


	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}


	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}

	//计算剩余字数
	public static String calute(EditText et, int long_length){
		Editable editable = et.getText();
		int len = 0;
		if (editable!=null) {
			try {
				len = editable.toString().length();
			} catch (Exception e) {
				
			}
		}
		// The result is negative when the text is over the limit.
		return String.valueOf(long_length - len);
	}
}
