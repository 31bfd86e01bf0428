package cn.lornelor.sweet.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lornelor.sweet.R;
import cn.lornelor.sweet.bean.SsQbBean;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Search results: anchors, each with picture, name and description.
 */
public class ShousuoListviewAdapter extends BaseAdapter {
    List<SsQbBean.ManagersBean> list;

    public ShousuoListviewAdapter(List<SsQbBean.ManagersBean> list) {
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
        SsQbBean.ManagersBean bean = list.get(position);
        viewHolder.title.setText("" + bean.getName());
        viewHolder.desc.setText("" + bean.getDescription());
        ImageLoader.getInstance().displayImage(bean.getIcon_url(), viewHolder.imageView);
        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        TextView title, desc;
    }
}
