/*
 * Shows the screen for the radio station that is now playing: station name, logo, text being read
 * and host are read from the Application object, and a play/pause icon mirrors the playback state.
 * That state reaches the icon three ways: from Application.getPosue() when the data loads, from
 * sticky EventBusPlayBean events, and optimistically when the fifth tile is tapped just before
 * playerpause() is called. The first four tiles form two highlight pairs that only recolour and
 * show a toast. The login icon chooses between two screens based on a stored "islogin" flag.
 */
package cn.lornelor.sweet;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lornelor.sweet.bean.EventBusPlayBean;
import cn.lornelor.sweet.fragment.ThirdpartyLoginsActivity;
import cn.lornelor.sweet.personview.AvatarImageView;
import cn.lornelor.sweet.personview.StatusBarUtils;
import cn.lornelor.sweet.pysh.Application;
import cn.lornelor.sweet.pysh.Base1Activity;
import cn.lornelor.sweet.pysh.SharePreferenceU;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;

/** 正在听电台
 */
public class ListentoTvActivity extends Base1Activity implements View.OnClickListener{
    AvatarImageView image_logo;
    TextView title;//跟随 的电台名称
    TextView title_text;//本次收听朗读文本
    TextView anchor;

    ImageView back;//关闭这个页面
    ImageView login;//个人中心
    /**
     * Preference store read in onClick to decide which screen the login icon opens.
     */
    SharePreferenceU sp;

    ImageView rexian_image;
    TextView rexian_text;//热线
    ImageView fenxiang_image;
    TextView fenxiang_text;//分享

    ImageView hudong_image;
    TextView hudong_text;//听后感
    ImageView huiting_image;
    TextView huiting_text;//回听

    ImageView click;//缩放图标

