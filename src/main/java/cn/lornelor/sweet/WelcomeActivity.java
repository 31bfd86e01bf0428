/*
 * Shows a splash screen with an optional ad, then opens HaoTingActivity, or ADActivity if the ad
 * image is tapped. onCreate starts a request for the ad and a Timer. The Timer's task only posts
 * numbered messages to handler, which updates views and navigates on the thread that created it.
 * The request saves the ad image address under "adimage", and the first tick reads that saved
 * value, which may come from an earlier response if this one is still pending. The dian flag stops
 * the timer or the skip button from navigating after the ad has opened.
 */
package cn.lornelor.sweet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.lornelor.sweet.bean.AdBean;
import cn.lornelor.sweet.bean.ItemBean;
import cn.lornelor.sweet.pysh.GSON;
import cn.lornelor.sweet.pysh.IsLog;
import cn.lornelor.sweet.pysh.SharePreferenceU;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class WelcomeActivity extends Activity {
    /**
     * Set to 1 when the ad opens. gotoActivity navigates only while it is 0, so a later tick or
     * button press cannot also open HaoTingActivity.
     */
    int dian = 0;
    RelativeLayout relativeLayout;
    Button button;
    ImageView imageView_ad;
    String url;
    AdBean ad;
    SharePreferenceU sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        sp = SharePreferenceU.getInstance(this);
        relativeLayout = (RelativeLayout) findViewById(R.id.activity_welcome);
        imageView_ad = (ImageView) findViewById(R.id.imageview);
        imageView_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Before the response is parsed, ad is null, and the catch turns a tap at that
                    // moment into nothing.
                    if (ad.getUrl() != null && !ad.getUrl().equals("")) {
                        dian = 1;
                        Intent intent = new Intent(WelcomeActivity.this, ADActivity.class);
                        intent.putExtra("item", GSON.toJson(new ItemBean("", "", ad.getUrl())));
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {

                }
            }
        });

        button = (Button) findViewById(R.id.button);
        button.getBackground().setAlpha(100);
        initokhttp();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             gotoActivity();
            }
        });
        time = new Timer();
        TimerTask timer = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's thread, so it passes page to handler rather than
                // touching views. page is read before it is incremented, so the first message
                // carries 1.
                Message message = new Message();
                message.what = page;
                handler.sendMessage(message);
                page = page+1;
            }
        };
        // First tick at 2 s, then every 3 s. Message 1 arrives at about 2 s and message 2 at about
        // 5 s. Later numbers match no case in handler.
        time.schedule(timer, 2000, 3000);

    }

    private void gotoActivity() {
        if (dian == 0) {
            Intent intent = new Intent(WelcomeActivity.this, HaoTingActivity.class);
            startActivity(intent);
            finish();
        }
    }

    int page = 1;
    Timer time;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // An empty saved address or the text "null" skips the ad at once. Otherwise
                    // the image shows with the skip button until message 2 arrives.
                    if (sp.read("adimage", "").equals("") || sp.read("adimage", "").equals("null")) {
                        gotoActivity();
                    } else {
                        ImageLoader.getInstance().displayImage(sp.read("adimage", ""), imageView_ad);
                        button.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    gotoActivity();
                    break;
            }
        }
    };

    private void initokhttp() {
        OkHttpUtils.post().url(CONSTANT.main_url + CONSTANT.ad).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    IsLog.loginput("输出的啥：", response);
                    // A parse failure shows a toast and leaves the saved address as it was.
                    ad = GSON.toObject(response, AdBean.class);
                    url = ad.getPhone_src();
                    sp.write("adimage", url);
                } catch (Exception e) {
                    Toast.makeText(WelcomeActivity.this, "数据加载错误", Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks once the activity is gone.
        time.cancel();
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
