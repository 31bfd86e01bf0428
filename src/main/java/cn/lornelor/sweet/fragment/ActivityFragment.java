/*
 * Shows a featured-activities screen: a banner carousel as the list header, with a paged list
 * below it, both loaded over HTTP. onCreateView builds the view tree once and returns the same
 * view on later calls. A banner response rebuilds the slides and dots and restarts the Timer,
 * whose task posts message 100 to mhandler to move the pager on. For the list, pages is the next
 * page to fetch, while yibu and viewpageryibu mark requests in flight and are checked by the retry
 * button, scroll-to-end and pull-to-refresh. Tapping a banner or a list item opens DocActivity
 * with that bean as JSON.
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
import cn.lornelor.sweet.adapter.ActivityListviewAdapter;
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

//精选页面的活动
public class ActivityFragment extends Fragment {
    Context context;
    /**
     * Dot size in pixels. onCreateView adds margins of 10 on the left and right, so each dot takes
     * 38 pixels of row width.
     */
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(18, 18);
    RelativeLayout error_layout;

    /**
     * Carousel timer. A cancelled java.util.Timer cannot schedule again, so each cancel is
     * followed by a new Timer before inittime runs.
     */
    Timer time = new Timer();
    ListView listView;
    View view;
    View zongview;
    ViewPager viewPager;
    List<ItemBean> list;
    private List<ImageView> viewPageImages;

    ActivityListviewAdapter mainlistviewadapter;
    NewMainViewpagerAdapter adapter;
    List<MainListviewBean.ListBean> itembeanlist = new ArrayList<>();
    private ViewGroup viewDots;
    TextView textView;
    LinearLayout linearlayout;
    VpSwipeRefreshLayout swipeRefreshLayout;

    TextView foot_dibu;
    View footview;
    int pages = 1;
    Toast toast;
    /**
     * Created with no looper argument, so it runs on the thread that built the fragment. Timer
     * tasks post here so that the pager and refresh view are changed on that thread rather than
     * the Timer thread.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //这是用来做viewpager的
                case 100:
                    // The item index only grows. The dot and title code maps it back to a banner
                    // with % list.size().
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    break;
                case 1:
                    swipeRefreshLayout.setRefreshing(false);
                    break;

            }
        }
    };


    /**
     * True while a list request is in flight. The retry button, scroll-to-end and refresh do not
     * start another one while it is set.
     */
    Boolean yibu = false;
    /**
     * Total page count, read from the page-1 response that builds the adapter.
     */
    int zongpage = 1;

    /**
     * Stops the refresh spinner when arg1 is 1. The one-shot 2-second timer in intware posts that
     * message.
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
    SharePreferenceU sp;
    Button button_shuaxin;
    Boolean diyici = false;  //在设置适配器的时候要使用  因为现在只有刷新广告上来。所以要判断
    /**
     * True while a banner request is in flight. Every outcome (error, success or parse failure)
     * sets it back to false.
     */
    Boolean viewpageryibu = false;
    /**
     * True during pull-to-refresh, until the list request ends.
     */
    Boolean shuaxin = false;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the view is created again, the cached view is detached from its old parent before
        // it is returned, because a view can have only one parent. The requests, timer and
        // listeners below are set up only the first time.
        if (zongview != null) {
            ViewGroup parent = (ViewGroup) zongview.getParent();
            if (parent != null) {
                parent.removeView(zongview);
            }
        } else {
            zongview = inflater.inflate(R.layout.recommend_activity_layout, null);
            // container is used for its context, so this first creation needs a non-null
            // container.
            sp = SharePreferenceU.getInstance(container.getContext());
            context = container.getContext();
            params.setMargins(10, 0, 10, 0);
            listView = (ListView) zongview.findViewById(R.id.listview);
            view = inflater.inflate(R.layout.activityviewpager_layout, null);
            // The header is added as not selectable and sits at list position 0. Item positions
            // are therefore shifted by one, which matches the i - 1 in the item click handler.
            listView.addHeaderView(view, null, false);
            footview = inflater.inflate(R.layout.jiazaifoot_layout, null);
            foot_dibu = (TextView) footview.findViewById(R.id.foot_dibu);
            foot_dibu.setVisibility(View.GONE);
            viewPager = (ViewPager) view.findViewById(R.id.pages);
            intiviewpager();  //初始化广告回放
            inittime();   //初始化时间
            intilistview();
            //下面是下拉刷新
            intware();
        }
        return zongview;

    }

    private void intiviewpager() {

        viewDots = (ViewGroup) view.findViewById(R.id.dots);
        textView = (TextView) view.findViewById(R.id.text_slider);
        linearlayout = (LinearLayout) view.findViewById(R.id.linearLayout_silder);
        // Drawable alpha runs from 0 to 255, so 100 makes the title strip translucent.
        linearlayout.getBackground().setAlpha(100);
        error_layout = (RelativeLayout) zongview.findViewById(R.id.error_layout);
        list = new ArrayList<>();
        viewPageImages = new ArrayList<>();
        button_shuaxin = (Button) zongview.findViewById(R.id.button_shuaxin);
        button_shuaxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry asks again only for the parts that are not already loading.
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
                // For example, item 7 with 3 banners lights dot 1 and shows title 1.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {

                    for (int i = 0; i < viewPageImages.size(); i++) {
                        if (i == viewPager.getCurrentItem() % list.size()) {
                            ((ImageView) viewDots.getChildAt(i)).setImageResource(R.drawable.yellow_yuandian);
                        } else {
                            ((ImageView) viewDots.getChildAt(i)).setImageResource(R.drawable.gray_yuandian);
                        }
                    }

                    // Uses the same modulo as the dot loop, so the title always matches the lit
                    // dot.
                    textView.setText(list.get(viewPager.getCurrentItem() % list.size()).getTitle());


                }
            }
        });
        //直接进来就开始拿数据
        okhttpviewpager();


    }

    //来自网络的拿数据viewpager
    private void okhttpviewpager() {
        viewpageryibu = true;
        OkHttpUtils.post().url(CONSTANT.main_url + CONSTANT.activityviewpager).build().execute(new StringCallback() {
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
                    List<ItemBean> newlist = GSON.toList(response, new TypeToken<List<ItemBean>>() {
                    }.getType());
                    if (time != null) {
                        time.cancel();     //每进行一次活动的viewpager数据更新时 都应该把定时器取消掉
                        // Gives inittime at the end of this block a usable timer.
                        time = new Timer();
                    }
                    // The old list object is cleared and then replaced by newlist. Dots are
                    // removed only when there was an earlier banner list.
                    if (list.size() != 0) {
                        list.clear();
                        viewDots.removeAllViews();   //也要清除掉所有的小圆点 以免导致数据错误
                    }
                    if (viewPageImages.size() != 0) {
                        viewPageImages.clear();
                    }
                    // viewPageImages is cleared and refilled in place rather than replaced. It is
                    // the same list object that is handed to the adapter on the first load.
                    list = newlist;

                    for (final ItemBean bean : list) {
                        RoundAngleImageView iv = new RoundAngleImageView(context, 10, 10);
                        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        iv.setImageResource(R.drawable.zhanweitu);
                        iv.getLayoutParams();
                        bean.setSrc(bean.getSrc());

                        iv.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {

                                bean.setClazz(getClass().getName());  //用来当页面回退的时候 要调用
                                Intent intent = new Intent(context, DocActivity.class);
                                // Passes the banner under the same "item" and "name" keys that the
                                // list item click uses.
                                intent.putExtra("item", GSON.toJson(bean));
                                intent.putExtra("name", "活动");
                                startActivity(intent);
                            }
                        });

                        ImageLoader.getInstance().displayImage(bean.getSrc(), iv);


                        viewPageImages.add(iv);
                    }


                    //动态添加下面的小点

                    for (int i = 0; i < list.size(); i++) {

                        ImageView iv1 = new ImageView(context);
                        //当前页对应的小点是亮的
                        iv1.setImageResource(i == viewPager.getCurrentItem() % list.size() ? R.drawable.yellow_yuandian : R.drawable.gray_yuandian);
                        //设置小圆点之间的距离
                        viewDots.addView(iv1, params);
                    }
                    //最开始的时候设置第一个textview的
                    if (!diyici) {
                        // Runs only on the first successful load: the adapter, the first title and
                        // a scroller with a 2000 ms duration are installed once, and later loads
                        // reuse them.
                        adapter = new NewMainViewpagerAdapter(viewPageImages);
                        viewPager.setAdapter(adapter);   //适配器一进来就设置
                        textView.setText(list.get(0).getTitle());
                        ViewpagerScroller viewpagerScroller = new ViewpagerScroller(context);

                        //设置滑动时间 让切换更平滑
                        viewpagerScroller.setScrollDuration(2000);
                        viewpagerScroller.initViewPagerScroll(viewPager);
                        diyici = true;
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // Restarts auto-advance on the timer made above: the first step comes after 5
                    // s, then one every 4 s.
                    inittime();   //初始化时间
                    viewpageryibu = false;
                } catch (Exception e) {
                    viewpageryibu = false;
                    inittoast("数据加载错误");
                }


            }
        });
    }

    /**
     * Fetches page pages of the list. Callers check yibu first, except the re-request made after a
     * stale answer. Success replaces the data (page 1) or appends it (later pages), then moves
     * pages on by one.
     */
    private void okhttplistview() {
        yibu = true;
        // The loading footer is added per request, not selectable, and removed on every outcome:
        // error, success or parse failure.
        listView.addFooterView(footview, null, false);
        // The page this request asks for: a pull-to-refresh may set pages back to 1 before the
        // answer comes.
        final int page = pages;
        // The page number is appended directly to the URL. The connect timeout is 5000 ms.
        OkHttpUtils.get().url(CONSTANT.main_url + CONSTANT.activity_listview + pages).build().connTimeOut(5000).
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A refresh came while a later page was loading: this answer is not page
                        // 1, so it is dropped and the refresh's page 1 is asked for now.
                        if (page != pages) {
                            listView.removeFooterView(footview);
                            okhttplistview();
                            return;
                        }
                        // The full-screen error layout appears only for a failure on page 1 while
                        // it is hidden. Any other failure shows a toast instead. pages is
                        // unchanged, so after a failure on page 3 the next scroll asks for page 3
                        // again.
                        if (error_layout.getVisibility() == View.GONE && pages == 1) {
                            error_layout.setVisibility(View.VISIBLE);
                        } else {
                            inittoast("请检查网络！");
                        }
                        listView.removeFooterView(footview);
                        yibu = false;
                        shuaxin = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Same stale-answer check as in onError.
                        if (page != pages) {
                            listView.removeFooterView(footview);
                            okhttplistview();
                            return;
                        }
                        try {
                            MainListviewBean mainListviewBean = GSON.toObject(response, MainListviewBean.class);
                            // Page 1 replaces the data. The first page 1 that arrives (a load, or
                            // a refresh after it failed) builds the adapter and reads the page
                            // total; later ones only notify.
                            if (pages == 1) {
                                if (itembeanlist.size() != 0) {
                                    itembeanlist.clear();
                                }
                                itembeanlist.addAll(mainListviewBean.getList());
                                if (mainlistviewadapter == null) {
                                    mainlistviewadapter = new ActivityListviewAdapter(itembeanlist);
                                    listView.setAdapter(mainlistviewadapter);
                                    // The total is read only when the adapter is first built, so
                                    // later refreshes keep that first total. If the page count
                                    // does not parse as a number, parseInt throws and the catch
                                    // below handles it.
                                    zongpage = Integer.parseInt(mainListviewBean.getPages());
                                } else {
                                    mainlistviewadapter.notifyDataSetChanged();
                                }
                            } else {
                                itembeanlist.addAll(mainListviewBean.getList());
                                mainlistviewadapter.notifyDataSetChanged();
                            }
                            if (error_layout.getVisibility() == View.VISIBLE) {
                                error_layout.setVisibility(View.GONE);
                            }
                            listView.removeFooterView(footview); //加载完毕 就把这个脚布局删掉
                            // pages moves on only on success. Once page 1 arrives, pages is 2, so
                            // the next scroll asks for page 2.
                            pages++;
                            yibu = false;
                            shuaxin = false;
                        } catch (Exception e) {
                            yibu = false;
                            shuaxin = false;
                            if (error_layout.getVisibility() == View.GONE && pages == 1) {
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
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                switch (scrollState) {
                    case SCROLL_STATE_IDLE: // 当AbsListView不是手指拖拽参数来滚动时候，scrollState为SCROLL_STATE_IDLE
                        // Fires when scrolling stops with the last row visible. getCount includes
                        // the header, and also the footer while it is attached, but yibu is true
                        // at that time.
                        if (listView.getLastVisiblePosition() == listView.getCount() - 1 && !yibu) {

                            // Loading continues while pages is at most zongpage. For example, with
                            // zongpage 3, pages is 4 after the third page arrives, so the toast is
                            // shown instead.
                            if (zongpage >= pages) {
                                okhttplistview();
                            } else {
                                inittoast("已经加载全部内容");
                            }
                        }
                        if (listView.getFirstVisiblePosition() == 0) {

                        }

                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //    firstVisibleItem:第一个可见的item索引，列表是从0开始的
                //    visibleItemCount：当前屏幕可见item的总个数
                //    totalItemCount：ListView已经加载的item总个数，也就是Adapter中集合的数量

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent = new Intent(context, DocActivity.class);
                intent.putExtra("item", GSON.toJson(itembeanlist.get(i - 1))); //点击的时候减一 减去头布局
                intent.putExtra("name", "活动");
                startActivity(intent);
            }
        });
    }


    //成功拿到接口数据的时候 可以定时开启轮播图
    private void inittime() {
        // Adds one repeating task to the current timer. Every caller cancels and replaces time
        // first, except first creation, which uses the field's initial Timer.
        TimerTask timer = new TimerTask() {
            @Override
            public void run() {
                Message meg = new Message();
                // what 100 advances the pager in mhandler. mhandler does not read arg1.
                meg.what = 100;
                meg.arg1 = 1;
                mhandler.sendMessage(meg);
            }
        };
        time.schedule(timer, 5000, 4000);  //延迟5秒  再每4秒滚动一次


    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the carousel. The banner callback checks getActivity() so it does not restart the
        // timer after this.
        if (time != null) {
            time.cancel();   //取消定时器
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Becoming visible restarts the carousel on a fresh timer, with the first advance 5 s
        // later. Becoming hidden does nothing, so the timer keeps running.
        if (isVisibleToUser) {
            if (time != null) {
                time.cancel();   //取消定时器
            }
            time = new Timer();
            inittime();  //回到页面 重新开始轮播
        }
    }

    //toast弹出提示  每次弹出之前都应该将前面的移除掉
    public void inittoast(String s) {
        if (toast == null) {

            toast = Toast.makeText(context, s, Toast.LENGTH_SHORT);
        } else {
            // Cancels the previous toast so a new message replaces it instead of queuing behind
            // it.
            toast.cancel();
            toast = Toast.makeText(context, s, Toast.LENGTH_SHORT);
        }
        toast.show();
    }


    private void intware() {
        swipeRefreshLayout = (VpSwipeRefreshLayout) zongview.findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //首先  我要把什么页都重置掉从新开始
                // A list request running for a later page is dropped when it ends, and page 1 is
                // asked for then.
                pages = 1;
                shuaxin = true;
                if (!viewpageryibu) {
                    okhttpviewpager();
                }
                // If page 1 itself is already loading, its answer is kept as the refresh result,
                // because page still equals pages.
                if (!yibu) {
                    okhttplistview();

                }
                // A local one-shot timer, separate from the carousel field. It posts arg1 1 to
                // handler after 2000 ms and stops the spinner whether or not the requests have
                // finished.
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


}
