/*
 * Shows a Notice's title, text and picture in a dialog. The notice must be supplied with setNotice
 * before the view is created, because it is read only in onCreateView. A tap on the panel
 * dismisses the dialog. The listener's onConfirm runs from onPause, so it fires on any pause.
 */
package com.brireno.quizup.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.quizup.QuizUpBaseActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.data.Notice;
import com.brireno.ui.views.QuizUpImageView;

public class DialogSysNotifyFragment extends DialogFragment {

    private Notice notice;

    private NotifyListener listener;

    private static final Logger LOG = Logger.getLogger(DialogSysNotifyFragment.class);

    public void setNotice(Notice notice) {
        this.notice = notice;
    }

    public void setListener(NotifyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mPanel = inflater.inflate(R.layout.dialog_fragment_sys_notify, container, false);
        QuizUpImageView contentImage = (QuizUpImageView) mPanel.findViewById(R.id.dialog_sys_notify_content_iv);
        TextView titleView = (TextView) mPanel.findViewById(R.id.dialog_sys_notify_title_tv);
        TextView contentView = (TextView) mPanel.findViewById(R.id.dialog_sys_notify_content_tv);

        mPanel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // With no notice, the dialog dismisses at once, yet the empty panel is still returned.
        if (null == notice) {
            dismiss();
        } else {
            // Empty fields keep the layout's default text rather than being cleared.
            if (!TextUtils.isEmpty(notice.title)) {
                titleView.setText(notice.title);
            }

            if (!TextUtils.isEmpty(notice.content)) {
                contentView.setText(notice.content);
            }
            // The host activity must be a QuizUpBaseActivity, or this cast throws. Image loading
            // is handed to that activity using the notice's picUrl.
            QuizUpBaseActivity<?> activity = (QuizUpBaseActivity<?>) getActivity();
            activity.displayImageSmallest(contentImage, notice.picUrl);
        }

        return mPanel;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Also fires after the immediate dismiss for a null notice, and again on any later pause.
        if (listener != null) {
            listener.onConfirm();
        }

    }

    public interface NotifyListener {
        void onConfirm();
    }

}
