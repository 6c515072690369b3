/*
 * Shows server-supplied banners in an auto-scrolling circular pager, with a row of dot indicators
 * and a close button. The root view stays hidden until requestData returns banners.
 * onResponseSucceed then builds the indicator dots and the pager, or removes the fragment when the
 * list is empty. The pager is sized from the first banner's image proportions. The callers' colour
 * and margin settings are stored in fields and take effect right away if the fragment is visible,
 * or otherwise in onResume. A tap on a banner opens its target URL in WebViewActivity or sends it
 * through QuizUpRouter, and the close button removes the fragment.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.quizup.R;
import com.brireno.quizup.WebViewActivity;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.QuizUpRouter;
import com.brireno.quizup.data.Banner;
import com.brireno.quizup.misc.UmengUtils;
import com.brireno.quizup.ui.TabView;
import com.brireno.quizup.ui.TabViewAdapter;
import com.brireno.ui.adapter.MPagerAdapter;
import com.brireno.ui.views.BannerViewPager;
import com.brireno.ui.views.RoundedImageView;
import com.brireno.util.DeviceUtils;

import java.util.ArrayList;

public class BannerFragment extends QuizUpBaseFragment<Banner[]> implements View.OnClickListener {

	private final Logger LOG = Logger.getLogger(BannerFragment.class);
	private BannerViewPager bannerViewPager;
	private ImageView mCloseButton;
	private TabView indicatorTabView;
	IndicatorAdapter indicatorAdapter;
	/**
	 * One flag per banner, true only at the index of the page now showing; IndicatorAdapter draws
	 * a dot from each flag.
	 */
	ArrayList<Boolean> indicatorItems;
	ArrayList<View> bannerViews = new ArrayList<View>();
    private Banner[] mBannerData;
    private View mRootView;
    /**
     * Static, so clearing it through the close button applies to every instance in the process.
     */
    public static boolean isShowEnable = true;
    /**
     * Passed to BannerViewPager.setSrollDuration when the pager starts.
     */
    private int durCount = 4000; 
    int currentPage = 0;
    /**
     * Zero means no colour was set; onResume then falls back to the pink background resource.
     */
    private int bgColor  = 0;
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom = -1;
    private RelativeLayout.LayoutParams mlp = null;
    LinearLayout pagerIndicator;
    LinearLayout pagerLayout;
    
    /**
     * Color.parseColor throws IllegalArgumentException on a string it cannot parse. That is caught
     * here and printed, and bgColor keeps its previous value.
     */
    public void setBgColor(String string){
    	try{
    	    setBgColor(Color.parseColor(string));
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
    public void setBgColor(int color){
    	bgColor = color;
    	if(isVisible()){
    		if(mRootView != null){
    			mRootView.setBackgroundColor(bgColor);
    		}
    	}
    }
    
    public void setBgColorResId(Context ctx,int colorId){
    	setBgColor(ctx.getResources().getColor(colorId));
    }
    
    /**
     * Converts the values from dp to pixels and stores them for onResume; they are also applied at
     * once if the pager is on screen.
     */
    public void setMargins(Context context, int l, int t, int r,int b){
        marginLeft = DeviceUtils.dip2px(context,l);
        marginTop = DeviceUtils.dip2px(context,t);
        marginRight = DeviceUtils.dip2px(context,r);
        marginBottom = DeviceUtils.dip2px(context,b);
    	
        if(isVisible()){
        	if(bannerViewPager != null){
        		mlp = new RelativeLayout.LayoutParams(bannerViewPager.getLayoutParams());
            	mlp.setMargins(marginLeft, marginTop, marginRight, marginBottom);
            	bannerViewPager.setLayoutParams(mlp);
            	bannerViewPager.requestLayout();
        	}
        }
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = (View) inflater.inflate(R.layout.banner, null);
        mCloseButton = (ImageView) mRootView.findViewById(R.id.banner_btn_close);
		bannerViewPager = (BannerViewPager) mRootView.findViewById(R.id.banner_viewpager);
		mCloseButton.setOnClickListener(this);
		// Disable auto fetching the fragment title
		mAutoSetTitle = false;
		// Hidden until initPagerView runs, so no empty banner area shows while the request is
		// pending.
		mRootView.setVisibility(View.GONE);
		indicatorTabView = (TabView) mRootView.findViewById(R.id.banner_indicator);
		// Banners kept from an earlier response are reused when the view is recreated, with no new
		// request.
		if(mBannerData != null && mBannerData.length > 0){
			initIndicatorView(mBannerData.length);
			initPagerView();
		}else {
			requestData();
		}
		return mRootView;
	}

	private void initPagerView(){

        mRootView.setVisibility(View.VISIBLE);
        // getBannerViews appends to this list, so it is cleared first to avoid doubled pages when
        // the pager is rebuilt.
        bannerViews.clear();
		bannerViewPager.setAdapter(new BannerViewPager.CirclePagerAdapter(getBannerViews()));
		bannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pageNum) {
				indicatorItems.set(currentPage, false);
				indicatorItems.set(pageNum%bannerViews.size(), true);
				currentPage = pageNum%bannerViews.size();
				indicatorAdapter.updateData(indicatorItems);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
        bannerViewPager.setSrollDuration(durCount);
        bannerViewPager.startScroll();
	}
	/**
	 * Needs bannerCount to be at least 1, because set(0, true) would throw on an empty list; both
	 * callers check that the length is greater than 0.
	 */
	private void initIndicatorView(int bannerCount) {
        indicatorItems = new ArrayList<Boolean>();
		for (int i = 0; i < bannerCount; i++) {
			indicatorItems.add(false);
		}
		indicatorItems.set(0, true);
		indicatorAdapter = new IndicatorAdapter(getActivity(), indicatorItems);
		indicatorTabView.setAdapter(indicatorAdapter);
	}

	
	public void requestData() {
		// 请求获取Banner信息的接口地址
		AuthorizedRequest req = new AuthorizedRequest(this.getActivity(), "/dada/user/banner/info");
		doRequest(req, Banner[].class);
	}

	@Override
	public void onResponseSucceed(Response<Banner[]> result) {
		// The result is stored even before the view exists, so onCreateView can build from it
		// later.
		mBannerData = result.data;
        if(mRootView != null){
        	if(mBannerData != null && mBannerData.length > 0){
        		initIndicatorView(mBannerData.length);
        		initPagerView();
        	}else{
        		dismiss();
        	}
        }
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Stops the auto-scroll while paused; onResume starts it again.
		bannerViewPager.stopScroll();
	}

	@Override
	public void onResume() {
		super.onResume();
		bannerViewPager.startScroll();
		if(bgColor == 0){
			bgColor = getResources().getColor(R.color.bg_hot_topic_pink);
		}
		mRootView.setBackgroundColor(bgColor);
		
		// When all four margins are -1, fixed margins of 20, 10, 20 and 5 dp are used. Otherwise
		// the stored margins build mlp once, and later changes reach it through setMargins.
		if(marginLeft == -1 && marginTop == -1  && marginRight == -1 && marginBottom == -1){
			mlp = new RelativeLayout.LayoutParams(bannerViewPager.getLayoutParams());
			mlp.setMargins(DeviceUtils.dip2px(getActivity(),20.0F), DeviceUtils.dip2px(getActivity(),10.0F),
				DeviceUtils.dip2px(getActivity(),20.0F), DeviceUtils.dip2px(getActivity(),5.0F));
		}else if(mlp == null){
			mlp = new RelativeLayout.LayoutParams(bannerViewPager.getLayoutParams());
			mlp.setMargins(marginLeft, marginTop, marginRight, marginBottom);
		}
		bannerViewPager.setLayoutParams(mlp);
		bannerViewPager.requestLayout();
	}

	
	
	public int getBgColor() {
		return bgColor;
	}

	@Override
	public String getTitle(Context ctx) {
		return null;
	}
	
	@Override
	public void onClick(View v) {
		//加广告点击事件的监听
		int curIndex = bannerViewPager.getCurrentItem()%((MPagerAdapter)bannerViewPager.getAdapter()).getPagers().size();

		if(v instanceof RoundedImageView){
			String targetUrl = mBannerData[curIndex].targetUrl;
			if (targetUrl != null) {
				// Any URL containing "http" opens in the web view along with the banner's title
				// and share extras. A URL with the dada scheme goes to the in-app router, and any
				// other URL only logs the click event.
				if (targetUrl.contains("http")) {
					Intent intent = new Intent().setClass(getActivity(), WebViewActivity.class);
					intent.putExtra("url", targetUrl);
					intent.putExtra("title", mBannerData[curIndex].title);
					intent.putExtra("shareFlag", mBannerData[curIndex].shareFlag);
					intent.putExtra("share", mBannerData[curIndex].share);
					startActivity(intent);

				} else if ("dada".equalsIgnoreCase(Uri.parse(targetUrl).getScheme())) {
					QuizUpRouter.getInstance().routeTo(getActivity(), targetUrl);
				}
				UmengUtils.onEventInFragment(this, "EVENT_BANNER_CLICK", "Banner页码", curIndex + "");
			}
		} else if(v == mCloseButton){
        	//关闭按钮的响应
			isShowEnable  = false;
			UmengUtils.onEventInFragment(this, "EVENT_BANNER_CLOSE", "Banner页码", curIndex + "");
        	dismiss();
        }
	}
	 public void dismiss(){
	    // Removing the fragment is skipped when it is not visible, so a closed or empty banner can
	    // stay attached in that case.
	    if(isVisible()){
        	getFragmentManager().beginTransaction().remove(this).commit();
	    }
	}
	/**
	 * Draws each flag as a 5 dp dot with 5 dp left and bottom margins, using the selected drawable
	 * when the flag is true.
	 */
	class IndicatorAdapter extends TabViewAdapter<Boolean> {

		public IndicatorAdapter(Context context, ArrayList<Boolean> items) {
			super(context, items);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup container) {

			ImageView textView = new ImageView(getContext());
			if ((Boolean) getItems().get(position)) {
				textView.setBackgroundResource(R.drawable.banner_indicator_dot_selected);
			} else {
				textView.setBackgroundResource(R.drawable.banner_indicator_dot_default);
			}
			
			TabView.LayoutParams layoutParams = new TabView.LayoutParams(DeviceUtils.dip2px(getContext(), 5.0F), DeviceUtils.dip2px(getContext(), 5.0F));
			layoutParams.leftMargin =  DeviceUtils.dip2px(getContext(), 5.0F);
			layoutParams.bottomMargin =  DeviceUtils.dip2px(getContext(), 5.0F);
			textView.setLayoutParams(layoutParams);
			
			return textView;
		}

	}
	/**
	 * Sizes the pager from the first banner's image, then makes one clickable rounded image per
	 * banner. With no data it returns a single placeholder image that has no click listener.
	 */
	public ArrayList<View> getBannerViews() {
        if(mBannerData != null && mBannerData.length > 0){
        	
        	adjustImageViewSize(getActivity(),
        			bannerViewPager, mBannerData[0].pic.width, mBannerData[0].pic.height, 720, 20);
        	
      
		     for(int i = 0;i<mBannerData.length;i++){
		     	RoundedImageView imageView = new RoundedImageView(getActivity());
		     	imageView.setBackgroundResource(R.drawable.banner_default);
			     imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		     	imageView.setBorderWidth(0.0F);
			     imageView.setCornerRadius(DeviceUtils.dip2px(getActivity(), 4.0F));
		     	imageView.setOnClickListener(this);
		         displayImage(imageView, mBannerData[i].pic.name);
		         bannerViews.add(imageView);
		     }
        }else{
	    	    RoundedImageView imageView = new RoundedImageView(getActivity());
			    imageView.setBackgroundResource(R.drawable.banner_default);
			    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			    imageView.setBorderWidth(0.0F);
			    imageView.setCornerRadius(DeviceUtils.dip2px(getActivity(), 4.0F));
	            bannerViews.add(imageView);
        }
		return bannerViews;
	}
	


	/**
	 * Keeps the image's width-to-height ratio. For example, a 720x240 image (ratio 3) on a 1080 px
	 * screen with no margins gives 1080x360. If the fitted width is not positive, or the pager has
	 * no layout params, the width is maxWidth minus twice posterMarginHorizontal instead. With 720
	 * and 20 that is 680, giving a height of 226 after truncation. A zero dimension leaves the
	 * pager unchanged.
	 */
	public void adjustImageViewSize(Context ctx,ViewPager bannerViewPager,
							 int srcImageWidth, int srcImageHeight, int maxWidth, int posterMarginHorizontal) {

		if (srcImageWidth == 0 || srcImageHeight == 0) {
			return;
		}
		float ratio = (float) srcImageWidth / (float) srcImageHeight;
		ViewGroup.LayoutParams lp = bannerViewPager.getLayoutParams();
		ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) bannerViewPager.getLayoutParams();
		int screenWidth = DeviceUtils.getScreenWidth(getActivity());
		int currentFitWidth = screenWidth - marginParams.leftMargin - marginParams.rightMargin;
		LOG.d("leftMargin: " + marginParams.leftMargin);
		LOG.d("currentFitWidth: " + currentFitWidth);
		if (lp != null) {
			int adjustWidth;
			
			if(currentFitWidth > 0){
				adjustWidth = currentFitWidth;
			}else{
				adjustWidth = maxWidth - posterMarginHorizontal * 2;
			}
			
			int adjustHeight = (int) (adjustWidth / ratio);
			lp.height = adjustHeight;
			lp.width = adjustWidth;
			bannerViewPager.setLayoutParams(lp);
			LOG.d("adjustHeight: " + adjustHeight);
		} else {
			int adjustWidth =  maxWidth - posterMarginHorizontal * 2;
			int adjustHeight = (int)(adjustWidth / ratio);
			ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(adjustWidth,
					adjustHeight);
			bannerViewPager.setLayoutParams(lp1);
		}

	}

}
