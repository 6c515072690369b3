/*
 * Lists comments in a pull-to-refresh XListView. Rows cached by MessageDataManager appear first,
 * then a request for 20 rows replaces them. Refresh sends forward 1 with the first item's id, and
 * load-more sends forward 0 with the last item's id. The forward field tells onResponseSucceed and
 * onResponseFailure which list state to update and which indicator to stop. Successful pages are
 * written back to the cache, and tapping a row opens QuestionDetailActivity for that row's
 * question.
 */
package com.brireno.quizup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brireno.annonation.ViewById;
import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.quizup.adapter.CommentListAdapter;
import com.brireno.quizup.adapter.CommentListViewHolder;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.data.CommentDetailVO;
import com.brireno.quizup.db.MessageDataManager;
import com.brireno.quizup.loadinfo.event.CommentHandleEvent;
import com.brireno.quizup.ui.ObservableListView;
import com.brireno.ui.xlistview.XListView;
import com.brireno.util.ViewInjector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 所有评论
 */
public class CommentListActivity extends QuizUpBaseActivity<CommentDetailVO[]> implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

    @ViewById(id = R.id.message_detail_list)
    private ObservableListView listView;

    private CommentListAdapter listAdapter;

    /**
     * Holds 1 for the first load and refreshes and 0 for load-more; it is set before each request
     * and read again when the response arrives.
     */
    private int forward = 1;

    /**
     * Once a pull refresh has happened this stays true, so later forward-1 responses merge with
     * the list instead of replacing it.
     */
    private boolean refreshed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.message_detail_list);

        setupViews();

        requestMessages(1);
        QuizUpApplication.getBus().post(new CommentHandleEvent(0));
    }

    private void setupViews() {
        setTitle(getString(R.string.message_title_comment));
        // Must run before the listView calls below, since it fills the @ViewById field.
        ViewInjector.initInjectedView(this, this);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listAdapter = new CommentListAdapter(this, R.layout.message_detail_list_item, CommentListViewHolder.class);
        List<CommentDetailVO> dataList = retrieveDataFromCache();
        listAdapter.setData(dataList);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
    }

    private List<CommentDetailVO> retrieveDataFromCache() {
        return MessageDataManager.getCommentsFromDb(this);
    }

    private void requestMessages(int id) {
        Request request = new AuthorizedRequest(this, "/dada/message/comment/list");
        request.addBizParam("count", 20);
        request.addBizParam("forward", forward);
        request.addBizParam("id", id);

        doRequest(request, CommentDetailVO[].class);
    }

    @Override
    public void onRefresh() {
        this.forward = 1;
        refreshed = true;
        requestMessages(this.listAdapter.getFirstItemId());

    }

    @Override
    public void onLoadMore() {
        this.forward = 0;
        requestMessages(this.listAdapter.getLastItemId());
    }

    @Override
    public void onResponseFailure(Response result) {
        // forward still holds the last request's mode, which decides whether the load-more or the
        // refresh indicator is stopped.
        super.onResponseFailure(result);
        if (forward == 0) {
            listView.stopLoadMore();
        } else {
            listView.stopRefresh();
        }
    }

    @Override
    public void onResponseSucceed(Response<CommentDetailVO[]> result) {
        // Load-more appends to a non-empty list without caching; when the list is empty, the page
        // becomes the whole list and is also cached.
        if (forward == 0) {
            if (result.data != null && result.data.length > 0) {
                if (listAdapter.getCount() > 0) {
                    listAdapter.appendData(result.data);
                } else {
                    listAdapter.setData(result.data);
                    MessageDataManager.saveComments2Db(this, result.data);
                }
            }
            listView.stopLoadMore();
        } else {
            // The first load replaces the list and the cache; a pull refresh puts newer rows on top.
            if (refreshed) {
                if (result.data != null && result.data.length > 0) {
                    // Example: two new rows and five shown rows give seven, with the new two
                    // first, and all seven are cached.
                    List<CommentDetailVO> merged = new ArrayList<CommentDetailVO>(Arrays.asList(result.data));
                    for (int i = 0; i < listAdapter.getCount(); i++) {
                        merged.add(listAdapter.getItem(i));
                    }
                    CommentDetailVO[] all = merged.toArray(new CommentDetailVO[merged.size()]);
                    listAdapter.setData(all);
                    MessageDataManager.saveComments2Db(this, all);
                }
            } else {
                // On the first load the server rows replace the cached rows that setupViews
                // showed.
                listAdapter.setData(result.data);
                MessageDataManager.saveComments2Db(this, result.data);
            }
            listView.stopRefresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, QuestionDetailActivity.class);
        // The list position is offset by one from the adapter index, so adapter item 0 sits at
        // position 1.
        intent.putExtra("question_id", listAdapter.getItem(position - 1).getQuestion().qidStr);
        startActivity(intent);
    }
}
