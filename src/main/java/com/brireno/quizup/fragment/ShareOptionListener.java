/*
 * Fills in and sends a share of the current play result when the user picks a platform in the
 * dialog opened by PlayResultButtonsView. It reads the result, opponent, user, script and context
 * from that view, renders a PlayResultShareView to a bitmap, and passes image and text to
 * ShareHelper for WeChat chat or moments (0, 1), QQ or QQ zone (2, 3) or Weibo (4). Each branch
 * does nothing unless its needed fields are set and the context is a PlayResultActivity, and other
 * platform types are ignored.
 */
package com.brireno.quizup.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.brireno.quizup.R;
import com.brireno.quizup.app.ShareHelper;
import com.brireno.quizup.media.BitmapUtil;
import com.brireno.quizup.media.MediaUtils;
import com.brireno.quizup.misc.ShareUrls;
import com.brireno.quizup.PlayResultActivity;
import com.brireno.quizup.ui.PlayResultShareView;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

final class ShareOptionListener implements ShareSelectionListener {

	final PlayResultButtonsView  outer;
	
	ShareOptionListener(PlayResultButtonsView outer) {
		this.outer = outer;
	}

	@Override
	public final void onFillingShareData(int platformType) {
		// The app title heads the Weibo text and is the QQ title when there is no topic name.
		String title = outer.getResources().getString(R.string.share_app_title);
		if(platformType == 0 || platformType == 1){
	        if (outer.currentUser != null && outer.opponent != null && outer.playResult != null
	                && outer.context instanceof PlayResultActivity) {
	            // 微信
	        	String result = BitmapUtil.createResultImagePath();
	        	PlayResultShareView shareView = new PlayResultShareView(outer.context, outer.currentUser, outer.opponent, outer.playResult);
	            View img = shareView.createView();
	        	Bitmap shareBitmap = shareView.convertViewToBitmap(img);
	        	//生成图片
	        	boolean save = MediaUtils.saveBitmap(shareBitmap, result);
	        	// Nothing is shared if the image can't be saved, since the message carries only
	        	// the file path and a thumbnail read back from that file.
	        	if(save){
	        		WXMediaMessage mediaMsg = new WXMediaMessage();
	                WXImageObject media = new WXImageObject();
	                media.setImagePath(result);
	                mediaMsg.mediaObject = media;
	                mediaMsg.title = "";
	                mediaMsg.description = "";
	                mediaMsg.thumbData = BitmapUtil.decodeToJpegBytes(result);
	                // Chat and moments use different request codes but send the same message.
	                if(platformType == 0){
						ShareHelper.shareToWeChatSession((Activity)outer.context, 11, mediaMsg);
					} else if(platformType == 1){
						ShareHelper.shareToWeChatTimeline((Activity)outer.context, 12, mediaMsg);
					}
	        	}
    		}

    	} else if(platformType == 4){
    		// 微博
    		if (outer.currentUser != null && outer.opponent != null && outer.playResult != null
    				&& outer.playScript != null && outer.context instanceof PlayResultActivity) {
    			PlayResultShareView shareView = new PlayResultShareView(outer.context, outer.currentUser, outer.opponent, outer.playResult);
    			Bitmap shareBitmap = shareView.convertViewToBitmap(shareView.createView());
    			// Link to the challenge result, built from the challenge id and the current user's
    			// uid.
    			String targetUrl = ShareUrls.pkResultUrl(outer.playScript.challengeIdStr, outer.currentUser.uidStr);
    			String topicName = outer.playResult.playingTopic != null && !TextUtils.isEmpty(outer.playResult.playingTopic.name)
    					? outer.playResult.playingTopic.name : "";
    			// For example gameScore 120 and friendScore 80 give 120 - 80.
    			String returnScore = String.valueOf(outer.playResult.gameScore) + " - " + outer.playResult.friendScore;
    			String prefix = "#" + title + "#跟我来挑战#" + topicName + "# : ";
    			String shareContent;
    			// result 1 reads as a win, 2 as a loss and 3 as a draw; any other value falls back
    			// to a plain challenged message without the score.
    			if(outer.playResult.result == 1){
    				shareContent = prefix + "我刚以" + returnScore + "击败了" + outer.opponent.nickName;
    			} else if(outer.playResult.result == 2){
    				shareContent = prefix + "我刚以" + returnScore + "输给了" + outer.opponent.nickName;
    			} else if(outer.playResult.result == 3){
    				shareContent = prefix + "我刚以" + returnScore + "逼平了" + outer.opponent.nickName;
    			} else {
    				shareContent = prefix + "我刚挑战了" + outer.opponent.nickName;
    			}
    			// The link is appended after two spaces, and the bitmap is passed directly rather
    			// than saved to a file.
    			ShareHelper.shareContent((PlayResultActivity)outer.context, title, shareContent + "  " + targetUrl, shareBitmap, "", 23);
    		}
    	} else if(platformType == 2
    			|| platformType == 3){
    		// QQ / QQ空间
        	if(outer.playScript != null 
        			&& outer.currentUser != null && outer.playResult != null
	        		&& outer.opponent != null && outer.context instanceof PlayResultActivity){
        		 Bundle params = new Bundle();
		            params.putInt("req_type", 1);
	        	 params.putString("targetUrl", ShareUrls.pkResultUrl(
	        			 outer.playScript.challengeIdStr, outer.currentUser.uidStr));
        	  
	        	String imgPath = BitmapUtil.createResultImagePath();
	        	PlayResultShareView shareView = new PlayResultShareView(outer.context, outer.currentUser, outer.opponent, outer.playResult);
	        	Bitmap shareBitmap = shareView.convertViewToBitmap(shareView.createView());
	        	// Only the compressed copy is saved to the file.
	        	Bitmap compressedBitmap = BitmapUtil.compressToSize(shareBitmap, 20);
	        	boolean save = MediaUtils.saveBitmap(compressedBitmap, imgPath);
	        	// After a successful save only the file path is used, so both bitmaps are
	        	// recycled; on failure a fixed remote logo image is used instead.
	        	if(save){
	        		params.putString("imageUrl", imgPath);
	        		shareBitmap.recycle();
	        		compressedBitmap.recycle();
	        	} else {
	        		params.putString("imageUrl", "http://www.quizapp.example/weixin/images/logo/logo90.png");
	        	}
	        	// Title is the topic name when there is one, otherwise the app title.
	        	if(outer.playResult.playingTopic != null && !TextUtils.isEmpty(outer.playResult.playingTopic.name)){
	        		params.putString("title", outer.playResult.playingTopic.name);
	        	} else {
	        		params.putString("title", title);
	        	}
	        	String shareContent;
	        	// Same score and outcome wording as the Weibo branch, without the hashtag prefix
	        	// and link, which travels separately as targetUrl.
	        	String returnScore = String.valueOf(outer.playResult.gameScore) + " - " + outer.playResult.friendScore;
	        	if(outer.playResult.result == 1){
	        		shareContent = "我刚以" + returnScore + "击败了" + outer.opponent.nickName;
	        	} else if(outer.playResult.result == 2){
	        		shareContent = "我刚以" + returnScore + "输给了" + outer.opponent.nickName;
	        	} else if(outer.playResult.result == 3){
	        		shareContent = "我刚以" + returnScore + "逼平了" + outer.opponent.nickName;
	        	} else {
	        		shareContent ="我刚挑战了" + outer.opponent.nickName;
	        	}
	        	 params.putString("summary", shareContent);
	             // The flag is true for type 2 and false for type 3, each with its own request
	             // code.
	             if(platformType == 2){
	                ShareHelper.shareToQQ((Activity)outer.context, true, 21, params);
	             } else if(platformType == 3){
	            	 ShareHelper.shareToQQ((Activity)outer.context, false, 22, params);
	             }
        	}
    	}
	}

}
