/*
 * Runs a recommendation screen. The first call to onCreateView inflates the layout, wires a banner
 * ViewPager with indicator dots, five feature slots, four topic images, a news list and a
 * pull-to-refresh wrapper, then starts one HTTP request for a JSON document. The response's focus,
 * features, topics and news arrays fill those views. The first parsed response builds the banner
 * and the list adapter; later responses only refill the news, topics and features. A Timer posts a
 * message every four seconds to a main-thread Handler that moves the banner forward one page.
 * Clicks on a banner page, slot, topic or list row serialize the matching bean into an Intent for
 * DocActivity with a section label.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import cn.lornelor.sweet.pysh.MyLstView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendFragment extends Fragment implements View.OnClickListener {
    /**
     * Taken from the container in onCreateView. Used to create views, build Intents and show
     * toasts, so none of these work before the first onCreateView.
     */
    Context context;
    ViewPager viewPager;
    /**
     * One image view per focus entry, in response order. The adapter shows these as banner pages.
     */
    List<ImageView> viewPageImages;
    /**
     * list holds the focus beans in the same order as viewPageImages, so page index modulo
     * list.size() gives a page's caption and dot. jingxian holds every features entry in response
     * order, and jinru indexes it by slot number.
     */
    List<ItemBean> list, jingxian;
    /**
     * One 18 by 18 params object is shared by every dot. intiviewpager adds margins of 10 on the
     * left and right.
     */
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(18, 18);
    /**
     * Set true when a request starts. It is set false in onError, after a fully parsed response
     * and in the JSONException handler. Only the retry button checks it.
     */
    Boolean yibu = false;
    /**
     * Holds one dot per focus entry, with child i matching banner page i modulo list.size().
     */
    private ViewGroup viewDots;
    ImageView muti_image_01, muti_image_02, muti_image_03, muti_image_04, muti_image_05,
            zhuanji_image_01, zhuanji_image_02, zhuanji_image_03, zhuanji_image_04,
            live_imageview_02, live_imageview_03;
    TextView mutil_time, mutil_time_02, mutil_time_03, mutil_time_04, mutil_time_05,
            mutil_title, mutil_title_02, mutil_title_03, mutil_title_04, mutil_title_05, textView;
    /**
     * The cached root view. Keeping it lets a later onCreateView return the same tree with its
     * listeners, timer and loaded data instead of building it again.
     */
    View view;
    /**
     * The banner auto-advance timer. It is canceled before being replaced and again in onDestroy.
     */
    Timer time;
    Intent gotointent;
    Intent liveintent;
    /**
     * Backing list of multilayoutAdapter. Refreshes clear and refill this same object, so the
     * adapter never needs replacing.
     */
    List<MainListviewBean.ListBean> zixunlist;
    /**
     * Topic beans in response order. jinruzhuanji indexes into it by topic image number.
     */
    List<ItemBean>zhuanjilist;
    NewMainViewpagerAdapter adapter;
    /**
     * Built with the no-argument Handler constructor inside onCreateView, so it runs on the main
     * thread. It reacts only to what == 100 from the timer task.
     */
    Handler mhandler;
    MyLstView listview;
    RelativeLayout error_layout;
    Button button_shuaxin;
    ScrollView scrollView;
    LinearLayout linearlayout;
    MultilayoutAdapter multilayoutAdapter;
    /**
     * Reads only arg1. A value of 1 stops the pull-to-refresh spinner. Those messages come from
     * the one-shot timer started in intware's onRefresh.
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
     * The first branch handles a cached view. The old parent may still hold it, and a view cannot
     * be attached to two parents, so it is detached before being returned; nothing is rebuilt. The
     * else branch does all setup once, in order: banner views, timer, page handler, remaining
     * views, request, refresh wrapper. initview must run before the response arrives because the
     * callbacks use error_layout, listview and the slot views.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (null != view) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (null != parent) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.recommentfragment_layout, null);
            context = container.getContext();
            intiviewpager();
            if (null != time)
                time.cancel();
            // mhandler is assigned a few lines below, well before the first tick, which comes 5000
            // ms after scheduling.
            time = new Timer();
            inittime();
            mhandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what)//处理Timer和TimerTask传来的信息
                    {
                        case 100:
                            // Each tick adds one to the page index. The dot and caption code
                            // reduce that index modulo list.size() to find the focus entry.
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                            break;
                    }
                }
            };
            initview();
            okhttpdata();
            intware();
        }
        return view;
    }

    /**
     * False until a response has gone through the first-build branch, true afterwards. It selects
     * between building the views and refilling the lists, and keeps the error layout hidden once
     * content exists.
     */
    Boolean diyici = false;

    /**
     * Sends a GET to CONSTANT.json_main + CONSTANT.tuijian with a 5000 ms connect timeout. Setting
     * yibu first makes the retry button ignore presses until one of the completion paths clears
     * it.
     */
    private void okhttpdata() {
        yibu = true;
        OkHttpUtils
                .get()
                .url(CONSTANT.json_main + CONSTANT.tuijian)
                .build()
                .connTimeOut(5000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The error layout appears only if it is hidden and nothing has loaded
                        // yet. After a successful load, a failed refresh leaves the old content on
                        // screen.
                        if (error_layout.getVisibility() == View.GONE) {
                            if (!diyici)
                                error_layout.setVisibility(View.VISIBLE);
                        }
                        yibu = false;
                        IsLog.loginput("错误", e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            IsLog.loginput("河南台", response);
                            // All four arrays are read before any view or list is touched. A
                            // missing or non-array key throws JSONException here, so the screen
                            // stays unchanged and the catch runs.
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray focus = jsonObject.getJSONArray("focus");
                            JSONArray features = jsonObject.getJSONArray("features");
                            JSONArray topics = jsonObject.getJSONArray("topics");
                            JSONArray news = jsonObject.getJSONArray("news");
                            // First-build branch: fresh lists, banner pages, dots, adapters and
                            // slot contents.
                            if (!diyici) {
                                viewPageImages = new ArrayList<>();
                                list = new ArrayList<>();
                                jingxian = new ArrayList<>();
                                zhuanjilist = new ArrayList<>();
                                zixunlist = new ArrayList<>();
                                for (int i = 0; i < focus.length(); i++) {
                                    String itemString = focus.getString(i);
                                    IsLog.loginput("得到了什么", itemString);
                                    RoundAngleImageView iv = new RoundAngleImageView(context, 10, 10);
                                    final ItemBean bean = GSON.toObject(itemString, ItemBean.class);
                                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    bean.setSrc(bean.getSrc());
                                    // Each page's listener captures its own bean. Inside this
                                    // anonymous listener, getClass() returns the listener's class,
                                    // and that class name is what setClazz receives.
                                    iv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            bean.setClazz(getClass().getName());
                                            Intent intent = new Intent(context, DocActivity.class);
                                            intent.putExtra("item", GSON.toJson(bean));
                                            intent.putExtra("name", "推荐");
                                            startActivity(intent);
                                        }
                                    });
                                    ImageLoader.getInstance().displayImage(bean.getSrc(), iv);
                                    viewPageImages.add(iv);
                                    list.add(bean);
                                }
                                // Adds one dot per focus entry. The dot at getCurrentItem() %
                                // list.size() gets the yellow drawable; with four entries and
                                // current item 0, dot 0 is yellow and dots 1 to 3 are gray.
                                for (int i = 0; i < focus.length(); i++) {
                                    ImageView iv = new ImageView(context);
                                    iv.setImageResource((i == viewPager.getCurrentItem() % list.size()) ? R.drawable.yellow_yuandian : R.drawable.gray_yuandian);
                                    viewDots.addView(iv, params);
                                }
                                adapter = new NewMainViewpagerAdapter(viewPageImages);
                                viewPager.setAdapter(adapter);
                                // The caption starts with the first focus entry's title, matching
                                // page 0.
                                textView.setText(list.get(0).getTitle());
                                // The ViewpagerScroller is given a duration of 2000 and attached
                                // to the pager before any timer tick arrives.
                                ViewpagerScroller scroller = new ViewpagerScroller(context);
                                scroller.setScrollDuration(2000);
                                scroller.initViewPagerScroll(viewPager);
                                // Feature entries fill slots by index, up to five. Entries beyond
                                // index 4 still go into jingxian but have no slot. When src equals
                                // the empty string, the image load is skipped and the slot keeps
                                // its current image.
                                for (int i = 0; i < features.length(); i++) {
                                    String itemString = features.getString(i);
                                    ItemBean featuresBean = GSON.toObject(itemString, ItemBean.class);
                                    jingxian.add(featuresBean);
                                    if (i == 0) {
                                        if (!"".equals(featuresBean.getSrc()))
                                            ImageLoader.getInstance().displayImage(featuresBean.getSrc(), muti_image_01);
                                        // The time line joins channel and createtime with a middle
                                        // dot; channel "News" and createtime "10:30" give
                                        // "News·10:30". Prefixing "" turns a null title into the
                                        // text "null".
                                        mutil_time.setText(featuresBean.getChannel() + "·" + featuresBean.getCreatetime());
                                        mutil_title.setText("" + featuresBean.getTitle());
                                    } else if (i == 1) {
                                        if (!"".equals(featuresBean.getSrc()))
                                            ImageLoader.getInstance().displayImage(featuresBean.getSrc(), muti_image_02);
                                        mutil_time_02.setText(featuresBean.getChannel() + "·" + featuresBean.getCreatetime());
                                        mutil_title_02.setText("" + featuresBean.getTitle());
                                    } else if (i == 2) {
                                        if (!"".equals(featuresBean.getSrc()))
                                            ImageLoader.getInstance().displayImage(featuresBean.getSrc(), muti_image_03);
                                        mutil_time_03.setText(featuresBean.getChannel() + "·" + featuresBean.getCreatetime());
                                        mutil_title_03.setText("" + featuresBean.getTitle());
                                    } else if (i == 3) {
                                        if (!"".equals(featuresBean.getSrc()))
                                            ImageLoader.getInstance().displayImage(featuresBean.getSrc(), muti_image_04);
                                        mutil_time_04.setText(featuresBean.getChannel() + "·" + featuresBean.getCreatetime());
                                        mutil_title_04.setText("" + featuresBean.getTitle());
                                    } else if (i == 4) {
                                        if (!"".equals(featuresBean.getSrc()))
                                            ImageLoader.getInstance().displayImage(featuresBean.getSrc(), muti_image_05);
                                        mutil_time_05.setText(featuresBean.getChannel() + "·" + featuresBean.getCreatetime());
                                        mutil_title_05.setText("" + featuresBean.getTitle());
                                    }
                                }
                                // The first four topics fill the four topic images. Unlike
                                // features, there is no empty-src check here.
                                for (int i = 0; i < topics.length(); i++) {
                                    String itemString = topics.getString(i);
                                    ItemBean itemBean = GSON.toObject(itemString, ItemBean.class);
                                    zhuanjilist.add(itemBean);
                                    if (i == 0) {
                                        ImageLoader.getInstance().displayImage(itemBean.getSrc(), zhuanji_image_01);
                                    } else if (i == 1) {
                                        ImageLoader.getInstance().displayImage(itemBean.getSrc(), zhuanji_image_02);
                                    } else if (i == 2) {
                                        ImageLoader.getInstance().displayImage(itemBean.getSrc(), zhuanji_image_03);
                                    } else if (i == 3) {
                                        ImageLoader.getInstance().displayImage(itemBean.getSrc(), zhuanji_image_04);
                                    }
                                }

                                // Every news entry goes into zixunlist. There is no cap, unlike
                                // the slot sections.
                                for (int i = 0; i < news.length(); i++) {
                                    String itemString = news.getString(i);
                                    MainListviewBean.ListBean itemBean = GSON.toObject(itemString, MainListviewBean.ListBean.class);
                                    zixunlist.add(itemBean);
                                }

                                // The adapter is created once over zixunlist. Later refreshes
                                // change that same list and call notifyDataSetChanged.
                                multilayoutAdapter = new MultilayoutAdapter(zixunlist);
                                listview.setAdapter(multilayoutAdapter);
                                // Hides an error view that an earlier failed attempt left visible.
                                if (error_layout.getVisibility() == View.VISIBLE) {
                                    error_layout.setVisibility(View.GONE);
                                }
                                // From here on, every response takes the refresh branch below.
                                diyici = true;
                            } else {
                                // Refresh branch: focus is parsed but not used, so the banner and
                                // dots keep their first content. The list is cleared and refilled
                                // in place before notifyDataSetChanged, so the adapter redraws
                                // from the same object.
                                zixunlist.clear();
                                for (int i = 0; i < news.length(); i++) {
                                    String itemString = news.getString(i);
                                    MainListviewBean.ListBean itemBean = GSON.toObject(itemString, MainListviewBean.ListBean.class);
                                    zixunlist.add(itemBean);
                                }
                                multilayoutAdapter.notifyDataSetChanged();
                                // Topic images are reloaded only for indices the new response
                                // contains. Any others keep the previous image, while zhuanjilist
                                // shrinks to the new count.
                                zhuanjilist.clear();
                                for (int i = 0; i < topics.length(); i++) {
                                    String itemString = topics.getString(i);
                                    ItemBean itemBean = GSON.toObject(itemString, ItemBean.class);
                                    zhuanjilist.add(itemBean);
                                    if (i == 0) {
                                        ImageLoader.getInstance().displayImage(itemBean.getSrc(), zhuanji_image_01);
                                    } else if (i == 1) {
                                        ImageLoader.getInstance().displayImage(itemBean.getSrc(), zhuanji_image_02);
                                    } else if (i == 2) {
                                        ImageLoader.getInstance().displayImage(itemBean.getSrc(), zhuanji_image_03);
                                    } else if (i == 3) {
                                        ImageLoader.getInstance().displayImage(itemBean.getSrc(), zhuanji_image_04);
                                    }
                                }
                                // Slots beyond the new feature count keep their old text and
                                // image. jingxian shrinks, though, so clicks there show a toast.
                                // For example, five features at first and three on refresh make
                                // jinru(3) and jinru(4) find i >= 3.
                                jingxian.clear();
                                for (int i = 0; i < features.length(); i++) {
                                    String itemString = features.getString(i);
                                    ItemBean featuresBean = GSON.toObject(itemString, ItemBean.class);
                                    jingxian.add(featuresBean);
                                    if (i == 0) {
                                        if (!"".equals(featuresBean.getSrc()))
                                            ImageLoader.getInstance().displayImage(featuresBean.getSrc(), muti_image_01);
                                        mutil_time.setText(featuresBean.getChannel() + "·" + featuresBean.getCreatetime());
                                        mutil_title.setText("" + featuresBean.getTitle());
                                    } else if (i == 1) {
                                        if (!"".equals(featuresBean.getSrc()))
                                            ImageLoader.getInstance().displayImage(featuresBean.getSrc(), muti_image_02);
                                        mutil_time_02.setText(featuresBean.getChannel() + "·" + featuresBean.getCreatetime());
                                        mutil_title_02.setText("" + featuresBean.getTitle());
                                    } else if (i == 2) {
                                        if (!"".equals(featuresBean.getSrc()))
                                            ImageLoader.getInstance().displayImage(featuresBean.getSrc(), muti_image_03);
                                        mutil_time_03.setText(featuresBean.getChannel() + "·" + featuresBean.getCreatetime());
                                        mutil_title_03.setText("" + featuresBean.getTitle());
                                    } else if (i == 3) {
                                        if (!"".equals(featuresBean.getSrc()))
                                            ImageLoader.getInstance().displayImage(featuresBean.getSrc(), muti_image_04);
                                        mutil_time_04.setText(featuresBean.getChannel() + "·" + featuresBean.getCreatetime());
                                        mutil_title_04.setText("" + featuresBean.getTitle());
                                    } else if (i == 4) {
                                        if (!"".equals(featuresBean.getSrc()))
                                            ImageLoader.getInstance().displayImage(featuresBean.getSrc(), muti_image_05);
                                        mutil_time_05.setText(featuresBean.getChannel() + "·" + featuresBean.getCreatetime());
                                        mutil_title_05.setText("" + featuresBean.getTitle());
                                    }
                                }
                            }
                            // Reached only after every array has parsed, so yibu clears only when
                            // the response was applied.
                            yibu = false;
                        } catch (JSONException e) {
                            // Same error-layout rule as onError, plus a toast. Views already
                            // updated before the failing entry keep their new content.
                            if (error_layout.getVisibility() == View.GONE) {
                                if (!diyici)
                                    error_layout.setVisibility(View.VISIBLE);
                            }
                            yibu = false;
                            Toast.makeText(context, "数据加载错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Looks up the views and registers this fragment as click listener on the retry button, the
     * four topic images and the image, time and title of each of the five feature slots, which is
     * fifteen views. onClick maps those fifteen to slot numbers.
     */
    private void initview() {
        muti_image_01 = (ImageView) view.findViewById(R.id.muti_image_01);
        muti_image_02 = (ImageView) view.findViewById(R.id.muti_image_02);
        muti_image_03 = (ImageView) view.findViewById(R.id.muti_image_03);
        muti_image_04 = (ImageView) view.findViewById(R.id.muti_image_04);
        muti_image_05 = (ImageView) view.findViewById(R.id.muti_image_05);
        muti_image_01.setOnClickListener(this);
        muti_image_02.setOnClickListener(this);
        muti_image_03.setOnClickListener(this);
        muti_image_04.setOnClickListener(this);
        muti_image_05.setOnClickListener(this);
        mutil_time = (TextView) view.findViewById(R.id.mutil_time);
        mutil_time_02 = (TextView) view.findViewById(R.id.mutil_time_02);
        mutil_time_03 = (TextView) view.findViewById(R.id.mutil_time_03);
        mutil_time_04 = (TextView) view.findViewById(R.id.mutil_time_04);
        mutil_time_05 = (TextView) view.findViewById(R.id.mutil_time_05);
        mutil_time.setOnClickListener(this);
        mutil_time_02.setOnClickListener(this);
        mutil_time_03.setOnClickListener(this);
        mutil_time_04.setOnClickListener(this);
        mutil_time_05.setOnClickListener(this);
        mutil_title = (TextView) view.findViewById(R.id.mutil_title);
        mutil_title_02 = (TextView) view.findViewById(R.id.mutil_title_02);
        mutil_title_03 = (TextView) view.findViewById(R.id.mutil_title_03);
        mutil_title_04 = (TextView) view.findViewById(R.id.mutil_title_04);
        mutil_title_05 = (TextView) view.findViewById(R.id.mutil_title_05);
        mutil_title.setOnClickListener(this);
        mutil_title_02.setOnClickListener(this);
        mutil_title_03.setOnClickListener(this);
        mutil_title_04.setOnClickListener(this);
        mutil_title_05.setOnClickListener(this);
        zhuanji_image_01 = (ImageView) view.findViewById(R.id.zhuanji_image_01);
        zhuanji_image_02 = (ImageView) view.findViewById(R.id.zhuanji_image_02);
        zhuanji_image_03 = (ImageView) view.findViewById(R.id.zhuanji_image_03);
        zhuanji_image_04 = (ImageView) view.findViewById(R.id.zhuanji_image_04);
        zhuanji_image_01.setOnClickListener(this);
        zhuanji_image_02.setOnClickListener(this);
        zhuanji_image_03.setOnClickListener(this);
        zhuanji_image_04.setOnClickListener(this);

        listview = (MyLstView) view.findViewById(R.id.listview);
        error_layout = (RelativeLayout) view.findViewById(R.id.error_layout);
        button_shuaxin = (Button) view.findViewById(R.id.button_shuaxin);
        scrollView = (ScrollView) view.findViewById(R.id.scroller);
        button_shuaxin.setOnClickListener(this);
        // The row position is used directly as an index into zixunlist, the adapter's backing
        // list, so rows and entries must stay aligned.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(context, DocActivity.class);
                in.putExtra("item", GSON.toJson(zixunlist.get(position)));
                in.putExtra("name", "新闻资讯");
                startActivity(in);
            }
        });
        // When the finger lifts, the content is at its bottom if the child's measured height is no
        // more than scrollY plus the visible height. A 3000 tall child, scrollY 2200 and height
        // 800 give 3000 <= 3000, which shows the toast. Returning false leaves scrolling to the
        // ScrollView.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View childView = scrollView.getChildAt(0);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (childView != null && childView.getMeasuredHeight() <= scrollView.getScrollY() + scrollView.getHeight()) {
                            // 已滑到底部
                            inittoast("没有更多内容了");
                        } else if (scrollView.getScrollY() == 0) {
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Finds the banner, dot container, caption and caption strip, and sets the shared dot margins.
     * setAlpha(100) on the 0 to 255 scale makes the strip's background partly transparent.
     */
    private void intiviewpager() {
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        params.setMargins(10, 0, 10, 0);
        viewDots = (ViewGroup) view.findViewById(R.id.dots);
        textView = (TextView) view.findViewById(R.id.text_slider);
        linearlayout = (LinearLayout) view.findViewById(R.id.linearLayout_silder);
        linearlayout.getBackground().setAlpha(100);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // At this point getCurrentItem() already holds the target page, so dots and
                // caption switch as the page starts settling. This relies on viewPageImages, list
                // and the dots existing, which only holds after the first load.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    // With four focus entries and current item 6, the index is 6 % 4 = 2, so dot 2
                    // turns yellow and the caption shows list.get(2).
                    for (int i = 0; i < viewPageImages.size(); i++) {
                        if (i == (viewPager.getCurrentItem() % list.size()))
                            ((ImageView) viewDots.getChildAt(i)).setImageResource(R.drawable.yellow_yuandian);
                        else
                            ((ImageView) viewDots.getChildAt(i)).setImageResource(R.drawable.gray_yuandian);
                    }
                    textView.setText(list.get(viewPager.getCurrentItem() % list.size()).getTitle());
                }
            }
        });
    }

    /**
     * The task runs on the Timer's own thread and only posts a message, so the page change happens
     * on mhandler's main thread. The first tick comes after 5000 ms, then every 4000 ms. arg1 is
     * set, but mhandler reads only what.
     */
    private void inittime() {
        TimerTask timetask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 100;
                message.arg1 = 1;
                mhandler.sendMessage(message);// 发送信息至handler
            }
        };
        time.schedule(timetask, 5000, 4000);
    }

    /**
     * The banner timer is canceled only here, not when the view is destroyed. Because the view is
     * cached, ticks continue while the fragment exists.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != time)
            time.cancel();
    }

    /**
     * The image, time and title of a feature slot all open the same entry: slot n gives jinru(n -
     * 1) for n from 1 to 5. Topic images 1 to 4 give jinruzhuanji(0) to (3). The retry button
     * reloads only while yibu is false.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_shuaxin:
                if(!yibu){
                    okhttpdata();
                }
                break;
            case R.id.muti_image_01:
                jinru(0);
                break;
            case R.id.mutil_title:
                jinru(0);
                break;
            case R.id.mutil_time:
                jinru(0);
                break;
            case R.id.mutil_title_02:
                jinru(1);
                break;
            case R.id.mutil_title_03:
                jinru(2);
                break;
            case R.id.muti_image_02:
                jinru(1);
                break;
            case R.id.mutil_time_02:
                jinru(1);
                break;
            case R.id.muti_image_03:
                jinru(2);
                break;
            case R.id.mutil_time_03:
                jinru(2);
                break;
            case R.id.muti_image_04:
                jinru(3);
                break;
            case R.id.mutil_title_04:
                jinru(3);
                break;
            case R.id.mutil_time_04:
                jinru(3);
                break;
            case R.id.muti_image_05:
                jinru(4);
                break;
            case R.id.mutil_title_05:
                jinru(4);
                break;
            case R.id.mutil_time_05:
                jinru(4);
                break;
            case R.id.zhuanji_image_01:
                jinruzhuanji(0);
                break;
            case R.id.zhuanji_image_02:
                jinruzhuanji(1);
                break;
            case R.id.zhuanji_image_03:
                jinruzhuanji(2);
                break;
            case R.id.zhuanji_image_04:
                jinruzhuanji(3);
                break;

            default:
                break;
        }
    }

    /**
     * i is 0 to 4 from the slot views. As in jinruzhuanji, a slot with no loaded feature (before
     * the first load, after a failed one, or past the features returned) shows a toast instead.
     */
    private void jinru(int i) {
        if (jingxian != null && i < jingxian.size()) {
            // Every entry point sends the same two extras: item, the bean as JSON from
            // GSON.toJson, and name, a fixed section label.
            Intent in = new Intent(context, DocActivity.class);
            in.putExtra("item", GSON.toJson(jingxian.get(i)));
            in.putExtra("name", "每日精选");
            startActivity(in);
        } else {
            inittoast("暂无内容");
        }
    }

    private void jinruzhuanji(int i) {
        // Topic slots may outnumber the loaded topics, and none are loaded before the first
        // success. Those clicks show a toast instead of opening a document.
        if (zhuanjilist != null && i < zhuanjilist.size()) {
            Intent in = new Intent(context, DocActivity.class);
            in.putExtra("item", GSON.toJson(zhuanjilist.get(i)));
            in.putExtra("name", "专题");
            startActivity(in);
        } else {
            inittoast("暂无内容");
        }
    }

    /**
     * Keeps the last toast so inittoast can cancel it. A new message then replaces the one on
     * screen instead of waiting behind it.
     */
    Toast toast;

    /**
     * Needs context, so it only works after onCreateView has run.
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
     * Assigned in intware. handler uses it only for messages that onRefresh triggers, and
     * onRefresh is registered after this field is set.
     */
    VpSwipeRefreshLayout swipeRefreshLayout;

    /**
     * A pull starts a request without checking yibu, so a second request can start while one is
     * pending. It also starts a one-shot timer that stops the spinner 2000 ms later, whatever the
     * request does.
     */
    private void intware() {
        swipeRefreshLayout = (VpSwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                okhttpdata();
                // A new local Timer for each pull. Its name hides the field time, so the banner
                // timer is not touched.
                Timer time = new Timer();
                TimerTask timer = new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.arg1 = 1;
                        // Sent to handler, not mhandler. arg1 of 1 makes it call
                        // setRefreshing(false).
                        handler.sendMessage(message);
                    }
                };
                time.schedule(timer, 2000);
            }
        });
    }
}
