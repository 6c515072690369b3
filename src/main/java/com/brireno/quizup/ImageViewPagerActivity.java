/*
 * Shows a full-screen, swipeable gallery of the Photo4Parcelable items passed under
 * "key_image_list", opening at "key_cur_index". Each page inflates one layout holding both a
 * GifImageView and a PhotoDraweeView, and shows only one of them. Names ending in ".gif" go to the
 * GIF view, decoded from local file bytes or loaded remotely with FinalBitmap. All other images go
 * to the drawee view through a Fresco controller. Tapping either view finishes the activity.
 * ViewInjector must bind viewPager after setContentView and before initData installs the adapter.
 */
package com.brireno.quizup;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.brireno.annonation.ViewById;
import com.brireno.net.Response;
import com.brireno.quizup.data.Photo4Parcelable;
import com.brireno.quizup.ui.MultiTouchViewPager;
import com.brireno.quizup.utils.FilePathUtils;
import com.brireno.quizup.utils.ImageUtils;
import com.brireno.ui.photodraweeview.OnViewTapListener;
import com.brireno.ui.photodraweeview.PhotoDraweeView;
import com.brireno.util.DeviceUtils;
import com.brireno.util.ViewInjector;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.display.SimpleDisplayer;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ImageViewPagerActivity extends QuizUpBaseActivity<Void> {

    @ViewById(id = R.id.view_pager)
    MultiTouchViewPager viewPager;

    private ArrayList<Photo4Parcelable> list = new ArrayList<Photo4Parcelable>();

    private int curIndex = 0;

    PhotoViewAdapter adapter = null;
    private FinalBitmap finalBitmap;
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        autoSetStatusBarColor(false);
        super.onCreate(savedInstanceState);
        // 全屏设置，隐藏窗口所有装饰
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideActionBar();
        setContentView(R.layout.gusture_image_list);
        // The list and start index are read before initData, because the adapter sizes itself from
        // list and the pager is positioned at curIndex.
        list = getIntent().getParcelableArrayListExtra("key_image_list");
        curIndex = getIntent().getIntExtra("key_cur_index", 0);
        // Fills @ViewById fields such as viewPager from the layout just set, so it has to follow
        // setContentView and precede initData.
        ViewInjector.initInjectedView(this, this);
        initData();
        finalBitmap = FinalBitmap.create(this);// 初始化FinalBitmap模块
        finalBitmap.configBitmapMaxWidth(DeviceUtils.getScreenWidth(this));
        // Builds a directory path under external storage ending in dada/image and creates any
        // missing directories along it.
        imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "dada" + File.separator + "image";
        FilePathUtils.getInstance().createMkdirs(imagePath);
    }

    private void initData() {
        adapter = new PhotoViewAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(curIndex);
        // ViewPager raises any limit below 1 to 1, so one page on each side of the current one is
        // still kept alive.
        viewPager.setOffscreenPageLimit(0);
    }

    class PhotoViewAdapter extends PagerAdapter {

        public PhotoViewAdapter() {
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its inflated root view, returned by instantiateItem, so an
            // identity check is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page instead of
            // keeping existing ones.
            return POSITION_NONE;
        }

        @Override
        public View instantiateItem(final ViewGroup container, final int position) {
            // Inflated without a parent; the view is attached to the container further down,
            // before it is returned.
            View view = getLayoutInflater().inflate(R.layout.gusture_image, null);
            Photo4Parcelable pic = list.get(position);
            final PhotoDraweeView imageView = (PhotoDraweeView) view.findViewById(R.id.photo_view);
            GifImageView mGifImageView = (GifImageView) view.findViewById(R.id.gif_image);
            // Lower-casing makes the extension check case-insensitive, so "A.GIF" is also shown as
            // a GIF.
            if (pic.name.toLowerCase().endsWith(".gif")) {
                mGifImageView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                if (pic.photoLocal) { // GIF图片本地显示
                    FileInputStream inputstream = null;
                    try {
                        inputstream = new FileInputStream(new File(pic.name));
                        // The buffer is sized from available() and filled with a single read, and
                        // the whole file is then handed to GifDrawable as bytes.
                        byte[] data1 = new byte[inputstream.available()];
                        inputstream.read(data1);
                        GifDrawable gifFromFile = new GifDrawable(data1);
                        int height = gifFromFile.getIntrinsicHeight();
                        int width = gifFromFile.getIntrinsicWidth();
                        int screenWidth = DeviceUtils.getScreenWidth(ImageViewPagerActivity.this);
                        // Scales the GIF to the screen width while keeping its aspect ratio. For
                        // example, a 400x300 GIF on a 1080-pixel-wide screen gets 1080*300/400 =
                        // 810 pixels of height; the float cast keeps the division from truncating
                        // early.
                        int screenHeight = (int) ((float) screenWidth * height / width);
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mGifImageView.getLayoutParams();
                        lp.height = screenHeight;
                        lp.width = screenWidth;
                        mGifImageView.setLayoutParams(lp);
                        mGifImageView.setImageDrawable(gifFromFile);
                        inputstream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (inputstream != null) {
                            try {
                                inputstream.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {// GIF图片网络显示
                    FinalBitmap.create(ImageViewPagerActivity.this).display(mGifImageView, ImageUtils.getFullUrl(pic.name));
                    // The remote GIF is not decoded yet, so its size comes from the width and
                    // height carried in the Photo4Parcelable.
                    int height = pic.height;
                    int width = pic.width;
                    int screenWidth = DeviceUtils.getScreenWidth(ImageViewPagerActivity.this);
                    int screenHeight = (int) ((float) screenWidth * height / width);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mGifImageView.getLayoutParams();
                    lp.height = screenHeight;
                    lp.width = screenWidth;
                    mGifImageView.setLayoutParams(lp);
                }
            } else {
                mGifImageView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
                if (pic.photoLocal) {
                    builder.setUri(Uri.parse("file://" + pic.name));
                } else {
                    builder.setUri(Uri.parse(ImageUtils.getFullUrl(pic.name)));
                }
                // Passing the view's current controller lets Fresco reuse it rather than build a
                // fresh one.
                builder.setOldController(imageView.getController());
                // Animated images that Fresco decodes start playing on their own once loaded.
                builder.setAutoPlayAnimations(true);
                builder.setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                        if (imageInfo == null || imageView == null) {
                            return;
                        }
                        // Passes the decoded width and height to the photo view once the final
                        // image is set; no size is passed if loading gives no ImageInfo.
                        imageView.update(imageInfo.getWidth(), imageInfo.getHeight());
                    }
                });
                imageView.setController(builder.build());
            }
            container.addView(view);
            // 点击图片关闭页面
            imageView.setOnViewTapListener(new OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                }
            });
            mGifImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            return view;
        }
    }

    @Override
    public void onResponseSucceed(Response<Void> result) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the FinalBitmap instance created in onCreate to a SimpleDisplayer when the
        // activity is destroyed.
        finalBitmap.configDisplayer(new SimpleDisplayer());
    }

}
