/** Stand-in for afinal's SimpleDisplayer: sets the bitmap on an ImageView, or as the background of any other View. */
package net.tsz.afinal.bitmap.display;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

public class SimpleDisplayer implements Displayer {

    @Override
    public void loadCompletedisplay(View view, Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
    }

    /** No failure image is configured, so the view keeps what it shows. */
    @Override
    public void loadFailDisplay(View view, Throwable error) {
    }
}
