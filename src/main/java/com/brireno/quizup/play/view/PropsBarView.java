/*
 * Horizontal bar of three tappable text buttons: a priced one followed by two icon buttons. Each
 * button is restyled by swapping its background, left icon and text colour. Clicks go to three
 * small listener objects that read the shared bus and selectedIndex from this view and post
 * events. Callers change the buttons' look through the enable, disable, highlight and selection
 * methods. onMeasure splits the width into 3:2:2 shares after reserving four spacings, and
 * onLayout places the buttons left to right, centred vertically.
 */
package com.brireno.quizup.play.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brireno.quizup.R;
import com.brireno.quizup.app.QuizUpApplication;
import com.squareup.otto.Bus;

public final class PropsBarView extends ViewGroup {
	
	/**
	 * Package-visible so that the click listeners can post through it. It is fetched once, when
	 * the bar is created.
	 */
	Bus bus = QuizUpApplication.getBus();

	private final TextView priceButton;
	private final TextView secondButton;
	private final TextView thirdButton;

	private final int itemSpacing;

	/**
	 * Field initializers run after super(context), so getResources() already works here.
	 */
	private final Drawable priceIcon = getResources().getDrawable(R.drawable.icon_gold_min_normal);
	private final Drawable priceIconDisabled;
	private final Drawable secondIcon;
	private final Drawable secondIconActive;
	private final Drawable thirdIcon;
	private final Drawable thirdIconActive;

	/**
	 * Value passed into the hint and skip events. setSelectedIndex stores it, and the listeners
	 * read it at click time, not when they are created.
	 */
	int selectedIndex;

	public PropsBarView(Context context) {

		super(context);
		// setCompoundDrawables draws a drawable at its existing bounds, so every icon is given its
		// minimum size here; without bounds the icons would not appear.
		priceIcon.setBounds(0, 0, priceIcon.getMinimumWidth(), priceIcon.getMinimumHeight());
		priceIconDisabled = getResources().getDrawable(R.drawable.icon_gold_min_disabled);
		priceIconDisabled.setBounds(0, 0, priceIconDisabled.getMinimumWidth(), priceIconDisabled.getMinimumHeight());
		secondIcon = getResources().getDrawable(R.drawable.icon_fifty_normal);
		secondIcon.setBounds(0, 0, secondIcon.getMinimumWidth(), secondIcon.getMinimumHeight());
		secondIconActive = getResources().getDrawable(R.drawable.icon_fifty_active);
		secondIconActive.setBounds(0, 0, secondIconActive.getMinimumWidth(), secondIconActive.getMinimumHeight());
		thirdIcon = getResources().getDrawable(R.drawable.icon_skip_normal);
		thirdIcon.setBounds(0, 0, thirdIcon.getMinimumWidth(), thirdIcon.getMinimumHeight());
		thirdIconActive = getResources().getDrawable(R.drawable.icon_skip_active);
		thirdIconActive.setBounds(0, 0, thirdIconActive.getMinimumWidth(), thirdIconActive.getMinimumHeight());

		itemSpacing = getResources().getDimensionPixelSize(R.dimen.play_big_margin);

		// The price button starts enabled, with the gold icon and a fixed label of 100 that
		// setPropsPrice can later replace.
		priceButton = new DrawableCenterTextView(context);
		priceButton.setBackgroundResource(R.drawable.shape_props_normal);
		priceButton.setCompoundDrawables(priceIcon, null, null, null);
		priceButton.setText("100");
		priceButton.setCompoundDrawablePadding(10);
		priceButton.setTextColor(getResources().getColor(R.color.text_hint_color_enable));

		secondButton = new DrawableCenterTextView(context);
		secondButton.setBackgroundResource(R.drawable.shape_props_normal_second);
		secondButton.setCompoundDrawables(secondIcon, null, null, null);
		secondButton.setText(getResources().getText(R.string.play_props_second));
		secondButton.setCompoundDrawablePadding(10);
		secondButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimensionPixelSize(R.dimen.play_props_txt_size));
		secondButton.setTextColor(getResources().getColor(R.color.text_secondary_color_enable));

