/*
 * Shows a list of radio stations, one row each with the station name, its description and an
 * image. The image is fetched through the shared ImageLoader from CONSTANT.feige_main_url joined
 * to the station's image path. Rows reuse views through a ViewHolder kept in the view tag.
 * getCount and getView read the constructor's list directly, so changes to it show once the list
 * view binds its rows again.
 */
package cn.lornelor.sweet.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lornelor.sweet.CONSTANT;
import cn.lornelor.sweet.R;
import cn.lornelor.sweet.bean.Radiobean;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RadioViewAdapter extends BaseAdapter {
    List<Radiobean> list;

    public RadioViewAdapter(List<Radiobean> list) {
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
        // The holder is created and attached on first inflation and recovered from the tag on
        // reuse; child views are still looked up on every call.
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.radiolistview_layout, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.radio_imageview = (ImageView) convertView.findViewById(R.id.radio_imageview);
        viewHolder.radio_title = (TextView) convertView.findViewById(R.id.radio_text);
        viewHolder.radio_title_01 = (TextView) convertView.findViewById(R.id.radio_text_01);
        // The "" prefix makes Java string concatenation turn a null name or description into the
        // text "null", rather than handing null to setText.
        viewHolder.radio_title.setText("" + list.get(position).getName());
        viewHolder.radio_title_01.setText("" + list.get(position).getDescription());
        ImageLoader.getInstance().displayImage(CONSTANT.feige_main_url + list.get(position).getImage(), viewHolder.radio_imageview);
        Log.e("getView: ", CONSTANT.feige_main_url + list.get(position).getImage());

        return convertView;
    }

    class ViewHolder {
        ImageView radio_imageview;
        TextView radio_title, radio_title_01;
    }
}
