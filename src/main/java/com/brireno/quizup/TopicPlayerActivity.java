/*
 * Lists a topic's members in two parts: a header with the audit-team list and a manage entry,
 * above a paged list of recent players. onCreate binds the views and then sends two requests. The
 * audit-team list comes back through onResponseSucceed, and the first recent-player page comes
 * back through its own callback. Each later page is fetched from the lastPlayTime cursor of the
 * page before it, so each pull-up for more appends to the same adapter.
 */
package com.brireno.quizup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.adapter.QuizUpBaseListAdapter;
import com.brireno.quizup.adapter.TopicPlayerHolder;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.RecentPlayerList;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.misc.ServerUrls;
import com.brireno.quizup.ui.ObservableListView;
import com.brireno.ui.LoadingDialog;
import com.brireno.ui.xlistview.XListView;


public class TopicPlayerActivity extends QuizUpBaseActivity<RecentPlayerList[]> implements View.OnClickListener, XListView.IXListViewListener {

    private Logger LOG = Logger.getLogger(TopicPlayerActivity.class);

    LinearLayout llTopicPlayerManager;
    ListView lvTopicPlayer;
    Context context;
    private LoadingDialog dialog;

    private Topic mTopic;
    private QuizUpBaseListAdapter examineAdapter;
    private QuizUpBaseListAdapter allPlayerAdaper;
    LinearLayout mTopLayout;
    /**
     * Paging cursor: the last play time of the final row in the latest non-empty page, null until
     * the first page arrives.
     */
    private String lastPlayTime;
    private boolean refresh;
    @Bind(R.id.lv_topic_player_all)
    ObservableListView lvTopicPlayerAll;

    TopicPlayerHolder mTopicPlayerHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        showActionBar();
        initHeaderActionBar();
        mTopic = (Topic) getIntent().getSerializableExtra("topic");
        setContentView(R.layout.topic_player_activity);
        // Must come after setContentView so the bound list exists, and before initView, which adds
        // the header to that list.
        ButterKnife.bind(this);
        initView();
        initdata();

        initRefresh();

    }

    private void initView() {
        // Shown here and dismissed only when a recent-player response succeeds.
        dialog = new LoadingDialog(mContext);
        dialog.show();

        // Inflated without a parent because it becomes the list header, which holds the audit-team
        // list and the manage row.
        View view = LayoutInflater.from(this).inflate(R.layout.topic_player_head, null);
        mTopLayout = (LinearLayout) view.findViewById(R.id.layout_top);


        lvTopicPlayer = (ListView) view.findViewById(R.id.lv_topic_player);
        llTopicPlayerManager = (LinearLayout) view.findViewById(R.id.ll_topic_player_manager);
        llTopicPlayerManager.setOnClickListener(this);


        lvTopicPlayerAll.addHeaderView(view);

        // Only pull-up paging is turned on, so new pages arrive through onLoadMore.
        lvTopicPlayerAll.setPullLoadEnable(true);
        lvTopicPlayerAll.setPullRefreshEnable(false);
        lvTopicPlayerAll.setXListViewListener(this);

    }

    private void initdata() {
        //topic/auditTeam/list
        AuthorizedRequest req = new AuthorizedRequest(this, "/dada/topic/auditTeam/list");
        req.addBizParam("tid", mTopic.tid);
        doRequest(req, RecentPlayerList[].class);
    }

    private void initRefresh() {
        // Requests up to ten recent players starting from lastPlayTime, which is null on the first
        // call.
        AuthorizedRequest req = new AuthorizedRequest(this, "/dada/topic/recent/player");
        req.addBizParam("tid", mTopic.tid);
        req.addBizParam("count", 10);
        req.addBizParam("lastPlayTime", lastPlayTime);
        doRequest(req, RecentPlayerList[].class, new SimpleRequestCallback<RecentPlayerList[]>(context) {

            @Override
            public void onResponseSucceed(Response<RecentPlayerList[]> result) {
                dialog.dismiss();
                // The field may already be cleared by unbind if the reply arrives after onDestroy.
                if (lvTopicPlayerAll != null) {
                    lvTopicPlayerAll.stopLoadMore();
                    lvTopicPlayerAll.stopRefresh();
                }
                // A null page leaves the list and the cursor as they are.
                if (result.data != null) {
                    refreshAllView(result.data);
                }
            }
        });
    }

    private void initHeaderActionBar() {
        setTitle("主题成员");
        setTitleColor(Color.WHITE);
        setHeaderBarLeftButtonImage(R.drawable.icon_title_back_white);
        setHeaderBarbackgroundResource(R.color.color_val_fd674e);
    }


    @Override
    public void onResponseSucceed(Response<RecentPlayerList[]> result) {
        if (result.data != null) {
            refreshView(result.data);
        } else {
            lvTopicPlayer.setVisibility(View.GONE);
            mTopLayout.findViewById(R.id.textView).setVisibility(View.GONE);
        }
    }

    private void refreshAllView(RecentPlayerList[] data) {
        // Empty pages are ignored, so the cursor stays where it is. For a page of ten rows, the
        // cursor becomes row 9's last play time. The first page creates and installs the adapter,
        // and later pages are appended to it.
        if (data.length != 0) {
            lastPlayTime = data[data.length - 1].getLastPlayTime();
            if (allPlayerAdaper == null) {
                allPlayerAdaper = new QuizUpBaseListAdapter<>((Activity) context, R.layout.topic_player_item, TopicPlayerHolder.class);
                allPlayerAdaper.setTag(true);
                allPlayerAdaper.setData(data);
                lvTopicPlayerAll.setAdapter(allPlayerAdaper);
            } else {
                allPlayerAdaper.appendData(data);
                allPlayerAdaper.notifyDataSetChanged();
            }
            refresh = false;
        }

    }


    private void refreshView(RecentPlayerList[] data) {

        if (data.length != 0) {
            // Only the first non-empty result installs an adapter with that data.
            if (examineAdapter == null) {
                examineAdapter = new QuizUpBaseListAdapter<>((Activity) context, R.layout.topic_player_item, TopicPlayerHolder.class);
                examineAdapter.setData(data);
                lvTopicPlayer.setAdapter(examineAdapter);
            } else {
                examineAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_topic_player_manager:
                Intent intent = new Intent(this, WebViewActivity.class);
                int tid = mTopic.tid;
                intent.putExtra("url", ServerUrls.ToWebManagerUrl(BasicDataManager.getMineUserInfo(this).uidStr, tid));
                intent.putExtra("title", "申请管理");
                startActivity(intent);
                break;

        }

    }


    @Override
    public void onRefresh() {
        refresh = true;
        initRefresh();
    }

    @Override
    public void onLoadMore() {
        initRefresh();
    }
}
