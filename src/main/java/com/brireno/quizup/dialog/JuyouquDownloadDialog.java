/*
 * Full-screen dialog showing a title, a text and one button for downloading a file, reporting
 * show, close and download events through UmengUtils under EVENT_PUSH_DOWNLOAD_DIALOG. The
 * download button hands the address to the system DownloadManager and then closes, and the close
 * view only closes. The context must be an Activity, because each event call casts it.
 */
package com.brireno.quizup.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brireno.quizup.R;
import com.brireno.quizup.misc.UmengUtils;

import java.util.HashMap;

public class JuyouquDownloadDialog extends Dialog implements View.OnClickListener {
	private Context ctx;
	private View close;
	private Button btn;
	private String downloadUrl;
	private String title;
	private String btnText;
	private String content;
	private TextView titleTv;
	private TextView contentTv;

	/**
	 * The values are only stored here and are copied into the views in onCreate.
	 */
	public JuyouquDownloadDialog(Context ctx, String title,String content,String btnText,String downloadUrl) {
		super(ctx, R.style.CollectMagazineDialogStyle);
		this.ctx = ctx;
		this.content = content;
		this.title= title;
		this.btnText = btnText;
		this.downloadUrl = downloadUrl;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = this.getLayoutInflater().inflate(R.layout.juyouqu_dialog,
				null);
		this.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		this.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		titleTv = (TextView) view.findViewById(R.id.title);
		contentTv = (TextView) view.findViewById(R.id.content);
		btn = (Button) view.findViewById(R.id.btn);
		close = view.findViewById(R.id.close);
		close.setOnClickListener(this);
		btn.setOnClickListener(this);
		titleTv.setText(title);
		contentTv.setText(content);
		btn.setText(btnText);
		// The show event fires when onCreate runs, which for a Dialog happens once per instance on
		// its first show, not on every show.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("EVENT_ARGUMENTS", "show");
		UmengUtils.onEvent((Activity) ctx, "EVENT_PUSH_DOWNLOAD_DIALOG", map);
	}

	@Override
	public void onClick(View v) {
		if (v == close) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("EVENT_ARGUMENTS", "click_close");
			UmengUtils.onEvent((Activity) ctx, "EVENT_PUSH_DOWNLOAD_DIALOG", map);
			this.dismiss();
		} else if (btn == v) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("EVENT_ARGUMENTS", "click_download");
			UmengUtils.onEvent((Activity) ctx, "EVENT_PUSH_DOWNLOAD_DIALOG", map);
			// DownloadManager.Request throws IllegalArgumentException for an address that is not
			// http or https, and in that case the dialog stays open because dismiss is never
			// reached.
			DownloadManager downloadManager = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
			Uri uri = Uri.parse(downloadUrl);
			DownloadManager.Request request = new DownloadManager.Request(uri);
			// Both Wi-Fi and mobile data are allowed, and the file appears in the system downloads
			// screen.
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI|DownloadManager.Request.NETWORK_MOBILE);
			request.setVisibleInDownloadsUi(true);
			downloadManager.enqueue(request);
			this.dismiss();
		}
	}
}
