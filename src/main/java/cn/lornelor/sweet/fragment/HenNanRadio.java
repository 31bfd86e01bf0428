/*
 * Shows a list of stations fetched as JSON and opens a player for a tapped row. onCreateView
 * builds the view once, wires pull-to-refresh and item clicks, and calls intokhttp, whose response
 * replaces list and the ListView adapter. A click checks the network type, then plays, refuses, or
 * asks first through RemindDialog, whose answer comes back through handler. launchPlayer copies
 * the row's fields into the Application object before starting NetworkActivity, so taps only work
 * once list has loaded.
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
import cn.lornelor.sweet.adapter.LiveFragmentListViewAdapter;
import cn.lornelor.sweet.bean.HenanBean;
import cn.lornelor.sweet.data.PodCastHotData;
import cn.lornelor.sweet.personview.RemindDialog;
import cn.lornelor.sweet.pysh.Application;
import cn.lornelor.sweet.pysh.EncryptData;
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

import okhttp3.Call;

public class HenNanRadio extends Fragment {
    int pages=1;
    View rootView;
    List<HenanBean> list;
    List<PodCastHotData.Listbean> podcostlist;
    ListView listView;
    WaveSwipeRefreshLayout ware;

    /**
     * Code 1 comes from the refresh timer and stops the wave animation. 1000 and 1001 are the
     * codes given to the dialog in setcode: 1000 only closes it, and 1001 plays the remembered
     * clickedIndex and sets remind.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 1:
                    ware.setRefreshing(false);
                    break;
                case 1000:
                    remindDialog.dismiss();
                    break;
                case 1001:
                    launchPlayer(clickedIndex);
                    remindDialog.dismiss();
                    remind=true;
                    break;
            }
        }
    };
    /**
     * Kept because the dialog's answer arrives later through handler and must know which row to
     * play.
     */
    int clickedIndex;
    RemindDialog remindDialog;
    /**
     * Once set it stays true for this fragment instance, so later clicks play without asking
     * again.
     */
    Boolean remind=false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated only once. Later calls detach it from its old parent, since a view
        // can have only one parent, and return it without re-wiring listeners or fetching again.
        if (rootView != null) {
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null)
                viewGroup.removeView(rootView);
            return rootView;
        } else
            rootView = inflater.inflate(R.layout.radiafragment_layout, null);
        listView=(ListView)rootView.findViewById(R.id.listview);
        ware=(WaveSwipeRefreshLayout) rootView.findViewById(R.id.ware);
        intware();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                clickedIndex=i;
                // Type -1 shows a not-connected toast, 1 plays at once, and 2 or 3 ask first
                // unless remind is already set; any other value does nothing.
                if(EncryptData.GetNetype(getActivity())==-1){
                    Toast.makeText(getActivity(),"网络未连接",Toast.LENGTH_SHORT).show();
                } else if(EncryptData.GetNetype(getActivity())==1){
                    launchPlayer(i);
                } else if(EncryptData.GetNetype(getActivity())==2||EncryptData.GetNetype(getActivity())==3){
                    if(!remind) {
                        // A new dialog is built for each click that needs one.
                        remindDialog = new RemindDialog(getActivity(), R.style.loadingDialogStyle, handler);
                        remindDialog.setCanceledOnTouchOutside(false);
                        remindDialog.setcode(1000, 1001);
                        remindDialog.show();
                        remindDialog.changetext("播放会消耗手机流量，是否允许播放?");
                        remindDialog.setbutton("取消", "确定");
                    } else {
                        launchPlayer(clickedIndex);
                    }
                }
            }
        });
        intokhttp();
        return rootView;
    }

    /**
     * Pull-to-refresh resets pages to 1 and refetches. It ends the animation after a fixed 2000
     * ms, whether or not the response has arrived, by posting message 1 rather than touching the
     * view from the Timer thread.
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
                        handler.sendEmptyMessage(1);
                    }
                };
                time.schedule(timer, 2000);
            }
        });
    }

    /**
     * i must index a row of list. A row with no streams only shows a toast. Otherwise the first
     * stream serves as both live URL and play URL, the image path is prefixed with feige_main_url,
     * and the video stream is "" when there is none.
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
            ((Application)getActivity().getApplication()).setCompere(list.get(i).getCompere());
            ((Application)getActivity().getApplication()).setLiveurl(list.get(i).getStreams().get(0));
            ((Application)getActivity().getApplication()).setTel(list.get(i).getHotline());
            ((Application)getActivity().getApplication()).setImageurl(CONSTANT.feige_main_url+list.get(i).getImage());
            ((Application)getActivity().getApplication()).setUrl(list.get(i).getStreams().get(0));
            ((Application)getActivity().getApplication()).setVideo_streams(list.get(i).getVideo_streams()==null||list.get(i).getVideo_streams().size()==0?"":list.get(i).getVideo_streams().get(0));
            startActivity(intent);
        }
    }

    /**
     * onError does nothing. A response is parsed as a JSON array of HenanBean into a new list and
     * adapter. Any exception while parsing or setting the adapter shows a load-error toast.
     */
    private void intokhttp(){
        OkHttpUtils.get().url(CONSTANT.feige_main_url+ CONSTANT.henanradio_url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }
            @Override
            public void onResponse(String s, int id) {
                try {
                    IsLog.loginput("厉害",s);
                    Type type = new TypeToken<List<HenanBean>>() {
                    }.getType();
                    list=new ArrayList<>();
                    list = GSON.toList(s, type);
                    listView.setAdapter(new LiveFragmentListViewAdapter(list));
                }catch (Exception e){
                    Toast.makeText(getActivity(),"数据加载错误",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
