/*
 * Turns links with the dada scheme into navigation inside the app. routeTo splits a link into its
 * host and query parameters, and handleAction passes them to one handler per host. Most handlers
 * follow one pattern: inside MainActivity they swap the shown fragment through getOrCreateFrament
 * and setContentFragment. From any other activity they start MainActivity with a route_to_fragment
 * extra naming the fragment class, then finish the caller. Other hosts start play, profile,
 * question or share screens directly, and the playMusic and stopPlay hosts are forwarded to the
 * one WebViewJavascriptCallBack held by the shared instance.
 */
package com.brireno.quizup.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.brireno.log.Logger;
import com.brireno.quizup.ChatActivity;
import com.brireno.quizup.CreateQuestionActivity;
import com.brireno.quizup.DiscussActivity;
import com.brireno.quizup.LoadPlayInfoActivity;
import com.brireno.quizup.MainActivity;
import com.brireno.quizup.ProfileCenterActivity;
import com.brireno.quizup.QuizUpBaseActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.WebViewActivity;
import com.brireno.quizup.data.QuestionModel;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.data.TopicCategory;
import com.brireno.quizup.fragment.AchievementFragment;
import com.brireno.quizup.fragment.AwardFragment;
import com.brireno.quizup.fragment.ChatFragment;
import com.brireno.quizup.fragment.DayGameFragment;
import com.brireno.quizup.fragment.DialogShareFragment;
import com.brireno.quizup.fragment.DiscussFragment;
import com.brireno.quizup.fragment.FriendsFragment;
import com.brireno.quizup.fragment.HistoryFragment;
import com.brireno.quizup.fragment.MessageFragment;
import com.brireno.quizup.fragment.QuizUpBaseFragment;
import com.brireno.quizup.fragment.SettingFragment;
import com.brireno.quizup.fragment.SettingProfileFragment;
import com.brireno.quizup.fragment.TopicListFragment;
import com.brireno.quizup.fragment.TopicMainFragment;
import com.brireno.quizup.utils.CacheBitmap;
import com.brireno.quizup.utils.ImageUtils;
import com.brireno.ui.ToastUtils;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.util.HashMap;
import java.util.Set;

public class QuizUpRouter {
	private static final Logger LOG = Logger.getLogger(QuizUpRouter.class);
	/**
	 * Created on the first getInstance call and kept afterwards, so every caller shares the same
	 * callback field.
	 */
	private static QuizUpRouter mInstance;

	public static QuizUpRouter getInstance() {
		if (mInstance == null) {
			mInstance = new QuizUpRouter();
		}
		return mInstance;
	}

	private QuizUpRouter() {

	}

	/**
	 * Replaces any earlier listener. Passing null means playMusic and stopPlay links reach no one,
	 * because their handlers skip a null callback.
	 */
	public void setWebViewJavascriptCallBack(WebViewJavascriptCallBack callback) {
		this.callback = callback;
	}

	private WebViewJavascriptCallBack callback;

	/**
	 * Each call receives a new QuestionModel whose qidStr and voiceName come straight from the
	 * link's query; either is null when absent.
	 */
	public interface WebViewJavascriptCallBack {
		public void onPlayMusic(QuestionModel audio);

		public void onStopPlay(QuestionModel audio);
	};

