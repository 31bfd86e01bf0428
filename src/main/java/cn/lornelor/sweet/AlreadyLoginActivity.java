/*
 * Shows the logged-in user's profile from values the logins stored in SharePreferenceU and sends
 * each tap to the matching screen. onCreate fills the views from the keys "usericon",
 * "weibousername", "ipone" and "jianjie", then registers with the default EventBus so that
 * updateJj can receive the edited synopsis. onDestroy removes that registration. Logout overwrites
 * the login keys, posts EventbusBean("no") and closes the page.
 */
package cn.lornelor.sweet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lornelor.sweet.bean.EventBusJJBean;
import cn.lornelor.sweet.bean.EventbusBean;
import cn.lornelor.sweet.fragment.GuanzuActivity;
import cn.lornelor.sweet.personview.StatusBarUtils;
import cn.lornelor.sweet.pysh.SharePreferenceU;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * The logged-in user's page: icon, nickname and phone as the login stored them, the user's
 * synopsis (edited in SynopsisActivity), links to the user's messages, follows, works and
 * feedback, and log out.
 */
public class AlreadyLoginActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * One preferences wrapper is shared by the whole screen: onCreate reads from it, and updateJj
     * and logout write to it.
     */
    SharePreferenceU sp;
    ImageView icon;
    TextView nickname, phone, synopsis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_already_login);
        StatusBarUtils.setWindowStatusBarColor(this);
        // The screen registers here and unregisters only in onDestroy. It therefore stays
        // subscribed while SynopsisActivity is open on top of it, and so it receives the edited
        // text posted from there.
        EventBus.getDefault().register(this);
        sp = SharePreferenceU.getInstance(this);
        icon = (ImageView) findViewById(R.id.user_icon);
        nickname = (TextView) findViewById(R.id.user_nickname);
        phone = (TextView) findViewById(R.id.user_phone);
        synopsis = (TextView) findViewById(R.id.user_synopsis);
        String usericon = sp.read("usericon", "");
        // A null or empty "usericon" both mean there is no picture, so the page falls back to the
        // bundled default icon.
        if (usericon != null && !usericon.equals("")) {
            ImageLoader.getInstance().displayImage(usericon, icon);
        } else {
            icon.setImageResource(R.drawable.deficon);
        }
        nickname.setText(sp.read("weibousername", ""));
        // "ipone" is written only by the phone login; third-party users have none.
        phone.setText(sp.read("ipone", ""));
        String jianjie = sp.read("jianjie", "");
        // The prompt asking the user to fill in a synopsis appears only in the view. "jianjie"
        // stays empty until updateJj stores a real value.
        synopsis.setText(jianjie.equals("") ? "点击填写简介" : jianjie);
        synopsis.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.user_xiaoxi).setOnClickListener(this);
        findViewById(R.id.user_guanzhu).setOnClickListener(this);
        findViewById(R.id.user_work).setOnClickListener(this);
        findViewById(R.id.user_feedback).setOnClickListener(this);
        findViewById(R.id.user_logout).setOnClickListener(this);
    }

    /**
     * SynopsisActivity posts the edited text; it is kept under "jianjie" for the next visit.
     */
    @Subscribe
    public void updateJj(EventBusJJBean bean) {
        // The text is stored before the view is updated, so the next onCreate shows the same text.
        // An empty jianjie is stored and shown as empty, not as the prompt.
        sp.write("jianjie", bean.jianjie);
        synopsis.setText(bean.jianjie);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.user_synopsis:
                startActivity(new Intent(this, SynopsisActivity.class));
                break;
            case R.id.user_xiaoxi:
                startActivity(new Intent(this, XiaoxiActivity.class));
                break;
            case R.id.user_guanzhu:
                startActivity(new Intent(this, GuanzuActivity.class));
                break;
            case R.id.user_work:
                startActivity(new Intent(this, MyWorkActivity.class));
                break;
            case R.id.user_feedback:
                startActivity(new Intent(this, UserfeedbackActivity.class));
                break;
            case R.id.user_logout:
                // Undo what the logins wrote, then tell the open screens (EventbusBean "no").
                sp.write("islogin", "no");
                sp.write("id", "0");
                sp.write("usericon", "");
                sp.write("weibousername", "");
                sp.write("ipone", "");
                sp.write("third", "");
                sp.write("person", "");
                sp.write("jianjie", "");
                // The post comes after all the writes, so any screen that reads the preferences
                // when the event arrives already sees the logged-out values.
                EventBus.getDefault().post(new EventbusBean("no"));
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering drops the bus's reference to this activity, so updateJj is no longer
        // called on the views of a destroyed screen.
        EventBus.getDefault().unregister(this);
    }
}
