/*
 * Shows a pull-to-refresh list built from two feeds. The first request fills the top rows and
 * stores their count in fenjie, and its success callback starts a second request that appends one
 * row per scheduled programme and then one row per channel. zlist is filled in step with those
 * appended rows, so a position minus fenjie picks the matching channel. Tapping a top row opens
 * the portrait player once an interaction post reports success. Tapping a later row copies channel
 * fields into the Application object and opens the channel activity. Loading starts when the page
 * first becomes visible, on pull, or from the retry button.
 */
package cn.lornelor.sweet.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.lornelor.sweet.CONSTANT;
import cn.lornelor.sweet.HenanLiveActivity;
import cn.lornelor.sweet.PortraitPlayerActivity;
import cn.lornelor.sweet.R;
import cn.lornelor.sweet.adapter.VideoListviewAdapter;
import cn.lornelor.sweet.bean.HenanBean;
import cn.lornelor.sweet.bean.LiveBean;
import cn.lornelor.sweet.pysh.Application;
import cn.lornelor.sweet.pysh.EncryptData;
import cn.lornelor.sweet.pysh.GSON;

import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoLiveFragment extends Fragment {
    WaveSwipeRefreshLayout waveSwipeRefreshLayout;
    Context context;
    RelativeLayout player_background_rayout, error_layout;
    /**
     * Rows shown in the list, in order: first-feed rows, then programme rows, then channel rows.
     */
    List<LiveBean.DataBean> podcostlist;
    VideoListviewAdapter podadater;
    ListView listView;
    Button button_shuaxin;
    View view;
    /**
     * Bound to the looper of the thread that builds the fragment, so the refresh timer's thread
     * can hand it work. A message with arg1 equal to 1 stops the wave animation, and other arg1
     * values are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1:
                    waveSwipeRefreshLayout.setRefreshing(false);
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in a field and reused when the fragment's view is recreated.
        // It must first be detached from its old parent, since a view can have only one parent.
        // Lists and listeners are set up only on the first pass.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }

        } else {
            view = inflater.inflate(R.layout.videolive_fragment_layout, null);
            // container must be non-null here; its context is used later for toasts and intents.
            context = container.getContext();
            listView = ((ListView) view.findViewById(R.id.listview));
            error_layout = (RelativeLayout) view.findViewById(R.id.error_layout);
            button_shuaxin = (Button) view.findViewById(R.id.button_shuaxin);
            waveSwipeRefreshLayout = (WaveSwipeRefreshLayout) view.findViewById(R.id.wave);
            podcostlist = new ArrayList<>();
            // Row taps and the retry button are wired before any data arrives; the first request
            // waits for setUserVisibleHint.
            lintenrlistview();
            initswipe(view);
        }

        return view;
    }

    /*
 * 下拉加载
 */
    int pages = 1;

    /**
     * Each pull resets paging to the first page and reloads.
     */
    private void initswipe(View view) {
        waveSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#FFFFFF"));
        waveSwipeRefreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pages = 1;
                intokhttplistview();
                // A new Timer is made on each pull. Its task runs on the timer's own thread, so it
                // only posts a message and leaves the view work to the handler.
                Timer time = new Timer();
                TimerTask timer = new TimerTask() {
                    @Override
                    public void run() {

                        Message message = new Message();
                        message.arg1 = 1;
                        handler.sendMessage(message);

                    }
                };
                // Stops the spinner two seconds after the pull, whether or not the request has
                // finished.
                time.schedule(timer, 2000);
            }
        });
    }

    /**
     * Loads only the first time the page is shown. isjiazai then stays false, so later visibility
     * changes don't repeat the request.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);       //已经显示
        if (isVisibleToUser && isjiazai) {
            intokhttplistview();
            isjiazai = false;
        }
    }

    Boolean isjiazai = true;
    /**
     * list is the channel feed as parsed. zlist repeats a channel once for each programme it
     * carries and then lists every channel, matching the rows appended after fenjie.
     */
    List<HenanBean> list;
    List<HenanBean> zlist;
    List<LiveBean.DataBean> titlelist, endlist;
    /**
     * Number of rows from the first feed. Positions below it belong to that feed, and positions
     * from it onward index zlist.
     */
    int fenjie = 0;
    /**
     * Kept in a field so the asynchronous callback below can start it after the post returns.
     */
    Intent intent;

    private void lintenrlistview() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // With 3 top rows, taps at 0, 1 or 2 take this branch; a tap at 5 gives jisuan 2
                // in the other branch.
                if (fenjie > i) {
                    intent = new Intent(context, PortraitPlayerActivity.class);
                    // Marks the row as live ("1") before it is serialised into the intent extra.
                    // The change also stays on the list entry itself.
                    podcostlist.get(i).setLive_state("1");
                    intent.putExtra("context", GSON.toJson(podcostlist.get(i)));
                    // The player opens only from this callback, after the server answers with
                    // success true. A network error shows a toast, and a reply without a boolean
                    // success field only prints a stack trace.
                    OkHttpUtils
                            .post().url(CONSTANT.hudong + EncryptData.auth(CONSTANT.hdxx))
                            .addParams("id", podcostlist.get(i).getLive_roomid())
                            .addParams("name", podcostlist.get(i).getLive_title())
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Toast.makeText(context, "联网失败，请检查网络", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    try {
                                        Log.e("返回", response);
                                        JSONObject jsonObject = new JSONObject(response);
                                        boolean success = jsonObject.getBoolean("success");
                                        if (success) {
                                            startActivity(intent);
                                        } else {
                                            Toast.makeText(context, "信息获取失败", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                } else {
                    // Row position minus the top-row count. This works because zlist and the rows
                    // appended after fenjie were added in the same order.
                    int jisuan = i - fenjie;
                    Intent intenttv = new Intent(context, HenanLiveActivity.class);
                    ((Application) getActivity().getApplication()).setTarget_id(Integer.parseInt(zlist.get(jisuan).getCid()));
                    // Only a channel that carries programmes can have a programme row at this
                    // index; a channel without any always takes its own name.
                    if (zlist.get(jisuan).getVideolive() != null && zlist.get(jisuan).getVideolive().size() != 0) {
                        // zlist holds one entry per programme, then every channel, so zlist.size()
                        // - list.size() is the programme count. Indexes below that count take the
                        // tapped programme's name.
                        if (zlist.size() - list.size() > jisuan) {
                            ((Application) getActivity().getApplication()).setThe_name(podcostlist.get(i).getLive_title());
                        } else {
                            ((Application) getActivity().getApplication()).setThe_name(zlist.get(jisuan).getName());
                        }
                    } else {
                        ((Application) getActivity().getApplication()).setThe_name(zlist.get(jisuan).getName());
                    }


                    ((Application) getActivity().getApplication()).setDescription(zlist.get(jisuan).getLive());
                    ((Application) getActivity().getApplication()).setLive_title(zlist.get(jisuan).getLive());
                    ((Application) getActivity().getApplication()).setPlay_live(0);
                    ((Application) getActivity().getApplication()).setCompere(zlist.get(jisuan).getCompere());
                    ((Application) getActivity().getApplication()).setLiveurl(zlist.get(jisuan).getStreams().get(0));
                    ((Application) getActivity().getApplication()).setTel(zlist.get(jisuan).getHotline());
                    ((Application) getActivity().getApplication()).setImageurl(CONSTANT.feige_main_url+ zlist.get(jisuan).getImage());
                    ((Application) getActivity().getApplication()).setUrl(zlist.get(jisuan).getStreams().get(0));
                    ((Application) getActivity().getApplication()).setVideo_streams(zlist.get(jisuan).getVideo_streams()==null||zlist.get(jisuan).getVideo_streams().size()==0?"":zlist.get(jisuan).getVideo_streams().get(0));
                    // The channel activity gets its data from the Application fields set above,
                    // not from intent extras.
                    startActivity(intenttv);
                }
            }
        });
        // Reloads with the current pages value. The branch that replaces the rows and hides the
        // error layout runs only when pages is 1.
        button_shuaxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intokhttplistview();
            }
        });
    }

    /**
     * Fetches the first feed with a 5-second connect timeout. A failure shows the error layout,
     * and a success starts the channel request before parsing.
     */
    private void intokhttplistview() {
        OkHttpUtils
                .get()
                .url(CONSTANT.main_url + CONSTANT.daifufeizhibolist)
                .build().connTimeOut(5000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only shows the error layout; rows already listed stay in place.
                        if (error_layout.getVisibility() == View.GONE) {
                            error_layout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Started before the parse below. The fenjie split relies on its rows
                            // landing in podcostlist after the first feed's rows.
                            jiazhibo();
                            LiveBean p = GSON.toObject(response, LiveBean.class);
                            List<LiveBean.DataBean> list = p.getData();
                            // Every row from this feed is tagged with state "3".
                            for (int ii = 0; ii < list.size(); ii++) {
                                list.get(ii).setLive_state("3");
                            }
                            // Page 1 replaces the list and records fenjie. On later pages the rows
                            // are appended and fenjie keeps the page-1 count.
                            if (pages == 1) {
                                podcostlist.clear();
                                podcostlist.addAll(list);
                                fenjie = podcostlist.size();
                                // A new adapter is made over the same list; jiazhibo later only
                                // calls notifyDataSetChanged on it.
                                podadater = new VideoListviewAdapter(podcostlist);
                                listView.setAdapter(podadater);
                                if (error_layout.getVisibility() == View.VISIBLE) {
                                    error_layout.setVisibility(View.GONE);
                                }

                            } else {
                                podcostlist.addAll(list);
                                podadater.notifyDataSetChanged();

                            }
                            // Counts completed loads; a pull sets it back to 1.
                            pages = pages + 1;
                        } catch (Exception e) {
                            // Any exception in the parse or list update shows a toast and the
                            // error layout.
                            Toast.makeText(context, "数据加载错误", Toast.LENGTH_SHORT).show();
                            if (error_layout.getVisibility() == View.GONE) {
                                error_layout.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                });

    }

    /**
     * Fetches the channel feed, and failures are ignored, leaving only the first feed's rows. Each
     * channel yields one row per programme in titlelist plus one channel row in endlist. Both
     * lists are appended to podcostlist, programmes first.
     */
    private void jiazhibo() {
        OkHttpUtils
                .get()
                .url(CONSTANT.feige_main_url + CONSTANT.feige_liveurl)
                .build().connTimeOut(5000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            final Type type = new TypeToken<List<HenanBean>>() {
                            }.getType();
                            // Fresh lists are made on each response; the empty list assigned to
                            // list is replaced by the parsed one below.
                            list = new ArrayList<>();
                            titlelist = new ArrayList<>();
                            endlist = new ArrayList<>();
                            zlist = new ArrayList<>();
                            list = GSON.toList(response, type);

                            for (int i = 0; i < list.size(); i++) {
                                //最后的
                                LiveBean.DataBean datet = new LiveBean.DataBean();
                                datet.setLogo(CONSTANT.feige_main_url + list.get(i).getImage());
                                datet.setLive_title(list.get(i).getName());
                                datet.setLive_remark(list.get(i).getDescription());
                                datet.setStart_time(list.get(i).getTime());
                                // Channel rows are always marked live ("1"); only programme rows
                                // get a time-based state.
                                datet.setLive_state("1");
                                endlist.add(datet);
                                //中间的
                                if (list.get(i).getVideolive() == null || list.get(i).getVideolive().size() == 0) {
                                } else {
                                    // Each programme adds its channel to zlist once, keeping zlist
                                    // aligned with titlelist.
                                    for (int in = 0; in < list.get(i).getVideolive().size(); in++) {
                                        LiveBean.DataBean date = new LiveBean.DataBean();
                                        date.setLogo(CONSTANT.feige_main_url + list.get(i).getVideolive().get(in).getColumnlogo());
                                        long current = System.currentTimeMillis();
                                        // Local midnight: the day is truncated in local time, then
                                        // the raw offset (which excludes DST) is taken off again.
                                        long zero = (current + TimeZone.getDefault().getRawOffset()) / (1000 * 3600 * 24) * (1000 * 3600 * 24) - TimeZone.getDefault().getRawOffset();
                                        // Times are read as "HH:mm"-shaped strings: characters 0-1
                                        // are the hour and 3-4 the minute. A shorter string
                                        // throws, and the whole response then ends in the toast
                                        // below.
                                        String startHour = list.get(i).getVideolive().get(in).getPlaytime_start().substring(0, 2);
                                        String startMinute = list.get(i).getVideolive().get(in).getPlaytime_start().substring(3, 5);
                                        String endHour = list.get(i).getVideolive().get(in).getPlaytime_end().substring(0, 2);
                                        String endMinute = list.get(i).getVideolive().get(in).getPlaytime_end().substring(3, 5);

                                        // A programme is live when now lies within today's
                                        // start-to-end window, ends included. For "08:30" to
                                        // "09:00" the window runs from midnight plus 30,600,000 ms
                                        // to midnight plus 32,400,000 ms, so at 08:45 the row gets
                                        // "1" and otherwise "4". A window that crosses midnight,
                                        // such as "23:00" to "01:00", never matches.
                                        if ((Integer.parseInt(startHour) * 60 * 60 * 1000 + zero + Integer.parseInt(startMinute) * 60 * 1000) <= current && current <= (Integer.parseInt(endHour) * 60 * 60 * 1000 + zero + Integer.parseInt(endMinute) * 60 * 1000)) {
                                            date.setLive_state("1");
                                        } else {
                                            date.setLive_state("4");
                                        }
                                        date.setLive_title(list.get(i).getVideolive().get(in).getColumnname());
                                        date.setLive_remark(list.get(i).getDescription());
                                        // Shows the first five characters of each time, for
                                        // example "08:30-09:00".
                                        date.setStart_time(list.get(i).getVideolive().get(in).getPlaytime_start().substring(0, 5) + "-" + list.get(i).getVideolive().get(in).getPlaytime_end().substring(0, 5));
                                        titlelist.add(date);
                                        zlist.add(list.get(i));
                                    }
                                }

                            }
                            // After the per-programme entries come all channels in feed order,
                            // matching endlist.
                            zlist.addAll(list);
                            podcostlist.addAll(titlelist);
                            podcostlist.addAll(endlist);
                            // Needs the adapter created by the first feed's page-1 response;
                            // without it the exception lands in the catch below.
                            podadater.notifyDataSetChanged();
                        } catch (Exception e) {
                            // A failure before the three addAll calls leaves podcostlist
                            // unchanged.
                            Toast.makeText(getActivity(), "数据加载错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
