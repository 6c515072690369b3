/*
 * Shows one Level in a profile list row: its title, its level number, a category icon loaded from
 * a full URL, and a rounded background tinted with the level's icon colour. onInit caches the
 * three views and makes the holder the click listener for the whole row. onFillData then rebinds
 * those views for each item. A static helper separately renders a rounded rectangle of a given
 * colour into a new 100x100 bitmap.
 */
package com.brireno.quizup.adapter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.quizup.R;
import com.brireno.quizup.data.Level;
import com.brireno.ui.views.RoundedImageView;

public class ProfileLevelItemViewHolder extends QuizUpBaseViewHolder<Level>{
    
    private final Logger LOG = Logger.getLogger(ProfileLevelItemViewHolder.class);
    

    public ProfileLevelItemViewHolder(QuizUpBaseListAdapter<Level, ? extends QuizUpBaseViewHolder> adapter) {
        super(adapter);
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
    }

    private TextView mTitleView;
    private TextView mLevelView;
    private RoundedImageView mCategoryIcon;
    
    /* (non-Javadoc)
     * @see com.brireno.quizup.adapter.QuizUpBaseViewHolder#onInit(android.view.View)
     */
    @Override
    protected void onInit(View rootView) {
        // The views are found once per inflated row and reused on each onFillData call.
        mTitleView = (TextView) rootView.findViewById(R.id.profile_level_list_item_tv_title);
        mLevelView = (TextView) rootView.findViewById(R.id.profile_level_list_item_tv_level);
        mCategoryIcon = (RoundedImageView) rootView.findViewById(R.id.profile_level_list_item_iv_icon);
        // Taps anywhere on the row are routed to this holder's onClick.
        rootView.setOnClickListener(this);
    }


    /* (non-Javadoc)
     * @see com.brireno.quizup.adapter.QuizUpBaseViewHolder#onFillData(int, java.lang.Object)
     */
    @Override
    protected void onFillData(int position,Level itemData) {
        // A null or empty tName leaves the title text as it was instead of clearing it.
        if(!TextUtils.isEmpty(itemData.tName)){
            mTitleView.setText(itemData.tName);
        }
        // Concatenating with "" produces a String, so setText shows the level as text and does not
        // look it up as a resource id.
        mLevelView.setText(itemData.level + "");
        mAdapter.displayImageWithFullUrl(mCategoryIcon, itemData.cIconUrl);
        // The eight values are x/y radius pairs for the four corners, each 5 px. The null inset
        // and inner radii give a filled shape with no hole.
        RoundRectShape rect = new RoundRectShape(new float[] { 5, 5, 5, 5,
                5, 5, 5, 5 }, null, null);
        // A new drawable is built on each bind so each row's background carries its own item's
        // colour.
        ShapeDrawable bg = new ShapeDrawable(rect);
        // get paint
        Paint paint = bg.getPaint();
        paint.setColor(itemData.iconBgColor);
        mCategoryIcon.setBackgroundDrawable(bg);
    }

    /**
     * Draws a 100x100 rounded rectangle in the given color.
     */
    public static Bitmap getRCB(int color, float roundPX) {
        // ARGB_8888 keeps an alpha channel, so the corner areas outside the rounded shape can stay
        // transparent.
        Bitmap dstbmp=  Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);  
        Canvas canvas = new Canvas(dstbmp);  
        Paint paint = new Paint();  
        Rect rect = new Rect(0, 0, dstbmp.getWidth(), dstbmp.getHeight());  
        RectF rectF = new RectF(rect);    
        paint.setAntiAlias(true);  
        // Clears the new bitmap to fully transparent before the shape is drawn.
        canvas.drawARGB(0, 0, 0, 0);  
        paint.setColor(color);  
        // roundPX is used as both the x and y corner radius; for example, 10 gives circular
        // 10-pixel corners on the 100x100 square.
        canvas.drawRoundRect(rectF, roundPX, roundPX, paint);       
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
        canvas.drawBitmap(dstbmp, rect, rect, paint);       
        return dstbmp;  

    }
   
}