		thirdButton = new DrawableCenterTextView(context);
		thirdButton.setBackgroundResource(R.drawable.shape_props_normal_second);
		thirdButton.setCompoundDrawables(thirdIcon, null, null, null);
		thirdButton.setText(getResources().getString(R.string.play_props_third));
		thirdButton.setCompoundDrawablePadding(10);
		thirdButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimensionPixelSize(R.dimen.play_props_txt_size));
		thirdButton.setTextColor(getResources().getColor(R.color.text_thirdary_color_enable));

		// Each listener keeps a reference to this bar and reads bus and selectedIndex only when it
		// is clicked.
		priceButton.setOnClickListener(new PropsPriceClickListener(this));
		secondButton.setOnClickListener(new PropsHintClickListener(this));
		thirdButton.setOnClickListener(new PropsSkipClickListener(this));

		// INVISIBLE, unlike GONE, keeps the bar's space in layout while hidden; it stays that way
		// until setPropsViewVisibility shows it.
		setVisibility(View.INVISIBLE);
		addView(priceButton);
		addView(secondButton);
		addView(thirdButton);
	}

	/**
	 * Restores every part of the enabled look that disablePriceButton changed.
	 */
	public final void enablePriceButton() {
		priceButton.setEnabled(true);
		priceButton.setBackgroundResource(R.drawable.shape_props_normal);
		priceButton.setCompoundDrawables(priceIcon, null, null, null);
		priceButton.setCompoundDrawablePadding(10);
		priceButton.setTextColor(getResources().getColor(R.color.text_hint_color_enable));
	}
	
	/**
	 * Storing a new index also clears any highlight on both the second and third buttons,
	 * returning them to their normal icons and colours.
	 */
	public final void setSelectedIndex(final int selectedIndex) {
		this.selectedIndex = selectedIndex;
		secondButton.setCompoundDrawables(secondIcon, null, null, null);
		secondButton.setCompoundDrawablePadding(10);
		secondButton.setTextColor(getResources().getColor(R.color.text_secondary_color_enable));
		thirdButton.setCompoundDrawables(thirdIcon, null, null, null);
		thirdButton.setCompoundDrawablePadding(10);
		thirdButton.setTextColor(getResources().getColor(R.color.text_thirdary_color_enable));
	}

	/**
	 * true highlights the second button and resets the third, so at most one of the two shows as
	 * active. false resets only the second and leaves the third as it was.
	 */
	public final void highlightSecondButton(boolean selected) {

		if (selected) {
			secondButton.setCompoundDrawables(secondIconActive, null, null, null);
			secondButton.setCompoundDrawablePadding(10);
			secondButton.setTextColor(getResources().getColor(R.color.text_secondary_color_highlight));
			thirdButton.setCompoundDrawables(thirdIcon, null, null, null);
			thirdButton.setCompoundDrawablePadding(10);
			thirdButton.setTextColor(getResources().getColor(R.color.text_thirdary_color_enable));
		} else {
			secondButton.setCompoundDrawables(secondIcon, null, null, null);
			secondButton.setCompoundDrawablePadding(10);
			secondButton.setTextColor(getResources().getColor(R.color.text_secondary_color_enable));
		}
	}

	public final void disablePriceButton() {
		priceButton.setEnabled(false);
		priceButton.setBackgroundResource(R.drawable.shape_props_disabled);
		priceButton.setCompoundDrawables(priceIconDisabled, null, null, null);
		priceButton.setCompoundDrawablePadding(10);
		priceButton.setTextColor(getResources().getColor(R.color.text_hint_color_disabled));
	}

	/**
	 * true highlights the third button and resets the second, so the two highlights stay
	 * exclusive. false resets only the third.
	 */
	public final void highlightThirdButton(boolean selected) {
		if (selected) {
			thirdButton.setCompoundDrawables(thirdIconActive, null, null, null);
			thirdButton.setCompoundDrawablePadding(10);
			thirdButton.setTextColor(getResources().getColor(R.color.text_secondary_skip_highlight));
			secondButton.setCompoundDrawables(secondIcon, null, null, null);
			secondButton.setCompoundDrawablePadding(10);
			secondButton.setTextColor(getResources().getColor(R.color.text_secondary_color_enable));
		} else {
			thirdButton.setCompoundDrawables(thirdIcon, null, null, null);
			thirdButton.setCompoundDrawablePadding(10);
			thirdButton.setTextColor(getResources().getColor(R.color.text_thirdary_color_enable));
		}
	}

	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b) {
		// With w = 700 and itemSpacing = 10, onMeasure gives widths 282, 188 and 188. The buttons
		// then span x 10–292, 302–490 and 500–688, leaving 12 px at the right from integer
		// division. Each button's top is offset by half of the height left over, which centres it
		// vertically.
		final int h = b - t;
		final int priceWidth = priceButton.getMeasuredWidth();
		final int secondWidth = secondButton.getMeasuredWidth();
		final int m = itemSpacing;
		priceButton.layout(m, (h - priceButton.getMeasuredHeight()) / 2, priceWidth + m,
				priceButton.getMeasuredHeight() + (h - priceButton.getMeasuredHeight()) / 2);

		secondButton.layout(priceWidth + m + itemSpacing, (h - secondButton.getMeasuredHeight()) / 2,
				priceWidth + m + itemSpacing + secondWidth,
				secondButton.getMeasuredHeight() + (h - secondButton.getMeasuredHeight()) / 2);
		// The right edge is computed from secondWidth, which equals the third button's own width
		// because onMeasure gives both buttons the same exact width.
		thirdButton.layout(priceWidth + m + itemSpacing + secondWidth + itemSpacing,
				(h - thirdButton.getMeasuredHeight()) / 2, priceWidth + m + itemSpacing + secondWidth + itemSpacing
						+ secondWidth, thirdButton.getMeasuredHeight() + (h - thirdButton.getMeasuredHeight()) / 2);
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int w = MeasureSpec.getSize(widthMeasureSpec);
		final int h = MeasureSpec.getSize(heightMeasureSpec);
		// Four spacings are reserved for the left margin, two gaps and the right margin. The
		// remainder is split 3/7 to the price button and 2/7 to each of the others. AT_MOST caps
		// the buttons at the bar's height so that shorter ones can be centred in onLayout.
		priceButton.measure(MeasureSpec.makeMeasureSpec((w - itemSpacing * 4) * 3 / 7, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST));
		secondButton.measure(MeasureSpec.makeMeasureSpec((w - itemSpacing * 4) * 2 / 7, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST));
		thirdButton.measure(MeasureSpec.makeMeasureSpec((w - itemSpacing * 4) * 2 / 7, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST));
	}

	/**
	 * Only the false case restyles the button. true just re-enables it, so the disabled look stays
	 * until enablePriceButton runs.
	 */
	public final void setClickAble(boolean clickable) {
		priceButton.setEnabled(clickable);
		if (!clickable) {
			priceButton.setBackgroundResource(R.drawable.shape_props_disabled);
			priceButton.setCompoundDrawables(priceIconDisabled, null, null, null);
			priceButton.setCompoundDrawablePadding(10);
			priceButton.setTextColor(getResources().getColor(R.color.text_hint_color_disabled));
		}
	}

	/**
	 * Only the label changes; the button keeps its current enabled or disabled styling.
	 */
	public final void setPropsPrice(String price) {
		priceButton.setText(price);
	}

	public final void setPropsViewVisibility(int visibility) {
		setVisibility(visibility);
	}
	
}
