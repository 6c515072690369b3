/*
 * Walks the question screens of a signed-in app: creating a question with a topic and four
 * answers, the own-contributions list with its filter tabs, reviewing a question, and a magazine's
 * question detail with its likes, comments, reports, follows and collections. Each step clicks a
 * view, reaches the next activity with follow or goes back with returnTo, and waits on list rows
 * or a request path. It then asserts the form parameters of the last recorded request for that
 * path. rows and awaitRows count a list's own adapter, and followedMagazine is the path shared by
 * the detail and magazine tests.
 */
package com.brireno.quizup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brireno.quizup.data.MagazineInfo;
import com.brireno.quizup.data.NewFriendFeedInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;
import java.util.stream.IntStream;

/** Creating questions, own contributions, question detail and magazines. */
public class QuestionTest extends AppTestCase {

    /** Signs in, starts the app and opens the screen behind an entry of the 'me' tab. */
    private Activity fromMe(int entry) {
        Activity main = meTab();
        main.findViewById(entry).performClick();
        // The clicked entry starts a new screen; follow returns that activity from the main one.
        return follow(main);
    }

    /** Rows the list's own adapter holds (without the pull-to-load header and footer). */
    private static int rows(Activity act, int listId) {
        ListView list = act.findViewById(listId);
        // A list that is missing or has no adapter yet counts as zero rows, so awaitRows can poll
        // before the list is built.
        Adapter a = list == null ? null : list.getAdapter();
        // With header or footer views, the list wraps its adapter in a HeaderViewListAdapter whose
        // count includes them: one header, three rows and one footer give 5, while the wrapped
        // adapter gives 3.
        return a == null ? 0 : a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter().getCount() : a.getCount();
    }

    private void awaitRows(Activity act, int listId) {
        // The wait is labelled with the list id's resource entry name, so a timeout names the list
        // it was waiting on.
        await("rows in " + act.getResources().getResourceEntryName(listId), () -> rows(act, listId) > 0);
    }

    @Test
    public void createQuestion() {
        Activity create = fromCentre(R.id.create_question_btn);
        // The topic request is awaited before the topic field is tapped.
        awaitRequest("/dada/question/add/topic");
        create.findViewById(R.id.topic2_tv).performClick();
        Activity topics = follow(create);
        ((ViewGroup) topics.findViewById(R.id.question_topic)).getChildAt(1).performClick();
        // Picking the second topic returns to the form, whose topic field then shows that topic;
        // the question later goes out with tid 11.
        returnTo(topics, create);
        assertEquals("地理", text(create, R.id.topic2_tv));

        type(create, R.id.question_content_et, "最长的河流");
        create.findViewById(R.id.question_query_repeated).performClick();
        // The duplicate check passes through two screens, so follow is applied twice to reach the
        // results.
        Activity search = follow(follow(create));
        awaitRows(search, R.id.list);
        screenshot(search, "duplicates");
        // Exactly one existing question matches the shortened text.
        assertEquals(1, rows(search, R.id.list));
        search.findViewById(R.id.search_bar_et_keyword).performClick();
        // Tapping the keyword field finishes the results screen so that the search can be edited.
        assertTrue("the search field goes back to edit the search", search.isFinishing());

        // The content field is overwritten with the full question before the four answers are
        // typed.
        type(create, R.id.question_content_et, "世界上最长的河流是？");
        type(create, R.id.answer_correct_et, "尼罗河");
        type(create, R.id.answer_wrong1_et, "亚马孙河");
        type(create, R.id.answer_wrong2_et, "长江");
        type(create, R.id.answer_wrong3_et, "密西西比河");
        screenshot(create, "create");
        // The header's right button submits the form; the add request is awaited before its
        // parameters are read.
        create.findViewById(R.id.two_header_bar_right_layout).performClick();
        awaitRequest("/dada/question/add");
        Map<String, String> q = last("/dada/question/add").params;
        assertEquals("11", q.get("tid"));
        assertEquals("世界上最长的河流是？", q.get("questionName"));
        assertEquals("尼罗河", q.get("correctAnswer"));
        assertEquals("密西西比河", q.get("wrongAnswer3"));
        // An empty content field shows that the form was reset once the add went through.
        await("form cleared for the next question", () -> text(create, R.id.question_content_et).isEmpty());
    }

