/*
 * Shows a list of NewFriendFeedInfo items as feed cards, each card split into head, question,
 * bottom, content, image and link sections with one sub-holder per section. Data enters through
 * refreshData (replace) or addData (append), both of which redraw the list, and getList exposes
 * the live backing list. The question and bottom holders receive this adapter as a
 * NotifyViewCallback so they can request a redraw through notifyView. The static mStaticInfo is
 * shared by every instance, and refreshAdapter advances its question's musicStatus from 1 to 2
 * before redrawing.
 */
package com.brireno.quizup.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brireno.quizup.R;
import com.brireno.quizup.callback.NotifyViewCallback;
import com.brireno.quizup.data.NewFriendFeedInfo;
import com.brireno.quizup.viewholder.FeedBottomViewHolder;
import com.brireno.quizup.viewholder.FeedContentViewHolder;
import com.brireno.quizup.viewholder.FeedHeadViewHolder;
import com.brireno.quizup.viewholder.FeedImageViewHolder;
import com.brireno.quizup.viewholder.FeedQuestionViewHolder;
import com.brireno.quizup.viewholder.FriendFeedCardViewHolder;
import com.brireno.quizup.viewholder.LinkWebViewHolder;
import com.brireno.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

public class NewFriendFeedListAdapter extends NetworkBaseListAdapter implements NotifyViewCallback {

    private LayoutInflater mInflater;
    private List<NewFriendFeedInfo> mFriendFeedInfoList;
    /**
     * One array shared by every row's content holder, passed along with the row position.
     */
    private SparseBooleanArray mCollapsedStatus;
    /**
     * Static, so it is shared by every instance of this adapter and outlives any single one;
     * refreshAdapter reads it.
     */
    public static NewFriendFeedInfo mStaticInfo;

    public NewFriendFeedListAdapter(Context context) {
        // The context must be an Activity, and the base class further requires a
        // QuizUpBaseActivity.
        super((Activity)context);
        mInflater = LayoutInflater.from(context);
        mFriendFeedInfoList = new ArrayList<NewFriendFeedInfo>();
        mCollapsedStatus = new SparseBooleanArray();
    }

    @Override
    public int getCount() {
        // The list is created in the constructor and only cleared or appended to, so the null
        // branch never applies in the shown code.
        return mFriendFeedInfoList != null ? mFriendFeedInfoList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mFriendFeedInfoList != null ? mFriendFeedInfoList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FriendFeedCardViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.friend_feed_card, null);
            holder = new FriendFeedCardViewHolder();
            // ViewInjector fills the holder's view fields such as headView and questionView; the
            // section holders stay null until the block below.
            ViewInjector.initInjectedView(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (FriendFeedCardViewHolder)convertView.getTag();
        }
        final NewFriendFeedInfo mModel = mFriendFeedInfoList.get(position);
        // A fresh card has no section holders, so all six are built around the current model; a
        // recycled card already has them and only rebinds. For example, the first time row 0 is
        // drawn all six are constructed, and when that view is reused for row 7 each holder gets
        // refreshData with row 7's model.
        if (holder.headViewHolder == null) {
            holder.headViewHolder = new FeedHeadViewHolder(mActivity, holder.headView, mModel);
            holder.questionViewHolder = new FeedQuestionViewHolder(mActivity, holder.questionView, mModel,this);
            holder.bottomViewHolder = new FeedBottomViewHolder(mActivity, holder.bottomView, mModel,this);
            holder.contentViewHolder = new FeedContentViewHolder(mActivity, holder.contentView, mModel, mCollapsedStatus, position);
            holder.imageViewHolder = new FeedImageViewHolder(mActivity, holder.photoView, mModel);
            holder.linkWebViewHolder = new LinkWebViewHolder(mActivity, holder.linkView, mModel,false);
        } else {
            holder.headViewHolder.refreshData(mModel);
            holder.questionViewHolder.refreshData(mModel);
            holder.bottomViewHolder.refreshData(mModel);
            // The content holder also gets the shared array and the new position, since the
            // recycled view may have shown another row.
            holder.contentViewHolder.refreshData(mModel, mCollapsedStatus, position);
            holder.imageViewHolder.refreshData(mModel);
            holder.linkWebViewHolder.refreshData(mModel);
        }
        return convertView;
    }

    public void refreshData(List list) {
        // Replaces the contents; a null list makes addAll throw NullPointerException.
        mFriendFeedInfoList.clear();
        mFriendFeedInfoList.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List list) {
        // Appends after existing items, so rows already shown keep their positions.
        mFriendFeedInfoList.addAll(list);
        notifyDataSetChanged();
    }
    
    public List<NewFriendFeedInfo> getList(){
        // Returns the backing list itself; changes made through it are not drawn until
        // notifyDataSetChanged is called.
        return mFriendFeedInfoList;
    }

    public void refreshAdapter(){
        // Acts only when mStaticInfo and its question info are set and musicStatus is exactly 1:
        // it becomes 2 and the list is redrawn; with any other value nothing changes and no redraw
        // happens.
        if(mStaticInfo!=null&&mStaticInfo.getQuestionInfo()!=null){
            if(mStaticInfo.getQuestionInfo().musicStatus==1){
                mStaticInfo.getQuestionInfo().musicStatus=2;
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void notifyView() {
        // Lets the section holders this adapter was handed to trigger a full redraw of the list.
        notifyDataSetChanged();        
    }

}
