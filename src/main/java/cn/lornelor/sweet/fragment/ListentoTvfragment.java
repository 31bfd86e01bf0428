/*
 * Loads a list of radio entries with a GET request, parses the JSON array into Radiobean objects
 * and shows them in a ListView through RadioViewAdapter. Pulling the WaveSwipeRefreshLayout runs
 * the same request again and stops the spinner two seconds later, using a Timer thread and a
 * main-thread Handler. Tapping an entry that has streams copies its cid, name, description, image
 * URL and first stream onto the Application object, then starts ListentoTvActivity. The root view
 * is kept in a field, so later onCreateView calls return it without inflating again or sending
 * another request.
 */
package cn.lornelor.sweet.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.lornelor.sweet.CONSTANT;
import cn.lornelor.sweet.ListentoTvActivity;
import cn.lornelor.sweet.R;
import cn.lornelor.sweet.adapter.RadioViewAdapter;
import cn.lornelor.sweet.bean.Radiobean;
import cn.lornelor.sweet.data.PodCastHotData;
import cn.lornelor.sweet.pysh.Application;
import cn.lornelor.sweet.pysh.GSON;
import cn.lornelor.sweet.pysh.IsLog;

import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

public class ListentoTvfragment extends Fragment {
    View v;
    ListView listView;
    WaveSwipeRefreshLayout ware;
    int pages=1;
    /**
     * Replaced as a whole by each successful response and read by position in the item click
     * listener; it stays null until the first response arrives.
     */
    List<Radiobean> list;
    List<PodCastHotData.Listbean> podcostlist;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A View can have only one parent, so the cached root is detached from its old container
        // before it is returned; re-adding it while still attached would throw
        // IllegalStateException.
        if (v != null) {
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null) {
                parent.removeView(v);
            }
            return v;
        } else {
            v = inflater.inflate(R.layout.radiafragment_layout, null);
            listView= (ListView) v.findViewById(R.id.listview);
            ware= (WaveSwipeRefreshLayout) v.findViewById(R.id.ware);
            intware();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Entries with an empty streams list only show a toast, because the launch
                    // branch reads streams.get(0) and needs at least one element.
                    if (list.get(position).getStreams().size()==0){
                        Toast.makeText(getActivity(),"暂无播放信息",Toast.LENGTH_SHORT).show();
                    }else {
                        // The Application instance carries the selection into the next screen; cid
                        // goes through Integer.parseInt, so a non-numeric cid throws
                        // NumberFormatException here, the image path gets feige_main_url as a
                        // prefix, play mode is set to the fixed value 4, and only the first stream
                        // is used.
                        Intent intent = new Intent(getActivity(), ListentoTvActivity.class);
                        ((Application)getActivity().getApplication()).setTarget_id(Integer.parseInt(list.get(position).getCid()));
                        ((Application)getActivity().getApplication()).setThe_name(list.get(position).getName());
                        ((Application)getActivity().getApplication()).setDescription(list.get(position).getDescription());
                        ((Application)getActivity().getApplication()).setPlay_live(4);
                        ((Application)getActivity().getApplication()).setImageurl(CONSTANT.feige_main_url+list.get(position).getImage());
                        ((Application)getActivity().getApplication()).setUrl(list.get(position).getStreams().get(0));
                        startActivity(intent);
                    }
                }
            });
            // Runs only when the view is first built; the cached-view branch returns before
            // reaching it, so coming back to the fragment does not reload.
            intokhttp();
            return v;
        }
    }
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment (the
     * main thread), so handleMessage can touch the refresh layout even though the TimerTask runs
     * on the Timer's own thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1:
                    ware.setRefreshing(false);
                    break;
                default:
                    break;
            }
        }
    };
    private void intware() {
        ware.setColorSchemeColors(Color.parseColor("#FFFFFF"));
        ware.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pages=1;
                intokhttp();
                // A new Timer is made for each pull, and the spinner is stopped 2000 ms later
                // whether or not the request has finished.
                Timer time = new Timer();
                TimerTask timer = new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.arg1 = 1;
                        handler.sendMessage(message);
                    }
                };
                time.schedule(timer, 2000);
            }
        });
    }
    /**
     * Each response builds a new adapter from a freshly parsed list, so a refresh replaces the
     * rows rather than adding to them.
     */
    private void intokhttp() {
        OkHttpUtils
                .get()
                .url(CONSTANT.feige_main_url+CONSTANT.listentotv)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            IsLog.loginput("听电视",response);
                            Type type = new TypeToken<List<Radiobean>>() {
                            }.getType();
                            list=new ArrayList<>();
                            list= GSON.toList(response,type);
                            listView.setAdapter(new RadioViewAdapter(list));
                        } catch (Exception e) {
                            Toast.makeText(getActivity(),"数据加载错误",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
