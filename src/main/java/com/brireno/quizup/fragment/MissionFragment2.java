/*
 * Shows the mission center. On view creation and on each pull-down it requests the mission list,
 * and a successful visible response spreads the entries of types 1 to 4 over up to four child
 * mission fragments, each in its own container. Children are created on first need, reused on
 * later refreshes, and removed when their type has no missions. Every response hook ends the
 * pull-to-refresh animation only while the fragment is visible. An award request runs on resume
 * and on pull-down, and updateMission edits the cached lists in place and then asks each existing
 * child to redraw.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.quizup.R;
import com.brireno.quizup.app.CoinUtils;
import com.brireno.quizup.app.TokenRequest;
import com.brireno.quizup.data.Award;
import com.brireno.quizup.data.Mission;
import com.brireno.quizup.data.MissionData;
import com.brireno.quizup.ui.Pull2RefreshScrollView;
import com.brireno.ui.pull2refresh.PullToRefreshBase;
import com.brireno.ui.pull2refresh.PullToRefreshBase.OnRefreshListener2;

public class MissionFragment2 extends BaseRequestFragment<MissionData[]> implements
        OnRefreshListener2<ScrollView> {

    private final Logger log = Logger.getLogger(MissionFragment2.class);
    private Button coinButton;
    private Pull2RefreshScrollView refreshView;
    /**
     * Holds the last successful list. showMissions hands its elements to the children, and
     * updateMission edits these same elements before calling refreshData on each child.
     */
    MissionData[] missions;

    /**
     * Holds the last entry seen for each type. A slot is only assigned on a match, so it keeps its
     * old value when a later response lacks that type.
     */
    private MissionData typeOneMissions;
    private MissionData typeTwoMissions;
    private MissionData typeThreeMissions;
    private MissionData typeFourMissions;

    /**
     * Holds one child per type, created on first need and kept afterwards so later refreshes reuse
     * the same instance.
     */
    private MissionFragment typeOneView;
    private MissionFragment typeTwoView;
    private MissionFragment typeThreeView;
    private MissionFragment typeFourView;

    /**
     * If the container already holds this exact instance, the child is only shown; otherwise the
     * child replaces whatever is there. Committing with state loss allowed means a call made after
     * the host saved its state does not throw.
     */
    private void showChildFragment(int containerViewId, BaseRequestFragment<?> fragment) {
        Fragment fmt = getChildFragmentManager().findFragmentById(containerViewId);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (fragment == fmt) {
            ft.show(fmt);
        } else {
            ft.replace(containerViewId, fragment);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * The field still keeps the removed instance, so a later non-empty list re-adds it through
     * replace, because the container then holds nothing.
     */
    private void removeChildFragment(BaseRequestFragment<?> fragment) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.remove(fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Refreshes the coin count, then puts each entry into its slot by type; other types are
     * ignored, and a repeated type keeps the last entry. For each type, a non-empty list fills its
     * child (created if needed) and shows it, while an absent or empty list removes any existing
     * child.
     */
    private void showMissions(MissionData[] missionArray) {
        refreshCoinCount();
        for (MissionData data : missionArray) {
            if (data.type == 1) {
                typeOneMissions = data;
            } else if (data.type == 2) {
                typeTwoMissions = data;
            } else if (data.type == 3) {
                typeThreeMissions = data;
            } else if (data.type == 4) {
                typeFourMissions = data;
            }
        }
        if (typeOneMissions != null && typeOneMissions.missionArray != null && typeOneMissions.missionArray.size() > 0) {
            if (typeOneView == null) {
                typeOneView = new MissionFragment(this);
            }
            typeOneView.setMissionData(typeOneMissions);
            showChildFragment(R.id.mission_container_view_one, typeOneView);
        } else if (typeOneView != null) {
            removeChildFragment(typeOneView);
        }
        if (typeTwoMissions != null && typeTwoMissions.missionArray != null && typeTwoMissions.missionArray.size() > 0) {
            if (typeTwoView == null) {
                typeTwoView = new MissionFragment(this);
            }
            typeTwoView.setMissionData(typeTwoMissions);
            showChildFragment(R.id.mission_container_view_two, typeTwoView);
        } else if (typeTwoView != null) {
            removeChildFragment(typeTwoView);
        }
        if (typeThreeMissions != null && typeThreeMissions.missionArray != null && typeThreeMissions.missionArray.size() > 0) {
            if (typeThreeView == null) {
                typeThreeView = new MissionFragment(this);
            }
            typeThreeView.setMissionData(typeThreeMissions);
            showChildFragment(R.id.mission_container_view_three, typeThreeView);
        } else if (typeThreeView != null) {
            removeChildFragment(typeThreeView);
        }
        if (typeFourMissions != null && typeFourMissions.missionArray != null && typeFourMissions.missionArray.size() > 0) {
            if (typeFourView == null) {
                typeFourView = new MissionFragment(this);
            }
            typeFourView.setMissionData(typeFourMissions);
            showChildFragment(R.id.mission_container_view_four, typeFourView);
        } else if (typeFourView != null) {
            removeChildFragment(typeFourView);
        }
    }

    /**
     * Requests the mission list with a token-bearing request, parsed as MissionData[].
     */
    private void onLoginSuccess() {
        doRequest(new TokenRequest(getActivity(), "/dada/user/mission/list"), MissionData[].class);
    }

    /**
     * Sends an empty aid, and the result goes to an AwardCallback built from this fragment and its
     * activity.
     */
    private void loadAward() {
        TokenRequest request = new TokenRequest(getActivity(), "/dada/user/mission/getaward");
        request.addBizParam("aid", "");
        doRequestWithCallback(request, Award.class, new AwardCallback(this, getActivity()));
    }

    @Override
    public final String getTitle(Context context) {
        return context.getString(R.string.mission_center);
    }

    /**
     * Reads coinButton, so it can only run after onCreateView has assigned it.
     */
    public final void refreshCoinCount() {
        coinButton.setText(CoinUtils.getCoins(getActivity()) + "");
    }

    @Override
    public final void handleResponse(Response<MissionData[]> response) {
        // Only stops the refresh indicator; mission data is applied in onResponseSucceed.
        if (isVisible()) {
            refreshView.onRefreshComplete();
        }
    }

    /**
     * Replaces the mission with the same aid in every cached list and removes it when its status
     * is -1; missions with other aids and status 2 are counted for the debug log only. Example: a
     * list [aid 1 status 2, aid 5] with an incoming aid 5 status -1 removes the aid 5 entry and
     * counts 1.
     */
    public final void updateMission(Mission mission) {
        int unRead = 0;
        // 更新数据
        if (missions != null && missions.length > 0) {
            for (MissionData data : missions) {
                if (data != null && data.missionArray != null && data.missionArray.size() > 0) {
                    for (int i = 0; i < data.missionArray.size(); i++) {
                        if (data.missionArray.get(i).aid == mission.aid) {
                            data.missionArray.set(i, mission);
                            if (mission.status == -1) {
                                data.missionArray.remove(i);
                            }
                        } else {
                            if (data.missionArray.get(i).status == 2) {
                                unRead++;
                            }
                        }
                    }
                }
            }
        }
        // Every child that exists is asked to redraw, whether or not its list was touched.
        if (typeOneView != null) {
            typeOneView.refreshData();
        }
        if (typeTwoView != null) {
            typeTwoView.refreshData();
        }
        if (typeThreeView != null) {
            typeThreeView.refreshData();
        }
        if (typeFourView != null) {
            typeFourView.refreshData();
        }
        log.debug("unRead  finish mission count  :" + unRead);
    }

    @Override
    public void afterResponseEnd() {
        super.afterResponseEnd();
        // Completion is requested here as well as in the success and error hooks, so the indicator
        // stops on every outcome while visible.
        if (isVisible()) {
            refreshView.onRefreshComplete();
        }
    }

    @Override
    public final void applyActivityState() {

    }

    @Override
    public final void onSetup() {
        super.onSetup();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating without a parent means the layout root's XML layout params are not applied
        // against the container.
        refreshView = (Pull2RefreshScrollView) inflater.inflate(
                R.layout.fragment_mission, null);
        refreshView.setOnRefreshListener(this);
        coinButton = (Button) refreshView.findViewById(R.id.top);
        refreshCoinCount();
        // Each view creation issues a fresh mission request right away.
        onLoginSuccess();
        return refreshView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // A pull-down reloads both the mission list and the awards.
        onLoginSuccess();
        loadAward();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

    }

    @Override
    public void onRequestError(int errorCode, String errorMessage) {
        // On failure the children keep their current data; only the indicator stops.
        if (isVisible()) {
            refreshView.onRefreshComplete();
        }
    }

    @Override
    public void onResponseSucceed(final Object data) {
        // The cast assumes the mission-list response type.
        final Response<MissionData[]> result = (Response<MissionData[]>) data;
        // A response arriving while the fragment is not visible is dropped, so no views are
        // touched and missions is not updated.
        if (isVisible()) {
            log.debug("data:" + result.rawJson);
            missions = result.data;
            // A null or empty list leaves the current children as they are.
            if (missions != null && missions.length > 0) {
                showMissions(missions);
            }
            refreshView.onRefreshComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        log.debug("onResume");
        refreshView.setBackgroundColor(getResources().getColor(R.color.main_background_color));
        // Awards reload every time the fragment resumes.
        loadAward();
    }
}
