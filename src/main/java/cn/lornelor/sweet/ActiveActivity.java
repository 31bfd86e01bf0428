/*
 * Builds an activity list screen: a banner ViewPager sits as a non-selectable header above a paged
 * ListView. Banner items come from a POST to CONSTANT.main_url + CONSTANT.activityviewpager. A
 * Timer posts message 100 to a main-thread Handler every 4 seconds, after a 5-second delay, to
 * advance the pager, and a scroll-state listener redraws the indicator dots and the title. List
 * pages are fetched by GET with the page number appended; the next page is requested when the list
 * comes to rest at its last row and no request is pending. Tapping a banner or a row opens
 * DocActivity with the item as JSON in the "item" extra, and row taps also add the item to a
 * numbered history in SharedPreferences.
 */
package cn.lornelor.sweet;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lornelor.sweet.adapter.ActivityListviewAdapter;
import cn.lornelor.sweet.adapter.NewMainViewpagerAdapter;
import cn.lornelor.sweet.bean.ItemBean;
import cn.lornelor.sweet.bean.MainListviewBean;
import cn.lornelor.sweet.personview.ViewpagerScroller;
import cn.lornelor.sweet.pysh.BaseActivity;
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

//活动页面
public class ActiveActivity extends BaseActivity {
    /**
     * Banner items from the banner response; null until that response is parsed.
     */
    List<ItemBean> list;                       //Viewpager  in ListView 布局显示
    /**
     * One ImageView per banner item, in the same order as list, handed to the pager adapter.
     */
    private List<ImageView> viewPageImages;

    ListView listView;
    View view;
    ViewPager viewPager;
    private ViewGroup viewDots;            //小圆点布局
    TextView textView;                      //标题
    SharePreferenceU sp;


    /**
     * Size of each indicator dot; onCreate adds 10-pixel side margins.
     */
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(18, 18);  // 小圆点布局大小
    LinearLayout linearlayout;         //Viewpager文字背景

    NewMainViewpagerAdapter adapter;

    /**
     * Runs the auto-advance task on its own thread; cancelled in onDestroy.
     */
    Timer time = new Timer();                 //viewpager定时轮播

