/*
 * Shows one player's card: a background image, a rounded avatar on the left, and to its right a
 * column with the name, the title, and either a level wheel with the city beside it or the city
 * alone. bind fills the card from a UserInfo and an upload result, or, with no user, from one of
 * the placeholder states chosen by type. The remote avatar and wallpaper load only when the
 * context is a LoadPlayInfoActivity. onMeasure gives the avatar and the wheel fixed dimension
 * sizes and the background the full view. onLayout centres the text column vertically against the
 * avatar.
 */
package com.brireno.quizup.loadinfo.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireno.quizup.LoadPlayInfoActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.data.PlayUploadResultModel;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.loadinfo.animation.RandomIdPicker;
import com.brireno.quizup.media.BitmapUtil;
import com.brireno.quizup.ui.ProgressWheel;
import com.brireno.ui.views.RoundedImageView;

public final class PlayerInfoView extends ViewGroup {

	private final ImageView background;
	
	private final RoundedImageView avatar;
	
	private final TextView nameText;
	
	private final TextView titleText;
	
	private final TextView cityText;
	
	private final ProgressWheel levelWheel;
	
	/**
	 * Kept so bind can reach LoadPlayInfoActivity's image loading.
	 */
	private final Context context;
	
	private final int leftMargin;
	
	private final int avatarSize;
	
	private final int wheelSize;
	
	private final int wheelSpacing;
	
	public PlayerInfoView(Context context) {
		super(context);
		this.context = context;
		
		background = new ImageView(context);
		background.setScaleType(ImageView.ScaleType.FIT_XY);
		
		avatar = new RoundedImageView(context);
		avatar.setCornerRadius(context.getResources().getDimensionPixelSize(
				R.dimen.photo_angle));
		
		avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
		avatar.setImageResource(R.drawable.info_photo);
		
		nameText = new TextView(context);
		nameText.setTextColor(getResources().getColor(2131099712));
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimensionPixelSize(R.dimen.setting_text_size));
		
