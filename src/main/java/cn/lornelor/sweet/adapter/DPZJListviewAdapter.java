/*
 * Binds a list of YinpinBean.ListBean entries to list rows, showing each entry's title and time
 * text and one image fetched by URL through Universal Image Loader, or a bundled default drawable
 * when the source string is empty. Each row view is reused through a ViewHolder kept as the view's
 * tag. The image view's own tag remembers the last source it showed, so a reused row that gets the
 * same source again skips the image load. A tap on the second image only shows a short toast.
 */
package cn.lornelor.sweet.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lornelor.sweet.R;
import cn.lornelor.sweet.bean.YinpinBean;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DPZJListviewAdapter extends BaseAdapter {
	  /**
	   * Kept by reference, not copied; getCount and getView read it on every call, so it must be
	   * non-null and reflect the rows currently shown.
	   */
	  List<YinpinBean.ListBean> list;

	    public DPZJListviewAdapter(List<YinpinBean.ListBean> list) {
	        this.list  = list;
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
	        ViewHolder holder;
	        // Only a fresh row inflates the layout and attaches a new holder; a reused row takes
	        // the holder that was set as its tag when it was first built.
	        if (convertView == null) {
	            holder = new ViewHolder();
	            convertView = View.inflate(parent.getContext(), R.layout.dblistviewitem_layout, null);
	            convertView.setTag(holder);
	        }else{
	            holder = (ViewHolder)convertView.getTag();
	        }
	        // The views are looked up again on every bind, including for reused rows, so the
	        // holder is refreshed each time rather than filled once.
	        holder.listview_imageview_01 = (ImageView) convertView.findViewById(R.id.listview_imageview_01);
	        holder.listview_imageview_02 = (ImageView) convertView.findViewById(R.id.listview_imageview_02);
	        holder.listview_imageview_03 = (ImageView) convertView.findViewById(R.id.listview_imageview_03);
	        holder.listview_textview_01 = (TextView) convertView.findViewById(R.id.listview_textview_01);
	        holder.listview_textview_02 = (TextView) convertView.findViewById(R.id.listview_textview_02);

	        // String concatenation accepts whatever type the getters return; a null value shows as
	        // the text null.
	        holder.listview_textview_01.setText(""+list.get(position).getTitle());
	        holder.listview_textview_02.setText(""+list.get(position).getTime());



	            // getSrc is dereferenced here, so it must not be null; if a reused row's tag
	            // already equals the source, for example both "a.jpg", neither the default image
	            // nor the loader call runs.
	            if (!list.get(position).getSrc().equals(holder.listview_imageview_01.getTag())) {
					// An empty source shows the bundled default; the tag is still set to the empty
					// string, so the next bind with an empty source skips this branch.
					if ("".equals(list.get(position).getSrc())){
						holder.listview_imageview_01.setImageResource(R.drawable.defzj);

					}else {
						ImageLoader.getInstance().displayImage(list.get(position).getSrc(), holder.listview_imageview_01);

					}            holder.listview_imageview_01.setTag(list.get(position).getSrc());
	            }

	        // A new listener replaces the previous one on each bind; it uses the parent's context
	        // for the toast.
	        holder.listview_imageview_02.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                Toast.makeText(parent.getContext(), "暂未提供服务", Toast.LENGTH_SHORT).show();
	            }
	        });
	        return convertView;
	    }

 /**
  * Holds the row's view references; an instance lives as the tag of one row view for that view's
  * lifetime.
  */
 class ViewHolder {
		ImageView listview_imageview_01;
		ImageView listview_imageview_02;
		ImageView listview_imageview_03;
		 TextView listview_textview_01;
		 TextView listview_textview_02;



	}
}
