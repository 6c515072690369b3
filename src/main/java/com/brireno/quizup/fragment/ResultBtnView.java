/*
 * Button panel shown under a game result: it inflates a table of action rows, wires every button
 * and the ranking tip to one click handler, and turns each click into an Intent for the loading,
 * chat, discussion or ranking screen, or into a share dialog. The host fills it in order: the
 * constructor reads the current user, fillData stores the result, opponent, play type, script
 * model and topic, and visiView then picks which rows show, reading the opponent that fillData
 * stored. Click handling and sharing read that same shared state.
 */
package com.brireno.quizup.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.brireno.quizup.ChatActivity;
import com.brireno.quizup.DiscussGroupNewActivity;
import com.brireno.quizup.ExpertRankingActivity;
import com.brireno.quizup.LoadPlayInfoActivity;
import com.brireno.quizup.PlayResultActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.app.ShareManager;
import com.brireno.quizup.data.PlayResultModel;
import com.brireno.quizup.data.PlayScriptModel;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.misc.ServerUrls;
import com.brireno.quizup.ui.PlayResultShareView;
import com.brireno.quizup.utils.ImageUtils;
import com.brireno.quizup.utils.UTools;
import com.brireno.ui.ToastUtils;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

/**
 * Extends TableLayout so the inflated layout's rows become its children, and implements
 * OnClickListener so one onClick dispatches by comparing the clicked view with each stored button.
 */
public class ResultBtnView extends TableLayout implements View.OnClickListener {

    /**
     * Used as a Context, and cast to Activity, FragmentActivity or PlayResultActivity where a
     * screen is finished or a share is sent, so those paths need the constructor's context to be
     * such an activity.
     */
    private Context mContext;

    private Button mRematchButton;
    private Button mChatButton;
    private Button mPlayAnotherButton;
    private Button mLoveGameButton;
    private Button mDiscussButton;
    private Button mShareResultButton;
    private Button mRankingButton;
    private TextView mRankingTipsView;
    private Button mCompetitionButton;
    private Button mCompetitionChatButton;
    private TableRow btnsRow1;
    private TableRow btnsRow2;
    private TableRow btnsRow3;
    private TableRow btnsRow4;
    private TableRow btnsRow5;
    private View btns;
    private UserInfo mMyInfo;
    /**
     * Play type given to fillData; onClick reads it only to decide what the next game receives.
     */
    private int mPlayType;
    /**
     * Topic given to fillData; only the competition replay sends it, while the other branches use
     * the result's playingTopic.
     */
    private Topic topic;
    /**
     * Script model of the played game; it supplies the competition id and the challenge id used in
     * share links.
     */
    private PlayScriptModel mPlayReplyModel;

    public ResultBtnView(Context context) {
        super(context);
        mContext = context;
        // Inflating with this view as root attaches the layout's views here, so the findViewById
        // calls in initView can reach them.
        LayoutInflater.from(context).inflate(R.layout.play_result_btn_view, this);
        // Loaded once; every share branch needs it non-null to render the result card and build
        // links.
        mMyInfo = BasicDataManager.getMineUserInfo(mContext);
        initView();
    }

    private PlayResultModel mCurrentResultInfo;
    private UserInfo mOpponentInfo;

    /**
     * Must run before visiView and before any click, because the handlers and the visibility rules
     * read these fields and until then they are null or zero. currentInfo must be non-null since
     * its opponent is read directly.
     */
    public void fillData(PlayResultModel currentInfo, int playType, PlayScriptModel mPlayReplyModel, Topic topic) {
        mCurrentResultInfo = currentInfo;
        mOpponentInfo = currentInfo.opponent;
        mPlayType = playType;
        this.mPlayReplyModel = mPlayReplyModel;
        this.topic = topic;
    }

