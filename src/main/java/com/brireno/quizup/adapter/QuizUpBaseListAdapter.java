/*
 * Generic list adapter over an in-memory list of T, whose row holders of class H are created by
 * reflection and reused through each row view's tag. getView inflates a row and initialises a new
 * holder only when no convertView is given, then calls fillData on every call. Each holder created
 * is also kept in mVisibleViewHolders, which clear and both setData overloads empty. The append
 * methods change the list without notifying, so callers must call notifyDataSetChanged themselves.
 */
package com.brireno.quizup.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brireno.log.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.core.Arrays;

public class QuizUpBaseListAdapter<T, H extends QuizUpBaseViewHolder> extends NetworkBaseListAdapter
{
    

    
    private List<T> mDataList = new ArrayList<T>();
    /**
     * Every holder created is added here, including those for rows later scrolled out of view.
     */
    protected List<QuizUpBaseViewHolder<?> > mVisibleViewHolders = new ArrayList<QuizUpBaseViewHolder<?>>();
    private Logger  LOG = Logger.getLogger(QuizUpBaseListAdapter.class);
    private int mItemLayoutResId;
    private Class<H> mClassOfLyViewHolder;
    private Object tag;
    
    public QuizUpBaseListAdapter(Activity activity, int layoutResId, Class<H> clzViewHolder) {
        super(activity);
        mItemLayoutResId = layoutResId;
        mClassOfLyViewHolder = clzViewHolder;
    }

    @Override
    public int getCount()
    {
        return mDataList.size();
    }

    @Override
    public T getItem(int position)
    {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int arg0)
    {
        // The item id is simply the position.
        return arg0;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent)
    {
        View itemView ;
        QuizUpBaseViewHolder<T> viewHolder;
        // A new row gets a holder whose init runs once; the holder is stored as the view's tag so
        // a recycled row can find it again.
        if (converView == null)
        {
            itemView = LayoutInflater.from(getActivity()).inflate(mItemLayoutResId, parent, false);
            viewHolder = initViewHolder();
            viewHolder.init(itemView);
            itemView.setTag(viewHolder);
            
        }
        else
        {
            itemView = converView;
            viewHolder = (QuizUpBaseViewHolder)itemView.getTag();
        } 
       
        // fillData runs on both paths, because a recycled row still shows its previous item.
        T itemData = mDataList.get(position);
        viewHolder.fillData(position, itemData);
        
        return itemView;
    }

    
    /**
     * Calls the first constructor returned by getDeclaredConstructors with this adapter as the
     * only argument, so the holder class should declare exactly one constructor taking the
     * adapter. Reflection failures are logged and null is returned.
     */
    protected QuizUpBaseViewHolder<T> initViewHolder()
    {
        QuizUpBaseViewHolder<T> viewHolder = null;
        
        try
        {
            Constructor<?>[] ctors = mClassOfLyViewHolder.getDeclaredConstructors();
            if (ctors != null && ctors.length > 0)
            {
                viewHolder = (QuizUpBaseViewHolder<T>)ctors[0].newInstance(this);
                mVisibleViewHolders.add(viewHolder);
            }
        }
        catch (InstantiationException e)
        {
            e.printStackTrace();
            LOG.e("Failed to newInstance of LyViewHolder: " + e.getMessage());
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
            LOG.e("Failed to newInstance of LyViewHolder: " + e.getMessage());
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
            LOG.e("Failed to newInstance of LyViewHolder: " + e.getMessage());
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
            LOG.e("Failed to newInstance of LyViewHolder: " + e.getMessage());
        }
        return viewHolder;
    }

    /**
     * Empties both lists without notifying the list view.
     */
    public void clear()
    {
        mDataList.clear();
        mVisibleViewHolders.clear();
    }
    
    /**
     * Adds to the list without notifying; call notifyDataSetChanged to show the new item.
     */
    public void appendData(T item)
    {
        mDataList.add(item);
    }

    public void appendData(T[] array)
    {
        // A null array is ignored.
        if (array != null)
             mDataList.addAll(Arrays.asList(array));
    }
    public void appendData(List<T> list)
    {
        if (list != null)
            mDataList.addAll(list);
    }
    
    public void setData(T[] array)
    {
        // A null array leaves the data and the holders unchanged; otherwise the contents are
        // copied into the existing list and the view is refreshed.
        if(array!=null){
            mVisibleViewHolders.clear();
            mDataList.clear();
            mDataList.addAll(Arrays.asList(array));
            notifyDataSetChanged();
            
        }
     
        
    }
    public void setData(List<T> list)
    {
        mVisibleViewHolders.clear();
        // Keeps the caller's list itself rather than copying it, so later changes the caller makes
        // show up on the next refresh.
        mDataList = list;
        notifyDataSetChanged();
    }
    
    public List<T> getData(){
        // Returns the live list; removing from it, as the reply delete does, needs
        // notifyDataSetChanged afterwards.
        return mDataList;
    }
    
    public List<QuizUpBaseViewHolder<?> > getVisibleViewHolders() {
        return mVisibleViewHolders;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    
}