		titleText = new TextView(context);
		titleText.setTextColor(getResources().getColor(2131099712));
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimensionPixelSize(2131165311));
		
		cityText = new TextView(context);
		cityText.setTextColor(getResources().getColor(2131099712));
		cityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimensionPixelSize(R.dimen.setting_text_size_bigger));
		
		levelWheel = new ProgressWheel(context);
		levelWheel.setBarColor(getResources().getColor(2131099712));
		levelWheel.setBarWidth(getResources().getDimensionPixelSize(R.dimen.level_wheel_width));
		levelWheel.setContourColor(getResources().getColor(R.color.lelvel_wheel));
		levelWheel.setRimColor(getResources().getColor(2131099712));
		levelWheel.setRimWidth(getResources().getDimensionPixelSize(R.dimen.level_wheel_border));
		levelWheel.setTextColor(getResources().getColor(2131099712));
		levelWheel.setTextSize(getResources()
				.getDimensionPixelSize(2131165366));
		levelWheel.setPaddingBottom(0);
		levelWheel.setPaddingLeft(0);
		levelWheel.setPaddingRight(0);
		levelWheel.setPaddingTop(0);
		
		leftMargin = getResources().getDimensionPixelSize(R.dimen.margin_horizontal);
		avatarSize = getResources().getDimensionPixelSize(R.dimen.avatar_info);
		wheelSize = getResources().getDimensionPixelSize(R.dimen.level_wheel_info_size);
		wheelSpacing = getResources().getDimensionPixelSize(R.dimen.margin_info_wheel);
		levelWheel.setLayoutParams(new LayoutParams(wheelSize, wheelSize));
		
		// The view's colour and the background drawable are picked once per instance through
		// RandomIdPicker.
		setBackgroundResource(RandomIdPicker.pickSecondColor());
		background.setBackgroundResource(RandomIdPicker.pickSecondDrawable());
		
		// The wheel stays hidden until bind decides whether level data exists.
		levelWheel.setVisibility(View.GONE);
		
		// The background is added first so it draws under every other child.
		addView(background);
		addView(nameText);
		addView(titleText);
		addView(cityText);
		addView(avatar);
		addView(levelWheel);
	}

	public final void bind(UserInfo user,final PlayUploadResultModel data, int type){
		
		// Visibilities are reset on each bind because an earlier placeholder bind may have hidden
		// them.
		titleText.setVisibility(View.VISIBLE);
		cityText.setVisibility(View.VISIBLE);
		levelWheel.setVisibility(View.VISIBLE);
		
		if(user != null){
			nameText.setText(user.getNote());
			
			titleText.setText(user.levelTitle);
			
			// A null or empty city clears the text instead of showing the prefix on its own.
			if(user.city != null && !user.city.equals("")){
				String cityInfo = getResources().getString(R.string.city_info);
				cityText.setText(cityInfo + " " + user.city);
			}else{
				cityText.setText("");
			}
			
			// The avatar is replaced only when avatarName is non-empty and the context is a
			// LoadPlayInfoActivity. Otherwise it keeps its current image. The image is requested
			// at width 120, and the wallpaper below at width 320.
			if(user.avatarName != null && !user.avatarName.equals("")){
				if(context instanceof LoadPlayInfoActivity){
					((LoadPlayInfoActivity)context).displayImageWithFullUrl(
							avatar, BitmapUtil.buildUrl(user.avatarName, 
									"width", 120));
				}			
			}
			
			if(user.wallpaper != null && !user.wallpaper.name.equals("")){
				if(context instanceof LoadPlayInfoActivity){
					((QuizUpApplication)((LoadPlayInfoActivity)context).getApplication()).getImageLoader().display(
							background, BitmapUtil.buildUrl(user.wallpaper.name, 
									"width", 320));
				}
			}
			
			if(data != null){
				levelWheel.setVisibility(VISIBLE);
				levelWheel.setProgress(data.currentLevelScore/data.currentLevelTotalScore);
				// Progress is the level fraction mapped to degrees. For example, score 30 of a
				// total of 120 gives 0.25 * 360 = 90.
				levelWheel.setProgress((int)((float)data.currentLevelScore/data.currentLevelTotalScore * 360));
				levelWheel.setText(data.currentLevel+"");					
			}else{
				levelWheel.setVisibility(GONE);
			}
		}else if(type == 3){
			avatar.setImageResource(R.drawable.offline_photo);
			nameText.setText(R.string.random_self);
			titleText.setVisibility(GONE);
			cityText.setVisibility(GONE);
			levelWheel.setVisibility(GONE);
		}else if(type == 4){
			avatar.setImageResource(R.drawable.offline_photo_connect);
			nameText.setText(R.string.reload_different);
			titleText.setText(R.string.reload_diff_info);
			cityText.setVisibility(GONE);
			levelWheel.setVisibility(GONE);
		}else{
			avatar.setImageResource(R.drawable.info_photo);
			nameText.setText(R.string.loadinfo);
			titleText.setVisibility(GONE);
			cityText.setVisibility(GONE);
			levelWheel.setVisibility(GONE);
		}
	}

	@Override
	protected final void onLayout(boolean change, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int left;
		int top;
		
		background.layout(0, 0, width, height);
		
		int name_Height;
		int title_Height;
		int city_Height;
		int wheel_Height;
		
		// the avatar is laid out as a square of its measured width
		int avatarWidth = avatar.getMeasuredWidth();
		
		left = leftMargin;
		// The avatar's top is at 3/8 of the leftover height. For example, height 400 and an avatar
		// 160 tall give a top of 90.
		top = (height - avatarWidth) * 3 / 8;
		avatar.layout(left, top, left + avatarWidth, top + avatarWidth);
		
		name_Height = nameText.getMeasuredHeight();
		int name_Width = nameText.getMeasuredWidth();
		title_Height = titleText.getMeasuredHeight();
		int title_Width = titleText.getMeasuredWidth();
		city_Height = cityText.getMeasuredHeight();
		int city_Width = cityText.getMeasuredWidth();
		// The wheel is square (wheelSize on both axes), so its measured width also serves as its
		// height.
		wheel_Height = levelWheel.getMeasuredWidth();
		
		int totalHeight;
		
		// When the wheel shows, the city sits beside it, so the column's height counts the wheel
		// instead of the city.
		if(levelWheel.getVisibility() != View.GONE){
			totalHeight =name_Height + title_Height + wheel_Height; 
		}else{
			totalHeight =name_Height + title_Height + city_Height;
		}
		
		// Shifts the column so its midpoint matches the avatar's. For example, name 40 + title 30
		// + wheel 80 = 150 against an avatar 160 tall moves the top down by 5.
		if(totalHeight > avatarWidth){
			top -= (totalHeight - avatarWidth) / 2;
		}else{
			top += (avatarWidth - totalHeight) / 2;
		}
		
		left += avatarWidth + leftMargin;
		nameText.layout(left, top, left + name_Width, top + name_Height);
		top += name_Height;
		
		titleText.layout(left, top, left + title_Width, top + title_Height);
		top += title_Height;
		
		// The wheel is always placed under the title. When it is GONE it is not drawn.
		levelWheel.layout(left, top, left + wheel_Height, top + wheel_Height);
		
		// With the wheel shown, the city moves to the wheel's right and is centred vertically on
		// it. Otherwise the city goes directly under the title.
		if(levelWheel.getVisibility() != View.GONE){
			left += wheel_Height + wheelSpacing;
			top += (wheel_Height - city_Height)/2;
		}
		cityText.layout(left, top, left + city_Width, top + city_Height);
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The background is measured exactly to the full size to match its FIT_XY scaling, the
		// avatar and the wheel exactly to their dimension sizes, and the texts AT_MOST the view's
		// size so they wrap.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		
		background.measure(MeasureSpec.makeMeasureSpec(width,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height,
				MeasureSpec.EXACTLY));
		
		nameText.measure(MeasureSpec.makeMeasureSpec(width,
				MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height,
				MeasureSpec.AT_MOST));
		titleText.measure(MeasureSpec.makeMeasureSpec(width,
				MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height,
				MeasureSpec.AT_MOST));
		cityText.measure(MeasureSpec.makeMeasureSpec(width,
				MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height,
				MeasureSpec.AT_MOST));
		
		avatar.measure(MeasureSpec.makeMeasureSpec(avatarSize,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
				avatarSize, MeasureSpec.EXACTLY));
		levelWheel.measure(MeasureSpec.makeMeasureSpec(wheelSize,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(wheelSize,
				MeasureSpec.EXACTLY));
	}
}
