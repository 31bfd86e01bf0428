/*
 * Lists messages, each row showing a time, a title and an image loaded from the item's source URL.
 * The image is requested from the ImageLoader only when that URL differs from the one stored as
 * the ImageView's tag. Binding a row to the same item again therefore does not reload it. Rows
 * reuse their views through a ViewHolder stored in the row's tag.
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

public class XiaoxiListViewAdapter extends BaseAdapter {
    List<MainListviewBean.ListBean> list;

    public XiaoxiListViewAdapter(List<MainListviewBean.ListBean> list) {
        this.list = list;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.xiaoxilistviewlayout, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.listview_imageview_01 = (ImageView) convertView.findViewById(R.id.imageview);
        viewHolder.listview_textview_01 = (TextView) convertView.findViewById(R.id.riqi);
        viewHolder.listview_textview_02 = (TextView) convertView.findViewById(R.id.xiaoxi);

        viewHolder.listview_textview_01.setText("" + list.get(position).getTime());
        viewHolder.listview_textview_02.setText("" + list.get(position).getTitle());
        // For example, a recycled view tagged "u1" and bound to an item with "u2" loads u2 and is
        // retagged, while binding "u1" again is skipped. A view whose tag is still null always
        // loads. getSrc must be non-null, since equals is called on it.
        if (!list.get(position).getSrc().equals(viewHolder.listview_imageview_01.getTag())) {
            ImageLoader.getInstance().displayImage(list.get(position).getSrc(), viewHolder.listview_imageview_01);
            viewHolder.listview_imageview_01.setTag(list.get(position).getSrc());
        }
        return convertView;
    }

    class ViewHolder {
        ImageView listview_imageview_01;
        TextView listview_textview_01, listview_textview_02;
    }
}
