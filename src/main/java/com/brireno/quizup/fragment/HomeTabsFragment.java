/*
 * Shows a four-tab preview of topic lists, with a More button that opens the full list. A tab
 * click restyles the four buttons and loads that tab's cached preview into the adapter. The
 * preview holds at most three topics, built from homeData by PreviewDataTask. The click also shows
 * More only when the full list is longer than the preview, records selectedTab, and messages
 * scrollHandler, which collapses the last open dropdown row 50 ms later. Attaching or logging in
 * starts PreviewDataTask, and when it finishes it replays the stored tab through
 * restoreSelectedTab; onResume replays it too once both data objects exist.
 */
package com.brireno.quizup.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brireno.log.Logger;
import com.brireno.quizup.MainActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.adapter.DropdownAnimationListAdapter;
import com.brireno.quizup.adapter.QuizUpBaseListAdapter;
import com.brireno.quizup.adapter.TopicListAdapter;
import com.brireno.quizup.data.HomeData;
import com.brireno.quizup.data.Topic;
import com.brireno.ui.views.ListLayout;

public class HomeTabsFragment extends BaseRequestFragment<Void> implements View.OnClickListener {
    Logger logger = Logger.getLogger(HomeTabsFragment.class);
    LinearLayout tabLayout;
    Button tabPopular;
    Button tabStaffPicks;
    Button tabUpdated;
    Button tabVoice;
    Button moreButton;
    ListLayout listLayout;
    QuizUpBaseListAdapter<Topic, ?> topicAdapter;
    DropdownAnimationListAdapter dropdownAdapter;
    /**
     * Full topic lists. This class only reads this field, so it must be assigned from outside
     * before previews and the More decision have data to use.
     */
    public HomeData homeData;
    /**
     * Preview copy that PreviewDataTask rebuilds on its worker thread, holding at most three
     * topics per list.
     */
    public HomeData cachedHomeData;
    /**
     * Must match the 3 hard-coded in PreviewDataTask: a list of exactly 3 topics fits the preview,
     * so More stays hidden.
     */
    private final int maxPreviewCount = 3;

    @Override
    public final String getTitle(Context context) {
        return null;
    }
  
    @Override
    public final void setTitleRes(int titleResId) {
        super.setTitleRes(titleResId);
    }
    @Override
    public final void setActivityTitle(String activityTitle) {
        super.setActivityTitle(activityTitle);
    }
    
    /**
     * Rebuilds the preview from the current homeData; the task redraws the selected tab when it
     * finishes.
     */
    public final void onLoginSuccess() {
        loadPreviewData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A missing preview or full data object starts a rebuild; when both exist, onResume
        // redraws from them instead.
        if (homeData == null || cachedHomeData == null) {
            loadPreviewData();
        }
    }

