/*
 * Feeds a ViewPager the fragments held in one list, whose size and entries serve directly as the
 * page count and pages, and uses the stored FragmentManager to remove every listed fragment on
 * request.
 */
package com.brireno.quizup.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class ProfileCenterFragmentAdapter extends FragmentPagerAdapter {
    public ProfileCenterFragmentAdapter(FragmentManager manager) {
        super(manager);
        this.mFragmentManager = manager;
        // This constructor starts with an empty list, and no method here adds to it, so getCount
        // returns 0.
        this.fragmentsList = new ArrayList<Fragment>();
    }

    private ArrayList<Fragment> fragmentsList;
    private FragmentManager mFragmentManager;

    public ProfileCenterFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragmentsList){
        super(fm);
        this.mFragmentManager = fm;
        // The caller's list is stored without copying, so its later changes show through.
        this.fragmentsList = fragmentsList;
    }

    @Override
    public int getCount() {
        return fragmentsList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to size-1 makes ArrayList.get throw IndexOutOfBoundsException.
        return fragmentsList.get(position);
    }

    /**
     * 当你调用notifyDataSetChanged(),系统首先调用该方法来判断你的Fragment是否有变化.
     * 如果返回POSITION_UNCHANGED,什么都不处理.
     * 如果返回POSITION_NONE, 那么就先移除这个Fragment,然后再重新显示一个新的.所以,如果你要在viewpager中刷新Fragment,那么一定要重写该方法
     */
    @Override
    public int getItemPosition(Object object) {
        // The default returns POSITION_UNCHANGED, so notifyDataSetChanged keeps already shown
        // fragments.
        return super.getItemPosition(object);
    }

    /**
     * 删除所有Fragment
     */
    public void removeAllFragments() {
        for (Fragment fragment : fragmentsList) {
            // Each fragment gets its own committed transaction, and fragmentsList keeps its
            // entries, so getCount stays the same.
            mFragmentManager.beginTransaction().remove(fragment).commit();
        }
    }
}
