/*
 * A two-button dialog that sends a share message through the WeChat SDK itself. onCreateView
 * registers the SDK API object before any button can be clicked. Each button creates an empty
 * WXMediaMessage and an analytics map holding one entry for the chosen target, and lets the
 * callback fill them in. It then builds a SendMessageToWX.Req for the matching scene and sends it
 * through that API object. Without a callback nothing is sent, though the dialog still dismisses.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.quizup.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

import java.util.HashMap;

public class DialogShareToWeixinFragment extends DialogFragment {

    private Logger LOG = Logger.getLogger(DialogShareToWeixinFragment.class);

    public static final int SHARE_WAY_WEIXIN = 0;
    /**
     * The timeline code here is 2, while DialogShareFragment uses 1, so the two sets of constants
     * are not interchangeable.
     */
    public static final int SHARE_WAY_WEIXIN_TIMELINE = 2;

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
         * The callback gets an empty message to fill, and it must fill it before returning because
         * the request is sent right after. The umengArgs map arrives already holding one entry
         * that names the share target.
         */
        void onFillingShareData4Weixin(int shareWay, WXMediaMessage msg, HashMap<String, String> umengArgs);
    }

    /**
     * Assigned by regToWx in onCreateView, and both button handlers call sendReq on it.
     */
    private IWXAPI api;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mPanel = inflater.inflate(R.layout.dialog_fragment_share_to_weixin, container, false);

        // Runs on every view creation, so the API object exists before any button handler can use
        // it.
        regToWx(getActivity());

        mTitleView = (TextView) mPanel.findViewById(R.id.dialog_tv_title);
        mDescriptionView = (TextView) mPanel.findViewById(R.id.dialog_tv_desc);

        if (!TextUtils.isEmpty(mTitle)) {
            mTitleView.setText(mTitle);
        }

        if (!TextUtils.isEmpty(mDescription)) {
            mDescriptionView.setText(mDescription);
            mDescriptionView.setVisibility(View.VISIBLE);
        }

        Button weixinBtn = (Button) mPanel.findViewById(R.id.weixin_btn);
        weixinBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                HashMap<String, String> umengArgs = new HashMap<String, String>();
                umengArgs.put("分享方式", "微信");

                WXMediaMessage msg = new WXMediaMessage();

                // mShareWay is set before the callback so the fragment's state matches the code
                // passed in.
                mShareWay = SHARE_WAY_WEIXIN;
                if (mOnShareActionCallback != null) {
                    mOnShareActionCallback.onFillingShareData4Weixin(mShareWay, msg, umengArgs);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time in milliseconds, as a string, serves as the request's
                    // transaction identifier.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    // WXSceneSession sends to a chat session, while the timeline button below uses
                    // WXSceneTimeline.
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    api.sendReq(req);
                }

                // The dialog dismisses whether or not a request was sent.
                dismiss();

            }
        });

        Button weixinTimeLine = (Button) mPanel.findViewById(R.id.weixin_timeline_btn);
        weixinTimeLine.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HashMap<String, String> umengArgs = new HashMap<String, String>();
                umengArgs.put("分享方式", "微信朋友圈");

                WXMediaMessage msg = new WXMediaMessage();

                mShareWay = SHARE_WAY_WEIXIN_TIMELINE;
                if (mOnShareActionCallback != null) {
                    mOnShareActionCallback.onFillingShareData4Weixin(mShareWay, msg, umengArgs);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    api.sendReq(req);
                }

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

    /**
     * Creates the SDK API object for this context and registers the app with the same id string
     * used to create it.
     */
    public void regToWx(Context context) {
        api = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID");
        api.registerApp("YOUR_WEIXIN_APP_ID");
    }

}
