/*
 * Final step of password recovery. Two new-password fields are checked only for emptiness, then
 * posted with the stored user id to the host plus EncryptData.auth(CONSTANT.up_password) address.
 * The server's reply message is always shown as a toast, and the screen closes only when that
 * message is 密码修改成功.
 */
package cn.lornelor.sweet;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.lornelor.sweet.bean.BackBean;
import cn.lornelor.sweet.personview.StatusBarUtils;
import cn.lornelor.sweet.pysh.EncryptData;
import cn.lornelor.sweet.pysh.GSON;
import cn.lornelor.sweet.pysh.SharePreferenceU;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 忘记密码
 */
public class ForgetPassWord3Activity extends AppCompatActivity implements View.OnClickListener {
    EditText new_password_01,new_password_02;
    Button button;
    /**
     * Supplies the user id sent with the request, read under key id with 0 as the fallback.
     */
    SharePreferenceU sp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass_word3);
        StatusBarUtils.setWindowStatusBarColor(this);
        // Must be set before any click, since okhttp reads the id through it.
        sp=SharePreferenceU.getInstance(this);
        intiview();
    }

    private void intiview() {
        new_password_01=(EditText) findViewById(R.id.new_password_01);
        new_password_02=(EditText) findViewById(R.id.new_password_02);
        button=(Button) findViewById(R.id.button);
        button.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    //字体大小不能随着系统的字体大小变化
    @Override
    public Resources getResources() {
        // Same default-configuration reset as in the first recovery step, applied on every
        // resource lookup so the text size ignores the system font scale.
        Resources res = super.getResources();
        Configuration config=new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics() );
        return res;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.button://提交新密码
                // Only emptiness is checked. The two entries are not compared here; both go to the
                // server as password and password2.
                if ("".equals(new_password_01.getText().toString()) || "".equals(new_password_02.getText().toString()))
                {
                    Toast.makeText(this,"新密码或旧密码不能为空",Toast.LENGTH_SHORT).show();
                }
                else
                {
                  okhttp();
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    private void okhttp() {
        // A network failure shows 联网失败 and keeps the form filled for another try.
        OkHttpUtils.post()
                .url(CONSTANT.host_verson + EncryptData.auth(CONSTANT.up_password))
                .addParams("id", sp.read("id", "0"))
                .addParams("password",new_password_01.getText().toString())
                .addParams("password2",new_password_02.getText().toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(ForgetPassWord3Activity.this,"联网失败",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        BackBean backBean= GSON.toObject(response,BackBean.class);
                        // Matching is on the exact message text; any other message is only
                        // displayed.
                        if (backBean.getMsg().equals("密码修改成功"))
                        {
                            finish();
                        }
                        // Runs after finish as well, so the success text still appears as the
                        // screen closes.
                        Toast.makeText(ForgetPassWord3Activity.this,backBean.getMsg(),Toast.LENGTH_SHORT).show();

                    }
                });

    }
}
