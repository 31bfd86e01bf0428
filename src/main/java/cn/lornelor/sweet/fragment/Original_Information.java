/*
 * Shows a paged list of items under an image carousel header. onCreateView inflates the root once
 * and caches it in zongview, so later calls return the same view and skip setup. intview adds the
 * carousel as a non-selectable list header, starts the auto-advance timer and requests the first
 * list page. The carousel is filled from a POST response, and its dots and caption follow the
 * pager index modulo the item count. List pages come from GET requests keyed by pages, with yibu
 * stopping overlapping requests. A Timer ticks into mhandler on the main thread to advance the
 * pager; it is cancelled in onDestroy and recreated whenever the fragment becomes visible.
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
import cn.lornelor.sweet.personview.ViewpagerScroller;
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

public class Original_Information extends Fragment{
    ListView listView;
    View view;
    ViewPager viewPager;
    /**
     * Every dot ImageView shares this one 18 by 18 pixel params object, so the margins set in
     * intview apply to all dots.
     */
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(18, 18);
    private List<ImageView> viewPageImages;
    List<ItemBean> list;
    private ViewGroup viewDots;
    NewMainViewpagerAdapter adapter;
    TextView textView;
    LinearLayout linearlayout;
    Context context;
    /**
     * The Timer is replaced rather than reused in setUserVisibleHint, because a cancelled Timer
     * cannot schedule new tasks.
     */
    Timer time = new Timer();
    /**
     * Holds the rows of every page loaded so far; the adapter is built over this same list, so
     * addAll followed by notifyDataSetChanged shows new pages without a new adapter.
     */
    List<MainListviewBean.ListBean> itembeanlist = new ArrayList<>();
    MultilayoutAdapter mainlistviewadapter;
    RelativeLayout error_layout;
    Button button_shuaxin;
    View zongview;
    SharePreferenceU sp;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A View can have only one parent, so the cached root is detached from its old container
        // before it is returned; returning early also keeps listeners, the timer and requests from
        // being set up twice.
        if (zongview!=null){
            ViewGroup parent = (ViewGroup) zongview.getParent();
            if (parent!= null)
                parent.removeView(zongview);

            return zongview;
        }
        zongview=inflater.inflate(R.layout.recommend_activity_layout,null);
        sp=SharePreferenceU.getInstance(container.getContext());
        context=container.getContext();
        intview(inflater);
        return zongview;
    }
    private void intview(LayoutInflater inflater){
        params.setMargins(10, 0, 10, 0);
        listView= (ListView) zongview.findViewById(R.id.listview);
        view= inflater.inflate(R.layout.activityviewpager_layout,null);
        // Passing false makes the header unselectable. The header takes list position 0, which
        // shifts every adapter row down by one.
        listView.addHeaderView(view,null,false);
        viewPager= (ViewPager) view.findViewById(R.id.pages);
        intiviewpager();
        inittime();
        intilistview();
    }
    private void intiviewpager() {
        viewDots= (ViewGroup) view.findViewById(R.id.dots);
        textView= (TextView) view.findViewById(R.id.text_slider);
        linearlayout= (LinearLayout) view.findViewById(R.id.linearLayout_silder);
        // Alpha 100 out of 255 leaves the caption strip's background mostly transparent.
        linearlayout.getBackground().setAlpha(100);
        error_layout= (RelativeLayout) zongview.findViewById(R.id.error_layout);
        button_shuaxin= (Button) zongview.findViewById(R.id.button_shuaxin);
        // Retry reloads both sections. The list request uses the current pages value, so after a
        // failed first load it asks for page 1 again.
        button_shuaxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                okhttpviewpager();
                okhttplistview();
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
                // The dot row is rebuilt each time a swipe settles. The modulo maps the pager
                // index onto an item: with 5 items, index 12 lights dot 2 and shows the third
                // title.
                if (state==ViewPager.SCROLL_STATE_SETTLING){
                    viewDots.removeAllViews();
                    for(int i = 0; i < viewPageImages.size(); i++){
                        ImageView imageView = new ImageView(context);

                        imageView.setImageResource(i==viewPager.getCurrentItem()%list.size() ? R.drawable.yellow_yuandian:R.drawable.gray_yuandian);
                        viewDots.addView(imageView,params);
                    }
                    textView.setText(list.get(viewPager.getCurrentItem()%list.size()).getTitle());
                }
            }
        });
        okhttpviewpager();

    }
    private void okhttpviewpager(){
        // onError is empty, so a failed carousel request leaves the header empty without showing
        // the error layout.
        OkHttpUtils.post().url(CONSTANT.main_url+CONSTANT.activityviewpager).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // Any exception in this block shows a toast. An empty array gets past the
                    // loops, but list.get(0) then throws, so the pager gets an adapter with no
                    // images and the toast appears.
                    list= GSON.toList(response,new TypeToken<List<ItemBean>>(){}.getType());
                    viewPageImages=new ArrayList<>();
                    // bean is final so that each image's click listener captures its own item.
                    for (final ItemBean bean:list){
                        ImageView imageView=new ImageView(context);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        ViewGroup.LayoutParams layoutParams=imageView.getLayoutParams();
                        bean.setSrc(bean.getSrc());
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Inside the anonymous listener, getClass() returns the listener's
                                // own inner class, so that inner class's name is what gets stored
                                // on the bean.
                                bean.setClazz(getClass().getName());
                                Intent intent=new Intent(context,DocActivity.class);
                                intent.putExtra("item", GSON.toJson(bean));
                                startActivity(intent);
                            }
                        });
                        ImageLoader.getInstance().displayImage(bean.getSrc(),imageView);
                        viewPageImages.add(imageView);
                    }
                    // These dots show the starting state. The yellow dot marks the item at the
                    // pager's current index.
                    for(int i = 0; i < list.size(); i++){
                        ImageView imageView = new ImageView(context);

                        imageView.setImageResource(i==viewPager.getCurrentItem()%list.size() ? R.drawable.yellow_yuandian:R.drawable.gray_yuandian);
                        viewDots.addView(imageView,params);
                    }
                    adapter=new NewMainViewpagerAdapter(viewPageImages);
                    viewPager.setAdapter(adapter);
                    textView.setText(list.get(0).getTitle());
                    ViewpagerScroller scroller=new ViewpagerScroller(context);
                    scroller.setScrollDuration(2000);
                    scroller.initViewPagerScroll(viewPager);
                }catch (Exception e){
                    Toast.makeText(context,"数据加载错误",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * pages holds the number of the next list page to request. It starts at 1 and rises only after
     * a page has been parsed and appended, so a failed page is requested again on the next
     * attempt.
     */
    int pages=1;
    /**
     * True while a list page request is in flight, so scrolling does not ask for the same page
     * again.
     */
    Boolean yibu=false;
    /**
     * Sets yibu before sending. Page 1 creates the adapter and later pages append to itembeanlist.
     * Both a network error and a parse error show the error layout, and yibu is cleared on every
     * path.
     */
    private void okhttplistview() {
        yibu=true;
        // The page number is appended straight to the path, so for pages equal to 3 the URL ends
        // in "3".
        OkHttpUtils.get().url(CONSTANT.main_url + CONSTANT.activity_listview+pages).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (error_layout.getVisibility()== View.GONE){
                    error_layout.setVisibility(View.VISIBLE);
                }
                yibu=false;
            }

            @Override
            public void onResponse(String response, int id) {
                try{
                    try {
                        MainListviewBean mainListviewBean=  GSON.toObject(response,MainListviewBean.class);
                        // Only the first page creates and attaches the adapter; later pages reuse
                        // it.
                        if (pages==1){
                            itembeanlist.addAll(mainListviewBean.getList());
                            mainlistviewadapter=new MultilayoutAdapter(itembeanlist);
                            listView.setAdapter(mainlistviewadapter);
                        }else{
                            itembeanlist.addAll(mainListviewBean.getList());
                            mainlistviewadapter.notifyDataSetChanged();
                        }
                        if (error_layout.getVisibility()==View.VISIBLE){
                            error_layout.setVisibility(View.GONE);
                        }
                        pages++;
                    }catch (Exception e){
                        if (error_layout.getVisibility()== View.GONE){
                            error_layout.setVisibility(View.VISIBLE);
                        }
                        Toast.makeText(context,"数据错误加载异常",Toast.LENGTH_SHORT).show();
                    }
                }finally{
                    // The flag is cleared in finally so that a parse failure does not block later
                    // scroll-triggered loads.
                    yibu=false;
                }
            }
        });
    }
    private void intilistview() {
        okhttplistview();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState){
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // getCount includes the header row. The next page is fetched only when
                        // scrolling stops with the last row visible and no page is in flight.
                        if (listView.getLastVisiblePosition() == (listView.getCount() - 1) && !yibu) {
                            okhttplistview();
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
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent=new Intent(context,DocActivity.class);
                // The header sits at position 0, so position 1 maps to itembeanlist index 0.
                intent.putExtra("item",GSON.toJson(itembeanlist.get(position-1)));
                startActivity(intent);
            }
        });
    }
    /**
     * The first tick comes 5000 ms after scheduling and then every 4000 ms. TimerTask runs on the
     * Timer's own thread, so it sends a Message to mhandler instead of touching the ViewPager
     * directly; arg1 is set but not read.
     */
    private void inittime() {
        TimerTask timetask=new TimerTask() {
            @Override
            public void run() {
                Message message=new Message();
                message.what=100;
                message.arg1=1;
                mhandler.sendMessage(message);
            }
        };
        time.schedule(timetask,5000,4000);
    }
    /**
     * The no-argument Handler uses the Looper of the thread that constructs the fragment. Message
     * 100 moves the pager forward one index with no upper bound, which the modulo logic elsewhere
     * relies on.
     */
    Handler mhandler=new Handler(){
        @Override

        public void handleMessage(Message msg) {
            switch (msg.what){
                case 100:
                    int i=(viewPager.getCurrentItem()+1);
                    viewPager.setCurrentItem(i);
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel stops future ticks, but messages already queued to mhandler are still delivered.
        if (time!=null){
            time.cancel();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible, the old Timer is cancelled and a fresh one
        // starts, so auto-advance resumes after a new 5 second delay.
        if (isVisibleToUser){
            if (time!=null){
                time.cancel();
            }
            time=new Timer();
            inittime();
        }
    }
}
