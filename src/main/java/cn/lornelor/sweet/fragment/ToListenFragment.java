/*
 * Builds a strip of the last 30 days, then fetches and lists the playing station's programmes for
 * the chosen day. time (the day shown) and todaytime (today) are shared by the strip's clicks, the
 * request and the list adapter. todaytime is set by inithoriz, which must run before time is first
 * copied from it. Each reply replaces the list contents and the adapter, and on today's list the
 * programme on air is scrolled to. A row tap updates the shared Application state and starts
 * playback.
 */
package cn.lornelor.sweet.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lornelor.sweet.CONSTANT;
import cn.lornelor.sweet.NetworkActivity;
import cn.lornelor.sweet.R;
import cn.lornelor.sweet.adapter.ProgramListviewAdapter;
import cn.lornelor.sweet.bean.FMVodProgramBean;
import cn.lornelor.sweet.bean.ProgramBean;
import cn.lornelor.sweet.bean.RecentyBusiness;
import cn.lornelor.sweet.bean.WeekBean;
import cn.lornelor.sweet.pysh.Application;
import cn.lornelor.sweet.pysh.EncryptData;
import cn.lornelor.sweet.pysh.GSON;

import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * NetworkActivity's listen-back page: a strip of the last 30 days and that day's programmes of the
 * playing station (feige_main_url + cnr_pragram + "?date=yyyy-MM-dd&channel_id=" + target id, a
 * JSON list of FMVodProgramBean.Programs). A day tap goes through NetworkActivity.onVodFilter
 * (highlight) and loads that day. A programme tap plays its replay (the live stream for the one on
 * air) and posts ProgramBean, so NetworkActivity shows the new title.
 */
public class ToListenFragment extends Fragment {
    View view;
    ListView listView;
    /**
     * Refilled in place by each reply; player() indexes it by the tapped row.
     */
    List<FMVodProgramBean.Programs> programs = new ArrayList<>();
    ProgramListviewAdapter programAdapter;
    /**
     * Local midnight, in epoch seconds, of the day shown and of today.
     */
    int time, todaytime;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        view = inflater.inflate(R.layout.pinglun_pop2_layout, null);
        listView = (ListView) view.findViewById(R.id.tolisten_listview);
        inithoriz();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                player(position);
            }
        });
        // inithoriz has just set todaytime, so the first load shows today; run before it, time
        // would still be 0 and ask for the date of epoch second 0.
        time = todaytime;
        okhttp();
        return view;
    }

    /**
     * 30 day items, oldest on the left, as CNR_PlayerActivity builds its strip; the tag is the day
     * as JSON, which NetworkActivity.onVodFilter reads.
     */
    private void inithoriz() {
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.weeks_wrap);
        linearLayout.removeAllViews();
        // Index 0 is taken as today. The loop below runs from 29 down to 0, so the oldest day is
        // leftmost and today rightmost.
        List<WeekBean> list = RecentyBusiness.getInstance().recently(30);
        todaytime = list.get(0).getDay();
        for (int i = 29; i > -1; i--) {
            WeekBean bean = list.get(i);
            View item = View.inflate(getActivity(), R.layout.week_item, null);
            ((TextView) item.findViewById(R.id.week_name)).setText(bean.getName());
            ((TextView) item.findViewById(R.id.week_date)).setText(bean.getDate());
            // The tag carries the whole day so a click can read it back without the list.
            item.setTag(GSON.toJson(bean));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((NetworkActivity) getActivity()).onVodFilter(v);
                    // onVodFilter runs first for the highlight; then the day's epoch seconds
                    // become time for the reload.
                    time = GSON.toObject(v.getTag().toString(), WeekBean.class).getDay();
                    okhttp();
                }
            });
            linearLayout.addView(item);
        }
        final HorizontalScrollView sv = (HorizontalScrollView) view.findViewById(R.id.weeks);
        // The scroll is posted so it runs after the strip is laid out; fullScroll then brings
        // today, the last item, into view.
        sv.post(new Runnable() {
            @Override
            public void run() {
                sv.fullScroll(View.FOCUS_RIGHT);
            }
        });
    }

    private void okhttp() {
        // Copied so the reply builds its adapter for the day it asked for, even if another day is
        // tapped meanwhile.
        final int day = time;
        // day * 1000L turns seconds into milliseconds as a long, since today's seconds times 1000
        // overflow an int. The first ten characters are the yyyy-MM-dd date.
        OkHttpUtils.get()
                .url(CONSTANT.feige_main_url + CONSTANT.cnr_pragram + "?date=" + EncryptData.stampToDate(day * 1000L).substring(0, 10)
                        + "&channel_id=" + ((Application) getActivity().getApplication()).getTarget_id())
                .build()
                .execute(new StringCallback() {
                    // Failures leave the previous day's programmes shown.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            List<FMVodProgramBean.Programs> list = GSON.toList(response, new TypeToken<List<FMVodProgramBean.Programs>>() {
                            }.getType());
                            programs.clear();
                            programs.addAll(list);
                            // A new adapter per reply, given the shown day and today.
                            programAdapter = new ProgramListviewAdapter(programs, day, todaytime);
                            listView.setAdapter(programAdapter);
                            if (programs.size() == 0) {
                                Toast.makeText(getActivity(), "未获取到回听信息", Toast.LENGTH_SHORT).show();
                            } else if (day == todaytime) {
                                // Only today's list is scrolled: a row is selected when begin <
                                // now < end, e.g. a programme from 08:00 to 09:00 at 08:30. If
                                // several match, the last one wins.
                                int now = (int) (System.currentTimeMillis() / 1000);
                                for (int i = 0; i < programs.size(); i++) {
                                    if (programs.get(i).getBeginTime() < now && now < programs.get(i).getEndTime()) {
                                        listView.setSelection(i);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "数据加载错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void player(int position) {
        FMVodProgramBean.Programs program = programs.get(position);
        Application app = (Application) getActivity().getApplication();
        // Epoch seconds, the unit getBeginTime and getEndTime are compared in.
        int now = (int) (System.currentTimeMillis() / 1000);
        String url, description;
        if (program.getBeginTime() < now && now < program.getEndTime()) {
            // The programme on air is the station's live stream.
            url = app.getLiveurl();
            description = app.getLive_title();
        } else if (program.getPlayUrl() == null || program.getPlayUrl().size() == 0) {
            // Without a replay url the tap returns before any selection or playback state changes.
            Toast.makeText(getActivity(), "暂无回听", Toast.LENGTH_SHORT).show();
            return;
        } else {
            url = program.getPlayUrl().get(0);
            description = program.getTitle();
        }
        // Marks the row, then invalidates the list so every row is redrawn with the new selection.
        programAdapter.setSelectedPosition(position);
        programAdapter.notifyDataSetInvalidated();
        // Description and url are set on the shared Application before createservice is called.
        app.setDescription(description);
        app.setUrl(url);
        app.createservice();
        // Posted after the state is set, so its handler sees the new description and url.
        EventBus.getDefault().post(new ProgramBean());
    }
}
