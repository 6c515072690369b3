/*
 * Builds and immediately shows a bottom-anchored option sheet from the dialog_options layout. Each
 * of its nine option views reports its own number, 1 to 9, to the caller's ChoiceListener and then
 * dismisses the dialog. The ninth option is visible only when isScoreTutorial is true. The
 * returned Dialog is already showing, so callers keep it only to dismiss or query it.
 */
package com.brireno.quizup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.brireno.quizup.R;

public final class ActionSheet {

	public static Dialog createOptionSheet(Context context, ChoiceListener callback, boolean isScoreTutorial) {
		Dialog dialog = new Dialog(context, R.style.action_sheet);
		LinearLayout view = (LinearLayout) ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.dialog_options, null);

		view.setMinimumWidth(10000);

		View optionFirst = view.findViewById(R.id.options_1);
		View optionSecond = view.findViewById(R.id.options_2);
		View optionThird = view.findViewById(R.id.options_3);
		View optionFourth = view.findViewById(R.id.options_4);
		View optionFifth = view.findViewById(R.id.options_5);
		View optionSixth = view.findViewById(R.id.options_6);
		View optionSeventh = view.findViewById(R.id.options_7);
		View optionNineth = view.findViewById(R.id.options_9);
		View optionEighth = view.findViewById(R.id.options_8);
		
		// INVISIBLE rather than GONE keeps the ninth option's space in the layout, so the sheet's
		// height is the same in both modes.
		if(isScoreTutorial) {
			optionNineth.setVisibility(View.VISIBLE);
		}
		else {
			optionNineth.setVisibility(View.INVISIBLE);
		}
		
		optionFirst.setOnClickListener(new OptionClick1Listener(callback, dialog));
		optionSecond.setOnClickListener(new OptionClick2Listener(callback, dialog));
		optionThird.setOnClickListener(new OptionClick3Listener(callback, dialog));
		optionFourth.setOnClickListener(new OptionClick4Listener(callback, dialog));
		optionFifth.setOnClickListener(new OptionClick5Listener(callback, dialog));
		optionSixth.setOnClickListener(new OptionClick6Listener(callback, dialog));
		optionSeventh.setOnClickListener(new OptionClick7Listener(callback, dialog));
		optionEighth.setOnClickListener(new OptionClick8Listener(callback, dialog));
		optionNineth.setOnClickListener(new OptionClick9Listener(callback, dialog));

		// Position and gravity are pushed to the window through onWindowAttributesChanged before
		// the content is set and the dialog shown.
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		layoutParams.x = 0;
		layoutParams.y = -1000;
		layoutParams.gravity = 80;
		dialog.onWindowAttributesChanged(layoutParams);

		// An outside tap cancels the sheet without calling the ChoiceListener, because only the
		// option listeners invoke it.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);
		dialog.show();

		return dialog;
	}
}
