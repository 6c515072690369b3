/*
 * Shows the first maxItems entries of a list in a ListLayout, with a more button and a footer
 * below it, and leaves the adapter, the toggle and expandable view ids and extra view setup to
 * subclasses. setItems or setItemsArray split incoming data into visibleItems, the first maxItems
 * entries, and allItems, the whole list. They may run before or after the view exists, and they
 * push data to the adapter only once it does. onCreateView inflates the layout, calls
 * createAdapter and then setupViews, wraps the adapter in a DropdownAnimationListAdapter for the
 * list, and hands it any items stored earlier. Titles go into the layout's own text view, because
 * onCreateView turns showTitle off.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brireno.quizup.adapter.DropdownAnimationListAdapter;
import com.brireno.quizup.adapter.QuizUpBaseListAdapter;
import com.brireno.ui.views.ListLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class CollapsibleListFragment<T> extends BaseProfileFragment<T[]>
    implements View.OnClickListener
{

    /**
     * Built by createAdapter in onCreateView; it stays null until then, so item setters only store
     * their lists.
     */
    protected QuizUpBaseListAdapter<T, ?> adapter;
    /**
     * Every entry last set; updateMoreButton compares its size with maxItems.
     */
    protected List<T> allItems;
    private View footerView;
    protected ListLayout listLayout;
    private Button moreButton;
    protected int maxItems;
    private View rootView;
    protected boolean showFooter;
    private TextView titleView;
    /**
     * Entries handed to the adapter; at most maxItems as they stood when the items were last set.
     */
    protected List<T> visibleItems;

    public CollapsibleListFragment()
    {
        // Defaults are three entries shown and the footer visible; showFooter is read in
        // onCreateView, so change it before the view is created.
        maxItems = 3;
        allItems = new ArrayList();
        visibleItems = new ArrayList();
        showFooter = true;
    }

    /**
     * Shows the more button only when allItems holds more than maxItems: 5 items with maxItems 3
     * show it, and exactly 3 hide it. Nothing happens before onCreateView has found the button.
     */
    private void updateMoreButton()
    {
        if (moreButton != null)
        {
            if (allItems.size() > maxItems)
            {
                moreButton.setVisibility(0);
                return;
            } else
            {
                moreButton.setVisibility(8);
                return;
            }
        } else
        {
            return;
        }
    }

    protected abstract QuizUpBaseListAdapter<T, ?> createAdapter();

    protected abstract int getExpandableViewId();

    public final int getMaxItems()
    {
        return maxItems;
    }

    @Override
    public String getTitle(Context context)
    {
        return "";
    }

    /**
     * The view argument is not used, and nothing happens before onCreateView has found the footer.
     */
    public void hideFooter(View view)
    {
        if (footerView != null)
        {
            footerView.setVisibility(8);
        }
    }

    @Override
    public final boolean isTrackingEnabled()
    {
        return false;
    }

    @Override
    public void onClick(View view)
    {
        if (view == moreButton)
        {
            hideFooter(view);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        rootView = layoutinflater.inflate(0x7f030030, null);
        titleView = (TextView)rootView.findViewById(0x7f0a00e2);
        listLayout = (ListLayout)rootView.findViewById(0x7f0a00e3);
        moreButton = (Button)rootView.findViewById(0x7f0a00e4);
        footerView = rootView.findViewById(0x7f0a00e5);
        moreButton.setOnClickListener(this);
        if (showFooter)
        {
            footerView.setVisibility(0);
        } else
        {
            footerView.setVisibility(8);
        }
        // From here on, setActivityTitle and setTitleRes write into titleView instead of calling
        // the superclass.
        showTitle = false;
        // createAdapter runs before setupViews, so setupViews can already use the adapter field; a
        // null adapter leaves the list without one, and items are then never pushed.
        adapter = createAdapter();
        setupViews();
        if (adapter != null)
        {
            DropdownAnimationListAdapter dropdownanimationlistadapter = new DropdownAnimationListAdapter(adapter, getToggleViewId(), getExpandableViewId());
            listLayout.setAdapter(dropdownanimationlistadapter);
            // Items set before the view existed are delivered now; updateMoreButton also runs for
            // an empty list, so the button starts hidden.
            if (visibleItems.size() > 0)
            {
                adapter.setData(visibleItems);
            }
            updateMoreButton();
        }
        View view1 = rootView;
        // The layout is wrapped in a fill-viewport ScrollView only when the item count equals
        // maxItems exactly; for any other count it is returned as is.
        if (allItems != null && allItems.size() == maxItems)
        {
            ScrollView scrollview = new ScrollView(getActivity());
            view1 = scrollview;
            scrollview.setFillViewport(true);
            scrollview.addView(rootView);
        }
        return view1;
    }

    protected abstract int getToggleViewId();

    @Override
    public final void setActivityTitle(String s)
    {
        // With showTitle false, titleView must already be found, so this depends on onCreateView
        // having run.
        if (showTitle)
        {
            super.setActivityTitle(s);
            return;
        } else
        {
            titleView.setText(s);
            return;
        }
    }

    public final void setFooterColor(int i)
    {
        // Needs rootView, so call it only after onCreateView.
        rootView.setBackgroundColor(i);
    }

    public final void setFooterColorRes(int i)
    {
        // Unlike setFooterColor, this resolves a color resource and paints the list as well as the
        // root.
        i = getResources().getColor(i);
        rootView.setBackgroundColor(i);
        listLayout.setBackgroundColor(i);
    }

    /**
     * A list longer than maxItems is kept as allItems itself; a shorter one is copied, and
     * allItems then becomes the same list object as visibleItems. With maxItems 3 and a list of 4,
     * visibleItems holds entries 0 to 2 and allItems holds all 4.
     */
    public void setItems(List<T> list)
    {
        visibleItems = new ArrayList();
        // The visible part is a view onto the full list
        if (list.size() > maxItems)
        {
            visibleItems = list.subList(0, maxItems);
            allItems = list;
        } else
        {
            visibleItems.addAll(list);
            allItems = visibleItems;
        }
        if (adapter != null)
        {
            adapter.setData(visibleItems);
            updateMoreButton();
            return;
        } else
        {
            return;
        }
    }

    /**
     * A longer array copies its first maxItems entries into a new visibleItems and refills the
     * existing allItems list in place, while a shorter one makes both fields one shared list. A
     * null array empties visibleItems but leaves allItems as it was.
     */
    public void setItemsArray(T aobj[])
    {
        visibleItems = new ArrayList();
        if (aobj != null)
        {
            if (aobj.length > maxItems)
            {
                for (int i = 0; i < maxItems; i++)
                {
                    visibleItems.add(aobj[i]);
                }
                allItems.clear();
                allItems.addAll(Arrays.asList(aobj));
            } else
            {
                visibleItems.addAll(Arrays.asList(aobj));
                allItems = visibleItems;
            }
        }
        if (adapter != null)
        {
            adapter.setData(visibleItems);
            updateMoreButton();
            return;
        } else
        {
            return;
        }
    }

    /**
     * Takes effect only at the next setItems or setItemsArray; lists already split are not recut.
     */
    public final void setMaxItems(int i)
    {
        maxItems = i;
    }

    protected abstract void setupViews();

    @Override
    public final void setTitleRes(int i)
    {
        if (showTitle)
        {
            super.setTitleRes(i);
            return;
        } else
        {
            // Besides showing the string, this tags listLayout with it.
            String s = getString(i);
            listLayout.setTag(s);
            setActivityTitle(s);
            return;
        }
    }
}
