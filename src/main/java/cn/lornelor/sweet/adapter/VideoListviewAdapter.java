/*
 * Lists live streams. Each row shows a title, a remark, a start time, a logo and a badge chosen
 * from the stream's state code. The logo falls back to the bundled zhanweitu placeholder when it
 * is null or empty; otherwise it is loaded through the shared ImageLoader. Rows reuse views
 * through a ViewHolder stored in the row's tag, and all data is read from the list given to the
 * constructor.
 */
package cn.lornelor.sweet.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lornelor.sweet.R;
import cn.lornelor.sweet.bean.LiveBean;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VideoListviewAdapter extends BaseAdapter {
    List<LiveBean.DataBean> list;
    int pager = 1;

    public VideoListviewAdapter(List<LiveBean.DataBean> list) {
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
            convertView = View.inflate(parent.getContext(), R.layout.videolistviewlayout, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.imageview_01 = (ImageView) convertView.findViewById(R.id.imageview_01);
        viewHolder.imageview_03 = (ImageView) convertView.findViewById(R.id.imageview_03);
        viewHolder.textview_01 = (TextView) convertView.findViewById(R.id.textview_01);
        viewHolder.textview_02 = (TextView) convertView.findViewById(R.id.textview_02);
        viewHolder.textview_03 = (TextView) convertView.findViewById(R.id.textview_03);

        viewHolder.textview_01.setText("" + list.get(position).getLive_title());
        viewHolder.textview_02.setText("" + list.get(position).getLive_remark());

        // Both branches set an image, so a recycled row always replaces the previous row's logo.
        if (list.get(position).getLogo() == null || list.get(position).getLogo().equals("")) {
            viewHolder.imageview_01.setImageResource(R.drawable.zhanweitu);
        } else {
            ImageLoader.getInstance().displayImage(list.get(position).getLogo(), viewHolder.imageview_01);
        }

        // State codes "1", "3" and "4" each pick their own badge, and any other value gets huikan.
        // The state must be non-null, since equals is called on it.
        if (list.get(position).getLive_state().equals("1")) {
            viewHolder.imageview_03.setImageResource(R.drawable.zhibozhong);
        } else if (list.get(position).getLive_state().equals("3")) {
            viewHolder.imageview_03.setImageResource(R.drawable.tuijian);
        } else if (list.get(position).getLive_state().equals("4")) {
            viewHolder.imageview_03.setImageResource(R.drawable.yugao);
        } else {
            viewHolder.imageview_03.setImageResource(R.drawable.huikan);
        }

        viewHolder.textview_03.setText("" + list.get(position).getStart_time());

        pager++;

        return convertView;
    }

    class ViewHolder {
        ImageView imageview_01, imageview_03;
        TextView textview_01, textview_02, textview_03;
    }
}
