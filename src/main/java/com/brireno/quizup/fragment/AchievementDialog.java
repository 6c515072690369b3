/*
 * Shows one achievement medal in a dialog that cannot be cancelled, filling its views from a
 * runnable started on a worker thread that hands the work back to the main thread. onCreate pulls
 * the achievement and a uid from the arguments. onCreateView inflates the layout and hides the
 * progress, share and completed views, then AchievementLoader and AchievementRefresher reveal the
 * right ones. The package-private fields are shared state read by those helpers and by
 * ShareFillingAdapter. Clicking share on a completed achievement replaces this dialog with a share
 * picker.
 */
package com.brireno.quizup.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.quizup.R;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.data.AchievementInfo;

public final class AchievementDialog extends DialogFragment implements View.OnClickListener {
    private Logger log = Logger.getLogger(DialogFragment.class);

    TextView titleView;
    ImageView iconView;
    TextView descriptionView;

    ProgressBar progressBar;
    TextView progressText;
    TextView shareButton;
    TextView completedLabel;

    Activity activity = null;
    AchievementInfo achievement = null;

    QuizUpApplication app;
    private View closeButton;

    int uid = 0;

    /**
     * Returns "" instead of throwing when onCreate has not yet stored the activity, so
     * ShareFillingAdapter gets a blank title rather than a crash.
     */
    final String getResourceText(int resId) {
        return activity != null ? activity.getResources().getString(resId) : "";
    }

    @Override
    public final void onClick(View v) {
        // Sharing only proceeds for a completed achievement, where current progress equals total;
        // any other click reaching this listener is ignored.
        if (v == shareButton && achievement != null && achievement.currentProgress == achievement.totalProgress) {
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ShareDialogFragment fragment = new ShareDialogFragment();
            fragment.setTitle(getResourceText(R.string.hair_dressing));
            fragment.setShareListener(new ShareFillingAdapter(this));
            fragment.show(ft, "dialog");

            // This dialog closes right after the share picker is shown; the picker's
            // ShareFillingAdapter keeps a reference to this fragment and reads its fields later.
            dismiss();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_fragment_haircut);
        // Arguments are required, because a missing bundle would throw here; uid defaults to 0
        // when absent.
        achievement = (AchievementInfo) getArguments().getSerializable("achievement_medal");
        uid = getArguments().getInt("uid", 0);
        uid = getArguments().getInt("uid", 0);// 其实已经拿过一次了
        app = (QuizUpApplication) getActivity().getApplication();
        activity = getActivity();
        // Back presses and outside touches do not close the dialog, so only the close view or a
        // successful share click do.
        setCancelable(false);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_dialog_haircut, container, false);

        titleView = (TextView) view.findViewById(R.id.haircut_title);
        iconView = (ImageView) view.findViewById(R.id.haircut_icon);
        descriptionView = (TextView) view.findViewById(R.id.haircut_description);

        progressBar = (ProgressBar) view.findViewById(R.id.haircut_progress);
        progressText = (TextView) view.findViewById(R.id.haircut_text);
        shareButton = (TextView) view.findViewById(R.id.haircut_button);
        completedLabel = (TextView) view.findViewById(R.id.haircut_done);

        // All four state views start hidden so nothing shows before AchievementRefresher chooses
        // between the in-progress and completed layouts.
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        completedLabel.setVisibility(View.GONE);

        closeButton = view.findViewById(R.id.haircut_close);
        closeButton.setOnClickListener(new DismissClickListener(this));
        shareButton.setOnClickListener(this);

        // The handler is created on the thread running onCreateView, so the refresher posted to it
        // runs on the main thread, where the views may be touched.
        Handler handler = new Handler();
        Runnable runner = new AchievementLoader(this, handler);
        new Thread(runner).start();

        return view;
    }
}
