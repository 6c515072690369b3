/*
 * Offers five share targets plus a close icon. A tap on a target maps that button to one of the
 * SHARE_WAY constants, passes the constant to the callback and dismisses. The dialog does no
 * sharing itself, so the callback decides what to send. Title and description are read only in
 * onCreateView, so they must be set before the dialog is shown.
 */
package com.brireno.quizup.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.quizup.R;

public class DialogShareFragment extends DialogFragment implements View.OnClickListener {

    private Logger LOG = Logger.getLogger(DialogShareFragment.class);

    /**
     * Codes 0 to 4 are passed to onFillingShareData to tell the callback which target was tapped.
     */
    public static final int SHARE_WAY_WEIXIN = 0;
    public static final int SHARE_WAY_WEIXIN_TIMELINE = 1;
    public static final int SHARE_WAY_QQ = 2;
    public static final int SHARE_WAY_QQ_ZONE = 3;
    public static final int SHARE_WAY_SINA = 4;

    /**
     * Holds the last chosen target and starts as SHARE_WAY_WEIXIN.
     */
    private int mShareWay = SHARE_WAY_WEIXIN;

    private TextView mTitleView;

    private TextView mDescriptionView;

    private OnShareActionCallback mOnShareActionCallback;

    private String mTitle;

    private String mDescription;

    public void setOnShareActionCallback(OnShareActionCallback callback) {
        mOnShareActionCallback = callback;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setDescription(String desc) {
        mDescription = desc;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog);
    }

    public static interface OnShareActionCallback {
        /**
         * Called once per target tap, before the dialog dismisses, with one of the SHARE_WAY
         * codes.
         */
        void onFillingShareData(int shareWay);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mPanel = inflater.inflate(R.layout.dialog_fragment_share, container, false);
        mTitleView = (TextView) mPanel.findViewById(R.id.dialog_tv_title);
        mDescriptionView = (TextView) mPanel.findViewById(R.id.dialog_tv_desc);

        // An empty title keeps the layout's default text.
        if (!TextUtils.isEmpty(mTitle)) {
            mTitleView.setText(mTitle);
        }

        // The description view is switched to VISIBLE only when a description exists. Otherwise it
        // keeps the visibility set in the layout.
        if (!TextUtils.isEmpty(mDescription)) {
            mDescriptionView.setText(mDescription);
            mDescriptionView.setVisibility(View.VISIBLE);
        }

        btnWeixinBtn = (Button) mPanel.findViewById(R.id.share_btn_weixin);
        btnWeixinBtn.setOnClickListener(this);

        btnWeixinTimeLine = (Button) mPanel.findViewById(R.id.share_btn_weixin_timeline);
        btnWeixinTimeLine.setOnClickListener(this);

        btnQQ = (Button) mPanel.findViewById(R.id.share_btn_qq);
        btnQQ.setOnClickListener(this);

        btnQQzone = (Button) mPanel.findViewById(R.id.share_btn_qq_zone);
        btnQQzone.setOnClickListener(this);

        btnSinaWeibo = (Button) mPanel.findViewById(R.id.share_btn_sina_weibo);
        btnSinaWeibo.setOnClickListener(this);
        
        ImageView close = (ImageView) mPanel.findViewById(R.id.close_iv);
        close.setOnClickListener(new View.OnClickListener() {
             
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return mPanel;
    }

    /**
     * These button fields are assigned in onCreateView and compared by identity in onClick to pick
     * the share code.
     */
    Button btnWeixinBtn;

    Button btnWeixinTimeLine;

    Button btnQQ;

    Button btnQQzone;

    Button btnSinaWeibo;

    @Override
    public void onClick(View v) {
        // Only the five share buttons use this listener, so one branch always matches. A view that
        // matched none would reuse the previous mShareWay.
        if (v == btnWeixinBtn) {
            mShareWay = SHARE_WAY_WEIXIN;
        } else if (v == btnWeixinTimeLine) {
            mShareWay = SHARE_WAY_WEIXIN_TIMELINE;
        } else if (v == btnQQ) {
            mShareWay = SHARE_WAY_QQ;
        } else if (v == btnQQzone) {
            mShareWay = SHARE_WAY_QQ_ZONE;
        } else if (v == btnSinaWeibo) {
            mShareWay = SHARE_WAY_SINA;
        }

        // The callback runs before dismiss(), while the fragment is still attached.
        if (mOnShareActionCallback != null) {
            mOnShareActionCallback.onFillingShareData(mShareWay);
        }

        dismiss();
    }

}
