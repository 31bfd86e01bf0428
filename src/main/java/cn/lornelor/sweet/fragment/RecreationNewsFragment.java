/*
 * Shows a news section as an image carousel placed as the list header above a paged list, both
 * loaded over HTTP, and a tap on either opens DocActivity with the tapped item as JSON. The view
 * tree is built once and reused, so requests, timers and listeners are set up only on the first
 * onCreateView. A java.util.Timer posts message 100 to mhandler every 4 s after a 5 s delay to
 * advance the carousel; each carousel answer that parses, and each time the fragment becomes
 * visible, cancels that timer and schedules a fresh one. The list asks for the page number held in
 * pages, adds the rows, then increments pages, and pull-to-refresh sets pages back to 1 and
 * reloads both parts. The flags viewpageryibu and yibu mark a request in flight so that retry and
 * refresh do not start a second one.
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
import android.util.Log;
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

public class RecreationNewsFragment extends Fragment {

    /**
     * Root view inflated on the first onCreateView and kept in this field, so later calls return
     * the same tree with its loaded data instead of inflating again.
     */
    View zongview;
    ViewPager viewPager;
    ListView listView;
    View view;
    private List<ImageView> viewPageImages;
    private ViewGroup viewDots;
    VpSwipeRefreshLayout swipeRefreshLayout;
    TextView foot_dibu;
    TextView textView;
    LinearLayout linearlayout;
    RelativeLayout error_layout;
    Button button_shuaxin;
    Context context;
    View footview;
    SharePreferenceU sp;
    /**
     * Size of each carousel dot, 18 by 18 pixels; onCreateView adds the 10 pixel left and right
     * margins once, and every dot shares this object.
     */
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(18, 18);
    /**
     * Carousel auto-advance timer. A cancelled java.util.Timer cannot schedule again, so every
     * cancel that is followed by inittime first assigns a new Timer here.
     */
    Timer time = new Timer();
    List<ItemBean> list;
    /**
     * Rows shown by the list adapter. This instance is never reassigned: page 1 clears and refills
     * it, later pages append to it, and then the adapter is notified.
     */
    List<MainListviewBean.ListBean> itembeanlist = new ArrayList<>();
    /**
     * Next list page to request, starting at 1. It rises by one only after a page parses, and
     * refresh sets it back to 1; errors leave it as it is, so the next attempt asks for the same
     * page.
     */
    int pages = 1;
    NewMainViewpagerAdapter adapter;
    MultilayoutAdapter mainlistviewadapter;
    Toast toast;

    /**
     * Timer messages are sent from the Timer's own thread; this handler runs them on the looper of
     * the thread that built the fragment, so they can touch the views.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    // Adds one with no wrap-around; the dots and title map the position back onto
                    // the slides with % list.size().
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    break;
                case 1:
                    swipeRefreshLayout.setRefreshing(false);
                    break;
            }
        }
    };
    /**
     * True while a list request is running; bottom-scroll paging, retry and refresh all check it
     * before starting another.
     */
    Boolean yibu = false;
    /**
     * Total page count reported by the server with the page 1 that creates the list adapter. It is
     * compared with pages to stop paging.
     */
    int zongpage = 1;

    /**
     * Stops the pull-to-refresh spinner. It switches on arg1, not what: the one-shot timer in
     * intware sends a message with arg1 set to 1.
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
     * False until the first carousel answer parses; that answer sets the adapter and the slower
     * scroller, and later answers only notify the adapter.
     */
    Boolean diyici = false;
    /**
     * True while a carousel request is running; retry and refresh skip starting a new one while it
     * is set.
     */
    Boolean viewpageryibu = false;
    Boolean shuaxin = false;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A reused view may still hang on the parent of an earlier container, and a View can have
        // only one parent, so it is detached before being returned again.
        if (zongview != null) {
            ViewGroup parent = (ViewGroup) zongview.getParent();
            if (parent != null) {
                parent.removeView(zongview);
            }
        } else {
            zongview = inflater.inflate(R.layout.recommend_activity_layout, null);
            // Needs a non-null container: its context is kept for sp, the image views, the intents
            // and the toasts.
            sp = SharePreferenceU.getInstance(container.getContext());
            context = container.getContext();
            params.setMargins(10, 0, 10, 0);
            listView = (ListView) zongview.findViewById(R.id.listview);
            view = inflater.inflate(R.layout.activityviewpager_layout, null);
            // The carousel is the list's first row and cannot be selected, so each data row
            // position is one higher than its itembeanlist index.
            listView.addHeaderView(view, null, false);
            // One footer instance is added while a list request runs and removed when that request
            // ends.
            footview = inflater.inflate(R.layout.jiazaifoot_layout, null);
            foot_dibu = (TextView) footview.findViewById(R.id.foot_dibu);
            foot_dibu.setVisibility(View.GONE);
            viewPager = (ViewPager) view.findViewById(R.id.pages);
            // intiviewpager runs first and binds the error layout and retry button that the list
            // callbacks read; then auto-advance starts on the first Timer, page 1 is requested and
            // the refresh layout is bound.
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
        // An alpha of 100 out of 255 leaves the title strip's background partly transparent over
        // the slide.
        linearlayout.getBackground().setAlpha(100);
        error_layout = (RelativeLayout) zongview.findViewById(R.id.error_layout);
        list = new ArrayList<>();
        viewPageImages = new ArrayList<>();
        button_shuaxin = (Button) zongview.findViewById(R.id.button_shuaxin);
        // Retry restarts only the requests that are not already running, so a tap during a load
        // adds no duplicate.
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
                // The dots and title update as soon as the target page is known.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    for (int i = 0; i < viewPageImages.size(); i++) {
                        // Example: with 3 slides and current item 7, 7 % 3 = 1, so dot 1 turns
                        // yellow and the others grey.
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

    /**
     * Posts to the carousel URL and, on an answer that parses, rebuilds the slides, dots and
     * timer; viewpageryibu stays true from here until the answer or the error arrives.
     */
    private void okhttpviewpager() {
        viewpageryibu=true;
        OkHttpUtils.post().url(CONSTANT.main_url + CONSTANT.yuleviewpager).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request keeps the old slides and timer; only the in-flight flag is
                // cleared, so retry or refresh can try again.
                viewpageryibu=false;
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
                    // Only one auto-advance schedule may run, so the old timer is cancelled and
                    // replaced, because a cancelled Timer cannot take new tasks.
                    if (time != null) {
                        time.cancel();
                        time = new Timer();
                    }
                    // Dots are created one per slide, so they are cleared together with the old
                    // slide list.
                    if (list.size() != 0) {
                        list.clear();
                        viewDots.removeAllViews();
                    }
                    if (viewPageImages.size() != 0) {
                        viewPageImages.clear();
                    }
                    // list now refers to the parsed list, while viewPageImages is cleared and
                    // refilled instead, which keeps the instance the carousel adapter was built
                    // with.
                    list = newlist;
                    for (final ItemBean bean : list) {
                        RoundAngleImageView iv = new RoundAngleImageView(context, 10, 10);

                        //设置缩放类型，保持比例的情况下使用CENTER_CROP
                        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        //设置占位图
                        iv.setImageResource(R.drawable.zhanweitu);
                        //获取ImageView的布局参数
                        iv.getLayoutParams();
                        //设置图片URL
                        bean.setSrc(bean.getSrc());
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // getClass() runs inside the anonymous listener, so the name
                                // stored is that inner class's name.
                                bean.setClazz(getClass().getName());
                                Intent intent = new Intent(context, DocActivity.class);
                                intent.putExtra("item", GSON.toJson(bean));
                                intent.putExtra("name", "娱乐");
                                startActivity(intent);
                            }
                        });

                        // The placeholder stays until the loader replaces it with the image from
                        // the bean's src.
                        ImageLoader.getInstance().displayImage(bean.getSrc(), iv);
                        viewPageImages.add(iv);
                    }
                    for (int i = 0; i < list.size(); i++) {
                        ImageView view = new ImageView(context);
                        // The yellow dot is the one at the current position modulo the new slide
                        // count, so it matches the shown slide after a reload.
                        view.setImageResource(i == viewPager.getCurrentItem() % list.size() ? R.drawable.yellow_yuandian : R.drawable.gray_yuandian);
                        viewDots.addView(view, params);
                    }
                    // Only the first good answer builds the adapter and installs the scroller with
                    // duration 2000; later answers notify the adapter, which still holds
                    // viewPageImages.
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
                    // Starts auto-advance again on the fresh Timer made above, with the first step
                    // 5 s later.
                    inittime();
                    viewpageryibu=false;
                } catch (Exception e) {
                    viewpageryibu=false;
                    inittoast("数据加载错误");
                }
            }
        });
    }

    /**
     * Loads list page number pages. The footer is a loading indicator, not selectable, that is
     * removed again on success, error and parse failure alike.
     */
    private void okhttplistview() {
        // Set before the request so that any trigger arriving meanwhile sees the load in progress.
        yibu = true;
        listView.addFooterView(footview, null, false);
        // The page number is appended to the path; for example, pages 3 asks for the list URL
        // ending in 3.
        String urls = CONSTANT.main_url + CONSTANT.yulelistview + pages;
        // The page this request asks for: a pull-to-refresh may set pages back to 1 before the
        // answer comes.
        final int page = pages;
        // GET with a 5000 ms connect timeout; both callbacks check that page still equals pages
        // before using the result.
        OkHttpUtils.get().url(urls).build().connTimeOut(5000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A refresh came while a later page was loading: this answer is not page 1, so it
                // is dropped and the refresh's page 1 is asked for now.
                if (page != pages) {
                    listView.removeFooterView(footview);
                    okhttplistview();
                    return;
                }
                // Only a failure of page 1 shows the full error layout, and only if it is hidden;
                // a later page failing shows a toast and keeps the rows already loaded.
                if (error_layout.getVisibility() == View.GONE && pages == 1) {
                    error_layout.setVisibility(View.VISIBLE);
                } else {
                    inittoast("请检查网络！");
                }
                listView.removeFooterView(footview);
                // pages is left unchanged, so the next bottom scroll asks for the same page again.
                yibu = false;
                shuaxin=false;
            }

            @Override
            public void onResponse(String response, int id) {
                if (page != pages) {
                    listView.removeFooterView(footview);
                    okhttplistview();
                    return;
                }
                try {
                    Log.e("呵呵", response);
                    MainListviewBean mainListviewBean = GSON.toObject(response, MainListviewBean.class);
                    // Page 1 replaces the rows in place, and later pages append to them.
                    if (pages == 1) {
                        if (itembeanlist.size() != 0) {
                            itembeanlist.clear();
                        }
                        itembeanlist.addAll(mainListviewBean.getList());
                        if (mainlistviewadapter == null) {
                            mainlistviewadapter = new MultilayoutAdapter(itembeanlist);
                            listView.setAdapter(mainlistviewadapter);
                            // zongpage is read only by the page 1 that creates the adapter (the
                            // first load, or a refresh after it failed), not on later refreshes. A
                            // non-numeric value throws and goes to the catch branch.
                            zongpage = Integer.parseInt(mainListviewBean.getPages());
                        } else {
                            mainlistviewadapter.notifyDataSetChanged();
                        }
                    } else {
                        itembeanlist.addAll(mainListviewBean.getList());
                        mainlistviewadapter.notifyDataSetChanged();
                    }
                    // Any page that loads hides the error layout left by an earlier failure.
                    if (error_layout.getVisibility() == View.VISIBLE) {
                        error_layout.setVisibility(View.GONE);
                    }
                    listView.removeFooterView(footview);
                    // Moves to the next page only after the rows are in; for example, loading page
                    // 1 leaves pages at 2.
                    pages++;
                    yibu = false;
                    shuaxin=false;
                } catch (Exception e) {
                    yibu = false;
                    shuaxin=false;
                    // Same rule as onError: the error layout appears only for page 1, and pages is
                    // not advanced.
                    if (error_layout.getVisibility() == View.GONE && pages == 1) {
                        error_layout.setVisibility(View.VISIBLE);
                    }
                    inittoast("数据错误加载异常");
                    listView.removeFooterView(footview);
                }
            }
        });
    }

    /**
     * Starts loading page 1 and wires up bottom-scroll paging and row taps.
     */
    private void intilistview() {
        //界面开始加载 请求数据
        okhttplistview();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {//滑到底部后停止时，执行相应的操作
                        // getCount includes the header and any footer, so this holds once the last
                        // row is visible; a load already in progress blocks another.
                        if (listView.getLastVisiblePosition() == (listView.getCount() - 1) && !yibu) {
                            // pages already names the next page, so loading goes on while it does
                            // not exceed zongpage; for example, zongpage 3 with pages at 4 after
                            // page 3 gives the toast instead.
                            if (zongpage >= pages) {
                                okhttplistview();
                            } else {
                                inittoast("已经加载全部内容");
                            }
                        }
                        if (listView.getFirstVisiblePosition() == 0) {


                        }
                        break;
                    }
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
                // i - 1 skips the carousel header at position 0, so the first data row, at
                // position 1, opens itembeanlist index 0; the footer is added as not selectable.
                intent.putExtra("item", GSON.toJson(itembeanlist.get(i - 1)));
                intent.putExtra("name", "娱乐");
                startActivity(intent);
            }
        });
    }

    /**
     * @desc:初始化timer
     */
    private void inittime() {
        // Schedules on the current time field, first 5000 ms from now and then every 4000 ms, each
        // tick posting what 100 to mhandler; time must not already be cancelled when this runs.
        TimerTask timetask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 100;
                message.arg1 = 1;
                mhandler.sendMessage(message);
            }
        };
        time.schedule(timetask, 5000, 4000);
    }

    @Override

    public void onStart() {

        super.onStart();

    }
    @Override
    public void onDestroy() {

        super.onDestroy();
        // Stops further auto-advance ticks once the fragment is destroyed.
        if (time != null) {
            time.cancel();
        }

    }

        @Override

    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
            // Each time the page becomes visible, the carousel schedule starts over on a new
            // Timer, with the first step 5 s later.
            if (isVisibleToUser) {
                if (time != null) {
                    time.cancel();
                }
                time=new Timer();
                inittime();
            }
    }


    /**
     * Cancels the previous toast before showing the new one, so quick successive messages replace
     * each other instead of queueing; it uses the context saved in onCreateView.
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
    /**
     * Binds the refresh layout and its pull-to-refresh listener.
     */
    private void intware() {
        swipeRefreshLayout = (VpSwipeRefreshLayout) zongview.findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts paging from page 1. A list request running for a later page is
                // dropped when it ends, and page 1 is asked for then.
                pages = 1;
                shuaxin=true;
                if (!viewpageryibu) {
                    okhttpviewpager();
                }
                if (!yibu) {
                    okhttplistview();
                }
                // A local Timer, separate from the carousel field, stops the spinner 2000 ms after
                // the pull by sending arg1 1 to handler; the end of the requests does not stop it.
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
