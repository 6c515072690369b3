/*
 * Checks the static text and link helpers under Robolectric, handing them the application context
 * where they take one. Each case compares helper output with a fixed string. The time cases
 * compute their inputs from the current clock, so each offset sits clear of a unit boundary.
 */
package com.brireno.quizup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brireno.quizup.data.PayResult;
import com.brireno.quizup.utils.ImageUtils;
import com.brireno.quizup.utils.StringUtils;
import com.brireno.util.DateTimeUtils;
import com.brireno.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Rules of the small helpers the screens build their texts and links with. */
@RunWith(RobolectricTestRunner.class)
public class UtilityRulesTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    /** Feeds and messages say how long ago: just now, minutes, hours, then the date. */
    @Test
    public void timeAgoTexts() {
        // Worked offsets: 30 s gives "Just now" and 5 min 1 s gives 5 minutes. 150 min gives 2
        // hours, not 3, so hours are truncated rather than rounded. Three days falls back to the
        // date.
        long now = System.currentTimeMillis(), minute = 60000;
        assertEquals("Just now", DateTimeUtils.computeHowLongAgo(ctx, now - 30000));
        assertEquals("5 minutes ago", DateTimeUtils.computeHowLongAgo(ctx, now - 5 * minute - 1000));
        assertEquals("2 hours ago", DateTimeUtils.computeHowLongAgo(ctx, now - 150 * minute));
        long old = now - 3 * 24 * 60 * minute;
        // The expected value is dateFormat's own output, so the date pattern itself is not fixed
        // here.
        assertEquals(DateTimeUtils.dateFormat.format(old), DateTimeUtils.computeHowLongAgo(ctx, old));
        // DateUtils.getRelativeTime must give the same minute and hour texts as computeHowLongAgo.
        assertEquals("5 minutes ago", DateUtils.getRelativeTime(ctx, now - 5 * minute - 1000));
        assertEquals("2 hours ago", DateUtils.getRelativeTime(ctx, now - 150 * minute));
    }

    /** A picture name gets the image host (scaled variants in their folder); a full link is kept. */
    @Test
    public void imageUrls() {
        // A full link is returned unchanged. A bare or slash-prefixed name gets the host exactly
        // once, with no doubled slash. An empty name stays empty rather than becoming the bare
        // host.
        assertEquals("http://cdn.example/a.png", ImageUtils.getFullUrl("http://cdn.example/a.png"));
        assertEquals("http://img.example/a.png", ImageUtils.getFullUrl("a.png"));
        assertEquals("http://img.example/a.png", ImageUtils.getFullUrl("/a.png"));
        assertEquals("", ImageUtils.getFullUrl(""));
        // The three-argument form inserts mode and size as folders: "square" and 120 give
        // /square/120/. Question pictures get width 320.
        assertEquals("http://img.example/square/120/a.png", ImageUtils.getFullUrl("a.png", "square", 120));
        assertEquals("http://img.example/width/320/q.jpg", ImageUtils.getQuestionPicUrl(ctx, "/q.jpg"));
    }

    /** The link page opens a typed link as it is and searches other text; a copied link is offered for posting. */
    @Test
    public void linkTexts() {
        assertTrue(StringUtils.isUrl("https://a.example/x?y=1"));
        assertFalse(StringUtils.isUrl("quiz night"));
        // Only the space and the non-ASCII character are percent-escaped; the characters : / ? =
        // are left as they are.
        assertEquals("http://s.example/?q=quiz%20%E9%97%AE", StringUtils.encodeUrl("http://s.example/?q=quiz 问"));
        assertEquals(Arrays.asList("http://www.a.example/x", "https://b.example/y"),
                StringUtils.getWebsit("see www.a.example/x and https://b.example/y now"));
    }

    /** The store counts a payment as paid only on status 9000; the status and result parts are told apart. */
    @Test
    public void payResultParts() {
        // Each part is read from between the braces after its key, and the quotes inside result
        // are kept.
        PayResult paid = new PayResult("resultStatus={9000};memo={};result={success=\"true\"}");
        assertEquals("9000", paid.getResultStatus());
        assertEquals("success=\"true\"", paid.getResult());
    }
}
