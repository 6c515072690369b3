/*
 * Hosts one of three friend-list fragments in the container, chosen by the friend_type extra,
 * which defaults to FRIEND_DEFAULT when the extra is absent.
 */
package com.brireno.quizup;

import android.os.Bundle;

import com.brireno.net.Response;
import com.brireno.quizup.fragment.FriendsAtContactsFragment;
import com.brireno.quizup.fragment.FriendsAtWeiboFragment;
import com.brireno.quizup.fragment.FriendsFragment;

public class FriendsActivity extends QuizUpBaseActivity<Void>{

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.fragment_activity);
		setHeaderBarLeftButtonText(this.getResources().getString(R.string.back));
        setHeaderBarLeftButtonImage(R.drawable.btn_headerbar_back);
        int type = getIntent().getIntExtra("friend_type", FRIEND_DEFAULT);
        // On recreation the fragment manager restores the fragment added earlier, so adding
        // another here would stack a second copy in the container.
        if (arg0 != null) {
        	return;
        }
        // Types 1 and 2 pick the contacts and Weibo fragments; any value other than 0, 1 or 2
        // leaves the container empty.
        if(type==FRIEND_DEFAULT){
        	FriendsFragment mFriendsFragment = new FriendsFragment();
        	getSupportFragmentManager().beginTransaction().add(R.id.container, mFriendsFragment).commit();
        }else if(type==FRIEND_AT_CONTACT){
        	FriendsAtContactsFragment mFriendsFragment = new FriendsAtContactsFragment();
        	getSupportFragmentManager().beginTransaction().add(R.id.container, mFriendsFragment).commit();
        }else if(type==FRIEND_AT_WEIBO){
        	FriendsAtWeiboFragment mFriendsFragment = new FriendsAtWeiboFragment();
        	getSupportFragmentManager().beginTransaction().add(R.id.container, mFriendsFragment).commit();
        }
	}

	@Override
	public void onResponseSucceed(Response<Void> result) {
		
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}
    
    protected void onDestroy() {
    	super.onDestroy();
    }
    
    /**
     * Values compared against the friend_type extra in onCreate; each selects one fragment class.
     */
    public static final int FRIEND_DEFAULT = 0;
    public static final int FRIEND_AT_CONTACT = 1;
    public static final int FRIEND_AT_WEIBO = 2;
 
}
