package com.brireno.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.brireno.R;

/**
 * A borderless dialog holding only a spinning progress indicator, shown while work is running.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.LoadingDialog);
		setContentView(new ProgressBar(context));
		setCanceledOnTouchOutside(false);
	}
}
