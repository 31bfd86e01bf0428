/*
 * Binds a list of MainListviewBean.ListBean entries to rows of R.layout.list_item, showing each
 * entry's title, time and image, with the image loaded through the shared ImageLoader instance.
 * Tapping a row starts DocActivity and passes the entry as a string extra under "item", produced
 * by GSON.toJson. The adapter keeps the caller's list reference, and the row count is always
 * list.size() of that list.
 */
package cn.lornelor.sweet.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lornelor.sweet.DocActivity;
import cn.lornelor.sweet.R;
import cn.lornelor.sweet.bean.MainListviewBean;
import cn.lornelor.sweet.pysh.GSON;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MainListViewAdapter extends BaseAdapter {
    List<MainListviewBean.ListBean> list;
    public MainListViewAdapter(List<MainListviewBean.ListBean> list) {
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
    public View getView(final int i, View view, final ViewGroup viewGroup) {
        ViewHolder viewHolder;
       // A fresh row gets a new holder stored as its tag. A recycled row reuses the holder already
       // attached to it. In both cases the lookups below fill in the holder's views.
       if(view==null){
           viewHolder = new ViewHolder();
           view =View.inflate(viewGroup.getContext(), R.layout.list_item,null);
           view.setTag(viewHolder);
       }else {
           viewHolder = (ViewHolder) view.getTag();
       }
        viewHolder.radio_imageview =  view.findViewById(R.id.item_image);
        viewHolder.radio_title =  view.findViewById(R.id.item_text);
        viewHolder.radio_context = view.findViewById(R.id.item_text02);
        viewHolder.item=(RelativeLayout)view.findViewById(R.id.item);
        viewHolder.radio_title.setText(""+list.get(i).getTitle());
        viewHolder.radio_context.setText(""+list.get(i).getTime());
        // The image view's tag remembers the last source loaded into it, so a recycled row bound
        // to an entry with the same src skips a repeat load. getSrc() must be non-null, since
        // equals is called on it.
        if(!list.get(i).getSrc().equals(viewHolder.radio_imageview.getTag())){
            ImageLoader.getInstance().displayImage(list.get(i).getSrc(),viewHolder.radio_imageview);
            viewHolder.radio_imageview.setTag(list.get(i).getSrc());
        }
        // The listener captures the final position i and reads list.get(i) only when clicked, so
        // it sends whatever entry sits at that index at tap time.
        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(viewGroup.getContext(),DocActivity.class);
                intent.putExtra("item", GSON.toJson(list.get(i)));
                viewGroup.getContext().startActivity(intent);
            }
        });
        return view;
    }
class ViewHolder  {
    ImageView radio_imageview;
    TextView radio_title;
    TextView radio_time;
    TextView radio_context;
    RelativeLayout item;
}
}
