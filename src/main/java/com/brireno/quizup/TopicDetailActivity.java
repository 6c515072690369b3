/*
 * Shows one topic, passed in the "topic" intent extra, as a collapsing header above a feed
 * fragment. onCreate binds the views, reads the topic, then in a fixed order styles the action
 * bar, paints the header from the topic icon, requests topic info, attaches a
 * FriendFeedContentFragment, measures the header and wires the click handlers. The fragment
 * reports its scroll offset through scrollListener, which slides the header up and fades the
 * action bar in. The fragment is also given the header height so its content can begin below it.
 * The topic info response sets the follow state, level, progress and recent player grid, and the
 * follow requests flip the same follow views on success.
 */
package com.brireno.quizup;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;
import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.adapter.PlayerListHolder;
import com.brireno.quizup.adapter.QuizUpBaseListAdapter;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.RecentPlayerList;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.data.TopicData;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.dialog.ShareDialog;
import com.brireno.quizup.fragment.FriendFeedContentFragment;
import com.brireno.quizup.misc.UmengUtils;
import com.brireno.quizup.ui.TextProgressBar;
import com.brireno.quizup.utils.CacheBitmap;
import com.brireno.quizup.utils.ImageUtils;
import com.brireno.ui.ToastUtils;
import com.brireno.ui.views.RoundedImageView;
import com.brireno.util.DeviceUtils;

import java.util.Calendar;

/**
 * 主题详情页
 */
public class TopicDetailActivity extends QuizUpBaseActivity<TopicData> implements View.OnClickListener {
	private Logger LOG = Logger.getLogger(TopicDetailActivity.class);

	@Bind(R.id.iv_send)
	ImageView ivSend;
	@Bind(R.id.action_bar_title)
	TextView title;
	@Bind(R.id.action_bar)
	View actionBar;
	@Bind(R.id.back)
	View back;
	@Bind(R.id.more)
    View more;
	@Bind(R.id.menu_layout)
	View menuLayout;
	@Bind(R.id.ll_master)
	LinearLayout llMasterView;
	@Bind(R.id.rl_topic_detail_head)
	RelativeLayout rlHeadView;
	@Bind(R.id.head_tv)
	TextView headTv;
	@Bind(R.id.topic_iv)
	RoundedImageView topicIv;
	@Bind(R.id.ll_start)
	LinearLayout llStart;
	@Bind(R.id.ll_looking)
	LinearLayout llLooking;
	@Bind(R.id.ll_topic_detail_header_master)
	LinearLayout llTopicDetailHeaderMaster;
	@Bind(R.id.progressBar)
	TextProgressBar progressBar;

    @Bind(R.id.tv_topic_detail_header_layout_lv)
	TextView tvTopicDetailHeaderLayoutLv;

    @Bind(R.id.gv_topic_detail_header_master)
	GridView gvTopicDetailHeaderMaster;
	@Bind(R.id.iv_topic_detail_header_master_more)
	ImageView ivTopicDetailHeaderMasterMore;
	/**
	 * The header block that scrollHeader moves, whose measured height also sizes the fragment's
	 * top space.
	 */
	@Bind(R.id.topic_detail_header_layout)
	View mHeaderView;
	@Bind(R.id.tv_topic_detail_header_looking)
	TextView mFollowTV;
	@Bind(R.id.iv_topic_detail_header_looking)
	ImageView mFollowIV;
	private ShareDialog dialog;
	private Topic mTopic;
	private UserInfo mineUserInfo;

	/**
	 * Recent players from the topic info response; stays null unless a response lists at least one
	 * player.
	 */
	private RecentPlayerList[] topicPalyers;
	private QuizUpBaseListAdapter playerAdapter;
    /**
     * Copy of the header's layout params taken at the first pre-draw; only the SDK 11-or-lower
     * path of scrollHeader uses it, and that path does nothing while it is null.
     */
    private RelativeLayout.LayoutParams layoutParams;

	/**
	 * Set from the info response and from successful follow or unfollow requests only, so a failed
	 * request leaves it unchanged.
	 */
	private boolean isFollow = false;

	long currentTime;
	/**
	 * Time of the last accepted iv_send click, compared against MIN_CLICK_DELAY_TIME milliseconds.
	 */
	private long lastClickTime = 0;
	public static final int MIN_CLICK_DELAY_TIME = 1000;
	/**
	 * Built in the constructor so it already exists when initFragment hands it to the fragment.
	 */
	FragmentScrollListener scrollListener;

