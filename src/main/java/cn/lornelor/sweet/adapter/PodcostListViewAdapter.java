/*
 * Binds hot podcast entries to rows showing a cover image, a title and a creation time. Tapping an
 * entry's enter_son view opens PodcastSonActivity, passing that entry's channel id and icon as
 * extras.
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

public class PodcostListViewAdapter extends BaseAdapter {
    List<PodCastHotData.Listbean> list;
    /**
     * The raw List is stored as a list of Listbean without a check, so an entry of another type
     * fails with a ClassCastException only when getView reads it.
     */
    public PodcostListViewAdapter(List list) {
        this.list=list;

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
        ViewHolder viewHolder;
        if (convertView==null){

            viewHolder=new ViewHolder();
            convertView=View.inflate(parent.getContext(),R.layout.podcost_listview_layout,null);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        viewHolder. podcast_imageview=convertView.findViewById(R.id.podcast_imageview);
        viewHolder. textView_title=convertView.findViewById(R.id.podcast_title);
        viewHolder. textView_time=convertView.findViewById(R.id.podcast_time);
        viewHolder. enter_son=convertView.findViewById(R.id.enter_son);

        // The stored icon is a path relative to CONSTANT.tupian_main_url, and the full URL is
        // built here; the extra passed on tap is the bare icon value.
        ImageLoader.getInstance().displayImage(CONSTANT.tupian_main_url+
                        list.get(position).getIcon(),
                viewHolder.podcast_imageview);

        // Concatenating with an empty string turns any value, including null, into text, so a null
        // title or time shows as "null".
        viewHolder. textView_title.setText(""+list.get(position).getTitle());
        viewHolder.textView_time.setText(""+list.get(position).getCreatetime());



        // A new listener is set on each bind and captures this call's position, so a recycled row
        // opens the entry it now shows; the parent's context starts the activity.
        viewHolder.enter_son.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(parent.getContext(), PodcastSonActivity.class);
                intent.putExtra("Channel_id", list.get(position).getChannel_id());
                Log.e("后果很i哦第工地 ",""+list.get(position).getChannel_id());
                intent.putExtra("Icon",list.get(position).getIcon());
                parent.getContext().startActivity(intent);
            }
        });


        return convertView;
    }

    class ViewHolder{
        TextView textView_title;
        TextView textView_time;
        ImageView podcast_imageview;
        ImageView enter_son;
    }
}
