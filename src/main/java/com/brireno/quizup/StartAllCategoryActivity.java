/*
 * Lists the locally stored topic categories in a non-refreshing list and offers a search field
 * that opens a topic search. The list adapter gets this activity's intent and is told not to open
 * topic detail. A topic picked through search is returned to this activity's caller as the "topic"
 * extra.
 */
package com.brireno.quizup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.brireno.net.Response;
import com.brireno.quizup.adapter.SquareTopicListAdapter;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.data.TopicCategory;
import com.brireno.ui.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class StartAllCategoryActivity extends QuizUpBaseActivity<Void> {

	private EditText searchView;
	private XListView mList;
	private List<TopicCategory> listCategory = new ArrayList<TopicCategory>();
	SquareTopicListAdapter mTopicListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_all_category);

		setTitle("所有类别");
		setHeaderBarLeftButtonText("");
		setHeaderBarLeftButtonImage(R.drawable.btn_headerbar_back);
		initView();
		initData();
	}

	private void initView() {
		searchView = (EditText) findViewById(R.id.recommend_top_title_search_edittext);
		mList = (XListView) findViewById(R.id.list);
		// Pull-to-refresh and load-more are both off; the list shows only cached categories.
		mList.setPullLoadEnable(false);
		mList.setPullRefreshEnable(false);
		// The search field is click-only: it launches the search screen for all topics with topic
		// detail disabled and expects a topic back under request code 111.
		searchView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StartAllCategoryActivity.this, TopicCategoryDetailActivity.class);
				intent.putExtra("search_all_topic", 1);
				intent.putExtra("canGotoTopicDetail", false);
				startActivityForResult(intent, 111);
			}
		});
	}

	private void initData() {
		listCategory = BasicDataManager.getTopicCategories(StartAllCategoryActivity.this);
		mTopicListAdapter = new SquareTopicListAdapter(this, listCategory);
		// Passes this activity's own intent so the adapter can work with the same intent this
		// activity returns.
		mTopicListAdapter.setCanGotoTopicDetail(false, getIntent());
		mList.setAdapter(mTopicListAdapter);
	}

	@Override
	public void onResponseSucceed(Response<Void> result) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes, and cancelled searches, are ignored and the screen stays open.
		if (requestCode == 111 && resultCode == RESULT_OK) {
			Topic topic = (Topic) data.getSerializableExtra("topic");
			// The incoming intent is reused as the result, so the caller gets back its original
			// extras plus "topic".
			Intent intent = getIntent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("topic", topic);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

}
