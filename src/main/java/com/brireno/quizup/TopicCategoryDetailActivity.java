/*
 * Shows a searchable list of quiz topics, either the topics of one category or every topic, and
 * filters it locally as the user types. onCreate reads the intent extras, fills mDataList once and
 * hands it to GridViewAdapter. The text watcher then swaps the adapter's contents between that
 * full list and a filtered list from searchFriends. Tapping a topic either opens
 * TopicDetailActivity or returns the topic to the caller as the result, chosen by
 * canGotoTopicDetail.
 */
package com.brireno.quizup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.PlayedTopic;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.data.TopicCategory;
import com.brireno.ui.xlistview.XListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class TopicCategoryDetailActivity extends QuizUpBaseActivity<Void> {

	private TopicCategory mData; // 主题分类
	Logger LOG = Logger.getLogger(TopicCategoryDetailActivity.class);

	GridViewAdapter mAdapter;// gridview适配器
	private XListView mList;// 列表

	List<Topic> mDataList = new ArrayList<Topic>();// 数据源
	List<Topic> mSearchDataList = new ArrayList<Topic>();// 搜索数据源
	private EditText mSearchEditText;//搜索输入框

	/**
	 * Set from the "search_all_topic" extra: 1 loads all topics and uses the search title, and any
	 * other value takes the title and topics from mData.
	 */
	private int searchScope;
	
	/**
	 * Defaults to true; when false the screen acts as a picker that sends the tapped topic back
	 * instead of opening its detail page.
	 */
	boolean canGotoTopicDetail=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_category_detail_layout);
		mSearchEditText = (EditText) findViewById(R.id.recommend_top_title_search_edittext);
		mSearchEditText.addTextChangedListener(textWatcher);
		
		mData = (TopicCategory) getIntent().getSerializableExtra("Topic_category");
		canGotoTopicDetail=getIntent().getBooleanExtra("canGotoTopicDetail", true);
		searchScope = getIntent().getIntExtra("search_all_topic", 0);
		if(searchScope==1){
			setTitle(getString(R.string.search_topic));
		}else{
			setTitle(mData.name);
		}

		setHeaderBarLeftButtonText("");
		setHeaderBarLeftButtonImage(R.drawable.btn_headerbar_back);

		mAdapter = new GridViewAdapter(this);
		mList = (XListView) findViewById(R.id.list);
		// Both pull gestures are turned off because the list is filled in one pass from local
		// data.
		mList.setPullLoadEnable(false);
		mList.setPullRefreshEnable(false);
		
		mList.setAdapter(mAdapter);

		if(searchScope == 1){
			mDataList.addAll(BasicDataManager.getAllTopics(this));
		}else{
			mDataList.addAll( Arrays.asList(mData.topicArray));
		}
		// The adapter copies the list into its own storage, so later filtering never changes
		// mDataList.
		mAdapter.refreshData(mDataList);
		
		
		
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
					// The item is fetched through the list's own adapter rather than mAdapter, and
					// the instanceof check ignores any row that is not a Topic.
					Object o= arg0.getAdapter().getItem(arg2);
					if(o instanceof Topic){
						if(canGotoTopicDetail){
							Topic topic= (Topic)o;
							LOG.d("------>gridview   onItemClick()   topic.name:"
									+ topic.name);
							
							// The tapped topic is looked up again by cid and tid, and the returned
							// object is what gets passed to the detail screen.
							topic=BasicDataManager.getTopic(TopicCategoryDetailActivity.this, topic.cid,	topic.tid);
							Intent intent = new Intent(
									TopicCategoryDetailActivity.this,
									TopicDetailActivity.class);
							intent.putExtra("topic",topic);
							startActivity(intent);
						}else{
							Topic topic= (Topic)o;
							// The intent that launched this activity is reused to carry the chosen
							// topic back with RESULT_OK, and finish closes the picker.
							Intent  intent = getIntent();				
							Bundle b=new Bundle();
							b.putSerializable("topic", topic);
							intent.putExtras(b);
							setResult(RESULT_OK, intent);
							finish();
						}
					}
			
			}
		});
	}

	class GridViewAdapter extends BaseAdapter {

		/**
		 * The adapter's private copy of the rows, replaced as a whole by refreshData.
		 */
		private List<Topic> data = new ArrayList<Topic>();

		private Context mContext;

		public GridViewAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewgroup) {
			// A new row is inflated only when there is no recycled view; otherwise the holder
			// stored in its tag is reused.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.topic_category_detail_item, null);
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.nameTV = (TextView) convertView
						.findViewById(R.id.topic_name);
				viewHolder.statusTv = (TextView) convertView
						.findViewById(R.id.topic_status);
				convertView.setTag(viewHolder);
			}
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			Topic t = data.get(position);
			// A PlayedTopic fills itself from the context before its name and flags are read.
			if(t instanceof PlayedTopic){
				((PlayedTopic)t).fillData(mContext);
			}
			viewHolder.nameTV.setText(t.name);
			// isNew is checked before updated, so a topic with both set to 1 shows only the
			// new-topic label.
			if (t.isNew == 1) {
				viewHolder.statusTv.setText("新主题");
				viewHolder.statusTv.setVisibility(View.VISIBLE);
				viewHolder.statusTv
						.setBackgroundResource(R.drawable.bg_topic_new);
			} else if (t.updated == 1) {
				viewHolder.statusTv.setText("更新");
				viewHolder.statusTv.setVisibility(View.VISIBLE);
				viewHolder.statusTv
						.setBackgroundResource(R.drawable.bg_topic_update);
			} else {
				// The label is hidden explicitly so that a recycled row does not keep the previous
				// topic's label.
				viewHolder.statusTv.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewHolder {
			public TextView nameTV;
			public TextView statusTv;
		}

		public void refreshData(List topics) {
			data.clear();
			data.addAll(topics);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public void onResponseSucceed(Response<Void> result) {
		
	}
	
	// 监听文本改变事件
		TextWatcher textWatcher = new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// 没有关键字则显示全部，否则本地搜索
				String newKeyword = s.toString();
				// An empty keyword restores the full list.
				if (TextUtils.isEmpty(newKeyword)) {
					mAdapter.refreshData(mDataList);
				} else {
					mSearchDataList = searchFriends(mDataList, s.toString());
					mAdapter.refreshData(mSearchDataList);
				}

			}
		};
		// 按关键字过滤主题
		public List<Topic> searchFriends(List<Topic> fs, String searchStr) {
			List<Topic> mSelectList;
			// A query of only spaces gives an empty list, so "  " shows nothing while "" shows
			// everything.
			if (searchStr.trim().length() == 0) {
				mSelectList = new ArrayList<Topic>();// 如果内容为空，则不显示数据
			} else {
				mSelectList = new Vector<Topic>();
				if (fs != null && fs.size() > 0) {

					for (Topic couple : fs) {

						// Only the first character of the query decides the mode. If it lies in
						// the CJK range, the name is compared as is against the lowercased query.
						// Otherwise both sides are lowercased, so "ma" matches "Math".
						char first = searchStr.charAt(0);

						if (Character.toString(first).matches(
								"[\\u4E00-\\u9FA5]+")) {

							if (couple.name.contains(searchStr.toLowerCase())) {
								mSelectList.add(couple);
							}
						} else {
							// 输入的不是中文，忽略大小写搜索
							if (couple.name.toLowerCase().contains(
									searchStr.toLowerCase())) {
								mSelectList.add(couple);
							}
						}
					}
				}
			}
			// Returns a new list each time; the topics in it are the same objects as those in fs.
			return mSelectList;
		}

}
