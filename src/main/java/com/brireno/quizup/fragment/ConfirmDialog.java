/*
 * Yes/no confirmation dialog. Its yes button runs a listener supplied by the caller, while the no
 * button and the close image dismiss it.
 */
package com.brireno.quizup.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.brireno.quizup.R;

public final class ConfirmDialog extends DialogFragment {
    private View.OnClickListener confirmListener;

    /**
     * Must be called before the view is created, because the listener is attached only in
     * onCreateView.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_fragment_haircut);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_dialog_confirm, container, false);
        Button confirmBtn = (Button) view.findViewById(R.id.confirm_yes);
        // The listener is attached as it is, so this dialog does not dismiss itself on yes; a null
        // listener leaves the button with no click action.
        confirmBtn.setOnClickListener(confirmListener);

        Button cancelBtn = (Button) view.findViewById(R.id.confirm_no);
        cancelBtn.setOnClickListener(new ConfirmDismissListener(this));

        ImageView closeBtn = (ImageView) view.findViewById(R.id.haircut_close);
        closeBtn.setOnClickListener(new ConfirmCloseListener(this));

        return view;
    }
}
