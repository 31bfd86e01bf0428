/*
 * Builds one category's column list once, keeps the inflated view and reuses it each time the
 * fragment's view is recreated, and fills the list page by page from the server. onCreateView
 * finds the views, sets the listeners and then sends the first request. After that, either the
 * idle scroll listener or a pull-to-refresh calls intokhttplistview. The three counters pages,
 * pagess and yibu are shared by the scroll listener, the refresh listener and the response
 * callback. Together they decide whether a response replaces the list, is appended to it or is
 * dropped.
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
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.lornelor.sweet.CONSTANT;
import cn.lornelor.sweet.DPZJActivity;
import cn.lornelor.sweet.R;
import cn.lornelor.sweet.adapter.XWFragmentAdapter;
import cn.lornelor.sweet.bean.XWBean;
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

/**
 * One podcast category's paged column list, like QtFragment (其他) and QYFragment (曲艺). The
 * columns come from the column list (main_url + bklm + page) narrowed to this category with
 * "&type=" + type(): "xw" here, "yy", "wx" and "zy" in YYFragment, WXFragment and ZYFragment. A
 * tap opens the column's sounds in DPZJActivity.
 */
public class XWFragment extends Fragment {
    ListView listView;
    View view;
    List<XWBean.ListBean> podcostlist;
    XWFragmentAdapter podadater;
    WaveSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Next page to request; 1 means the response replaces the list.
     */
    int pages = 1;
    /**
     * Total page count, read from the page 1 response.
     */
    int pagess = 1;
    /**
     * True while a page request is in flight, so scrolling does not ask for the same page again.
     */
    boolean yibu = false;

    String type() {
        return "xw";
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On a later onCreateView the kept view is detached from its old parent, because a view
        // can have only one parent. It is returned without a new request, so the list, the adapter
        // and the page counters carry over.
        if (view != null) {
            ViewGroup vp = (ViewGroup) view.getParent();
            if (vp != null) {
                vp.removeView(view);
            }
            return view;
        }
        view = inflater.inflate(R.layout.qg_layout, null);
        // The list is created before the first request because the response callback adds to it
        // and hands it to the adapter.
        podcostlist = new ArrayList<>();
        initswipe(view);
        listView = (ListView) view.findViewById(R.id.podcostson_listview);
        // The empty header takes position 0, so data rows start at position 1.
        listView.addHeaderView(new ViewStub(getActivity()));
        lintenrlistview();
        // The request is sent last because onResponse sets the adapter on listView, which must
        // already be found.
        intokhttplistview();
        return view;
    }

    private void intokhttplistview() {
        // An answer for a page no longer awaited (a refresh set pages back to 1 while it loaded)
        // is dropped.
        final int page = pages;
        yibu = true;
        // The URL uses pages as it is at call time; for example pages 3 with type "wx" gives
        // main_url + bklm + "3&type=wx". Connect, write and read timeouts are each 30000 ms.
        OkHttpUtils.post().url(CONSTANT.main_url + CONSTANT.bklm + pages + "&type=" + type()).build()
                .connTimeOut(30000).writeTimeOut(30000).readTimeOut(30000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // For the page still awaited, a failure only clears yibu. pages is left unchanged,
                // so the next idle scroll at the list's end asks for the same page again.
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
                    // Any exception here lands in the empty catch, such as a parse error, a null
                    // list or a page count that is not a number. pages is then not advanced and
                    // only yibu is cleared.
                    XWBean p = GSON.toObject(response, XWBean.class);
                    List<XWBean.ListBean> list = p.getList();
                    // Page 1 builds a fresh adapter and reads the page count. With a count of "3",
                    // pages then becomes 2, and scrolling loads pages 2 and 3. After that the
                    // check pagess >= pages is 3 >= 4, which is false, so no more pages are
                    // requested.
                    if (pages == 1) {
                        podcostlist.clear();
                        podcostlist.addAll(list);
                        podadater = new XWFragmentAdapter(podcostlist);
                        listView.setAdapter(podadater);
                        pagess = Integer.parseInt(p.getPages());
                    } else if (pagess >= pages) {
                        podcostlist.addAll(list);
                        podadater.notifyDataSetChanged();
                    }
                    // pages advances after either branch succeeds, so the next request asks for
                    // the following page.
                    pages++;
                } catch (Exception e) {
                }
                yibu = false;
            }
        });
    }

    private void lintenrlistview() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {
                // Position 0 is the empty header, so data row i is podcostlist entry i - 1.
                if (i < 1) {
                    return;
                }
                Intent intent = new Intent(getActivity(), DPZJActivity.class);
                // The column is passed to DPZJActivity as JSON, and its id is stored on the
                // Application before the activity starts.
                intent.putExtra("item", GSON.toJson(podcostlist.get(i - 1)));
                ((Application) getActivity().getApplication()).setChannelId(podcostlist.get(i - 1).getId());
                startActivity(intent);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView v, int scrollState) {
                // getCount includes the header, so the last position is the last data row. A new
                // page is asked for only when all four conditions hold: scrolling is idle, that
                // row is visible, pages left, no request in flight.
                if (scrollState == SCROLL_STATE_IDLE && listView.getLastVisiblePosition() == listView.getCount() - 1
                        && pagess >= pages && !yibu) {
                    intokhttplistview();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private void initswipe(View view) {
        swipeRefreshLayout = (WaveSwipeRefreshLayout) view.findViewById(R.id.podcost_hot_swiperefreshlayout);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#FFFFFF"));
        swipeRefreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting pages to 1 makes the next response replace the list. An older page
                // request still in flight no longer matches pages, so its answer is dropped.
                pages = 1;
                intokhttplistview();
                // The refresh spinner stops after a fixed 2000 ms, not when the response arrives.
                // The Timer runs on its own thread, so it posts to the handler instead of touching
                // the view.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(1);
                    }
                }, 2000);
            }
        });
    }

    /**
     * The Handler is created with the fragment and runs on that thread's looper. Message 1 stops
     * the refresh animation there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    };
}
