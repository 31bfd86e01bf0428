/*
 * Lists columns from the server a page at a time. It appends the next page when scrolling stops at
 * the bottom and reloads from page 1 on pull-to-refresh. Loading starts from setUserVisibleHint
 * when the fragment becomes visible, not from onCreateView, which only builds and caches the view.
 * pages, zpages and yibu are shared between the request callbacks, the scroll listener and the
 * refresh listener to track the next page, the end of the data and a pending request. A tapped row
 * opens DPZJActivity with the row as JSON and stores its id on the Application object.
 */
package cn.lornelor.sweet.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
 * 栏目
 */

public class ColumnFragment extends Fragment {
    WaveSwipeRefreshLayout swipeRefreshLayout;
     XWFragmentAdapter podadater;
     ListView listView;
    /**
     * Next page to request. When it is 1, the next answer replaces the list; each parsed answer
     * for the awaited page moves it on by one.
     */
    int pages=1;
 /**
  * Backing list of the adapter. It is created once, then cleared and refilled in place on page 1.
  */
 List<XWBean.ListBean>podcostlist;
    Context context;
     View view;

   /**
    * Total page count, read from the server only when page 1 arrives. Later pages are appended
    * only while zpages >= pages.
    */
   int zpages=1;
   /**
    * True while a page request is in flight, so scrolling does not ask for the same page again.
    */
   Boolean yibu=false;
    Intent zintent;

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

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs each time the fragment becomes visible and asks for whatever page pages holds.
        // After page 1 has loaded (pages is 2), a second show appends page 2 rather than
        // reloading.
        if (isVisibleToUser) {
            intokhttplistview();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.qg_layout, null);
            podcostlist=new ArrayList<XWBean.ListBean>();
            initswipe(view);
            context=container.getContext();
            listView = (ListView) view.findViewById(R.id.podcostson_listview);
            // An empty header takes row 0, so data rows are shifted by one. The click handler and
            // the bottom check both account for it.
            listView.addHeaderView(new ViewStub(getActivity()));
            lintenrlistview();
        }
        return view;
    }


    /**
     * Only defers to the superclass; no reload happens here.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    private void intokhttplistview() {
        // An answer for a page no longer awaited (a refresh set pages back to 1 while it loaded)
        // is dropped.
        final int page=pages;
        yibu=true;
        // POSTs to main_url + bklm + the page number, with a 10000 ms connect timeout.
        OkHttpUtils.post()
                .url(CONSTANT.main_url + CONSTANT.bklm + pages)
                .build()
                .connTimeOut(10000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (page!=pages){
                            return;
                        }
                        // Clearing the flag lets the next scroll to the bottom retry the same
                        // page, because pages was not advanced.
                        yibu=false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (page!=pages){
                            return;
                        }
                        Log.e("onPostExecute: ", "" + response);
                        try {
                           XWBean p= GSON.toObject(response, XWBean.class);
                            List<XWBean.ListBean> list=p.getList();
                            // Page 1 refills the list in place, installs a new adapter and reads
                            // the total page count. A count that is not a number throws and is
                            // caught, which skips the pages++ below.
                            if (pages==1){
                                podcostlist.clear();
                                podcostlist.addAll(list);
                                podadater=new XWFragmentAdapter(podcostlist);
                                listView.setAdapter(podadater);
                                zpages=Integer.parseInt(p.getPages());
                            }else {
                                // Later pages are appended only while they are within the total.
                                // With zpages 3, pages 2 and 3 are appended; an answer for page 4
                                // is dropped but still advances pages to 5.
                                if (zpages>=pages) {
                                    podcostlist.addAll(list);
                                    podadater.notifyDataSetChanged();
                                }
                            }
                            pages++;
                        }catch (Exception e) {

                        }
                        // Reached after success and after a caught parse failure alike, so a bad
                        // answer does not block further loads.
                        yibu=false;
                    }
                });
    }


        private void lintenrlistview(){
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent=new Intent(getActivity(), DPZJActivity.class);
                // position-1 skips the header row. The item travels as a JSON string extra named
                // item, and its id is also set as the channel id on the Application object.
                intent.putExtra("item", GSON.toJson(podcostlist.get(position-1)));
                ((Application) getActivity().getApplication()).setChannelId(podcostlist.get(position-1).getId());
                startActivity(intent);
            }
        });
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                    switch (scrollState){
                        // When scrolling stops with the last row visible, the next page is
                        // requested unless one is in flight. getCount includes the header.
                        case SCROLL_STATE_IDLE:
                            if (listView.getLastVisiblePosition()==listView.getCount()-1&&!yibu){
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
    private void initswipe(View view) {
        swipeRefreshLayout = (WaveSwipeRefreshLayout) view.findViewById(R.id.podcost_hot_swiperefreshlayout);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#FFFFFF"));
        // Same pattern as the other refresh: reset to page 1, reload, and stop the spinner after
        // 2000 ms through the handler, because the TimerTask runs off the main thread.
        swipeRefreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                pages=1;
                intokhttplistview();
                Timer time = new Timer();
                TimerTask timer = new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.arg1 = 1;
                        handler.sendMessage(message);
                    }
                };
                time.schedule(timer, 2000);
            }
        });
    }


}