    @Test
    public void contributions() {
        Activity mine = fromMe(R.id.my_profile_contribution);
        // Counts appear as text on the filter tabs, so the Online label is awaited before the
        // Rejected label is read.
        await("question counts", () -> text(mine, R.id.rb_2).equals("Online 1"));
        assertEquals("Rejected 1", text(mine, R.id.rb_4));
        awaitRows(mine, R.id.contribution_listview);
        screenshot(mine, "all");
        mine.findViewById(R.id.rb_3).performClick();
        awaitRows(mine, R.id.contribution_listview);
        // Each tab reloads the list with its own type: rb_3 sends 0 and rb_4 sends 2.
        assertEquals("0", last("/dada/user/question/list").params.get("type"));
        assertTrue(text(mine, R.id.contribution_subject_item_tv_question).contains("灌篮高手"));
        mine.findViewById(R.id.rb_4).performClick();
        awaitRows(mine, R.id.contribution_listview);
        assertEquals("2", last("/dada/user/question/list").params.get("type"));
        assertEquals("哆啦A梦最怕什么动物？", text(mine, R.id.contribution_subject_item_tv_question));
        screenshot(mine, "rejected");

        ListView list = mine.findViewById(R.id.contribution_listview);
        // getChildAt counts header views too, so getHeaderViewsCount is the index of the first
        // real row.
        list.getChildAt(list.getHeaderViewsCount()).performClick();
        Activity detail = follow(mine);
        // The detail for one's own question is recognised by its re-edit bar.
        await("contributor tool bar", () -> detail.findViewById(R.id.re_edit_layout) != null);
        screenshot(detail, "contribution-detail");
    }

    @Test
    public void reviewQuestion() {
        Activity review = fromCentre(R.id.check_question_btn);
        awaitRequest("/dada/question/audit/get");
        // The review toolbar appears only after the question to review is loaded.
        await("question to review", () -> review.findViewById(R.id.toolbar_pass) != null);
        screenshot(review, "review");
        review.findViewById(R.id.toolbar_refuse).performClick();
        Activity reason = follow(review);
        reason.findViewById(R.id.report_repeat).performClick();
        reason.findViewById(R.id.header_bar_btn_right_button).performClick();
        // Choosing the repeat reason and confirming returns to the review screen, which then sends
        // the audit put.
        returnTo(reason, review);
        awaitRequest("/dada/question/audit/put");
        Map<String, String> put = last("/dada/question/audit/put").params;
        // The put rejects question 1008 with type 2 and nopassId 3 for the chosen reason.
        assertEquals("1008", put.get("qidStr"));
        assertEquals("2", put.get("type"));
        assertEquals("3", put.get("nopassId"));
        // With the one question handled, the visible audit error view marks that nothing is left
        // to review.
        await("nothing left to review", () -> review.findViewById(R.id.question_audit_error).getVisibility() == View.VISIBLE);
        screenshot(review, "review-done");
    }

    /** 'me' → my favourites (collected questions, followed magazines) → the followed magazine. */
    private Activity followedMagazine(String shotPrefix) {
        Activity fav = fromMe(R.id.my_profile_magezine);
        awaitRows(fav, R.id.question_listlayout);
        fav.findViewById(R.id.home_magazine).performClick();
        awaitRows(fav, R.id.magazine_listlayout);
        // Screenshots and the layout check run only when a prefix is given; questionDetail passes
        // null and skips them.
        if (shotPrefix != null) {
            idle(Duration.ofSeconds(1));
            screenshot(fav, shotPrefix + "-followed");
            ViewGroup cell = fav.findViewById(R.id.magazine_view1);
            // Child 3 of the first magazine cell must start at or below the bottom of child 1: a
            // badge ending at y = 40 needs a name top of 40 or more.
            assertTrue("the name is below the count badge", cell.getChildAt(3).getTop() >= cell.getChildAt(1).getBottom());
        }
        fav.findViewById(R.id.magazine_view1).performClick();
        Activity mag = follow(fav);
        // The magazine screen is returned only once its question list has rows.
        awaitRows(mag, R.id.list_view);
        return mag;
    }

