package com.brireno.quizup.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brireno.quizup.MainActivity;
import com.brireno.quizup.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Side menu of MainActivity's sliding menu. The first row goes home through selectMenuItem; the
 * other rows are the screens selectMenuItem switches between, found with findFragmentOfType and
 * shown with showFragment. refresh() reloads the row titles and checks the row on show.
 */
public class MainMenuFragment extends Fragment implements AdapterView.OnItemClickListener {

	private ListView menuList;
	private ArrayAdapter<String> menuAdapter;
	private final List<BaseProfileFragment<?>> screens = new ArrayList<BaseProfileFragment<?>>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		menuList = new ListView(getActivity());
		menuList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		menuAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_single_choice);
		menuList.setAdapter(menuAdapter);
		menuList.setOnItemClickListener(this);
		refresh();
		return menuList;
	}

	/**
	 * Does nothing before the view exists or while detached.
	 */
	public void refresh() {
		Activity activity = getActivity();
		if (menuList == null || activity == null) {
			return;
		}
		screens.clear();
		screens.add(MainActivity.findFragmentOfType(activity, ProfileFragment.class));
		screens.add(MainActivity.findFragmentOfType(activity, HomeFragment2.class));
		screens.add(MainActivity.findFragmentOfType(activity, ShareFragment.class));
		screens.add(MainActivity.findFragmentOfType(activity, ChallengeHistoryFragment.class));
		screens.add(MainActivity.findFragmentOfType(activity, SettingsFragment.class));
		screens.add(MainActivity.findFragmentOfType(activity, MissionFragment2.class));
		screens.add(MainActivity.findFragmentOfType(activity, MessageListFragment2.class));
		screens.add(MainActivity.findFragmentOfType(activity, AchievementMedalFragment.class));
		screens.add(MainActivity.findFragmentOfType(activity, FriendListFragment.class));
		screens.add(MainActivity.findFragmentOfType(activity, CompetitionFragment.class));
		screens.add(MainActivity.findFragmentOfType(activity, StoreDepositFragment.class));

		menuAdapter.clear();
		menuAdapter.add(activity.getString(R.string.txt_home));
		Fragment current = MainActivity.findCurrentFragment(activity);
		int checked = 0;
		for (int i = 0; i < screens.size(); i++) {
			String title = screens.get(i).getTitle(activity);
			menuAdapter.add(title == null ? "" : title);
			if (screens.get(i) == current) {
				checked = i + 1;
			}
		}
		menuList.setItemChecked(checked, true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MainActivity activity = (MainActivity) getActivity();
		if (position == 0) {
			activity.selectMenuItem(R.string.txt_home);
		} else {
			MainActivity.showFragment(activity, screens.get(position - 1));
			activity.showContent();
		}
	}
}
