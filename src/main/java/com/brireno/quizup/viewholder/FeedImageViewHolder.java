/*
 * Displays the pictures of a friend-feed post inside one row, hiding the whole row when there is
 * nothing to show. A single picture goes into a box sized from a third of the screen width and the
 * picture's aspect ratio, with a badge for gifs or very tall pictures. The picture is then loaded
 * into either the gif view or the rounded image view. Two or more pictures go into a grid fed by
 * one adapter that is kept across fills. fillData relies on the fields that setupView binds, so
 * binding has to happen first.
 */
package com.brireno.quizup.viewholder;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.brireno.quizup.R;
import com.brireno.quizup.adapter.SimpleImageAdapter;
import com.brireno.quizup.clickevent.ImageClick;
import com.brireno.quizup.data.NewFriendFeedInfo;
import com.brireno.quizup.data.Photo;
import com.brireno.quizup.utils.ImageUtils;
import com.brireno.quizup.viewholder.base.BaseViewHolder;
import com.brireno.ui.views.RoundedImageView;
import com.brireno.util.DeviceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import pl.droidsonroids.gif.GifImageView;

public class FeedImageViewHolder extends BaseViewHolder<NewFriendFeedInfo> {

    @Bind(R.id.image)
    public RoundedImageView image;
    @Bind(R.id.single_image_layout)
    public View singleImageLayout;
    @Bind(R.id.gif)
    public View gifIcon;
    @Bind(R.id.grid_image)
    public GridView gridImage;
    /**
     * Created on the first multi-picture fill and refreshed with new pictures after that, so the
     * grid keeps a single adapter.
     */
    private SimpleImageAdapter adapter;
    @Bind(R.id.gif_image)
    GifImageView gifImageView;

    public FeedImageViewHolder(Activity activity, View containerView, NewFriendFeedInfo data) {
        super(activity, containerView, data);
    }

    @Override
    protected void setupView() {
        // Populates the @Bind fields from mView; fillData dereferences them without null checks.
        ButterKnife.bind(this, mView);
    }

    @Override
    protected void fillData(NewFriendFeedInfo data) {
        this.data = data;
        // Missing content, a null picture array or an empty one all hide the row and stop before
        // any child view is touched.
        if (data.getPostContentInfo() == null
                || data.getPostContentInfo().getPictures() == null
                || data.getPostContentInfo().getPictures().length <= 0) {
            mView.setVisibility(View.GONE);
            return;
        }
        mView.setVisibility(View.VISIBLE);
        List<Photo> pictures = Arrays.asList(data.getPostContentInfo().getPictures());
        // Base cell size: on a 1080px-wide screen this is 360, so a single picture starts as a
        // 720x720 box.
        int width = DeviceUtils.getScreenWidth(mActivity) / 3;
        mView.setVisibility(View.VISIBLE);
        int picNum = pictures.size();
        if (picNum == 1) {
            // A lone picture with a null or empty name cannot be loaded, so the row is hidden
            // instead.
            if (TextUtils.isEmpty(pictures.get(0).name)) {
                mView.setVisibility(View.GONE);
                return;
            }
            image.setVisibility(View.VISIBLE);
            gridImage.setVisibility(View.GONE);
            singleImageLayout.setVisibility(View.VISIBLE);
            // The badge drawable is reset to the gif icon on every fill because the long-picture
            // branch below may have replaced it during an earlier fill.
            gifIcon.setBackgroundResource(R.drawable.icon_gif);
            if (pictures.get(0).name.toLowerCase().endsWith(".gif")) {
                gifIcon.setVisibility(View.VISIBLE);

            } else {
                gifIcon.setVisibility(View.GONE);

            }
            int singleImageWidth = width * 2;
            int singleImageHeight = singleImageWidth;
            int pictureHeight = pictures.get(0).height;
            int pictureWidth = pictures.get(0).width;
            // With width 360, a 600x900 picture gets height 720 and width 720*600/900=480. A
            // 400x1200 picture (1200 > 1000) is long and gets 540x720. A 1200x800 or square
            // picture takes the else branch, so a 1200x800 one gets 720x480.
            if (pictureHeight > pictureWidth) {
                //vertical
                singleImageHeight = width * 2;
                if (pictureHeight > pictureWidth * 2.5) {
                    //long picture: height is more than 2.5 times the width
                    singleImageWidth = (int) (width * 1.5);
                    // Long non-gif pictures reuse the badge view to show the long-picture icon;
                    // long gifs keep the gif icon.
                    if (!pictures.get(0).name.toLowerCase().endsWith(".gif")) {
                        gifIcon.setVisibility(View.VISIBLE);
                        gifIcon.setBackgroundResource(R.drawable.icon_longpic);
                    }
                } else {
                    //normal vertical picture
                    singleImageWidth = (int) ((float) singleImageHeight *
                            pictureWidth / pictureHeight);
                }
            } else {
                //horizontal
                singleImageHeight = (int) ((float) singleImageWidth *
                        pictureHeight / pictureWidth);
            }
            RelativeLayout.LayoutParams imageLp = (RelativeLayout.LayoutParams) image.getLayoutParams();
            // Width is never below one cell: a 100x240 picture computes 300, which becomes 360
            // while the height stays 720.
            imageLp.width = singleImageWidth < width ? width : singleImageWidth;
            imageLp.height = singleImageHeight;
            LinearLayout.LayoutParams layoutLp = (LinearLayout.LayoutParams)
                    singleImageLayout.getLayoutParams();
            layoutLp.width = singleImageWidth < width ? width : singleImageWidth;
            layoutLp.height = singleImageHeight;
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);

            image.setLayoutParams(imageLp);
            // The gif view receives the same params object as the image view, so both get
            // identical dimensions.
            gifImageView.setLayoutParams(imageLp);
            singleImageLayout.setLayoutParams(layoutLp);
            gifImageView.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);


