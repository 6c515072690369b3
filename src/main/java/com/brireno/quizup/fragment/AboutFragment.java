/*
 * Shows the app version and checks for updates through the Umeng update agent, marking the
 * version-check row with a "New" badge when an update exists. onCreateView registers a listener
 * and runs a silent check. Tapping the row clears isAutoCheck and checks again, so only a manual
 * check produces a dialog or toast. Results arrive in mUmengUpdateListener, which ignores them
 * while the fragment is not visible.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brireno.net.Response;
import com.brireno.quizup.R;
import com.brireno.ui.ToastUtils;
import com.brireno.util.AppConfigs;
import com.readystatesoftware.viewbadger.BadgeView;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class AboutFragment extends QuizUpBaseFragment<Void> implements View.OnClickListener{

    private View mRootView;
    private LinearLayout mVersionCheckButton;
    private TextView mVersionCheckView;
    private TextView mVersionView;
    private boolean mHasNewVersion;
    private BadgeView mBadgeView;
    private UpdateResponse mUpdateInfo;
    /**
     * True for the check started in onCreateView and false after a tap; it decides whether a
     * result is reported to the user.
     */
    private boolean isAutoCheck = true;

    
    private UmengUpdateListener mUmengUpdateListener = new UmengUpdateListener() {

		@Override
		public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
			// Results that arrive while the fragment is not visible are dropped without touching
			// the badge, the flag or any toast.
			if (isVisible()) {
				mUpdateInfo = updateInfo;
				switch (updateStatus) {
				case 0: // has update
					mHasNewVersion = true;
					// The badge is built once on the version-check text and reused by later
					// checks; status 1 only clears the flag, so an already shown badge stays.
					if (mBadgeView == null) {
						mBadgeView = new BadgeView(getActivity(), mVersionCheckView);
						mBadgeView.setTextAppearance(getActivity(), R.style.unread_text_style);
						mBadgeView.setTextSize(10);
						ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						mBadgeView.setLayoutParams(params);
						mBadgeView.setBadgePosition(2);
						mBadgeView.setBadgeMargin(0);
					}

					mBadgeView.setText("New");
					mBadgeView.show();
					// Only a manual check opens the update dialog here, because auto popup is
					// switched off in onCreateView.
					if (!isAutoCheck) {
						UmengUpdateAgent.showUpdateDialog(getActivity(), mUpdateInfo);
					}
					break;
				case 1: // has no update
					mHasNewVersion = false;
					if (!isAutoCheck) {
						ToastUtils.showToast(getActivity(), R.string.is_latest_version);
					}
					break;
				case 2: // none wifi
					if (!isAutoCheck) {
						ToastUtils.showToast(getActivity(), R.string.update_only_under_wifi);
					}
					break;
				case 3: // time out
					if (!isAutoCheck) {
						ToastUtils.showToast(getActivity(), R.string.req_time_out);
					}
					break;
				}
			}

		}
	};
    
    @Override
    public void onResponseSucceed(Response<Void> result) {
        // do nothing
    }

	@Override
	public String getTitle(Context ctx) {
		return ctx.getString(R.string.about);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.about, null);
        mVersionCheckButton = (LinearLayout)mRootView.findViewById(R.id.about_lyt_version_check);
        mVersionCheckView = (TextView)mRootView.findViewById(R.id.about_tv_version_check);
        mVersionView = (TextView) mRootView.findViewById(R.id.about_tv_version);
        mVersionCheckButton.setOnClickListener(this);
        mVersionView.setText("v" + AppConfigs.appVersion);
        
        isAutoCheck = true;
        // Auto popup is switched off and the listener is registered before forceUpdate, so the
        // first result reaches mUmengUpdateListener without a popup.
        UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(mUmengUpdateListener);
		UmengUpdateAgent.forceUpdate(getActivity().getApplicationContext());
        return mRootView;
    }

	@Override
	public void onClick(View v) {
		if (v == mVersionCheckButton) {
			// Cleared before forceUpdate so the listener reports this result with a dialog or
			// toast.
			isAutoCheck = false;
			UmengUpdateAgent.forceUpdate(getActivity().getApplicationContext());
		}

	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Returns the update agent to its default settings, so the listener and popup setting from
		// onCreateView do not stay in effect after this screen.
		UmengUpdateAgent.setDefault();
	}
}
