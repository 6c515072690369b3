/*
 * Builds and shows an action sheet for a question, anchored to the bottom of the screen. Which
 * options appear depends on whether the question is in the current magazine, whether the user is
 * the owner, and its status. Each option reports a fixed integer code through OnAlertSelectId,
 * then dismisses the dialog. The short overload passes a null cancel listener to the full one,
 * which does all the work and returns the Dialog already shown.
 */
package com.brireno.quizup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.brireno.quizup.R;

public class QuestionActionAlertDialog {

	/**
	 * No instances are made; only the static showAlert methods are used.
	 */
	private QuestionActionAlertDialog() {
	}

	/**
	 * @param isInMineMagazine
	 *            是否属于当前杂志
	 * @param isOwner
	 *            是否是创建者
	 */
	public static Dialog showAlert(Context context, final OnAlertSelectId alertDo, int status,
			final boolean isInMineMagazine, int isOwner) {
		return showAlert(context, alertDo, null, status, isInMineMagazine, isOwner);
	}

	/**
	 * @param isInMineMagazine
	 *            是否属于当前杂志
	 * @param isOwner
	 *            是否是创建者
	 */
	public static Dialog showAlert(Context context, final OnAlertSelectId alertDo,
			DialogInterface.OnCancelListener cancelListener, int status, final boolean isInMineMagazine, int isOwner) {
		// Each click listener below captures this dialog so it can dismiss itself after reporting
		// a choice.
		final Dialog dlg = new Dialog(context, R.style.MMTheme_DataSheet);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.question_action_alert_dialog, null);
		// A minimum width far beyond any screen makes the content take as much width as the window
		// allows.
		layout.setMinimumWidth(10000);
		View mActionRemove = (View) layout.findViewById(R.id.action_remove_from_magazine);
		View mActionRemoveDivide = (View) layout.findViewById(R.id.action_remove_from_magazine_divide);
		View mActionReEdit = (View) layout.findViewById(R.id.action_reedit);
		View mActionReEditDivide = (View) layout.findViewById(R.id.action_reedit_divide);
		View mActionAppeal = (View) layout.findViewById(R.id.action_appeal);
		View mActionAppealDivide = (View) layout.findViewById(R.id.action_appeal_divide);
		View mActionDelete = (View) layout.findViewById(R.id.action_delete);
		View mActionCancel = (View) layout.findViewById(R.id.action_cancel);
		// The remove option and its divider depend only on isInMineMagazine, but the non-owner
		// branch below hides the divider again while leaving remove as set here.
		if (isInMineMagazine) {
			mActionRemove.setVisibility(View.VISIBLE);
			mActionRemoveDivide.setVisibility(View.VISIBLE);
		} else {
			mActionRemove.setVisibility(View.GONE);
			mActionRemoveDivide.setVisibility(View.GONE);
		}
		// Only isOwner == 1 counts as owner. Any other value, such as 0 or 2, shows just cancel,
		// plus remove when the question is in the magazine.
		if (isOwner == 1) {
			// For owners the appeal option is hidden in every status. Status 1 also hides re-edit,
			// while 0, 2 and any other value show re-edit and delete.
			if (status == 0) {
				mActionReEdit.setVisibility(View.VISIBLE);
				mActionReEditDivide.setVisibility(View.VISIBLE);
				mActionAppeal.setVisibility(View.GONE);
				mActionAppealDivide.setVisibility(View.GONE);
				mActionDelete.setVisibility(View.VISIBLE);
				mActionCancel.setVisibility(View.VISIBLE);
			} else if (status == 1) {
				mActionReEdit.setVisibility(View.GONE);
				mActionReEditDivide.setVisibility(View.GONE);
				mActionAppeal.setVisibility(View.GONE);
				mActionAppealDivide.setVisibility(View.GONE);
				mActionDelete.setVisibility(View.VISIBLE);
				mActionCancel.setVisibility(View.VISIBLE);
			} else if (status == 2) {
				mActionReEdit.setVisibility(View.VISIBLE);
				mActionReEditDivide.setVisibility(View.VISIBLE);
				mActionAppeal.setVisibility(View.GONE);
				mActionAppealDivide.setVisibility(View.GONE);
				mActionDelete.setVisibility(View.VISIBLE);
				mActionCancel.setVisibility(View.VISIBLE);
			} else {
				mActionReEdit.setVisibility(View.VISIBLE);
				mActionReEditDivide.setVisibility(View.VISIBLE);
				mActionAppeal.setVisibility(View.GONE);
				mActionAppealDivide.setVisibility(View.GONE);
				mActionDelete.setVisibility(View.VISIBLE);
				mActionCancel.setVisibility(View.VISIBLE);
			}
		} else {
			mActionReEdit.setVisibility(View.GONE);
			mActionReEditDivide.setVisibility(View.GONE);
			mActionAppeal.setVisibility(View.GONE);
			mActionAppealDivide.setVisibility(View.GONE);
			mActionDelete.setVisibility(View.GONE);
			mActionRemoveDivide.setVisibility(View.GONE);
			mActionCancel.setVisibility(View.VISIBLE);
		}
		// Codes sent to the callback are re-edit 1, appeal 2, delete 3, cancel 4 and remove 5.
		// Each listener reports its code first and then dismisses.
		mActionReEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDo.onClick(1);
				dlg.dismiss();
			}
		});
		mActionAppeal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDo.onClick(2);
				dlg.dismiss();
			}
		});
		mActionDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDo.onClick(3);
				dlg.dismiss();
			}
		});
		mActionCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDo.onClick(4);
				dlg.dismiss();
			}
		});
		mActionRemove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDo.onClick(5);
				dlg.dismiss();
			}
		});

		// Anchors the window at the bottom and pushes the changed attributes to the window before
		// the content is set and the dialog shown.
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		lp.y = -1000;
		lp.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(lp);
		// Touching outside cancels the dialog without sending any code to alertDo; the cancel
		// listener runs only when a non-null one was given.
		dlg.setCanceledOnTouchOutside(true);
		if (cancelListener != null) {
			dlg.setOnCancelListener(cancelListener);
		}
		dlg.setContentView(layout);
		// The dialog is already visible when returned, so callers only keep the reference to
		// dismiss it later.
		dlg.show();
		return dlg;
	}
}
