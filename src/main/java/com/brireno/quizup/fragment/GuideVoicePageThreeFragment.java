/*
 * Third onboarding page. It inflates its own layout into the inherited mView field and lets
 * GuideParentFragment.initView wire the buttons; apart from the layout it is the same as the other
 * three pages.
 */
package com.brireno.quizup.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brireno.quizup.R;

/**
 * Page 3 of the onboarding guide. Its join and login buttons go to the page listener set by
 * GuideActivity.
 */
public class GuideVoicePageThreeFragment extends GuideParentFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.guide_voice_page_three, container, false);
		initView(mView);
		return mView;
	}
}
