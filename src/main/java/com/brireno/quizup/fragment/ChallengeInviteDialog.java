/*
 * Shows an incoming challenge with the sender's avatar and note, the topic name and the category
 * icon, plus accept, reject and close actions. newInstance stores the message and user in the
 * arguments, onCreate reads them back, and onCreateView wires the views only when both are
 * present. The helper listeners read the package-private message and notifyCallback fields.
 * onStart closes the dialog if either value is missing.
 */
package com.brireno.quizup.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.QuizUpBaseActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.MessageInfo;
import com.brireno.quizup.data.TopicCategory;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.media.BitmapUtil;
import com.brireno.ui.views.RoundedImageView;

public class ChallengeInviteDialog extends DialogFragment  {
    MessageInfo message;
    private UserInfo user;
    private Logger log = Logger.getLogger(ChallengeInviteDialog.class);

    /**
     * These keys must match the ones read in onCreate; both values travel as Serializable extras.
     */
    public static ChallengeInviteDialog newInstance(MessageInfo message, UserInfo user) {
        ChallengeInviteDialog fragment = new ChallengeInviteDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("user_info", user);
        bundle.putSerializable("Message_info", message);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        log.debug("onCreate: " + savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_fragment_haircut);
        // Created before the arguments are read, so the reject listener always finds a callback;
        // it is bound to the activity available at onCreate time.
        notifyCallback = new ChallengeNotifyCallback(this, getActivity());

        Bundle bundle = getArguments();
        // A null bundle leaves message and user null, which onStart turns into an immediate
        // dismiss.
        if (bundle != null) {
            message = (MessageInfo) bundle.getSerializable("Message_info");
            user = (UserInfo) bundle.getSerializable("user_info");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_dialog_challenge, container, false);
        // With either value missing, the inflated layout is returned unwired with its defaults,
        // and onStart then dismisses it.
        if (message != null && user != null) {
            RoundedImageView portrait = (RoundedImageView) view.findViewById(R.id.portrait);
            QuizUpBaseActivity activity = (QuizUpBaseActivity) getActivity();
            activity.displayImageSmallest(portrait, user.avatarName);

            TextView nickName = (TextView) view.findViewById(R.id.nickName);
            nickName.setText(user.getNote());

            TextView topic = (TextView) view.findViewById(R.id.topic_name);
            topic.setText(message.tname);

            Button startPlay = (Button) view.findViewById(R.id.start_playing);
            startPlay.setOnClickListener(new StartPlayClickListener(this));

            Button rejectPlay = (Button) view.findViewById(R.id.reject_playing);
            rejectPlay.setOnClickListener(new ChallengeNotifyClickListener(this, activity));

            ImageView closeBtn = (ImageView) view.findViewById(R.id.haircut_close);
            closeBtn.setOnClickListener(new ChallengeDismissListener(this));

            ImageView topicIconView = (ImageView) view.findViewById(R.id.topic_icon);
            // The topic icon is loaded only when the category id resolves, otherwise the image
            // view keeps its layout default; the icon URL asks for a width of 120.
            TopicCategory category = UserSession.getTopicCategory(getActivity(), message.cid);
            if (category != null) {
                ((QuizUpApplication) activity.getApplication()).display(topicIconView, BitmapUtil.buildUrl(category.iconWhiteUrl, "width", 120));
            }
        }

        return view;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only logs the outgoing bundle; nothing is added to it.
        log.debug("onSaveInstanceState: " + outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after onCreateView and closes a dialog that was created without its message or
        // user.
        if(message == null || user == null){
            dismiss();
        }
    }

    SimpleRequestCallback<Void> notifyCallback;
}
