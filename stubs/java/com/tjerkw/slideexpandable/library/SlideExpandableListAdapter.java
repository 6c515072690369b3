/** Stand-in for SlideExpandableListView: wraps a ListAdapter; a click on an item's toggle view shows or hides its expandable view (one open at a time, no animation). */
package com.tjerkw.slideexpandable.library;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

public class SlideExpandableListAdapter extends BaseAdapter {

    private final ListAdapter wrapped;

    private final int toggleButtonId;

    private final int expandableViewId;

    private OnExpandCollaspseListener expandCollapseListener;

    /** Position of the open item, -1 when none is open. */
    private int openPosition = -1;

    /** The expandable view now showing the open item, if it is on screen. */
    private View lastOpen;

    public SlideExpandableListAdapter(ListAdapter wrapped, int toggleButtonId, int expandableViewId) {
        this.wrapped = wrapped;
        this.toggleButtonId = toggleButtonId;
        this.expandableViewId = expandableViewId;
        wrapped.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public void setOnExpandCollaspseListener(OnExpandCollaspseListener listener) {
        expandCollapseListener = listener;
    }

    public View getExpandToggleButton(View parent) {
        return parent.findViewById(toggleButtonId);
    }

    public View getExpandableView(View parent) {
        return parent.findViewById(expandableViewId);
    }

    /** Closes the open item, if any. */
    public boolean collapseLastOpen() {
        if (openPosition == -1) {
            return false;
        }
        if (lastOpen != null) {
            lastOpen.setVisibility(View.GONE);
            lastOpen = null;
        }
        openPosition = -1;
        return true;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = wrapped.getView(position, convertView, parent);
        final View target = getExpandableView(view);
        View toggle = getExpandToggleButton(view);
        if (target == null || toggle == null) {
            return view;
        }
        if (position == openPosition) {
            target.setVisibility(View.VISIBLE);
            lastOpen = target;
        } else {
            target.setVisibility(View.GONE);
            if (lastOpen == target) {
                lastOpen = null;
            }
        }
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (target.getVisibility() == View.VISIBLE) {
                    target.setVisibility(View.GONE);
                    openPosition = -1;
                    lastOpen = null;
                    if (expandCollapseListener != null) {
                        expandCollapseListener.onCollapsing(target);
                    }
                } else {
                    collapseLastOpen();
                    target.setVisibility(View.VISIBLE);
                    openPosition = position;
                    lastOpen = target;
                    if (expandCollapseListener != null) {
                        expandCollapseListener.onExpanding(target);
                    }
                }
            }
        });
        return view;
    }

    @Override
    public int getCount() {
        return wrapped.getCount();
    }

    @Override
    public Object getItem(int position) {
        return wrapped.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return wrapped.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return wrapped.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return wrapped.getViewTypeCount();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return wrapped.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return wrapped.isEnabled(position);
    }
}
