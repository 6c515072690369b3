/*
 * Shows the app version and checks for an app update through the Umeng update agent. onCreateView
 * turns off the agent's automatic popup, installs AppUpdateListener and starts a check. The button
 * starts another check after setting showUpdate to false. onPause resets the agent to its
 * defaults.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brireno.util.AppConfigs;
import com.brireno.quizup.R;
import com.readystatesoftware.viewbadger.BadgeView;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public final class UpdateFragment extends BaseRequestFragment<Void> implements View.OnClickListener {
	private View rootView;
	private LinearLayout updateButton;
	TextView statusText;
	private TextView versionLabel;
	BadgeView badge;
	boolean updating;
	UpdateResponse updateResponse;
	boolean showUpdate = true;
	private UmengUpdateListener updateListener = new AppUpdateListener(this);
	public UpdateFragment(){
		
	}

	@Override
	public final String getTitle(Context context) {
		return context.getString(R.string.more_update);
	}

	@Override
	public void onClick(View v) {
		if(v == updateButton){
			showUpdate = false;
			UmengUpdateAgent.forceUpdate(getActivity().getApplicationContext());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_update, null);
		updateButton = (LinearLayout) rootView.findViewById(R.id.update_button);
		statusText = (TextView) rootView.findViewById(R.id.status_text);
		versionLabel = (TextView) rootView.findViewById(R.id.version);
		updateButton.setOnClickListener(this);
		versionLabel.setText("v" + AppConfigs.appVersion);
		
		// Reset to true for each new view, so only checks started from the button run with it
		// false.
		showUpdate = true;
		// With the popup off, the agent shows no dialog itself and the result goes to
		// updateListener.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(updateListener);
		UmengUpdateAgent.forceUpdate(getActivity().getApplicationContext());
		return rootView;

	}
	
	

	@Override
	public final void onResponseSucceed(Object result) {
		
	}

	@Override
	public void onPause() {
		super.onPause();
		// setDefault() undoes the popup setting and the listener from onCreateView, and onResume
		// does not reinstall them.
		UmengUpdateAgent.setDefault();
	}

	
}
