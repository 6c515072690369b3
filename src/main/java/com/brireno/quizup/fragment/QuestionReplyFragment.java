/*
 * Shows three sections of replies to one question, each with its own container, count text, list
 * and QuestionReplyListAdapter (adapter types 0, 1 and 2): explanations, comments, and "no"
 * replies with yes and no totals. The view is inflated once and its @ViewId fields injected.
 * onLoginSuccess then resets all lists and adapters, shows only sections whose question count is
 * positive, and asks the host QuestionDetailActivity for the first page. Pages come back through
 * onRepliesLoaded, which appends them and chains further requests from explanations to comments to
 * "no" replies. While the fragment is resumed, bus events lower the counts.
 */
package com.brireno.quizup.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brireno.annotation.ViewId;
import com.brireno.net.Response;
import com.brireno.quizup.QuestionDetailActivity;
import com.brireno.quizup.adapter.QuestionReplyListAdapter;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.data.QuestionInfo;
import com.brireno.quizup.data.QuestionReply;
import com.brireno.quizup.play.model.ValueHolder;
import com.brireno.quizup.ui.ListViewForScrollView;
import com.brireno.util.ViewInjector;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class QuestionReplyFragment extends BaseProfileFragment<QuestionReply[]>
{
    private QuestionReplyListAdapter commentAdapter;
    private List<QuestionReply> commentReplies;
    @ViewId(viewId=0x7f0a00ea)
    private TextView commentCountView;
    @ViewId(viewId=0x7f0a00e9)
    private LinearLayout commentContainer;
    @ViewId(viewId=0x7f0a00eb)
    private ListViewForScrollView commentList;
    private View contentView;
    private QuestionReplyListAdapter explainAdapter;
    private List<QuestionReply> explainReplies;
    @ViewId(viewId=0x7f0a00e7)
    private TextView explainCountView;
    @ViewId(viewId=0x7f0a00e6)
    private LinearLayout explainContainer;
    @ViewId(viewId=0x7f0a00e8)
    private ListViewForScrollView explainList;
    private QuestionReplyListAdapter noAdapter;
    @ViewId(viewId=0x7f0a00ee)
    private TextView noCountView;
    @ViewId(viewId=0x7f0a00ec)
    private LinearLayout noContainer;
    @ViewId(viewId=0x7f0a00f0)
    private ListViewForScrollView noList;
    private List<QuestionReply> noReplies;
    @ViewId(viewId=0x7f0a00ed)
    private TextView noTitleView;
    @ViewId(viewId=0x7f0a00ef)
    private TextView yesCountView;
    private int pageType;
    private QuestionInfo question;

    /**
     * Takes the activity used to build the adapters and the question whose counts decide which
     * sections show; all reply lists start empty.
     */
    public QuestionReplyFragment(Activity activity, QuestionInfo questioninfo)
    {
        explainReplies = new ArrayList();
        commentReplies = new ArrayList();
        noReplies = new ArrayList();
        lastReplyId = 0;
        pageType = 1;
        loadMode = 3;
        activity2 = activity;
        question = questioninfo;
    }

    /**
     * Puts a new comment at the top: it raises commentCount, shows the section, and attaches the
     * adapter if the section was hidden at setup and never got one. For example, commentCount 0
     * becomes 1 and the comment list appears with this single reply.
     */
    public final void addCommentReply(QuestionReply questionreply)
    {
        commentContainer.setVisibility(0);
        question.commentCount = question.commentCount + 1;
        commentCountView.setText(String.format(getString(0x7f08032b), new Object[] {
            Integer.valueOf(question.commentCount)
        }));
        if (commentList.getAdapter() == null)
        {
            commentList.setAdapter(commentAdapter);
        }
        // Index 0 keeps the newest reply first, ahead of pages appended by onRepliesLoaded.
        commentReplies.add(0, questionreply);
        commentAdapter.setData(commentReplies);
    }

    /**
     * Same steps as addCommentReply, for explanations and explainCount.
     */
    public final void addExplainReply(QuestionReply questionreply)
    {
        explainContainer.setVisibility(0);
        question.explainCount = question.explainCount + 1;
        explainCountView.setText(String.format(getString(0x7f08032d), new Object[] {
            Integer.valueOf(question.explainCount)
        }));
        if (explainList.getAdapter() == null)
        {
            explainList.setAdapter(explainAdapter);
        }
        explainReplies.add(0, questionreply);
        explainAdapter.setData(explainReplies);
    }

    public final int getLastReplyId()
    {
        return lastReplyId;
    }

    public final int getLoadMode()
    {
        return loadMode;
    }

    public final int getPageType()
    {
        return pageType;
    }

    @Override
    public final String getTitle(Context context)
    {
        return null;
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The bus is fetched here but registered only between onResume and onPause, so count
        // events arrive only while the fragment is resumed.
        bus = QuizUpApplication.getBus();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // Inflate and inject once; a later onCreateView reuses contentView and its injected
        // fields.
        if (contentView == null)
        {
            contentView = layoutinflater.inflate(0x7f030031, null);
            ViewInjector.inject(this, contentView);
        }
        // Runs on every view creation, so lists and adapters are rebuilt and loading starts again
        // from the first page.
        onLoginSuccess();
        return contentView;
    }

    /**
     * Needs the injected views, so it must run after onCreateView has inflated them, and it drops
     * any pages already held. It ends by requesting (2, 0, 5), the same loadMode and pageType that
     * case 5 of onRepliesLoaded stores for explanation pages, starting from id 0.
     */
    public final void onLoginSuccess()
    {
        explainReplies.clear();
        explainAdapter = new QuestionReplyListAdapter(activity2);
        explainAdapter.setQuestion(question);
        explainAdapter.setAdapterType(0);
        commentReplies.clear();
        commentAdapter = new QuestionReplyListAdapter(activity2);
        commentAdapter.setQuestion(question);
        commentAdapter.setAdapterType(1);
        noReplies.clear();
        noAdapter = new QuestionReplyListAdapter(activity2);
        noAdapter.setQuestion(question);
        // Only the "no" adapter is marked not operatable.
        noAdapter.setOperatable(false);
        noAdapter.setAdapterType(2);
        // A section whose count is 0 stays hidden with no adapter attached; addExplainReply or
        // addCommentReply attaches one later.
        if (question.explainCount > 0)
        {
            explainContainer.setVisibility(0);
            explainCountView.setText(String.format(getString(0x7f08032d), new Object[] {
                Integer.valueOf(question.explainCount)
            }));
            explainList.setAdapter(explainAdapter);
        } else
        {
            explainContainer.setVisibility(8);
        }
        if (question.commentCount > 0)
        {
            commentContainer.setVisibility(0);
            commentCountView.setText(String.format(getString(0x7f08032b), new Object[] {
                Integer.valueOf(question.commentCount)
            }));
            commentList.setAdapter(commentAdapter);
        } else
        {
            commentContainer.setVisibility(8);
        }
        if (question.noCount > 0)
        {
            noContainer.setVisibility(0);
            noTitleView.setText(String.format(getString(0x7f08032c), new Object[] {
                Integer.valueOf(question.noCount)
            }));
            // noTitleView gets the formatted text, while the two count views show plain numbers.
            noCountView.setText((new StringBuilder()).append(question.noCount).toString());
            yesCountView.setText((new StringBuilder()).append(question.yesCount).toString());
            noList.setAdapter(noAdapter);
        } else
        {
            noContainer.setVisibility(8);
        }
        ((QuestionDetailActivity)getActivity()).loadComments(2, 0, 5);
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        bus.unregister(this);
    }

    // An empty page moves loading on to the next reply list
    public final void onRepliesLoaded(Response<QuestionReply[]> response, int i)
    {
        // The second argument picks the section: 5 for explanations, 1 for comments, 3 for "no"
        // replies; other values are ignored. Each loadComments call below passes loadMode, last
        // held id and pageType in the same pattern as the values the target case stores.
        switch (i)
        {
        case 1:
        {
            boolean skip;
            // On an empty comment page, "no" replies continue after the last one held, but only if
            // some are held. A null response takes the other branch, which may still start the
            // "no" list from 0 but stores nothing.
            if (response != null && (response.data == null || response.data.length == 0))
            {
                if (question.noCount > 0 && noReplies.size() > 0)
                {
                    ((QuestionDetailActivity)getActivity()).loadComments(3, ((QuestionReply)noReplies.get(noReplies.size() - 1)).id, 3);
                }
                skip = true;
            } else
            {
                // The first real comment page, with no "no" reply held yet, starts the "no" list
                // from id 0.
                if (question.noCount > 0 && noReplies.size() == 0)
                {
                    ((QuestionDetailActivity)getActivity()).loadComments(3, 0, 3);
                }
                skip = response == null;
            }
            if (!skip)
            {
                // For example, a page with ids 10, 11 and 12 sets lastReplyId to 12 and appends
                // all three after earlier comments.
                QuestionReply aquestionreply[] = response.data;
                pageType = 1;
                loadMode = 1;
                lastReplyId = aquestionreply[aquestionreply.length - 1].id;
                commentReplies.addAll(Arrays.asList(aquestionreply));
                commentAdapter.setData(commentReplies);
            }
            break;
        }
        case 3:
            // "No" pages end the chain: they are stored when non-empty and never trigger another
            // request.
            if (response != null)
            {
                QuestionReply aquestionreply[] = response.data;
                if (aquestionreply != null && aquestionreply.length != 0)
                {
                    pageType = 3;
                    loadMode = 3;
                    lastReplyId = aquestionreply[aquestionreply.length - 1].id;
                    noReplies.addAll(Arrays.asList(aquestionreply));
                    noAdapter.setData(noReplies);
                }
            }
            break;
        case 5:
        {
            // Starts true so that a null response stores nothing in either branch.
            boolean skip = true;
            // Once explanations run out, comments continue after the last one held, or from 0 if
            // none are held. Failing that, "no" replies continue the same way.
            if (response != null && (response.data == null || response.data.length == 0))
            {
                if (question.commentCount > 0)
                {
                    ((QuestionDetailActivity)getActivity()).loadComments(1, commentReplies.size() > 0 ? ((QuestionReply)commentReplies.get(commentReplies.size() - 1)).id : 0, 1);
                } else
                if (question.noCount > 0)
                {
                    ((QuestionDetailActivity)getActivity()).loadComments(3, noReplies.size() > 0 ? ((QuestionReply)noReplies.get(noReplies.size() - 1)).id : 0, 3);
                }
            } else
            {
                // A non-empty explanation page also starts the first comment page if none are
                // held, or else the first "no" page.
                if (question.commentCount > 0 && commentReplies.size() == 0)
                {
                    ((QuestionDetailActivity)getActivity()).loadComments(1, 0, 1);
                } else
                if (question.noCount > 0 && noReplies.size() == 0)
                {
                    ((QuestionDetailActivity)getActivity()).loadComments(3, 0, 3);
                }
                if (response != null)
                {
                    skip = false;
                }
            }
            if (!skip)
            {
                QuestionReply aquestionreply[] = response.data;
                pageType = 5;
                // loadMode 2 with pageType 5 is the pair used by the first request in
                // onLoginSuccess.
                loadMode = 2;
                lastReplyId = aquestionreply[aquestionreply.length - 1].id;
                explainReplies.addAll(Arrays.asList(aquestionreply));
                explainAdapter.setData(explainReplies);
            }
            break;
        }
        default:
            break;
        }
    }

    /**
     * Left empty; replies arrive through onRepliesLoaded instead.
     */
    @Override
    public final void onResponseSucceed(Object obj)
    {
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        bus.register(this);
    }

    public final void setQuestion(QuestionInfo questioninfo)
    {
        question = questioninfo;
    }

    /**
     * Handles a ValueHolder from the bus: value 0 lowers the explanation count and 1 lowers the
     * comment count, while the reply lists stay unchanged. Null or any other value is ignored.
     */
    @Subscribe
    public final void updateQuestionReplyCount(ValueHolder valueholder)
    {
        if (valueholder != null)
        {
            if (valueholder.value == 0)
            {
                question.explainCount = question.explainCount - 1;
                // At 0 the section hides; otherwise its text is refreshed and the adapter
                // reattached, so explainCount 3 becomes 2 and the header shows 2.
                if (question.explainCount > 0)
                {
                    explainContainer.setVisibility(0);
                    explainCountView.setText(String.format(getString(0x7f08032d), new Object[] {
                        Integer.valueOf(question.explainCount)
                    }));
                    explainList.setAdapter(explainAdapter);
                    return;
                } else
                {
                    explainContainer.setVisibility(8);
                    return;
                }
            }
            if (valueholder.value == 1)
            {
                question.commentCount = question.commentCount - 1;
                if (question.commentCount > 0)
                {
                    commentContainer.setVisibility(0);
                    commentCountView.setText(String.format(getString(0x7f08032b), new Object[] {
                        Integer.valueOf(question.commentCount)
                    }));
                    commentList.setAdapter(commentAdapter);
                    return;
                } else
                {
                    commentContainer.setVisibility(8);
                    return;
                }
            }
        }
    }

    /**
     * Id of the last reply in the most recently stored page, 0 until a page arrives; pageType and
     * loadMode record that page's section, and all three are exposed through the getters.
     */
    private int lastReplyId;
    private int loadMode;
    Bus bus;
    /**
     * Activity given to the constructor; onLoginSuccess uses it to build the three adapters.
     */
    private Activity activity2;
}
