/*
 * Shows a single button and reports its clicks through an ActionListener, which can be set at any
 * point before a click.
 */
package com.brireno.quizup.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brireno.quizup.R;

public final class ActionButtonFragment extends Fragment {

	private View rootView;
	private Button actionButton;
	/**
	 * Package-private so ActionButtonClickListener can read it. It stays null until setListener is
	 * called, and clicks are ignored while it is null.
	 */
	ActionListener listener;
	
	public void setListener(ActionListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the fragment framework attaches the returned view to the
		// container.
		rootView = inflater.inflate(R.layout.fragment_action_button, null);
		actionButton = (Button) rootView.findViewById(R.id.btn_action);
		actionButton.setOnClickListener(new ActionButtonClickListener(this));
		return rootView;
	}
	
}
