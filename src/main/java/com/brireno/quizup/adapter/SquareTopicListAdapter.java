/*
 * Renders a list of topic categories, each row showing the category icon, name, topic count and an
 * embedded grid with up to eleven topic names plus a "more" cell. getView binds each row and keeps
 * one GridAdapter per grid in the grid's tag, pointing it at the new category with setData when
 * the row is recycled. Taps on grid cells do one of three things, depending on what
 * setCanGotoTopicDetail last set: open a topic, return the tapped topic to a calling
 * StartAllCategoryActivity, or open the category's detail screen. mContext must be an Activity,
 * because icon loading casts it to reach the application.
 */
package com.brireno.quizup.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.quizup.R;
import com.brireno.quizup.StartAllCategoryActivity;
import com.brireno.quizup.TopicCategoryDetailActivity;
import com.brireno.quizup.TopicDetailActivity;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.data.TopicCategory;
import com.brireno.quizup.ui.TopicFullGridView;
import com.brireno.quizup.utils.ImageUtils;
import com.brireno.ui.views.QuizUpImageView;

import java.util.ArrayList;
import java.util.List;

public class SquareTopicListAdapter extends BaseAdapter{

	private Logger LOG = Logger.getLogger(SquareTopicListAdapter.class);
	private Context mContext;
	private List<TopicCategory> listCategory = new ArrayList<TopicCategory>();
	
	/**
	 * When true, which is the default, tapping a topic opens its detail screen. When false, the
	 * topic is handed back through mIntent instead.
	 */
	private boolean canGotoTopicDetail = true;
	private Intent mIntent;
	
	/**
	 * Keeps the caller's list reference itself, so rows reflect that list's contents whenever the
	 * view is rebuilt.
	 */
	public SquareTopicListAdapter(Context context , List<TopicCategory> list){
		this.mContext =context;
		this.listCategory=list;
	}
	
	/**
	 * With false, switches to pick mode: a tapped topic is put into the given intent and returned
	 * as the result of a StartAllCategoryActivity context.
	 */
	public void setCanGotoTopicDetail(boolean paramCanGotoTopicDetail , Intent intent)
	{
		canGotoTopicDetail = paramCanGotoTopicDetail;
		this.mIntent = intent;
	}
	
