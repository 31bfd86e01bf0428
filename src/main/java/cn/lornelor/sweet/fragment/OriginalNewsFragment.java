/*
 * Shows a news tab made of a paged ListView with an auto-scrolling image carousel as its header,
 * both filled from HTTP requests. onCreateView builds the view tree once and caches it; later
 * calls detach and return the same root. The carousel loads via okhttpviewpager, and its
 * auto-advance runs off a java.util.Timer whose ticks are posted to mhandler. The list loads page
 * by page via okhttplistview, driven by scrolling to the bottom, pull-to-refresh and the retry
 * button. The flags viewpageryibu and yibu, plus the pages counter, are shared by these paths and
 * keep a second request of the same kind from starting while one runs.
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

/**
 * 原创
 */

public class OriginalNewsFragment extends Fragment {

        //头部滚动栏的点
        private ViewGroup viewDots;
        /**
         * Dot size is in pixels (18 by 18); onCreateView adds 10 px left and right margins once,
         * and every dot shares this one object.
         */
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(18, 18);
        /**
         * One slide view per entry of list, in the same order; this list object is handed to the
         * pager adapter on the first successful load and later refilled in place.
         */
        private List<ImageView> viewPageImages;
        NewMainViewpagerAdapter adapter;
        Toast toast;
        MultilayoutAdapter mainlistviewadapter;
        Context context;
        View view;

