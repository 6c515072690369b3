/*
 * Builds and shows a bottom-anchored sheet of battle options, showing or hiding each row from
 * isFriend, errorCode and runningBattle. Five rows get listeners that report a fixed choice number
 * to the ChoiceListener and then dismiss the sheet. Tapping outside closes the sheet with no
 * callback. The returned Dialog is already showing.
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

import com.brireno.quizup.R;

public final class SelectionDialogs {

	public static Dialog showSelectionDialog(Context context, ChoiceListener listener, int runningBattle, boolean isFriend, int errorCode) 
	{		
		final Dialog dialog = new Dialog(context, R.style.ActionSheetDialog);	
				
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        LinearLayout dialogLL = (LinearLayout) inflater.inflate(R.layout.dialog_add_opponent_list, null);
        // A minimum width wider than any screen makes the sheet stretch as wide as the window
        // allows.
        dialogLL.setMinimumWidth(10000);
        
        View createBattle = dialogLL.findViewById(R.id.dialog_create_battle);
        View inviteFriendCreateBattle = dialogLL.findViewById(R.id.dialog_invite_friend_create_battle);
        View inviteFriendBattle = dialogLL.findViewById(R.id.dialog_invite_friend_battle);
        View joinBattle = dialogLL.findViewById(R.id.dialog_join_battle);
        // The detail and invited-battle rows are set GONE in every branch below, so this method
        // never shows them.
        View joinBattleDetail = dialogLL.findViewById(R.id.dialog_join_battle_detail);
        View joinInvitedBattle = dialogLL.findViewById(R.id.dialog_join_invited_battle);
        View friendBattle = dialogLL.findViewById(R.id.dialog_friend_battle);
        View cancel = dialogLL.findViewById(R.id.dialog_cancel);
        
        // Only friends see the two create rows, although the errorCode else branch can still hide
        // inviteFriendCreateBattle afterwards.
        if(isFriend)
        {
        	createBattle.setVisibility(View.VISIBLE);
        	inviteFriendCreateBattle.setVisibility(View.VISIBLE);
        }
        else
        {
        	createBattle.setVisibility(View.GONE);
        	inviteFriendCreateBattle.setVisibility(View.GONE);
        }
        
        // An errorCode of 1 enables the battle rows; any other value leaves only cancel, plus
        // createBattle for a friend.
        if(errorCode == 1)
        {
            // A runningBattle of 0, 2 or any value other than 1 gives the same rows: invite, join,
            // friend battle and cancel.
            if(runningBattle == 0)
            {
                inviteFriendBattle.setVisibility(View.VISIBLE);
                joinBattle.setVisibility(View.VISIBLE);
                joinBattleDetail.setVisibility(View.GONE);
                joinInvitedBattle.setVisibility(View.GONE);
                friendBattle.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.VISIBLE);
            }
            else if(runningBattle == 1)
            {
                inviteFriendBattle.setVisibility(View.GONE);
                joinBattle.setVisibility(View.GONE);
                joinBattleDetail.setVisibility(View.GONE);
                joinInvitedBattle.setVisibility(View.GONE);
                friendBattle.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.VISIBLE);
            }
            else if(runningBattle == 2)
            {
                inviteFriendBattle.setVisibility(View.VISIBLE);
                joinBattle.setVisibility(View.VISIBLE);
                joinBattleDetail.setVisibility(View.GONE);
                joinInvitedBattle.setVisibility(View.GONE);
                friendBattle.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.VISIBLE);
            }
            else
            {
                inviteFriendBattle.setVisibility(View.VISIBLE);
                joinBattle.setVisibility(View.VISIBLE);
                joinBattleDetail.setVisibility(View.GONE);
                joinInvitedBattle.setVisibility(View.GONE);
                friendBattle.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            inviteFriendBattle.setVisibility(View.GONE);
            joinBattle.setVisibility(View.GONE);
            joinBattleDetail.setVisibility(View.GONE);
            joinInvitedBattle.setVisibility(View.GONE);
            friendBattle.setVisibility(View.GONE);
            inviteFriendCreateBattle.setVisibility(View.GONE);
            cancel.setVisibility(View.VISIBLE);
        }
        
        
        // Choice numbers: invite 1, join 2, friend battle 3, cancel 4, create 5.
        inviteFriendBattle.setOnClickListener(new SelectionFirstListener(listener, dialog));
        // Listeners are attached even to hidden rows, but a GONE row takes no clicks, so its
        // choice number is never reported.
        joinBattle.setOnClickListener(new SelectionSecondListener(listener, dialog));
        friendBattle.setOnClickListener(new SelectionThirdListener(listener, dialog));
        cancel.setOnClickListener(new SelectionFourthListener(listener, dialog));
        createBattle.setOnClickListener(new SelectionFifthListener(listener, dialog));

        // Bottom gravity anchors the sheet to the lower edge, and onWindowAttributesChanged
        // applies the edited attributes.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = -1000;  
        lp.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(lp);

        // Tapping outside dismisses the sheet without calling the listener, so the caller gets no
        // choice in that case.
        dialog.setCanceledOnTouchOutside(true);  
        dialog.setContentView(dialogLL);
        dialog.show();
        
        return dialog;
    } 
	
}
