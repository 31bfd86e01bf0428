/*
 * Lists radio stations fetched by a GET request to feige_main_url plus place_url and shows them
 * through RadioViewAdapter. The root view is inflated once and cached, so later onCreateView calls
 * return it after detaching it from its old parent. Tapping a station stores its details on the
 * Application object and opens one of two player activities, depending on the station's interact
 * and isprograms values. Pull-to-refresh requests the list again and schedules a one-shot message
 * 2 seconds later that stops the refresh animation, whether or not the request has finished.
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
import cn.lornelor.sweet.data.PodCastHotData;
import cn.lornelor.sweet.pysh.Application;
import cn.lornelor.sweet.pysh.GSON;

import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import okhttp3.Call;

public class PlaceRadio extends Fragment{
    View v;
    ListView listView;
    List<Radiobean> list;
    int pages=1;
    List<PodCastHotData.Listbean> podcostlist;
    WaveSwipeRefreshLayout ware;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returning the cached view skips inflating, wiring listeners and requesting the list
        // again.
        if (v!=null){
            ViewGroup parent= (ViewGroup) v.getParent();
            if (parent!=null){
                parent.removeView(v);
            }
            return v;
        }
        v=inflater.inflate(R.layout.radiafragment_layout,null);
        listView= (ListView) v.findViewById(R.id.listview);
        ware= (WaveSwipeRefreshLayout) v.findViewById(R.id.ware);
        intware();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A station with no streams only shows a toast. Both branches below read
                // streams.get(0), so they need at least one stream.
                if (list.get(position).getStreams().size()==0){
                    Toast.makeText(getActivity(),"暂无播放信息",Toast.LENGTH_SHORT).show();
                }else if (!list.get(position).getInteract().equals("1")&&list.get(position).getIsprograms()!=1){
                    // The station data travels through Application setters, not intent extras. cid
                    // goes through Integer.parseInt, so a non-numeric cid throws
                    // NumberFormatException from this click handler.
                    Intent intent = new Intent(getActivity(),
                            NetWorkPlaceActivity.class);
                    ((Application)getActivity().getApplication()).setTarget_id(Integer.parseInt(list.get(position).getCid()));
                    ((Application)getActivity().getApplication()).setThe_name(list.get(position).getName());
                    ((Application)getActivity().getApplication()).setDescription(list.get(position).getDescription());
                    ((Application)getActivity().getApplication()).setPlay_live(1);
                    ((Application)getActivity().getApplication()).setImageurl(CONSTANT.feige_main_url+list.get(position).getImage());
                    ((Application)getActivity().getApplication()).setUrl(list.get(position).getStreams().get(0));
                    startActivity(intent);
                }else{
                    // Both the description and the live title take getLive(), and the compere is a
                    // fixed placeholder. video_streams gets the first video stream, or an empty
                    // string when the list is null or empty.
                    Intent intent = new Intent(getActivity(),
                            NetworkActivity.class);
                    ((Application)getActivity().getApplication()).setTarget_id(Integer.parseInt(list.get(position).getCid()));
                    ((Application)getActivity().getApplication()).setThe_name(list.get(position).getName());
                    ((Application)getActivity().getApplication()).setPlay_live(0);
                    ((Application)getActivity().getApplication()).setDescription(list.get(position).getLive());
                    ((Application)getActivity().getApplication()).setLive_title(list.get(position).getLive());
                    ((Application)getActivity().getApplication()).setCompere("暂无信息");
                    ((Application)getActivity().getApplication()).setLiveurl(list.get(position).getStreams().get(0));
                    ((Application)getActivity().getApplication()).setTel(list.get(position).getHotline());
                    ((Application)getActivity().getApplication()).setImageurl(CONSTANT.feige_main_url+list.get(position).getImage());
                    ((Application)getActivity().getApplication()).setUrl(list.get(position).getStreams().get(0));
                    ((Application)getActivity().getApplication()).setVideo_streams(list.get(position).getVideo_streams()==null||list.get(position).getVideo_streams().size()==0?"":list.get(position).getVideo_streams().get(0));
                    startActivity(intent);
                }
            }
        });
        intokhttp();
        return v;


    }
    private void intware() {
        // The refresh wave is drawn in white.
        ware.setColorSchemeColors(Color.parseColor("#FFFFFF"));
        ware.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pages=1;
                intokhttp();
                // Each refresh creates its own one-shot Timer. It fires once after 2000 ms and
                // posts arg1 1 so that the main-thread handler can hide the indicator.
                Timer time=new Timer();
                TimerTask timer=new TimerTask() {
                    @Override
                    public void run() {
                        Message message=new Message();
                        message.arg1=1;
                        handler.sendMessage(message);
                    }
                };
                time.schedule(timer,2000);

            }
        });
    }

    private void intokhttp() {
        // Errors are ignored, so a failed refresh keeps the previous list on screen. Each success
        // replaces list and attaches a new adapter, and row clicks read from that new list.
        OkHttpUtils.get().url(CONSTANT.feige_main_url+CONSTANT.place_url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try{

                    Type type=new TypeToken<List<Radiobean>>(){}.getType();
                    list=new ArrayList<>();
                    list= GSON.toList(response,type);
                    listView.setAdapter(new RadioViewAdapter(list));
                }catch (Exception e){
                    Toast.makeText(getActivity(),"数据加载错误",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Messages are dispatched on arg1, not what. Only the value 1, sent by the refresh timer, is
     * handled.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1){
                case 1:
                    ware.setRefreshing(false);
                    break;
            }


        }
    };


}
