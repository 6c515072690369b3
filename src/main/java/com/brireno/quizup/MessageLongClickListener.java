/*
 * Shows a one-button delete popup for a single discussion message on long-press. The button's
 * DeleteClickListener makes the delete request and dismisses this popup.
 */
package com.brireno.quizup;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.brireno.quizup.data.MessageInfo;

final class MessageLongClickListener implements View.OnLongClickListener {

	private final MessageInfo message;
	final DiscussAdapter adapter;
	private final View view;

	MessageLongClickListener(final DiscussAdapter adapter, final View convertView, final MessageInfo information) {
		this.adapter = adapter;
		this.view = convertView;
		this.message = information;
	}

	@Override
	public final boolean onLongClick(View v) {
		// -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height, so the popup sizes
		// itself to the button.
		PopupWindow mPopup = new PopupWindow(-2, -2);
		mPopup.setFocusable(true);
		mPopup.setOutsideTouchable(true);

		Button mButton = new Button(adapter.activity);
		mButton.setBackgroundResource(R.drawable.popup_btn);
		mButton.setText(R.string.delete_item);
		mButton.setOnClickListener(new DeleteClickListener(this, message, mPopup));
		mPopup.setContentView(mButton);
		// A background drawable is set so that an outside touch dismisses the focusable popup, and
		// the transparent ColorDrawable(0) leaves the button's own background visible.
		mPopup.setBackgroundDrawable(new ColorDrawable(0));
		// The popup drops from the row, moved right by half the row's width and up by three
		// quarters of its height; for example, a 400x100 row gives offsets 200 and -75.
		mPopup.showAsDropDown(view,
				view.getWidth() / 2, (int) (-view.getHeight() * 0.75));
		return false;
	}
}
