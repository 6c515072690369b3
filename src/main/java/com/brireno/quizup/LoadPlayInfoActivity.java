/*
 * Runs the loading stage before a quiz round: it requests the play script for the chosen play
 * type, downloads question pictures or voice files, then handshakes with a live rival over XMPP
 * before opening PlayerActivity. Progress is driven by Otto bus events, posted both by the view
 * controllers when animations end and by this class, so each animation-end handler starts the next
 * step. Failures become a MatchOpponentFailEvent with a code, which swaps the bottom cover to the
 * fail view. The handshake runs on two timers: messageCt resends "ready" to the rival every 5 s,
 * while ct polls XmppData every 500 ms for ready, getReady, cancelMatch and cancelReady messages.
 */
package com.brireno.quizup;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.app.Pushable;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.chat.SendMessageManager;
import com.brireno.quizup.chat.ServiceManager;
import com.brireno.quizup.chat.XmppManager;
import com.brireno.quizup.data.MessageInfo;
import com.brireno.quizup.data.PlayScriptModel;
import com.brireno.quizup.data.QuestionModel;
import com.brireno.quizup.data.ReLoadPlayUserInfoModel;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.loadinfo.controller.LoadActivityViewController;
import com.brireno.quizup.loadinfo.controller.LoadBottomCoverViewController;
import com.brireno.quizup.loadinfo.controller.LoadBottomViewController;
import com.brireno.quizup.loadinfo.controller.LoadChallengeViewController;
import com.brireno.quizup.loadinfo.controller.LoadFailViewController;
import com.brireno.quizup.loadinfo.controller.LoadOpponentViewController;
import com.brireno.quizup.loadinfo.controller.LoadSelfInfoViewController;
import com.brireno.quizup.loadinfo.controller.LoadVSViewController;
import com.brireno.quizup.loadinfo.controller.LoadViewController;
import com.brireno.quizup.loadinfo.controller.MatchOpponentViewController;
import com.brireno.quizup.loadinfo.event.BottomAlphaOutEndEvent;
import com.brireno.quizup.loadinfo.event.BottomCoverAnimInFromBottomEndEvent;
import com.brireno.quizup.loadinfo.event.CenterLoadingAlphaInEndEvent;
import com.brireno.quizup.loadinfo.event.CenterLoadingAlphaOutEndEvent;
import com.brireno.quizup.loadinfo.event.ChallengeBottomTipsInEndEvent;
import com.brireno.quizup.loadinfo.event.ChallengeCancelClickEvent;
import com.brireno.quizup.loadinfo.event.ChallengeCancelInEndEvent;
import com.brireno.quizup.loadinfo.event.ChallengeResReadyEvent;
import com.brireno.quizup.loadinfo.event.ChallengeStartClickEvent;
import com.brireno.quizup.loadinfo.event.ChangeLoadTipsEvent;
import com.brireno.quizup.loadinfo.event.FailCancelClickEvent;
import com.brireno.quizup.loadinfo.event.MatchCancelClickEvent;
import com.brireno.quizup.loadinfo.event.MatchCancelEvent;
import com.brireno.quizup.loadinfo.event.MatchLayoutAppearEndEvent;
import com.brireno.quizup.loadinfo.event.MatchOpponentFailEvent;
import com.brireno.quizup.loadinfo.event.MatchOpponentSuccessEvent;
import com.brireno.quizup.loadinfo.event.NotificationHandleEvent;
import com.brireno.quizup.loadinfo.util.LoadAnimUtil;
import com.brireno.quizup.misc.ServerUrls;
import com.brireno.quizup.misc.UmengUtils;
import com.brireno.quizup.push.MessageCenter;
import com.brireno.quizup.realplay.XmppData;
import com.brireno.quizup.realplay.XmppMessage;
import com.brireno.quizup.utils.DownloadMusicUtil;
import com.brireno.quizup.utils.ImageUtils;
import com.brireno.util.DeviceUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements Pushable so onMessageArrive receives challenge pushes, but only while
 * MessageCenter.mMessageCallback points here, which is from onResume until onPause.
 */
public class LoadPlayInfoActivity extends QuizUpBaseActivity<PlayScriptModel> implements Pushable {
	private static final Logger LOG = Logger.getLogger(LoadPlayInfoActivity.class);
	/**
	 * Static tip texts are written just before a fail event is posted and read back in
	 * matchOpponentFail, so the text must be set before the post.
	 */
	private static String response_fail_tips = "";
	private static String challenge_refused_or_cancel_tips = "";
	LoadAnimUtil mLoadAnimUtil;
	LoadSelfInfoViewController mSelfInfoViewController;
	/**
	 * Holds whichever controller is currently shown inside mLoadBottomViewController, either the
	 * match view or the challenge view; connectWithOpponent can swap it later for play type 3.
	 */
	LoadViewController mBaseLoadBottomViewController;
	LoadBottomViewController mLoadBottomViewController;
	/**
	 * Holds the pending cover content: the opponent view on success or the fail view on failure.
	 * It is only put on screen when BottomAlphaOutEndEvent arrives, so it must be set before the
	 * bottom fade-out starts.
	 */
	LoadViewController mBaseLoadBottomCoverViewController;
	LoadBottomCoverViewController mLoadBottomCoverViewController;
	LoadVSViewController mLoadVSViewController;
	LoadActivityViewController mLoadActivityViewController;
	MatchOpponentViewController mMatchOpponentViewController; //寻找对手ViewController
	LoadChallengeViewController mLoadChallengeViewController;
	LoadFailViewController mLoadFailViewController;

	PlayScriptModel playScriptModel;
	/**
	 * The four download counters are reset in failViewCancelClick so that a retry counts from zero
	 * again.
	 */
	private int allPic = 0; //总共图片张数
	private int picNum = 0; //已下载的图片张数
	private int musicNum = 0; //已下载的语音张数
	private int allMusic = 0; //总共语音张数
	private DownloadMusicUtil mMusicUtil; //音频下载管理类
	/**
	 * Used both as the length of ct and in its tick arithmetic, so changing it changes both the
	 * timeout and the getReady throttle windows.
	 */
	int ctCountTime = 60000;  //60000毫秒，60秒
	/**
	 * Counts the getReady replies sent; ct sends at most one reply per 10-second window of elapsed
	 * time.
	 */
	int sendGetReadyMessageCount = 0;
	/**
	 * Both flags must be true for the handshake to succeed: friendReady is set when the rival's
	 * ready message is seen, and myReady when the rival's getReady reply to our ready is seen.
	 */
	boolean friendReady = false;
	boolean myReady = false;

