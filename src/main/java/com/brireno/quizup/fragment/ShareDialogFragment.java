/*
 * Shows a bottom-styled dialog with five share buttons and a close icon. Each button maps to an
 * index from 0 to 4. onClick passes that index to the ShareSelectionListener, which must build and
 * send the share itself, and then the dialog dismisses. Title and subtitle are applied only in
 * onCreateView, so setTitle must be called before the view is built.
 */
package com.brireno.quizup.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.quizup.R;

public class ShareDialogFragment extends DialogFragment implements OnClickListener {
	private Logger					LOG		= Logger.getLogger(ShareDialogFragment.class);

	private TextView				titleView;

	private TextView				subtitleView;

	private String					title;

	private String					subtitle;

	/**
	 * Compared by identity in onClick: the first to fifth buttons map to indices 0 to 4 in this
	 * order.
	 */
	Button							firstButton;
	Button							secondButton;
	Button							thirdButton;
	Button							fourthButton;
	Button							fifthButton;

	/**
	 * Starts at 0 and keeps its last value. A click on a view that is none of the five buttons
	 * reuses the previous index.
	 */
	private int						selectedIndex;

	private ShareSelectionListener	shareListener;

	public ShareDialogFragment(){
		selectedIndex = 0;
	}

	public final void setShareListener(ShareSelectionListener listener) {
		this.shareListener = listener;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	@Override
	public void onClick(View v) {
		// For example, a tap on thirdButton, bound to btn_sina_weibo, sets the index to 2 before
		// the listener is called.
		if (v == this.firstButton) {
			this.selectedIndex = 0;
		} else if (v == this.secondButton) {
			this.selectedIndex = 1;
		} else if (v == this.thirdButton) {
			this.selectedIndex = 2;
		} else if (v == this.fourthButton) {
			this.selectedIndex = 3;
		} else if (v == this.fifthButton) {
			this.selectedIndex = 4;
		}
		if (shareListener != null) {
			shareListener.onFillingShareData(selectedIndex);
		}
		// Dismisses whether or not a listener is set.
		dismiss();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, R.style.Bottom_Dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.quiz_share_dialog, container, false);
		this.titleView = (TextView) view.findViewById(R.id.share_title);
		this.subtitleView = (TextView) view.findViewById(R.id.share_subtitle);
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
		// The subtitle view is made visible only when a subtitle is present; otherwise the
		// layout's default visibility holds.
		if (!TextUtils.isEmpty(subtitle)) {
			subtitleView.setText(subtitle);
			subtitleView.setVisibility(View.VISIBLE);
		}
		{
			this.firstButton = (Button) view.findViewById(R.id.btn_wx_timeline);
			firstButton.setOnClickListener(this);

			this.secondButton = (Button) view.findViewById(R.id.btn_wx_session);
			secondButton.setOnClickListener(this);

			this.thirdButton = (Button) view.findViewById(R.id.btn_sina_weibo);
			thirdButton.setOnClickListener(this);
			this.fourthButton = (Button) view.findViewById(R.id.btn_qzone);
			fourthButton.setOnClickListener(this);
			this.fifthButton = (Button) view.findViewById(R.id.btn_qqfriends);
			fifthButton.setOnClickListener(this);

			ImageView ivClose = (ImageView) view.findViewById(R.id.iv_share_close);
			// The close icon dismisses without calling shareListener.
			ivClose.setOnClickListener(new ShareDialogCloseListener(this));
		}
		return view;
	}

}
