/*
 * Builds the topic square: a list of topic categories with a header holding a banner, a title
 * showing the total topic count, and three preview grids for recently played, popular and updated
 * topics. onCreateView reads the categories and the square data from BasicDataManager, then builds
 * the views, the banner, the adapters and the listeners in a fixed order, because each step uses
 * fields set by the one before it. Each grid previews up to four topics from its section. Tapping
 * a grid cell opens that topic's detail screen, and tapping a section button opens a category
 * screen with the section's whole array. loadTopicsData rereads both data sets into the views that
 * already exist.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.quizup.R;
import com.brireno.quizup.TopicCategoryDetailActivity;
import com.brireno.quizup.TopicDetailActivity;
import com.brireno.quizup.adapter.SquareTopicListAdapter;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.PlayedTopic;
import com.brireno.quizup.data.SquareTopicData;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.data.TopicCategory;

import java.util.ArrayList;
import java.util.List;

public class SquareTopicFragment extends QuizUpBaseFragment<Void> implements OnItemClickListener, OnClickListener {

    /**
     * Shadowed inside GridAdapter by its own LOG field, so references within the adapter use the
     * adapter's logger.
     */
    private Logger LOG = Logger.getLogger(SquareTopicFragment.class);
    private View mMainView;
    private View mHeaderView;
    private ListView mListView;
    private TextView mTitleTV;

    private FrameLayout mBannerLayout;

    private LinearLayout mRecentlyPlayedLayout;
    private Button mRecentlyPlayedBtn;
    private GridView mRecentlyPlayedGridView;

    private LinearLayout mHotLayout;
    private Button mHotBtn;
    private GridView mHotGridView;

    private LinearLayout mUpdateLayout;
    private TextView mUpdateBtn;
    private GridView mUpdateGridView;

    private BannerFragment mBannerFragment;
    private SquareTopicData mSquareTopics;
    /**
     * Starts empty so the field is never null, but onCreateView and loadTopicsData always replace
     * it with the list from BasicDataManager.
     */
    private List<TopicCategory> listCategory = new ArrayList<TopicCategory>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.square_topic_main_layout, null);
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.square_topic_header_layout, null);

        // Both data sets are read before any view work, because initParams and initAdapter use
        // them; mSquareTopics may be null, and then all three header sections are hidden.
        listCategory = BasicDataManager.getTopicCategories(getActivity());
        mSquareTopics = BasicDataManager.getSquareTopics();

        // The order matters: initView finds the views initParams binds, initBannerFragment creates
        // the fragment initParams attaches, and initListener needs the buttons and grids that
        // initView found.
        initView();
        initBannerFragment();
        initParams();
        initListener();
        return mMainView;

    }

    private void initView() {
        mTitleTV = (TextView) mHeaderView.findViewById(R.id.topic_top_title_tv);
        mBannerLayout = (FrameLayout) mHeaderView.findViewById(R.id.square_topic_header_banner_layout);

        mRecentlyPlayedLayout = (LinearLayout) mHeaderView.findViewById(R.id.square_topic_header_recently_played_layout);
        mRecentlyPlayedBtn = (Button) mHeaderView.findViewById(R.id.square_topic_header_recently_played_btn);
        mRecentlyPlayedGridView = (GridView) mHeaderView.findViewById(R.id.square_topic_header_recently_played_gridview);

        mHotLayout = (LinearLayout) mHeaderView.findViewById(R.id.square_topic_header_hot_layout);
        mHotBtn = (Button) mHeaderView.findViewById(R.id.square_topic_header_hot_btn);
        mHotGridView = (GridView) mHeaderView.findViewById(R.id.square_topic_header_hot_gridview);

        mUpdateLayout = (LinearLayout) mHeaderView.findViewById(R.id.square_topic_header_update_layout);
        mUpdateBtn = (TextView) mHeaderView.findViewById(R.id.square_topic_header_update_btn);
        mUpdateGridView = (GridView) mHeaderView.findViewById(R.id.square_topic_header_update_gridview);

        mListView = (ListView) mMainView.findViewById(R.id.topic_listview);
        // The header is added here, before initParams calls setAdapter, which keeps this working
        // on older platform versions that reject headers added after an adapter is set.
        mListView.addHeaderView(mHeaderView);
    }

    private void initParams() {
        initLoadAllTopis();
        initAdapter();
        mListView.setAdapter(mTopicListAdapter);
        mRecentlyPlayedGridView.setAdapter(mRecentlyPlayedAdapter);
        mHotGridView.setAdapter(mPopularAdapter);
        mUpdateGridView.setAdapter(mUpdateAdapter);
        // Whatever fragment already sits in the banner container is compared with the new
        // instance. The same instance is only shown, and anything else is replaced, so the
        // container ends up holding mBannerFragment.
        Fragment oldFragment = getChildFragmentManager().findFragmentById(mBannerLayout.getId());
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (mBannerFragment == oldFragment) {
            ft.show(mBannerFragment);
        } else
            ft.replace(mBannerLayout.getId(), mBannerFragment);
        // commitAllowingStateLoss lets the transaction go through even after the host's state has
        // been saved, at the cost of losing the change if that state is restored.
        ft.commitAllowingStateLoss();
    }

    private void initBannerFragment() {
        mBannerFragment = new BannerFragment();
        mBannerFragment.setMargins(getActivity(), 0, 0, 0, 0);
        mBannerFragment.setBgColorResId(getActivity(), R.color.white);
    }

    /**
     * Package-private and assigned in initAdapter; loadTopicsData replaces mTopicListAdapter but
     * only refreshes the three grid adapters in place.
     */
    SquareTopicListAdapter mTopicListAdapter;
    GridAdapter mRecentlyPlayedAdapter;
    GridAdapter mPopularAdapter;
    GridAdapter mUpdateAdapter;

    private void initAdapter() {
        mTopicListAdapter = new SquareTopicListAdapter(getActivity(), listCategory);
        PlayedTopic[] recentlyPlayedTopicArray = null;
        Topic[] popularTopicArray = null;
        Topic[] updatedTopicArray = null;
        // With no square data each grid adapter gets a null array, which getCount turns into zero
        // cells.
        if (mSquareTopics != null) {
            recentlyPlayedTopicArray = mSquareTopics.recentlyPlayedTopicArray;
            popularTopicArray = mSquareTopics.popularTopicArray;
            updatedTopicArray = mSquareTopics.updatedTopicArray;
        }
        // Each section gets its own cell background tint, passed through to GridAdapter.mBgColor.
        mRecentlyPlayedAdapter = new GridAdapter(getActivity(), recentlyPlayedTopicArray,
                Color.parseColor("#fff8dd"));
        mPopularAdapter = new GridAdapter(getActivity(), popularTopicArray, Color.parseColor("#fff1ec"));
        mUpdateAdapter = new GridAdapter(getActivity(), updatedTopicArray, Color.parseColor("#e3f8ff"));
        initHeaderLayoutDisplay();
    }

    private void initHeaderLayoutDisplay() {
        if (mSquareTopics != null) {
            // A section is shown whenever its array is non-null, so an empty array still shows the
            // section header with no cells.
            if (mSquareTopics.recentlyPlayedTopicArray == null)
                mRecentlyPlayedLayout.setVisibility(View.GONE);
            else
                mRecentlyPlayedLayout.setVisibility(View.VISIBLE);

            if (mSquareTopics.popularTopicArray == null)
                mHotLayout.setVisibility(View.GONE);
            else
                mHotLayout.setVisibility(View.VISIBLE);

            if (mSquareTopics.updatedTopicArray == null)
                mUpdateLayout.setVisibility(View.GONE);
            else
                mUpdateLayout.setVisibility(View.VISIBLE);

        } else {
            mRecentlyPlayedLayout.setVisibility(View.GONE);
            mHotLayout.setVisibility(View.GONE);
            mUpdateLayout.setVisibility(View.GONE);
        }
    }

    private void initLoadAllTopis() {
        if (getActivity() != null) {
            String title = getString(R.string.square_topic_main_titile_text_1);
            int count = 0;
            // Null topic arrays count as zero. For example, categories holding 3, null and 5
            // topics give a count of 8 for the formatted second string.
            for (int i = 0; i < listCategory.size(); i++)
                count += (listCategory.get(i).topicArray == null) ? 0 : listCategory.get(i).topicArray.length;
            String countTitle = String.format(getString(R.string.square_topic_main_titile_text_2), count);
            // Two spaces separate the title from the count text.
            SpannableString ss = new SpannableString(title + "  " + countTitle);
            // The span offsets are fixed: indices 0 to 3 get the larger dark style and index 5 to
            // the end gets the smaller grey style. With a four-character title, index 4 is the
            // first space and the grey span starts at the second space.
            ss.setSpan(new RelativeSizeSpan(1.2f), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#222222")), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new RelativeSizeSpan(1.1f), 5, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 5, ss.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (mTitleTV != null)
                mTitleTV.setText(ss);
        }
    }

    private void initListener() {
        mRecentlyPlayedBtn.setOnClickListener(this);
        mHotBtn.setOnClickListener(this);
        mUpdateBtn.setOnClickListener(this);

        mRecentlyPlayedGridView.setOnItemClickListener(this);
        mHotGridView.setOnItemClickListener(this);
        mUpdateGridView.setOnItemClickListener(this);
    }

    /**
     * Requires onCreateView to have run, since it uses mListView and the three grid adapters that
     * initParams created.
     */
    public void loadTopicsData() {
        listCategory = BasicDataManager.getTopicCategories(getActivity());
        mTopicListAdapter = new SquareTopicListAdapter(getActivity(), listCategory);
        mListView.setAdapter(mTopicListAdapter);
        mSquareTopics = BasicDataManager.getSquareTopics();
        initLoadAllTopis();
        initHeaderLayoutDisplay();
        // When the new square data is null the grids keep their old arrays, but
        // initHeaderLayoutDisplay has just hidden all three sections.
        if (mSquareTopics != null) {
            mRecentlyPlayedAdapter.refreshTopicsData(mSquareTopics.recentlyPlayedTopicArray);
            mPopularAdapter.refreshTopicsData(mSquareTopics.popularTopicArray);
            mUpdateAdapter.refreshTopicsData(mSquareTopics.updatedTopicArray);
        }
    }

    /**
     * Inner (non-static) class, so getView can call the fragment's getActivity. It shows a
     * section's first topics as name-only cells with a fixed background color.
     */
    class GridAdapter extends BaseAdapter {

        private Logger LOG = Logger.getLogger(GridAdapter.class);
        private Context context;
        private Topic[] data;
        /**
         * A value of -1 means the item layout's own background is kept; opaque white also packs to
         * -1 as an int, so white behaves the same way.
         */
        private int mBgColor = -1;

        public GridAdapter(Context context, Topic[] data, int color) {
            this.context = context;
            this.data = data;
            mBgColor = color;
        }

        /**
         * For example, 7 topics give 4 cells, 2 topics give 2 cells, and a null array gives 0
         * cells.
         */
        @Override
        public int getCount() {
            // shows at most 4 topics
            return data != null ? (data.length < 4 ? data.length : 4) : 0;
        }

        @Override
        public Object getItem(int position) {
            // Positions come from grid clicks, so they stay below getCount and within the array.
            return data == null ? null : data[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new cell is inflated and tagged with its holder only when there is no recycled
            // view; recycled cells reuse the holder and the background set when they were
            // inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.square_topic_gridview_item_layout, null);
                viewHolder = new ViewHolder();
                viewHolder.nameTV = (TextView) convertView.findViewById(R.id.gridview_item_name_tv);
                if (mBgColor != -1)
                    convertView.setBackgroundColor(mBgColor);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final Topic t = data[position];
            // A PlayedTopic fills its data using the activity before its name is read, so recently
            // played cells show their name only after this call.
            if (t instanceof PlayedTopic)
                ((PlayedTopic) t).fillData(getActivity());
            viewHolder.nameTV.setText(t.name);

            return convertView;
        }

        /**
         * Replaces the whole array and redraws; getCount applies the four-cell cap and the null
         * handling to the new array.
         */
        public void refreshTopicsData(Topic[] data) {
            this.data = data;
            notifyDataSetChanged();
        }

        class ViewHolder {
            public TextView nameTV;
        }

    }

    @Override
    public void onResponseSucceed(Response<Void> result) {

    }

    @Override
    public String getTitle(Context ctx) {
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the three grids are registered here, so the adapter is always a GridAdapter and the
        // item is a Topic.
        Topic topic = (Topic) parent.getAdapter().getItem(position);
        // The cell's topic is replaced by the one BasicDataManager returns for the same cid and
        // tid, and that topic is what goes into the intent extra.
        topic = BasicDataManager.getTopic(getActivity(), topic.cid, topic.tid);
        Intent topicIntent = new Intent(getActivity(), TopicDetailActivity.class);
        topicIntent.putExtra("topic", topic);
        getActivity().startActivity(topicIntent);
    }

    @Override
    public void onClick(View v) {
        // Section buttons do nothing while there is no square data.
        if (mSquareTopics != null) {
            switch (v.getId()) {
            case R.id.square_topic_header_recently_played_btn:
                // A TopicCategory is built on the fly with zero numeric fields, the button label
                // as its name and the section's full array, not only the four previewed topics.
                TopicCategory recentlyTC = new TopicCategory(0, mRecentlyPlayedBtn.getText().toString(), 0, 0,
                        mSquareTopics.recentlyPlayedTopicArray);
                Intent recentlyIntent = new Intent(getActivity(), TopicCategoryDetailActivity.class);
                recentlyIntent.putExtra("Topic_category", recentlyTC);
                getActivity().startActivity(recentlyIntent);
                break;
            case R.id.square_topic_header_hot_btn:
                TopicCategory hotTC = new TopicCategory(0, mHotBtn.getText().toString(), 0, 0,
                        mSquareTopics.popularTopicArray);
                Intent hotIntent = new Intent(getActivity(), TopicCategoryDetailActivity.class);
                hotIntent.putExtra("Topic_category", hotTC);
                getActivity().startActivity(hotIntent);
                break;
            case R.id.square_topic_header_update_btn:
                TopicCategory updateTC = new TopicCategory(0, mUpdateBtn.getText().toString(), 0, 0,
                        mSquareTopics.updatedTopicArray);
                Intent updateIntent = new Intent(getActivity(), TopicCategoryDetailActivity.class);
                updateIntent.putExtra("Topic_category", updateTC);
                getActivity().startActivity(updateIntent);
                break;
            }
        }
    }

}