	/**
	 * Only MSG_DOWNLOAD_IMAGE, MSG_WHAT_START_TIMER and MSG_CANCEL_CT are Handler what values; the
	 * rest are failType codes for MatchOpponentFailEvent. All of them share one number space, so
	 * their values must stay distinct.
	 */
	private static final int MSG_DOWNLOAD_IMAGE = 20;
	private static final int MSG_MATCH_FAIL = 2; //匹配对手返回为null
	private static final int MSG_MATCH_LOAD_INFO_FAIL = 6;//信息匹配错误
	private static final int MSG_MATCH_REQUEST_FAIL = 7;
	private static final int MSG_MATCH_LOAD_PIC_FAIL = 8;//图片下载失败
	private static final int MSG_MATCH_LOAD_PIC_TIMEOUT = 9;//下载图片超时
	private static final int MSG_MATCH_LOAD_MUSIC_TIMEOUT = 10;//下载语音超时
	private static final int MSG_MATCH_LOAD_MUSIC_FAIL = 11;//语音下载失败
	private static final int MSG_MATCH_CONNECT_WITH_OPPONENT_TIMEOUT = 12;//与对手建立连接超时
	private static final int MSG_MATCH_OPPONENT_DOWNLOAD_FAIL = 13; //对手下载资源失败
	private static final int MSG_MATCH_RESTART = 14;//用回首页按键回到首页
	private static final int MSG_WHAT_START_TIMER = 16;
	private static final int MSG_CANCEL_CT = 15; //取消Ct掉线倒数
	private static final int MSG_RELOAD_OPPONENT_FAIL = 17;
	private static final int MSG_OPPONENT_REFUSE_OR_CANCEL=18;
	private static final int MSG_RESPONSE_FAIL = 19;
	/**
	 * Because ct is static, it is shared across instances, and each call to initElement replaces
	 * it.
	 */
	static CountDownTimer ct; //检验对方有没有通信链接以进入游戏的倒计时
	CountDownTimer messageCt;
	
	private Topic mTopic;
	UserInfo mSelfInfo; // 自己的Info
	private UserInfo mOpponentInfo; // 对手的Info
	private int mPlayType;
	private int fid;
	private int challengeId; //挑战Id(挑战类才有)
	private boolean playNow = false;
	private String comStr = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on and hides the status bar while loading and waiting for the rival.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Registers on the bus before anything below can post; the matching unregister is in
		// onDestroy.
		QuizUpApplication.getBus().register(this);
		mMusicUtil = DownloadMusicUtil.getInstance();

		mTopic = (Topic) getIntent().getSerializableExtra("topic");
		mSelfInfo = BasicDataManager.getMineUserInfo(LoadPlayInfoActivity.this);
		// The play type selects every later branch: 0 is random match, 1 is sending a challenge, 2
		// is accepting one, 3 is the opposite-sex friend mode, 4 is friend battle and -1 is the
		// group competition, as labelled elsewhere in this class.
		mPlayType = getIntent().getIntExtra("playType", 0);
		fid = getIntent().getIntExtra("challenge_rival_Uid", 0);
		challengeId = getIntent().getIntExtra("challenge_Id", 0);

