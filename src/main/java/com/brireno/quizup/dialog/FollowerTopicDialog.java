/*
 * Two-button confirmation dialog whose views are inflated and bound in the constructor, so the
 * chained text setters can fill them before the dialog is shown. onCreate then installs that same
 * view full screen on a transparent background. Either button dismisses the dialog and then calls
 * the matching method of the listener, if one is set.
 */
package com.brireno.quizup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brireno.quizup.R;

public class FollowerTopicDialog extends Dialog{

    @Bind(R.id.content_tv)
    TextView mContentTV;
    @Bind(R.id.dialog_left_btn)
    Button mLeftBtn;
    @Bind(R.id.dialog_right_btn)
    Button mRightBtn;
    
    private View mainView;
    private Context mContext;
    
    DialogButtonClickListener listener;

    public FollowerTopicDialog(Context context) {
        this(context, android.R.style.Theme_Dialog);
        mContext = context;
        initMainView(mContext);
    }

    public FollowerTopicDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        initMainView(mContext);
    }

    /**
     * Inflated without a parent; the view becomes the content only later, in onCreate.
     */
    private void initMainView(Context context) {
        mainView =LayoutInflater.from(context).inflate(R.layout.send_content_follower_topic_dialog_layout, null);
        ButterKnife.bind(this, mainView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        setContentView(mainView);
        getWindow().setWindowAnimations(R.style.DialogAnimationStyle);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // Color 0 is fully transparent, so only the layout's own drawing is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }
    
    /**
     * Writes straight into the bound view, so it works before show, and a call after show updates
     * the visible text.
     */
    public FollowerTopicDialog setContentText(String content) {
        mContentTV.setText(content);
        return this;
    }
    
    public FollowerTopicDialog setDialogButtonClickListener(DialogButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    public FollowerTopicDialog setLeftText(String text) {
        mLeftBtn.setText(text);
        return this;
    }
    
    public FollowerTopicDialog setRightText(String text) {
        mRightBtn.setText(text);
        return this;
    }
    

    /**
     * Dismisses before dispatching, so a listener that opens another dialog does so while this one
     * is already closing.
     */
    @OnClick({ R.id.dialog_left_btn, R.id.dialog_right_btn })
    void onViewClick(View v) {
        dismiss();
        switch (v.getId()) {
        case R.id.dialog_left_btn:
            if (listener != null) {
                listener.onLeftBtnClick();
            }
            break;
        case R.id.dialog_right_btn:
            if (listener != null) {
                listener.onRightBtnClick();
            }
            break;
        default:
            break;
        }
    }
    
    public interface DialogButtonClickListener{
        void onLeftBtnClick();
        void onRightBtnClick();
    }
}
