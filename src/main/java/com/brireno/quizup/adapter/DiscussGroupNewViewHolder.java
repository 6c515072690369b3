/*
 * Binds one DiscussGroup to a discussion list row: the title, the top and highlighted tags, and
 * the latest message's text, author avatar, name, relative time and optional photo. Links in the
 * message HTML are swapped for spans that open the URL in WebViewActivity. The view fields are
 * looked up once in onInit, and onFillData and onClick use them for every item bound to the row.
 * Taps on the more icon and on the row go back to the adapter with the bound item and position. A
 * tap on the avatar opens the author's profile.
 */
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
import android.widget.ImageView;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.quizup.ProfileCenterActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.WebViewActivity;
import com.brireno.quizup.data.DiscussGroup;
import com.brireno.ui.views.QuizUpImageView;
import com.brireno.ui.views.RoundedImageView;
import com.brireno.util.DateTimeUtils;

public class DiscussGroupNewViewHolder extends QuizUpBaseViewHolder<DiscussGroup> {
	private Logger LOG = Logger.getLogger(DiscussGroupNewViewHolder.class);
	private RoundedImageView mHeadView;
	private TextView mNameTV;
	private TextView mTimeTV;
	private ImageView mMoreIV;
	private ImageView mTagTopIV;
	private ImageView mTagEssenceIV;
	private TextView mTitleTV;
	private TextView mContentTV;
	private QuizUpImageView mContentImageView;
	/**
	 * Kept with its concrete type because onClick calls the discussion-specific callbacks
	 * onDiscussItemMoreClick and onDiscussItemClick.
	 */
	private DiscussGroupListNewAdapter adapter;
	/**
	 * The row root is stored so onClick can tell a tap on the row apart from a tap on a child
	 * view.
	 */
	private View mView;

	public DiscussGroupNewViewHolder(DiscussGroupListNewAdapter adapter) {
		super(adapter);
		this.adapter = adapter;
	}

	@Override
	protected void onInit(View itemView) {
		mView = itemView;
		mHeadView = (RoundedImageView) itemView.findViewById(R.id.discuss_userinfo_iv_head);
		mNameTV = (TextView) itemView.findViewById(R.id.discuss_user_name_txt);
		mTimeTV = (TextView) itemView.findViewById(R.id.discuss_new_time_txt);
		mMoreIV = (ImageView) itemView.findViewById(R.id.discuss_right_more_iv);
		mTagTopIV = (ImageView) itemView.findViewById(R.id.discuss_tag_top_iv);
		mTagEssenceIV = (ImageView) itemView.findViewById(R.id.discuss_tag_essence_iv);
		mTitleTV = (TextView) itemView.findViewById(R.id.discuss_title_txt);
		mContentTV = (TextView) itemView.findViewById(R.id.discuss_content_txt);
		mContentImageView = (QuizUpImageView) itemView.findViewById(R.id.discuss_content_iv);

		// All three views share this holder as their listener, and onClick picks the action by
		// comparing the clicked view's identity.
		mMoreIV.setOnClickListener(this);
		itemView.setOnClickListener(this);
		mHeadView.setOnClickListener(this);
	}

	@Override
	protected void onFillData(int position, DiscussGroup itemData) {

		mTitleTV.setText(itemData.name);
		// Only the value 1 shows a tag; any other value hides it. Both branches are needed because
		// a recycled row may still show the previous item's tag.
		if (itemData.top == 1) {
			mTagTopIV.setVisibility(View.VISIBLE);
		} else {
			mTagTopIV.setVisibility(View.GONE);
		}
		if (itemData.highlighted == 1) {
			mTagEssenceIV.setVisibility(View.VISIBLE);
		} else {
			mTagEssenceIV.setVisibility(View.GONE);
		}
		// When there is no latest message, the row's text, avatar, time and image are cleared and
		// a log line is written.
		if (itemData.latestMessage != null) {
			if(!TextUtils.isEmpty(itemData.latestMessage.content)){
				String url = itemData.latestMessage.content;
				// The content is parsed as HTML, so an anchor element becomes its visible text
				// carrying a URLSpan with the href.
				Spanned vv = Html.fromHtml(url);
				// check is it URLSPan
				URLSpan[] spans = vv.getSpans(0, url.length(), URLSpan.class);
				if(spans != null && spans.length > 0){
					
					SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
					spannableBuilder.clearSpans();
					// Each URLSpan is swapped for a MyURLSpan over the same start and end, so a
					// tap opens WebViewActivity instead of going through URLSpan's own handling.
					for (URLSpan urlSpan : spans) {
						MyURLSpan myURLSpan = new MyURLSpan(urlSpan.getURL());
						int start = vv.getSpanStart(urlSpan);
						int end = vv.getSpanEnd(urlSpan);
						((Spannable)vv).setSpan(myURLSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						((Spannable)vv).removeSpan(urlSpan);
					}
					

					// LinkMovementMethod is what passes taps on ClickableSpans through to onClick.
					// The three flags after it turn off the text view's own focus, click and
					// long-click handling.
					mContentTV.setMovementMethod(LinkMovementMethod.getInstance());
					mContentTV.setFocusable(false);
					mContentTV.setClickable(false);  
					mContentTV.setLongClickable(false); 
				
					mContentTV.setText(vv);
				}
				else{
					// Content without any link is shown as the raw string, so any HTML tags in it
					// appear literally.
					mContentTV.setText(itemData.latestMessage.content);
				}
				
			}
			else{
				mContentTV.setText(itemData.latestMessage.content);
			}

			// When latestMessage is present its user is dereferenced without a check, so a message
			// with a null user would throw here.
			adapter.displayImageSmallest(mHeadView, itemData.latestMessage.user.avatarName);
			mNameTV.setText(itemData.latestMessage.user.getNote());
			mTimeTV.setText(DateTimeUtils.computeHowLongAgo(getActivity(), itemData.latestMessage.time));
			// A photo is shown only when the message has one, and the view is hidden otherwise so
			// a recycled row doesn't keep an old image.
			if (itemData.latestMessage.photo != null) {
				mContentImageView.setVisibility(View.VISIBLE);
				adapter.displayImageSmallest(mContentImageView, itemData.latestMessage.photo.name);
			} else {
				mContentImageView.setVisibility(View.GONE);
			}
		} else {
			mContentTV.setText("");
			mHeadView.setImageDrawable(null);
			mNameTV.setText("");
			mTimeTV.setText("");
			mContentImageView.setVisibility(View.GONE);
			LOG.e("----> latest msg  is  null <----" + " position:" + position);
		}
	}
	
	/**
	 * Clickable span that holds one href and opens it inside the app's WebViewActivity under the
	 * extra key "url".
	 */
	private class MyURLSpan extends ClickableSpan {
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
			// Keeps the theme's link color but drops the underline.
			ds.setColor(ds.linkColor);
	        ds.setUnderlineText(false);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mMoreIV) {
			LOG.d("---->  onClick  mMoreIV");
			adapter.onDiscussItemMoreClick(mItemData, mCurrentPosition);
		} else if (v == mView) {
			LOG.d("---->  onClick  item view");
			adapter.onDiscussItemClick(mItemData, mCurrentPosition);
		}else if(v == mHeadView){
			// An empty row has no latest message, so a tap on its avatar does nothing.
			if(mItemData.latestMessage !=null){
				Intent intent = new Intent(getActivity(), ProfileCenterActivity.class);
				intent.putExtra("uid", mItemData.latestMessage.user.uid);
				intent.putExtra("uidStr", mItemData.latestMessage.user.uidStr);
				getActivity().startActivity(intent);		
			}
			
		}
	}

}
