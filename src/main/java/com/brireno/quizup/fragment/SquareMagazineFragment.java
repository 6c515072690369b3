/*
 * Shows recommended magazines as a two-column grid, added as the footer of a pull-to-refresh
 * XListView. The items live in AppCacheDataManager's shared listRecommendMagazine, so a rebuilt
 * view can show them again without a request. Pages of requestCount items come from
 * /dada/magazine/recommend, and page holds the next page to ask for. isLoading blocks overlapping
 * requests and is cleared on success, on error and when the response ends. Pull-to-refresh clears
 * the cache and starts again at page 1, load-more asks for the next page, and result code 107 from
 * a child activity swaps one magazine in place.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.quizup.R;
import com.brireno.quizup.adapter.SquareMagazineListAdapter;
import com.brireno.quizup.app.AppCacheDataManager;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.data.MagazineInfo;
import com.brireno.quizup.data.SquareMagazineModel;
import com.brireno.quizup.ui.TopicFullGridView;
import com.brireno.ui.xlistview.XListView;
import com.brireno.util.DeviceUtils;

import java.util.Arrays;

public class SquareMagazineFragment extends QuizUpBaseFragment<SquareMagazineModel> implements XListView.IXListViewListener{

	public Logger LOG = Logger.getLogger(SquareMagazineFragment.class);
	private XListView mListView;
	private AppCacheDataManager mDataManager;

	/**
	 * This is the next page number to request; it starts at 1.
	 */
	private int page=1;
	private int requestCount=10;
	private SquareMagazineListAdapter mAdapter;
	private boolean isLoading  = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDataManager = AppCacheDataManager.getInstance();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.square_magazine_main_layout, null);
		mListView = (XListView)mView.findViewById(R.id.magazine_listview);
		
        TopicFullGridView gridView = new TopicFullGridView(getActivity());
        gridView.setCacheColorHint(Color.parseColor("#00000000"));
        gridView.setNumColumns(2);
        gridView.setHorizontalSpacing(DeviceUtils.dip2px(getActivity(), 5.0f));
        gridView.setVerticalSpacing((DeviceUtils.dip2px(getActivity(), 5.0f)));
        gridView.setGravity(Gravity.CENTER);
        gridView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        // The adapter is built on the shared cache list and is handed the same list again after
        // every change.
        mAdapter = new SquareMagazineListAdapter(getActivity(), mDataManager.listRecommendMagazine);
        gridView.setAdapter(mAdapter);
        mListView.setPullLoadEnable(true);
        
        mListView.setPullRefreshEnable(true);
        mListView.addFooterView(gridView);
        mListView.setXListViewListener(this);
        // A null adapter set after addFooterView still lets the list show its footer, so the grid
        // is the list's only content.
        mListView.setAdapter(null);
        
        refreshData();
		
		return mView;
	}
	
	
	@Override
	public void onResponseSucceed(Response<SquareMagazineModel> result) {
		isLoading = false;
		SquareMagazineModel model = result.data;
		// Only result code 0 with data appends items; other responses leave the list and page
		// unchanged.
		if(result.result == 0 && result.data != null){
			// The next page is derived from the page number the server returned.
			page = result.data.page + 1;
			mDataManager.listRecommendMagazine.addAll(Arrays.asList(model.magazineList));
			mAdapter.refreshData(mDataManager.listRecommendMagazine);
		}
	}
	
	private void refreshData() {
	    if(mDataManager.listRecommendMagazine.size() > 0){
            // On a cache hit, page advances by the number of pages already held, rounded up. With
            // page 1, 25 cached items and requestCount 10, page becomes 1 + 2 + 1 = 4; with 20
            // items it becomes 3. No request is made.
            this.page = this.page + mDataManager.listRecommendMagazine.size()/this.requestCount + (mDataManager.listRecommendMagazine.size()%this.requestCount==0 ? 0 : 1);
            mAdapter.refreshData(mDataManager.listRecommendMagazine);
        }else{
            requestRecommendMagazine();
        }
    }


    @Override
    public String getTitle(Context ctx) {
        return null;
    }

	@Override
	public void afterResponseEnd() {
		super.afterResponseEnd();
		isLoading  = false;
		refreshComplete();
	}
	
	@Override
	public void onRequestError(int result, String msg) {
		super.onRequestError(result, msg);
		isLoading  = false;
	}
	/**
	 * isLoading is set right after doRequest, so a second call before the response arrives is
	 * dropped.
	 */
	private void requestRecommendMagazine(){
		if(!isLoading){
			AuthorizedRequest req = new AuthorizedRequest(getActivity(),
					"/dada/magazine/recommend");
			req.addBizParam("page", page);
			req.addBizParam("count", requestCount);
			this.doRequest(req, SquareMagazineModel.class);
			isLoading = true;
		}
	}

	@Override
	public void onRefresh() {
		// While a request is in flight, a pull only stops the refresh indicator and starts nothing
		// new.
		if (isLoading) {
			mListView.stopRefresh();
			return;
		}
		reset();
		requestRecommendMagazine();
	}
	
	@Override
	public void onLoadMore() {
		// If a request is already running this call is dropped, and the footer indicator stops
		// when that request ends in afterResponseEnd.
		requestRecommendMagazine();
	}
	
	/**
	 * The shared list is cleared but the adapter is not told, so the old items stay on screen
	 * until the page 1 response refreshes it.
	 */
	private void reset(){
		this.page = 1;
		if(mDataManager.listRecommendMagazine.size() > 0){
			mDataManager.listRecommendMagazine.clear();
		}
	}
	
	private void refreshComplete() {
		if(mListView != null){
			mListView.stopRefresh();
			mListView.stopLoadMore();
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Result code 107 needs an Intent holding a MagazineInfo under "data". The first cached
	    // item with the same mid is replaced and shown; if none matches, the whole list is
	    // reloaded from page 1.
	    if(resultCode == 107){
	    	MagazineInfo nMagazine = (MagazineInfo)data.getSerializableExtra("data");
	    	for(int i=0; i<mDataManager.listRecommendMagazine.size(); i++){
	    	    if(nMagazine.mid.equals(mDataManager.listRecommendMagazine.get(i).mid)){
	    	    	mDataManager.listRecommendMagazine.set(i, nMagazine);
	    	    	mAdapter.refreshData(mDataManager.listRecommendMagazine);
	    	    	return;
	    	    }
	    	}
	    	
	    	onRefresh();
	    }
	}
}
