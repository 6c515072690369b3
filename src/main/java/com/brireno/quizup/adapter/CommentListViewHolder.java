/*
 * Binds one comment row. onInit looks up the row's views once, and onFillData fills them from a
 * CommentDetailVO through the adapter's image loader. The commenter's avatar, nickname, relative
 * time and text are shown. The second image and name come from the signed-in user read from
 * BasicDataManager, not from the comment, and are shown beside the question's name. A tap on the
 * avatar, the only view wired to this holder, opens the commenter's profile.
 */
package com.brireno.quizup.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brireno.quizup.ProfileCenterActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.CommentDetailVO;
import com.brireno.quizup.data.UserInfo;
import com.brireno.ui.views.QuizUpImageView;
import com.brireno.ui.views.RoundedImageView;
import com.brireno.util.DateTimeUtils;

public class CommentListViewHolder extends QuizUpBaseViewHolder<CommentDetailVO> {

    private RoundedImageView avatarView;
    private TextView userNameView;
    private TextView messageTimeView;
    private TextView commentContentView;
    private TextView questionNameTxView;
    private QuizUpImageView questionQuickShotView;
    private TextView questionUserNameView;

    public CommentListViewHolder(QuizUpBaseListAdapter<CommentDetailVO, ? extends QuizUpBaseViewHolder<CommentDetailVO>> adapter) {
        super(adapter);
    }

    @Override
    public void onClick(View v) {
        // Passes both the numeric uid and uidStr of the comment's author to the profile screen.
        Intent intent = new Intent(getActivity(), ProfileCenterActivity.class);
        intent.putExtra("uid", getItemData().getComment().getUser().uid);
        intent.putExtra("uidStr", getItemData().getComment().getUser().uidStr);
        getActivity().startActivity(intent);

    }

    @Override
    protected void onInit(View itemView) {
        avatarView = (RoundedImageView) itemView.findViewById(R.id.message_detail_list_item_avatar);
        questionQuickShotView = (QuizUpImageView) itemView.findViewById(R.id.message_detail_list_item_icon);
        userNameView = (TextView) itemView.findViewById(R.id.message_detail_list_item_name);
        messageTimeView = (TextView) itemView.findViewById(R.id.message_detail_list_item_time);
        commentContentView = (TextView) itemView.findViewById(R.id.message_detail_list_item_operation);
        questionUserNameView = (TextView) itemView.findViewById(R.id.message_detail_list_item_topic);
        questionNameTxView = (TextView) itemView.findViewById(R.id.message_detail_list_item_title);
    }

    @Override
    protected void onFillData(int position, CommentDetailVO itemData) {


        // Read again on every bind; its avatar and nickname fill the question side of the row.
        UserInfo myInfo = BasicDataManager.getMineUserInfo(getActivity());

        mAdapter.displayImageSmallest(avatarView, itemData.getComment().getUser().getAvatarName());
        avatarView.setOnClickListener(this);

        userNameView.setText(itemData.getComment().getUser().getNickName());

        // Shows the comment time as a relative label.
        messageTimeView.setText(DateTimeUtils.computeHowLongAgo(getActivity(), itemData.getComment().getTime()));

        // Concatenating an empty string turns null content into the text "null" instead of passing
        // null to setText.
        commentContentView.setText(itemData.getComment().getContent() + "");

        mAdapter.displayImageSmallest(questionQuickShotView, myInfo.getAvatarName());

        questionUserNameView.setText(myInfo.getNickName());

        questionNameTxView.setText(itemData.getQuestion().questionName);
    }


}
