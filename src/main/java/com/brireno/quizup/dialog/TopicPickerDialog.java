/*
 * Full-screen dialog that offers up to nine topic slots and launches play, friends,
 * question-creation or question-list screens for the chosen topic. onCreate fills topics from
 * UserSession's square topic data, recently played first and popular topics after, adds a sentinel
 * entry with tid -1 that opens all categories, binds the list to the slots and selects the first
 * real topic. Slot taps change selectedTopic and its highlight, and the action buttons act only on
 * a real selection. Every closing path starts exitAnimation and hideAnimation instead of
 * dismissing, and exitAnimation carries a DismissAnimationListener built with this dialog.
 */
package com.brireno.quizup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.quizup.CreateQuestionActivity;
import com.brireno.quizup.FriendsAtAppActivity;
import com.brireno.quizup.LoadPlayInfoActivity;
import com.brireno.quizup.NewMainActivity;
import com.brireno.quizup.QuestionDetailActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.StartAllCategoryActivity;
import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.PlayedTopic;
import com.brireno.quizup.data.SquareTopicData;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.misc.AnalyticsUtil;
import com.brireno.quizup.ui.MNavigationBar;

import java.util.ArrayList;
import java.util.List;

public class TopicPickerDialog extends Dialog implements View.OnClickListener{
	
	private Logger log = Logger.getLogger(TopicPickerDialog.class);
	
	private Context context;
	
	private TextView titleView;
	
	/**
	 * Slot views in screen order; index n displays topics.get(n), so the list and this array are
	 * kept aligned by index.
	 */
	private TextView[] topicViews = new TextView[9];
	
	private View contentView;
	
	private ImageView background;
	
	private Animation enterAnimation;
	
	private Animation exitAnimation;
	
	private Animation showAnimation;
	
	private Animation hideAnimation;
	
	private View playButton;
	
	private View friendsButton;
	
	private View createButton;
	
	private View detailButton;
	
	private View closeButton;
	
	private MNavigationBar navigationBar;
	
	private SquareTopicData topicData;
	
	/**
	 * Rebuilt on each onCreate. It holds at most one entry with tid -1, the sentinel, because
	 * recent and popular topics are admitted only with tid > 0.
	 */
	List<Topic> topics = new ArrayList<Topic>();
	
	/**
	 * Null until onCreate auto-selects the first real topic, a slot is tapped, or selectTopic is
	 * called; the action buttons do nothing while it is null or has tid -1.
	 */
	private Topic selectedTopic;
	
	public TopicPickerDialog(Context context) {
		super(context, R.style.custom_dialog_style);
		this.context = context;
	}
	
	private void resetTopicBackgrounds() {
		for (int i = 0; i < topicViews.length; i++) {
			topicViews[i].setBackgroundResource(R.drawable.topic_selection_bk_full);
		}
	}
	
	/**
	 * Holds the value given to setSize so onCreate can apply a size that was set before the views
	 * existed; zero means no size was given.
	 */
	int itemSize;
	
	/**
	 * Stores the size and, once onCreate has found the views, makes the close button size by size
	 * and the background a third of that, e.g. 300 gives a 100 by 100 background. Called before
	 * onCreate it only stores the value, which onCreate's own setSize call then applies. Whenever
	 * the views exist it also starts the enter and show animations.
	 */
	public final void setSize(final int size) {
		itemSize = size;
		
		if (closeButton != null && itemSize > 0) {
			ViewGroup.LayoutParams lps = closeButton.getLayoutParams();
			lps.height = size;
			lps.width = size;
			closeButton.setLayoutParams(lps);
		}

		if (background != null && itemSize > 0) {
			ViewGroup.LayoutParams lps = background.getLayoutParams();
			lps.height = size / 3;
			lps.width = size / 3;
			background.setLayoutParams(lps);
		}
		
		if (background != null && contentView != null) {
			background.startAnimation(enterAnimation);
			contentView.startAnimation(showAnimation);
		}
	}
	
	/**
	 * Ignores null, clears every slot highlight without highlighting a new one, and puts the
	 * topic's name in the title. It must run after onCreate, since titleView and topicViews are
	 * found there.
	 */
	public final void selectTopic(Topic topic) {
		if (topic == null) {
			return;
		}
		
		resetTopicBackgrounds();
		
		selectedTopic = topic;
		titleView.setText(selectedTopic.name);
	}
	
