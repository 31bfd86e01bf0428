/*
 * Binds MainListviewBean.ListBean items to rows that show a title, a time, a channel label and an
 * image. As with the other list adapters, the image view's tag stores the last bound source URL,
 * so rebinding a recycled row to the same URL does nothing. An empty source URL shows a bundled
 * default drawable instead of loading anything.
 */
package cn.lornelor.sweet.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lornelor.sweet.R;
import cn.lornelor.sweet.bean.MainListviewBean;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewMainListviewAdapter extends BaseAdapter {
    List<MainListviewBean.ListBean> list;
    /**
     * Starts at 1 and is incremented on every getView call, including rebinds of rows already
     * shown.
     */
    int pager = 1;
    public NewMainListviewAdapter(List<MainListviewBean.ListBean> list){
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
        ViewHolder viewHolder = null;
        if (view == null){
            viewHolder = new ViewHolder();
            view = View.inflate(viewGroup.getContext(), R.layout.list_item,null);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.radio_imageview = (ImageView) view.findViewById(R.id.item_image);
        viewHolder.radio_title = (TextView) view.findViewById(R.id.item_text);
        viewHolder.radio_context = (TextView) view.findViewById(R.id.item_text02);
        viewHolder.top = (TextView) view.findViewById(R.id.top);
        viewHolder.style = (TextView) view.findViewById(R.id.style);
        viewHolder.radio_title.setText(""+list.get(i).getTitle());
        viewHolder.radio_context.setText(""+list.get(i).getTime());

        // For example, a recycled row tagged "x.png" rebound to an item whose src is "x.png" keeps
        // its image; if the item's src is "", the tag differs, so the default drawable is set and
        // the tag becomes "".
        if (!list.get(i).getSrc().equals(viewHolder.radio_imageview.getTag())){
            if(list.get(i).getSrc().equals("") ){
                viewHolder.radio_imageview.setImageResource(R.drawable.default_01);
            }else {
                ImageLoader.getInstance().displayImage(list.get(i).getSrc(),viewHolder.radio_imageview);
            }
            // The tag is set even for the default image, so a later empty src on the same view
            // skips this block.
            viewHolder.radio_imageview.setTag(list.get(i).getSrc());
        }

        viewHolder.style.setText(""+list.get(i).getChannel());
        // Hidden on every bind, so the top marker never appears in this list.
        viewHolder.top.setVisibility(View.GONE);
        pager++;

        return view;
    }

    class ViewHolder{
        ImageView radio_imageview;
        TextView radio_title;
        TextView radio_context;
        TextView radio_time;
        TextView top;
        TextView style;
    }
}
