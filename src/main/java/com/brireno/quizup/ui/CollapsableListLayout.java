/*
 * Stacks one view per adapter item in a frame, each shifted down by one item's visible height plus
 * divider, so the next item hides the collapsable region of the item above it, and animates top
 * margins so that at most one region is exposed at a time. Data flows from setAdapter through the
 * data-set observer into bindViews, which creates and tags the item views. changeItemsLayout then
 * measures the first item, places every item and adds a footer cover view beneath them. A click on
 * a visible region picks which items to shift and by how much, startMove animates them, and
 * onAnimationEnd records the newly expanded index. The visible, collapsable and divider ids must
 * be set before an adapter is attached, because the views found by those ids are used directly.
 */
package com.brireno.quizup.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.brireno.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class CollapsableListLayout extends FrameLayout implements View.OnClickListener, Animator.AnimatorListener {
	
	Logger LOG = Logger.getLogger(CollapsableListLayout.class);
	/**
	 * Prefixed to log messages; set through setTag(String).
	 */
	private String tag = "";
	private List<CollapsableItemHolder> mItemHolders = new ArrayList<CollapsableItemHolder>();
	
	/**
	 * Ids of the child views looked up inside each item view.
	 */
	private int mVisibleRegionId;
	private int mCollaspableRegionId;
	private int mDividerId;
	
	/**
	 * Distance an item shifts to expose or hide one collapsable region; -1 means the items are not
	 * placed yet, which changeItemsLayout and onSizeChanged test for.
	 */
	private int mItemAnimatorMoveDistance = -1;
	/**
	 * Vertical step between the tops of consecutive items: visible height plus divider height plus
	 * mItemMoveDelta.
	 */
	private int mItemLayoutDeta = -1;
	private int mItemCollapseableRegionHeight = -1;
	private int mDividerHeight = -1;
	
	private int mAnimationDuration = 400;
	private View mFooterCoverView = null;
	/**
	 * Index of the expanded item, or -1; it changes only when an animation ends.
	 */
	private int mExpandedItemIndex = -1;
	/**
	 * Item whose click started the running animation; onAnimationEnd reads it.
	 */
	private int mClickedItemIndex = -1;
	private int mLastItemMoveDistance = -1;
	/**
	 * Set and cleared by the animator callbacks; clicks are dropped while it is true.
	 */
	private boolean isAnimatorRunning = false;
	private boolean isAllItemLayoutReady = false;
	
	private BaseAdapter mAdapter;
	private int mFooterMarginTopDelta = 0;
	/**
	 * Added to each item's step and to every item move, on top of the collapsable region height.
	 */
	private int mItemMoveDelta = 0;
	private int mModifiedTotalHeight = -1;
	
	private OnLayoutReadyListener mOnLayoutReadyListener;
	private View.OnClickListener mOnToggleListener;

	public CollapsableListLayout(Context context) {
		super(context);
		this.mItemAnimatorMoveDistance = -1;
	}

	public CollapsableListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mItemAnimatorMoveDistance = -1;
	}

	/**
	 * Moves the observer from any previous adapter to the new one, then notifies so that onChanged
	 * runs bindViews at once. The adapter must not be null, since the observer is registered on it
	 * directly.
	 */
	public void setAdapter(BaseAdapter adpater){
		if(this.mAdapter != null && this.mDataSetObserver != null){
			this.mAdapter.unregisterDataSetObserver(this.mDataSetObserver);
		}
		this.mAdapter = adpater;
		this.mAdapter.registerDataSetObserver(this.mDataSetObserver);
		this.mAdapter.notifyDataSetChanged();
	}
	
	public BaseAdapter getAdapter(){
		return this.mAdapter;
	}
	
	public int getCount(){
		return this.mAdapter != null ? this.mAdapter.getCount() : 0;
	}
	
	/**
	 * Rebinds every item view on change or invalidation; each rebind starts from reset, so any
	 * expanded state is lost.
	 */
	private DataSetObserver mDataSetObserver = new DataSetObserver(){

		@Override
		public void onChanged() {
			LOG.d(CollapsableListLayout.this.tag + " DataSetObserver.onChanged");
			bindViews();
		}

		@Override
		public void onInvalidated() {
			LOG.d(CollapsableListLayout.this.tag + " DataSetObserver.onInvalidated");
			bindViews();
		}};
		
		/**
		 * With no data this resets and returns, so views from an earlier bind are removed.
		 * Each item gets a fresh view from a null convertView, and only the first one is measured,
		 * so all items are expected to share its heights.
		 */
		private void bindViews(){
			if(this.mAdapter == null || this.mAdapter.getCount() <= 0){
				reset();
				return;
			}
			LOG.d(this.tag + " bindViews....");
			LOG.d(this.tag + " data count = " + this.mAdapter.getCount());

			reset();
			
			final int count = this.mAdapter.getCount();
			for(int i=0; i < count; i++){
				
				// No view is recycled because convertView is null; a null return leaves that
				// position out of the list.
				View itemView = this.mAdapter.getView(i, null, this);
				if(itemView == null){
					continue;
				}
				CollapsableItemHolder itemHolder = new CollapsableItemHolder();
				itemHolder.position = i;
				itemHolder.itemView = itemView;
				itemHolder.visibaleRegion = itemView.findViewById(this.mVisibleRegionId);
				itemHolder.collapsableRegion = itemView.findViewById(this.mCollaspableRegionId);
				itemHolder.divider = itemView.findViewById(this.mDividerId);
				// The holder becomes the click tag so onClick can recover the item's position and
				// expanded flag.
				itemHolder.visibaleRegion.setOnClickListener(this);
				itemHolder.visibaleRegion.setTag(itemHolder);
				
				// Later children of the frame draw above earlier ones, so each item takes this
				// layout's background to paint over the region of the item above it.
				if(getBackground() != null){
					itemHolder.itemView.setBackgroundDrawable(getBackground());
				}
				
				this.mItemHolders.add(itemHolder);
				
				LayoutParams layoutParams = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				addView(itemView, layoutParams);
			}
			
			// Items are measured against the real width; before the first layout onSizeChanged runs this.
			if(getWidth() > 0){
				changeItemsLayout();
			}
		}

	/**
	 * Chooses which items move and in which direction, then hands off to startMove; state changes
	 * wait for onAnimationEnd. With a region height of 120, four items and none open, clicking
	 * item 1 moves items 2 and 3 and the cover down 120. Clicking item 3 next moves items 2 and 3
	 * up 120 while the cover stays, which hides item 1's region and exposes item 3's.
	 */
	@Override
	public void onClick(View v) {
		if(isAnimatorRunning){
			return;
		}
		
		// The toggle listener hears each accepted click before any movement starts.
		if(this.mOnToggleListener != null){
			this.mOnToggleListener.onClick(v);
		}
		
		int last = 0;
		int first = 0;
		int distance = 0;
		boolean need2MoveCover = false;
		
		final CollapsableItemHolder itemHolder = (CollapsableItemHolder)v.getTag();
		this.mClickedItemIndex = itemHolder.position;
		if(this.mItemHolders.size() > 1){
			// Nothing lies below the last item, so only the cover moves, unless another item is
			// open; then the items between them shift up instead.
			if(this.mClickedItemIndex == this.mItemHolders.size()-1){
				//if clicked the last one
				first = -1;
				last = -1;
				if(itemHolder.isExpanded){
					distance  = -this.mItemAnimatorMoveDistance;
					need2MoveCover = true;
				}else{
					if(this.mExpandedItemIndex != -1){
						//has other expanded item 
						distance  = -this.mItemAnimatorMoveDistance;
						first = this.mExpandedItemIndex + 1;
						last = this.mClickedItemIndex;
					}else{
						//no other
						distance  = this.mItemAnimatorMoveDistance;
						need2MoveCover = true;
					}
				}
				startMove(distance, first, last, need2MoveCover);
			}else{
				// Collapsing pulls every following item and the cover up by one region height.
				if(itemHolder.isExpanded){
					//collapse
					first = this.mClickedItemIndex + 1;
					last = this.mItemHolders.size() - 1;
					need2MoveCover = true;
					distance = -this.mItemAnimatorMoveDistance;
				}else{
					//expand
					if(this.mExpandedItemIndex != -1){
						//has other expanded item
						if(this.mClickedItemIndex == this.mExpandedItemIndex){
							Log.e("CollapsableListLayout",
									"mClickedItemIndex == mExpandedItemIndex, but state is not expanded.");
						}else if(this.mClickedItemIndex > this.mExpandedItemIndex){
							distance = -this.mItemAnimatorMoveDistance;
							first = this.mExpandedItemIndex + 1;
							last = this.mClickedItemIndex;
						}else{
							distance = this.mItemAnimatorMoveDistance;
							first = this.mClickedItemIndex + 1;
							last = this.mExpandedItemIndex;
						}
					}else{
						//no other expanded item
						first = this.mClickedItemIndex + 1;
						last = this.mItemHolders.size() - 1;
						distance = this.mItemAnimatorMoveDistance;
						need2MoveCover = true;
					}
				}
				startMove(distance, first, last, need2MoveCover);
			}
		}else{
			// A single item has no followers, so only the cover moves.
			if(itemHolder.isExpanded){
				distance = -this.mItemAnimatorMoveDistance;
			}else{
				distance = this.mItemAnimatorMoveDistance;
			}
			startMove(distance, 
					-1, -1, true);
		}
	}
	
	private void moveLastItem(){

		AnimatorSet animatorSet = new AnimatorSet();
		List<Animator> animatorList = new ArrayList<Animator>();
		
		animatorSet.addListener(this);
		
		CollapsableItemHolder itemHolder = this.mItemHolders.get(this.mItemHolders.size() - 1);
		ObjectAnimator moveAnimator = generateLastMoveAnimator(itemHolder);
		animatorList.add(moveAnimator);
		
		if(this.mFooterCoverView != null){
			ObjectAnimator footerCoverAnimator = 
					genearateFooterCoverAnimator(!itemHolder.isExpanded, this.mLastItemMoveDistance);
			animatorList.add(footerCoverAnimator);
		}
		
		animatorSet.playTogether(animatorList);
		animatorSet.start();
	}
	
	private ObjectAnimator generateLastMoveAnimator(CollapsableItemHolder itemHolder){
		ObjectAnimator moveAnimator = new ObjectAnimator()
        .setDuration(this.mAnimationDuration);
		MoveDistanceAnimatorHelper moveHelper = new MoveDistanceAnimatorHelper(
				itemHolder.collapsableRegion);
		if(itemHolder.isExpanded){
			moveAnimator.setIntValues(0, -this.mLastItemMoveDistance);
        }else{
        	moveAnimator.setIntValues(0, this.mLastItemMoveDistance);
        }
        moveAnimator.setTarget(moveHelper);
        moveAnimator.setPropertyName(MoveDistanceAnimatorHelper.PROPERTY_NAME);
        
        return moveAnimator;
	}
	
	/**
	 * The cover's top margin slides from its current value by moveDistance, downward when moveDown
	 * is true.
	 */
	private ObjectAnimator genearateFooterCoverAnimator(boolean moveDown, int moveDistance){
		ObjectAnimator footerCoverAnimator = new ObjectAnimator()
		.setDuration(this.mAnimationDuration);
		MoveDistanceAnimatorHelper footerMoveHelper = 
				new MoveDistanceAnimatorHelper(this.mFooterCoverView);

		if(moveDown){
			footerCoverAnimator.setIntValues(0, moveDistance);
		}else{
			footerCoverAnimator.setIntValues(0, -moveDistance);
		}
		footerCoverAnimator.setTarget(footerMoveHelper);
		footerCoverAnimator.setPropertyName(MoveDistanceAnimatorHelper.PROPERTY_NAME);
		
		return footerCoverAnimator;
	}
	
	/**
	 * All animators play together in one set, so a single end callback updates the state. Items
	 * firstPostion..lastPosition (inclusive, -1 for none) shift by the distance plus
	 * mItemMoveDelta, while the cover shifts by the distance alone. For example, distance -120
	 * with a delta of 4 moves the items up 124 and the cover up 120.
	 */
	private void startMove(int distance, int firstPostion, int lastPosition,
			boolean need2MoveFooter) {

		AnimatorSet animatorSet = new AnimatorSet();
		List<Animator> animatorList = new ArrayList<Animator>();
		
		animatorSet.addListener(this);
		
		if(firstPostion != -1 && lastPosition != -1){
			for(int i = firstPostion; i <= lastPosition; i++){
				CollapsableItemHolder itemHolder = this.mItemHolders.get(i);
				ObjectAnimator moveAnimator = new ObjectAnimator()
					.setDuration(this.mAnimationDuration);
				MoveDistanceAnimatorHelper moveHelper = new MoveDistanceAnimatorHelper(
						itemHolder.itemView);
	            if(distance > 0){
	    			moveAnimator.setIntValues(0, this.mItemMoveDelta + distance);
	            }else{
	            	moveAnimator.setIntValues(0, distance - this.mItemMoveDelta);
	            }
	            moveAnimator.setTarget(moveHelper);
	            moveAnimator.setPropertyName(MoveDistanceAnimatorHelper.PROPERTY_NAME);
	            animatorList.add(moveAnimator);
			}
		}
		
		if(this.mFooterCoverView != null && need2MoveFooter){
			ObjectAnimator footerCoverAnimator = 
					genearateFooterCoverAnimator(distance > 0, Math.abs(distance));
			animatorList.add(footerCoverAnimator);
		}
		
		animatorSet.playTogether(animatorList);
		animatorSet.start();
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		this.isAnimatorRunning = false;
	}

	/**
	 * Commits the click only after the motion finishes: the previously expanded item is cleared,
	 * and the clicked item becomes expanded unless it was the one just collapsed.
	 */
	@Override
	public void onAnimationEnd(Animator animation) {
		this.isAnimatorRunning = false;
		if(this.mExpandedItemIndex != -1){
			setItemExpand(this.mExpandedItemIndex, false);
			if(this.mExpandedItemIndex == this.mClickedItemIndex){
				this.mExpandedItemIndex = -1;
			}else{
				this.mExpandedItemIndex = this.mClickedItemIndex;
				setItemExpand(this.mClickedItemIndex, true);
				this.mClickedItemIndex = -1;
			}
		}else{
			this.mExpandedItemIndex = this.mClickedItemIndex;
			setItemExpand(this.mClickedItemIndex, true);
			this.mClickedItemIndex = -1;
		}
	}
	

	
	/**
	 * Out-of-range indices, including -1, are ignored.
	 */
	public void setItemExpand(int index, boolean isExpaned){
		if(index != -1 && index >= 0 && index < this.mItemHolders.size()){
			CollapsableItemHolder ih = this.mItemHolders.get(index);
			ih.isExpanded = isExpaned;
		}
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		
	}

	@Override
	public void onAnimationStart(Animator animation) {
		this.isAnimatorRunning = true;
	}
	
	/**
	 * Does its work only while mItemAnimatorMoveDistance is -1; measureItemSize sets it, and reset
	 * returns it to -1. Example: a visible height of 80, divider 2 and delta 0 give a step of 82,
	 * so four items sit at 0, 82, 164 and 246, and the cover starts at 328 plus the footer delta.
	 */
	public void changeItemsLayout(){
		LOG.d(this.tag + " onGlobalLayout....");
		
		if(this.mItemAnimatorMoveDistance == -1){
			if(this.mItemHolders.size() > 0){
				measureItemSize();
				
				for (int i = 0; i < this.mItemHolders.size(); i++) {
	
					CollapsableItemHolder itemHolder = this.mItemHolders.get(i);
	
					View itemView = itemHolder.itemView;
					ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
					lp.topMargin = this.mItemLayoutDeta * i;
					itemView.setLayoutParams(lp);
				}
				
				//add a view to cover available collapsable region to avoid displaying while items's expanding scaling.
				final int coverSize = this.mItemCollapseableRegionHeight;
				
				LOG.d(this.tag + " divder+visibaleRegion = " + this.mItemLayoutDeta);
				LOG.d(this.tag + " mItemCollapseableRegionHeight = " + this.mItemCollapseableRegionHeight);
				LOG.d(this.tag + " coverSize = " + coverSize);
				
				if(this.mItemHolders.size() > 0 && coverSize > 0){
					this.mFooterCoverView = new View(getContext());
					LayoutParams lp = new LayoutParams(
							LayoutParams.MATCH_PARENT, coverSize);

					// With a delta of 0 this is exactly where the last item's collapsable region
					// begins, and the cover is as tall as that region, so it hides the region
					// until the item expands.
					lp.topMargin = this.mItemHolders.size() * this.mItemLayoutDeta + this.mFooterMarginTopDelta;
					LOG.d(this.tag + " mFooterMarginTopDelta = " + this.mFooterMarginTopDelta);
					
					if(getBackground() != null){
						this.mFooterCoverView.setBackgroundDrawable(getBackground());
					}
					addView(this.mFooterCoverView, lp);
				}
				
				invalidate();
			}
			
			// Readiness is set even when there are no holders; once set, onMeasure starts
			// shrinking the height.
			this.isAllItemLayoutReady = true;
			if(this.mOnLayoutReadyListener != null){
				this.mOnLayoutReadyListener.onLayoutReady();
			}
		}
	}

	/**
	 * An unbounded height spec lets each region report its natural height; the divider's height
	 * comes from the item's own measure pass.
	 */
	private void measureItemSize() {
		CollapsableItemHolder firstItemHolder = this.mItemHolders.get(0);
		View firstItemView = firstItemHolder.itemView;
		
		int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(),
				getWidth() > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED);
		int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		firstItemView.measure(widthSpec, heightSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(firstItemView.getMeasuredWidth(),
				MeasureSpec.AT_MOST);
		firstItemHolder.collapsableRegion.measure(childWidthSpec, heightSpec);
		firstItemHolder.visibaleRegion.measure(childWidthSpec, heightSpec);
		
		this.mDividerHeight = firstItemHolder.divider.getMeasuredHeight();
		
		this.mItemLayoutDeta = firstItemHolder.visibaleRegion.getMeasuredHeight()+
				this.mDividerHeight + this.mItemMoveDelta;
		
		this.mItemCollapseableRegionHeight = firstItemHolder.collapsableRegion.getMeasuredHeight();
		
		//to make the next item close to previous item, hide or expose the previous item completely when collapsing or exposing.
		this.mItemAnimatorMoveDistance = this.mItemCollapseableRegionHeight;
		
		LOG.d(this.tag + " mDividerHeight=" + this.mDividerHeight + ", mItemLayoutDeta" + this.mItemLayoutDeta + " mItemCollapseableRegionHeight=" +
				this.mItemCollapseableRegionHeight);
	}
	
	/**
	 * Once items are placed, the natural height is reduced and the frame is re-measured at that
	 * exact height: by one region height for more than two items, by half otherwise. For example,
	 * 450 with a region of 120 gives 330 for four items and 390 for two.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		if(this.isAllItemLayoutReady){
			LOG.d(this.tag + " before: MeasuredHeight= " + getMeasuredHeight());
			//need to modify the h as the collapsableRegion is already moved.
			if(this.mItemHolders.size() > 2)
				this.mModifiedTotalHeight = getMeasuredHeight() - this.mItemAnimatorMoveDistance;
			else
				this.mModifiedTotalHeight = getMeasuredHeight() - this.mItemAnimatorMoveDistance/2;
			int h = MeasureSpec.makeMeasureSpec(this.mModifiedTotalHeight, MeasureSpec.EXACTLY);
	    	super.onMeasure(widthMeasureSpec, h);
	    	LOG.d(this.tag + " after: MeasuredHeight= " + getMeasuredHeight());
		}
	}

	/**
	 * The first time a positive width arrives with unplaced items, layout is posted to run after
	 * the current pass; the run re-checks the distance because bindViews may have placed the items
	 * by then.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if(oldw == 0 && w > 0 && this.mItemAnimatorMoveDistance == -1 && this.mItemHolders.size() > 0){
			post(new Runnable(){
				@Override
				public void run(){
					if(mItemAnimatorMoveDistance == -1) changeItemsLayout();
				}});
		}
	}
	
	public interface OnLayoutReadyListener{
		public void onLayoutReady();
	}
	
	public void setOnLayoutReadyListener(OnLayoutReadyListener listener){
		this.mOnLayoutReadyListener = listener;
	}
	
	/**
	 * Animation target that ObjectAnimator drives through setMoveDistance, found from the property
	 * name. The top margin is captured at construction, so animated values are offsets from where
	 * the view stood when the animation was built, and the shared layout params are changed in
	 * place.
	 */
	private class MoveDistanceAnimatorHelper {
		private final View mExpandView;
		private MarginLayoutParams mLayoutParams;
		private static final String PROPERTY_NAME = "moveDistance";
		private int orignalTopMargin;

		public MoveDistanceAnimatorHelper(View v) {
			mExpandView = v;
			mLayoutParams = (MarginLayoutParams) mExpandView.getLayoutParams();
			orignalTopMargin = mLayoutParams.topMargin;
		}

		public void setMoveDistance(int distance) {
			LOG.d("distance=" + distance);
			mLayoutParams.topMargin = orignalTopMargin + distance;
			mExpandView.setLayoutParams(mLayoutParams);
		}
	}
	
	/**
	 * Returns 0 before the cover exists; otherwise the cover's height less one divider.
	 */
	public int getFooterCoverHeight(){
		return this.mFooterCoverView != null ?
				this.mFooterCoverView.getHeight() - this.mDividerHeight: 0;
	}
	
	public void setVisibleRegionId(int id){
		this.mVisibleRegionId = id;
	}
	
	public void setDividerId(int id){
		this.mDividerId = id;
	}
	
	public void setCollaspableRegionId(int id){
		this.mCollaspableRegionId = id;
	}
	
	public void setFooterMarginTopDelta(int delta){
		this.mFooterMarginTopDelta = delta;
	}
	
	/**
	 * Must be set before items are measured, since it feeds into the item step.
	 */
	public void setItemMoveDelta(int delta){
		this.mItemMoveDelta = delta;
	}
	
	/**
	 * Drops every holder, child view, index and the cover, and returns the move distance to -1 so
	 * that changeItemsLayout works again after the next bind.
	 */
	public void reset(){
		mDividerHeight = -1;
		mModifiedTotalHeight = -1;
		mItemAnimatorMoveDistance = -1;
		isAllItemLayoutReady = false;
		mExpandedItemIndex = -1;
		mClickedItemIndex = -1;
		mItemCollapseableRegionHeight = -1;
		mLastItemMoveDistance = -1;
		isAnimatorRunning = false;
		mFooterCoverView = null;
		mItemHolders.clear();
		
		removeAllViews();
	}
	
	/**
	 * Overloads View.setTag(Object); a String argument selects this version, which only sets the
	 * log prefix and leaves the view tag untouched.
	 */
	public void setTag(String tag){
		this.tag = tag;
	}
	
	/**
	 * Receives each accepted click with the clicked visible region, before the animation starts.
	 */
	public void setOnToggleListener(View.OnClickListener listener){
		
		mOnToggleListener = listener;
	}
}
