/*
 * Shows a paged list of live entries under a blank header row. Each page is requested by number,
 * and the response is unwrapped and parsed. Entries without a usable state are then dropped, with
 * page 1 replacing the list and later pages appended. Stopping a scroll on the last row loads the
 * next page. Tapping a row posts to an interaction endpoint and, on a success reply, broadcasts
 * the row as JSON over EventBus instead of starting an activity itself.
 */
package cn.lornelor.sweet.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.lornelor.sweet.CONSTANT;
import cn.lornelor.sweet.R;
import cn.lornelor.sweet.adapter.VideoListviewAdapter;
import cn.lornelor.sweet.bean.EventbusLivebean;
import cn.lornelor.sweet.bean.LiveBean;
import cn.lornelor.sweet.pysh.EncryptData;
import cn.lornelor.sweet.pysh.GSON;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoLiveFragment_01 extends Fragment {
    List<LiveBean.DataBean> podcostlist;
    VideoListviewAdapter podadater;
    ListView listView;
    private static final int CODE_FOR_READ_PERMISSION = 65537;

    /**
     * Next page to request; it is raised after each response and never reset.
     */
    int pages = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.livefragment_01, null);
        podcostlist = new ArrayList<>();
        listView = ((ListView) view.findViewById(R.id.listview_01));
        // The empty header occupies position 0, so every position passed to the click listener is
        // one above its index in podcostlist.
        listView.addHeaderView(new ViewStub(getActivity()));
        lintenrlistview();
        // The first page loads each time the view is created, since the view is not cached.
        intokhttplistview();
        return view;
    }

    private void intokhttplistview() {
        Log.e("神经病", CONSTANT.mainlivelistview + CONSTANT.livelistview + pages);
        OkHttpUtils
                .post().url(CONSTANT.mainlivelistview + CONSTANT.livelistview + pages)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, final Exception e, int id) {
                        Log.e("怎么", e.toString());
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        // Drops the first five characters and the last one before parsing. For a
                        // 20-character response, only characters 5 to 18 reach the parser.
                        String s = response.substring(5, response.length());
                        String s1 = s.substring(0, s.length() - 1);
                        Log.e("直播", s1);
                        LiveBean p = GSON.toObject(s1, LiveBean.class);

                        final List<LiveBean.DataBean> list = p.getData();
                        // Filters in place before the rows reach podcostlist.
                        forlist(list);
                        // Page 1 resets the list and adapter; later pages add to it.
                        if (pages == 1) {
                            podcostlist.clear();
                            Log.e("onPostExecute: ", podcostlist.size() + "");
                            podcostlist.addAll(list);
                            podadater = new VideoListviewAdapter(podcostlist);
                            listView.setAdapter(podadater);
                        } else {
                            podcostlist.addAll(list);
                            podadater.notifyDataSetChanged();
                        }
                        pages = pages + 1;

                    }
                });

    }

    /**
     * Removes entries whose state is "0", and entries in state "2" with a null or empty vod URL;
     * other states stay. Stepping i back after a removal re-checks the element that shifted into
     * the freed slot, so two adjacent removals are both caught.
     */
    private void forlist(List<LiveBean.DataBean> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getLive_state().equals("0")) {
                list.remove(i);
                i--;
            } else if (list.get(i).getLive_state().equals("2") && (list.get(i).getVod_url() == null || list.get(i).getVod_url().equals(""))) {
                list.remove(i);
                i--;
            }
        }
    }

    private void lintenrlistview() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // i - 1 undoes the header offset.
                OkHttpUtils
                        .post().url(CONSTANT.hudong + EncryptData.auth(CONSTANT.hdxx))
                        .addParams("id", podcostlist.get(i - 1).getLive_roomid())
                        .addParams("name", podcostlist.get(i - 1).getLive_title())
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {

                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.e("返回结果", response);
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    boolean success = jsonObject.getBoolean("success");
                                    if (success) {
                                        // On success the row goes to EventBus subscribers as JSON;
                                        // this fragment opens nothing itself.
                                        EventBus.getDefault().post(new EventbusLivebean(
                                                GSON.toJson(podcostlist.get(i - 1))
                                        ));
                                    } else if (getActivity() != null) {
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
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE://空闲状态
                        // The last position counts the header, so it equals getCount() - 1 when
                        // the final row is on screen.
                        if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
                            //加载更多
                            intokhttplistview();
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

}