        View zongview;
        ListView listView;
        LinearLayout linearlayout;
        TextView textView;
        View footview;
        TextView foot_dibu;
        ViewPager viewPager;
        RelativeLayout error_layout;
        Button button_shuaxin;
        SharePreferenceU sp;
        VpSwipeRefreshLayout swipeRefreshLayout;
        /**
         * Carousel items; index i matches viewPageImages i and dot i in viewDots.
         */
        List<ItemBean> list;
        /**
         * 自动轮播循环
         */
        Timer time = new Timer();
        /**
         * Rows behind the list adapter; the adapter is built on this same object, so the code
         * clears and adds to it rather than assigning a new list.
         */
        List<MainListviewBean.ListBean> itembeanlist = new ArrayList<>();
        /**
         * The next page to ask for: it is raised by one after each page that parses, and
         * pull-to-refresh sets it back to 1.
         */
        int pages = 1;//listview 请求第一页
        /**
         * TimerTask code runs on the timer's thread, so it cannot move the pager itself; it sends
         * what 100 here to advance one slide on the thread that owns the views.
         */
        Handler mhandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 100:
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        break;
                    case 1:
                        swipeRefreshLayout.setRefreshing(false);
                        break;
                    default:
                        break;
                }
            }
        };

        /**
         * True while a list request is running; scroll-to-bottom, refresh and the retry button all
         * skip okhttplistview while it is set.
         */
        Boolean yibu = false;
        /**
         * Scroll loading continues while zongpage >= pages. With zongpage 3, loading pages 1, 2
         * and 3 leaves pages at 4, so the next bottom scroll shows the "all loaded" toast instead.
         */
        int zongpage = 1;//listview 的总数据页数
        /**
         * Only arg1 is checked: the 2-second timer in onRefresh sends arg1 1 here to stop the
         * refresh spinner.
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

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // The pager may destroy this fragment's view and ask again; the cached root is
            // detached first because a View can have only one parent, and adding it again while it
            // still has one throws.
            if (zongview!=null){
                //判断父控件的状态然后移除
                ViewGroup parent=(ViewGroup)zongview.getParent();
                if (parent!=null){
                    parent.removeView(zongview);
                }
                return zongview;
            }else {
                zongview =inflater.inflate(R.layout.recommend_activity_layout,null);
                // The context comes from container, so this path expects a non-null container.
                sp=SharePreferenceU.getInstance(container.getContext());
                context=container.getContext();
                params.setMargins(10,0,10,0);
                listView=(ListView)zongview.findViewById(R.id.listview);
                view = inflater.inflate(R.layout.activityviewpager_layout,null);
                //添加listview 头viewpager
                listView.addHeaderView(view,null,false);
                footview=inflater.inflate(R.layout.jiazaifoot_layout,null);
                foot_dibu=(TextView)footview.findViewById(R.id.foot_dibu);
                foot_dibu.setVisibility(View.GONE);


                viewPager= (ViewPager) view.findViewById(R.id.pages);
                // Setup order: carousel and its first request, the timer on the Timer made with
                // the field, the first list page plus its listeners, then pull-to-refresh.
                intiviewpager();
                inittime();
                intilistview();
                intware();
                return zongview;
            }
        }

    private void intiviewpager(){
        viewDots = (ViewGroup) view.findViewById(R.id.dots);
        textView=(TextView)view.findViewById(R.id.text_slider);
        linearlayout=(LinearLayout)view.findViewById(R.id.linearLayout_silder);
        //设置linearlayout 背景的透明度  255表示完全不透明   0表示完全透明
        linearlayout.getBackground().setAlpha(100);
        error_layout=(RelativeLayout) zongview.findViewById(R.id.error_layout);
        list = new ArrayList<ItemBean>();
        viewPageImages = new ArrayList<>();
        button_shuaxin=(Button)zongview.findViewById(R.id.button_shuaxin);
        // Retry only re-sends whichever of the two requests is not already running.
        button_shuaxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!viewpageryibu){
                    okhttpviewpager();
                }
                if (!yibu){
                    okhttplistview();
                }
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Dots and title follow currentItem % list.size(), so list must be non-empty
                // whenever the pager can move. For example, with 4 slides, item 6 lights dot 2.
                if (state==ViewPager.SCROLL_STATE_SETTLING){
                    for (int i = 0; i < viewPageImages.size(); i++) {
                        if (i == viewPager.getCurrentItem()
                                % list.size()) {
                            ((ImageView) viewDots.getChildAt(i))
                                    .setImageResource(R.drawable.yellow_yuandian);
                        } else {
                            ((ImageView) viewDots.getChildAt(i))
                                    .setImageResource(R.drawable.gray_yuandian);
                        }
                    }
                    textView.setText(list.get(viewPager.getCurrentItem() % list.size()).getTitle());
                }
            }
        });
        okhttpviewpager();
    }

    Boolean diyici=false;
    Boolean viewpageryibu = false;
    Boolean shuaxin = false;
    /**
     * Sets viewpageryibu before sending; the error, success and parse-failure paths set it back to
     * false.
     */
    private void okhttpviewpager(){
        viewpageryibu = true;
        OkHttpUtils.post().url(CONSTANT.main_url+CONSTANT.yuanchuangviewpager).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                viewpageryibu = false;
            }

            @Override
            public void onResponse(String response, int id) {
                // Once the fragment is destroyed (getActivity() is null) no carousel timer is
                // started again: onDestroy has cancelled the last one.
                if (getActivity() == null) {
                    return;
                }
                try {
                    // Parsed before anything is cleared, so an answer that fails to parse leaves
                    // the slides, dots and timer as they were.
                    List<ItemBean> newlist = GSON.toList(response, new TypeToken<List<ItemBean>>(){}.getType());
                    // A cancelled java.util.Timer rejects new tasks, so the old one is stopped and
                    // replaced here, and inittime below schedules on the new one.
                    if (time!=null){
                        time.cancel();
                        time = new Timer();
                    }

                    // Old dots are removed only when there were slides before.
                    if (list.size()!=0){
                        list.clear();
                        viewDots.removeAllViews();
                    }
                    if (viewPageImages.size()!=0){
                        viewPageImages.clear();
                    }


                    list = newlist;


                    // Each item gets a rounded slide that shows the placeholder drawable until
                    // ImageLoader finishes loading its src.
                    for (final ItemBean bean : list) {

                        RoundAngleImageView iv = new RoundAngleImageView(context,10,10);
                        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        iv.setImageResource(R.drawable.zhanweitu);
                        iv.getLayoutParams();
                        bean.setSrc(bean.getSrc());
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // getClass() here is that of the anonymous click listener, and
                                // that name is written into the item before it is serialised.
                                bean.setClazz(getClass().getName());
                                Intent intent=new Intent(context, DocActivity.class);
                                // DocActivity receives the item as a JSON string plus a fixed
                                // section name.
                                intent.putExtra("item",GSON.toJson(bean));
                                intent.putExtra("name","原创");
                                startActivity(intent);
                            }
                        });
                        ImageLoader.getInstance().displayImage(bean.getSrc(),iv);
                        viewPageImages.add(iv);
                    }

                    for (int i = 0; i < list.size(); i++) {
                        ImageView dot = new ImageView(context);
                        // The lit dot follows the pager's current item modulo the new slide count;
                        // with current item 7 and 3 slides, dot 1 is lit.
                        dot.setImageResource(i == viewPager.getCurrentItem() % list.size() ? R.drawable.yellow_yuandian : R.drawable.gray_yuandian);
                        // 原点位置添加进去
                        viewDots.addView(dot, params);
                    }
                    // The first successful load creates the adapter, shows the first caption and
                    // installs a scroller that takes 2000 ms per slide change. Later loads refill
                    // the same view list and only notify the adapter. On a first load an empty
                    // answer makes get(0) throw, which ends in the catch and its toast.
                    if (!diyici){
                        adapter = new NewMainViewpagerAdapter(viewPageImages);
                        viewPager.setAdapter(adapter);
                        textView.setText(list.get(0).getTitle());
                        diyici=true;
                        //设置幻灯片的滚动时长
                        ViewpagerScroller scroller = new ViewpagerScroller(context);
                        scroller.setScrollDuration(2000);
                        scroller.initViewPagerScroll(viewPager);
                    }else {
                        adapter.notifyDataSetChanged();//viewpager adapter 刷新数据
                    }
                    // Auto-advance starts again on the new Timer after each success.
                    inittime();//刷新成功后初始化viewpager自动切换的方法
                    viewpageryibu=false;
                } catch (Exception e) {
                    viewpageryibu = false;
                    inittoast("数据加载错误");
                }
            }
        });
    }

        private void okhttplistview(){
            yibu=true;
            // The loading footer is added, not selectable, for every request and removed on
            // success, on error and on parse failure.
            listView.addFooterView(footview, null, false);
            // The page this request asks for: a pull-to-refresh may set pages back to 1 before the
            // answer comes.
            final int page = pages;
            // The URL ends with the page number; the connection times out after 5000 ms.
            OkHttpUtils.get().url(CONSTANT.main_url + CONSTANT.yuanchuanglistview+pages).build().connTimeOut(5000).execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A refresh came while a later page was loading: this answer is not page 1, so
                    // it is dropped and the refresh's page 1 is asked for now.
                    if (page != pages) {
                        listView.removeFooterView(footview);
                        okhttplistview();
                        return;
                    }
                    // A failed page 1 shows the full-screen error layout if it is hidden; any
                    // other failure only shows a toast.
                    if (error_layout.getVisibility()==View.GONE&&pages==1){
                        error_layout.setVisibility(View.VISIBLE);
                    }else {
                        inittoast("请检查网络！");
                    }
                    listView.removeFooterView(footview);
                    yibu = false;
                    shuaxin = false;
                }

                @Override
                public void onResponse(String response, int id) {
                    if (page != pages) {
                        listView.removeFooterView(footview);
                        okhttplistview();
                        return;
                    }
                    try {
                        MainListviewBean mainListviewBean = GSON.toObject(response, MainListviewBean.class);
                        // Page 1 replaces the whole list. Later pages append to it. zongpage is
                        // read only by the page 1 that creates the adapter (a first load, or a
                        // refresh after it failed), so a later refresh keeps the earlier total.
                        if (pages==1){
                            if (itembeanlist.size()!=0){
                                itembeanlist.clear();
                            }
                            itembeanlist.addAll(mainListviewBean.getList());
                            // The adapter is created only once, on the first page 1 that parses;
                            // after that page 1 only refreshes it.
                            if (mainlistviewadapter == null){
                                mainlistviewadapter = new MultilayoutAdapter(itembeanlist);
                                listView.setAdapter(mainlistviewadapter);
                                zongpage=Integer.parseInt(mainListviewBean.getPages());
                            }else {
                                mainlistviewadapter.notifyDataSetChanged();
                            }
                        }else {
                            itembeanlist.addAll(mainListviewBean.getList());
                            mainlistviewadapter.notifyDataSetChanged();
                        }
                        // Any successful page hides the error layout that a failed first load may
                        // have shown.
                        if (error_layout.getVisibility()==View.VISIBLE){
                            error_layout.setVisibility(View.GONE);
                        }
                        listView.removeFooterView(footview);
                        // Only a parsed page moves pages on, so a failed page is asked for again
                        // on the next bottom scroll.
                        pages++;
                        yibu=false;
                        shuaxin=false;
                    } catch (Exception e) {
                        yibu=false;
                        shuaxin = false;
                        // As in onError, a parse failure on page 1 shows the error layout, but
                        // here the toast appears too.
                        if (error_layout.getVisibility()==View.GONE&&pages==1){
                            error_layout.setVisibility(View.VISIBLE);
                        }
                        inittoast("数据错误加载异常");
                        listView.removeFooterView(footview);
                    }
                }
            });
        }

        /**
         * The first page is requested before the scroll and click listeners are attached.
         */
        private void intilistview(){
            okhttplistview();
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    switch (scrollState) {
                         case SCROLL_STATE_TOUCH_SCROLL:
                             break;
                         case SCROLL_STATE_IDLE:
                             //滑动到底部时加载下一页

                             if (listView.getLastVisiblePosition()==(listView.getCount()-1)&&!yibu){
                                 if (zongpage>=pages)
                                     okhttplistview();
                                 else
                                     inittoast("已经加载全部内容");
                             }
                             if (listView.getFirstVisiblePosition()==0){

                             }
                             break;
                    }
                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    Intent intent=new Intent(context, DocActivity.class);
                    // position - 1 skips the carousel header, which is position 0.
                    intent.putExtra("item",GSON.toJson(itembeanlist.get(position-1)));
                    intent.putExtra("name","原创");
                    startActivity(intent);
                }
            });
        }
