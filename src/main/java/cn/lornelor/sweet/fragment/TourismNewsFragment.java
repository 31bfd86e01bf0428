/*
 * Shows the tourism news tab: a list whose header holds an auto-advancing image carousel, both
 * filled from the server through OkHttpUtils. The first onCreateView call builds everything in
 * order: the carousel (intiviewpager, then okhttpviewpager), its timer (inittime), the paged list
 * (intilistview, then okhttplistview) and pull-to-refresh (intware); later calls only detach and
 * return the same view. The carousel and the list each keep an in-flight flag (viewpageryibu,
 * yibu), so the retry button and refresh never start a second request of the same kind. The list's
 * page counter pages is shared by the scroll listener, refresh and the response handlers, and taps
 * on a slide or a row open DocActivity with that item as JSON.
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
 * 旅游资讯首页
 */

public class TourismNewsFragment extends Fragment {
    Context context;
    ViewPager viewPager;
    ListView listView;
    View footview;
    LinearLayout linearlayout;
    NewMainViewpagerAdapter adapter;
    //上拉加载
    MultilayoutAdapter mainlistviewadapter;
    TextView foot_dibu;
    TextView textView;
    /**
     * Size in pixels of each carousel dot; onCreateView adds 10-pixel left and right margins
     * before any dot is built.
     */
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(18, 18);
    //刷新
    VpSwipeRefreshLayout swipeRefreshLayout;
    private ViewGroup viewDots;
    private List<ImageView> viewPageImages;
    List<ItemBean> list;
    View view;
    View zongview;
    Timer time = new Timer();
    /**
     * Backing data of the list adapter: cleared and refilled for page 1, appended to for later
     * pages, and indexed by row clicks with the header offset removed.
     */
    List<MainListviewBean.ListBean> itembeanlist = new ArrayList<>();
    Toast toast;
    /**
     * Next page the list will request; starts at 1, rises by one only after a page is parsed, and
     * is reset to 1 by pull-to-refresh.
     */
    int pages = 1;
    /**
     * what 100 comes from the carousel timer and moves the pager on by one; positions are read
     * modulo list.size() elsewhere, so the pager index just keeps growing.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    break;
                case 1://刷新
                    swipeRefreshLayout.setRefreshing(false);
                    break;
            }
        }
    };
    //自动滚动
    Button button_shuaxin;
    /**
     * True while a list request is in flight; checked by the scroll listener, the retry button and
     * refresh before they start another.
     */
    Boolean yibu = false;
    //判断正在加载
    int zongpage = 1;
    /**
     * Stops the refresh spinner; it switches on arg1, which the refresh timer sets to 1 two
     * seconds after a pull.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1:
                    swipeRefreshLayout.setRefreshing(false);
                    break;
            }
        }
    };
    RelativeLayout error_layout;
    //这是加载错误时候的布局
    SharePreferenceU sp;
    /**
     * False until the first carousel answer has been applied, so the adapter and the custom
     * scroller are set up only once.
     */
    Boolean diyici = false;
    /**
     * True while a carousel request is in flight; cleared on error, on a parse failure and after a
     * successful update.
     */
    Boolean viewpageryibu = false;
    Boolean shuaxin = false;

