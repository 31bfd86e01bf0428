/*
 * Binds a list of events to rows with a title, an image and a status badge. getView compares now
 * with each event's start and end, as converted by EncryptData.dataOne, to pick one of three
 * states. It also computes a day count measured from midnight of the day held in cal.
 */
package cn.lornelor.sweet.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lornelor.sweet.R;
import cn.lornelor.sweet.bean.MainListviewBean;
import cn.lornelor.sweet.pysh.EncryptData;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class ActivityListviewAdapter extends BaseAdapter {

    List<MainListviewBean.ListBean> list;

    public ActivityListviewAdapter(List<MainListviewBean.ListBean> list) {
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
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(viewGroup.getContext(), R.layout.activitylistviewlayout, null);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.radio_imageview = (ImageView) view.findViewById(R.id.item_image);
        viewHolder.radio_title = (TextView) view.findViewById(R.id.item_text);
        viewHolder.radio_context = (TextView) view.findViewById(R.id.item_text02);
        viewHolder.top = (TextView) view.findViewById(R.id.top);
        viewHolder.item = (RelativeLayout) view.findViewById(R.id.item);

        viewHolder.radio_title.setText("" + list.get(i).getTitle());

        // The image view's tag remembers the address last shown, so a recycled row showing the
        // same event is not reloaded. getSrc must not be null, and an empty address shows the
        // default drawable.
        if (!list.get(i).getSrc().equals(viewHolder.radio_imageview.getTag())) {
            if (list.get(i).getSrc().equals("")) {
                viewHolder.radio_imageview.setImageResource(R.drawable.default_01);
            } else {
                ImageLoader.getInstance().displayImage(list.get(i).getSrc(), viewHolder.radio_imageview);
            }
            viewHolder.radio_imageview.setTag(list.get(i).getSrc());
        }


        // The event is in progress from its start until one full day (86,400,000 ms) after its end
        // time, so the end day counts as a whole day.
        if (EncryptData.dataOne(list.get(i).getStarttime()) <= System.currentTimeMillis() &&
                EncryptData.dataOne(list.get(i).getEndtime()) + 1000 * 60 * 60 * 24 >= System.currentTimeMillis()) {
            viewHolder.top.setText("进行中");
            viewHolder.top.setBackgroundColor(Color.parseColor("#FD8336"));
            // Days left are end minus today's midnight, in whole days, plus one. If the end is two
            // days after that midnight, 2 + 1 = 3 is shown.
            long days = (EncryptData.dataOne(list.get(i).getEndtime()) - getday()) / (1000 * 60 * 60 * 24) + 1;
            viewHolder.radio_context.setText(days + "天后活动结束");
        } else if (System.currentTimeMillis() < EncryptData.dataOne(list.get(i).getStarttime())) {
            viewHolder.top.setText("报名中");
            viewHolder.top.setBackgroundColor(Color.parseColor("#66DBBE"));
            // Sign-up closes when the event starts.
            long days = (EncryptData.dataOne(list.get(i).getStarttime()) - getday()) / (1000 * 60 * 60 * 24) + 1;
            viewHolder.radio_context.setText(days + "天后报名截止");
        } else if (System.currentTimeMillis() > EncryptData.dataOne(list.get(i).getEndtime()) + 1000 * 60 * 60 * 24) {
            viewHolder.top.setText("已结束");
            viewHolder.top.setBackgroundColor(Color.parseColor("#999999"));
            viewHolder.radio_context.setText(""+list.get(i).getCreatetime());
        }


        return view;
    }

    // Midnight of the day stored in cal, in milliseconds
    private long getday() {
        Calendar cal2 = new GregorianCalendar(cal.get(Calendar.YEAR), cal.get(
                Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        Date date = cal2.getTime();
        long time = date.getTime();
        return time;
    }

    /**
     * Built once when the adapter is made, so getday keeps returning midnight of that day for as
     * long as the adapter lives.
     */
    Calendar cal = new GregorianCalendar();


    class ViewHolder {
        TextView radio_time, radio_title, radio_context, top;
        ImageView radio_imageview;
        RelativeLayout item;
    }
}
