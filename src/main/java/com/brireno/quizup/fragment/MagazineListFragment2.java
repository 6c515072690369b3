/*
 * Shows recommended magazines as a two-column grid inside a pull-to-refresh list, with the items
 * kept in RecommendCache's magazines list. A request asks for a numbered page of pageSize items.
 * On success the items are appended, and onLoginSuccess both refreshes the grid and derives the
 * next page number from the cached count. The loading flag allows one request at a time, and
 * afterResponseEnd clears it and stops the pull indicators. A returned MagazineInfo can replace
 * its cached entry by mid; if no cached entry matches, the whole list is reloaded.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.quizup.R;
import com.brireno.quizup.adapter.SquareMagazineListAdapter;
import com.brireno.quizup.app.RecommendCache;
import com.brireno.quizup.app.TokenRequest;
import com.brireno.quizup.data.MagazineInfo;
import com.brireno.quizup.data.SquareMagazineModel;
import com.brireno.quizup.ui.TopicFullGridView;
import com.brireno.ui.xlistview.XListView;
import com.brireno.ui.xlistview.XListView.IXListViewListener;
import com.brireno.util.NetworkUtils;

import java.util.Arrays;

/**
 * The square magazine list
 */
public class MagazineListFragment2 extends BaseRequestFragment<SquareMagazineModel> implements IXListViewListener{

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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For this result code, the returned magazine replaces the cached one with the same mid
        // and the grid is redrawn. If no cached entry matches, a full refresh reloads everything.
        if( resultCode == 107 ) {
            MagazineInfo mag = (MagazineInfo) data.getSerializableExtra("data");
            for( int i = 0; i < dataCache.magazines.size(); ++i ) {
                if( mag.mid.equals(dataCache.magazines.get(i).mid)) {
                    dataCache.magazines.set(i, mag);
                    onLoginSuccess();
                    return;
                }
            }
            onRefresh();
        }
    }

    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);

        dataCache = RecommendCache.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.magazine_fragment, null);
        listView = (XListView) view.findViewById(R.id.fg_quiz_list_xlistview);

        // The grid holds all magazine cells. It is added below as the list's footer, so the
        // XListView only contributes the pull-to-refresh and load-more gestures.
        TopicFullGridView gridView = new TopicFullGridView(getActivity());

        gridView.setCacheColorHint(Color.parseColor("#00000000"));
        gridView.setNumColumns(2);
        // Five dp converted to pixels, used as both the column and row gap.
        int gap = NetworkUtils.dpToPx(getActivity(), 5.0F);
        gridView.setHorizontalSpacing(gap);
        gridView.setVerticalSpacing(gap);
        gridView.setGravity(Gravity.CENTER);
        // AbsListView layout params are needed because the grid becomes a child of the list
        // through addFooterView.
        gridView.setLayoutParams(new android.widget.AbsListView.LayoutParams(android.widget.AbsListView.LayoutParams.MATCH_PARENT, android.widget.AbsListView.LayoutParams.MATCH_PARENT));
        adapter = new SquareMagazineListAdapter(getActivity(), dataCache.magazines);
        gridView.setAdapter(adapter);

        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.addFooterView(gridView);
        listView.setXListViewListener(this);
        // The list itself has no rows; setting a null adapter after the footer is added lets the
        // footer grid show on its own.
        listView.setAdapter(null);

        // Shows cached magazines at once, or requests the first page when the cache is empty.
        onLoginSuccess();

        return view;
    }

    @Override
    public void onLoadMore() {
        loadPage();
    }

    @Override
    public void onRefresh() {
        if (loading) {
            return;
        }
        // Ignored while a request is running; otherwise it starts again from page 1 with an
        // emptied cache.
        page = 1;
        if (dataCache.magazines.size() > 0) {
            dataCache.magazines.clear();
        }
        loadPage();
    }

    @Override
    public void onRequestError(int code, String message) {
        super.onRequestError(code, message);
        loading = false;
    }

    @Override
    public void onResponseSucceed(Object data) {
        @SuppressWarnings("unchecked")
        Response<SquareMagazineModel> r = (Response<SquareMagazineModel>) data;
        loading = false;
        if (r.result == 0 && r.data != null) {
            // The next page follows the one the server returned, although onLoginSuccess below
            // recomputes it from the cached count when the cache is not empty.
            page = r.data.page + 1;
            dataCache.magazines.addAll(Arrays.asList(r.data.magazineList));

            // This redraws the grid with the appended items. If the cache is still empty, it
            // requests another page.
            onLoginSuccess();
        }
    }

    public com.brireno.log.Logger log = Logger.getLogger(MagazineListFragment2.class);

    private XListView listView;
    private SquareMagazineListAdapter adapter;
    private RecommendCache dataCache;
    /**
     * One-based number of the next page to request.
     */
    private int page = 1;
    private int pageSize = 10;
    private boolean loading = false;

    /**
     * With cached items, this sets the next page from the count and redraws the grid; with none,
     * it requests a page. For example, 20 items with pageSize 10 give 1 + 2 + 0 = 3, and 25 items
     * give 1 + 2 + 1 = 4.
     */
    private void onLoginSuccess() {
        if (dataCache.magazines.size() > 0) {
            // next page follows the pages already held in the cache
            page = 1 + dataCache.magazines.size() / pageSize + ((dataCache.magazines.size() % pageSize == 0) ? 0 : 1);
            adapter.refreshData(dataCache.magazines);
        } else {
            loadPage();
        }
    }

    private void loadPage() {
        // Skipped while a request is in flight. Loading is set after doRequest, so a second call
        // before the response is dropped.
        if (!loading) {
            TokenRequest request = new TokenRequest(getActivity(), "/dada/magazine/recommend");
            request.addBizParam("page", page);
            request.addBizParam("count", pageSize);
            doRequest(request, SquareMagazineModel.class);
            loading = true;
        }
    }
}
