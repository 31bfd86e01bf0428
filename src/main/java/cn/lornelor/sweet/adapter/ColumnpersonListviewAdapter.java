/*
 * Shows one column's articles in recycled list_item rows. Each row has a picture, a title and a
 * time, bound from the bean at its position in the shared list.
 */
package cn.lornelor.sweet.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lornelor.sweet.R;
import cn.lornelor.sweet.bean.MainListviewBean;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The articles of one column, in list_item rows: picture, title and time. Taps are handled by the
 * list's item click listener (ColumnPersonActivity).
 */
public class ColumnpersonListviewAdapter extends BaseAdapter {
    List<MainListviewBean.ListBean> list;

    public ColumnpersonListviewAdapter(List<MainListviewBean.ListBean> list) {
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
        // The row position doubles as the item id, so ids follow the list order and are not stable
        // when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no row is available for reuse. A new row is inflated only then,
        // and its child views are cached in a ViewHolder stored as the row's tag.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.item_image);
            viewHolder.title = (TextView) convertView.findViewById(R.id.item_text);
            viewHolder.time = (TextView) convertView.findViewById(R.id.item_text02);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MainListviewBean.ListBean bean = list.get(position);
        // Prepending "" turns a null title or time into the text "null" instead of passing null to
        // setText.
        viewHolder.title.setText("" + bean.getTitle());
        viewHolder.time.setText("" + bean.getTime());
        ImageLoader.getInstance().displayImage(bean.getSrc(), viewHolder.imageView);
        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        TextView title, time;
    }
}
