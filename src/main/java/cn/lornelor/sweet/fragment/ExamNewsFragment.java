/*
 * Shows a list of news items under an image carousel, and both are filled by HTTP requests. Each
 * carousel answer rebuilds the slides and dots, and a Timer posts to mhandler every four seconds
 * to move the pager one item ahead. okhttplistview loads the list one page at a time into
 * itembeanlist. Scrolling to the bottom asks for the next page, and pull-to-refresh sets pages
 * back to 1. The flags viewpageryibu and yibu mark a running request, so the retry button, the
 * refresh gesture and the scroll listener do not start it twice.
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
import cn.lornelor.sweet.pysh.IsLog;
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

public class ExamNewsFragment extends Fragment {
    Button button_shuaxin;
    RelativeLayout error_layout;//空白图层
    View zongview;
    Context context;
    /**
     * Size in pixels of each carousel dot; onCreateView adds 10 px margins on the left and right.
     */
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(18, 18);
    View view;
    ListView listView;
    ViewPager viewPager;
    private ViewGroup viewDots;
    private List<ImageView> viewPageImages;
    TextView textView;
    NewMainViewpagerAdapter adapter;
    View footview;
    TextView foot_dibu;
    LinearLayout linearlayout;
    /**
     * Drives carousel auto-advance. A cancelled Timer cannot take new tasks, so each restart
     * replaces it before inittime schedules on it.
     */
    Timer time = new Timer();
    List<ItemBean> list;
    /**
     * Rows of the list. It is cleared and refilled in place rather than replaced, and item clicks
     * read it by position.
     */
    List<MainListviewBean.ListBean> itembeanlist = new ArrayList<MainListviewBean.ListBean>();
    MultilayoutAdapter mainlistviewadapter;
    /**
     * Next list page to request; starts at 1 and goes up by one only after a page is applied.
     */
    int pages = 1;
    VpSwipeRefreshLayout swipeRefreshLayout;
    /**
     * what 100 comes from the carousel TimerTask and moves the pager one item ahead. The position
     * only grows, and the dots and title map it onto the images by modulo.
     */
    Handler mhandler = new Handler() {
        @Override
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
    };
    SharePreferenceU sp;
    /**
     * True while a list request is running; every outcome that does not start another request
     * clears it.
     */
    Boolean yibu = false;
    /**
     * Total page count, read from the first page-1 answer; a bottom scroll loads more only while
     * it is at least pages.
     */
    int zongpage = 1;
    Toast toast;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A reused fragment keeps its view: it is detached from its old parent so it can be
        // returned again, and setup does not run twice.
        if (zongview != null) {
            ViewGroup parent = (ViewGroup) zongview.getParent();
            if (parent != null) {
                parent.removeView(zongview);
            }
        } else {
            zongview = inflater.inflate(R.layout.recommend_activity_layout, null);
            sp = SharePreferenceU.getInstance(container.getContext());
            context = container.getContext();
            params.setMargins(10, 0, 10, 0);
            listView = (ListView) zongview.findViewById(R.id.listview);
            view = inflater.inflate(R.layout.activityviewpager_layout, null);
            // The carousel is a non-selectable header, so list positions are one ahead of
            // itembeanlist indices.
            listView.addHeaderView(view, null, false);
            // The footer acts as the loading indicator. okhttplistview adds it, not selectable,
            // and every outcome of that request removes it.
            footview = inflater.inflate(R.layout.jiazaifoot_layout, null);
            foot_dibu = (TextView) footview.findViewById(R.id.foot_dibu);
            foot_dibu.setVisibility(View.GONE);
            viewPager = (ViewPager) view.findViewById(R.id.pages);
            intiviewpager();
            inittime();
            intilistview();
            intware();
        }
        return zongview;
    }

    private void intiviewpager() {
        viewDots = (ViewGroup) view.findViewById(R.id.dots);
        textView = (TextView) view.findViewById(R.id.text_slider);
        linearlayout = (LinearLayout) view.findViewById(R.id.linearLayout_silder);
        // Alpha 100 of 255 makes the caption bar background translucent.
        linearlayout.getBackground().setAlpha(100);
        error_layout = (RelativeLayout) zongview.findViewById(R.id.error_layout);
        list = new ArrayList<ItemBean>();
        viewPageImages = new ArrayList<ImageView>();
        button_shuaxin = (Button) zongview.findViewById(R.id.button_shuaxin);
        button_shuaxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The retry button starts only the requests that are not already running.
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
                // The adapter position is mapped onto the image list by modulo, e.g. item 7 with 3
                // images highlights dot 1.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    for (int i = 0; i < viewPageImages.size(); i++) {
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

    Boolean diyici = false;
    Boolean viewpageryibu = false;

    private void okhttpviewpager() {
        // Marks the carousel request as running until its callback ends.
        viewpageryibu = true;
        OkHttpUtils.post().url(CONSTANT.main_url + CONSTANT.zhaokaoviewpager).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                viewpageryibu = false;
            }

            @Override
            public void onResponse(String response, int i) {
                // Once the fragment is destroyed (getActivity() is null) no carousel timer is
                // started again: onDestroy has cancelled the last one.
                if (getActivity() == null) {
                    return;
                }
                try {
                    IsLog.loginput("结果", response);
                    // Parsed before anything is cleared, so an answer that fails to parse leaves
                    // the slides, dots and timer as they were.
                    List<ItemBean> newlist = (List<ItemBean>) GSON.toList(response, new TypeToken<List<ItemBean>>() {
                    }.getType());
                    // Stops auto-advance while the slides are rebuilt; a new Timer is needed
                    // because a cancelled one cannot be scheduled again.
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
                        // Each slide shows a placeholder image until ImageLoader loads the src URL
                        // into it.
                        RoundAngleImageView iv = new RoundAngleImageView(context, 10, 10);
                        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        iv.setImageResource(R.drawable.zhanweitu);
                        iv.getLayoutParams();
                        bean.setSrc(bean.getSrc());
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Inside this anonymous listener getClass() is the listener's own
                                // class, so that name is stored on the bean before the bean goes
                                // to DocActivity as JSON.
                                bean.setClazz(getClass().getName());
                                Intent intent = new Intent(context, DocActivity.class);
                                intent.putExtra("item", GSON.toJson(bean));
                                intent.putExtra("name", "招考");
                                startActivity(intent);
                            }
                        });
                        ImageLoader.getInstance().displayImage(bean.getSrc(), iv);
                        viewPageImages.add(iv);
                    }
                    for (int i1 = 0; i1 < list.size(); i1++) {
                        ImageView imageView = new ImageView(context);

                        // The dot for the current position is yellow and the rest are gray, with
                        // the same modulo mapping as the page listener.
                        imageView.setImageResource(i1 == viewPager.getCurrentItem() % list.size() ? R.drawable.yellow_yuandian : R.drawable.gray_yuandian);
                        viewDots.addView(imageView, params);
                    }
                    // The adapter and scroller are set up once; later answers refresh the same
                    // adapter.
                    if (!diyici) {
                        adapter = new NewMainViewpagerAdapter(viewPageImages);
                        viewPager.setAdapter(adapter);
                        textView.setText(list.get(0).getTitle());
                        ViewpagerScroller scroller = new ViewpagerScroller(context);
                        scroller.setScrollDuration(2000);
                        scroller.initViewPagerScroll(viewPager);
                        diyici = true;
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // Schedules auto-advance on the fresh Timer, so the first step comes 5 s after
                    // the slides are rebuilt.
                    inittime();
                    viewpageryibu = false;
                } catch (Exception e) {
                    // If the failure came after the timer was replaced, the new Timer has no task
                    // and the carousel stays still until inittime runs again.
                    viewpageryibu = false;
                    inittoast("数据加载错误");
                }
            }
        });
    }

    private void okhttplistview() {
        // The flag and footer are set before the call, so a second trigger sees the request as
        // running.
        yibu = true;
        listView.addFooterView(footview, null, false);
        // The page this request asks for: a pull-to-refresh may set pages back to 1 before the
        // answer comes.
        final int page = pages;
        // The page number is appended to the URL; the request waits up to 5000 ms to connect.
        OkHttpUtils.get().url(CONSTANT.main_url + CONSTANT.zhaokaolistview + pages).build().connTimeOut(5000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // A refresh came while a later page was loading: this answer is not page 1, so it
                // is dropped and the refresh's page 1 is asked for now.
                if (page != pages) {
                    listView.removeFooterView(footview);
                    okhttplistview();
                    return;
                }
                // A failed first page shows the blank error layer; if the layer is already
                // showing, or a later page failed, a toast appears instead.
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
            public void onResponse(String response, int i) {
                if (page != pages) {
                    listView.removeFooterView(footview);
                    okhttplistview();
                    return;
                }
                try {
                    MainListviewBean mainListviewBean = GSON.toObject(response, MainListviewBean.class);
                    // Page 1 replaces the contents. The first page 1 that arrives, by a load, a
                    // retry or a pull-to-refresh, creates the adapter and reads the total page
                    // count. Later ones keep the existing adapter.
                    if (pages == 1) {
                        if (itembeanlist.size() != 0) {
                            itembeanlist.clear();
                        }
                        itembeanlist.addAll(mainListviewBean.getList());
                        if (mainlistviewadapter == null) {
                            mainlistviewadapter = new MultilayoutAdapter(itembeanlist);
                            listView.setAdapter(mainlistviewadapter);
                            // Example: a pages value of 3 lets bottom scrolls load pages 2 and 3.
                            // A non-numeric value throws into the catch below, after the adapter
                            // is already set.
                            zongpage = Integer.parseInt(mainListviewBean.getPages());
                        } else {
                            mainlistviewadapter.notifyDataSetChanged();
                        }
                    } else {
                        // Later pages are appended to the rows already shown.
                        itembeanlist.addAll(mainListviewBean.getList());
                        mainlistviewadapter.notifyDataSetChanged();
                    }
                    if (error_layout.getVisibility() == View.VISIBLE) {
                        error_layout.setVisibility(View.GONE);
                    }
                    listView.removeFooterView(footview);
                    // Only a successful answer moves pages on, so a failed page is asked for again
                    // on the next bottom scroll.
                    pages++;
                    yibu = false;
                    shuaxin = false;
                } catch (Exception e) {
                    yibu = false;
                    shuaxin = false;
                    // Only a failing first page shows the error layer; rows already loaded stay in
                    // the list.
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
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // getCount includes the header and any footer, so this is true when the
                        // last adapter position is in view.
                        if (listView.getLastVisiblePosition() == listView.getCount() - 1) {//滑到底部自动加载
                            if (!yibu) {
                                // Example: with zongpage 3, pages is 4 once page 3 has loaded, so
                                // the next bottom scroll shows the all-loaded toast instead.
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
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 处于惯性滚动状态


                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, DocActivity.class);
                // position minus one skips the header row.
                intent.putExtra("item", GSON.toJson(itembeanlist.get(position - 1)));
                intent.putExtra("name", "招考");
                startActivity(intent);
            }
        });
    }

    private void inittime() {
        // The task runs on the Timer's own thread, so it only posts message 100 and mhandler moves
        // the pager.
        TimerTask timetask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 100;
                message.arg1 = 1;
                mhandler.sendMessage(message);
            }
        };
        // First tick after 5000 ms, then one every 4000 ms.
        time.schedule(timetask, 5000, 4000);
    }


    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ticks; the getActivity check in the carousel callback keeps a late answer from
        // scheduling again.
        if (time != null) {
            time.cancel();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (time != null) {
                // Each time the fragment becomes visible the timer is replaced, so the first
                // advance comes 5 s after it becomes visible.
                time.cancel();
            }
            time = new Timer();
            inittime();
        }
    }

    public void inittoast(String toastinfo) {
        // Cancelling the previous toast lets the new message show at once instead of waiting
        // behind the old one.
        if (toast == null) {
            toast = Toast.makeText(context, toastinfo, Toast.LENGTH_SHORT);
        } else {
            toast.cancel();
            toast = Toast.makeText(context, toastinfo, Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 1 is sent by the refresh gesture's one-shot timer and stops the spinner.
            switch (msg.arg1) {
                case 1:
                    swipeRefreshLayout.setRefreshing(false);
                    break;
            }
        }
    };
    /**
     * Set by a pull-to-refresh and cleared when a list request ends without starting another.
     */
    Boolean shuaxin = false;

    private void intware() {
        swipeRefreshLayout = (VpSwipeRefreshLayout) zongview.findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 1. A list request already running for a later page
                // is dropped when it ends, and page 1 is asked for then.
                pages = 1;
                shuaxin = true;
                IsLog.loginput("异步", "yibu:" + yibu + "viewpageryibu" + viewpageryibu);
                if (!viewpageryibu) {
                    okhttpviewpager();
                }
                if (!yibu) {
                    okhttplistview();
                }
                // This local Timer hides the carousel's time field, so it does not touch
                // auto-advance. It stops the spinner after 2000 ms whether or not the requests
                // have finished.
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