	/**
	 * Only links whose scheme equals dada, ignoring case, are handled; any other link is dropped
	 * silently. The host, not the path, picks the action: host topic with query tid=5&play=1 calls
	 * onTopicAction with {tid=5, play=1}.
	 */
	@SuppressLint("NewApi")
	public void routeTo(Activity act, String targetUrl) {
		LOG.d("targetUrl = " + targetUrl);
		Uri uri = Uri.parse(targetUrl);
		if ("dada".equalsIgnoreCase(uri.getScheme())) {
			String type = uri.getPath();
			String params = uri.getQuery();
			String host = uri.getHost();
			HashMap<String, String> paramMap = new HashMap<String, String>();
			// From Honeycomb on, the platform parser decodes each value. When a name repeats,
			// getQueryParameter returns its first value, so one entry per name survives.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				Set<String> names = uri.getQueryParameterNames();
				if (names != null && names.size() > 0) {
					for (String name : names) {
						paramMap.put(name, uri.getQueryParameter(name));
					}
				}
			} else {
				// Older platforms split the query by hand. Pieces that don't split into exactly
				// two parts on '=' are dropped, so a=1&b&c=x=y keeps only a=1, and values are kept
				// as written.
				String queryStr = uri.getQuery();
				if (!TextUtils.isEmpty(queryStr)) {
					String[] querys = queryStr.split("&");
					for (int i = 0; i < querys.length; i++) {
						String[] paramItem = querys[i].split("=");
						if (paramItem != null && paramItem.length == 2) {
							paramMap.put(paramItem[0], paramItem[1]);
						}
					}
				}
			}
			LOG.d("type = " + type + " params = " + params + " host: " + host);
			handleAction(act, host, paramMap);
		}
	}

	/**
	 * Host names are compared ignoring case. An unknown host, a null host or hall does nothing.
	 */
	private void handleAction(Activity act, String type,
			HashMap<String, String> params) {
		if ("topic".equalsIgnoreCase(type)) {
			onTopicAction(act, params);
		} else if ("challenge".equalsIgnoreCase(type)) {
			onChallengeAction(act, params);
		} else if ("settings".equalsIgnoreCase(type)) {
			onSettingAction(act, params);
		} else if ("contribution".equalsIgnoreCase(type)) {
			onContributionAction(act, params);
		} else if ("achievements".equalsIgnoreCase(type)) {
			onAchievementAction(act, params);
		} else if ("rewards".equalsIgnoreCase(type)) {
			onRewardsAction(act, params);
		} else if ("discussion".equalsIgnoreCase(type)) {
			onDiscussAction(act, params);
		} else if ("messages".equalsIgnoreCase(type)) {
			onMessageAction(act, params);
		} else if ("history".equalsIgnoreCase(type)) {
			onHistoryAction(act, params);
		} else if ("friends".equalsIgnoreCase(type)) {
			onFriendsAction(act, params);
		} else if ("hall".equalsIgnoreCase(type)) {
			// the hall has no action
		} else if ("category".equalsIgnoreCase(type)) {
			onCategoryAction(act, params);
		} else if ("user".equalsIgnoreCase(type)) {
			onUserAction(act, params);
		} else if ("competition".equalsIgnoreCase(type)) {
			onCompetitionAction(act, params);
		} else if ("sns".equalsIgnoreCase(type)) {
			onSNSAction(act, params);
		} else if ("playMusic".equalsIgnoreCase(type)) {
			onPlayMusicAction(act, params);
		} else if ("stopPlay".equalsIgnoreCase(type)) {
			onStopPlayAction(act, params);
		}
	}

	/**
	 * Builds a fresh model per link and hands it to the callback; without a registered callback
	 * the link has no effect. The activity is not used.
	 */
	private void onPlayMusicAction(Activity act, HashMap<String, String> params) {
		QuestionModel model = new QuestionModel();
		model.qidStr = params.get("qidStr");
		model.voiceName = params.get("voiceName");
		if (callback != null) {
			callback.onPlayMusic(model);
		}
	}

	/**
	 * Mirrors onPlayMusicAction with the same two fields but calls onStopPlay.
	 */
	private void onStopPlayAction(Activity act, HashMap<String, String> params) {
		QuestionModel model = new QuestionModel();
		model.qidStr = params.get("qidStr");
		model.voiceName = params.get("voiceName");
		if (callback != null) {
			callback.onStopPlay(model);
		}
	}

	/**
	 * gid and tid default to 0 when absent or not all digits, and a positive gid wins over tid.
	 * Inside MainActivity this starts ChatActivity or DiscussActivity on top. Elsewhere it reopens
	 * MainActivity routed to ChatFragment or DiscussFragment and finishes the caller.
	 */
	private void onDiscussAction(Activity act, HashMap<String, String> params) {
		String gidStr = params.get("gid");
		String tidStr = params.get("tid");
		int gid = 0, tid = 0;
		if (!TextUtils.isEmpty(gidStr) && TextUtils.isDigitsOnly(gidStr))  {
			gid = Integer.parseInt(gidStr);
		}
		if (!TextUtils.isEmpty(tidStr) && TextUtils.isDigitsOnly(tidStr)) {
			tid = Integer.parseInt(tidStr);
		}
		if (act instanceof MainActivity) {
			if (gid > 0) {
				Intent intent = new Intent(act, ChatActivity.class);
				intent.putExtra("discuss_group_id", gid);
				act.startActivity(intent);
			} else if (tid > 0) {
				Topic topic = BasicDataManager.getTopic(act, tid);
				if (null != topic) {
					Intent intent = new Intent(act, DiscussActivity.class);
					intent.putExtra("discuss_topic", topic);
					act.startActivity(intent);
				} else {
					ToastUtils.showToast(act, "找不到该主题的任何信息, id=" + tid);
				}
			}
		} else {
			// MainActivity is started and the caller finished even when neither id is usable or
			// the topic is unknown; in those cases the intent carries no route_to_fragment extra.
			Intent openMain = new Intent(act, MainActivity.class);
			if (gid > 0) {
				// The chat route carries both ids; tid stays 0 when the link has none.
				openMain.putExtra("route_to_fragment", ChatFragment.class);
				openMain.putExtra("group_id", gid);
				openMain.putExtra("topic_id", tid);
			} else if (tid > 0) {
				Topic topic = BasicDataManager.getTopic(act, tid);
				if (null != topic) {
					openMain.putExtra("route_to_fragment", DiscussFragment.class);
					openMain.putExtra("topic", topic);
				} else {
					ToastUtils.showToast(act, "找不到该主题的任何信息, id=" + tid);
				}
			}
			
			act.startActivity(openMain);
			act.finish();
		}
	}

	/**
	 * Only type 3 is acted on: it opens LoadPlayInfoActivity with playType 3 and no topic, then
	 * finishes the caller. Any other or missing type does nothing.
	 */
	private void onChallengeAction(Activity act, HashMap<String, String> params) {
		String type = params.get("type");
		LOG.d("challenge type=" + type);
		if ("3".equals(type)) {
			Intent intent = new Intent(act, LoadPlayInfoActivity.class);
			intent.putExtra("playType", 3);
			act.startActivity(intent);
			act.finish();
		}
	}

	private void onTopicAction(Activity act, HashMap<String, String> params) {
		String tidStr = params.get("tid");
		String playNow = params.get("play");

		// A non-numeric tid is ignored. Play starts only when play is "1" and the topic is known
		// locally; otherwise nothing happens and the current activity stays open.
		if (!TextUtils.isEmpty(tidStr) && TextUtils.isDigitsOnly(tidStr)) {
			int tid = Integer.parseInt(tidStr);
			if (tid > 0) {
				Topic topic = BasicDataManager.getTopic(act, tid);
				if (null != topic && "1".equals(playNow)) {
					Intent intent = new Intent(act, LoadPlayInfoActivity.class);
					intent.putExtra("topic", topic);
					// playType is 0 here, against 3 from challenge links and -1 from competition
					// links.
					intent.putExtra("playType", 0);
					act.startActivity(intent);
					act.finish();
				}
			}
		}

	}

	/**
	 * The type parameter matters only when leaving another activity: 1, 2 or 3 pass through as an
	 * int extra, and anything else, including absent, becomes 0. Inside MainActivity the fragment
	 * is shown with no type.
	 */
	private void onFriendsAction(Activity act, HashMap<String, String> params) {
		String type = params.get("type");
		LOG.d("open  Friends type: " + type);
		if (act instanceof MainActivity) {
			FriendsFragment fragment = (FriendsFragment) MainActivity
					.getOrCreateFrament(act, FriendsFragment.class);
			MainActivity.setContentFragment(act, fragment);
		} else {
			Intent openMain = new Intent(act, MainActivity.class);
			openMain.putExtra("route_to_fragment", FriendsFragment.class);
			if ("1".equals(type)) {
				openMain.putExtra("type", 1);
			} else if ("2".equals(type)) {
				openMain.putExtra("type", 2);
			} else if ("3".equals(type)) {
				openMain.putExtra("type", 3);
			} else {
				openMain.putExtra("type", 0);
			}
			act.startActivity(openMain);
			act.finish();
		}
	}

	/**
	 * Uses the same in-place versus reopen pattern as the other fragment routes; the query is
	 * ignored.
	 */
	private void onMessageAction(Activity act, HashMap<String, String> params) {
		LOG.d("open Message  ");
		if (act instanceof MainActivity) {
			MessageFragment fragment = (MessageFragment) MainActivity
					.getOrCreateFrament(act, MessageFragment.class);
			MainActivity.setContentFragment(act, fragment);
		} else {
			Intent openMain = new Intent(act, MainActivity.class);
			openMain.putExtra("route_to_fragment", MessageFragment.class);
			act.startActivity(openMain);
			act.finish();
		}
	}

	/**
	 * Query parameters are not read.
	 */
	private void onHistoryAction(Activity act, HashMap<String, String> params) {
		LOG.d("open History  ");
		if (act instanceof MainActivity) {
			HistoryFragment fragment = (HistoryFragment) MainActivity
					.getOrCreateFrament(act, HistoryFragment.class);
			MainActivity.setContentFragment(act, fragment);
		} else {
			Intent openMain = new Intent(act, MainActivity.class);
			openMain.putExtra("route_to_fragment", HistoryFragment.class);
			act.startActivity(openMain);
			act.finish();
		}
	}

	/**
	 * An empty or missing cid shows TopicMainFragment. An all-digit cid opens TopicListFragment
	 * for that category. Any other cid does nothing.
	 */
	private void onCategoryAction(Activity act, HashMap<String, String> params) {
		String cid = params.get("cid");
		LOG.d("open  Category cid: " + cid);
		if (TextUtils.isEmpty(cid)) {
			if (act instanceof MainActivity) {
				TopicMainFragment fragment = (TopicMainFragment) MainActivity
						.getOrCreateFrament(act, TopicMainFragment.class);
				MainActivity.setContentFragment(act, fragment);
			} else {
				Intent openMain = new Intent(act, MainActivity.class);
				openMain.putExtra("route_to_fragment",
						TopicMainFragment.class);
				act.startActivity(openMain);
				act.finish();
			}
		} else {
			// Unlike the empty-cid branch, this always restarts MainActivity and finishes the
			// caller, even when the caller already is MainActivity. The category is passed exactly
			// as returned: cid=7 passes getTopicCategory(act, 7).
			boolean b = cid.matches("\\d+");
			if (b) {
				int c = Integer.parseInt(cid);
				TopicCategory tc = BasicDataManager.getTopicCategory(act, c);
				Intent openMain = new Intent(act, MainActivity.class);
				openMain.putExtra("route_to_fragment",
						TopicListFragment.class);
				openMain.putExtra("Topic_category", tc);
				act.startActivity(openMain);
				act.finish();
			}

		}
	}

	/**
	 * Only uidStr is forwarded; uid is just logged. The profile opens with startActivityForResult
	 * and request code 101, so the caller stays open and its onActivityResult sees code 101.
	 */
	private void onUserAction(Activity act, HashMap<String, String> params) {
		String uid = params.get("uid");
		String uidStr = params.get("uidStr");
		LOG.d("open User profile uid: " + uid);
		LOG.d("open User profile uidStr: " + uidStr);
		Intent intent = new Intent();
		intent.putExtra("uidStr", uidStr);
		intent.setClass(act, ProfileCenterActivity.class);
		act.startActivityForResult(intent, 101);
	}

	private void onCompetitionAction(Activity act, HashMap<String, String> params) {
		LOG.d("open competition  ");
		// Whether comid is present decides the branch, even when its value is empty. A competition
		// starts LoadPlayInfoActivity with playType -1, a new Topic with tid 0 named from the name
		// parameter, and comid as a string extra. The caller is not finished.
		if (null != params && params.containsKey("comid")) {
			Intent intent = new Intent(act, LoadPlayInfoActivity.class);
			intent.putExtra("playType", -1);
			Topic topic = new Topic();
			topic.tid = 0;
			topic.name = params.get("name");
			intent.putExtra("topic", topic);
			intent.putExtra("competition_id", params.get("comid"));
			act.startActivity(intent);
		} else {
			// Without comid, DayGameFragment is shown through the usual in-place versus reopen
			// pattern.
			if (act instanceof MainActivity) {
				DayGameFragment dayGameFragment = (DayGameFragment) MainActivity
						.getOrCreateFrament(act, DayGameFragment.class);
				MainActivity.setContentFragment(act, dayGameFragment);
			} else {
				Intent openMain = new Intent(act, MainActivity.class);
				openMain.putExtra("route_to_fragment", DayGameFragment.class);
				act.startActivity(openMain);
				act.finish();
			}
		}
	}

	/**
	 * AchievementFragment.setUid is static and is set to 0 in both branches before the fragment is
	 * shown. In the reopen branch this happens before MainActivity even starts.
	 */
	private void onAchievementAction(Activity act, HashMap<String, String> params) {
		LOG.d("open Achievement  ");
		if (act instanceof MainActivity) {
			AchievementFragment fragment;
			fragment = (AchievementFragment) MainActivity
					.getOrCreateFrament(act, AchievementFragment.class);
			AchievementFragment.setUid(0);
			MainActivity.setContentFragment(act, fragment);
		} else {
			AchievementFragment.setUid(0);
			Intent openMain = new Intent(act, MainActivity.class);
			openMain.putExtra("route_to_fragment",
					AchievementFragment.class);
			act.startActivity(openMain);
			act.finish();
		}
	}

	/**
	 * Shows AwardFragment; parameters are not read.
	 */
	private void onRewardsAction(Activity act, HashMap<String, String> params) {
		LOG.d("open Rewards  ");
		if (act instanceof MainActivity) {
			AwardFragment fragment = (AwardFragment) MainActivity
					.getOrCreateFrament(act, AwardFragment.class);
			MainActivity.setContentFragment(act, fragment);
		} else {
			Intent openMain = new Intent(act, MainActivity.class);
			openMain.putExtra("route_to_fragment", AwardFragment.class);
			act.startActivity(openMain);
			act.finish();
		}
	}

	/**
	 * A link without a numeric tid and cid is ignored.
	 */
	private void onContributionAction(Activity act, HashMap<String, String> params) {
		LOG.d("open Contribution  ");
		// Integer.parseInt throws NumberFormatException for a null, empty or non-numeric value, so
		// a missing tid or cid also ends here. Signed values such as -3 pass.
		int tid;
		int cid;
		try {
			tid = Integer.parseInt(params.get("tid"));
			cid = Integer.parseInt(params.get("cid"));
		} catch (NumberFormatException e) {
			return;
		}
		// The names and qidStr are optional and passed as given, null when absent. The caller
		// stays open under CreateQuestionActivity.
		String tName = params.get("tName");
		String cName = params.get("cName");
		String qidStr = params.get("qidStr");
		Intent createQuestion = new Intent(act, CreateQuestionActivity.class);
		createQuestion.putExtra("tid", tid);
		createQuestion.putExtra("tName", tName);
		createQuestion.putExtra("cid", cid);
		createQuestion.putExtra("cName", cName);
		createQuestion.putExtra("qidStr", qidStr);
		act.startActivity(createQuestion);
	}

	/**
	 * profile must equal yes exactly, case included, to pick SettingProfileFragment; any other
	 * value, or none, picks SettingFragment.
	 */
	private void onSettingAction(Activity act, HashMap<String, String> params) {
		String isProfile = params.get("profile");
		LOG.d("open setting  isProfile=" + isProfile);
		if (act instanceof MainActivity) {
			QuizUpBaseFragment<?> fragment;
			if ("yes".equals(isProfile)) {
				fragment = (SettingProfileFragment) MainActivity
						.getOrCreateFrament(act, SettingProfileFragment.class);
			} else {
				fragment = (SettingFragment) MainActivity.getOrCreateFrament(
						act, SettingFragment.class);
			}
			MainActivity.setContentFragment(act, fragment);
		} else {
			Intent openMain = new Intent(act, MainActivity.class);
			if ("yes".equals(isProfile)) {
				openMain.putExtra("route_to_fragment",
						SettingProfileFragment.class);
			} else {
				openMain.putExtra("route_to_fragment",
						SettingFragment.class);
			}
			act.startActivity(openMain);
			act.finish();
		}
	}

	/**
	 * All six parameters are final so the dialog callback can read them later. Types 0 to 4 go
	 * straight to share with that number as shareWay; any other non-empty type does nothing.
	 */
	private void onSNSAction(final Activity act, HashMap<String, String> params) {
		LOG.d("open SNS ");
		final String type = params.get("type");
		final String title = params.get("title");
		final String des = params.get("des");
		final String imageUrl = params.get("imageUrl");
		final String shareUrl = params.get("url");
		final String thumbnailUrl = params.get("thumbnailUrl");
		LOG.d("open SNS type:" + type);
		if (TextUtils.isEmpty(type)) { // no type given: let the user pick the share way
			// The dialog path needs the caller to be a WebViewActivity, since the cast is used to
			// reach its support fragment manager; any other activity throws ClassCastException
			// here.
			FragmentTransaction ft = ((WebViewActivity) act)
					.getSupportFragmentManager().beginTransaction();
			DialogShareFragment mShareFragment = new DialogShareFragment();
			mShareFragment.setTitle(act.getResources().getString(
					R.string.share));
			// share runs only once the user picks a way in the dialog, with the shareWay the
			// dialog supplies.
			mShareFragment
					.setOnShareActionCallback(new DialogShareFragment.OnShareActionCallback() {

						@Override
						public void onFillingShareData(int shareWay) {
							share(act, shareWay, title, des, shareUrl,
									imageUrl, thumbnailUrl);
						}
					});
			mShareFragment.show(ft, "dialog");
		} else if (type.equals("0")) { // 微信
			share(act, 0, title, des, shareUrl, imageUrl, thumbnailUrl);
		} else if (type.equals("1")) {
			share(act, 1, title, des, shareUrl, imageUrl, thumbnailUrl);
		} else if (type.equals("2")) { // qq
			share(act, 2, title, des, shareUrl, imageUrl, thumbnailUrl);
		} else if (type.equals("3")) {
			share(act, 3, title, des, shareUrl, imageUrl, thumbnailUrl);
		} else if (type.equals("4")) {
			share(act, 4, title, des, shareUrl, imageUrl, thumbnailUrl);
		}

	}

	/**
	 * A null activity does nothing. Ways 0 and 1 build a WXMediaMessage, ways 2 and 3 a Bundle for
	 * shareToQqOrZone, and way 4 a text and bitmap for jump2ShareToWeibo. Each way sends with its
	 * own request code from 32 to 36, and any other way sends nothing.
	 */
	private void share(Activity ctx, int shareWay, String title, String des,
			String shareUrl, String imageUrl, String thumbnailUrl) {
		if (null != ctx) {
			String appName = ctx.getResources().getString(R.string.app_name);
			if (shareWay == 0 || shareWay == 1) {
				WXMediaMessage msg = new WXMediaMessage();
				WXWebpageObject webObj = new WXWebpageObject();
				webObj.webpageUrl = shareUrl;
				msg.mediaObject = webObj;
				// A missing title falls back to the app name; a description is set only for way 0.
				if (TextUtils.isEmpty(title)) {
					msg.title = appName;
				} else {
					msg.title = title;
				}
				if (shareWay == 0) {
					if (TextUtils.isEmpty(des)) {
						msg.description = appName;
					} else {
						msg.description = des;
					}
				}
				Bitmap bitmap = null;
				// A cached thumbnail is looked up only from a WebViewActivity that was given a
				// thumbnailUrl. If that yields no bitmap, the logo drawable becomes the thumbnail
				// through setThumbImage.
				if (!TextUtils.isEmpty(thumbnailUrl)
						&& ctx instanceof WebViewActivity) {
					CacheBitmap cacheBitmap = new ImageUtils().getCacheBitmap(
							ctx, thumbnailUrl);
					if (cacheBitmap != null) {
						bitmap = cacheBitmap.getBitmap(); // 图片缓存获取
					}
					msg.thumbData = ImageUtils.getBitmapBytes(bitmap);
				}
				if (bitmap == null) {
					BitmapDrawable bd = (BitmapDrawable) ctx.getResources()
							.getDrawable(R.drawable.logo);
					bitmap = bd.getBitmap();
					msg.setThumbImage(bitmap);
				}
				if (shareWay == 0) {
					ShareManager.shareToWechat(ctx, 32, msg);
				} else if (shareWay == 1) {
					ShareManager.shareToWechatTimeline(ctx, 33, msg);
				}
				return;
			} else if (shareWay == 2 || shareWay == 3) {
				// req_type 1 goes with every payload. Each empty field gets a fallback: title and
				// summary get the app name, targetUrl gets thumbnailUrl, and imageUrl gets a fixed
				// logo image. A given thumbnailUrl is first passed through ImageUtils.getFullUrl.
				Bundle params = new Bundle();
				params.putInt("req_type", 1);
				if (!TextUtils.isEmpty(title)) {
					params.putString("title", title);
				} else {
					params.putString("title", appName);
				}
				if (!TextUtils.isEmpty(shareUrl)) {
					params.putString("targetUrl", shareUrl);
				} else {
					params.putString("targetUrl", thumbnailUrl);
				}
				if (!TextUtils.isEmpty(thumbnailUrl)) {
					params.putString("imageUrl", ImageUtils
							.getFullUrl(thumbnailUrl));
				} else {
					params.putString("imageUrl",
							"http://www.share-logo.example/weixin/images/logo/logo90.png");
				}
				if (!TextUtils.isEmpty(des)) {
					params.putString("summary", des);
				} else {
					params.putString("summary", appName);
				}
				// The boolean selects the target: true for way 2, false for way 3.
				if (shareWay == 2) {
					ShareManager.shareToQqOrZone(ctx, true, 34, params);
				} else if (shareWay == 3) {
					ShareManager.shareToQqOrZone(ctx, false, 35, params);
				}
				return;
			} else if (shareWay == 4) {
				// Uses the same thumbnail lookup and logo fallback as ways 0 and 1, but the bitmap
				// is passed on directly instead of being stored in a message.
				Bitmap bitmap = null;
				if (!TextUtils.isEmpty(thumbnailUrl)
						&& ctx instanceof WebViewActivity) {
					CacheBitmap cacheBitmap = new ImageUtils().getCacheBitmap(
							ctx, thumbnailUrl);
					if (cacheBitmap != null) {
						bitmap = cacheBitmap.getBitmap(); // 图片缓存获取
					}
				}
				if (bitmap == null) {
					BitmapDrawable bd = (BitmapDrawable) ctx.getResources()
							.getDrawable(R.drawable.logo);
					bitmap = bd.getBitmap();
				}
				String sinaTitle = "";
				String content = "";
				if (!TextUtils.isEmpty(title)) {
					sinaTitle = title;
				}
				// content starts empty, so the text becomes #appName# #title# : and shows ## when
				// the title is empty.
				content = "#" + appName + "# " + "#" + sinaTitle + "#" + " : "
						+ content;
				// Half the URL length is reserved, and the text is cut to 140 minus that reserve
				// when the sum exceeds 140. Example: a 60-character URL reserves 30, so a
				// 150-character text is cut to 110. With no URL nothing is reserved, and shareUrl
				// becomes empty, so the sent text ends in a space.
				int urlLength = 0;
				if (!TextUtils.isEmpty(shareUrl)) {
					urlLength = shareUrl.length() / 2;
				} else {
					shareUrl = "";
				}
				if (content.length() + urlLength > 140 && (140 - urlLength) > 0) {
					content = content.substring(0, (140 - urlLength));// 新浪微博限制140个字
				}
				// The cast requires ctx to be a QuizUpBaseActivity. The text and the URL are
				// joined by one space.
				ShareManager.jump2ShareToWeibo((QuizUpBaseActivity) ctx,
						appName, content + " " + shareUrl, bitmap, "", 36);
			}
		}
	}
}
