/*
 * Shows a grid of anchors loaded page by page over HTTP; tapping one opens AnchorActivity with its
 * bean as JSON. onCreateView builds the view once, requests the first page and reuses that view
 * later. The AutoLoadListener callback asks for the next page when no request is in flight, and a
 * wave pull-to-refresh sets pages back to 1. pages is the next page to fetch and zpages is the
 * total read from page 1.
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
import android.widget.GridView;
import android.widget.Toast;

import cn.lornelor.sweet.AnchorActivity;
import cn.lornelor.sweet.CONSTANT;
import cn.lornelor.sweet.R;
import cn.lornelor.sweet.adapter.AnchorGridviewAdapter;
import cn.lornelor.sweet.bean.AnchorBean;
import cn.lornelor.sweet.personview.AutoLoadListener;
import cn.lornelor.sweet.pysh.GSON;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import okhttp3.Call;

public class AnchorFragment extends Fragment {
    GridView gridView;
    View view;
    AnchorGridviewAdapter an;
    int pages = 1;
    /**
     * Total page count from the latest page-1 response. It stays 1 until one has parsed.
     */
    int zpages = 1;
    List<AnchorBean.ListBean> itembeanlist = new ArrayList<>();
    WaveSwipeRefreshLayout swipeRefreshLayout;
    /**
     * True while a page request is in flight, so scrolling does not ask for the same page again.
     */
    Boolean yibu = false;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns the cached view detached from its old parent. Inflating, listeners and the first
        // request happen only once.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.anchorfragmentlayout, null);
            gridView = (GridView) view.findViewById(R.id.gridveiw);
            AutoLoadListener autoLoadListener = new AutoLoadListener(callBack);
            gridView.setOnScrollListener(autoLoadListener);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent = new Intent(getActivity(), AnchorActivity.class);
                    // The grid has no header, so position i indexes itembeanlist directly.
                    intent.putExtra("item", GSON.toJson(itembeanlist.get(i)));
                    startActivity(intent);

                }
            });
            okhttplistview();
            initswipe();
        }
        return view;
    }

    AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack() {
        @Override
        public void execute() {
            // Skips the load when a request is already in flight, so the same page is not asked
            // for twice.
            if (!yibu) {
                okhttplistview();
            }
        }
    };

    private void okhttplistview() {
        // The URL carries the page number. pages decides whether a response replaces or extends
        // the data. An answer for a page no longer awaited (a refresh set pages back to 1 while
        // it loaded) is dropped.
        final int page = pages;
        yibu = true;
        OkHttpUtils.get().url(CONSTANT.tupian_main_url + CONSTANT.zubojson + "?page=" + pages).build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Leaves yibu to the newer request: the refresh set it again when starting
                        // page 1 and clears it when that request ends.
                        if (page != pages) {
                            return;
                        }
                        yibu = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (page != pages) {
                            return;
                        }
                        try {


                            AnchorBean mainListviewBean = GSON.toObject(response, AnchorBean.class);
                            if (pages == 1) {
                                if (itembeanlist.size() != 0) {
                                    itembeanlist.clear();
                                }
                                itembeanlist.addAll(mainListviewBean.getList());
                                // Every page 1, including each refresh, builds a new adapter over
                                // the same list and reads the total again.
                                an = new AnchorGridviewAdapter(itembeanlist);
                                gridView.setAdapter(an);
                                zpages = Integer.parseInt(mainListviewBean.getPages());
                            } else {
                                // Appends while pages is at most the total. pages still
                                // increments even when nothing is appended.
                                if (zpages >= pages) {
                                    itembeanlist.addAll(mainListviewBean.getList());
                                    an.notifyDataSetChanged();
                                }
                            }
                            // Advances only when parsing succeeds. After a failure the next load
                            // asks for the same page.
                            pages++;
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "数据错误加载异常", Toast.LENGTH_SHORT).show();
                        }
                        // Cleared after both success and failure, so scrolling can load again.
                        yibu = false;

                    }
                });
    }


    private void initswipe() {
        swipeRefreshLayout = (WaveSwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#FFFFFF"));
        swipeRefreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //首先  我要把什么页都重置掉从新开始
                pages = 1;
                // Starts page 1 without checking yibu. An answer still coming for a later page is
                // dropped by the page check.
                okhttplistview();

                // A one-shot timer posts arg1 1 after 2000 ms and stops the spinner whether or not
                // page 1 has arrived.
                Timer time = new Timer();
                TimerTask timer = new TimerTask() {
                    @Override
                    public void run() {
                        Message meg = new Message();
                        meg.arg1 = 1;
                        handler.sendMessage(meg);
                    }
                };
                time.schedule(timer, 2000);  //2秒后停止刷新动画
            }
        });
    }

    /**
     * Runs on the thread that built the fragment. arg1 1 ends the refresh animation.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1:
                    swipeRefreshLayout.setRefreshing(false);
                    break;
            }
        }
    };

}
