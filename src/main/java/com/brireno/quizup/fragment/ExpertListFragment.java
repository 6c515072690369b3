/*
 * Shows a paged, pull-to-refresh list of recommended experts that is kept in the list held by
 * RecommendCache. The adapter is built on that same list, so entries added by a response are shown
 * after refreshData. Each request sends the uid of the last loaded entry as the "fid" cursor, so
 * the next page continues after it; a refresh resets the cursor to 0. The loading flag allows only
 * one request at a time, and every end, success or error, clears it again.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.quizup.R;
import com.brireno.quizup.adapter.SquareExpertListAdapter;
import com.brireno.quizup.app.RecommendCache;
import com.brireno.quizup.app.TokenRequest;
import com.brireno.quizup.data.ExpertRecommentModel;
import com.brireno.ui.xlistview.XListView;
import com.brireno.ui.xlistview.XListView.IXListViewListener;

import java.util.Arrays;

/**
 * The square expert list
 */
public class ExpertListFragment extends BaseRequestFragment<ExpertRecommentModel[]> implements IXListViewListener {

    @Override
    public final String getTitle(Context resources) {
        return null;
    }

    @Override
    public void afterResponseEnd() {
        super.afterResponseEnd();
        loading = false;
        if(listView!=null){
            listView.stopRefresh();
            listView.stopLoadMore();
        }

    }

    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);

        // The cache is fetched before onCreateView, which reads its expertRecommends list.
        dataCache = RecommendCache.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.most_skill_fragment, null);
        listView = (XListView) view.findViewById(R.id.fg_skill_xlistview);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        // The adapter gets the cache's list, so entries loaded before this view was created are
        // shown again without a request.
        adapter = new SquareExpertListAdapter(getActivity(), dataCache.expertRecommends);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        restoreList();
        return view;
    }

    @Override
    public void onLoadMore() {
        // Load-more just requests the page after the current lastUid cursor.
        onLoginSuccess();
    }

    @Override
    public void onRefresh() {
        // A refresh during a request is ignored, so the list is not cleared under a response that
        // would append to it.
        if (loading) {
            return;
        }
        // Resetting the cursor to 0 makes the next request start from the first page.
        lastUid = 0;
        if (dataCache.expertRecommends.size() > 0) {
            dataCache.expertRecommends.clear();
            adapter.refreshData(dataCache.expertRecommends);
        }
        onLoginSuccess();
    }

    @Override
    public void onRequestError(int code, String message) {
        super.onRequestError(code, message);
        loading = false;
    }

    @Override
    public void onResponseSucceed(Object data) {
        @SuppressWarnings("unchecked")
        Response<ExpertRecommentModel[]> r = (Response<ExpertRecommentModel[]>) data;
        loading = false;
        // Only a successful, non-empty page moves the cursor. For example, if the last of 10
        // returned experts has uid 57, the next load-more sends fid 57. An empty page leaves the
        // cursor and list as they were.
        if (r.result == 0 && r.data != null && r.data.length > 0) {
            lastUid = r.data[r.data.length - 1].user.uid;
            dataCache.expertRecommends.addAll(Arrays.asList(r.data));
            restoreList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public com.brireno.log.Logger log = Logger.getLogger(ExpertListFragment.class);

    private XListView listView;
    private SquareExpertListAdapter adapter;
    private RecommendCache dataCache;
    /**
     * Cursor for the next page: the uid of the last expert in the list, or 0 when starting over.
     */
    private int lastUid = 0;
    /**
     * Sent as-is as the "forward" parameter; nothing here changes it.
     */
    private int forward = 0;
    private int pageSize = 10;
    /**
     * True from sending a request until its response or error arrives; it blocks further requests
     * in that time.
     */
    private boolean loading = false;

    /**
     * Sends the next-page request unless one is already in flight, and sets loading only after
     * handing the request to doRequest.
     */
    private void onLoginSuccess() {
        if (!loading) {
            TokenRequest request = new TokenRequest(getActivity(), "/dada/square/daren");
            request.addBizParam("fid", lastUid);
            request.addBizParam("forward", forward);
            request.addBizParam("count", pageSize);
            doRequest(request, ExpertRecommentModel[].class);
            loading = true;
        }
    }
    /**
     * With cached entries, the cursor is taken from the last one and the list is shown. With an
     * empty cache, the first page is requested instead.
     */
    private void restoreList() {
        if (dataCache.expertRecommends.size() > 0) {
            lastUid = dataCache.expertRecommends.get(dataCache.expertRecommends.size() - 1).user.uid;
            adapter.refreshData(dataCache.expertRecommends);
        } else {
            onLoginSuccess();
        }
    }
}
