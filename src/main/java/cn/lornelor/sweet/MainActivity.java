/*
 * Runs the home screen: an image banner that advances every five seconds, a two-tab fragment
 * pager, a check for a new app version, and a listener for pushed message broadcasts. onCreate
 * wires the views, registers with EventBus and a broadcast receiver, then starts the banner
 * request and the timer. The timer thread only posts what=100 to mhandler, which moves the banner
 * on the main thread. The version dialog reports back through the same handler: 101 closes it and
 * 102 starts the download in intidialog. onDestroy undoes the receiver, EventBus and timer
 * registrations made in onCreate.
 */
package cn.lornelor.sweet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lornelor.sweet.adapter.DPViewpagerAdapter;
import cn.lornelor.sweet.adapter.NewMainListviewAdapter;
import cn.lornelor.sweet.adapter.NewMainViewpagerAdapter;
import cn.lornelor.sweet.bean.EventBusNotificationBean;
import cn.lornelor.sweet.bean.EventBusPlayBean;
import cn.lornelor.sweet.bean.EventBusUpApp;
import cn.lornelor.sweet.bean.ItemBean;
import cn.lornelor.sweet.bean.MainListviewBean;
import cn.lornelor.sweet.bean.VersionBean;
import cn.lornelor.sweet.fragment.MainSonFragment_01;
import cn.lornelor.sweet.fragment.MainSonFragment_02;
import cn.lornelor.sweet.personview.MydialogUpApp;
import cn.lornelor.sweet.personview.StatusBarUtils;
import cn.lornelor.sweet.personview.ViewpagerScroller;
import cn.lornelor.sweet.pysh.GSON;
import cn.lornelor.sweet.pysh.IsLog;
import cn.lornelor.sweet.pysh.SharePreferenceU;
import cn.lornelor.sweet.pysh.Utils;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.apache.commons.codec.digest.DigestUtils;

