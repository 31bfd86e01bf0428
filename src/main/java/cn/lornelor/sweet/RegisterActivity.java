/*
 * Registration screen with four inputs, a button that asks the server to text a code to the mobile
 * number, and a submit button that posts all fields as JSON. The code button is gated by the field
 * time, which is 1 when sending is allowed; a send that gets a response raises it, a Timer sets it
 * back to 1 after 60 seconds, and a Handler shows the seconds left on the button. Touches pass
 * through dispatchTouchEvent so that a tap outside the inputs hides the soft keyboard, and
 * getResources resets the resource configuration to defaults on every call.
 */
package cn.lornelor.sweet;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.lornelor.sweet.bean.BackBean;
import cn.lornelor.sweet.bean.RegistBean;
import cn.lornelor.sweet.personview.StatusBarUtils;
import cn.lornelor.sweet.pysh.EncryptData;
import cn.lornelor.sweet.pysh.GSON;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class RegisterActivity extends AppCompatActivity {

    EditText editText_nickname,editText_mobile,editText_code,editText_password;
    /**
     * 1 means a code may be requested; any other value blocks the button. Written both by the
     * response callback and by a Timer thread.
     */
    int time = 1;
    TextView txtView;


    Handler handler = new Handler();
    /**
     * Seconds still to show on the code button; runnable counts it down to 0 and then resets it to
     * 60.
     */
    private   int countdownSeconds = 60;
    private int DELYED = 1000;
    /**
     * Views a tap may land on without hiding the keyboard: the four inputs and the code button.
     */
    List<View> list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        StatusBarUtils.setWindowStatusBarColor(RegisterActivity.this);
        editText_mobile = (EditText) findViewById(R.id.edittext_02);
        editText_code = (EditText) findViewById(R.id.edittext_03);
        editText_password = (EditText) findViewById(R.id.edittext_04);
        editText_nickname = (EditText) findViewById(R.id.edittext_01);
        txtView = (TextView) findViewById(R.id.icode);
        list.add(editText_mobile);
        list.add(editText_code);
        list.add(editText_password);
        list.add(editText_nickname);
        list.add(txtView);
        txtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the length is checked: the number must be exactly 11 characters.
                if (editText_mobile.getText().toString().equals("")||editText_mobile.getText().toString().length()!=11){
                    Toast.makeText(RegisterActivity.this,"手机号错误",Toast.LENGTH_SHORT).show();
                }else if (time==1){

                    // This toast appears before the request is made; the outcome shows as a second
                    // toast.
                    Toast.makeText(RegisterActivity.this,"已发送",Toast.LENGTH_SHORT).show();

                    RegistBean registBean = new RegistBean();
                    registBean.setPassword(editText_password.getText().toString());
                    registBean.setMobile(editText_mobile.getText().toString());
                    registBean.setCode(editText_code.getText().toString());
                    String keyJson = new Gson().toJson(registBean);
                    // Only the mobile number is sent, with a 5000 ms connect timeout and a query
                    // signed by EncryptData.auth. time changes only once a response arrives.
                    OkHttpUtils
                            .post()
                            .url(CONSTANT.host_verson + EncryptData.auth(CONSTANT.code))
                            .addParams("mobile",editText_mobile.getText().toString())
                            .build()
                            .connTimeOut(5000)
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Toast.makeText(RegisterActivity.this,"发送失败",Toast.LENGTH_SHORT).show();
                                    Log.e("onError: ",e.toString());
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    Log.e("短信问题",response);
                                    Toast.makeText(RegisterActivity.this,"发送成功",Toast.LENGTH_SHORT).show();
                                    // The response body is not checked; whatever reaches
                                    // onResponse raises time and starts both countdowns.
                                    time = time+1;
                                    initime();

                                }
                            });
                }else {
                    Toast.makeText(RegisterActivity.this,"60s内只能发送一次",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Submit needs all four inputs to be non-empty; any further checks are left to the server.
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editText_mobile.getText().toString().equals("")||editText_code.getText().toString().equals("")||editText_password.getText().toString().equals("")||editText_nickname.getText().toString().equals("")){
                    Toast.makeText(RegisterActivity.this,"内容不能为空",Toast.LENGTH_SHORT).show();
                }else {
                    initokhttp();
                }
            }
        });
        findViewById(R.id.imageview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * Starts two clocks: a Timer that sets time back to 1 after 60000 ms on its own thread, and
     * the Handler countdown, whose first tick runs 1000 ms later on the main thread.
     */
    private void initime(){
        Timer time1 = new Timer();
        TimerTask timer = new TimerTask() {
            @Override
            public void run() {
                time = 1;
            }
        };
        time1.schedule(timer,60000);
        handler.postDelayed(runnable,DELYED);
    }
    /**
     * Each tick reposts itself before showing the current number, so starting from 60 the button
     * reads 60s at 1 s and 1s at 60 s. The 61st tick restores the label and resets the count
     * without reposting.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (countdownSeconds > 0) {
                    handler.postDelayed(this, DELYED);
                    txtView.setText(Integer.toString(countdownSeconds--) + "s");
                } else {
                    txtView.setText("获取验证码");
                    countdownSeconds = 60;
                }
            }catch (Exception e){

            }
        }
    };
   /**
    * Sends code, password, mobile and nickname as one JSON string in the json form field; a failed
    * call is dropped silently.
    */
   private void initokhttp(){
       RegistBean registBean = new RegistBean();
       registBean.setCode(editText_code.getText().toString());
       registBean.setPassword(editText_password.getText().toString());
       registBean.setMobile(editText_mobile.getText().toString());
       registBean.setNickname(editText_nickname.getText().toString());
       String keyJson = new Gson().toJson(registBean);
       OkHttpUtils
               .post()
               .url(CONSTANT.host_verson + EncryptData.auth(CONSTANT.regist))
               .addParams("json",keyJson)
               .build()
               .execute(new StringCallback() {
                   @Override
                   public void onError(Call call, Exception e, int id) {

                   }

                   @Override
                   public void onResponse(String response, int id) {
                        BackBean backBean = GSON.toObject(response,BackBean.class);
                       // The outcome is chosen by comparing msg with exact server texts: the
                       // success text closes the screen, the already-registered text gets its own
                       // toast, and any other message is shown as it is.
                       if (backBean.getMsg().equals("注册成功")){
                           finish();
                       }else if (backBean.getMsg().equals("电话已经注册")){
                           Toast.makeText(RegisterActivity.this,"此手机号已注册",Toast.LENGTH_SHORT).show();
                       }else {
                           Toast.makeText(RegisterActivity.this,backBean.getMsg(),Toast.LENGTH_SHORT).show();
                       }
                   }
               });
   }
    /**
     * Only ACTION_DOWN is handled. A press inside any excluded view keeps the keyboard; otherwise
     * the keyboard is hidden when the focused view is an EditText and the press falls outside it.
     */
    public static final void hideInputWhenTouchOtherView(Activity parent,
                                                         MotionEvent ev, List<View> excludeViews) {
        // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (excludeViews != null && !excludeViews.isEmpty()) {
                for (int i = 0; i < excludeViews.size(); i++) {
                    if (isTouchView(excludeViews.get(i), ev)) {
                        return;
                    }
                }
            }
            View v = parent.getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) parent
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
    }

    public static final boolean isTouchView(View view, MotionEvent event) {
        if (view == null || event == null)
            return false;
        // The bounds are exclusive, so a press exactly on an edge counts as outside: for a view at
        // left 100 with width 200, raw x must lie strictly between 100 and 300.
        int leftTop[] = { 0, 0 };
        // 获取输入框当前的location位置
        view.getLocationInWindow(leftTop);
        int left = leftTop[0];
        int top = leftTop[1];
        int bottom = top + view.getHeight();
        int right = left + view.getWidth();
        if (event.getRawX() > left && event.getRawX() < right
                && event.getRawY() > top && event.getRawY() < bottom) {
            return true;
        }
        return false;
    }

    /**
     * True only for a focused EditText that the press missed; a null or non-EditText focus never
     * hides the keyboard.
     */
    public static final boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText) && !isTouchView(v, event)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The keyboard check runs first, and the event is still passed on to the views, so the tap
        // keeps its normal effect.
        hideInputWhenTouchOtherView(this, ev, list);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public Resources getResources() {
        // A fresh default Configuration is applied to the resources on every request, so, for
        // example, the font scale is reset to 1.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
