/*
 * Renders one row of a friends-activity feed: onInit looks up the row's views once and registers
 * the holder as the click listener for the three avatars, and onFillData rebuilds the row for each
 * FriendsActivityInfo according to its numeric type. Each type picks a single or paired avatar
 * layout, a border and text color, and an order for the user name, a colored fragment and plain
 * content, all appended to one TextView. Names are wrapped in NoLineClickSpan, so tapping a name,
 * like tapping an avatar, opens ProfileCenterActivity with that user's uid. Colored fragments use
 * the same span class but are left inert.
 */
package com.brireno.quizup.adapter;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireno.quizup.ProfileCenterActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.data.FriendsActivityInfo;
import com.brireno.ui.views.RoundedImageView;
import com.brireno.util.DateTimeUtils;

/**
 * Description: 朋友动态 item的ViewHolder
 * 
 */
public class FriendsActivityViewHolder extends QuizUpBaseViewHolder<FriendsActivityInfo>  {
	/**
	 * mSingleUserAvatar is shown for one-user events; mUserAvatar and mFriUserAvatar sit inside
	 * mDoubleAvatarView and are shown for two-user events (types 1 and 5).
	 */
	private RoundedImageView mSingleUserAvatar, mUserAvatar, mFriUserAvatar;
	private TextView mContentTextView;
	private TextView mTimeTextView;
	private View mDoubleAvatarView;
	private View mDivideView;
	private ImageView mVsFlagView;
	/**
	 * Typed reference to the owning adapter, used for the displayImage calls; the inherited
	 * mAdapter is used only for the row count.
	 */
	private FriendsActivityListAdapter adapter;

	public FriendsActivityViewHolder(FriendsActivityListAdapter adapter) {
		super(adapter);
		this.adapter = adapter;
	}

	/**
	 * Each avatar opens ProfileCenterActivity with the uid of the user it shows, using request
	 * code 101, and a null user makes the tap do nothing. mSingleUserAvatar and mUserAvatar both
	 * map to mItemData.user, and only one of them is visible for a given type.
	 */
	@Override
	public void onClick(View v) {
		if (v == mSingleUserAvatar) {
			if (mItemData.user != null) {
				Intent intent = new Intent();
				intent.putExtra("uid", mItemData.user.uid);
				intent.setClass(getActivity(), ProfileCenterActivity.class);
				getActivity().startActivityForResult(intent, 101);
			}
		} else if (v == mUserAvatar) {
			if (mItemData.user != null) {
				Intent intent = new Intent();
				intent.putExtra("uid", mItemData.user.uid);
				intent.setClass(getActivity(), ProfileCenterActivity.class);
				getActivity().startActivityForResult(intent, 101);
			}
		} else if (v == mFriUserAvatar) {
			// The right-hand avatar belongs to the second party, fuser.
			if (mItemData.fuser != null) {
				Intent intent = new Intent();
				intent.putExtra("uid", mItemData.fuser.uid);
				intent.setClass(getActivity(), ProfileCenterActivity.class);
				getActivity().startActivityForResult(intent, 101);
			}
		}
	}

	/**
	 * Runs once per inflated row, and these lookups must happen before onFillData, which writes to
	 * every one of these views.
	 */
	@Override
	protected void onInit(View itemView) {
		mSingleUserAvatar = (RoundedImageView) itemView.findViewById(R.id.friends_activity_item_single_user);
		mUserAvatar = (RoundedImageView) itemView.findViewById(R.id.friends_activity_item_user);
		mFriUserAvatar = (RoundedImageView) itemView.findViewById(R.id.friends_activity_item_friuser);
		mContentTextView = (TextView) itemView.findViewById(R.id.friends_activity_item_content);
		mTimeTextView = (TextView) itemView.findViewById(R.id.friends_activity_item_time);
		mDoubleAvatarView = itemView.findViewById(R.id.friends_activity_item_double_avatar_view);
		mDivideView = itemView.findViewById(R.id.friend_activity_divide_line);
		mVsFlagView = (ImageView) itemView.findViewById(R.id.play_result_iv_vs_flag);

		// The holder itself is the listener, so onClick tells the avatars apart by identity.
		mSingleUserAvatar.setOnClickListener(this);
		mUserAvatar.setOnClickListener(this);
		mFriUserAvatar.setOnClickListener(this);
	}

