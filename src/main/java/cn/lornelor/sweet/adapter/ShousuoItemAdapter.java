/*
 * Gives the search result lists one shared row adapter. getView either inflates a new
 * shousuo_item_layout row or reuses a recycled one, and it caches the picture, title and
 * description views in a ViewHolder kept as the row's tag. It then passes the bean at that
 * position to the subclass's bind, which fills those views. The list is stored by reference and
 * read on every call, so changes made to it later appear at the next redraw.
 */
package cn.lornelor.sweet.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lornelor.sweet.R;

import java.util.List;

/**
 * The search result lists: rows of shousuo_item_layout with picture, title and description.
 * Each list fills a row from its own bean in bind.
 */
public abstract class ShousuoItemAdapter<T> extends BaseAdapter {
    /**
     * The list is stored as given and not copied. getCount, getItem and getView all read it, so a
     * null list fails at the first getCount.
     */
    List<T> list;

    public ShousuoItemAdapter(List<T> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id matches the same bean only while the list order
        // stays unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no row to recycle, so the row is inflated and its
        // views are looked up once. Otherwise the holder saved in the tag is reused, which avoids
        // findViewById on every scroll.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.shousuo_item_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.shousuo_image);
            viewHolder.title = (TextView) convertView.findViewById(R.id.shousuo_title);
            viewHolder.desc = (TextView) convertView.findViewById(R.id.shousuo_desc);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // bind has to set all three views, because a recycled row still shows the previous bean's
        // picture and text.
        bind(list.get(position), viewHolder);
        return convertView;
    }

    /**
     * The method is package-private, so only subclasses in this package can implement it.
     */
    abstract void bind(T bean, ViewHolder viewHolder);

    static class ViewHolder {
        ImageView imageView;
        TextView title, desc;
    }
}
