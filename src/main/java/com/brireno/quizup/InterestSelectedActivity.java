/*
 * Shows a grid of popular topics fetched from the server, lets the user toggle topics on and off,
 * and then commits the chosen ones. onCreate builds the navigation bar, wires the confirm and back
 * buttons, sends the topic request and attaches InterestAdapter. onResponseSucceed fills
 * hotTopics, and the adapter redraws the grid from that list. Item clicks toggle entries in
 * selectedTopics, which getView reads to style each cell. Confirming either hands the selection to
 * RegisterMethodActivity through BasicDataManager when no local user exists, or posts the topic
 * ids and moves on to NewMainActivity.
 */
package com.brireno.quizup;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.ui.MImageButton;
import com.brireno.quizup.ui.MNavigationBar;
import com.brireno.quizup.utils.ImageUtils;
import com.brireno.ui.ToastUtils;
import com.brireno.ui.views.QuizUpImageView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.core.Arrays;

public class InterestSelectedActivity extends QuizUpBaseActivity<Topic[]> {
	MNavigationBar navigationBar;
	GridView gridView;
	InterestAdapter adapter;
	/**
	 * Null until the first successful response; InterestAdapter treats null as an empty grid.
	 */
	List<Topic> hotTopics;
	/**
	 * Topics the user has toggled on, in click order. Membership is tested with List.contains, so
	 * it relies on Topic.equals.
	 */
	List<Topic> selectedTopics;
	@Override
	public void onResponseSucceed(Response<Topic[]> result) {
		if(result != null) {
			hotTopics = new ArrayList<Topic>();
			hotTopics.addAll(Arrays.asList(result.data));
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interest_selected_activity);
		getSupportActionBar().hide();

		navigationBar = (MNavigationBar) findViewById(R.id.navibar);

		navigationBar.setMiddleText(getString(R.string.select_interest_topics));
		navigationBar.getMiddleTextView().setTextColor(0xFFFD674E);

		MImageButton leftBtn = new MImageButton(this);
		leftBtn.setImageResource(R.drawable.btn_headerbar_back);
		navigationBar.setLeftNaviButton(leftBtn);

		MImageButton rightBtn = new MImageButton(this);
		rightBtn.setText(getString(R.string.queding));
		rightBtn.setTextColor(0xFFFD674E);
		navigationBar.setRightNaviButton(rightBtn);
		
		rightBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Requires four or more selections; with only three, the toast is shown and
				// nothing is sent.
				if(selectedTopics==null || selectedTopics.size()<4){
					ToastUtils.showToast(InterestSelectedActivity.this, 	"请至少选择四个感兴趣的主题");
					return;
				}
				// Without locally stored user info the selection cannot be posted yet, so it is
				// parked in the static BasicDataManager.selectedTopics for the registration
				// screen.
				if(BasicDataManager.getMineUserInfo(InterestSelectedActivity.this)==null){
					Intent intent = new Intent();
					intent.setClass(InterestSelectedActivity.this, RegisterMethodActivity.class);
					BasicDataManager.selectedTopics = selectedTopics;	
					startActivity(intent);
					return;
				}
				AuthorizedRequest req = new AuthorizedRequest(InterestSelectedActivity.this, "/dada/topic/focus/add");				
				List<Topic> followTopics = selectedTopics;
				if(followTopics!=null && followTopics.size()>0){
					// Builds a bracketed, comma-separated id list. Selected tids 3, 7 and 9 give
					// "[3,7,9]", which is sent as the tidArray parameter.
					StringBuilder tids = new StringBuilder();
					tids.append("[");
					for(int i=0; i< followTopics.size(); i++){
						Topic topic = followTopics.get(i);
						tids.append(topic.tid);
						if(i!=followTopics.size()-1){
							tids.append(",");
						}
					}
					tids.append("]");
					req.addBizParam("tidArray", tids.toString());
				}
				// Only a successful request navigates. The main screen is started and this one is
				// finished, so back does not return to topic selection.
				doRequest(req, Void.class, new SimpleRequestCallback<Void>(InterestSelectedActivity.this){

					@Override
					public void onResponseSucceed(Response<Void> result) {
						Intent intent = new Intent(InterestSelectedActivity.this, NewMainActivity.class);
						startActivity(intent);
						InterestSelectedActivity.this.finish();
					}
					
				});
			}
		});
		
		leftBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InterestSelectedActivity.this.finish();
			}
		});
		gridView = (GridView) findViewById(R.id.interest_grid);
		// Sent before the adapter exists. getCount reports zero while hotTopics is null, so the
		// grid shows nothing until the response arrives.
		requestHotTopics();
		adapter = new InterestAdapter();
		gridView.setAdapter(adapter);
		// Created before any click can reach itemClickListener or getView, both of which read it
		// directly.
		selectedTopics = new ArrayList<Topic>();
		gridView.setOnItemClickListener(itemClickListener);
	}
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes hotTopics, the same list the adapter draws from. A click toggles
			// that topic in or out of the selection and redraws the grid so its highlight changes.
			Topic topic = hotTopics.get(position);
			if(selectedTopics.contains(topic)){
				selectedTopics.remove(topic);
			}else{
				selectedTopics.add(topic);				
			}
			adapter.notifyDataSetChanged();
		}
	};
	private void requestHotTopics() {
		Request req = new AuthorizedRequest(this, "/dada/popular/topics");
		doRequest(req, Topic[].class);

	}
	@Override
	protected void onPause() {		
		super.onPause();
			
	}

	@Override
	protected void onResume() {		
		super.onResume();
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Draws hotTopics as grid cells and highlights those found in selectedTopics.
	 */
	class InterestAdapter  extends BaseAdapter{

		@Override
		public int getCount() {
			return hotTopics==null?0:hotTopics.size();
		}

		@Override
		public Object getItem(int position) {
			return hotTopics.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Recycles cells: a fresh cell is inflated once and its child views are cached in a
			// ViewHolder tag, so later reuses read the tag instead of searching the hierarchy
			// again.
			if(convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.interest_selected_item, null);
				viewHolder = new ViewHolder();
				viewHolder.iconView = (QuizUpImageView) convertView.findViewById(R.id.find_people_topic_image);
				viewHolder.nameView = (TextView) convertView.findViewById(R.id.find_people_topic_name);
				viewHolder.itemView = (TextView) convertView.findViewById(R.id.find_people_item_des);
				convertView.setTag(viewHolder);
			}else{				
				viewHolder = (ViewHolder)convertView.getTag();
			}
			Topic topic = hotTopics.get(position);
			// Requests a variant of the icon 120 wide through ImageUtils.getFullUrl.
			String topicImageUrl = ImageUtils.getFullUrl(topic.iconUrl, "width", 120);
			displayImage(viewHolder.iconView, topicImageUrl);
			
			viewHolder.nameView.setText(topic.name);
			viewHolder.itemView.setText(topic.categoryName);
			// Both branches set every color and the background, because a recycled cell may still
			// carry the other state's styling.
			if(selectedTopics.contains(topic)){
				viewHolder.nameView.setTextColor(Color.WHITE);
				viewHolder.itemView.setTextColor(0xFFC6C5C6);
				convertView.setBackgroundResource(R.drawable.bg_interest_selected);
			}else{				
				viewHolder.nameView.setTextColor(Color.BLACK);
				viewHolder.itemView.setTextColor(0xFF737373);
				convertView.setBackgroundResource(R.color.transparent);
			}
			return convertView;
		}
		class ViewHolder{
			QuizUpImageView iconView;
			TextView nameView;
			TextView itemView;
		}
		
	}
}
