package com.brireno.quizup.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brireno.quizup.data.MessageModel;
import com.brireno.quizup.data.UnReadMsgCountInfo;

import java.util.List;

public class MessageListAdapter extends
        QuizUpBaseListAdapter<MessageModel, MessageListViewSimHolder> {
    private SparseArray<Integer> itemPosReflectArray = new SparseArray<Integer>();
    private UnReadMsgCountInfo unReadMsgCountInfo = new UnReadMsgCountInfo();

    public MessageListAdapter(Activity activity) {
        super(activity, 0, MessageListViewSimHolder.class);
    }

    @Override
    public void appendData(MessageModel data) {
        super.appendData(data);
       
    	itemPosReflectArray.put(data.getMessageId(), getData().size());
    }

    @Override
	public void appendData(MessageModel[] data) {
		super.appendData(data);
		int size = getData().size();
		for (int i = 0; i< data.length; i++) {
			itemPosReflectArray.put(data[i].getMessageId(), size+i);
		}
	}

	public Integer findSameItemPosition(int msgId) {
        return itemPosReflectArray.get(msgId);
    }

    public UnReadMsgCountInfo getUnReadMsgCountInfo() {
        return unReadMsgCountInfo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	MessageModel aModel = getData().get(position);
    	View view	=  ConverViewFactory.createConverView(
        		mActivity,
        		convertView,
        		this,
        		aModel);
        ((QuizUpBaseViewHolder) view.getTag()).fillData(position, aModel);

        return view;
    }

    public void resetListItemUnReadCount(int type) {
        switch (type) {
        case 0:
            unReadMsgCountInfo.setNoticeCount(0);
            break;
        case 1:
            unReadMsgCountInfo.setCommentCount(0);
            break;
        case 2:
            unReadMsgCountInfo.setLikeCount(0);
            break;
        }
        getItem(type).setUnReadCount(0);
        notifyDataSetChanged();
    }

    @Override
    public void setData(List<MessageModel> data) {
        itemPosReflectArray.clear();
        super.setData(data);
       
        for (int i = 0; i < data.size(); i++) {
            itemPosReflectArray.put(data.get(i).getMessageId(), i);
        }
    }

    @Override
    public void setData(MessageModel[] data) {
        itemPosReflectArray.clear();
        super.setData(data);
        for (int i = 0; i < data.length; i++) {
            itemPosReflectArray.put(data[i].getMessageId(), i);
        }
    }

    public void updateUnReadMsgCount(UnReadMsgCountInfo unreadMsgCount) {
        this.unReadMsgCountInfo = unreadMsgCount;
        if (getCount() >= 3) {
            getItem(0).setUnReadCount(unreadMsgCount.getNoticeCount());
            getItem(1).setUnReadCount(unreadMsgCount.getCommentCount());
            getItem(2).setUnReadCount(unreadMsgCount.getLikeCount());
            notifyDataSetChanged();
        }
    }

    static class ConverViewFactory {
        private ConverViewFactory() {

        }

        /**
         * Reuses the given view when it already holds the holder type for the message type,
         * otherwise inflates a new view with a fresh holder.
         */
        public static View createConverView(Activity activity,
                                            View converView,
                                            QuizUpBaseListAdapter adapter,
                                            MessageModel data) {
            int messageType = data.getMessageType();
            QuizUpBaseViewHolder<MessageModel> viewHolderTag = null;
            switch (messageType) {
            case 4:
                if (converView == null
                        || !(converView.getTag() instanceof MessageListViewMsgHolder)) {
                    converView = LayoutInflater.from(activity).inflate(
                            2130903184, null, false);
                    viewHolderTag = new MessageListViewMsgHolder(adapter);
                } else {
                	return converView;
                }
                break;
            default:
                if (converView == null
                        || !(converView.getTag() instanceof MessageListViewSimHolder)) {
                    converView = LayoutInflater.from(activity).inflate(
                            2130903185, null, false);
                    viewHolderTag = new MessageListViewSimHolder(adapter);
                } else {
                	return converView;
                }
                break;
            }
            viewHolderTag.init(converView);
            converView.setTag(viewHolderTag);
            return converView;
        }
    }
}
