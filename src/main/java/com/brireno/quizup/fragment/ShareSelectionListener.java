/*
 * Callback from ShareDialogFragment that receives the index, 0 to 4, of the share button that was
 * tapped.
 */
package com.brireno.quizup.fragment;

public interface ShareSelectionListener {
	void onFillingShareData(int selectedIndex);
}
