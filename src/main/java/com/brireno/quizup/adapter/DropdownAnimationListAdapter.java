/*
 * Wraps a list adapter so that a toggle view in each row slides an expandable view open or closed.
 * It also plays a sound on each change and collapses the item left open by any other instance of
 * this adapter. One static reference, shared by all instances, tracks which adapter last expanded
 * an item.
 */
package com.brireno.quizup.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;

import com.brireno.log.Logger;
import com.brireno.quizup.app.SoundMusicManager;
import com.tjerkw.slideexpandable.library.OnExpandCollaspseListener;
import com.tjerkw.slideexpandable.library.SlideExpandableListAdapter;

public class DropdownAnimationListAdapter extends SlideExpandableListAdapter implements OnExpandCollaspseListener{
    private static final Logger LOG = Logger.getLogger(DropdownAnimationListAdapter.class);
    /**
     * Static, so it is shared across all instances, which lets one list collapse another list's
     * open item.
     */
    private static DropdownAnimationListAdapter mLastOpenAdapter;
    private  View mExpandableView;
    
    private int toggle_button_id;
    private int expandable_view_id;
    
    public DropdownAnimationListAdapter(ListAdapter wrapped, int toggle_button_id, int expandable_view_id) {
        super(wrapped, toggle_button_id, expandable_view_id);
        
        this.toggle_button_id = toggle_button_id;
        this.expandable_view_id = expandable_view_id;
        setOnExpandCollaspseListener(this);
    }

    @Override
    public View getExpandToggleButton(View parent) {
        return parent.findViewById(toggle_button_id);
    }

    @Override
    public View getExpandableView(View parent) {
        // Cached on each lookup, though the field is not read anywhere in this class.
        mExpandableView = parent.findViewById(expandable_view_id);
        return mExpandableView;
   }

    
    @Override
    public void onExpanding(View target) {
        // Only another adapter's item is collapsed here; collapsing within this adapter is left to
        // SlideExpandableListAdapter.
        if (mLastOpenAdapter != null && mLastOpenAdapter != this) {
            mLastOpenAdapter.collapseLastOpen();
        }
        
        // The target's context must be an Activity, or this cast throws ClassCastException.
        SoundMusicManager.getInstance((Activity) target.getContext()).playNormalSound(3);
        mLastOpenAdapter = this;
    }
    @Override
    public void onCollapsing(View target) {
        SoundMusicManager.getInstance((Activity) target.getContext()).playNormalSound(4);    
        // The shared tracker is cleared on any collapse, whichever adapter owns the item.
        mLastOpenAdapter = null;
    
    }

}
