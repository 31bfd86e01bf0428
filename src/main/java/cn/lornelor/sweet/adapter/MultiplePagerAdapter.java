/*
 * Pages over a list of channel views, one page per view. Each view is attached to the pager while
 * its page is alive and removed when the page is destroyed.
 */
package cn.lornelor.sweet.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages over the channel views of the music-channel carousel, one page per view.
 */
public class MultiplePagerAdapter extends PagerAdapter {
    Context context;
    List<View> list;

    public MultiplePagerAdapter(Context context, List<View> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is attached exactly as it is held in the list. Android refuses to add a view
        // that already has a parent, so the list must not hold the same view twice.
        container.addView(list.get(position));
        return list.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
