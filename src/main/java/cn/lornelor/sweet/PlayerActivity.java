/*
 * Player screen whose state lives on the custom Application object: track name and title, the
 * play_live mode, the posue flag, and the shichang position and zongshichang duration. onCreate
 * posts an EventBusNotificationBean(1) and wires the views. When play_live is non-zero it starts
 * time1, which copies duration and position onto the SeekBar every second; otherwise it hides the
 * skip buttons and the progress strip. It then registers for the sticky EventBusContinue, stores
 * the intent's stream and image URLs on the Application, and sets the rotating record, the finger
 * images and the pause icon from posue. The rotation starts indirectly: time() sends arg1 1 to
 * handler 200 ms later, and handler calls initround on the main thread.
 */
package cn.lornelor.sweet;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.lornelor.sweet.bean.EventBusContinue;
import cn.lornelor.sweet.bean.EventBusNotificationBean;
import cn.lornelor.sweet.personview.AvatarImageView;
import cn.lornelor.sweet.pysh.Application;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PlayerActivity extends AppCompatActivity implements View.OnClickListener,SeekBar.OnSeekBarChangeListener {
    AvatarImageView record_inside_imageView;
    Handler handler;
    ImageView imageview_pause;
    TextView the_name;
    TextView the_title;
    ImageView finger;
    ImageView imageView_fin2;
    ImageView the_out_back;
    List<ActivityManager.RunningServiceInfo> serviceList;
    ImageView the_out_comment;
    ImageView imageview_01;
    ImageView imageview_03;
    SeekBar progressbar;
    LinearLayout the_out_progressbar;
    LinearLayout the_out_phone;
    /**
     * Refreshes the SeekBar once a second; it is created only when getPlay_live() is non-zero.
     */
    Timer time1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate: ", "和俄呵呵呵呵呵");
        setContentView(R.layout.activity_player);
        // Posted before this activity registers, so only subscribers that are already registered
        // receive it.
        EventBus.getDefault().post(new EventBusNotificationBean(1));//发送消息
            // The handler must exist before time() runs below, because the scheduled task sends
            // its message to this handler.
            mHandler();
            record_inside_imageView = (AvatarImageView)findViewById(R.id.record_inside);
            imageview_pause=(ImageView)findViewById(R.id.imageview_02);
            imageview_pause.setOnClickListener(this);
            imageView_fin2=(ImageView)findViewById(R.id.finger_id2);
           the_name=(TextView)findViewById(R.id.the_name);
            the_title=(TextView)findViewById(R.id.the_title);
        the_name.setText(((Application)getApplication()).getThe_name());
        the_title.setText(((Application)getApplication()).getThe_title());
            the_out_back=(ImageView)findViewById(R.id.the_back);
            progressbar=(SeekBar)findViewById(R.id.progressbar);
            progressbar.setOnSeekBarChangeListener(this);
            the_out_back.setOnClickListener(this);
            the_out_comment=(ImageView)findViewById(R.id.the_comment);
            the_out_comment.setOnClickListener(this);
            imageview_01=(ImageView)findViewById(R.id.imageview_01);
            imageview_03=(ImageView)findViewById(R.id.imageview_03);
            imageview_01.setOnClickListener(this);
            imageview_03.setOnClickListener(this);
            the_out_progressbar=(LinearLayout)findViewById(R.id.the_out_progressbar);

        if (((Application)getApplication()).getPlay_live()==0){
            imageview_01.setVisibility(View.GONE);
            imageview_03.setVisibility(View.GONE);
            the_out_progressbar.setVisibility(View.GONE);
        }
        else if (((Application)getApplication()).getPlay_live()!=0) {
            Log.e(" 呵呵呵呵呵呵呵呵呵呵呵",""+((Application)getApplication()).getZongshichang());
               // Starts immediately and repeats every 1000 ms, setting the max before the
               // progress. Example: duration 300 and position 120 put the thumb at 40 percent.
               time1 = new Timer();
                TimerTask timer = new TimerTask() {
                    @Override
                    public void run() {
                        int ii=((Application)getApplication()).getShichang();
                        Log.e("h哈哈哈哈",""+((Application)getApplication()).getZongshichang());
                        Log.e("run:哈哈 ", ""+((Application)getApplication()).getShichang());
                        progressbar.setMax(((Application)getApplication()).getZongshichang());
                        progressbar.setProgress(ii);
                        Log.e("run: ", ""+progressbar.getProgress());
                    }
                };
                time1.schedule(timer,0,1000);

            }
            finger=(ImageView)findViewById(R.id.finger_id);
            //绑定EventBus (after the views the sticky subscriber uses are found)
            EventBus.getDefault().register(this);
            // The intent's "image" extra is loaded into the record view and also stored on the
            // Application together with the "stream" extra.
            ImageLoader.getInstance().displayImage(getIntent().getStringExtra("image"),record_inside_imageView);
            ((Application)getApplication()).setUrl(getIntent().getStringExtra("stream"));
            ((Application)getApplication()).setImageurl(getIntent().getStringExtra("image"));

        // posue 0 shows the spinning record, the first finger image and the pause icon; 1 shows
        // the second finger and the continue icon; any other value leaves the layout's defaults.
        if (((Application)getApplication()).getPosue()==0){
            //动画效果
            time();
            finger.setVisibility(View.VISIBLE);
            Log.e("呵呵呵", "hhahha"+((Application)getApplication()).getPosue());
            imageView_fin2.setVisibility(View.GONE);
            imageview_pause.setImageResource(R.drawable.the_pause);
        }else if (((Application)getApplication()).getPosue()==1){
            finger.setVisibility(View.GONE);
            Log.e("呵呵呵", "hhahha"+((Application)getApplication()).getPosue());
            imageView_fin2.setVisibility(View.VISIBLE);
            imageview_pause.setImageResource(R.drawable.thecontinue);
        }
        ((Application)getApplication()).createservice();

    }
    /**
     * Only anInt == 1 restarts the animation and switches to the playing icons; any other value
     * changes nothing.
     */
    @Subscribe(sticky = true)//订阅
    public void updateDz(EventBusContinue bean) {
        //方法名可以随便起，但只能有一个参数，即要接收的EventBusContinue
        if(bean.getAnInt()==1){
            //动画效果
            time();
            finger.setVisibility(View.VISIBLE);
            Log.e("呵呵呵", "hhahha"+((Application)getApplication()).getPosue());
            imageView_fin2.setVisibility(View.GONE);
            imageview_pause.setImageResource(R.drawable.the_pause);
        }

    }
    /**
     * Each call creates a new Timer for a single run after 200 ms, whose only job is to send arg1
     * = 1 to the handler.
     */
    private void time(){
        Timer time = new Timer();
        TimerTask timer = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.arg1 = 1;
                handler.sendMessage(message);
            }
        };
        time.schedule(timer, 200);

    }
    private void mHandler() {
        // Built on the main thread from onCreate, so initround runs there even though the message
        // comes from a Timer thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.arg1) {
                    case 1:
                        if (((Application)getApplication()).getPlay_live()!=0){
                        }
                        initround();
                       break;

                }
                super.handleMessage(msg);
            }
        };
    }
    /**
     * Starts the rotating animation on the record image; clearAnimation in onClick and ss stops
     * it.
     */
    private void initround(){
    //动画效果
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotating);
        record_inside_imageView.startAnimation(animation);
    }
    @Override
    protected void onRestart() {
        super.onRestart();//被暂停活动重新启动时调用
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.the_back:
                finish();
                break;
            case R.id.the_comment:
                Intent i = new Intent(this,CommentActivity.class);
                startActivity(i);
                break;
             // Both skip buttons do the same thing: they set posue to 0 and then call playerpause.
             case R.id.imageview_01:
                 ((Application)getApplication()).setPosue(0);
                 ((Application)getApplication()).playerpause();
                 break;
            case R.id.imageview_03:
                ((Application)getApplication()).setPosue(0);
                ((Application)getApplication()).playerpause();
                break;
            case R.id.imageview_02:
                // The UI switches according to posue's value before playerpause is called: 0
                // switches to the paused look and stops the rotation, and 1 restores the playing
                // look and restarts it.
                if (((Application)getApplication()).getPosue()==0){
                    imageview_pause.setImageResource(R.drawable.thecontinue);
                    this.record_inside_imageView.clearAnimation();
                    finger.setVisibility(View.GONE);
                    imageView_fin2.setVisibility(View.VISIBLE);
                }else if (((Application)getApplication()).getPosue()==1){
                    imageview_pause.setImageResource(R.drawable.the_pause);
                    finger.setVisibility(View.VISIBLE);
                    imageView_fin2.setVisibility(View.GONE);
                    //动画效果
                    initround();
                }
                Log.e("onClick: ", "进入了R.id.imageview_02");
                ((Application)getApplication()).playerpause();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 直播模式下没有创建进度计时器
        if (time1 != null) {
            time1.cancel();
        }
        // Balances the register call in onCreate, so no sticky event reaches this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
       if (seekBar.getProgress()==seekBar.getMax()){
       }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        ((Application)getApplication()).stoptimer();

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The new position is applied only while the duration is greater than the current
        // position. Example: duration 300 and position 300 means the drag is ignored.
        if (((Application)getApplication()).getZongshichang()>((Application)getApplication()).getShichang()){
            int p=seekBar.getProgress();
            progressbar.setProgress(p);
            ((Application)getApplication()).setShichang(p);
            ((Application)getApplication()).seekbar();
            ((Application)getApplication()).starttime();
        }
    }
    /**
     * Rewinds to a stopped state: stops the timer, sets position 0 and posue 1, calls playerpause,
     * then resets the bar and shows the paused UI.
     */
    public void ss(){
        ((Application)getApplication()).stoptimer();
        ((Application)getApplication()).setShichang(0);
        ((Application)getApplication()).setPosue(1);
        ((Application)getApplication()).playerpause();
        progressbar.setProgress(0);
        imageview_pause.setImageResource(R.drawable.thecontinue);
        this.record_inside_imageView.clearAnimation();
        finger.setVisibility(View.GONE);
        imageView_fin2.setVisibility(View.VISIBLE);
    }
    @Override
    public Resources getResources() {//使用默认配置，字体大小不随系统设置变化
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        // Applied on every call with a configuration that setToDefaults has reset, so each
        // resource lookup through this activity sees that default configuration rather than the
        // device's.
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }


}
