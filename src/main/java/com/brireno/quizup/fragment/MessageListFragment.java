package com.brireno.quizup.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.quizup.ChatActivity;
import com.brireno.quizup.CommentListActivity;
import com.brireno.quizup.FavourListActivity;
import com.brireno.quizup.NotificationListActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.adapter.MessageListAdapter;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.data.MessageModel;
import com.brireno.quizup.data.MessageStatus;
import com.brireno.quizup.data.UnReadMsgCountInfo;
import com.brireno.quizup.db.MessageDataManager;
import com.brireno.quizup.loadinfo.event.ChatHandleEvent;
import com.brireno.quizup.loadinfo.event.CommentHandleEvent;
import com.brireno.quizup.loadinfo.event.FavourHandleEvent;
import com.brireno.quizup.loadinfo.event.NotificationHandleEvent;
import com.brireno.quizup.ui.MNavigationBar;
import com.brireno.quizup.ui.ObservableListView;
import com.brireno.ui.xlistview.XListView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * the message list fragment, used for displaying the user's message list
 */

public class MessageListFragment extends QuizUpBaseFragment<MessageStatus[]> implements XListView.IXListViewListener, AdapterView.OnItemClickListener{

    private ObservableListView messageListView;
    private MessageListAdapter listAdapter;
    private int forword = 1;//1: refresh, 0: load more

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QuizUpApplication.getBus().register(this);//register bus
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.message,null);
        initNavigationBar(rootView);
        messageListView = (ObservableListView) rootView.findViewById(R.id.message_lv_msg_list);
        messageListView.setXListViewListener(this);
        messageListView.setPullRefreshEnable(true);
        messageListView.setPullLoadEnable(true);

        listAdapter = new MessageListAdapter(getActivity());
        messageListView.setAdapter(listAdapter);
        messageListView.setDividerHeight(1);//drawable line height
        messageListView.setOnItemClickListener(this);
        retrieveDataFromLocal();
        requestMessageData();
        return rootView;
    }

    private void initNavigationBar(View rootView) {
        MNavigationBar navigationBar = (MNavigationBar) rootView.findViewById(R.id.message_navibar);
        navigationBar.setMiddleText(getString(R.string.message));
    }

    @Override
    public void onResume() {
        super.onResume();
        requestMessageData(getLastMsgID());
    }


    @Override
    public void onResponseSucceed(Response<MessageStatus[]> result) {
        onNewMessages(MessageDataManager.convert2MessageModels(result.data));
        if(forword == 0){
            messageListView.stopLoadMore();
        }else{
            messageListView.stopRefresh();
        }
    }

    @Override
    public String getTitle(Context ctx) {
        return "消息";
    }

    private int getLastMsgID(){
        int lastMsgID = 0;
        if(listAdapter.getCount() > 3){
            lastMsgID = listAdapter.getItem(listAdapter.getCount()-1).getMessageId();
        }
        return lastMsgID;
    }

    private int getFirstMsgID(){
        int lastMsgID = 0;
        if(listAdapter.getCount() > 3){
            lastMsgID = listAdapter.getItem(3).getMessageId();//skip first 3 heads
        }
        return lastMsgID;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MessageModel messageModel = listAdapter.getItem(position - 1);//index from 1
        switch (messageModel.getMessageType()) {
            case 1:
                startNotificationListActivity();
                break;
            case 2:
                startCommentListActivity();
                break;
            case 3:
                startFavourListActivity();
                break;
            case 4:
                startChatActivity(messageModel.convert2MessgeStatus());
                break;
            default:
                break;
        }
    }

    private void startNotificationListActivity() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), NotificationListActivity.class);
        startActivity(intent);
    }

    private void startCommentListActivity() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), CommentListActivity.class);
        startActivity(intent);
    }

    private void startFavourListActivity() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), FavourListActivity.class);
        startActivity(intent);
    }

    private void startChatActivity(MessageStatus mItemData) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ChatActivity.class);
        if(mItemData.uid > 0){
            intent.putExtra("uid", mItemData.uid);
        }else if(mItemData.gid > 0){
            intent.putExtra("group_id", mItemData.gid);
        }
        startActivity(intent);
    }

    private void retrieveDataFromLocal() {
        if(getActivity() == null){
            return;
        }
        List<MessageModel> messageModels = MessageDataManager.getMessagesFromDb(getActivity());
        if(messageModels.size() != 0){
            listAdapter.setData(MessageDataManager.initMessageListViewData(getActivity()));
            listAdapter.appendData(messageModels);
        } else {
            listAdapter.setData(MessageDataManager.initMessageListViewData(getActivity()));
        }
    }

    public void requestMessageData(){
        requestMessageData(0);
    }

    private void requestMessageData(int msgId){
        Request req = new AuthorizedRequest(getActivity(), "/dada/user/message/unread");
        req.addBizParam("mid", msgId);
        req.addBizParam("count", 20);
        req.addBizParam("forward", forword);
        doRequest(req, MessageStatus[].class);
    }

    private void onNewMessages(MessageModel[] messageModels) {
        if(getActivityOfQuizup() == null){
            return;
        }
        if(messageModels == null || messageModels.length <= 0){
            return;
        }

        if(forword == 0){
            List<MessageModel> messages = addAllMessagesRemoveDuplicate(listAdapter.getData(),messageModels);
            MessageDataManager.saveMessages2Db(getActivity(), messages);
            listAdapter.setData(MessageDataManager.getMessagesFromDb(getActivity()));//update
        }else{
            List<MessageModel> messages = listAdapter.getData();
            List<MessageModel> oldList = new ArrayList<MessageModel>();
            oldList.add(new MessageModel());
            oldList.add(new MessageModel());
            oldList.add(new MessageModel());
            Collections.copy(oldList, listAdapter.getData().subList(0, 3));
            messages.clear();
            messages.addAll(oldList);
            messages.addAll(Arrays.asList(messageModels));
            MessageDataManager.saveMessages2Db(getActivity(), messages);
            listAdapter.setData(MessageDataManager.getMessagesFromDb(getActivity()));//update
        }

    }

    private List<MessageModel> addAllMessagesRemoveDuplicate(List<MessageModel> messages, MessageModel[] newMsgs) {
        ArrayList<MessageModel> tempList = new ArrayList<MessageModel>();
        tempList.addAll(Arrays.asList(newMsgs));
        for(int i = 0; i < tempList.size(); i++){
            MessageModel newMessage = tempList.get(i);
            for(int j = 0; j < messages.size(); j++){
                MessageModel oldMessage = messages.get(j);
                if(newMessage.getMessageId() == oldMessage.getMessageId()){//remove
                    tempList.remove(i);
                    i--;
                    break;
                }
            }
        }
        messages.addAll(tempList);
        return messages;
    }

    @Subscribe
    public void onUnReadMsgCountRecieved(UnReadMsgCountInfo unReadMsgCountInfo){
        if(unReadMsgCountInfo.isIncrementable()){
            UnReadMsgCountInfo curUnReadMsgCountInfo = listAdapter.getUnReadMsgCountInfo();
            unReadMsgCountInfo.plus(curUnReadMsgCountInfo);
            listAdapter.updateUnReadMsgCount(unReadMsgCountInfo);
        }else{
            listAdapter.updateUnReadMsgCount(unReadMsgCountInfo);
        }
    }

    @Subscribe
    public void onNotificationHandleEvent(NotificationHandleEvent event){
        UnReadMsgCountInfo unReadMsgCountInfo = listAdapter.getUnReadMsgCountInfo();
        if(event.getHandleType() == -1){
            unReadMsgCountInfo.setNoticeCount(unReadMsgCountInfo.getNoticeCount() - 1);
        }else{
            unReadMsgCountInfo.setNoticeCount(0);
        }
        listAdapter.updateUnReadMsgCount(unReadMsgCountInfo);
    }

    @Subscribe
    public void onCommentHandleEvent(CommentHandleEvent event){
        UnReadMsgCountInfo unReadMsgCountInfo = listAdapter.getUnReadMsgCountInfo();
        if(event.getHandleType() == -1){
            unReadMsgCountInfo.setCommentCount(unReadMsgCountInfo.getCommentCount() - 1);
        }else{
            unReadMsgCountInfo.setCommentCount(0);
        }
        listAdapter.updateUnReadMsgCount(unReadMsgCountInfo);
    }

    @Subscribe
    public void onFavourHandleEvent(FavourHandleEvent event){
        UnReadMsgCountInfo unReadMsgCountInfo = listAdapter.getUnReadMsgCountInfo();
        if(event.getHandleType() == -1){
            unReadMsgCountInfo.setLikeCount(unReadMsgCountInfo.getLikeCount() - 1);
        }else{
            unReadMsgCountInfo.setLikeCount(0);
        }
        listAdapter.updateUnReadMsgCount(unReadMsgCountInfo);
    }

    @Subscribe
    public void onChatHandleEvent(ChatHandleEvent event){
        List<MessageModel> messageModels = listAdapter.getData();
        for(int i = 3; i < messageModels.size(); i++){
            MessageStatus messageStatus = messageModels.get(i).convert2MessgeStatus();
            if(event.getChatUid() > 0 && messageStatus.uid == event.getChatUid()){
                messageModels.get(i).setUnReadCount(0);//have read current chat history
                listAdapter.notifyDataSetChanged();
                break;
            }
            if(event.getDiscussGroupId() > 0 && messageStatus.gid == event.getDiscussGroupId()){
                messageStatus.unreadCount = 0;
                messageModels.get(i).setMessageStatus(messageStatus);
                listAdapter.notifyDataSetChanged();
                break;
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if(listAdapter.getCount() > 3){
            MessageDataManager.saveMessages2Db(getActivity(), listAdapter.getData().subList(3, listAdapter.getCount()));//skip first 3 constant messages
        }

        QuizUpApplication.getBus().unregister(this);//unregister bus
    }

    @Override
    public void onRefresh() {
        forword = 1;
        requestMessageData(getFirstMsgID());
    }

    @Override
    public void onLoadMore() {
        forword = 0;
        requestMessageData(getLastMsgID());
    }
}
