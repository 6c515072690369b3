/*
 * Hosts a FriendsAtAppFragment configured from the intent: uid defaults to 0, friend_list_type
 * defaults to 2, and topic is optional. After recreation it reuses the fragment the manager
 * restored instead of adding a new one, but it reapplies the settings either way.
 */
package com.brireno.quizup;

import android.os.Bundle;

import com.brireno.net.Response;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.fragment.FriendsAtAppFragment;

public class FriendsAtAppActivity extends QuizUpBaseActivity<Void>{
	private int mUid;
	private Topic mTopic;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.fragment_activity);
		setHeaderBarLeftButtonText(this.getResources().getString(R.string.back));
        setHeaderBarLeftButtonImage(R.drawable.btn_headerbar_back);
        mUid = getIntent().getIntExtra("uid", 0);
        mTopic = (Topic) getIntent().getSerializableExtra("topic");
        
        FriendsAtAppFragment mFriendsAtAppFragment = new FriendsAtAppFragment();
        // Counts as restored only when state was saved and the container actually holds this
        // fragment type; otherwise the fresh instance built above is used.
        boolean restored = arg0 != null
                && getSupportFragmentManager().findFragmentById(R.id.container) instanceof FriendsAtAppFragment;
        if (restored) {
            mFriendsAtAppFragment = (FriendsAtAppFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
    	mFriendsAtAppFragment.setUid(mUid);
    	int type = getIntent().getIntExtra("friend_list_type", 2);
    	mFriendsAtAppFragment.setFriendType(type);
    	// topic 可以为空
    	if(mTopic != null)
    		mFriendsAtAppFragment.setTopic(mTopic);
    	// The restored fragment is already attached, so only a new instance is added.
    	if (!restored)
    		getSupportFragmentManager().beginTransaction().add(R.id.container, mFriendsAtAppFragment).commit();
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
}
