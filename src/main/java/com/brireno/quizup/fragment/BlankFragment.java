/*
 * Fragment that only inflates the fragment_blank layout and adds no behaviour of its own.
 */
package com.brireno.quizup.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brireno.quizup.R;

public final class BlankFragment extends Fragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Inflating without a parent leaves attaching the view to the fragment's container.
		return inflater.inflate(R.layout.fragment_blank, null);
	}

}
