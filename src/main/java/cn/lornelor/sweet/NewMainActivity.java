/*
 * Hosts the app's five-tab main screen: a ViewPager of five fragments with a row of tab icons
 * whose focused images follow the current page, and each page switch posts a MaintabBean label
 * over EventBus. At creation it asks the server for the latest version through a signed URL. If
 * the installed version is older, it shows an update dialog whose handler codes lead to a
 * storage-permission check, an APK download into the app's files, a signature check and the system
 * installer. The Back key either sends the app to the home screen or needs a second press within
 * five seconds to leave.
 */
package cn.lornelor.sweet;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import cn.lornelor.sweet.adapter.DPViewpagerAdapter;
import cn.lornelor.sweet.bean.EventBusMainIntentBean;
import cn.lornelor.sweet.bean.EventBusPauseBean;
import cn.lornelor.sweet.bean.EventBusUpApp;
import cn.lornelor.sweet.bean.HenanBean;
import cn.lornelor.sweet.bean.MaintabBean;
import cn.lornelor.sweet.bean.VersionBean;
import cn.lornelor.sweet.fragment.DPlayerFragment;
import cn.lornelor.sweet.fragment.HuDongFragment;
import cn.lornelor.sweet.fragment.MainRecommendFragment;
import cn.lornelor.sweet.fragment.RedioFragment;
import cn.lornelor.sweet.fragment.VideoFragment;
import cn.lornelor.sweet.personview.MydialogUpApp;
import cn.lornelor.sweet.personview.RemindDialog;
import cn.lornelor.sweet.personview.StatusBarUtils;
import cn.lornelor.sweet.pysh.Application;
import cn.lornelor.sweet.pysh.GSON;
import cn.lornelor.sweet.pysh.IsLog;

import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.apache.commons.codec.digest.DigestUtils;

public class NewMainActivity extends AppCompatActivity implements View.OnClickListener {

