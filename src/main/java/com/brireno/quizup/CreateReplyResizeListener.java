/*
 * Implements ResizeLayout's resize callback for CreateReplyActivity, but OnResize has no body, so
 * every size change is ignored.
 */
package com.brireno.quizup;

import com.brireno.quizup.ui.ResizeLayout;

final class CreateReplyResizeListener implements ResizeLayout.OnResizeListener {
	final CreateReplyActivity activity;
	
	CreateReplyResizeListener(CreateReplyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void OnResize(int w, int h, int oldw, int oldh)
    {
    }
}
