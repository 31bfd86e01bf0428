package cn.lornelor.sweet.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lornelor.sweet.R;
import cn.lornelor.sweet.bean.AnchorBean;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The full anchor search list: picture, name and description of each anchor.
 */
public class SsqbzbAdapter extends BaseAdapter {
    List<AnchorBean.ListBean> list;

    public SsqbzbAdapter(List<AnchorBean.ListBean> list) {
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
        ViewHolder viewHolder;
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
        AnchorBean.ListBean bean = list.get(position);
        viewHolder.title.setText("" + bean.getName());
        viewHolder.desc.setText("" + bean.getDesc());
        // An empty icon shows the bundled default picture, as in AnchorGridviewAdapter.
        if (bean.getIcon().equals("")) {
            viewHolder.imageView.setImageResource(R.drawable.default_01);
        } else {
            ImageLoader.getInstance().displayImage(bean.getIcon(), viewHolder.imageView);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        TextView title, desc;
    }
}
