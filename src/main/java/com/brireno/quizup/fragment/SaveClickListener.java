/*
 * Routes taps on list rows to one of three paths. While an action mode is open, a tap toggles that
 * group's check through selectGroup. On the group tab, or in bar mode, it opens the chat screen
 * for the group, passing whether the user is admin. On the question tab it opens a web page for
 * the question, built from the question's id string and the signed-in user's id string.
 */
package com.brireno.quizup.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.brireno.quizup.MainActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.WebViewActivity;
import com.brireno.quizup.data.DiscussGroup;
import com.brireno.quizup.data.DiscussQuestion;
import com.brireno.quizup.misc.ShareUrls;
import com.brireno.quizup.app.UserSession;

final class SaveClickListener implements OnItemClickListener {
	final FriendListFragment fragment;

	SaveClickListener(FriendListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long l) {
		if(fragment.actionMode != null){
			ListView refreshableView = ((ListView) (fragment.listView.getRefreshableView()));
			DiscussGroup groupData = (DiscussGroup) refreshableView.getAdapter().getItem(position);
			if(groupData != null) {
				// Flips the current check. selectGroup may undo it or end the mode, so actionMode
				// is tested again below.
				fragment.selectGroup(fragment.actionMode, !groupData.isChecked, groupData);
				fragment.logger.debug("onItemCheckedStateChanged, position:" + position);
			}
			if(fragment.actionMode != null){
				fragment.actionMode.invalidate();
			}
		} else if(fragment.groupMode || fragment.topic != null) {
			ListView refreshableView = ((ListView) (fragment.listView.getRefreshableView()));
			DiscussGroup groupData = (DiscussGroup) refreshableView.getAdapter().getItem(position);
			ChatFragment fragment = MainActivity.findFragmentOfType(this.fragment.getActivity(), ChatFragment.class);
			fragment.setDiscussGroup(groupData, this.fragment.isAdmin());
			MainActivity.showFragment(this.fragment.getActivity(), fragment);
		} else {
			ListView refreshableView = ((ListView) (fragment.listView.getRefreshableView()));
			DiscussQuestion questionData = (DiscussQuestion) refreshableView.getAdapter().getItem(position);
			Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
			// Reads the signed-in user directly, so this path needs a session.
			intent.putExtra("url", ShareUrls.questionDetailUrl(questionData.qidStr, UserSession.getMyUser(fragment.getActivity()).uidStr));
			intent.putExtra("title", fragment.getActivity().getResources().getString(R.string.score_question));
			fragment.getActivity().startActivity(intent);
		}
		
	}
}
