/*
 * Binds HenanBean entries to rows inflated from livelistview_layout. Each row's image is loaded
 * through the shared ImageLoader from a URL made by prefixing CONSTANT.feige_main_url, and the
 * title, time and live-content text views are filled in.
 */
package cn.lornelor.sweet.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lornelor.sweet.CONSTANT;
import cn.lornelor.sweet.R;
import cn.lornelor.sweet.bean.HenanBean;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LiveFragmentListViewAdapter extends BaseAdapter {

    List<HenanBean> list;

    /**
     * Keeps the caller's list reference; getCount and getView read it by index, so it must not be
     * null.
     */
    public LiveFragmentListViewAdapter( List<HenanBean> list) {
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
        // A recycled row already carries its holder as a tag, and only a new row is inflated.
        if(view==null){
            viewHolder=new ViewHolder();
            view=View.inflate(viewGroup.getContext(),R.layout.livelistview_layout,null);
            view.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) view.getTag();
        }

        // The views are looked up again on every call, for both new and recycled rows.
        viewHolder.live_imageview= (ImageView) view.findViewById(R.id.live_imageview);
        viewHolder.textView_title= (TextView) view.findViewById(R.id.live_title);
        viewHolder.textView_content= (TextView) view.findViewById(R.id.live_content);
        viewHolder.textView_anchor= (TextView) view.findViewById(R.id.live_anchor);


        // getImage is appended to the base URL, so it has to be a path relative to that base; a
        // null value becomes the text "null" inside the URL.
        ImageLoader.getInstance().displayImage(CONSTANT.feige_main_url+list.get(i).getImage(),viewHolder.live_imageview);

        viewHolder.textView_title.setText(""+list.get(i).getName());        //直播节目名称
        // The view held as textView_anchor is given getTime here.
        viewHolder.textView_anchor.setText(""+list.get(i).getTime());       //直播时间
        viewHolder.textView_content.setText(""+list.get(i).getLive());      //直播内容


        return view;
    }
    class ViewHolder{
        ImageView live_imageview;   //直播图标

        TextView textView_title;   //直播标题
        TextView textView_content; //直播内容
        TextView textView_anchor; //直播主播
    }
}
