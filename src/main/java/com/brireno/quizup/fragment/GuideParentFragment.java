/*
 * Base fragment for guide pages that routes taps on two buttons to a PageListener: a subclass
 * calls initView with its inflated view, which finds both buttons and forwards their clicks to
 * onEnter or onLogin.
 */
package com.brireno.quizup.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.brireno.quizup.R;

public class GuideParentFragment extends Fragment {
	protected View mView;
	protected Button mEnterBtn;
	protected View mLoginView;
	protected PageListener mListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * May be called before or after initView, because the click handlers read mListener only when
	 * a click happens; clicks while it is null are ignored.
	 */
	public void setPageListener(PageListener listener) {
		mListener = listener;
	}

	public void initView(View view) {
		mEnterBtn = (Button) view.findViewById(R.id.btn_start_join);
		mLoginView = view.findViewById(R.id.btn_start_regsiter);
		mLoginView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onLogin(v);
				}
			}
		});
		mEnterBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onEnter(v);
				}
			}
		});
	}

	public interface PageListener {
		public void onEnter(View v);

		public void onLogin(View v);
	}
}
