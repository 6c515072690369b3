/*
 * Shows a share sheet anchored to the bottom of the screen. Each of its nine options reports a
 * fixed integer code through OnAlertSelectId and then dismisses the dialog. The offline option is
 * shown only when canOffLine is true; otherwise it is invisible but keeps its layout space. The
 * short overload forwards to the full one with a null cancel listener.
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

public class QuestionShareAlertDialog {

	private QuestionShareAlertDialog() {
	}

	public static Dialog showAlert(Context context, final OnAlertSelectId alertDo, boolean canOffLine) {
		return showAlert(context, alertDo, null, canOffLine);
	}

	public static Dialog showAlert(Context context, final OnAlertSelectId alertDo,
			DialogInterface.OnCancelListener cancelListener, boolean canOffLine) {
		final Dialog dlg = new Dialog(context, R.style.MMTheme_DataSheet);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.question_share_alert_dialog, null);
		// The oversized minimum width lets the sheet take the full width its window allows.
		layout.setMinimumWidth(10000);
		View shareWeChat = (View) layout.findViewById(R.id.share_wechat);
		View shareTimeLine = (View) layout.findViewById(R.id.share_timeline);
		View shareQzone = (View) layout.findViewById(R.id.share_qzone);
		View shareQQ = (View) layout.findViewById(R.id.share_qq);
		View shareWeibo = (View) layout.findViewById(R.id.share_weibo);
		View shareCopyLink = (View) layout.findViewById(R.id.share_copylink);
		View shareReport = (View) layout.findViewById(R.id.share_report);
		View shareOver = (View) layout.findViewById(R.id.share_over);
		View shareCancel = (View) layout.findViewById(R.id.share_cancel);
		// INVISIBLE rather than GONE keeps the offline slot's space, so the other buttons do not
		// move when it is hidden.
		if (canOffLine) {
			shareOver.setVisibility(View.VISIBLE);
		} else {
			shareOver.setVisibility(View.INVISIBLE);
		}
		// Codes are wechat 1, timeline 2, qzone 3, qq 4, weibo 5, copy link 6, report 7, cancel 8
		// and offline 9. QuestionShareSheetDialog reports the same numbering.
		shareWeChat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDo.onClick(1);
				dlg.dismiss();
			}
		});
		shareTimeLine.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDo.onClick(2);
				dlg.dismiss();
			}
		});
		shareQzone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDo.onClick(3);
				dlg.dismiss();
			}
		});
		shareQQ.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDo.onClick(4);
				dlg.dismiss();
			}
		});
		shareWeibo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDo.onClick(5);
				dlg.dismiss();
			}
		});
		shareCopyLink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDo.onClick(6);
				dlg.dismiss();
			}
		});
		shareReport.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDo.onClick(7);
				dlg.dismiss();
			}
		});
		shareCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDo.onClick(8);
				dlg.dismiss();
			}
		});
		// Code 9 belongs to the offline option, whose visibility is set from canOffLine above.
		shareOver.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDo.onClick(9);
				dlg.dismiss();
			}
		});

		// Anchors the window at the bottom and applies the attributes before the content is set
		// and the dialog shown.
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		lp.y = -1000;
		lp.gravity = Gravity.BOTTOM;

		dlg.onWindowAttributesChanged(lp);
		// An outside touch cancels the dialog and sends no code to alertDo; only the optional
		// cancelListener hears about it.
		dlg.setCanceledOnTouchOutside(true);

		if (cancelListener != null) {
			dlg.setOnCancelListener(cancelListener);
		}
		dlg.setContentView(layout);
		// The returned dialog is already showing.
		dlg.show();
		return dlg;
	}
}
