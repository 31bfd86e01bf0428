/*
 * Pages over a list of views that were built beforehand. instantiateItem attaches the view at the
 * given position to the pager and returns that same view as the page key. destroyItem detaches it
 * again when the page leaves.
 */
package cn.lornelor.sweet.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages over the sticker-grid pages of the comment emoji panel.
 */
public class BiaoqingbaoViewpagerAdapter extends PagerAdapter {
    List<View> list;

    public BiaoqingbaoViewpagerAdapter(List<View> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Because the page key is the view itself, identity comparison is enough to match a key to
        // its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(list.get(position));
        return list.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
