/*
 * Shows discussion groups either for one topic, passed in as the serializable "discuss_topic"
 * extra, or, with no topic, for the current user, where a radio group switches between the user's
 * groups and questions. onCreate reads the topic, then setupViews picks the mode and sends the
 * first request. Topic mode loads bar info, which carries the admin and the group list. User mode
 * loads groups or questions depending on the checked tab. A long press opens an action mode whose
 * menu (delete, pin, highlight) is gated on admin or creator rights, and each successful change
 * reloads the list.
 */
package com.brireno.quizup;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.gson.Gson;
import com.brireno.log.Logger;
import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.adapter.DiscussGroupListAdapter;
import com.brireno.quizup.adapter.DiscussQuestionListAdapter;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.BarInfo;
import com.brireno.quizup.data.DiscussGroup;
import com.brireno.quizup.data.DiscussQuestion;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.fragment.DialogConfirmFragment;
import com.brireno.quizup.fragment.DialogInputFragment;
import com.brireno.quizup.misc.ServerUrls;
import com.brireno.quizup.misc.UmengUtils;
import com.brireno.quizup.ui.QuizUpPullToRefreshListView;
import com.brireno.quizup.utils.ListViewUtils;
import com.brireno.ui.ToastUtils;
import com.brireno.ui.pull2refresh.PullToRefreshBase;

import java.util.List;

/**
 * 讨论圈页面
 * 
 */
