/*
 * Hosts a grid of magazines from which the user picks any number, reusing the expert page layout
 * and grid id. The magazines list is shared by reference with MagazineAdapter. setMagazines
 * replaces it and refreshes, clicks flip each model's isSelected, and onLoginSuccess gathers the
 * picked ones. The adapter is made in onCreate, so setMagazines must come after that.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.brireno.quizup.R;
import com.brireno.quizup.data.MagazineInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 杂志选择页面Fragment.
 */
public final class MagazineFragment extends BaseRequestFragment<Void> {
    
    /**
     * 杂志列表
     */
    List<MagazineInfo> magazines = new ArrayList<MagazineInfo>();

    /**
     * 网格适配器
     */
    private MagazineAdapter adapter;    

    /**
     * 杂志网格
     */
    private GridView gridView;

    @Override
    public String getTitle(Context context) {
        // No title is given for this page.
        return null;
    }
    
    /**
     * 设置杂志列表并刷新网格
     * 
     * @param magazines
     */
    public final void setMagazines(List<MagazineInfo> magazines) {
        // The caller's list is kept by reference and is what the adapter reads from now on.
        this.magazines = magazines;
        // adapter is null before onCreate, so an earlier call throws here.
        adapter.notifyDataSetChanged();
    }

    /**
     * 返回已选中的杂志
     */
    public final List<MagazineInfo> onLoginSuccess() {
        // Keeps each flagged magazine in list order, giving an empty list when none is picked.
        List<MagazineInfo> magazineSelected = new ArrayList<MagazineInfo>();
        for(int i = 0; i < magazines.size(); i++) {
            if(magazines.get(i).isSelected) {
                magazineSelected.add(magazines.get(i));
            }
        }
        return magazineSelected;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made once per fragment instance, so it survives the view being recreated.
        adapter = new MagazineAdapter(this, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the expert page layout; a null parent means the root's XML layout parameters are
        // not applied.
        View view = inflater.inflate(R.layout.frg_expert_recommend, null);
        gridView = (GridView) view.findViewById(R.id.gridview_expert);
        gridView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResponseSucceed(Object object) {
        
    }
}
