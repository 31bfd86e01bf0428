/*
 * Binds MainListviewBean.ListBean items to rows that show a title, a time and an image loaded
 * through Universal Image Loader. Each image view's tag remembers the source URL it last loaded,
 * so a recycled row that already shows the same URL is not reloaded. A second image in each row
 * shows a short fixed toast when tapped.
 */
package cn.lornelor.sweet.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lornelor.sweet.R;
import cn.lornelor.sweet.bean.MainListviewBean;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewDPZJAdapter extends BaseAdapter{

    /**
     * Only list drives the row count and row content; list1 is stored beside it.
     */
    List<MainListviewBean.ListBean> list,list1;

    public NewDPZJAdapter(List<MainListviewBean.ListBean> list, List<MainListviewBean.ListBean> list1) {
        this.list = list;
        this.list1 = list1;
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
    public View getView(int position, View convertView, final ViewGroup viewGroup) {

        ViewHolder viewHolder = null;
        if(convertView==null){
            viewHolder = new ViewHolder();
            convertView = View.inflate(viewGroup.getContext(), R.layout.dblistviewitem_layout,null);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.listview_imageview_01 = (ImageView) convertView.findViewById(R.id.listview_imageview_01);
        viewHolder.listview_imageview_02 = (ImageView) convertView.findViewById(R.id.listview_imageview_02);
        viewHolder.listview_imageview_03 = (ImageView) convertView.findViewById(R.id.listview_imageview_03);
        viewHolder.listview_textview_01 = (TextView) convertView.findViewById(R.id.listview_textview_01);
        viewHolder.listview_textview_02 = (TextView) convertView.findViewById(R.id.listview_textview_02);
        // The "" prefix turns the title and time into strings, and a null value shows as "null".
        viewHolder.listview_textview_01.setText(""+list.get(position).getTitle());
        viewHolder.listview_textview_02.setText(""+list.get(position).getTime());
        // getSrc must be non-null here because equals is called on it. For example, if a recycled
        // row's tag is "a.jpg" and this item's src is also "a.jpg", the load is skipped; if the
        // src is "b.jpg", the image loads and the tag becomes "b.jpg".
        if (!list.get(position).getSrc().equals(viewHolder.listview_imageview_01.getTag())){
            ImageLoader.getInstance().displayImage(list.get(position).getSrc(), viewHolder.listview_imageview_01);
            viewHolder.listview_imageview_01.setTag(list.get(position).getSrc());
        }
        // The listener ignores position, so every row's second image shows the same toast.
        viewHolder.listview_imageview_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(viewGroup.getContext(), "暂未提供服务", Toast.LENGTH_SHORT).show();
            }
        });
        return convertView;
    }

    class ViewHolder{
        ImageView listview_imageview_01,listview_imageview_02,listview_imageview_03;
        TextView listview_textview_01,listview_textview_02;
    }
}
