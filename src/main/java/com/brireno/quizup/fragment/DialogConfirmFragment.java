/*
 * Reusable confirm dialog with a title, optional body text, left and right buttons, and a close
 * button. Callers set the text, colors, background and listeners through the setters before
 * showing it. onCreateView reads those fields once, when it builds the view, so later setter calls
 * do not change a dialog already on screen. A left or right click runs that button's listener if
 * one is set and then dismisses; the close button only dismisses.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brireno.quizup.R;

public class DialogConfirmFragment extends DialogFragment implements View.OnClickListener {

    private ViewGroup mContainer;
    private TextView mTitleView;
    private TextView mTextView;
    private String mTitle;
    private String mText;
    private Button mLeftButton;
    private Button mRightButton;
    private ImageButton mCloseButton;
    /**
     * Null means the button only dismisses the dialog.
     */
    private View.OnClickListener mOnLeftButtonClick;
    private View.OnClickListener mOnRightButtonClick;
    /**
     * A value of 0 means the layout's own color is kept, so a color of exactly 0 cannot be
     * applied.
     */
    private int mRightColor;
    private int mLeftColor;
    private String mLeftButtonText;
    private String mRightButtonText;
    /**
     * A value of 0 means the container keeps the layout's background.
     */
    private int mBackgroundResId;
    private View mRootView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        int style = DialogFragment.STYLE_NO_TITLE, theme = R.style.dialog;
        setStyle(style, theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so no container is used to resolve the root's layout
        // parameters.
        mRootView = inflater.inflate(R.layout.dialog_fragment_confirm, null);
        mContainer = (ViewGroup) mRootView.findViewById(R.id.dialog_fragment_confirm_lyt_container);
        mTitleView = (TextView) mRootView.findViewById(R.id.dialog_fragment_confirm_tv_title);
        mTextView = (TextView) mRootView.findViewById(R.id.dialog_fragment_confirm_tv_text);
        mLeftButton = (Button) mRootView.findViewById(R.id.dialog_fragment_confirm_btn_left);
        mRightButton = (Button) mRootView.findViewById(R.id.dialog_fragment_confirm_btn_right);
        mCloseButton = (ImageButton) mRootView.findViewById(R.id.dialog_fragment_confirm_btn_close);

        mLeftButton.setOnClickListener(this);
        mRightButton.setOnClickListener(this);
        mCloseButton.setOnClickListener(this);

        // An empty or null title leaves the layout's default text in place.
        if (!TextUtils.isEmpty(mTitle)) {
            mTitleView.setText(mTitle);
        }
        // Without body text, the text view is removed from the layout rather than left blank.
        if (!TextUtils.isEmpty(mText)) {
            mTextView.setText(mText);
        } else {
            mTextView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mLeftButtonText)) {
            mLeftButton.setText(mLeftButtonText);
        }
        if (!TextUtils.isEmpty(mRightButtonText)) {
            mRightButton.setText(mRightButtonText);
        }

        if (mBackgroundResId != 0) {
            mContainer.setBackgroundResource(mBackgroundResId);
        }

        if (mLeftColor != 0) {
            mLeftButton.setTextColor(mLeftColor);
        }

        if (mRightColor != 0) {
            mRightButton.setTextColor(mRightColor);
        }

        return mRootView;
    }

    /**
     * Resolves the string at once, so the context is needed only during this call.
     */
    public void setTitle(Context ctx, int titleResId) {
        mTitle = ctx.getString(titleResId);
    }

    public void setText(Context ctx, int textResId) {
        mText = ctx.getString(textResId);
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setBackgroundResId(int resId) {
        mBackgroundResId = resId;
    }

    @Override
    public void onClick(View v) {
        // The listener runs first, and the dialog is dismissed even when no listener is set; the
        // close button never calls either listener.
        switch (v.getId()) {
            case R.id.dialog_fragment_confirm_btn_left:
                if (mOnLeftButtonClick != null) {
                    mOnLeftButtonClick.onClick(v);
                }
                dismiss();
                break;
            case R.id.dialog_fragment_confirm_btn_right:
                if (mOnRightButtonClick != null) {
                    mOnRightButtonClick.onClick(v);
                }
                dismiss();
                break;
            case R.id.dialog_fragment_confirm_btn_close:
                dismiss();
                break;
        }
    }

    public void setOnLeftButtonClick(View.OnClickListener onLeftButtonClick) {
        mOnLeftButtonClick = onLeftButtonClick;
    }

    public void setOnRightButtonClick(View.OnClickListener onRightButtonClick) {
        mOnRightButtonClick = onRightButtonClick;
    }

    public void setLeftButtonText(String leftButtonText) {
        mLeftButtonText = leftButtonText;
    }

    public void setRightButtonText(String rightButtonText) {
        mRightButtonText = rightButtonText;
    }

    public void setLeftButtonText(Context ctx, int resId) {
        mLeftButtonText = ctx.getString(resId);
    }

    public void setRightButtonText(Context ctx, int resId) {
        mRightButtonText = ctx.getString(resId);
    }

    public void setLeftButtonTextColor(int color) {
        mLeftColor = color;
    }

    public void setRightButtonTextColor(int color) {
        mRightColor = color;
    }

}
