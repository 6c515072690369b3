/*
 * Shows a title-less loading dialog whose circle animation starts when the view is built and stops
 * when the view is torn down.
 */
package com.brireno.quizup.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brireno.quizup.R;
import com.brireno.quizup.ui.LoadingCircleView;

public class LoadingFragment extends DialogFragment {
	private LoadingCircleView mLoadingCircleView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog); // dlg style
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.loading_vs_fragment, null);
		mLoadingCircleView = (LoadingCircleView) root
				.findViewById(R.id.v_loading_circle);
		// The animation starts here, in view creation, so each new dialog view begins already
		// spinning.
		mLoadingCircleView.startLoading();
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The null check covers a view that was never created, so the animation is stopped only if
		// it was started.
		if (mLoadingCircleView != null) {
			mLoadingCircleView.stopLoading();
		}
	}
}
