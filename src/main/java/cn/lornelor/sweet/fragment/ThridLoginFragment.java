/*
 * Fragment form of the login screen, taking a mobile number and password or a QQ or Weibo profile
 * fetched with ShareSDK, while WeChat shows only a not-supported toast. The platform listeners in
 * qq() and weibo() copy nickname, icon and id into shared fields and call
 * testUserThirdLoginCallback. That method posts the fields under a URL signed by auth. Both login
 * paths write the same preference keys and post EventbusBean("yes") on success, but the fragment
 * stays on screen, so that event is its only outward signal.
 */
package cn.lornelor.sweet.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lornelor.sweet.CONSTANT;
import cn.lornelor.sweet.ForgePassWord1tActivity;
import cn.lornelor.sweet.R;
import cn.lornelor.sweet.RegisterActivity;
import cn.lornelor.sweet.bean.EventbusBean;
import cn.lornelor.sweet.bean.LoginBean;
import cn.lornelor.sweet.bean.MobileLoginBean;
import cn.lornelor.sweet.bean.PersonBean;
import cn.lornelor.sweet.pysh.EncryptData;
import cn.lornelor.sweet.pysh.GSON;
import cn.lornelor.sweet.pysh.SharePreferenceU;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Handles clicks only, while platform results arrive in anonymous listeners created on each tap.
 */
