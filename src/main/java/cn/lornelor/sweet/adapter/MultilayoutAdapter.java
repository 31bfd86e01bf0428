/*
 * Picks one of four row layouts for each entry by how many images it carries, then fills that
 * layout with the title, the images and a "channel·createtime" line. getItemViewType drives the
 * choice: it first strips non-"IMG" images from the entry's own image list, then maps the
 * remaining count to a layout type. getView asks for that type, inflates or reuses the matching
 * layout and its holder, and binds the data. Each image address is CONSTANT.tupian_main_url
 * followed by that image's url, and images are loaded through the shared ImageLoader. Because the
 * filter edits the caller's image lists in place, those lists are already changed after the first
 * layout pass.
 */
package cn.lornelor.sweet.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lornelor.sweet.CONSTANT;
import cn.lornelor.sweet.R;
import cn.lornelor.sweet.bean.MainListviewBean;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MultilayoutAdapter extends BaseAdapter {

    
    /**
     * Layout type codes. They must stay within 0 to getViewTypeCount() - 1, because the list view
     * uses them as indexes for its per-type recycling.
     */
    final int type_1=0;
    final int type_2=1;
    final int type_3=2;
    final int type_4=3;
    List<MainListviewBean.ListBean> list;
    public MultilayoutAdapter(List<MainListviewBean.ListBean> list) {
        this.list=list;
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
        return 0;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent) {
        // Only the holder that matches this row's type is assigned below. The other three stay
        // null and are not read.
        ViewHolder1 viewHolder1=null;
        ViewHolder2 viewHolder2=null;
        ViewHolder3 viewHolder3=null;
        ViewHolder4 viewHolder4=null;
        int type = getItemViewType(position);
        // The list view only hands back a convertView built for the same view type. That is why
        // the tag cast in the else branch matches the holder created here.
        if(convertView==null){
            switch (type){
                case type_1:
                    convertView=View.inflate(parent.getContext(), R.layout.muti_01_layout,null);
                    viewHolder1 = new ViewHolder1();
                    viewHolder1.muti_image_01=convertView.findViewById(R.id.muti_image_01);
                    viewHolder1.mutil_title= convertView.findViewById(R.id.mutil_title);
                    viewHolder1.mutil_time= convertView.findViewById(R.id.mutil_time);
                    convertView.setTag(viewHolder1);
                    break;
                case type_2:
                    convertView=View.inflate(parent.getContext(), R.layout.muti_02_layout,null);
                    viewHolder2 = new ViewHolder2();
                    viewHolder2.mutil02_image_01=convertView.findViewById(R.id.mutil02_image_01);
                    viewHolder2.mutil02_image_02=convertView.findViewById(R.id.mutil02_image_02);
                    viewHolder2.mutil_title_02= convertView.findViewById(R.id.mutil_title_02);
                    viewHolder2.mutil02_time= convertView.findViewById(R.id.mutil02_time);
                    convertView.setTag(viewHolder2);
                    break;
                case type_3:
                    convertView=View.inflate(parent.getContext(), R.layout.muti_03_layout,null);
                    viewHolder3 = new ViewHolder3();
                    viewHolder3.mutil03_image_01=convertView.findViewById(R.id.mutil03_image_01);
                    viewHolder3.mutil03_image_02=convertView.findViewById(R.id.mutil03_image_02);
                    viewHolder3.mutil03_image_03=convertView.findViewById(R.id.mutil03_image_03);
                    viewHolder3.mutil_title_03= convertView.findViewById(R.id.mutil_title_03);
                    viewHolder3.mutil03_time= convertView.findViewById(R.id.mutil03_time);
                    convertView.setTag(viewHolder3);
                    break;
                case type_4:
                    convertView=View.inflate(parent.getContext(), R.layout.muti_04_layout,null);
                    viewHolder4 = new ViewHolder4();
                    viewHolder4.mutil04_title=convertView.findViewById(R.id.mutil04_title);
                    viewHolder4.mutil04_context=convertView.findViewById(R.id.mutil04_context);
                    viewHolder4.mutil04_time=convertView.findViewById(R.id.mutil04_time);
                    convertView.setTag(viewHolder4);
                    break;
            }
        }else {
            switch (type){
                case type_1:
                    viewHolder1 = (ViewHolder1) convertView.getTag();
                    break;
                case type_2:
                    viewHolder2 = (ViewHolder2) convertView.getTag();
                    break;
                case type_3:
                    viewHolder3 = (ViewHolder3) convertView.getTag();
                    break;
                case type_4:
                    viewHolder4 = (ViewHolder4) convertView.getTag();
                    break;
            }
        }
        switch (type){
            case type_1:
                // Type 1 has exactly one IMG image after filtering, so index 0 is the only image
                // read.
                ImageLoader.getInstance().displayImage(CONSTANT.tupian_main_url+list.get(position).getImages().get(0).getUrl(),viewHolder1.muti_image_01);
                viewHolder1.mutil_title.setText(""+list.get(position).getTitle());
                viewHolder1.mutil_time.setText(list.get(position).getChannel()+"·"+list.get(position).getCreatetime());
                break;
            case type_2:
                ImageLoader.getInstance().displayImage(CONSTANT.tupian_main_url+list.get(position).getImages().get(0).getUrl(),viewHolder2.mutil02_image_01);
                ImageLoader.getInstance().displayImage(CONSTANT.tupian_main_url+list.get(position).getImages().get(1).getUrl(),viewHolder2.mutil02_image_02);
                viewHolder2.mutil_title_02.setText(""+list.get(position).getTitle());
                viewHolder2.mutil02_time.setText(list.get(position).getChannel()+"·"+list.get(position).getCreatetime());
                break;
            case type_3:
                // Type 3 covers three or more images. Only the first three are shown, and any
                // further images are left out.
                ImageLoader.getInstance().displayImage(CONSTANT.tupian_main_url+list.get(position).getImages().get(0).getUrl(),viewHolder3.mutil03_image_01);
                ImageLoader.getInstance().displayImage(CONSTANT.tupian_main_url+list.get(position).getImages().get(1).getUrl(),viewHolder3.mutil03_image_02);
                ImageLoader.getInstance().displayImage(CONSTANT.tupian_main_url+list.get(position).getImages().get(2).getUrl(),viewHolder3.mutil03_image_03);
                viewHolder3.mutil_title_03.setText(""+list.get(position).getTitle());
                viewHolder3.mutil03_time.setText(list.get(position).getChannel()+"·"+list.get(position).getCreatetime());
                break;
            case type_4:
                // The text-only layout shows the entry's description where the other layouts show
                // images.
                viewHolder4.mutil04_title.setText(""+list.get(position).getTitle());
                viewHolder4.mutil04_context.setText(""+list.get(position).getDesc());
                viewHolder4.mutil04_time.setText(list.get(position).getChannel()+"·"+list.get(position).getCreatetime());
                break;
        }


        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // This must equal the number of distinct values getItemViewType can return, which are 0
        // through 3.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        //上来先筛选一遍，剔除掉非IMG
        for (int i = 0; list.get(position).getImages() != null && i < list.get(position).getImages().size(); i++) {
            // Removing an element shifts the later ones left, so i-- makes the loop test the same
            // index again. Example: categories [IMG, TXT, IMG] lose the TXT at index 1, i returns
            // to 1 and finds the shifted IMG, which leaves two images and type_2. An entry with a
            // null image list skips the loop through the null check in its condition. Later calls
            // for the same position find nothing left to remove.
            if (!"IMG".equals(list.get(position).getImages().get(i).getCategory())){
                list.get(position).getImages().remove(i);
                i--;
            }
        }
        // A null image list and a list emptied by the filter both fall to the text-only layout.
        if(list.get(position).getImages() == null || list.get(position).getImages().size() == 0){//判断非图文混排的内容
            return type_4;
        }
        else {
            if (list.get(position).getImages().size() == 1)//判断单图的类型
            {
                return type_1;
            } else if (list.get(position).getImages().size() == 2) ///判断双图的类型
            {
                return type_2;
            } else {//剩下的全是3张图的类型
                return type_3;
            }
        }

    }

    /**
     * Each holder caches the views of one layout so a recycled row is rebound without new lookups.
     * ViewHolder1 pairs with type_1 and muti_01_layout, and so on down to ViewHolder4 with the
     * text-only muti_04_layout.
     */
    public class ViewHolder1{
        ImageView muti_image_01;
        TextView mutil_title;
        TextView mutil_time;
    }
    public class ViewHolder2{
        ImageView mutil02_image_01;
        ImageView mutil02_image_02;
        TextView mutil_title_02;
        TextView mutil02_time;
    }
    public class ViewHolder3{
        ImageView mutil03_image_01;
        ImageView mutil03_image_02;
        ImageView mutil03_image_03;
        TextView mutil_title_03;
        TextView mutil03_time;
    }
    public class ViewHolder4{
        TextView mutil04_title;
        TextView mutil04_context;
        TextView mutil04_time;
    }
}
