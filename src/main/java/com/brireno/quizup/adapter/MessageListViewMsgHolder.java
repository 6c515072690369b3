package com.brireno.quizup.adapter;

import android.view.View;
import android.widget.TextView;

import com.brireno.quizup.R;
import com.brireno.quizup.data.MessageModel;
import com.brireno.quizup.push.PushMessageFormatter;
import com.brireno.ui.views.RoundedImageView;
import com.brireno.util.DateUtils;

public class MessageListViewMsgHolder extends QuizUpBaseViewHolder<MessageModel> {
    private TextView badgeView;
    private TextView detailView;
    private TextView timeView;
    private TextView titleView;
    private RoundedImageView userAvatar;

    public MessageListViewMsgHolder(QuizUpBaseListAdapter adapter) {
        super(adapter);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onFillData(int position, MessageModel data) {
        mAdapter.displayImageSmallest(userAvatar, data.convert2MessgeStatus().user.avatarName);
        switch (data.convert2MessgeStatus().latestMessage.type) {
        case 0:
            detailView.setText(data.convert2MessgeStatus().latestMessage.content);
            break;
        case 2:
            detailView.setText(2131230858);
            break;
        case 3:
            detailView.setText(2131230859);
            break;
        default:
            String msgContent = PushMessageFormatter.formatMessage(getActivity(),
                                                                   data.convert2MessgeStatus().latestMessage.type,
                                                                   data.convert2MessgeStatus().user);
            detailView.setText(msgContent);
            break;
        }
        titleView.setText(data.convert2MessgeStatus().user.getNote());
        if (data.getUnReadCount() > 0) {
        	badgeView.setText(data.getUnReadCount()+"");
        	badgeView.setVisibility(View.VISIBLE);
        } else {
        	badgeView.setVisibility(View.GONE);
        }
        timeView.setText(DateUtils.getRelativeTime(getActivity(), data.convert2MessgeStatus().latestMessage.time));
    }

    @Override
    protected void onInit(View root) {
        userAvatar = (RoundedImageView) root.findViewById(R.id.iv_user_icon);
        titleView = (TextView) root.findViewById(R.id.tv_message_title);
        detailView = (TextView) root.findViewById(R.id.tv_msg_detail);
        badgeView = (TextView) root.findViewById(R.id.tv_user_message_num);
        timeView = (TextView) root.findViewById(R.id.tv_msg_time);
    }
}
