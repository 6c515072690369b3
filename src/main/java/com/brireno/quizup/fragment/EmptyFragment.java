/*
 * Fragment that inflates the fragment_empty layout and keeps its root view; it has no other state
 * or behaviour.
 */
package com.brireno.quizup.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brireno.quizup.R;

public final class EmptyFragment extends Fragment {
	private View rootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the framework attaches the returned view to the container.
		rootView = inflater.inflate(R.layout.fragment_empty, null);
		return rootView;
	}
}
