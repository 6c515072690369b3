/*
 * Preloads pictures through ImageUtils.preDownloadImage, then shows one of them through the
 * application's FinalBitmap loader. It checks the bitmap appears while GameServer records no
 * further request for it.
 */
package com.brireno.quizup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.utils.ImageUtils;

import net.tsz.afinal.FinalBitmap;

import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/** The app's picture loader: a match preloads its pictures, and a preloaded picture shows without asking again. */
public class ImageRulesTest extends AppTestCase {

    @Test
    public void preloadedPictureShowsFromTheCache() {
        // The first screen sets up the app's loader before a match preloads its pictures.
        FinalBitmap loader = ((QuizUpApplication) app()).getImageLoader();
        AtomicInteger loaded = new AtomicInteger(), failed = new AtomicInteger();
        // One path names an existing picture and one a file that is not a picture, so exactly one
        // success and one failure are expected.
        ImageUtils.preDownloadImage(Arrays.asList("/question/7.jpg", "/question/missing.txt"), new ImageUtils.PreLoadCallBack() {
            @Override
            public void isFail() {
                failed.incrementAndGet();
            }

            @Override
            public void isSuccess() {
                loaded.incrementAndGet();
            }
        }, app());
        await("both pictures", () -> loaded.get() + failed.get() == 2);
        assertEquals(1, loaded.get());
        // The request count after preloading is the baseline. If display asked the server again,
        // the count would grow past asked.
        long asked = count("/question/7.jpg");

        ImageView view = new ImageView(app());
        // display takes the full URL built by ImageUtils.getFullUrl, the same form the preload
        // used.
        loader.display(view, ImageUtils.getFullUrl("/question/7.jpg"));
        await("the picture", () -> view.getDrawable() instanceof BitmapDrawable);
        assertTrue(((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() > 0);
        assertEquals(asked, count("/question/7.jpg"));
    }
}
