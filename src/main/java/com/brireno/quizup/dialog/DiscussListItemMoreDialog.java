/*
 * Shows a full-screen menu of actions for one discussion list entry, choosing which rows appear
 * from the viewer's role and which label the highlight and top rows carry from two flags.
 * setParams stores the role and flags and rewrites the rows, but the rewrite runs only while the
 * dialog is showing, so a call made while it is hidden changes only the stored fields. Every click
 * goes first to the listener set by setDialogListener. The dialog closes itself only for the
 * cancel row or the back key, so the other actions leave it open unless the listener dismisses it.
 */
package com.brireno.quizup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.quizup.R;

public class DiscussListItemMoreDialog extends Dialog implements
        View.OnClickListener {

    private final Logger LOG = Logger
            .getLogger(DiscussListItemMoreDialog.class);

    private TextView mHighlightTV;
    private ImageView mHighlightIV;

    private TextView mTopTV;
    private ImageView mTopIV;

    private TextView mDeleteTV;
    private ImageView mDeleteIV;

    private TextView mReportTV;
    private ImageView mReportIV;

    private TextView mCancleTV;

    private Context mContext;

    /**
     * Defaults to the least privileged role, so a display run before setParams shows only the
     * report row.
     */
    private USER_TYPE userType = USER_TYPE.TYPE_NORMAL;
    /**
     * 1 means the entry is already highlighted, which switches the row to its clear-highlight
     * label; any other value, including the default 0, shows the highlight label.
     */
    private int highlighted;
    /**
     * Same rule as highlighted: 1 shows the clear-top label, anything else the top label.
     */
    private int top;

    private DialogViewClickListener mListener;

    /**
     * Receives every clicked row, cancel included, before the dialog itself reacts to it.
     */
    public interface DialogViewClickListener {

        void onDialogViewClickListener(View view);

    }

    public enum USER_TYPE {
        TYPE_ADMIN(1), // 管理员
        TYPE_USER(2), // 普通用户, 发言者本人
        TYPE_NORMAL(3); // 普通用户, 第三者自己
        private int val;

        private USER_TYPE(int val) {
            this.val = val;
        }

        /**
         * Returns the code of the argument u, not of the constant it is called on; for example
         * TYPE_ADMIN.getVal(TYPE_NORMAL) gives 3.
         */
        public int getVal(USER_TYPE u) {
            return u.val;
        }
    }

    public void setDialogListener(DialogViewClickListener listener) {
        mListener = listener;
    }

    /**
     * Stores the role and flags and refreshes the rows at once if the dialog is showing; for
     * example (TYPE_ADMIN, 1, 0) gives the clear-highlight label, the plain top label, and visible
     * highlight, top and delete rows with report hidden.
     */
    public void setParams(USER_TYPE type, int highlighted, int top) {
        userType = type;
        this.highlighted = highlighted;
        this.top = top;
        initViewDiaplay();
    }

    public DiscussListItemMoreDialog(Context context) {
        this(context, R.style.DialogStyle);
    }

    public DiscussListItemMoreDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById calls below, which would find nothing
        // otherwise.
        setContentView(R.layout.discuss_list_more_dialog_layout);
        getWindow().setWindowAnimations(R.style.DialogAnimationStyle);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        mHighlightTV = (TextView) findViewById(R.id.discuss_highlight_tv);
        mHighlightIV = (ImageView) findViewById(R.id.discuss_highlight_iv);
        mTopTV = (TextView) findViewById(R.id.discuss_top_tv);
        mTopIV = (ImageView) findViewById(R.id.discuss_top_iv);
        mDeleteTV = (TextView) findViewById(R.id.discuss_delete_tv);
        mDeleteIV = (ImageView) findViewById(R.id.discuss_delete_iv);
        mReportTV = (TextView) findViewById(R.id.discuss_report_tv);
        mReportIV = (ImageView) findViewById(R.id.discuss_report_iv);
        mCancleTV = (TextView) findViewById(R.id.discuss_cancle_tv);
        // Only the text rows take clicks; each icon just follows its row's visibility.
        mHighlightTV.setOnClickListener(this);
        mTopTV.setOnClickListener(this);
        mDeleteTV.setOnClickListener(this);
        mReportTV.setOnClickListener(this);
        mCancleTV.setOnClickListener(this);
        initViewDiaplay();
    }

    private void initViewDiaplay() {
        // While hidden nothing is touched, and the stored fields wait for a later call made while
        // the dialog shows.
        if (isShowing()) {
            if (highlighted == 1) {
                mHighlightTV.setText(R.string.discuss_text_clean_highlight);
            } else {
                mHighlightTV.setText(R.string.discuss_text_highlight);
            }

            if (top == 1) {
                mTopTV.setText(R.string.discuss_text_clean_top);
            } else {
                mTopTV.setText(R.string.discuss_text_top);
            }

            // All four action rows are hidden first so the switch below only has to turn on the
            // rows for the role; the cancel row is never hidden here.
            mHighlightTV.setVisibility(View.GONE);
            mHighlightIV.setVisibility(View.GONE);
            mTopIV.setVisibility(View.GONE);
            mTopTV.setVisibility(View.GONE);
            mDeleteIV.setVisibility(View.GONE);
            mDeleteTV.setVisibility(View.GONE);
            mReportIV.setVisibility(View.GONE);
            mReportTV.setVisibility(View.GONE);

            // An admin sees highlight, top and delete; the author of the entry sees delete; anyone
            // else sees report.
            switch (userType) {
                case TYPE_ADMIN:
                    if (mHighlightTV != null) {
                        mHighlightTV.setVisibility(View.VISIBLE);
                        mHighlightIV.setVisibility(View.VISIBLE);
                    }
                    if (mTopTV != null) {
                        mTopIV.setVisibility(View.VISIBLE);
                        mTopTV.setVisibility(View.VISIBLE);
                    }
                    if (mDeleteTV != null) {
                        mDeleteIV.setVisibility(View.VISIBLE);
                        mDeleteTV.setVisibility(View.VISIBLE);
                    }
                    break;
                case TYPE_USER:
                    if (mDeleteTV != null) {
                        mDeleteIV.setVisibility(View.VISIBLE);
                        mDeleteTV.setVisibility(View.VISIBLE);
                    }
                    break;
                case TYPE_NORMAL:
                    if (mReportTV != null) {
                        mReportTV.setVisibility(View.VISIBLE);
                        mReportIV.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        LOG.d("-------> onClick <------");

        // The listener runs before the cancel check, so it also receives the cancel view and can
        // act before the dialog closes.
        if (mListener != null) {
            mListener.onDialogViewClickListener(v);
        }

        // Only cancel closes the dialog here; highlight, top, delete and report leave it open.
        switch (v.getId()) {
            case R.id.discuss_cancle_tv:
                dismiss();
                break;

            default:
                break;
        }
    }

}
