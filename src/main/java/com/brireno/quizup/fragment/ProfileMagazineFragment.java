/*
 * Loads a user's magazines page by page from a server endpoint and shows them through
 * ProfileMagazineListAdapter in an ObservableListView, with a profile-centre header in that mode.
 * Call setUserInfo, and setFavortite for the followed-magazine endpoint, before onCreate so the
 * first request uses them. onCreate picks the adapter mode and sends the first refresh by numeric
 * uid or by uidStr, and onLoadMore makes the same choice with refresh off. onResponseSucceed
 * replaces or appends rows and moves the mid cursor to the last item's mid. Results from the
 * create and detail screens, and Otto CollectQuestionEvent posts, edit adapter items in place.
 */
package com.brireno.quizup.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brireno.net.Response;
import com.brireno.quizup.MagazineDetailActivity;
import com.brireno.quizup.ProfileCenterActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.adapter.ProfileMagazineListAdapter;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.data.MagazineInfo;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.event.CollectQuestionEvent;
import com.brireno.quizup.ui.ObservableListView;
import com.brireno.quizup.ui.ProfileSignatureView;
import com.brireno.ui.xlistview.XListView;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The lint suppression covers the constructor that takes an argument, which Android's fragment
 * check flags.
 */
@SuppressLint("ValidFragment")
public class ProfileMagazineFragment extends QuizUpBaseFragment<MagazineInfo[]> implements ObservableListView.Callbacks,
        XListView.IXListViewListener, ProfileMagazineListAdapter.MagazineInfoAdapterListener {
	private ObservableListView mListView;
	private View mHeaderView;
	private ProfileSignatureView mHeaderEmptyView;
	private View mParentView;
	private ProfileMagazineListAdapter mListAdapter;
	private boolean isProfileCenter = false;
	private boolean isFavortite = false;
	/**
	 * Endpoint used for both the uid and uidStr requests; setFavortite(true) swaps it for the
	 * followed-magazine list.
	 */
	private String mMagzineUrl="/dada/magazine/list";

	public ProfileMagazineFragment() {
	}
	
	/**
	 * The flag is read only in onCreateView, where it decides whether the header and placeholder
	 * are added.
	 */
	public ProfileMagazineFragment(boolean isProfileCenter) {
		this.isProfileCenter = isProfileCenter;
	}

	private int uid = 0;
	private String uidStr = "";
	/**
	 * Page size sent as "count" with every request.
	 */
	private static int COUNT = 10;
	/**
	 * Keeps the mode of the request in flight, so onResponseSucceed knows whether to replace or
	 * append rows.
	 */
	private boolean isRefresh = true;
	/**
	 * Paging cursor: reset to "0" on refresh, then set to the last received item's mid for the
	 * next load-more.
	 */
	private String mid = "0";
	/**
	 * True from sending a request until its success response, so onLoadMore skips overlapping
	 * requests.
	 */
	private boolean isLoading = false;
	/**
	 * Static, so every instance reads the value last written by any instance's onCreate.
	 */
	private static boolean isSelf = false;
	private View mEmptyFooterView;
	private View mPlaceholderView;
	
	Bus bus;

	/**
	 * 显示Fragment的初始化参数，根据传进来的uid创建MagazineListAdapter，并加载相应的列表内容
	 * */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserInfo mineInfo = BasicDataManager.getMineUserInfo(getActivity());
		
		// Treated as another user's list when the uid is 0 or differs from the signed-in uid, and
		// the uidStr is empty or differs. For example, uid 0 with uidStr equal to the signed-in
		// uidStr takes the own-list branch.
		if ((uid == 0 || uid != mineInfo.uid) && (uidStr == null || uidStr.isEmpty() || !uidStr.equals(mineInfo.uidStr))) {
			// 初始化Adapter
			if (mListAdapter == null) {
				mListAdapter = new ProfileMagazineListAdapter(getActivity(), false,this);
			}
			isSelf = false;
			// 获取列表
			if (uid != 0) {
				getMagazineList(uid, true);
			} else if (uidStr != null && !uidStr.equals("")) {
				getMagazineListUidStrAsync(uidStr, true);
			}
		
		} else {
			if (mListAdapter == null && !isFavortite) {
				mListAdapter = new ProfileMagazineListAdapter(getActivity(), true,this);
			}else{
				mListAdapter = new ProfileMagazineListAdapter(getActivity(), false, this);		
			}
			isSelf = true;
			getMagazineList(uid, true);
		}
		bus = QuizUpApplication.getBus();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Balances the bus.register at the end of onCreateView, so events stop once the view is
		// gone.
		bus.unregister(this);
	}

	/**
	 * 创建View，加载到mListView中
	 * */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mParentView = inflater.inflate(R.layout.profile_magazine_fragment, null);
		mListView = (ObservableListView) mParentView.findViewById(R.id.magazine_listlayout);
		
		mListView.setCallbacks(this);
		// Only pull-to-load-more is on; refresh is off, which is why onRefresh is empty.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		mListView.setXListViewListener(this);
		mListView.setCallbacks(this);
		// Inflated every time, but added as a footer only when a refresh for another user returns
		// no magazines.
		mEmptyFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.profile_magazine_empty_view, null);
		
		// The header and mPlaceholderView exist only in profile-centre mode; the scroll
		// callbacks do nothing without mPlaceholderView.
		if (this.isProfileCenter) {
			mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.profile_center_header_view, null);
			mHeaderEmptyView = (ProfileSignatureView) mHeaderView.findViewById(R.id.profile_header_empty_view);
			
			int screenWidth = getResources().getDisplayMetrics().widthPixels; //动态获取headerview的高度
			int screenHeight = (int) (((float)(screenWidth * 11))/10);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenHeight);
			mHeaderEmptyView.setLayoutParams(lp);

			mPlaceholderView = mHeaderView.findViewById(R.id.placeholder);
			
			mListView.addHeaderView(mHeaderView);
			mListView.setHeaderView(mHeaderView);
		}
		
		mListView.setAdapter(mListAdapter);
		// Registered after the adapter is attached, so collectQuestion always has a populated list
		// to update.
		bus.register(this);
		return mParentView;
	}

	/**
	 * 初始化好uid和uidStr
	 * */
	public void setUserInfo(int uid, String uidStr) {
		this.uid = uid;
		this.uidStr = uidStr;
	}

	/**
	 * 向服务器请求Magazine列表
	 * 
	 * @param uid
	 * @param isRefresh
	 *            true为刷新,mid会被置为0，为false时为加载更多，请求成功后mid为列表中最后一个元素的mid
	 * */
	private void getMagazineList(int uid, boolean isRefresh) {
		AuthorizedRequest mMagazineRequest = new AuthorizedRequest(getActivity(), mMagzineUrl);
		isLoading = true;
		// Stored before the request is sent, because the response handler reads this field and not
		// a parameter.
		this.isRefresh = isRefresh;
		if (this.isRefresh) {
			mid = "0";
		}
		mMagazineRequest.addBizParam("fid", uid);
		mMagazineRequest.addBizParam("mid", mid);
		if (this.isRefresh) {
			mMagazineRequest.addBizParam("forward", 1);
		} else {
			mMagazineRequest.addBizParam("forward", 0);
		}
		mMagazineRequest.addBizParam("count", COUNT);
		// The response is parsed as a MagazineInfo array and delivered to onResponseSucceed.
		doRequest(mMagazineRequest, MagazineInfo[].class);
	}

	/**
	 * 用uidStr向服务器请求Magazine列表
	 * 
	 * @param uidStr
	 * @param isRefresh
	 *            true为刷新,mid会被置为0，为false时为加载更多，请求成功后mid为列表中最后一个元素的mid
	 * */
	private void getMagazineListUidStrAsync(String uidStr, boolean isRefresh) {
		AuthorizedRequest mMagazineRequest = new AuthorizedRequest(getActivity(), mMagzineUrl);
		isLoading = true;
		this.isRefresh = isRefresh;
		if (this.isRefresh) {
			mid = "0";
		}
		// Same request as getMagazineList, except the user is given as "fidStr" rather than "fid".
		mMagazineRequest.addBizParam("fidStr", uidStr);
		mMagazineRequest.addBizParam("mid", mid);
		if (this.isRefresh) {
			mMagazineRequest.addBizParam("forward", 1);
		} else {
			mMagazineRequest.addBizParam("forward", 0);
		}
		mMagazineRequest.addBizParam("count", COUNT);
		doRequest(mMagazineRequest, MagazineInfo[].class);
	}

	@Override
	public void onResponseSucceed(Response<MagazineInfo[]> result) {
		// 将最新获取到的杂志列表传给Adapter
		if (result.data != null && result.data.length > 0) {
			if (isRefresh) {
				mListAdapter.refreshData(Arrays.asList(result.data));
			} else {
				mListAdapter.addData(Arrays.asList(result.data));
			}
			// Advances the cursor; if a page's last item has mid "57", the next load-more sends
			// mid "57".
			mid = result.data[result.data.length - 1].mid;
		} else {
			// A null or empty page means there is nothing more to show, so refresh clears the list
			// and load-more appends nothing.
			if (isRefresh) {
				mListAdapter.refreshData(new ArrayList<MagazineInfo>());
				if (!isSelf) {
					mListView.addFooterView(mEmptyFooterView);
				}
				
			} else {
				mListAdapter.addData(new ArrayList<MagazineInfo>());
			}
			// Nothing in the code shown turns pull-to-load back on after this.
			mListView.setPullLoadEnable(false);
		}
		
		isLoading = false;
		// Called on both outcomes to end the load-more indicator.
		mListView.stopLoadMore();
	}

	@Override
	public String getTitle(Context ctx) {
		return null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 104 returns a created magazine on RESULT_OK. If it is now the
		// only item, mid takes its id so load-more continues after it.
		case 104: // 创建杂志
			// A created magazine is added to the adapter; if it is now the only item, its mid
			// becomes the cursor for load-more.
			if (resultCode == Activity.RESULT_OK) {
				MagazineInfo mInfo = (MagazineInfo) data.getExtras().getSerializable("magazineInfo");
				if (mInfo != null) {
					mListAdapter.addCreatedMagazine(mInfo);
					if (mListAdapter.getCount() == 1) {
						mid = mInfo.mid;
					}
				}
			}
			break;
		case 109: // 更新杂志
			// From the detail screen, result code 108 removes the returned magazine and 107
			// replaces it with the copy under "data".
			if (resultCode == 108) {
				MagazineInfo mi = (MagazineInfo) data.getSerializableExtra("magazineInfo");
				if (mi != null)
					mListAdapter.deleteMagazine(mi);
			} else if (resultCode == 107) {
				MagazineInfo mi = (MagazineInfo) data.getSerializableExtra("data");
				if (mi != null) {
					mListAdapter.updateMagazine(mi);
				}
			}
			break;
		default:
			break;
		}

	}
	
	
	/**
	 * Delivered through the Otto bus only between onCreateView's register and onDestroyView's
	 * unregister.
	 */
	@Subscribe 
	public void collectQuestion(CollectQuestionEvent paramEvent){
		// Events without a magazine are ignored; otherwise the matching adapter entry is updated.
		if(paramEvent != null && paramEvent.mMagazine != null){
			mListAdapter.updateMagazine(paramEvent.mMagazine);
		}
	}

	@Override
	public void onScrollChanged(int scrollY) {
		// Same sticky-view offset as the home tab, but for item 2, and only when the header
		// placeholder exists.
		if (mPlaceholderView != null && getActivity() instanceof ProfileCenterActivity && ((ProfileCenterActivity)getActivity()).getCurrentItem() == 2) {
			((ProfileCenterActivity)getActivity()).setStickyViewPosition(Math.max((int)scrollY, 0 - mPlaceholderView.getTop()));
		}
		
	}
	
	@Override
	public void onScrollTop() {
		if (mPlaceholderView != null && getActivity() instanceof ProfileCenterActivity && ((ProfileCenterActivity)getActivity()).getCurrentItem() == 2) {
			((ProfileCenterActivity)getActivity()).setStickyViewPosition(-mPlaceholderView.getTop());
		}
	}
	
	public void setListViewPosition(int position) {
		// Refreshes the rows before jumping to position 2 with the given offset from the top.
		mListAdapter.notifyDataSetChanged();
		mListView.setSelectionFromTop(2, position);
	}
	
	public void focusAllMagazines(){
	}
	
	@Override
	public void onDownMotionEvent() {
	}

	@Override
	public void onUpOrCancelMotionEvent() {
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		if (!isLoading) {
			UserInfo mineInfo = BasicDataManager.getMineUserInfo(getActivity());
			// Same own-or-other test as onCreate, repeated here with refresh off.
			if ((uid == 0 || uid != mineInfo.uid) && (uidStr == null || uidStr.isEmpty() || !uidStr.equals(mineInfo.uidStr))) {
				if (uid != 0) {
					getMagazineList(uid, false);
				} else if (uidStr != null && !uidStr.equals("")) {
					getMagazineListUidStrAsync(uidStr, false);
				}

			} else {
				getMagazineList(uid, false);
			}
		}
	}

	@Override
	public void onMagazineInfoItemClick(MagazineInfo mi, int position) {
		Intent mIntent = new Intent(getActivity(), MagazineDetailActivity.class);
		mIntent.putExtra("data", mi);
		// Publishes the opened magazine's mid through BasicDataManager before launching the detail
		// screen.
		BasicDataManager.magazineId = mi.mid;
		// Request code 109 sends the detail screen's result to the update case of
		// onActivityResult.
		getActivity().startActivityFromFragment(this, mIntent, 109);
	}

	public boolean isFavortite() {
		return isFavortite;
	}

	public void setFavortite(boolean isFavortite) {
		this.isFavortite = isFavortite;
		// Only true switches the endpoint; passing false afterwards leaves the followed-magazine
		// URL in place.
		if(isFavortite){
			mMagzineUrl="/dada/magazine/myFocus";
		}
	}
	
	

}
