/*
 * Full-screen tip dialog that closes when its close icon or anywhere on its outer layout is
 * tapped.
 */
package com.brireno.quizup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brireno.quizup.R;

public class LinkTipsDialog extends Dialog implements
        View.OnClickListener {
    @Bind(R.id.link_tip_dialog_all)
    RelativeLayout linkTipDialogLayout;
    @Bind(R.id.link_tip_dialog_close)
    ImageView linkTipDialogClose;
    private Context context;

    public LinkTipsDialog(Context context) {
        this(context, R.style.CollectMagazineDialogStyle);
    }

    public LinkTipsDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.link_tip_dialog);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        // Binds from the dialog's own content, so it has to follow setContentView; any earlier,
        // the required views cannot be found and binding throws.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        linkTipDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A tap anywhere on the outer layout also closes the tip, not just the close icon.
        linkTipDialogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    @Override
    public void onClick(View v) {

    }
}