		// Order matters here. initLoadActivityViewController creates mLoadAnimUtil and
		// mLoadBottomViewController, which changeLoadBottomViewController needs, and initElement
		// creates the timers that later handlers start.
		initLoadActivityViewController();
		changeLoadBottomViewController();
		initElement();
		hideActionBar();
		// When the screen was opened from a challenge notification, it posts
		// NotificationHandleEvent with -1.
		if (getIntent().getBooleanExtra("challenge_requestNotify",false)){
			QuizUpApplication.getBus().post(new NotificationHandleEvent(-1));
		}
	}

	CountDownTimer picCt; //下载图片超时倒数
	CountDownTimer musicCt; //下载音频超时倒数
	private void initElement() {

		// Picture download watchdog of 60 s; its ticks do nothing. It fires only if callBack has
		// not cancelled it after the last picture.
		picCt = new CountDownTimer(60000, 10) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				umengOnEvent("EVENT_MATCH_OR_LOAD_FAIL", "xiazaitupianchaoshi");
				QuizUpApplication.getBus().post(new MatchOpponentFailEvent(MSG_MATCH_LOAD_PIC_TIMEOUT));
			}
		};

		// Voice download watchdog of 60 s; musicTastListener cancels it once every file has
		// arrived.
		musicCt = new CountDownTimer(60000, 10) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				umengOnEvent("EVENT_MATCH_OR_LOAD_FAIL", "xiazaiyinyuechaoshi");
				QuizUpApplication.getBus().post(new MatchOpponentFailEvent(MSG_MATCH_LOAD_MUSIC_TIMEOUT));
			}
		};

		// 建立双方联系计时器
		ct = new CountDownTimer(ctCountTime, 500) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Before the play script arrives there is no challengeId to match, so the ticks do
				// nothing.
				if (playScriptModel != null) {
					XmppMessage msg = XmppData.getReadyMessage(LoadPlayInfoActivity.this, playScriptModel.challengeId);
					if (null != msg && msg.getChallengeId() == playScriptModel.challengeId) {
						// Throttle on elapsed time, for example: with 3 s elapsed,
						// (60000-57000)/10000 = 0 >= 0, so a reply is sent and the count becomes
						// 1. The next reply needs at least 10 s elapsed, so at most six are sent
						// over 60 s. friendReady is only set on ticks that pass this check.
						if ((ctCountTime - millisUntilFinished) / 10000 >= sendGetReadyMessageCount) {
							LOG.d("收取ready消息");
							friendReady = true;
							XmppMessage sendMsg = new XmppMessage();
							sendMsg.uid = mSelfInfo.uid;
							sendMsg.state = "getReady";
							sendMsg.challengeId = playScriptModel.challengeId;
							String body = XmppMessage.xmppMessageToJson(sendMsg);
							// Peer JIDs are "quizup_p_" + uid + ServerUrls.DOMAIN, and the sender
							// adds the "/AndroidClient" resource; the same shape is used for every
							// message this class sends.
							String account = "quizup_p_" + playScriptModel.rivalUser.uid + ServerUrls.DOMAIN;
							org.jivesoftware.smack.packet.Message packetMessage = new org.jivesoftware.smack.packet.Message();
							String from = "quizup_p_"
									+ BasicDataManager.getMineUserInfo(getApplication()).uid
									+ ServerUrls.DOMAIN;
							packetMessage.setFrom(from + "/AndroidClient");
							packetMessage.setTo(account);
							packetMessage.setType(org.jivesoftware.smack.packet.Message.Type.chat);
							packetMessage.setBody(body);
							SendMessageManager.getInstance(getApplicationContext()).sendMessage(packetMessage);
							sendGetReadyMessageCount++;
						}
					}
					// cancelMatch is checked on every tick, whatever the ready state. Play types 0
					// and -1 look for a replacement rival through MatchCancelEvent, and every
					// other type fails.
					XmppMessage msg1 = XmppData.getCancelMatchMessage(LoadPlayInfoActivity.this,
							playScriptModel.challengeId);
					if (null != msg1) {
						LOG.d("收取cancelMatch消息");
						if (mPlayType == 0 || mPlayType == -1) {
							QuizUpApplication.getBus().post(new MatchCancelEvent());
						} else {
							QuizUpApplication.getBus().post(new MatchOpponentFailEvent(MSG_MATCH_OPPONENT_DOWNLOAD_FAIL));
						}
					} else {
						// On cancelReady, challenge types 1 and 2 set challengeType to 1 and
						// proceed as a success without waiting for the rival.
						msg1 = XmppData.getCancelReadyMessage(LoadPlayInfoActivity.this, playScriptModel.challengeId);
						if (null != msg1) {
							LOG.d("收取cancel_ready消息");
							if (mPlayType == 1 || mPlayType == 2) {//发起和接受挑战对方退出
								playScriptModel.challengeType = 1;
								QuizUpApplication.getBus().post(new MatchOpponentSuccessEvent());
							} else if (mPlayType == 0 || mPlayType == -1) {
								QuizUpApplication.getBus().post(new MatchCancelEvent());
							} else {
								QuizUpApplication.getBus().post(new MatchOpponentFailEvent(MSG_MATCH_OPPONENT_DOWNLOAD_FAIL));
							}
						} else {
							if(XmppData.getGetReadyMessage(LoadPlayInfoActivity.this, playScriptModel.challengeId) != null) {
								LOG.d("收取get_ready消息");
								myReady = true;
							}
							// Success needs both flags. challengeType is forced to 0 when there is
							// no rival replay, and sendCancelMessage later reads that value.
							if (myReady && friendReady) {
								LOG.d("通信成功");
								if (playScriptModel.rivalReplay == null || playScriptModel.rivalReplay.size() == 0) {
									playScriptModel.challengeType = 0;
								}
								QuizUpApplication.getBus().post(new MatchOpponentSuccessEvent());
							}
						}
					}
				}
			}

			@Override
			public void onFinish() {
				// Challenge types never time out: ct is restarted through the handler, so polling
				// repeats until matchOpponentSuccess or a fail path cancels it. Other types fail
				// with a connect timeout.
				if (mPlayType == 1 || mPlayType == 2) {
					handler.sendMessage(handler.obtainMessage(MSG_WHAT_START_TIMER));
				} else {
					umengOnEvent("EVENT_MATCH_OR_LOAD_FAIL", "suijipipeiduishouchaoshi");
					QuizUpApplication.getBus().post(new MatchOpponentFailEvent(MSG_MATCH_CONNECT_WITH_OPPONENT_TIMEOUT));
				}
			}

		};

		// Resends the "ready" state to the rival roughly every 5 s over 22 s; it does nothing
		// until rivalUser is known.
		messageCt = new CountDownTimer(22000, 5000) {
			@Override
			public void onTick(long millisUntilFinished) {
				if (null != playScriptModel && null != playScriptModel.rivalUser) {
					XmppMessage sendMsg = new XmppMessage();
					sendMsg.uid = mSelfInfo.uid;
					sendMsg.state = "ready";
					sendMsg.challengeId = playScriptModel.challengeId;
					String body = XmppMessage.xmppMessageToJson(sendMsg);
					String account = "quizup_p_" + playScriptModel.rivalUser.uid + ServerUrls.DOMAIN;
					org.jivesoftware.smack.packet.Message packetMessage = new org.jivesoftware.smack.packet.Message();
					String from = "quizup_p_"
							+ BasicDataManager.getMineUserInfo(getApplication()).uid
							+ ServerUrls.DOMAIN;
					packetMessage.setFrom(from + "/AndroidClient");
					packetMessage.setTo(account);
					packetMessage.setType(org.jivesoftware.smack.packet.Message.Type.chat);
					packetMessage.setBody(body);
					SendMessageManager.getInstance(getApplicationContext()).sendMessage(packetMessage);
				}
			}

			@Override
			public void onFinish() {
			}
		};

	}
	

	/**
	 * Built on the main thread as a field initializer. It moves picture progress and timer start
	 * and cancel onto the main thread; for MSG_DOWNLOAD_IMAGE, obj carries the count of pictures
	 * done as an Integer.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_DOWNLOAD_IMAGE: {
					QuizUpApplication.getBus().post(new ChangeLoadTipsEvent("正在下载图片第"
							+ ((Integer) msg.obj).intValue() + "张 （共" + allPic + "张）"));
					break;
				}
				// Lets ct restart itself from its own onFinish by posting, instead of calling
				// start inside the callback.
				case MSG_WHAT_START_TIMER:
					ct.start();
					break;
				// Both handshake timers always stop together, so no "ready" resend outlives the
				// poll.
				case MSG_CANCEL_CT:
					ct.cancel();
					messageCt.cancel();
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Handles the replacement-rival request from reloadOpponentInfo. It overwrites only the rival
	 * fields of the existing playScriptModel, which is set whenever MatchCancelEvent is posted by
	 * ct in this class. It then sets the new opponent cover before posting success so that the
	 * cover swap shows it.
	 */
	private SimpleRequestCallback<ReLoadPlayUserInfoModel> reloadCallBack = new SimpleRequestCallback<ReLoadPlayUserInfoModel>(
			this) {

		@Override
		public void onResponseSucceed(final Response<ReLoadPlayUserInfoModel> result) {
			if (result.data != null) {
				// 重新加载对手信息
				playScriptModel.challengeType = result.data.challengeType;
				playScriptModel.rivalUser = result.data.rivalUser;
				playScriptModel.rivalCurrentScore = result.data.rivalCurrentScore;
				playScriptModel.challengeId = result.data.challengeId;
				playScriptModel.rivalReplay = result.data.rivalReplay;

				mOpponentInfo = playScriptModel.rivalUser;
				LoadOpponentViewController opponentViewController = new LoadOpponentViewController(
						LoadPlayInfoActivity.this);
				opponentViewController.setUserInfo(mOpponentInfo,
						playScriptModel.rivalCurrentScore, mPlayType);
				mBaseLoadBottomCoverViewController = opponentViewController;
				QuizUpApplication.getBus().post(new MatchOpponentSuccessEvent());
			} else {
				QuizUpApplication.getBus().post(new MatchOpponentFailEvent(MSG_RELOAD_OPPONENT_FAIL));
			}
		}

		// After the base handling, a transport error or a failed response both end as
		// MSG_RELOAD_OPPONENT_FAIL.
		@Override
		public void onRequestError(int errorCode, String errorMessage) {
			super.onRequestError(errorCode, errorMessage);
			QuizUpApplication.getBus().post(new MatchOpponentFailEvent(MSG_RELOAD_OPPONENT_FAIL));
		}

		@Override
		public void onResponseFailure(Response<ReLoadPlayUserInfoModel> result) {
			super.onResponseFailure(result);
			QuizUpApplication.getBus().post(new MatchOpponentFailEvent(MSG_RELOAD_OPPONENT_FAIL));
		}

	};

	/**
	 * Ignores the result; it is used only for the notify request sent from onPause.
	 */
	private SimpleRequestCallback<Void> voidCallBack = new SimpleRequestCallback<Void>(
			this) {

		@Override
		public void onResponseSucceed(Response<Void> result) {
		}

	};

	/**
	 * Builds the controller tree, with mLoadAnimUtil created first because
	 * LoadSelfInfoViewController needs it, then shows the root view and makes it the content view.
	 */
	private void initLoadActivityViewController() {
		mLoadAnimUtil = new LoadAnimUtil(this);

		mSelfInfoViewController = new LoadSelfInfoViewController(this,
				mLoadAnimUtil);
		mLoadBottomViewController = new LoadBottomViewController(this);
		mLoadBottomCoverViewController = new LoadBottomCoverViewController(this);
		mLoadVSViewController = new LoadVSViewController(this);
		mLoadActivityViewController = new LoadActivityViewController(this,
				mSelfInfoViewController, mLoadBottomViewController,
				mLoadBottomCoverViewController, mLoadVSViewController);

		mLoadActivityViewController.onShow(null);
		setContentView(mLoadActivityViewController.getView());
	}

	/**
	 * Runs after the bottom area fades out. It installs the pending cover and slides it in. For an
	 * opponent it starts the centre loading fade-in, whose end event leads to goToPlay; for the
	 * fail view it hides the centre instead. With no pending cover, nothing happens.
	 */
	@Subscribe
	public void changeLoadBottomCoverViewController(BottomAlphaOutEndEvent event) {
		if (mBaseLoadBottomCoverViewController != null) {
			mLoadBottomCoverViewController
					.changeBaseBottomCoverViewController(mBaseLoadBottomCoverViewController);
			mBaseLoadBottomCoverViewController.getView().startAnimation(
					mLoadAnimUtil.getLoadingBottomCoverAnimInFromBottom());
			// if 挑战 else 匹配
			if (mBaseLoadBottomCoverViewController instanceof LoadOpponentViewController) {
				mLoadVSViewController.startCenterLoadAnim(mLoadAnimUtil
						.getCenterLoadingAlphaInAnim());
			} else {
				mLoadVSViewController
						.setCenterAndProgressbarVisibility(View.INVISIBLE);// 隐藏中心区域
			}
		}
	}

	/**
	 * Types 0, 4, -1 and 3 get the match view and types 1 and 2 get the challenge view, each
	 * created once and reused. Any other value passes null to the wrapper on the first call.
	 */
	private void changeLoadBottomViewController() {
		if (mPlayType == 0 || mPlayType == 4 || mPlayType == -1 || mPlayType == 3) {
			if (mMatchOpponentViewController == null) {
				mMatchOpponentViewController = new MatchOpponentViewController(this,
						mLoadAnimUtil, mPlayType);
			}
			mBaseLoadBottomViewController = mMatchOpponentViewController;
		} else if (mPlayType == 1 || mPlayType == 2) {
			if (mLoadChallengeViewController == null) {
				mLoadChallengeViewController = new LoadChallengeViewController(
						this, mLoadAnimUtil, mPlayType);
			}
			mBaseLoadBottomViewController = mLoadChallengeViewController;
		}
		mLoadBottomViewController.changeBaseBottomViewController(mBaseLoadBottomViewController);
	}

	/**
	 * Tip text reaches only the two concrete bottom controllers; any other type ignores it.
	 */
	@Subscribe
	public void changeLoadTips(ChangeLoadTipsEvent event) {
		if (mBaseLoadBottomViewController != null) {
			if (mBaseLoadBottomViewController instanceof MatchOpponentViewController) {
				((MatchOpponentViewController) mBaseLoadBottomViewController)
						.setTips(event.tips);
			} else if (mBaseLoadBottomViewController instanceof LoadChallengeViewController) {
				((LoadChallengeViewController) mBaseLoadBottomViewController)
						.setTips(event.tips);
			}
		}
	}

	/**
	 * Asks for the play script once the match layout has finished appearing.
	 */
	@Subscribe
	public void matchLayoutAnimInFromTran(MatchLayoutAppearEndEvent event) {
		requestPlayInfoData();// 请求playInfo
	}

	/**
	 * Challenge types fetch the play script only after their cancel control has animated in.
	 */
	@Subscribe
	public void challengeCancelIn(ChallengeCancelInEndEvent event) {
		if (mPlayType == 1 || mPlayType == 2) {
			requestPlayInfoData();
		}
	}

	@Subscribe
	public void matchCancelClick(MatchCancelClickEvent event) {
		// 友盟统计
		HashMap<String, String> umengArgs = new HashMap<String, String>();
		umengArgs.put("EVENT_ARGUMENTS", "onMatchCancelButtonClick");
		UmengUtils.onEvent(this, "EVENT_MATCH_PLAYER_QUIT", umengArgs);

		finish();
	}

	@Subscribe
	public void challengeCancelClick(ChallengeCancelClickEvent event) {
		// 填入友盟统计
		HashMap<String, String> umengArgs = new HashMap<String, String>();
		umengArgs.put("EVENT_ARGUMENTS", "onChallengeCancelTvClick");
		UmengUtils.onEvent(this, "EVENT_MATCH_PLAYER_QUIT", umengArgs);
		finish();
	}

	/**
	 * Challenge types first tell the rival cancelReady, which sendCancelMessage may skip, and then
	 * go straight to success; type 3 just proceeds; other types ignore the click.
	 */
	@Subscribe
	public void challengeStartClick(ChallengeStartClickEvent event) {
		if (mPlayType == 1 || mPlayType == 2) { //发起或者接受挑战
			sendCancelMessage("cancelReady");
			QuizUpApplication.getBus().post(new MatchOpponentSuccessEvent());
		} else if (mPlayType == 3) { //查看异性
			QuizUpApplication.getBus().post(new MatchOpponentSuccessEvent());
		}
	}

	/**
	 * Stops the handshake timers, then asks the server for a new rival for the same challengeId,
	 * which is stored from the play script in onResponseSucceed. Type is 1 for play type 0 and 2
	 * for -1; other play types send no type.
	 */
	@Subscribe
	public void reloadOpponentInfo(MatchCancelEvent event) {
		handler.sendMessage(handler.obtainMessage(MSG_CANCEL_CT));
		AuthorizedRequest req = new AuthorizedRequest(this,
				"/dada/challenge/user/get");
		if (mPlayType == 0)
			req.addBizParam("type", 1);
		else if (mPlayType == -1)
			req.addBizParam("type", 2);
		req.addBizParam("challengeId", challengeId);
		doRequest(req, ReLoadPlayUserInfoModel.class, reloadCallBack);
	}

	/**
	 * Clears the download counters, the ready flags and the throttle count so that a retry with a
	 * fresh ct starts from zero. Types 0 and 3 fade the fail cover out and replay the match
	 * layout; all other types close the screen.
	 */
	@Subscribe
	public void failViewCancelClick(FailCancelClickEvent event) {
		// 填入友盟统计
		HashMap<String, String> umengArgs = new HashMap<String, String>();
		umengArgs.put("EVENT_ARGUMENTS", "onMatchFailCancelClick_" + mPlayType);
		UmengUtils.onEvent(this, "EVENT_MATCH_PLAYER_QUIT", umengArgs);

		allPic = 0; // 总共图片张数
		picNum = 0; // 已下载的图片数
		allMusic = 0; // 总共语音张数
		musicNum = 0; // 已下载的语音数
		myReady = false;
		friendReady = false;
		sendGetReadyMessageCount = 0;

		if (mPlayType == 0) {
			QuizUpApplication.getBus().post(new ChangeLoadTipsEvent(
					getResources().getString(R.string.looking_for_rival)));
			if (mBaseLoadBottomCoverViewController != null) {
				mBaseLoadBottomCoverViewController.getView().startAnimation(
						mLoadAnimUtil.getMatchFailAlphaOutAnim());
			}
			if (mBaseLoadBottomViewController != null) {
				mBaseLoadBottomViewController.getView().startAnimation(
						mLoadAnimUtil.getMatchLayoutAnimInFromTran());
			}
		} else if (mPlayType == 3) {
			QuizUpApplication.getBus()
					.post(new ChangeLoadTipsEvent(
							getResources()
									.getString(
											R.string.loading_play_info_match_opposite_sex_friends)));// 寻找异性
			if (mBaseLoadBottomCoverViewController != null) {
				mBaseLoadBottomCoverViewController.getView().startAnimation(
						mLoadAnimUtil.getMatchFailAlphaOutAnim());
			}
			if (mBaseLoadBottomViewController != null) {
				mBaseLoadBottomViewController.getView().startAnimation(
						mLoadAnimUtil.getMatchLayoutAnimInFromTran());
			}
		} else if (mPlayType == 1) {// 挑战
			this.finish();
		} else if (mPlayType == 2) {// 被挑战
			this.finish();
		} else if (mPlayType == -1) { //群投诉赛
			this.finish();
		} else if (mPlayType == 4) { //好友对战
			this.finish();
		}
	}

	/**
	 * Creates the fail view once and reuses it. The button text depends on play type, and types 3
	 * and 4 keep whatever text the view already has. The tip depends on failType, and some codes
	 * also notify the rival or stop the timers.
	 */
	@Subscribe
	public void matchOpponentFail(MatchOpponentFailEvent event) {
		if (mLoadFailViewController == null) {
			mLoadFailViewController = new LoadFailViewController(this);
		}
		if (mPlayType == 0) {// 随即匹配
			mLoadFailViewController.setFailCancelText("重新匹配");
		} else if (mPlayType == 1) {
			mLoadFailViewController.setFailCancelText("取消");
		} else if (mPlayType == 2) {
			mLoadFailViewController.setFailCancelText("取消");
		} else if (mPlayType == -1) { // 群投诉赛
			mLoadFailViewController.setFailCancelText("取消");
		}

		if (event.failType == MSG_MATCH_FAIL) { // 匹配对手返回为null
			mLoadFailViewController.setFailTips("无法匹配到对手，请稍后再试。");
		} else if (event.failType == MSG_MATCH_LOAD_INFO_FAIL) { // 信息匹配错误
			mLoadFailViewController.setFailTips("无法下载题目的相关资源");
		} else if (event.failType == MSG_MATCH_REQUEST_FAIL) {
			mLoadFailViewController.setFailTips("匹配请求失败，请检查网络是否畅通。");
		} else if (event.failType == MSG_MATCH_LOAD_PIC_FAIL) { // 图片下载失败
			mLoadFailViewController.setFailTips("图片下载失败，请检查网络是否畅通。");
			// The local download failed, so the rival is sent cancelMatch; its ct poll treats that
			// as the opponent giving up.
			sendCancelMessage("cancelMatch");
		} else if (event.failType == MSG_MATCH_LOAD_PIC_TIMEOUT){ // 下载图片超时
			mLoadFailViewController.setFailTips("图片下载超时，请检查网络是否畅通。");
			sendCancelMessage("cancelMatch");
		} else if (event.failType == MSG_MATCH_LOAD_MUSIC_TIMEOUT){ // 下载语音超时
			mLoadFailViewController.setFailTips("语音下载超时，请检查网络是否畅通。");
			sendCancelMessage("cancelMatch");
		} else if (event.failType == MSG_MATCH_LOAD_MUSIC_FAIL) { // 语音下载失败
			mLoadFailViewController.setFailTips("语音下载失败，请检查网络是否畅通。");
			sendCancelMessage("cancelMatch");
		} else if (event.failType == MSG_MATCH_CONNECT_WITH_OPPONENT_TIMEOUT) { //与对手建立连接超时
			mLoadFailViewController.setFailTips("与对手建立连接超时，请检查网络是否畅通。");
		} else if(event.failType == MSG_MATCH_OPPONENT_DOWNLOAD_FAIL) { //对手下载资源失败
			mLoadFailViewController.setFailTips("对手下载资源失败或已离线。");
			// The rival has already gone, so the handshake timers are stopped.
			handler.sendMessage(handler.obtainMessage(MSG_CANCEL_CT));
		} else if (event.failType == MSG_MATCH_RESTART) { //由于用户返回键选择退出对战返回首页
			mLoadFailViewController.setFailTips("由于您离开当前页面后返回，匹配对手终止。");
		} else if (event.failType == MSG_RELOAD_OPPONENT_FAIL) {
			mLoadFailViewController.setFailTips("与对手建立连接失败，请检查网络是否畅通。");
		} else if (event.failType == MSG_OPPONENT_REFUSE_OR_CANCEL) {
			mLoadFailViewController.setFailTips(challenge_refused_or_cancel_tips);
			handler.sendMessage(handler.obtainMessage(MSG_CANCEL_CT));
		} else if (event.failType == MSG_RESPONSE_FAIL) {
			mLoadFailViewController.setFailTips(response_fail_tips);
		}

		// The fail view becomes the pending cover. It appears only through BottomAlphaOutEndEvent,
		// so if the bottom is not visible, no fade is started here.
		mBaseLoadBottomCoverViewController = mLoadFailViewController;
		if (mBaseLoadBottomViewController != null
				&& mBaseLoadBottomViewController.getView().getVisibility() == View.VISIBLE) {
			mBaseLoadBottomViewController.getView().startAnimation(
					mLoadAnimUtil.getLoadingBottomAlphaOut());
		}
	}

	/**
	 * Sends the given state to the rival only when a rival exists and either there is no rival
	 * replay or challengeType is 0. The state strings match the ones ct polls for: cancelMatch and
	 * cancelReady.
	 */
	public void sendCancelMessage(String state) {
		if (null != playScriptModel && null != playScriptModel.rivalUser
				&& ((playScriptModel.rivalReplay == null
				|| playScriptModel.rivalReplay.size() == 0) || playScriptModel.challengeType == 0)) {
			XmppMessage sendMsg = new XmppMessage();
			sendMsg.uid = mSelfInfo.uid;
			sendMsg.state = state;
			sendMsg.challengeId = playScriptModel.challengeId;
			String body = XmppMessage.xmppMessageToJson(sendMsg);
			String account = "quizup_p_" + playScriptModel.rivalUser.uid + ServerUrls.DOMAIN;
			org.jivesoftware.smack.packet.Message packetMessage = new org.jivesoftware.smack.packet.Message();
			String from = "quizup_p_"
					+ BasicDataManager.getMineUserInfo(getApplication()).uid
					+ ServerUrls.DOMAIN;
			packetMessage.setFrom(from + "/AndroidClient");
			packetMessage.setTo(account);
			packetMessage.setType(org.jivesoftware.smack.packet.Message.Type.chat);
			packetMessage.setBody(body);
			SendMessageManager.getInstance(getApplicationContext()).sendMessage(packetMessage);
		}
	}

	/**
	 * Stops the handshake through the handler and fades the bottom area out; the pending cover,
	 * normally the opponent view, is then slid in by changeLoadBottomCoverViewController.
	 */
	@Subscribe
	public void matchOpponentSuccess(MatchOpponentSuccessEvent event) {
		handler.sendMessage(handler.obtainMessage(MSG_CANCEL_CT)); //cancel掉倒计时
		if (mBaseLoadBottomViewController != null) {
			mBaseLoadBottomViewController.getView().startAnimation(
					mLoadAnimUtil.getLoadingBottomAlphaOut());
		}
	}

	/**
	 * Only an opponent cover starts the VS loading once it has finished sliding in.
	 */
	@Subscribe
	public void bottomCoverAnimInFromBottom(BottomCoverAnimInFromBottomEndEvent event) {
		if (mBaseLoadBottomCoverViewController != null) {
			if (mBaseLoadBottomCoverViewController instanceof LoadOpponentViewController) {
				if (mLoadVSViewController != null) {
					mLoadVSViewController.startLoad();
				}
			}
		}
	}

	/**
	 * The centre loading has appeared, so the self panel slides left, the opponent slides right
	 * and the centre fades out; the end of that fade calls goToPlay.
	 */
	@Subscribe
	public void centerLoadingAppearEnd(CenterLoadingAlphaInEndEvent event) {
		mSelfInfoViewController.getView().startAnimation(
				mLoadAnimUtil.getLeftOutAnim());

		if (mBaseLoadBottomCoverViewController != null) {
			// 挑战
			if (mBaseLoadBottomCoverViewController instanceof LoadOpponentViewController) {
				mBaseLoadBottomCoverViewController.getView().startAnimation(
						mLoadAnimUtil.getRightOutAnim());
				if (mLoadVSViewController != null) {
					mLoadVSViewController
							.setCenterLoadingVisibility(View.VISIBLE);
					mLoadVSViewController
							.startCenterLoadAnim(mLoadAnimUtil
									.getCenterLoadingAlphaOutAnim());
					mLoadVSViewController.stopLoad();
				}
			}
		}
	}

	@Subscribe
	public void centerLoadingAlphaOutEnd(CenterLoadingAlphaOutEndEvent event) {
		goToPlay();
	}

	/**
	 * The group competition uses its own endpoint keyed by the competition_id extra, which is kept
	 * in comStr and later copied into the play script. Other types send topic, rival, type and
	 * challengeId, and add noNetwork=1 when the XMPP connection is missing or not authenticated.
	 */
	public void requestPlayInfoData() {
		if (mPlayType == -1) { //群投诉赛
			AuthorizedRequest req = new AuthorizedRequest(LoadPlayInfoActivity.this,
					"/dada/user/competition/question/get");

			comStr = getIntent().getStringExtra("competition_id");
			req.addBizParam("competitionIdStr", comStr);
			isShowLoadingDialog = false;
			doRequest(req, PlayScriptModel.class);
		} else { //除群投诉赛之外
			AuthorizedRequest req = new AuthorizedRequest(LoadPlayInfoActivity.this,
					"/dada/challenge/question/get");
			if (mTopic != null) {
				req.addBizParam("tid", mTopic.tid);
			}
			req.addBizParam("fid", fid);
			req.addBizParam("type", mPlayType);
			req.addBizParam("challengeId",challengeId);
			XmppManager xmpp = ServiceManager.getXmppManager();
			if(null  == xmpp || null == xmpp.getConnection() || !xmpp.getConnection().isAuthenticated()) {
				req.addBizParam("noNetwork",1);
			}
			isShowLoadingDialog = false;
			doRequest(req, PlayScriptModel.class);
		}
	}



	/**
	 * 去答题页面
	 */
	private void goToPlay() {
		// playNow is set before finish so that onPause neither notifies the server nor sends
		// cancelMatch to the rival.
		if (playScriptModel != null) {
			playNow = true;
			Intent intent = new Intent(LoadPlayInfoActivity.this, PlayerActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("playScript", playScriptModel);
			bundle.putInt("playType", mPlayType);
			intent.putExtras(bundle);

			startActivity(intent);

			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			this.finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MessageCenter.mMessageCallback = null;
		picCt.cancel();
		musicCt.cancel();
		handler.sendMessage(handler.obtainMessage(MSG_CANCEL_CT));
		if(!myReady || !friendReady) {
			LOG.d("myReady="+myReady+" friendReady="+friendReady);
		}
		
		// When leaving without playing, a challenger notifies the server with type 3 unless the
		// challenge was already refused, and an accepting player notifies with type 2 unless it
		// was already cancelled. Everything else falls back to cancelMatch, which sends nothing if
		// there is no play script yet.
		if(!playNow) {
			if(mPlayType==1 && null != playScriptModel && !isChallengeRefusedAlready )
			{
				AuthorizedRequest req = new AuthorizedRequest(LoadPlayInfoActivity.this, "/dada/challenge/notify");
				req.addBizParam("challengeId", playScriptModel.challengeId);
				req.addBizParam("type", 3);
				doRequest(req, Void.class, voidCallBack);
			}else if(mPlayType==2 && null != playScriptModel && !isChallengeCancelAlready){
				AuthorizedRequest req = new AuthorizedRequest(LoadPlayInfoActivity.this, "/dada/challenge/notify");
				req.addBizParam("challengeId", playScriptModel.challengeId);
				req.addBizParam("type", 2);
				doRequest(req, Void.class, voidCallBack);
			}else{
				sendCancelMessage("cancelMatch");		
			}
			
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		QuizUpApplication.getBus().unregister(this);
		mLoadActivityViewController.onHide(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mSelfInfoViewController.setUserInfo(mSelfInfo, mTopic, mPlayType);
		if (mServiceManager != null && !mServiceManager.isServiceConnected(this)) {
			mServiceManager.startService();
		}
		MessageCenter.mMessageCallback = this;
	}

	@Override
	protected void onRestart() {
		umengOnEvent("EVENT_MATCH_OR_LOAD_FAIL", "onrestart");
		// 用户离开本页面回退后，会走此处，导致回到上页面出现匹配失败，
		QuizUpApplication.getBus().post(
				new MatchOpponentFailEvent(MSG_MATCH_RESTART));
		super.onRestart();
	}

	@Override
	public void onResponseSucceed(Response<PlayScriptModel> result) {
		playScriptModel = result.data;
		if (playScriptModel != null) {
			if (mTopic == null) {
				mTopic = new Topic();
				mTopic.tid = playScriptModel.tid;
				mTopic.cid = playScriptModel.cid;
				mTopic.name = playScriptModel.tname;
			}
			List<QuestionModel> questions = playScriptModel.questions;
			List<String> picUrl = new ArrayList<String>();
			for (QuestionModel q : questions) {
				if (q.questionPicName != null && !q.questionPicName.equals("")) {
					picUrl.add(ImageUtils.getQuestionPicUrl(
							LoadPlayInfoActivity.this, q.questionPicName));
				}
				if (q.voiceName != null && !"".equals(q.voiceName)) {
					mTopic.type = 1;
				}
			}
			// Later requests such as reloadOpponentInfo use this server-issued id instead of the
			// intent value.
			challengeId = playScriptModel.challengeId;  //将挑战ID存起来
			playScriptModel.topic = mTopic;
			playScriptModel.comIdStr = comStr; //将群投诉赛ID存起来

			mOpponentInfo = playScriptModel.rivalUser;
			LoadOpponentViewController opponentViewController = new LoadOpponentViewController(
					LoadPlayInfoActivity.this);
			opponentViewController.setUserInfo(mOpponentInfo,
					playScriptModel.rivalCurrentScore, mPlayType);
			mBaseLoadBottomCoverViewController = opponentViewController;

			// With nothing to download, the handshake starts at once.
			if (picUrl.size() <= 0 && mTopic.type != 1) {
				connectWithOpponent();
			} else if (mTopic.type == 1) {
				// The voice total counts every question, not only the voiced ones, and the
				// listener connects only when that many successes have arrived.
				allMusic = questions.size();
				QuizUpApplication.getBus().post(new ChangeLoadTipsEvent("正在下载声音文件第"
						+ musicNum + "个 （共" + allMusic + "个）"));
				musicCt.start();
				mMusicUtil.startDownloadMusic(questions, musicTastListener);
			} else {
				// For example, 5 questions with 2 pictures and no voice give allPic = 2, and the
				// tip starts at picture 1 of 2.
				allPic = picUrl.size();
				QuizUpApplication.getBus().post(
						new ChangeLoadTipsEvent("正在下载图片第" + (picNum+1) + "张 （共"
								+ allPic + "张）"));
				picCt.start();
				ImageUtils.preDownloadImage(picUrl, callBack, LoadPlayInfoActivity.this);
			}
		} else {
			// A null script means no rival was matched.
			umengOnEvent("EVENT_MATCH_OR_LOAD_FAIL", "wufapipeidaoduishou");
			QuizUpApplication.getBus().post(new MatchOpponentFailEvent(MSG_MATCH_FAIL));
		}
	}
	
	/**
	 * Each success raises picNum and reports progress through the handler. When picNum reaches
	 * allPic, the watchdog is stopped and the handshake starts. Each failure posts a
	 * picture-download failure.
	 */
	private ImageUtils.PreLoadCallBack callBack = new ImageUtils.PreLoadCallBack() {
		@Override
		public void isSuccess() {
			picNum++;
			handler.sendMessage(handler.obtainMessage(MSG_DOWNLOAD_IMAGE, Integer.valueOf(picNum)));
			if (picNum == allPic) {
				picCt.cancel();
				connectWithOpponent();//连接对手，跟远程服务器交流，查看对手是否建立通信可以开始游戏
			}
		}

		@Override
		public void isFail() {
			umengOnEvent("EVENT_MATCH_OR_LOAD_FAIL", "xiazaitupianshibai");
			QuizUpApplication.getBus().post(new MatchOpponentFailEvent(MSG_MATCH_LOAD_PIC_FAIL));
		}
	};

	/**
	 * Counts voice downloads the same way: musicNum reaching allMusic stops musicCt and starts the
	 * handshake. A failure is posted through runOnUiThread so that the fail event is handled on
	 * the main thread.
	 */
	DownloadMusicUtil.DownloadMusicTaskListener musicTastListener = new DownloadMusicUtil.DownloadMusicTaskListener() {
		
		@Override
		public void onSuccess(QuestionModel model, String filePath) {
			musicNum++;
			QuizUpApplication.getBus().post(
					new ChangeLoadTipsEvent("正在下载语音文件第" + musicNum
							+ "个 （共" + allMusic + "个）"));
			if (musicNum == allMusic) {
				musicCt.cancel();
				connectWithOpponent();//连接对手，跟远程服务器交流，查看对手是否建立通信可以开始游戏
			}
		}

		@Override
		public void onProgress(QuestionModel model, int progress) {

		}

		@Override
		public void onFial(QuestionModel model) {
			runOnUiThread(new Runnable() {
				public void run() {
					umengOnEvent("EVENT_MATCH_OR_LOAD_FAIL", "xiazaiyuyinshibai");
					QuizUpApplication.getBus().post(
							new MatchOpponentFailEvent(MSG_MATCH_LOAD_MUSIC_FAIL));
				}
			});

		}
	};

	/* 与对手建立连接 */
	public void connectWithOpponent() {
		// Three cases. With no rival and no replay, type 4 proceeds and type 3 switches to the
		// challenge view to wait for a start click; other types do nothing. A rival with a replay
		// proceeds without a handshake. A live rival is sent "ready" and the handshake begins.
		QuizUpApplication.getBus().post(
				new ChangeLoadTipsEvent("正在与对手建立连接"));

		if (playScriptModel.rivalUser == null) {
			if (playScriptModel.rivalReplay == null || playScriptModel.rivalReplay
					.size() == 0) {
				if (mPlayType == 4) // 好友对战
					QuizUpApplication.getBus().post(new MatchOpponentSuccessEvent());
				else if (mPlayType == 3) { // 异性好友
					if (mLoadChallengeViewController == null) {
						mLoadChallengeViewController = new LoadChallengeViewController(
								this, mLoadAnimUtil, mPlayType);
					}
					mBaseLoadBottomViewController = mLoadChallengeViewController;
					mLoadBottomViewController
							.changeBaseBottomViewController(mBaseLoadBottomViewController);
				}
			}
		} else if (playScriptModel.rivalReplay != null && playScriptModel.rivalReplay
				.size() > 0) {
			QuizUpApplication.getBus().post(new MatchOpponentSuccessEvent());
		} else {
			XmppMessage sendMsg = new XmppMessage();
			sendMsg.uid = mSelfInfo.uid;
			sendMsg.state = "ready";
			sendMsg.challengeId = playScriptModel.challengeId;
			String body = XmppMessage.xmppMessageToJson(sendMsg);
			String account = "quizup_p_" + playScriptModel.rivalUser.uid
					+ ServerUrls.DOMAIN;
			org.jivesoftware.smack.packet.Message packetMessage = new org.jivesoftware.smack.packet.Message();
			String from = "quizup_p_"
					+ BasicDataManager.getMineUserInfo(getApplication()).uid
					+ ServerUrls.DOMAIN;
			packetMessage.setFrom(from + "/AndroidClient");
			packetMessage.setTo(account);
			packetMessage.setType(org.jivesoftware.smack.packet.Message.Type.chat);
			packetMessage.setBody(body);
			SendMessageManager.getInstance(getApplicationContext()).sendMessage(packetMessage);
			// Xmpp进入ready阶段，发起方开始连接提示
			if (mPlayType == 1 || mPlayType == 2) {
				QuizUpApplication.getBus().post(new ChallengeResReadyEvent());
			} else {
				ct.start();
				messageCt.start();
			}
		}
	}

	/**
	 * Starts the handshake timers for challenge types once their tips have animated in.
	 */
	@Subscribe
	public void ChallengeBottomTipsIn(ChallengeBottomTipsInEndEvent event) {
		if (mPlayType == 1 || mPlayType == 2) {// 挑战,被挑战
			ct.start();
			messageCt.start();
		}
	}

	@Override
	public void onResponseFailure(Response<PlayScriptModel> result) {
		super.onResponseFailure(result);
		if(result.result == 5) { //发起对方发起或者取消挑战
			showChallengeRefusedOrCancel(false);
		} else if(result.result == 7) {
			response_fail_tips = this.getResources().getString(R.string.competition_over);
		} else if (result.message != null && !result.message.equals("")) { //其他场景的服务器返回报错
			response_fail_tips = result.message;
		} else { //其他非服务器场景的服务器报错
			response_fail_tips = this.getResources().getString(R.string.question_get_failed);
		}
		if (!TextUtils.isEmpty(result.message)) {
			UmengUtils.onEventInActivity(this, "EVENT_MATCH_OR_LOAD_FAIL", "错误详情", result.message);
		} else {
			UmengUtils.onEventInActivity(this, "EVENT_MATCH_OR_LOAD_FAIL", "错误详情", "FailedType="+result.result);
		}
		if (result.result != 5) {
			QuizUpApplication.getBus().post(new MatchOpponentFailEvent(MSG_RESPONSE_FAIL));
		}
	}

	@Override
	public void onRequestError(int errorCode, String errorMessage) {
		umengOnEvent("EVENT_MATCH_OR_LOAD_FAIL", "wufaxiazaitimu_qingqiushibai");
		QuizUpApplication.getBus().post(new MatchOpponentFailEvent(MSG_MATCH_REQUEST_FAIL));
	}

	@Override
	public boolean onMessageArrive(MessageInfo msg) {
		boolean result = true;
		if (msg != null && null != playScriptModel && msg.challengeId == playScriptModel.challengeId) {
			if (msg.type == 4) {// 对方拒绝挑战
				isChallengeRefusedAlready = true;
				showChallengeRefusedOrCancel(true);
			} else {// 对方取消挑战
				isChallengeCancelAlready = true;
				showChallengeRefusedOrCancel(false);
			}
		} else {
			result = false;
		}
		return result;
	}

	/** 处理挑战拒绝及取消 **/
	private boolean isChallengeRefusedAlready = false;
	private boolean isChallengeCancelAlready = false;
	/**
	 * Ensures that the refused-or-cancelled failure is shown at most once, even if a push and a
	 * server response both report it.
	 */
	private boolean isChallengeRefusedOrCancelShown = false;

	/**
	 * 显示挑战拒绝或者取消 @param isRefused：拒绝
	 */
	public void showChallengeRefusedOrCancel(boolean isRefused) {
		if (!isChallengeRefusedOrCancelShown) {
			String tips = "";
			String ta  = "对方";
			if(mOpponentInfo != null) {
				ta = mOpponentInfo.nickName;
			}
			String umengMsg= "";
			if (isRefused) {
				tips = this.getString(R.string.someone_reject, ta);
			} else {
				tips = this.getString(R.string.someone_cancel, ta);
			}
			umengMsg = this.getString(R.string.someone_reject, "对方");
			challenge_refused_or_cancel_tips = tips;
			QuizUpApplication.getBus().post(
					new MatchOpponentFailEvent(MSG_OPPONENT_REFUSE_OR_CANCEL));//提示对方拒绝或者取消挑战
			UmengUtils.onEventInActivity(this, "EVENT_MATCH_OR_LOAD_FAIL", "错误详情", umengMsg);
			isChallengeRefusedOrCancelShown = true;
		}
	}

	/**
	 * Adds the play type and the network state to the event source; for example, "onrestart" with
	 * play type 1 while offline is logged as "onrestart1networkfalse".
	 */
	private void umengOnEvent(String eventId, String eventSource) {
		String isNetWorkConnect;
		if (DeviceUtils.isNetworkConnected(this)) {
			isNetWorkConnect = "networktrue";
		} else {
			isNetWorkConnect = "networkfalse";
		}
		UmengUtils.onEvent(this, eventId, eventSource + mPlayType
				+ isNetWorkConnect);
	}
}
