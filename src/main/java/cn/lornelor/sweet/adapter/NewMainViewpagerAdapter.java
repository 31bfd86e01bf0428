package cn.lornelor.sweet.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * An endless banner over a list of image views: the page count is huge and page p shows image
 * p % size, so the pager can be moved on by one forever and getCurrentItem() % size is the image.
 */
public class NewMainViewpagerAdapter extends PagerAdapter {
    List<ImageView> list;

    public NewMainViewpagerAdapter(List<ImageView> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A single image is one still page: the pager can't show one view on two neighbouring pages.
        return list.size() <= 1 ? list.size() : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = list.get(position % list.size());
        // With few images the same view serves several pages, so it is moved to the new page.
        if (imageView.getParent() != null) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A view still in the list may be showing on another page; only views dropped from the
        // list (after a refill) are taken out of the pager.
        if (!list.contains(object)) {
            container.removeView((View) object);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
