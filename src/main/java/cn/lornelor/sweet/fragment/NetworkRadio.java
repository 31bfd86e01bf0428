/*
 * Loads the station list and shows it through RadioViewAdapter. On a tap it writes the chosen
 * station into the shared Application object, then starts a player activity that reads it. The
 * list field and the adapter are replaced together on each reply, so a tapped position indexes the
 * list the rows came from. Which player opens depends on the station's streams, interact flag and
 * isprograms value. Pulls reload the list, and a timed message stops the spinner.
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
import cn.lornelor.sweet.NetWorkPlaceActivity;
import cn.lornelor.sweet.NetworkActivity;
import cn.lornelor.sweet.R;
import cn.lornelor.sweet.adapter.RadioViewAdapter;
import cn.lornelor.sweet.bean.Radiobean;
import cn.lornelor.sweet.pysh.Application;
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
 * The network stations (feige_main_url + xin_network, the list HaoTingActivity also plays). A tap
 * plays the station the way PlaceRadio does: interactive or programme stations in NetworkActivity
 * (play_live 0), the others in NetWorkPlaceActivity (play_live 1).
 */
public class NetworkRadio extends Fragment {
    View v;
    ListView listView;
    /**
     * Null until the first reply, then replaced along with the adapter, so row positions index it.
     */
    List<Radiobean> list;
    WaveSwipeRefreshLayout ware;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once; a reused view is detached from its old parent first, since a
        // View can have only one parent.
        if (v != null) {
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null) {
                parent.removeView(v);
            }
            return v;
        }
        v = inflater.inflate(R.layout.radiafragment_layout, null);
        listView = (ListView) v.findViewById(R.id.listview);
        ware = (WaveSwipeRefreshLayout) v.findViewById(R.id.ware);
        intware();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Radiobean radio = list.get(position);
                Application app = (Application) getActivity().getApplication();
                // A station without streams can't be played, so only a toast is shown and no state
                // changes.
                if (radio.getStreams().size() == 0) {
                    Toast.makeText(getActivity(), "暂无播放信息", Toast.LENGTH_SHORT).show();
                } else if (!radio.getInteract().equals("1") && radio.getIsprograms() != 1) {
                    // Reached when interact is not "1" and isprograms is not 1; cid must be a
                    // decimal integer string. All fields go on the shared Application before the
                    // activity starts, since the intent carries no extras.
                    app.setTarget_id(Integer.parseInt(radio.getCid()));
                    app.setThe_name(radio.getName());
                    app.setDescription(radio.getDescription());
                    app.setPlay_live(1);
                    // Image paths are relative to the station host, so the host prefix is added
                    // here and in the other branch.
                    app.setImageurl(CONSTANT.feige_main_url + radio.getImage());
                    app.setUrl(radio.getStreams().get(0));
                    startActivity(new Intent(getActivity(), NetWorkPlaceActivity.class));
                } else {
                    // Interactive or programme stations: the live title serves as description, the
                    // first stream as both live and playing url, and the hotline as tel.
                    app.setTarget_id(Integer.parseInt(radio.getCid()));
                    app.setThe_name(radio.getName());
                    app.setPlay_live(0);
                    app.setDescription(radio.getLive());
                    app.setLive_title(radio.getLive());
                    app.setCompere("暂无信息");
                    app.setLiveurl(radio.getStreams().get(0));
                    app.setTel(radio.getHotline());
                    app.setImageurl(CONSTANT.feige_main_url + radio.getImage());
                    app.setUrl(radio.getStreams().get(0));
                    // An empty string stands for no video stream, covering both a null and an
                    // empty list.
                    app.setVideo_streams(radio.getVideo_streams() == null || radio.getVideo_streams().size() == 0 ? "" : radio.getVideo_streams().get(0));
                    startActivity(new Intent(getActivity(), NetworkActivity.class));
                }
            }
        });
        intokhttp();
        return v;
    }

    private void intware() {
        ware.setColorSchemeColors(Color.parseColor("#FFFFFF"));
        ware.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh fetches the whole list again and resets the adapter; nothing is paged
                // here.
                intokhttp();
                // The spinner is cleared after a fixed 2 s, as in the sibling station lists.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(1);
                    }
                }, 2000);
            }
        });
    }

    private void intokhttp() {
        // Errors are ignored, leaving the last list and adapter in place.
        OkHttpUtils.get().url(CONSTANT.feige_main_url + CONSTANT.xin_network).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // A malformed body throws before list or adapter change, so the toast shows
                    // and the old rows stay.
                    list = GSON.toList(response, new TypeToken<List<Radiobean>>() {
                    }.getType());
                    listView.setAdapter(new RadioViewAdapter(list));
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "数据加载错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Created on the fragment's construction thread; message 1 from the Timer stops the spinner
     * there.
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
