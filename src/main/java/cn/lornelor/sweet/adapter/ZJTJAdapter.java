/*
 * Feeds a list widget with one row per ZJTJBean.ListBean item. getView inflates a new row or
 * reuses an old one, finds its image and text views, and loads the icon through the Universal
 * Image Loader singleton. It then fills in the name, description and total. A comma-separated
 * keyword string is split into at most three tag views. The shared tlist field holds those tag
 * views only for the row currently being bound.
 */
package cn.lornelor.sweet.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lornelor.sweet.R;
import cn.lornelor.sweet.bean.ZJTJBean;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ZJTJAdapter extends BaseAdapter{
	List<ZJTJBean.ListBean> list;
	List<TextView> tlist=new ArrayList<>();
	/**
	 * Elements must be ListBean instances, because getView reads each one as a ListBean.
	 */
	public ZJTJAdapter(List list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// tlist is reused for every row, so it is cleared first; otherwise indices 0 to 2 would
		// still point at the tag views of an earlier row.
		tlist.clear();
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=View.inflate(parent.getContext(), R.layout.news_layout,null);
			convertView.setTag(viewHolder);
		}else {
			viewHolder= (ViewHolder) convertView.getTag();
		}
		viewHolder.podcast_imageview = (ImageView) convertView.findViewById(R.id.podcast_imageview);
		viewHolder. textView_title = (TextView) convertView.findViewById(R.id.title_01);
		viewHolder. textView_time= (TextView) convertView.findViewById(R.id.news_title);
		viewHolder.news_text_01= (TextView) convertView.findViewById(R.id.news_text_01);
		viewHolder.news_text_02= (TextView) convertView.findViewById(R.id.news_text_02);
		viewHolder.news_text_03= (TextView) convertView.findViewById(R.id.news_text_03);
		viewHolder.news_text_04= (TextView) convertView.findViewById(R.id.news_text_04);
		tlist.add(viewHolder.news_text_01);
		tlist.add(viewHolder.news_text_02);
		tlist.add(viewHolder.news_text_03);


		ImageLoader.getInstance().displayImage(list.get(position).getIcon_url(),viewHolder.podcast_imageview);
		viewHolder.textView_title.setText(list.get(position).getName()+"");
		viewHolder. textView_time.setText(list.get(position).getDescription()+"");
		viewHolder. news_text_04.setText(list.get(position).getTotal()+"集");
		Log.e("哈哈哈",list.get(position).getKeywords());
		if(!list.get(position).getKeywords().equals("")){
		String[] split = list.get(position).getKeywords().split(",");
			// Each of the three tags is explicitly set to visible or gone, which resets recycled
			// rows. For keywords "a,b", tags one and two show a and b and the third is hidden.
			for (int i = 0; i <3 ; i++) {
				if(i<split.length){
					tlist.get(i).setVisibility(View.VISIBLE);
					tlist.get(i).setText(split[i]);
				}else {
					tlist.get(i).setVisibility(View.GONE);
				}

			}
		}else{
			for (int i = 0; i <tlist.size() ; i++) {
				tlist.get(i).setVisibility(View.GONE);
			}
		}


		return convertView;
	}
	class ViewHolder{
		ImageView podcast_imageview;
		TextView textView_title;
		TextView textView_time;
		TextView news_text_01;
		TextView news_text_02;
		TextView news_text_03;
		TextView news_text_04;
	}
}