    private void initView() {
        // Cast to TableLayout but stored as a View, since only its visibility is ever changed.
        btns = (TableLayout) findViewById(R.id.btns_tl);
        btnsRow1 = (TableRow) findViewById(R.id.play_result_tablerow_btns1);
        btnsRow2 = (TableRow) findViewById(R.id.play_result_tablerow_btns2);
        btnsRow3 = (TableRow) findViewById(R.id.play_result_tablerow_btns3);
        btnsRow4 = (TableRow) findViewById(R.id.play_result_tablerow_btns4);
        btnsRow5 = (TableRow) findViewById(R.id.play_result_tablerow_btns5);

        mLoveGameButton = (Button) findViewById(R.id.play_result_btn_love_game_again);
        mLoveGameButton.setOnClickListener(this);

        mRematchButton = (Button) findViewById(R.id.play_result_btn_replay);
        mRematchButton.setOnClickListener(this);

        mPlayAnotherButton = (Button) findViewById(R.id.play_result_btn_next_game);
        mPlayAnotherButton.setOnClickListener(this);

        mChatButton = (Button) findViewById(R.id.play_result_btn_chat);
        mChatButton.setOnClickListener(this);

        mDiscussButton = (Button) findViewById(R.id.play_result_btn_discuss);
        mDiscussButton.setOnClickListener(this);

        mShareResultButton = (Button) findViewById(R.id.play_result_btn_share_result);
        mShareResultButton.setOnClickListener(this);

        mRankingButton = (Button) findViewById(R.id.play_result_btn_ranking);
        mRankingButton.setOnClickListener(this);

        mRankingTipsView = (TextView) findViewById(R.id.play_result_ranking_tips);
        // The tip text is clickable too and opens the same ranking screen as the ranking button.
        mRankingTipsView.setOnClickListener(this);

        // 名次赛
        mCompetitionButton = (Button) findViewById(R.id.play_result_competition_btn_replay);
        // Both competition buttons share the same listener; onClick handles them using the
        // competition script model.
        mCompetitionButton.setOnClickListener(this);
        mCompetitionChatButton = (Button) findViewById(R.id.play_result_competition_btn_chat);
        mCompetitionChatButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Starts the loader with only play type 3; unlike rematch and play-another, the result
        // screen stays open.
        if (v == mLoveGameButton) {
            Intent intent = new Intent(mContext, LoadPlayInfoActivity.class);
            intent.putExtra("playType", 3);
            mContext.startActivity(intent);
        } else if (v == mRematchButton) {
            // Needs both the result and the opponent; if either is null the click does nothing.
            if (mCurrentResultInfo != null && mOpponentInfo != null) {
                Intent intent = new Intent(mContext, LoadPlayInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("topic", mCurrentResultInfo.playingTopic);
                // The opponent uid, the played topic and play type 1 are bundled so the new game
                // is set up against the same rival.
                bundle.putInt("challenge_rival_Uid", mOpponentInfo.uid);
                bundle.putInt("playType", 1);
                intent.putExtras(bundle);
                // The result screen is finished after the next one starts, which casts the context
                // to Activity.
                mContext.startActivity(intent);
                ((Activity) mContext).finish();
            }
        } else if (v == mPlayAnotherButton) {
            Intent intent = new Intent(mContext, LoadPlayInfoActivity.class);
            // Play type 3 is forwarded with no topic; any other type sends only the played topic
            // and no play type.
            if (mPlayType == 3) {
                intent.putExtra("playType", mPlayType);
            } else {
                intent.putExtra("topic", mCurrentResultInfo.playingTopic);
            }
            mContext.startActivity(intent);
            ((Activity) mContext).finish();
        } else if (v == mChatButton) {
            if (mOpponentInfo != null) {
                Intent intent = new Intent(mContext, ChatActivity.class);
                intent.putExtra("chat_user", mOpponentInfo);
                mContext.startActivity(intent);
            }
        } else if (v == mDiscussButton) {
            // Without a played topic a no-data toast is shown instead of navigating.
            if (mCurrentResultInfo.playingTopic != null) {
                Intent intent = new Intent(mContext, DiscussGroupNewActivity.class);
                intent.putExtra("topic", mCurrentResultInfo.playingTopic);
                mContext.startActivity(intent);
            } else {
                ToastUtils.showToast(mContext, R.string.no_data);
            }
        } else if (v == mShareResultButton) {
            // Only a FragmentActivity can host the dialog; with any other context the click does
            // nothing.
            if (mContext instanceof FragmentActivity) {
                FragmentTransaction ft = ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction();
                DialogShareFragment mShareFragment = new DialogShareFragment();
                mShareFragment.setTitle(mContext.getResources().getString(R.string.share_result));
                // The dialog calls back with the chosen share way, which shareResult maps to a
                // target.
                mShareFragment.setOnShareActionCallback(new DialogShareFragment.OnShareActionCallback() {

                    @Override
                    public void onFillingShareData(int shareWay) {
                        shareResult(shareWay);
                    }
                });
                mShareFragment.show(ft, "dialog");
            }
        } else if (v == mRankingButton || v == mRankingTipsView) {
            if (mCurrentResultInfo.playingTopic != null) {
                Intent dayIntent = new Intent(mContext, ExpertRankingActivity.class);
                dayIntent.putExtra("topic", mCurrentResultInfo.playingTopic);
                mContext.startActivity(dayIntent);
            } else {
                ToastUtils.showToast(mContext, R.string.no_data);
            }
        } else if (v == mCompetitionButton) {
            // Competition replay sends play type -1, the topic from fillData and the competition
            // id string from the script model; the result screen is not finished.
            Intent intent = new Intent(mContext, LoadPlayInfoActivity.class);
            intent.putExtra("playType", -1);
            intent.putExtra("topic", topic);
            intent.putExtra("competition_id", mPlayReplyModel.comIdStr);
            mContext.startActivity(intent);
        } else if (v == mCompetitionChatButton) {
            // Same as the regular chat button: it opens a chat with the opponent, or does nothing
            // when there is no opponent.
            if (mOpponentInfo != null) {
                Intent intent = new Intent(mContext, ChatActivity.class);
                intent.putExtra("chat_user", mOpponentInfo);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Builds and sends a share for the way chosen in the dialog: 0 and 1 send an image to WeChat,
     * 2 and 3 send a link with title and summary to QQ, and 4 sends text, link and image to Weibo.
     * Any other value does nothing. Each branch needs the context to be a PlayResultActivity and
     * its data non-null, and otherwise returns silently.
     */
    private void shareResult(int shareWay) {
        String appName = getResources().getString(R.string.app_name);
        if (shareWay == 0 || shareWay == 1) {
            // 微信
            if (mMyInfo != null && mOpponentInfo != null && mCurrentResultInfo != null && mContext instanceof PlayResultActivity) {
                // The rendered result card is written to this file, and the WeChat message carries
                // the file path rather than the bitmap itself.
                String path = ImageUtils.getEventDetailSmallImagePath();
                PlayResultShareView playShare = new PlayResultShareView(mContext, mMyInfo, mOpponentInfo, mCurrentResultInfo);
                Bitmap bitmap = playShare.convertViewToBitmap(playShare.createView());
                // If the file cannot be saved, nothing is sent.
                if (UTools.saveBitmapToFile(bitmap, path)) {
                    WXMediaMessage msg = new WXMediaMessage();
                    WXImageObject imageObject = new WXImageObject();
                    imageObject.setImagePath(path);
                    msg.mediaObject = imageObject;
                    msg.title = "";
                    msg.description = "";
                    // The thumbnail bytes are read back from the saved file.
                    msg.thumbData = ImageUtils.getBitmapBytes(path);
                    if (shareWay == 0) {
                        // Way 0 goes through shareToWechat and way 1 through
                        // shareToWechatTimeline; the request codes are passed straight to
                        // ShareManager.
                        com.brireno.quizup.app.ShareManager.shareToWechat((Activity) mContext, 11, msg);
                    } else if (shareWay == 1) {
                        com.brireno.quizup.app.ShareManager.shareToWechatTimeline((Activity) mContext, 12, msg);
                    }
                }
            }

        } else if (shareWay == 2 || shareWay == 3) {
            // qq和qq空间
            if (mPlayReplyModel != null && mMyInfo != null && mCurrentResultInfo != null && mOpponentInfo != null
                    && mContext instanceof PlayResultActivity) {
                Bundle params = new Bundle();
                params.putInt("req_type", 1);
                // The link is built from the challenge id and the current user's uid, the same as
                // in the Weibo branch.
                params.putString("targetUrl", ServerUrls.getSharePlayResultUrl(mPlayReplyModel.challengeIdStr, mMyInfo.uidStr));
                String path = ImageUtils.getEventDetailSmallImagePath();
                PlayResultShareView playShare = new PlayResultShareView(mContext, mMyInfo, mOpponentInfo, mCurrentResultInfo);
                Bitmap bitmap = playShare.convertViewToBitmap(playShare.createView());
                // The card is compressed before saving, and both bitmaps are recycled only when
                // the save succeeds.
                Bitmap bitmapNew = ImageUtils.compressBitmapBytes(bitmap, 20);
                if (UTools.saveBitmapToFile(bitmapNew, path)) {
                    params.putString("imageUrl", path);
                    bitmap.recycle();
                    bitmapNew.recycle();
                } else {
                    // If the local file could not be written, a fixed remote logo image is used
                    // instead.
                    params.putString("imageUrl", "http://www.quizgame.example/weixin/images/logo/logo90.png");
                }
                // The title is the topic name, or the app name when the topic is null or its name
                // is empty.
                if (mCurrentResultInfo.playingTopic != null && !TextUtils.isEmpty(mCurrentResultInfo.playingTopic.name)) {
                    params.putString("title", mCurrentResultInfo.playingTopic.name);
                } else {
                    params.putString("title", appName);
                }
                // The score text is gameScore then friendScore; for example, 7 and 5 give "7 - 5".
                String txt = mCurrentResultInfo.gameScore + " - " + mCurrentResultInfo.friendScore;
                String localContent = "";
                // Results 1, 2 and 3 choose a won, lost or drawn phrase with the score and the
                // opponent's nickname; any other value only says the opponent was challenged.
                if (mCurrentResultInfo.result == 1) {
                    localContent = "我刚以" + txt + "击败了" + mOpponentInfo.nickName;
                } else if (mCurrentResultInfo.result == 2) {
                    localContent = "我刚以" + txt + "输给了" + mOpponentInfo.nickName;
                } else if (mCurrentResultInfo.result == 3) {
                    localContent = "我刚以" + txt + "逼平了" + mOpponentInfo.nickName;
                } else {
                    localContent = "我刚挑战了" + mOpponentInfo.nickName;
                }
                params.putString("summary", localContent);
                if (shareWay == 2) {
                    // The boolean is true for way 2 and false for way 3, and each way has its own
                    // request code.
                    com.brireno.quizup.app.ShareManager.shareToQqOrZone((Activity) mContext, true, 21, params);
                } else if (shareWay == 3) {
                    com.brireno.quizup.app.ShareManager.shareToQqOrZone((Activity) mContext, false, 22, params);
                }
            }
        } else if (shareWay == 4) {
            // 微博
            if (mMyInfo != null && mOpponentInfo != null && mCurrentResultInfo != null && mPlayReplyModel != null && mContext instanceof PlayResultActivity) {
                PlayResultShareView playShare = new PlayResultShareView(mContext, mMyInfo, mOpponentInfo, mCurrentResultInfo);
                // Here the bitmap is handed straight to ShareManager, with no compression and no
                // saved file.
                Bitmap bitmap = playShare.convertViewToBitmap(playShare.createView());
                String url = ServerUrls.getSharePlayResultUrl(mPlayReplyModel.challengeIdStr, mMyInfo.uidStr);
                String topicStr = "";
                // With no topic name, topicStr stays empty and the message contains an empty "##"
                // tag.
                if (mCurrentResultInfo.playingTopic != null && !TextUtils.isEmpty(mCurrentResultInfo.playingTopic.name)) {
                    topicStr = mCurrentResultInfo.playingTopic.name;
                }
                String txt = mCurrentResultInfo.gameScore + " - " + mCurrentResultInfo.friendScore;
                // The message is the app name and the topic, each as a hashtag around a challenge
                // line, then the same outcome phrase as the QQ summary; two spaces and the link
                // are added at the call.
                String messageStr = "#" + appName + "#" + "跟我来挑战" + "#" + topicStr + "# : ";
                if (mCurrentResultInfo.result == 1) {
                    messageStr += "我刚以" + txt + "击败了" + mOpponentInfo.nickName;
                } else if (mCurrentResultInfo.result == 2) {
                    messageStr += "我刚以" + txt + "输给了" + mOpponentInfo.nickName;
                } else if (mCurrentResultInfo.result == 3) {
                    messageStr += "我刚以" + txt + "逼平了" + mOpponentInfo.nickName;
                } else {
                    messageStr += "我刚挑战了" + mOpponentInfo.nickName;
                }

                ShareManager.jump2ShareToWeibo((PlayResultActivity) mContext, appName, messageStr + "  " + url, bitmap, "",
                        23);
            }
        }
    }

    public void setRankingTipsText(String text) {
        if (mRankingTipsView != null) {
            mRankingTipsView.setText(text);
        }
    }

    public void setRankingTipsViewVisibility(int mVisibility) {
        mRankingTipsView.setVisibility(mVisibility);
    }

    /**
     * Shows or hides the whole table; the row setters act inside it, so rows stay hidden while the
     * table is GONE.
     */
    public void setBtnsVisibility(int mVisibility) {
        btns.setVisibility(mVisibility);
    }

    public void setBtnsRow1Visibility(int mVisibility) {
        btnsRow1.setVisibility(mVisibility);
    }

    public void setBtnsRow2Visibility(int mVisibility) {
        btnsRow2.setVisibility(mVisibility);
    }

    public void setBtnsRow3Visibility(int mVisibility) {
        btnsRow3.setVisibility(mVisibility);
    }

    public void setBtnsRow4Visibility(int mVisibility) {
        btnsRow4.setVisibility(mVisibility);
    }

    public void setBtnsRow5Visibility(int mVisibility) {
        btnsRow5.setVisibility(mVisibility);
    }

    /**
     * Starts from table shown, row 1 hidden and row 2 shown, then overrides by type: 4 hides the
     * table; 3 hides it when there is no opponent and otherwise reapplies the default; 0 with no
     * opponent hides it; -1 hides rows 1 to 4 and shows row 5. For other types, rows 3 to 5 keep
     * their layout visibility. It reads mOpponentInfo, so call it after fillData.
     */
    public void visiView(int playType) {
        setBtnsVisibility(View.VISIBLE);
        setBtnsRow1Visibility(View.GONE);
        setBtnsRow2Visibility(View.VISIBLE);
        if (playType == 4) {
            setBtnsVisibility(View.GONE);
        }
        if (playType == 3) {// 暗恋游戏
            if (mOpponentInfo == null) {
                setBtnsVisibility(View.GONE);
            } else {
                setBtnsVisibility(View.VISIBLE);
                setBtnsRow1Visibility(View.GONE);
                setBtnsRow2Visibility(View.VISIBLE);
            }

        }
        if (playType == 0 && mOpponentInfo == null) {
            setBtnsVisibility(View.GONE);
        }
        if (playType == -1) {// 名次赛
            setBtnsRow1Visibility(View.GONE);
            setBtnsRow2Visibility(View.GONE);
            setBtnsRow3Visibility(View.GONE);
            setBtnsRow4Visibility(View.GONE);
            setBtnsRow5Visibility(View.VISIBLE);
        }
    }
}
