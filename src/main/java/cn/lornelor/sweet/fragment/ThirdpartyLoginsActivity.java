/*
 * Logs a user in by mobile number and password, or through a Weibo, QQ or WeChat account fetched
 * with ShareSDK. Each third-party path fetches the platform profile with showUser and copies
 * nickname, icon and id into the shared fields weibousername, usericon and userId. It then calls
 * testUserThirdLoginCallback, which posts those fields to the server under a URL signed by auth.
 * Only WeChat reports through this activity's own PlatformActionListener methods, which forward
 * numbered messages to handleMessage for toasts. Every successful login writes the same preference
 * keys, posts EventbusBean("yes") and finishes the activity.
 */
package cn.lornelor.sweet.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.lornelor.sweet.CONSTANT;
import cn.lornelor.sweet.ForgePassWord1tActivity;
import cn.lornelor.sweet.R;
import cn.lornelor.sweet.RegisterActivity;
import cn.lornelor.sweet.bean.EventbusBean;
import cn.lornelor.sweet.bean.LoginBean;
import cn.lornelor.sweet.bean.MobileLoginBean;
import cn.lornelor.sweet.bean.PersonBean;
import cn.lornelor.sweet.personview.StatusBarUtils;
import cn.lornelor.sweet.pysh.EncryptData;
import cn.lornelor.sweet.pysh.GSON;
import cn.lornelor.sweet.pysh.InputMethodMangerActivity;
import cn.lornelor.sweet.pysh.SharePreferenceU;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.mob.tools.utils.UIHandler;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Of the three interfaces, PlatformActionListener is registered only for WeChat in onClick, since
 * QQ and Weibo use their own anonymous listeners. Handler.Callback receives the messages that
 * those WeChat callbacks send through UIHandler.
 */
public class ThirdpartyLoginsActivity extends InputMethodMangerActivity implements View.OnClickListener, Handler.Callback, PlatformActionListener {
    ImageView imageView_back, imageView_qq,
            imageView_weibo, imageView_weixin;
    EditText editText01, editText02;
    Button button;
    SharePreferenceU sp;
    /**
     * Profile values from the last platform callback. testUserThirdLoginCallback reads them when
     * it builds its request, so each listener sets all three before calling it. weibousername
     * holds the nickname from whichever platform answered, not only Weibo.
     */
    String weibousername, usericon, userId;