    ViewPager newmain_viewpager;
    ImageView tab_01, tab_02, tab_03, tab_04, tab_05;
    DPViewpagerAdapter dpadapter;
    /**
     * fragmentlist, imagelist, intlist and focuslist are parallel lists of five entries in the
     * same tab order; intlist holds the normal icons and focuslist the focused ones, both indexed
     * by page.
     */
    List<Fragment> fragmentlist;
    List<ImageView> imagelist;
    List<Integer> intlist, focuslist;
    /**
     * Created only when the server reports a newer version; handler codes 101 and 102 and
     * permission request 1 use it.
     */
    MydialogUpApp mydialogUpApp;
    /**
     * Filled by the version response; intidialog reads its download URL, so a download can only
     * start after that response was parsed.
     */
    VersionBean versionBean;
    RemindDialog remindDialog;
    /**
     * Set to 1 by the first Back press and reset to 0 by the timer five seconds later; a Back
     * press while it is 1 falls through to the default handling.
     */
    int click = 0;
    Timer timer;
    ScrollView scrollview;
    HenanBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this);
        setContentView(R.layout.activity_new_main2);
        EventBus.getDefault().register(this);
        // iniview must run before inidata, which puts the found tab views into imagelist, and both
        // must run before updateTabFocus(0) marks the first tab.
        iniview();
        inidata();
        updateTabFocus(0);
        // Starts the version request; its result arrives later on the callback, independent of the
        // permission reminder below.
        gotouploda();

        check_1();
    }

    /**
     * On API 23 and later, shows a reminder dialog when external-storage write permission is
     * missing; earlier versions grant it at install, so nothing is shown there. The dialog gets
     * mhandler, whose codes 103 and 104 close it.
     */
    private void check_1() {
        if (Build.VERSION.SDK_INT >= 23) {
            int isWritePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            IsLog.loginput("检测结果", isWritePermission + "");
            if (isWritePermission != PackageManager.PERMISSION_GRANTED) {
                remindDialog = new RemindDialog(this, R.style.loadingDialogStyle, mhandler);
                remindDialog.setCanceledOnTouchOutside(false);
                remindDialog.show();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Gives tab i its focused icon and every other tab its normal icon, by index into the parallel
     * lists; an i outside 0–4 leaves all tabs unfocused.
     */
    private void updateTabFocus(int i) {
        for (int ii = 0; ii < imagelist.size(); ii++) {
            if (ii == i) {
                imagelist.get(i).setImageResource(focuslist.get(i));
            } else {
                imagelist.get(ii).setImageResource(intlist.get(ii));
            }

        }
    }

    private void inidata() {
        fragmentlist = new ArrayList<>();
        imagelist = new ArrayList<>();
        intlist = new ArrayList<>();
        focuslist = new ArrayList<>();
        // The order here fixes each fragment's page index, which must match the tab lists below
        // and the indices used in onClick, the page listener and updateSc.
        fragmentlist.add(new MainRecommendFragment());
        fragmentlist.add(new RedioFragment());
        fragmentlist.add(new HuDongFragment());
        fragmentlist.add(new DPlayerFragment());
        fragmentlist.add(new VideoFragment());

        imagelist.add(tab_01);
        imagelist.add(tab_02);
        imagelist.add(tab_03);
        imagelist.add(tab_04);
        imagelist.add(tab_05);

        intlist.add(R.drawable.tab1);
        intlist.add(R.drawable.radio_2);
        intlist.add(R.drawable.tuijian_xiaoxiang_weixuanzhong);
        intlist.add(R.drawable.tab5);
        intlist.add(R.drawable.tab4);

        focuslist.add(R.drawable.tab1_focus);
        focuslist.add(R.drawable.radio_1);
        focuslist.add(R.drawable.tuijian_xiaoxiang_xuanzhong);
        focuslist.add(R.drawable.tab5_focus);
        focuslist.add(R.drawable.tab_focus);

        dpadapter = new DPViewpagerAdapter(getSupportFragmentManager(), fragmentlist);
        newmain_viewpager.setAdapter(dpadapter);
        newmain_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When the pager starts settling after a swipe, getCurrentItem already returns the
                // target page, so tabs and label are updated once per swipe here while
                // onPageSelected stays empty.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {

                    updateTabFocus(newmain_viewpager.getCurrentItem());
                    switch (newmain_viewpager.getCurrentItem()) {
                        // Pages 0 and 2 post the same label.
                        case 0:
                            EventBus.getDefault().post(new MaintabBean("河南广播"));
                            break;
                        case 1:
                            EventBus.getDefault().post(new MaintabBean("电台"));
                            break;
                        case 2:
                            EventBus.getDefault().post(new MaintabBean("河南广播"));
                            break;
                        case 3:
                            EventBus.getDefault().post(new MaintabBean("播客"));
                            break;
                        case 4:
                            EventBus.getDefault().post(new MaintabBean("视频"));
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    private void iniview() {
        newmain_viewpager = (ViewPager) findViewById(R.id.newmain_viewpager);
        tab_01 = (ImageView) findViewById(R.id.tab_01);
        tab_02 = (ImageView) findViewById(R.id.tab_02);
        tab_03 = (ImageView) findViewById(R.id.tab_03);
        tab_04 = (ImageView) findViewById(R.id.tab_04);
        tab_05 = (ImageView) findViewById(R.id.tab_05);
        scrollview = (ScrollView) findViewById(R.id.listveiw);
        // Click listeners go on the views lin_01 to lin_05 rather than on the tab icon views.
        findViewById(R.id.lin_01).setOnClickListener(this);
        findViewById(R.id.lin_02).setOnClickListener(this);
        findViewById(R.id.lin_03).setOnClickListener(this);
        findViewById(R.id.lin_04).setOnClickListener(this);
        findViewById(R.id.lin_05).setOnClickListener(this);
    }

    /**
     * setCurrentItem with smoothScroll false jumps without a settling scroll, so the page listener
     * never runs its update; each case therefore sets the focus and posts the label itself.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lin_01:
                updateTabFocus(0);
                newmain_viewpager.setCurrentItem(0, false);
                EventBus.getDefault().post(new MaintabBean("河南广播"));
                break;
            case R.id.lin_02:
                updateTabFocus(1);
                newmain_viewpager.setCurrentItem(1, false);
                EventBus.getDefault().post(new MaintabBean("电台"));
                break;
            case R.id.lin_03:
                updateTabFocus(2);
                newmain_viewpager.setCurrentItem(2, false);
                EventBus.getDefault().post(new MaintabBean("河南广播"));
                break;
            case R.id.lin_04:
                updateTabFocus(3);
                newmain_viewpager.setCurrentItem(3, false);
                EventBus.getDefault().post(new MaintabBean("播客"));
                break;
            case R.id.lin_05:
                updateTabFocus(4);
                newmain_viewpager.setCurrentItem(4, false);
                EventBus.getDefault().post(new MaintabBean("视频"));
                break;

            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with MobclickAgent.onResume for analytics, then tells EventBus subscribers that
        // this screen paused.
        MobclickAgent.onPause(this);
        EventBus.getDefault().post(new EventBusPauseBean(true));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Posts to the version endpoint with a signed URL and compares the installed versionName with
     * the server's version; the update dialog is shown only when compareVersion gives a negative
     * result, and an outside touch cannot close it. A network error is ignored, while any
     * exception during parsing or comparing ends in the toast.
     */
    private void gotouploda() {
        OkHttpUtils.post()
                .url(CONSTANT.main_url + NewMainActivity.auth(CONSTANT.verson))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Log.e("流量", response);
                            versionBean = GSON.toObject(response, VersionBean.class);
                            PackageManager manager = getPackageManager();
                            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
                            int versionCode = info.versionCode;
                            String versionName = info.versionName;
                            if (RecommendActivity.compareVersion(versionName, versionBean.getVersion()) >= 0) {
                            } else {
                                mydialogUpApp = new MydialogUpApp(NewMainActivity.this, R.style.loadingDialogStyle, mhandler);
                                mydialogUpApp.show();
                                mydialogUpApp.setCanceledOnTouchOutside(false);

                            }

                        } catch (Exception e) {
                            Toast.makeText(NewMainActivity.this, "数据加载错误", Toast.LENGTH_SHORT).show();
                        }


                    }
                });
    }


    /**
     * Handles the codes for the two dialogs, which both receive this handler: 101 closes the
     * update dialog, 102 lets an outside touch close it and starts the permission check and
     * download, 103 closes the reminder, and 104 requests storage permission with request code 2
     * before closing the reminder.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    mydialogUpApp.dismiss();
                    break;
                case 102:
                    mydialogUpApp.setCanceledOnTouchOutside(true);
                    check();
                    break;
                case 103:
                    remindDialog.dismiss();
                    break;
                case 104:
                    if (Build.VERSION.SDK_INT >= 23) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    }
                    remindDialog.dismiss();
                    break;


            }
        }
    };

    /**
     * Downloads the APK at the version URL into the app's private files directory under a fixed
     * name, posting progress as whole percentages over EventBus until it completes.
     */
    private void intidialog() {
        OkHttpUtils.get()
                .url(versionBean.getUrl())
                .build()
                .execute(new FileCallBack(getFilesDir().getAbsolutePath(), "Example.Android.apk") {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // progress runs from 0 to 1, and only the exact value 1 counts as done;
                        // any other value is posted as a percentage truncated by the int cast, so
                        // 0.374 becomes 37.
                        if (progress == 1) {
                            File apkFile = new File(getFilesDir(), "Example.Android.apk");
                            // 与本应用签名不同的安装包不交给安装程序
                            if (!RecommendActivity.isSignedLikeThisApp(NewMainActivity.this, apkFile)) {
                                mydialogUpApp.dismiss();
                                Toast.makeText(NewMainActivity.this, "数据加载错误", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // 其他应用可读不可写，安装程序才能读取
                            apkFile.setReadable(true, false);
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.setDataAndType(Uri.fromFile(apkFile),
                                    "application/vnd.android.package-archive");//执行的数据类型
                            mydialogUpApp.dismiss();
                            startActivity(i);
                            // 完全结束整个进程
                            android.os.Process.killProcess(android.os.Process.myPid());

                        } else {
                            EventBus.getDefault().post(new EventBusUpApp((int) (progress * 100)));
                        }
                    }

                    @Override
                    public void onResponse(File response, int id) {

                    }
                });
    }

    /**
     * @param url 需要鉴权的消息，如固定开头的字符串等
     * @return 转换后带token的url
     */
    public static String auth(String url) {
        // One timestamp is shared by the signed string and the returned URL so the two match.
        String timestamp = String.valueOf(System.currentTimeMillis());

        String oldUrl = url + (url.indexOf('?') > 0 ? "&" : "?");

        // The secret appears only in this hashed string, never in the returned URL.
        String removeTokenAndSignWithSecret = String.format("%stimestamp=%s&appID=%s&appSecret=%s", oldUrl, timestamp, CONSTANT.new_appid, CONSTANT.new_appSecret);

        // shaHex returns the SHA-1 digest as 40 lowercase hex characters.
        String token = DigestUtils.shaHex(removeTokenAndSignWithSecret);

        String newUrl = String.format("%stimestamp=%s&appID=%s&token=%s", oldUrl, timestamp, CONSTANT.new_appid, token);

        System.out.println(newUrl);


        return newUrl;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering drops EventBus's reference to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky, so an EventBusMainIntentBean posted before registration is still delivered when
     * register runs. Values 1, 3 and 4 switch to those pages with the matching label, and any
     * other value is ignored.
     */
    @Subscribe(sticky = true)
    public void updateSc(EventBusMainIntentBean bean) {
        if (bean.getIntent() == 1) {
            updateTabFocus(1);
            newmain_viewpager.setCurrentItem(1, false);
            EventBus.getDefault().post(new MaintabBean("电台"));
        } else if (bean.getIntent() == 3) {
            updateTabFocus(3);
            newmain_viewpager.setCurrentItem(3, false);
            EventBus.getDefault().post(new MaintabBean("播客"));
        } else if (bean.getIntent() == 4) {
            updateTabFocus(4);
            newmain_viewpager.setCurrentItem(4, false);
            EventBus.getDefault().post(new MaintabBean("视频"));
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When the application reports service_exist 1 and getPosue() 0, Back brings the home
            // screen to the front instead of finishing, so the activity stays alive; otherwise the
            // double-press rule applies.
            if (((Application) getApplication()).getService_exist() == 1 && ((Application) getApplication()).getPosue() == 0) {
                Toast toast = Toast.makeText(this, "示例电台进入后台播放", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addCategory(Intent.CATEGORY_HOME);
                startActivity(i);
                return false;
            } else {
                // The first press arms click and the five-second timer; a second press before the
                // timer resets click goes to the default Back handling.
                if (click == 0) {
                    click = 1;
                    timer();
                    Toast toast = Toast.makeText(this, "再按一次返回退出示例电台", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return false;
                } else {
                    return super.onKeyDown(keyCode, event);
                }

            }

        } else {

            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public Resources getResources() {
        // Each call pushes a Configuration reset to defaults (font scale 1) into the resources, so
        // text sizing ignores the user's system font-size setting.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    private void timer() {
        // Cancels any earlier timer so repeated presses keep only one pending reset; the new task
        // runs on the Timer's own thread after 5000 ms and sets click back to 0.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                click = 0;
            }
        };
        timer.schedule(timerTask, 5000);
    }

    /**
     * Starts the download at once when write permission is held or the device is below API 23;
     * otherwise it requests the permission with code 1, and onRequestPermissionsResult continues
     * from there.
     */
    private void check() {
        if (Build.VERSION.SDK_INT >= 23) {
            int isWritePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            IsLog.loginput("检测结果", isWritePermission + "");
            if (isWritePermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                intidialog();
            }
        } else {
            intidialog();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // 如果请求被取消，那么结果数组就是空的
            case 1:
                // Code 1 comes from check(): a grant continues to the download, while a denial or
                // cancelled request opens this app's system settings page and closes the update
                // dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    intidialog();
                } else {
                    Toast.makeText(this, "读写权限被禁止,请设置权限", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                    mydialogUpApp.dismiss();
                }
                break;
            case 2:
                // Code 2 comes from handler message 104: only a denial acts, by opening the
                // settings page, and a grant needs nothing further.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(this, "读写权限被禁止,请设置权限", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
