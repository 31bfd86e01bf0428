/*
 * Second step of password recovery. It looks up the account for the verified phone number by
 * posting a MobileLoginBean that holds only the mobile number to the auth-wrapped login path. A
 * status of "0" shows a not-found message; any other status stores the account's id and enables
 * the next button. The button opens ForgetPassWord3Activity and closes this screen.
 */
package cn.lornelor.sweet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.lornelor.sweet.bean.MobileLoginBean;
import cn.lornelor.sweet.bean.PersonBean;
import cn.lornelor.sweet.personview.StatusBarUtils;
import cn.lornelor.sweet.pysh.EncryptData;
import cn.lornelor.sweet.pysh.GSON;
import cn.lornelor.sweet.pysh.SharePreferenceU;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 忘记密码2: step 1 has verified the SMS code for "phone". This step finds the account of that
 * phone (a login with the verified mobile only), shows it, and stores its id under "id", which
 * step 3 (ForgetPassWord3Activity) sends with the new password.
 */
public class ForgetPassWord2Activity extends AppCompatActivity implements View.OnClickListener {
    TextView phone_text, name_text;
    Button button;
    SharePreferenceU sp;
    /**
     * phone comes from the "phone" extra. If that extra is missing, phone is null, the label reads
     * "手机号：null", and the lookup is sent with a null mobile.
     */
    String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass_word2);
        StatusBarUtils.setWindowStatusBarColor(this);
        sp = SharePreferenceU.getInstance(this);
        phone = getIntent().getStringExtra("phone");
        phone_text = (TextView) findViewById(R.id.forget_phone);
        name_text = (TextView) findViewById(R.id.forget_name);
        button = (Button) findViewById(R.id.button);
        button.setOnClickListener(this);
        // The button stays disabled until the lookup succeeds, so step 3 is reached only after
        // this screen has written the id.
        button.setEnabled(false);
        findViewById(R.id.back).setOnClickListener(this);
        phone_text.setText("手机号：" + phone);
        okhttp();
    }

    private void okhttp() {
        MobileLoginBean bean = new MobileLoginBean();
        bean.setMobile(phone);
        // The request body is a single form field, "json", which holds the serialised bean.
        OkHttpUtils.post()
                .url(CONSTANT.host_verson + EncryptData.auth(CONSTANT.login))
                .addParams("json", GSON.toJson(bean))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the button stays disabled, so the user can only go back.
                        Toast.makeText(ForgetPassWord2Activity.this, "联网失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            PersonBean person = GSON.toObject(response, PersonBean.class);
                            // Only "0" counts as not found; any other status is read as a found
                            // account. A null status throws, which the catch turns into a
                            // parse-error toast.
                            if (person.getStatus().equals("0")) {
                                name_text.setText("未找到账号，请先验证手机号");
                            } else {
                                // Appending "" turns the id into a string, whatever its type,
                                // before it is stored for step 3.
                                sp.write("id", person.getData().getId() + "");
                                name_text.setText("账号：" + person.getData().getNickname());
                                button.setEnabled(true);
                            }
                        } catch (Exception e) {
                            Toast.makeText(ForgetPassWord2Activity.this, "数据解析异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button:
                // finish() removes this screen, so pressing back in step 3 skips past it.
                startActivity(new Intent(this, ForgetPassWord3Activity.class));
                finish();
                break;
            case R.id.back:
                finish();
                break;
        }
    }
}
