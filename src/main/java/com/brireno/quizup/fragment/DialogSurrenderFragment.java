/*
 * A confirm dialog for surrendering. The confirm button calls the listener's onConfirm and then
 * dismisses. The cancel button and the close icon only dismiss. With no listener set, confirm
 * behaves the same as cancel.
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

public class DialogSurrenderFragment extends DialogFragment {

    private SurrenderListener listener;

    public void setListener(SurrenderListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mPanel = inflater.inflate(R.layout.dialog_fragment_surrender, container, false);
        Button acceptBtn = (Button) mPanel.findViewById(R.id.confirm_btn);
        acceptBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener runs before dismiss(), while the fragment is still attached to its
                // activity.
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();

            }
        });
        // The cancel button and the close icon behave the same: they dismiss without telling the
        // listener.
        Button refuseBtn = (Button) mPanel.findViewById(R.id.cancel_btn);
        refuseBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ImageView close = (ImageView) mPanel.findViewById(R.id.close_iv);
        close.setOnClickListener(new View.OnClickListener() {
             
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return mPanel;
    }

    public interface SurrenderListener {
        void onConfirm();
    }

}
