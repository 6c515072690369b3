/*
 * Sets up RankFragment's ranking screen by writing straight into its fields. It loads the current
 * user and friend list from UserSession and builds a set of friend uids. It then checks one region
 * radio button from bottom_tab and one header time button from time_tab, sets the matching
 * queryType and viewType, and issues a single requestRankData. It calls setChecked on views, so it
 * must run on the UI thread with the fragment attached.
 */
package com.brireno.quizup.fragment;

import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.UserInfo;

import java.util.HashSet;

/**
 * Load init data
 */
final class RankInitTask implements Runnable {

    /**
     * 操作的Fragment
     */
    final RankFragment fragment;

    /**
     * 构造函数
     *
     * @param rankFragment
     */
    RankInitTask(RankFragment rankFragment) {
        this.fragment = rankFragment;
    }

    @Override
    public final void run() {
        // getActivity must be non-null here, so the task must run while the fragment is attached.
        fragment.mUserInfo = UserSession.getMyUser(fragment.getActivity());
        fragment.friendsList = UserSession.getFriends(fragment.getActivity());
        // With a null or empty friend list, hasFriend stays false and friendIds stays unset, so
        // every row is shown as a non-friend.
        if (fragment.friendsList != null && fragment.friendsList.size() > 0) {
            fragment.hasFriend = true;
            // A set gives fast uid lookups per rank row, and duplicate uids collapse to one entry.
            fragment.friendIds = new HashSet<Integer>();
            for (UserInfo userInfo : fragment.friendsList) {
                fragment.friendIds.add(userInfo.uid);
            }
        }
        // When bottom_tab is -1, the defaults apply: the city button with queryType 1, and the
        // left header button with viewType 2.
        if (fragment.bottom_tab == -1) {
            // isUserPerformClick is cleared before each setChecked so onCheckedChanged sends no
            // request; the single requestRankData at the end does.
            fragment.radioBtnCity.isUserPerformClick = false;
            fragment.radioBtnCity.setChecked(true);
            fragment.headerBtnLeft.isUserPerformClick = false;
            fragment.headerBtnLeft.setChecked(true);
            fragment.queryType = 1;
            fragment.viewType = 2;
            fragment.requestRankData(fragment.queryType, fragment.viewType);
        } else {
            // Tab index and queryType differ for the first two tabs: 0 is city with query 1, 1 is
            // China with 0, 2 is school with 2, and 3 is friends with 3.
            switch (fragment.bottom_tab) {
                case 0 :
                    fragment.radioBtnCity.isUserPerformClick = false;
                    fragment.radioBtnCity.setChecked(true);
                    fragment.queryType = 1;
                    break;
                case 1 :
                    fragment.radioBtnChina.isUserPerformClick = false;
                    fragment.radioBtnChina.setChecked(true);
                    fragment.queryType = 0;
                    break;
                case 2 :
                    fragment.radioBtnSchool.isUserPerformClick = false;
                    fragment.radioBtnSchool.setChecked(true);
                    fragment.queryType = 2;
                    break;
                case 3 :
                    fragment.radioBtnFriend.isUserPerformClick = false;
                    fragment.radioBtnFriend.setChecked(true);
                    fragment.queryType = 3;
                    break;
                // Any other tab value checks no region button and leaves queryType as it was
                // before.
                default :
                    break;
            }

            // time_tab 1 picks the right header button with viewType 0; any other value picks the
            // left one with viewType 2.
            if (fragment.time_tab == 1) {
                fragment.headerBtnRight.isUserPerformClick = false;
                fragment.headerBtnRight.setChecked(true);
                fragment.viewType = 0;
            } else {
                fragment.headerBtnLeft.isUserPerformClick = false;
                fragment.headerBtnLeft.setChecked(true);
                fragment.viewType = 2;
            }
            // One request is sent after both selections, carrying the region and time just chosen.
            fragment.requestRankData(fragment.queryType, fragment.viewType);
        }
    }
}
