/*
 * Acts as a thin host for LinkWebViewFragment. onCreate places the fragment in the link_fragment
 * container, using the launching intent's extras as its arguments. The other callbacks hand back
 * presses, activity results, pause and resume, and the script image callback to that fragment.
 * Every forwarding method assumes onCreate has already set mLinkWebViewFragment.
 */
package com.brireno.quizup;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brireno.net.Response;
import com.brireno.quizup.data.AppToolsInfo;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.fragment.LinkWebViewFragment;

public class LinkWebViewActivity extends QuizUpBaseActivity<AppToolsInfo>
		implements View.OnClickListener {

	
	@Bind(R.id.link_fragment) FrameLayout linkFragment;
	/**
	 * 搜索框文字内容
	 */
	private String content;
	private Topic mTopic;
	private int startTag;
	private LinkWebViewFragment mLinkWebViewFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		autoSetStatusBarColor(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.link_share_webview_layout);
		content = getIntent().getStringExtra("search_content");
		mTopic = (Topic) getIntent().getSerializableExtra("topic");
		ButterKnife.bind(this,this);

		// The intent must carry extras, since getExtras() is dereferenced here directly.
		startTag = getIntent().getExtras().getInt("start_activity_tag");
		mLinkWebViewFragment = (LinkWebViewFragment) getSupportFragmentManager()
				.findFragmentById(R.id.link_fragment);
		// After a recreation the framework has already restored the fragment into the container,
		// so that instance is reused and a second copy is not added.
		if (mLinkWebViewFragment != null) {
			return;
		}
		mLinkWebViewFragment = new LinkWebViewFragment();
		// The arguments are the full intent extras, with the start tag and the search text written
		// back under the same keys.
		Bundle b = getIntent().getExtras();
		b.putInt("start_activity_tag", startTag);
		b.putString("search_content", content);
		mLinkWebViewFragment.setArguments(b);
		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.link_fragment, mLinkWebViewFragment);
		ft.commit();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		mLinkWebViewFragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		mLinkWebViewFragment.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mLinkWebViewFragment.onResume();
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public void onResponseSucceed(Response<AppToolsInfo> result) {

	}

	@Override
	protected void onPause() {
		super.onPause();
		mLinkWebViewFragment.onPause();
	}

	/**
	 * When this object is exposed to a WebView as a JavaScript interface, page script can call
	 * this method. WebView invokes such methods on its own background thread, not on the UI
	 * thread.
	 */
	@JavascriptInterface
	public void getImages(String dataStr) {
		mLinkWebViewFragment.getImages(dataStr);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
