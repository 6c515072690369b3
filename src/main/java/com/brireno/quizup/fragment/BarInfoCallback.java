/*
 * Handles the reply to the bar-info request sent by requestBarInfo. It stores the returned BarInfo
 * on the fragment, and when a topic is set it shows the admin's nickname in the header, or hides
 * that label if there is no admin. It then refreshes the group list adapter with the returned
 * groups.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.view.View;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.data.BarInfo;

final class BarInfoCallback extends SimpleRequestCallback {
		final DiscussGroupFragment fragment;

		BarInfoCallback(DiscussGroupFragment fragment1, Context context) {
			super(context);
			fragment = fragment1;
		}

		@Override
		public final void afterResponseEnd() {
			super.afterResponseEnd();
			fragment.log.debug("------->  requestBarInfo()  --> afterResponseEnd()");
		}

		@Override
		public final void onResponseSucceed(Object json) {
			Response r = (Response) json;
			fragment.log.debug("------->  requestBarInfo()  --> onResponseSucceed()");
			// The reply is stored even when it is null, so isAdmin and onResume always see the
			// latest reply; a null here makes the next onResume request again.
			fragment. barInfo = (BarInfo) r.data;
			if (fragment.barInfo != null) {
			    
			    if(fragment.topic != null) {
			        if (null != fragment.barInfo && null != fragment.barInfo.admin) {
	                    fragment.adminText.setText("管理员：" + fragment.barInfo.admin.nickName);
	                    fragment.adminText.setVisibility(View.VISIBLE);
	                } else {
	                    fragment.adminText.setVisibility(View.GONE);
	                }
			    }
				// A reply without a group array leaves the current list as it is rather than
				// clearing it.
				if (fragment.barInfo.groupArray != null) {
				    fragment.groupAdapter.setData(fragment.barInfo.groupArray);
				    fragment.groupAdapter. notifyDataSetChanged();
				}
			}
		}
	};
