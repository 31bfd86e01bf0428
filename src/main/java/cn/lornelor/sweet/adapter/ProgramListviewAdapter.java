/*
 * Lists one day's broadcast programs. Each row shows a start-end clock range, the title, a status
 * label, and a horn icon on the selected row. Times are epoch seconds: the constructor takes the
 * day being shown (time) and today (todaytime), and stime is the clock read once when the adapter
 * is built. When the shown day is today, the label compares each program against stime (live, not
 * started, or replayable); on any other day it depends only on whether the program has play URLs.
 * getLongByGMT turns a time into HH:mm measured from time.
 */
package cn.lornelor.sweet.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lornelor.sweet.R;
import cn.lornelor.sweet.bean.FMVodProgramBean;

import java.util.List;

public class ProgramListviewAdapter extends BaseAdapter {
    List<FMVodProgramBean.Programs> list;
    int pp = 1;
    /**
     * Current time in whole seconds, captured once at construction. The live/not-started split
     * below uses this fixed value, so a row's status does not advance until a new adapter is
     * built.
     */
    int stime = (int) (System.currentTimeMillis() / 1000);
    int time;
    int todaytime;


    public ProgramListviewAdapter(List<FMVodProgramBean.Programs> list, int time, int todaytime) {
        this.list = list;
        this.time = time;
        this.todaytime = todaytime;
    }

    /**
     * Integer.MAX_VALUE matches no row position, so no horn icon shows until setSelectedPosition
     * picks a row. The new selection only appears on rows as they are bound again.
     */
    private int selectedPosition = Integer.MAX_VALUE;

    // 选中 listview 的某一项，position listview 某一项的位置
    public void setSelectedPosition(int position) {
        selectedPosition = position;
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
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.programlistviewlayout, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.radio_imageview = (ImageView) convertView.findViewById(R.id.imageview_01);

        viewHolder.radio_title_01 = (TextView) convertView.findViewById(R.id.text_01);
        viewHolder.radio_title_02 = (TextView) convertView.findViewById(R.id.text_02);
        viewHolder.tolisten = (TextView) convertView.findViewById(R.id.tolisten);
        viewHolder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);
        /**
         * 判断当前时间 回听功能
         * 
         *   */
        if (todaytime == time) {
            /** 判断今天的 不能回听的
             * */
            if (list.get(position).getEndTime() > stime && list.get(position).getBeginTime() < stime) {
                // Only a program strictly spanning stime counts as live. With begin 1000, end 2000
                // and stime 1500, the row shows 直播中 on a grey background; with begin equal to
                // stime it falls through to 未开始 instead.
                viewHolder.tolisten.setText("直播中");
                viewHolder.linearLayout.setBackgroundColor(Color.parseColor("#E8E8E8"));
            } else if (list.get(position).getBeginTime() >= stime) {
                viewHolder.tolisten.setText("未开始");
                viewHolder.linearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else {
                // A program that has already ended is reset to white, since this row view may be
                // recycled from a grey live row. It is labelled 回听 only when it has at least one
                // play URL; with a null or empty URL list the label is blank.
                viewHolder.linearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                if (list.get(position).getPlayUrl() == null || (list.get(position).getPlayUrl()).size() == 0) {
                    viewHolder.tolisten.setText("");
                } else {
                    viewHolder.tolisten.setText("回听");
                }
            }
        } else {

            // For any day other than today, each row is labelled only by whether it has play URLs,
            // whatever stime is.
            if (list.get(position).getPlayUrl() == null || (list.get(position).getPlayUrl()).size() == 0) {
                viewHolder.tolisten.setText("");
            } else {
                viewHolder.tolisten.setText("回听");
            }
        }

        // Only the row equal to selectedPosition shows the horn. Every other row is set to GONE so
        // that a recycled view does not carry the icon over.
        if (selectedPosition == position) {
            viewHolder.radio_imageview.setVisibility(View.VISIBLE);
            viewHolder.radio_imageview.setImageResource(R.drawable.horn);
        } else {
            viewHolder.radio_imageview.setVisibility(View.GONE);
        }
        viewHolder.radio_title_01.setText(getLongByGMT(list.get(position).getBeginTime()) + "-" + getLongByGMT(list.get(position).getEndTime()));
        viewHolder.radio_title_02.setText(list.get(position).getTitle() + "");
        //获取播放地址
        if (list.get(position).getPlayUrl() != null && list.get(position).getPlayUrl().equals("")) {

        }
        return convertView;
    }

    /**
     * Formats a time as HH:mm of the offset from time. For example, with time=0 and times=9000,
     * i=2 and j=30, giving "02:30". An offset of 93600 seconds gives i=26, which wraps to 2 for
     * "02:00".
     */
    public String getLongByGMT(int times) {

        String shi, field, shik;
        int i = (times - time) / 3600;
        int j = (times - time) % 3600 / 60;

        shi = i + "";
        field = j + "";
        if (i >= 24) {
            i = i % 24;
            shi = i + "";
        }

        if (i < 10) {
            shi = "0" + i;
        }

        if (j < 10) {
            field = "0" + j;
        }
        shik = shi + ":" + field;

        return shik;
    }

    public static class ViewHolder {
        ImageView radio_imageview;
        TextView radio_title_01, radio_title_02, tolisten;
        LinearLayout linearLayout;
    }
}
