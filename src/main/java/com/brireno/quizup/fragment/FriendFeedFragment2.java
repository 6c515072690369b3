/*
 * Shows a pull-to-refresh list of friend feed entries, paged by feed id. loadFeeds builds a token
 * request for up to 10 entries. A refresh starts from id "0" with forward 1, and a load-more
 * continues from the last received id with forward 0. onResponseSucceed replaces or appends the
 * adapter data and keeps the last entry's feedId as the next cursor; an empty page shows an
 * empty-state footer on refresh and turns load-more off. The loading flag is cleared on success,
 * error, cancel and handleResponse, and it stops onRefresh and onLoadMore from starting a second
 * request while one is pending.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireno.net.Response;
import com.brireno.quizup.adapter.FriendFeedListAdapter;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.app.TokenRequest;
import com.brireno.quizup.data.FriendFeedInfo;
import com.brireno.quizup.media.AudioController;
import com.brireno.quizup.play.model.RoundData;
import com.brireno.ui.xlistview.XListView;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;

public final class FriendFeedFragment2
  extends BaseRequestFragment<FriendFeedInfo[]>
  implements XListView.IXListViewListener
{
  /**
   * Application bus set in onCreate; it is registered in onResume and unregistered in onPause, so
   * collectQuestion only receives RoundData while the fragment is resumed.
   */
  Bus eventBus;
  private FriendFeedListAdapter adapter;
  private View footerView;
  private TextView emptyText;
  private ImageView emptyImage;
  /**
   * Whether the pending request replaces (true) or appends to (false) the list; onResponseSucceed
   * reads it, so it must be set before the request goes out.
   */
  private boolean isRefresh = true;
  private boolean loading = false;
  /**
   * Paging cursor: "0" for the newest page, otherwise the feedId of the last entry of the latest
   * non-empty page.
   */
  private String lastFeedId = "0";
  private XListView listView;
  
  /**
   * True means refresh from the top; false means fetch the page after lastFeedId.
   */
  private void loadFeeds(boolean paramBoolean)
  {
    this.loading = true;
    this.isRefresh = paramBoolean;
    TokenRequest localTokenRequest = new TokenRequest(getActivity(), "/dada/friend/feed/list");
    // The cursor is reset before it is added as a parameter, so a refresh always asks for the
    // newest page.
    if (this.isRefresh) {
      this.lastFeedId = "0";
    }
    localTokenRequest.addBizParam("feedId", this.lastFeedId);
    if (this.isRefresh)
    {
      localTokenRequest.addBizParam("forward", 1);
      // Turns load-more back on after an earlier empty page turned it off.
      this.listView.setPullLoadEnable(true);
    }
    else
    {
      localTokenRequest.addBizParam("forward", 0);
    }
    localTokenRequest.addBizParam("count", 10);
    doRequest(localTokenRequest, FriendFeedInfo[].class);
  }
  
  @Override
  public final String getTitle(Context paramContext)
  {
    return null;
  }
  
  @Override
  public final void handleResponse(Response<FriendFeedInfo[]> paramResponse)
  {
    super.handleResponse(paramResponse);
    this.loading = false;
    this.listView.stopLoadMore();
    this.listView.stopRefresh();
  }
  
  @Subscribe
  public final void collectQuestion(RoundData paramRoundData)
  {
    if ((paramRoundData != null) && (paramRoundData.friendFeed != null)) {
      this.adapter.updateFriendFeedInfo(paramRoundData.friendFeed);
    }
  }
  
  public final void onLoginSuccess()
  {
    if (this.adapter != null) {
      this.adapter.refreshAdapter();
    }
  }
  
  @Override
  public final void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    // Only request code 119 with RESULT_OK (-1) is handled, and a missing "friends_feed" extra is
    // ignored; the entry is updated in place, not reloaded.
    if ((paramInt1 == 119) && (paramInt2 == -1))
    {
      FriendFeedInfo localFriendFeedInfo = (FriendFeedInfo)paramIntent.getSerializableExtra("friends_feed");
      if (localFriendFeedInfo != null) {
        this.adapter.updateFriendFeedInfo(localFriendFeedInfo);
      }
    }
  }
  
  @Override
  public final void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    this.eventBus = QuizUpApplication.getBus();
    // The adapter is created once per fragment, and each view built by onCreateView attaches this
    // same instance.
    if (this.adapter == null) {
      this.adapter = new FriendFeedListAdapter(getActivity());
    }
  }
  
  @Override
  public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    View localView = paramLayoutInflater.inflate(2130903223, null);
    this.listView = ((XListView)localView.findViewById(2131362481));
    this.listView.setPullRefreshEnable(true);
    this.listView.setPullLoadEnable(true);
    this.listView.setXListViewListener(this);
    this.listView.setAdapter(this.adapter);
    this.listView.setAdapter(this.adapter);
    // Empty-state footer; onResponseSucceed attaches it only when a refresh returns no entries,
    // and removes it when entries arrive.
    this.footerView = LayoutInflater.from(getActivity()).inflate(2130903247, null);
    this.emptyImage = ((ImageView)this.footerView.findViewById(2131363045));
    this.emptyText = ((TextView)this.footerView.findViewById(2131363046));
    this.emptyImage.setImageResource(2130838213);
    this.emptyText.setText("\u6682\u65E0\u5173\u6CE8\u7684\u4EBA");
    // Each time the view is built, it starts with a refresh from the top.
    loadFeeds(true);
    return localView;
  }
  
  @Override
  public final void onLoadMore()
  {
    // Skipped while a request is pending, so two pages are never fetched with the same cursor.
    if (!this.loading) {
      loadFeeds(false);
    }
  }
  
  @Override
  public final void onPause()
  {
    super.onPause();
    AudioController.getInstance(getActivity()).releasePlayer();
    this.eventBus.unregister(this);
  }
  
  @Override
  public final void onRefresh()
  {
    if (!this.loading) {
      loadFeeds(true);
    }
  }
  
  @Override
  public final void onRequestCancelled()
  {
    super.onRequestCancelled();
    this.loading = false;
    this.listView.stopLoadMore();
    this.listView.stopRefresh();
  }
  
  @Override
  public final void onRequestError(int paramInt, String paramString)
  {
    super.onRequestError(paramInt, paramString);
    this.loading = false;
    this.listView.stopLoadMore();
    this.listView.stopRefresh();
  }
  
  @Override
  public final void onResponseSucceed(Object paramObject)
  {
    paramObject = (Response)paramObject;
    // A null or zero-length array counts as the end of the data.
    if ((((Response)paramObject).data != null) && (((FriendFeedInfo[])((Response)paramObject).data).length > 0))
    {
      if (this.isRefresh)
      {
        this.adapter.refreshData(Arrays.asList((FriendFeedInfo[])((Response)paramObject).data));
        this.listView.removeFooterView(this.footerView);
      }
      else
      {
        this.adapter.addData(Arrays.asList((FriendFeedInfo[])((Response)paramObject).data));
        this.listView.removeFooterView(this.footerView);
      }
      // For example, if the last entry of a page has feedId "57", the next load-more sends feedId
      // "57" with forward 0.
      this.lastFeedId = ((FriendFeedInfo[])((Response)paramObject).data)[(((FriendFeedInfo[])((Response)paramObject).data).length - 1)].feedId;
    }
    else
    {
      if (this.isRefresh)
      {
        this.adapter.refreshData(new ArrayList());
        // Removing before adding keeps the footer from being attached twice when several refreshes
        // in a row come back empty.
        this.listView.removeFooterView(this.footerView);
        this.listView.addFooterView(this.footerView);
      }
      else
      {
        this.adapter.addData(new ArrayList());
      }
      // Load-more stays off until the next refresh turns it back on in loadFeeds.
      this.listView.setPullLoadEnable(false);
    }
    this.loading = false;
    this.listView.stopLoadMore();
    this.listView.stopRefresh();
  }
  
  @Override
  public final void onResume()
  {
    super.onResume();
    this.eventBus.register(this);
  }
}
