/*
 * Runs the first step of password recovery: the user types an 11-character phone number, asks for
 * a verification code, then submits phone and code. Both the code request (intitext) and the check
 * (ininext) post to the host plus EncryptData.auth(CONSTANT.code) address, and differ only in
 * whether a code parameter is sent. A successful code request raises the time flag and calls
 * initime. That starts a 60-second Timer that reopens sending, and the handler countdown shown on
 * the code button. A check whose reply message is 验证成功 opens ForgetPassWord2Activity with the
 * phone number and closes this screen.
 */
package cn.lornelor.sweet;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.lornelor.sweet.bean.BackBean;
import cn.lornelor.sweet.bean.MobileLoginBean;
import cn.lornelor.sweet.personview.StatusBarUtils;
import cn.lornelor.sweet.pysh.EncryptData;
import cn.lornelor.sweet.pysh.GSON;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * 忘记密码1
 */
public class ForgePassWord1tActivity extends AppCompatActivity implements View.OnClickListener {

    EditText editText_01;
    EditText editText_02;
    TextView txtView;
    /**
     * Send gate: 1 lets intitext request a code. A successful send raises it to 2, and the Timer
     * in initime sets it back to 1 after 60000 ms, on the Timer's own thread.
     */
    int time=1;
    /**
     * Read and decremented only by the runnable, which puts it back to 60 when it reaches zero, so
     * the next countdown starts full.
     */
    private int countdownSeconds = 60;// 验证码读秒数
    private int DELYED = 1000;// 延时1000ms

    Handler handler = new Handler();
    /**
     * Countdown tick, first posted by initime. A tick with a positive count reposts itself one
     * DELYED later, shows the count and then decrements it. Starting from 60, the button reads
     * 60s, 59s and so on down to 1s. The tick after 1s finds 0, restores the 获取验证码 label and
     * resets the count without reposting, which ends the chain.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Exceptions in a tick are caught and dropped, so they never reach the main looper; a
            // repost queued before the failure still runs.
            try {
                //handler自带方法实现定时器
                if (countdownSeconds > 0) {
                    handler.postDelayed(this, DELYED);
                    txtView.setText(Integer.toString(countdownSeconds--) + "s");
Log.e("run: 哈哈哈",countdownSeconds+"");
                } else {
                    txtView.setText("获取验证码");
                    countdownSeconds = 60;
                }
            } catch (Exception e) {
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forge_pass_word1t);
        StatusBarUtils.setWindowStatusBarColor(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
        txtView = (TextView) findViewById(R.id.icode);
        txtView.setOnClickListener(this);
        editText_01=(EditText) findViewById(R.id.edittext_01);
       editText_02=(EditText) findViewById(R.id.edittext_02);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.back:
                finish();
                break;
            case R.id.button2:
                ininext();
                break;
            case R.id.icode:
                intitext();
                break;
        }


    }

    /**
     * 下一步的网络请求
     */
    private void ininext() {
        // Only the phone is checked here, and it must be exactly 11 characters, so a blank field
        // also gets the 手机号错误 toast. The code field may be empty and is sent as is.
        if (!editText_01.getText().toString().equals("") && editText_01.getText().toString().length() == 11)
        {
            final MobileLoginBean registBean;//注册类

            registBean = new MobileLoginBean();
            registBean.setMobile(editText_01.getText().toString());
            registBean.setCode(editText_02.getText().toString());
            // The bean's JSON is only logged; the request itself carries mobile and code as form
            // parameters.
            String json = new Gson().toJson(registBean);
            Log.e("initokhttp:呵呵额 ",json);
            OkHttpUtils.post()
                    .url(CONSTANT.host_verson + EncryptData.auth(CONSTANT.code))
                    .addParams("mobile", editText_01.getText().toString())
                    .addParams("code",editText_02.getText().toString())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e("onError:错误 ",e.toString());
                        }

                        @Override
                        public void onResponse(String response, int id) {

                            BackBean backBean= GSON.toObject(response,BackBean.class);
                            Log.e("呵呵呵呵",response);
                            // Success is recognised only by this exact message text; any other
                            // reply leaves the user on this screen without feedback.
                            if (backBean.getMsg().equals("验证成功"))
                            {
                                Intent intent=new Intent(ForgePassWord1tActivity.this,ForgetPassWord2Activity.class);
                                // The next step receives the number under the phone extra.
                                intent.putExtra("phone",editText_01.getText().toString());
                                startActivity(intent);

                                // Finishing takes this step off the back stack, so pressing back
                                // in step two does not return here.
                                finish();
                            }


                        }
                    });
        }
        else
        {
            Toast.makeText(this,"手机号错误",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取验证码
     */
    private void intitext() {

        // Same 11-character phone check as ininext; a failed check shows 手机号错误 before the send
        // gate is consulted.
        if (!editText_01.getText().toString().equals("") && editText_01.getText().toString().length() == 11) {
            if (time==1)
            {
                Toast.makeText(this,"已发送",Toast.LENGTH_SHORT).show();

                // The 已发送 toast above appears before any reply arrives. The five-second connect
                // timeout applies to this request only.
                OkHttpUtils.post()
                        .url(CONSTANT.host_verson + EncryptData.auth(CONSTANT.code))
                        .addParams("mobile", editText_01.getText().toString())
                        .build()
                        .connTimeOut(5000)
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Toast.makeText(ForgePassWord1tActivity.this,"发送失败",Toast.LENGTH_SHORT).show();
                                Log.e("onError: ",e.toString());
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Toast.makeText(ForgePassWord1tActivity.this,"发送成功",Toast.LENGTH_SHORT).show();
                                // The gate closes and both timers start as soon as the server
                                // answers, whatever the reply body says.
                                time++;
                                initime();
                            }
                        });

            }
            else
            {
                Toast.makeText(this,"60s内只能发送一次",Toast.LENGTH_SHORT).show();
            }
        }else
        {
            Toast.makeText(this,"手机号错误",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 定时器控制重新发送
     */
    private void initime() {
        // The Timer reset and the handler countdown run on their own. The Timer fires once after
        // 60000 ms, and the label returns after 61 ticks, but only the Timer reopens sending.
        final Timer time1=new Timer();
        TimerTask timer=new TimerTask() {
            @Override
            public void run() {
                time=1;
            }
        };
        time1.schedule(timer,60000);
        handler.postDelayed(runnable, DELYED);
    }

    //字体大小不能随着系统的字体大小变化
    @Override
    public Resources getResources() {
        // Each call builds a default Configuration and applies it to the Resources with the
        // current display metrics before returning them, so the default font scale is reapplied on
        // every lookup.
        Resources res = super.getResources();
        Configuration config=new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics() );
        return res;
    }

    // 写好一个判断键盘是否存在的方法
    private boolean isSoftShowing() {
        //获取当前屏幕的大小
        int screenHeight = getWindow().getDecorView().getHeight();
        //得到可见区域
        Rect rect = new Rect();
        // Example: a decor height of 1920 gives 1920*2/3 = 1280. If the keyboard pushes the
        // visible frame's bottom up to 1100, which is below 1280, this returns true.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        //可见区域底部低于屏幕高度的2/3时认为键盘弹出
        if (screenHeight * 2 / 3 > rect.bottom) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On the way out, the keyboard is hidden if the visible frame suggests it is open, using
        // the window token of the currently focused view.
        if (isSoftShowing())
        {
            Log.e("为什么还走这","666");
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow( getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        }
    }
}
