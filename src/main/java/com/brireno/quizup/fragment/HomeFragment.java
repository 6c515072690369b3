/*
 * Home screen fragment that loads a typed set of home sections from the "/dada/home/info" endpoint
 * and shows each non-empty section in its own child fragment inside a pull-to-refresh scroll view.
 * Data first arrives through initData, which starts a background task and then always requests
 * every type; later pulls or pending refreshes request chosen types. The server reply is merged
 * into mHomeData by the type list of the last request, and setDataForList then adds, updates or
 * removes child fragments and updates the challenge badge. pendingRefreshTypes is static, so it is
 * shared by every instance and survives recreation through the saved-state bundle.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.quizup.MainActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.data.HomeData;
import com.brireno.quizup.misc.SharedPreferenceUtil;
import com.brireno.quizup.misc.UmengUtils;
import com.brireno.quizup.ui.Pull2RefreshScrollView;
import com.brireno.ui.pull2refresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.core.Arrays;

public class HomeFragment extends QuizUpBaseFragment<HomeData> implements PullToRefreshBase.OnRefreshListener2<ScrollView>, View.OnClickListener{
    public static final int TYPE_POPULAR_TOPIC = 1;
    public static final int TYPE_ALL_TOPIC = 2;
    public static final int TYPE_FAVORITE_TOPIC = 3;
    public static final int TYPE_CHALLENGE = 4;
    public static final int TYPE_UNVIEWED_RESULT = 5;
    public static final int TYPE_FRIEND_ACTIVITY = 6;
    public static final int TYPE_NEW_TOPIC = 7;
    public static final int TYPE_STAFF_PICK = 8;
    public static final int TYPE_RECOMMEND = 9;
    public static final int TYPE_CUSTOM = 10;
    public static final int TYPE_RECENT_TOPIC = 11;
    public static final int TYPE_SOUND_TOPIC = 12;
    final Logger LOG = Logger.getLogger(HomeFragment.class);
    /**
     * Type groups sent as the request's typeArray; MANUAL lists every type except TYPE_ALL_TOPIC,
     * and CHALLENGES asks only for unviewed results and challenges.
     */
    public static final Integer[] REQ_HOME_DATA_TYPES_REFRESH_ALWAYS = { TYPE_CHALLENGE, TYPE_UNVIEWED_RESULT, TYPE_FRIEND_ACTIVITY, TYPE_RECENT_TOPIC};
    public static final Integer[] REQ_HOME_DATA_TYPES_REFRESH_MANUAL = { TYPE_POPULAR_TOPIC, TYPE_FAVORITE_TOPIC, TYPE_CHALLENGE, TYPE_UNVIEWED_RESULT, TYPE_FRIEND_ACTIVITY, TYPE_NEW_TOPIC, TYPE_STAFF_PICK, TYPE_RECOMMEND, TYPE_CUSTOM, TYPE_RECENT_TOPIC, TYPE_SOUND_TOPIC};
    public static final Integer[] REQ_HOME_DATA_TYPES_ALL = { TYPE_POPULAR_TOPIC, TYPE_ALL_TOPIC, TYPE_FAVORITE_TOPIC, TYPE_CHALLENGE, TYPE_UNVIEWED_RESULT,
        TYPE_FRIEND_ACTIVITY, TYPE_NEW_TOPIC, TYPE_STAFF_PICK, TYPE_RECOMMEND, TYPE_CUSTOM, TYPE_RECENT_TOPIC, TYPE_SOUND_TOPIC};
    public static final Integer[] REQ_HOME_DATA_TYPES_CHALLENGES = {TYPE_UNVIEWED_RESULT, TYPE_CHALLENGE};
    private Pull2RefreshScrollView mScrollView;
    HomeData mHomeData;
    private ChallengeListFragment mChallengeListFragment;
    private ChallengeUnviewedListFragment mChallengeUnviewedListFragment;
    private FriendsActivityFragment mFriendsActivityFragment;
    private HomeCustomFragment mHomeCustomFragment;
    private RecentPlayedTopicFragment mPlayedTopicFragment;
    private HomeAllCategoryFragment mHomeAllCategoryFragment;
    private BannerFragment mBannerFragment;
    private HomePickFragment mPickFragment;
    /**
     * Types asked for by the latest requestHomeData call; mergeHomeData reads it when the reply
     * arrives, so a newer request replaces the list used for an older reply.
     */
    private List<Integer> mRequestingTypes = new ArrayList<Integer>();
    /**
     * Static, so one value is shared across instances; a successful reply clears it, and initData
     * sends it when data is already loaded.
     */
    public static Integer[] pendingRefreshTypes;
    private RetrieveLocalDataTask mRetrieveLocalDataTask;
    
    @Override
    public void onResponseSucceed(Response<HomeData> result) {
        // Cleared before the visibility check, so a reply that arrives while hidden still consumes
        // the pending refresh even though its data is dropped.
        pendingRefreshTypes = null;
        if(isVisible()) {
            if(result.data != null) {
                mergeHomeData(result.data);
                if (mHomeData != null){
                }
                setDataForList();
            }
            // Ends the pull-to-refresh animation; only reached when visible because mScrollView
            // belongs to the view that may not exist otherwise.
            mScrollView.onRefreshComplete();
        }
    }
    
    /**
     * The first reply is taken whole; later replies overwrite only the fields whose type was in
     * mRequestingTypes, so a CHALLENGES request (types 5 and 4) replaces unviewedResultArray and
     * challengeArray and keeps every other section.
     */
    private void mergeHomeData(HomeData incomeHomeData){
        if (mHomeData == null){
            mHomeData = incomeHomeData;
        } else {
            if(mRequestingTypes.contains(TYPE_POPULAR_TOPIC)) {
                mHomeData.popularTopicArray = incomeHomeData.popularTopicArray;
            }
            if(mRequestingTypes.contains(TYPE_ALL_TOPIC)) {
                mHomeData.categoryArray = incomeHomeData.categoryArray;
            }
            if(mRequestingTypes.contains(TYPE_FAVORITE_TOPIC)) {
                mHomeData.favoriteTopicArray = incomeHomeData.favoriteTopicArray;
            }
            if(mRequestingTypes.contains(TYPE_CHALLENGE)) {
                mHomeData.challengeArray = incomeHomeData.challengeArray;
            }
            if(mRequestingTypes.contains(TYPE_UNVIEWED_RESULT)) {
                mHomeData.unviewedResultArray = incomeHomeData.unviewedResultArray;
            }
            if(mRequestingTypes.contains(TYPE_FRIEND_ACTIVITY)) {
            }
            if(mRequestingTypes.contains(TYPE_NEW_TOPIC)) {
                mHomeData.updatedTopicArray = incomeHomeData.updatedTopicArray;
            }
            if(mRequestingTypes.contains(TYPE_STAFF_PICK)) {
                mHomeData.staffPicksTopicArray = incomeHomeData.staffPicksTopicArray;
            }
            if(mRequestingTypes.contains(TYPE_RECOMMEND)) {
            }
            if(mRequestingTypes.contains(TYPE_CUSTOM)) {
                mHomeData.customSection = incomeHomeData.customSection;
            }
            if(mRequestingTypes.contains(TYPE_RECENT_TOPIC)) {
                mHomeData.recentlyPlayedTopicArray = incomeHomeData.recentlyPlayedTopicArray;
            }
            if(mRequestingTypes.contains(TYPE_SOUND_TOPIC)) {
                mHomeData.voiceTopicArray = incomeHomeData.voiceTopicArray;
            }
        }
    }

    /**
     * Walks each section in turn: a non-empty array shows or updates its child fragment, an empty
     * or null one removes it. Challenge and unviewed-result lengths are summed for the badge, e.g.
     * 3 challenges and 2 unviewed results give a badge of 5.
     */
    void setDataForList() {
        LOG.d("setDataForList");
        int challengeAndUnviedResultCount = 0;

        if (mHomeData.challengeArray != null && mHomeData.challengeArray.length > 0) {
            challengeAndUnviedResultCount = mHomeData.challengeArray.length;

            // A new fragment gets its data before the first show; an existing one is only given
            // the new array, as it is already in the container.
            if (mChallengeListFragment == null) {
                mChallengeListFragment = new ChallengeListFragment();
                mChallengeListFragment.setData(mHomeData.challengeArray);
                showContentFragment(R.id.home_lyt_challenge, mChallengeListFragment);
            } else {
                mChallengeListFragment.setData(mHomeData.challengeArray);
            }
        } else {
            if (mChallengeListFragment != null){
                 hideContentFragment(R.id.home_lyt_challenge, mChallengeListFragment);
                 // Nulled after removal so a later non-empty array builds a fresh fragment instead
                 // of reusing a detached one.
                 mChallengeListFragment = null;
            }
        }

        // Customized topics
        if (mHomeData.customSection != null && mHomeData.customSection.topicArray != null
                && mHomeData.customSection.topicArray.length > 0) {
            if (mHomeCustomFragment == null) {
                mHomeCustomFragment = new HomeCustomFragment();
            }
            // The custom fragment is kept after removal, so it is reused and shown again with new
            // data on every non-empty reply.
            mHomeCustomFragment.setCustomSection(mHomeData.customSection);
            mHomeCustomFragment.setData(mHomeData.customSection.topicArray);
            showContentFragment(R.id.home_lyt_custom, mHomeCustomFragment);
        } else {
            if (mHomeCustomFragment != null) {
                hideContentFragment(R.id.home_lyt_custom, mHomeCustomFragment);
            }
        }

        // Recently played topics
        if (mHomeData.recentlyPlayedTopicArray != null && mHomeData.recentlyPlayedTopicArray.length > 0 &&
            mHomeData.categoryArray != null && mHomeData.categoryArray.length > 0) {
            if (mPlayedTopicFragment == null) {
                mPlayedTopicFragment = new RecentPlayedTopicFragment();
                mPlayedTopicFragment.setData(mHomeData.recentlyPlayedTopicArray);
                showContentFragment(R.id.home_lyt_recent_played, mPlayedTopicFragment);
            } else {
                mPlayedTopicFragment.setData(mHomeData.recentlyPlayedTopicArray);
            }
        } else {
            if (mPlayedTopicFragment != null) {
                hideContentFragment(R.id.home_lyt_recent_played, mPlayedTopicFragment);
                mPlayedTopicFragment = null;
            }
            
        }
        
        
        
        // The all-category section appears only when there are no recently played topics; once
        // created it is never removed here.
        if (mHomeData.recentlyPlayedTopicArray == null || mHomeData.recentlyPlayedTopicArray.length == 0) {
            if (mHomeAllCategoryFragment == null) {
                mHomeAllCategoryFragment = new HomeAllCategoryFragment();
                showContentFragment(R.id.home_lyt_all_category, mHomeAllCategoryFragment);
            } else {
                // A fragment that is already attached is refreshed by calling its onResume
                // directly rather than being replaced.
                if (mHomeAllCategoryFragment.isAdded()) {
                    mHomeAllCategoryFragment.onResume();
                }
            }
        }
        
 
        // Unviewed results
        if (mHomeData.unviewedResultArray != null && mHomeData.unviewedResultArray.length > 0) {
            challengeAndUnviedResultCount += mHomeData.unviewedResultArray.length;

            if(mChallengeUnviewedListFragment == null) {
                mChallengeUnviewedListFragment = new ChallengeUnviewedListFragment();
            }
            mChallengeUnviewedListFragment.setData(mHomeData.unviewedResultArray);
            showContentFragment(R.id.home_lyt_challenge_unviewed, mChallengeUnviewedListFragment);
        } else {
            if (mChallengeUnviewedListFragment != null) {
                hideContentFragment(R.id.home_lyt_challenge_unviewed, mChallengeUnviewedListFragment);
                mChallengeUnviewedListFragment = null;
            }
        }

        // Friends activity
        if(mFriendsActivityFragment == null) {
            mFriendsActivityFragment = new FriendsActivityFragment();
        }
        showContentFragment(R.id.home_friends_activity_content, mFriendsActivityFragment);

        // Banner display also depends on the static BannerFragment.isShowEnable flag.
        if (mHomeData != null && BannerFragment.isShowEnable) {
            // Banner
            if(mBannerFragment == null) {
            	mBannerFragment = new BannerFragment();
            }
            // The banner takes the custom section's background colour when that section has
            // topics, and otherwise a fixed colour resource.
            if (mHomeData.customSection != null && mHomeData.customSection.topicArray != null
                    && mHomeData.customSection.topicArray.length > 0) {
                mBannerFragment.setBgColor(mHomeData.customSection.bgColor);
            } else {
                mBannerFragment.setBgColorResId(getActivity(), R.color.bg_home_pick);
            }
            showContentFragment(R.id.home_lyt_banner, mBannerFragment);
        }
        
        
        if (mHomeData != null) {
            // Pick
            if(mPickFragment == null) {
                mPickFragment = new HomePickFragment();
                // The new pick fragment shares the same mHomeData object, so later merges into
                // mHomeData are visible to it when refreshData is called.
                mPickFragment.mHomeData = mHomeData;
            } else {
                mPickFragment.refreshData();
            }
            showContentFragment(R.id.home_lyt_pick, mPickFragment);
        }

        
        
        LOG.d("MainActivity.updateBadgeNumbers");
        // Badge count is the sum built above, stored under the unread-challenge key.
        MainActivity.updateBadgeNumbers(getActivity(), SharedPreferenceUtil.UNREAD_CHALLENGE_COUNT, challengeAndUnviedResultCount);
        UmengUtils.onEventInFragment(this, "EVENT_OPEN_MAIN_SUCCESS");
    }

    private void retrieveLocalData(){
    }

    /**
     * If the container already holds this exact fragment it is just shown; otherwise the fragment
     * replaces whatever the container held.
     */
    private void showContentFragment(int containerViewId, QuizUpBaseFragment<?> targetFragment){
        Fragment oldFragment = getChildFragmentManager().findFragmentById(containerViewId);

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (targetFragment == oldFragment) {
            ft.show(targetFragment);
        } else {
            ft.replace(containerViewId, targetFragment);
        }
        // commitAllowingStateLoss avoids the exception a plain commit throws after
        // onSaveInstanceState, at the cost of the change possibly not being restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * Removes the fragment from the child manager rather than hiding it, so its view is destroyed.
     */
    private void hideContentFragment(int containerViewId, QuizUpBaseFragment<?> targetFragment){
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.remove(targetFragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onResponseFailure(Response<HomeData> result) {
        LOG.e("onResponseFailure  result:" + result.result);
        super.onResponseFailure(result);
    }
    
    @Override
    public void onRequestError(int errorCode, String errorMessage) {
        super.onRequestError(errorCode, errorMessage);
        LOG.e("onRequestError  errorCode:" + errorCode);
    }
    
    @Override
    public void afterResponseEnd() {
        // Stops the refresh indicator after any reply, including failures, but only while the
        // fragment and its scroll view are visible.
        if(isVisible()) {
            mScrollView.onRefreshComplete();
        }
    }

    @Override
    public void onDisplay() {
        
    }
    public void testMusic() {
        FinalHttp mFinalHttp = new FinalHttp();
        mFinalHttp.addHeader("Content-Type", "audio/mpeg");
        mFinalHttp.get("http://res.media.example/test2/2.mp3", null, null);
    }
    /**
     * A null array sends no typeArray parameter and records every type as requested, so the whole
     * reply is merged; a non-null array is sent as JSON, e.g. {5, 4} becomes "[5,4]".
     */
    public void requestHomeData(Integer[] typeArray) {
        AuthorizedRequest req = new AuthorizedRequest(getActivity(), "/dada/home/info");
        if(typeArray != null) {
            mRequestingTypes = Arrays.asList(typeArray);
            String json = new Gson().toJson(typeArray);
            req.addBizParam("typeArray", json);
            LOG.d("requestHomeData: " + json);
        } else {
            mRequestingTypes = Arrays.asList(REQ_HOME_DATA_TYPES_ALL);
            LOG.d("requestHomeData: all");
        }
       
        doRequest(req, HomeData.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is the scroll view itself, which later calls back onPullDownToRefresh
        // through this listener.
        mScrollView = (Pull2RefreshScrollView) inflater.inflate(R.layout.home, null);
        mScrollView.setOnRefreshListener(this);
        mScrollView.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.loading_bar_circle_inner));
        
        // Only restores the pending refresh types; mHomeData itself is not saved and is refetched
        // after recreation.
        if(savedInstanceState != null) {
            restoreInstanceState(savedInstanceState);
        }
        
        return mScrollView;
    }
    
    private void restoreInstanceState(Bundle savedInstanceState) {
        if(savedInstanceState.containsKey("pendingRefreshTypes")) {
            String json = savedInstanceState.getString("pendingRefreshTypes");
            LOG.d("restoreInstanceState: " + json);
            if(!TextUtils.isEmpty(json)) {
                try {
                    // A parse failure is logged and leaves pendingRefreshTypes with its current
                    // value.
                    pendingRefreshTypes = new Gson().fromJson(json, Integer[].class);
                } catch (Exception e) {
                    e.printStackTrace();
                    LOG.e("Failed to convert pendingRefreshTypes: " + e.getMessage());
                }
            }
            
        }
    }

    @Override
    public void onSlidingMenuScrollCompleted() {
        super.onSlidingMenuScrollCompleted();
        LOG.d("onScrollCompleted");
        // When data is not loaded on resume, loading waits for the sliding menu to finish
        // scrolling, and only if this fragment is then visible.
        if(!isInitDataImmediately) {
            if(isVisible()) {
                LOG.d("onScrollCompleted initData");
                initData();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.d("onResume");
        if(isInitDataImmediately) {
            initData();
        }
    }
    
    /**
     * Without data it starts the background task, whose completion requests all types; with data
     * it sends only the pending types, and sends nothing if none are pending.
     */
    private void initData() {
        if(mHomeData == null) {
            mRetrieveLocalDataTask = new RetrieveLocalDataTask();
            mRetrieveLocalDataTask.execute(new Void[0]);
        } else {
            if(pendingRefreshTypes != null) {
                requestHomeData(pendingRefreshTypes);
            }
        }
    }
    
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // An unfinished task is cancelled without interrupting it; a cancelled AsyncTask skips
        // onPostExecute, so the full request is not sent, and the next initData starts a new task.
        if(mRetrieveLocalDataTask != null && !mRetrieveLocalDataTask.isCancelled()
                && mRetrieveLocalDataTask.getStatus() != AsyncTask.Status.FINISHED) {
            mRetrieveLocalDataTask.cancel(false);
            mRetrieveLocalDataTask = null;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        requestHomeData(REQ_HOME_DATA_TYPES_ALL);
        UmengUtils.onEventInMainActivityFragment(getActivity(), "EVENT_PULL_TO_REFRESH");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

    }



    @Override
    public String getTitle(Context ctx) {
        return ctx.getString(R.string.home_page);
    }
    @Override
    public boolean isShowLoadingInCenter() {
        return false;
    }
    
    @Override
    public boolean isShowLoadingInHeaderBar() {
        return false;
    }
    @Override
    public void onClick(View v) {

    }
    
    private class RetrieveLocalDataTask extends AsyncTask<Void, Void, Void>{

        @Override
        protected Void doInBackground(Void... params) {
            // currentThreadTimeMillis measures this thread's CPU time, not wall-clock time, so the
            // logged figure leaves out time spent waiting.
            long t = SystemClock.currentThreadTimeMillis();
            retrieveLocalData();
            LOG.d("doInBackground time:" + (SystemClock.currentThreadTimeMillis() - t));
            return null;
        }
        
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            long t = SystemClock.currentThreadTimeMillis();
            // Renders whatever data is already held before the network request, then asks the
            // server for every type.
            if (mHomeData != null){
                setDataForList();
            }
            LOG.d("onPostExecute time:" + (SystemClock.currentThreadTimeMillis() - t));
            requestHomeData(REQ_HOME_DATA_TYPES_ALL);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Save the last un-handled requests
        if(pendingRefreshTypes != null) {
            LOG.i("Saving pendingRefreshTypes");
            try {
                String pendingTypeJson = new Gson().toJson(pendingRefreshTypes);
                outState.putString("pendingRefreshTypes", pendingTypeJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onSaveInstanceState(outState);
    }
    
}
