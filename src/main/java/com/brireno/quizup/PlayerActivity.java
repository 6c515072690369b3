/*
 * Runs one quiz match against a rival, either live, with the rival's answers arriving as chat
 * messages read through XmppData, or replayed from the recorded answers in the PlayScriptModel
 * passed in the intent. Each round is a loop: playScript shows a question, an Otto event starts
 * the countdown ct, and the player's click and the rival's answer each set a flag. The handler
 * then runs finishAnswer, which may wait on a second timer tot, and nextQuestion posts the event
 * that leads back to playScript. Scores, the current step and both answer lists are shared fields
 * that these callbacks update in turn. After the last question, computeResult builds the outcome,
 * uploads it, and goToResult opens the result screen.
 */
package com.brireno.quizup;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.AwardManager;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.app.ItemManager;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.app.SoundMusicManager;
import com.brireno.quizup.app.VibrationManager;
import com.brireno.quizup.chat.SendMessageManager;
import com.brireno.quizup.data.AnswerHistoryModel;
import com.brireno.quizup.data.Award;
import com.brireno.quizup.data.ItemModel;
import com.brireno.quizup.data.PlayResultModel;
import com.brireno.quizup.data.PlayScriptModel;
import com.brireno.quizup.data.PlayUploadModel;
import com.brireno.quizup.data.PlayUploadResultModel;
import com.brireno.quizup.data.QuestionModel;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.event.AnswerChooseSeqEvent;
import com.brireno.quizup.event.AnswerListAppearEndEvent;
import com.brireno.quizup.event.AnswerListDisAppearEndEvent;
import com.brireno.quizup.event.AnswerListDisAppearStartEvent;
import com.brireno.quizup.event.AnswerOutOfTimeEvent;
import com.brireno.quizup.event.FriendChooseSeq;
import com.brireno.quizup.event.LikeOrUnLikeQuestionEvent;
import com.brireno.quizup.event.MusicViewOnOffEvent;
import com.brireno.quizup.event.NextQuestionEvent;
import com.brireno.quizup.event.PropsClickEvent;
import com.brireno.quizup.event.QuestionDisappearEndEvent;
import com.brireno.quizup.event.SelfAnswerClickEvent;
import com.brireno.quizup.event.TakeOutErrorItem;
import com.brireno.quizup.misc.ServerUrls;
import com.brireno.quizup.misc.UmengUtils;
import com.brireno.quizup.play.anim.PlayAnimUtil;
import com.brireno.quizup.play.controller.PlayCoinsViewController;
import com.brireno.quizup.play.controller.PlayPicOptionsViewController;
import com.brireno.quizup.play.controller.PlayPropsViewController;
import com.brireno.quizup.play.controller.PlayQuestionContentViewController;
import com.brireno.quizup.play.controller.PlayQuestionOptionsViewController;
import com.brireno.quizup.play.controller.PlayRoundTipsViewController;
import com.brireno.quizup.play.controller.PlayScoreBarController;
import com.brireno.quizup.play.controller.PlaySoundsOptionsViewController;
import com.brireno.quizup.play.controller.PlayTextOptionsViewController;
import com.brireno.quizup.play.controller.PlayTopTitleViewController;
import com.brireno.quizup.play.controller.PlayViewController;
import com.brireno.quizup.realplay.XmppData;
import com.brireno.quizup.realplay.XmppMessage;
import com.brireno.quizup.utils.MediaRecorderAndPlayUtil;
import com.brireno.ui.ToastUtils;
import com.brireno.util.DeviceUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 对战玩家页
 */
public class PlayerActivity extends QuizUpBaseActivity<PlayUploadResultModel> {
    private static final Logger LOG = Logger.getLogger(PlayerActivity.class);

    Bus bus;
    /**
     * Zero-based index of the question in play. It also indexes both answer lists and only
     * playScript(false) advances it.
     */
    int currentStep = 0;
    /**
     * Running totals shown in the title bar. myScore grows in SelfClickAnswer; opponentScore grows
     * from replayed or live rival answers.
     */
    int myScore = 0;
    int opponentScore = 0;
    /**
     * Per-round flags, cleared in playScript(false). Once both are true, a ct tick hands control
     * to finishAnswer.
     */
    boolean friendHadAnswer = false;
    boolean myHadAnswer = false;
    /**
     * Set when a round ends while still waiting for a live rival answer, after a failed upload, or
     * on restart. It shortens the next wait to one second, lets a click end the round at once, and
     * can make the result -1.
     */
    boolean isDisconectd = false;
    final int timeCount = 10;
    CountDownTimer ct;  // 游戏答题时间计时器
    CountDownTimer tot;  // 等待对战方答题的计时器
    /**
     * Outcome built in computeResult and sent by requestUploadResult. goToResult reads its
     * challengeResult when there is no server model.
     */
    PlayUploadModel uploadResult;
    /**
     * Set only in goToResult. onRestart and exitGame check it so that a finished match is not
     * reported as abandoned.
     */
    boolean isComplete = false;
    /**
     * Mode read from the intent, default 0. The code treats -1 as a competition, 1 and 2 as the
     * sides that send a notify on quitting, and 4 as a mode that sends no answer messages.
     */
    int playType;
    List<QuestionModel> questions;
    /**
     * The rival's answers indexed by step. It starts as a copy of the script's list, grows from
     * live messages, and is replaced by the stored list when playType is 2.
     */
    List<AnswerHistoryModel> rivalReplay;
    UserInfo selfInfo;
    UserInfo opponentInfo;
    Topic topic;
    PlayScriptModel playScript;
    /**
     * Collects this player's own answers: its rivalReplay field gets one AnswerHistoryModel per
     * step and its questions field gets the matching question.
     */
    PlayScriptModel myScript;
    /**
     * Uses of the remove-wrong-option item in the current question, from 0 to 2. playScript resets
     * it for every question.
     */
    int useItemTimes = 0;
    private int userItemCoins = 100;        // 使用道具所需金币数量
    /**
     * Opponent points earned this round. They move from the secondary to the main score bar when
     * the next round starts, and the value is then reset to zero.
     */
    int increate_score = 0;                 // 增加的分数
    /**
     * Size of the live message list at the last pass. A tick only reprocesses the list once it has
     * grown beyond this.
     */
    int replyCount = 0;                     // 回复数量
    PlayViewController mPlayViewController; // 答题页面主view
    PlayQuestionOptionsViewController mQuestionOptionsViewController;   // 问题处理框架的controller
    PlayQuestionContentViewController mPlayQuestionContentViewController;// 问题headerviewcontroller
    PlayTextOptionsViewController mPlayTextOptionsViewController;       // 文字型问题的controller
    PlayPicOptionsViewController mPlayPicOptionsViewController;         // 图片型问题的controller
    PlaySoundsOptionsViewController mPlaySoundsOptionsViewController;   // 声音型问题的controller
    PlayPropsViewController mPlayPropsViewController;                   // 问题上方道具栏
    PlayTopTitleViewController mPlayTopTitleViewController;             // 计分栏上方头像栏
    PlayCoinsViewController mPlayCoinsViewController;                   // 左上角金币数量栏
    PlayRoundTipsViewController mRoundTipsViewController;               // 回合信息栏
    PlayScoreBarController mSelfScoreBarController;                     // 自己的得分栏
    PlayScoreBarController mOpponentScoreBarController;                  // 对战方的得分栏
    PlayAnimUtil mPlayAnimUtil;                                         // 回答的动画效果
    /**
     * Question ids the player liked or disliked during the match. A qid sits in at most one of the
     * two lists, and both lists go with the result upload.
     */
    private List<Integer> likeQuestionId = new ArrayList<Integer>();
    private List<Integer> unLikeQuestionId = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake and in full screen while rounds are timed.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        bus = QuizUpApplication.getBus();
        // 获取playType
        playType = getIntent().getIntExtra("playType", 0);
        // A non-null script is required: the timers, playScript, onResume and exitGame all read it
        // directly.
        playScript = (PlayScriptModel) getIntent().getSerializableExtra("playScript");