    //创建view的方法在这里
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //创建zongview
        if (zongview != null) {
            // The cached view is still attached to the previous container and a view with a parent
            // cannot be added again, so it is detached first.
            ViewGroup parent = (ViewGroup) zongview.getParent();
            if (parent != null) {
                parent.removeView(zongview);
            }
        } else {
            zongview = inflater.inflate(R.layout.recommend_activity_layout, null);
            //这是总的视图
            sp = SharePreferenceU.getInstance(container.getContext());
            context = container.getContext();
            params.setMargins(10, 0, 10, 0);
            listView = (ListView) zongview.findViewById(R.id.listview);
            //创建listview
            view = inflater.inflate(R.layout.activityviewpager_layout, null);
            //创建listview的头
            listView.addHeaderView(view, null, false);
            footview = inflater.inflate(R.layout.jiazaifoot_layout, null);
            //创建foot
            foot_dibu = (TextView) footview.findViewById(R.id.foot_dibu);
            // The footer's end-of-list text stays hidden; the footer itself only signals that a
            // page is loading.
            foot_dibu.setVisibility(View.GONE);
            viewPager = (ViewPager) view.findViewById(R.id.pages);
            //viewpager在listview头的里面
            intiviewpager();
            // Starts auto-advance at once; a successful carousel answer replaces this Timer and
            // starts it again.
            inittime();
            intilistview();
            intware();
        }
        return zongview;
    }

    private void intiviewpager() {
        //设置顶部的轮播
        viewDots = (ViewGroup) view.findViewById(R.id.dots);
        //创建小圆点viewgroup
        textView = (TextView) view.findViewById(R.id.text_slider);
        //创建文字标题
        linearlayout = (LinearLayout) view.findViewById(R.id.linearLayout_silder);
        linearlayout.getBackground().setAlpha(100);
        //设置透明度
        error_layout = (RelativeLayout) zongview.findViewById(R.id.error_layout);
        //加载错误的显示的界面
        list = new ArrayList<>();
        viewPageImages = new ArrayList<>();
        button_shuaxin = (Button) zongview.findViewById(R.id.button_shuaxin);
        // Retry button on the error layout: it restarts whichever of the two loads is not already
        // running, without changing pages.
        button_shuaxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewpageryibu != true) {
                    okhttpviewpager();
                }
                if (yibu != true) {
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
                // Dots and caption update as soon as the target page is known.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    for (int i = 0; i < viewPageImages.size(); i++) {
                        // Example: with 5 slides and current item 12, 12 % 5 = 2, so dot 2 turns
                        // yellow and the caption shows slide 2's title.
                        if (i == viewPager.getCurrentItem() % list.size()) {
                            ((ImageView) viewDots.getChildAt(i)).setImageResource(R.drawable.yellow_yuandian);
                        } else {
                            ((ImageView) viewDots.getChildAt(i)).setImageResource(R.drawable.gray_yuandian);
                        }
                    }
                    textView.setText(list.get(viewPager.getCurrentItem() % list.size()).getTitle());

                }
            }
        });
        okhttpviewpager();
    }

    private void okhttpviewpager() {
        viewpageryibu = true;
        // Each answer rebuilds all slide views and dots; the list object handed to the adapter on
        // the first answer is cleared and refilled rather than replaced.
        OkHttpUtils.post().url(CONSTANT.main_url + CONSTANT.lvyouviewpager).build().execute(new StringCallback() {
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
                    // A cancelled Timer cannot schedule tasks again, so a new one is made here for
                    // the inittime call below.
                    if (time != null) {
                        time.cancel();
                        time = new Timer();
                    }
                    if (list.size() != 0) {
                        list.clear();
                        viewDots.removeAllViews();
                    }
                    if (viewPageImages.size() != 0) {
                        viewPageImages.clear();
                    }
                    list = newlist;
                    for (final ItemBean bean : list) {
                        // Each slide shows a placeholder image until ImageLoader loads
                        // bean.getSrc(); a tap opens DocActivity with that bean.
                        RoundAngleImageView iv = new RoundAngleImageView(context, 10, 10);
                        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        iv.setImageResource(R.drawable.zhanweitu);
                        iv.getLayoutParams();
                        bean.setSrc(bean.getSrc());
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // getClass() here is the anonymous listener's class, so that class
                                // name is what is stored on the bean.
                                bean.setClazz(getClass().getName());
                                Intent intent = new Intent(context, DocActivity.class);
                                intent.putExtra("item", GSON.toJson(bean));
                                intent.putExtra("name", "旅游");
                                startActivity(intent);
                            }
                        });
                        ImageLoader.getInstance().displayImage(bean.getSrc(), iv);
                        viewPageImages.add(iv);
                    }
                    // One dot per new slide, with the dot for the current page drawn yellow, so
                    // the dots match the new list at whatever index the pager is on.
                    for (int i = 0; i < list.size(); i++) {
                        ImageView iv = new ImageView(context);
                        iv.setImageResource(i == viewPager.getCurrentItem() % list.size() ? R.drawable.yellow_yuandian : R.drawable.gray_yuandian);
                        viewDots.addView(iv, params);
                    }
                    // First answer: the adapter, the first caption and a scroller with a 2000 ms
                    // scroll duration are set up; later answers only notify the adapter.
                    if (diyici != true) {
                        adapter = new NewMainViewpagerAdapter(viewPageImages);
                        viewPager.setAdapter(adapter);
                        textView.setText(list.get(0).getTitle());
                        ViewpagerScroller pager = new ViewpagerScroller(context);
                        pager.setScrollDuration(2000);
                        pager.initViewPagerScroll(viewPager);
                        diyici = true;
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // Restarts auto-advance on the fresh Timer: first step after 5 s, then every 4
                    // s.
                    inittime();
                    viewpageryibu = false;
                } catch (Exception e) {
                    viewpageryibu = false;
                    inittoast("数据加载错误");
                }
            }
        });
    }

    private void okhttplistview() {
        yibu = true;
        // The footer shows, not selectable, while a page loads and is removed on every outcome.
        listView.addFooterView(footview, null, false);
        // The page this request asks for: a pull-to-refresh may set pages back to 1 before the
        // answer comes.
        final int page = pages;
        // The page number is appended to the list URL, and the request gives up connecting after
        // 5000 ms.
        OkHttpUtils.get().url(CONSTANT.main_url + CONSTANT.lvyoulistview + pages).build().connTimeOut(5000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A refresh came while a later page was loading: this answer is not page 1, so it
                // is dropped and the refresh's page 1 is asked for now.
                if (page != pages) {
                    listView.removeFooterView(footview);
                    okhttplistview();
                    return;
                }
                // On page 1 the error layout with its retry button appears if it is hidden; on
                // later pages, or when it is already shown, a toast is used instead.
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
                // Same stale-page check as onError; yibu stays true because the reissued request
                // sets it again.
                if (page != pages) {
                    listView.removeFooterView(footview);
                    okhttplistview();
                    return;
                }
                try {
                    MainListviewBean mainListviewBean = GSON.toObject(response, MainListviewBean.class);
                    // Page 1 means either the first load or a pull-to-refresh. Once the adapter
                    // exists, it is reused and zongpage is not parsed again.
                    if (pages == 1) {
                        if (itembeanlist.size() != 0) {
                            itembeanlist.clear();
                        }
                        itembeanlist.addAll(mainListviewBean.getList());
                        if (mainlistviewadapter == null) {
                            mainlistviewadapter = new MultilayoutAdapter(itembeanlist);
                            listView.setAdapter(mainlistviewadapter);
                            // The total is sent as a string; if it does not parse, the catch below
                            // treats the answer like any bad one and pages is not moved on.
                            zongpage = Integer.parseInt(mainListviewBean.getPages());
                        } else {
                            mainlistviewadapter.notifyDataSetChanged();
                        }
                    } else {
                        // Later pages are appended; the adapter exists here because pages only
                        // reaches 2 after page 1 has succeeded.
                        itembeanlist.addAll(mainListviewBean.getList());
                        mainlistviewadapter.notifyDataSetChanged();
                    }
                    if (error_layout.getVisibility() == View.VISIBLE) {
                        error_layout.setVisibility(View.GONE);
                    }
                    listView.removeFooterView(footview);
                    // Only a parsed page moves pages on, so a failed page is asked for again on
                    // the next scroll to the bottom.
                    pages++;
                    yibu = false;
                    shuaxin = false;
                } catch (Exception e) {
                    yibu = false;
                    shuaxin = false;
                    // Page 1 failing to parse shows the error layout, since there is then nothing
                    // in the list to fall back on.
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
            //上拉监听事件
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // Loads when scrolling stops with the last position visible. Example:
                        // zongpage 3 and pages 4 after page 3 has loaded, so 3 >= 4 fails and the
                        // all-loaded toast shows.
                        if (listView.getLastVisiblePosition() == listView.getCount() - 1 && yibu != true) {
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

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(context, DocActivity.class);
                // Position i counts the header as 0, so row i maps to itembeanlist index i - 1.
                intent.putExtra("item", GSON.toJson(itembeanlist.get(i - 1)));
                intent.putExtra("name", "旅游");
                startActivity(intent);
            }
        });
    }

    private void inittime() {
        //设置定时器
        TimerTask timetask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 100;
                message.arg1 = 1;
                mhandler.sendMessage(message);
            }
        };
        // The task runs on the Timer's own thread, so it only posts a message and mhandler moves
        // the pager.
        time.schedule(timetask, 5000, 4000);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops auto-advance; the getActivity check in okhttpviewpager keeps a late answer from
        // starting it again.
        if (time != null) {
            time.cancel();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab becomes visible, the carousel Timer is replaced and restarted, so the
        // next step comes 5 s later.
        if (isVisibleToUser) {
            //当界面可见的时候执行
            if (time != null) {
                time.cancel();
            }
            time = new Timer();
            inittime();
        }
    }

    //将水滴质提示封装成一个方法
    public void inittoast(String s) {
        // The previous toast is cancelled before a new one is made, so quick messages replace each
        // other instead of queueing.
        if (toast == null) {
            toast = Toast.makeText(context, s, Toast.LENGTH_SHORT);
        } else {
            toast.cancel();
            toast = Toast.makeText(context, s, Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     * 设置刷新及其时间
     */
    private void intware() {
        swipeRefreshLayout = (VpSwipeRefreshLayout) zongview.findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts paging at page 1. A list request running for a later page is
                // dropped when it ends, and page 1 is asked for then.
                pages = 1;
                shuaxin = true;
                if (viewpageryibu != true) {
                    okhttpviewpager();
                }
                if (yibu != true) {
                    okhttplistview();
                }
                // A local Timer, not the carousel field, posts arg1 1 to handler after 2000 ms, so
                // the spinner stops then whether or not the requests have finished.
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
