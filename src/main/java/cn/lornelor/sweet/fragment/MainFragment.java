/*
 * Shows a news feed: a header slider of server images that moves on by itself, above a paged list
 * that loads more rows when scrolled to the bottom, with pull-to-refresh and an error panel with a
 * reload button. onCreateView builds the views once and starts the slider request, the slider
 * timer and the first list request; later calls return the same root view. Two flags,
 * viewpageryibu and yibu, mark a running slider or list request, and the reload button, refresh
 * and bottom scroll check them before starting one. The slider timer in time posts to mhandler so
 * the pager moves on the main thread; it is replaced when slider data arrives or the page becomes
 * visible, and cancelled in onDestroy.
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

public class MainFragment extends Fragment {
    //listview滑动到底部,刷新列表，
    //页面recommend_activity_layout
    View view;
    Context context;
    /**
     * Size of each slider dot, 18 by 18 pixels; onCreateView adds a 10-pixel margin on the left
     * and right before any dot is added.
     */
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(18, 18);
    private List<ImageView> viewPageImages;
    ViewPager viewPager;
    NewMainViewpagerAdapter adapter;
    private ViewGroup viewDots;
    ListView listView;
    TextView textView;
    LinearLayout linearlayout;
    /**
     * Slider auto-advance timer. A cancelled Timer takes no new tasks, so each restart cancels it
     * and assigns a new one before inittime schedules on it.
     */
    Timer time = new Timer();
    /**
     * Slider items from the last good slider answer; a slide's index is the pager item modulo its
     * size.
     */
    List<ItemBean> list;
    MultilayoutAdapter mainlistviewadapter;//主界面listview适配器
    /**
     * Rows for the list adapter; a page 1 answer replaces its contents, later pages append.
     */
    List<MainListviewBean.ListBean> itembeanlist = new ArrayList<>();//主页面listview数据源
    /**
     * Next page to ask for. Starts at 1, grows by one after each loaded page and goes back to 1 on
     * pull-to-refresh.
     */
    int pages = 1;
    Toast toast;
    View footview;
    TextView foot_dibu;

    /**
     * Bound to the thread that built the fragment, so the timer thread's messages can touch the
     * pager. what 100 comes from inittime and moves one item forward; the item index keeps growing
     * and the page listener maps it back to a slide by modulo.
     */
    Handler mhandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    break;
                case 1:
                    swipeRefreshLayout.setRefreshing(false);
                    break;
            }
        }

        ;
    };
    View zongview;
    /**
     * True while a list request runs, from okhttplistview until a callback ends without asking
     * again.
     */
    Boolean yibu = false;
    /**
     * Total page count from the server. It is read only by the page-1 load that creates the list
     * adapter, not on later refreshes.
     */
    int zongpage = 1;
    RelativeLayout error_layout;
    Button button_shuaxin;
    /**
     * Stops the refresh spinner. It switches on arg1, and the one-shot timer of each
     * pull-to-refresh sends arg1 1 here two seconds later.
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
    /**
     * Set by the first slider answer that builds the pager adapter; later answers only notify it.
     */
    Boolean diyici = false;
    /**
     * True while a slider request runs.
     */
    Boolean viewpageryibu = false;
    /**
     * True during pull-to-refresh, until the list request ends.
     */
    Boolean shuaxin = false;
    SharePreferenceU sp;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The root view is built once and kept. When the view is asked for again it is detached
        // from its old parent first, since a view can have only one parent, and returned with all
        // its state.
        if (zongview != null) {
            ViewGroup parent = (ViewGroup) zongview.getParent();
            if (parent != null) {
                parent.removeView(zongview);
            }
        } else {
            zongview = inflater.inflate(R.layout.recommend_activity_layout, null);
            // Takes its context from container, so container must be non-null the first time.
            sp=SharePreferenceU.getInstance(container.getContext());
            context = container.getContext();
            params.setMargins(10, 0, 10, 0);
            listView = (ListView) zongview.findViewById(R.id.listview);
            view = inflater.inflate(R.layout.activityviewpager_layout,null);
            // The slider layout is the list's first header, not selectable, so it takes list
            // position 0 and rows start at position 1.
            listView.addHeaderView(view,null,false);
            // Loading footer, added and removed by okhttplistview around each request; foot_dibu
            // inside it starts hidden.
            footview = inflater.inflate(R.layout.jiazaifoot_layout, null);
            foot_dibu = (TextView) footview.findViewById(R.id.foot_dibu);
            foot_dibu.setVisibility(View.GONE);
            viewPager = (ViewPager) view.findViewById(R.id.pages);
            // intiviewpager also finds the error panel and reload button that the list callbacks
            // use, and starts the slider request.
            intiviewpager();

            // Starts auto-advance on the first timer; when slider data arrives that timer is
            // cancelled and a new one scheduled.
            inittime();

            intilistview();

            intware();
        }
        return zongview;
    }

    ;

    private void intiviewpager() {
        viewDots = (ViewGroup) view.findViewById(R.id.dots);
        textView = (TextView) view.findViewById(R.id.text_slider);
        linearlayout = (LinearLayout) view.findViewById(R.id.linearLayout_silder);
        // Alpha 100 of 255 makes the strip behind the slider title partly see-through.
        linearlayout.getBackground().setAlpha(100);
        error_layout = (RelativeLayout) zongview.findViewById(R.id.error_layout);
        list = new ArrayList<>();
        viewPageImages = new ArrayList<>();
        button_shuaxin = (Button) zongview.findViewById(R.id.button_shuaxin);
        //按钮重新加载
        button_shuaxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!viewpageryibu) {
                    okhttpviewpager();
                }
                if (!yibu) {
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

                // The pager index can pass the number of slides, so it is mapped back with modulo,
                // e.g. item 12 of 5 slides gives dot 2. The list must be non-empty here.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {//已经显示另一页.当
                    // Dots share the slide index: the current slide's dot turns yellow, the rest
                    // gray, and the title comes from the same slide.
                    for (int i = 0; i < viewPageImages.size(); i++) {
                        if (i == viewPager.getCurrentItem() % list.size()) {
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
        //去服务器请求数据
        okhttpviewpager();
    }
    private void okhttpviewpager() {
        // Set before the request so reload and refresh start no second one; every outcome clears
        // it.
        viewpageryibu = true;

        OkHttpUtils.post().url(CONSTANT.main_url + CONSTANT.viewpager_url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                viewpageryibu=false;
            }

            @Override
            public void onResponse(String response, int id) {
                // Once the fragment is destroyed (getActivity() is null) no slider timer is
                // started again: onDestroy has cancelled the last one.
                if (getActivity() == null) {
                    return;
                }

                //数据有问题的情况下。不用执行

                try {
                    // Parsed before anything is cleared, so an answer that fails to parse leaves
                    // the slides, dots and timer as they were.
                    List<ItemBean> newlist = GSON.toList(response, new TypeToken<List<ItemBean>>() {
                    }.getType());
                    // A new Timer replaces the cancelled one, and inittime near the end schedules
                    // on it, so the first step again comes five seconds after each new answer.
                    if (time != null) {                            //关闭定时器、清空
                        time.cancel();
                        time = new Timer();
                    }
                    // Old dots go with the old items so the dot row matches the new count.
                    if (list.size() != 0) {                     //集合中有数据，清空集合和点
                        list.clear();
                        viewDots.removeAllViews();
                    }
                    if (viewPageImages.size() != 0) {           //viewpager集合	有数据，清空集合
                        viewPageImages.clear();
                    }
                    //解析json更新适配器

                    list = newlist;
                    //服务器数据信息封装在itembean中
                    //数据拿到之后初始化
                    for (final ItemBean bean : list) {
                        //往list添加值-RoundAngleImageView
                        RoundAngleImageView iv = new RoundAngleImageView(context, 10, 10);

                        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Placeholder until ImageLoader shows the picture at src.
                        iv.setImageResource(R.drawable.zhanweitu);
                        iv.getLayoutParams();
                        bean.setSrc(bean.getSrc());
                        // Each slide opens DocActivity with its own item as JSON and a title
                        // extra; bean is captured per loop pass, so slides never share an item.
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                bean.setClazz(this.getClass().getName());
                                Intent intent = new Intent(context, DocActivity.class);
                                intent.putExtra("item", GSON.toJson(bean));
                                intent.putExtra("name", "资讯");
                                startActivity(intent);

                            }
                        });

                        //imageLoader加载图片
                        ImageLoader.getInstance().displayImage(bean.getSrc(), iv);
                        viewPageImages.add(iv);
                    }
                    //初始化点
                    for (int i = 0; i < list.size(); i++) {
                        // One dot per slide, yellow for the slide now shown: with 5 slides and
                        // current item 7, dot 2 is yellow.
                        ImageView im = new ImageView(context);
                        im.setImageResource(i == viewPager.getCurrentItem() % list.size() ? R.drawable.yellow_yuandian
                                : R.drawable.gray_yuandian);
                        viewDots.addView(im, params);
                    }
                    //初始化也pager适配器
                    if (!diyici) {
                        adapter = new NewMainViewpagerAdapter(viewPageImages);
                        viewPager.setAdapter(adapter);
                        textView.setText(list.get(0).getTitle());
                        ViewpagerScroller viewpagerScroller = new ViewpagerScroller(context);
                        viewpagerScroller.setScrollDuration(2000);
                        viewpagerScroller.initViewPagerScroll(viewPager);
                        diyici = true;
                    } else {
                        adapter.notifyDataSetChanged();
                    }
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
     * Loads page number pages. The footer, not selectable, shows while loading and is removed on
     * every outcome.
     */
    private void okhttplistview() {
        // The flag and footer are set before the request, so a bottom scroll starts no second load
        // while this one runs.
        yibu = true;
        listView.addFooterView(footview, null, false);
        // The page this request asks for: a pull-to-refresh may set pages back to 1 before the
        // answer comes.
        final int page = pages;
        // The URL ends with the page number, e.g. page 2 appends 2; the connect timeout is 5000
        // ms.
        OkHttpUtils.get().url(CONSTANT.main_url + CONSTANT.main_listview + pages).build().connTimeOut(5000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A refresh came while a later page was loading: this answer is not page 1, so it
                // is dropped and the refresh's page 1 is asked for now.
                if (page != pages) {
                    listView.removeFooterView(footview);
                    // yibu stays true through this re-request, so no other list load starts in
                    // between.
                    okhttplistview();
                    return;
                }

                // On page 1 with the panel hidden the error panel appears; otherwise, for a later
                // page or a panel already shown, a toast appears instead.
                if(error_layout.getVisibility()==View.GONE&&pages==1){
                    error_layout.setVisibility(View.VISIBLE);
                }else{
                    inittoast("请检查网络！");
                }
                listView.removeFooterView(footview);
                yibu = false;
                shuaxin=false;
            }

            @Override
            public void onResponse(String response, int id) {
                // Same stale-page check as onError.
                if (page != pages) {
                    listView.removeFooterView(footview);
                    okhttplistview();
                    return;
                }
                try {
                    //解析数据  json-->mainListveiw
                    MainListviewBean mainListviewBean = GSON.toObject(response, MainListviewBean.class);
                    //不是分页不需要清空数据，因为当获取第二页的数据的时候如果清空了那前期数据没有了，因为默认在框架上加载的时候是第一页
                    if (pages == 1) {
                        //底部加载完数据之后不需要改变数据源，所以mainlistviewbean只做一次
                        if (itembeanlist.size() != 0) {
                            //清空--加载第一页数据的时候清空数据.防止刷新
                            itembeanlist.clear();


                        }
                        itembeanlist.addAll(mainListviewBean.getList());
                        //initialise适配器: 还没有适配器时才建（首次加载，或首次加载失败后的刷新）
                        if (mainlistviewadapter == null) {
                            mainlistviewadapter = new MultilayoutAdapter(itembeanlist);
                            listView.setAdapter(mainlistviewadapter);
                            zongpage = Integer.parseInt(mainListviewBean.getPages());
                            //适配器使用一次
                        }else{
                            mainlistviewadapter.notifyDataSetChanged();
                        }
                    } else {
                        //更新对象有数据
                        itembeanlist.addAll(mainListviewBean.getList());
                        mainlistviewadapter.notifyDataSetChanged();
                    }
                    // A good load of any page hides the error panel.
                    if(error_layout.getVisibility()==View.VISIBLE){
                        error_layout.setVisibility(View.GONE);
                    }
                    listView.removeFooterView(footview);
                    // pages moves on only after success, so a failed page is asked for again on
                    // the next bottom scroll.
                    pages++;
                    yibu = false;
                    shuaxin=false;
                }catch (Exception e){
                    // pages is not advanced on a parse failure; the panel shows only for page 1
                    // when hidden, the toast always.
                    yibu = false;
                    shuaxin=false;
                    if(error_layout.getVisibility()==View.GONE&&pages==1){
                        error_layout.setVisibility(View.VISIBLE);
                    }
                    inittoast("数据错误加载异常");
                    listView.removeFooterView(footview);
                }
            }
        });



    }

    private void intilistview() {

        okhttplistview();
        //listview滑动监听
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    /*SCROLL_STATE_FLING = 2;
                    滚动状态改变：正在滚动;
                    SCROLL_STATE_IDLE = 0;
                    滚动状态改变：滚动停止*/
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // 判断滚动到底部
                        if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
                            // The last visible position equals getCount() - 1, which counts header
                            // and footer, when the list rests at its end. A page loads only when
                            // none is running and pages has not passed zongpage: with zongpage 3,
                            // pages 2 and 3 load, then pages is 4 and the toast says all is
                            // loaded.
                            if (!yibu) {
                                if (zongpage >= pages) {
                                    okhttplistview();
                                } else {
                                    inittoast("已经加载全部内容");
                                }
                            }
                        }
                        if (listView.getFirstVisiblePosition() == 0) {

                        }

                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        //给item设置点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                Intent intent = new Intent(context, DocActivity.class);
                // position counts the header as 0, so row n of itembeanlist sits at position n +
                // 1.
                intent.putExtra("item", GSON.toJson(itembeanlist.get(position - 1)));
                intent.putExtra("name", "资讯");
                startActivity(intent);
            }
        });
    }

    private void inittime() {

        // Runs on the Timer's own thread, so it only posts what 100 to mhandler, which reads only
        // what.
        TimerTask timetask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 100;
                message.arg1 = 1;
                mhandler.sendMessage(message);
            }
        };
        // First step after 5000 ms, then every 4000 ms until the timer is cancelled.
        time.schedule(timetask, 5000, 4000);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops slider steps once the fragment is destroyed.
        if (time != null) {
            time.cancel();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes the visible page the slider timer is replaced, so the
        // next step again comes 5000 ms later.
        if (isVisibleToUser) {
            if (time != null) {
                time.cancel();
            }
            time = new Timer();
            inittime();
        }
    }
    public void inittoast(String s) {
        // The previous toast is cancelled first, so fast repeated messages replace each other
        // instead of queueing.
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
     * Refresh goes back to page 1 and reloads both parts, skipping any that are already running. A
     * list request running for a later page is dropped when it ends, and page 1 is asked for then.
     */
    private void intware() {
        swipeRefreshLayout = (VpSwipeRefreshLayout) zongview.findViewById(R.id.swipe_layout);//初始化SwipeRefreshLayout
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //执行业务逻辑
                pages=1;
                // pages goes back to 1 first, so a list request started here, or the re-request
                // from a running later-page request, asks for page 1.
                shuaxin=true;
                if(!viewpageryibu) {
                    okhttpviewpager();
                }
                if(!yibu){
                    okhttplistview();
                }
                // A local one-shot Timer, separate from the slider timer, stops the spinner after
                // 2000 ms whether or not the requests have ended.
                Timer time = new Timer();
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

}
