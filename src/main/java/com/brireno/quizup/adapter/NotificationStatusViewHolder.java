package com.brireno.quizup.adapter;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;

import com.brireno.quizup.R;
import com.brireno.quizup.data.MessageStatus;
import com.brireno.util.DateTimeUtils;

/**
 * 通知消息样式填充
 */
public class NotificationStatusViewHolder extends MessageStatusItemViewHolder {

	public NotificationStatusViewHolder(QuizUpBaseListAdapter<MessageStatus, ? extends QuizUpBaseViewHolder> adapter) {
		super(adapter);
	}

	@Override
	public void onClick(View v) {
		if (v == mItemView) {
			if (null != mItemData) {
			}
		}
	}

	@Override
	public void onFillData(int position, MessageStatus itemData) {
		this.mItemData = itemData;	
		
		// With no latest notification, nothing in the row is updated.
		if(itemData.latestNotification != null){
			switch (itemData.notificationCategory) {
			case 1:
				// 认证
				userAvatar.setImageResource(R.drawable.ic_message_verfication);
				nameTV.setText(R.string.verfication);
				break;
			case 2:
				// 推荐
				userAvatar.setImageResource(R.drawable.ic_message_verfication);
				nameTV.setText(R.string.recommend);
				break;
			case 3:
				userAvatar.setImageResource(R.drawable.ic_message_notice);
				nameTV.setText(R.string.comment_and_like);
				break;
			default:
				break;
			}
			
			timeTV.setText(DateTimeUtils.computeHowLongAgo(getActivity(), itemData.latestNotification.time));
			
			if(!TextUtils.isEmpty(itemData.latestNotification.getContentByType())){
				
				String contentHtml = itemData.latestNotification.getContentByType();
				// The casts below rely on the Spanned from Html.fromHtml also being a Spannable.
				Spanned spanned = Html.fromHtml(contentHtml);
				URLSpan[] urlSpans = spanned.getSpans(0, contentHtml.length(), URLSpan.class);
				
				if(urlSpans != null && urlSpans.length > 0){
					SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
					spannableStringBuilder.clearSpans();
					// Each URLSpan is replaced with a MyURLSpan over the same character range.
					for(URLSpan urlSpan : urlSpans){
						MyURLSpan myURLSpan = new MyURLSpan(urlSpan.getURL());
						int start = spanned.getSpanStart(urlSpan);
						int end = spanned.getSpanEnd(urlSpan);
						((Spannable) spanned).setSpan(myURLSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						((Spannable) spanned).removeSpan(urlSpan);
					}
					
					contentTV.setMovementMethod(LinkMovementMethod.getInstance());
					// setMovementMethod makes the view focusable and clickable; these calls must
					// follow it so taps outside links still reach the list row.
					contentTV.setFocusable(false);
					contentTV.setClickable(false);
					contentTV.setLongClickable(false);
					contentTV.setText(spanned);
				}else{
					contentTV.setText(itemData.latestNotification.getContentByType());
				}
			}else{
				contentTV.setText(itemData.latestNotification.getContentByType());
			}
			
			if(itemData.unreadCount >0 ){
				countTV.setVisibility(View.VISIBLE);
				countTV.setText(String.valueOf(itemData.unreadCount));
			}else{
				// INVISIBLE keeps the badge's space in the layout, so the row does not shift.
				countTV.setVisibility(View.INVISIBLE);
			}
			
		}
		
	}
}
