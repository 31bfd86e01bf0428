/*
 * Binds a list of Radiobean items to rows that show an image, a name and a description, loading
 * each image through Universal Image Loader from CONSTANT.feige_main_url followed by the item's
 * image path. getView records the parent view group, and tapping a row's image calls
 * intuppopwindow, which needs that recorded parent for its context and as the popup's anchor. The
 * popup spans the display width, sits at the bottom, and closes when its text view is tapped.
 */
package cn.lornelor.sweet.adapter;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.lornelor.sweet.CONSTANT;
import cn.lornelor.sweet.R;
import cn.lornelor.sweet.bean.Radiobean;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyWorkFragmentAdapter extends BaseAdapter {

    /**
     * Backs both getCount and getView; row position indexes straight into it.
     */
    List<Radiobean> list;
    /**
     * Set on every getView call, so it holds the last parent seen; intuppopwindow reads it and can
     * only run after at least one row has been bound.
     */
    ViewGroup veiwgroud;
    WindowManager wm;
    /**
     * Replaced on each image tap; the close listener reads this field, so it dismisses whichever
     * popup was created most recently.
     */
    PopupWindow mPopWindow;

    public MyWorkFragmentAdapter(List<Radiobean> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {

        veiwgroud = parent;

        ViewHolder viewHolder = null;
        // A new row is inflated and tagged with a fresh holder; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.myworklistview_layout, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The holder's view references are looked up again on every call, whether or not the row
        // was recycled.
        viewHolder.imageview_01 = (ImageView) convertView.findViewById(R.id.imageview_01);
        viewHolder.textveiw_01 = (TextView) convertView.findViewById(R.id.textveiw_01);
        viewHolder.textview_02 = (TextView) convertView.findViewById(R.id.textview_02);

        // Concatenating with "" makes the text a String even when the value is null, which then
        // shows as "null".
        viewHolder.textveiw_01.setText("" + list.get(position).getName());
        viewHolder.textview_02.setText("" + list.get(position).getDescription());

        // The URL is the base constant plus the item's image path, so getImage is expected to hold
        // only a relative path.
        ImageLoader.getInstance().displayImage(CONSTANT.feige_main_url + list.get(position).getImage(), viewHolder.imageview_01);
        Log.e("getView: ", CONSTANT.feige_main_url + list.get(position).getImage());

        // A new listener is attached on each bind; it does not depend on position, so every row
        // opens the same popup.
        viewHolder.imageview_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intuppopwindow();
            }
        });

        return convertView;
    }

    class ViewHolder {
        ImageView imageview_01;
        TextView textveiw_01;
        TextView textview_02;
    }

    /**
     * Builds and shows a new popup on each call, using the parent stored by getView for both
     * inflation context and placement.
     */
    private void intuppopwindow() {
        //实例化加载popupwindow布局的view
        View contentView = LayoutInflater.from(veiwgroud.getContext()).inflate(R.layout.popuplayout, null);
        //实例化popupwindow
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //为popuupwindow填充布局
        mPopWindow.setContentView(contentView);

        TextView tv1 = (TextView) contentView.findViewById(R.id.pop_computer);

        // The width is taken from the default display so the popup stretches edge to edge,
        // overriding WRAP_CONTENT.
        wm = (WindowManager) veiwgroud.getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        mPopWindow.setWidth(width);
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });

        //指定popupwindow的位置，以已附加到窗口的列表视图作为父视图
        mPopWindow.showAtLocation(veiwgroud, Gravity.BOTTOM, 0, 0);
    }
}
