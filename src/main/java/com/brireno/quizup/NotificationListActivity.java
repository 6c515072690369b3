/*
 * Shows the notification list. Notifications cached in the database appear first, then a request
 * for the newest page replaces them; pull-to-refresh and load-more fetch pages before the first
 * item or after the last. The forward field records which kind of request was last sent, and the
 * shared success and failure handlers read it to choose between appending, prepending or
 * replacing, and which spinner to stop. The refreshed flag separates the initial load from later
 * pulls.
 */
package com.brireno.quizup;

import android.os.Bundle;

import com.brireno.annonation.ViewById;
import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.quizup.adapter.NotificationListAdapter;
import com.brireno.quizup.adapter.NotificationListViewHolder;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.data.NotificationDetailVO;
import com.brireno.quizup.db.MessageDataManager;
import com.brireno.quizup.loadinfo.event.NotificationHandleEvent;
import com.brireno.quizup.ui.ObservableListView;
import com.brireno.ui.xlistview.XListView;
import com.brireno.util.ViewInjector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NotificationListActivity extends QuizUpBaseActivity<NotificationDetailVO[]> implements
        XListView.IXListViewListener {

    @ViewById(id = R.id.message_detail_list)
    private ObservableListView listView;

    private NotificationListAdapter listAdapter;

    /**
     * 1 for the initial load and for refreshes, 0 for load-more. It is sent to the server, and the
     * handlers use whatever value is current when a response arrives.
     */
    private int forward = 1;

    /**
     * Stays false until the first pull-to-refresh. While false, a forward response replaces the
     * list instead of merging with it.
     */
    private boolean refreshed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_detail_list);
        setupViews();
        QuizUpApplication.getBus().post(new NotificationHandleEvent(0));
        // The initial request uses id 1 with forward 1.
        requestMessages(1);
    }

    private void setupViews() {
        setTitle(getString(R.string.message_title_notification));
        ViewInjector.initInjectedView(this, this);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listAdapter = new NotificationListAdapter(this, R.layout.message_detail_list_item, NotificationListViewHolder.class);
        listAdapter.setData(retrieveDataFromCache());
        listView.setAdapter(listAdapter);
    }

    private List<NotificationDetailVO> retrieveDataFromCache() {
        return MessageDataManager.getNotificationsFromDb(this);
    }

    private void requestMessages(int id) {
        Request request = new AuthorizedRequest(this, "/dada/message/notice/list");
        // Pages hold up to 20 items, counted from the boundary item given as id.
        request.addBizParam("count", 20);
        request.addBizParam("forward", forward);
        request.addBizParam("id", id);
        doRequest(request, NotificationDetailVO[].class);
    }

    @Override
    public void onRefresh() {
        forward = 1;
        refreshed = true;
        requestMessages(listAdapter.getFirstItemId());
    }

    @Override
    public void onLoadMore() {
        forward = 0;
        requestMessages(listAdapter.getLastItemId());
    }

    @Override
    public void onResponseFailure(Response result) {
        super.onResponseFailure(result);
        if (forward == 0) {
            listView.stopLoadMore();
        } else {
            listView.stopRefresh();
        }
    }

    @Override
    public void onResponseSucceed(Response<NotificationDetailVO[]> result) {
        // For load-more, data is appended when the list already has items; otherwise it becomes
        // the list and is saved to the database. An empty or null page changes nothing.
        if (forward == 0) {
            if (result.data != null && result.data.length > 0) {
                if (listAdapter.getCount() > 0) {
                    listAdapter.appendData(result.data);
                } else {
                    listAdapter.setData(result.data);
                    MessageDataManager.saveNotifications2Db(this, result.data);
                }

            }
            listView.stopLoadMore();
        } else {
            if (refreshed) {
                if (result.data != null && result.data.length > 0) {
                    // New items go in front of the current ones, e.g. 3 new plus 20 shown gives
                    // 23, and the merged list is what gets saved.
                    List<NotificationDetailVO> merged = new ArrayList<NotificationDetailVO>(Arrays.asList(result.data));
                    for (int i = 0; i < listAdapter.getCount(); i++) {
                        merged.add((NotificationDetailVO) listAdapter.getItem(i));
                    }
                    NotificationDetailVO[] all = merged.toArray(new NotificationDetailVO[merged.size()]);
                    listAdapter.setData(all);
                    MessageDataManager.saveNotifications2Db(this, all);
                }
            } else {
                // The first load replaces the cache-filled list with the server page, whatever it
                // contains.
                listAdapter.setData(result.data);
                MessageDataManager.saveNotifications2Db(this, result.data);
            }
            listView.stopRefresh();
        }
    }
}
