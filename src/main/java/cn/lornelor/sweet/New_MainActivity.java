/*
 * Builds a home screen whose ListView carries an auto-advancing image carousel as its header and a
 * paged list of entries below it, both filled from HTTP responses. onCreate inflates the header
 * and then calls intiviewpager, which registers the page listener and requests the carousel items;
 * inittime, which starts a Timer that posts message 100 to mhandler so the pager moves one page
 * forward; and intilistview, which requests page 1 and asks for the next page when scrolling stops
 * on the last row. The carousel dots and caption pick their item by taking the pager position
 * modulo the item count, so any pager position maps to an item. Tapping a carousel image or a list
 * row opens DocActivity with that item serialized to JSON as the "item" extra.
 */
package cn.lornelor.sweet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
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
import cn.lornelor.sweet.pysh.GSON;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class New_MainActivity extends AppCompatActivity {

    private List<ImageView> viewPageImages;
    private ViewGroup viewDots;
    /**
     * Each indicator dot is 18 by 18 pixels, and onCreate adds 10 pixels of margin on its left and
     * right; the same params object is reused for every dot.
     */
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(18, 18);
    /**
     * Runs the carousel auto-advance on a background thread, and onDestroy cancels it.
     */
    Timer time = new Timer();
    ListView listView;
    ViewPager viewPager;
    TextView textView;
    View view;
    LinearLayout linearlayout;
    List<ItemBean> list;
    ActivityListviewAdapter mainlistviewadapter;
    /**
     * Holds every loaded page, in order. The same list instance is handed to the adapter, so
     * appending to it and calling notifyDataSetChanged shows the new rows.
     */
    List<MainListviewBean.ListBean> itembeanlist = new ArrayList<>();
    NewMainViewpagerAdapter adapter;
    /**
     * Next page number to request. It starts at 1 and is incremented only after a response parses
     * successfully.
     */
    int pages = 1;
    // true while a page request is in flight
    Boolean yibu = false;
    /**
     * Created on the main thread, so the Timer thread reaches the ViewPager through this handler
     * rather than touching the view directly; message 100 is the only case that does anything.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 100:
                    //增量改变position
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    break;
                default:
                    break;
            }

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new__main);
        params.setMargins(10, 0, 10, 0);
        listView = (ListView) findViewById(R.id.listview);
        view = LayoutInflater.from(this).inflate(R.layout.mainviewpager_layout, null);
        // The header sits at list position 0, which shifts every data row down by one; the click
        // handler undoes this shift.
        listView.addHeaderView(view);
        viewPager = (ViewPager) view.findViewById(R.id.pages);
        intiviewpager();

        inittime();
        intilistview();
    }

    private void intiviewpager() {
        viewDots = (ViewGroup) view.findViewById(R.id.dots);
        textView = (TextView) view.findViewById(R.id.text_slider);
        linearlayout = (LinearLayout) view.findViewById(R.id.linearLayout_silder);
        // An alpha of 100 out of 255 makes the caption strip's background translucent.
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
                // It relies on list and viewPageImages having been set by the carousel response.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {

                    viewDots.removeAllViews();
                    for (int i = 0; i < viewPageImages.size(); i++) {
                        ImageView dotView = new ImageView(New_MainActivity.this);
                        dotView.setImageResource(i == viewPager.getCurrentItem() % list.size() ? R.drawable.yellow_yuandian : R.drawable.gray_yuandian);

                        //添加描述View
                        viewDots.addView(dotView, params);
                    }
                    textView.setText(list.get(viewPager.getCurrentItem() % list.size()).getTitle());
                }
            }
        });
        // Requested only after the listener is attached; the settle handler reads the list and
        // image views that this response fills in.
        okhttpviewpager();

    }

    private void okhttpviewpager() {
        OkHttpUtils.post().
                url(CONSTANT.main_url + CONSTANT.viewpager_url).
                build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Replaces list with the parsed items; viewPageImages is rebuilt from
                        // scratch so the pager images and the list stay index-aligned.
                        list = GSON.toList(response, new TypeToken<List<ItemBean>>() {
                        }.getType());
                        viewPageImages = new ArrayList<ImageView>();
                        for (final ItemBean bean : list) {
                            ImageView imageview = new ImageView(New_MainActivity.this);
                            imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            imageview.getLayoutParams();
                            bean.setSrc(bean.getSrc());
                            imageview.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // An unqualified getClass() here resolves to the anonymous
                                    // click listener, so that listener's class name is what gets
                                    // recorded on the bean before it is serialized.
                                    bean.setClazz(getClass().getName());
                                    Intent intent = new Intent(New_MainActivity.this, DocActivity.class);
                                    intent.putExtra("item", GSON.toJson(bean));
                                    startActivity(intent);
                                }
                            });
                            ImageLoader.getInstance().displayImage(bean.getSrc(), imageview);
                            viewPageImages.add(imageview);
                        }
                        // Builds the initial dots before the adapter is set, while the current
                        // item is 0, so the first dot is yellow. An empty list skips the loop, so
                        // the modulo is never evaluated with zero.
                        for (int i = 0; i < list.size(); i++) {
                            ImageView dotView = new ImageView(New_MainActivity.this);
                            dotView.setImageResource(i == viewPager.getCurrentItem() % list.size() ? R.drawable.yellow_yuandian : R.drawable.gray_yuandian);
                            //添加描述View
                            viewDots.addView(dotView, params);
                        }
                        //设置Adapter
                        adapter = new NewMainViewpagerAdapter(viewPageImages);
                        viewPager.setAdapter(adapter);
                        // An empty list leaves the caption blank.
                        if (list.size() > 0) {
                            textView.setText(list.get(0).getTitle());
                        }
                        // Attaches a scroller with a 2000 ms scroll duration, so each page change,
                        // including those the Timer triggers, animates over that span.
                        ViewpagerScroller scroller = new ViewpagerScroller(New_MainActivity.this);
                        scroller.setScrollDuration(2000);
                        scroller.initViewPagerScroll(viewPager);
                    }
                });

    }

    /**
     * Requests page `pages`: the number is appended to the path, so page 2 ends in "2". A parse
     * failure shows a toast and leaves `pages` unchanged. yibu is set before the request and
     * cleared on every outcome, so scrolling cannot fire overlapping page loads.
     */
    private void okhttplistview() {
        yibu = true;
        OkHttpUtils.get()
                .url(CONSTANT.main_url + CONSTANT.activity_listview + pages)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        yibu = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("呵呵", response);
                        try {
                            MainListviewBean mainListviewBean = GSON.toObject(response, MainListviewBean.class);
                            // Page 1 creates the adapter and attaches it; later pages append to
                            // the same list and only notify. Example: page 1 brings 10 rows, page
                            // 2 appends 10 more, and the adapter shows 20.
                            if (pages == 1) {
                                itembeanlist.addAll(mainListviewBean.getList());
                                mainlistviewadapter = new ActivityListviewAdapter(itembeanlist);
                                listView.setAdapter(mainlistviewadapter);
                            } else {
                                itembeanlist.addAll(mainListviewBean.getList());
                                mainlistviewadapter.notifyDataSetChanged();
                            }
                            pages++;
                        } catch (Exception e) {
                            Toast.makeText(New_MainActivity.this, "数据错误加载异常", Toast.LENGTH_SHORT).show();
                        }
                        // Cleared outside the try, so a failed parse still lets the next scroll
                        // request the page again.
                        yibu = false;
                    }
                });
    }

    private void intilistview() {
        // Requests the first page before the scroll listener exists, so the list is populated
        // without any user scrolling.
        okhttplistview();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        //ListView的最后一个项目
                        if (listView.getLastVisiblePosition() == (listView.getCount() - 1) && !yibu) {
                            okhttplistview();

                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        //点击listview跳转页面
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // 头部轮播图不对应列表数据
                if (position < listView.getHeaderViewsCount()) {
                    return;
                }
                Intent intent = new Intent(New_MainActivity.this, DocActivity.class);
                // Subtracting 1 skips the single header, so list position 1 maps to itembeanlist
                // index 0.
                intent.putExtra("item", GSON.toJson(itembeanlist.get(position - 1)));
                startActivity(intent);
            }
        });
    }

    private void inittime() {
        TimerTask timetask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                // what = 100 matches the handler's case; mhandler does not read arg1.
                message.what = 100;
                message.arg1 = 1;
                mhandler.sendMessage(message);


            }
        };
        // First tick after 5000 ms, then every 4000 ms, until onDestroy cancels the Timer.
        time.schedule(timetask, 5000, 4000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks, so no advance messages are posted after the activity is
        // destroyed.
        time.cancel();
    }

}
