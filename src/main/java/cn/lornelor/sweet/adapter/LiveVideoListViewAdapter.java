/*
 * Binds LiveBean.DataBean entries to rows from live_videolistview_layout, showing each entry's
 * remark and title and a logo image. The ImageView's own tag records the last logo URL set on it,
 * so a recycled row that already shows that logo is not loaded again.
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

public class LiveVideoListViewAdapter extends BaseAdapter {

    List<LiveBean.DataBean> list;
    int pager=1;
    public LiveVideoListViewAdapter( List<LiveBean.DataBean> list) {
        this.list=list;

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
        ViewHolder viewHolder;
        // A null view means nothing can be recycled, so a row is inflated and given a fresh holder
        // as its tag.
        if(view==null){
            viewHolder=new ViewHolder();
            view=View.inflate(viewGroup.getContext(),R.layout.live_videolistview_layout,null);
            view.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) view.getTag();
        }


        viewHolder.imageview_01= (ImageView) view.findViewById(R.id.image_logo);
        viewHolder.textview_01= (TextView) view.findViewById(R.id.text_zubo);    //主播
        viewHolder.textview_02= (TextView) view.findViewById(R.id.text_title);    //标题




        viewHolder.textview_01.setText(""+list.get(i).getLive_remark());    //主播
        viewHolder.textview_02.setText(""+list.get(i).getLive_title());     //标题


        // This compares against the ImageView's tag, not the row's tag, which holds the
        // ViewHolder. A recycled view tagged "x" that is bound to an entry whose logo is "x" skips
        // the reload. getLogo must not be null, because equals is called on it.
        if(!list.get(i).getLogo().equals(viewHolder.imageview_01.getTag())){
            // An empty logo shows default_01 instead of starting a load.
            if("".equals(list.get(i).getLogo())){
                viewHolder.imageview_01.setImageResource(R.drawable.default_01);  //都数据为空的情况是换成1这张图
            }else{
                ImageLoader.getInstance().displayImage(list.get(i).getLogo(),viewHolder.imageview_01);
            }
            // The tag is updated only after the image is set, so the next call compares against
            // what this view now shows.
            viewHolder.imageview_01.setTag(list.get(i).getLogo());
        }
        return view;
    }
    class ViewHolder{

        ImageView imageview_01;     //背景logo
        TextView textview_01;   //主播
        TextView textview_02;   //标题


    }
}
