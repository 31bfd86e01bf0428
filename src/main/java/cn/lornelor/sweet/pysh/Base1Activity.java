/*
 * Gives player screens a timer dialog, a single-slot toast and a handler that reacts to the
 * dialog's messages. Call intihandler before inticlick, because the dialog is constructed with
 * whatever handler holds at that moment.
 */
package cn.lornelor.sweet.pysh;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.lornelor.sweet.personview.Mydiglog;

/**
 * 播放页面的基础Activity：定时关闭对话框、提示与处理对话框消息的handler
 */
public class Base1Activity extends AppCompatActivity {

    protected Handler handler;
    protected Mydiglog mydiglog;
    private Toast toast;

    /*定时关闭对话框，宽度为屏幕70%*/
    protected void inticlick() {
        mydiglog = new Mydiglog(this, handler);
        mydiglog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mydiglog.show();
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = mydiglog.getWindow().getAttributes();
        // Seventy percent of the display width, e.g. 756 px on a 1080 px screen; the height stays
        // as the layout asks.
        lp.width = (int) (display.getWidth() * 0.7);
        mydiglog.getWindow().setAttributes(lp);
    }

    /*toast*/
    protected void inittoast(String s) {
        // Cancelling the previous toast makes rapid calls replace the message instead of queueing
        // them.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(this, s, Toast.LENGTH_SHORT);
        toast.show();
    }

    /*10086 关闭对话框，10088 关闭对话框并在arg2分钟后暂停*/
    protected void intihandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.arg1 == 10086) {
                    mydiglog.dismiss();
                } else if (msg.arg1 == 10088) {
                    mydiglog.dismiss();
                    Intent intent = new Intent("pw.msdx.ACTION_SEND");
                    // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on
                    // every call, so cancel removes any timer set earlier before the new one is
                    // armed.
                    PendingIntent sendIntent = PendingIntent.getBroadcast(Base1Activity.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
                    am.cancel(sendIntent);
                    // arg2 minutes from now in wall-clock time, waking the device: arg2 = 30 gives
                    // 30 × 60 000 = 1 800 000 ms.
                    am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (1000 * 60 * msg.arg2), sendIntent);
                    inittoast(msg.arg2 + "分钟之后将暂停");
                }
            }
        };
    }
}
