/*
 * Handles the reload of rival and challenge data for LoadPlayInfoActivity. A request error, a
 * response failure or a response without data runs the base handling where one is overridden and
 * then posts error code 17. A response with data copies the challenge type, rival user, rival
 * score, challenge id and rival replay into playScript. It then shows them through a new
 * ResultController, which becomes the current panel, and posts a close event.
 */
package com.brireno.quizup;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.data.ReLoadPlayUserInfoModel;
import com.brireno.quizup.loadinfo.controller.ResultController;
import com.brireno.quizup.loadinfo.event.LoadEventClose;
import com.brireno.quizup.loadinfo.event.LoadEventCode;

final class ReLoadPlayUserInfoCallback extends SimpleRequestCallback {
	
	final LoadPlayInfoActivity activity;

	ReLoadPlayUserInfoCallback(LoadPlayInfoActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onRequestError(int code, String errorMsg) {
		super.onRequestError(code, errorMsg);
		LoadEventCode errorEvent = new LoadEventCode(17);
		activity.eventBus.post(errorEvent);
	}

	@Override
	public void onResponseFailure(Response response) {
		super.onResponseFailure(response);
		LoadEventCode errorEvent = new LoadEventCode(17);
		activity.eventBus.post(errorEvent);
	}

	@Override
	public void onResponseSucceed(Object result) {
		Response<ReLoadPlayUserInfoModel> reLoadResult = (Response<ReLoadPlayUserInfoModel>) result;
		if(reLoadResult.data != null) {
			activity.playScript.challengeType = reLoadResult.data.challengeType;
			activity.playScript.rivalUser = reLoadResult.data.rivalUser;
			activity.playScript.rivalCurrentScore = reLoadResult.data.rivalCurrentScore;
			activity.playScript.challengeId = reLoadResult.data.challengeId;
			activity.playScript.rivalReplay = reLoadResult.data.rivalReplay;
			// rivalUserInfo is set from playScript only after the copy, so the reloaded user is
			// what reaches showResult.
			activity.rivalUserInfo = activity.playScript.rivalUser;
			ResultController resultController = new ResultController(activity);
			// The controller gets its result before it is stored as currentPanelController, and
			// the close event is posted last, after playScript is fully updated.
			resultController.showResult(activity.rivalUserInfo, activity.playScript.rivalCurrentScore, activity.playType);
			activity.currentPanelController = resultController;
			final LoadEventClose closeEvent = new LoadEventClose();
			activity.eventBus.post(closeEvent);
		} else {
			LoadEventCode errorEvent = new LoadEventCode(17);
			activity.eventBus.post(errorEvent);
		}
	}
}
