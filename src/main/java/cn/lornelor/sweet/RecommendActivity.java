/*
 * Hosts three fragments in a ViewPager under three tab labels, each with a bar view below it, and
 * keeps the highlighted tab in step with the shown page whether the user taps a label or swipes.
 * onCreate must find the views before intidata copies them into the tab lists, and selectTab
 * relies on those lists matching viewpagerlist index for index. When EncryptData.GetNetype returns
 * 1, it also asks the server for the latest version; if that is newer, MydialogUpApp is shown with
 * mhandler, whose message 102 downloads the package, checks its signatures against this app's and
 * hands it to the system installer. Download progress goes out on EventBus as a whole percent.
 */
package cn.lornelor.sweet;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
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
import android.widget.TextView;
import android.widget.Toast;

import cn.lornelor.sweet.adapter.DPViewpagerAdapter;
import cn.lornelor.sweet.bean.EventBusPauseBean;
import cn.lornelor.sweet.bean.EventBusUpApp;
import cn.lornelor.sweet.bean.VersionBean;
import cn.lornelor.sweet.fragment.ActivityFragment;
import cn.lornelor.sweet.fragment.RecommendFragment;
import cn.lornelor.sweet.fragment.RecommendLiveFragment;
import cn.lornelor.sweet.personview.MydialogUpApp;
import cn.lornelor.sweet.personview.StatusBarUtils;
import cn.lornelor.sweet.pysh.EncryptData;
import cn.lornelor.sweet.pysh.GSON;

import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import okhttp3.Call;

import org.apache.commons.codec.digest.DigestUtils;

public class RecommendActivity extends AppCompatActivity implements View.OnClickListener{

