/*
 * Binds a list of anchors to grid cells showing an icon, a name and a description. The list passed
 * in is kept rather than copied, so the caller changes the grid by changing that list.
 */
package cn.lornelor.sweet.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lornelor.sweet.R;
import cn.lornelor.sweet.bean.AnchorBean;
import cn.lornelor.sweet.pysh.SharePreferenceU;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AnchorGridviewAdapter extends BaseAdapter {
    List<AnchorBean.ListBean> list;
    SharePreferenceU sp;

    public AnchorGridviewAdapter(List<AnchorBean.ListBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // getItem and getItemId return placeholders, so callers must index list themselves.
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
        sp = SharePreferenceU.getInstance(viewGroup.getContext());
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(viewGroup.getContext(), R.layout.gridviewlayout, null);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Views are looked up on each bind. The holder only links the inflated cell to its tag.
        viewHolder.imageview = (ImageView) view.findViewById(R.id.imageview);
        viewHolder.textview_04 = (TextView) view.findViewById(R.id.textview_04);
        viewHolder.textview_03 = (TextView) view.findViewById(R.id.textview_03);

        viewHolder.textview_04.setText(list.get(i).getName());
        // getIcon must not be null, and an empty address shows the default drawable instead of
        // loading an image.
        if (list.get(i).getIcon().equals("")) {
            viewHolder.imageview.setImageResource(R.drawable.default_01);
        } else {
            ImageLoader.getInstance().displayImage(list.get(i).getIcon(), viewHolder.imageview);
        }
        viewHolder.textview_03.setText(list.get(i).getDesc());
        return view;
    }

    class ViewHolder {
        ImageView imageview;
        TextView textview_04, textview_03;
    }
}
