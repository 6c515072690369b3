/*
 * Shows a topic's expert ranking in a pinned-header list that sits beneath a header owned by the
 * host. A transparent TextView, added as the list's first header, reserves that header's room, and
 * its top is reported to a ScrollOffsetListener as the list scrolls. The topic and the heights may
 * be set before the view exists; onCreateView replays the stored heights. The ranking is requested
 * once with the topic's tid, cached in darenModel and rebound from that cache afterwards.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.quizup.R;
import com.brireno.quizup.ScrollOffsetListener;
import com.brireno.quizup.adapter.TopicDetailExpertPinnedHeaderListAdapter;
import com.brireno.quizup.app.TokenRequest;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.data.TopicDarenModel;
import com.brireno.quizup.ui.pinned_header_listview.PinnedHeaderListView;
import com.brireno.util.DeviceUtils;

public class TopicDarenFragment extends BaseRequestFragment<TopicDarenModel> implements AbsListView.OnScrollListener
{
	// ------------------------------
	// variables
	// ------------------------------	
	PinnedHeaderListView listView;
	
	Topic topic;
	TopicDarenModel darenModel;
	
	TopicDetailExpertPinnedHeaderListAdapter adapter;
	
	RelativeLayout spacerLayout;
	
	RelativeLayout.LayoutParams spacerParams;
	
	private ScrollOffsetListener scrollListener;
	
	TextView topSpaceView;
	int headerHeight;
	
	private Logger logger = Logger.getLogger(TopicDarenFragment.class);

	// ---------------------------------- 
	// Over_ride inherited methods
	// ----------------------------------
	
	@Override
	public final String getTitle(Context context)
	{
		return null;
	}
	
	
	// ---------------------------------- 
	// Public methods
	// ----------------------------------
	/**
	 * 恢复滚动条位置
	 * @param relativeOffset 相对位置
	 * @param absoluteOffset 绝对位置
	 */
	public final void restoreScrollPosition(int relativeOffset, int absoluteOffset)
	{
		if(adapter != null)
		{
			adapter.notifyDataSetChanged();
		}	
		if(listView != null)
		{
			// When relativeOffset is the smaller value, the list moves only if the spacer's top is
			// below absoluteOffset. With 50 and 200, a top of 250 is pulled back to 200, and a top
			// of 150 is left alone. Otherwise the first row is placed relativeOffset pixels down.
			if(relativeOffset < absoluteOffset)
			{
				if(topSpaceView.getTop() > absoluteOffset)
				{
					listView.setSelectionFromTop(0, absoluteOffset);
				}
			}
			else
			{
				listView.setSelectionFromTop(0, relativeOffset);
			}
			
		}
	}
	
	public final void setTopic(Topic topic)
	{
		this.topic = topic;
	}
	
	
	/**
	 * 设置滚动监听器，用于得到滚动条滚动位置的变化
	 * @param listener 滚动条位置变化的时候的监听器
	 */
	public final void setScrollListener(ScrollOffsetListener listener)
	{
		this.scrollListener = listener;
	}
	
	/**
	 * 设置列表头高度
	 * @param height
	 */
	public final void setHeaderHeight(int height)
	{
		headerHeight = height;
		if(topSpaceView != null)
			topSpaceView.setHeight(height);
		// updateTopSpacer replaces this height with header minus spacer when both values are
		// positive.
		updateTopSpacer(headerHeight, spacerHeight);
	}
	
	int spacerHeight;
	/**
	 * 设置固定的空白区域高度
	 * @param height
	 */
	public final void setSpacerHeight(int height)
	{
		spacerHeight = height;
		if(spacerLayout != null)
		{
			// The spacer's height is the given height plus the 10.0f value converted by
			// DeviceUtils.dip2px. This branch runs only after onCreateView has created
			// spacerLayout.
			spacerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dip2px(getActivity(), 10.0f)  + height);
			spacerLayout.setLayoutParams(spacerParams);
		}
		updateTopSpacer(headerHeight, spacerHeight);
	}
	
	// ---------------------------------- 
	// Life cycle
	// ----------------------------------
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_quiz_detail_pinned_header_listview, null);
		spacerLayout = (RelativeLayout)view.findViewById(R.id.spacer_layout);
		
		listView = (PinnedHeaderListView)view.findViewById(R.id.listview);		
		topSpaceView = new TextView(getActivity());
		topSpaceView.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		topSpaceView.setBackgroundColor(Color.TRANSPARENT);
		// Replays the heights set earlier, because the setters only stored them while the views
		// were null.
		setHeaderHeight(headerHeight);
		setSpacerHeight(spacerHeight);
		// The header is added before setAdapter, which older platform versions require for header
		// views.
		listView.addHeaderView(topSpaceView);
		adapter = new TopicDetailExpertPinnedHeaderListAdapter(getActivity(), darenModel, topic);
		listView.setAdapter(adapter);
		
		listView.setOnScrollListener(this);
		
		onLoginSuccess();
		return view;
	}
	
	

	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	private void onLoginSuccess()
	{
		if(darenModel != null)
		{
			adapter.refreshData(darenModel);
		}
		else
		{
			TokenRequest request = new TokenRequest(getActivity(), "/dada/topic/daren/rank");
			if(topic != null)
			{
				request.addBizParam("tid", topic.tid);
				doRequest(request, TopicDarenModel.class);
			}
		}
	}

	@Override
	public void onResponseSucceed(Object result)
	{
		Response response = (Response)result;
		// Only result code 0 with data is kept. Any other response leaves darenModel null, so a
		// later onLoginSuccess call requests again.
		if(response.result  == 0 && response.data != null)
		{
			darenModel = (TopicDarenModel) response.data;
			onLoginSuccess();
		}
	}
	
	// ----------------------------------
	// OnScrollListener interfaces
	// ----------------------------------	
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
		logger.debug("------> onScroll  getTop:" + topSpaceView.getTop());
		// 通知监听器列表的滚动位置变化
		int offset = topSpaceView.getTop();
		// Once a row after the spacer is first, the listener gets the spacer's full height as a
		// negative offset, for example -200 for a 200-pixel spacer.
		if(firstVisibleItem > 0)
			offset = -topSpaceView.getHeight();
		if(scrollListener != null)
			scrollListener.onOffsetChanged(offset);
		
	}
	
	// ---------------------------------- 
	// Helper methods
	// ----------------------------------
	
	/**
	 * 两个高度都大于0时，把topSpaceView的高度设为头部高度减去空白区域高度
	 * @param headerHeight
	 * @param spacerHeight
	 */
	private void updateTopSpacer(int headerHeight, int spacerHeight)
	{
		// Does nothing until both heights are positive and the view exists. A header of 300 and a
		// spacer of 100 make the spacer row 200 pixels high.
		if(spacerHeight > 0 && headerHeight > 0 && topSpaceView != null)
		{
			topSpaceView.setHeight(headerHeight - spacerHeight);
		}
	}
}