public class MainActivity extends AppCompatActivity implements View.OnClickListener{
    NewMainListviewAdapter mainlistviewadapter;
    List<ItemBean> list;
    List<TextView> list_text_01;
    List<TextView> list_text_02;
    TextView textView;
    ViewPager viewPager;
    LinearLayout linearlayout;
    /**
     * Size in pixels of each banner dot; onCreate adds a horizontal margin of 10 on each side
     * before any dot is added.
     */
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(18, 18);
    private List<ImageView> viewPageImages;
    private ViewGroup viewDots;
    NewMainViewpagerAdapter adapter;
    ListView listView;
    /**
     * One timer for the activity's life; inittime schedules on it and onDestroy cancels it.
     */
    Timer time = new Timer();
    List<MainListviewBean.ListBean> itembeanlist = new ArrayList<>();
    /**
     * Next page of list data to request; okhttplistview raises it only after a page parses, so a
     * failed page is asked for again.
     */
    int pages = 1;
    MydialogUpApp mydialogUpApp;
    List<Fragment> fragmentList;
    ViewPager viewPager_list;
    TextView textView_01;
    TextView textView_02;
    TextView textView_03;
    TextView textView_04;
    SharePreferenceU sp;
    View view;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this);
        setContentView(R.layout.new_mainactivity_layout);
        EventBus.getDefault().register(this);
        sp = SharePreferenceU.getInstance(MainActivity.this);
        //注册广播
        registerMessageReceiver();
        // These lists must be filled before highlightTab(0) runs, because it loops over
        // fragmentList.size() and indexes both text lists with the same counter.
        params.setMargins(10, 0, 10, 0);
        fragmentList = new ArrayList<>();
        list_text_01 = new ArrayList<>();
        list_text_02 = new ArrayList<>();
        fragmentList.add(new MainSonFragment_01());
        fragmentList.add(new MainSonFragment_02());
        viewPager = (ViewPager) findViewById(R.id.pages);
        viewPager_list = (ViewPager)findViewById(R.id.viewpager_list);
        textView_01 = (TextView)findViewById(R.id.title_text_01);
        textView_01.setOnClickListener(this);
        textView_02 = (TextView)findViewById(R.id.title_text_02);
        textView_02.setOnClickListener(this);
        textView_03 = (TextView)findViewById(R.id.focus_text_01);
        textView_04 = (TextView)findViewById(R.id.focus_text_02);
        list_text_01.add(textView_01);
        list_text_01.add(textView_02);
        list_text_02.add(textView_03);
        list_text_02.add(textView_04);
        highlightTab(0);

        viewPager_list.setAdapter(new DPViewpagerAdapter(getSupportFragmentManager(), fragmentList));
        viewPager_list.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The tab is synced once the pager starts settling; page 0 marks tab 0 and any
                // other page marks tab 1.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    if (viewPager_list.getCurrentItem() == 0) {
                        highlightTab(0);
                    } else {
                        highlightTab(1);
                    }
                }
            }
        });
        intiviewpager();
        inittime();
    }

    private void intiviewpager() {
        viewDots = (ViewGroup) findViewById(R.id.dots);
        textView = (TextView) findViewById(R.id.text_slider);
        linearlayout = (LinearLayout)findViewById(R.id.linearLayout_silder);
        // The alpha of 100 out of 255 makes the caption bar behind the banner title partly
        // see-through.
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
                // Rebuilds every dot when the banner settles, so only the current one is yellow.
                // With 4 items and current item 6, 6 % 4 = 2 marks dot 2 and shows item 2's title.
                // This relies on list and viewPageImages, which okhttpviewpager fills when its
                // response arrives.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    viewDots.removeAllViews();
                    for (int i = 0; i < viewPageImages.size(); i++) {
                        ImageView dot = new ImageView(MainActivity.this);
                        dot.setImageResource(i == viewPager.getCurrentItem() % list.size() ? R.drawable.yellow_yuandian : R.drawable.gray_yuandian);
                        viewDots.addView(dot, params);
                    }
                    textView.setText(list.get(viewPager.getCurrentItem() % list.size()).getTitle());
                }
            }
        });
        okhttpviewpager();
    }

    /**
     * Downloads the file at versionBean's url to the app's own files folder. It hands off to the
     * package installer only if the archive's package name and signatures match this app.
     */
    private void intidialog() {
        OkHttpUtils.get()
                .url(versionBean.getUrl())
                .build()
                .execute(new FileCallBack(getFilesDir().getAbsolutePath(), "HNR.Android.apk") {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // Completion is detected here, when progress reaches exactly 1.0, rather
                        // than in onResponse, which does nothing.
                        if (progress == 1.0) {
                            File apkFile = new File(getFilesDir(), "HNR.Android.apk");
                            if (!hasSameSignature(apkFile)) {
                                mydialogUpApp.dismiss();
                                return;
                            }
                            // Others may read the file but not write it, so the installer can open it.
                            apkFile.setReadable(true, false);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setDataAndType(Uri.fromFile(apkFile),
                                    "application/vnd.android.package-archive");
                            IsLog.loginput("下载完成", progress + "");
                            mydialogUpApp.dismiss();
                            startActivity(intent);
                            //杀死该应用进程
                            android.os.Process.killProcess(android.os.Process.myPid());
                        } else {
                            IsLog.loginput("下载进度", progress + "");
                            // Progress is sent to subscribers as a whole percent, e.g. 0.42
                            // becomes 42.
                            EventBus.getDefault().post(new EventBusUpApp((int) (progress * 100)));
                        }
                    }

                    @Override
                    public void onResponse(File response, int id) {

                    }
                });
    }

    /**
     * Returns true only when the archive parses, both packages report signatures, the archive's
     * package name equals this app's, and the two signature arrays are equal element by element in
     * the same order. Any of these failing, or this app's own package not being found, gives
     * false.
     */
    private boolean hasSameSignature(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || installed.signatures == null) {
                return false;
            }
            if (!getPackageName().equals(archive.packageName)) {
                return false;
            }
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /*
    鉴权
     */

    public static String auth(String url) {
        // Signs a request path. The query gets timestamp, appID and appSecret, and their SHA-1 hex
        // digest becomes the token. The returned string replaces appSecret with that token.
        String timestamp = String.valueOf(System.currentTimeMillis());
        // A '?' after the first character means a query already exists, so '&' is used. For "a/b"
        // the result starts with "a/b?timestamp="; a '?' at index 0 is treated as absent and gets
        // another '?'.
        String s = url + (url.indexOf('?') > 0 ? "&" : "?");
        String removeTokenAndSignWithSecret = String.format("%stimestamp=%s&appID=%s&appSecret=%s",
                s, timestamp, CONSTANT.new_appid, CONSTANT.new_appSecret);

        String token = DigestUtils.shaHex(removeTokenAndSignWithSecret);
        removeTokenAndSignWithSecret = String.format("%stimestamp=%s&appID=%s&token=%s", s, timestamp, CONSTANT.new_appid, token);


        System.out.println(removeTokenAndSignWithSecret);
        return removeTokenAndSignWithSecret;
    }

    VersionBean versionBean;
    private void gotouploda() {
        // Asks the server for the current version, with the verson path signed by auth.
        OkHttpUtils.post().url(CONSTANT.main_url+auth(CONSTANT.verson)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    versionBean = GSON.toObject(response, VersionBean.class);
                    PackageManager manager = getPackageManager();
                    PackageInfo info = null;
                    info = manager.getPackageInfo(getPackageName(), 0);
                    int versionCode = info.versionCode;
                    String versionName = info.versionName;
                    // Any difference between the server version string and the installed
                    // versionName opens the dialog, not only a newer one. Touching outside does
                    // not close it until the user chooses to download (case 102).
                    if(!versionBean.getVersion().equals(versionName)){
                        mydialogUpApp = new MydialogUpApp(MainActivity.this, R.style.loadingDialogStyle, mhandler);
                        mydialogUpApp.show();
                        mydialogUpApp.setCanceledOnTouchOutside(false);
                    }
                } catch (Exception e) {
                    Toast.makeText(MainActivity.this, "数据加载错误", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Opens the package installer on a fixed file path and then ends the process.
     */
    private void gotoSetUp() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File("/sdcard/HNR/apk/",
                        "HNR.apk")),
                "application/vnd.android.package-archive");
        startActivity(intent);
        //杀死该应用进程
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Created on the thread that builds the activity, so messages from the timer thread run on
     * that thread. 100 moves the banner one page; 101 and 102 come with the update dialog, which
     * gets this handler.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    // Only moves forward; the item number modulo list.size() is what picks the dot
                    // and title.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    break;
                case 101:
                    mydialogUpApp.dismiss();
                    break;
                case 102:
                    // Once the download starts, the dialog can be closed by touching outside it.
                    mydialogUpApp.setCanceledOnTouchOutside(true);
                    intidialog();
                    break;
            }

        }
    };

    @Subscribe(sticky = true)
    public void updateSc(EventBusNotificationBean content) {
    }

    @Subscribe(sticky = true)
    public void updateDz(EventBusPlayBean content) {
    }

    private void intno() {

    }

    private MessageReceiver mMessageReceiver;
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // The highest allowed priority, so this receiver is asked early among receivers for the
        // same action.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Builds a toast text from the message, adding the extras line only when Utils.isEmpty
            // says extras has content.
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                if (!Utils.isEmpty(extras)) {
                    showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                }
                setCostomMsg(showMsg.toString());
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();

    }
    @Override
    public void onClick(View view) {
        // Each tab title moves the fragment pager and highlights its own tab right away, without
        // waiting for the settle callback.
        switch (view.getId()){
            case R.id.title_text_01:
                highlightTab(0);
                viewPager_list.setCurrentItem(0);
                break;
            case R.id.title_text_02:
                viewPager_list.setCurrentItem(1);
                highlightTab(1);
                break;
        }
    }
    /**
     * The selected tab gets the blue title and the blue underline view; the others get grey text
     * and a white underline. Index i outside 0..size-1 leaves every tab unselected.
     */
    private void highlightTab(int i) {
        for (int ii = 0; ii < fragmentList.size(); ii++) {
            if (ii == i) {
                list_text_01.get(ii).setTextColor(Color.parseColor("#0081dc"));
                list_text_02.get(ii).setBackgroundColor(Color.parseColor("#0081dc"));
            } else {
                list_text_01.get(ii).setTextColor(Color.parseColor("#333333"));
                list_text_02.get(ii).setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        }
    }
    //自定义消息处理
private void setCostomMsg(String msg){
    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in onCreate; cancelling the timer stops what=100 messages
        // from reaching the handler after the activity is gone.
        unregisterReceiver(mMessageReceiver);
        EventBus.getDefault().unregister(this);
        time.cancel();
        Log.e("onDestroy: ","h呵呵呵" );
    }
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config=new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics() );
        return res;
    }
    private void okhttpviewpager() {
        OkHttpUtils.post().url(CONSTANT.main_url + CONSTANT.viewpager_url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    Log.e("焦点图", response + "");
                    // An empty list makes list.get(0) below throw; that lands in the catch and
                    // shows the toast.
                    list = GSON.toList(response, new TypeToken<List<ItemBean>>() {
                    }.getType());
                    viewPageImages = new ArrayList<>();
                    for (final ItemBean bean : list) {
                        final ImageView iv = new ImageView(MainActivity.this);
                        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        iv.getLayoutParams();
                        bean.setSrc(bean.getSrc());
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // getClass() here is called on the anonymous click listener, so
                                // that listener's class name is what gets stored in the item.
                                bean.setClazz(getClass().getName());
                                Intent intent = new Intent(MainActivity.this, DocActivity.class);
                                intent.putExtra("item", GSON.toJson(bean));
                                startActivity(intent);
                            }
                        });
                        ImageLoader.getInstance().displayImage(bean.getSrc(), iv);
                        viewPageImages.add(iv);
                    }
                    for (int i = 0; i < list.size(); i++) {
                        ImageView dot = new ImageView(MainActivity.this);
                        // The first dots are drawn from the current banner item before the adapter
                        // is set, using the same modulo rule as the settle listener.
                        dot.setImageResource(i == viewPager.getCurrentItem() % list.size() ? R.drawable.yellow_yuandian : R.drawable.gray_yuandian);
                        viewDots.addView(dot, params);
                    }
                    adapter = new NewMainViewpagerAdapter(viewPageImages);
                    viewPager.setAdapter(adapter);
                    textView.setText(list.get(0).getTitle());
                    ViewpagerScroller scroller = new ViewpagerScroller(MainActivity.this);
                    // Changes a slide to take 2000 ms, so each automatic move by the 5-second
                    // timer is slow.
                    scroller.setScrollDuration(2000);
                    scroller.initViewPagerScroll(viewPager);
                } catch (Exception e) {
                    Toast.makeText(MainActivity.this, "数据加载错误", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
private void okhttplistview(){
    // The page number is appended directly, e.g. pages=2 ends the URL with "2".
    OkHttpUtils.get().url(CONSTANT.main_url+CONSTANT.main_listview+pages).build().execute(new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String  response, int id) {
            try{
                try {
                    Log.e("呵呵",""+response);
                    MainListviewBean mainListviewBean = GSON.toObject(response,MainListviewBean.class);
                    // The first page creates the adapter over the shared itembeanlist; later pages
                    // append to that same list and only tell the adapter it changed.
                    if (pages == 1){
                        itembeanlist.addAll(mainListviewBean.getList());
                        mainlistviewadapter = new NewMainListviewAdapter(itembeanlist);
                        listView.setAdapter(mainlistviewadapter);
                    }else{
                        itembeanlist.addAll(mainListviewBean.getList());
                        mainlistviewadapter.notifyDataSetChanged();
                    }

                    pages ++;
                }catch (Exception e){
                    Toast.makeText(MainActivity.this,"数据错误加载异常",Toast.LENGTH_SHORT).show();
                }
            }finally {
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
                // 当不滚动时
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // 判断是否滚动到底部
                    if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
                        okhttplistview();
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
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            Intent intent = new Intent(MainActivity.this, DocActivity.class);
            // Row position p is read as itembeanlist index p-1, e.g. row 3 sends item 2 as JSON
            // under the key item.
            intent.putExtra("item", GSON.toJson(itembeanlist.get(position-1)));
            startActivity(intent);
        }
    });
}
    private void inittime() {
        TimerTask timetask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 100;
                message.arg1 = 1;
                mhandler.sendMessage(message);
            }
        };
        // The first tick comes after 5000 ms and then one every 5000 ms, each posting what=100.
        time.schedule(timetask, 5000, 5000);
    }
}
