/*
 * Requests the current system notice through the given activity with an authorized request and,
 * when the response carries a notice, shows it in a dialog tagged "notify_sys_inform".
 */
package com.brireno.quizup.app;

import android.support.v4.app.FragmentTransaction;

import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.QuizUpBaseActivity;
import com.brireno.quizup.data.Notice;
import com.brireno.quizup.fragment.DialogSysNotifyFragment;

public class NoticeManager {
	private static final Logger LOG = Logger.getLogger(NoticeManager.class);
	
	/**
	 * Does nothing for a null activity; a response without data shows no dialog, and an exception
	 * from show is caught so it goes no further.
	 */
	public static void requestSysNotice(final QuizUpBaseActivity<?> activity){		
		if (activity != null) {
			final AuthorizedRequest req = new AuthorizedRequest(activity, "/dada/notice");
			activity.doRequest(req, Notice.class, new SimpleRequestCallback<Notice>(activity) {

				@Override
				public void onResponseSucceed(final Response<Notice> result) {
					if (result.data != null) {
						LOG.d("notice:" + result.rawJson);
						FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();					
						DialogSysNotifyFragment dialog = new DialogSysNotifyFragment();
						dialog.setNotice(result.data);
				        try {
				        	dialog.show(ft, "notify_sys_inform");
						} catch (Exception e) {
						}
					}
				}
			});
		}
	}
}
