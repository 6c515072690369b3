/*
 * Fetches the signed-in user's friends' activity from the server, caches it as JSON in that user's
 * own SharedPreferences, and draws the list only from that cache. onCreate starts the request
 * before any view exists. onCreateView builds the adapter and shows whatever is already cached. A
 * successful non-empty response overwrites the cache and redraws from it, so the list on screen is
 * always the stored copy. Responses that arrive while the fragment is not visible are dropped
 * without touching the cache.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brireno.net.Response;
import com.brireno.quizup.R;
import com.brireno.quizup.adapter.FriendsActivityListAdapter;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.FriendsActivityInfo;
import com.brireno.quizup.misc.SharedPreferenceUtil;
import com.brireno.ui.views.ListLayout;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.core.Arrays;

public class FriendsActivityFragment extends QuizUpBaseFragment<FriendsActivityInfo[]> {
    private TextView mTitle;
    private View mTitleDivider;
    private ListLayout mListLayout;
    private FriendsActivityListAdapter mListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestFriendsActivityData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.friends_activity, null);
        initView(view);
        mListAdapter = new FriendsActivityListAdapter(getActivity(), this);
        mListLayout.setAdapter(mListAdapter);
        mAutoSetTitle = false;

        initFriendsActivityList();
        return view;
    }

    /**
     * Reads the cached JSON back as a list, shows the title and divider with the data, or hides
     * both when nothing usable is cached. With nothing stored, the parse yields no list, which the
     * null check handles like an empty one.
     */
    private void initFriendsActivityList() {
        List<FriendsActivityInfo> mFriendsActivityInfoList = new ArrayList<FriendsActivityInfo>();

        Gson gson = new Gson();
        // Preferences are keyed by the current user's uid, so each account keeps a separate cache.
        SharedPreferences sh = SharedPreferenceUtil.getSharedPreferences(getActivity(), BasicDataManager.getMineUserInfo(getActivity()).uid);
        String strJson = sh.getString("friends_activity","");
        mFriendsActivityInfoList = gson.fromJson(strJson, new TypeToken<List<FriendsActivityInfo>>() {}.getType());

        if (mFriendsActivityInfoList != null && mFriendsActivityInfoList.size() > 0) {
            mTitle.setVisibility(View.VISIBLE);
            mTitleDivider.setVisibility(View.VISIBLE);
            mListAdapter.setData(mFriendsActivityInfoList);
        } else {
            mTitle.setVisibility(View.GONE);
            mTitleDivider.setVisibility(View.GONE);
        }
    }

    private void initView(View v) {
        mTitle = (TextView) v.findViewById(R.id.friends_activity_title);
        mTitleDivider = (View) v.findViewById(R.id.friends_activity_title_divider);
        mListLayout = (ListLayout) v.findViewById(R.id.friends_activity_listview_listlayout);
    }

    public void requestFriendsActivityData() {
        AuthorizedRequest req = new AuthorizedRequest(getActivity(), "/dada/friend/activity/list");
        req.addBizParam("aid", 1);
        req.addBizParam("forward", 1);
        req.addBizParam("count", 15);
        doRequest(req, FriendsActivityInfo[].class);
    }

    @Override
    public void onResponseSucceed(Response<FriendsActivityInfo[]> result) {
        // Returns before the cache write, so a response that arrives after the view is gone leaves
        // the stored list unchanged.
        if(!isVisible()) {
            return;
        }

        Log.d("FriendsActivityFragment", "result data: "+result.dataJson);

        // A null or empty response keeps the previous cache and rows rather than clearing them.
        if (result.data != null && result.data.length > 0) {
            SharedPreferences.Editor editor = SharedPreferenceUtil.getSharedPreferenceEditor(getActivity(), BasicDataManager.getMineUserInfo(getActivity()).uid);
            Gson gson = new Gson();
            // Stored as a JSON list so the List type token in initFriendsActivityList can read it
            // back.
            String strJson = gson.toJson(Arrays.asList(result.data));
            // commit() writes synchronously, so the redraw on the next line reads the new value.
            editor.putString("friends_activity", strJson).commit();
            initFriendsActivityList();
        }
    }

    @Override
    public void onResponseFailure(Response<FriendsActivityInfo[]> result) {
        super.onResponseFailure(result);
    }

    @Override
    public String getTitle(Context ctx) {
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
