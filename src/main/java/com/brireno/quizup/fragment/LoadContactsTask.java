/*
 * Loads the phone contacts off the main thread, checks whether they changed since the last upload,
 * then posts them to the server. doInBackground takes the list cached in UserSession or reads it
 * through the fragment's loader. It then hashes the list's JSON and compares it with the hash
 * stored per user. onPostExecute shows the list and sends either the full contact JSON or an empty
 * mobile_list. All results go into the fragment's fields, not the task's return value.
 */
package com.brireno.quizup.fragment;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import com.google.gson.Gson;
import com.brireno.quizup.app.TokenRequest;
import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.misc.PrefsKeys;
import com.brireno.ui.ToastUtils;
import com.brireno.util.Md5Utils;

final class LoadContactsTask extends AsyncTask<Void, Void, Void> {
	final ContactFriendFragment fragment;

	LoadContactsTask(ContactFriendFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * 读取通讯录,并判断是否与上次上报的通讯录相同
	 */
	private Void loadContactsInBackground() {
		// 获取系统通讯录
		if (UserSession.contacts != null && UserSession.contacts.size() > 0) {
			// A non-empty cached list is reused, so a refresh does not re-read the phone.
			fragment.allContacts = UserSession.contacts;
		} else {
			fragment.allContacts = fragment.contactLoader.loadPhoneContacts();// 获取所有通讯录
			UserSession.contacts = fragment.allContacts; // 把通讯录放到全局变量
		}

		// 不用上报空的通讯录
		if (fragment.allContacts != null) {
			try {
				Gson gson = new Gson();
				String contactsJson = gson.toJson(fragment.allContacts);
				fragment.contactsHash = Md5Utils.md5(contactsJson.toString());
				final int uid = fragment.currentUser == null ? 0
						: fragment.currentUser.uid;
				SharedPreferences preferences = PrefsKeys.getPreferences(
						fragment.getActivity(), uid);
				final String oldMd5 = preferences.getString(
						PrefsKeys.contactMd5, "");
				if (oldMd5.equals(fragment.contactsHash)) { // 与上次上报的通讯录相同,不用重新上报
					fragment.needUpload = false;

				} else {

					fragment.needUpload = true;
				}
			} catch (Exception ex) {
				// After an exception needUpload keeps its previous value.
				ex.printStackTrace();
			}
		}
		return null;

	}

	@Override
	protected Void doInBackground(Void... aparams) {
		return loadContactsInBackground();
	}

	@Override
	protected void onPreExecute() {

		super.onPreExecute();

		fragment.loadingView.setVisibility(View.VISIBLE);
	};

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (fragment.allContacts != null && fragment.allContacts.size() > 0) {// 更新视图
			fragment.updateListViews(null, fragment.allContacts);
			fragment.loadingView.setVisibility(View.GONE);// 隐藏加载中的progressBar
			// An unchanged list still sends a request with an empty mobile_list, so a server reply
			// and matching follow on every load.
			if (fragment.needUpload) {// 有更新，非空上报
				fragment.log.info("上报通讯录");
				TokenRequest request = null;
				if (fragment.getActivity() != null) {
					request = new TokenRequest(fragment.getActivity(), "/dada/user/mobile/mobileList");

					Gson gson = new Gson();
					if (fragment.allContacts != null) {
						request.addBizParam("mobile_list", gson.toJson(fragment.allContacts));
					} else {
						request.addBizParam("mobile_list", "");
					}

					fragment.doRequest(request, UserInfo[].class);
				}
			} else {// （即本地通讯录跟上次一样）无更新，上报空数据
				fragment.log.info("上报空的通讯录");
				TokenRequest request = null;
				if (fragment.getActivity() != null) {
					request = new TokenRequest(fragment.getActivity(), "/dada/user/mobile/mobileList");
					request.addBizParam("mobile_list", "");
					fragment.doRequest(request, UserInfo[].class);
				}
			}

		} else { // 未取到联系人时界面显示，且不上报空数据到服务器端
			// When no contacts were read, nothing is uploaded; the empty view and a toast are
			// shown instead.
			fragment.loadingView.setVisibility(View.GONE);// 隐藏加载中的progressBar

			fragment.emptyView.setVisibility(View.VISIBLE);// 显示空列表数据的提示语句
			ToastUtils.showToast(fragment.getActivity(), "查找好友失败。", 1000);
		}

	}
}
