/*
 * Shows a paged list of items fetched as JSON over HTTP, adds one page each time the user scrolls
 * to the end, and reloads from page one on a pull-to-refresh. onCreateView builds the view once,
 * wires the refresh layout and the list listeners, then asks for the first page. intokhttplistview
 * is the single loader used by the first load, the scroll listener and the refresh listener. The
 * fields pages, zpages and yibu are shared by these callbacks and decide which page is fetched
 * next and whether a fetch may start. Tapping a row opens DPZJActivity with that row as JSON.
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

public class QYFragment extends Fragment {
    ListView listView;
    View view;
    List<XWBean.ListBean> podcostlist;
    XWFragmentAdapter podadater;
    Context context;
    Intent zintent;
    WaveSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Next page to request; starts at 1, moves up by one after each parsed answer and goes back to
     * 1 on refresh.
     */
    int pages=1;
    /**
     * Total page count, read only from the answer to page 1.
     */
    int zpages=1;
    /**
     * True while a page request is in flight, so scrolling does not ask for the same page again.
     */
    Boolean yibu=false;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreations, so a second call detaches it from its
        // old parent and returns it with its rows and paging state intact; a view can have only
        // one parent, so it must be removed before it is added again.
        if (view!=null){
            ViewGroup vp= (ViewGroup) view.getParent();
            if (vp!=null) {
                vp.removeView(view);
            }
            return view;
        }else{
            // Inflated with no parent; the container only supplies the Context.
            view=inflater.inflate(R.layout.qg_layout,null);
            context=container.getContext();
            podcostlist=new ArrayList<>();
            initswipe(view);
            listView=view.findViewById(R.id.podcostson_listview);
            // The empty header shifts adapter positions by one, which onItemClick undoes with i-1;
            // it is added here, before the first answer sets the adapter.
            listView.addHeaderView(new ViewStub(getActivity()));
            lintenrlistview();
            // First load; on a freshly created view pages is still 1, so this fetches page 1 and
            // builds the adapter.
            intokhttplistview();
            return view;
        }
    }

    private void intokhttplistview() {

        // Errors are ignored and pages does not advance, so the next scroll to the end asks for
        // the same page again. Each timeout is 30000 ms, which is 30 s. An answer for a page no
        // longer awaited (a refresh set pages back to 1 while it loaded) is dropped.
        final int page=pages;
        yibu=true;
        // The page number is appended straight after the base URL and the quyi path, and the body
        // is handled as one string.
        OkHttpUtils.post().url(CONSTANT.main_url+CONSTANT.quyi+pages).build().connTimeOut(30000).writeTimeOut(30000).readTimeOut(30000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (page!=pages){
                    return;
                }
                yibu=false;
            }

            @Override
            public void onResponse(String response, int id) {
                if (page!=pages){
                    return;
                }
                try {
                    XWBean p= GSON.toObject(response,XWBean.class);
                    List<XWBean.ListBean> list=p.getList();
                    // Page 1 replaces all rows and builds a fresh adapter, so a refresh drops
                    // earlier pages; later pages append to the same list the adapter already
                    // holds, so notifyDataSetChanged is enough.
                    if (pages==1){
                        podcostlist.clear();
                        podcostlist.addAll(list);
                        podadater=new XWFragmentAdapter(podcostlist);
                        listView.setAdapter(podadater);
                        // If getPages is not a number, parseInt throws after the rows are already
                        // shown; the catch swallows it, pages stays 1, and the next scroll to the
                        // end asks for page 1 again.
                        zpages=Integer.parseInt(p.getPages());
                    }else{
                        // Rows are added while the current page is at most the total.
                        if (zpages>=pages){
                            podcostlist.addAll(list);
                            podadater.notifyDataSetChanged();
                        }
                    }
                    // Moves on even when rows were skipped: with zpages 3, pages 1, 2 and 3 add
                    // rows, then page 4 is requested, adds nothing, and pages becomes 5, so each
                    // further scroll to the end sends one more request.
                    pages++;
                }catch (Exception e){

                }
                // Also reached after a parse failure, so a failure leaves pages unchanged and lets
                // the next fetch start.
                yibu=false;
            }
        });
    }

    private void lintenrlistview() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the header view
                Intent intent=new Intent(getActivity(),DPZJActivity.class);
                // The tapped row goes to the next screen as JSON under the "item" key, and its id
                // is stored on the Application object before the activity starts.
                intent.putExtra("item", GSON.toJson(podcostlist.get(i-1)));
                ((Application) getActivity().getApplication()).setChannelId(podcostlist.get(i-1).getId());

                startActivity(intent);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState){
                    case SCROLL_STATE_IDLE:
                        // Load the next page once the end of the list is reached, unless one is
                        // in flight
                        if (listView.getLastVisiblePosition()==listView.getCount()-1&&!yibu){
                            intokhttplistview();
                        }
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        break;
                    case SCROLL_STATE_FLING:
                        break;

                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }


    private void initswipe(View view) {
        swipeRefreshLayout=view.findViewById(R.id.podcost_hot_swiperefreshlayout);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#FFFFFF"));
        swipeRefreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh ignores yibu and starts page 1 even while another page loads; that older
                // answer is then dropped because its page no longer matches.
                pages=1;
                intokhttplistview();
                // The spinner is stopped by time, not by the answer: 2000 ms later a Timer thread
                // sends message 1, and the handler hides the spinner on its own thread rather than
                // touching the view from the timer thread.
                Timer time=new Timer();
                TimerTask timer=new TimerTask() {
                    @Override
                    public void run() {
                        Message message=new Message();
                        message.arg1=1;
                        handler.sendMessage(message);
                    }
                };
                time.schedule(timer,2000);
            }
        });
    }

    /**
     * Bound to the Looper of the thread that creates the fragment; only arg1 equal to 1 is
     * handled, and it ends the refresh animation.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1){
                case 1:
                    swipeRefreshLayout.setRefreshing(false);
                    break;
            }
        }
    };
}
