/*
 * Debounces server-side user search. SearchKeywordListener posts a delayed message after each
 * keystroke, and this handler sends the search request only when no newer keystroke has come in
 * and the box is not empty. Replies go to the fragment's shared searchCallback.
 */
package com.brireno.quizup.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.brireno.quizup.R;
import com.brireno.quizup.app.TokenRequest;
import com.brireno.quizup.data.UserInfo;

final class SearchDelayHandler extends Handler
{

    SearchDelayHandler(UserSearchFragment usersearchfragment)
    {
        super();
        fragment = usersearchfragment;
    }

    // Runs the search only once typing has paused
    @Override
    public final void handleMessage(Message message)
    {
        // The listener posts with a 200 ms delay and stamps lastSearchTime, so requiring more than
        // 150 ms since the last stamp drops messages that later typing has overtaken. With keys at
        // 0 and 100 ms, the first message runs at 200 ms, sees 100 ms and quits; the second runs
        // at 300 ms, sees 200 ms and searches.
        if(message.what == fragment.searchMessageWhat && System.currentTimeMillis() - fragment.lastSearchTime > 150L && !TextUtils.isEmpty(fragment.searchBar.getSearchEditText().getText().toString()))
        {
            fragment.rootView.setBackgroundColor(fragment.getResources().getColor(R.color.default_background_color));
            TokenRequest req = new TokenRequest(fragment.getActivity(),
                    "/dada/user/search");
            req.addBizParam("keyword", fragment.searchBar.getSearchEditText().getText().toString());
            if(fragment.searchRequest != null)
            {
                // Cancels the previous request so that only the latest keyword's request stays
                // outstanding.
                fragment.searchRequest.cancelRequest();
            }
            fragment.searchRequest = fragment.doRequestWithCallback(req, UserInfo[].class, fragment.searchCallback);
            return;
        }
    }

    final UserSearchFragment fragment;
}
