/*
 * Binds one RecentPlayerList entry to a recycled list row. onInit runs once per inflated row and
 * caches the avatar and badge views. onFillData runs on every bind: it loads the user's avatar
 * through the hosting activity and picks the badge from the audit level.
 */
package com.brireno.quizup.adapter;

import android.view.View;
import android.widget.ImageView;

import com.brireno.quizup.QuizUpBaseActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.data.RecentPlayerList;
import com.brireno.ui.views.RoundedImageView;

public class PlayerListHolder extends QuizUpBaseViewHolder<RecentPlayerList>{

	private RoundedImageView ivHead;
	private ImageView ivType;
    public PlayerListHolder(QuizUpBaseListAdapter<RecentPlayerList, ? extends QuizUpBaseViewHolder> adapter) {
        super(adapter);
    }

    /* (non-Javadoc)
     * @see com.brireno.quizup.adapter.QuizUpBaseViewHolder#onInit(android.view.View)
     */
    @Override
    protected void onInit(View rootView) {
    	// These lookups run once per inflated row so that every later onFillData can reuse the
    	// fields, which means onInit must run before onFillData.
    	ivHead = (RoundedImageView) rootView.findViewById(R.id.iv_master_item_head);
    	ivType = (ImageView) rootView.findViewById(R.id.iv_master_item_type);  	
    }

    /* (non-Javadoc)
     * @see com.brireno.quizup.adapter.QuizUpBaseViewHolder#onFillData(int, java.lang.Object)
     */
    @Override
    protected void onFillData(int position,RecentPlayerList itemData) {
    	((QuizUpBaseActivity) getActivity()).displayImageSmallest(ivHead,itemData.getUser().avatarName);  
    	// Audit level 3 shows the leader badge and level 2 shows the deputy badge. Any other level
    	// hides ivType.
    	if (itemData.getAuditLevel() == 3) {
			// Each branch sets visibility again because a recycled row may have been hidden to
			// GONE by an earlier item with another level.
			ivType.setVisibility(View.VISIBLE);
			ivType.setImageResource(R.drawable.icon_people_leader);
		} else if (itemData.getAuditLevel() == 2) {
			ivType.setVisibility(View.VISIBLE);
			ivType.setImageResource(R.drawable.icon_people_leader_deputy);
		} else {
			// GONE rather than INVISIBLE, so a row with no badge keeps no empty space for it.
			ivType.setVisibility(View.GONE);
		}
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {

    }
    
    
}
