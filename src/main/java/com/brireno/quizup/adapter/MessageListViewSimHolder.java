package com.brireno.quizup.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireno.quizup.R;
import com.brireno.quizup.data.MessageModel;

public class MessageListViewSimHolder extends QuizUpBaseViewHolder<MessageModel> {
    private ImageView avatarView;
    private TextView badgeView;
    private TextView contentView;

    public MessageListViewSimHolder(QuizUpBaseListAdapter adapter) {
        super(adapter);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onFillData(int position, MessageModel data) {
        switch (data.getMessageType()) {
        case 1:
            avatarView.setBackgroundResource(2130838325);
            break;
        case 2:
            avatarView.setBackgroundResource(2130838321);
            break;
        case 3:
            avatarView.setBackgroundResource(2130838320);
            break;
        default:
            avatarView.setBackgroundResource(2130838325);
            break;
        }

        contentView.setText(data.getMessageContent());

        badgeView.setText(data.getUnReadCount() + "");
        if (data.getUnReadCount() > 0) {
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onInit(View root) {
        avatarView = (ImageView) root.findViewById(R.id.iv_user_icon);
        contentView = (TextView) root.findViewById(R.id.tv_msg_name);
        badgeView = (TextView) root.findViewById(R.id.tv_user_message_num);
    }
}
