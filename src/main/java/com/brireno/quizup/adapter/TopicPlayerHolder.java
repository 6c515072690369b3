/*
 * Shows one recent player in a list row and opens that player's profile on tap. The constructor
 * reads the adapter's tag as the all-players flag, and onInit binds the annotated views through
 * ButterKnife. onFillData sets the name and avatar and, outside the all-players list, a role badge
 * chosen by audit level.
 */
package com.brireno.quizup.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brireno.quizup.ProfileCenterActivity;
import com.brireno.quizup.QuizUpBaseActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.data.RecentPlayerList;
import com.brireno.ui.views.RoundedImageView;

public class TopicPlayerHolder extends QuizUpBaseViewHolder<RecentPlayerList> {

    @Bind(R.id.iv_player_item_head)
    RoundedImageView ivPlayerItemHead;

    @Bind(R.id.tv_player_name)
    TextView tvPlayerName;

    @Bind(R.id.iv_player_item_type)
    ImageView ivPlayerItemType;

    private boolean isAllPlayer = false;

    public TopicPlayerHolder(QuizUpBaseListAdapter<RecentPlayerList, ? extends QuizUpBaseViewHolder> adapter) {
        super(adapter);

        // A non-null tag must be a Boolean, since it is cast and unboxed; a null tag keeps the
        // default of false.
        if (adapter.getTag() != null)
            isAllPlayer = (boolean) adapter.getTag();
    }

    @Override
    protected void onInit(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    protected void onFillData(int pos, RecentPlayerList mItemData) {

        tvPlayerName.setText(mItemData.getUser().getNickName());

        ((QuizUpBaseActivity) getActivity()).displayImageSmallest(ivPlayerItemHead, mItemData.getUser().getAvatarName());

        // In the all-players list the badge's visibility and image are left untouched. Otherwise
        // level 3 shows the leader icon, level 2 the deputy icon, and any other level hides the
        // badge.
        if (!isAllPlayer) {
            if (mItemData.getAuditLevel() == 3) {
                ivPlayerItemType.setVisibility(View.VISIBLE);
                ivPlayerItemType.setImageResource(R.drawable.icon_people_leader);
            } else if (mItemData.getAuditLevel() == 2) {
                ivPlayerItemType.setVisibility(View.VISIBLE);
                ivPlayerItemType.setImageResource(R.drawable.icon_people_leader_deputy);
            } else {
                ivPlayerItemType.setVisibility(View.GONE);
            }
        }

        // The whole row, not a single child view, is the tap target, routed to onClick.
        mItemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("uid", mItemData.getUser().uid);
        intent.setClass(getActivity(), ProfileCenterActivity.class);
        // Request code 101 lets the calling activity recognise the profile screen's result in
        // onActivityResult.
        getActivity().startActivityForResult(intent, 101);
    }
}