            // For gifs, the animated view is shown on a grey background and the static image is
            // hidden. The full-size file is loaded through FinalBitmap.
            if (pictures.get(0).name.endsWith(".gif")) {
                gifImageView.setBackgroundDrawable(null);
                gifImageView.setBackgroundColor(Color.parseColor("#dfdfdf"));
                image.setVisibility(View.VISIBLE);
                gifImageView.setVisibility(View.VISIBLE);
                image.setVisibility(View.GONE);
                FinalBitmap.create(mActivity).display(gifImageView, ImageUtils.getFullUrl(pictures.get(0).name));
            } else {
                // Static pictures get the loading placeholder and then the "square" 320 variant of
                // the URL.
                GenericDraweeHierarchy hierarchy = image.getHierarchy();
                hierarchy.setPlaceholderImage(R.drawable.loading_image_bg);
                image.setHierarchy(hierarchy);
                image.setBackgroundResource(R.drawable.loading_image_bg);
                displayImageWithFullUrl(image, ImageUtils.getFullUrl(pictures.get(0).name, "square", 320));
            }
            // Both views open ImageClick with a one-element list at index 0, so only this picture
            // is browsable.
            image.setOnClickListener(new ImageClick(mActivity, new ArrayList<>(Arrays.asList(pictures.get(0))), 0));
            gifImageView.setOnClickListener(new ImageClick(mActivity, new ArrayList<>(Arrays.asList(pictures.get(0))), 0));
        } else {
            singleImageLayout.setVisibility(View.GONE);
            // Four pictures form a 2x2 grid whose width is two cells plus one margin_val_10px gap.
            // Every other count uses three columns across the full width.
            if (picNum == 4) {
                gridImage.setNumColumns(2);
                LinearLayout.LayoutParams layoutParams =
                        (LinearLayout.LayoutParams) gridImage.getLayoutParams();
                layoutParams.width = 2 * width +
                        mActivity.getResources().getDimensionPixelSize(R.dimen.margin_val_10px) * 1;
                gridImage.setLayoutParams(layoutParams);
            } else {
                gridImage.setNumColumns(3);
                LinearLayout.LayoutParams layoutParams =
                        (LinearLayout.LayoutParams) gridImage.getLayoutParams();
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                gridImage.setLayoutParams(layoutParams);
            }
            image.setVisibility(View.GONE);
            gridImage.setVisibility(View.VISIBLE);
            // The cell width is fixed when the adapter is created; refreshData passes only the new
            // picture list.
            if (adapter == null) {
                adapter = new SimpleImageAdapter(pictures, mActivity, width);
                gridImage.setAdapter(adapter);
            } else {
                adapter.refreshData(pictures);
            }
        }
    }
}
