/*
 * Shows a topic's expert ranking in a pinned-header list, loaded once from a rank request keyed by
 * the topic id and kept in mData so the list can be rebuilt without fetching again. A transparent
 * TextView added as the list header reserves space for the activity's header. Once both heights
 * are positive, it is the header height minus the tab height, while a separate spacer in the
 * layout gets the tab height plus 10dp. The setters store their values and apply them only when
 * the views exist, so they may be called before or after onCreateView. Scroll offsets are reported
 * through the activity's listener, and setScroll moves the list to match.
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
import com.brireno.quizup.TopicDetailActivity;
import com.brireno.quizup.adapter.TopicDetailExpertPinnedHeaderListAdapter;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.data.TopicDarenModel;
import com.brireno.quizup.ui.pinned_header_listview.PinnedHeaderListView;
import com.brireno.util.DeviceUtils;

/**
 * 话题详情 达人 fragment
 */
public class TopicDetailExpertFragment extends QuizUpBaseFragment<TopicDarenModel> implements AbsListView.OnScrollListener {
	
	private Logger LOG = Logger.getLogger(TopicDetailExpertFragment.class);
	
	
	PinnedHeaderListView mListView;
	RelativeLayout mNullWhiteLayout;
	RelativeLayout.LayoutParams mNullWhiteLP;  
	TextView mHeaderViewLayout;
	Topic  mTopic;
	TopicDetailExpertPinnedHeaderListAdapter mAdapter;
	
	int mHeaderTabHeight;
	int mHeight;
	
	TopicDarenModel mData;
	
	private TopicDetailActivity.FragmentScrollListener mListener;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.topic_detail_expert_layout, null);
		mNullWhiteLayout = (RelativeLayout) mView.findViewById(R.id.null_white_layout);
		mListView = (PinnedHeaderListView) mView.findViewById(R.id.expert_listview);

		mHeaderViewLayout = new TextView(getActivity());
		mHeaderViewLayout.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mHeaderViewLayout.setBackgroundColor(Color.TRANSPARENT);
		
		// Applies heights stored by setters that ran before the views existed.
		setHeaderHeight(this.mHeight);
		setHeaderTabHeight(this.mHeaderTabHeight);
		
		mListView.addHeaderView(mHeaderViewLayout);
		
		// mData may still be null here; refreshData below then requests it.
		mAdapter = new TopicDetailExpertPinnedHeaderListAdapter(getActivity(),this.mData,this.mTopic);
		mListView.setAdapter(mAdapter);
		
		
		mListView.setOnScrollListener(this);
		
		// Reuses data loaded earlier when the view is recreated; otherwise it starts the rank
		// request.
		refreshData();
		
		return mView;
	}


	@Override
	public void onResume() {
		super.onResume();
	}
	
	public void setTopic(Topic topic) {
		this.mTopic = topic;
	}
	
	
	
	public void setHeaderHeight(int height) {
		
		this.mHeight  = height;
		
		if(this.mHeaderViewLayout != null) {
			
			mHeaderViewLayout.setHeight(height);
		}
		
		// Overrides the height just set whenever both heights are positive; for example, header
		// 600 and tab 100 leave a 500 px header.
		initHeaderHeight(height,this.mHeaderTabHeight);
	}
	
	public void setHeaderTabHeight(int height) {
		this.mHeaderTabHeight = height;
		
		if(this.mNullWhiteLayout != null) {
			
			// The spacer is the tab height plus 10dp; at a density of 2 with a 100 px tab that
			// makes 120 px.
			mNullWhiteLP = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dip2px(getActivity(), 10) + height);
			
			mNullWhiteLayout.setLayoutParams(mNullWhiteLP);
			
		}
		
		initHeaderHeight(this.mHeight,height);
	}
	
	
	private void initHeaderHeight(int headerViewHeight,int headerTabHeight) {
		// While either height is still 0, the header keeps the full height from setHeaderHeight.
		if( headerTabHeight > 0 && headerViewHeight > 0) {
			if(mHeaderViewLayout != null) {
				mHeaderViewLayout.setHeight(headerViewHeight - headerTabHeight);
			}
		}
	}

	/**
	 * Same rule as the discussion tab: below maxY the header is only pulled up to maxY if it sits
	 * lower; otherwise it is placed at scrollY.
	 */
	public void setScroll(int scrollY,int maxY) {
		if(this.mAdapter != null) {
			this.mAdapter.notifyDataSetChanged();
		}
		
		if(this.mListView != null) {
			if(scrollY < maxY) {
				if(this.mHeaderViewLayout.getTop() > maxY) {
					this.mListView.setSelectionFromTop(0, maxY);
				}
			} else {
				this.mListView.setSelectionFromTop(0, scrollY);
			}
		}
	}

	public void setScrollListener(TopicDetailActivity.FragmentScrollListener listener) {
		this.mListener = listener;
	}
	
	private void requestDarenList() {
		AuthorizedRequest req = new AuthorizedRequest(getActivity(),"/dada/topic/daren/rank");
		// Without a topic no request is sent and the list stays empty.
		if(this.mTopic != null) {
			req.addBizParam("tid", this.mTopic.tid);
			doRequest(req, TopicDarenModel.class);
		}
	}

	@Override
	public void onResponseSucceed(Response<TopicDarenModel> result) {
		
		// Data is stored only for result code 0 with a non-null body; other responses leave the
		// current data as it is.
		if(result.result == 0) {
			if(result.data != null) {
				this.mData = result.data;
				refreshData();
			} 
		}
	}

	/**
	 * After a successful response mData is non-null, so this call goes to the adapter and does not
	 * loop back into another request.
	 */
	private void refreshData() {
		if(this.mData != null) {
			this.mAdapter.refreshData(this.mData);
		} else {
			requestDarenList();
		}
	}
	
	
	@Override
	public String getTitle(Context ctx) {
		return null;
	}


	@Override
	public void onScroll(AbsListView view,int firstVisibleItem,int visibleItemCount,int totalItemCount) {
		
		LOG.d("------> onScroll  getTop:" + mHeaderViewLayout.getTop());
		
		// Same offset rule as the discussion tab: it is doubled once the header row has scrolled
		// out.
		int translationY = mHeaderViewLayout.getTop();
		if(firstVisibleItem > 0) {// headerView 已滚出
			translationY += translationY;  // 所以translationY*2
		} 
		
		if(mListener != null)
		 mListener.onScroll(TopicDetailExpertFragment.class,translationY);
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view,int scrollState) {
		
	}
}
