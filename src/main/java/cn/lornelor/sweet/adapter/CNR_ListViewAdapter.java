/*
 * Binds radio station entries to rows with a name, a description and an icon loaded by
 * ImageLoader.
 */
package cn.lornelor.sweet.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lornelor.sweet.R;
import cn.lornelor.sweet.bean.CNR_radio_Bean;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CNR_ListViewAdapter extends BaseAdapter {

    List<CNR_radio_Bean.DataBean.TopBean> list;

    public CNR_ListViewAdapter(List<CNR_radio_Bean.DataBean.TopBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(viewGroup.getContext(), R.layout.radiolistview_layout, null);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.radio_imageview = (ImageView) view.findViewById(R.id.radio_imageview);
        viewHolder.radio_title = (TextView) view.findViewById(R.id.radio_text);
        viewHolder.radio_title_01 = (TextView) view.findViewById(R.id.radio_text_01);

        // The empty-string prefix turns a null name into the text "null" rather than throwing.
        viewHolder.radio_title.setText("" + list.get(i).getName());
        // A missing or empty description shows the placeholder "暂无信息".
        if (list.get(i).getDescription() == null || "".equals(list.get(i).getDescription())) {
            viewHolder.radio_title_01.setText("暂无信息");
        } else {
            viewHolder.radio_title_01.setText(list.get(i).getDescription());
        }
        // The last icon is preferred, and the first is the fallback when the last one's address is
        // empty. Icons [a, ""] show a, and [a, b] show b. The icon list must hold at least one
        // entry, since size() - 1 is used as an index.
        if ("".equals(list.get(i).getIcon().get(list.get(i).getIcon().size() - 1).getUrl())) {
            ImageLoader.getInstance().displayImage(list.get(i).getIcon().get(0).getUrl(), viewHolder.radio_imageview);
        } else {
            ImageLoader.getInstance().displayImage(list.get(i).getIcon().get(list.get(i).getIcon().size() - 1).getUrl(), viewHolder.radio_imageview);
        }

        return view;
    }


    class ViewHolder {
        TextView radio_title;
        TextView radio_title_01;
        ImageView radio_imageview;
    }
}
