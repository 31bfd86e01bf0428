/*
 * Shows the web page whose link arrives as JSON in the "item" intent extra, and loads it only when
 * the link uses http or https. The activity registers itself as the JavaScript object "Android".
 * Its two bridge methods act only while ownPage is true, and the WebViewClient recomputes that
 * flag at each page start by comparing the page with CONSTANT.base. Touches on the WebView feed a
 * small pinch tracker: mode counts fingers, move events record the last pinch direction in end,
 * and lifting a finger steps the text zoom by 10 and saves it under "defaultsize", which onCreate
 * reads back on the next visit. Both the back icon and the back key open HaoTingActivity and close
 * this screen.
 */
package cn.lornelor.sweet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.lornelor.sweet.bean.ItemBean;
import cn.lornelor.sweet.personview.StatusBarUtils;
import cn.lornelor.sweet.pysh.Application;
import cn.lornelor.sweet.pysh.GSON;
import cn.lornelor.sweet.pysh.SharePreferenceU;
import cn.lornelor.sweet.pysh.Utils;

import com.umeng.analytics.MobclickAgent;

public class ADActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {
    WebSettings settings;
    WebView web;
    AnimationDrawable animationDrawable;
    LayoutInflater inflater;
    ImageView imageView_back;
    SharePreferenceU sp;
    ItemBean bean;
    SharedPreferences pref;
    /**
     * Pinch state: ACTION_DOWN sets it to DRAG, each extra finger adds one and each lifted extra
     * finger subtracts one, so two fingers down give ZOOM and only then are move events measured.
     */
    private int mode = 0;     //初始状态
    float textSize = 0f;
    float start = 0;
    /**
     * Last pinch direction seen during moves, 1 for spreading and 2 for closing; read when a
     * finger lifts to choose the zoom step.
     */
    int end = 0;
    private static final int NONE = 0;
    private static final int DRAG = 1;    //拖动
    private static final int ZOOM = 2;    //放大
    /**
     * Finger distance at the previous counted move; it is replaced only when the distance changes
     * by more than 1 pixel.
     */
    float oldDist;
    private Cursor cursor;
    /**
     * Current WebView text zoom percentage; it starts from the saved "defaultsize" value (100 if
     * none) and changes in steps of 10.
     */
    int textsize = 100;
    // 当前页面是否来自本应用服务器：网页桥接只为这样的页面工作
    private volatile boolean ownPage;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setContentView(R.layout.activity_ad);
        StatusBarUtils.setWindowStatusBarColor(this);
        sp = SharePreferenceU.getInstance(this);
        bean = GSON.toObject(getIntent().getStringExtra("item"), ItemBean.class);
        Log.e("", getIntent().getStringExtra("item"));
        textsize = sp.read("defaultsize", 100);
        web = (WebView) findViewById(R.id.WebView);
        web.setOnTouchListener(this);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // init must run before loadUrl so the WebViewClient that sets ownPage and the saved text
        // zoom are in place for the first page.
        init();
        imageView_back = (ImageView) findViewById(R.id.back);
        imageView_back.setOnClickListener(this);
        // Added before loadUrl because an object passed to addJavascriptInterface is visible only
        // to pages loaded after the call.
        web.addJavascriptInterface(this, "Android");
        // A link with any other scheme, or an empty one, is not loaded at all.
        if (Utils.isNotEmpty(bean.getLink()) && isWebUrl(bean.getLink())) {
            web.loadUrl(bean.getLink());
            Log.e("onCreate: ", bean.getLink());
        }
        String ua = web.getSettings().getUserAgentString();
        // Appends the marker directly, with no space, to the default user agent string.
        web.getSettings().setUserAgentString(ua + "HNDTBrowser");

    }

    /**
     * Parses the trimmed link and accepts only the http and https schemes, ignoring case; a link
     * without a scheme yields null and is rejected, since equalsIgnoreCase(null) returns false.
     */
    private static boolean isWebUrl(String link) {
        String scheme = Uri.parse(link.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private static boolean isOwnServer(String link) {
        Uri page = Uri.parse(link), own = Uri.parse(CONSTANT.base);
        return own.getScheme().equalsIgnoreCase(page.getScheme()) && own.getHost().equalsIgnoreCase(page.getHost())
                && own.getPort() == page.getPort();
    }

    @JavascriptInterface
    public void intivideo(String url) {
        if (!ownPage) {
            return;
        }
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        Uri video = Uri.parse(url);
        testIntent.setDataAndType(video, "video/*");
        startActivity(testIntent);
    }

    @SuppressWarnings("deprecation")
    private void init() {

        settings = web.getSettings();

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        // The WebView's own pinch zoom is off; onTouch turns pinches into text-zoom steps instead.
        settings.setSupportZoom(false);  //关闭手动缩放
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Every load goes to the network rather than the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLoadsImagesAutomatically(true);  //支持自动加载图片
        settings.setDefaultTextEncodingName("UTF-8");
        // Applies the percentage read in onCreate; for example, 120 makes page text 20% larger.
        settings.setTextZoom(textsize);
        settings.setDomStorageEnabled(true);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); // 允许加载http图片
        }
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recomputed at each main-frame page start, so the bridge methods follow whichever
                // page is now loading. The field is volatile because WebView calls
                // @JavascriptInterface methods on a background thread, while this callback runs on
                // the UI thread.
                ownPage = isOwnServer(url);
                super.onPageStarted(view, url, favicon);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Despite its name it shows no toast. It calls playerpause() only for an own-server page, when
     * getService_exist() returns 1 and getPosue() does not return 1.
     */
    @JavascriptInterface
    public void shwoToast(String message) {  //网页播放时暂停本地播放器
        Log.e("shwoToast: ", message);
        if (ownPage && ((Application) getApplication()).getService_exist() == 1) {
            if (((Application) getApplication()).getPosue() != 1) {
                ((Application) getApplication()).playerpause();
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Starts HaoTingActivity with a plain intent and then finishes this screen;
                // onKeyDown does the same for the back key.
                Intent intent = new Intent(ADActivity.this, HaoTingActivity.class);//返回
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Each lookup replaces the resource configuration with a default Configuration, so settings
     * such as the system font scale do not resize this screen's native views.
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
    public boolean onTouch(View v, MotionEvent event) {

        // Masking strips the pointer index from the action, so the second finger arrives as
        // ACTION_POINTER_DOWN.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:    //原始模式
                mode = DRAG;
                break;
            case MotionEvent.ACTION_UP:     //抬起模式
                mode = NONE;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:   //就是加两个点或者多个点
                oldDist = spacing(event);   //定义一个新的距离就是两个点的距离
                start = oldDist;
                // From DRAG this gives ZOOM; a third finger pushes mode to 3, which still passes
                // the >= ZOOM test.
                mode += 1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode >= ZOOM) {
                    float newDist = spacing(event);
                    // The 1-pixel dead band ignores jitter. With oldDist at 200, a move to 200.8
                    // changes nothing, while a move to 202 records a spread and becomes the new
                    // reference.
                    if (newDist > oldDist + 1) {
                        zoom(newDist / oldDist);
                        oldDist = newDist;
                        end = 1;
                    }
                    // 然后两点的距离p减少就是变小
                    if (newDist < oldDist - 1) {
                        zoom(newDist / oldDist);
                        oldDist = newDist;
                        end = 2;
                    }
                }
                break;

            // One step per lifted finger. After a closing pinch the zoom drops by 10 only if the
            // result stays at least 100. After a spreading pinch it rises by 10 only if the result
            // stays below 150, so from 100 it can reach at most 140. The value is saved even when
            // it did not change.
            case MotionEvent.ACTION_POINTER_UP:
                if (end == 2) {
                    if (textsize - 10 >= 100) {
                        if (textsize - 10 >= 100) {

                            settings.setTextZoom(textsize - 10);
                            textsize = textsize - 10;
                        }
                    }
                } else if (end == 1) {
                    if (textsize + 10 <= 150) {
                        if (textsize + 10 < 150) {
                            settings.setTextZoom(textsize + 10);
                            textsize = textsize + 10;
                        }
                    }
                }
                sp.write("defaultsize", textsize);
                mode -= 1;
                break;
        }
        // Returning false leaves the event unconsumed, so the WebView still scrolls and handles
        // taps itself.
        return false;
    }

    private void zoom(float scale) {   //封装的Zoom事件

    }

    /**
     * 计算两点之间的距离
     */
    private float spacing(MotionEvent event) {
        // Reads pointers 0 and 1, so it is called only for events carrying at least two pointers:
        // ACTION_POINTER_DOWN, and moves while in ZOOM mode.
        float x = event.getX(0) - event.getX(1);  //两点x轴的距离
        float y = event.getY(0) - event.getY(1);  //两点y轴的距离
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        web.reload();
    }

    //重写onKeyDown退出键,退出到详情页
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Ignoring repeats means holding the back key starts HaoTingActivity only once; returning
        // true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {

            Intent intent = new Intent(this, HaoTingActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }
}
