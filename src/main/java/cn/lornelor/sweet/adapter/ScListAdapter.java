/*
 * Fills rows of news_layout from a list of items. Each row shows an icon loaded from its URL, the
 * name, the description, an episode count built from the domain field plus 集, and up to three
 * keyword tags. The tags come from splitting the item's comma-separated keywords. tlist is a field
 * shared by every getView call: it is cleared and refilled with the current row's three tag views
 * so the loop can address them by index.
 */
package cn.lornelor.sweet.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lornelor.sweet.R;
import cn.lornelor.sweet.bean.ScListBean;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ScListAdapter extends BaseAdapter {
    List<ScListBean.ResultBean.ListBean> list;

    /**
     * The raw List is stored unchecked, so its elements must be ScListBean.ResultBean.ListBean.
     */
    public ScListAdapter(List list) {
        this.list = list;

    }

    /**
     * Scratch list holding the three tag views of the row currently being bound; its contents only
     * apply within one getView call.
     */
    List<TextView> tlist = new ArrayList<>();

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
        // Cleared first so that indices 0 to 2 refer to this row's tag views and not to those of
        // the previously bound row.
        tlist.clear();
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.news_layout, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.podcast_imageview = (ImageView) convertView.findViewById(R.id.podcast_imageview);
        viewHolder.textView_title = (TextView) convertView.findViewById(R.id.title_01);
        viewHolder.textView_time = (TextView) convertView.findViewById(R.id.news_title);
        viewHolder.news_text_01 = (TextView) convertView.findViewById(R.id.news_text_01);
        viewHolder.news_text_02 = (TextView) convertView.findViewById(R.id.news_text_02);
        viewHolder.news_text_03 = (TextView) convertView.findViewById(R.id.news_text_03);
        viewHolder.news_text_04 = (TextView) convertView.findViewById(R.id.news_text_04);
        tlist.add(viewHolder.news_text_01);
        tlist.add(viewHolder.news_text_02);
        tlist.add(viewHolder.news_text_03);
        ImageLoader.getInstance().displayImage(list.get(position).getIcon_url(), viewHolder.podcast_imageview);
        viewHolder.textView_title.setText("" + list.get(position).getName());
        viewHolder.textView_time.setText("" + list.get(position).getDescription());
        viewHolder.news_text_04.setText(list.get(position).getDomain() + "集");

        Log.e("哈哈哈", list.get(position).getKeywords());
        // With keywords "a,b", tags a and b are shown and the third is hidden, while "a,b,c,d"
        // shows only the first three. A string of just "," splits to an empty array, so all three
        // tags are hidden, the same as an empty string. Each tag is set either visible or GONE, so
        // a recycled row never keeps stale tags.
        if (!list.get(position).getKeywords().equals("")) {
            String[] split = list.get(position).getKeywords().split(",");
            for (int k = 0; k < 3; k++) {
                if (k < split.length) {
                    tlist.get(k).setVisibility(View.VISIBLE);
                    tlist.get(k).setText(split[k]);
                } else {
                    tlist.get(k).setVisibility(View.GONE);
                }
            }
        } else {
            for (int j = 0; j < tlist.size(); j++) {
                tlist.get(j).setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    class ViewHolder {
        ImageView podcast_imageview;
        TextView textView_title, textView_time, news_text_01, news_text_02, news_text_03, news_text_04;
    }
}