public class ThridLoginFragment extends Fragment implements View.OnClickListener {
    ImageView  imageView_qq,
            imageView_weibo, imageView_weixin;
    EditText editText01, editText02;
    Button button;
    SharePreferenceU sp;
    /**
     * Filled by the platform listeners and read by testUserThirdLoginCallback when it builds its
     * request. weibousername holds the nickname from either platform.
     */
    String weibousername, usericon, userId;
    TextView zhuche;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root's layout_ attributes are not
        // resolved against the container here.
        View view = inflater.inflate(R.layout.thridfragmentlayout,null);
        // getActivity is available during onCreateView, so the preference store is obtained before
        // any click handler can write to it.
        sp = SharePreferenceU.getInstance(getActivity());
        imageView_qq = (ImageView) view.findViewById(R.id.imageview_qq);
        imageView_weibo = (ImageView)view. findViewById(R.id.imageview_weibo);
        // There is no back button here, unlike the activity. The WeChat view keeps the layout's
        // imagview_weixin spelling.
        imageView_weixin = (ImageView) view.findViewById(R.id.imagview_weixin);
        editText01 = (EditText) view.findViewById(R.id.edittext_admin);
        editText02 = (EditText) view.findViewById(R.id.edittext_password);
        view.findViewById(R.id.textView28).setOnClickListener(this);
        view.findViewById(R.id.zhuche).setOnClickListener(this);
        button = (Button) view.findViewById(R.id.button);
        button.setOnClickListener(this);
        imageView_weibo.setOnClickListener(this);
        imageView_weixin.setOnClickListener(this);
        imageView_qq.setOnClickListener(this);
        return view;
    }
    /**
     * Only the ACTION_USER_INFOR result of the showUser call below is used. Weibo errors and
     * cancellations are dropped without any message.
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
                    // userId is the Weibo user id taken from the platform database.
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
        // Starts the profile request, and the result comes back to the listener set above.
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
        switch (v.getId()){
            case R.id.button:
                // Only exactly empty fields are rejected, and no in-progress toast is shown before
                // the request.
                if (editText01.getText().toString().equals("") || editText02.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "用户名或密码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    intiokhttp();
                }
                break;
            case R.id.zhuche:
                Intent intent = new Intent(getActivity(), RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.imagview_weixin:
                // WeChat login is not offered from this fragment.
                Toast.makeText(getActivity(), "暂不支持微信", Toast.LENGTH_SHORT).show();

                break;

            case R.id.imageview_qq:
                qq();
                break;

            case R.id.imageview_weibo:
                weibo();
                break;
            case R.id.textView28:
                Intent intent1 = new Intent(getActivity(), ForgePassWord1tActivity.class);
                startActivity(intent1);
                break;
        }
    }
    /*
   第三方登录回调
    */
    public void testUserThirdLoginCallback() throws Exception {
        // Builds the same payload as the activity: unionid from userId, gender fixed at "1" and
        // sign empty.
        Map<String, Object> hashmap = new HashMap<String, Object>();
        hashmap.put("unionid", userId);
        hashmap.put("gender", "1");
        hashmap.put("nickname", weibousername);
        hashmap.put("icon", usericon);
        hashmap.put("sign", "");
        String json = GSON.toJson(hashmap);
        // Sends a single form parameter named json to the host plus the path signed by auth.
        OkHttpUtils.post()
                .url(CONSTANT.host_verson + auth("/api/user/thirdLoginCallback"))
                .addParams("json", json)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(getActivity(), "连接异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try{
                        // Malformed or null replies fall to the catch and show the parse-error
                        // toast.
                        LoginBean loginbean = GSON.toObject(s, LoginBean.class);
                        // A reply without the user's id is a refusal: nothing is stored.
                        if (loginbean.getId() == null) {
                            Toast.makeText(getActivity(), "登录失败", Toast.LENGTH_SHORT).show();
                        } else {
                        sp.write("id", loginbean.getId()+"");
                        // third = yes marks a third-party session, the opposite of the no written
                        // by intiokhttp.
                        sp.write("third", "yes");
                        sp.write("usericon", loginbean.getIcon());
                        sp.write("weibousername", loginbean.getNickname());
                        sp.write("islogin", "yes");
                        // Nothing here closes the fragment, so this event is the only notice the
                        // code sends out.
                        EventBus.getDefault().post(new EventbusBean("yes"));
                        sp.write("person",s);
                        }
                    }catch (Exception e){
                            Toast.makeText(getActivity(), "数据解析异常", Toast.LENGTH_SHORT).show();

                        }
                    }
                });
    }
    /*
    从config获取并组装路由url
    */
    String auth(String s) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        // Uses the same signing as the activity: "/api/user/thirdLoginCallback" gains "?", and a
        // path already holding '?' after index 0 gains "&".
        String url = s + ((s.indexOf('?') > 0) ? "&" : "?");
        String urlR = String.format("%stimestamp=%s&appID=%s&appSecret=%s", url, timestamp, CONSTANT.appID, CONSTANT.appSecret);
        // token is the SHA-1 hex digest of the URL with appSecret appended. The returned URL
        // carries this token and the same timestamp instead of the secret.
        String token = DigestUtils.shaHex(urlR);
        urlR = String.format("%stimestamp=%s&appID=%s&token=%s", url, timestamp, CONSTANT.appID, token);
        System.out.println(urlR);
        return urlR;
    }

    OkHttpClient client = new OkHttpClient();

    /**
     * 请求Okhpptutils,登录
     */
    private void intiokhttp() {
        // Reads both fields at click time and posts them as JSON to the login path signed by
        // EncryptData.auth.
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
                        Toast.makeText(getActivity(), "连接异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try{
                        PersonBean loginbean = GSON.toObject(s, PersonBean.class);
                        // Status "0" means wrong credentials, and any other status counts as
                        // success. A missing status or data object ends in the catch.
                        if(loginbean.getStatus().equals("0")){
                            Toast.makeText(getActivity(), "手机号或密码错误", Toast.LENGTH_SHORT).show();
                        }else{
                            sp.write("id", loginbean.getData().getId()+"");
                            sp.write("usericon", loginbean.getData().getIcon());
                            sp.write("weibousername", loginbean.getData().getNickname());
                            sp.write("islogin", "yes");
                            // Only this password path stores the mobile number, under the key
                            // ipone.
                            sp.write("ipone",loginbean.getData().getMobile());
                            sp.write("third", "no");//非第三方
                            sp.write("person",s);
                            EventBus.getDefault().post(new EventbusBean("yes"));
                        }
                    }catch (Exception e){
                            Toast.makeText(getActivity(), "数据解析异常", Toast.LENGTH_SHORT).show();

                        }
                    }
                });
    }

}
