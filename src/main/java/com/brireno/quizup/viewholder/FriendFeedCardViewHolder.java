/*
 * Holds the views of one friend-feed card together with one sub-holder per card section: head,
 * content, image, link, question and bottom.
 */
package com.brireno.quizup.viewholder;

import android.view.View;

import com.brireno.annonation.ViewById;
import com.brireno.quizup.R;

public class FriendFeedCardViewHolder {
	public FeedHeadViewHolder headViewHolder;
	public FeedContentViewHolder contentViewHolder;
	public FeedImageViewHolder imageViewHolder;
	public LinkWebViewHolder linkWebViewHolder;
	public FeedQuestionViewHolder questionViewHolder;
	public FeedBottomViewHolder bottomViewHolder;
	
	@ViewById(id = R.id.friend_feed_item)
	public View mFriendFeedItem;
	
	@ViewById(id = R.id.friend_feed_top_divide)
	public View mFriendFeedDivide;
	
	@ViewById(id = R.id.friend_feed_card_head_view)
	public View headView;
	@ViewById(id = R.id.friend_feed_card_content_view)
	public View contentView;
	@ViewById(id = R.id.friend_feed_photo_view)
	public View photoView;
	@ViewById(id = R.id.friend_feed_link_view)
	public View linkView;
	@ViewById(id = R.id.friend_feed_question_view)
	public View questionView;
	@ViewById(id = R.id.friend_feed_bottom_view)
	public View bottomView;
}
