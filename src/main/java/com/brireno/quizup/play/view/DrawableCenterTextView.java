/*
 * Draws a TextView's text and its side compound drawable centered horizontally as one block, by
 * shifting the canvas before the normal TextView drawing runs. A left drawable is handled first, a
 * right drawable only when no left one is set, and with neither the text plus the drawable padding
 * is centered.
 */
package com.brireno.quizup.play.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class DrawableCenterTextView extends TextView {

	public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DrawableCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawableCenterTextView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) 
	{
		// The array is ordered left, top, right, bottom, so index 0 is the left drawable and index
		// 2 the right one.
		Drawable[] drawables = getCompoundDrawables();
		if (drawables != null) 
		{
			Drawable drawableLeft = drawables[0];//left
			
			if (drawableLeft != null) 
			{
				float textWidth = getPaint().measureText(getText().toString());
				
				int drawablePadding = getCompoundDrawablePadding();
				int drawableWidth = 0;
				drawableWidth = drawableLeft.getIntrinsicWidth();
				// The block to center is the text, the drawable and the gap between them; for
				// example 120 px of text, a 24 px icon and 8 px padding give 152.
				float bodyWidth = textWidth + drawableWidth + drawablePadding;
				// Shifts right by half the unused inner width: a 300 px view with 10 px padding on
				// each side and a 152 px body moves by (300 - 20 - 152) / 2 = 64.
				canvas.translate((getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2, 0);
			}
			else
			{
				Drawable drawableRight = drawables[2];//right
				if (drawableRight != null) 
				{
					float textWidth = getPaint().measureText(getText().toString());
					
					int drawablePadding = getCompoundDrawablePadding();
					int drawableWidth = 0;
					drawableWidth = drawableRight.getIntrinsicWidth();
					float bodyWidth = textWidth + drawableWidth + drawablePadding;
					// The right padding is set to all the width beyond the body, so the text area
					// is narrowed to the body's width before the shift below.
					this.setPadding(0, 0,(int)( getWidth() - bodyWidth),0);
					canvas.translate((getWidth() - bodyWidth ) / 2, 0);
				}
				else
				{
					float textWidth = getPaint().measureText(getText().toString());
					
					int drawablePadding = getCompoundDrawablePadding();
					float bodyWidth = textWidth  + drawablePadding;
					// With no side drawable, only the text and the padding value make up the
					// centered width.
					canvas.translate((getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2, 0);
					
				}
			}
			
		}
		// The superclass draws text and drawables onto the already translated canvas.
		super.onDraw(canvas);
	}
}