        // The stored user supplies the coin balance and the uid used in outgoing answer messages.
        selfInfo = BasicDataManager.getMineUserInfo(this);
        // 初始化布局
        initPlayViewController();
        // 隐藏标题栏
        hideActionBar();
        // Switches the background music to the challenge track before the first round appears.
        SoundMusicManager smm = SoundMusicManager.getInstance(this);
        smm.changeChallengeMusic();
        // initData must run after initPlayViewController because it sets coins and score bars on
        // the controllers built there.
        initData();
        // Bus events reach this activity from the end of onCreate. Registration happens once,
        // while unregistration happens in onDestroy.
        bus.register(this);
    }

    @SuppressLint("InlinedApi")
    private void initPlayViewController() {
        // One PlayAnimUtil, built with the play mode, is shared by the title, coins, question,
        // props and option controllers.
        mPlayAnimUtil = new PlayAnimUtil(this, playType);
        mPlayTopTitleViewController = new PlayTopTitleViewController(this, playType, mPlayAnimUtil);// 答题时的头布局
        mPlayCoinsViewController = new PlayCoinsViewController(this, mPlayAnimUtil);// 金币的布局
        mPlayQuestionContentViewController = new PlayQuestionContentViewController(this, mPlayAnimUtil);// 问题布局
        mSelfScoreBarController = new PlayScoreBarController(this);//布局
        mOpponentScoreBarController = new PlayScoreBarController(this);//布局
        mQuestionOptionsViewController = new PlayQuestionOptionsViewController(this);
        mRoundTipsViewController = new PlayRoundTipsViewController(this);
        mPlayPropsViewController = new PlayPropsViewController(this, mPlayAnimUtil);

        // PlayViewController combines the sub-controllers into the single root view that becomes
        // the content view below.
        mPlayViewController = new PlayViewController(
                                PlayerActivity.this,
                                mPlayTopTitleViewController,// 头布局
                                mPlayCoinsViewController,// 金币布局
                                mPlayQuestionContentViewController,// 问题布局
                                mSelfScoreBarController, //自己的分数布局
                                mOpponentScoreBarController,// 对战方的分数布局
                                mQuestionOptionsViewController,// 选项布局
                                mRoundTipsViewController,// 提示信息
                                mPlayPropsViewController);//道具栏布局

        // On API levels 14 and 15 only, the whole root view is forced onto a software layer.
        if (Build.VERSION.SDK_INT == 14 || Build.VERSION.SDK_INT == 15) {
            mPlayViewController.getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        setContentView(mPlayViewController.getView());
    }

    private void initData() {
        // Copies opponent, questions and topic from the script. rivalReplay is copied into a new
        // list, so additions during play leave the script's list alone until goToResult writes the
        // final list back.
        if (playScript != null) {
            opponentInfo = playScript.rivalUser;
            questions = playScript.questions;
            rivalReplay = playScript.rivalReplay != null
                    ? new ArrayList<AnswerHistoryModel>(playScript.rivalReplay) : null;
            topic = playScript.topic;
            // myScript starts with only the challenge id; the player's answers are added to it
            // round by round.
            myScript = new PlayScriptModel();
            myScript.challengeId = playScript.challengeId;
        }

        // ct:计时,计算用户作答的时间
        ct = new CountDownTimer(10000L, 100L) {
            @Override
            public void onFinish() {
                // Time ran out: message 1 makes the handler run finishAnswer.
                handler.sendMessage(handler.obtainMessage(1));
                LOG.d("ct计时结束");
            }
            @Override
            public void onTick(long millisUntilFinished) {
                // 实时对战接收对方实时答题数据
                if (playScript.challengeType == 0) {
                    List<XmppMessage> replayList = XmppData.getReplayMessageList(PlayerActivity.this,
                            playScript.challengeId);
                    if (replayList != null && replayList.size() > 0 && replyCount < replayList.size()) {
                        replyCount = replayList.size();
                        int score = 0;
                        // A message for the current step reveals the rival's answer. Messages of
                        // every step are summed into score, which is the rival's total.
                        for (XmppMessage message : replayList) {
                            if (message != null) {
                                if (message.replay.stepSeq == currentStep) {
                                    LOG.d("对方实时答题");
                                    isDisconectd = false;
                                    // Only a message from the expected opponent and challenge
                                    // counts, and only the first one per round, since
                                    // friendHadAnswer is set right after.
                                    if (!friendHadAnswer && (message.uid == opponentInfo.uid)
                                            && (message.challengeId == playScript.challengeId)) {
                                        mPlayTopTitleViewController.stopTimeCountDown();
                                        // A choice other than -1 with a non-zero score counts as
                                        // correct (green, sound 7). Anything else, including
                                        // chooseSeq -1 for a timeout, is shown as wrong with sound
                                        // 8.
                                        if (message.replay.chooseSeq != -1 && message.replay.score != 0) {
                                            SoundMusicManager.getInstance(PlayerActivity.this).playPlaySound(7);
                                            mPlayTopTitleViewController.setOpponentScoreColor(getResources()
                                                    .getColor(R.color.btn_answer_green));
                                        } else {
                                            if (friendHadAnswer && myHadAnswer && message.replay.chooseSeq != -1) {
                                                bus.post(new AnswerChooseSeqEvent(message.replay.chooseSeq,
                                                        getResources().getColor(R.color.btn_answer_red)));
                                            }
                                            SoundMusicManager.getInstance(PlayerActivity.this).playPlaySound(8);
                                            mOpponentScoreBarController.ScoreBarErrorClick();
                                            mPlayTopTitleViewController.setOpponentScoreColor(getResources().getColor(
                                                    R.color.btn_answer_red));
                                        }
                                        // The live answer is stored so that finishAnswer and
                                        // computeResult can see it.
                                        if (rivalReplay == null) {
                                            rivalReplay = new ArrayList<AnswerHistoryModel>();
                                        }
                                        rivalReplay.add(message.replay);
                                        friendHadAnswer = true;
                                    }
                                }
                                score += message.replay.score;
                            }
                        }
                        // The rival total is recomputed from all messages, and only a positive
                        // difference is added. Example: scores 12, 0 and 15 give 27; with
                        // opponentScore 12, needIncreate is 15 and opponentScore becomes 27.
                        int needIncreate = score - opponentScore;
                        LOG.d("friend_score=" + opponentScore + " score=" + score);
                        if (needIncreate > 0) {
                            opponentScore = score;
                            increate_score += needIncreate;
                            mOpponentScoreBarController.ScoreIncrementSecondaryProgress(needIncreate);
                        }
                        // The label shows the summed total even when the difference is not
                        // positive.
                        mPlayTopTitleViewController.setOpponentScore(String.valueOf(score));
                    }
                }

                // Both sides have answered, so finishAnswer runs now instead of waiting for the
                // timer.
                if (friendHadAnswer && myHadAnswer) {
                    handler.sendMessage(handler.obtainMessage(1));
                } else {
                    // 获取对战方回复的信息
                    List<AnswerHistoryModel> xmList = XmppData.getReplayMessageAnswerList(PlayerActivity.this,
                            playScript.challengeId);
                    if (xmList != null && playType == 2) {
                        rivalReplay = xmList;
                    }
                    // 按对方的答题记录回放
                    if (playScript.challengeType == 1) {
                        if (rivalReplay != null && rivalReplay.size() > currentStep) {
                            if (rivalReplay.get(currentStep).answerTime != 0
                                    && millisUntilFinished <= (10000L - rivalReplay.get(currentStep).answerTime)
                                    && !friendHadAnswer) {
                                friendHadAnswer = true;
                                mPlayTopTitleViewController.stopTimeCountDown();
                                // The recorded score is added only once, guarded by
                                // friendHadAnswer. increate_score keeps it for the main bar at the
                                // next round.
                                opponentScore += rivalReplay.get(currentStep).score;
                                mPlayTopTitleViewController.setOpponentScore(String.valueOf(opponentScore));
                                if (rivalReplay.get(currentStep).chooseSeq != -1
                                        && rivalReplay.get(currentStep).score != 0) {
                                    SoundMusicManager.getInstance(PlayerActivity.this).playPlaySound(7);
                                    increate_score = rivalReplay.get(currentStep).score;
                                    mOpponentScoreBarController.ScoreIncrementSecondaryProgress(rivalReplay.get(
                                            currentStep).score);
                                    mPlayTopTitleViewController.setOpponentScoreColor(getResources().getColor(
                                            R.color.btn_answer_green));
                                } else {
                                    // friendHadAnswer is already true here, so the wrong choice is
                                    // marked red only if the player has also answered.
                                    if (friendHadAnswer && myHadAnswer && rivalReplay.get(currentStep).chooseSeq != -1) {
                                        bus.post(new AnswerChooseSeqEvent(rivalReplay.get(currentStep).chooseSeq,
                                                getResources().getColor(R.color.btn_answer_red)));
                                    }
                                    SoundMusicManager.getInstance(PlayerActivity.this).playPlaySound(8);
                                    mOpponentScoreBarController.ScoreBarErrorClick();
                                    mPlayTopTitleViewController.setOpponentScoreColor(getResources().getColor(
                                            R.color.btn_answer_red));
                                }

                            }
                        }
                    }
                }
            }
        };
        // A missing user or a balance of zero or less shows 0 coins.
        if (selfInfo != null && selfInfo.coins > 0) {
            mPlayCoinsViewController.setCoins(selfInfo.coins);
        } else {
            mPlayCoinsViewController.setCoins(0);
        }
        // The score bars slide in, then playScript(true) sets up round one.
        mSelfScoreBarController.ScoreBarLeftIn();
        mOpponentScoreBarController.ScoreBarRightIn();
        playScript(true);
    }

    /**
     * Handles message 1 and ends the current round. It locks items and the timer, adds a timeout
     * answer for the player if needed, then either waits for the rival's live answer with tot or
     * moves straight on to the next question.
     */
    private void finishAnswer() {
        // AnswerOutOfTimeEvent tells the option views that answering is over for this round.
        bus.post(new AnswerOutOfTimeEvent());
        mPlayPropsViewController.setClickAble(false);
        if (ct != null) {
            ct.cancel();
        }
        // The player did not answer, so a timeout sound, a 500 ms vibration and a red score
        // follow.
        if (!myHadAnswer) {
            SoundMusicManager.getInstance(this).playPlaySound(6);
            VibrationManager.Vibrate(this, 500L);
            mPlayTopTitleViewController.setSelfScoreColor(getResources().getColor(R.color.btn_answer_red));
            mSelfScoreBarController.ScoreBarErrorClick();

            AnswerHistoryModel answerModel = new AnswerHistoryModel();
            // A timeout entry (choice -1, score 0, time 0) is added only if this step has no entry
            // yet. When entries for steps 0..currentStep exist, the size is currentStep+1 and the
            // existing entry is reused.
            if (myScript.rivalReplay.size() != currentStep + 1) {
                myScript.questions.add(questions.get(currentStep));
                answerModel.answerTime = 0;
                answerModel.chooseSeq = -1;
                answerModel.score = 0;
                answerModel.stepSeq = currentStep;
                myScript.rivalReplay.add(answerModel);
            } else {
                answerModel = myScript.rivalReplay.get(currentStep);
            }
            // Answers go to the rival except in playType 4, when there is no opponent, or when the
            // script already holds 7 rival answers.
            if (playType != 4) {
                if (opponentInfo != null && (playScript.rivalReplay == null || playScript.rivalReplay.size() < 7)) {
                    sendMessage(answerModel);
                }
            }
        }

        // The rival's answer for this round is still missing.
        if (!friendHadAnswer) {
            mOpponentScoreBarController.ScoreBarErrorClick();
            // 实时对战,等待对方的答题消息
            if (playScript.challengeType == 0) {
                // 对方尚未答完,开始等待对方本回合的答题消息
                if (rivalReplay == null || rivalReplay.size() < 7) {
                    LOG.d("超时计时开始");
                    mLoadingProgressView.setVisibility(View.VISIBLE);
                    // The wait is 5000 ms. If the previous round already ended disconnected, it
                    // drops to 1000 ms. isDisconectd then stays true until a message arrives.
                    int waitTime = 5000;
                    if (isDisconectd) {
                        waitTime = 1000;
                    }
                    isDisconectd = true;
                    // tot polls every 100 ms, and only for the rival's message for this step.
                    tot = new CountDownTimer(waitTime, 100) {
                        @Override
                        public void onFinish() {
                            // Nothing came in time: the rival score shows "?" and message 2 moves
                            // on.
                            mPlayTopTitleViewController.setOpponentScore("?");
                            LOG.d("tot计时结束");
                            handler.sendMessage(handler.obtainMessage(2));
                        }

                        @Override
                        public void onTick(long millisUntilFinished) {
                            // 获取对方本回合的xmpp答题数据
                            XmppMessage message = XmppData.getReplayMessage(PlayerActivity.this,
                                    playScript.challengeId, currentStep);
                            // Same checks as in the ct tick: matching uid and challenge, and only
                            // the first answer of the round.
                            if (message != null && !friendHadAnswer && (message.uid == opponentInfo.uid)
                                    && (message.challengeId == playScript.challengeId)) {
                                mPlayTopTitleViewController.stopTimeCountDown();
                                opponentScore += message.replay.score;
                                mPlayTopTitleViewController.setOpponentScore(String.valueOf(opponentScore));
                                if (message.replay.chooseSeq != -1 && message.replay.score != 0) {
                                    SoundMusicManager.getInstance(PlayerActivity.this).playPlaySound(7);
                                    increate_score = message.replay.score;
                                    mOpponentScoreBarController.ScoreIncrementSecondaryProgress(message.replay.score);
                                    mPlayTopTitleViewController.setOpponentScoreColor(getResources().getColor(
                                            R.color.btn_answer_green));
                                } else {
                                    if (friendHadAnswer && myHadAnswer && message.replay.chooseSeq != -1) {
                                        bus.post(new AnswerChooseSeqEvent(message.replay.chooseSeq, getResources()
                                                .getColor(R.color.btn_answer_red)));
                                    }
                                    SoundMusicManager.getInstance(PlayerActivity.this).playPlaySound(8);
                                    mOpponentScoreBarController.ScoreBarErrorClick();
                                    mPlayTopTitleViewController.setOpponentScoreColor(getResources().getColor(
                                            R.color.btn_answer_red));
                                }
                                if (rivalReplay == null) {
                                    rivalReplay = new ArrayList<AnswerHistoryModel>();
                                }
                                rivalReplay.add(message.replay);
                                friendHadAnswer = true;
                            }
                            // Once the answer is in, the spinner hides, the link counts as live
                            // again and message 2 advances. nextQuestion then cancels tot.
                            if (friendHadAnswer) {
                                LOG.d("tot计时收取对战消息");
                                mLoadingProgressView.setVisibility(View.GONE);
                                isDisconectd = false;
                                handler.sendMessage(handler.obtainMessage(2));
                            }
                        }
                    };
                    tot.start();
                }
            }
        } else {
            // The rival already answered: FriendChooseSeq shows its choice, which is also marked
            // red when it scored 0.
            if (rivalReplay != null && rivalReplay.size() > currentStep) {
                if (rivalReplay.get(currentStep).chooseSeq != -1) {
                    bus.post(new FriendChooseSeq(rivalReplay.get(currentStep).chooseSeq));
                    if (rivalReplay.get(currentStep).score == 0 && rivalReplay.get(currentStep).chooseSeq != -1) {
                        bus.post(new AnswerChooseSeqEvent(rivalReplay.get(currentStep).chooseSeq, getResources()
                                .getColor(R.color.btn_answer_red)));
                    }
                }
            }
        }
        // When isDisconectd is set, tot is left to advance the round; otherwise message 2 is sent
        // now.
        if (!isDisconectd) {
            handler.sendMessage(handler.obtainMessage(2));
        }
    }

    /**
     * 发送回复信息
     * @param answerModel
     */
    private void sendMessage(AnswerHistoryModel answerModel) {
        // Wraps the answer in an XmppMessage with state "replay" and this user's uid, turns it
        // into JSON, and sends it through Smack as a chat message to an account built from
        // "quizup_p_", the rival's uid and the server domain. Any exception is printed and
        // swallowed, so a failed send does not stop the round.
        XmppMessage msg = new XmppMessage();
        msg.replay = answerModel;
        msg.state = "replay";
        msg.uid = selfInfo.uid;
        msg.challengeId = playScript.challengeId;
        try {
            if (opponentInfo != null) {
                String body = XmppMessage.xmppMessageToJson(msg);
                String account = "quizup_p_" + opponentInfo.uid + ServerUrls.DOMAIN;
                org.jivesoftware.smack.packet.Message packet = new org.jivesoftware.smack.packet.Message();
                packet.setTo(account);
                packet.setType(org.jivesoftware.smack.packet.Message.Type.chat);
                packet.setBody(body);
                SendMessageManager.getInstance(PlayerActivity.this.getApplicationContext()).sendMessage(packet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除当前Question,并显示下一个Question
     */
    private void nextQuestion() {
        // Cancelling and clearing tot stops its ticks from sending more advance messages.
        // playScript(false) runs later, when a QuestionDisappearEndEvent arrives.
        if (tot != null) {
            tot.cancel();
            tot = null;
        }
        bus.post(new NextQuestionEvent(PlayerActivity.this.playType));
    }

    /**
     * 初始化回合提示信息文案
     * @param init    是否初始化回合信息栏,否则为下一回合
     */
    private void playScript(boolean init) {
        if (init) {
            // In playTypes 1 and 2 the rival's score starts at 0 in live mode and at "?" in replay
            // mode, where recorded answers appear only as time passes.
            if (playType == 1 || playType == 2) {
                if (playScript.challengeType == 0) {
                    mPlayTopTitleViewController.setOpponentScore(String.valueOf(0));
                } else {
                    mPlayTopTitleViewController.setOpponentScore("?");
                }
            } else {
                // Modes 3, 4 and 0 show the rival's score, or "?" when there is no opponent; any
                // other mode shows the score.
                if (playType == 3 || playType == 4 || playType == 0) {
                    if (opponentInfo != null) {
                        mPlayTopTitleViewController.setOpponentScore(String.valueOf(opponentScore));
                    } else {
                        mPlayTopTitleViewController.setOpponentScore("?");
                    }
                } else {
                    mPlayTopTitleViewController.setOpponentScore(String.valueOf(opponentScore));
                }
            }
            mPlayTopTitleViewController.setSelfScore(String.valueOf(myScore));
            // The first round needs a topic; the round tips start at round 1.
            mRoundTipsViewController.setRoundTopic(topic.name);
            mRoundTipsViewController.setRoundReady(getResources().getString(R.string.play_round_ready));
            // 回合提示
            mRoundTipsViewController
                    .setRoundTv(getResources().getString(R.string.play_round_tips, 1));
            mRoundTipsViewController.startInitRoundAnim();
        } else {
            // 进入下一回合后: 小于问题数-1 为普通回合
            // 等于问题数-1 代表为最后回合
            List<AnswerHistoryModel> xmList = XmppData.getReplayMessageAnswerList(this, playScript.challengeId);
            if (xmList != null && playType == 2) {
                rivalReplay = xmList;
            }
            mPlayTopTitleViewController.setSelfScoreColor(this.getResources().getColor(android.R.color.white));
            mPlayTopTitleViewController.setOpponentScoreColor(this.getResources().getColor(android.R.color.white));
            mSelfScoreBarController.ScoreIncrementProgress(myScript.rivalReplay.get(currentStep).score);
            if (increate_score > 0) {
                mOpponentScoreBarController.ScoreIncrementProgress(increate_score);
            }

            // Both flags are cleared before the next ct starts, so its first tick does not end the
            // new round.
            friendHadAnswer = false;
            myHadAnswer = false;

            // The step moves to the next question and the label shows it 1-based. With 7
            // questions, steps 1 to 5 play the normal animation and step 6 plays the last-round
            // one, matching the doubled score in SelfClickAnswer.
            currentStep += 1;
            // 回合提示
            mRoundTipsViewController
                    .setRoundTv(getResources().getString(R.string.play_round_tips, currentStep + 1));
            if (currentStep < questions.size() - 1) {
                mRoundTipsViewController.startOtherRoundAnim();
            } else if (currentStep == questions.size() - 1) {
                mRoundTipsViewController.setRoundTv("最后回合");
                mRoundTipsViewController.setRoundReady("分数双倍!");
                mRoundTipsViewController.startLastRoundAnim();
            }
        }
        // The title countdown is reset for every round, the first included.
        mPlayTopTitleViewController.initTimeCountDown();
        // increate_score is cleared here, after the opponent bar has used it.
        increate_score = 0;
        // 显示当前题目,题目已答完则计算结果
        if (questions.size() > currentStep) {
            mPlayQuestionContentViewController.setQuestionContent(questions
                    .get(currentStep).getQuestionNameEncrypt());
            // 选择问题类型初始化选项框架
            if (questions.get(currentStep).type == 0) {
                if (mPlayTextOptionsViewController == null) {
                    mPlayTextOptionsViewController = new PlayTextOptionsViewController(this, playType,
                            mPlayAnimUtil);
                }
                mPlayTextOptionsViewController.setQuestion(questions.get(currentStep));
                mQuestionOptionsViewController.changeBaseOptionsViewController(mPlayTextOptionsViewController);
            } else if (questions.get(currentStep).type == 1) {
                if (mPlayPicOptionsViewController == null) {
                    mPlayPicOptionsViewController = new PlayPicOptionsViewController(this, playType,
                            mPlayAnimUtil);
                }
                mPlayPicOptionsViewController.setQuestion(questions.get(currentStep));
                mQuestionOptionsViewController.changeBaseOptionsViewController(mPlayPicOptionsViewController);
            } else if (questions.get(currentStep).type == 2) {
                if (mPlaySoundsOptionsViewController == null) {
                    mPlaySoundsOptionsViewController = new PlaySoundsOptionsViewController(this, playType,
                            mPlayAnimUtil);
                }
                mPlaySoundsOptionsViewController.setQuestion(questions.get(currentStep));
                mQuestionOptionsViewController.changeBaseOptionsViewController(mPlaySoundsOptionsViewController);
            }

            // The item counter and price reset for every question.
            useItemTimes = 0;
            initItem();
            mPlayPropsViewController.initLikeAndUnLike(questions.get(currentStep).qid);

            // A non-empty nickName shows the question provider's line.
            if (!TextUtils.isEmpty(questions.get(currentStep).nickName)) {
                mPlayCoinsViewController.setQuestionDevoteVisibility(View.VISIBLE);
                String providerInfo = getString(R.string.question_provider, questions.get(currentStep).nickName);
                mPlayCoinsViewController.setQuestionDevote(providerInfo);
            } else {
                mPlayCoinsViewController.setQuestionDevoteVisibility(View.GONE);
            }
        } else {
            computeResult(true);
        }
    }

    @Subscribe
    public void answerListAppearEnd(AnswerListAppearEndEvent event) {
        // ct starts only after the option list has finished appearing, so the entry animation is
        // not counted in the player's 10 seconds.
        ct.start();
    }

    @Subscribe
    public void answerListDisAppearEnd(AnswerListDisAppearEndEvent event) {
        // The props bar is hidden once the options have gone.
        mPlayPropsViewController.setViewVisibility(View.INVISIBLE);
    }

    @Subscribe
    public void answerListDisAppearStart(AnswerListDisAppearStartEvent event) {
        // A MusicViewOnOffEvent goes out as soon as the options start to disappear.
        bus.post(new MusicViewOnOffEvent());
    }

    @Subscribe
    public void disappearQuestionAnimEnd(QuestionDisappearEndEvent event) {
        // The end of the question's hide animation sets up the next round or the result.
        playScript(false);
    }

    @Subscribe
    public void SelfClickAnswer(SelfAnswerClickEvent event) {
        // Handles the player's choice: locks items, stops the title countdown, records the answer
        // with its score and sends it to the rival.
        mPlayPropsViewController.setClickAble(false);
        // In replay mode with no recorded rival answers, the rival counts as done, so the round
        // ends as soon as the player answers.
        if ((playType == 1 || playType == 2 || playType == 4 || playType == 3 || playType == 0)
                && (rivalReplay == null || rivalReplay.size() == 0) && playScript.challengeType == 1) {
            friendHadAnswer = true;
            mPlayTopTitleViewController.stopTimeCountDown();
        } else if (isDisconectd) {
            mPlayTopTitleViewController.stopTimeCountDown();
        }
        mPlayTopTitleViewController.stopTimeCountDown();

        // Only events with clickAnswer false record an answer.
        if (!event.clickAnswer) {
            myScript.questions.add(questions.get(currentStep));
            AnswerHistoryModel answerModel = new AnswerHistoryModel();
            // getCurrentTime is read as the time left, and answerTime is the time used out of
            // 10000 ms.
            long leaveTime = mPlayTopTitleViewController.getCurrentTime();
            answerModel.answerTime = 10000L - leaveTime;
            answerModel.chooseSeq = event.chooseSeq;
            answerModel.stepSeq = currentStep;
            // A correct answer scores whole seconds left plus 11, doubled on the last question.
            // Example: 6400 ms left gives 6400/1000 = 6, so 17 points, or 34 in the last round; a
            // wrong choice keeps score 0.
            if (event.isCorrect) {
                if (currentStep == questions.size() - 1) {
                    answerModel.score = (int) (((leaveTime / 1000) + 10 + 1) * 2);
                } else {
                    answerModel.score = (int) ((leaveTime / 1000) + 10 + 1);
                }
                myScore += answerModel.score;
                mSelfScoreBarController.ScoreIncrementSecondaryProgress(answerModel.score);
                mPlayTopTitleViewController.setSelfScore(String.valueOf(myScore));
                mPlayTopTitleViewController.setSelfScoreColor(getResources().getColor(R.color.btn_answer_green));
            } else {
                mPlayTopTitleViewController.setSelfScoreColor(getResources().getColor(R.color.btn_answer_red));
                mSelfScoreBarController.ScoreBarErrorClick();
            }
            // One entry is added per step, so finishAnswer finds size currentStep+1 and adds no
            // timeout entry.
            myScript.rivalReplay.add(answerModel);
            if (playType != 4) {
                if (opponentInfo != null && (playScript.rivalReplay == null || playScript.rivalReplay.size() < 7)) {
                    sendMessage(answerModel);
                }
            }
            myHadAnswer = true;
            // While disconnected, no rival answer is awaited and message 1 ends the round at once.
            if (isDisconectd) {
                handler.sendMessage(handler.obtainMessage(1));
            }
        }
    }

    @Subscribe
    public synchronized void useTakeOutErrorItem(PropsClickEvent event) {
        // Items lock at once so that repeated taps do not stack; initItem then decides whether
        // they can be used again.
        mPlayPropsViewController.setClickAble(false);
        // At most two uses per question: the first request sends tid 1 and the second tid 2,
        // matching the items priced in initItem.
        if (useItemTimes != 2) {
            AuthorizedRequest req = new AuthorizedRequest(this, "/dada/user/item/use");
            if(useItemTimes == 0){
                req.addBizParam("tid", 1);
            }else if(useItemTimes == 1){
                req.addBizParam("tid", 2);
            }
            // When the server returns a coin balance, AwardManager overwrites the local one with
            // it.
            doRequest(req, Award.class, new SimpleRequestCallback<Award>(this) {

                @Override
                public void onResponseSucceed(Response<Award> result) {
                    if(result.data != null){
                        AwardManager.updateCoins(PlayerActivity.this, result.data.coins);
                    }
                }
            });
            // The local effects happen only while a network is connected: the counter rises,
            // TakeOutErrorItem carries the price to the options, and the price is deducted locally
            // before initItem shows the next price.
            if (DeviceUtils.isNetworkConnected(this)) {
                useItemTimes++;
                SoundMusicManager.getInstance(this).playPlaySound(9);
                bus.post(new TakeOutErrorItem(userItemCoins));
                AwardManager.minusCoins(this, userItemCoins);
                initItem();
            }
        }
    }

    @Subscribe
    public void likeOrUnLikeClick(LikeOrUnLikeQuestionEvent event) {
        // A second tap on the same choice undoes it, and picking the other choice moves the qid
        // across. Example: like, then dislike on qid 5 leaves 5 only in unLikeQuestionId.
        if (event.isLike) {
            if (likeQuestionId.contains(event.qid)) {
                mPlayPropsViewController.clickLike(false);
                // Integer.valueOf makes List.remove delete the value, not the element at that
                // index.
                likeQuestionId.remove(Integer.valueOf(event.qid));
            } else {
                mPlayPropsViewController.clickLike(true);
                if (unLikeQuestionId.contains(event.qid)) {
                    unLikeQuestionId.remove(Integer.valueOf(event.qid));
                }
                likeQuestionId.add(event.qid);
            }
        } else {
            if (unLikeQuestionId.contains(event.qid)) {
                mPlayPropsViewController.clickUnLike(false);
                unLikeQuestionId.remove(Integer.valueOf(event.qid));
            } else {
                mPlayPropsViewController.clickUnLike(true);
                if (likeQuestionId.contains(event.qid)) {
                    likeQuestionId.remove(Integer.valueOf(event.qid));
                }
                unLikeQuestionId.add(event.qid);
            }
        }
    }

    private void initItem() {
        // Prices fall back to 100 and 200 coins when ItemManager has no item 1 or 2. The item is
        // disabled when the stored balance is below the price, and after two uses.
        mPlayPropsViewController.setClickAble(false);
        if (useItemTimes == 0) {
            userItemCoins = 100;
            ItemModel item = ItemManager.getInstance(this).getItem(1);
            if(item != null){
                userItemCoins = item.coins;
            }
            mPlayPropsViewController.setPropsPrice(String.valueOf(userItemCoins));
            if (BasicDataManager.getMineUserInfo(this).coins < userItemCoins) {
                mPlayPropsViewController.canntUseItem();
            } else {
                mPlayPropsViewController.resumeItem();
            }
        } else if (useItemTimes == 1) {
            userItemCoins = 200;
            ItemModel item = ItemManager.getInstance(this).getItem(2);
            if(item != null){
                userItemCoins = item.coins;
            }
            mPlayPropsViewController.setPropsPrice(String.valueOf(userItemCoins));
            if (BasicDataManager.getMineUserInfo(this).coins < userItemCoins) {
                mPlayPropsViewController.canntUseItem();
            } else {
                mPlayPropsViewController.resumeItem();
            }
        } else if (useItemTimes == 2) {
            mPlayPropsViewController.canntUseItem();
        }
    }

    /**
     * Result codes: -1 for a disconnected match where the player does not have exactly 7 answers,
     * 0 when the rival has fewer than 7 answers, otherwise 1 for a win, 2 for a loss and 3 for a
     * draw. Example: 120 to 95 with 7 answers each and no disconnect gives 1.
     */
    void computeResult(boolean uploadData) {
        uploadResult = new PlayUploadModel();
        int r = 0;

        if(isDisconectd && myScript.rivalReplay.size() != 7){
            UmengUtils.onEventInActivity(this, "EVENT_REALPLAY_DISCONNECT");
            r = -1;
        }else if(rivalReplay == null || rivalReplay.size() < 7){
            r = 0;
        }else{
            if (myScore > opponentScore) {
                r = 1;
            } else if (myScore == opponentScore) {
                r = 3;
            } else if (myScore < opponentScore) {
                r = 2;
            }
        }
        uploadResult.challengeId = myScript.challengeId;
        uploadResult.challengeResult = r;
        uploadResult.rivalReplyArray = rivalReplay;
        uploadResult.replyArray = myScript.rivalReplay;
        // With uploadData the result goes to the server. Otherwise the script's stored score model
        // gets r and the result screen opens without server data.
        if(uploadData){
            requestUploadResult();
        }else{
            if(playScript.userCurrentScore != null){
                playScript.userCurrentScore.challengeResult = r;
                goToResult(playScript.userCurrentScore);
            }else{
                // A fresh PlayUploadResultModel carries r, and goToResult(null) then reads it
                // through playScript.userCurrentScore.
                try {
                    playScript.userCurrentScore = new PlayUploadResultModel();
                    playScript.userCurrentScore.challengeResult = r;
                    goToResult(null);
                }catch (Exception e){
                    e.toString();
                }
            }
        }
    }

    void goToResult(PlayUploadResultModel model) {
        Intent openMain = new Intent(this, PlayResultActivity.class);
        final PlayResultModel playResult = new PlayResultModel();
        // A null model means there was no server reply, so the script's stored model and the local
        // result code are used.
        if(model == null){
            playResult.xpModel = playScript.userCurrentScore;
            playResult.result = uploadResult.challengeResult;
        }else{
            playResult.xpModel = model;
            playResult.result = model.challengeResult;
        }
        playResult.xpModel.challengeId = playScript.challengeId;
        playResult.opponent = opponentInfo;
        playResult.gameScore = myScore;
        playResult.friendScore = opponentScore;
        playResult.playingTopic = playScript.topic;
        openMain.putExtra("play_result", playResult);
        // Both answer lists are written back into the script passed on as "play_replay", together
        // with the server's question list when present.
        playScript.userReplay = myScript.rivalReplay;
        playScript.rivalReplay = rivalReplay;
        if (model != null) {
            playScript.questionArray = model.questionArray;
        }
        openMain.putExtra("play_replay", playScript);
        openMain.putExtra("playType", playType);
        // isComplete is set before leaving, so onRestart and exitGame treat the match as finished.
        isComplete = true;
        LOG.d("result=" + playResult.toString());
        startActivity(openMain);
        finish();
    }

    public void requestUploadResult() {
        Gson gson = new Gson();
        // playType -1 posts to the competition endpoint and any other type to the challenge
        // endpoint. Both send the result as JSON and add the like and dislike id arrays only when
        // they are not empty.
        if(playType == -1){
            AuthorizedRequest req = new AuthorizedRequest(this, "/dada/competition/reply/put");
            req.addBizParam("userReply", gson.toJson(uploadResult));
            if(likeQuestionId.size() != 0){
                req.addBizParam("upQidArray", gson.toJson(likeQuestionId));
            }
            if(unLikeQuestionId.size() != 0){
                req.addBizParam("downQidArray", gson.toJson(unLikeQuestionId));
            }
            doRequest(req, PlayUploadResultModel.class, uploadCallBack);
        }else{
            AuthorizedRequest req = new AuthorizedRequest(this, "/dada/challenge/reply/put");
            req.addBizParam("userReply", gson.toJson(uploadResult));
            if(likeQuestionId.size() != 0){
                req.addBizParam("upQidArray", gson.toJson(likeQuestionId));
            }
            if(unLikeQuestionId.size() != 0){
                req.addBizParam("downQidArray", gson.toJson(unLikeQuestionId));
            }
            doRequest(req, PlayUploadResultModel.class, uploadCallBack);
        }
    }

    /**
     * Shows a loading view during the upload; on success, the result screen opens with the
     * server's model.
     */
    private SimpleRequestCallback<PlayUploadResultModel> uploadCallBack =
                                new SimpleRequestCallback<PlayUploadResultModel>(this) {

        @Override
        public void beforeRequestStart() {
            showLoadingFragment();
        }

        @Override
        public void afterResponseEnd() {
            hideLoadingFragment();
        }

        @Override
        public void onResponseSucceed(Response<PlayUploadResultModel> result) {
            goToResult(result.data);
        }

        @Override
        public void onRequestError(int code, String e) {
            // On error, code -9 shows the timeout text and any other code shows the network error.
            // The match is then marked disconnected and finished locally with
            // computeResult(false), so the player still reaches the result screen; an analytics
            // event records playType and whether the network was connected.
            String isNetWorkConnect;
            if (DeviceUtils.isNetworkConnected(PlayerActivity.this)) {
                // 网络连接
                isNetWorkConnect = "networktrue";
            } else {
                // 网络未连接
                isNetWorkConnect = "networkfalse";
            }
            if (code == -9) {
                ToastUtils.showToast(PlayerActivity.this, R.string.req_time_out);
            } else {
                ToastUtils.showToast(PlayerActivity.this,
                        R.string.network_error);
            }
            isDisconectd = true;
            computeResult(false);
            UmengUtils.onEventInActivity(PlayerActivity.this, "EVENT_UPLOAD_RESULT_FAIL",
                    "错误详情",
                    "upload_result_" + playType + "_" + isNetWorkConnect);
        }

        @Override
        public void onResponseFailure(Response<PlayUploadResultModel> result) {
            // Finishes the match locally the same way as onRequestError, without a toast.
            String isNetWorkConnect;
            if (DeviceUtils.isNetworkConnected(PlayerActivity.this)) {
                // 网络连接
                isNetWorkConnect = "networktrue";
            } else {
                // 网络未连接
                isNetWorkConnect = "networkfalse";
            }
            isDisconectd = true;
            computeResult(false);
            UmengUtils.onEvent(PlayerActivity.this,
                    "EVENT_UPLOAD_RESULT_FAIL",
                    "upload_result_" + playType + "_" + isNetWorkConnect);
        }

    };

    /**
     * Created in a field initializer, so Handler() binds to the looper of the thread that builds
     * the activity. Message 1 ends the round through finishAnswer and message 2 advances through
     * nextQuestion; the timers and bus handlers go through it instead of calling those methods
     * directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    finishAnswer();
                    break;
                case 2:
                    nextQuestion();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Left empty; uploadCallBack handles the upload reply.
     */
    @Override
    public void onResponseSucceed(Response<PlayUploadResultModel> result) {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus, matching the registration in onCreate.
        bus.unregister(this);
        mPlayViewController.onHide(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The avatars are set from selfInfo and the script's rival on every resume.
        mPlayTopTitleViewController.setSelfAndOpponentInfo(selfInfo, playScript.rivalUser);
        mPlayViewController.onShow(null);
        // Background music is paused only for topics of type 1.
        if (topic != null && topic.type == 1) {
            LOG.i("------>onResume 播放题目,暂停背景音乐播放 <-------");
            SoundMusicManager.getInstance(this).pauseBackgroundMusic();
        }
    }

    @Override
    protected void onRestart() {
        // Coming back to the screen before the end of a match in playTypes 1 or 2 counts as a
        // disconnect: the result is computed and shown without upload.
        if (playType == 1 || playType == 2) {
            if (!isComplete) {
                isDisconectd = true;
                computeResult(false);
            }
        }
        super.onRestart();
    }

    @Override
    public void onBackPressed() {
        // The dialog warns that quitting is penalized. Only the positive button calls exitGame;
        // the negative one just closes.
        final Dialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("确定退出？")
                .setMessage("主动退出游戏将会受到处罚")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                    int which) {
                                exitGame();
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                    int which) {
                            }
                        }).create();
        alertDialog.show();
    }

    /**
     * Shared callback for the quit and notify requests; their replies are ignored.
     */
    private SimpleRequestCallback<Void> voidCallBack =new SimpleRequestCallback<Void>(this){

        @Override
        public void onResponseSucceed(Response<Void> result) {

        }
    };

    void exitGame() {
        // Releases sound and cancels both timers so that no tick or finish callback runs after
        // quitting.
        SoundMusicManager.getInstance(this).release();
        if(ct != null){
            ct.cancel();
        }
        if(tot != null){
            tot.cancel();
        }
        // Quit is sent with type 1 for a competition (playType -1) and type 0 otherwise.
        AuthorizedRequest req = new AuthorizedRequest(this, "/dada/challenge/quit");
        req.addBizParam("challengeId", playScript.challengeId);
        if(playType == -1){
            req.addBizParam("type", 1);
        }else{
            req.addBizParam("type", 0);
        }
        doRequest(req, Void.class, voidCallBack);

        // For an unfinished match, a notify follows with type 3 for playType 1 or type 2 for
        // playType 2.
        if (playType == 1) {
            if (!isComplete) {
                AuthorizedRequest req1 = new AuthorizedRequest(this, "/dada/challenge/notify");
                req1.addBizParam("challengeId", playScript.challengeId);
                req1.addBizParam("type", 3);
                doRequest(req1, Void.class, voidCallBack);
            }
        }
        if (playType == 2) {
            if (!isComplete) {
                AuthorizedRequest req1 = new AuthorizedRequest(this, "/dada/challenge/notify");
                req1.addBizParam("challengeId", playScript.challengeId);
                req1.addBizParam("type", 2);
                doRequest(req1, Void.class, voidCallBack);
            }
        }
        // Stops any playing question audio, then closes the screen.
        MediaRecorderAndPlayUtil.getInstance(this).stopPlayer();
        finish();
    }
}
