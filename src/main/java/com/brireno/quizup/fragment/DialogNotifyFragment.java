/*
 * Shows a title and a message read from the fragment's arguments. A tap anywhere on the panel
 * dismisses the dialog. The listener's onConfirm runs from onPause, so it fires whenever the
 * fragment pauses, and not only when the panel is tapped.
 */
package com.brireno.quizup.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brireno.quizup.R;

public class DialogNotifyFragment extends DialogFragment {

    private String title;
    private String content;

    private NotifyListener listener;

    public void setListener(NotifyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog); 
        // The caller must call setArguments with "title" and "content" keys before the fragment is
        // created, because getArguments() is used without a null check.
        title = getArguments().getString("title");
        content = getArguments().getString("content");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mPanel = inflater.inflate(R.layout.dialog_fragment_notify, container, false);
        TextView titleView = (TextView) mPanel.findViewById(R.id.notify_title_tv);
        titleView.setText(title);
        TextView contentView = (TextView) mPanel.findViewById(R.id.notify_content_tv);
        contentView.setText(content);
        
        mPanel.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return mPanel;
    }

    @Override
    public void onPause() {
        super.onPause();
        // A pause can happen more than once, for example when the app goes to the background, so
        // onConfirm may run several times.
        if (listener != null) {
            listener.onConfirm();
        }
    }

    public interface NotifyListener {
        void onConfirm();
    }

}
