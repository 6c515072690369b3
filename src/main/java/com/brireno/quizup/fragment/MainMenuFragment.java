/*
 * Builds the side menu's list view in code, fills its rows from string ids and sends each click to
 * MainActivity.selectMenuItem. ITEMS and SCREENS are parallel arrays: index i holds a row's title
 * and the fragment class that marks that row as checked, so both arrays must keep the same length
 * and order.
 */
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

/**
 * Side menu of MainActivity's sliding menu. Each row is one of the string ids selectMenuItem
 * switches on; a click hands that id to selectMenuItem. refresh() reloads the row titles and
 * checks the row of the screen on show.
 */
public class MainMenuFragment extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * Sets the order of the menu rows. A clicked position indexes this array directly, so the
	 * adapter must hold exactly these rows in this order.
	 */
	private static final int[] ITEMS = { R.string.txt_home, R.string.menu_profile, R.string.menu_topics,
			R.string.menu_share, R.string.menu_history, R.string.menu_settings, R.string.menu_missions,
			R.string.message, R.string.menu_medals, R.string.menu_friends, R.string.menu_challenges,
			R.string.menu_daily_game, R.string.menu_store };

	/** The screen selectMenuItem shows for the item at the same index. */
	private static final Class<?>[] SCREENS = { HomeFragment.class, ProfileFragment.class, HomeFragment2.class,
			ShareFragment.class, ChallengeHistoryFragment.class, SettingsFragment.class, MissionFragment2.class,
			MessageListFragment2.class, AchievementMedalFragment.class, FriendListFragment.class,
			ChallengeListFragment.class, CompetitionFragment.class, StoreDepositFragment.class };

	private ListView menuList;
	private ArrayAdapter<String> menuAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		menuList = new ListView(getActivity());
		// Single choice, so the setItemChecked call in refresh leaves exactly one row marked.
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
		// Clearing first stops repeated refresh calls from appending a second set of rows.
		menuAdapter.clear();
		Fragment current = MainActivity.findCurrentFragment(activity);
		// Stays 0, the home row, when no screen is shown or the shown one is not in SCREENS.
		int checked = 0;
		for (int i = 0; i < ITEMS.length; i++) {
			menuAdapter.add(activity.getString(ITEMS[i]));
			// The classes must match exactly, so a subclass of a listed screen does not count. For
			// example, HomeFragment2 checks row 2, not row 0.
			if (current != null && current.getClass() == SCREENS[i]) {
				checked = i;
			}
		}
		menuList.setItemChecked(checked, true);
	}

	/**
	 * The cast requires the host activity to be MainActivity.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((MainActivity) getActivity()).selectMenuItem(ITEMS[position]);
	}
}