	private FriendFeedContentFragment contentFragment;
	int maxScrollY;
	/**
	 * Last header offset applied: either 0 or a negative value.
	 */
	float scrollY = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.autoSetStatusBarColor(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_detail_layout);
		// Must come before any view access below, since the bound fields are null until then.
		ButterKnife.bind(this);
		// Read before initHeaderActionBar, which puts mTopic.name into the title.
		mTopic = (Topic) getIntent().getSerializableExtra("topic");
		mineUserInfo = BasicDataManager.getMineUserInfo(TopicDetailActivity.this);
		initHeaderActionBar();
		this.initView();
		this.initData();
		// initFragment must precede initParam and onResume, which both use contentFragment.
		this.initFragment();
		this.initParam();
		this.initListener();
	}

	/**
	 * Lets the feed fragment report its class and current vertical translation; negative values
	 * mean content scrolled upward.
	 */
	public interface FragmentScrollListener {
		void onScroll(Class<?> fragment, float translationY);
	}

	public TopicDetailActivity() {
		scrollListener = new FragmentScrollListener() {

			@Override
			public void onScroll(Class<?> fragment, float translationY) {
				maxScrollY = 0 - mHeaderView.getMeasuredHeight();
				// Non-negative offsets reset the header to 0, so it never moves below its resting
				// position.
				if (translationY < 0) {
					scrollY = translationY;
					scrollHeader(translationY);
				} else {
					scrollY = 0;
					scrollHeader(0);
				}
				int maxDistance = DeviceUtils.dip2px(TopicDetailActivity.this, 150);

				// The action bar fades in over 150 dp of scrolling: if dip2px gives 300 px,
				// translationY -150 yields alpha 0.5 and -600 yields 2, clamped to 1.
				float newAlpha = (float) ((float) -translationY / (float) maxDistance);
				if (newAlpha > 1) {
					newAlpha = 1;
				}
				actionBar.setAlpha(newAlpha);
			}
		};
	}

	private boolean hasSetBlurBitmap = false;

	/**
	 * Paints the header from the topic icon at width 320. If the icon bitmap is already cached,
	 * the blur is applied at once. Otherwise Fresco loads the icon into topicIv, and the blur is
	 * applied when the final image arrives. hasSetBlurBitmap records success so the info response
	 * does not overwrite the blurred background with a plain color.
	 */
	private void initView() {
		final String iconUrl = ImageUtils.getFullUrl(mTopic.iconUrl, "width", 320);
		CacheBitmap cacheBitmap = (new ImageUtils()).getCacheBitmap(this, iconUrl);
		if (cacheBitmap != null && cacheBitmap.getBitmap() != null) {
			setBlurBitmap(cacheBitmap);
			// Closed only after setBlurBitmap, which still reads the bitmap.
			cacheBitmap.close();
			hasSetBlurBitmap = true;
			displayImageSmallest(topicIv, iconUrl);
		} else {
			ControllerListener listener = new BaseControllerListener<ImageInfo>() {

				@Override
				public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
					// No image information means nothing was loaded, so there is nothing to blur.
					if (imageInfo == null) {
						return;
					}

					// The first cache lookup missed; after the final image is set, the same URL is
					// looked up again.
					CacheBitmap cacheBitmap = (new ImageUtils()).getCacheBitmap(TopicDetailActivity.this, iconUrl);
					if (cacheBitmap != null && cacheBitmap.getBitmap() != null) {
						setBlurBitmap(cacheBitmap);
						cacheBitmap.close();
						hasSetBlurBitmap = true;
					}

				}

				@Override
				public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {

				}

				@Override
				public void onFailure(String id, Throwable throwable) {

				}
			};
			Uri uri = Uri.parse(iconUrl);
			DraweeController controller = Fresco.newDraweeControllerBuilder()
					.setControllerListener(listener)
					.setUri(uri)
					.build();
			topicIv.setController(controller);
		}

		headTv.setText(mTopic.des);
		// Placeholder level from the stored user info; onResponseSucceed replaces it with the
		// topic's own level.
		tvTopicDetailHeaderLayoutLv.setText("Lv "+mineUserInfo.titleNum);
	}

	/**
	 * Blurs the cached bitmap, layers it with a fixed color via getLayerDrawable, and uses the
	 * result as the header background.
	 */
	private void setBlurBitmap(CacheBitmap cacheBitmap) {
		Bitmap blurBitmap = ImageUtils.getBlurBitmap(TopicDetailActivity.this,
				cacheBitmap.getBitmap(), 10);
		mHeaderView.setBackgroundDrawable(ImageUtils.getLayerDrawable(
				blurBitmap, Color.parseColor("#4c000000")));
	}

	/**
	 * Requests topic info for mTopic.tid; the result is expected in onResponseSucceed, which
	 * handles TopicData.
	 */
	private void initData() {
		AuthorizedRequest req = new AuthorizedRequest(
				TopicDetailActivity.this, "/dada/topic/info");
		req.addBizParam("tid", mTopic.tid);
		this.doRequest(req, TopicData.class);
	}

	/**
	 * Attaches the feed fragment for this topic to frame_layout. When the fragment manager already
	 * holds a FriendFeedContentFragment there, that instance is reused and no second one is added.
	 */
	private void initFragment() {
		Bundle b = new Bundle();
		b.putInt("topic_id", mTopic.tid);
		b.putInt("from_page", 100);

		contentFragment = new FriendFeedContentFragment();
		contentFragment.setArguments(b);
		contentFragment.setScrollListener(scrollListener);
		FragmentManager fm = getSupportFragmentManager();
		if (fm.findFragmentById(R.id.frame_layout) instanceof FriendFeedContentFragment) {
			contentFragment = (FriendFeedContentFragment) fm.findFragmentById(R.id.frame_layout);
			// The scroll listener is set again on the reused fragment so its scroll events reach
			// this activity's header.
			contentFragment.setScrollListener(scrollListener);
			return;
		}
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.frame_layout, contentFragment);
		ft.commit();
	}

	/**
	 * Waits for the first draw of the header, when its size is known, to copy its layout params
	 * and pass its height to the fragment.
	 */
	private void initParam() {
		ViewTreeObserver vto = mHeaderView.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() { // 当要绘制视图树的时候调用，此时视图的尺寸和位置都已经确定
				// Removed at once so this runs a single time.
				mHeaderView.getViewTreeObserver().removeOnPreDrawListener(this);
				layoutParams = new RelativeLayout.LayoutParams(mHeaderView.getLayoutParams());
				int mViewHeight = mHeaderView.getMeasuredHeight();
				// Initial header height; onResponseSucceed enlarges it when the player row is
				// shown.
				contentFragment.setHeaderHeight(mViewHeight);
				return true;
			}
		});


	}

	private void initListener() {
		ivSend.setOnClickListener(this);
		back.setOnClickListener(this);
		more.setOnClickListener(this);
		llStart.setOnClickListener(this);
		llLooking.setOnClickListener(this);
		llTopicDetailHeaderMaster.setOnClickListener(this);
        ivTopicDetailHeaderMasterMore.setOnClickListener(this);

	}

	/**
	 * Hides the default bars. On full-theme devices it grows the action bar by the status bar
	 * height, pads its content below the status bar, and pushes menuLayout and rlHeadView down by
	 * the same amount.
	 */
	private void initHeaderActionBar() {
		hideActionBar();
		this.hideStatusBar();
		if (DeviceUtils.isSupportFullTheme()) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) actionBar
					.getLayoutParams();
			lp.height = getResources().getDimensionPixelSize(R.dimen.action_bar_default_height) + DeviceUtils.getStatusBarHeight(this);
			actionBar.setLayoutParams(lp);
			actionBar.setPadding(0, DeviceUtils.getStatusBarHeight(this), 0, 0);
			marginStatusView(menuLayout);
			marginStatusView(rlHeadView);
		}
		title.setText(mTopic.name);
	}

	/**
	 * Adds the status bar height to the existing top margin, e.g. top 10 px with a 24 px status
	 * bar becomes 34 px; a second call would add it again.
	 */
	private void marginStatusView(View view) {
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view
				.getLayoutParams();
		lp.setMargins(lp.leftMargin, lp.topMargin
				+ DeviceUtils.getStatusBarHeight(this), lp.rightMargin,
				lp.bottomMargin);
		view.setLayoutParams(lp);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// contentFragment is always set by onCreate, so it is non-null here.
		contentFragment.adapterNotify();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.create_question_btn:// 创建问题
		{
			Intent create = new Intent(TopicDetailActivity.this,
					CreateQuestionActivity.class);
			create.putExtra("tid", mTopic.tid);
			create.putExtra("tName", mTopic.name);
			create.putExtra("cid", mTopic.cid);
			create.putExtra("cName",
					BasicDataManager.getTopicCategory(this, mTopic.cid).name);
			startActivity(create);
			UmengUtils.onEventInMainActivityFragment(TopicDetailActivity.this,
					TopicDetailActivity.class,
					"EVENT_CREATE_QUESTION");
		}
			break;
		case R.id.check_question_btn:// 查看问题
		{
			Intent intent = new Intent(TopicDetailActivity.this,
					QuestionDetailActivity.class);
			intent.putExtra("topic_id", mTopic.tid);
			startActivity(intent);
		}
			break;
		case R.id.ll_start: {
			Intent start = new Intent(TopicDetailActivity.this,
					LoadPlayInfoActivity.class);
			start.putExtra("topic", mTopic);
			startActivity(start);
			UmengUtils.onEventInMainActivityFragment(TopicDetailActivity.this,
					TopicDetailActivity.class,
					"EVENT_PLAY_NOW");
		}
			break;
		case R.id.ll_looking:
		{
			// Picks the request from the current state; the views and isFollow change only when
			// the request succeeds.
			if (!isFollow) {
				addFollow();
			} else {
				cancalFollow();
			}
		}
			break;
		case R.id.ll_topic_detail_header_master: {
			Intent master = new Intent(TopicDetailActivity.this, TopicDetailExpertActivity.class);
			master.putExtra("topic", mTopic);
			startActivity(master);
		}
			break;
		case R.id.iv_topic_detail_header_master_more:
        {
            Intent moreIntent = new Intent(TopicDetailActivity.this, TopicPlayerActivity.class);
            moreIntent.putExtra("topic", mTopic);
            startActivity(moreIntent);
        }
            break;
		case R.id.iv_send: {
			currentTime = Calendar.getInstance().getTimeInMillis();
			// Debounce: with the last accepted click at 10000 ms, a click at 10800 (difference
			// 800) is ignored and one at 11001 is accepted; a difference of exactly 1000 is also
			// ignored.
			if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
				lastClickTime = currentTime;
				Intent sendIntent = new Intent(TopicDetailActivity.this, PlusActivity.class);
			    // Passes a blurred capture of the whole window to PlusActivity, then clears the
			    // decor view's drawing cache.
			    sendIntent.putExtra("bitmap", ImageUtils.getBlurByte(getWindow().getDecorView()));
			    sendIntent.putExtra("topic", mTopic);
			    startActivity(sendIntent);
				getWindow().getDecorView().destroyDrawingCache();
			}
			break;
		}
		case R.id.back:
			finish();
			break;
		case R.id.more:{
			// Created on first use and reused by later clicks.
			if (dialog == null) {
				dialog = new ShareDialog();
			}
			dialog.getTopicDialog(mContext,mTopic);
			break;
		}
		default:
			break;
		}
	}


	/**
	 * Asks the server to follow this topic. On success it switches the follow text, color and icon
	 * to the unfollow state and sets isFollow.
	 */
	private void addFollow() {
		AuthorizedRequest req = new AuthorizedRequest(TopicDetailActivity.this, "/dada/topic/focus/add");
		req.addBizParam("tid", mTopic.tid);
		this.doRequest(req, Void.class, new SimpleRequestCallback<Void>(TopicDetailActivity.this) {

			@Override
			public void onResponseSucceed(Response<Void> result) {
				ToastUtils.showToast(TopicDetailActivity.this, "关注成功");
				mFollowTV.setText("取消关注");
				mFollowTV.setTextColor(getResources().getColor(R.color.color_val_999999));
				mFollowIV.setImageResource(R.drawable.icon_btn_cancel_follow);
				isFollow = true;
			}
		});
	}

	/**
	 * Asks the server to unfollow this topic. On success it restores the follow text, color and
	 * icon and clears isFollow.
	 */
	private void cancalFollow() {
		AuthorizedRequest req = new AuthorizedRequest(TopicDetailActivity.this, "/dada/topic/focus/remove");
		req.addBizParam("tid", mTopic.tid);
		this.doRequest(req, Void.class, new SimpleRequestCallback<Void>(TopicDetailActivity.this) {

			@Override
			public void onResponseSucceed(Response<Void> result) {
				ToastUtils.showToast(TopicDetailActivity.this, "取消关注");
				mFollowTV.setText("关注");
				mFollowTV.setTextColor(getResources().getColor(R.color.color_val_02d272));
				mFollowIV.setImageResource(R.drawable.icon_btn_add_follow);
				isFollow = false;
			}
		});
	}

	/**
	 * Applies the topic info response. It sets the fallback header color, the follow state, the
	 * level text and progress, and, if there are recent players, the player grid.
	 */
	@Override
	public void onResponseSucceed(Response<TopicData> result) {
		if (result.data != null) {
			if (!TextUtils.isEmpty(result.data.getTopicInfoData().iconColor)) {
				try {
					// A blurred icon background takes precedence over the server color.
					if(!hasSetBlurBitmap) {
						mHeaderView.setBackgroundColor(Color.parseColor(result.data.getTopicInfoData().iconColor));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// isFocus equal to 1 means followed; any other value shows the follow button.
			isFollow = result.data.getIsFocus() == 1 ;
			if (isFollow) {
				mFollowTV.setText("取消关注");
				mFollowTV.setTextColor(getResources().getColor(R.color.color_val_999999));
				mFollowIV.setImageResource(R.drawable.icon_btn_cancel_follow);
			} else {
				mFollowTV.setText("关注");
				mFollowTV.setTextColor(getResources().getColor(R.color.color_val_02d272));
				mFollowIV.setImageResource(R.drawable.icon_btn_add_follow);
			}
			if (result.data.getLevelInfo() == null) {
				tvTopicDetailHeaderLayoutLv.setText("Lv 0");
				progressBar.setProgress(0);
			} else {
				tvTopicDetailHeaderLayoutLv.setText("Lv "+result.data.getLevelInfo().getCurrentLevel());
				progressBar.setMax(100);
				// The rate is scaled onto a 0–100 bar, e.g. 0.5 gives progress 50.
				progressBar.setProgress((int) (result.data.getLevelInfo().getUpLevelRate() * 100));
			}
			if (result.data.getRecentPlayerList() != null && result.data.getRecentPlayerList().length > 0){
				int mViewHeight = mHeaderView.getMeasuredHeight();
				// The fragment's top space grows to the two dimension margins plus the measured
				// header, making room for the player row.
				contentFragment.setHeaderHeight(getResources().getDimensionPixelSize(R.dimen.margin_val_60px) + mViewHeight + getResources().getDimensionPixelSize(R.dimen.margin_val_36px));
				llMasterView.setVisibility(View.VISIBLE);
				topicPalyers = result.data.getRecentPlayerList();
				playerAdapter = new QuizUpBaseListAdapter<RecentPlayerList, PlayerListHolder>(TopicDetailActivity.this, R.layout.topic_master_list_item_layout, PlayerListHolder.class);

				playerAdapter.setData(topicPalyers);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gvTopicDetailHeaderMaster.getLayoutParams();
				// One column per player, each as wide as the two dimensions combined: if they
				// resolve to 50 and 20 px, 4 players give a 280 px grid with 4 columns.
				lp.width = (getResources().getDimensionPixelOffset(R.dimen.margin_val_50px) + getResources().getDimensionPixelOffset(R.dimen.margin_val_20px)) * playerAdapter.getCount();
				gvTopicDetailHeaderMaster.setLayoutParams(lp);
				gvTopicDetailHeaderMaster.setNumColumns(playerAdapter.getCount());
				gvTopicDetailHeaderMaster.setAdapter(playerAdapter);
			}
		}
	}

	/**
	 * Moves the header up by the offset, treating positive values as 0. On SDK 11 or lower it sets
	 * the top margin of the copied layout params, otherwise it sets translationY.
	 */
	private void scrollHeader(float translationY) {
		if (translationY >= 0) {
			translationY = 0;
		}

		if (Build.VERSION.SDK_INT <= 11) {
			if (layoutParams != null) {
				layoutParams.setMargins(0, (int) translationY, 0, 0);
				mHeaderView.setLayoutParams(layoutParams);
			}
		} else {
			mHeaderView.setTranslationY(translationY);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is also passed to the feed fragment.
		contentFragment.onActivityResult(requestCode, resultCode, data);
	}
}
