/*
 * Shows the stored topic categories as a list for picking a magazine category. initData copies
 * each TopicCategory's cid, name, icon URL and type into a SimpleTopic and hands the list to an
 * adapter tagged with this activity's name. A missing or empty category list gives an empty list.
 * The code here sets no result itself, and only the back button finishes the screen.
 */
package com.brireno.quizup;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.brireno.net.Response;
import com.brireno.quizup.adapter.SimpleTopicListAdapter;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.SimpleTopic;
import com.brireno.quizup.data.TopicCategory;
import com.brireno.ui.views.ListLayout;

import java.util.ArrayList;
import java.util.List;

public class CreateMagazineTopicActivity extends QuizUpBaseActivity<Void> implements View.OnClickListener{
    private View mLeftBtn;
	
    private ListLayout mTopicListLayout;
	private SimpleTopicListAdapter mCategoryListAdapter;
    private LinearLayout.LayoutParams mListItemLayoutParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_magazine_topic_activity);
        getSupportActionBar().hide();
        initView();
        initData();
    }
	private void initView() {
        mLeftBtn = findViewById(R.id.two_header_bar_left_layout_btn);
        mLeftBtn.setOnClickListener(this);
        
        mTopicListLayout = (ListLayout)findViewById(R.id.question_topic);
        // Full width and wrapped height, with a top margin and equal side margins taken from
        // dimension resources, applied to the list layout itself.
        mListItemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mListItemLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.list_item_margin_vertical);
        mListItemLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.list_item_margin_horizontal);
        mListItemLayoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.list_item_margin_horizontal);
        mTopicListLayout.setLayoutParams(mListItemLayoutParams);
        
        mCategoryListAdapter = new SimpleTopicListAdapter(CreateMagazineTopicActivity.this);
        mCategoryListAdapter.setCameFrom("CreateMagazineTopicActivity");
        mTopicListLayout.setAdapter(mCategoryListAdapter);
    }
	
	private void initData(){
		List<SimpleTopic> stList = new ArrayList<SimpleTopic>();
		List<TopicCategory> tcList = BasicDataManager.getTopicCategories(CreateMagazineTopicActivity.this);
        if(tcList != null && tcList.size() > 0){
            for(TopicCategory tc : tcList){
                SimpleTopic st = new SimpleTopic();
                st.cid = tc.cid;
                st.name = tc.name;
                st.iconUrl = tc.iconUrl;
                st.type = tc.type;
                stList.add(st);
            }
        }
        // setData is called even when nothing was copied, so the adapter is always given a list.
        mCategoryListAdapter.setData(stList);
	}
	
	@Override
	public void onResponseSucceed(Response<Void> result) {
	}

	@Override
	public void onClick(View v) {
		if (v == mLeftBtn) {
			finish();
		}
	}
}
