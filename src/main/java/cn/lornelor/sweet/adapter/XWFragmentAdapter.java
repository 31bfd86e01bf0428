/*
 * Fills news_layout rows from a list of items. Each row shows an icon, the name, the description,
 * an episode count built from the total plus 集, and up to three keyword tags. An empty icon URL
 * shows the bundled zjdef image instead of calling the ImageLoader. The tags come from the item's
 * comma-separated keywords. The field tlist is cleared and refilled with the current row's three
 * tag views on each getView, so the loop can index them. Rows reuse views through a ViewHolder
 * stored as the row's tag.
 */
package cn.lornelor.sweet.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lornelor.sweet.R;
import cn.lornelor.sweet.bean.XWBean;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class XWFragmentAdapter extends BaseAdapter {
    List<XWBean.ListBean> list;

    /**
     * The raw List is stored unchecked, so its elements must be XWBean.ListBean.
     */
    public XWFragmentAdapter(List list) {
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
        // Cleared first so that indices 0 to 2 point at this row's tag views rather than the
        // previous row's.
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

        // The icon URL must be non-null. In the empty case a local image is set, so a recycled row
        // never keeps an earlier row's icon.
        if (list.get(position).getIcon_url().equals("")) {
            viewHolder.podcast_imageview.setImageResource(R.drawable.zjdef);
        } else {
            ImageLoader.getInstance().displayImage(list.get(position).getIcon_url(), viewHolder.podcast_imageview);
        }
        viewHolder.textView_title.setText("" + list.get(position).getName());
        viewHolder.textView_time.setText("" + list.get(position).getDescription());
        viewHolder.news_text_04.setText(list.get(position).getTotal() + "集");

        Log.e("哈哈哈", list.get(position).getKeywords());
        // With keywords "x", only the first tag is shown and the other two are GONE. With
        // "p,q,r,s", tags p, q and r are shown and s is dropped. An empty string hides all three
        // tags.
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
