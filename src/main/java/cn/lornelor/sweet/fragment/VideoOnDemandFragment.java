/*
 * Loads the replay list page by page, appending to podcostlist. The first load waits until the
 * page is both visible and built, whichever of onCreateView and setUserVisibleHint comes second.
 * pages, zongpages and yibu gate the scroll loads as in the news list. The error layout shows only
 * when page 1 fails, and its button retries page 1. Taps go through the static open(), which posts
 * the room id and title and starts the player only when the reply's success field is true.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.lornelor.sweet.CONSTANT;
import cn.lornelor.sweet.PortraitPlayerActivity;
import cn.lornelor.sweet.R;
import cn.lornelor.sweet.adapter.VideoListviewAdapter;
import cn.lornelor.sweet.bean.LiveBean;
import cn.lornelor.sweet.pysh.EncryptData;
import cn.lornelor.sweet.pysh.GSON;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import okhttp3.Call;

/**
 * The video tab's on-demand page: the paged replay list (main_url + huifanglist + page), loaded the
 * first time the page is shown. A tap asks for the room (hdxx) and, on success, opens it in
 * PortraitPlayerActivity with "context" = the row's JSON, as VideoLiveFragment and VideoActivity do.
 */
public class VideoOnDemandFragment extends Fragment {
    View view;
    ListView listView;
    /**
     * Shown when page 1 fails and hidden when page 1 succeeds; later pages never touch it.
     */
    RelativeLayout error_layout;
    Button button_shuaxin;
    WaveSwipeRefreshLayout waveSwipeRefreshLayout;
    List<LiveBean.DataBean> podcostlist = new ArrayList<>();
    VideoListviewAdapter podadater;
    /**
     * pages is the next page, zongpages the total from page 1; yibu is true while loading.
     */
    int pages = 1, zongpages = 1;
    boolean yibu = false;
    /**
     * True until the first load starts; cleared before loading, so only one of the two entry
     * points fires it.
     */
    boolean isjiazai = true;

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
        view = inflater.inflate(R.layout.videolive_fragment_layout, null);
        listView = (ListView) view.findViewById(R.id.listview);
        error_layout = (RelativeLayout) view.findViewById(R.id.error_layout);
        button_shuaxin = (Button) view.findViewById(R.id.button_shuaxin);
        waveSwipeRefreshLayout = (WaveSwipeRefreshLayout) view.findViewById(R.id.wave);
        lintenrlistview();
        initswipe();
        // The pager may have shown this page before its view existed.
        if (getUserVisibleHint() && isjiazai) {
            isjiazai = false;
            intokhttplistview();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView the view is null, so a visible hint leaves the load to onCreateView;
        // after that, it loads once here.
        if (isVisibleToUser && isjiazai && view != null) {
            isjiazai = false;
            intokhttplistview();
        }
    }

    private void lintenrlistview() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {
                open(VideoOnDemandFragment.this, podcostlist.get(i));
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Unlike the news list, reaching the end with all pages loaded does nothing. With
                // zongpages 2, pages is 3 after page 2 arrives, and 2 >= 3 stops further loads.
                if (scrollState == SCROLL_STATE_IDLE && listView.getLastVisiblePosition() == listView.getCount() - 1
                        && zongpages >= pages && !yibu) {
                    intokhttplistview();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        button_shuaxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button restarts at page 1, so the reply replaces the list and hides
                // the error layout.
                pages = 1;
                intokhttplistview();
            }
        });
    }

    /**
     * Checks the replay's room, then plays it in PortraitPlayerActivity. The channel replay page
     * (ZhiboHuifangFragment) opens its rows here too.
     */
    static void open(final Fragment fragment, final LiveBean.DataBean data) {
        // Static and given the fragment, so other pages can reuse it. The room id and title go as
        // form params to hudong plus the path EncryptData.auth builds from hdxx.
        OkHttpUtils.post().url(CONSTANT.hudong + EncryptData.auth(CONSTANT.hdxx))
                .addParams("id", data.getLive_roomid())
                .addParams("name", data.getLive_title())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure only shows a toast; the player is not opened.
                Toast.makeText(fragment.getActivity(), "联网失败，请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // getBoolean throws JSONException when success is missing or not boolean-like;
                    // that exception is only printed, so no toast appears.
                    if (new JSONObject(response).getBoolean("success")) {
                        Intent intent = new Intent(fragment.getActivity(), PortraitPlayerActivity.class);
                        intent.putExtra("context", GSON.toJson(data));
                        fragment.startActivity(intent);
                    } else {
                        Toast.makeText(fragment.getActivity(), "信息获取失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initswipe() {
        waveSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#FFFFFF"));
        waveSwipeRefreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull resets to page 1, so the reply rebuilds the adapter; the spinner is
                // stopped 2 s later through the handler, whatever the reply.
                pages = 1;
                intokhttplistview();
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(1);
                    }
                }, 2000);
            }
        });
    }

    private void intokhttplistview() {
        // Set for the request's life and cleared in every callback path, so scroll loads can't
        // overlap.
        yibu = true;
        OkHttpUtils.get().url(CONSTANT.main_url + CONSTANT.huifanglist + pages).build().connTimeOut(5000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Only a failed first page shows the error layout; a failed later page just clears
                // yibu, so the next scroll asks for it again.
                if (pages == 1) {
                    error_layout.setVisibility(View.VISIBLE);
                }
                yibu = false;
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    LiveBean p = GSON.toObject(response, LiveBean.class);
                    // Page 1 clears and refills the shared list with a new adapter and reads the
                    // total; later pages append and notify the existing adapter.
                    if (pages == 1) {
                        podcostlist.clear();
                        podcostlist.addAll(p.getData());
                        podadater = new VideoListviewAdapter(podcostlist);
                        listView.setAdapter(podadater);
                        // A non-numeric total throws into the catch, so the rows are shown but
                        // pages stays 1 and the error layout appears.
                        zongpages = Integer.parseInt(p.getPages());
                        error_layout.setVisibility(View.GONE);
                    } else {
                        podcostlist.addAll(p.getData());
                        podadater.notifyDataSetChanged();
                    }
                    // Advanced only after a parsed page, so a bad page is retried, not skipped.
                    pages++;
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "数据加载错误", Toast.LENGTH_SHORT).show();
                    if (pages == 1) {
                        error_layout.setVisibility(View.VISIBLE);
                    }
                }
                yibu = false;
            }
        });
    }

    /**
     * Bound to the looper of the thread that builds the fragment; message 1 from the Timer thread
     * stops the spinner.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                waveSwipeRefreshLayout.setRefreshing(false);
            }
        }
    };
}
