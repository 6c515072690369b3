/*
 * Shows a paged list of one user's magazines inside the profile screens, fetched through
 * TokenRequest from the path held in apiPath. onCreate works out whether the user is the signed-in
 * one, builds the adapter and sends the first refresh request; onLoadMore asks for the next page;
 * onResponseSucceed either replaces or appends rows and moves the lastMid cursor. setUser and
 * setFocusMode have to run before onCreate, because both feed the first request. Results from the
 * detail screen and RoundData events on the Otto bus patch single rows in place, and the scroll
 * callbacks move the sticky view of ProfileCenterActivity.
 */
package com.brireno.quizup.fragment;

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
import com.brireno.quizup.adapter.ProfileMagazineListAdapter.MagazineInfoAdapterListener;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.app.TokenRequest;
import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.MagazineInfo;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.play.model.RoundData;
import com.brireno.quizup.ui.ObservableListView;
import com.brireno.quizup.ui.ProfileSignatureView;
import com.brireno.ui.xlistview.XListView.IXListViewListener;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;

public final class MagazineListFragment extends BaseProfileFragment<MagazineInfo[]> implements IXListViewListener,
MagazineInfoAdapterListener,ObservableListView.Callbacks {
	
	private ObservableListView listView;
	
	private ProfileMagazineListAdapter adapter;
	
	/**
	 * Set only by the one-argument constructor and carried across recreation through the
	 * saved-state bundle; when false, no header, signature view or signatureContainer is created.
	 */
	private boolean showHeader = false;
	
	private View headerView,footerView;
	
	private View signatureContainer;
	
	private ProfileSignatureView signatureView;
	
	/**
	 * Set by setFocusMode; on the self page it makes onCreate pass false to the adapter
	 * constructor.
	 */
	private boolean focusMode = false;
	
    /**
     * Used by both loaders; setFocusMode replaces it, so it has to be called before onCreate to
     * change the first request.
     */
    private String apiPath = "/dada/magazine/list";
    
    /**
     * Numeric id of the shown user; 0 means unset, and uidStr is then used instead.
     */
    private int uid = 0;
    
    private String uidStr = "";
	
	//是否刷新
	private boolean isRefresh = true;
	
	//查看最后一个杂志的mid
	private String lastMid = "0";
	
	//是否正在加载
	private boolean loading = false;
	
	//默认1页加载的数量
	private static int pageSize = 10;
	
	//是否是本人的页面
	private static boolean isSelfPage = false;
	
	@Override
	public String getTitle(Context context) {
		return null;
	}
	
	/**
	 * 直接传入true，标识显示头部
	 *
	 */
	public MagazineListFragment(){
		
	}
	public MagazineListFragment(final boolean showHeader){
		this.showHeader = showHeader;
	}
	
	/**
	 * Either id may be 0 or empty; onCreate compares both with the signed-in user to decide
	 * whether this is the self page.
	 */
	public void setUser(int uid,String uidStr){
		
		this.uid = uid;
		this.uidStr = uidStr;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// onCreate reads these three keys back, so a recreated fragment keeps its header choice
		// and target user without another setUser call.
		outState.putBoolean("magazineList.showHeader", showHeader);
		outState.putInt("magazineList.uid", uid);
		outState.putString("magazineList.uidStr", uidStr);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Restored before the self-page test below, which depends on uid and uidStr.
		if(savedInstanceState!=null){
			showHeader = savedInstanceState.getBoolean("magazineList.showHeader", showHeader);
			uid = savedInstanceState.getInt("magazineList.uid", uid);
			uidStr = savedInstanceState.getString("magazineList.uidStr", uidStr);
		}
		
        UserInfo selfUserInfo = UserSession.getMyUser(getActivity());
        
        //判断是否是本人的morePage
        if( ( ( uid!=0&&uid == selfUserInfo.uid ) || ( !uidStr.isEmpty()&&uidStr.equals( selfUserInfo.uidStr) ) )) {
        	
        	// On the self page the adapter flag is true only when no adapter exists yet and focus
        	// mode is off; every other case here builds a new adapter with false.
        	if(adapter==null&&!focusMode){
        		adapter = new ProfileMagazineListAdapter(getActivity(), true, this);
        	}else{
        		adapter = new ProfileMagazineListAdapter(getActivity(), false, this);
        	}
        	
        	isSelfPage = true;	//是本人的 MorePage 
        	
        	// The self page always asks by numeric uid, even when the match was made on uidStr.
        	this.loadMagazines(uid,true);
        }else{
        	if(adapter==null){
        		adapter = new ProfileMagazineListAdapter(getActivity(), false, this);
        	}
        	
        	isSelfPage = false;	//不是本人的 MorePage
        	
        	//不是本人的morePage，直接按ID加载
        	if(uid!=0){
                // uid takes precedence over uidStr; with neither set, no request is sent and the
                // list stays empty.
                this.loadMagazines(uid,true);
        	}else if(uidStr!=null&&!uidStr.equals("")){
        		this.loadMagazinesByStr(uidStr, true);
        	}
        }
        
        // eventBus must be assigned before onCreateView registers with it.
        eventBus = QuizUpApplication.getBus();
	}
	
	/**
	 * 获取杂志列表，并判断是否为刷新模式
	 *
	 */
	private void loadMagazines(int fid, boolean isRefresh){
        // A refresh resets the cursor to "0" and sends forward=1, while load-more sends the mid of
        // the last row received and forward=0; for example, a page whose last item has mid "57"
        // makes the next load-more send mid=57, forward=0, count=10.
        TokenRequest tokenRequest = new TokenRequest(getActivity(), apiPath);
        loading = true;
        this.isRefresh = isRefresh;
        
        if(this.isRefresh){
        	lastMid = "0";
        }

        tokenRequest.addBizParam("fid", fid);
        tokenRequest.addBizParam("mid", lastMid);
        
        if(this.isRefresh){
        	tokenRequest.addBizParam("forward", 1);
        }else{
        	tokenRequest.addBizParam("forward", 0);
        }
        tokenRequest.addBizParam("count", pageSize);
        
        // The reply reaches onResponseSucceed, which reads this.isRefresh to choose between
        // replacing and appending the rows.
        doRequest(tokenRequest, MagazineInfo[].class);
	}
	
	private void loadMagazinesByStr(String fidStr, boolean isRefresh){
        // Same paging as loadMagazines, but the user is sent as fidStr instead of fid.
        TokenRequest tokenRequest = new TokenRequest(getActivity(), apiPath);
        loading = true;
        this.isRefresh = isRefresh;
        
        if(this.isRefresh){
        	lastMid = "0";
        }

        tokenRequest.addBizParam("fidStr", fidStr);
        tokenRequest.addBizParam("mid", lastMid);
        
        if(this.isRefresh){
        	tokenRequest.addBizParam("forward", 1);
        }else{
        	tokenRequest.addBizParam("forward", 0);
        }
        tokenRequest.addBizParam("count", pageSize);
        
        doRequest(tokenRequest, MagazineInfo[].class);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_profile_magazine_list, null);
		
		this.listView = (ObservableListView) view.findViewById(R.id.listview);
		this.listView.setCallbacks(this);
		// Pull-to-refresh stays off, so new pages arrive only through onLoadMore.
		this.listView.setPullLoadEnable(true);
		this.listView.setPullRefreshEnable(false);
		this.listView.setXListViewListener(this);
		
		this.listView.setCallbacks(this);
		
		// Inflated here but added only when a refresh for another user returns no magazines.
		this.footerView = LayoutInflater.from(getActivity()).inflate(R.layout.listview_footer_profile_center, null);
		
		if (this.showHeader) {
			this.headerView = LayoutInflater.from(getActivity()).inflate(R.layout.listview_header_profile_center, null);
			this.signatureView = (ProfileSignatureView) this.headerView.findViewById(R.id.signature_view_profile_center);
			// The signature area is 1.1 times the screen width; a 1080 px wide screen gives 1188
			// px.
			final int signatureImageViewHeight = (int)(getResources().getDisplayMetrics().widthPixels * 11.0f / 10.0f);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, signatureImageViewHeight);
			this.signatureView.setLayoutParams(layoutParams);
			
			this.signatureContainer = this.headerView.findViewById(R.id.signature_container_profile_center);

			this.listView.addHeaderView(this.headerView);
			this.listView.setHeaderView(headerView); 
		}
		
		this.listView.setAdapter(adapter);
		eventBus.register(this);
		
		return view;
	}
	
	public void scrollToOffset(int offset) {
		// Redraws the rows, then places list position 2 offset pixels below the top; ListView
		// positions count header views too.
		adapter.notifyDataSetChanged();
		listView.setSelectionFromTop(2, offset);
	}
	
	@Override
	public void onMagazineInfoItemClick(final MagazineInfo magazineInfo,int position) {
		// Request code 109 sends the detail screen's result back to onActivityResult, where result
		// codes 108 and 107 delete or update this row.
		Intent intent = new Intent(getActivity(),MagazineDetailActivity.class);
		intent.putExtra("data", magazineInfo);
		getActivity().startActivityFromFragment(this,intent,109);
	}
	
	@Override
	public void onResponseSucceed(Object result) {
		Response response = (Response)result;
		
		// Null data and a zero-length array are handled the same way: the page counts as the end
		// of the list and load-more is switched off.
		if(null==response.data||((MagazineInfo[])response.data).length<=0){
			
			if(this.isRefresh){
				//刷新时，数据为空
				adapter.refreshData(new ArrayList<MagazineInfo>());
				//如果不是本人的，才显示footview
				if(!isSelfPage){
					listView.addFooterView(footerView);
				}
			}else{
				//加载更多时，数据为空
				adapter.addData(new ArrayList<MagazineInfo>());
			}
			
			//数据为空，关闭加载更多
			listView.setPullLoadEnable(false);
		}else{
			if(this.isRefresh){
				//刷新
				adapter.refreshData(Arrays.asList((MagazineInfo[])response.data));
			}else{
				//加载更多	
				adapter.addData(Arrays.asList((MagazineInfo[])response.data));
			}
			//更新最后的杂志id
			MagazineInfo[] magazineInfos = (MagazineInfo[])response.data;
			// The last element of this page becomes the cursor that the next load-more request
			// sends.
			lastMid = magazineInfos[magazineInfos.length-1].mid;
		}
		
		// Both run after every reply, empty or not, so a later onLoadMore is no longer blocked and
		// the list leaves its load-more state.
		loading = false;
		listView.stopLoadMore();
	}

	@Override
	public void onDownMotionEvent() {}

	@Override
	public void onUpOrCancelMotionEvent() {}

	@Override
	public void onScrollChanged(int top) {
		// The offset is passed on only when this fragment sits in ProfileCenterActivity and page 2
		// is current, and it is clamped to no less than -signatureContainer.getTop(); a container
		// top of 400 and a top of -900 give -400.
		if (getActivity() instanceof ProfileCenterActivity) {
			int loadingType = ((ProfileCenterActivity) getActivity()).getCurrentItem();
			//loadingType = 2表示是加载的MagazineListFragment
			//只有在这种情况下，才能够滚动
			if(loadingType==2) {
				((ProfileCenterActivity) getActivity()).setStickyViewPosition(Math.max(top, 0 - signatureContainer.getTop()));
			}
		}
	}

	@Override
	public void onScrollTop() {
		// Back at the top, the sticky view is set to exactly -signatureContainer.getTop().
		if (getActivity() instanceof ProfileCenterActivity) {
			int loadingType = ((ProfileCenterActivity) getActivity()).getCurrentItem();
			if(loadingType==2) {
				((ProfileCenterActivity) getActivity()).setStickyViewPosition(-signatureContainer.getTop());
			}
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// While a request is in flight, load-more calls are dropped, so the same cursor is not
		// fetched twice; otherwise this repeats onCreate's self-page test and id order with
		// isRefresh false, which keeps lastMid.
		if(!loading){
	        UserInfo selfUserInfo = UserSession.getMyUser(getActivity());
	        
	        //判断是否是本人的morePage
	        if( ( ( uid!=0&&uid == selfUserInfo.uid ) || ( !uidStr.isEmpty()&&uidStr.equals( selfUserInfo.uidStr) ) )) {
	        	this.loadMagazines(uid,false);
	        }else{
	        	//不是本人的morePage，直接按ID加载
	        	if(uid!=0){
	                this.loadMagazines(uid,false);
	        	}else if(uidStr!=null&&!uidStr.equals("")){
	        		this.loadMagazinesByStr(uidStr, false);	        		
	        	}
	        }
		}
	}

	public static void prepare(){
	}
	
	public void setFocusMode(){
		this.focusMode = true;
    	this.apiPath = "/dada/magazine/myFocus";
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is assumed non-null on RESULT_OK. The created magazine
		// becomes the cursor when it is the only entry.
		if (requestCode == 104) {
			if(resultCode==Activity.RESULT_OK){
				Bundle bundle = data.getExtras();
				MagazineInfo gson = (MagazineInfo) bundle.getSerializable("magazineInfo");
				// A result without the extra is ignored.
				if(null!=gson){
					adapter.addCreatedMagazine(gson);
					
					if(adapter.getCount()==1){
						lastMid = gson.mid;
					}
				}
			}
		}else if (requestCode == 109) {
			// Both result codes read the changed MagazineInfo from the returned Intent, under
			// "magazineInfo" for 108 and under "data" for 107.
			if(resultCode==108){
				//删除杂志
				MagazineInfo deletedInfo = (MagazineInfo) data.getSerializableExtra("magazineInfo");
				if(null!=deletedInfo){
					adapter.deleteMagazine(deletedInfo);
				}
			}else if(resultCode==107){
				//更新杂志
				MagazineInfo collectedInfo = (MagazineInfo) data.getSerializableExtra("data");
				if(null!=collectedInfo){
					adapter.updateMagazine(collectedInfo);
				}
			}
		}
	}
	
	/**
	 * Otto calls this for each RoundData posted while the fragment is registered; a round that
	 * carries a magazine refreshes that row through updateMagazine.
	 */
	@Subscribe public void collectQuestion(RoundData roundData) {
		if(null!=roundData){
        	if(roundData.magazine != null){
        		adapter.updateMagazine(roundData.magazine);
        	}
        }
	}
	
	Bus eventBus;
	   
    /**
     * Registration in onCreateView is paired with removal in onDestroyView.
     */
    @Override public void onResume() {
    	super.onResume();
    }
    	
    @Override public void onDestroyView() {
    	super.onDestroyView();
    	eventBus.unregister(this);
    }
}