    ViewPager viewPager;
    TextView recommend_tuijian,recommend_huodong,recommend_zhibo;
    TextView recommend_huodong_back,recommend_tuijian_back,recommend_zhibo_back;
    List<TextView> textlist_01,textlist_02;
    List<Fragment> viewpagerlist;
    /**
     * Hex colours parsed by selectTab: xuanzhong for the chosen tab's text and bar, heizhi for the
     * other tabs' text and feixuanzhong for their bars.
     */
    String xuanzhong = "#0081dc";
    String feixuanzhong = "#FFFFFF";
    String heizhi = "#333333";
    VersionBean versionBean;
    MydialogUpApp mydialogUpApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this);
        setContentView(R.layout.activity_recommend);
        //初始化组件
        intiview();
        //初始化数据
        intidata();
        // The order matters: intiview fills the view fields that intidata copies into the tab
        // lists, and the adapter and selectTab(0) both need viewpagerlist to exist. Swapping
        // intiview and intidata would put nulls into the lists.
        setviewpager();
        // Starts on page 0 with its tab highlighted, since the swipe listener only reacts to
        // scrolling.
        selectTab(0);

        //判断网络情况添加升级
        if (EncryptData.GetNetype(this)==1){
            // The update check runs only when GetNetype returns 1; for any other value no request
            // is made.
            gotouploda();
        }
    }

    /**
     * Index i stands for the same page in viewpagerlist, textlist_01 and textlist_02, so the three
     * lists must have equal size and order. Only the matching entry is coloured as selected and
     * set as the current page; all others get the plain colours.
     */
    private void selectTab(int position){

        for (int i = 0; i <viewpagerlist.size();i++){
            if (i == position){
                textlist_01.get(i).setTextColor(Color.parseColor(xuanzhong));
                textlist_02.get(i).setBackgroundColor(Color.parseColor(xuanzhong));
                viewPager.setCurrentItem(i);
            }else {
                textlist_01.get(i).setTextColor(Color.parseColor(heizhi));
                textlist_02.get(i).setBackgroundColor(Color.parseColor(feixuanzhong));
            }
        }
    }

    private void setviewpager() {
        // The adapter gets the same list that selectTab counts, so adding a page here also needs a
        // label and a bar in intidata.
        viewPager.setAdapter(new DPViewpagerAdapter(getSupportFragmentManager(),viewpagerlist));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // getCurrentItem already holds the page being settled on. onPageSelected is empty,
                // so a swipe updates the tabs only here. A drag that snaps back re-selects the same
                // tab.
                if (state == ViewPager.SCROLL_STATE_SETTLING){

                    selectTab(viewPager.getCurrentItem());

                }
            }
        });
    }

    /**
     * Fixes the tab order: 0 is recommend_tuijian with RecommendFragment, 1 is recommend_zhibo
     * with RecommendLiveFragment, 2 is recommend_huodong with ActivityFragment. The indexes passed
     * to selectTab in onClick must follow this order.
     */
    private void intidata() {
        viewpagerlist = new ArrayList<>();
        textlist_01 = new ArrayList<>();
        textlist_02 = new ArrayList<>();
        viewpagerlist.add(new RecommendFragment());
        viewpagerlist.add(new RecommendLiveFragment());
        viewpagerlist.add(new ActivityFragment());
        textlist_01.add(recommend_tuijian);
        textlist_01.add(recommend_zhibo);
        textlist_01.add(recommend_huodong);
        textlist_02.add(recommend_tuijian_back);
        textlist_02.add(recommend_zhibo_back);
        textlist_02.add(recommend_huodong_back);
    }

    private void intiview() {

        // Only the three labels get click listeners; the bar views are just recoloured by
        // selectTab.
        viewPager = (ViewPager) findViewById(R.id.recommend_viewpager);
        recommend_tuijian = (TextView) findViewById(R.id.recommend_tuijian);
        recommend_huodong = (TextView) findViewById(R.id.recommend_huodong);
        recommend_zhibo = (TextView) findViewById(R.id.recommend_zhibo);
        recommend_tuijian.setOnClickListener(this);
        recommend_zhibo.setOnClickListener(this);
        recommend_huodong.setOnClickListener(this);
        recommend_huodong_back = (TextView) findViewById(R.id.recommend_huodong_back);
        recommend_tuijian_back = (TextView) findViewById(R.id.recommend_tuijian_back);
        recommend_zhibo_back = (TextView) findViewById(R.id.recommend_zhibo_back);
    }

    @Override
    public void onClick(View view) {
        // Each label id maps to its page index from intidata; any other id is ignored.
        switch (view.getId()){
            case R.id.recommend_tuijian:
                selectTab(0);
                break;
            case R.id.recommend_zhibo:
                selectTab(1);
                break;
            case R.id.recommend_huodong:
                selectTab(2);
                break;
        }
    }

    //友盟
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);          //统计时长
        // Every pause posts EventBusPauseBean(true) on the default bus for any registered
        // subscribers.
        EventBus.getDefault().post(new EventBusPauseBean(true));
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    private void gotouploda(){
        // Posts to the version endpoint with a query signed by auth; a network error is dropped
        // silently, so neither a dialog nor a message appears.
        OkHttpUtils.post().url(CONSTANT.main_url + auth(CONSTANT.verson)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    Log.e("怎么回事",response);
                    // Any exception from here on, such as a version part that is not a number in
                    // compareVersion or a failed package lookup, lands in the catch and only shows
                    // a toast. versionBean is kept in a field because intidialog later reads its
                    // download URL from it.
                    versionBean = GSON.toObject(response,VersionBean.class);
                    PackageManager manager = getPackageManager();
                    PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
                    int code = info.versionCode;
                    String version = info.versionName;
                    // Versions are compared part by part as whole numbers. For example, installed
                    // "1.2" against server "1.3" shows the dialog, while an equal or higher
                    // installed version, such as "1.10" against "1.9", does nothing.
                    if (compareVersion(version,versionBean.getVersion())>=0){

                    }else {
                        // This is the only place mydialogUpApp is assigned, and mhandler is handed
                        // to it here. Until message 102 arrives, touches outside the dialog do not
                        // close it.
                        mydialogUpApp = new MydialogUpApp(RecommendActivity.this,R.style.loadingDialogStyle,mhandler);
                        mydialogUpApp.show();
                        mydialogUpApp.setCanceledOnTouchOutside(false);
                    }
                }catch (Exception e) {
                    Toast.makeText(RecommendActivity.this,"数据加载错误",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Handles codes sent to this handler: 101 closes the dialog, 102 lets outside touches close it
     * and starts the download; other codes are ignored. Both cases use mydialogUpApp, so they
     * depend on gotouploda having created it first.
     */
    Handler mhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 101:
                    mydialogUpApp.dismiss();

                    break;
                case 102:
                    mydialogUpApp.setCanceledOnTouchOutside(true);
                    intidialog();
                    break;
            }

        }
    };
    /**
     * Appends timestamp, appID and token, where token is the SHA-1 hex of the same URL carrying
     * appSecret instead. The secret itself is never in the returned URL. For example, "v?x=1"
     * becomes "v?x=1&timestamp=T&appID=I&token=H". A '?' at index 0 does not count as a query, so
     * a second '?' is added.
     */
    public static String auth(String baseUrl) {
        String timest = String.valueOf(System.currentTimeMillis());
        baseUrl += (baseUrl.indexOf('?') > 0 ? "&" : "?");

        String temp = String.format("%stimestamp=%s&appID=%s&appSecret=%s", baseUrl, timest, CONSTANT.new_appid, CONSTANT.new_appSecret);

        String token = DigestUtils.shaHex(temp);
        String url = String.format("%stimestamp=%s&appID=%s&token=%s", baseUrl, timest, CONSTANT.new_appid, token);
        System.out.println(url);
        return url;
    }
    /**
     * The file is saved as HNR.Android.apk in the app's own files folder, replacing any earlier
     * copy. Completion is handled in inProgress; onResponse does nothing.
     */
    private void intidialog(){
        // Downloads the URL from versionBean; a failed download is dropped silently and this code
        // leaves the dialog open.
        OkHttpUtils.get().url(versionBean.getUrl()).build().execute(new FileCallBack(getFilesDir().getAbsolutePath(), "HNR.Android.apk") {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                // Exactly 1f counts as done; every other value takes the else branch as a whole
                // percent, for example 0.437 becomes 43 because the int cast truncates.
                if (progress == 1f){
                    File apkFile = new File(getFilesDir(), "HNR.Android.apk");
                    // The signature check comes before anything else; on a mismatch the dialog
                    // closes and no installer is started, though the file stays on disk.
                    if (!isSignedLikeThisApp(RecommendActivity.this, apkFile)) {
                        mydialogUpApp.dismiss();
                        Toast.makeText(RecommendActivity.this,"数据加载错误",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Others may read the file but not write it, so the installer can open it.
                    apkFile.setReadable(true, false);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The file URI with the package-archive MIME type makes the system installer
                    // handle the intent; NEW_TASK starts it in its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                    Log.e("下载完成",""+progress);
                    mydialogUpApp.dismiss();
                    startActivity(intent);
                    // Right after the installer is launched, this app's process is ended, so
                    // nothing after this line runs.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }else {

                    Log.e("下载进度",""+progress);
                    EventBus.getDefault().post(new EventBusUpApp((int) (progress*100)));

                }
            }

            @Override
            public void onResponse(File response, int id) {

            }
        });
    }

    /**
     * Returns true only when both packages have at least one signature and the two sets of
     * signatures are equal, so order and duplicates do not matter: one matching certificate on
     * each side gives true, while an archive with that certificate plus another gives false. An
     * unreadable archive, a missing signature list or any exception gives false.
     */
    static boolean isSignedLikeThisApp(Context context, File apk) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo own = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || own.signatures == null || own.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(own.signatures)));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Compares dotted version names part by part as whole numbers, a missing part counting as 0,
     * so "1.10" is above "1.9". A part that is not a number throws NumberFormatException.
     */
    static int compareVersion(String a, String b) {
        // split takes a regex, so the dot is escaped. An empty string yields one empty part, which
        // parseInt rejects.
        String[] x = a.split("\\."), y = b.split("\\.");
        // Tracing "1.2" against "1.2.1": parts 0 and 1 are equal, and at part 2 the first side has
        // none, so 0 is compared with 1 and -1 is returned.
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
