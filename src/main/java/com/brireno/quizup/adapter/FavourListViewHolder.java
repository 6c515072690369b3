/*
 * Fills a row for one favour on a comment with the commenter's avatar, nickname, relative time and
 * a fixed operation label. It then fills the question block with the current user's own avatar and
 * nickname and the question's name. The current user comes from BasicDataManager on every fill.
 * Taps go only to the avatar, which opens the commenter's profile.
 */
package com.brireno.quizup.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brireno.quizup.ProfileCenterActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.FavourDetailVO;
import com.brireno.quizup.data.UserInfo;
import com.brireno.ui.views.QuizUpImageView;
import com.brireno.ui.views.RoundedImageView;
import com.brireno.util.DateTimeUtils;

public class FavourListViewHolder extends QuizUpBaseViewHolder<FavourDetailVO>{

	private RoundedImageView avatarView;
	private TextView userNameView;
	private TextView timeTxView;
	
	private TextView operationView;
	
	private QuizUpImageView questionQuickShotView;
	private TextView questionUserNameView;
	private TextView questionTitleView;
			
	public FavourListViewHolder(QuizUpBaseListAdapter<FavourDetailVO, ? extends QuizUpBaseViewHolder<FavourDetailVO>> adapter) {
		super(adapter);
	}
	/**
	 * The avatar is the only view given this listener, so every click here opens the commenter's
	 * profile, passing both uid and uidStr.
	 */
	@Override
	public void onClick(View v) {
	    
	        Intent intent = new Intent(getActivity(), ProfileCenterActivity.class);
            intent.putExtra("uid", getItemData().getComment().getUser().uid);
            intent.putExtra("uidStr", getItemData().getComment().getUser().uidStr);
            getActivity().startActivity(intent);  
	    
	}

	@Override
	protected void onInit(View itemView) {
		avatarView = (RoundedImageView) itemView.findViewById(R.id.message_detail_list_item_avatar);
		userNameView = (TextView)itemView.findViewById(R.id.message_detail_list_item_name);
		timeTxView = (TextView)itemView.findViewById(R.id.message_detail_list_item_time);
		
		operationView = (TextView)itemView.findViewById(R.id.message_detail_list_item_operation);
		
		questionQuickShotView = (QuizUpImageView)itemView.findViewById(R.id.message_detail_list_item_icon);
		questionUserNameView = (TextView) itemView.findViewById(R.id.message_detail_list_item_topic);
		questionTitleView = (TextView) itemView.findViewById(R.id.message_detail_list_item_title);
	}

	@Override
	protected void onFillData(int position, FavourDetailVO itemData) {
	    // Read again on every fill, so the question block always shows the current user's own
	    // avatar and nickname, not the commenter's.
	    UserInfo myInfo =  BasicDataManager.getMineUserInfo(getActivity());
		mAdapter.displayImageSmallest(avatarView, itemData.getComment().getUser().getAvatarName());
		// The listener is set on every fill. Repeating this is harmless because the click reads
		// whichever item is bound to the row at that moment.
		avatarView.setOnClickListener(this);
		userNameView.setText(itemData.getComment().getUser().getNickName());
		timeTxView.setText(DateTimeUtils.computeHowLongAgo(getActivity(), itemData.getComment().getTime()));
		operationView.setText(getActivity().getString(R.string.favour_operation));
		
		// 我的
		mAdapter.displayImageSmallest(questionQuickShotView, myInfo.getAvatarName());
		questionUserNameView.setText(myInfo.getNickName());
		// Only the question title comes from the favour item; the avatar and name above it come
		// from myInfo.
		questionTitleView.setText(itemData.getQuestion().getQuestionName());
	}
	
}
