/*
 * Binds a program schedule to rows showing the time span, the name, a horn mark on the selected
 * row and, when todaytime is 0, a live status. The status compares the current hour and minute
 * with each program's start and end to decide whether a row is before, during or after its slot.
 * The live row gets a gray background and the others white. setSelectedPosition changes which row
 * shows the horn, and the change appears the next time rows are bound.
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
import cn.lornelor.sweet.bean.Cnr_programBean;
import cn.lornelor.sweet.pysh.EncryptData;

import java.util.List;

public class Cnr_ProgramListviewAdapter extends BaseAdapter {

   List<Cnr_programBean.DataBean.ProgramBean> list;
    /**
     * 0 means the status is computed. Any other value skips it, leaving the label and background
     * as the layout or the recycled row had them.
     */
    int todaytime;

    public Cnr_ProgramListviewAdapter(List<Cnr_programBean.DataBean.ProgramBean> list, int todaytime) {
        this.list = list;
        this.todaytime = todaytime;
    }


    /**
     * Integer.MAX_VALUE matches no row, so no horn shows until a position is set.
     */
    private int selectedPosition = Integer.MAX_VALUE;
    public void setSelectedPosition(int position) {
        selectedPosition = position;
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
            view = View.inflate(viewGroup.getContext(), R.layout.programlistviewlayout, null);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.radio_imageview = (ImageView) view.findViewById(R.id.imageview_01);
        viewHolder.radio_title_01 = (TextView) view.findViewById(R.id.text_01);
        viewHolder.radio_title_02 = (TextView) view.findViewById(R.id.text_02);
        viewHolder.tolisten = (TextView) view.findViewById(R.id.tolisten);
        viewHolder.linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);

        if (todaytime == 0) {
            // The clock is read on each bind. stampToDate must put the two-digit hour at index 11
            // and the minute at index 14, as in "yyyy-MM-dd HH:mm".
            hstime = Integer.parseInt(EncryptData.stampToDate(System.currentTimeMillis()).substring(11, 13));
            mstime = Integer.parseInt(EncryptData.stampToDate(System.currentTimeMillis()).substring(14, 16));

            // Start and end must be "HH:mm". "08:30" gives hour 8, minute 30. Other text throws
            // NumberFormatException. An end hour below the start hour is on the next day, so
            // "23:00-00:00" ends at hour 24.
            int hstart = Integer.parseInt(list.get(i).getStart().substring(0, 2));
            int hend = Integer.parseInt(list.get(i).getEnd().substring(0, 2));
            if (hend < hstart) {
                hend += 24;
            }
            int mstart = Integer.parseInt(list.get(i).getStart().substring(3, 5));
            int mhend = Integer.parseInt(list.get(i).getEnd().substring(3, 5));
            // When the current hour is after the start hour, the row is live before the end hour,
            // and live through the end minute within the end hour. After that it shows replay. For
            // 08:30-09:15 at 09:10, hour 9 equals hend 9 and minute 10 is at most 15, so the row
            // is "直播中".
            if (hstime > hstart) {
                if (hstime < hend) {
                    viewHolder.tolisten.setText("直播中");
                    viewHolder.linearLayout.setBackgroundColor(Color.parseColor("#E8E8E8"));
                } else if (hstime == hend) {
                    if (mstime <= mhend) {
                        viewHolder.tolisten.setText("直播中");
                        viewHolder.linearLayout.setBackgroundColor(Color.parseColor("#E8E8E8"));
                    } else {
                        viewHolder.linearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        viewHolder.tolisten.setText("回听");
                    }
                } else if (hstime > hend) {
                    viewHolder.linearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    viewHolder.tolisten.setText("回听");
                }
            } else if (hstime < hstart) {
                viewHolder.tolisten.setText("未开始");
                viewHolder.linearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else if (hstime == hstart) {

                if (hstime < hend) {
                    if (mstime < mstart) {
                        viewHolder.tolisten.setText("未开始");
                        viewHolder.linearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    } else {
                        viewHolder.tolisten.setText("直播中");
                        viewHolder.linearLayout.setBackgroundColor(Color.parseColor("#E8E8E8"));
                    }
                } else if (hstime == hend) {

                    // When the start and end fall in the same hour, e.g. 08:00-08:45, the row is
                    // live from the start minute to the end minute. It shows replay after that and
                    // not started before.
                    if (mstime > mhend) {
                        viewHolder.linearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        viewHolder.tolisten.setText("回听");
                    } else if (mstart <= mstime && mstime <= mhend) {
                        viewHolder.tolisten.setText("直播中");
                        viewHolder.linearLayout.setBackgroundColor(Color.parseColor("#E8E8E8"));
                    } else {
                        viewHolder.tolisten.setText("未开始");
                        viewHolder.linearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    }
                } else {
                    viewHolder.linearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    viewHolder.tolisten.setText("回听");
                }
            }
        }
        // Only the selected row shows the horn. Others hide it, so recycled rows drop an old horn.
        if (selectedPosition == i) {
            viewHolder.radio_imageview.setVisibility(View.VISIBLE);
            viewHolder.radio_imageview.setImageResource(R.drawable.horn);
        } else {
            viewHolder.radio_imageview.setVisibility(View.GONE);
        }

        // The time span is shown exactly as received, start then end.
        viewHolder.radio_title_01.setText(list.get(i).getStart() + "-" + list.get(i).getEnd());
        viewHolder.radio_title_02.setText("" + list.get(i).getProgramName());

        return view;
    }
    int hstime;
    int mstime; int pp = 1;

    public static class ViewHolder {
        TextView radio_title_01;
        TextView radio_title_02;
        ImageView radio_imageview;
        TextView tolisten;
        LinearLayout linearLayout;
    }
}
