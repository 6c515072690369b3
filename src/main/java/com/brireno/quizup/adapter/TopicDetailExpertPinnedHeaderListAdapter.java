/*
 * Feeds a pinned-header list with three ranking sections for one topic, all taken from a
 * TopicDarenModel: daily ranking, overall ranking and question-contribution ranking. Each section
 * header has a "more" link that opens the full ranking screen or a contribution web page. Item
 * rows show a rank badge, avatar, name and one figure. In the first two sections, tapping that
 * figure toggles it between score and level, using one flag per section that all its rows share.
 * refreshData swaps in a new model and redraws, and a null model gives no sections.
 */
package com.brireno.quizup.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireno.quizup.ExpertRankingActivity;
import com.brireno.quizup.ProfileCenterActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.WebViewActivity;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.data.TopicDarenModel;
import com.brireno.quizup.misc.ServerUrls;
import com.brireno.quizup.ui.pinned_header_listview.SectionedBaseAdapter;
import com.brireno.quizup.utils.ImageUtils;
import com.brireno.ui.views.RoundedImageView;

public class TopicDetailExpertPinnedHeaderListAdapter extends SectionedBaseAdapter{

	private Context mContext;
	/**
	 * May be null, in which case getSectionCount reports zero sections.
	 */
	private TopicDarenModel mData;
	
	private Topic mTopic;
	/**
	 * Display mode for sections 0 and 1, one flag each: true shows score and false shows level.
	 * Tapping a row's figure flips the flag, and it persists across redraws.
	 */
	boolean rank1 = true;
	boolean rank2 = true;
	
	public TopicDetailExpertPinnedHeaderListAdapter(Context context , TopicDarenModel mData, Topic topic){
		this.mContext = context;
		this.mData = mData;
		this.mTopic = topic;
	}
	
	@Override
	public Object getItem(int section, int position) {
		// Section 0 reads dayRankArray, 1 reads allRankArray and 2 reads questionRankArray. A
		// missing array or an unknown section yields null.
		switch (section) {
		case 0:
			if(mData.dayRankArray!=null){
				return mData.dayRankArray[position];
			}
			break;
		case 1:
			if(mData.allRankArray!=null){
				return mData.allRankArray[position];
			}
			break;
		case 2:
			if(mData.questionRankArray!=null){
				return mData.questionRankArray[position];
			}
			break;
		default:
			break;
		}
		return null;
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		// There are always three sections when a model exists, even if some arrays are null; those
		// sections then report zero rows.
		return (mData==null)?0:3;
	}

	@Override
	public int getCountForSection(int section) {
		// A section's row count is its array's length, or 0 for a null array or an unknown
		// section.
		switch (section) {
		case 0:
			if(mData.dayRankArray!=null){
				return mData.dayRankArray.length;
			}
			break;
		case 1:
			if(mData.allRankArray!=null){
				return mData.allRankArray.length;
			}
			break;
		case 2:
			if(mData.questionRankArray!=null){
				return mData.questionRankArray.length;
			}
			break;
		default:
			break;
		}
		return 0;
	}

