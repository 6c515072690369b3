/*
 * Shows a dialog with a title, one text field and confirm/cancel buttons. Each setter stores its
 * value in a field and also pushes it to the view if the view already exists, so it can be called
 * before or after the dialog is shown. onCreateView reapplies the stored values to the freshly
 * inflated views. A click on either button hides the keyboard, forwards the click to the matching
 * listener and then dismisses. The caller reads the typed text with getInputText, which needs the
 * view to have been created.
 */
package com.brireno.quizup.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brireno.quizup.R;
import com.brireno.ui.DialogUtils;

/**
 * Lets the class keep its constructors that take arguments, which carry the layout and title
 * choices.
 */
@SuppressLint("ValidFragment")
public class DialogInputFragment extends DialogFragment implements View.OnClickListener {

    private EditText mInputText;

    private Button mConfirmButton;

    private Button mCancelButton;

    private View.OnClickListener mOnClickListener;

    private DialogInterface.OnCancelListener mCancelListener;

    private String mContent;

    private int mContentStringId;

    private int mHintStringId;

    private String mTitle;

    private TextView mTitleView;

    /**
     * A layout passed to the two-argument constructor must contain the same four view ids, because
     * onCreateView looks each one up and calls methods on it without a null check.
     */
    private int mLayoutResId = R.layout.dialog_fragment_input;
    
    private int mTitleResId = 0;

    private View mRootView;

    public DialogInputFragment() {
        super();
    }

    public DialogInputFragment(int titleResId) {
        super();
        this.mTitleResId = titleResId;
    }

    public DialogInputFragment(int layoutResId, int titleResId) {
        super();
        mLayoutResId = layoutResId;
        mTitleResId = titleResId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(mLayoutResId, null);
        mConfirmButton = (Button) mRootView.findViewById(R.id.dialog_fragment_btn_confirm);
        mCancelButton = (Button) mRootView.findViewById(R.id.dialog_fragment_btn_cancel);
        mInputText = (EditText) mRootView.findViewById(R.id.dialog_fragment_et_input);
        mTitleView = (TextView) mRootView.findViewById(R.id.dialog_fragment_tv_title);
        mConfirmButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
        // A non-zero title resource id takes priority: if both it and a title string are set, the
        // string is ignored here.
        if (mTitleResId != 0) {
            mTitleView.setText(mTitleResId);
        } else if (!TextUtils.isEmpty(mTitle)) {
            mTitleView.setText(mTitle);
        }

        // The stored string is applied first and a non-zero string resource id then overwrites it.
        // For example, setInputText("abc") followed by setInputText(R.string.x) ends with x in the
        // field. A null or empty stored string clears the field.
        if (!TextUtils.isEmpty(mContent)) {
            mInputText.setText(mContent);
        } else {
        	mInputText.setText("");
        }
        
        if (mContentStringId != 0) {
        	mInputText.setText(mContentStringId);
        }
        
        if (mHintStringId != 0 ) {
        	mInputText.setHint(mHintStringId);
        }

        return mRootView;
    }

    /**
     * Returns null until onCreateView has inflated the root view.
     */
    public View findViewById(int id) {
        return mRootView != null ? mRootView.findViewById(id) : null;
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard before either listener runs and before the dialog goes away.
        DialogUtils.hideInputMethod(v, getActivity());
        // Views are compared by identity, so only the two button instances bound in onCreateView
        // match. Every click ends in dismiss(), with or without a listener.
        if (v == mConfirmButton) {
            if (mOnClickListener != null) {
                mOnClickListener.onClick(v);
            }
        } else if (v == mCancelButton) {
            if (mCancelListener != null) {
                mCancelListener.onCancel(getDialog());
            }

        }
        dismiss();
    }

    public void setOnConfirmListener(View.OnClickListener onConfirmClick) {
        mOnClickListener = onConfirmClick;
    }

    /**
     * Valid only after onCreateView, because mInputText is null before that.
     */
    public String getInputText() {
        return mInputText.getText().toString();
    }
    
    public void setInputText(String str) {
    	mContent = str;
    	if (null != mInputText) {
    	    // A null string clears the visible field.
    	    if (null == str) {
    	        mInputText.setText("");
    	    } else {
    	        mInputText.setText(str);
    	    }
    	}
    }
    
    public void setInputText(int strResId) {
    	mContentStringId = strResId;
    	if (null != mInputText) {
        	mInputText.setText(strResId);
        }
    }
    

    public void setInputTextHint(int hintTextResId) {
    	mHintStringId = hintTextResId;
    	if (null != mInputText) {
    		mInputText.setHint(hintTextResId);
    	}
    }

    public void setTitle(String title) {
        mTitle = title;
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }
    
    /**
     * Passing 0 stores 0 but leaves the current view text unchanged. On the next onCreateView, the
     * title string is used instead.
     */
    public void setTitle(int titleResId) {
        mTitleResId = titleResId;
        if (mTitleView != null && titleResId != 0) {
            mTitleView.setText(titleResId);
        }
    }
    
    /**
     * Needs mRootView, so call it only after onCreateView.
     */
    public void setBackground(Drawable background) {
    	mRootView.setBackgroundDrawable(background);
    }
}