    @Override
    public boolean handleMessage(Message msg) {
        // arg1 carries a code chosen by the callbacks below: 1100 from onComplete, 2200 from
        // onError and 3300 from onCancel. Any other code shows nothing.
        switch (msg.arg1) {
            case 1100:
                Toast.makeText(ThirdpartyLoginsActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                break;
            case 2200:
                Toast.makeText(ThirdpartyLoginsActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                // For code 2200, obj is the Throwable set by onError, so the WeChat client check
                // compares its simple class name. An exception of any other class gets only the
                // generic failure toast.
                String expName = msg.obj.getClass().getSimpleName();
                if ("WechatClientNotExistException".equals(expName)
                        || "WechatTimelineNotSupportedException".equals(expName)
                        || "WechatFavoriteNotSupportedException".equals(expName)) {
                    Toast.makeText(ThirdpartyLoginsActivity.this, "请安装微信客户端", Toast.LENGTH_SHORT).show();
                }
                break;
            case 3300:
                Toast.makeText(ThirdpartyLoginsActivity.this, "取消····", Toast.LENGTH_SHORT).show();
                break;

        }


        // Returning false tells the Handler machinery the message was not fully handled, so a
        // handler with its own handleMessage may process it too.
        return false;
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // arg2 keeps the ShareSDK action code and obj the platform. UIHandler passes the message
        // to handleMessage of this activity.
        Message msg = new Message();
        msg.arg1 = 3300;
        msg.arg2 = i;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
        // The success toast is queued before the profile is read, so it appears even if the server
        // login that follows fails.
        Message msg = new Message();
        msg.arg1 = 1100;
        msg.arg2 = i;
        msg.obj = platform;
        stringObjectHashMap.entrySet().iterator();
        UIHandler.sendMessage(msg, this);
        System.out.println(stringObjectHashMap);
        weibousername = platform.getDb().getUserName();
        usericon = platform.getDb().getUserIcon();
        // userId comes from the response map's unionid entry, not from the platform database as in
        // qq() and weibo(). String concatenation turns a missing entry into the text "null", which
        // is still sent to the server.
        userId = stringObjectHashMap.get("unionid") + "";
        platform.getDb().getToken();
        // Exceptions from building the request are only printed, so nothing else tells the user.
        try {
            testUserThirdLoginCallback();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        throwable.printStackTrace();
        Message msg = new Message();
        msg.arg1 = 2200;
        msg.arg2 = i;
        // Unlike onCancel and onComplete, obj here is the Throwable, which handleMessage inspects
        // by class name.
        msg.obj = throwable;
        UIHandler.sendMessage(msg, this);
        ShareSDK.logDemoEvent(4, platform);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thirdparty_logins);
        StatusBarUtils.setWindowStatusBarColor(this);
        // The preference store is obtained here, before any click can reach the login callbacks
        // that write to it.
        sp = SharePreferenceU.getInstance(this);
        imageView_back = (ImageView) findViewById(R.id.imageview_back);
        imageView_qq = (ImageView) findViewById(R.id.imageview_qq);
        imageView_weibo = (ImageView) findViewById(R.id.imageview_weibo);
        // The id imagview_weixin is spelled as in the layout, and the matching case in onClick
        // uses the same spelling.
        imageView_weixin = (ImageView) findViewById(R.id.imagview_weixin);
        editText01 = (EditText) findViewById(R.id.edittext_admin);
        editText02 = (EditText) findViewById(R.id.edittext_password);
        // textView28 opens password recovery and zhuche opens registration. Both are dispatched by
        // onClick without keeping a field.
        findViewById(R.id.textView28).setOnClickListener(this);
        findViewById(R.id.zhuche).setOnClickListener(this);
        button = (Button) findViewById(R.id.button);
        button.setOnClickListener(this);
        imageView_weibo.setOnClickListener(this);
        imageView_weixin.setOnClickListener(this);
        imageView_qq.setOnClickListener(this);
        imageView_back.setOnClickListener(this);
    }

    /**
     * Only an ACTION_USER_INFOR result, the answer to the showUser call at the end, is acted on.
     * Weibo errors and cancellations are dropped without any message to the user.
     */
    public void weibo() {
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if (i == Platform.ACTION_USER_INFOR) {
                    // 成功
                    PlatformDb platDB = platform.getDb();//获取数平台数据DB
                    //通过DB获取各种数据
                    platDB.getToken();
                    platDB.getUserGender();
                    usericon = platDB.getUserIcon();
                    // Here userId is the platform's own user id, whereas the WeChat path uses
                    // unionid.
                    userId = platDB.getUserId();
                    weibousername = platDB.getUserName();
                    try {
                        testUserThirdLoginCallback();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        // Starts the profile request for the current account, and its result reaches the listener
        // set above.
        weibo.showUser(null);
    }

    /**
     * Follows the same flow as weibo() against the QQ platform and overwrites the same three
     * fields.
     */
    public void qq() {
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if (i == Platform.ACTION_USER_INFOR) {
                    // 成功
                    PlatformDb platDB = platform.getDb();//获取数平台数据DB
                    //通过DB获取各种数据
                    platDB.getToken();
                    platDB.getUserGender();
                    usericon = platDB.getUserIcon();
                    userId = platDB.getUserId();
                    weibousername = platDB.getUserName();
                    try {
                        testUserThirdLoginCallback();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        qq.showUser(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_back:
                finish();
                break;
            case R.id.button:
                // Only exactly empty fields are rejected, so a value made of spaces passes and
                // goes to the server.
                if (editText01.getText().toString().equals("") || editText02.getText().toString().equals("")) {
                    Toast.makeText(ThirdpartyLoginsActivity.this, "用户名或密码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ThirdpartyLoginsActivity.this, "登录中", Toast.LENGTH_SHORT).show();
                    intiokhttp();
                }
                break;
            case R.id.zhuche:
                Intent intent = new Intent(ThirdpartyLoginsActivity.this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.imagview_weixin:
                Platform weixinfd = ShareSDK.getPlatform(Wechat.NAME);
                weixinfd.setPlatformActionListener(this); // 设置授权回调
                // A still-valid stored authorization is removed first, so each tap goes through
                // WeChat authorization again before showUser returns a profile to onComplete.
                if (weixinfd.isAuthValid()) {
                    weixinfd.removeAccount(true);
                }
                weixinfd.showUser(null);

                break;

            case R.id.imageview_qq:
                qq();
                break;

            case R.id.imageview_weibo:
                weibo();
                break;
            case R.id.textView28:
                Intent intent1 = new Intent(ThirdpartyLoginsActivity.this, ForgePassWord1tActivity.class);
                startActivity(intent1);
                break;
        }
    }

    /*
    第三方登录回调
     */
    public void testUserThirdLoginCallback() throws Exception {
        // Builds the server payload from the shared fields. Gender is always sent as "1" and sign
        // as an empty string, whatever the platform reported.
        Map<String, Object> hashmap = new HashMap<String, Object>();
        hashmap.put("unionid", userId);
        hashmap.put("gender", "1");
        hashmap.put("nickname", weibousername);
        hashmap.put("icon", usericon);
        hashmap.put("sign", "");
        String json = GSON.toJson(hashmap);
        Log.e("第三方登录", json);
        // The payload travels as a single form parameter named json, sent to the host plus the
        // path signed by auth.
        OkHttpUtils.post()
                .url(CONSTANT.host_verson + auth("/api/user/thirdLoginCallback"))
                .addParams("json", json)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(ThirdpartyLoginsActivity.this, "连接异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            // A reply that is not valid JSON for LoginBean, or that parses to
                            // null, lands in the catch below and shows the parse-error toast
                            // instead.
                            LoginBean loginbean = GSON.toObject(s, LoginBean.class);
                            // A reply without the user's id is a refusal: nothing is stored.
                            if (loginbean.getId() == null) {
                                Toast.makeText(ThirdpartyLoginsActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                            } else {
                                sp.write("id", loginbean.getId() + "");
                                // third = yes marks a third-party session, while the mobile path
                                // writes no here. Only the mobile path stores a phone number.
                                sp.write("third", "yes");
                                sp.write("usericon", loginbean.getIcon());
                                sp.write("weibousername", loginbean.getNickname());
                                sp.write("islogin", "yes");
                                EventBus.getDefault().post(new EventbusBean("yes"));
                                // person keeps the whole raw reply string for later reading.
                                sp.write("person", s);
                                finish();
                            }
                        } catch (Exception e) {
                            Toast.makeText(ThirdpartyLoginsActivity.this, "数据解析异常", Toast.LENGTH_SHORT).show();

                        }
                    }
                });
    }

    /*
    从config获取并组装路由url
    */
    String auth(String s) {
        // The same timestamp goes into both the hashed string and the returned URL, so the two
        // stay consistent.
        String timestamp = String.valueOf(System.currentTimeMillis());
        // For "/api/user/thirdLoginCallback" there is no '?', giving
        // "/api/user/thirdLoginCallback?", and for "/a?x=1" the result is "/a?x=1&". A '?' at
        // index 0 is not counted, so "?x=1" becomes "?x=1?".
        String url = s + ((s.indexOf('?') > 0) ? "&" : "?");
        String urlR = String.format("%stimestamp=%s&appID=%s&appSecret=%s", url, timestamp, CONSTANT.appID, CONSTANT.appSecret);
        // token is the 40-character SHA-1 hex digest of the URL with appSecret appended. The
        // returned URL replaces appSecret with this token, so the secret itself is not part of it.
        // With timestamp T and appID A, the result reads path?timestamp=T&appID=A&token= followed
        // by the digest.
        String token = DigestUtils.shaHex(urlR);
        urlR = String.format("%stimestamp=%s&appID=%s&token=%s", url, timestamp, CONSTANT.appID, token);
        System.out.println(urlR);
        return urlR;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    OkHttpClient client = new OkHttpClient();

    /**
     * 请求Okhpptutils,登录
     */
    private void intiokhttp() {
        // Sends mobile and password as JSON to the login path signed with EncryptData.auth, and on
        // success stores the profile from the reply's data object.
        MobileLoginBean registBean = new MobileLoginBean();
        registBean.setMobile(editText01.getText().toString());
        registBean.setPassword(editText02.getText().toString());
        String json = new Gson().toJson(registBean);
        OkHttpUtils.post()
                .url(CONSTANT.host_verson + EncryptData.auth(CONSTANT.login))
                .addParams("json", json)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(ThirdpartyLoginsActivity.this, "连接异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            Log.e("onResponse: ", s);
                            PersonBean loginbean = GSON.toObject(s, PersonBean.class);
                            // A status of "0" means wrong credentials, and any other value, such
                            // as "1", is treated as success. A missing status or data object
                            // throws and ends in the parse-error toast.
                            if (loginbean.getStatus().equals("0")) {
                                Toast.makeText(ThirdpartyLoginsActivity.this, "手机号或密码错误", Toast.LENGTH_SHORT).show();
                            } else {
                                sp.write("id", loginbean.getData().getId() + "");
                                sp.write("usericon", loginbean.getData().getIcon());
                                sp.write("weibousername", loginbean.getData().getNickname());
                                sp.write("islogin", "yes");
                                // The key ipone holds the mobile number, and only this password
                                // login writes it.
                                sp.write("ipone", loginbean.getData().getMobile());
                                sp.write("third", "no");//非第三方
                                sp.write("person", s);
                                EventBus.getDefault().post(new EventbusBean("yes"));
                                // finish comes after every write and after the event, so the
                                // preferences are complete when the activity closes.
                                finish();
                            }
                        } catch (Exception e) {
                            Toast.makeText(ThirdpartyLoginsActivity.this, "数据解析异常，登录失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The MobclickAgent pause and resume calls are paired across onPause and onResume for
        // Umeng session statistics.
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public Resources getResources() {
        // Every call applies a fresh Configuration reset by setToDefaults, so font scale returns
        // to 1 and text size ignores the system font setting. The shared Resources object itself
        // is changed.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());

        return res;
    }
}