	@Override
	public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
		ViewContentHolder holder;
		if(convertView==null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.topic_detail_expert_list_item_content_layout, null);
			holder = new ViewContentHolder();
			holder.mNumberIconIV=(ImageView) convertView.findViewById(R.id.number_icon_iv);
			holder.mNumberTV=(TextView) convertView.findViewById(R.id.number_text_tv);
			holder.mUserIconIV=(RoundedImageView) convertView.findViewById(R.id.expert_header_icon_iv);
			holder.mUserNameTV=(TextView) convertView.findViewById(R.id.user_name_tv);
			holder.mResultTV=(TextView) convertView.findViewById(R.id.result_text_tv);
			holder.mResultUnitTV=(TextView) convertView.findViewById(R.id.result_unit_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewContentHolder) convertView.getTag();
		}
		
		TopicDarenModel.BattleUserRank data=null;
		// Uses the same section mapping as getItem but indexes the arrays directly, so it relies
		// on getCountForSection having given this section rows.
		switch (section) {
		case 0:
			data = mData.dayRankArray[position];
			break;
		case 1:
			data = mData.allRankArray[position];
			break;
		case 2:
			data = mData.questionRankArray[position];
			break;
		default:
			break;
		}
		
		// The avatar is loaded at width 320. The cast requires mContext to be an Activity.
		QuizUpApplication quizApplication = ((QuizUpApplication) ((Activity)mContext).getApplication());
		quizApplication.display(holder.mUserIconIV, ImageUtils.getFullUrl(data.avatarName, "width", 320));
		holder.mUserNameTV.setText(data.nickName);
		// Contribution rows show the question count with a fixed unit and clear any click listener
		// left on a recycled row, since there is nothing to toggle.
		if(section==2){
			// Entries of questionRankArray are treated as ContributionUserRank; any other subtype
			// throws ClassCastException here.
			TopicDarenModel.ContributionUserRank dataContribution = (TopicDarenModel.ContributionUserRank) data;
			holder.mResultTV.setText(dataContribution.questionCount+"");
			holder.mResultUnitTV.setText(mContext.getString(R.string.topic_detail_expert_unit_3));
			holder.mResultTV.setOnClickListener(null);
		}else{
			int result=0;
			String unit="";
			
			// Example: with rank1 true every daily row shows score with unit 1. After one tap
			// rank1 is false, and every daily row shows level with unit 2.
			if(section==0){
				if(rank1){
					result = data.score;
					unit = mContext.getString(R.string.topic_detail_expert_unit_1);
				} else {
					result = data.level;
					unit = mContext.getString(R.string.topic_detail_expert_unit_2);
				}
			} else if(section==1){
				if(rank2){
					result = data.score;
					unit = mContext.getString(R.string.topic_detail_expert_unit_1);
				} else {
					result = data.level;
					unit = mContext.getString(R.string.topic_detail_expert_unit_2);
				}
					
			}
			
			holder.mResultTV.setText(result+"");
			holder.mResultUnitTV.setText(unit);
			// The flag flips for the whole section, not only this row, and notifyDataSetChanged
			// redraws every row so they stay consistent.
			holder.mResultTV.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(section==0){
						rank1=!rank1;
					} else if(section==1){
						rank2=!rank2;
					}
					notifyDataSetChanged();
				}
			});
		}
		
		// Final copy so the avatar listener can open this user's profile by uid and uidStr.
		final TopicDarenModel.BattleUserRank user = data;
		holder.mUserIconIV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, ProfileCenterActivity.class);
				intent.putExtra("uid", user.uid);
				intent.putExtra("uidStr", user.uidStr);
				mContext.startActivity(intent);
			}
		});
		
		// 设置item数据
		switch (position) {
		// The first three positions get a rank icon and hide the number; from the fourth position
		// on, the text shows position+1, so position 3 shows 4. Both views are set each time
		// because the row may be recycled.
		case 0:
			holder.mNumberIconIV.setImageResource(R.drawable.icon_icon_ranking_no1);
			holder.mNumberIconIV.setVisibility(View.VISIBLE);
			holder.mNumberTV.setVisibility(View.GONE);
			break;
		case 1:
			holder.mNumberIconIV.setImageResource(R.drawable.icon_icon_ranking_no2);
			holder.mNumberIconIV.setVisibility(View.VISIBLE);
			holder.mNumberTV.setVisibility(View.GONE);
			break;
		case 2:
			holder.mNumberIconIV.setImageResource(R.drawable.icon_icon_ranking_no3);
			holder.mNumberIconIV.setVisibility(View.VISIBLE);
			holder.mNumberTV.setVisibility(View.GONE);
			break;
		default:
			holder.mNumberTV.setText((position+1)+"");
			holder.mNumberTV.setVisibility(View.VISIBLE);
			holder.mNumberIconIV.setVisibility(View.GONE);
			break;
		}
		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,	ViewGroup parent) {
		ViewTitleHolder holder;
		if(convertView==null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.topic_detail_expert_list_item_title_layout, null);
			holder = new ViewTitleHolder();
			holder.mTitleTV=(TextView) convertView.findViewById(R.id.list_item_title_name_tv);
			holder.mMoreTV=(TextView) convertView.findViewById(R.id.list_item_look_more_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewTitleHolder) convertView.getTag();
		}
		// Headers are rebound on recycling, so each bind replaces the "more" listener with the one
		// for this section.
		switch (section) {
		case 0:
			holder.mTitleTV.setText(mContext.getString(R.string.topic_detail_expert_day_rank));
			holder.mMoreTV.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The day and total headers both open ExpertRankingActivity with bottom_tab 1.
					// They differ only in time_tab: 0 for daily and 1 for overall.
					Intent dayIntent = new Intent(mContext, ExpertRankingActivity.class);
					dayIntent.putExtra("topic", mTopic);
					dayIntent.putExtra("bottom_tab", 1);
					dayIntent.putExtra("time_tab", 0);
					mContext.startActivity(dayIntent);
				}
			});
			break;
		case 1:
			holder.mTitleTV.setText(mContext.getString(R.string.topic_detail_expert_total_rank));
			holder.mMoreTV.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent totalIntent = new Intent(mContext, ExpertRankingActivity.class);
					totalIntent.putExtra("topic", mTopic);
					totalIntent.putExtra("bottom_tab", 1);
					totalIntent.putExtra("time_tab", 1);
					mContext.startActivity(totalIntent);
				}
			});
			break;
		case 2:
			holder.mTitleTV.setText(mContext.getString(R.string.topic_detail_expert_contribution_rank));
			holder.mMoreTV.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent webIntent = new Intent(mContext, WebViewActivity.class);
					// The URL is built from the topic's tid and cid as strings and the current
					// user's uidStr from BasicDataManager.
					String rankUrl = ServerUrls.getContributionUrl(mTopic.tid+"", mTopic.cid+"", BasicDataManager.getMineUserInfo(mContext).uidStr);
					webIntent.putExtra("url", rankUrl);
					mContext.startActivity(webIntent);
				}
			});
			break;
		default:
			break;
		}
		return convertView;
	}
	
	/**
	 * Replaces the model, which may be null, and redraws. The rank1 and rank2 flags keep their
	 * state.
	 */
	public void refreshData(TopicDarenModel data){
		this.mData = data;
		notifyDataSetChanged();
	}
	
	/**
	 * View cache kept in each item row's tag.
	 */
	class ViewContentHolder{
		RoundedImageView mUserIconIV;
		TextView mUserNameTV;
		ImageView mNumberIconIV;
		TextView mNumberTV;
		TextView mResultTV;
		TextView mResultUnitTV;
	}
	
	/**
	 * View cache kept in each section header's tag.
	 */
	class ViewTitleHolder{
		TextView mTitleTV;
		TextView mMoreTV;
	}
	
}
