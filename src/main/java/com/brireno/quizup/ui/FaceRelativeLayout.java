/*
 * Builds the grid of the 80 code points U+1F600 through U+1F64F once, on the first showFaceView,
 * and writes tapped entries into the EditText from setEditText. Later show and hide calls only
 * toggle visibility. The editor is read only when a cell is tapped, so setEditText may come before
 * or after showing.
 */
package com.brireno.quizup.ui;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Emoji panel under the post editor. No emoji picture table ships with the app, so the panel
 * offers the Unicode face emoji as text; a tap inserts one at the editor's cursor. The panel is
 * built on the first showFaceView.
 */
public class FaceRelativeLayout extends RelativeLayout implements AdapterView.OnItemClickListener {

	/** The Unicode "emoticons" block, U+1F600 to U+1F64F. */
	private static final int FIRST_FACE = 0x1F600;
	private static final int LAST_FACE = 0x1F64F;

	private EditText editText;
	/**
	 * Null until the first showFaceView, so hideFaceView does nothing before then.
	 */
	private GridView faceGrid;

	public FaceRelativeLayout(Context context) {
		super(context);
	}

	public FaceRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEditText(EditText editText) {
		this.editText = editText;
	}

	public void showFaceView() {
		if (faceGrid == null) {
			List<String> faces = new ArrayList<String>();
			for (int code = FIRST_FACE; code <= LAST_FACE; code++) {
				// These code points lie above U+FFFF, so toChars gives a surrogate pair and each
				// entry is two chars long.
				faces.add(new String(Character.toChars(code)));
			}
			faceGrid = new GridView(getContext());
			faceGrid.setNumColumns(8);
			faceGrid.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, faces));
			faceGrid.setOnItemClickListener(this);
			addView(faceGrid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		faceGrid.setVisibility(View.VISIBLE);
	}

	public void hideFaceView() {
		if (faceGrid != null) {
			faceGrid.setVisibility(View.GONE);
		}
	}

	/**
	 * Replaces the selected text, if any, with the tapped emoji. Without an editor the tap does
	 * nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (editText == null) {
			return;
		}
		String face = (String) parent.getItemAtPosition(position);
		Editable text = editText.getText();
		// Either end is -1 when the editor has no selection; clamping to 0 then inserts at the
		// start of the text.
		int start = Math.max(editText.getSelectionStart(), 0);
		int end = Math.max(editText.getSelectionEnd(), 0);
		// A backward selection, e.g. start 7 and end 3, still becomes replace(3, 7); a bare cursor
		// at 5 gives replace(5, 5), which inserts there.
		text.replace(Math.min(start, end), Math.max(start, end), face);
	}
}
