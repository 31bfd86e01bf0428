/*
 * Shows the broadcast now playing, with its cover, name and description read from the shared
 * Application object, and lets the user pause or resume it or open a Mydiglog dialog. The dialog
 * reports back through the Handler: arg1 10086 only closes it, while 10088 also sets a broadcast
 * alarm arg2 minutes ahead. Sticky EventBus events update the login flag and the play/pause icon.
 * Registration happens in onCreate once the views exist, and unregistration in onDestroy. Creation
 * also posts a notification event and an analytics event.
 */
package cn.lornelor.sweet;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lornelor.sweet.adapter.NewworkListviewAdapter;
import cn.lornelor.sweet.bean.CommentBeen;
import cn.lornelor.sweet.bean.EventBusNotificationBean;
import cn.lornelor.sweet.bean.EventBusPlayBean;
import cn.lornelor.sweet.bean.EventbusBean;
import cn.lornelor.sweet.personview.AvatarImageView;
import cn.lornelor.sweet.personview.Mydiglog;
import cn.lornelor.sweet.pysh.Application;
import cn.lornelor.sweet.pysh.SharePreferenceU;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;

public class NetWorkPlaceActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Passed to every Mydiglog made in inticlick; handleMessage picks its action from msg.arg1.
     */
    Handler handler;
    List<CommentBeen.Listbean> commentbeen_listbeen;
    NewworkListviewAdapter newworklistviewadapter;
    Mydiglog mydiglog;
    int page = 1;
    ImageView imageView_back, imageView_person, imageView_pause;
    AvatarImageView imageview_logo;
    TextView textView_title, textView_content, maintltle;
    SharePreferenceU sp;
    String islogin;
    int pages = 1;
    String type = "live";

    //onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_work_place);
        title();
        // Must run before any tap can reach inticlick, which hands this handler to the dialog.
        intihandler();
        EventBus.getDefault().post(new EventBusNotificationBean(1));
        sp = SharePreferenceU.getInstance(this);//取出数据
        // Falls back to "no" when nothing is stored; a sticky EventbusBean delivered at
        // registration overwrites it.
        islogin = sp.read("islogin", "no");
        ((Application) getApplication()).createservice();//创建一个全局的播放/暂停的效果

        intiview();
        // Registered after the views are found: registering delivers any sticky EventbusBean and
        // EventBusPlayBean straight away, so both subscribers below can run inside this call.
        EventBus.getDefault().register(this);//注册到eventbus

        // Counted under the "play" event on every creation, with the type "broadcast" and the
        // quantity "1".
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "broadcast");
        map.put("quantity", "1");
        MobclickAgent.onEvent(this, "play", map);//友盟统计

    }

    //title
    private void title() {
        try {
            // setStatusBarColor needs API 21, so older devices keep the default status bar.
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#1AA3FF"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //eventbus接收用户是否已经登录
    @Subscribe(sticky = true)
    public void updateSc(EventbusBean eb) {
        islogin = eb.getIslogin();
    }

    //初始化view
    private void intiview() {
        imageView_back = (ImageView) findViewById(R.id.back);
        imageView_back.setOnClickListener(this);

        imageView_person = (ImageView) findViewById(R.id.the_comment);
        imageView_person.setOnClickListener(this);
        imageview_logo = (AvatarImageView) findViewById(R.id.imageview_player);

        imageView_pause = (ImageView) findViewById(R.id.posue_player);
        imageView_pause.setOnClickListener(this);
        textView_content = (TextView) findViewById(R.id.content_01);
        maintltle = (TextView) findViewById(R.id.textview_title);

        Log.e("intiview:呵呵呵", ((Application) getApplication()).getUrl());
        ImageLoader.getInstance().displayImage(((Application) getApplication()).getImageurl(), imageview_logo);
        textView_content.setText(""+((Application) getApplication()).getDescription());
        maintltle.setText(((Application) getApplication()).getThe_name());
        //根据播放的状态判断是该显示播放还是暂停
        if (((Application) getApplication()).getPosue() == 0) {
            imageView_pause.setImageResource(R.drawable.newpause);
        } else if (((Application) getApplication()).getPosue() == 1) {
            imageView_pause.setImageResource(R.drawable.new_pause);
        }
    }

    //intihandler
    private void intihandler() {
        handler = new Handler() {
            //handler消息的处理
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                //dialog消失
                if (msg.arg1 == 10086) {
                    mydiglog.dismiss();
                }
                //定时关播
                else if (msg.arg1 == 10088) {
                    mydiglog.dismiss();
                    Intent intent = new Intent("pw.msdx.ACTION_SEND");
                    // The same action, request code 0 and FLAG_UPDATE_CURRENT give a matching
                    // PendingIntent each time, so cancel drops any earlier timer and only one
                    // stays pending.
                    PendingIntent sendIntent = PendingIntent.getBroadcast(NetWorkPlaceActivity.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
                    am.cancel(sendIntent);
                    // arg2 counts minutes: for example, 30 gives 30*60*1000 = 1,800,000 ms after
                    // the current wall-clock time, and RTC_WAKEUP wakes the device to fire it.
                    am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + msg.arg2 * 60 * 1000, sendIntent);
                    Toast.makeText(NetWorkPlaceActivity.this, msg.arg2 + "分钟之后将暂停", Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    //onclick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.the_comment:
                inticlick();
                break;
            case R.id.posue_player:
                // The icon is chosen from the state read before playerpause(), so it shows the
                // icon intiview uses for the other state.
                if (((Application) getApplication()).getPosue() == 0) {
                    imageView_pause.setImageResource(R.drawable.new_pause);
                } else if (((Application) getApplication()).getPosue() == 1) {
                    imageView_pause.setImageResource(R.drawable.newpause);
                }
                Log.e("onClick: ", "进入了R.id.imageview_02");
                ((Application) getApplication()).playerpause();
                break;
        }
    }

    //ondestory
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering to this finished
        // activity.
        EventBus.getDefault().unregister(this);
    }

    // Mydiglog
    private void inticlick() {
        // A new dialog is built on each tap. Its width is changed only after show(), to 70% of the
        // display width, so a 1080 px display gives 756 px.
        mydiglog = new Mydiglog(this, handler);
        mydiglog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mydiglog.show();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = mydiglog.getWindow().getAttributes();
        p.width = (int) (d.getWidth() * 0.7);
        mydiglog.getWindow().setAttributes(p);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng session tracking needs onPause and onResume called as a pair in every activity it
        // measures.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    //处理固定的字体的大小
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // setToDefaults puts fontScale back to 1, so the system font-size setting doesn't change
        // text here. This runs on every getResources call.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    //点击播放/暂定的效果
    @Subscribe(sticky = true)
    public void updateDz(EventBusPlayBean eb) {
        // Uses the same icon mapping as intiview, with the play value standing in for getPosue;
        // other values leave the icon as it is.
        if (eb.getPlay() == 1) {
            imageView_pause.setImageResource(R.drawable.new_pause);
        } else if (eb.getPlay() == 0) {
            imageView_pause.setImageResource(R.drawable.newpause);
        }
    }
}
