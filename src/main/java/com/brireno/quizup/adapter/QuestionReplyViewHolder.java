/*
 * Binds one question reply to a list row and handles every tap on it: the like count, the source
 * link, the author's avatar, and a popup menu opened from the row body. onInit looks up the row's
 * views once per inflated row, and onFillData rebinds them and records the reply now shown.
 * onClick works out which view was tapped and either starts an activity or calls requestOperate,
 * which posts the operation and updates the like state when the server answers. The menu views
 * leftView, midView and rightView are assigned only inside showMenuPopWindow, so their branches in
 * onClick can match only after a menu has been shown.
 */
package com.brireno.quizup.adapter;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.CreateReplyActivity;
import com.brireno.quizup.ProfileCenterActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.WebViewActivity;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.data.QuestionReply;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.event.RemoveQuestionReplyEvent;
import com.brireno.ui.views.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class QuestionReplyViewHolder extends QuizUpBaseViewHolder<QuestionReply> implements View.OnTouchListener
{
    private QuestionReplyListAdapter mAdapter;
    /**
     * Recreated on each showMenuPopWindow call; the menu branches of onClick dismiss it.
     */
    PopupWindow              popupWindow;

    TextView                           midView;
    TextView                           rightView;
    TextView                           leftView;
    TextView                           zanView;
    TextView                           contentView;
    TextView                           timeView;
    TextView                           urlView;
    RoundedImageView                   headView;
    TextView                           nameView;
    View                               flagView;
    View           itemContentView;
    private QuestionReply questionReply;
    private boolean operatable = true;
    /**
     * Written by requestOperate; the callback reads its own captured type, not this field.
     */
    private int operateType = 1;
    /**
     * Passed in RemoveQuestionReplyEvent so listeners can tell which list lost a reply.
     */
    private int adapterType = 0;
    private ImageView bestExplainImg;
    public QuestionReplyViewHolder(QuestionReplyListAdapter adapter)
    {
        super(adapter);
        mAdapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        // Liking toggles on the current state: isUp 1 sends type 3 (cancel like), anything else
        // sends type 1. For example, a reply already liked sends 3 on tap.
        if (v.equals(zanView)||v.equals(leftView)){
            int type = 1;
            if (questionReply.isUp == 1) {
                type = 3;
            }
            requestOperate(type);
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
        
        else 
            if (v.equals(urlView)) {
            Intent intent = new Intent();
            intent.setClass(mAdapter.mActivity, WebViewActivity.class);
            intent.putExtra("url", questionReply.sourceLink);
            intent.putExtra("title", "引用链接");
            mAdapter.mActivity.startActivity(intent);
        } else if (v.equals(itemContentView)) {
            showMenuPopWindow();
        }else if (v.equals(midView)) {
        
            UserInfo user = questionReply.user;
            // An author uid equal to the signed-in user's uid means the reply is the user's own,
            // so the menu's middle item deletes (6). The row is removed from the adapter list and
            // the event is posted right away, before the server responds. Other users' replies get
            // operation 5.
            if(user.uidStr.equals(BasicDataManager.getMineUserInfo(mAdapter.mActivity).uidStr)){
                requestOperate(6);
                mAdapter.getData().remove(questionReply);
                mAdapter.notifyDataSetChanged();
                QuizUpApplication.getBus().post(new RemoveQuestionReplyEvent(adapterType));
            } else {
               requestOperate(5);
            }
            // popupWindow is non-null here because midView only exists once a menu has been built.
            popupWindow.dismiss();
        }else if(v.equals(rightView)){
          // Request code 100 lets the hosting activity act on the result of the new reply.
          Intent intent = new Intent();
          intent.setClass(mAdapter.mActivity, CreateReplyActivity.class);
          intent.putExtra("reply_type", 1);
          intent.putExtra("new_feed_info", mAdapter.getFeedInfo());
          mAdapter.mActivity.startActivityForResult(intent, 100);
          popupWindow.dismiss();
        }else if(v.equals(headView)){
            // Opens the author's profile with request code 101 for the activity's own result
            // handling.
            Intent intent=new Intent();
            intent.putExtra("uidStr",questionReply.user.uidStr );
            intent.setClass(getActivity(),ProfileCenterActivity.class);
            getActivity().startActivityForResult(intent, 101);
        }
        
        
        
        
    }

    /**
     * Inflates a fresh menu on every call and rebinds the three menu fields so onClick can match
     * them by identity.
     */
    private void showMenuPopWindow()
    {
        View popView = LayoutInflater.from(mAdapter.mActivity).inflate(R.layout.question_reply_menu, null);
        leftView = (TextView)popView.findViewById(R.id.menu_left_tv);
        midView = (TextView)popView.findViewById(R.id.menu_mid_tv);
        rightView = (TextView)popView.findViewById(R.id.menu_right_tv);
        
        leftView.setOnClickListener(this);
        midView.setOnClickListener(this);
        rightView.setOnClickListener(this);
        
        if (questionReply.isUp == 1) {
            leftView.setText("取消赞");
        } else
        {
            leftView.setText("赞");
        }
  
        UserInfo user = questionReply.user;
        // On the user's own reply, like and reply are hidden and the middle item loses its margins
        // and becomes delete, which matches the delete branch in onClick.
        if(user.uidStr.equals(BasicDataManager.getMineUserInfo(mAdapter.mActivity).uidStr)){
        
            leftView.setVisibility(View.GONE);
            rightView.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) midView.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            midView.setLayoutParams(params);
            midView.setText("删除");
            }

        // The 240x320 size given here is replaced right after by full-width and wrap-content.
        popupWindow = new PopupWindow(popView, 240, 320, true);

        // popwindow 背景
        popupWindow.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popView);
        // A fully transparent background, so only the inflated menu layout shows.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.update();

        popupWindow.setFocusable(true);

        // Anchored just below flagView, shifted 4 pixels down.
        popupWindow.showAsDropDown(flagView,0,4);
    }

    /**
     * Sends an operation on this comment to /dada/question/comments/operate.
     * 1: like, 3: cancel like, 6: delete.
     */
    void requestOperate( final int type){
        // The success callback reads the type argument and the reply captured here, so a later tap
        // or a recycled row does not change how this response is applied.
        operateType = type;
        final QuestionReply reply = questionReply;
        // The question id comes from the adapter's feed info, so getFeedInfo must be set before
        // any operation.
        AuthorizedRequest req = new AuthorizedRequest(mAdapter.mActivity,
                "/dada/question/comments/operate");
        req.addBizParam("qidStr", mAdapter.getFeedInfo().getQidStr());
        req.addBizParam("commentId",questionReply.id);
        req.addBizParam("type", type);
 
        mAdapter.doRequest(req, QuestionReply.class,
                new SimpleRequestCallback<QuestionReply>(mAdapter.mActivity) {
        
                    @Override
                    public void onResponseSucceed(Response<QuestionReply> result) {
        
                        // Any server message is shown whether or not data came back.
                        if(!TextUtils.isEmpty(result.message))
                            Toast.makeText(mAdapter.mActivity, result.message, Toast.LENGTH_SHORT).show();
                     
                        // Local state changes only when the response carries data; otherwise the
                        // row stays as it was.
                        if(null != result.data){
                            // Each branch also checks the reply's current isUp, so a repeated
                            // response cannot count twice. Example: upCount 5 and isUp 0 with type
                            // 1 gives isUp 1, upCount 6 and the filled icon; a second such
                            // response changes nothing.
                            if (type == 3 && reply.isUp == 1) {
                            reply.isUp = 0;
                            // setCompoundDrawables uses the drawable's own bounds, so they are set
                            // to its minimum size first.
                            Drawable drawable = getActivity().getResources().getDrawable(
                                    R.drawable.icon_content_comment_praise);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                    drawable.getMinimumHeight());
                            // The view is touched only if this holder still shows the same reply;
                            // a recycled row keeps its new content while the model is still
                            // updated.
                            if (reply == questionReply) zanView.setCompoundDrawables(drawable, null, null, null);

                            reply.upCount-- ;
                            if (reply == questionReply) zanView.setText(reply.upCount+"");
                            } else if (type == 1 && reply.isUp != 1) {
                            reply.isUp = 1;
                            Drawable drawable = getActivity().getResources().getDrawable(
                                    R.drawable.icon_content_comment_praised);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                    drawable.getMinimumHeight());
                            if (reply == questionReply) zanView.setCompoundDrawables(drawable, null, null, null);

                            reply.upCount++ ;
                            if (reply == questionReply) zanView.setText(reply.upCount+"");
                            }
                        }
                       
                    
                
                    }
                });
}

    /**
     * operatable is read only here, so setOperatable must run before the holder is initialised to
     * hide the like count and the menu.
     */
    @Override
    protected void onInit(View itemView)
    {
     
        headView = (RoundedImageView)itemView.findViewById(R.id.question_reply_item_head);
        nameView = (TextView)itemView.findViewById(R.id.question_reply_item_nickname);
        zanView = (TextView)itemView.findViewById(R.id.question_reply_item_zan);
        contentView = (TextView)itemView.findViewById(R.id.question_reply_item_content);
        timeView = (TextView)itemView.findViewById(R.id.question_reply_item_time);
        urlView = (TextView)itemView.findViewById(R.id.question_reply_item_link);
        flagView = itemView.findViewById(R.id.question_reply_flag_view);
        itemContentView = itemView.findViewById(R.id.question_reply_item);
        bestExplainImg = (ImageView) itemView.findViewById(R.id.question_explain_best_img);
        zanView.setOnClickListener(this);
        urlView.setOnClickListener(this);
        if (operatable) {

        itemContentView.setOnClickListener(this);
        zanView.setVisibility(View.VISIBLE);
        } else {
            zanView.setVisibility(View.GONE);
        }
        headView.setOnClickListener(this);
        // onTouch always returns false, so the touch is not consumed and the row's click still
        // fires.
        itemContentView.setOnTouchListener(this);

    }
    

    @Override
    protected void onFillData(int position, QuestionReply itemData)
    {

        // Stored so that onClick and requestOperate act on the reply this row currently shows.
        questionReply = itemData;
        if (itemData.user == null) {
            // A reply without a user is given the signed-in user's info; this changes the item
            // itself, so later uid checks treat it as the user's own.
            itemData.user = BasicDataManager.getMineUserInfo(mAdapter.mActivity);
        }
        
        mAdapter.displayImage(headView,itemData.user.avatarName);
        nameView.setText(itemData.user.nickName);
        zanView.setText("" + itemData.upCount);
        contentView.setText(itemData.content);

        if (TextUtils.isEmpty(itemData.sourceLink)) {
            urlView.setVisibility(View.GONE);
         
        } else {
            urlView.setVisibility(View.VISIBLE);
            String urlStr = "参考网址: " + itemData.sourceLink;
            SpannableStringBuilder str = new SpannableStringBuilder(urlStr);
            // The colour runs from index 5 to the end, which skips the label and colon of the
            // prefix and covers the space and the link.
            str.setSpan(new ForegroundColorSpan(0xFF619ACF), 5, urlStr.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            urlView.setText(str);
        }
        // time is read as milliseconds since the epoch and shown as a date only, such as
        // 2015-03-08.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String timeStr = format.format(new Date(itemData.time));
        timeView.setText(timeStr);

        // The filled or outlined icon follows isUp, matching what requestOperate sets after a
        // successful like or unlike.
        if (itemData.isUp == 1) {
            Drawable drawable = getActivity().getResources().getDrawable(
                    R.drawable.icon_content_comment_praised);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            zanView.setCompoundDrawables(drawable, null, null, null);
        } else
        {
            Drawable drawable = getActivity().getResources().getDrawable(
                    R.drawable.icon_content_comment_praise);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            zanView.setCompoundDrawables(drawable, null, null, null);
        }
        
        // A bestFlag of 1 shows the best-answer badge; any other value hides it, which also resets
        // recycled rows.
        if (itemData.bestFlag == 1) {
            bestExplainImg.setVisibility(View.VISIBLE);
        }else{
            bestExplainImg.setVisibility(View.GONE);
        }
        
    }

    public boolean isOperatable()
    {
        return operatable;
    }

    public void setOperatable(boolean operatable)
    {
        this.operatable = operatable;
    }

    /**
     * Used only in the delete branch of onClick.
     */
    public void setAdapterType(int type) {
        this.adapterType = type;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every action falls through to default and returns false.
        switch (event.getAction()) { 
        default:
            return false;
        } 
    
    }

}
