/*
 * Shows the topic categories, or the topics of one category, in a list for picking when creating a
 * question, plus a search bar that filters every known topic by name. The intent extras "cid",
 * "isTopic" and a serialized "topics" array of TopicCategory decide what is shown, and the passed
 * array is preferred over BasicDataManager's stored data whenever it is non-empty. onCreate builds
 * the views and starts a background load that flattens all topics into mAllTopic, and onResume
 * fills the adapter for the current mode. The search listener swaps the adapter data for matches
 * from mAllTopic and puts the category list back when the keyword is cleared.
 */
package com.brireno.quizup;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brireno.net.Response;
import com.brireno.quizup.adapter.SimpleTopicListAdapter;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.SimpleTopic;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.data.TopicCategory;
import com.brireno.quizup.fragment.DialogInputFragment;
import com.brireno.quizup.ui.SearchBar;
import com.brireno.ui.views.ListLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CreateQuestionTopicActivity extends QuizUpBaseActivity<Void> {

    private ListLayout mCategoriesList;
    private LinearLayout mQuestionTopicPanel;
    SearchBar mSearchBar;

    SimpleTopicListAdapter mCategoryListAdapter;
    /**
     * Categories from the "topics" extra; stays null when the extra is missing, so every reader
     * falls back to BasicDataManager.
     */
    TopicCategory[] mTopicCategory;
    /**
     * Written on the background thread by initDataTask and read by the search listener; while it
     * is still null, typing a keyword changes nothing.
     */
    List<Topic> mAllTopic;
    private LinearLayout.LayoutParams mListItemLayoutParams;
    /**
     * One list reused for every search: it is cleared on each keyword change and then handed to
     * the adapter as its data.
     */
    List<SimpleTopic> mSearchResultList = new ArrayList<SimpleTopic>();
    /* 分类或话题的判断 */
    boolean isTopic = false;
    /**
     * Only consulted in topic mode, to pick the category and filter its topics; defaults to 0 when
     * the extra is absent.
     */
    private int cId;  //分类id
    private TextView mJoinQQTipsView;
    private DialogInputFragment dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_question_topic);

        cId = getIntent().getIntExtra("cid",0);
        isTopic = getIntent().getBooleanExtra("isTopic", false);
        try {
            // The serialized array comes back as Object[], so each element is cast one by one; any
            // failure is only printed and the screen still opens.
            Object[] temp = (Object[]) getIntent().getSerializableExtra("topics");
            if (temp != null) {
                mTopicCategory = new TopicCategory[temp.length];
                for (int i = 0; i < temp.length; i++) {
                    TopicCategory topic = (TopicCategory) temp[i];
                    mTopicCategory[i] = topic;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The title depends only on the mode flag: category list or topic list.
        if (!isTopic) {
            setTitle(getString(R.string.fb_topic1));
        } else {
            setTitle(getString(R.string.fb_topic2));
        }


        mCategoriesList = (ListLayout) findViewById(R.id.question_topic);
        mQuestionTopicPanel = (LinearLayout) findViewById(R.id.create_question_topic_panel);
        mSearchBar = new SearchBar(this);
        mSearchBar.setSearchHint(R.string.search_topic);
        mSearchBar.setMargin(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.margin_vertical_tall));
        mSearchBar.setOnSearchKeywordChangeListener(mOnSearchKeywordChangeListener);
        // Inserted at index 0 so the search bar sits above the list inside the panel.
        mQuestionTopicPanel.addView(mSearchBar, 0);

        // One params object is shared by every list item, giving each the same vertical and
        // horizontal margins.
        mListItemLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mListItemLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.list_item_margin_vertical);
        mListItemLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.list_item_margin_horizontal);
        mListItemLayoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.list_item_margin_horizontal);
        mCategoryListAdapter = new SimpleTopicListAdapter(this);
        mCategoryListAdapter.setCameFrom("CreateQuestionActivity");
        // The adapter gets the passed categories, which may be null, in both modes.
        mCategoryListAdapter.setmTopicCategory(mTopicCategory);
        mCategoriesList.setItemLayoutParams(mListItemLayoutParams);
        mCategoriesList.setAdapter(mCategoryListAdapter);
        // Only loads mAllTopic for searching; the visible list is filled later in onResume, which
        // runs after onCreate.
        initDataTask();

        mJoinQQTipsView = (TextView) findViewById(R.id.create_question_topic_tv_tips);
    }

    @Override
    public void onResume() {
        // Re-reading the extra undoes the switch to topic mode that a search hit makes.
        isTopic = getIntent().getBooleanExtra("isTopic", false);
        List<SimpleTopic> stList = new ArrayList<SimpleTopic>();
        if(!isTopic){
            //分类
            List<TopicCategory> categories=null;;
            // A non-empty passed array wins; a null or empty one falls back to the stored
            // categories.
            if(mTopicCategory != null && mTopicCategory.length > 0){
                categories = Arrays.asList(mTopicCategory);
            }else{
                categories = BasicDataManager.getTopicCategories(this);
            }
            if(categories != null && categories.size() > 0){
                for (TopicCategory tc:categories){
                    SimpleTopic st = new SimpleTopic();
                    st.cid = tc.cid;
                    st.name = tc.name;
                    st.iconUrl = tc.iconUrl;
                    st.type = tc.type;
                    stList.add(st);
                }
            }
            mJoinQQTipsView.setText(R.string.new_category_tips);
        }else{
            // Topic mode: find the passed category whose cid equals cId and take its topicArray.
            TopicCategory category=null;
            //话题
            List<Topic> topics=null;;
            if(mTopicCategory != null && mTopicCategory.length > 0){
                for (TopicCategory tc:mTopicCategory){
                    if (cId == tc.cid) {
                        category = tc;
                        break;
                    }
                }
                if(category != null&&category.topicArray != null && category.topicArray.length > 0){
                    topics = Arrays.asList(category.topicArray);
                }
            }
            // Fallback when nothing was found, e.g. cId 3 absent from the passed array: load the
            // stored category and all stored topics, then keep only those with cid 3 below.
            if(topics==null||topics.size() <= 0){
                category = BasicDataManager.getTopicCategory(this,cId);
                topics = BasicDataManager.getAllTopics(this);
            }
            if(topics != null && topics.size() > 0) {
                for (Topic t : topics) {
                    if (t.cid == cId){
                        SimpleTopic st = new SimpleTopic();
                        st.cid = t.cid;
                        st.tid = t.tid;
                        st.name = t.name;
                        // Each topic is shown with its category's icon, not an icon of its own.
                        st.iconUrl = category.iconUrl;
                        st.type = t.type;
                        stList.add(st);
                    }
                }
            }
            mJoinQQTipsView.setText(R.string.new_topic_tips);
        }
        // Replaces the whole list on every resume, so returning to the screen discards search
        // results.
        mCategoryListAdapter.setData(stList);
        super.onResume();
    }

    @Override
    public void onResponseSucceed(Response<Void> result) {
    }


    private SearchBar.OnSearchKeywordChangeListener mOnSearchKeywordChangeListener = new SearchBar.OnSearchKeywordChangeListener() {

        @Override
        public void afterSearchKeywordChanged(String keyword) {
            mSearchResultList.clear();
            if (mAllTopic != null) {
                for (Topic topic : mAllTopic) {
                    // Case-insensitive substring match, e.g. keyword "Ma" matches "math"; topics
                    // with an empty name are skipped.
                    if (!TextUtils.isEmpty(topic.name) && topic.name.toLowerCase().contains(keyword.toLowerCase())) {
                        SimpleTopic st = new SimpleTopic();
                        st.cid = topic.cid;
                        st.tid = topic.tid;
                        st.name = topic.name;
                        // 去分类中查找该话题对应的分类图标
                        st.iconUrl = BasicDataManager.getTopicCategory(CreateQuestionTopicActivity.this, topic.cid).iconUrl;
                        mSearchResultList.add(st);
                        // Any hit switches the mode flag to topics, until the next onResume
                        // restores it from the intent.
                        isTopic = true;
                    }
                }
                // A keyword with no hits shows an empty list.
                mCategoryListAdapter.setData(mSearchResultList);
                mCategoryListAdapter.notifyDataSetChanged();
                mSearchBar.requestFocus();
            }
        }

        @Override
        public void onSearchKeywordCleaned() {
            mSearchResultList.clear();
            // Restores the adapter's categories and rebuilds the category list as onResume does,
            // copying cid, name and icon.
            mCategoryListAdapter.setmTopicCategory(mTopicCategory);
            List<SimpleTopic> stList = new ArrayList<SimpleTopic>();

            List<TopicCategory> categories=null;;
            if(mTopicCategory != null && mTopicCategory.length > 0){
                categories = Arrays.asList(mTopicCategory);
            }else{
                categories = BasicDataManager.getTopicCategories(CreateQuestionTopicActivity.this);
            }
            if(categories != null && categories.size() > 0){
                for (TopicCategory tc:categories){
                    SimpleTopic st = new SimpleTopic();
                    st.cid = tc.cid;
                    st.name = tc.name;
                    st.iconUrl = tc.iconUrl;
                    stList.add(st);
                }
            }
            mCategoryListAdapter.setData(stList);
            mCategoryListAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Runs off the main thread: flattens the topics of every passed category, skipping those with
     * no topicArray, or loads all stored topics when no categories were passed.
     */
    private void initDataTask() {
        new AsyncTask<Void, Void, Void>() {


            @Override
            protected Void doInBackground(Void... params) {
                if (mTopicCategory != null) {
                    mAllTopic = new ArrayList<Topic>();
                    for (TopicCategory category : mTopicCategory) {
                        if (category.topicArray != null) {
                            mAllTopic.addAll(Arrays.asList(category.topicArray));
                        }
                    }
                } else {
                    mAllTopic = BasicDataManager.getAllTopics(CreateQuestionTopicActivity.this);
                }
                return null;
            }

            // Nothing is refreshed when loading finishes; the loaded topics are only used by later
            // searches.
            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }
        }.execute();
    }

}
