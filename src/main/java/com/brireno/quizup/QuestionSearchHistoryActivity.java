/*
 * Keeps up to 20 past question search keywords, persisted through ObjectCache under HISTORY_KEY,
 * and opens QuestionSearchActivity for a submitted or tapped keyword. onCreate loads the stored
 * list into the adapter, and saveHistory changes that same list before writing it back. A keyword
 * passed in the intent is saved and searched at once. When the results activity returns, the
 * history is reloaded from the cache whatever the result code.
 */
package com.brireno.quizup;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brireno.log.Logger;
import com.brireno.quizup.data.QuestionInfo;
import com.brireno.quizup.ui.ActionSearchBar;
import com.brireno.quizup.ui.SearchBar;
import com.brireno.ui.ToastUtils;
import com.brireno.util.ObjectCache;

import java.util.LinkedList;

public class QuestionSearchHistoryActivity extends QuizUpBaseActivity<QuestionInfo[]>
implements AdapterView.OnItemClickListener, SearchBar.OnSubmitListener,
SearchBar.OnSearchKeywordChangeListener {

    private ActionSearchBar searchBar;
    private StateListDrawable selectorDrawable;
    private ListView listView;
    private SearchHistoryAdapter adapter;
    private static Logger logger4 = Logger.getLogger(QuestionSearchHistoryActivity.class);


    public static String HISTORY_KEY = "question_search_history";
    private String topicId = "";
    private String searchKey = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_search_history);

        searchBar = new ActionSearchBar(this);
        getSupportActionBar().setCustomView(searchBar);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.action_bar_background));

        topicId = getIntent().getStringExtra("topic_id");
        searchKey = getIntent().getStringExtra("search_key");
        searchBar.setOnSubmitListener(this);
        searchBar.setOnSearchKeywordChangeListener(this);
        searchBar.setSearchHint(R.string.hint_search_question);


        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        listView.setDivider(new ColorDrawable(0xff8c848d));
        listView.setDividerHeight(1);
        adapter = new SearchHistoryAdapter(this);
        listView.setAdapter(adapter);

        adapter.setItems(loadHistory());

        selectorDrawable = new StateListDrawable();
        selectorDrawable.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(0xff443845));
        // Rows get a color only while pressed; every other state draws transparent.
        selectorDrawable.addState(new int[] {android.R.attr.defaultValue }, new ColorDrawable(0));
        listView.setSelector(selectorDrawable);

        if(!TextUtils.isEmpty(searchKey)){
            searchBar.getSearchEditText().setText(searchKey);
            saveHistory(searchKey);
            startSearch();
        }
    }

    @Override
    public void onResponseSucceed(Object result) {
    }

    @Override
    public void onSubmit(String keyWord) {
        // The field is set before the empty check because startSearch reads searchKey rather than
        // the argument.
        searchKey = keyWord;
        if(!TextUtils.isEmpty(keyWord)){
            startSearch();
            saveHistory(keyWord);
        }else{
            // An empty submit only shows the search hint as a toast; nothing is launched or saved.
            ToastUtils.showToast(this, R.string.hint_search_question, 0);
        }
    }

    @Override
    public void afterSearchKeywordChanged(String keyword) {

    }

    @Override
    public void onSearchKeywordCleaned() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tapped entry is searched again without saveHistory, since it is already stored; the
        // cursor is placed after its last character.
        searchKey = (String) adapter.getItem(position);
        searchBar.getSearchEditText().setText(searchKey);
        searchBar.getSearchEditText().setSelection(searchKey.length());
        startSearch();
    }
    
    private void startSearch() {
        Intent searchIntent = new Intent(this, QuestionSearchActivity.class);
        // backable true makes the results activity answer a cleared keyword with result code 1;
        // request code 0 is not checked in onActivityResult.
        searchIntent.putExtra("search_key", searchKey);
        searchIntent.putExtra("topic_id", topicId);
        searchIntent.putExtra("backable", true);
        logger4.debug("Start QuestionSearchActivity back able");
        startActivityForResult(searchIntent, 0);
    }

    // adds the keyword to the front of the stored history unless it is already there; keeps at most 20 entries
    private void saveHistory(String keyWord){
        // The cast relies on adapter.historyItems being the LinkedList passed in from loadHistory,
        // so the adapter's own list is changed in place and then written to the cache.
        LinkedList<String> history = (LinkedList<String>) adapter.historyItems;
        boolean contains = false;
        for(int i=0; i<history.size(); i++){
            // Matching ignores case, so "Java" is not added while "java" is stored, and an
            // existing entry keeps its position instead of moving to the front.
            if(history.get(i).equalsIgnoreCase(keyWord)){
                contains = true;
                break;
            }
        }
        if(!contains){
            // With 20 entries the oldest, at the tail, is dropped first, so a full list of 20
            // stays at 20 after the add.
            if(history.size() >= 20){
                history.removeLast();
            }
            history.addFirst(keyWord);
            ObjectCache.put(this, HISTORY_KEY, history);
        }
        logger4.debug("saveSearchHistory");
    }

    private LinkedList<String> loadHistory(){
        LinkedList<String> history = (LinkedList<String>) ObjectCache.get(this, HISTORY_KEY);
        // A missing cache entry yields a new empty list, so callers always get a LinkedList.
        if(history == null){
            history = new LinkedList<String>();
        }
        return history;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after the results activity returns, so the adapter shows the history as cached.
        adapter.setItems(loadHistory());
    }
}