	@Override
	public int getCount() {
		return listCategory.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.square_topic_list_item_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.mTitleIV = (QuizUpImageView) convertView.findViewById(R.id.item_title_iv);
			viewHolder.mTitleNameTV = (TextView) convertView.findViewById(R.id.item_title_name_tv);
			viewHolder.mTopicCountTV = (TextView) convertView.findViewById(R.id.item_title_number_tv);
			viewHolder.mGridView = (TopicFullGridView) convertView.findViewById(R.id.item_gridview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The icon request below asks for a 120-wide image and reaches the application through an
		// Activity cast, so mContext must be an Activity.
		TopicCategory data = listCategory.get(position);
		((QuizUpApplication) ((Activity)mContext).getApplication()).display(viewHolder.mTitleIV, ImageUtils.getFullUrl(data.iconUrl, "width", 120));
		viewHolder.mTitleNameTV.setText(data.name);
		// A category with no topic array counts as zero topics.
		int count=0;
		if(data.topicArray==null){
			count=0;
		} else {
			count = data.topicArray.length;
		}
		viewHolder.mTopicCountTV.setText(count+"");
		
		// 初始化GridView  
		if (viewHolder.mGridView.getTag()==null){
			// First bind of this grid: create its adapter and park it in the grid's tag so a
			// recycled row can find it again.
			GridAdapter adapter = new GridAdapter(mContext, data);
			viewHolder.mGridView.setAdapter(adapter);
			viewHolder.mGridView.setTag(adapter);
		} else {
			// Recycled row: reuse the grid's existing adapter and point it at this row's category
			// instead of building a new one.
			GridAdapter adapter = (GridAdapter) viewHolder.mGridView.getTag();
			adapter.setData(data);
			adapter.notifyDataSetChanged();
		}
		// A new listener is set on every bind and asks the tapped grid's own adapter for the
		// cell's item, so it always matches the category currently shown.
		viewHolder.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// GridAdapter.getItem decides the branch: indexes 0 to 10 give a Topic, and index
				// 11 gives the whole TopicCategory.
				Object obj = (Object) arg0.getAdapter().getItem(arg2);
				if(obj instanceof Topic){
					if(canGotoTopicDetail)
					{
						Topic topic = (Topic) obj;
						LOG.d("------>gridview   onItemClick()   topic.name:"+topic.name);
						Intent topicIntent = new Intent(mContext, TopicDetailActivity.class);
						topicIntent.putExtra("topic",topic);
						mContext.startActivity(topicIntent);
					}else {
						// In pick mode with no result intent set, a topic tap does nothing.
						if(mIntent != null)
						{
							Topic topic = (Topic) obj;
							// The stored intent is filled in place and sent back as the activity
							// result. Outside StartAllCategoryActivity nothing is sent.
							Intent intent = mIntent;
							Bundle bundle=new Bundle();
							bundle.putSerializable("topic", topic);
							intent.putExtras(bundle);
			        		if(mContext instanceof StartAllCategoryActivity)
			        		{
			        			((StartAllCategoryActivity) mContext).setResult(Activity.RESULT_OK,intent);
        						((StartAllCategoryActivity) mContext).finish();
			        		}
						}
					}
				} else if(obj instanceof TopicCategory){
					// The "more" cell opens the category detail screen and forwards the current
					// pick-mode flag. Inside StartAllCategoryActivity it is started for a result
					// with request code 111.
					TopicCategory tc = (TopicCategory) obj;
					LOG.d("------>gridview   onItemClick()    TopicCategory.name"+tc.name);
					Intent categoryIntent = new Intent(mContext, TopicCategoryDetailActivity.class);
					categoryIntent.putExtra("Topic_category", tc);
					categoryIntent.putExtra("canGotoTopicDetail", canGotoTopicDetail);
					if(mContext instanceof StartAllCategoryActivity)
					{
						((StartAllCategoryActivity)mContext).startActivityForResult(categoryIntent,111);
					}else{
						mContext.startActivity(categoryIntent);
					}
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Grid for one row: at most twelve cells, which are the first eleven topics and then a "more"
	 * cell that stands for the whole category.
	 */
	class GridAdapter extends BaseAdapter{

		private Context context;
		private TopicCategory data;
		private Logger LOG = Logger.getLogger(GridAdapter.class);

		public GridAdapter(Context context , TopicCategory data){
			this.context = context;
			this.data = data;
		}
		

		@Override
		public int getCount() {
			// Example: 15 topics give 12 cells (11 topics plus "more"), and exactly 11 topics also
			// give 12. 5 topics give 5 cells with no "more", and a null array gives 0.
			return (data.topicArray!=null)?((data.topicArray.length>=11)?12:data.topicArray.length):0;
		}

		@Override
		public Object getItem(int position) {
			// Position 11 exists only when there are 11 or more topics, and there it returns the
			// category rather than a topic.
			return (position<11)?data.topicArray[position]:data;
		}
		
		/**
		 * Lets a recycled row's adapter show another category. The caller follows up with
		 * notifyDataSetChanged.
		 */
		public void setData(TopicCategory data){
			this.data = data;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if(convertView==null){
				convertView = LayoutInflater.from(context).inflate(R.layout.square_topic_gridview_item_layout, null);
				viewHolder = new ViewHolder();
				viewHolder.nameTV = (TextView) convertView.findViewById(R.id.gridview_item_name_tv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// Same split as getItem: the twelfth cell shows the "more" label in place of a topic
			// name.
			if(position<11){
				Topic t = data.topicArray[position];
				viewHolder.nameTV.setText(t.name);
			} else {
				viewHolder.nameTV.setText("更多 >>");
			}
			return convertView;
		}
		
		class ViewHolder{
			public TextView nameTV;
		}
	}
	
	/**
	 * Caches a row's child views in the row's tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	class ViewHolder{
		public QuizUpImageView mTitleIV;
		public TextView mTitleNameTV;
		public TextView mTopicCountTV;
		public TopicFullGridView mGridView;
	}
}
