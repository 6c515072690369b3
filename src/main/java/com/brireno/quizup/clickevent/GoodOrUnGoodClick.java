/*
 * Toggles a like or dislike on a feed question. The click picks an operation code from the button
 * kind and the item's current flag, then sends it with the qid through the hosting
 * QuizUpBaseActivity. On success it rewrites the item's flags and counts from the server's reply
 * and refreshes the view.
 */
package com.brireno.quizup.clickevent;

import android.content.Context;
import android.view.View;

import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.QuizUpBaseActivity;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.callback.NotifyViewCallback;
import com.brireno.quizup.data.NewFriendFeedInfo;

import org.json.JSONObject;

public class GoodOrUnGoodClick implements View.OnClickListener{
	private NewFriendFeedInfo info;
	private boolean isGoodOrGoodedBtn;
	private NotifyViewCallback callback;
	private Context context;
	public GoodOrUnGoodClick(NewFriendFeedInfo info, boolean isGoodOrGoodedBtn, NotifyViewCallback callback, Context context) {
		this.info = info;
		this.isGoodOrGoodedBtn = isGoodOrGoodedBtn;
		this.callback = callback;
		this.context = context;
	}
	@Override
	public void onClick(View view) {
		//是赞或者被赞
		int type = 0;
		// Codes: 1 like, 3 undo like, 2 dislike, 4 undo dislike; e.g. pressing the like button
		// while isUp is 1 sends 3.
		if(isGoodOrGoodedBtn){
			if(info.getIsUp() == 1){
				type = 3;
			} else {
				type = 1;
			}
		}else{//是踩或被踩
			if(info.getIsDown() == 1){
				type = 4;
			} else {
				type = 2;
			}
		}
		Request req = new AuthorizedRequest(context, "/dada/question/operate");
		req.addBizParam("type", type + "");
		req.addBizParam("qid", info.getQid());
		((QuizUpBaseActivity)context).doRequest(req, Void.class, new SimpleRequestCallback<Void>(context) {
             @Override
             public void onResponseSucceed(Response<Void> result) {
				 if (result != null) {
					int type = 0,upCount = 0,downCount = 0;
					try {
						JSONObject json = new JSONObject(result.dataJson);
						type = json.optInt("type");
						upCount = json.optInt("upCount");
						downCount = json.optInt("downCount");
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The reply's type decides the flags: 3 or 4 clears both, and any other value
					// leaves them as they were; optInt gives 0 for a missing key.
					if(type == 1){
						info.setIsUp(1);
						info.setIsDown(0);
					} else if (type == 2) {
						info.setIsUp(0);
						info.setIsDown(1);
					} else if (type == 3 || type == 4) {
						info.setIsUp(0);
						info.setIsDown(0);
					}
					info.setUpCount(upCount);
					info.setDownCount(downCount);
				 }
				// The view is refreshed even when result is null.
				if (callback != null) {
					callback.notifyView();
				}
             }
        	});
	}
}