/**
 * 初始化周期轮图线程
 */
    private void inittime(){
        // Each tick sends what 100 to mhandler; arg1 is also 1, which mhandler does not read for
        // that case.
        TimerTask timetask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 100;
                message.arg1 = 1;
                mhandler.sendMessage(message);
            }
        };
        // First slide change 5 s after scheduling, then every 4 s. This throws if time has been
        // cancelled, so every caller first makes sure time is a fresh Timer.
        time.schedule(timetask, 5000, 4000);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops further ticks after the fragment is destroyed, and the
        // null-activity check in okhttpviewpager keeps a late answer from scheduling again.
        super.onDestroy();
        if (time != null) {
            time.cancel();
        }

    }

    /**
     * fragment 可见时重新启动轮播定时器
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible the timer is replaced and restarted; becoming hidden
        // leaves the current timer running.
        if (isVisibleToUser){
            if (time != null) {
                time.cancel();
            }
            time = new Timer();
            inittime();
        }
    }

        /**
         * 此方法封装toast
         */
        public void inittoast(String s){
            // The previous toast is cancelled first so repeated messages replace it rather than
            // queue after it.
            if (toast==null){
                toast=Toast.makeText(context,s,Toast.LENGTH_SHORT);
            }else {
                toast.cancel();
                toast=Toast.makeText(context,s,Toast.LENGTH_SHORT);
            }
            toast.show();
        }

    private void intware(){
        // The refresh layout is looked up from the cached root, so this runs once per fragment
        // instance.
        swipeRefreshLayout = ((VpSwipeRefreshLayout)zongview.findViewById(R.id.swipe_layout));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {

            @Override
            public void onRefresh()
            {
                // Resetting to page 1 makes the response replace itembeanlist. A list request
                // running for a later page is dropped when it ends, and page 1 is asked for then.
                pages = 1;
                shuaxin=true;
                // Like the retry button, refresh skips a request of either kind that is still
                // running.
                if (!viewpageryibu){
                    okhttpviewpager();
                }
                if (!yibu){
                    okhttplistview();
                }
                //以下添加一个定时器，自动隐藏下拉刷新进度条
                Timer time = new Timer();
                TimerTask timer = new TimerTask()
                {
                    @Override
                    public void run()
                    {
                        //下拉刷新结束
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
