/*
 * Shows a full-screen list of the current user's magazines and, when a question or friend-feed
 * entry has been supplied, adds that question to the magazine the user taps. The magazine list
 * lives in a static list shared by every instance, so it is fetched from the server only when that
 * list is empty and is otherwise reused until cleanCacheList empties it. Callers set the question,
 * feed entry or selection listener before the dialog is shown, and which of them are set decides
 * whether a tap posts a collection request or only reports the chosen magazine. A successful
 * collection updates the in-memory counts, posts a CollectQuestionEvent on the application bus and
 * closes the dialog.
 */
package com.brireno.quizup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.net.FinalRequest;
import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.net.ServerInfo;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.CreateMagazineActivity;
import com.brireno.quizup.ProfileCenterActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.adapter.CollectMagazineListItemAdapter;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.data.MagazineInfo;
import com.brireno.quizup.data.NewFriendFeedInfo;
import com.brireno.quizup.data.QuestionInfo;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.event.CollectQuestionEvent;
import com.brireno.ui.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.core.Arrays;

public class CollectQuestionToMagazineDialog extends Dialog implements AdapterView.OnItemClickListener, View.OnClickListener {
    
    private Logger             LOG             = Logger.getLogger(CollectQuestionToMagazineDialog.class);
    private Context            mContext;
    private ListView           mListView;
    QuestionInfo question;
    NewFriendFeedInfo mFriendFeedInfo;
    private CollectMagazineListItemAdapter mAdapter;
    private LinearLayout       mNullLayout;
    UserInfo mineInfo;
    ServerInfo mServerInfo;
    /** 数据源 */
    public static List<MagazineInfo> mList = new ArrayList<MagazineInfo>();
    /** 取消 */
    private TextView           mCancleBtn;
    /**创建杂志*/
    private TextView mCreateTV;
    private Button mCreateBtn;
    
    private MagazineItemClickListener mListener;
    
    public CollectQuestionToMagazineDialog(Context context) {
        this(context, R.style.CollectMagazineDialogStyle);
    }
    
    public CollectQuestionToMagazineDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        // Captured once at construction; requestData sends its uid as the fid parameter, so the
        // user must already be known when the dialog is created.
        mineInfo = BasicDataManager.getMineUserInfo(context);
        mServerInfo = new ServerInfo("api.quiz-service.example", 80);
    }
    
    public void setData(QuestionInfo question){
        this.question = question;
    }
    
    public void setFriendFeedInfo(NewFriendFeedInfo mFriendFeedInfo){
        this.mFriendFeedInfo = mFriendFeedInfo;
    }
    
    public void setMagazineItemClickListener(MagazineItemClickListener l){
        mListener = l;
    }
    
    /**
     * Empties the shared list so the next onCreate sees size 0 and fetches from the server again.
     */
    public static void cleanCacheList(){
        if (mList != null) {
            mList.clear();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG.d("------>  onCreate <------");
        setContentView(R.layout.magazine_collect_layout);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mCancleBtn = (TextView) findViewById(R.id.collect_cancle_tv);
        mCreateTV = (TextView) findViewById(R.id.collect_create_magazine_tv);
        mCreateBtn = (Button)findViewById(R.id.collect_magazine_create_btn);
        mNullLayout = (LinearLayout)findViewById(R.id.collect_magazine_null_layout);
        mListView = (ListView)findViewById(R.id.collect_magazine_listview);
        mAdapter = new CollectMagazineListItemAdapter(mContext,mList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mCancleBtn.setOnClickListener(this);
        mCreateBtn.setOnClickListener(this);
        mCreateTV.setOnClickListener(this);
        // A non-empty cache is shown directly without a request; an empty one shows the empty
        // layout first, and requestData swaps to the list only if the response brings magazines.
        if(mList.size() > 0){
            mAdapter.refreshData(mList);
            mNullLayout.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }else{
            mNullLayout.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            requestData();
        }
    }
    
    /**
     * Asks the magazine list endpoint for the user's magazines, appends any returned array to
     * mList and refreshes the adapter; a null data array leaves the list as it was, so the empty
     * layout stays visible.
     */
    private void requestData(){
        AuthorizedRequest req = new AuthorizedRequest(mContext, "/dada/magazine/list");
        req.addBizParam("fid", mineInfo.uid);
        req.addBizParam("count", 0);
        FinalRequest<Request, MagazineInfo[]> request = new FinalRequest<Request, MagazineInfo[]>(mContext, mServerInfo);
        request.doRequest(req, MagazineInfo[].class, new SimpleRequestCallback<MagazineInfo[]>(mContext) {
            @Override
            public void onResponseSucceed(Response<MagazineInfo[]> result) {
                MagazineInfo[] data = result.data;
                if (data != null) {
                    mList.addAll(Arrays.asList(data));
                }
                if(mList.size() > 0){
                    mNullLayout.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }else{
                    mNullLayout.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }
                mAdapter.refreshData(mList);
            }
            
            @Override
            public void afterResponseEnd() {
                super.afterResponseEnd();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final MagazineInfo mi = mList.get(position);
        // With neither a question nor a feed entry set, the dialog only acts as a picker: it hands
        // the tapped position and magazine to the listener, if one is set, without sending a
        // request and without dismissing.
        if(mFriendFeedInfo == null && question == null){
            if(mListener != null){
                mListener.onMagazineItemClick(position , mi);
            }
        }else{
            AuthorizedRequest req = new AuthorizedRequest(mContext, "/dada/collection/create");
            req.addBizParam("mid", mi.mid);
            // The feed entry's qid takes priority over question's when both are set.
            if(mFriendFeedInfo != null){
                req.addBizParam("qid", mFriendFeedInfo.getQid());
            }else{
                req.addBizParam("qid", question.qid);
            }
            FinalRequest<Request, Void> request = new FinalRequest<Request, Void>(mContext, mServerInfo);
            request.doRequest(req, Void.class, new SimpleRequestCallback<Void>(mContext) {
                
                @Override
                public void onResponseSucceed(Response<Void> result) {
                    ToastUtils.showToast(mContext, R.string.question_collect_to_magazine_success);
                    // Counts are bumped locally instead of being fetched again, so the tapped
                    // magazine shows one more question and the collected item one more collection,
                    // e.g. a collectCount of 4 becomes 5.
                    mi.questionCount++;
                    if(mFriendFeedInfo != null){
                        mFriendFeedInfo.setCollectCount(mFriendFeedInfo.getCollectCount()+1);
                    }else{
                        question.collectCount++;
                    }
                    // Links the question object into the feed entry so that the event posted next
                    // carries both together.
                    if(mFriendFeedInfo != null && question != null){
                        mFriendFeedInfo.setQuestionInfo(question);
                    }
                    QuizUpApplication.getBus().post(new CollectQuestionEvent(mi, question, mFriendFeedInfo));
                    dismiss();
                }
                
                @Override
                public void afterResponseEnd() {
                    super.afterResponseEnd();
                }
             });
        }
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.collect_cancle_tv:
                dismiss();
                break;
            case R.id.collect_create_magazine_tv:
            case R.id.collect_magazine_create_btn:{
                final Intent intent = new Intent(mContext, CreateMagazineActivity.class);
                intent.putExtra("question", question);
                intent.putExtra("new_feed_info", mFriendFeedInfo);
                // A ProfileCenterActivity host is started for a result with request code 104, so
                // the result comes back to that activity; any other context just starts the
                // activity.
                if(mContext instanceof ProfileCenterActivity){
                    ((ProfileCenterActivity)mContext).startActivityForResult(intent, 104);
                }else{
                    mContext.startActivity(intent);
                }
                dismiss();
                break;
            }
               
            default:
                break;
        }
    }
    
    /**
     * Receives the picked magazine when the dialog is opened without a question or feed entry.
     */
    public interface MagazineItemClickListener{
        
        void onMagazineItemClick(int position , MagazineInfo magazine);
    }
}
