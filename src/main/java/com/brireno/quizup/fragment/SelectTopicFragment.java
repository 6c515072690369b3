/*
 * Shows a topic picker for challenging another user. It loads the current user's favorite topics
 * and the rival's favorites, which are cached in shared preferences under a key ending in the
 * rival uid, then splits them into common, theirs and mine and renders each group as inflated rows
 * whose select button opens LoadPlayInfoActivity. setFriendUserInfo must run before onCreateView
 * for the rival's favorites to be requested; the network callback caches the reply and reruns
 * initTopicList. Typing in the search box is debounced through a Handler and swaps the groups for
 * local search results, clearing it restores them, and onPause cancels the pending favorites
 * request.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brireno.net.FinalRequest;
import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.LoadPlayInfoActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.PlayedTopic;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.misc.SharedPreferenceUtil;
import com.brireno.quizup.utils.ImageUtils;
import com.brireno.ui.views.QuizUpImageView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.core.Arrays;

public class SelectTopicFragment extends QuizUpBaseFragment<Topic> {
	
	private EditText mSearchTopicEt;
	/**
	 * Stays 0 until setFriendUserInfo gets a non-null user; it is both the suffix of the
	 * preference key and the rival uid passed when a challenge starts.
	 */
	private int friUid = 0;
	private UserInfo mTargetUser;
	
	private TextView mTheirTopicTv;
	private LinearLayout mTheirTopicLayout;
	
	private LinearLayout mMyTopicLayout;
	private TextView mMyTopicTv;
	
	private LinearLayout mCommomTopicLayout;

	/**
	 * Each initTopicList run rebuilds these lists: mMyTopics and mTheirTopics are replaced, and
	 * every tid found in both is moved into mCommonTopics, so the three lists share no tid after
	 * matching.
	 */
	private List<PlayedTopic> mMyTopics = new ArrayList<PlayedTopic>();
	private List<PlayedTopic> mTheirTopics = new ArrayList<PlayedTopic>();
	private List<PlayedTopic> mCommonTopics = new ArrayList<PlayedTopic>();
	private View mSearchTopicView;
	private View mCommonTopicView;
	private View mTheirTopicView;
	private View mMyTopicView;
	private LinearLayout mRootLayout;
	
	
	/**
	 * Row style selectors for initTopicData; search rows take the color of the first non-empty
	 * group in the order common, theirs, mine.
	 */
	private static final int TOPIC_TYPE_MY_TOPIC = 1;
	private static final int TOPIC_TYPE_THEIR_TOPIC = 2;
	private static final int TOPIC_TYPE_COMMON_TOPIC = 3;
	private static final int TOPIC_TYPE_SEARCH_TOPIC = 4;
	/**
	 * Holds the rival-favorites request so onPause can cancel it; local searches never set it.
	 */
	private FinalRequest<Request, PlayedTopic[]> mCurrentSearchRequest;
	
	/**
	 * A null user is ignored, so any earlier rival and uid remain in place.
	 */
	public void setFriendUserInfo(UserInfo targetUser) {
		if(targetUser != null) {
			friUid = targetUser.uid;
			mTargetUser = targetUser;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.select_topic, null);
		setTitle(R.string.fb_topic2);
		init(view);
		initTopicList();
		// Without a rival no request is made, and the "their" section shows whatever is cached
		// under the key "favorite_topic0".
		if(mTargetUser != null) {
			getTheirFavoriteTopics(mTargetUser.uid);
		}
		return view;
	}

	@Override
	public void onResponseSucceed(Response<Topic> result) {
		
	}
	
	private SimpleRequestCallback<PlayedTopic[]> getTheirTopicCallBack;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built here because it needs getActivity(); onCreate runs before onCreateView, which is
		// where the callback is first used.
		getTheirTopicCallBack = new SimpleRequestCallback<PlayedTopic[]>(getActivity()) {

			@Override
			public void onResponseSucceed(Response<PlayedTopic[]> result) {
				// A null or empty reply leaves the cached list untouched and the screen is not
				// refreshed.
				if(result.data != null && result.data.length > 0) {
					SharedPreferences.Editor editor = SharedPreferenceUtil.getSharedPreferenceEditor(getActivity(), Context.MODE_PRIVATE);
					Gson gson = new Gson();
					// Stored as a JSON list so initTopicList can read it back with a
					// List<PlayedTopic> TypeToken.
					String json = gson.toJson(Arrays.asList(result.data));
					// commit writes synchronously, so initTopicList on the next line reads the new
					// value of the same key.
					editor.putString("favorite_topic" + friUid, json)
					.commit();
					initTopicList();
				}
			}
		};
	}

	@Override
	public String getTitle(Context ctx) {
		return null;
	}

	private void init(View v) {
		mRootLayout = (LinearLayout) v.findViewById(R.id.root_layout);
		mSearchTopicView = v.findViewById(R.id.search_topics_layout);
		mSearchTopicEt = (EditText) v.findViewById(R.id.search_topics_et);
		mSearchTopicEt.addTextChangedListener(textWatcher);
		mCommonTopicView = v.findViewById(R.id.common_topic_view);
		mCommomTopicLayout = (LinearLayout) v.findViewById(R.id.common_topic_layout);
		mTheirTopicView = v.findViewById(R.id.their_topic_view);
		mTheirTopicLayout = (LinearLayout) v.findViewById(R.id.their_topic_layout);
		mTheirTopicTv = (TextView) v.findViewById(R.id.their_topic_tv);
		mMyTopicView = v.findViewById(R.id.my_topic_view);
		mMyTopicTv = (TextView) v.findViewById(R.id.my_topic_tv);
		mMyTopicLayout = (LinearLayout) v.findViewById(R.id.my_topic_layout);
	}
	
	/**
	 * 初始化题目列表
	 */
	private void initTopicList() {
		mCommonTopics.clear();
		mMyTopicTv.setText(getResources().getText(R.string.select_topic_my_topic));
		mMyTopicView.setBackgroundColor(getResources().getColor(R.color.topic_my_topic_bg));
		// 我的题目
		mMyTopics = BasicDataManager.getMyFavoriteTopics(getActivity());

		// 对方的题目
		SharedPreferences sp = SharedPreferenceUtil.getSharedPreferences(getActivity(), Context.MODE_PRIVATE);
		// A missing key yields "", for which Gson returns null, and the null checks below then
		// treat the rival as having no topics.
		String json = sp.getString("favorite_topic" + friUid, "");
		Gson gson = new Gson();
		mTheirTopics = gson.fromJson(json, new TypeToken<List<PlayedTopic>>() {
		}.getType());
		// 获取共同题目
		if(mMyTopics != null && mMyTopics.size() !=0  && mTheirTopics != null && mTheirTopics.size() != 0) {
			for (int i = 0; i < mMyTopics.size(); i++) {
				for (int j = 0; j < mTheirTopics.size(); j++) {
					if (mMyTopics.get(i).tid == mTheirTopics.get(j).tid) {
						mCommonTopics.add(mMyTopics.get(i));
						mMyTopics.remove(i);
						i--;
						mTheirTopics.remove(j);
						j--;
						break;
					}
				}
			}
		}
 		
		if (mMyTopics != null && mMyTopics.size() != 0) {
			mMyTopicView.setVisibility(View.VISIBLE);
		} else {
			mMyTopicView.setVisibility(View.GONE);
		}
		
		if (mCommonTopics != null && mCommonTopics.size() > 0) {
			mCommonTopicView.setVisibility(View.VISIBLE);
		} else {
			mCommonTopicView.setVisibility(View.GONE);
		}
		
		String he = getString(R.string.he);
		String she = getString(R.string.she);
		
		if (mTheirTopics != null && mTheirTopics.size() > 0) {
			mTheirTopicView.setVisibility(View.VISIBLE);
			if (null != mTargetUser) {
				String ta;
				// male equal to 1 selects the "he" string; every other value selects "she".
				if (mTargetUser.male == 1) {
					ta = he;
				} else {
					ta = she;
				}
				mTheirTopicTv.setText(getString(R.string.select_topic_someone_topic, ta));
			}
		} else {
			mTheirTopicView.setVisibility(View.GONE);
		}

		// The search bar color follows the priority common, then theirs, then mine, the same rule
		// used for search rows.
		if (mCommonTopics != null && mCommonTopics.size() > 0) {
			mSearchTopicView.setBackgroundColor(getResources().getColor(R.color.topic_common_topic_bg));
		} else if (mTheirTopics != null && mTheirTopics.size() > 0) {
			mSearchTopicView.setBackgroundColor(getResources().getColor(R.color.topic_their_topic_bg));
		} else {
			mSearchTopicView.setBackgroundColor(getResources().getColor(R.color.topic_my_topic_bg));
		}
		// Resets the root and my-topic backgrounds, which searchTopicList may have recolored.
		mRootLayout.setBackgroundColor(getResources().getColor(R.color.topic_my_topic_bg));
		mMyTopicView.setBackgroundColor(getResources().getColor(R.color.topic_my_topic_bg));

		//填充数据
		initTopicData(mTheirTopics, mTheirTopicLayout, TOPIC_TYPE_THEIR_TOPIC);
		initTopicData(mMyTopics, mMyTopicLayout, TOPIC_TYPE_MY_TOPIC);
		initTopicData(mCommonTopics, mCommomTopicLayout, TOPIC_TYPE_COMMON_TOPIC);
	}
	
	private void getTheirFavoriteTopics(int uid) {
		// Requests the rival's favorites; the reply is handled by getTheirTopicCallBack, which
		// caches it and refreshes the lists.
		Request req = new AuthorizedRequest(getActivity(), "/dada/user/favorite/list");
		req.addBizParam("uid", "" + uid);
		mCurrentSearchRequest = doRequest(req, PlayedTopic[].class, getTheirTopicCallBack);
	}
	
	/**
	 * 填充题目列表
	 * @param topics
	 * @param layout
	 * @param topicType
	 */
	private void initTopicData(List<PlayedTopic> topics, LinearLayout layout, int topicType) {
		// Clearing first makes repeated calls, from a refresh or from each search, replace the
		// rows instead of appending to them.
		layout.removeAllViews();
		if ( topics != null && topics.size() > 0) {
			for (int i = 0; i < topics.size(); i++) {
				final Topic mTopic = topics.get(i);
				View view = LayoutInflater.from(getActivity()).inflate(R.layout.challenge_topic_list_item, null);
				View mTopicItem = view.findViewById(R.id.challenge_topic_item);
				QuizUpImageView mTopicAvatar = (QuizUpImageView) view.findViewById(R.id.challenge_topic_icon);
				TextView mTopicName = (TextView) view.findViewById(R.id.challenge_topic_name);
				ImageView mOperatView = (ImageView) view.findViewById(R.id.challenge_topic_operate);
				LinearLayout mOperateLayout = (LinearLayout) view.findViewById(R.id.challenge_topic_operate_view);
				View mTopicDivideLine = view.findViewById(R.id.challenge_topic_divide_line);
				// fillData is applied before the name is read, so the name shown is whatever
				// fillData sets.
				topics.get(i).fillData(getActivity());
				mTopicName.setText(topics.get(i).name);
				String url = "";
					// If no category is found, the icon url stays empty and the select button is
					// hidden, so that topic cannot be started from this row.
					if(BasicDataManager.getTopicCategory(getActivity(), topics.get(i).cid) != null) {
						url = BasicDataManager.getTopicCategory(getActivity(), topics.get(i).cid).iconUrl;
						mOperateLayout.setVisibility(View.VISIBLE);
					} else {
						mOperateLayout.setVisibility(View.GONE);
					}
				displayImage(mTopicAvatar, ImageUtils.getFullUrl(url));
				// The background depends on position: a single row gets the full item background
				// with no divider, the first row gets the top shape, the last gets the bottom
				// shape with no divider, and middle rows are plain white with a divider. Example:
				// three rows give top, white, bottom.
				if (i == 0) {
					if (i == topics.size() - 1) {
						mTopicItem.setBackgroundResource(R.drawable.ic_item_bg);
						mTopicDivideLine.setVisibility(View.GONE);
					} else {
						mTopicItem.setBackgroundResource(R.drawable.ic_item_top);
						mTopicDivideLine.setVisibility(View.VISIBLE);
					}
				} else {
					if (i == topics.size() - 1) {
						mTopicItem.setBackgroundResource(R.drawable.ic_item_bottom);
						mTopicDivideLine.setVisibility(View.GONE);
					} else {
						mTopicItem.setBackgroundColor(getActivity().getResources().getColor(R.color.text_white));
						mTopicDivideLine.setVisibility(View.VISIBLE);
					}
				}
				if (topicType == TOPIC_TYPE_MY_TOPIC) {
					view.setBackgroundColor(getResources().getColor(R.color.topic_my_topic_bg));
					mOperatView.setImageResource(R.drawable.btn_select_green);
				} else if (topicType == TOPIC_TYPE_THEIR_TOPIC) {
					view.setBackgroundColor(getResources().getColor(R.color.topic_their_topic_bg));
					mOperatView.setImageResource(R.drawable.btn_select_blue);
				} else if (topicType == TOPIC_TYPE_COMMON_TOPIC) {
					view.setBackgroundColor(getResources().getColor(R.color.topic_common_topic_bg));
					mOperatView.setImageResource(R.drawable.btn_select_purple);
				} else if (topicType == TOPIC_TYPE_SEARCH_TOPIC){
					if (mCommonTopics != null && mCommonTopics.size() > 0) {
						view.setBackgroundColor(getResources().getColor(R.color.topic_common_topic_bg));
						mOperatView.setImageResource(R.drawable.btn_select_purple);
					} else if (mTheirTopics != null && mTheirTopics.size() > 0) {
						view.setBackgroundColor(getResources().getColor(R.color.topic_their_topic_bg));
						mOperatView.setImageResource(R.drawable.btn_select_blue);
					} else {
						view.setBackgroundColor(getResources().getColor(R.color.topic_my_topic_bg));
						mOperatView.setImageResource(R.drawable.btn_select_green);
					}
				}
				// The listener captures this row's topic and starts play with rival uid friUid,
				// which is 0 when no rival was set, and playType 1.
				mOperateLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (null != mTopic) {
							Intent intent = new Intent(getActivity(), LoadPlayInfoActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("topic", mTopic);
							bundle.putInt("challenge_rival_Uid", friUid);
							bundle.putInt("playType", 1);
							intent.putExtras(bundle);
							getActivity().startActivity(intent);
						}
					}
				});
				layout.addView(view);
			}

		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Stops the favorites reply from arriving, and refreshing views, while the fragment is
		// paused.
		if (null != mCurrentSearchRequest) {
			mCurrentSearchRequest.cancelRequest();
		}
    }

	/**
	 * Time of the latest non-empty edit, compared by the handler to detect a pause in typing.
	 */
	long lastTextChangeTime = 0;
	
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String newKeyword = s.toString();
			if(TextUtils.isEmpty(newKeyword)){//如果keyword为空，恢复话题列表
				initTopicList();
			}else{//否则延迟搜索
				lastTextChangeTime = System.currentTimeMillis();
				// Every keystroke posts a message 200 ms later, and the handler searches only if
				// more than 150 ms have passed since the latest edit. Example: edits at 0 and 100
				// ms; the message at 200 ms sees 100 ms and is skipped, while the one at 300 ms
				// sees 200 ms and searches.
				handler.sendEmptyMessageDelayed(0, 200);	
			}
		}
	};
	
	// 输入停顿后才执行搜索
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if((System.currentTimeMillis() - lastTextChangeTime) > 150){
				// The text is read again because it may have been cleared after the message was
				// posted.
				if(!mSearchTopicEt.getText().toString().isEmpty()) {
					searchTopicList(mSearchTopicEt.getText().toString());
				} else {
					initTopicList();
				}
			}
		};
	};
	
    /**
     * 搜索题目
     * @param keyword
     */
    private void searchTopicList(String keyword) {
    	// The search is local through BasicDataManager; each hit becomes a new PlayedTopic holding
    	// only cid and tid, and fillData completes the rest.
    	List<Topic> mTempTopics = BasicDataManager.searchTopics(getActivity(), keyword);
    	List<PlayedTopic> mSearchList = new ArrayList<PlayedTopic>();
    	for(int i =0; i < mTempTopics.size(); i++) {
    		PlayedTopic temPlayedTopic = new PlayedTopic();
    		temPlayedTopic.cid = mTempTopics.get(i).cid;
    		temPlayedTopic.tid = mTempTopics.get(i).tid;
    		temPlayedTopic.fillData(getActivity());
    		mSearchList.add(temPlayedTopic);
    	}
		// The colors use the group lists from the last initTopicList, so the search screen keeps
		// the color of the highest-priority non-empty group.
		if (mCommonTopics != null && mCommonTopics.size() > 0) {
			mSearchTopicView.setBackgroundColor(getResources().getColor(R.color.topic_common_topic_bg));
			mMyTopicView.setBackgroundColor(getResources().getColor(R.color.topic_common_topic_bg));
			mRootLayout.setBackgroundColor(getResources().getColor(R.color.topic_common_topic_bg));
		} else if (mTheirTopics != null && mTheirTopics.size() > 0) {
			mSearchTopicView.setBackgroundColor(getResources().getColor(R.color.topic_their_topic_bg));
			mMyTopicView.setBackgroundColor(getResources().getColor(R.color.topic_their_topic_bg));
			mRootLayout.setBackgroundColor(getResources().getColor(R.color.topic_their_topic_bg));
		} else {
			mSearchTopicView.setBackgroundColor(getResources().getColor(R.color.topic_my_topic_bg));
			mMyTopicView.setBackgroundColor(getResources().getColor(R.color.topic_my_topic_bg));
			mRootLayout.setBackgroundColor(getResources().getColor(R.color.topic_my_topic_bg));
		}
		// Results reuse the my-topic section under a different title, and the other sections stay
		// hidden until the text is cleared.
		mCommonTopicView.setVisibility(View.GONE);
		mTheirTopicView.setVisibility(View.GONE);
		mMyTopicView.setVisibility(View.VISIBLE);
		mMyTopicTv.setText(getResources().getText(R.string.select_topic_selected_topics));
    	initTopicData(mSearchList, mMyTopicLayout, TOPIC_TYPE_SEARCH_TOPIC);
    }
}
