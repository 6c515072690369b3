/*
 * Shows a grid of recommended users, each cell with an avatar, nickname and topic name, and lets
 * the user toggle a selection on each cell. The fragment owns the list, and the inner adapter
 * reads the fragment's mUserList directly, so setList only swaps the reference and asks the
 * adapter to redraw. Tapping a cell flips that model's isSelected flag and redraws, which shows or
 * hides the cover overlay; getList then collects the flagged models. onCreate must run before
 * setList, since it creates the adapter.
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
import com.brireno.quizup.data.ExpertRecommentModel;
import com.brireno.quizup.utils.ImageUtils;
import com.brireno.ui.views.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class RecommendUserFragment extends QuizUpBaseFragment<Void> {
    /**
     * Starts empty so the grid can draw zero cells before setList is called.
     */
    private List<ExpertRecommentModel> mUserList = new ArrayList<ExpertRecommentModel>();
    private RecommendUserAdapter mUserAdapter;
    private GridView mGv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than in onCreateView so one adapter lives for the whole fragment
        // even if its view is rebuilt; setList called before this point would hit a null adapter.
        mUserAdapter = new RecommendUserAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recommend_fragment, null);
        mGv = (GridView) view.findViewById(R.id.recommend_gv);
        mGv.setAdapter(mUserAdapter);
        return view;
    }

    public void setList(List<ExpertRecommentModel> mList) {
        // The caller's list is kept by reference, so selection flags set by taps are also visible
        // on the caller's model objects.
        mUserList = mList;
        mUserAdapter.notifyDataSetChanged();
    }

    public List<ExpertRecommentModel> getList() {
        // Builds a fresh list of only the selected models in grid order, for example the first and
        // third of three tapped users; it is empty if none are selected, and the flags are left
        // unchanged.
        List<ExpertRecommentModel> mResultList = new ArrayList<ExpertRecommentModel>();
        for (int i = 0; i < mUserList.size(); i++) {
            if (mUserList.get(i).isSelected) {
                mResultList.add(mUserList.get(i));
            }
        }
        return mResultList;
    }

    @Override
    public void onResponseSucceed(Response<Void> result) {

    }

    @Override
    public String getTitle(Context ctx) {
        return null;
    }

    class RecommendUserAdapter extends BaseAdapter {
        private Context mContext;

        public RecommendUserAdapter(Context mContext) {
            super();
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return mUserList.size();
        }

        @Override
        public Object getItem(int position) {
            return mUserList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every cell reports id 0, so the grid has no distinct item ids.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            // A recycled cell keeps its ViewHolder in the tag, so the child lookups happen once
            // per inflated cell.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.recommend_list_item, null);
                viewHolder = new ViewHolder();

                viewHolder.mItem = convertView.findViewById(R.id.item);
                viewHolder.mUserAvatar = (RoundedImageView) convertView
                        .findViewById(R.id.avatar);
                viewHolder.mUserCover = (LinearLayout) convertView
                        .findViewById(R.id.cover);
                viewHolder.mName = (TextView) convertView.findViewById(R.id.name);
                viewHolder.mTopicName = (TextView) convertView
                        .findViewById(R.id.dis);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final ExpertRecommentModel mModel = mUserList.get(position);
            if (mModel != null) {
                ((QuizUpApplication) ((Activity) mContext).getApplication()).display(viewHolder.mUserAvatar,
                        ImageUtils.getFullUrl(mModel.user.avatarName, "width", 320));
                viewHolder.mName.setText(mModel.user.nickName);
                viewHolder.mTopicName.setText(mModel.topic.name);
                // Visibility is set in both branches because a recycled cell may still show the
                // cover from the position it displayed before.
                if (mModel.isSelected) {
                    viewHolder.mUserCover.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mUserCover.setVisibility(View.GONE);
                }
            }
            // The listener is replaced on every bind so a recycled cell toggles the model it now
            // shows, not the one captured earlier.
            viewHolder.mItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mModel.isSelected) {
                        mModel.isSelected = false;
                    } else {
                        mModel.isSelected = true;
                    }

                    // Redrawing runs getView again, which shows or hides the cover to match the
                    // new flag.
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }

        class ViewHolder {
            View mItem;
            RoundedImageView mUserAvatar;
            LinearLayout mUserCover;
            TextView mName;
            TextView mTopicName;
        }

    }
}
