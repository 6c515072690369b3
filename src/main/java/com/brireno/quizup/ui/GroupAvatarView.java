/*
 * Lays out up to nine member avatars as a near-square table of rounded images that fits the view's
 * width. setAvatarImageList stores the members and rebuilds every row; each cell is sized from the
 * view width, and images are loaded through the hosting QuizUpBaseActivity.
 */
package com.brireno.quizup.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.brireno.quizup.QuizUpBaseActivity;
import com.brireno.quizup.data.UserInfo;
import com.brireno.ui.views.RoundedImageView;

public class GroupAvatarView extends TableLayout{

	public static final int MAX_SIZE = 9;

	private int mAvatarSize = 20;

	private int mViewWidth = 70;
	
	private int mSpaceWidth = 4;
	
	private UserInfo[] mMemebers;
	
	private QuizUpBaseActivity<?> mActivity;
	
	public GroupAvatarView(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		
		// The hosting Context must be a QuizUpBaseActivity, or this cast throws
		// ClassCastException.
		this.mActivity = (QuizUpBaseActivity<?>)context;
	}

	private void initAvatarImageViews(){
		this.removeAllViews();
		
		mSpaceWidth = 4;
		
		// The width comes from the declared layout params, keeping 70 when there are none.
		ViewGroup.MarginLayoutParams mlp = (MarginLayoutParams) this.getLayoutParams();
		if(mlp != null){
			mViewWidth = mlp.width;
		}
		
		int rows = 0;
		int columns = 0;

		// Grid by member count: 1 gives 1x1, 2 gives 1x2, 3 to 4 give 2x2, 5 to 6 give 2x3, 7 to 9
		// give 3x3, and more than 9 adds no rows.
		if(mMemebers != null && mMemebers.length > 0){
			int size = mMemebers.length;
			if(size > 4){
				if(mMemebers.length <= 9 ){
					if(size < 7){
						rows = 2;
						columns = 3;
					}else{
						rows = 3;
						columns = 3;
					}
				}else{
					// more than 9 members: no rows are added
					rows = 0;
					columns = 0;
				}
			}else{
				if(size < 3){
					rows = 1;
				}else{
					rows = 2;
				}
				if(size == 1){
					columns = 1;
				}else{
					columns = 2;
				}
			}
			
			// The divider is at least 2, so a single avatar takes half the width, not all of it.
			int divider = Math.max(columns, 2);
			
			if(divider <= 2){
				mSpaceWidth = mSpaceWidth * 2;
			}
			
			// For example, a width of 70, no padding and 5 members give divider 3 and a size of 70
			// / 3 = 23 pixels.
			mAvatarSize = (mViewWidth - (getPaddingLeft() + getPaddingRight())) / (divider) ;
			
			int index = 0;

			for(int i = 0; i<rows; i++){
				TableRow tr = new TableRow(getContext());
				LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				lp.gravity = Gravity.CENTER_HORIZONTAL;
				
				addView(tr, lp);

				while(index < size){
					
					UserInfo user = mMemebers[index];
					RoundedImageView iv = new RoundedImageView(getContext());
					if (divider == 2) {
						iv.setCornerRadius(4);
						iv.setBorderWidth(2);
					} else {
						iv.setCornerRadius(2);
						iv.setBorderWidth(1);
					}
					iv.setBorderColor(0xFFFFFFFF);
					iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
					
					TableRow.LayoutParams params = new TableRow.LayoutParams(mAvatarSize, mAvatarSize);
					params.gravity = Gravity.CENTER_HORIZONTAL;
					tr.addView(iv, params);
					
					if(mActivity != null){
						mActivity.displayImageSquare(iv, user.avatarName);
					}
					
					index++;
					// A row closes after every divider avatars; with 3 members and divider 2, row
					// one holds two avatars and row two holds one.
					if(index % divider == 0){
						break;
					}
				}
			}

		}

	}

	public void setAvatarImageList(UserInfo[] members){
		mMemebers = members;
		initAvatarImageViews();
	}
	
	public void setSpaceWidth(int spaceWidth){
		mSpaceWidth = spaceWidth;
	}
	
}
