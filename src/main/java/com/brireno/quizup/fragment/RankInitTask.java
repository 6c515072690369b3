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
        // Runs on the main thread after the delay posted in onCreateView and needs the radio
        // buttons found there.
        fragment.currentUser = UserSession.getMyUser(fragment.getActivity());
        fragment.friends = UserSession.getFriends(fragment.getActivity());
        // With a null or empty friend list, hasFriends stays false and friendUids stays unset, so
        // every row is shown as a non-friend.
        if (fragment.friends != null && fragment.friends.size() > 0) {
            fragment.hasFriends = true;
            fragment.friendUids = new HashSet<Integer>();
            for (UserInfo userInfo : fragment.friends) {
                fragment.friendUids.add(userInfo.uid);
            }
        }
        // Without a bottom_tab argument the defaults are queryType 1 and viewType 2.
        if (fragment.bottomTab == -1) {
            // isUserPerformClick is cleared before each setChecked so onCheckedChanged sends no
            // request; the single loadRank at the end does.
            fragment.rankTab1Radio.isUserPerformClick = false;
            fragment.rankTab1Radio.setChecked(true);
            fragment.scopeRadio2.isUserPerformClick = false;
            fragment.scopeRadio2.setChecked(true);
            fragment.queryType = 1;
            fragment.viewType = 2;
            fragment.loadRank(fragment.queryType, fragment.viewType);
        } else {
            // Tab numbers and query types differ for 0 and 1: tab 0 selects queryType 1 and tab 1
            // selects queryType 0. Any other value leaves queryType unchanged.
            switch (fragment.bottomTab) {
                case 0 :
                    fragment.rankTab1Radio.isUserPerformClick = false;
                    fragment.rankTab1Radio.setChecked(true);
                    fragment.queryType = 1;
                    break;
                case 1 :
                    fragment.rankTab0Radio.isUserPerformClick = false;
                    fragment.rankTab0Radio.setChecked(true);
                    fragment.queryType = 0;
                    break;
                case 2 :
                    fragment.rankTab2Radio.isUserPerformClick = false;
                    fragment.rankTab2Radio.setChecked(true);
                    fragment.queryType = 2;
                    break;
                case 3 :
                    fragment.rankTab3Radio.isUserPerformClick = false;
                    fragment.rankTab3Radio.setChecked(true);
                    fragment.queryType = 3;
                    break;
                default :
                    break;
            }

            // Only time_tab 1 selects viewType 0; any other value, including -1, selects viewType
            // 2.
            if (fragment.timeTab == 1) {
                fragment.scopeRadio1.isUserPerformClick = false;
                fragment.scopeRadio1.setChecked(true);
                fragment.viewType = 0;
            } else {
                fragment.scopeRadio2.isUserPerformClick = false;
                fragment.scopeRadio2.setChecked(true);
                fragment.viewType = 2;
            }
            fragment.loadRank(fragment.queryType, fragment.viewType);
        }
    }
}
