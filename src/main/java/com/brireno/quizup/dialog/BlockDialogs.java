/*
 * Builds and shows a bottom-anchored sheet with two options: block-or-unblock, labelled from the
 * user's blockFlag, and cancel. Each option reports its number to the ChoiceListener and then
 * closes the sheet. The returned Dialog is already showing.
 */
package com.brireno.quizup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brireno.quizup.R;
import com.brireno.quizup.data.UserInfo;

public final class BlockDialogs {


	public static Dialog showBlockDialog(Context context, ChoiceListener listener, UserInfo userInfo) 
	{		
		final Dialog dialog = new Dialog(context, R.style.ActionSheetDialog);	
				
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        LinearLayout dialogLL = (LinearLayout) inflater.inflate(R.layout.dialog_block_list, null);
        // A minimum width wider than any screen makes the sheet stretch as wide as the window
        // allows.
        dialogLL.setMinimumWidth(10000);
        
        TextView block = (TextView) dialogLL.findViewById(R.id.dialog_block);
        View cancel = dialogLL.findViewById(R.id.dialog_cancel);
        
        // A blockFlag of 0 offers blocking and any other value offers unblocking, but both labels
        // report choice 1.
        if(userInfo.blockFlag == 0)
        	block.setText(context.getResources().getString(R.string.profile_block_label));
        else
        	block.setText(context.getResources().getString(R.string.profile_unblock_label));
        
        block.setOnClickListener(new BlockFirstListener(listener, dialog));
        cancel.setOnClickListener(new BlockSecondListener(listener, dialog));

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = -1000;  
        // Bottom gravity anchors the sheet to the lower edge, and onWindowAttributesChanged
        // applies the edited attributes.
        lp.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(lp);

        // Tapping outside closes the sheet without calling the listener, so the caller gets no
        // choice in that case.
        dialog.setCanceledOnTouchOutside(true);  
        dialog.setContentView(dialogLL);
        dialog.show();
        
        return dialog;
    } 
	
}
