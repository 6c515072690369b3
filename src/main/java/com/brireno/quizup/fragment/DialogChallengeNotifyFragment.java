/*
 * Shows an incoming challenge from a friend; newInstance builds it from a MessageInfo and the
 * sender's UserInfo, which are stored as arguments. onCreate reads them back and prepares a
 * response callback. onCreateView then fills in the avatar, name, topic and icon, and wires up the
 * accept, refuse and close controls. Accepting launches LoadPlayInfoActivity with the challenge
 * details, refusing reports the refusal to the server, and each action dismisses the dialog.
 * onStart dismisses the dialog at once when either argument is missing.
 */
package com.brireno.quizup.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.LoadPlayInfoActivity;
import com.brireno.quizup.QuizUpBaseActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.MessageInfo;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.data.TopicCategory;
import com.brireno.quizup.data.UserInfo;
import com.brireno.ui.views.QuizUpImageView;
import com.brireno.ui.views.RoundedImageView;

public class DialogChallengeNotifyFragment extends DialogFragment
{
    private Logger LOG = Logger.getLogger(DialogChallengeNotifyFragment.class);
    private MessageInfo msg;
    private UserInfo userInfo;
    
    /**
     * The keys used here must match the keys read back in onCreate.
     */
    public static DialogChallengeNotifyFragment newInstance(MessageInfo msg,UserInfo userInfo) {
        DialogChallengeNotifyFragment dnf = new DialogChallengeNotifyFragment();
        Bundle args = new Bundle();
        args.putSerializable("user_info", userInfo);
        args.putSerializable("Message_info", msg);
        dnf.setArguments(args);
        return dnf;
    }

    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LOG.d("onCreate: " + savedInstanceState);
        int style = DialogFragment.STYLE_NO_TITLE, theme = R.style.dialog;
        setStyle(style, theme);
        // The success handler is empty, so the refuse request's reply is not acted on. The
        // callback is created here, before any button can be pressed.
        voidCallBack = new SimpleRequestCallback<Void>(getActivity()) {
            @Override
            public void onResponseSucceed(Response<Void> result) {
            }
        };
        Bundle argBundle = getArguments();
        if (argBundle != null)
        {
            msg = (MessageInfo) argBundle.getSerializable("Message_info");
            userInfo = (UserInfo) argBundle.getSerializable("user_info");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View mPanel = inflater.inflate(R.layout.dialog_fragment_challenge_notify, container,
                false);
        
        // When either value is missing, the panel is returned without any data and onStart closes
        // the dialog.
        if(msg != null && userInfo != null){
            RoundedImageView pic = (RoundedImageView)mPanel.findViewById(R.id.friend_avatar_riv);
            // The host activity must be a QuizUpBaseActivity, since it loads the images and sends
            // the refuse request.
            final QuizUpBaseActivity<?> activity = (QuizUpBaseActivity<?>) getActivity();
            activity.displayImageSmallest(pic, userInfo.avatarName);
            
            TextView friendName = (TextView)mPanel.findViewById(R.id.friend_name_tv);
            friendName.setText(userInfo.getNote());
            
            TextView topicName = (TextView)mPanel.findViewById(R.id.topic_tv);
            topicName.setText(msg.tname);
            
            Button acceptBtn = (Button)mPanel.findViewById(R.id.accept_btn);
            acceptBtn.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getActivity(),
                            LoadPlayInfoActivity.class);
                    // Rebuilds a minimal Topic from the message's topic id, name and category so
                    // it can be passed on as the "topic" extra.
                    Topic topic = new Topic();
                    topic.tid = msg.tid;
                    topic.name = msg.tname;
                    topic.cid =msg.cid;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("topic", topic);
                    bundle.putInt("challenge_rival_Uid", msg.fid);
                    // The extras carry the rival's uid, the challenge id and a flag marking this
                    // as a reply to a challenge notice, with playType fixed at 2.
                    bundle.putInt("playType", 2);
                    bundle.putInt("challenge_Id", msg.challengeId);
                    bundle.putBoolean("challenge_requestNotify", true);
                    i.putExtras(bundle);
                    startActivity(i);
                    
                    dismiss();
                }
            });
            
            Button refuseBtn = (Button)mPanel.findViewById(R.id.refuse_btn);
            refuseBtn.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Sends challengeId with type 2 to the challenge notify endpoint and dismisses
                    // without waiting for the reply.
                    AuthorizedRequest req = new AuthorizedRequest(getActivity(),
                            "/dada/challenge/notify");
                    req.addBizParam("challengeId",msg.challengeId);
                    req.addBizParam("type", 2);
                    activity.doRequest(req, void.class, voidCallBack);
                    
                    dismiss();

                }
            });
            
            ImageView close = (ImageView)mPanel.findViewById(R.id.close_iv);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            
            QuizUpImageView topicIcon = (QuizUpImageView)mPanel.findViewById(R.id.topic_iv);
            // The category icon is shown only when the category for msg.cid is found through
            // BasicDataManager.
            TopicCategory tc = BasicDataManager.getTopicCategory(getActivity(), msg.cid);
            if(tc != null){
                activity.displayImageSmallest(topicIcon, tc.iconWhiteUrl);
            }
        }
        
        return mPanel;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Runs after onCreateView, so a dialog without message or user data closes as soon as it
        // starts.
        if(msg == null || userInfo == null){
            this.dismiss();
            return;
        }
    }
    

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Only logs the bundle; nothing is stored in it.
        LOG.d("onSaveInstanceState: " + outState);
    }

    private SimpleRequestCallback<Void> voidCallBack;
}
