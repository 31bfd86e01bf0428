/*
 * Shows one live item, passed as JSON under the "data" argument, in a header above a list of
 * related videos fetched with a POST that puts the item's article id in the URL. forlist filters
 * each response in place, and the pages counter decides whether the rows are replaced or appended.
 * Tapping a row posts its room id and title to an interaction endpoint; on success the header is
 * redrawn from that row and the row's JSON is posted on the default EventBus as an
 * EventbusLivebean. The header views are fields that inidata and the click handler share, so they
 * must be looked up before either one runs.
 */
package cn.lornelor.sweet.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lornelor.sweet.CONSTANT;
import cn.lornelor.sweet.R;
import cn.lornelor.sweet.adapter.VideoListviewAdapter;
import cn.lornelor.sweet.bean.EventbusLivebean;
import cn.lornelor.sweet.bean.LiveBean;
import cn.lornelor.sweet.pysh.EncryptData;
import cn.lornelor.sweet.pysh.GSON;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveFragment_01 extends Fragment {
    private static final int CODE_FOR_READ_PERMISSION = 65537;
    ListView listView;
    int pages=1;
    ImageView live_static;
    TextView live_title;
    ImageView live_zubo_icon;
    TextView live_context_01;
    TextView live_zubo_context;
    VideoListviewAdapter podadater;
    /**
     * Backing list of the adapter; because a header sits at list position 0, list position i maps
     * to index i - 1 here.
     */
    List<LiveBean.DataBean> podcostlist;
    LiveBean.DataBean ld_liveframent_01;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.livefragment_01, null);
        // The fragment must be created with arguments that hold a "data" JSON string; without them
        // getArguments() or the parse fails before any view exists.
        ld_liveframent_01=GSON.toObject(getArguments().getString("data"),LiveBean.DataBean.class);
        // A rebuilt view starts a new list, so its first load is page 1 again.
        podcostlist=new ArrayList<>();
        pages=1;
        listView= (ListView) view.findViewById(R.id.listview_01);
        View listViewheader = inflater.inflate(R.layout.livefragment_listview_heard, null);
        live_title= (TextView) listViewheader.findViewById(R.id.live_title);
        live_static= (ImageView) listViewheader.findViewById(R.id.live_static);
        live_zubo_icon= (ImageView) listViewheader.findViewById(R.id.live_zubo_icon);
        live_context_01= (TextView) listViewheader.findViewById(R.id.live_context_01);
        live_zubo_context= (TextView) listViewheader.findViewById(R.id.live_zubo_context);
        // Fills the header while it is still detached; the state, title, logo and text rules here
        // are repeated in the row click handler.
        inidata();
        // With isSelectable set to false the header row is disabled, so taps on it do not reach
        // the item click listener and i is at least 1 there.
        listView.addHeaderView(listViewheader,null,false);
        lintenrlistview();
        intokhttplistview();
        return view;
    }

    private void inidata() {
        // State "1" shows the chengsezhibo drawable and "2" shows chengsehuikan; any other state
        // leaves the image as the layout set it, and a null state throws.
        if (ld_liveframent_01.getLive_state().equals("1")){
            live_static.setImageResource(R.drawable.chengsezhibo);
        }else if (ld_liveframent_01.getLive_state().equals("2")){
            live_static.setImageResource(R.drawable.chengsehuikan);
        }
        live_title.setText(ld_liveframent_01.getLive_title());
        // A null or empty logo URL falls back to the bundled logo; otherwise ImageLoader loads it
        // into the icon asynchronously.
        if (ld_liveframent_01.getUseLogo()!=null && !ld_liveframent_01.getUseLogo().equals("")){
            ImageLoader.getInstance().displayImage(ld_liveframent_01.getUseLogo(),live_zubo_icon);
        }else{
            live_zubo_icon.setImageResource(R.drawable.logo);
        }
        live_context_01.setText(ld_liveframent_01.getLive_remark());
        live_zubo_context.setText(ld_liveframent_01.getNickname());
    }

    private void intokhttplistview() {
        // --id 当前视频的ID
        OkHttpUtils
                .post()
                .url(CONSTANT.main_url +CONSTANT.shipintuijianhuifang+ ld_liveframent_01.getArticleid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        Log.e("怎么", e.toString());
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            LiveBean p = GSON.toObject(response, LiveBean.class);
                            List<LiveBean.DataBean> list = p.getData();
                            // Filtering happens before merging, so removed entries never reach
                            // podcostlist or the adapter.
                            forlist(list);
                            // pages 1 means a fresh list: the rows are cleared, filled and given a
                            // new adapter, while later pages add to the list and notify the
                            // existing adapter. For example, 5 kept items from the first response
                            // give 5 rows and pages 2, and 3 more from a later response give 8
                            // rows.
                            if (pages == 1) {
                                podcostlist.clear();
                                podcostlist.addAll(list);
                                podadater = new VideoListviewAdapter(podcostlist);
                                listView.setAdapter(podadater);
                            } else {
                                podcostlist.addAll(list);
                                podadater.notifyDataSetChanged();
                            }
                            pages = pages + 1;
                        } catch (Exception e) {
                            Toast.makeText(getActivity(),"数据加载错误",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Removes entries in place: state "0" always, and state "2" when vod_url is null or empty;
     * other states are kept.
     */
    private void forlist(List<LiveBean.DataBean> list) {
        for (int i=0;i<list.size();i++){
            if (list.get(i).getLive_state().equals("0")){
                list.remove(i);
                // After a removal the next element moves into index i, so stepping back checks it
                // too. For example, with states [0, 0, 1], i=0 removes the first entry, i goes to
                // -1 then 0, the second "0" is removed, and "1" is kept; without the step back the
                // second "0" would be skipped.
                i--;
            }else if(list.get(i).getLive_state().equals("2")){
                if (list.get(i).getVod_url()==null || list.get(i).getVod_url().equals("")){
                    list.remove(i);
                    i--;
                }
            }
        }
    }

    private void lintenrlistview() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                OkHttpUtils
                        .post()
                        .url(CONSTANT.hudong+ EncryptData.auth(CONSTANT.hdxx))
                        .addParams("id", podcostlist.get(i-1).getLive_roomid())
                        .addParams("name", podcostlist.get(i-1).getLive_title())
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(okhttp3.Call call, Exception e, int id) {

                            }
                            @Override
                            public void onResponse(String response, int id) {
                                try {
                                    JSONObject jsonObject=new JSONObject(response);
                                    // getBoolean throws JSONException when "success" is missing or
                                    // not a boolean, and the catch below only prints it.
                                    if (jsonObject.getBoolean("success")){
                                        if (podcostlist.get(i-1).getLive_state().equals("1")){
                                            live_static.setImageResource(R.drawable.chengsezhibo);
                                        }else if (podcostlist.get(i-1).getLive_state().equals("2")){
                                            live_static.setImageResource(R.drawable.chengsehuikan);
                                        }
                                        live_title.setText(podcostlist.get(i-1).getLive_title());
                                        if (podcostlist.get(i-1).getUseLogo()!=null && !podcostlist.get(i-1).getUseLogo().equals("")){
                                            ImageLoader.getInstance().displayImage(podcostlist.get(i-1).getUseLogo(),live_zubo_icon);
                                        }else{
                                            live_zubo_icon.setImageResource(R.drawable.logo);
                                        }
                                        live_context_01.setText(podcostlist.get(i-1).getLive_remark());
                                        live_zubo_context.setText(podcostlist.get(i-1).getNickname());
                                        // Sent after the header has been redrawn, with the tapped
                                        // row serialized back to JSON as the event payload.
                                        EventBus.getDefault().post(new EventbusLivebean(GSON.toJson(podcostlist.get(i-1))));
                                    }else if (getActivity() != null) {
                                        // Once the screen is left there is no activity to show it on.
                                        Toast.makeText(getActivity(), "信息获取失败", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
                        }
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        break;
                    case SCROLL_STATE_FLING:
                        break;
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }
}
