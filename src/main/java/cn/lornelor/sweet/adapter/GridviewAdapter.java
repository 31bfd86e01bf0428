/*
 * Fills the cells of the columns grid, reusing cells through a ViewHolder. Each cell shows a
 * column's name and its icon, loaded from the picture host.
 */
package cn.lornelor.sweet.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lornelor.sweet.CONSTANT;
import cn.lornelor.sweet.R;
import cn.lornelor.sweet.bean.ColumnBean;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Cells of the columns grid: each column's picture and name.
 */
public class GridviewAdapter extends BaseAdapter {
    List<ColumnBean> list;

    public GridviewAdapter(List<ColumnBean> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The ViewHolder is created once per inflated cell and kept as its tag, so recycled cells
        // skip the findViewById calls.
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.column_grid_item, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.column_image);
            viewHolder.name = (TextView) convertView.findViewById(R.id.column_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ColumnBean bean = list.get(position);
        // Prepending "" shows a null name as the text "null".
        viewHolder.name.setText("" + bean.getName());
        // Column icons are paths on the picture host, as ColumnActivity loads the header's.
        ImageLoader.getInstance().displayImage(CONSTANT.tupian_main_url + bean.getIcon(), viewHolder.imageView);
        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        TextView name;
    }
}
