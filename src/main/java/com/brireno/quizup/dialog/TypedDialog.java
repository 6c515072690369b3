/*
 * Full-screen dialog that shows up to four labelled option rows plus a close row. A DialogType and
 * two label states passed to setState decide which rows appear and what they say. setState stores
 * the values, and onCreate runs refreshViews again, so state set before show is not lost. Each
 * click on a row goes to the DialogClickListener, and only the close row also dismisses the
 * dialog.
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

public class TypedDialog extends Dialog implements View.OnClickListener
{
    private final Logger logger = Logger.getLogger(TypedDialog.class);

    private Context context;
    /**
     * Stays TYPE_NORMAL until setState is called, so a dialog shown without setState shows only
     * the third row.
     */
    private DialogType type = DialogType.TYPE_NORMAL;
    /**
     * A value of 1 picks the recommend-others title and any other value the plain one;
     * subtitleState likewise picks the hide label for 1 and the show label otherwise.
     */
    private int titleState;
    private int subtitleState;

    private TextView titleText;
    private ImageView titleIcon;
    private TextView subtitleText;
    private ImageView subtitleIcon;
    private TextView secondText;
    private ImageView secondIcon;
    private TextView thirdText;
    private ImageView thirdIcon;
    private TextView closeText;

    private DialogClickListener clickListener;

    public TypedDialog(Context context)
    {
        super(context, R.style.FullHeightDialog);
        this.context = context;
    }

    /**
     * Views are touched only once onCreate has found them. Before that, setState just stores the
     * state.
     */
    private void refreshViews()
    {
        if (titleText != null)
        {
            if (titleState == 1)
            {
                titleText.setText(R.string.dialog_to_recommend_others);
            }
            else
            {
                titleText.setText(R.string.dialog_to_recommend);
            }

            if (subtitleState == 1)
            {
                subtitleText.setText(R.string.dialog_to_hide_recommend);
            }
            else
            {
                subtitleText.setText(R.string.dialog_to_show_recommend);
            }

            // All rows are hidden first, so after each call only the rows for the current type
            // stay visible.
            titleText.setVisibility(View.GONE);
            titleIcon.setVisibility(View.GONE);
            subtitleIcon.setVisibility(View.GONE);
            subtitleText.setVisibility(View.GONE);
            secondIcon.setVisibility(View.GONE);
            secondText.setVisibility(View.GONE);     
            thirdIcon.setVisibility(View.GONE);
            thirdText.setVisibility(View.GONE);        

            // For example, TYPE_ADMIN shows the title, subtitle and second rows, TYPE_USER only
            // the second, and TYPE_NORMAL only the third; the close row is never hidden.
            switch (type)
            {
            case TYPE_ADMIN:
                if (titleText != null)
                {
                    titleText.setVisibility(View.VISIBLE);
                    titleIcon.setVisibility(View.VISIBLE);
                }
                if (subtitleText != null)
                {
                    subtitleIcon.setVisibility(View.VISIBLE);
                    subtitleText.setVisibility(View.VISIBLE);
                }              
                if (secondText != null)
                {
                    secondIcon.setVisibility(View.VISIBLE);
                    secondText.setVisibility(View.VISIBLE);
                }
                break;
            case TYPE_USER:
                if (secondText != null)
                {
                    secondIcon.setVisibility(View.VISIBLE);
                    secondText.setVisibility(View.VISIBLE);
                }
                break;
            case TYPE_NORMAL:
                if (thirdText != null)
                {
                    thirdText.setVisibility(View.VISIBLE);
                    thirdIcon.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

    public final void setClickListener(DialogClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    /**
     * Replaces all three values together, then refreshes at once if the views already exist.
     */
    public final void setState(DialogType type, int titleState, int subtitleState)
    {
        this.type = type;
        this.titleState = titleState;
        this.subtitleState = subtitleState;      
        refreshViews();
    }

    @Override
    public void onBackPressed()
    {
        // Calls dismiss rather than the default cancel, so an OnCancelListener does not run when
        // back is pressed.
        dismiss();
    }

    @Override
    public void onClick(View v)
    {
        logger.debug("-------> onClick <------");
        // The listener hears every click, the close row included, before any dismiss.
        if (clickListener != null)
        {
            clickListener.onDialogClick(v);
        }

        // Only the close row dismisses; the other rows leave the dialog open for the listener to
        // act.
        switch (v.getId())
        {
        case R.id.dialog_close_text:
            dismiss();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_typed);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        // A match-parent layout makes the dialog fill the screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        titleText       = (TextView)findViewById(R.id.dialog_title_text);
        titleIcon       = (ImageView)findViewById(R.id.dialog_title_icon);
        subtitleText    = (TextView)findViewById(R.id.dialog_subtitle_text);
        subtitleIcon    = (ImageView)findViewById(R.id.dialog_subtitle_icon);
        secondText      = (TextView)findViewById(R.id.dialog_second_text);
        secondIcon      = (ImageView)findViewById(R.id.dialog_second_icon);
        thirdText       = (TextView)findViewById(R.id.dialog_third_text);
        thirdIcon       = (ImageView)findViewById(R.id.dialog_third_icon);
        closeText       = (TextView)findViewById(R.id.dialog_close_text);
        
        // Only the text views get this dialog as their listener, so taps on the icons go
        // unhandled.
        titleText.setOnClickListener(this);
        subtitleText.setOnClickListener(this);
        secondText.setOnClickListener(this);
        thirdText.setOnClickListener(this);
        closeText.setOnClickListener(this);
        // Applies any state that setState stored before the dialog was first shown.
        refreshViews();
    }
}
