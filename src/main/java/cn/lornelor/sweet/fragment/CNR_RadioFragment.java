/*
 * Shows a list of live radio channels fetched from a server, lets the user pull to refresh it, and
 * opens a player for a tapped channel. The view is inflated, wired and loaded only on the first
 * onCreateView; later calls reuse it. A tap checks the network type first and asks for
 * confirmation on mobile data. It then copies the channel's details onto the shared Application
 * object and starts the player activity. A Timer and the handler stop the refresh spinner on the
 * main thread.
 */
package cn.lornelor.sweet.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.lornelor.sweet.CNR_PlayerActivity;
import cn.lornelor.sweet.CONSTANT;
import cn.lornelor.sweet.R;
import cn.lornelor.sweet.adapter.CNR_ListViewAdapter;
import cn.lornelor.sweet.bean.CNR_radio_Bean;
import cn.lornelor.sweet.data.PodCastHotData;
import cn.lornelor.sweet.pysh.Application;
import cn.lornelor.sweet.pysh.EncryptData;
import cn.lornelor.sweet.pysh.GSON;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import okhttp3.Call;

public class CNR_RadioFragment extends Fragment {
    ListView listView;
    Context context;
    View v;
    int pages = 1;
    /**
     * Channels from the latest response. Row positions in listView index straight into it, so it
     * is replaced together with the adapter.
     */
    List<CNR_radio_Bean.DataBean.TopBean> list;
    List<PodCastHotData.Listbean> podcostlist;
    WaveSwipeRefreshLayout ware;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept across calls. A reused view is first detached from its old parent,
        // because a view can have only one parent and the fragment re-adds the returned view.
        if (v != null) {
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null) {
                parent.removeView(v);
            }
        } else {
            v = inflater.inflate(R.layout.radiafragment_layout, null);
            // Kept so the response callback can show its toast.
            context = container.getContext();
            listView = (ListView) v.findViewById(R.id.listview);
            ware= (WaveSwipeRefreshLayout) v.findViewById(R.id.ware);
            intware();
            // Network type values other than -1, 1, 2 or 3 match no branch, so the tap does
            // nothing.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                    // Copied because the dialog's onClick below has its own parameter named i,
                    // which hides the outer one.
                    final int ii = i;
                    /**使用获取网络状态的方法判断当前网络状态*/
                    if (EncryptData.GetNetype(getActivity()) == -1) {
                        /**表示没有网络连接*/
                        Toast.makeText(getActivity(), "网络未连接", Toast.LENGTH_SHORT).show();
                    } else if (EncryptData.GetNetype(getActivity()) == 1) {
                        /**表示是wifi连接*/
                        intiintent(i);
                    } else if (EncryptData.GetNetype(getActivity()) == 2 || EncryptData.GetNetype(getActivity()) == 3) {
                        /**表示是移动网络*/
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        // On mobile data, playback waits for the positive button. The neutral
                        // button only closes the dialog.
                        builder.setMessage("当前无wifi，播放会消耗手机流量，是否允许播放 ");
                        builder.setTitle("非WiFi状态");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                intiintent(ii);
                            }
                        });
                        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        });
                        Dialog dialog = builder.create();
                        dialog.show();
                    }

                }
            });
            intokhttp();
        }
        return v;

    }

    private void intware() {
        ware.setColorSchemeColors(Color.parseColor("#FFFFFF"));
        // Pull-to-refresh sets pages back to 1 and refetches. It hides the spinner after a fixed
        // 2000 ms, whether or not the request has finished.
        ware.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pages = 1;
                intokhttp();
                Timer time = new Timer();
                TimerTask timer = new TimerTask() {
                    @Override
                    public void run() {
                        // The TimerTask runs on the Timer's background thread, so the spinner is
                        // stopped through the handler rather than directly.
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
     * Needs list loaded and i within it. A channel with no streams only shows a toast. Otherwise
     * the intent carries no extras, and the channel's details go onto the Application object
     * before CNR_PlayerActivity starts. The target id is the numeric channel id plus 1000, so id
     * "12" gives 1012; a non-numeric id makes parseInt throw.
     */
    private void intiintent(int i) {
        if (list.get(i).getStreams().size() == 0) {
            Toast.makeText(getActivity(), "暂无播放信息", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(getActivity(), CNR_PlayerActivity.class);
            ((Application) getActivity().getApplication()).setTarget_id(Integer.parseInt(list.get(i).getId()) + 1000);//传输的id
            ((Application) getActivity().getApplication()).setThe_name(list.get(i).getName());//频道名称
            ((Application) getActivity().getApplication()).setDescription(list.get(i).getDescription());//描述
            ((Application) getActivity().getApplication()).setLive_title(list.get(i).getRadio_name());//直播名称
            ((Application) getActivity().getApplication()).setPlay_live(3);
            ((Application) getActivity().getApplication()).setCompere("暂无信息");
            ((Application) getActivity().getApplication()).setLiveurl(list.get(i).getStreams().get(0).getUrl());//直播地址
            ((Application) getActivity().getApplication()).setTel("");
            // The last icon's URL is used unless it is the empty string, in which case the first
            // icon's URL is used; for example, icons [a, ""] give a.
            if ("".equals(list.get(i).getIcon().get(list.get(i).getIcon().size() - 1).getUrl())) {
                ((Application) getActivity().getApplication()).setImageurl(list.get(i).getIcon().get(0).getUrl());//图标地址
            } else {
                ((Application) getActivity().getApplication()).setImageurl(list.get(i).getIcon().get(list.get(i).getIcon().size() - 1).getUrl());//图标地址
            }
            ((Application) getActivity().getApplication()).setUrl(list.get(i).getStreams().get(0).getUrl());//直播地址
            ((Application) getActivity().getApplication()).setVideo_streams("");
            startActivity(intent);
        }
    }

    private void intokhttp() {
        // The request URL is the two constants plus the first ten characters of the current time
        // as formatted by stampToDate. Errors are ignored and nothing on screen changes.
        OkHttpUtils.get()
                .url(CONSTANT.main_cnr + CONSTANT.cnr_list + EncryptData.stampToDate(System.currentTimeMillis()).substring(0, 10))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Any failure while parsing or reading the data, including a missing
                            // data object, lands in the catch and shows a toast.
                            CNR_radio_Bean cnr_radio_bean = GSON.toObject(response, CNR_radio_Bean.class);
                            list = new ArrayList<CNR_radio_Bean.DataBean.TopBean>();
                            list = cnr_radio_bean.getData().getTop();
                            // A fresh adapter is set on every response, so rows and list stay
                            // aligned for intiintent.
                            listView.setAdapter(new CNR_ListViewAdapter(list));
                        } catch (Exception e) {
                            Toast.makeText(context, "数据加载错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Created with the default constructor, so it handles messages on the looper of the thread
     * that constructs the fragment. arg1 1 ends the refresh animation; other values are ignored.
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


}
