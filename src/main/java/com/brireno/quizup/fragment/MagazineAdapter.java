/*
 * Binds the fragment's magazines list to grid cells, reusing the expert cell layout and its ids.
 * Each cell shows a cover, the title, a fixed magazine tag and a selection mark that follows
 * isSelected. Like the expert adapter, it reads the list through the fragment on every call,
 * reuses cells through a MagazineViewHolder kept as the tag, and attaches a new
 * MagazineClickListener on each bind to flip the flag and trigger a redraw.
 */
package com.brireno.quizup.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brireno.quizup.R;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.data.MagazineInfo;
import com.brireno.quizup.media.BitmapUtil;
import com.brireno.ui.views.RoundedImageView;

/**
 * 杂志选择页面的网格视图类.
 */
final class MagazineAdapter extends BaseAdapter {
    
    /**
     * 最外层Fragment
     */
    final MagazineFragment fragment;

    /**
     * 上下文.
     */
    private Context context;
    
    /**
     * 构造函数.
     * 
     * @param magazineFragment
     *            所属Fragment
     * @param homeActivity
     *            上下文
     */
    public MagazineAdapter(MagazineFragment magazineFragment, Context homeActivity) {
        super();
        this.fragment = magazineFragment;
        this.context = homeActivity;
    }

    @Override
    public int getCount() {
        // Reads the fragment's field each time, so a list replaced by setMagazines is picked up on
        // the next layout pass.
        return fragment.magazines.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.magazines.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so the adapter offers no per-item ids.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MagazineViewHolder viewHolder;
        if (convertView == null) {
            // The expert cell layout is reused: the expert_name slot holds the title and the
            // expert_topic slot holds the tag.
            convertView =
                    LayoutInflater.from(context).inflate(R.layout.expert_grid, null);
            viewHolder = new MagazineViewHolder(this);
            viewHolder.rootView = convertView.findViewById(R.id.expert);
            viewHolder.coverView =
                    (RoundedImageView) convertView.findViewById(R.id.expert_cover);
            viewHolder.selectedMark =
                    (LinearLayout) convertView.findViewById(R.id.expert_selected_mark);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.expert_name);
            viewHolder.tagView = (TextView) convertView.findViewById(R.id.expert_topic);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MagazineViewHolder) convertView.getTag();
        }

        MagazineInfo magazine = fragment.magazines.get(position);
        // A null entry skips binding, so a recycled cell keeps the previous item's content.
        if (magazine != null) {
            // The context must be an Activity whose application is a QuizUpApplication, or the
            // cast throws.
            QuizUpApplication app =
                    (QuizUpApplication) ((Activity) context).getApplication();
            app.getBitmapUtils().display(
                    viewHolder.coverView,
                    BitmapUtil.buildUrl(magazine.cover, "width", 320));
            viewHolder.titleView.setText(magazine.title);
            // The tag text, background and color are the same for every magazine but are set again
            // on each bind.
            viewHolder.tagView.setText("杂志");
            viewHolder.tagView.setBackgroundResource(R.drawable.tagview_bg_shape);
            // getResources needs the fragment to be attached to an activity when this cell is
            // bound.
            viewHolder.tagView.setTextColor(fragment.getResources().getColor(
                    R.color.tag_highlight_text_color));
            // Both branches set visibility because a recycled cell may still show the mark from
            // its earlier item.
            if (magazine.isSelected) {
                viewHolder.selectedMark.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selectedMark.setVisibility(View.GONE);
            }
        }
        // A new listener on each bind ties the click to the magazine now at this position.
        viewHolder.rootView.setOnClickListener(new MagazineClickListener(this, magazine));
        
        return convertView;
    }
}