    @Override
    public void onClick(View v) {
        // The More target gets "selectTap" one above selectedTab, so tab 0 maps to 1 and tab 3
        // maps to 4. Any other selectedTab leaves the bundle empty.
        if (v.getId() == R.id.more) {
            Bundle bundle = new Bundle();
            if (selectedTab == 0) {
                bundle.putInt("selectTap", 1);
            } else if (selectedTab == 1) {
                bundle.putInt("selectTap", 2);
            } else if (selectedTab == 2) {
                bundle.putInt("selectTap", 3);
            } else if (selectedTab == 3) {
                bundle.putInt("selectTap", 4);
            }
            // The instance found here is given fresh arguments before it is shown.
            HomeFragment2 fragment2 = MainActivity.findFragmentOfType(getActivity(), HomeFragment2.class);
            fragment2.setArguments(bundle);
            MainActivity.showFragment(getActivity(), fragment2);
        } else if (v.getId() == R.id.tab_popular || v.getId() == R.id.tab_staff_pick || v.getId() == R.id.tab_updated || v.getId() == R.id.tab_voice) {
            onTabClicked(v);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        showTitle = false;
        logger.debug("onCreateView");
        View rootView = inflater.inflate(R.layout.custom_tabs, null);
        tabLayout = (LinearLayout) rootView.findViewById(R.id.tablayout);
        tabPopular = (Button) rootView.findViewById(R.id.tab_popular);
        tabStaffPicks = (Button) rootView.findViewById(R.id.tab_staff_pick);
        tabUpdated = (Button) rootView.findViewById(R.id.tab_updated);
        tabVoice = (Button) rootView.findViewById(R.id.tab_voice);
        tabPopular.setOnClickListener(this);
        tabStaffPicks.setOnClickListener(this);
        tabUpdated.setOnClickListener(this);
        tabVoice.setOnClickListener(this);
        listLayout = (ListLayout) rootView.findViewById(R.id.listLayout);
        moreButton = (Button) rootView.findViewById(R.id.more);
        moreButton.setOnClickListener(this);

        // The adapter starts with no data; rows appear once a tab click calls setData.
        topicAdapter = new TopicListAdapter(getActivity(), null);
        // The list displays this dropdown wrapper, and CollapseRunnable collapses its last open
        // row after each tab switch.
        dropdownAdapter = new DropdownAnimationListAdapter(topicAdapter, R.id.item_list, R.id.items);
        listLayout.setAdapter(dropdownAdapter);
      
        return rootView;
    }

    /**
     * Index of the shown tab: 0 popular, 1 staff picks, 2 updated, 3 voice. It lives as long as
     * the fragment instance, so restoreSelectedTab can replay it after the view is rebuilt.
     */
    private int selectedTab=0;

    /**
     * Every branch follows the same steps for its tab: the selected background and white text for
     * it, the normal background and grey text for the other three, then cached data, More
     * visibility, the stored index and the collapse message.
     */
    private void onTabClicked(View v) {
        // Returns before styling when detached, because the getResources calls below need an
        // attached fragment.
        if (isDetached()) {
            return;
        }
        if (v.getId() == tabPopular.getId()) {
            tabPopular.setBackgroundResource(R.drawable.bg_tab_left_selected);
            tabStaffPicks.setBackgroundResource(R.drawable.bg_tab_middle_normal);
            tabUpdated.setBackgroundResource(R.drawable.bg_tab_middle_normal);
            tabVoice.setBackgroundResource(R.drawable.bg_tab_right_normal);
            tabPopular.setTextColor(getResources().getColor(R.color.white));
            tabStaffPicks.setTextColor(getResources().getColor(R.color.mdcolor_grey_800));
            tabUpdated.setTextColor(getResources().getColor(R.color.mdcolor_grey_800));
            tabVoice.setTextColor(getResources().getColor(R.color.mdcolor_grey_800));
            // When the cached array is null, the adapter keeps showing the previous tab's topics.
            if (cachedHomeData != null && cachedHomeData.popularTopicArray != null) {
                topicAdapter.setData(cachedHomeData.popularTopicArray);
            }
            // More is hidden only when the full list is known and fits the preview. For example, 2
            // popular topics hide it, 5 show it, and a null homeData or array shows it.
            if (homeData != null && homeData.popularTopicArray != null && homeData.popularTopicArray.length <= maxPreviewCount) {
                moreButton.setVisibility(View.INVISIBLE);
            } else {
                moreButton.setVisibility(View.VISIBLE);
            }
            selectedTab = 0;
            // Message 1 makes ScrollHandler collapse the last open dropdown row after 50 ms.
            scrollHandler.sendEmptyMessage(1);
        } else if (v.getId() == tabStaffPicks.getId()) {
            tabPopular.setBackgroundResource(R.drawable.bg_tab_left_normal);
            tabStaffPicks.setBackgroundResource(R.drawable.bg_tab_middle_selected);
            tabUpdated.setBackgroundResource(R.drawable.bg_tab_middle_normal);
            tabVoice.setBackgroundResource(R.drawable.bg_tab_right_normal);
            tabPopular.setTextColor(getResources().getColor(R.color.mdcolor_grey_800));
            tabStaffPicks.setTextColor(getResources().getColor(R.color.white));
            tabUpdated.setTextColor(getResources().getColor(R.color.mdcolor_grey_800));
            tabVoice.setTextColor(getResources().getColor(R.color.mdcolor_grey_800));
            if (cachedHomeData != null && cachedHomeData.staffPicksTopicArray != null) {
                topicAdapter.setData(cachedHomeData.staffPicksTopicArray);
            }
            if (homeData != null && homeData.staffPicksTopicArray != null && homeData.staffPicksTopicArray.length <= maxPreviewCount) {
                moreButton.setVisibility(View.INVISIBLE);
            } else {
                moreButton.setVisibility(View.VISIBLE);
            }
            selectedTab = 1;
            scrollHandler.sendEmptyMessage(1);
        } else if (v.getId() == tabUpdated.getId()) {
            logger.debug("mRadioBtnRight ");
            tabPopular.setBackgroundResource(R.drawable.bg_tab_left_normal);
            tabStaffPicks.setBackgroundResource(R.drawable.bg_tab_middle_normal);
            tabUpdated.setBackgroundResource(R.drawable.bg_tab_middle_selected);
            tabVoice.setBackgroundResource(R.drawable.bg_tab_right_normal);
            tabPopular.setTextColor(getResources().getColor(R.color.mdcolor_grey_800));
            tabStaffPicks.setTextColor(getResources().getColor(R.color.mdcolor_grey_800));
            tabUpdated.setTextColor(getResources().getColor(R.color.white));
            tabVoice.setTextColor(getResources().getColor(R.color.mdcolor_grey_800));
            if (cachedHomeData != null && cachedHomeData.updatedTopicArray != null) {
                topicAdapter.setData(cachedHomeData.updatedTopicArray);
            }
            if (homeData != null && homeData.updatedTopicArray != null && homeData.updatedTopicArray.length <= maxPreviewCount) {
                moreButton.setVisibility(View.INVISIBLE);
            } else {
                moreButton.setVisibility(View.VISIBLE);
            }
            selectedTab = 2;
            scrollHandler.sendEmptyMessage(1);
        } else if (v.getId() == tabVoice.getId()) {
            tabPopular.setBackgroundResource(R.drawable.bg_tab_left_normal);
            tabStaffPicks.setBackgroundResource(R.drawable.bg_tab_middle_normal);
            tabUpdated.setBackgroundResource(R.drawable.bg_tab_middle_normal);
            tabVoice.setBackgroundResource(R.drawable.bg_tab_right_selected);
            tabPopular.setTextColor(getResources().getColor(R.color.mdcolor_grey_800));
            tabStaffPicks.setTextColor(getResources().getColor(R.color.mdcolor_grey_800));
            tabUpdated.setTextColor(getResources().getColor(R.color.mdcolor_grey_800));
            tabVoice.setTextColor(getResources().getColor(R.color.white));
            if (cachedHomeData != null && cachedHomeData.voiceTopicArray != null) {
                topicAdapter.setData(cachedHomeData.voiceTopicArray);
            }
            if (homeData != null && homeData.voiceTopicArray != null && homeData.voiceTopicArray.length <= maxPreviewCount) {
                moreButton.setVisibility(View.INVISIBLE);
            } else {
                moreButton.setVisibility(View.VISIBLE);
            }
            selectedTab = 3;
            scrollHandler.sendEmptyMessage(1);

        }
    }

/**
 * Handler() with no looper binds to the looper of the thread that constructs the fragment, and the
 * delayed collapse runs there.
 */
Handler scrollHandler = new ScrollHandler(this);
    /**
     * Replays a click on the stored tab to redraw its styling and data. The tab buttons must
     * exist, so onCreateView must have run first.
     */
    final void restoreSelectedTab() {
        if (selectedTab == 0) {
            onTabClicked(tabPopular);
        } else if (selectedTab == 1) {
            onTabClicked(tabStaffPicks);
        } else if (selectedTab == 2) {
            onTabClicked(tabUpdated);
        } else if (selectedTab == 3) {
            onTabClicked(tabVoice);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws only when both the full and preview data exist; otherwise the preview task
        // started in onAttach redraws when it completes.
        if ((homeData != null) && (cachedHomeData != null)) {
            logger.debug("set data from cache");
            restoreSelectedTab();
        }

    }

    /**
     * A fresh task is made each time because an AsyncTask instance can execute only once.
     */
    private void loadPreviewData() {
        PreviewDataTask task = new PreviewDataTask(this);
        task.execute();
    }

    @Override
    public void onResponseSucceed(Object result) {}

}
