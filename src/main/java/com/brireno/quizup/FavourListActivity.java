/*
 * Shows the list of like messages: rows cached in the local database appear first, then a request
 * to the like-list endpoint replaces them. Pull-to-refresh and load-more both go through
 * requestMessages. The shared forward field tells the response callbacks which kind of page came
 * back, so it must be set before each request. New first pages are written back to the database,
 * and tapping a row opens the related question.
 */
package com.brireno.quizup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brireno.annonation.ViewById;
import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.quizup.adapter.FavourListAdapter;
import com.brireno.quizup.adapter.FavourListViewHolder;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.data.FavourDetailVO;
import com.brireno.quizup.db.MessageDataManager;
import com.brireno.quizup.loadinfo.event.FavourHandleEvent;
import com.brireno.quizup.ui.ObservableListView;
import com.brireno.ui.xlistview.XListView;
import com.brireno.util.ViewInjector;

import java.util.List;

public class FavourListActivity extends QuizUpBaseActivity<FavourDetailVO[]> implements XListView.IXListViewListener, AdapterView.OnItemClickListener{
	@ViewById(id=R.id.message_detail_list)
	private ObservableListView listView;
	private FavourListAdapter listAdapter;
	/**
	 * 1 means a refresh from the newest item and 0 means paging after the last loaded id; the
	 * callbacks read it again when the response arrives, not when the request was sent.
	 */
	private int forward = 1;
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_detail_list);
		setupViews();
		requestMessages(1);
		QuizUpApplication.getBus().post(new FavourHandleEvent(0));
	}
	
	@SuppressWarnings("unchecked")
	private void setupViews() {
		setTitle(getString(R.string.message_title_favour));
		
		ViewInjector.initInjectedView(this, this);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setOnItemClickListener(this);
		
		listAdapter = new FavourListAdapter(this, R.layout.message_detail_list_item, FavourListViewHolder.class);
		listAdapter.setData(retrieveDataFromCache());
		listView.setAdapter(listAdapter);
	}

	private List<FavourDetailVO> retrieveDataFromCache() {
		return MessageDataManager.getFavoursFromDb(this);
	}
	
	private void requestMessages(int id) {
		Request request = new AuthorizedRequest(this, "/dada/message/like/list");
		request.addBizParam("count", 20);
		// Each request asks for 20 items; id 1 with forward 1 fetches the first page, while
		// load-more sends the adapter's last item id with forward 0.
		request.addBizParam("forward", forward);
		request.addBizParam("id", id);
		doRequest(request, FavourDetailVO[].class);
	}
	
	@Override
	public void onRefresh() {
		forward = 1;
		requestMessages(1);
	}

	@Override
	public void onLoadMore() {
		forward = 0;
		requestMessages(listAdapter.getLastItemId());
	}
	
	@Override
	public void onResponseFailure(Response<FavourDetailVO[]> result) {
		super.onResponseFailure(result);
		if(forward == 0) { // 往前翻页
			listView.stopLoadMore();
		} else {
			listView.stopRefresh();
		}
	}

	@Override
	public void onResponseSucceed(Response<FavourDetailVO[]> result) {
		if(forward == 0) { // 往前翻页
			if(result.data != null && result.data.length > 0) {
				// When the list was empty, this page becomes the first page and is cached;
				// otherwise it is only appended in memory and the database keeps the earlier page.
				if(listAdapter.getCount() > 0) {
					listAdapter.appendData(result.data);
				} else { // 以前没有
					listAdapter.setData(result.data);
					MessageDataManager.saveFavours2Db(this, result.data);
				}
			}
			listView.stopLoadMore();
		} else {
			listAdapter.setData(result.data);
			MessageDataManager.saveFavours2Db(this, result.data);
			listView.stopRefresh();
		}
	}
	
	/**
	 * 打开问题详情
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, QuestionDetailActivity.class);
		// Subtracts one because list position 0 is not a data row, so position 1 maps to adapter
		// item 0; that item's question qidStr is sent to the detail screen.
		intent.putExtra("question_id", listAdapter.getItem(position - 1).getQuestion().qidStr);
		startActivity(intent);
	}
}
