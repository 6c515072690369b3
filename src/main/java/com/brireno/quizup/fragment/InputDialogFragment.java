/*
 * Shows a bottom-styled dialog with a message, one text field and OK/Cancel buttons. Callers
 * configure it through setters before it is shown, and onCreateView copies the stored message,
 * text and hint into the inflated views. A click on either button hides the soft keyboard, calls
 * the matching listener if one is set, and then dismisses. The entered text is read back with
 * getInputText, which works only once the view exists.
 */
package com.brireno.quizup.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brireno.quizup.R;
import com.brireno.ui.DialogUtils;

public final class InputDialogFragment extends DialogFragment implements OnClickListener {
	private int					layoutId	= R.layout.quiz_input_dialog;

	private View				contentView;

	private Button				okButton;

	private Button				cancelButton;

	private EditText			inputView;

	private TextView			messageView;

	private int					messageResId;

	private String				inputText;															// 显示在输入框里的内容

	private int					inputTextResId;														// 显示在输入框里的内容的资源id

	private int					hintResId;															// 输入框的提示资源id

	private String				defaultMessage;

	private OnClickListener		okListener;

	private DialogInterface.OnCancelListener	cancelListener;

	/**
	 * Preselects the nickname-change message. The byte constructor leaves messageResId at zero, so
	 * onCreateView falls back to defaultMessage instead.
	 */
	public InputDialogFragment(){
		messageResId = R.string.alert_change_nick;
	}

	public InputDialogFragment(byte ignored){
	}

	/**
	 * inputView is assigned in onCreateView; calling this earlier throws NullPointerException.
	 */
	public final String getInputText() {
		return inputView.getText()
						.toString();
	}

	public final void setOkListener(final OnClickListener listener) {
		this.okListener = listener;
	}

	/**
	 * Before the view exists, the text is only stored and later applied in onCreateView.
	 * Afterwards it is written to the field directly, and null shows as an empty field.
	 */
	public final void setInputText(String text) {
		this.inputText = text;
		if (inputView != null) {
			if (text == null) {
				inputView.setText("");
			} else {
				inputView.setText(text);
			}
		}
	}

	@Override
	public final void onClick(View v) {
		// Hides the keyboard first, so it closes even when no listener is set.
		DialogUtils.hideInputMethod(v, getActivity());
		if (v == okButton) {
			if (this.okListener != null) {
				this.okListener.onClick(v);
			}
		} else if (v == cancelButton) {
			if (this.cancelListener != null) {
				this.cancelListener.onCancel(getDialog());
			}
		}
		// Runs for every click, after the listener call, so the dialog closes whether or not a
		// listener exists.
		dismiss();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, R.style.Bottom_Dialog);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.contentView = inflater.inflate(layoutId, null);
		this.okButton = (Button) contentView.findViewById(R.id.btn_question_yes);
		this.cancelButton = (Button) contentView.findViewById(R.id.btn_question_cancel);
		this.inputView = (EditText) contentView.findViewById(R.id.quiz_question_edit);
		this.messageView = (TextView) contentView.findViewById(R.id.complain_title);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		// A nonzero message resource id wins over defaultMessage. When neither is set, the
		// layout's own text stays.
		if (messageResId != 0) {
			messageView.setText(messageResId);
		} else if (!TextUtils.isEmpty(defaultMessage)) {
			messageView.setText(defaultMessage);
		}
		if (!TextUtils.isEmpty(inputText)) {
			inputView.setText(inputText);
		} else {
			inputView.setText("");
		}
		// Applied after inputText, so a nonzero inputTextResId overrides any string given through
		// setInputText.
		if (inputTextResId != 0) {
			inputView.setText(inputTextResId);
		}
		if (hintResId != 0) {
			inputView.setHint(hintResId);
		}
		return contentView;
	}
}
