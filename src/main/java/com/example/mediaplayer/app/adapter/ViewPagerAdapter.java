/*
 * Serves each page by indexing the held list with the pager's position, while the page count comes
 * from count alone.
 */
package com.example.mediaplayer.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of Main2Activity: the given fragments in list order, count pages.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private int count;
    private List<Fragment> fragmentList;

    /**
     * count must not exceed fragmentList.size(), since getItem reads the list at every position
     * below count; the list is held, not copied.
     */
    public ViewPagerAdapter(FragmentManager fm, int count, List<Fragment> fragmentList) {
        super(fm);
        this.count = count;
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return count;
    }
}
