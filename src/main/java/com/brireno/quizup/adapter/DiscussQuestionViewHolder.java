package com.brireno.quizup.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.quizup.R;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.DiscussQuestion;
import com.brireno.quizup.data.TopicCategory;
import com.brireno.ui.views.QuizUpImageView;
import com.brireno.ui.views.RoundedImageView;
import com.brireno.util.DateTimeUtils;

/**
 * Question rows always use the category-icon layout of the shared discussion row: no flag, no
 * avatar.
 */
public class DiscussQuestionViewHolder extends QuizUpBaseViewHolder<DiscussQuestion> {
	private final Logger LOG = Logger.getLogger(DiscussQuestionViewHolder.class);

    private TextView mTitleView;
    private TextView mTopicNameView;
    private TextView mDescriptionView;
    private RoundedImageView mAvatarView;
    private TextView mMsgCountView;
    private QuizUpImageView mCategoryIconView;
    private ImageView mFlagView;
    private DiscussQuestionListAdapter mListAdpter;
    private ViewGroup mItemViewContainer;
	
    
	public DiscussQuestionViewHolder(DiscussQuestionListAdapter listAdpter) {
		super(listAdpter);
		
		mListAdpter = listAdpter;
	}

	@Override
	protected void onInit(View itemView) {

		mTitleView = (TextView) itemView
				.findViewById(R.id.discuss_subject_item_tv_title);
		mTopicNameView = (TextView) itemView
				.findViewById(R.id.discuss_subject_item_tv_name);
		mDescriptionView = (TextView) itemView
				.findViewById(R.id.discuss_subject_item_tv_description);

		mAvatarView = (RoundedImageView) itemView
				.findViewById(R.id.discuss_subject_item_iv_avatar);
		mMsgCountView = (TextView) itemView
				.findViewById(R.id.discuss_subject_item_tv_count);
		mCategoryIconView = (QuizUpImageView) itemView
				.findViewById(R.id.discuss_subject_item_iv_icon);
		mFlagView = (ImageView) itemView
		        .findViewById(R.id.discuss_subject_item_iv_flag);
	   
		mItemViewContainer = (ViewGroup)itemView
		        .findViewById(R.id.discuss_subject_item);
		
		

	}

    @Override
    protected void onFillData(int position, DiscussQuestion itemData) {
        
        mTitleView.setText(itemData.name);
        mMsgCountView.setVisibility(View.GONE);
        mFlagView.setVisibility(View.GONE);
        // INVISIBLE keeps the avatar's space, so the text stays aligned with the group rows.
        mAvatarView.setVisibility(View.INVISIBLE);
        mCategoryIconView.setVisibility(View.VISIBLE);
        // A checked row swaps the category icon for the check mark and uses the selected
        // background.
        if (itemData.isChecked) {
            mCategoryIconView.setImageResource(R.drawable.ic_list_item_check);
            mItemViewContainer.setBackgroundResource(R.drawable.bg_item_selected);
        } else {
            TopicCategory category = BasicDataManager.getTopicCategory(getActivity(), itemData.cid);
            // With no category for this cid, no icon is requested.
            if (category != null) {
                mListAdpter.displayImageWithFullUrl(mCategoryIconView, category.iconUrl);
                
            }
            mItemViewContainer.setBackgroundResource(R.drawable.bg_btn_white);
        }
        // Message text and author line are only filled when a latest message exists, else cleared.
        if(itemData.latestMessage != null){
            mTopicNameView.setText(itemData.latestMessage.content);
            mDescriptionView.setText(itemData.latestMessage.user.nickName+" "+DateTimeUtils.computeHowLongAgo(getActivity(), itemData.latestMessage.time));
        }else{
            mTopicNameView.setText("");
            mDescriptionView.setText("");
        }
        if(itemData.unreadCount > 0){
            // The "" makes this a string; setText(int) would look the count up as a resource id.
            mMsgCountView.setText(itemData.unreadCount +"");
            mMsgCountView.setVisibility(View.VISIBLE);
        }else{
            mMsgCountView.setVisibility(View.INVISIBLE);
        }
        
       
    }

    @Override
    public void onClick(View v) {
        
    }

}
