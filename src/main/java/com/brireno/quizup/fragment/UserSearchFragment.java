/*
 * Lists users as rows in a LinearLayout, and tabType, set before resume, chooses the list: 0 new
 * followers, 1 followers, 2 friends, 3 keyword search. onResume sends the matching request, and
 * the callback for that tab stores the reply in allUsers and calls renderUsers. renderUsers
 * inflates one row per user, with listeners for profile, challenge, topic selection and adding a
 * friend. A non-null topic turns every row's button area into a challenge button. Typing flows
 * through SearchKeywordListener and SearchDelayHandler, which share lastSearchTime, searchRequest
 * and searchMessageWhat with this class; onPause cancels both the request and any queued messages.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.net.FinalRequest;
import com.brireno.net.Request;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.FriendsActivity;
import com.brireno.quizup.FriendsAtAppActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.app.TokenRequest;
import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.ui.SearchBar;
import com.brireno.ui.views.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class UserSearchFragment extends BaseRequestFragment<UserInfo> implements View.OnClickListener
{

    /**
     * Defaults are tabType 2 (friends), no topic and message code 111 for the search handler. The
     * Handler is created here, so it binds to the looper of the thread that builds the fragment.
     */
    public UserSearchFragment()
    {
        logger = Logger.getLogger(UserSearchFragment.class);
        topic = null;
        lastSearchTime = 0L;
        searchMessageWhat = 111;
        tabType = 2;
        friends = new ArrayList();
        allUsers = null;
        searchHandler = new SearchDelayHandler(this);
        keywordListener = new SearchKeywordListener(this);
    }
    
    void renderUsers(List<UserInfo> list, LinearLayout linearlayout)
    {
    	// Each call rebuilds the rows from scratch and never appends; a null or empty list leaves
    	// the layout blank.
    	linearlayout.removeAllViews();
        if(list == null || list.size() <= 0)
        {
            return;
        }
        int i = 0;
        // Walks the list by index and returns from inside once i reaches its size.
        do
        {
            if(i >= list.size())
            {
            	return;
            }
            final UserInfo user = (UserInfo)list.get(i);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_friends, null);
            view.findViewById(R.id.item_friend_images_layout).setOnClickListener(new ProfileOpenListener(this, user));
            RoundedImageView roundedimageview = (RoundedImageView)view.findViewById(R.id.item_friend_avatar);
            TextView level_textview = (TextView)view.findViewById(R.id.item_level);
            TextView name_textview = (TextView)view.findViewById(R.id.item_friend_name);
            LinearLayout linearlayout2 = (LinearLayout)view.findViewById(R.id.button_click_layout);
            TextView selsecttopic_textview = (TextView)view.findViewById(R.id.button_select_topic);
            View view2line = view.findViewById(R.id.item_line);
            final TextView addfriend_textview = (TextView)view.findViewById(R.id.button_add_friend);
            displayImageSized(roundedimageview, ((UserInfo)list.get(i)).avatarName, R.drawable.default_head);
            name_textview.setText(((UserInfo)list.get(i)).getFriendlyName());
            level_textview.setText(((UserInfo)list.get(i)).levelTitle);
            // Only the last row hides its divider. For 3 users, rows 0
            // and 1 show it and row 2 does not. A single-user list hides it too.
            if(i == 0)
            {
                if(i == list.size() - 1)
                {
                    view2line.setVisibility(View.GONE);
                } else
                {
                    view2line.setVisibility(View.VISIBLE);
                }
            } else
            if(i == list.size() - 1)
            {
                view2line.setVisibility(View.GONE);
            } else
            {
                view2line.setVisibility(View.VISIBLE);
            }
            // With a topic set, the button area becomes a challenge button, and the topic and add
            // buttons keep the visibility they were inflated with.
            if(topic != null)
            {
                selsecttopic_textview.setText(R.string.btn_challenge);
                linearlayout2.setOnClickListener(new ChallengeClickListener(this, user));
            } else
            {
                // A friend gets the topic button. The signed-in user's own row hides both buttons
                // but keeps their space. Anyone else sees both buttons. For a friend, the add
                // button keeps its inflated visibility.
                if(friends != null && friends.contains(user))
                {
                	selsecttopic_textview.setVisibility(View.VISIBLE);
                } else
                if(user.uid == UserSession.getMyUser(getActivity()).uid)
                {
                    selsecttopic_textview.setVisibility(View.INVISIBLE);
                    addfriend_textview.setVisibility(View.INVISIBLE);
                } else
                {
                    selsecttopic_textview.setVisibility(View.VISIBLE);
                    addfriend_textview.setVisibility(View.VISIBLE);
                }
                // Listeners are attached in all three cases; on the own row the buttons ignore
                // taps only because INVISIBLE views do not receive touches.
                selsecttopic_textview.setOnClickListener(new SelectTopicClickListener(this, user));
                addfriend_textview.setOnClickListener(new AddFriendClickListener(this, user));
            }
            linearlayout.addView(view);
            i++;
        } while(true);
    }

    final void onLoginSuccess()
    {
        // Replaces the friends list that renderUsers checks, and draws it only when the session
        // returns a non-null list; otherwise the rows are left as they were.
        friends = UserSession.getFriends(getActivity());
        if(friends != null)
        {
        	renderUsers(friends, friendsLayout);
        }
    }

    @Override
    public final String getTitle(Context context)
    {
        return context.getString(R.string.setting_background_color);
    }

    @Override
    public final boolean isBackEnabled()
    {
        return true;
    }

    @Override
    public final boolean isImmersive()
    {
        return false;
    }

    @Override
    public final boolean isTrackingEnabled()
    {
        return false;
    }

    @Override
    public void onResponseSucceed(Object obj)
    {
    }

    public final void setTabType(int i)
    {
        tabType = i;
    }

    public final void setTopic(Topic topic1)
    {
        // Setting a topic also resets userId to 0, which puts keyword search in server mode and
        // makes the friends tab show the session list.
        topic = topic1;
        userId = 0;
    }

    public final void setUserId(int i)
    {
        userId = i;
    }

    @Override
    public void onClick(View view)
    {
        // Only the two entry rows registered in onCreateView are handled; clicks on other views do
        // nothing.
        if(view.equals(friendsAtAppEntry))
        {
            Intent intent = new Intent(getActivity(), FriendsAtAppActivity.class);
            intent.putExtra("uid", 0);
            intent.putExtra("friend_list_type", 1);
            getActivity().startActivity(intent);
        } else
        if(view.equals(friendsEntry))
        {
            Intent intent1 = new Intent(getActivity(), FriendsActivity.class);
            getActivity().startActivity(intent1);
            return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        logger.debug("onCreateView()");
        rootView = layoutinflater.inflate(R.layout.fragment_user_search, null);
        searchBar = (SearchBar)rootView.findViewById(R.id.search_bar);
        searchBar.setSearchHint(R.string.searchfrined_search_frined);
        searchBar.setBackgroundResource(R.color.search_friends_box);
        friendsLayout = (LinearLayout)rootView.findViewById(R.id.layout_frineds);
        emptyText = (TextView)rootView.findViewById(R.id.empty_text);
        friendsEntry = (LinearLayout)rootView.findViewById(R.id.layout_friend_at_facebook);
        friendsAtAppEntry = (LinearLayout)rootView.findViewById(R.id.layout_friend_at_local);
        friendsEntry.setOnClickListener(this);
        friendsAtAppEntry.setOnClickListener(this);
        // One callback per view creation, reused for every debounced search.
        searchCallback = new UserSearchCallback(this, getActivity());
        return rootView;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Cancelling the request, clearing the box and dropping queued messages keep a delayed
        // search from firing after the fragment has left the screen.
        if(searchRequest != null)
        {
            searchRequest.cancelRequest();
        }
        if(searchBar != null)
        {
            searchBar.clear();
            searchBar.stopWatchingTextChange();
        }
        searchHandler.removeMessages(searchMessageWhat);
        logger.debug((new StringBuilder("message is remove: still has msg? ")).append(searchHandler.hasMessages(searchMessageWhat)).toString());
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The friend list is refreshed on every resume so the friend check in renderUsers uses
        // current session data.
        friends = UserSession.getFriends(getActivity());
        switch(tabType)
        {
        // Any other tabType leaves the screen as it is and sends no request.
        default:
            return;

        case 1: // '\001'
            setTitleRes(R.string.profile_my_folower);
            int i = userId;
            TokenRequest req = new TokenRequest(getActivity(),
                    "/dada/user/follower/list");
            req.addBizParam("uid", i);

            doRequestWithCallback(req, UserInfo[].class, new FollowerListCallback(this, getActivity()));
            return;

        case 2: // '\002'
            setTitleRes(R.string.profile_my_friend);
            // With userId 0 the friends come from the session cache and no request is made.
            if(userId != 0)
            {
                int j = userId;
                TokenRequest req2 = new TokenRequest(getActivity(),
                        "/dada/user/friend/list");
                req2.addBizParam("uid", j);
                doRequestWithCallback(req2, UserInfo[].class, new FriendListCallback(this, getActivity()));
            } else
            {
                onLoginSuccess();
            }
            return;

        case 3: // '\003'
            setTitleRes(R.string.profile_search);
            // Only this tab shows the search bar and attaches the keyword listener; it starts out
            // showing the cached friends.
            searchBar.setVisibility(View.VISIBLE);
            searchBar.setOnSearchKeywordChangeListener(keywordListener);
            onLoginSuccess();
            return;

        case 0: // '\0'
            setTitleRes(R.string.my_new_friend);
            // Case 0 breaks out of the switch, so it is the only case that reaches the code below.
            break;
        }
        // The empty text and the friends entry are shown before the new-follower request returns.
        emptyText.setVisibility(View.VISIBLE);
        friendsEntry.setVisibility(View.VISIBLE);
        TokenRequest req1 = new TokenRequest(getActivity(), "/dada/follower/new/list");
        doRequestWithCallback(req1, UserInfo[].class, new NewFollowerListCallback(this, getActivity()));
        return;
    }

    View rootView;
    SearchBar searchBar;
    LinearLayout friendsAtAppEntry;
    /**
     * Zero selects the session's own lists and server-side search; a non-zero value selects that
     * user's lists and local filtering.
     */
    int userId;
    Logger logger;
    LinearLayout friendsLayout;
    private LinearLayout friendsEntry;
    Topic topic;
    /**
     * Time of the latest keystroke, read by the delay handler's debounce check.
     */
    long lastSearchTime;
    int searchMessageWhat;
    int tabType;
    private TextView emptyText;
    /**
     * Latest debounced search request; SearchDelayHandler replaces it and onPause cancels it.
     */
    FinalRequest<Request, UserInfo[]> searchRequest;
    SimpleRequestCallback<UserInfo[]> searchCallback;
    List<UserInfo> friends;
    /**
     * The last list loaded by a tab callback, which local keyword filtering searches.
     */
    List<UserInfo> allUsers;
    Handler searchHandler;
    private SearchBar.OnSearchKeywordChangeListener keywordListener;
}
