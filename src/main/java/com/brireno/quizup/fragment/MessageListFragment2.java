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
import com.brireno.quizup.adapter.MessageListAdapter;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.app.TokenRequest;
import com.brireno.quizup.data.MessageModel;
import com.brireno.quizup.data.MessageStatus;
import com.brireno.quizup.data.UnReadMsgCountInfo;
import com.brireno.quizup.loadinfo.event.LoadEventCounter;
import com.brireno.quizup.loadinfo.event.LoadEventRange;
import com.brireno.quizup.loadinfo.event.LoadEventTimer;
import com.brireno.quizup.loadinfo.event.LoadProgressEvent;
import com.brireno.quizup.storage.MessageStore;
import com.brireno.quizup.ui.MNavigationBar;
import com.brireno.quizup.ui.ObservableListView;
import com.brireno.ui.xlistview.XListView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Adapter rows 0 to 2 are the fixed system entries from MessageStore.getSystemMessages, and real
 * messages start at index 3. Every index and count check against 3 in this class relies on that.
 */
public final class MessageListFragment2
  extends BaseRequestFragment<MessageStatus[]>
  implements AdapterView.OnItemClickListener, XListView.IXListViewListener
{
  private MessageListAdapter adapter;
  /**
   * 1 fetches the newest page and 0 pages back from a message id. onResponseSucceed reads this
   * field when the reply arrives, not the value sent, to decide whether to replace or append.
   */
  private int forward = 1;
  private ObservableListView listView;
  
  /**
   * Pages hold up to 20 messages. mid 0 with forward 1 asks for the newest page.
   */
  private void loadMessages(int paramInt)
  {
    Request localRequest = new TokenRequest(getActivity(), "/dada/user/message/unread");
    localRequest.addBizParam("mid", paramInt);
    localRequest.addBizParam("count", 20);
    localRequest.addBizParam("forward", this.forward);
    doRequest(localRequest, MessageStatus[].class);
  }
  
  // The first three rows are the fixed system entries; only later rows are real messages.
  private int getLastMessageId()
  {
    // With 23 rows this returns the id of row 22. With only the system rows it returns 0.
    return this.adapter.getCount() > 3 ? this.adapter.getItem(this.adapter.getCount() - 1).getMessageId() : 0;
  }
  
  @Override
  public final String getTitle(Context paramContext)
  {
    return "\u6D88\u606F";
  }
  
  public final void onLoginSuccess()
  {
    loadMessages(0);
  }
  
  @Subscribe
  public final void onChatHandleEvent(LoadEventRange paramLoadEventRange)
  {
    // System rows are skipped. A positive start position is matched as a user id and a positive
    // end position as a group id. Only the first matching row is cleared.
    List localList = this.adapter.getData();
    for (int i = 3; i < localList.size(); i++)
    {
      MessageStatus localMessageStatus = ((MessageModel)localList.get(i)).convert2MessgeStatus();
      if ((paramLoadEventRange.getStartPosition() > 0) && (localMessageStatus.uid == paramLoadEventRange.getStartPosition()))
      {
        ((MessageModel)localList.get(i)).setUnReadCount(0);
        this.adapter.notifyDataSetChanged();
        break;
      }
      if ((paramLoadEventRange.getEndPosition() > 0) && (localMessageStatus.gid == paramLoadEventRange.getEndPosition()))
      {
        // For group rows the unread count is changed on the converted status, which is then set
        // back on the model.
        localMessageStatus.unreadCount = 0;
        ((MessageModel)localList.get(i)).setMessageStatus(localMessageStatus);
        this.adapter.notifyDataSetChanged();
        break;
      }
    }
  }
  
  @Subscribe
  public final void onCommentHandleEvent(LoadEventCounter paramLoadEventCounter)
  {
    UnReadMsgCountInfo localUnReadMsgCountInfo = this.adapter.getUnReadMsgCountInfo();
    // -1 means one comment was read, so the count drops by one. Any other value means all were
    // read.
    if (paramLoadEventCounter.getCount() == -1) {
      localUnReadMsgCountInfo.setCommentCount(localUnReadMsgCountInfo.getCommentCount() - 1);
    } else {
      localUnReadMsgCountInfo.setCommentCount(0);
    }
    this.adapter.updateUnReadMsgCount(localUnReadMsgCountInfo);
  }
  
  @Override
  public final void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // Registered here and unregistered in onDestroy, so bus events reach this fragment for its
    // whole lifetime, not just while visible.
    QuizUpApplication.getBus().register(this);
  }
  
  @Override
  public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    View localView = paramLayoutInflater.inflate(2130903180, null);
    ((MNavigationBar)localView.findViewById(2131362547)).setMiddleText(getString(2131231000));
    this.listView = ((ObservableListView)localView.findViewById(2131362548));
    this.listView.setXListViewListener(this);
    this.listView.setPullRefreshEnable(true);
    this.listView.setPullLoadEnable(true);
    this.adapter = new MessageListAdapter(getActivity());
    this.listView.setAdapter(this.adapter);
    this.listView.setDividerHeight(1);
    this.listView.setOnItemClickListener(this);
    // Stored messages show before the network reply. An empty store falls back to the system rows
    // so the three fixed rows always exist.
    if (getActivity() != null)
    {
      List<MessageModel> localList = MessageStore.loadMessages(getActivity());
      if (localList.size() != 0) {
        this.adapter.setData(localList);
      } else {
        this.adapter.setData(MessageStore.getSystemMessages(getActivity()));
      }
    }
    loadMessages(0);
    return localView;
  }
  
  @Override
  public final void onDestroy()
  {
    super.onDestroy();
    // Only rows past the three system entries are stored. With none, nothing is written and the
    // stored list is left as it was.
    if (this.adapter.getCount() > 3) {
      MessageStore.saveMessages(getActivity(), this.adapter.getData().subList(3, this.adapter.getCount()));
    }
    QuizUpApplication.getBus().unregister(this);
  }
  
  @Subscribe
  public final void onFavourHandleEvent(LoadEventTimer paramLoadEventTimer)
  {
    UnReadMsgCountInfo localUnReadMsgCountInfo = this.adapter.getUnReadMsgCountInfo();
    if (paramLoadEventTimer.getIndex() == -1) {
      localUnReadMsgCountInfo.setLikeCount(localUnReadMsgCountInfo.getLikeCount() - 1);
    } else {
      localUnReadMsgCountInfo.setLikeCount(0);
    }
    this.adapter.updateUnReadMsgCount(localUnReadMsgCountInfo);
  }
  
  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The click position is one ahead of the adapter index: adapter item 0 sits at position 1.
    MessageModel localMessageModel = this.adapter.getItem(paramInt - 1);
    switch (localMessageModel.getMessageType())
    {
    case 1: 
    {
      Intent localIntent = new Intent();
      localIntent.setClass(getActivity(), NotificationListActivity.class);
      startActivity(localIntent);
      return;
    }
    case 2: 
    {
      Intent localIntent = new Intent();
      localIntent.setClass(getActivity(), CommentListActivity.class);
      startActivity(localIntent);
      return;
    }
    case 3: 
    {
      Intent localIntent = new Intent();
      localIntent.setClass(getActivity(), FavourListActivity.class);
      startActivity(localIntent);
      return;
    }
    case 4: 
    {
      MessageStatus localMessageStatus = localMessageModel.convert2MessgeStatus();
      Intent localIntent = new Intent();
      localIntent.setClass(getActivity(), ChatActivity.class);
      // uid takes precedence over gid. If neither is positive, ChatActivity starts with no extra.
      if (localMessageStatus.uid > 0) {
        localIntent.putExtra("uid", localMessageStatus.uid);
      } else if (localMessageStatus.gid > 0) {
        localIntent.putExtra("group_id", localMessageStatus.gid);
      }
      startActivity(localIntent);
      return;
    }
    default: 
      return;
    }
  }
  
  @Override
  public final void onLoadMore()
  {
    this.forward = 0;
    loadMessages(getLastMessageId());
  }
  
  @Subscribe
  public final void onNotificationHandleEvent(LoadProgressEvent paramLoadProgressEvent)
  {
    UnReadMsgCountInfo localUnReadMsgCountInfo = this.adapter.getUnReadMsgCountInfo();
    if (paramLoadProgressEvent.getProgress() == -1) {
      localUnReadMsgCountInfo.setNoticeCount(localUnReadMsgCountInfo.getNoticeCount() - 1);
    } else {
      localUnReadMsgCountInfo.setNoticeCount(0);
    }
    this.adapter.updateUnReadMsgCount(localUnReadMsgCountInfo);
  }
  
  @Override
  public final void onRefresh()
  {
    this.forward = 1;
    int i = 0;
    // Refresh anchors on the first real message at index 3, or on 0 when there is none.
    if (this.adapter.getCount() > 3) {
      i = this.adapter.getItem(3).getMessageId();
    }
    loadMessages(i);
  }
  
  @Override
  public final void onResponseSucceed(Object paramObject)
  {
    MessageStatus[] arrayOfMessageStatus = (MessageStatus[])((Response)paramObject).data;
    MessageModel[] arrayOfMessageModel = null;
    if (arrayOfMessageStatus != null)
    {
      int k = arrayOfMessageStatus.length;
      arrayOfMessageModel = new MessageModel[k];
      for (int i = 0; i < k; i++) {
        arrayOfMessageModel[i] = MessageModel.convertFromMessageStatus(arrayOfMessageStatus[i]);
      }
    }
    // Null or empty data, or a detached fragment, leaves the list unchanged, but the indicator
    // below is still stopped.
    if ((getBaseActivity() != null) && (arrayOfMessageModel != null) && (arrayOfMessageModel.length > 0)) {
      if (this.forward == 0)
      {
        List localList = this.adapter.getData();
        ArrayList localArrayList = new ArrayList();
        localArrayList.addAll(Arrays.asList(arrayOfMessageModel));
        // Drop loaded messages that are already shown
        for (int i = 0; i < localArrayList.size(); i++)
        {
          MessageModel localMessageModel = (MessageModel)localArrayList.get(i);
          for (int j = 0; j < localList.size(); j++) {
            if (localMessageModel.getMessageId() == ((MessageModel)localList.get(j)).getMessageId())
            {
              localArrayList.remove(i);
              i--;
            }
          }
        }
        localList.addAll(localArrayList);
        // The list is saved and then reread, so the adapter shows what the store returns rather
        // than the merged list.
        MessageStore.saveMessages(getActivity(), localList);
        this.adapter.setData(MessageStore.loadMessages(getActivity()));
      }
      else
      {
        // forward 1 rebuilds the list as the system rows followed by the fresh page, dropping any
        // older pages already loaded.
        List localList = this.adapter.getData();
        localList.clear();
        localList.addAll(Arrays.asList(MessageStore.getSystemMessages(getActivity())));
        localList.addAll(Arrays.asList(arrayOfMessageModel));
        MessageStore.saveMessages(getActivity(), localList);
        this.adapter.setData(MessageStore.loadMessages(getActivity()));
      }
    }
    if (this.forward == 0) {
      this.listView.stopLoadMore();
    } else {
      this.listView.stopRefresh();
    }
  }
  
  @Override
  public final void onResume()
  {
    super.onResume();
    // This keeps the current forward value. After a load-more, forward is 0, so a resume appends
    // older messages after the last id instead of refreshing.
    loadMessages(getLastMessageId());
  }
  
  @Subscribe
  public final void onUnReadMsgCountRecieved(UnReadMsgCountInfo paramUnReadMsgCountInfo)
  {
    // Incrementable counts are added to the current ones before replacing them. Otherwise the
    // incoming counts replace the current ones outright.
    if (paramUnReadMsgCountInfo.isIncrementable()) {
      paramUnReadMsgCountInfo.plus(this.adapter.getUnReadMsgCountInfo());
    }
    this.adapter.updateUnReadMsgCount(paramUnReadMsgCountInfo);
  }
}
