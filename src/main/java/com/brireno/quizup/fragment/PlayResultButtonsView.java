/*
 * Builds the button panel at the bottom of a play result screen and turns each click into
 * navigation: a new or repeat match, the next round, chat, discussion, rankings, a competition, or
 * a share dialog. setPlayResult stores the result, opponent, platform type, script and topic that
 * the click handlers and ShareOptionListener read later, so it has to run before updateButtonState
 * or any click that reads them. updateButtonState then chooses which of the five rows, or the
 * whole table, is shown, partly by whether an opponent is known. Every handler starts activities
 * through the context passed in, and several cast it to Activity to finish the current screen.
 */
package com.brireno.quizup.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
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
import com.brireno.quizup.R;
import com.brireno.quizup.data.PlayResultModel;
import com.brireno.quizup.data.PlayScriptModel;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.app.UserSession;
import com.brireno.ui.ToastUtils;

/**
 * 结果页面底部可重赛按钮面板视图封装
 *
 */
public final class PlayResultButtonsView extends TableLayout implements View.OnClickListener{

    /**
     * Root table of the inflated layout; hiding it hides every row at once, whatever the rows' own
     * visibility.
     */
    private View buttonsTable;

    private Button rematchButton, replayButton, nextButton;
    private TableRow row1, row2, row3, row4, row5;

    private Button chatButton, discussButton, shareButton;
    private Button rankingButton;
    private TextView rankingTipsView;
    private Button competitionButton, challengeChatButton;

    /**
     * Package-visible so ShareOptionListener can build the share image and text from them.
     */
    PlayResultModel playResult;
    PlayScriptModel playScript;
    UserInfo currentUser, opponent;
    Context context;
    /**
     * Compared with 3 in the next-button handler to decide whether the next round is chosen by
     * play type or by topic.
     */
    private int playPlatformType;
    private Topic playingTopic;

    public PlayResultButtonsView(Context context) {
        super(context);
        this.context = context;
        // Inflates with this view as parent, so the findViewById calls below find the rows and
        // buttons of the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.play_result_button_table, this);
        // Read once here; ShareOptionListener shares nothing while it is null.
        currentUser = UserSession.getMyUser(this.context);
        buttonsTable = (TableLayout)findViewById(R.id.play_result_buttons_layout);
        row1 = (TableRow)findViewById(R.id.btns_row_1);
        row2 = (TableRow)findViewById(R.id.btns_row_2);
        row3 = (TableRow)findViewById(R.id.btns_row_3);
        row4 = (TableRow)findViewById(R.id.btns_row_4);
        row5 = (TableRow)findViewById(R.id.btns_row_5);
        rematchButton = (Button)findViewById(R.id.btn_rematch);
        rematchButton.setOnClickListener(this);
        replayButton = (Button)findViewById(R.id.btn_replay);
        replayButton.setOnClickListener(this);
        nextButton = (Button)findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);

