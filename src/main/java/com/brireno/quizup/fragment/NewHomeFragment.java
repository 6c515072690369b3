/*
 * Builds a home screen that embeds a FriendFeedContentFragment and gives it a header holding a
 * paged grid of focused topics with one dot indicator per page. onCreateView sets up the
 * navigation bar, then creates the child fragment, inflates the header, binds viewPager and
 * pointLayout into it and starts the topic request. onResponseSucceed resolves the returned topics
 * against locally stored data, splits them into pages of eight, builds one grid and one dot per
 * page, and hides the header when nothing is left. Visibility hints and activity results are
 * passed on to the child fragment.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brireno.net.Response;
import com.brireno.quizup.R;
import com.brireno.quizup.adapter.QuizUpBaseListAdapter;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.ui.MNavigationBar;
import com.brireno.quizup.viewholder.TopicViewHolder;
import com.brireno.ui.adapter.MPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewHomeFragment extends QuizUpBaseFragment<Topic[]>{

    private MNavigationBar mNavigationBar;

    /**
     * Child feed fragment created in initFragment; both forwarders check it for null because it
     * does not exist before that call.
     */
    private FriendFeedContentFragment homeTopicFragment;

    /**
     * Bound from headView, not from this fragment's own layout, by the ButterKnife.bind call in
     * initFragment.
     */
    @Bind(R.id.view_pager)
    ViewPager viewPager;

    @Bind(R.id.point_layout)
    LinearLayout pointLayout;

    private ArrayList<View> viewList;

    private View headView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.home_fragment,null);
        initView(mView);
        initFragment();
        return mView;
    }


    private void initView(View v){
        mNavigationBar = (MNavigationBar) v.findViewById(R.id.home_navibar);
        mNavigationBar.setMiddleText(getResources().getString(R.string.main_activity_home));
        mNavigationBar.getMiddleTextView().setTextColor(getResources().getColor(R.color.main_activity_title_color));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Passes the hint on to the child feed fragment, which is created with lazy loading
        // enabled.
        if(homeTopicFragment!=null){
            homeTopicFragment.setUserVisibleHint(isVisibleToUser);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initFragment(){
        homeTopicFragment = new FriendFeedContentFragment();
        homeTopicFragment.setLazyLoad(true);
        Bundle args = new Bundle();
        args.putInt("from_page", 101);
        homeTopicFragment.setArguments(args);

        headView = getActivityOfQuizup().getLayoutInflater().inflate(R.layout.home_topic_view_pager,null);

        // Has to run before onResponseSucceed, which reads viewPager and pointLayout from the
        // header.
        ButterKnife.bind(this,headView);

        AuthorizedRequest req = new AuthorizedRequest(getActivityOfQuizup(),"/dada/topic/focus/list");
        doRequest(req,Topic[].class);

        // The header is attached before the child fragment is committed and is filled in later,
        // when the topic list arrives.
        homeTopicFragment.addHeadView(headView);
        getChildFragmentManager().beginTransaction().replace(R.id.frame_layout,homeTopicFragment).commit();

    }


    @Override
    public void onResponseSucceed(Response<Topic[]> result) {
        // A null result, null data or an empty array hides the header.
        if(result!=null && result.data!=null && result.data.length>0){
            List<Topic> dataList = new ArrayList<Topic>();
            for(Topic t : result.data){
                // Each returned topic is replaced by the locally stored Topic with the same tid;
                // ids with no local match are dropped, so the header can still end up hidden.
                Topic newT = BasicDataManager.getTopic(getActivityOfQuizup(),t.tid);
                if(newT!=null){
                    dataList.add(newT);
                }
            }
            if(dataList.size()<=0){
                headView.setVisibility(View.GONE);
                return;
            }
            headView.setVisibility(View.VISIBLE);
            viewList = new ArrayList<View>();
            // Ceiling of size divided by eight: 13 topics give 1 + 1 = 2 pages, 16 give 2 + 0 = 2,
            // and 3 give 0 + 1 = 1.
            int pageCount = (dataList.size()/8)+(dataList.size()%8>0?1:0);
            addPointLayout(pageCount);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
            // Up to four topics use the shorter pager height; five or more use the taller one.
            if(dataList.size()<=4){
                lp.height = getResources().getDimensionPixelOffset(R.dimen.margin_val_220px);
            }else{
                lp.height = getResources().getDimensionPixelOffset(R.dimen.margin_val_440px);
            }
            viewPager.setLayoutParams(lp);

            genTopicGridView(pageCount,dataList);
            viewPager.setAdapter(new MPagerAdapter(viewList));
            viewPager.setOnPageChangeListener(new TopicPageChangeListener());
            viewPager.setCurrentItem(0);
            // pageCount is at least 1 here, so the first dot exists and is marked to match the
            // first page.
            pointLayout.getChildAt(0).setSelected(true);
            // Keeps every page alive beside the current one, so grids are not rebuilt while
            // swiping.
            viewPager.setOffscreenPageLimit(pageCount);
        }else{
          headView.setVisibility(View.GONE);
        }
    }

    /**
     * Adds pageCount grid pages to viewList, each with its own adapter over at most eight topics;
     * the caller must create viewList first.
     */
    private void genTopicGridView(int pageCount,List<Topic> topicList){
        for(int i=0;i<pageCount;i++){
            View view = getActivityOfQuizup().getLayoutInflater().inflate(R.layout.home_topic_grid_view,null);
            GridView gridView = (GridView) view.findViewById(R.id.grid_view);
            QuizUpBaseListAdapter<Topic, TopicViewHolder> adapter = new QuizUpBaseListAdapter<Topic, TopicViewHolder>(getActivity(),R.layout.home_grid_topic_item, TopicViewHolder.class);
            if(pageCount==1){
                adapter.appendData(topicList);
            }else{
                // Earlier pages take eight topics each and the last takes the rest, so 13 topics
                // give slices [0,8) and [8,13).
                if ((i!=pageCount-1)){//不是最后一页
                    adapter.appendData(topicList.subList(i*8,(i+1)*8));
                }else{
                    adapter.appendData(topicList.subList(i*8,topicList.size()));
                }
            }
            gridView.setAdapter(adapter);
            viewList.add(view);
        }
    }

    private void addPointLayout(int pageCount) {
        // Clears dots left by an earlier response so the dot count always equals pageCount.
        pointLayout.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            ImageView point = new ImageView(getActivity());
            // Each dot is a square of the 10px dimension with a gap of the 12px dimension on its
            // right, and every dot starts unselected.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.margin_val_10px), getResources().getDimensionPixelSize(R.dimen.margin_val_10px));
            lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.margin_val_12px);
            point.setLayoutParams(lp);
            point.setImageResource(R.drawable.point);
            point.setSelected(false);
            pointLayout.addView(point);
        }
    }

    class TopicPageChangeListener implements  ViewPager.OnPageChangeListener{
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Only the dot whose index equals the new page position stays selected.
            for (int i = 0; i < pointLayout.getChildCount(); i++) {
                pointLayout.getChildAt(i).setSelected(position == i);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }


    @Override
    public String getTitle(Context ctx) {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes results on so the child feed fragment receives them too.
        if(homeTopicFragment!=null){
            homeTopicFragment.onActivityResult(requestCode,resultCode,data);
        }
    }
}
