/*
 * Shows paged question search results for a keyword and topic passed in the launching intent, with
 * the keyword shown read-only in a custom action bar search bar. searchQuestions asks for page
 * `page` of 10 results, and onResponseSucceed either replaces or appends the adapter data
 * depending on refreshing. onLoadMore advances page before requesting again. The loading flag
 * stops load-more requests from overlapping; every success, error and cancel callback clears it,
 * and the failure callbacks also step page back. Clearing the keyword ends the activity with a
 * result code that tells the caller whether it was opened as backable.
 */
package com.brireno.quizup;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.actionbarsherlock.app.ActionBar;
import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.quizup.adapter.QuestionListAdapter;
import com.brireno.quizup.app.TokenRequest;
import com.brireno.quizup.data.QuestionInfo;
import com.brireno.quizup.ui.ActionSearchBar;
import com.brireno.quizup.ui.ObservableListView;
import com.brireno.quizup.ui.SearchBar;
import com.brireno.ui.ToastUtils;
import com.brireno.ui.xlistview.XListView;
import com.brireno.util.DeviceUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class QuestionSearchActivity extends QuizUpBaseActivity<QuestionInfo[]> implements SearchBar.OnSearchKeywordChangeListener, XListView.IXListViewListener {

    private ActionSearchBar searchBar;
    private ObservableListView listView;
    private QuestionListAdapter adapter;
    private View emptyView;
    /**
     * True while results should replace the list; onLoadMore sets it false so later pages are
     * appended instead.
     */
    private boolean refreshing = true;
    private boolean loading = false;
    /**
     * One-based page number sent as pageNo; it is incremented before a load-more request and
     * decremented when that request fails or is cancelled.
     */
    private int page = 1;
    
    private static Logger logger3 = Logger.getLogger(QuestionSearchActivity.class);

    public static String HISTORY_KEY = "question_search_history";
    private String topicId = "";
    private String searchKey = "";
    private boolean backable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_search);

        searchBar = new ActionSearchBar(this);
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        // A negative right margin of 20dp, converted to pixels for the device, widens the custom
        // search bar to the right.
        layout.rightMargin = DeviceUtils.dip2px(this, -20.0F);
        getSupportActionBar().setCustomView(searchBar, layout);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.action_bar_background));
        // If topic_id or search_key is absent from the intent, these fields become null rather
        // than the empty defaults above.
        topicId = getIntent().getStringExtra("topic_id");
        searchKey = getIntent().getStringExtra("search_key");
        backable = getIntent().getBooleanExtra("backable", false);

        adapter = new QuestionListAdapter(this);
        searchBar.setOnSearchKeywordChangeListener(this);
        searchBar.getSearchEditText().clearFocus();
        // The keyword field is made unfocusable so it cannot be edited on this screen; taps reach
        // the click listener set below instead.
        searchBar.getSearchEditText().setFocusable(false);
        searchBar.getSearchEditText().setFocusableInTouchMode(false);
        searchBar.setSearchHint(R.string.hint_search_question);
        searchBar.getSubmitButton().setVisibility(View.GONE);
        searchBar.setCleanButtonEnable(false);
        searchBar.getSearchEditText().setOnClickListener(new QuestionSearchClickListener(this));
        listView = (ObservableListView) findViewById(R.id.list);
        // Load-more stays disabled until a non-empty page arrives in onResponseSucceed;
        // pull-to-refresh is never enabled, which matches the empty onRefresh.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        listView.setDivider(new ColorDrawable(0xff8c848d));
        listView.setDividerHeight(0);

        // The initial search runs only when a keyword was passed in; otherwise the list starts
        // empty.
        if(!TextUtils.isEmpty(searchKey)){
            searchBar.getSearchEditText().setText(searchKey);
            searchQuestions(searchKey);
        }
        listView.setAdapter(adapter);

        emptyView = findViewById(R.id.empty);
    }

    @Override
    public final void showResponseError(Response<QuestionInfo[]> response) {
        super.showResponseError(response);
        loading = false;
        listView.stopLoadMore();
        // Undoes onLoadMore's increment so the next load-more asks for the same page again, e.g. a
        // failed page 3 leaves page at 2 and the retry requests 3.
        page--;
    }

    @Override
    public void onRequestCancelled() {
        // Same loading reset and page rollback as for a response error.
        super.onRequestCancelled();
        loading = false;
        listView.stopLoadMore();
        page--;
    }

    @Override
    public void onRequestError(int errorCode, String errorMessage) {
        super.onRequestError(errorCode, errorMessage);
        loading = false;
        listView.stopLoadMore();
        page--;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Ignored while a request is in flight, so repeated scrolls cannot request the same page
        // twice.
        if(!loading){
            refreshing = false;
            page++;
            searchQuestions(searchBar.getSearchKeyword());
        }
    }

    @Override
    public void onResponseSucceed(Object result) {
        Response<QuestionInfo[]> res = (Response<QuestionInfo[]>) result;
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchBar.getSearchEditText().getWindowToken(), 0);

        if(res.data != null && res.data.length > 0){
            if(refreshing){
                // A refresh replaces the rows and scrolls back to the top; a load-more page is
                // appended below the existing rows.
                adapter.refreshData(Arrays.asList(res.data));
                listView.setSelection(0);
            }else{
                adapter.addData(Arrays.asList(res.data));
            }
            listView.setPullLoadEnable(true);
            emptyView.setVisibility(View.GONE);
        }else{
            // no results on the first page shows the empty view, later pages only a toast
            if(page <= 1){
                // Passes an empty list so rows from an earlier search are cleared.
                adapter.refreshData(Arrays.asList(new ArrayList().toArray()));
                emptyView.setVisibility(View.VISIBLE);
            }else{
                ToastUtils.showToast(this, R.string.toast_refresh_no_more, 0);
            }
        }
        // Runs for both empty and non-empty results, so the next load-more is allowed again.
        loading = false;
        listView.stopLoadMore();
    }

    @Override
    public void afterSearchKeywordChanged(String keyword) {
        
    }

    @Override
    public void onSearchKeywordCleaned() {
        finishSearch();
    }
    
    private void searchQuestions(String searchKey) {
        // Each call builds a new request from the current page with pageSize 10, so callers must
        // set page before calling.
        TokenRequest request = new TokenRequest(this, "/dada/questions/search");
        loading = true;
        request.addBizParam("questionName", searchKey);
        request.addBizParam("tid", topicId);
        request.addBizParam("pageSize", 10);
        request.addBizParam("pageNo", page);
        request(request, QuestionInfo[].class);
    }

    /**
     * Result code 1 answers a caller that launched this activity as backable; 2 is used otherwise.
     */
    final void finishSearch(){
        if(backable) {
            setResult(1);
        }else{
            setResult(2);
        }
        finish();
    }
}
