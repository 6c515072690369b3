/*
 * Shows a bottom-styled dialog with two WeChat share buttons, for chat and timeline, plus a close
 * icon. Each time the view is built, onCreateView creates and registers an IWXAPI client. It then
 * wires the buttons to click listeners that read and write the package-visible shareListener, api
 * and scene fields. setTitle must be called before the view is built for the title to appear.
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
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeixinShareDialogFragment extends DialogFragment {

	private Logger				LOG		= Logger.getLogger(WeixinShareDialogFragment.class);

	private TextView			titleView;
	private TextView			subtitleView;
	private String				title;
	private String				subtitle;
	/**
	 * Read by both share click listeners; when it is null, a click only dismisses the dialog.
	 */
	WeixinShareListener			shareListener;

	IWXAPI						api;

	/**
	 * Overwritten by the click listeners before the share listener is called: 0 for chat and 2 for
	 * timeline.
	 */
	int							scene	= 0;

	public final void setShareListener(WeixinShareListener listener) {
		this.shareListener = listener;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, R.style.Bottom_Dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.quiz_wx_share_dialog, container, false);

		// The same app id is used both to create the client and to register it.
		String APP_ID = "YOUR_WEIXIN_APP_ID";
		api = WXAPIFactory.createWXAPI(getActivity(), APP_ID);
		api.registerApp(APP_ID);

		titleView = (TextView) view.findViewById(R.id.share_title);
		subtitleView = (TextView) view.findViewById(R.id.share_subtitle);

		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
		if (!TextUtils.isEmpty(subtitle)) {
			// The subtitle view is made visible only for a non-empty subtitle.
			subtitleView.setText(subtitle);
			subtitleView.setVisibility(View.VISIBLE);
		}

		Button wxSessionButton = (Button) view.findViewById(R.id.btn_weixin_session);
		wxSessionButton.setOnClickListener(new WeixinSessionClickListener(this));

		Button wxTimelineButton = (Button) view.findViewById(R.id.btn_weixin_timeline);
		wxTimelineButton.setOnClickListener(new WeixinTimelineClickListener(this));

		ImageView ivClose = (ImageView) view.findViewById(R.id.iv_share_close);
		ivClose.setOnClickListener(new WeixinShareCloseListener(this));

		return view;
	}
}
