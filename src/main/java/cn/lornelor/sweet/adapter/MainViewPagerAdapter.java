/*
 * Pages over a fixed list of fragments. FragmentPagerAdapter calls getItem only for a position
 * whose fragment has not been added yet, so the list order is the page order.
 */
package cn.lornelor.sweet.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over a fixed list of fragments.
 */
public class MainViewPagerAdapter extends FragmentPagerAdapter {
    List<Fragment> list;

    public MainViewPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
