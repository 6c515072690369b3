/*
 * Shows recommended magazines in a grid where tapping a cell toggles that magazine's isSelected
 * flag and a cover overlay, and getList returns the selected ones. setList swaps in a new list and
 * refreshes the grid; the inner adapter reads the fragment's list field directly, so it shows
 * whatever list the fragment holds at that moment. The fragment sends no requests and returns no
 * title.
 */
package com.brireno.quizup.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brireno.net.Response;
import com.brireno.quizup.R;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.data.MagazineInfo;
import com.brireno.quizup.utils.ImageUtils;
import com.brireno.ui.views.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class RecommendMagazineFragment extends QuizUpBaseFragment<Void> {

	/**
	 * Created in onCreate, before onCreateView attaches it to the grid.
	 */
	private RecommendMagazineAdapter mMagazineAdapter;

	private GridView mGv;

	/**
	 * Starts empty so the adapter reports zero items until setList is called.
	 */
	private List<MagazineInfo> mMagazineList = new ArrayList<MagazineInfo>(); 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMagazineAdapter = new RecommendMagazineAdapter(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.recommend_fragment, null);
		mGv = (GridView) view.findViewById(R.id.recommend_gv);
		mGv.setAdapter(mMagazineAdapter);
		return view;
	}
	
	/**
	 * Must be called after onCreate, which creates the adapter. The list is held by reference, so
	 * later taps flip isSelected on the caller's MagazineInfo objects.
	 */
	public void setList(List<MagazineInfo> mList) {
		mMagazineList = mList;
		mMagazineAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Collects the selected items in list order into a new list; for example three magazines with
	 * only the second selected return just that one, and an empty list returns an empty result.
	 */
	public List<MagazineInfo> getList() {
		List<MagazineInfo> mResultList = new ArrayList<MagazineInfo>();
		for(int i = 0;i < mMagazineList.size();++i) {
			if(mMagazineList.get(i).isSelected == true) {
				mResultList.add(mMagazineList.get(i));
			}
		}
		return mResultList;
	}
	
	@Override
	public void onResponseSucceed(Response<Void> result) {
		
	}

	
    /**
     * Inner class so it can read mMagazineList and getResources from the fragment; its context
     * must be an Activity, since getView casts it to reach the application.
     */
    class RecommendMagazineAdapter extends BaseAdapter{

        private Context mContext;

        public RecommendMagazineAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return mMagazineList.size();
        }

        @Override
        public Object getItem(int position) {
            return mMagazineList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled cell reuses the ViewHolder stored in its tag instead of finding its views
            // again.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.recommend_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.mItem = view.findViewById(R.id.item);
                viewHolder.mUserAvatar = (RoundedImageView) view.findViewById(R.id.avatar);
                viewHolder.mUserCover = (LinearLayout) view.findViewById(R.id.cover);
                viewHolder.mName = (TextView) view.findViewById(R.id.name);
                viewHolder.mTopicName = (TextView) view.findViewById(R.id.dis);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            final MagazineInfo mModel = mMagazineList.get(position);
            if (mModel != null) {
            	((QuizUpApplication)((Activity)mContext).getApplication()).display(viewHolder.mUserAvatar, 
            			ImageUtils.getFullUrl(mModel.cover, "width", 320));
                viewHolder.mName.setText(mModel.title);
                viewHolder.mTopicName.setText("杂志");
                viewHolder.mTopicName.setBackgroundResource(R.drawable.bg_magazine);
                viewHolder.mTopicName.setTextColor(getResources().getColor(R.color.white));
                // The cover overlay marks selected magazines and is hidden for the others.
                if (mModel.isSelected) {
                    viewHolder.mUserCover.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mUserCover.setVisibility(View.GONE);
                }
            }
            // A fresh listener is set on each bind so a tap toggles the magazine now shown in this
            // cell, not the one it showed before recycling.
            viewHolder.mItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mModel.isSelected) {
                        mModel.isSelected = false;
                    } else {
                        mModel.isSelected = true;
                    }
                    // Refreshing the whole grid rebinds every cell so the overlay matches the new
                    // flag.
                    notifyDataSetChanged();
                }
            });
            return view;
        }

        class ViewHolder {
            RoundedImageView mUserAvatar;
            LinearLayout mUserCover;
            TextView mName;
            TextView mTopicName;
            View mItem;
        }
    }

	@Override
	public String getTitle(Context ctx) {
		return null;
	}
}