    /**
     * All rows loaded so far, with pages appended in order; the adapter reads this same list.
     */
    List<MainListviewBean.ListBean> itembeanlist = new ArrayList<>();   //listview item's 集合
    ActivityListviewAdapter mainlistviewadapter;
    /**
     * Next page number to request. It advances only after a page parses, so a failed page is
     * requested again on the next trigger.
     */
    int pages = 1;                                 //listview访问第一页
    /**
     * True while a list request is in flight, which keeps the bottom-of-list trigger from sending
     * a second request.
     */
    Boolean yibu = false;                          //是否正在请求listview数据
    /**
     * Created on the main thread, so message 100 from the Timer thread moves the pager on the UI
     * thread, one page per message.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_active_list);
        sp = SharePreferenceU.getInstance(this);
        params.setMargins(10, 0, 10, 0);
        listView = (ListView) findViewById(R.id.listview);
        view = LayoutInflater.from(this).inflate(R.layout.activityviewpager_layout, null);        //viewpager的布局
        // Passing false for isSelectable keeps the header out of item clicks, but the header still
        // takes list position 0, which onItemClick offsets.
        listView.addHeaderView(view, null, false);      //加入viewpager的布局
        viewPager = (ViewPager) view.findViewById(R.id.pages);
        intiviewpager();
        inittime();
        intilistview();
    }

    //初始化viewpager
    private void intiviewpager() {
        viewDots = (ViewGroup) view.findViewById(R.id.dots);
        textView = (TextView) view.findViewById(R.id.text_slider);
        linearlayout = (LinearLayout) view.findViewById(R.id.linearLayout_silder);
        // Alpha 100 out of 255 makes the caption strip's background partly transparent.
        linearlayout.getBackground().setAlpha(100);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When a swipe or auto-advance starts settling, the dots are rebuilt from scratch
                // with the current item highlighted. Pager positions are reduced modulo the banner
                // count; for example, position 7 with 3 banners highlights dot 1 and shows the
                // title of list.get(1).
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    viewDots.removeAllViews();
                    for (int i = 0; i < viewPageImages.size(); i++) {
                        ImageView imageView = new ImageView(ActiveActivity.this);
                        if (i == viewPager.getCurrentItem() % list.size()) {
                            imageView.setImageResource(R.drawable.yellow_yuandian);
                        } else {
                            imageView.setImageResource(R.drawable.gray_yuandian);
                        }
                        viewDots.addView(imageView, params);
                    }

                    textView.setText(list.get(viewPager.getCurrentItem() % list.size()).getTitle());

                }
            }
        });

        //网络解析Viewpager
        okhttpviewpager();
    }

    /**
     * Parses the response as a list of ItemBean and builds one clickable banner image per item. It
     * then draws the first dots with dot 0 highlighted, attaches the adapter and shows the first
     * title. Any exception while building, including an empty list reaching list.get(0), shows a
     * toast; a network error is ignored.
     */
    private void okhttpviewpager() {
        OkHttpUtils
                .post()
                .url(CONSTANT.main_url + CONSTANT.activityviewpager)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            list = GSON.toList(response, new TypeToken<List<ItemBean>>() {
                            }.getType());
                            viewPageImages = new ArrayList<>();
                            for (final ItemBean bean : list) {
                                ImageView iv = new ImageView(ActiveActivity.this);
                                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                iv.getLayoutParams();
                                bean.setSrc(bean.getSrc());
                                iv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        bean.setClazz(getClass().getName());
                                        Intent intent = new Intent(ActiveActivity.this, DocActivity.class);
                                        intent.putExtra("item", GSON.toJson(bean));
                                        startActivity(intent);
                                    }
                                });
                                // Universal Image Loader fetches the picture asynchronously into
                                // the view.
                                ImageLoader.getInstance().displayImage(bean.getSrc(), iv);
                                viewPageImages.add(iv);
                            }

                            for (int i = 0; i < list.size(); i++) {
                                ImageView imageView = new ImageView(ActiveActivity.this);
                                if (i == viewPager.getCurrentItem() % list.size()) {
                                    imageView.setImageResource(R.drawable.yellow_yuandian);
                                } else {
                                    imageView.setImageResource(R.drawable.gray_yuandian);
                                }

                                viewDots.addView(imageView, params);

                            }
                            adapter = new NewMainViewpagerAdapter(viewPageImages);
                            viewPager.setAdapter(adapter);
                            textView.setText(list.get(0).getTitle());
                            // Passes 2000 to ViewpagerScroller.setScrollDuration before installing
                            // the scroller on the pager.
                            ViewpagerScroller sc = new ViewpagerScroller(ActiveActivity.this);
                            sc.setScrollDuration(2000);
                            sc.initViewPagerScroll(viewPager);

                        } catch (Exception e) {
                            Toast.makeText(ActiveActivity.this, "数据加载错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Fetches page number pages; for example, the second call requests CONSTANT.main_url +
     * CONSTANT.activity_listview + "2". The first page creates the adapter over itembeanlist, and
     * later pages append to that same list and notify the adapter.
     */
    private void okhttplistview() {      //网络解析Listview的数据
        yibu = true;
        OkHttpUtils
                .get()
                .url(CONSTANT.main_url + CONSTANT.activity_listview + pages)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("呵呵", response);
                        try {
                            MainListviewBean mainListviewBean = GSON.toObject(response, MainListviewBean.class);
                            if (pages == 1) {
                                itembeanlist.addAll(mainListviewBean.getList());
                                mainlistviewadapter = new ActivityListviewAdapter(itembeanlist);
                                listView.setAdapter(mainlistviewadapter);
                            } else {
                                itembeanlist.addAll(mainListviewBean.getList());
                                mainlistviewadapter.notifyDataSetChanged();
                            }
                            ++pages;
                        } catch (Exception e) {
                            Toast.makeText(ActiveActivity.this, "数据错误加载异常", Toast.LENGTH_SHORT).show();
                        }
                        // Cleared after success and after a parse failure, as in onError, so a
                        // later scroll can trigger loading again.
                        yibu = false;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        yibu = false;
                    }
                });
    }

    private void intilistview() {
        okhttplistview();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 空闲状态,滑到底部时加载下一页
                    {
                        // getCount includes the header, so count - 1 is the last row; the yibu
                        // check drops triggers while a request is pending.
                        if (listView.getLastVisiblePosition() == (listView.getCount() - 1) && !yibu) {
                            okhttplistview();
                        }
                        break;
                    }
                }

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(ActiveActivity.this, DocActivity.class);
                // Position i counts the header, so the first row (i = 1) maps to
                // itembeanlist.get(0).
                intent.putExtra("item", GSON.toJson(itembeanlist.get(i-1)));
                // The "pages" key in SharedPreferences is a history counter, separate from the
                // pages field. With a saved count of 2, the tap stores "b" + JSON under "main3"
                // and writes 3; with no saved count, it stores under "main1" and writes 1.
                int pa = sp.read("pages", 0);
                Log.e("页数是几", pa + "");
                if (pa == 0) {
                    sp.write("main1", "b" + GSON.toJson(itembeanlist.get(i-1)));                           //保存到sp
                    sp.write("pages", 1);
                } else {
                    sp.write("main" + (pa + 1), "b" + GSON.toJson(itembeanlist.get(i-1)));
                    sp.write("pages", pa + 1);
                }
                startActivity(intent);
            }


        });
    }

    //一定时间viewpager自动轮播
    private void inittime() {
        // The task runs on the Timer thread and cannot touch views, so it only posts message 100
        // to mhandler; arg1 is set, but handleMessage does not read it.
        TimerTask timetask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 100;
                message.arg1 = 1;
                mhandler.sendMessage(message);
            }
        };
        // First advance after 5000 ms, then every 4000 ms.
        time.schedule(timetask, 5000, 4000);
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Same default-configuration reset as in ADActivity: each lookup replaces the configuration,
     * so the system font scale does not resize this screen's views.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();// 设置默认
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the Timer stops further auto-advance messages once the screen is gone.
        time.cancel();
    }
}
