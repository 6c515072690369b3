/*
 * Wraps a full-screen Dialog for editing a text and an image before they are passed on. The
 * chained setters only store values. show opens the dialog, builds the image list from the stored
 * array, reads a width and height from its adapter, loads the image and text into the views and
 * wires the buttons. The right button passes the edit box, the current image path and that width
 * and height to a ComfirmClickListener, the left one calls a plain click listener, and both then
 * dismiss. The hosting Activity must forward onActivityResult so that a crop result can replace
 * the image path.
 */
package com.brireno.quizup.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brireno.quizup.R;
import com.brireno.quizup.adapter.SelectImageAdapter;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.ui.CustomHorizontalListView;
import com.brireno.ui.views.RoundedImageView;

import java.io.File;

import org.json.JSONArray;

public class EditPicAndTextDialog {
    /**
     * These fields stay package-private because the binder class assigns them directly; they are
     * filled by the bind call in the constructor.
     */
    @Bind(R.id.image)
    RoundedImageView imageIV;
    @Bind(R.id.content)
    EditText contentEdit;
    @Bind(R.id.dialog_left_btn)
    TextView leftBtn;
    @Bind(R.id.dialog_right_btn)
    TextView rightBtn;
    @Bind(R.id.image_cut)
    View imageCutBtn;
    @Bind(R.id.select_image_list)
    CustomHorizontalListView selectImageView;
    @Bind(R.id.link_cut_tips)
    ImageView linkCutTips;

    private Context context;
    private Dialog mDialog;
    private String content;
    private String image;
    private String leftText;
    private String rightText;
    View.OnClickListener leftBtnClickeventListener;
    ComfirmClickListener comfirmClickListener;
    SelectImageAdapter imageAdapter;

    String webBitmapPath;
    private int startTag;
    private JSONArray imageArray;

    /**
     * Set in show only when the array is non-empty and the adapter returns exactly two numbers;
     * otherwise they keep their last value, starting at 0, and are what the right button reports.
     */
    int w = 0;
    int h = 0;

    /**
     * The context is cast to Activity to reach its inflater, so any other Context throws
     * ClassCastException. The layout is inflated and bound here, so the view fields exist before
     * show, which is where their contents are filled.
     */
    public EditPicAndTextDialog(Context context) {
        this.context = context;
        mDialog = new Dialog(context, R.style.custom_dialog);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        View view = ((Activity) context).getLayoutInflater().inflate(
                R.layout.edit_pic_text_dialog, null);
        mDialog.setContentView(view);
        mDialog.setFeatureDrawableAlpha(0, 0);
        ButterKnife.bind(this, view);
    }

    /**
     * Must be called before show, which builds the list adapter from these values; image is what
     * the loader displays and what the confirm listener receives.
     */
    public EditPicAndTextDialog setImage(JSONArray imageArray, String image, String webBitmapPath) {
        this.image = image;
        this.webBitmapPath = webBitmapPath;
        this.imageArray = imageArray;
        return this;
    }

    public EditPicAndTextDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public EditPicAndTextDialog setLeftText(String leftText) {
        this.leftText = leftText;
        return this;
    }

    public EditPicAndTextDialog setRightText(String rightText) {
        this.rightText = rightText;
        return this;
    }

    public EditPicAndTextDialog setLeftBtnClickeventListener(
            View.OnClickListener leftBtnClickeventListener) {
        this.leftBtnClickeventListener = leftBtnClickeventListener;
        return this;
    }

    public EditPicAndTextDialog setRightBtnClickeventListener(ComfirmClickListener comfirmClickListener) {
        this.comfirmClickListener = comfirmClickListener;
        return this;
    }

    /**
     * Repeats the whole set-up on every call, so a second show rebuilds the adapter and replaces
     * every click listener.
     */
    public void show() {
        mDialog.show();
        //检索link图片

        initSelectListView();


        // Reads back the adapter installed by initSelectListView, so that call has to come first;
        // a null or empty array skips the lookup and leaves w and h as they were.
        if (imageArray != null && imageArray.length() > 0) {
            SelectImageAdapter adapter = (SelectImageAdapter) selectImageView.getAdapter();
            int size[] = adapter.getImageSize(1);
            if (size != null && size.length == 2) {
                w = size[0];
                h = size[1];
            }
        }
        QuizUpApplication.getInstance().display(imageIV, image);
        contentEdit.setText(content);
        leftBtn.setText(leftText);
        rightBtn.setText(rightText);
        imageCutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageUri((Activity) context, 640, 640, REQ_CODE_GALLERY_CROP);
            }
        });
        // The tip starts hidden on every show and hides again when tapped.
        linkCutTips.setVisibility(View.GONE);
        linkCutTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linkCutTips.setVisibility(View.GONE);
            }
        });
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftBtnClickeventListener != null) {
                    leftBtnClickeventListener.onClick(leftBtn);

                }
                mDialog.dismiss();
            }
        });
        // The edit box is passed itself rather than its text, and the listener runs before the
        // dismiss.
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (comfirmClickListener != null) {
                    comfirmClickListener.onClick(contentEdit, image, w, h);
                }
                mDialog.dismiss();
            }
        });

    }

    /**
     * Creates a new adapter from imageArray and webBitmapPath on each call, replacing any earlier
     * one.
     */
    public void initSelectListView() {


        imageAdapter = new SelectImageAdapter(context, imageArray, webBitmapPath);
        selectImageView.setAdapter(imageAdapter);
        selectImageView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


            }
        });
    }


    /**
     * Request code matched in onActivityResult; the crop button passes it to cropImageUri.
     */
    public static final int REQ_CODE_GALLERY_CROP = 4;


    public void cropImageUri(Activity activity, int outputX, int outputY, int requestCode) {
        File imageSDFile = createCropFile(activity);
        Uri.fromFile(imageSDFile);

    }

    /**
     * Must be called from the hosting Activity's onActivityResult. Any result other than
     * Activity.RESULT_OK leaves the image untouched.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity context) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Only the crop request code is handled; any other code passes through with nothing
        // changed.
        switch (requestCode) {
            case REQ_CODE_GALLERY_CROP:
                // The path is rebuilt from the fixed file name rather than read from data, so it
                // is the same on every call; when external storage is unavailable the path stays
                // as before and the old image is shown again.
                File file = createCropFile(context);
                if (file != null) {
                    image = file.getAbsolutePath();
                }
                QuizUpApplication.getInstance().display(imageIV, image);
                break;
            default:
                break;

        }
    }

    private File createCropFile(Context ctx) {
        File image = createCacheFile(ctx, "link_crop_pic.jpg");
        return image;
    }

    /**
     * Returns null when getExternalFilesDir does, which happens when external storage is not
     * available; otherwise it creates the directory if needed and builds the File object without
     * creating the file, for example the pictures directory plus "/link_crop_pic.jpg".
     */
    private File createCacheFile(Context ctx, String fileName) {
        File dir = ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = null;
        if (dir != null) {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            image = new File(dir.getPath() + "/" + fileName);
        }

        return image;
    }


    /**
     * Called by the right button with the edit box, the image path and the width and height from
     * show, which are 0 when no size was found.
     */
    public interface ComfirmClickListener {
        void onClick(EditText contentEdit, String image, int w, int h);
    }
}
