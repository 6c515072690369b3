/** Stand-in for afinal's Displayer: shows a bitmap FinalBitmap has loaded, or reacts to a failed load; called on the main thread. */
package net.tsz.afinal.bitmap.display;

import android.graphics.Bitmap;
import android.view.View;

public interface Displayer {

    /**
     * Afinal's loadCompletedisplay also takes a BitmapDisplayConfig, and its loadFailDisplay takes
     * a Bitmap rather than a Throwable.
     */
    void loadCompletedisplay(View view, Bitmap bitmap);

    void loadFailDisplay(View view, Throwable error);
}