    @Test
    public void questionDetail() {
        Activity mag = followedMagazine(null);
        // The comment button on the magazine's toolbar opens a QuestionDetailActivity for the
        // current question.
        mag.findViewById(R.id.toolbar_comment).performClick();
        Activity detail = follow(mag);
        assertTrue(detail instanceof QuestionDetailActivity);
        detail.findViewById(R.id.question_answer0).performClick();
        ViewGroup good = detail.findViewById(R.id.toolbar_good);
        StringBuilder words = new StringBuilder();
        // The like button's label is the joined text of its TextView children; any other child
        // adds nothing.
        for (int i = 0; i < good.getChildCount(); i++) {
            words.append(good.getChildAt(i) instanceof TextView ? ((TextView) good.getChildAt(i)).getText() : "");
        }
        assertEquals("赞", words.toString());
        good.performClick();
        // Liking raises the shown count to 1 and sends an operate request of type 1.
        await("liked", () -> text(detail, R.id.toolbar_good_text).equals("1"));
        assertEquals("1", last("/dada/question/operate").params.get("type"));

        comment(detail, "活字印刷是北宋的发明");
        assertEquals("活字印刷是北宋的发明", last("/dada/question/comment/put").params.get("content"));
        assertEquals(1, rows(detail, R.id.question_comment_list));
        // The comment count is also written back into the new_feed_info extra of the detail's own
        // intent.
        assertEquals(1, ((NewFriendFeedInfo) detail.getIntent().getSerializableExtra("new_feed_info")).getCommentCount());
        screenshot(detail, "question-detail");

        detail.findViewById(R.id.header_bar_btn_right_button).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        GridView targets = share.findViewById(R.id.share_content_list);
        // Share cells are built through the grid adapter's getView and cast to TextView, and the
        // cell whose text is the report label is clicked.
        for (int i = 0; i < targets.getAdapter().getCount(); i++) {
            View cell = targets.getAdapter().getView(i, null, targets);
            if ("举报".contentEquals(((TextView) cell).getText())) {
                cell.performClick();
            }
        }
        Activity report = follow(detail);
        report.findViewById(R.id.report_unclear).performClick();
        report.findViewById(R.id.header_bar_btn_right_button).performClick();
        // The report screen finishes once the report is sent; the request names question 1005 and
        // the chosen reason's text.
        await("report sent", () -> report.isFinishing());
        assertEquals("1005", last("/dada/question/report").params.get("qid"));
        assertEquals("Unclear question", last("/dada/question/report").params.get("content"));
    }

    @Test
    public void magazines() {
        Activity mag = followedMagazine("magazine");
        mag.findViewById(R.id.magazine_unfollow_btn).performClick();
        await("follow button", () -> mag.findViewById(R.id.magazine_follow_btn).getVisibility() == View.VISIBLE);
        // Unfollowing sends type 2 and shows the follow button; following again sends type 1 and
        // brings back unfollow.
        assertEquals("2", last("/dada/magazine/focus").params.get("type"));
        screenshot(mag, "magazine");
        mag.findViewById(R.id.magazine_follow_btn).performClick();
        await("unfollow button", () -> mag.findViewById(R.id.magazine_unfollow_btn).getVisibility() == View.VISIBLE);
        assertEquals("1", last("/dada/magazine/focus").params.get("type"));

        mag.findViewById(R.id.toolbar_magazine).performClick();
        Dialog collect = ShadowDialog.getLatestDialog();
        ListView mine = collect.findViewById(R.id.collect_magazine_listview);
        // The collect dialog loads the user's magazines asynchronously, so a first row is awaited
        // before it is picked.
        await("my magazines", () -> mine.getCount() > 0);
        mine.performItemClick(null, 0, 0);
        awaitRequest("/dada/collection/create");
        // Collecting sends the mid of the first magazine in the dialog together with question
        // 1005.
        assertEquals(((MagazineInfo) mine.getItemAtPosition(0)).mid, last("/dada/collection/create").params.get("mid"));
        assertEquals("1005", last("/dada/collection/create").params.get("qid"));

        mag.findViewById(R.id.toolbar_magazine).performClick();
        // Reopening the dialog and choosing create starts the new-magazine form, which is filled
        // through two picker screens.
        ShadowDialog.getLatestDialog().findViewById(R.id.collect_create_magazine_tv).performClick();
        Activity create = follow(mag);
        create.findViewById(R.id.profile_add_magazine_name).performClick();
        Activity name = follow(create);
        type(name, R.id.magazine_name, "发明史");
        name.findViewById(R.id.two_header_bar_right_layout).performClick();
        returnTo(name, create);
        create.findViewById(R.id.profile_add_magazine_type).performClick();
        Activity category = follow(create);
        ((ViewGroup) category.findViewById(R.id.question_topic)).getChildAt(0).performClick();
        returnTo(category, create);
        screenshot(create, "create-magazine");
        // Submitting finishes the form; the create request carries the typed title, cid 1 from the
        // first category and question 1005.
        create.findViewById(R.id.two_header_bar_right_layout).performClick();
        await("magazine created", () -> create.isFinishing());
        Map<String, String> m = last("/dada/magazine/create").params;
        assertEquals("发明史", m.get("title"));
        assertEquals("1", m.get("cid"));
        assertEquals("1005", m.get("qid"));
        // After the form has closed, the collect dialog is opened again to look for the new
        // magazine.
        returnTo(create, mag);
        mag.findViewById(R.id.toolbar_magazine).performClick();
        ListView again = ShadowDialog.getLatestDialog().findViewById(R.id.collect_magazine_listview);
        // The new magazine may be at any position, so every row is checked for its title rather
        // than a fixed one.
        await("the new magazine", () -> IntStream.range(0, again.getCount())
                .anyMatch(i -> "发明史".equals(((MagazineInfo) again.getItemAtPosition(i)).title)));
    }
}
