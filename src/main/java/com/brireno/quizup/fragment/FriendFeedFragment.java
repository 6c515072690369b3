/*
 * Shows a paged friend feed in an XListView, fetching up to 10 entries per request through
 * TokenRequest and handing them to FriendFeedListAdapter. Pull-to-refresh resets the cursor to "0"
 * and sends forward=1, while load-more sends the last received feedId with forward=0. The loading
 * flag stops requests from overlapping, and success, error and cancel all clear it and stop both
 * list indicators. Single entries that change elsewhere come back through the bus (subscribed only
 * between onResume and onPause) or through an activity result, and are merged into the adapter.
 */
package com.brireno.quizup.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.quizup.R;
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

public final class FriendFeedFragment extends BaseRequestFragment<FriendFeedInfo[]> implements XListView.IXListViewListener {

	@Override
	public final String getTitle(Context context) {
		return null;
	}

	/**
	 * Set by loadFeeds and read in onResponseSucceed to choose between replacing and appending, so
	 * only the mode of the most recent request counts.
	 */
	private boolean refreshing = true;
	/**
	 * Paging cursor: "0" starts from the top, and each non-empty page moves it to the feedId of
	 * its last entry.
	 */
	private String lastFeedId = "0";

	private XListView listView;
	private FriendFeedListAdapter adapter;
	Bus bus;
	private View footerView;
	private TextView emptyText;
	private ImageView emptyImage;
	/**
	 * True from loadFeeds until the response, error or cancel callback; onRefresh and onLoadMore
	 * return early while it is set.
	 */
	private boolean loading = false;

	@Override
	public final void handleResponse(Response<FriendFeedInfo[]> response) {
		super.handleResponse(response);
		loading = false;
		listView.stopLoadMore();
		listView.stopRefresh();
	}

	/**
	 * For example, a refresh sends feedId=0, forward=1, count=10, and a later load-more after a
	 * page ending in feedId "57" sends feedId=57, forward=0, count=10.
	 */
	private void loadFeeds(boolean refresh) {
		loading = true;
		this.refreshing = refresh;
		Request request = new TokenRequest(getActivity(), "/dada/magazine/feed/list");

		if (refreshing) {
			lastFeedId = "0";
		}

		request.addBizParam("feedId", lastFeedId);
		if (refreshing) {
			request.addBizParam("forward", 1);
			// Load-more is turned back on here because an earlier empty page disables it.
			listView.setPullLoadEnable(true);
		} else {
			request.addBizParam("forward", 0);
		}

		request.addBizParam("count", 10);
		doRequest(request, FriendFeedInfo[].class);
	}

	
	/**
	 * Delivered by the bus only while this fragment is registered, that is between onResume and
	 * onPause.
	 */
	@Subscribe
	public final void collectQuestion(RoundData event) {
		if (event != null && event.friendFeed != null) {
			adapter.updateFriendFeedInfo(event.friendFeed);
		}
	}

	public final void onLoginSuccess() {
		if (adapter != null) {
			adapter.refreshAdapter();
		}
	}
	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK answer to request code 119 carries an updated entry under
		// "friends_feed".
		if (requestCode == 119 && resultCode == Activity.RESULT_OK) {
			FriendFeedInfo friendFeedInfo = (FriendFeedInfo) data.getSerializableExtra("friends_feed");
			if (friendFeedInfo != null) {
				adapter.updateFriendFeedInfo(friendFeedInfo);
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bus = QuizUpApplication.getBus();
		// The adapter is created once per fragment instance, so its data outlives view
		// re-creation.
		if (adapter == null) {
			adapter = new FriendFeedListAdapter(getActivity());
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_friend_feed, null);
		listView = (XListView) rootView.findViewById(R.id.list_view);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setAdapter(adapter);

		// Empty-state footer, attached only when a refresh returns no entries.
		footerView = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_common_footer, null);
		emptyImage = (ImageView) footerView.findViewById(R.id.empty_image);
		emptyText = (TextView) footerView.findViewById(R.id.empty_text);
		emptyImage.setImageResource(R.drawable.ic_magazine_empty_icon);
		emptyText.setText("暂无关注的杂志");
		
		// Every new view starts with a fresh refresh from the top of the feed.
		loadFeeds(true);
		return rootView;
	}

	@Override
	public final void onLoadMore() {
		if (loading) {
			return;
		}
		loadFeeds(false);
	}

	@Override
	public final void onPause() {
		super.onPause();
		AudioController.getInstance(this.getActivity()).releasePlayer();
		// Paired with bus.register in onResume.
		bus.unregister(this);
	}

	@Override
	public final void onRefresh() {
		if (loading) {
			return;
		}
		loadFeeds(true);
	}

	@Override
	public final void onRequestCancelled() {
		super.onRequestCancelled();
		loading = false;
		listView.stopLoadMore();
		listView.stopRefresh();
	}

	@Override
	public final void onRequestError(int errorCode, String message) {
		super.onRequestError(errorCode, message);
		loading = false;
		listView.stopLoadMore();
		listView.stopRefresh();
	}

	@Override
	public final void onResponseSucceed(Object result) {
		Response<FriendFeedInfo[]> response = (Response<FriendFeedInfo[]>) result;
		if (response.data != null && response.data.length > 0) {
			if (refreshing) {
				adapter.refreshData(Arrays.asList(response.data));
				listView.removeFooterView(footerView);
			} else {
				adapter.addData(Arrays.asList(response.data));
				listView.removeFooterView(footerView);
			}
			// The cursor moves only on non-empty pages, so an empty reply leaves the next
			// request's feedId unchanged.
			lastFeedId = response.data[response.data.length - 1].feedId;

		} else {
			if (refreshing) {
				adapter.refreshData(new ArrayList<FriendFeedInfo>());

				// Removing first keeps repeated empty refreshes from attaching the footer twice.
				listView.removeFooterView(footerView);
				listView.addFooterView(footerView);
			} else {
				adapter.addData(new ArrayList<FriendFeedInfo>());
			}
			// An empty page is treated as the end of the feed, so load-more stays off until the
			// next refresh.
			listView.setPullLoadEnable(false);
		}
		loading = false;
		listView.stopLoadMore();
		listView.stopRefresh();
	}

	@Override
	public final void onResume() {
		super.onResume();
		bus.register(this);
	}
}
