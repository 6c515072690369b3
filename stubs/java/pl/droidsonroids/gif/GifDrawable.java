/** Stand-in for android-gif-drawable: shows the first frame of a GIF, decoded with BitmapFactory (no animation). */
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public class GifDrawable extends BitmapDrawable {

    public GifDrawable(byte[] bytes) throws IOException {
        super(null, decode(bytes));
    }

    private static Bitmap decode(byte[] bytes) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // Undecodable bytes throw a plain IOException here; the library throws its GifIOException,
        // an IOException subclass.
        if (bitmap == null) {
            throw new IOException("not a decodable image");
        }
        return bitmap;
    }
}
