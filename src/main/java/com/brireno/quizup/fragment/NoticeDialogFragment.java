/*
 * Shows one Notice, with its title, content and icon, in a bottom-styled dialog that closes on a
 * tap. The notice must be passed to setNotice before the view is created. Without one, the dialog
 * dismisses itself but still returns the inflated view. The icon is loaded through the
 * application's display method from a URL that BitmapUtil builds with a "width" parameter of 120.
 */
package com.brireno.quizup.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.quizup.QuizUpBaseActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.data.Notice;
import com.brireno.quizup.media.BitmapUtil;

public class NoticeDialogFragment extends DialogFragment {

	private static final Logger			LOG		= Logger.getLogger(NoticeDialogFragment.class);

	private Notice						notice;

	private NoticeListener				listener;

	public final void setNotice(Notice notice) {
		this.notice = notice;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, R.style.Bottom_Dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.quiz_notice_dialog, container, false);
		ImageView iconView = (ImageView) view.findViewById(R.id.notice_icon);
		TextView titleVIew = (TextView) view.findViewById(R.id.notice_title);
		TextView contentView = (TextView) view.findViewById(R.id.notice_content);

		view.setOnClickListener(new NoticeCloseListener(this));

		// With no notice, the dialog closes right away instead of showing empty views.
		if (notice == null) {
			dismiss();
		} else {
			// An empty title or content leaves the layout's default text in place.
			if (!TextUtils.isEmpty(notice.title)) {
				titleVIew.setText(notice.title);
			}
			if (!TextUtils.isEmpty(notice.content)) {
				contentView.setText(notice.content);
			}
			// The casts expect the host activity to be a QuizUpBaseActivity whose application is a
			// QuizUpApplication; any other host throws ClassCastException.
			QuizUpBaseActivity activity=(QuizUpBaseActivity) getActivity();
			
			((QuizUpApplication) activity.getApplication()).display(iconView, BitmapUtil.buildUrl(notice.picUrl, "width", 120));
		}
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (listener != null) {
			NoticeListener current = listener;
		}
	}

}
