/*
 * Sorts the contacts into groups against the users returned by the server, off the main thread.
 * doInBackground indexes server users by mobile and the current user's friends by uid. Each
 * contact gets a userInfo and a userType: 2 for a friend, 1 for a registered non-friend, 0 for no
 * match. onPostExecute rebuilds the fragment's search source and shows the result.
 */
package com.brireno.quizup.fragment;

import android.os.AsyncTask;

import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.Contact;
import com.brireno.quizup.data.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class MatchContactsTask extends AsyncTask<Void, Void, Void> {
	private final UserInfo[] users;
	private final ArrayList contacts;
	private final ArrayList matchedContacts;
	final ContactFriendFragment fragment;
	MatchContactsTask(ContactFriendFragment fragment,UserInfo[] users, ArrayList contacts,
			ArrayList matchedContacts) {
		this.fragment = fragment;
		this.users = users;
		this.contacts = contacts;
		this.matchedContacts = matchedContacts;
	}

	@Override
	protected final Void doInBackground(Void... params) {
		if (users != null && users.length > 0) {
			final List<UserInfo> myFriends = UserSession.getFriends(fragment.getActivity());
			final HashMap<String, UserInfo> userByMobile = new HashMap<String, UserInfo>();
			final HashMap<Integer, UserInfo> userByUid = new HashMap<Integer, UserInfo>();
			// 上报成功后,服务器端返回符合条件的用户,准备构造已注册和未注册联系人存储队列
			for (UserInfo user : users) {
				// A later user with the same mobile replaces an earlier one in the map.
				userByMobile.put(user.mobile, user);
			}

			// 已经是QuizUp好友的列表(uid集合)
			if (myFriends != null) {
				for (UserInfo friend : myFriends) {
					userByUid.put(friend.uid, friend);
				}
			}
			if (userByMobile.size() > 0) {// 服务端返回联系人列表不空
				// 构造
				for (int i = 0; i < contacts.size(); ++i) {
					Contact contact = (Contact) contacts.get(i);
					// Matching is an exact string comparison on mobile; for example, a number
					// stored with a country prefix does not match one stored without it.
					if (userByMobile.containsKey(contact.mobile)) {// 若联系人匹配成功
						contact.userInfo = userByMobile.get(contact.mobile);
						// 是否已是好友
						if (userByUid.containsKey(contact.userInfo.uid)) {

							contact.userType = 2; // 赋别是quizup好友
							matchedContacts.add(contact);// 若是好友,存入好友队列中以便最后合并到已注册的队列
						} else

						{

							contact.userType = 1;// 已注册,但非QuizUp好友
							fragment.registeredContacts.add(contact);
						}
					} else { // 联系人未匹配成功,QuizUp非用户
						contact.userType = 0;
						fragment.unregisteredContacts.add(contact);
					}
				}
			}

		} else {
			fragment.unregisteredContacts = contacts;
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		super.onPostExecute(result);
		fragment.searchSource.clear();//搜索队列清空
		fragment.searchSource.addAll(fragment.unregisteredContacts);//搜索队列增加未注册联系人
		fragment.searchSource.addAll(fragment.registeredContacts);
		fragment.searchSource.addAll(matchedContacts);
		
		// Friends go in front of the other registered users. searchSource was filled before this
		// insert, so it holds each contact once.
		fragment.registeredContacts.addAll(0, matchedContacts);//收集已存在联系人，包括好友和普通用户
		
		fragment.updateListViews(fragment.registeredContacts, fragment.unregisteredContacts);
	}

}
