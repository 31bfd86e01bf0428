/*
 * Shows a splash screen that counts down and then opens MainActivity. A Timer ticks every second,
 * starting at once. Each tick asks the main-thread handler to print the remaining seconds and then
 * decrements time. The tick that finds time equal to 1, two seconds in, starts MainActivity and
 * finishes this screen.
 */
package cn.lornelor.sweet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

//开屏广告页面
public class AdvertisementActivity extends Activity{

    TextView textView;
    int time=3;
    /**
     * Ticker thread; cancelled in onDestroy so ticking stops once the screen is destroyed.
     */
    Timer time1;
    Handler mhandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            textView.setText(time+"s后跳转");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement);
        textView=(TextView)findViewById(R.id.adver_text);
        initime();
    }

    private void initime() {
        time1=new Timer();
        TimerTask timer=new TimerTask() {
            @Override
            public void run() {
                if(time==1){
                    Intent intent = new Intent(AdvertisementActivity.this,MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                mhandler.sendEmptyMessage(1);
                time--;
            }
        };
        time1.schedule(timer,0,1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        time1.cancel();
    }

}
