/*
 * Shows a science news feed: a list whose header is an image carousel, both filled from JSON
 * fetched with OkHttpUtils. The carousel request rebuilds the slides and dots and restarts a Timer
 * that advances the pager through a main-thread Handler. The list request loads one page at a
 * time, with `pages` as the next page number and `yibu` / `viewpageryibu` marking requests in
 * flight. Scrolling to the bottom, pull-to-refresh and the retry button all go back through these
 * same two request methods. The root view is built once and kept.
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

public class ScienceNewsFragment extends Fragment {

    /**
     * Root view built on the first onCreateView and returned on later calls, so the header,
     * adapters and first requests are set up only once.
     */
    View zongview;
    ListView listView;
    Context context;
    View foot;
    TextView foot_dibu;
    ViewPager viewPager;//活动的viewpager
    LinearLayout linearlayout;
    /**
     * A cancelled java.util.Timer can never schedule again, so every cancel is followed by a new
     * Timer before inittime runs.
     */
    Timer   time = new Timer();//定时器
    private ViewGroup viewDots;//代表图片的游标的viewgroup
    /**
     * One slide per entry of `list`, in the same order. After it is handed to the pager adapter it
     * is only cleared and refilled, never reassigned.
     */
    private List<ImageView> viewPageImages;//装在viewpagerImageview的集合
    TextView textView;//下标图片边上的textview
    NewMainViewpagerAdapter adapter;
    Toast toast;
    MultilayoutAdapter mainlistviewadapter;//多样布局的适配器
    RelativeLayout error_layout;//加载失败时显示的页面
    Button button_shuaxin;
    VpSwipeRefreshLayout swipeRefreshLayout;
    View view;//代表其viewpager的总view
    SharePreferenceU sp;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A View can have only one parent, so the kept root is detached from its old container
        // before it is returned again.
        if (zongview != null) {

            ViewGroup parent = (ViewGroup) zongview.getParent();
            if (parent != null) {
                parent.removeView(zongview);
            }
            return zongview;
        } else {
            zongview = inflater.inflate(R.layout.recommend_activity_layout, null);
            sp=SharePreferenceU.getInstance(container.getContext());
            context = container.getContext();
            // The one params object is shared by every dot: 18×18 pixels with 10 px left and right
            // margins.
            params.setMargins(10,0,10,0);//每个小圆点的左右边距
            listView = (ListView) zongview.findViewById(R.id.listview);

            //加载viewpager
            view = inflater.inflate(R.layout.activityviewpager_layout, null);
            // The header is not selectable and takes list position 0, which is why item clicks
            // subtract one.
            listView.addHeaderView(view, null, false);
            intiviewpager();//加载网络数据
            // Starts the carousel timer before any slides exist; a successful carousel response
            // cancels it and schedules it again.
            inittime();
            //加载尾部布局（visibility:gone的意思是其ui假装没有）
            foot = inflater.inflate(R.layout.jiazaifoot_layout, null);
            foot_dibu = (TextView) foot.findViewById(R.id.foot_dibu);
            foot_dibu.setVisibility(View.GONE);

            intilistview();//加载listview的网络数据。

            // swipeRefreshLayout is assigned only here; both handlers call setRefreshing on it.
            intware();
            return zongview;
        }
    }
    /**
     * 加载viewpager
     */
    private void intiviewpager() {
        viewPager = (ViewPager) view.findViewById(R.id.pages);
        viewDots = (ViewGroup) view.findViewById(R.id.dots);
        textView = (TextView) view.findViewById(R.id.text_slider);
        linearlayout = (LinearLayout) view.findViewById(R.id.linearLayout_silder);
        // An alpha of 100 out of 255 makes the caption strip about 39% opaque.
        linearlayout.getBackground().setAlpha(100);//0~255透明度值
        error_layout= (RelativeLayout) zongview.findViewById(R.id.error_layout);//加载异常的view
        list = new ArrayList<>();
        viewPageImages= new ArrayList<>();
        button_shuaxin= (Button) zongview.findViewById(R.id.button_shuaxin);//刷新按钮，有问题则会显示改按钮更新网络
        button_shuaxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button re-sends only the requests that are not already running, so one
                // tap never starts a duplicate.
                if (!viewpageryibu)  okhttpviewpager();
                if (!yibu) okhttplistview();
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
                // Dots and title update once the page is settling. The modulo maps the pager
                // position onto a list index, e.g. position 7 with 3 items gives dot 1. This needs
                // list to be non-empty.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    for (int i = 0; i < viewPageImages.size(); i++) {
                        if (i == (viewPager.getCurrentItem() % list.size())) {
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
     * The first successful carousel response builds the adapter and scroller; later ones only
     * notify the adapter.
     */
    Boolean diyici = false;//是判断其viewpager是否有数据的，false则没有数据
    /**
     * Set true by pull-to-refresh and set back to false on every end of a list request.
     */
    Boolean shuaxin =false;

    /**
     * 获取viewpager网络数据*/
    Boolean viewpageryibu = false;//是否正在请求viewpager数据
    /**
     * Posts to main_url + kejiviewpager. On a network error only the in-flight flag is reset and
     * nothing is shown to the user.
     */
    private void okhttpviewpager(){
        viewpageryibu = true;
        String url=CONSTANT.main_url+CONSTANT.kejiviewpager;
        OkHttpUtils.post().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                viewpageryibu =false;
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
                    List<ItemBean> newlist = GSON.toList(response,new TypeToken<List<ItemBean>>(){}.getType());
                    //开始修改viewpager的相关图片
                    if (time != null) {   //这里的time是定时器，每4秒滚动一次，重新加载前先取消
                        time.cancel();
                        time = new Timer();
                    }
                    if (list.size()!=0)
                    {
                        list.clear();//先清list数据
                        viewDots.removeAllViews();//清原始小图标们
                    }
                    if (viewPageImages.size()!=0)
                    {
                        viewPageImages.clear();//清空原数据
                    }

                    list= newlist;
                    for (final ItemBean item : list) {
                        // Each slide shows the placeholder drawable until ImageLoader finishes
                        // loading item.getSrc().
                        RoundAngleImageView iv = new RoundAngleImageView(context,10,10);

                        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);//设置图片显示方式
                        iv.setImageResource(R.drawable.zhanweitu);
                        iv.getLayoutParams();
                        item.setSrc(item.getSrc());
                        //设置图片的点击事件，点击后携带参数转跳到详情页面去。
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Inside the listener `this` is the anonymous OnClickListener, so
                                // the stored name is that listener's class.
                                item.setClazz(this.getClass().getName());
                                Intent intent = new Intent(context,DocActivity.class);
                                // The tapped item goes to DocActivity as a JSON string under
                                // "item", with the channel name under "name".
                                intent.putExtra("item", GSON.toJson(item));
                                intent.putExtra("name", "科技");
                                startActivity(intent);
                            }
                        });
                        ImageLoader.getInstance().displayImage(item.getSrc(),iv);
                        viewPageImages.add(iv);
                    }



                    //修改小图标
                    for (int i = 0; i < list.size(); i++) {
                        ImageView imageView = new ImageView(context);
                        imageView.setImageResource(i == viewPager.getCurrentItem() % list.size() ? R.drawable.yellow_yuandian : R.drawable.gray_yuandian);
                        viewDots.addView(imageView, params);
                    }

                    //修改viewpager
                    if (!diyici)//如果为false代表还没跑过adapter
                    {
                        adapter = new NewMainViewpagerAdapter(viewPageImages);
                        viewPager.setAdapter(adapter);
                        // Only the first build sets the caption here; later captions come from the
                        // page-change listener.
                        textView.setText(list.get(0).getTitle());
                        ViewpagerScroller scroller = new ViewpagerScroller(context);
                        scroller.setScrollDuration(2000);//设置滚动时长
                        scroller.initViewPagerScroll(viewPager);
                        diyici=true;
                    }
                    else
                    {
                        adapter.notifyDataSetChanged();//其内部会自动的去调viewpage的getcount，再init图片的。
                    }
                    // Schedules on the fresh Timer: the first auto-advance comes 5 s later, then
                    // one every 4 s.
                    inittime();
                    viewpageryibu = false;
                }
                catch (Exception e)
                {
                    viewpageryibu = false;
                    inittoast("数据加载错误");
                }
            }
        });
    }
    /**
     * 获取listview网络数据
     * */
    List<MainListviewBean.ListBean> itembeanlist = new ArrayList<>();
    /**
     * Next page to request. It goes up by one only after a successful response, so a failed page
     * is asked for again with the same number. After the first load it is 2.
     */
    int pages=1;

    private  void okhttplistview(){
        yibu=true;
        // The footer is the loading indicator, not selectable. Every callback path removes it
        // again.
        listView.addFooterView(foot, null, false);
        // GET main_url + kejilistview + page number, with a 5-second connect timeout.
        String url=CONSTANT.main_url+CONSTANT.kejilistview+pages;
        // The page this request asks for: a pull-to-refresh may set pages back to 1 before the
        // answer comes.
        final int page = pages;
        OkHttpUtils.get().url(url).build().connTimeOut(5000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A refresh came while a later page was loading: this answer is not page 1, so it
                // is dropped and the refresh's page 1 is asked for now.
                if (page != pages) {
                    listView.removeFooterView(foot);
                    okhttplistview();
                    return;
                }
                // A failed first page shows the full error layout; a failed later page, or page 1
                // with the layout already showing, only shows a toast.
                if (error_layout.getVisibility()==View.GONE&&pages==1)
                {error_layout.setVisibility(View.VISIBLE);}
                else {inittoast("请检查网络！");}
                listView.removeFooterView(foot);
                yibu=false;
                shuaxin=false;

            }

            @Override
            public void onResponse(String response, int id) {
                if (page != pages) {
                    listView.removeFooterView(foot);
                    okhttplistview();
                    return;
                }
                try {
                    MainListviewBean mainListviewBean=GSON.toObject(response, MainListviewBean.class);
                    if(pages==1)
                    {   //如果为1代表是首次加载或下拉更新数据
                        if (itembeanlist.size()!=0)
                        {itembeanlist.clear();}
                        itembeanlist.addAll(mainListviewBean.getList());
                        //还没有适配器时才建（首次加载，或首次加载失败后的刷新），并确定总页数
                        if (mainlistviewadapter == null){
                            mainlistviewadapter=new MultilayoutAdapter(itembeanlist);
                            listView.setAdapter(mainlistviewadapter);
                            zongpage= Integer.parseInt(mainListviewBean.getPages());//确定总页数
                        }
                        else {
                            mainlistviewadapter.notifyDataSetChanged();
                        }
                    }else
                    {
                        //不为1代表的是是上拉更新数据
                        itembeanlist.addAll(mainListviewBean.getList());//新数据封装到listview的集合中
                        mainlistviewadapter.notifyDataSetChanged();
                    }

                    if (error_layout.getVisibility()==View.VISIBLE)
                    {error_layout.setVisibility(View.GONE);}
                    listView.removeFooterView(foot);
                    // Advances to the next page only after the data has been applied.
                    pages++;
                    //网络数据完成，异步为false
                    yibu=false;
                    shuaxin=false;


                }
                catch (Exception e)
                {
                    yibu=false;
                    shuaxin=false;
                    if (error_layout.getVisibility()==View.GONE&&pages==1)
                    {error_layout.setVisibility(View.VISIBLE);}
                    inittoast("数据错误加载异常");
                    listView.removeFooterView(foot);
                }
            }
        });
    }

    /**
     * 初始化listview内容
     */

    int zongpage=1;

    private void intilistview() {
        okhttplistview();

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    //滚动停止
                    case SCROLL_STATE_IDLE:
                        // Fires when scrolling stops with the last row visible. The count includes
                        // the header, and the footer while a request runs.
                        if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
                            //未在请求时进行加载
                            if (!yibu)
                            {
                                if (zongpage>=pages){
                                    okhttplistview();
                                }
                                else {
                                    inittoast("已经加载全部内容");
                                }
                            }
                        }
                        if (listView.getFirstVisiblePosition() == 0)//是否移动到头
                        {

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
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(context, DocActivity.class);
                // Position 1 maps to itembeanlist index 0, because the header takes position 0.
                intent.putExtra("item", GSON.toJson(itembeanlist.get(i-1)));//减去头部布局所占的位置
                intent.putExtra("name", "科技");
                startActivity(intent);
            }
        });
    }

    /**
     * handle处理
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1:
                    swipeRefreshLayout.setRefreshing(false);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Handles messages by msg.what. TimerTasks run on the Timer's own thread and must not touch
     * views, so they post here. The Handler is bound to the thread that built the fragment. Code
     * 100 moves the carousel forward one page.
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

    //设置viewpager滚动的时间
    private void inittime() {
        TimerTask timetask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 100;
                // arg1 is not read by mhandler, which switches on what, so this message only
                // advances the pager.
                message.arg1=1;
                mhandler.sendMessage(message);
            }
        };
        // First run after 5000 ms, then one every 4000 ms.
        time.schedule(timetask, 5000, 4000);
    }
    /**
     * Carousel items, replaced by each successfully parsed carousel response.
     */
    List<ItemBean> list;
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(18, 18);


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the carousel messages; a carousel response that arrives later returns early
        // because getActivity() is null.
        if (time != null) {
            time.cancel();
        }
    }
    Boolean yibu=false;

    //Fragment 可用
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (time != null) {
                time.cancel();
            }
            time = new Timer();
            inittime();
        }
    }

    /**
     * 显示toast
     */
    public void inittoast(String str) {
        // Cancelling the previous toast before showing a new one keeps repeated messages from
        // queuing up.
        if (toast == null) {
            toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
        } else {
            toast.cancel();
            toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    private void intware() {
           swipeRefreshLayout = (VpSwipeRefreshLayout) zongview.findViewById(R.id.swipe_layout);
           swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
           @Override
           public void onRefresh() {
               // A refresh restarts from page 1. A list request already running for a later page
               // is dropped when it ends, and page 1 is asked for then.
               pages=1;
               shuaxin=true;
               if (!viewpageryibu)  okhttpviewpager();
               if (!yibu) okhttplistview();
               // A local one-shot Timer, separate from the carousel `time` field. It stops the
               // spinner after 2 s whether or not the requests have finished.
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
