/*
 * Hosts a grid of recommended experts from which the user picks any number. The experts list is
 * shared by reference with ExpertAdapter, which reads it directly. setExperts replaces the list,
 * clicks flip each model's isSelected, and onLoginSuccess gathers the picked ones. The adapter is
 * made in onCreate and attached in onCreateView, so setExperts works only after onCreate has run.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.brireno.quizup.R;
import com.brireno.quizup.data.ExpertRecommentModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家分类页面Fragment.
 */
public final class ExpertFragment extends BaseRequestFragment<Void> {
    
    /**
     * 专家列表
     */
    List<ExpertRecommentModel> experts = new ArrayList<ExpertRecommentModel>();

    /**
     * 网格适配器
     */
    private ExpertAdapter adapter;    

    /**
     * 专家网格
     */
    private GridView gridView;

    @Override
    public String getTitle(Context context) {
        // No title is given for this page.
        return null;
    }
    
    /**
     * 设置专家网格
     * 从外部添加专家
     * 
     * @param experts
     */
    public final void setExperts(List<ExpertRecommentModel> experts) {
        // The caller's list is kept by reference, so later changes to it show up on the next
        // redraw.
        this.experts = experts;
        // adapter is null until onCreate runs, so a call before then throws here.
        adapter.notifyDataSetChanged();
    }

    /**
     * 返回已选中的专家
     */
    public final List<ExpertRecommentModel> onLoginSuccess() {
        // Walks the list in order and keeps each model whose flag is set. The result is empty when
        // nothing is picked or the list is empty.
        List<ExpertRecommentModel> expertSelected = new ArrayList<ExpertRecommentModel>();
        for(int i = 0; i < experts.size(); i++) {
            if(experts.get(i).isSelected) {
                expertSelected.add(experts.get(i));
            }
        }
        return expertSelected;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made once per fragment instance, so the same adapter and its data outlive a recreated
        // view.
        adapter = new ExpertAdapter(this, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root's layout parameters from the XML are not applied.
        View view = inflater.inflate(R.layout.frg_expert_recommend, null);
        gridView = (GridView) view.findViewById(R.id.gridview_expert);
        gridView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResponseSucceed(Object object) {
        
    }
}
