/*
 * Shows a pull-to-refresh list of items loaded page by page over HTTP, under a header carousel of
 * images that is also loaded over HTTP and moved on by a timer. onCreateView builds the whole view
 * once and hands the same view back on later calls. The flags viewpageryibu and yibu are true
 * while a carousel or list request runs, so the retry button and pull-to-refresh never start a
 * second copy of one. A java.util.Timer posts messages to mhandler, which turns the pager on the
 * main thread. Tapping a slide or a list row opens DocActivity with that item as JSON.
 */
package cn.lornelor.sweet.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lornelor.sweet.CONSTANT;
import cn.lornelor.sweet.DocActivity;
import cn.lornelor.sweet.R;
import cn.lornelor.sweet.adapter.MultilayoutAdapter;
import cn.lornelor.sweet.adapter.NewMainViewpagerAdapter;
import cn.lornelor.sweet.bean.ItemBean;
import cn.lornelor.sweet.bean.MainListviewBean;
import cn.lornelor.sweet.personview.RoundAngleImageView;
import cn.lornelor.sweet.personview.ViewpagerScroller;
import cn.lornelor.sweet.personview.VpSwipeRefreshLayout;
import cn.lornelor.sweet.pysh.GSON;
import cn.lornelor.sweet.pysh.SharePreferenceU;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class SpareFragment extends Fragment{
    View view;//头部轮播图
    View footview;
    TextView foot_dibu;
    /**
     * Layout for each carousel dot, 18 by 18 pixels; onCreateView adds 10 pixel left and right
     * margins before any dot is created.
     */
    LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(18,18);
    /**
     * inittime schedules on this Timer. A cancelled Timer throws IllegalStateException on
     * schedule, so every place that cancels it puts a new Timer here before inittime runs.
     */
    Timer time=new Timer();
    View zongview;
    List<ItemBean> list;
    TextView textView;
    LinearLayout linearlayout;
    RelativeLayout error_layout;
    MultilayoutAdapter mainlistviewadapter;
    /**
     * The adapter is built on this same instance, so it is only ever cleared and refilled in
     * place; notifyDataSetChanged then shows the new rows.
     */
    List<MainListviewBean.ListBean> itembeanlist=new ArrayList<>();
    SharePreferenceU sp;
    /**
     * The next page to request. It goes up by one only after a page loads and parses, and a
     * pull-to-refresh puts it back to 1.
     */
    int pages=1;
    Context context;
    ListView listView;
    ViewPager viewPager;//轮播图
    /**
     * Created on the thread that constructs the fragment, so timer ticks from the Timer thread run
     * here on the UI thread. It switches on what: 100 moves the pager on by one page.
     */
    Handler mhandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 100:
                    viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
                    break;
                case 1:
                    swipeRefreshLayout.setRefreshing(false);
                    break;
            }
        }
    };
    private ViewGroup viewDots;
    Boolean shuaxin=false;
    Boolean yibu=false;
    /**
     * Total page count, read from the first page-1 answer that creates the adapter; the scroll
     * listener stops loading more once pages passes it.
     */
    int zongpage=1;
    NewMainViewpagerAdapter adapter;
    Button button_shuaxin;
    @Override
    public void onStart() {
        super.onStart();
    }
    private List<ImageView> viewPageImages;
    /**
     * Switches on arg1 rather than what. The one-shot timer that intware starts on each refresh
     * sends arg1 = 1 here to stop the spinner.
     */
    private Handler handler=new Handler(){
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

    /**
     * False until the first successful carousel answer sets the adapter and the slower scroller;
     * later answers only notify the adapter.
     */
    Boolean diyici=false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On later calls the view built the first time is reused with all its data and listeners.
        // It is first taken out of its old parent, because a view can have only one parent and
        // adding it again would throw.
        if (zongview!=null) {
            ViewGroup parent = (ViewGroup) zongview.getParent();
            if (parent != null) {
                parent.removeView(zongview);
            }
        }else {
            zongview=inflater.inflate(R.layout.sparefragment_layout,null);
            // container is expected to be non-null on the first call; the context for toasts,
            // images and intents comes from it.
            sp=SharePreferenceU.getInstance(container.getContext());
            context=container.getContext();
            params.setMargins(10,0,10,0);
            listView= (ListView) zongview.findViewById(R.id.listview);
            view=inflater.inflate(R.layout.activityviewpager_layout,null);
            // The header is not selectable and takes list position 0, which is why the item click
            // listener reads row i-1.
            listView.addHeaderView(view, null, false);
            footview=inflater.inflate(R.layout.jiazaifoot_layout,null);
            foot_dibu= (TextView) footview.findViewById(R.id.foot_dibu);
            foot_dibu.setVisibility(View.GONE);
            viewPager= (ViewPager) view.findViewById(R.id.pages);
            // intiviewpager looks up error_layout, which the list request's callbacks use, so it
            // runs before intilistview. intware, which finds the refresh layout, runs last.
            intiviewpager();
            inittime();
            intilistview();
            intware();
        }
        return zongview;
    }
    /**
     * True while a carousel request runs; it is cleared on error, on success and on a parse
     * failure.
     */
    Boolean viewpageryibu=false;
    private void intiviewpager() {
        viewDots = (ViewGroup) view.findViewById(R.id.dots);
        textView= (TextView) view.findViewById(R.id.text_slider);
        linearlayout= (LinearLayout) view.findViewById(R.id.linearLayout_silder);
        // Alpha 100 out of 255 makes the caption bar's background partly transparent.
        linearlayout.getBackground().setAlpha(100);
        error_layout= (RelativeLayout) zongview.findViewById(R.id.error_layout);
        list=new ArrayList<>();
        viewPageImages = new ArrayList<>();
        button_shuaxin= (Button) zongview.findViewById(R.id.button_shuaxin);
        // Retry starts only the requests that are not already running. It does not reset pages, so
        // the list asks again for the page that failed.
        button_shuaxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewpageryibu==false){
                    okhttpviewpager();
                }
                if (yibu==false){
                    okhttplistview();
                }
            }
        });
        // Dots and caption are updated when a scroll starts settling, not in onPageSelected.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageScrollStateChanged(int state) {
            // The page index wraps by list.size(), so list must be non-empty here. For example,
            // item 7 with 3 slides lights dot 1.
            if (state==ViewPager.SCROLL_STATE_SETTLING){
                for (int i = 0; i < viewPageImages.size(); i++) {
                    if (i == viewPager.getCurrentItem() % list.size()) {
                        ((ImageView) viewDots.getChildAt(i)).setImageResource(R.drawable.yellow_yuandian);
                    } else {
                        ((ImageView) viewDots.getChildAt(i)).setImageResource(R.drawable.gray_yuandian);
                    }
                }
                textView.setText(list.get(viewPager.getCurrentItem()%list.size()).getTitle());
            }
            }

            @Override
            public void onPageSelected(int position) {

            }
        });
        // First carousel load; its success also restarts the timer that inittime started in
        // onCreateView.
        okhttpviewpager();
    }

    /**
     * POSTs with no parameters. On success it rebuilds every slide and dot from the answer and
     * restarts the carousel timer.
     */
    private void okhttpviewpager() {
        viewpageryibu=true;
        OkHttpUtils
                .post()
                .url(CONSTANT.main_url+CONSTANT.kejiviewpager)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // No toast here. The flag is cleared so that a refresh or the retry button
                        // can try again.
                        viewpageryibu=false;
                    }
                    @Override
                    public void onResponse(String response, int i) {
                        // Once the fragment is destroyed (getActivity() is null) no carousel timer
                        // is started again: onDestroy has cancelled the last one.
                        if (getActivity()==null){
                            return;
                        }
                        try {
                            // Parsed before anything is cleared, so an answer that fails to parse
                            // leaves the slides, dots and timer as they were.
                            List<ItemBean> newlist= GSON.toList(response,new TypeToken<List<ItemBean>>(){}.getType());
                            // The old timer is cancelled and replaced, so the inittime call below
                            // leaves only one repeating task.
                            if (time!=null){
                                time.cancel();
                                time=new Timer();
                            }
                            if (list.size()!=0){
                                list.clear();
                                viewDots.removeAllViews();
                            }
                            if (viewPageImages.size()!=0){
                                viewPageImages.clear();
                            }
                            // list is replaced, but viewPageImages is cleared and refilled in
                            // place; the adapter holds that same list, so notifyDataSetChanged
                            // shows the new images.
                            list= newlist;
                            for (final ItemBean bean : list) {
                                // Each slide shows the placeholder drawable until ImageLoader has
                                // loaded its image.
                                RoundAngleImageView iv = new RoundAngleImageView(context,10,10);
                                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                iv.setImageResource(R.drawable.zhanweitu);
                                iv.getLayoutParams();
                                bean.setSrc(bean.getSrc());
                                iv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The bean goes to DocActivity as JSON under "item",
                                        // together with a fixed "name" extra.
                                        bean.setClazz(getClass().getName());
                                        Intent intent=new Intent(context, DocActivity.class);
                                        intent.putExtra("item",GSON.toJson(bean));
                                        intent.putExtra("name","科技");
                                        startActivity(intent);
                                    }
                                });
                                ImageLoader.getInstance().displayImage(bean.getSrc(),iv);
                                viewPageImages.add(iv);
                            }
                            for (int i1 = 0; i1 < list.size(); i1++) {
                                ImageView img = new ImageView(context);
                                // Only the dot for the wrapped current item is yellow. On a first
                                // load the current item is 0, so dot 0 is yellow.
                                img.setImageResource(i1 == viewPager.getCurrentItem() % list.size() ? R.drawable.yellow_yuandian : R.drawable.gray_yuandian);
                                viewDots.addView(img, params);
                            }
                            // An empty answer makes list.get(0) throw on the first load, which
                            // ends in the catch below with a toast.
                            if (diyici==false) {
                                adapter = new NewMainViewpagerAdapter(viewPageImages);
                                viewPager.setAdapter(adapter);
                                textView.setText(list.get(0).getTitle());
                                ViewpagerScroller scroller=new ViewpagerScroller(context);
                                // Scroll duration of 2000 ms slows each page change; it is set up
                                // only once, on the first load.
                                scroller.setScrollDuration(2000);
                                scroller.initViewPagerScroll(viewPager);
                                diyici=true;
                            }else {
                                adapter.notifyDataSetChanged();
                            }
                            // Restarts the automatic turning: the first step comes 5 s after this,
                            // then one every 4 s.
                            inittime();
                            viewpageryibu=false;
                        }catch (Exception e){
                            viewpageryibu=false;
                            inittoast("数据加载错误");
                        }
                    }
                });

    }
    /**
     * GETs the page held in pages, with the number added to the end of the URL and a 5 s connect
     * timeout. Page 1 replaces the list, later pages are added to it.
     */
    private void okhttplistview() {
        // The footer shows loading, not selectable, and every outcome removes it again.
        yibu=true;
        listView.addFooterView(footview, null, false);
        // The page this request asks for: a pull-to-refresh may set pages back to 1 before the
        // answer comes.
        final int page=pages;
        OkHttpUtils
                .get()
                .url(CONSTANT.main_url+CONSTANT.kejilistview+pages)
                .build().connTimeOut(5000)
                .execute(
                        new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                                // A refresh came while a later page was loading: this answer is
                                // not page 1, so it is dropped and the refresh's page 1 is asked
                                // for now.
                                if (page!=pages){
                                    listView.removeFooterView(footview);
                                    okhttplistview();
                                    return;
                                }
                                //第一页加载失败时显示错误页，否则弹出toast提示
                                if (error_layout.getVisibility()==View.GONE&&pages==1){
                                    error_layout.setVisibility(View.VISIBLE);
                                }else {
                                    inittoast("请检查网络！");
                                }
                                // pages is left as it was, so the next scroll to the bottom or
                                // retry asks for the same page again.
                                listView.removeFooterView(footview);
                                yibu=false;shuaxin=false;
                            }
                            @Override
                            public void onResponse(String response, int i) {
                                // Same drop-and-restart as in onError, when a refresh has reset
                                // pages while this page was loading.
                                if (page!=pages){
                                    listView.removeFooterView(footview);
                                    okhttplistview();
                                    return;
                                }
                                try{
                                //第一页时要把旧有的数据清除掉
                                MainListviewBean mainListviewBean = GSON.toObject(response, MainListviewBean.class);
                                    // Page 1 replaces the list contents. Without an adapter yet (a
                                    // first load, or a refresh after it failed) one is made and
                                    // the total page count read; otherwise it is only notified.
                                    if (pages==1) {
                                        if (itembeanlist.size()!=0){
                                            itembeanlist.clear();
                                        }
                                        itembeanlist.addAll(mainListviewBean.getList());
                                        if (mainlistviewadapter==null){
                                            mainlistviewadapter=new MultilayoutAdapter(itembeanlist);
                                            listView.setAdapter(mainlistviewadapter);
                                            // A page count that is not a number makes parseInt
                                            // throw, and the catch below handles it like any other
                                            // bad answer. For example "5" lets more pages load
                                            // while pages is at most 5.
                                            zongpage=Integer.parseInt(mainListviewBean.getPages());
                                        }else {
                                            mainlistviewadapter.notifyDataSetChanged();
                                        }
                                }else {
                                    itembeanlist .addAll(mainListviewBean.getList());
                                    mainlistviewadapter.notifyDataSetChanged();}
                                if (error_layout.getVisibility()==View.VISIBLE){
                                    error_layout.setVisibility(View.GONE);
                                }
                                listView.removeFooterView(footview);
                                // For example, after page 1 loads, pages becomes 2, which is what
                                // the next scroll to the bottom asks for.
                                pages++;
                                yibu=false;shuaxin=false;
                                }catch (Exception e)
                                {
                                    yibu=false;shuaxin=false;
                                    // A bad first page shows the error layout and a toast as well;
                                    // on later pages only the toast is shown.
                                    if (error_layout.getVisibility()==View.GONE&&pages==1){
                                        error_layout.setVisibility(View.VISIBLE);
                                    }
                                    inittoast("数据错误加载异常");
                                    listView.removeFooterView(footview);
                                }
                            }
                        }
                );
    }

    private void intilistview() {
        okhttplistview();
        // When scrolling stops with the last row in view and no list request running, the next
        // page is loaded. For example, with zongpage 3 and page 3 loaded, pages is 4, so the toast
        // is shown in place of a request.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState)
                {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        //当滑到最后一个条目，数据没有加载完结加载更多
                        if (listView.getLastVisiblePosition()==listView.getCount()-1&&yibu==false)
                        {
                            if (zongpage>=pages){//如果服务器端来的页数不小于当前的页数，说明还没有加载完
                                okhttplistview();
                            }else {
                                inittoast("已经加载全部内容");
                            }

                        }
                        if(listView.getFirstVisiblePosition() ==0 )
                        {

                        }
                        break;
                    default:
                        break;
                }

            }
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//list点击事件
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(context,DocActivity.class);
                // i counts the header, so i-1 is the row's index in itembeanlist.
                intent.putExtra("item", GSON.toJson(itembeanlist.get(i-1)));
                intent.putExtra("name","科技");
                startActivity(intent);
            }
        });
    }


    /**
     * Schedules a repeating tick on the current Timer: first after 5000 ms, then every 4000 ms.
     * Each tick sends what = 100 to mhandler.
     */
    private void inittime() {
        TimerTask timetask=new TimerTask() {
            @Override
            public void run() {
                Message message=new Message();
                message.what=100;
                message.arg1=1;
                mhandler.sendMessage(message);
            }
        };
        time.schedule(timetask,5000,4000);
    }



    /**
     * Stops the carousel ticks; a carousel answer that comes after this returns early and starts
     * no new timer.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (time!=null) {
            time.cancel();
        }
    }

    /**
     * Each time the fragment becomes visible the timer is replaced and restarted, so the carousel
     * waits 5 s before it turns. Becoming hidden does not stop it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {

            if (time!=null) {
                time.cancel();
            }
            time=new Timer();
            inittime();
        }

    }
    Toast toast;
    /**
     * The previous toast is cancelled before the new one is made, so quick messages replace each
     * other instead of queuing.
     */
    public void inittoast(String s) {
        if (toast == null) {
            toast = Toast.makeText(context, s, Toast.LENGTH_SHORT);
        } else {
            toast.cancel();
            toast = Toast.makeText(context, s, Toast.LENGTH_SHORT);
        }
        toast.show();
    }
    VpSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Sets up pull-to-refresh on the layout that holds the list, which also fetches the carousel
     * again.
     */
    private void intware() {
        swipeRefreshLayout= (VpSwipeRefreshLayout) zongview.findViewById(R.id.swipe_layout);//下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 1. A list request running for a later page is
                // dropped when it ends, and page 1 is asked for then.
                pages=1;
                shuaxin=true;
                if (viewpageryibu==false){
                    okhttpviewpager();
                }
                if (yibu==false){
                    okhttplistview();
                }
                // This local Timer only hides the carousel timer field. Its one task fires once,
                // 2000 ms after the pull, and stops the spinner whether or not the requests have
                // finished.
                Timer time=new Timer();
                TimerTask timer = new TimerTask() {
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

}
