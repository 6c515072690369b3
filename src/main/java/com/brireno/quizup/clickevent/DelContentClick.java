/*
 * Deletes a feed post after the user confirms. A tap shows a confirm dialog whose right button
 * calls delContent. delContent sends an authorized request carrying the post's qid, and on success
 * it posts a DelContentEvent on the application bus and then calls the optional OperaSuccess
 * callback. The left button only dismisses the dialog.
 */
package com.brireno.quizup.clickevent;

import android.content.Context;
import android.view.View;

import com.brireno.net.FinalRequest;
import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.net.ServerInfo;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.QuizUpBaseActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.clickevent.base.BaseClick;
import com.brireno.quizup.data.NewFriendFeedInfo;
import com.brireno.quizup.event.DelContentEvent;
import com.brireno.quizup.fragment.DialogConfirmFragment;

/**
 * 删除内容
 */
public class DelContentClick extends BaseClick<NewFriendFeedInfo>{

	private NewFriendFeedInfo info;
	private OperaSuccess callback;
	/**
	 * Called after the server accepts the deletion and the event has been posted, so the caller
	 * can update its own views.
	 */
	public interface OperaSuccess {
		public void success();
	}

	public DelContentClick(NewFriendFeedInfo info, Context context,OperaSuccess callback) {
		super(context, info);
		this.info = info;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
        final DialogConfirmFragment dialog = new DialogConfirmFragment();
        dialog.setText("");
        dialog.setTitle("确认删除此内容？");
        dialog.setLeftButtonText(context, R.string.cancel);
        dialog.setRightButtonText(context, R.string.confirm);
        dialog.setOnRightButtonClick(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            	delContent();
            }
        });

        dialog.setOnLeftButtonClick(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        // The context must be a QuizUpBaseActivity, because the cast supplies the fragment
        // manager; any other context throws ClassCastException here.
        dialog.show(((QuizUpBaseActivity) context).getSupportFragmentManager(), "offline_confirm");
	}

	/**
	 *  删除内容
	 */
	public void delContent() {
		Request req = new AuthorizedRequest(context, "/dada/collection/del");
		// The post is identified by the feed item's qid, sent under the postId key.
		req.addBizParam("postId", info.getQid());
		FinalRequest<Request, Void> request = new FinalRequest<Request, Void>(context, new ServerInfo("api.service.example", 80));
		Class<Void> c = Void.class;
		SimpleRequestCallback<Void> wrapCallback = new SimpleRequestCallback<Void>(context) {
			 @Override
             public void onResponseSucceed(Response<Void> result) {
				 delContentNotice(info);
				 if (callback != null) {
					callback.success();
				}
             }
		};
		request.doRequest(req,  c, wrapCallback);
	}
	
	/**
	 * 发送删除内容事件
	 * @param data
	 */
	public  static void delContentNotice(NewFriendFeedInfo data) {
		// Static, so other code can announce a removal without sending a request; a null item
		// posts nothing.
		if(data != null) {
			QuizUpApplication.getBus().post(new DelContentEvent(data));
        }
	}
}