    /**
     * Holds zbpause or dpplayer; every path that changes it maps the state value 0 or 1 to one of
     * these two drawables.
     */
    ImageView player_pause;//播放  暂停

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listento_tv);
        sp=SharePreferenceU.getInstance(this);
        StatusBarUtils.setWindowStatusBarColor(this);
        initview();
        // Registered once the views are found (the sticky play state is delivered at once) and
        // unregistered in onDestroy, so the bus holds this screen only while it exists.
        EventBus.getDefault().register(this);
        // Runs after register, so intipause here overwrites whatever icon the sticky event just
        // set; on open the Application value wins.
        initdata();
        intihandler();
        // Logs one analytics "play" event of type broadcast, quantity 1, each time this screen is
        // created.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "broadcast");
        map.put("quantity", "1");
        MobclickAgent.onEvent(this, "play", map);
    }
    private void initdata(){
        ImageLoader.getInstance().displayImage(((Application)getApplication()).getImageurl(), image_logo);
        ((Application)getApplication()).createservice();
        // Concatenating with "" turns the name into a String, so a null name is displayed as the
        // text "null" rather than failing.
        title.setText(""+((Application)getApplication()).getThe_name());
        // The equals call is on the literal, so a null title reaches the null check instead of
        // throwing; empty and null both fall back to the placeholder.
        if("".equals(((Application)getApplication()).getThe_title())||((Application)getApplication()).getThe_title()==null){
            title_text.setText("正在收听:暂无信息");
        }else {
            title_text.setText("正在收听:"+((Application)getApplication()).getThe_title());
        }
        if("".equals(((Application)getApplication()).getCompere())||((Application)getApplication()).getCompere()==null){
            anchor.setText("主持人：暂无信息");
        }else {
            anchor.setText("主持人："+((Application)getApplication()).getCompere());
        }
        intipause();
    }
    private void initview(){
        image_logo=(AvatarImageView)findViewById(R.id.image_logo);

        click=(ImageView)findViewById(R.id.click);
        click.setOnClickListener(this);

        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(this);
        login=(ImageView)findViewById(R.id.login);
        login.setOnClickListener(this);

        findViewById(R.id.relativeLayout_1).setOnClickListener(this);
        findViewById(R.id.relativeLayout_2).setOnClickListener(this);
        findViewById(R.id.relativeLayout_3).setOnClickListener(this);
        findViewById(R.id.relativeLayout_4).setOnClickListener(this);
        findViewById(R.id.relativeLayout_5).setOnClickListener(this);

        title=(TextView)findViewById(R.id.title);
        title_text=(TextView)findViewById(R.id.title_text);
        anchor=(TextView)findViewById(R.id.anchor);

        rexian_image=(ImageView) findViewById(R.id.rexian_image);
        rexian_text=(TextView)findViewById(R.id.rexian_text);
        fenxiang_image=(ImageView) findViewById(R.id.fenxiang_image);
        fenxiang_text=(TextView)findViewById(R.id.fenxiang_text);

        hudong_image=(ImageView) findViewById(R.id.hudong_image);
        hudong_text=(TextView)findViewById(R.id.hudong_text);
        huiting_image=(ImageView) findViewById(R.id.huiting_image);
        huiting_text=(TextView)findViewById(R.id.huiting_text);
        player_pause=(ImageView) findViewById(R.id.player_pause);
    }
    /**
     * Values other than 0 and 1 leave the icon's current image untouched.
     */
    private void intipause(){
        if(((Application)getApplication()).getPosue()==0){
            player_pause.setImageResource(R.drawable.zbpause);
        }else  if(((Application)getApplication()).getPosue()==1){
            player_pause.setImageResource(R.drawable.dpplayer);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;

            case R.id.login:
                //去选择是登入还是跳转到个人中心
                if(sp.read("islogin", "no").equals("yes")){
                    Intent intent =new Intent(this,AlreadyLoginActivity.class);
                     startActivity(intent);
                }else{
                    Intent intent =new Intent(this,ThirdpartyLoginsActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.click:
                //选择缩放页面
                  inticlick();

                break;
            // Tiles 1 and 2 only switch which of the pair is highlighted and show a notice; they
            // open nothing.
            case R.id.relativeLayout_1:
                rela_1_2(0);
                inittoast("热线暂未开放");
                break;
            case R.id.relativeLayout_2:
                rela_1_2(1);
                inittoast("分享暂未开放");
                break;
            // Tiles 3 and 4 behave the same way as a second, independent pair.
            case R.id.relativeLayout_3:
                rela_3_4(0);
                inittoast("暂无互动信息");
                break;
            case R.id.relativeLayout_4:
                rela_3_4(1);
                inittoast("暂无回听信息");
                break;
            case R.id.relativeLayout_5:
                // The icon is set to the one intipause would show for the other value before
                // playerpause() runs, e.g. posue 0 shows dpplayer immediately; any other value
                // leaves the icon alone.
                if(((Application)getApplication()).getPosue()==0){
                    player_pause.setImageResource(R.drawable.dpplayer);
                }else  if(((Application)getApplication()).getPosue()==1){
                    player_pause.setImageResource(R.drawable.zbpause);
                }
                ((Application)getApplication()).playerpause();
                break;

        }
    }
    //点击事件1 2
    private void rela_1_2(int potion){
        // Zero highlights the hotline tile and greys share; any other value does the reverse, e.g.
        // rela_1_2(1) paints share #0081dc and hotline #333333.
        if(potion==0){
            rexian_image.setImageResource(R.drawable.new_phone);
            rexian_text.setTextColor (Color.parseColor("#0081dc"));

            fenxiang_image.setImageResource(R.drawable.grayshare);
            fenxiang_text.setTextColor (Color.parseColor("#333333"));

        }else{
            rexian_image.setImageResource(R.drawable.grayphone);
            rexian_text.setTextColor (Color.parseColor("#333333"));

            fenxiang_image.setImageResource(R.drawable.new_share);
            fenxiang_text.setTextColor (Color.parseColor("#0081dc"));
        }
    }
    //点击事件3 4
    private void rela_3_4(int potion){
        // Zero highlights the interaction tile and greys replay; any other value highlights replay
        // instead.
        if(potion==0){
            hudong_image.setImageResource(R.drawable.yellow_comment);
            hudong_text.setTextColor (Color.parseColor("#0081dc"));

            huiting_image.setImageResource(R.drawable.new_listen);
            huiting_text.setTextColor (Color.parseColor("#333333"));

        }else{
            hudong_image.setImageResource(R.drawable.new_interaction);
            hudong_text.setTextColor (Color.parseColor("#333333"));

            huiting_image.setImageResource(R.drawable.yellow_program);
            huiting_text.setTextColor (Color.parseColor("#0081dc"));
        }
    }

    /**
     * Being sticky, this receives the last posted play state as soon as the screen registers, plus
     * every later one; play values other than 0 and 1 change nothing.
     */
    @Subscribe(sticky = true)
    public void updateDz(EventBusPlayBean bean){
        if(bean.getPlay()==1){
            player_pause.setImageResource(R.drawable.dpplayer);
        }else if(bean.getPlay()==0){
            player_pause.setImageResource(R.drawable.zbpause);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate so later play events are not delivered to a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
    }
}
