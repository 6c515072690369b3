package com.brireno.quizup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.brireno.net.Response;
import com.brireno.quizup.manager.LocalImageLoaderManager;
import com.brireno.quizup.utils.FrescoUtils;
import com.brireno.ui.views.QuizUpImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks up to MAX_SELECT local pictures. The pictures chosen before come in
 * "history_select_photos" and start selected; the confirm button returns the selection as
 * "photo_paths" with result code 132.
 */
public class MultiPhotoActivity extends QuizUpBaseActivity<Void> implements AdapterView.OnItemClickListener {

    public static final int RESULT_PHOTOS_SELECTED = 132;
    private static final int MAX_SELECT = 9;

    private final List<String> mImages = new ArrayList<String>();
    private LocalImageLoaderManager mImageManager;
    private PhotoAdapter mAdapter;
    private int mCellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi_photo_activity);
        setTitle(getResources().getString(R.string.multi_photo_title));
        setHeaderBarLeftButtonText(getResources().getString(R.string.back));
        setHeaderBarLeftButtonImage(R.drawable.btn_headerbar_back);
        setHeaderBarRightButtonText(getResources().getString(R.string.confirm));

        mCellSize = getResources().getDisplayMetrics().widthPixels / 3;
        mImageManager = LocalImageLoaderManager.getInstance();
        mImageManager.clearSelectPaths();
        ArrayList<String> history = getIntent().getStringArrayListExtra("history_select_photos");
        if (history != null) {
            for (String path : history) {
                mImageManager.selectPath(path, MAX_SELECT, this);
            }
        }

        GridView gridView = (GridView) findViewById(R.id.grid_view);
        mAdapter = new PhotoAdapter();
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(this);

        mImageManager.init(this, new LocalImageLoaderManager.InitLocalImageCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplate() {
                // The scan reports from its own thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mImages.clear();
                        mImages.addAll(mImageManager.getAllImages());
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mImageManager.selectPath(mImages.get(position), MAX_SELECT, this);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onHeaderBarRightButtonClick(View v) {
        Intent data = new Intent();
        data.putStringArrayListExtra("photo_paths", new ArrayList<String>(mImageManager.getSelectPaths()));
        setResult(RESULT_PHOTOS_SELECTED, data);
        finish();
        return true;
    }

    @Override
    public void onResponseSucceed(Response<Void> result) {

    }

    /** Square cells; a selected picture is shown faded. */
    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public String getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            QuizUpImageView cell = (QuizUpImageView) convertView;
            if (cell == null) {
                cell = new QuizUpImageView(MultiPhotoActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(mCellSize, mCellSize));
            }
            String path = getItem(position);
            if (!path.equals(cell.getTag())) {
                FrescoUtils.displayLocalImage(path, cell, mCellSize, mCellSize, false);
                cell.setTag(path);
            }
            cell.setAlpha(mImageManager.getSelectPaths().contains(path) ? 0.5f : 1f);
            return cell;
        }
    }
}
