/*
 * Shows a paged list fetched from url() plus a page number. Each later page is appended to one
 * shared list, and a page-1 reply rebuilds the adapter. The pages counter, the zongpage total and
 * the yibu flag are shared by the scroll listener, the pull-to-refresh listener and the response
 * callback. A scroll load starts only when the list is idle at its last row, no request is pending
 * and pages has not passed zongpage. Subclasses change only url(), name() and adapter(), so paging
 * and tap handling stay here.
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
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import cn.lornelor.sweet.CONSTANT;
import cn.lornelor.sweet.DocActivity;
import cn.lornelor.sweet.R;
import cn.lornelor.sweet.adapter.NewMainListviewAdapter;
import cn.lornelor.sweet.bean.MainListviewBean;
import cn.lornelor.sweet.pysh.GSON;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import okhttp3.Call;

/**
 * MainActivity's first page: the paged news list (main_url + main_listview + page). Scrolling to
 * the end loads the next page, a pull reloads page 1, a tap opens the article in DocActivity.
 * MainSonFragment_02 is the same page over the events list.
 */
public class MainSonFragment_01 extends Fragment {
    /**
     * Inflated once and kept, so later onCreateView calls reuse it instead of inflating and
     * loading again.
     */
    View view;
    ListView listView;
    WaveSwipeRefreshLayout ware;
    /**
     * Backs the adapter: page 1 clears and refills it, later pages append to it, and taps index
     * into it by row position.
     */
    List<MainListviewBean.ListBean> itembeanlist = new ArrayList<>();
    BaseAdapter adapter;
    /**
     * pages is the next page to ask for, zongpage the total from page 1; yibu is true while a
     * request is in flight.
     */
    int pages = 1, zongpage = 1;
    boolean yibu = false;

    /** The list path; the page number is appended. */
    String url() {
        // The request is url() + pages, so for pages 3 the text "3" is appended straight to this
        // path.
        return CONSTANT.main_url + CONSTANT.main_listview;
    }

    /** The section name DocActivity shows. */
    String name() {
        return "资讯";
    }

    /**
     * Called on each page-1 reply, so a refresh gets a fresh adapter over the same list.
     */
    BaseAdapter adapter(List<MainListviewBean.ListBean> list) {
        return new NewMainListviewAdapter(list);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A View can have only one parent, so the cached view is detached from the container it
        // was last added to before it is returned again.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        view = inflater.inflate(R.layout.radiafragment_layout, null);
        listView = (ListView) view.findViewById(R.id.listview);
        ware = (WaveSwipeRefreshLayout) view.findViewById(R.id.ware);
        ware.setColorSchemeColors(Color.parseColor("#FFFFFF"));
        ware.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting pages makes the reply take the page-1 branch and replace the list.
                pages = 1;
                okhttplistview();
                // The spinner is stopped after 2 s whatever the request does. The Timer runs on
                // its own thread, so it only sends message 1 and lets the handler touch the view.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(1);
                    }
                }, 2000);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Loads when scrolling stops with the last row visible and nothing pending. With
                // zongpage 3, pages is 4 after page 3 arrives, so 3 >= 4 fails and the toast says
                // all content is loaded.
                if (scrollState == SCROLL_STATE_IDLE && listView.getLastVisiblePosition() == listView.getCount() - 1 && !yibu) {
                    if (zongpage >= pages) {
                        okhttplistview();
                    } else {
                        Toast.makeText(getActivity(), "已经加载全部内容", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                Intent intent = new Intent(getActivity(), DocActivity.class);
                // The tapped row goes as JSON together with the section name; position is used
                // directly as the index into itembeanlist.
                intent.putExtra("item", GSON.toJson(itembeanlist.get(position)));
                intent.putExtra("name", name());
                startActivity(intent);
            }
        });
        okhttplistview();
        return view;
    }

    private void okhttplistview() {
        // Set before the request and cleared in both callbacks, so the scroll listener won't start
        // an overlapping page load.
        yibu = true;
        OkHttpUtils.get().url(url() + pages).build().connTimeOut(5000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                yibu = false;
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    MainListviewBean bean = GSON.toObject(response, MainListviewBean.class);
                    // pages is read when the reply arrives. Page 1 resets the list, builds a new
                    // adapter and takes the page total.
                    if (pages == 1) {
                        itembeanlist.clear();
                        itembeanlist.addAll(bean.getList());
                        adapter = adapter(itembeanlist);
                        listView.setAdapter(adapter);
                        // A page total that is not a number throws here into the catch, leaving
                        // pages unchanged.
                        zongpage = Integer.parseInt(bean.getPages());
                    } else {
                        itembeanlist.addAll(bean.getList());
                        adapter.notifyDataSetChanged();
                    }
                    // Advanced only after a parsed reply, so a failed or bad page is asked for
                    // again on the next scroll.
                    pages++;
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "数据错误加载异常", Toast.LENGTH_SHORT).show();
                }
                yibu = false;
            }
        });
    }

    /**
     * Bound to the looper of the thread that builds the fragment; message 1 stops the refresh
     * spinner there.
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
