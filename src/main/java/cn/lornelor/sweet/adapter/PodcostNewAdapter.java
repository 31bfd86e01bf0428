/*
 * Backs a list view of podcast entries. Each row shows an icon, a title, a creation time and an
 * arrow image that opens PodcastSonActivity for that entry. The icon comes from the shared
 * ImageLoader, using CONSTANT.tupian_main_url joined to the entry's icon path. getCount and
 * getView both read the list passed to the constructor, so the rows follow that list's current
 * size and order. Row views are reused through a ViewHolder stored as the view's tag.
 */
package cn.lornelor.sweet.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lornelor.sweet.CONSTANT;
import cn.lornelor.sweet.PodcastSonActivity;
import cn.lornelor.sweet.R;
import cn.lornelor.sweet.data.PodCastHotData;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PodcostNewAdapter extends BaseAdapter {
    /**
     * Entries in display order; getView indexes this directly by row position.
     */
    List<PodCastHotData.Listbean> list;

    /**
     * The raw List is stored unchecked, so its elements must be PodCastHotData.Listbean, or
     * getView fails with a cast error when it reads them.
     */
    public PodcostNewAdapter(List list) {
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
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A freshly inflated row gets a new holder attached as its tag, and a recycled row
        // recovers its holder from that tag. Either way the child views are looked up again below
        // on every call.
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.podcost_listview_layout, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.podcast_imageview = (ImageView) convertView.findViewById(R.id.podcast_imageview);
        viewHolder.textView_title = (TextView) convertView.findViewById(R.id.podcast_title);
        viewHolder.textView_time = (TextView) convertView.findViewById(R.id.podcast_time);
        viewHolder.enter_son=(ImageView)convertView.findViewById(R.id.enter_son);

        ImageLoader.getInstance().displayImage(CONSTANT.tupian_main_url + list.get(position).getIcon(), viewHolder.podcast_imageview);
        viewHolder.textView_title.setText("" + list.get(position).getTitle());
        viewHolder.textView_time.setText("" + list.get(position).getCreatetime());
        Log.e("getView: 喊汗啊1", "" + position);
        // The listener captures position and parent, which is why both parameters are final. A
        // click reads the entry at that position from the list as it stands at click time, and
        // passes its channel id and icon as extras.
        viewHolder.enter_son.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(parent.getContext(), PodcastSonActivity.class);
                intent.putExtra("Channel_id",list.get(position).getChannel_id());
                intent.putExtra("Icon",list.get(position).getIcon());
                parent.getContext().startActivity(intent);
            }
        });

        return convertView;
    }

    class ViewHolder {
        ImageView podcast_imageview,enter_son;
        TextView textView_title, textView_time;
    }
}
