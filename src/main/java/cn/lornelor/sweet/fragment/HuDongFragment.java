/*
 * Shows a list fetched as JSON and opens a player for a tapped row. onCreateView builds the view
 * once, wires pull-to-refresh and clicks, and calls intokhttp, whose response replaces list and
 * the adapter. launchPlayer copies the row's fields into the Application object and starts
 * NetworkActivity, so a tap only works once list has loaded.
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
import cn.lornelor.sweet.NetworkActivity;
import cn.lornelor.sweet.R;
import cn.lornelor.sweet.adapter.HudongListviewAdapter;
import cn.lornelor.sweet.bean.HuDongBean;
import cn.lornelor.sweet.pysh.Application;
import cn.lornelor.sweet.pysh.GSON;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import okhttp3.Call;

public class HuDongFragment extends Fragment {
    View view;
    ListView listView;

    WaveSwipeRefreshLayout ware;
    int pages = 1;
    List<HuDongBean.ResultBean> list;

    /**
     * Switches on arg1, not what, to match the timer below, which sets arg1 to 1. Code 1 stops the
     * refresh animation on the thread that created the handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1:
                    ware.setRefreshing(false);
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated only once. Later calls detach the cached view from its previous
        // parent, since a view can have only one parent, and return it without re-wiring listeners
        // or refetching.
        if (view != null) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null)
                viewGroup.removeView(view);
            return view;
        } else
            view = inflater.inflate(R.layout.hudongfragment_layout, null);
        listView=(ListView)view.findViewById(R.id.listview_01);
        ware=(WaveSwipeRefreshLayout)view.findViewById(R.id.wave);
        intware();
        // Unlike HenNanRadio, a tap plays at once, with no network-type check and no confirmation
        // dialog.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                launchPlayer(i);
            }
        });
        intokhttp();
        return view;
    }

    /**
     * Pull-to-refresh resets pages to 1 and refetches. It ends the animation after a fixed 2000
     * ms, whether or not the response has come back. The Timer thread posts a message rather than
     * touching the view.
     */
    private void intware(){
        ware.setColorSchemeColors(Color.parseColor("#FFFFFF"));
        ware.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pages=1;
                intokhttp();
                Timer time = new Timer();
                TimerTask timer = new TimerTask() {
                    @Override
                    public void run() {
                        Message message=new Message();
                        message.arg1=1;
                        handler.sendMessage(message);
                    }
                };
                time.schedule(timer, 2000);
            }
        });
    }

    /**
     * i must index a loaded row, and rows without streams only show a toast. Otherwise the first
     * stream is stored as both live URL and play URL, and the live field as both description and
     * title. The image URL is stored as given, with no prefix, and a fixed placeholder is stored
     * as compere. NetworkActivity starts after all of these are set.
     */
    private void launchPlayer(int i){
        if(list.get(i).getStreams().size()==0){
            Toast.makeText(getActivity(),"暂无播放信息",Toast.LENGTH_SHORT).show();
        } else {
            Intent intent=new Intent(getActivity(),NetworkActivity.class);
            ((Application)getActivity().getApplication()).setTarget_id(Integer.parseInt(list.get(i).getCid()));
            ((Application)getActivity().getApplication()).setThe_name(list.get(i).getName());
            ((Application)getActivity().getApplication()).setDescription(list.get(i).getLive());
            ((Application)getActivity().getApplication()).setLive_title(list.get(i).getLive());
            ((Application)getActivity().getApplication()).setPlay_live(0);
            ((Application)getActivity().getApplication()).setCompere("暂无信息");
            ((Application)getActivity().getApplication()).setLiveurl(list.get(i).getStreams().get(0));
            ((Application)getActivity().getApplication()).setTel(list.get(i).getHotline());
            ((Application)getActivity().getApplication()).setImageurl(list.get(i).getImage());
            ((Application)getActivity().getApplication()).setUrl(list.get(i).getStreams().get(0));
            // Without video streams the video stream is "", so no earlier entry's stream is kept.
            ((Application)getActivity().getApplication()).setVideo_streams(list.get(i).getVideo_streams()==null||list.get(i).getVideo_streams().size()==0?"":list.get(i).getVideo_streams().get(0));
            startActivity(intent);
        }
    }

    /**
     * Requests the list from CONSTANT.hudong joined with fenshihudong; onError does nothing. The
     * body is parsed into a HuDongBean whose result list becomes list and feeds a new adapter. Any
     * exception, including one from a null bean, shows a load-error toast.
     */
    private void intokhttp(){
        OkHttpUtils.get().url(CONSTANT.hudong+ CONSTANT.fenshihudong).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }
            @Override
            public void onResponse(String s, int id) {
                try {
                    HuDongBean huDongBean= GSON.toObject(s,HuDongBean.class);
                    list=new ArrayList<>();
                    list=huDongBean.getResult();
                    listView.setAdapter(new HudongListviewAdapter(list));
                }catch (Exception e){
                    Toast.makeText(getActivity(),"数据加载错误",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
