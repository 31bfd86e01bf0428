/*
 * Shows the replays of the channel whose id the Application holds, loading them with one request
 * the first time the view is built. The inflated view is kept and re-attached when the fragment's
 * view is recreated, so no reload happens then. The response is filtered, then replaces the list
 * and a new adapter. A tap hands the tapped entry to VideoOnDemandFragment.open. A failed request
 * does nothing, so the list stays empty.
 */
package cn.lornelor.sweet.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.lornelor.sweet.CONSTANT;
import cn.lornelor.sweet.R;
import cn.lornelor.sweet.adapter.VideoListviewAdapter;
import cn.lornelor.sweet.bean.LiveBean;
import cn.lornelor.sweet.pysh.Application;
import cn.lornelor.sweet.pysh.GSON;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

/**
 * HenanLiveActivity's replay page: the replays for the channel being watched
 * (main_url + shipintuijianhuifang + the Application's target id), as LiveFragment_01 lists them
 * for a live room. A tap asks for the room (hdxx) and opens the replay in PortraitPlayerActivity.
 */
public class ZhiboHuifangFragment extends Fragment {
    View view;
    ListView listView;
    List<LiveBean.DataBean> podcostlist = new ArrayList<>();
    VideoListviewAdapter podadater;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A later call detaches the kept view from its old parent and returns it unchanged.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        view = inflater.inflate(R.layout.livefragment_01, null);
        listView = (ListView) view.findViewById(R.id.listview_01);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {
                // This list has no header view, so the tap position indexes podcostlist directly.
                VideoOnDemandFragment.open(ZhiboHuifangFragment.this, podcostlist.get(i));
            }
        });
        okhttp();
        return view;
    }

    private void okhttp() {
        // The target id is read from the Application when the request is sent, so it must be set
        // before this fragment's view is first created.
        OkHttpUtils.post().url(CONSTANT.main_url + CONSTANT.shipintuijianhuifang + ((Application) getActivity().getApplication()).getTarget_id())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // A null data list throws when iterated, and that failure lands in the catch,
                    // which shows an error toast.
                    List<LiveBean.DataBean> list = GSON.toObject(response, LiveBean.class).getData();
                    // Only finished shows that have a replay address can be watched.
                    for (Iterator<LiveBean.DataBean> it = list.iterator(); it.hasNext(); ) {
                        LiveBean.DataBean data = it.next();
                        // An entry is removed unless its live_state equals "2" and its vod_url is
                        // non-null and non-empty. Calling equals on the literal also rejects a
                        // null live_state.
                        if (!"2".equals(data.getLive_state()) || data.getVod_url() == null || data.getVod_url().equals("")) {
                            it.remove();
                        }
                    }
                    // The filtered list replaces the old contents, and a new adapter is set each
                    // time.
                    podcostlist.clear();
                    podcostlist.addAll(list);
                    podadater = new VideoListviewAdapter(podcostlist);
                    listView.setAdapter(podadater);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "数据加载错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