	/**
	 * Super is not called, so Back does not close the dialog directly; it starts the same exit and
	 * hide animations as the close button.
	 */
	@Override
	public void onBackPressed() {
		background.startAnimation(exitAnimation);
		contentView.startAnimation(hideAnimation);
	}
	
	/**
	 * Starts the all-categories screen for a result with request code 110, only when the dialog's
	 * context is a NewMainActivity; with any other context the tap has no effect.
	 */
	private void openAllCategories() {
		Intent intent = new Intent(context, StartAllCategoryActivity.class);
		if(context instanceof NewMainActivity) {
			((NewMainActivity) context).startActivityForResult(intent, 110);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.topic_tv_first:
		case R.id.topic_tv_second:
		case R.id.topic_tv_third:
		case R.id.topic_tv_fourth:
		case R.id.topic_tv_fifth:
		case R.id.topic_tv_sixth:
		case R.id.topic_tv_seventh:
		case R.id.topic_tv_eighth:
		case R.id.topic_tv_ninth:
			// Slot n maps to topics.get(n) and topicViews[n]. Tapping the sentinel opens all
			// categories and leaves the selection and highlights as they were; tapping a real
			// topic clears every highlight, records it and highlights that slot alone. Slots past
			// the end of topics are hidden and made unclickable in onCreate, so the index stays
			// within the list.
			if (v.getId() == R.id.topic_tv_first) {
				//点击"更多"进入所有category
				if (topics.get(0).tid == -1) {
					openAllCategories();
				} else {
					resetTopicBackgrounds();
					selectedTopic = topics.get(0);
					topicViews[0].setBackgroundResource(R.drawable.topic_selection_bk_full_selected);
				}
			} else if (v.getId() == R.id.topic_tv_second) {
				if (topics.get(1).tid == -1) {
					openAllCategories();
				} else {
					resetTopicBackgrounds();
					selectedTopic = topics.get(1);
					topicViews[1].setBackgroundResource(R.drawable.topic_selection_bk_full_selected);
				}
			} else if (v.getId() == R.id.topic_tv_third) {
				if (topics.get(2).tid == -1) {
					openAllCategories();
				} else {
					resetTopicBackgrounds();
					selectedTopic = topics.get(2);
					topicViews[2].setBackgroundResource(R.drawable.topic_selection_bk_full_selected);
				}
			} else if (v.getId() == R.id.topic_tv_fourth) {
				if (topics.get(3).tid == -1) {
					openAllCategories();
				} else {
					resetTopicBackgrounds();
					selectedTopic = topics.get(3);
					topicViews[3].setBackgroundResource(R.drawable.topic_selection_bk_full_selected);
				}
			} else if (v.getId() == R.id.topic_tv_fifth) {
				if (topics.get(4).tid == -1) {
					openAllCategories();
				} else {
					resetTopicBackgrounds();
					selectedTopic = topics.get(4);
					topicViews[4].setBackgroundResource(R.drawable.topic_selection_bk_full_selected);
				}
			} else if (v.getId() == R.id.topic_tv_sixth) {
				if (topics.get(5).tid == -1) {
					openAllCategories();
				} else {
					resetTopicBackgrounds();
					selectedTopic = topics.get(5);
					topicViews[5].setBackgroundResource(R.drawable.topic_selection_bk_full_selected);
				}
			} else if (v.getId() == R.id.topic_tv_seventh) {
				if (topics.get(6).tid == -1) {
					openAllCategories();
				} else {
					resetTopicBackgrounds();
					selectedTopic = topics.get(6);
					topicViews[6].setBackgroundResource(R.drawable.topic_selection_bk_full_selected);
				}
			} else if (v.getId() == R.id.topic_tv_eighth) {
				if (topics.get(7).tid == -1) {
					openAllCategories();
				} else {
					resetTopicBackgrounds();
					selectedTopic = topics.get(7);
					topicViews[7].setBackgroundResource(R.drawable.topic_selection_bk_full_selected);
				}
			} else if (v.getId() == R.id.topic_tv_ninth) {
				if (topics.get(8).tid == -1) {
					openAllCategories();
				} else {
					resetTopicBackgrounds();
					selectedTopic = topics.get(8);
					topicViews[8].setBackgroundResource(R.drawable.topic_selection_bk_full_selected);
				}
			}
			// Runs for every slot tap, so after a sentinel tap the title is rewritten with the
			// existing selection.
			if (selectedTopic != null) {
				titleView.setText(selectedTopic.name);
			}
			break;
		case R.id.btn_play_with_this_topic:
			// Needs a real topic; the Topic object goes in the "topic" extra, and an analytics
			// event is logged before the closing animations start.
			if(selectedTopic != null && selectedTopic.tid != -1) {
				Intent intent = new Intent(context, LoadPlayInfoActivity.class);
				intent.putExtra("topic", selectedTopic);
				context.startActivity(intent);
				AnalyticsUtil.trackEventForClass(context, TopicPickerDialog.class, "EVENT_PLAY_NOW");
				background.startAnimation(exitAnimation);
				contentView.startAnimation(hideAnimation);
			}
			break;
		case R.id.btn_friends_at_category:
			if (selectedTopic != null && selectedTopic.tid != -1) {
				Intent intent = new Intent(context, FriendsAtAppActivity.class);
				intent.putExtra("topic", selectedTopic);
				context.startActivity(intent);
				
				background.startAnimation(exitAnimation);
				contentView.startAnimation(hideAnimation);
			}
			break;
		case R.id.btn_create_question:
			// Ids and names go as separate extras; the category name is looked up from the topic's
			// cid through UserSession.
			if (selectedTopic != null && selectedTopic.tid != -1) {
				Intent intent = new Intent(context, CreateQuestionActivity.class);
				intent.putExtra("tid", selectedTopic.tid);
				intent.putExtra("tName", selectedTopic.name);
				intent.putExtra("cid", selectedTopic.cid);
				intent.putExtra("cName", UserSession.getTopicCategory(
						context, selectedTopic.cid).name);
				context.startActivity(intent);
				
				AnalyticsUtil.trackEventForClass(context, TopicPickerDialog.class, "EVENT_CREATE_QUESTION");
				background.startAnimation(exitAnimation);
				contentView.startAnimation(hideAnimation);
			}
			break;
		case R.id.btn_all_questions:
			if (selectedTopic != null && selectedTopic.tid != -1) {
				Intent intent = new Intent(context, QuestionDetailActivity.class);
				intent.putExtra("topic_id", selectedTopic.tid);
				context.startActivity(intent);
				
				background.startAnimation(exitAnimation);
				contentView.startAnimation(hideAnimation);
			}
			break;
		case R.id.btn_close:
			background.startAnimation(exitAnimation);
			contentView.startAnimation(hideAnimation);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_topic_selection_pager_item);
		getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

		enterAnimation = AnimationUtils.loadAnimation(context, R.anim.dialog_enter);
		exitAnimation = AnimationUtils.loadAnimation(context, R.anim.dialog_exit);
		showAnimation = AnimationUtils.loadAnimation(context, R.anim.arc_enter);
		hideAnimation = AnimationUtils.loadAnimation(context, R.anim.arc_exit);
		
		// May be null, in which case only the sentinel is added and no topic is auto-selected.
		topicData = UserSession.getSquareTopicData();
		
		enterAnimation.setStartOffset(50);
		
		navigationBar = (MNavigationBar)findViewById(R.id.nav_topic_selection);
		navigationBar.setMiddleText("最近玩过");
		navigationBar.getMiddleTextView().setTextColor(
				context.getResources().getColor(R.color.red));
		
		titleView = (TextView) findViewById(R.id.topic_tv_center);
		topicViews[0] = (TextView) findViewById(R.id.topic_tv_first);
		topicViews[1] = (TextView) findViewById(R.id.topic_tv_second);
		topicViews[2] = (TextView) findViewById(R.id.topic_tv_third);
		topicViews[3] = (TextView) findViewById(R.id.topic_tv_fourth);
		topicViews[4] = (TextView) findViewById(R.id.topic_tv_fifth);
		topicViews[5] = (TextView) findViewById(R.id.topic_tv_sixth);
		topicViews[6] = (TextView) findViewById(R.id.topic_tv_seventh);
		topicViews[7] = (TextView) findViewById(R.id.topic_tv_eighth);
		topicViews[8] = (TextView) findViewById(R.id.topic_tv_ninth);
		
		contentView = (View) findViewById(R.id.content_sub_topic_arc);
		playButton = (View) findViewById(R.id.btn_play_with_this_topic);
		friendsButton = (View) findViewById(R.id.btn_friends_at_category);
		createButton = (View) findViewById(R.id.btn_create_question);
		detailButton = (View) findViewById(R.id.btn_all_questions);
		closeButton = (View) findViewById(R.id.btn_close);
		background = (ImageView) findViewById(R.id.view_background);
		
		playButton.setOnClickListener(this);
		friendsButton.setOnClickListener(this);
		createButton.setOnClickListener(this);
		detailButton.setOnClickListener(this);
		
		for (int i = 0; i < topicViews.length; i++) {
			topicViews[i].setOnClickListener(this);
		}
		
		closeButton.setOnClickListener(this);
		
		// Cleared first so a repeated onCreate rebuilds the list instead of appending to it.
		topics.clear();
		
		// fillData is called on each recently played entry before the check, and only entries with
		// tid > 0 and a non-empty name are kept, with no upper limit at this step.
		if (topicData != null && topicData.recentlyPlayedTopicArray.length > 0) {
			for (int i = 0; i < topicData.recentlyPlayedTopicArray.length; i++) {
				PlayedTopic playedTopic = topicData.recentlyPlayedTopicArray[i];
				playedTopic.fillData(context);
				if (playedTopic.tid > 0 && playedTopic.name != null && !playedTopic.name.equals("")) {
					topics.add(playedTopic);
				}
			}
		}
		// addCount is fixed before the loop and also bounds the scanned index, so invalid popular
		// entries are skipped, not replaced: with 3 recent topics, addCount is 5, only
		// popular[0..4] are examined, and the list reaches at most 8.
		if(topics.size() < 8) {
			if (topicData != null && topicData.popularTopicArray.length > 0) {
				int addCount = 8 - topics.size();
				for (int i = 0; i < topicData.popularTopicArray.length && i < addCount; i++) {
					Topic topic = topicData.popularTopicArray[i];
					if (topic.tid > 0 && topic.name != null && !topic.name.equals("")) {
						topics.add(topic);
					}
				}
			}
		}
		
		Topic allTopic = new Topic();
		allTopic.name = "更多 >>";
		allTopic.tid = -1;
		allTopic.cid = -1;
		// With more than eight topics the sentinel is inserted at index 8, so it lands in the
		// ninth slot; otherwise it follows the last topic, e.g. after 5 topics it fills the sixth
		// slot. Topics beyond index 8 are never shown.
		if (topics.size() <= 8) {
			topics.add(allTopic);
		} else {
			topics.add(8, allTopic);
		}
		
		// Binds names to the first nine entries and auto-selects slot 0 unless it holds the
		// sentinel, which happens only when no valid topic was found.
		if (topics != null && topics.size() > 0) {
			for (int i = 0; i < topics.size(); i++) {
				if (i < topicViews.length) {
					topicViews[i].setText(topics.get(i).name);
					topicViews[i].setClickable(true);
					if (i == 0 && topics.get(i).tid != -1) {
						selectedTopic = topics.get(i);
						titleView.setText(selectedTopic.name);
						topicViews[i].setBackgroundResource(
								R.drawable.topic_selection_bk_full_selected);
					}					
				}
			}
		}
		
		// Hides unused slots from the end: with 6 entries the loop runs for i = 0 to 2 and hides
		// topicViews[8], [7] and [6]. This runs after the listeners were attached, so
		// setClickable(false) is what sticks.
		if (topics != null && topics.size() < topicViews.length) {
			for (int i = 0; i < topicViews.length - topics.size(); i++) {
				topicViews[topicViews.length - 1 - i].setVisibility(View.INVISIBLE);
				topicViews[topicViews.length - 1 - i].setClickable(false);
			}
		}
		
		// Applies a size given before the views existed and starts the opening animations, so it
		// must follow the view lookups and animation loading above.
		setSize(itemSize);
		
		exitAnimation.setAnimationListener(new DismissAnimationListener(this));
	}
}