public class DiscussActivity extends QuizUpBaseActivity<DiscussGroup[]> implements PullToRefreshBase.OnPullEventListener<ListView>, PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    
    /** 日志类 */
    private final Logger LOG = Logger.getLogger(DiscussActivity.class);
    
    /**
     * Label that shows the topic admin's name when one is known, and otherwise acts as the button
     * for applying to be admin.
     */
    private TextView mApplyAdminButton;

    /**
     * Latest bar info from requestBarInfo. It stays null outside topic mode, so isMyAdmin is false
     * there.
     */
    private BarInfo mBarInfo;
    /**
     * Null means user mode. Every branch between topic and user behaviour tests this field.
     */
    private Topic mTargetTopic;
    
    private QuizUpPullToRefreshListView mDiscussSubjectListView;
    private RadioButton mRadioBtnLeft; 
    private RadioButton mRadioBtnRight; 
    private TextView mListTitleView;
    private Button mCreateNewSubjectButton;

    /**
     * Created once in onCreate and never replaced, so group check states survive tab switches and
     * reloads that call setData.
     */
    private DiscussGroupListAdapter mDiscussGroupListAdapter;
    /**
     * Stays null until the question tab is first selected in onCheckedChanged.
     */
    private DiscussQuestionListAdapter mDiscussQuestionListAdapter;
    
    /**
     * Non-null only while the selection action mode is open. It is set in onCreateActionMode and
     * cleared in onDestroyActionMode, and item clicks branch on it.
     */
    private ActionMode actionMode;

    private RadioGroup mDiscussGroup ;
    /**
     * Mirrors the tab choice made in onCheckedChanged. It starts true, so refreshes and item
     * clicks act on groups until the question tab is picked.
     */
    boolean isDiscuss= true;
    boolean isQuestion = false;
    
    /**
     * Last question list received while the question tab was checked.
     */
    private DiscussQuestion[] mQuestionDatas;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discuss);
        
        mDiscussSubjectListView = (QuizUpPullToRefreshListView) this.findViewById(R.id.discuss_lv_subject_list);
        mListTitleView = (TextView) this.findViewById(R.id.discuss_tv_title);
        mDiscussGroup = (RadioGroup) this.findViewById(R.id.discuss_pick_radiogroup);
        mDiscussGroup.setVisibility(View.GONE);
        mRadioBtnLeft = (RadioButton) this.findViewById(R.id.discuss_pick_rb_left);
        mRadioBtnRight = (RadioButton) this.findViewById(R.id.discuss_pick_rb_right);
        mDiscussGroup.setOnCheckedChangeListener(this);
        ListViewUtils.setTransparentDivider(mDiscussSubjectListView.getRefreshableView());
        mDiscussSubjectListView.setOnRefreshListener(this);
        mDiscussSubjectListView.setOnPullEventListener(this);
        
        mCreateNewSubjectButton = (Button) this.findViewById(R.id.discuss_btn_create_new);
        mCreateNewSubjectButton.setOnClickListener(this);
        
        mApplyAdminButton = (TextView) this.findViewById(R.id.discuss_tv_apply_admin);
        mApplyAdminButton.setOnClickListener(this);
        
        // The extras may be null when the activity is started without arguments, which leaves
        // mTargetTopic null (user mode).
        Bundle args = getIntent().getExtras();
        processArguments(args);
        // Built after processArguments so the adapter receives the resolved topic, which may be
        // null.
        mDiscussGroupListAdapter = new DiscussGroupListAdapter(this, mTargetTopic);
        
        setupViews();
    }
    
    /**
     * Registers list listeners and the admin label through populateBarInfo, then configures the
     * views for the current mode and starts the first load. In topic mode the radio group stays
     * hidden and bar info supplies the list; in user mode the checked tab chooses the request.
     */
    private void setupViews() {
        populateBarInfo();
        if (mTargetTopic != null) {
            mCreateNewSubjectButton.setVisibility(View.VISIBLE);
            mListTitleView.setText(R.string.recommend_discuss_subjects);
            mApplyAdminButton.setVisibility(View.VISIBLE);

            requestBarInfo();
        } else {
            mCreateNewSubjectButton.setVisibility(View.GONE);
            mListTitleView.setVisibility(View.GONE);
            mDiscussGroup.setVisibility(View.VISIBLE);
            
            mApplyAdminButton.setVisibility(View.GONE);
            
            if(mRadioBtnRight.isChecked()){
                requestDiscussQuestion();
            }else{
                requestUserGroupList();
            }
        }
    }
    
    @Override
    public void onResponseSucceed(Response<DiscussGroup[]> result) {
        if (result.data != null) {
            mDiscussGroupListAdapter.setData(result.data);
            if (!mRadioBtnRight.isChecked()) {
                mDiscussSubjectListView.setAdapter(mDiscussGroupListAdapter);
            }
        }
    }
    @Override
    public void afterResponseEnd() {
        super.afterResponseEnd();
        mDiscussSubjectListView.onRefreshComplete();
    }
    
    
    @Override
    public void onPause() {
        // Closing the action mode here runs onDestroyActionMode, which clears every check mark and
        // nulls actionMode before the activity leaves the foreground.
        super.onPause();
        if (actionMode != null) {
            actionMode.finish();
        }
    }
    
    /**
     * Called from setupViews and again after each bar info response. It re-registers both list
     * listeners each time and refreshes the admin label from mBarInfo.
     */
    private void populateBarInfo() {
        mDiscussSubjectListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Selection mode starts only when none is open and the group tab is active, since
                // only group items can be checked. Returning false lets the long press fall
                // through to normal handling.
                if (actionMode == null && !mRadioBtnRight.isChecked()) {
                    // actionMode is assigned in ActionModeCallback.onCreateActionMode
                    startActionMode(new ActionModeCallback());
                    DiscussGroup dg = (DiscussGroup) ((ListView)mDiscussSubjectListView.getRefreshableView()).getAdapter().getItem(position);
                    if (dg != null) {
                        // Marks the pressed group as checked and sets which menu items are
                        // visible. For a user without rights it unchecks the group again and may
                        // finish the mode at once.
                        setAvailableMenuItem(actionMode , true , dg);
                    }
                    // Re-checked because setAvailableMenuItem can finish the mode, and
                    // onDestroyActionMode then nulls the field.
                    if (actionMode != null) {
                        actionMode.invalidate();
                    }
                    return true;
                }
                return false;
            }
        });
        
        mDiscussSubjectListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // While selecting, a tap toggles the group's check state instead of opening it.
                if (actionMode != null) {
                    DiscussGroup dg = (DiscussGroup) ((ListView)mDiscussSubjectListView.getRefreshableView()).getAdapter().getItem(position);
                    if (dg != null) {
                        setAvailableMenuItem(actionMode , !dg.isChecked , dg);
                        LOG.d("onItemCheckedStateChanged, position:" + position);
                    }
                    if (actionMode != null) {
                        actionMode.invalidate();
                    }
                    
                } else {
                    // Question items appear only in user mode on the question tab. They open a web
                    // page built from the question id and the current user's uid; every other item
                    // is a DiscussGroup and opens the chat screen.
                    if (!isDiscuss && mTargetTopic == null ) {
                        DiscussQuestion mData = (DiscussQuestion) ((ListView)mDiscussSubjectListView.getRefreshableView()).getAdapter().getItem(position);
                        Intent intent = new Intent(DiscussActivity.this, WebViewActivity.class);
                        intent.putExtra("url", ServerUrls.getQuestionInfoUrl(mData.qidStr , BasicDataManager.getMineUserInfo(DiscussActivity.this).uidStr));
                        intent.putExtra("title", getResources().getString(R.string.contribution_question));
                        startActivity(intent);
                    } else {
                        DiscussGroup mItemData = (DiscussGroup) ((ListView)mDiscussSubjectListView.getRefreshableView()).getAdapter().getItem(position);
                        Intent intent = new Intent();
                        intent.setClass(DiscussActivity.this, ChatActivity.class);
                        intent.putExtra("discussgroup", mItemData);
                        // The admin flag is computed now from mBarInfo, so it is false in user
                        // mode and before bar info has arrived.
                        intent.putExtra("is_admin", isMyAdmin());
                        startActivity(intent);
                    }
                }
            }
        });

        if (mTargetTopic != null) {
            mApplyAdminButton.setVisibility(View.VISIBLE);
            if (mBarInfo != null && mBarInfo.admin != null) {
                // Shows a prefix followed by the admin's nickname when the bar has an admin;
                // otherwise the label invites the user to apply.
                mApplyAdminButton.setText("管理员：" + mBarInfo.admin.nickName);
            } else {
                mApplyAdminButton.setText(R.string.disscuss_admin_application);
            }
        } else {
            mApplyAdminButton.setVisibility(View.GONE);
        }
    }
    
    private void processArguments(Bundle args) {
        if (args != null) {
            mTargetTopic = (Topic) args.getSerializable("discuss_topic");
        }
    }
    
    /**
     * Does nothing while no local user info exists. With a topic it asks for that topic's groups
     * by tid; without one it asks for the user's own groups. The response reaches
     * onResponseSucceed above.
     */
    private void requestDiscussSubjectList() {
        if (BasicDataManager.getMineUserInfo(this) != null) {
            Request req;
            if (mTargetTopic != null) {
                req = new AuthorizedRequest(this, "/dada/group/list");
                req.addBizParam("tid", mTargetTopic.tid);
            } else {
                req = new AuthorizedRequest(this, "/dada/user/group/list");
            }
            doRequest(req, DiscussGroup[].class);
        }
    }
    
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (mTargetTopic != null) {
            requestBarInfo();
        } else {
            if(isDiscuss){
                requestDiscussSubjectList();
            } else{
                requestDiscussQuestion();
            }
        }
        UmengUtils.onEventInMainActivityFragment(this, "EVENT_PULL_TO_REFRESH");
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView,
            PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
    }
    
    @Override
    public void onClick(View v) {
        // With a known admin the label opens that admin's profile (request code 101). Without one
        // it asks for confirmation and applies only when the dialog's left button is pressed.
        if (v == mCreateNewSubjectButton) {
            createNewSubject();
        } else if (v == mApplyAdminButton) {
            if (mBarInfo != null && mBarInfo.admin != null) {
                Intent intent = new Intent();
                intent.putExtra("uid", mBarInfo.admin.uid);
                intent.setClass(this, ProfileCenterActivity.class);
                startActivityForResult(intent, 101);
            } else {
                final DialogConfirmFragment dcf = new DialogConfirmFragment();
                dcf.setTitle(this, R.string.disscuss_admin_application);
                dcf.setText(this, R.string.disscuss_admin_application_tips);
                dcf.setOnLeftButtonClick(new View.OnClickListener() {
    
                    @Override
                    public void onClick(View v) {
                        requestApplyAdmin();
                    }
                });
                dcf.show(getSupportFragmentManager(), "confirmDialog");
            }
        }
    }
    
    /**
     * Chat creation is handed to ChatActivity with the entered name and the current topic, which
     * is null in user mode. An empty name only shows a toast.
     */
    private void createNewSubject() {
      final DialogInputFragment inputFragment = new DialogInputFragment();
      inputFragment.setOnConfirmListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
              
              String disscussName = inputFragment.getInputText();
              
              if (!TextUtils.isEmpty(disscussName)) {
                  Intent intent = new Intent(DiscussActivity.this, ChatActivity.class);
                  intent.putExtra("create_discuss_name", disscussName);
                  intent.putExtra("discuss_topic" , mTargetTopic);
                  startActivity(intent);
              } else
                  ToastUtils.showToast(DiscussActivity.this,
                          R.string.input_is_empty);
          }
      });
      inputFragment.show(getSupportFragmentManager(), "dialog_input");
    }
    
    /**
     * Drives the selection action mode. Creating it publishes the mode in actionMode and inflates
     * the discuss options menu. Destroying it clears the adapter's check marks, so any later long
     * press starts from no selection.
     */
    private final class ActionModeCallback implements ActionMode.Callback {
        
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            mDiscussGroupListAdapter.resetCheckedStates();
            actionMode = null;
        }
        
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            actionMode = mode;
            mode.getMenuInflater().inflate(R.menu.discuss_options, menu);
            return true;
        }
        
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports no menu change. Item visibility and titles are set directly
            // by setAvailableMenuItem before invalidate is called.
            return false;
        }
        
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            onContextMenuItemClick(item);
            return true;
        }
    }
    
    private void requestUserGroupList() {
        Request req = new AuthorizedRequest(this, "/dada/user/group/list");
        doRequest(req, DiscussGroup[].class);
    }
    

    /**
     * Loads the user's question list with fixed forward=1 and count=20 parameters. The result is
     * applied only if the question tab is still checked when it arrives, which keeps a late reply
     * from replacing the group list after switching back.
     */
    private void requestDiscussQuestion(){
        Request req = new AuthorizedRequest(this,
                "/dada/user/question/group/list");
        req.addBizParam("forward", 1);
        req.addBizParam("count", 20);
        doRequest(req, DiscussQuestion[].class, new SimpleRequestCallback<DiscussQuestion[]>(this){

            @Override
            public void onResponseSucceed(
                    Response<DiscussQuestion[]> result) {
                if(mRadioBtnRight.isChecked()){
                    mQuestionDatas = result.data;
                    if (mQuestionDatas != null) {
                        mDiscussQuestionListAdapter.setData(mQuestionDatas);
                        mDiscussSubjectListView.setAdapter(mDiscussQuestionListAdapter);
                    }
                    mDiscussSubjectListView.onRefreshComplete();
                }
                
            }

            @Override
            public void afterResponseEnd() {
                super.afterResponseEnd();
                mDiscussSubjectListView.onRefreshComplete();
            }
            });
    }
    
    /**
     * Sent only in topic mode. A non-null result refreshes the admin label and listeners, then
     * shows the bar's groupArray. The refresh indicator is stopped both on success and when the
     * response ends, so a failure also ends the spinner.
     */
    private void requestBarInfo() {
        if (mTargetTopic != null) {
            Request req = new AuthorizedRequest(this, "/dada/bar/info");
            req.addBizParam("tid", mTargetTopic.tid);
            doRequest(req, BarInfo.class, new SimpleRequestCallback<BarInfo>(this) {

                @Override
                public void onResponseSucceed(Response<BarInfo> result) {
                    mBarInfo = result.data;
                    if (mBarInfo != null) {
                        populateBarInfo();
                        
                        if (mBarInfo.groupArray != null) {
                            mDiscussGroupListAdapter.setData(mBarInfo.groupArray);
                            mDiscussSubjectListView.setAdapter(mDiscussGroupListAdapter);
                        }
                    }
                    mDiscussSubjectListView.onRefreshComplete();
                }

                @Override
                public void afterResponseEnd() {
                    super.afterResponseEnd();
                    mDiscussSubjectListView.onRefreshComplete();
                }
                
            });
        }
    }
    
    /**
     * Pin and highlight act only on the first checked group and toggle its current 0/1 flag. For
     * example, a group with top == 1 is sent top=0. Delete sends every checked gid. An empty
     * selection does nothing.
     */
    private void onContextMenuItemClick(MenuItem item) {
        List<DiscussGroup> checkedItems = mDiscussGroupListAdapter.getCheckedItemDatas();
        if (checkedItems.size() > 0) {
            DiscussGroup firstItem = checkedItems.get(0);
            
            switch (item.getItemId()) {
            case R.id.discuss_option_set_top:
                // 去掉多选时置顶功能
                if (firstItem.top == 1) {
                    requestSetTop(firstItem.gid, 0);
                    LOG.i("取消置顶:" + firstItem.name);
                } else {
                    requestSetTop(firstItem.gid, 1);
                    LOG.i("置顶:" + firstItem.name);
                }
                break;
                
            case R.id.discuss_option_highlighted:
                // 去掉多选时加精功能
                if (firstItem.highlighted == 1) {
                    requestHighlight(firstItem.gid, 0);
                    LOG.i("取消加精:" + firstItem.name);
                } else {
                    requestHighlight(firstItem.gid, 1);
                    LOG.i("加精:" + firstItem.name);
                }
                break;
                
            case R.id.discuss_option_delete:
                // Collects the gids in adapter order. For example, checked groups with gids 3 and
                // 7 give {3, 7}, which requestDelete encodes as the JSON text "[3,7]".
                int gidArray[] = new int[checkedItems.size()];
                for (int i = 0; i < gidArray.length; i++) {
                    gidArray[i] = checkedItems.get(i).gid;
                }
                requestDelete(gidArray);
                break;

            default:
                break;
            }
        }
    }
    
    private void requestSetTop(int gid, final int flag) {
        // On success, reloading bar info brings the new pin state from the server, and the toast
        // text follows the flag just sent.
        requestDiscussGroupUpdate(gid, "top", flag, new SimpleRequestCallback<Void>(this) {

            @Override
            public void onResponseSucceed(Response<Void> result) {
                requestBarInfo();
                if (flag == 1) {
                    ToastUtils.showToast(DiscussActivity.this, R.string.set_top_succeed);
                } else {
                    ToastUtils.showToast(DiscussActivity.this, R.string.set_top_cancel_succeed);
                }
            }
            
        });
    }
    
    /**
     * Reads mTargetTopic.tid without a null check. Callers reach this only from menu items that
     * setAvailableMenuItem shows to an admin, and isMyAdmin needs bar info, which is loaded only
     * when a topic is set.
     */
    private void requestDiscussGroupUpdate(int gid, String paramName, int flag, SimpleRequestCallback<Void> callback) {
        Request req = new AuthorizedRequest(this, "/dada/group/update");
        req.addBizParam("tid", mTargetTopic.tid);
        req.addBizParam("gid", gid);
        req.addBizParam(paramName, flag);
        doRequest(req, Void.class, callback);
    }
    
    private void requestHighlight(int gid, final int flag) {
        // Same flow as requestSetTop, with the "highlighted" field and its own toasts.
        requestDiscussGroupUpdate(gid, "highlighted", flag, new SimpleRequestCallback<Void>(this) {

            @Override
            public void onResponseSucceed(Response<Void> result) {
                requestBarInfo();
                if (flag == 1) {
                    ToastUtils.showToast(DiscussActivity.this, R.string.highlight_succeed);
                } else {
                    ToastUtils.showToast(DiscussActivity.this, R.string.highlight_cancel_succeed);
                }
            }
            
        });
    }
    
    private void requestDelete(int[] gids) {
        // The tid is sent only in topic mode. After a successful delete, the list matching the
        // mode is reloaded.
        Request req = new AuthorizedRequest(this, "/dada/group/del");
        if (mTargetTopic != null) {
            req.addBizParam("tid", mTargetTopic.tid);
        }
        String json = new Gson().toJson(gids);
        LOG.i("准备删除:" + json);
        req.addBizParam("gidArray", json);
        doRequest(req, Integer[].class, new SimpleRequestCallback<Integer[]>(this) {

            @Override
            public void onResponseSucceed(Response<Integer[]> result) {
                LOG.i("成功删除 gid: " + result.dataJson);
                ToastUtils.showToast(DiscussActivity.this, R.string.delete_succeed);
                
                if (mTargetTopic != null) {
                    requestBarInfo();
                } else {
                    requestUserGroupList();
                }
            }
            
        });
    }
    
    private boolean isMyAdmin() {
        // True only when bar info has loaded with an admin that equals the current user's info.
        return mBarInfo != null && mBarInfo.admin != null && mBarInfo.admin.equals(getMyInfo());
    }
    
    private boolean isMyCreation(DiscussGroup dg) {
        // True when the group has a creator equal to the current user's info.
        return dg.creator != null && dg.creator.equals(getMyInfo());
    }
    
    private UserInfo getMyInfo() {
        return BasicDataManager.getMineUserInfo(this);
    }
    

    private void requestApplyAdmin() {
        if (mTargetTopic != null) {
            Request req = new AuthorizedRequest(this, "/dada/bar/admin/apply");
            req.addBizParam("tid", mTargetTopic.tid);
            doRequest(req, Void.class, new SimpleRequestCallback<Void>(this) {

                @Override
                public void onResponseSucceed(Response<Void> result) {
                    ToastUtils.showToast(DiscussActivity.this, R.string.disscuss_admin_application_submited);
                }
                
                @Override
                public void beforeRequestStart() {
                    super.beforeRequestStart();
                    showLoadingFragment();
                }
                
                @Override
                public void afterResponseEnd() {
                    super.afterResponseEnd();
                    hideLoadingFragment();
                }
            });
        }
    }
    
    /**
     * Stores the new check state on dg before counting, so checkCount already includes or excludes
     * dg. An admin sees all three items, with pin and highlight titles matching dg's current
     * flags. A creator who isn't admin sees delete only. Anyone else gets a toast, and a
     * just-checked group is unchecked again.
     */
    private void setAvailableMenuItem(ActionMode actionMode, boolean checked,
            DiscussGroup dg) {
        dg.isChecked = checked;

        int checkCount = mDiscussGroupListAdapter.getCheckedItemDatas().size();
        // 不能多选置顶和加精
        MenuItem deleteMenuItem = actionMode.getMenu().findItem(
                R.id.discuss_option_delete);
        MenuItem setTopMenuItem = actionMode.getMenu().findItem(
                R.id.discuss_option_set_top);
        MenuItem highlightMenuItem = actionMode.getMenu().findItem(
                R.id.discuss_option_highlighted);

        if (isMyAdmin() || isMyCreation(dg)) {
            if (isMyAdmin()) {
                // 管理员可以删除、置顶、加精
                deleteMenuItem.setVisible(true);
                setTopMenuItem.setVisible(true);
                highlightMenuItem.setVisible(true);

                if (dg.highlighted == 1) {
                    highlightMenuItem.setTitle(R.string.highlight_cancel);
                } else {
                    highlightMenuItem.setTitle(R.string.highlight);
                }

                if (dg.top == 1) {
                    setTopMenuItem.setTitle(R.string.set_top_cancel);
                } else {
                    setTopMenuItem.setTitle(R.string.set_top);
                }
            } else if (isMyCreation(dg)) {
                // 非管理员只能删除自己的贴子
                deleteMenuItem.setVisible(true);
                setTopMenuItem.setVisible(false);
                highlightMenuItem.setVisible(false);
            }
        } else {
            ToastUtils.showToast(this, "你没有该话题的管理权限!");
            if (checked) {
                dg.isChecked = false;
                // For example, a first long press on someone else's group counts 1 here, drops to
                // 0, and the check at the end then finishes the action mode.
                checkCount--;
            }
        }

        // Pin and highlight act on a single group, so they are hidden whenever more than one group
        // is checked. Delete stays available.
        if (checkCount > 1) {
            setTopMenuItem.setVisible(false);
            highlightMenuItem.setVisible(false);
        }

        // The subtitle shows how many groups are currently checked.
        actionMode.setSubtitle("" + checkCount);

        mDiscussGroupListAdapter.notifyDataSetChanged();
        // Finishing the mode once nothing is checked lets onDestroyActionMode reset the adapter
        // and clear actionMode.
        if (checkCount == 0) {
            actionMode.finish();
        }
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(checkedId == mRadioBtnLeft.getId()){
            isQuestion = false;
            isDiscuss = true;
            mRadioBtnLeft.setBackgroundResource(R.drawable.bg_btn_filter_left_press);
            mRadioBtnRight.setBackgroundResource(R.drawable.bg_btn_filter_right_normal);
            mRadioBtnLeft.setTextColor(getResources().getColor(R.color.home_pick_text_press));
            mRadioBtnRight.setTextColor(getResources().getColor(R.color.text_white));
            // Going back to the group tab reuses the loaded groups, even when there are none.
            if(mDiscussGroupListAdapter!=null){
                mDiscussSubjectListView.setAdapter(mDiscussGroupListAdapter);
            }
        } else if(checkedId == mRadioBtnRight.getId()){
            isQuestion = true;
            isDiscuss = false;
            mRadioBtnLeft.setBackgroundResource(R.drawable.bg_btn_filter_left_normal);
            mRadioBtnRight.setBackgroundResource(R.drawable.bg_btn_filter_right_press);
            mRadioBtnLeft.setTextColor(getResources().getColor(R.color.text_white));
            mRadioBtnRight.setTextColor(getResources().getColor(R.color.home_pick_text_press));
            // The cached question adapter is reattached only if it exists and the group adapter
            // holds items. Otherwise a fresh question adapter is created and the questions are
            // requested again, and the response fills and attaches it.
            if (mDiscussQuestionListAdapter != null && mDiscussGroupListAdapter.getCount()!=0) {
                mDiscussSubjectListView.setAdapter(mDiscussQuestionListAdapter);
            }else {
                mDiscussQuestionListAdapter = new DiscussQuestionListAdapter(this);
                requestDiscussQuestion();
            }
        }
    }
}