        chatButton =(Button) findViewById(R.id.btn_goto_chat);
        chatButton.setOnClickListener(this);
        discussButton = (Button)findViewById(R.id.btn_goto_discussion);
        discussButton.setOnClickListener(this);
        shareButton = (Button)findViewById(R.id.btn_share);
        shareButton.setOnClickListener(this);
        rankingButton = (Button)findViewById(R.id.btn_goto_ranking);
        rankingButton.setOnClickListener(this);
        // The tips text is clickable too and leads to the same ranking screen as rankingButton.
        rankingTipsView = (TextView)findViewById(R.id.ranking_tips);
        rankingTipsView.setOnClickListener(this);
        competitionButton = (Button)findViewById(R.id.btn_goto_competition);
        competitionButton.setOnClickListener(this);
        challengeChatButton = (Button)findViewById(R.id.btn_goto_challenge_chat);
        challengeChatButton.setOnClickListener(this);
    }

    /**
     * Visibility values follow View: 0 is VISIBLE and 8 is GONE. Each call first resets to table
     * shown, row 1 hidden and row 2 shown, and the checks below override that. Rows 3 to 5 are
     * only touched for state -1 and otherwise keep what the layout or an earlier call gave them.
     * For example state 0 with an opponent keeps the reset, while state 0 without one hides the
     * whole table.
     */
    public final void updateButtonState(int state) {
        setBtnsVisibility(0);
        setBtnsRow1Visibility(8);
        setBtnsRow2Visibility(0);
        if (state == 4) {
            setBtnsVisibility(8);
        }
        if (state == 3) {
            if (opponent == null) { // 没有对手时隐藏按钮
                setBtnsVisibility(8);
            } else {
                setBtnsVisibility(0);
                setBtnsRow1Visibility(8);
                setBtnsRow2Visibility(0);
            }
        }
        if (state == 0 && opponent == null) {
            setBtnsVisibility(8);
        }
        // The table stays visible from the reset above, so row 5 is the only row shown.
        if (state == -1) { // 只显示第五行
            setBtnsRow1Visibility(8);
            setBtnsRow2Visibility(8);
            setBtnsRow3Visibility(8);
            setBtnsRow4Visibility(8);
            setBtnsRow5Visibility(0);
        }
    }

    public final void setPlayResult(PlayResultModel result,
                                    int playPlatformType, PlayScriptModel playScript, Topic playFrom) {
        playResult = result; 
        // Cached on its own because the opponent checks in updateButtonState and onClick read this
        // field rather than playResult.
        opponent = result.opponent;
        this.playPlatformType = playPlatformType;
        this.playScript = playScript;
        playingTopic = playFrom;
    }

    @Override
    public final void onClick(View v) {
        Intent intent;
        // Starts a new match by play type 3 and leaves this screen open.
        if(v == rematchButton){ //再来一局
            intent = new Intent(context, LoadPlayInfoActivity.class);
            intent.putExtra("playType", 3);
            context.startActivity(intent);
        } else if(v == replayButton){
        	// Needs both the result and the opponent, because the rematch against the same rival
        	// passes the topic and the rival's uid with play type 1; afterwards this screen is
        	// finished, which assumes the context is an Activity.
        	if(playResult != null && opponent != null){   
                intent = new Intent(context, LoadPlayInfoActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("topic", playResult.playingTopic);
                b.putInt("challenge_rival_Uid", opponent.uid);
                b.putInt("playType", 1);
                intent.putExtras(b);
                context.startActivity(intent);
                ((Activity)context).finish();
            }
        } else if(v == nextButton){
            intent = new Intent(context, LoadPlayInfoActivity.class);
            // With platform type 3 the next round is chosen by play type alone, otherwise it
            // continues with the same topic; playResult is read here without a check, so
            // setPlayResult must already have run.
            if(playPlatformType == 3){
            	intent.putExtra("playType", playPlatformType);
            }else {
            	intent.putExtra("topic", playResult.playingTopic); 
            }
            context.startActivity(intent);
            ((Activity)context).finish();
        } else if(v == chatButton){
        	if (opponent != null) {
            intent = new Intent(context, ChatActivity.class);
            intent.putExtra("chat_user", opponent);
            context.startActivity(intent);
        	}
        } else if(v == discussButton){
            // Without a topic there is no discussion group to open, so a toast is shown instead.
            if (playResult.playingTopic != null) {
                intent = new Intent(context, DiscussGroupNewActivity.class);
                intent.putExtra("topic", playResult.playingTopic);
                context.startActivity(intent);
            } else {
                ToastUtils.showToast(context, 2131230828);
            }
        } else if(v == shareButton){
            // The share dialog needs the support fragment manager, so for other contexts the tap
            // does nothing.
            if(context instanceof FragmentActivity){
                FragmentTransaction ft= ((FragmentActivity)context).getSupportFragmentManager().beginTransaction();
                ShareDialogFragment fragment = new ShareDialogFragment();
                fragment.setTitle(context.getResources().getString(R.string.share_to_others_poped_title));
                // The listener reads this view's fields only when the user picks a platform in the
                // dialog.
                fragment.setShareListener(new ShareOptionListener(this));
                fragment.show(ft, "dialog");
            }
        } else if(v == rankingButton || v == rankingTipsView){
            if(playResult.playingTopic != null){
                Intent rankingIntent = new Intent(context, ExpertRankingActivity.class);
                rankingIntent.putExtra("topic", playResult.playingTopic);
                context.startActivity(rankingIntent);
            } else {
                ToastUtils.showToast(context, 2131230828);
            }
        } else if(v == competitionButton){
            // Uses playingTopic, the topic passed to setPlayResult as playFrom, and the
            // competition id from the script, so setPlayResult must have supplied a non-null
            // playScript.
            intent = new Intent(context, LoadPlayInfoActivity.class);
            intent.putExtra("playType", -1);
            intent.putExtra("topic", playingTopic);
            intent.putExtra("competition_id", playScript.comIdStr);
            context.startActivity(intent);
        } else if (v == challengeChatButton) {
            if (opponent != null) {
                intent = new Intent(context, ChatActivity.class);
                intent.putExtra("chat_user", opponent);
                context.startActivity(intent);
            }
        }
    }

    public final void setBtnsRow1Visibility(int visibility) {
        row1.setVisibility(visibility);
    }

    public final void setBtnsRow2Visibility(int visibility) {
        row2.setVisibility(visibility);
    }

    public final void setBtnsRow3Visibility(int visibility) {
        row3.setVisibility(visibility);
    }

    public final void setBtnsRow4Visibility(int visibility) {
        row4.setVisibility(visibility);
    }

    public final void setBtnsRow5Visibility(int visibility) {
        row5.setVisibility(visibility);
    }

    public final void setBtnsVisibility(int visibility){
        buttonsTable.setVisibility(visibility);
    }

    public final void setRankingTipsText(String text) {
        if (rankingTipsView != null) {
            rankingTipsView.setText(text);
        }
    }

    public final void setRankingTipsViewVisibility(int visibility) {
        rankingTipsView.setVisibility(visibility);
    }

}