	@Override
	protected void onFillData(int position, FriendsActivityInfo itemData) {
		// Hides the divider under the final row only. With 5 items, position 4 hides it and
		// positions 0 to 3 show it.
		if (position == mAdapter.getCount() - 1) {
			mDivideView.setVisibility(View.GONE);
		} else {
			mDivideView.setVisibility(View.VISIBLE);
		}
		
		// Rows are reused, and every branch below builds the text with append. The previous row's
		// text must be cleared first, or it would be prefixed to the new one.
		mContentTextView.setText("");
		mTimeTextView.setText("");

		// Restores visibility that the unknown-type branch may have hidden on this recycled row.
		mContentTextView.setVisibility(View.VISIBLE);
		mTimeTextView.setVisibility(View.VISIBLE);

		// Type 1 pairs two users on the double-avatar layout with the add flag. It builds the user
		// name, " 与 " and the friend name on one line, then the closing phrase on the next.
		if (itemData.type == 1) {
			mSingleUserAvatar.setVisibility(View.GONE);
			mDoubleAvatarView.setVisibility(View.VISIBLE);
			mVsFlagView.setImageResource(R.drawable.ic_friend_activity_add);

			// Text and avatars are filled only when both users are present; otherwise the content
			// stays empty from the reset above.
			if (itemData.user != null && itemData.fuser != null) {
				adapter.displayImage(mUserAvatar, itemData.user.avatarName);
				adapter.displayImage(mFriUserAvatar, itemData.fuser.avatarName);

				// The span runs from 0 to the name's length, so it covers exactly the name and
				// carries that user's uid for the profile tap.
				SpannableString userName = new SpannableString(itemData.user.getNote());
				ClickableSpan clickSpan = new NoLineClickSpan(itemData.user.uid, R.color.friends_activity_type_add_friends, true);
				userName.setSpan(clickSpan, 0, itemData.user.getNote().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				mContentTextView.append(userName);
				mContentTextView.append(" 与 ");

				SpannableString friName = new SpannableString(itemData.fuser.getNote());
				ClickableSpan friClickSpan = new NoLineClickSpan(itemData.fuser.uid, R.color.friends_activity_type_add_friends, true);
				friName.setSpan(friClickSpan, 0, itemData.fuser.getNote().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				mContentTextView.append(friName);
				mContentTextView.append(" \n成为好友");

				// Without LinkMovementMethod the TextView does not pass touches to
				// ClickableSpan.onClick, so names would be colored but not tappable.
				mContentTextView.setMovementMethod(LinkMovementMethod.getInstance());
				
				// The border color matches the span color chosen for this type.
				mUserAvatar.setBorderColor(getActivity().getResources().getColor(R.color.friends_activity_type_add_friends));
				mFriUserAvatar.setBorderColor(getActivity().getResources().getColor(R.color.friends_activity_type_add_friends));
			}
		} else if (itemData.type == 2) {
			mSingleUserAvatar.setVisibility(View.VISIBLE);
			mDoubleAvatarView.setVisibility(View.GONE);

			if (itemData.user != null) {
				adapter.displayImage(mSingleUserAvatar, itemData.user.avatarName);

				SpannableString userName = new SpannableString(itemData.user.getNote());
				ClickableSpan clickSpan = new NoLineClickSpan(itemData.user.uid, R.color.friends_activity_type_reach_level, true);
				userName.setSpan(clickSpan, 0, itemData.user.getNote().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				mContentTextView.append(userName);
				mContentTextView.append(" 在\n");

				SpannableString colorContent = new SpannableString(itemData.colorContent);
				// uid -1 with clickable false makes this span color-only, because
				// NoLineClickSpan.onClick then does nothing, so the fragment is highlighted but is
				// not a link.
				ClickableSpan colorContentClickSpan = new NoLineClickSpan(-1, R.color.friends_activity_type_reach_level, false);
				colorContent.setSpan(colorContentClickSpan, 0, itemData.colorContent.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				mContentTextView.append(colorContent);
				mContentTextView.append(" " + itemData.content);

				mContentTextView.setMovementMethod(LinkMovementMethod.getInstance());
				
				mSingleUserAvatar.setBorderColor(getActivity().getResources().getColor(R.color.friends_activity_type_reach_level));
			}
		} else if (itemData.type == 3) {
			mSingleUserAvatar.setVisibility(View.VISIBLE);
			mDoubleAvatarView.setVisibility(View.GONE);

			if (itemData.user != null) {
				adapter.displayImage(mSingleUserAvatar, itemData.user.avatarName);

				SpannableString userName = new SpannableString(itemData.user.getNote());
				ClickableSpan clickSpan = new NoLineClickSpan(itemData.user.uid, R.color.friends_activity_type_play_times, true);
				userName.setSpan(clickSpan, 0, itemData.user.getNote().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				mContentTextView.append(userName);
				mContentTextView.append(" 在\n");

				SpannableString colorContent = new SpannableString(itemData.colorContent);
				ClickableSpan colorContentClickSpan = new NoLineClickSpan(-1, R.color.friends_activity_type_play_times, false);
				colorContent.setSpan(colorContentClickSpan, 0, itemData.colorContent.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				mContentTextView.append(colorContent);
				mContentTextView.append(" " + itemData.content);

				mContentTextView.setMovementMethod(LinkMovementMethod.getInstance());
				
				mSingleUserAvatar.setBorderColor(getActivity().getResources().getColor(R.color.friends_activity_type_play_times));
			}
		} else if (itemData.type == 4) {
			mSingleUserAvatar.setVisibility(View.VISIBLE);
			mDoubleAvatarView.setVisibility(View.GONE);

			if (itemData.user != null) {
				adapter.displayImage(mSingleUserAvatar, itemData.user.avatarName);

				SpannableString userName = new SpannableString(itemData.user.getNote());
				ClickableSpan clickSpan = new NoLineClickSpan(itemData.user.uid, R.color.friends_activity_type_play_times, true);
				userName.setSpan(clickSpan, 0, itemData.user.getNote().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				mContentTextView.append(userName);
				mContentTextView.append(" 在\n");

				SpannableString colorContent = new SpannableString(itemData.colorContent);
				ClickableSpan colorContentClickSpan = new NoLineClickSpan(-1, R.color.friends_activity_type_play_times, false);
				colorContent.setSpan(colorContentClickSpan, 0, itemData.colorContent.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				mContentTextView.append(colorContent);
				mContentTextView.append(" " + itemData.content);

				mContentTextView.setMovementMethod(LinkMovementMethod.getInstance());
				
				mSingleUserAvatar.setBorderColor(getActivity().getResources().getColor(R.color.friends_activity_type_play_times));
			}
		} else if (itemData.type == 5) {
			mSingleUserAvatar.setVisibility(View.GONE);
			mDoubleAvatarView.setVisibility(View.VISIBLE);
			mVsFlagView.setImageResource(R.drawable.ic_friend_activity_vs);

			if (itemData.user != null && itemData.fuser != null) {
				adapter.displayImage(mUserAvatar, itemData.user.avatarName);
				adapter.displayImage(mFriUserAvatar, itemData.fuser.avatarName);

				SpannableString userName = new SpannableString(itemData.user.getNote());
				ClickableSpan clickSpan = new NoLineClickSpan(itemData.user.uid, R.color.friends_activity_type_play_times, true);
				userName.setSpan(clickSpan, 0, itemData.user.getNote().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				mContentTextView.append(userName);
				mContentTextView.append(" 在\n");

				SpannableString colorContent = new SpannableString(itemData.colorContent);
				ClickableSpan colorContentClickSpan = new NoLineClickSpan(-1, R.color.friends_activity_type_play_times, false);
				colorContent.setSpan(colorContentClickSpan, 0, itemData.colorContent.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				mContentTextView.append(colorContent);
				// Here the content carries a trailing space to separate it from the second name,
				// instead of the leading space used by the single-avatar types.
				mContentTextView.append(itemData.content + " ");

				SpannableString friName = new SpannableString(itemData.fuser.getNote());
				ClickableSpan friClickSpan = new NoLineClickSpan(itemData.fuser.uid, R.color.friends_activity_type_play_times, true);
				friName.setSpan(friClickSpan, 0, itemData.fuser.getNote().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				mContentTextView.append(friName);
				mContentTextView.append(" ");

				mContentTextView.setMovementMethod(LinkMovementMethod.getInstance());
				
				mUserAvatar.setBorderColor(getActivity().getResources().getColor(R.color.friends_activity_type_play_times));
				mFriUserAvatar.setBorderColor(getActivity().getResources().getColor(R.color.friends_activity_type_play_times));
			}
		} else if (itemData.type == 6) {
			mSingleUserAvatar.setVisibility(View.VISIBLE);
			mDoubleAvatarView.setVisibility(View.GONE);

			if (itemData.user != null) {
				adapter.displayImage(mSingleUserAvatar, itemData.user.avatarName);

				SpannableString userName = new SpannableString(itemData.user.getNote());
				ClickableSpan clickSpan = new NoLineClickSpan(itemData.user.uid, R.color.friends_activity_type_reach_top_level, true);
				userName.setSpan(clickSpan, 0, itemData.user.getNote().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				mContentTextView.append(userName);
				mContentTextView.append(" 在\n");

				SpannableString colorContent = new SpannableString(itemData.colorContent);
				ClickableSpan colorContentClickSpan = new NoLineClickSpan(-1, R.color.friends_activity_type_reach_top_level, false);
				colorContent.setSpan(colorContentClickSpan, 0, itemData.colorContent.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				mContentTextView.append(colorContent);
				mContentTextView.append(" " + itemData.content);

				mContentTextView.setMovementMethod(LinkMovementMethod.getInstance());
				
				mSingleUserAvatar.setBorderColor(getActivity().getResources().getColor(R.color.friends_activity_type_reach_top_level));
			}
		} else if (itemData.type == 7) {
			mSingleUserAvatar.setVisibility(View.VISIBLE);
			mDoubleAvatarView.setVisibility(View.GONE);

			if (itemData.user != null) {
				adapter.displayImage(mSingleUserAvatar, itemData.user.avatarName);

				SpannableString userName = new SpannableString(itemData.user.getNote());
				ClickableSpan clickSpan = new NoLineClickSpan(itemData.user.uid, R.color.friends_activity_type_reach_top_level, true);
				userName.setSpan(clickSpan, 0, itemData.user.getNote().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				mContentTextView.append(userName);
				mContentTextView.append(" \n");
				mContentTextView.append(itemData.content + " ");

				SpannableString colorContent = new SpannableString(itemData.colorContent);
				ClickableSpan colorContentClickSpan = new NoLineClickSpan(-1, R.color.friends_activity_type_reach_top_level, false);
				colorContent.setSpan(colorContentClickSpan, 0, itemData.colorContent.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				mContentTextView.append(colorContent);

				mContentTextView.setMovementMethod(LinkMovementMethod.getInstance());
				
				mSingleUserAvatar.setBorderColor(getActivity().getResources().getColor(R.color.friends_activity_type_reach_top_level));
			}
		} else if (itemData.type == 8) {
			mSingleUserAvatar.setVisibility(View.VISIBLE);
			mDoubleAvatarView.setVisibility(View.GONE);

			if (itemData.user != null) {
				adapter.displayImage(mSingleUserAvatar, itemData.user.avatarName);

				SpannableString userName = new SpannableString(itemData.user.getNote());
				ClickableSpan clickSpan = new NoLineClickSpan(itemData.user.uid, R.color.friends_activity_type_create_topic, true);
				userName.setSpan(clickSpan, 0, itemData.user.getNote().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				mContentTextView.append(userName);
				mContentTextView.append(" \n");
				mContentTextView.append(itemData.content + " ");

				SpannableString colorContent = new SpannableString(itemData.colorContent);
				ClickableSpan colorContentClickSpan = new NoLineClickSpan(-1, R.color.friends_activity_type_create_topic, false);
				colorContent.setSpan(colorContentClickSpan, 0, itemData.colorContent.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				mContentTextView.append(colorContent);

				mContentTextView.setMovementMethod(LinkMovementMethod.getInstance());
				
				mSingleUserAvatar.setBorderColor(getActivity().getResources().getColor(R.color.friends_activity_type_create_topic));
			}
		} else if (itemData.type == 9) {
			mSingleUserAvatar.setVisibility(View.VISIBLE);
			mDoubleAvatarView.setVisibility(View.GONE);

			if (itemData.user != null) {
				adapter.displayImage(mSingleUserAvatar, itemData.user.avatarName);

				SpannableString userName = new SpannableString(itemData.user.getNote());
				ClickableSpan clickSpan = new NoLineClickSpan(itemData.user.uid, R.color.friends_activity_type_reach_top_level, true);
				userName.setSpan(clickSpan, 0, itemData.user.getNote().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				mContentTextView.append(userName);
				mContentTextView.append(" 在\n");

				SpannableString colorContent = new SpannableString(itemData.colorContent);
				ClickableSpan colorContentClickSpan = new NoLineClickSpan(-1, R.color.friends_activity_type_reach_top_level, false);
				colorContent.setSpan(colorContentClickSpan, 0, itemData.colorContent.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				mContentTextView.append(colorContent);
				mContentTextView.append(itemData.content);

				mContentTextView.setMovementMethod(LinkMovementMethod.getInstance());
				
				mSingleUserAvatar.setBorderColor(getActivity().getResources().getColor(R.color.friends_activity_type_reach_top_level));
			}
		} else {
			mSingleUserAvatar.setVisibility(View.GONE);
			mDoubleAvatarView.setVisibility(View.GONE);

			mContentTextView.setVisibility(View.GONE);
			mTimeTextView.setVisibility(View.GONE);
			mDivideView.setVisibility(View.GONE);
		}

		// Runs for every type, including hidden rows, so the time text always comes from the
		// current itemData.time.
		mTimeTextView.setText(DateTimeUtils.computeHowLongAgo(getActivity(), itemData.time));
	}

	/**
	 * ClickableSpan that draws its text in a color resource without the default underline. A uid
	 * of -1 or clickable false turns its click into a no-op, which keeps colored fragments inert
	 * while names still open profiles.
	 */
	private class NoLineClickSpan extends ClickableSpan {
		int uid = -1;
		int colorRes = -1;
		boolean clickable = false;

		public NoLineClickSpan(int uid, int colorRes, boolean clickable) {
			super();
			this.uid = uid;
			this.colorRes = colorRes;
			this.clickable = clickable;
		}

		/**
		 * The color is resolved from colorRes when the text is drawn; setUnderlineText(false)
		 * removes the underline a ClickableSpan would otherwise get.
		 */
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(getActivity().getResources().getColor(colorRes));
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {
			// Both checks matter: name spans pass a real uid with true, and colored-fragment spans
			// pass -1 with false.
			if (uid != -1 && clickable) {
				Intent intent = new Intent();
				intent.putExtra("uid", uid);
				intent.setClass(getActivity(), ProfileCenterActivity.class);
				getActivity().startActivityForResult(intent, 101);
			}
		}

	}

}
