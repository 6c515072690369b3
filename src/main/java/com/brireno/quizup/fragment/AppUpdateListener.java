/*
 * Receives the result of a Umeng update check and applies it to the UpdateFragment it was built
 * with, writing straight into that fragment's fields. Each result stores the response. Depending
 * on the return code, it may also set the fragment's updating flag and show or refresh a "New"
 * badge on the fragment's status text. While the fragment's showUpdate flag is false, it opens the
 * update dialog or a toast for each handled code.
 */
package com.brireno.quizup.fragment;

import android.view.ViewGroup;

import com.brireno.quizup.R;
import com.brireno.ui.ToastUtils;
import com.readystatesoftware.viewbadger.BadgeView;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

final class AppUpdateListener implements UmengUpdateListener {
	final UpdateFragment	fragment;

	AppUpdateListener(UpdateFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public final void onUpdateReturned(int returnCode, UpdateResponse updateResponse) {
		// Results that arrive while the fragment is not visible are dropped, so the getActivity()
		// calls below only run for a visible fragment.
		if (!fragment.isVisible()) {
			return;
		}
		// Stored before the switch, so the fragment keeps the latest response for every return
		// code, including codes that no branch handles.
		fragment.updateResponse = updateResponse;
		switch (returnCode) {
			case 0: {
				// update available
				fragment.updating = true;
				// The badge is built once, anchored to statusText, and reused on later checks;
				// only its text is set again each time.
				if (fragment.badge == null) {
					fragment.badge = new BadgeView(fragment.getActivity(), fragment.statusText);
					fragment.badge.setTextAppearance(fragment.getActivity(), R.style.BadgeStyle);
					fragment.badge.setTextSize(10);
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					fragment.badge.setLayoutParams(params);
					fragment.badge.setBadgePosition(2);
					fragment.badge.setBadgeMargin(0);
				}
				fragment.badge.setText("New");
				fragment.badge.a();
				if (!fragment.showUpdate) {
					// Receives the response stored just above, which is the one passed into this
					// callback.
					UmengUpdateAgent.showUpdateDialog(fragment.getActivity(), fragment.updateResponse);
				}
				break;
			}
			// Only codes 0 and 1 change updating; codes 2 and 3, and any unhandled code, leave its
			// previous value.
			case 1: {
				fragment.updating = false;
				if (!fragment.showUpdate) {
					ToastUtils.showToast(fragment.getActivity(), R.string.tips_no_update_available);
				}
				break;
			}
			case 2: {
				if (!fragment.showUpdate) {
					ToastUtils.showToast(fragment.getActivity(), R.string.tips_update_in_non_wifi);
				}
				break;
			}
			case 3: {
				if (!fragment.showUpdate) {
					ToastUtils.showToast(fragment.getActivity(), R.string.tips_update_timeout);
				}
				break;
			}

		}
	}

}
