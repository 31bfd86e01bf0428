/*
 * Lists video albums, each row showing a description, a name and a logo. The logo is reloaded only
 * when the item's icon URL differs from the URL stored as the ImageView's tag, so binding a row to
 * the same item again skips the ImageLoader call. An empty URL shows the bundled default_01 image
 * instead of a download. Rows reuse views through a ViewHolder kept on the row's tag.
 */
package cn.lornelor.sweet.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lornelor.sweet.R;
import cn.lornelor.sweet.bean.ZJTJBean;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VideoAlbmAdapter extends BaseAdapter {
    List<ZJTJBean.ListBean> list;
    int pager = 1;

    public VideoAlbmAdapter(List<ZJTJBean.ListBean> list) {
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
            convertView = View.inflate(parent.getContext(), R.layout.live_videolistview_layout, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.imageview_01 = (ImageView) convertView.findViewById(R.id.image_logo);
        viewHolder.textview_01 = (TextView) convertView.findViewById(R.id.text_zubo);
        viewHolder.textview_02 = (TextView) convertView.findViewById(R.id.text_title);
        viewHolder.textview_01.setText("" + list.get(position).getDescription());
        viewHolder.textview_02.setText("" + list.get(position).getName());

        // The ImageView's tag records the URL it last showed. For example, a recycled view tagged
        // with URL A and bound to an item with URL B triggers a load and is retagged with B, while
        // binding A again does nothing. getIcon_url must be non-null, since equals is called on
        // it.
        if (!list.get(position).getIcon_url().equals(viewHolder.imageview_01.getTag())) {
            // An empty URL is stored as the tag as well, so later binds of the same item keep the
            // default image without setting it again.
            if ("".equals(list.get(position).getIcon_url())) {
                viewHolder.imageview_01.setImageResource(R.drawable.default_01);
            } else {
                ImageLoader.getInstance().displayImage(list.get(position).getIcon_url(), viewHolder.imageview_01);
            }
            viewHolder.imageview_01.setTag(list.get(position).getIcon_url());
        }

        return convertView;
    }

    class ViewHolder {
        ImageView imageview_01;
        TextView textview_01, textview_02;
    }
}
