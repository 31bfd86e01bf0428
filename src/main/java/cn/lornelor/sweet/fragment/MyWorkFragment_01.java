/*
 * Fetches the station list when the view is first built and again on each pull. Each time it
 * parses the whole JSON array and sets a new MyWorkFragmentAdapter over it. Nothing is paged or
 * cached: a refresh replaces the adapter outright. The refresh spinner is stopped by a timer
 * message through the handler, not by the request finishing.
 */
package cn.lornelor.sweet.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import cn.lornelor.sweet.CONSTANT;
import cn.lornelor.sweet.R;
import cn.lornelor.sweet.adapter.MyWorkFragmentAdapter;
import cn.lornelor.sweet.bean.Radiobean;
import cn.lornelor.sweet.pysh.GSON;

import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import okhttp3.Call;

/**
 * MyWorkActivity's first page: the stations (feige_main_url + xin_network, Radiobean rows as
 * MyWorkFragmentAdapter reads them) with pull to refresh. The adapter handles the row's image tap.
 */
public class MyWorkFragment_01 extends Fragment {
    /**
     * Kept after the first inflate; a later onCreateView detaches it from its old parent and
     * returns it without a new request.
     */
    View view;
    ListView listView;
    WaveSwipeRefreshLayout ware;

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
        view = inflater.inflate(R.layout.radiafragment_layout, null);
        listView = (ListView) view.findViewById(R.id.listview);
        ware = (WaveSwipeRefreshLayout) view.findViewById(R.id.ware);
        ware.setColorSchemeColors(Color.parseColor("#FFFFFF"));
        ware.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                intokhttp();
                // Stops the spinner after 2 s even if the reply is still pending or has failed;
                // the Timer thread only sends message 1.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(1);
                    }
                }, 2000);
            }
        });
        intokhttp();
        return view;
    }

    private void intokhttp() {
        // Network errors are ignored, so the list keeps whatever it showed before.
        OkHttpUtils.get().url(CONSTANT.feige_main_url + CONSTANT.xin_network).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // A malformed body throws inside the try and shows the toast, and the old
                    // adapter stays in place.
                    List<Radiobean> list = GSON.toList(response, new TypeToken<List<Radiobean>>() {
                    }.getType());
                    listView.setAdapter(new MyWorkFragmentAdapter(list));
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "数据加载错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Runs on the looper of the thread that builds the fragment, so the spinner is changed there
     * and not on the Timer thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                ware.setRefreshing(false);
            }
        }
    };
}
