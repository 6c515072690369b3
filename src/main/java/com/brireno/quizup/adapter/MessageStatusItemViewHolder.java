package com.brireno.quizup.adapter;

import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.brireno.quizup.WebViewActivity;
import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.MessageStatus;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.push.PushMessageFormatter;
import com.brireno.ui.views.RoundedImageView;
import com.brireno.util.DateUtils;

public class MessageStatusItemViewHolder extends QuizUpBaseViewHolder<MessageStatus> {
	public static final int SOURCE_PERSON = 0;
	public static final int SOURCE_MY_ROOM = 1;
	public static final int SOURCE_ALLIANCE_ROOM = 2;

	protected TextView contentTV;
	protected TextView countTV;
	protected TextView nameTV;
	protected RoundedImageView userAvatar;
	protected TextView timeTV;
	private UserInfo mMyInfo;

	public MessageStatusItemViewHolder(QuizUpBaseListAdapter<MessageStatus, ? extends QuizUpBaseViewHolder> adapter) {
		super(adapter);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onFillData(int position, MessageStatus data) {
		if (data.latestMessage != null) {
			if (data.user != null) {
				nameTV.setText(data.user.getNote());
				userAvatar.setVisibility(View.VISIBLE);
				if (data.isChecked) {
					userAvatar.setImageResource(2130838018);
				} else {
					mAdapter.displayImageSmallest(userAvatar, data.user.avatarName);
				}
				
				if (data.latestMessage.type == 0) {
					if (!TextUtils.isEmpty(data.latestMessage.content)) {
						String content = data.latestMessage.content;
						Spanned spannedHtml = Html.fromHtml(content);
						URLSpan[] urlSpans = spannedHtml.getSpans(0, content.length(), URLSpan.class);
						if (urlSpans != null && urlSpans.length > 0) {

							SpannableStringBuilder style = new SpannableStringBuilder();
							style.clearSpans();

							// replace the plain link spans with ones that open the in-app web view
							for (URLSpan url : urlSpans) {
								MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
								int start = spannedHtml.getSpanStart(url);
								int end = spannedHtml.getSpanEnd(url);
								((Spannable) spannedHtml).setSpan(myURLSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								((Spannable) spannedHtml).removeSpan(url);
							}

							contentTV.setMovementMethod(LinkMovementMethod.getInstance());
							contentTV.setFocusable(false);
							contentTV.setClickable(false);
							contentTV.setLongClickable(false);
							contentTV.setText(spannedHtml);
						} else {
							contentTV.setText(data.latestMessage.content);
						}
					} else {
						contentTV.setText(data.latestMessage.content);
					}
				} else if (data.latestMessage.type == 2) {
					contentTV.setText(2131230858);
				} else if (data.latestMessage.type == 3) {
					contentTV.setText(2131230859);
				} else {
					String msgContent = PushMessageFormatter.formatMessage(getActivity(), data.latestMessage.type, data.user);
					contentTV.setText(msgContent);
				}
			}

			timeTV.setText(DateUtils.getRelativeTime(getActivity(), data.latestMessage.time));

			contentTV.setTag(data);

			if (data.unreadCount > 0) {
				countTV.setText(data.unreadCount + "");
				countTV.setVisibility(View.VISIBLE);
			} else {
				countTV.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onInit(View root) {
		nameTV = (TextView) root.findViewById(2131362569);
		contentTV = (TextView) root.findViewById(2131362570);
		timeTV = (TextView) root.findViewById(2131362571);
		countTV = (TextView) root.findViewById(2131362568);
		userAvatar = (RoundedImageView) root.findViewById(2131362567);
		userAvatar.setOval(false);
		userAvatar.setBorderWidth(0);
		userAvatar.setCornerRadius(getActivity().getResources().getDimensionPixelSize(2131165394));

		mMyInfo = UserSession.getMyUser(getActivity());

	}

	public class MyURLSpan extends ClickableSpan {

		private String mUrl;

		public MyURLSpan(String url) {
			mUrl = url;
		}

		@Override
		public void onClick(View widget) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), WebViewActivity.class);
			intent.putExtra("url", mUrl);
			getActivity().startActivity(intent);

		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(ds.linkColor);
			ds.setUnderlineText(false);
		}

	}
}
