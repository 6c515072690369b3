package com.brireno.quizup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.brireno.net.Response;
import com.brireno.ui.views.QuizUpImageView;

public class ImageViewActivity extends QuizUpBaseActivity<Void> {
    public static final String PARAM = "test";
    public static final String HOST = "imghost";
    public static final String KEY = "imgkey";
    @SuppressWarnings("unused")
    private static final int FADE_IN_TIME = 200;
    QuizUpImageView mImg;
    ProgressBar mProgress;

    Bitmap mBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageview);
        mImg = (QuizUpImageView) findViewById(R.id.snoop);
        mProgress = (ProgressBar) findViewById(R.id.progressBar1);
        Intent intent = getIntent();
        byte[] b = intent.getByteArrayExtra(PARAM);
        String str = intent.getStringExtra(KEY);
        Bitmap bit = null;
        getSupportActionBar().hide();
        // Bytes take precedence; KEY is read only when no byte array was passed, and an empty or
        // null string leaves the view unset.
        if (b == null) {
            if (!TextUtils.isEmpty(str)) {
                if (str.startsWith("http://")) {
                    // This branch leaves bit null, so mBitmap is also null when the image came
                    // from a URL.
                    displayImage(mImg, str);
                } else {
                    bit = BitmapFactory.decodeFile(str);
                    mImg.setImageBitmap(bit);
                }
            }
        } else {
            bit = Bytes2Bimap(b);
            mImg.setImageBitmap(bit);
        }
        // mBitmap is what the save dialog writes to the gallery.
        mBitmap = bit;

        mImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key still goes on to super.onKeyDown, so the dialog only adds to the default Menu
        // handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            savetolocal();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void savetolocal() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("保存图片到本地吗？");
        builder.setCancelable(false);
        builder.setPositiveButton("是的", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // insertImage adds the bitmap to MediaStore and returns the new entry's URI as a
                // string, or null if the insert failed; that string is what the toast shows.
                String pic_path = MediaStore.Images.Media.insertImage(getContentResolver(), mBitmap, "myPhoto", "this is a Photo");

                // Apps may send this media-mounted broadcast only before KitKat, where it prompts
                // a media rescan, so it is limited to those versions.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                }

                Toast.makeText(getApplicationContext(), "图片保存在:" + pic_path, 3).show();
            }
        });
        builder.setNegativeButton("不用了", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(), "bye", Toast.LENGTH_LONG).show();
            }
        });
        builder.create().show();
    }

    /**
     * An empty array returns null directly; otherwise decodeByteArray decodes the whole array and
     * returns null if the bytes are not a decodable image.
     */
    public Bitmap Bytes2Bimap(byte[] b) {

        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);

        } else {
            return null;
        }

    }

    /**
     * The Void response type carries no data, and the callback does nothing here.
     */
    @Override
    public void onResponseSucceed(Response<Void> result) {

    }

}
