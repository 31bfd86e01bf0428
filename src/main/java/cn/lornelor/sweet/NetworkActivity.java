/*
 * Runs the live radio screen. It fills its views from playback state held in the shared
 * Application object, and it starts or pauses playback through that object's methods. EventBus
 * subscribers update the play icon, the background and status-bar colours, the login flag and the
 * selected page; they are sticky, so they can fire as soon as the activity registers. A repeating
 * Timer reads the play position once a second and hands the text update to a Handler on the main
 * thread. The same Handler turns choices from the sleep-timer dialog into an alarm. Calling the
 * hotline, sharing and a full-screen photo overlay make up the rest of the user actions.
 */
package cn.lornelor.sweet;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.lornelor.sweet.adapter.MainViewPagerAdapter;
import cn.lornelor.sweet.adapter.NewworkListviewAdapter;
import cn.lornelor.sweet.adapter.ProgramListviewAdapter;
import cn.lornelor.sweet.bean.CommentBeen;
import cn.lornelor.sweet.bean.EventBusNotificationBean;
import cn.lornelor.sweet.bean.EventBusPhotoView;
import cn.lornelor.sweet.bean.EventBusPlayBean;
import cn.lornelor.sweet.bean.EventBusTimeBean;
import cn.lornelor.sweet.bean.EventbusBean;
import cn.lornelor.sweet.bean.FMVodProgramBean;
import cn.lornelor.sweet.bean.NetworkIntenBean;
import cn.lornelor.sweet.bean.ProgramBean;
import cn.lornelor.sweet.bean.WeekBean;
import cn.lornelor.sweet.fragment.InteractionFragment;
import cn.lornelor.sweet.fragment.ThirdpartyLoginsActivity;
import cn.lornelor.sweet.fragment.ToListenFragment;
import cn.lornelor.sweet.personview.AvatarImageView;
import cn.lornelor.sweet.personview.Info;
import cn.lornelor.sweet.personview.Mydiglog;
import cn.lornelor.sweet.personview.PhotoView;
import cn.lornelor.sweet.personview.PlayerSeekBar;
import cn.lornelor.sweet.personview.WeelView;
import cn.lornelor.sweet.pysh.Application;
import cn.lornelor.sweet.pysh.EncryptData;
import cn.lornelor.sweet.pysh.GSON;
import cn.lornelor.sweet.pysh.SharePreferenceU;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/*联网直播页面*/
public class NetworkActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private static final String[] PLANETS = {"15分钟", "30分钟", "45分钟", "60分钟", "90分钟"};
    ImageView imageview_logo, imageView_pause, imageView_back, imageView_phone;
    ImageView imageView_interaction, imageView_listen, imageView_tv, imageView_fm;
    ImageView imageView_person, imageView_card, click_imageView;
    ImageView imageView_hotline, imageView_share;
    TextView textView_title, textView_content, textcompere, textshichang, zongtextView;
    PlayerSeekBar progressbar;
    ViewPager viewpager;
    EditText editText;
    String type = "live";
    RelativeLayout relativeLayout;
    TextView textViewcontent, textViewphone;
    LinearLayout linearLayout_hotline, linearLayout_share, linearLayout_interaction, linearLayout_listen, linearLayout;
    List<View> childrenimageview;//子view集合
    private AlertDialog.Builder builder;
    LayerDrawable yellowCircularDrawable;
    LayerDrawable circularDrawable;
    NewworkListviewAdapter newworklistviewadapter;
    ProgramListviewAdapter programAdapter;
    int page = 1;
    /*验证是否登录*/
    String islogin;
    SharePreferenceU sp;
    /**
     * The progress-polling timer. inittimer cancels the old one before making a new one, so at
     * most one poll runs at a time. onDestroy cancels it so the task stops touching views after
     * the screen is gone.
     */
    Timer time1;
    private AlertDialog alert;
    AudioManager am;//AudioManager对象
    /**
     * Created in intihandler. Three arg1 codes arrive here: 10086 and 10088 come from the Mydiglog
     * sleep dialog, and 10010 comes from the timer task.
     */
    Handler handler;
    /**
     * The day last picked in onVodFilter, read from the tapped item's WeekBean and then posted on
     * EventBus.
     */
    int time;
    List<FMVodProgramBean.Programs> list1;
    Mydiglog mydiglog;
    WeelView weelView;
    Random random;//产生随机颜色
    int pages = 1;
    ToListenFragment toListenFragment;
    //关于颜色的集合
    List<String> colorlist;
    /*toast*/
    Toast toast;
    /**
     * The position info of the thumbnail that was tapped, saved in upphoto. fanhui later uses it
     * to animate the large photo back to the same spot.
     */
    Info mInfo;
    /**
     * The container of the full-screen photo overlay. Its visibility decides whether the back key
     * closes the overlay or finishes the activity.
     */
    FrameLayout parent;
    PhotoView photo;
    View mBg;
    /*大图背景显示和隐藏的动画*/
    AlphaAnimation in = new AlphaAnimation(0.0f, 1.0f);
    AlphaAnimation out = new AlphaAnimation(1.0f, 0.0f);
    /*保存list*/
    List<CommentBeen.Listbean> commentbeen_listbeen;
    /*判读颜色的变换*/
    int color = 7;
    private LayoutInflater mLayoutInflater;
    /*页面是否可见，1可见，2不可见*/
    int zhuangtai = 1;

    /**
     * Order matters here. imageView_pause is looked up before intiview because intiview sets its
     * icon. EventBus registration comes after intiview, because sticky events are delivered while
     * registering and their handlers touch the viewpager, texts and icons. The service is created
     * before the views read its state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network);
        am = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
        /*修改状态栏颜色*/
        NetworkActivity.setWindowStatusBarColor(NetworkActivity.this, "#1BA2FE");
        linearLayout_hotline = (LinearLayout) findViewById(R.id.linearLayout_phone);
        linearLayout_share = (LinearLayout) findViewById(R.id.linearLayout_share);
        linearLayout_interaction = (LinearLayout) findViewById(R.id.linearLayout_comment);
        linearLayout_listen = (LinearLayout) findViewById(R.id.linearLayout_care_01);
        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout_radio);
        textshichang = (TextView) findViewById(R.id.music_duration_played);
        zongtextView = (TextView) findViewById(R.id.music_duration);
        progressbar = (PlayerSeekBar) findViewById(R.id.seekbar);
        photo = (PhotoView) findViewById(R.id.max_photo);
        photo.setOnClickListener(this);
        photo.enable();
        parent = (FrameLayout) findViewById(R.id.parent);
        mBg = findViewById(R.id.bg);
        // Both fade animations last 300 ms. When the fade-out ends it hides the dark backdrop, so
        // fanhui only needs to start it.
        in.setDuration(300);
        out.setDuration(300);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mBg.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The activity itself handles drags: it stops the application's timer while the thumb
        // moves and seeks when the thumb is released.
        progressbar.setOnSeekBarChangeListener(this);
        imageView_tv = (ImageView) findViewById(R.id.imageview_tv);
        imageView_fm = (ImageView) findViewById(R.id.imageview_fm);
        imageView_hotline = (ImageView) findViewById(R.id.the_phone);
        imageView_share = (ImageView) findViewById(R.id.the_share);
        imageView_tv.setOnClickListener(this);
        imageView_fm.setOnClickListener(this);
        linearLayout_hotline.setOnClickListener(this);
        linearLayout_share.setOnClickListener(this);
        linearLayout_interaction.setOnClickListener(this);
        linearLayout_listen.setOnClickListener(this);
        /*存储颜色集合*/
        colorlist = new ArrayList<>();
        // Only indexes 0 to 4 are picked at random for the background. Index 6 is the status-bar
        // colour while a photo is open. Index 7 matches the starting status-bar colour, and the
        // colour field starts at 7.
        colorlist.add("#9fbc30");
        colorlist.add("#49b5b9");
        colorlist.add("#f1ca54");
        colorlist.add("#a185d3");
        colorlist.add("#f47e88");
        colorlist.add("#9fa58f");
        colorlist.add("#ff000000");
        colorlist.add("#1BA2FE");
        // Posted before this activity registers, so the activity does not receive this event
        // itself.
        EventBus.getDefault().post(new EventBusNotificationBean(1));
        random = new Random();
        intihandler();
        mLayoutInflater = LayoutInflater.from(this);
        sp = SharePreferenceU.getInstance(this);
        islogin = sp.read("islogin", "no");
        // Looked up here, ahead of intiview, because intiview and intipause set this icon from the
        // playback state.
        imageView_pause = (ImageView) findViewById(R.id.posue_player);
        imageView_pause.setOnClickListener(this);
        ((Application) getApplication()).createservice();
        intiview();
        // Registered only after every view is bound. Sticky events are delivered right away, and
        // their handlers would otherwise hit unbound views.
        EventBus.getDefault().register(this);
        /*拖动指示*/
        if (((Application) getApplication()).getZongshichang() != 0) {
            // Polling starts only if the application already has a non-zero total duration. A
            // later ProgramBean event starts it in any case.
            inittimer();
        }
        /*友盟统计*/
        HashMap<String, String> map = new HashMap<String, String>();
        // Each time the screen opens, one analytics "play" event is sent with type broadcast and
        // quantity 1.
        map.put("type", "broadcast");
        map.put("quantity", "1");
        MobclickAgent.onEvent(NetworkActivity.this, "play", map);
    }

    /*更新播放*/
    @Subscribe(sticky = true)
    public void updateDz(EventBusPlayBean bean) {
        // Uses the same icon mapping as intipause: value 1 shows new_pause and value 0 shows
        // newpause. Any other value leaves the icon unchanged.
        if (bean.getPlay() == 1) {
            imageView_pause.setImageResource(R.drawable.new_pause);
        } else if (bean.getPlay() == 0) {
            imageView_pause.setImageResource(R.drawable.newpause);
        }
    }

    /**
     * Builds the share sheet from the programme held in the Application object. The title link,
     * the URL and the site URL all join CONSTANT.hndtfx and the target id, and the description
     * serves as both text and comment.
     */
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(((Application) getApplication()).getThe_name());
        // titleUrl是标题的网络链接
        oks.setTitleUrl(CONSTANT.hndtfx + ((Application) getApplication()).getTarget_id());
        // text是分享文本
        oks.setText(((Application) getApplication()).getDescription());
        oks.setImageUrl(((Application) getApplication()).getImageurl());
        oks.setUrl(CONSTANT.hndtfx + ((Application) getApplication()).getTarget_id());
        // comment是我对这条分享的评论
        oks.setComment(((Application) getApplication()).getDescription());
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(CONSTANT.hndtfx + ((Application) getApplication()).getTarget_id());
        // 新浪微博单独设置分享内容

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // The SinaWeibo platform gets its own parameters. The text becomes a prefix plus
                // the link, the separate URL is cleared, and the image is set again.
                if (SinaWeibo.NAME.equals(platform.getName())) {

                    paramsToShare.setText("分享文章" + CONSTANT.hndtfx + ((Application) getApplication()).getTarget_id());

                    paramsToShare.setUrl(null);

                    paramsToShare.setImageUrl(((Application) getApplication()).getImageurl());

                }
            }
        });
        oks.show(this);
    }

    /**
     * The Handler is bound to the main thread's looper because it is created in onCreate. So the
     * timer task can send 10010 from its background thread and the TextViews still change on the
     * UI thread.
     */
    private void intihandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 10086 only closes the sleep dialog. It is sent without a time, unlike 10088.
                if (msg.arg1 == 10086) {
                    mydiglog.dismiss();
                } else if (msg.arg1 == 10088) {
                    mydiglog.dismiss();
                    // The PendingIntent has the same action and request code 0 each time, so
                    // cancel removes any earlier sleep alarm before the new one is set. Only one
                    // alarm stays pending.
                    Intent intent = new Intent("pw.msdx.ACTION_SEND");
                    PendingIntent sendIntent = PendingIntent.getBroadcast(NetworkActivity.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager am = (AlarmManager) getSystemService(Service.ALARM_SERVICE);
                    am.cancel(sendIntent);
                    // arg2 holds minutes. For example, arg2 = 30 sets the alarm 1000 × 60 × 30 =
                    // 1,800,000 ms from now, using RTC_WAKEUP so it fires even with the device
                    // asleep.
                    am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (1000 * 60 * msg.arg2), sendIntent);
                    inittoast(msg.arg2 + "分钟之后将暂停");

                } else if (msg.arg1 == 10010) {
                    // Formats the played time and the total time stored in the Application object.
                    // The timer task sends this once per second.
                    textshichang.setText(EncryptData.shichang(((Application) getApplication()).getShichang()));
                    zongtextView.setText(EncryptData.shichang(((Application) getApplication()).getZongshichang()));
                }
            }
        };
    }

    /*toast*/
    private void inittoast(String s) {
        // Cancels the toast still showing before making a new one, so quick repeated messages
        // replace each other instead of queueing.
        if (toast == null) {
            toast = Toast.makeText(this, s, Toast.LENGTH_SHORT);
        } else {
            toast.cancel();
            toast = Toast.makeText(this, s, Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     * Binds the header, the tabs and the two-page ViewPager, then fills title, description and
     * host from the Application object. The fragment list order decides the page indexes: the
     * interaction fragment is page 0 and the listening fragment is page 1.
     */
    private void intiview() {
        imageView_back = (ImageView) findViewById(R.id.back);
        imageView_back.setOnClickListener(this);
        imageView_person = (ImageView) findViewById(R.id.the_comment);
        imageView_person.setOnClickListener(this);
        imageview_logo = (AvatarImageView) findViewById(R.id.imageview_player);
        if (((Application) getApplication()).getPosue() == 0) {
            //播放
            imageView_pause.setImageResource(R.drawable.newpause);
        } else if (((Application) getApplication()).getPosue() == 1) {
            imageView_pause.setImageResource(R.drawable.new_pause);
        }
        textView_title = (TextView) findViewById(R.id.textview_title);
        imageView_phone = (ImageView) findViewById(R.id.the_phone);
        textcompere = (TextView) findViewById(R.id.content);
        imageView_phone.setOnClickListener(this);
        imageView_card = (ImageView) findViewById(R.id.the_card);
        imageView_card.setOnClickListener(this);
        textView_content = (TextView) findViewById(R.id.content_01);
        click_imageView = (ImageView) findViewById(R.id.click);
        click_imageView.setOnClickListener(this);
        imageView_interaction = (ImageView) findViewById(R.id.the_comment_01);
        imageView_listen = (ImageView) findViewById(R.id.the_card);
        ImageLoader.getInstance().displayImage(((Application) getApplication()).getImageurl(), imageview_logo);
        textView_title.setText(((Application) getApplication()).getThe_name());
        // An empty description shows the "no information" text instead. A null description does
        // not match "" and is added to the text as it is.
        if ("".equals(((Application) getApplication()).getDescription())) {
            textcompere.setText("正在收听：" + "暂无信息");
        } else {
            textcompere.setText("正在收听：" + ((Application) getApplication()).getDescription());
        }
        textView_content.setText("主持人：" + ((Application) getApplication()).getCompere());
        editText = (EditText) findViewById(R.id.edit_text);
        viewpager = (ViewPager) findViewById(R.id.network_viewpager);
        imageView_interaction.setImageResource(R.drawable.yellow_comment);
        List<Fragment> list = new ArrayList<>();
        toListenFragment = new ToListenFragment();
        InteractionFragment interactionFragment = new InteractionFragment();
        list.add(interactionFragment);
        list.add(toListenFragment);
        viewpager.setAdapter(new MainViewPagerAdapter(getSupportFragmentManager(), list));
        // Page 0 is selected at first, matching the yellow_comment icon set on the interaction tab
        // just above.
        viewpager.setCurrentItem(0);
        /*判断暂停状态*/
        intipause();
        /*页面切换时更新标签图标*/
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The tab icons switch once a swipe is settling: page 0 is the interaction fragment
                // and page 1 the listening fragment, matching the order they were added.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    if (viewpager.getCurrentItem() == 1) {
                        imageView_listen.setImageResource(R.drawable.yellow_program);
                        imageView_interaction.setImageResource(R.drawable.new_interaction);
                    } else if (viewpager.getCurrentItem() == 0) {
                        imageView_listen.setImageResource(R.drawable.new_listen);
                        imageView_interaction.setImageResource(R.drawable.yellow_comment);
                    }
                }
            }
        });
    }

    /*每秒刷新播放进度*/
    private void inittimer() {
        // Sets the seekbar maximum to the total duration, then schedules a task with no delay and
        // a 1000 ms period.
        if (time1 != null) {
            time1.cancel();
        }
        time1 = new Timer();
        progressbar.setMax(((Application) getApplication()).getZongshichang());
        TimerTask timer = new TimerTask() {
            @Override
            public void run() {
                // The maximum is read again on every tick because the total duration can change
                // when a new programme starts. Progress is set directly from the timer thread, and
                // the text goes through the handler.
                progressbar.setMax(((Application) getApplication()).getZongshichang());
                progressbar.setProgress(((Application) getApplication()).getShichang());
                Message m = new Message();
                m.arg1 = 10010;
                handler.sendMessage(m);
            }
        };
        time1.schedule(timer, 0, 1000);
    }

    /*更新UI*/
    @Subscribe(sticky = true)
    public void updateDz(ProgramBean bean) {
        // Runs for each ProgramBean event. It refreshes the description, changes the background
        // and status-bar colour, and restarts progress polling for the new programme.
        textcompere.setText("正在收听：" + ((Application) getApplication()).getDescription());
        // Picks an index from 0 to 4 and picks again while it equals the previous one, so two
        // updates in a row never share a colour. Because color starts at 7, the first pick never
        // repeats.
        int ii = random.nextInt(5);
        /*判读是否和上一次重复*/
        while (ii == color) {
            ii = random.nextInt(5);
        }
        // The index is stored in color after the colours are applied. fanhui reads it to restore
        // the status bar after the photo overlay closes.
        relativeLayout.setBackgroundColor(Color.parseColor(colorlist.get(ii)));
        setWindowStatusBarColor(NetworkActivity.this, colorlist.get(ii));
        color = ii;
        inittimer();
    }

    /*更新登录状态*/
    @Subscribe(sticky = true)
    public void updateSc(EventbusBean bean) {
        // Keeps the login value from the event. The person-button click still reads the preference
        // again instead of this field.
        islogin = bean.getIslogin();
    }

    /*当前的播放状态*/
    private void intipause() {
        // Getting 0 means playing and shows newpause; 1 shows new_pause. Other values leave the
        // icon untouched.
        if (((Application) getApplication()).getPosue() == 0) {
            //播放
            imageView_pause.setImageResource(R.drawable.newpause);
        } else if (((Application) getApplication()).getPosue() == 1) {
            imageView_pause.setImageResource(R.drawable.new_pause);
        }
    }

    /*切换到第二页*/
    @Subscribe(sticky = true)
    public void update(NetworkIntenBean bean) {
        // Sent as an event by other screens to open the listening page, which is index 1.
        viewpager.setCurrentItem(1);
    }

    @Override
    public void onClick(View view) {
        // Routes every click registered in onCreate and intiview by view id. Ids with no case do
        // nothing.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.click:
                inticlick();
                break;
            case R.id.the_comment:

                // Reads the saved preference on each click, so a login made elsewhere takes effect
                // even if no event arrived.
                if (sp.read("islogin", "no").equals("yes")) {
                    Intent intent = new Intent(this, AlreadyLoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, ThirdpartyLoginsActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.posue_player:
                // The icon is set from the state before the toggle. With state 0 (playing) it
                // switches to new_pause, the icon for state 1, and then playerpause flips the real
                // state.
                if (((Application) getApplication()).getPosue() == 0) {
                    imageView_pause.setImageResource(R.drawable.new_pause);
                } else if (((Application) getApplication()).getPosue() == 1) {
                    imageView_pause.setImageResource(R.drawable.newpause);
                }
                ((Application) getApplication()).playerpause();
                break;
            case R.id.linearLayout_phone:
                imageView_hotline.setImageResource(R.drawable.new_phone);
                imageView_share.setImageResource(R.drawable.grayshare);
                // The hotline dialog opens only for a non-null, non-empty number. Otherwise a
                // short toast says the hotline is not available.
                if (((Application) getApplication()).getTel() != null && !((Application) getApplication()).getTel().equals("")) {
                    intidlog();
                } else {
                    Toast.makeText(this, "热线暂未开通", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.linearLayout_share:
                imageView_hotline.setImageResource(R.drawable.grayphone);
                imageView_share.setImageResource(R.drawable.new_share);
                showShare();
                break;
            case R.id.linearLayout_comment:
                imageView_listen.setImageResource(R.drawable.new_listen);
                imageView_interaction.setImageResource(R.drawable.yellow_comment);
                viewpager.setCurrentItem(0);
                break;
            case R.id.linearLayout_care_01:
                imageView_listen.setImageResource(R.drawable.yellow_program);
                imageView_interaction.setImageResource(R.drawable.new_interaction);
                viewpager.setCurrentItem(1);
                break;
            // The video screen opens only when the Application has a non-empty video stream
            // string.
            case R.id.imageview_tv:
                /*判断是否有视频直播*/
                if (((Application) getApplication()).getVideo_streams().equals("")) {
                    Toast.makeText(this, "暂无直播", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intenttv = new Intent(this, HenanLiveActivity.class);
                    startActivity(intenttv);
                }
                break;
            case R.id.imageview_fm:
                // Switches playback back to the live stream: the live URL is copied into the play
                // URL and the service is created again.
                textcompere.setText("正在收听：" + ((Application) getApplication()).getLive_title());
                ((Application) getApplication()).setUrl(((Application) getApplication()).getLiveurl());
                ((Application) getApplication()).createservice();
                break;
            case R.id.max_photo:
                fanhui();
                break;
        }
    }

    /**
     * Closes the photo overlay. It puts back the status-bar colour saved in color, fades the
     * backdrop out, and hides the container once the photo has animated back to mInfo.
     */
    private void fanhui() {
        // color starts at 7, so closing before any programme update gives back the first
        // status-bar colour.
        setWindowStatusBarColor(NetworkActivity.this, colorlist.get(color));
        mBg.startAnimation(out);
        photo.animaTo(mInfo, new Runnable() {
            @Override
            public void run() {
                parent.setVisibility(View.GONE);
            }
        });
    }

    /*点击弹出定时处理dialog*/
    private void inticlick() {
        // The dialog gets the handler, which receives its results as 10086 or 10088 messages.
        mydiglog = new Mydiglog(this, handler);
        mydiglog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mydiglog.show();
        /*设置宽高*/
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = mydiglog.getWindow().getAttributes();  //获取对话框当前的参数值
        // The dialog is 70% of the screen width, for example 1080 px becomes 756 px. It is resized
        // after show() so the window attributes already exist.
        p.width = (int) (d.getWidth() * 0.7);    //宽度为屏幕70%
        mydiglog.getWindow().setAttributes(p);
    }

    /*拨打热线对话框*/
    private void intidlog() {
        // The message is the hotline number. Confirming starts the permission check and the call,
        // and cancelling just dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(((Application) getApplication()).getTel());
        builder.setTitle("拨打热线");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                check();
            }
        });
        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
    }

    /*页面销毁解除注册*/
    @Override
    protected void onDestroy() {
        // Unregisters first so no sticky event reaches this dying activity. Then it stops polling.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (time1 != null) {
            time1.cancel();
        }
        // The keyboard counts as open when the visible frame's bottom is above two thirds of the
        // window height. For example, with a 1920 px window the limit is 1280, so a bottom edge at
        // 1000 counts as open and the keyboard is toggled closed.
        if (isSoftShowing()) {
            ((InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /*检测软键盘是否显示*/
    private boolean isSoftShowing() {
        //获取当前窗口的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        //创建一个Rect对象
        Rect rect = new Rect();
        /**
         * getWindowVisibleDisplayFrame() 此方法表示获取窗口可见区域大小并将它保存到参数中。
         * 这里获得了窗体矩形，并将保存到了rect中，即对应的left,top,right,bottom值。这里也就获得了当前界面可用的高度屏幕。
         */
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        //判断rect.bottom 是否小于屏幕高度的2/3来判断软键是否显示
        return screenHeight * 2 / 3 > rect.bottom;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
    }

    /*开始拖动停止定时*/
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        /*说明有数据服务端*/
        if (((Application) getApplication()).getZongshichang() != 0) {
            ((Application) getApplication()).stoptimer();
        }
    }

    /*停止拖动*/
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {/*停止拖动,赛值*/
        // Acts only when a non-zero total duration exists. It stores the dropped position in the
        // Application object, then calls seekbar() and restarts its timer, which
        // onStartTrackingTouch stopped.
        if (((Application) getApplication()).getZongshichang() != 0) {
            int p = seekBar.getProgress();
            progressbar.setProgress(p);
            ((Application) getApplication()).setShichang(p);
            ((Application) getApplication()).seekbar();
            ((Application) getApplication()).starttime();
        }
    }

    /*选择星期*/
    public void onVodFilter(View v) {
        // Called from layout click handlers. A view without a tag is ignored.
        if (v.getTag() != null) {
            String json = v.getTag().toString();
            // The tag holds JSON for a WeekBean. Only its day is kept and posted as an
            // EventBusTimeBean for other subscribers.
            WeekBean bean = GSON.toObject(json, WeekBean.class);
            time = bean.getDay();
            EventBus.getDefault().post(new EventBusTimeBean(time));
           /*设置点击不同样式的变换*/
            linearLayout = (LinearLayout) v.getParent();
            /*判断是否是选中的*/
            childrenimageview = getAllChildViews(linearLayout, ImageView.class);
            getAllChildViews(linearLayout, TextView.class);
            /*默认样式*/
            yellowCircularDrawable = (LayerDrawable) getResources().getDrawable(R.drawable.yellow_cricular);
            // Both drawables are loaded fresh on each tap. The grey one goes to every reset item
            // and the yellow one to the tapped item.
            circularDrawable = (LayerDrawable) getResources().getDrawable(R.drawable.circular);
            /*初始化样式*/
            for (int i = 0; i < 30; i++) {
                // Resets the first 30 children of the tapped item's parent row to grey text and
                // the plain circle. Then the tapped item alone is styled blue with the yellow
                // circle.
                TextView t1 = (TextView) linearLayout.getChildAt(i).findViewById(R.id.week_name);
                TextView t2 = (TextView) linearLayout.getChildAt(i).findViewById(R.id.week_date);
                t1.setTextColor(Color.parseColor("#343434"));
                t2.setTextColor(Color.parseColor("#343434"));
                ImageView im = (ImageView) linearLayout.getChildAt(i).findViewById(R.id.imageview_circular);
                im.setBackground(circularDrawable);
            }
            ((TextView) v.findViewById(R.id.week_name)).setTextColor(Color.parseColor("#1BA2FE"));
            ((TextView) v.findViewById(R.id.week_date)).setTextColor(Color.parseColor("#1BA2FE"));
            ((ImageView) v.findViewById(R.id.imageview_circular)).setBackground(yellowCircularDrawable);
        }
    }

    /**
     * 递归获得指定类型的子View集合
     *
     * @param T 指定class
     */
    public List<View> getAllChildViews(View view, Class<?> T) {
        // Walks the tree depth first and collects children whose class is exactly T. Subclasses do
        // not count, so an EditText is not collected when T is TextView. A view that is not a
        // ViewGroup gives an empty list.
        List<View> allchildren = new ArrayList<View>();
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewchild = vp.getChildAt(i);

                if (viewchild.getClass().equals(T)) {
                    allchildren.add(viewchild);
                }
                // Recursing on each child, whatever its class, reaches matches nested at any
                // depth.
                allchildren.addAll(getAllChildViews(viewchild, T));
            }
        }
        return allchildren;
    }

    /**
     * 设置状态栏颜色
     */
    public static void setWindowStatusBarColor(Activity activity, String clock) {
        try {
            // Works only from API 21 up, where window.setStatusBarColor exists. On older versions
            // the call does nothing.
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor(clock));
            }
        } catch (Exception e) {
            // A colour string Color.parseColor cannot read ends up here, and the bar keeps its
            // previous colour.
            e.printStackTrace();
        }
    }

    /**
     * Opens the tapped thumbnail as a full-screen zoomable photo. The status bar turns to colour
     * index 6 and the backdrop fades in.
     */
    @Subscribe(sticky = true)
    public void upphoto(EventBusPhotoView bean) {
        // Only while the screen is resumed. A sticky event that arrives while paused, or again on
        // registration, does not open the overlay.
        if (zhuangtai == 1) {
            setWindowStatusBarColor(NetworkActivity.this, colorlist.get(6));
            PhotoView p = (PhotoView) bean.getImageView();
            mInfo = p.getInfo();
            // The event's view has to be a PhotoView showing a BitmapDrawable, because both casts
            // depend on it.
            photo.setImageBitmap(((BitmapDrawable) bean.getImageView().getDrawable()).getBitmap());
            mBg.startAnimation(in);
            mBg.setVisibility(View.VISIBLE);
            parent.setVisibility(View.VISIBLE);
            // Animates from the thumbnail's saved position. fanhui reverses this to the same
            // mInfo.
            photo.animaFrom(mInfo);
        }
    }

    /*当前是否可见*/
    @Override
    protected void onPause() {
        // Marks the screen as not visible so upphoto stops opening photos, and closes the
        // analytics session.
        super.onPause();
        zhuangtai = 2;
        MobclickAgent.onPause(this);
    }

    /*当前界面的状况*/
    @Override
    protected void onResume() {
        // Marks the screen visible again and resumes the analytics session.
        super.onResume();
        zhuangtai = 1;
        MobclickAgent.onResume(this);
    }

    /**
     * Resets the configuration to defaults each time resources are fetched. This puts, for
     * example, the font scale back to 1.0, so text size does not follow the system font setting.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /*点击返回键*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e("返回吗", keyCode + "");
        // Back first closes an open photo overlay and otherwise finishes the activity. Both paths
        // return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (parent.getVisibility() == View.VISIBLE) {
                fanhui();
                return false;
            } else {
                finish();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /*检查权限,打电话的权限*/
    private void check() {
        /*6.0一下不用强求*/
        if (Build.VERSION.SDK_INT >= 23) {
            // On API 23 and up the call needs CALL_PHONE at runtime. Below that, the permission
            // from install time is enough.
            int checkPermission = checkSelfPermission("android.permission.CALL_PHONE");
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 is the only code onRequestPermissionsResult handles itself; the
                // call goes ahead there once the permission is granted.
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
            } else {
                Intent intent = new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:" + ((Application) getApplication()).getTel()));
                startActivity(intent);
            }
        } else {
            // Dials the hotline number from the Application object straight away through
            // ACTION_CALL.
            Intent intent = new Intent(Intent.ACTION_CALL,
                    Uri.parse("tel:" + ((Application) getApplication()).getTel()));
            startActivity(intent);
        }
    }

    /*权限回调的函数*/
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Codes other than 1 go to the superclass.
        switch (requestCode) {
            case 1: {
                // Only the first result is read because check asks for this one permission.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_CALL,
                            Uri.parse("tel:" + ((Application) getApplication()).getTel()));
                    // Checks again before the call because startActivity with ACTION_CALL needs
                    // the permission to be held at that moment.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "权限被禁止,请设置权限", Toast.LENGTH_SHORT).show();
                    // On denial it shows a toast and opens this app's settings page, built from
                    // its package name, so the user can grant the permission there.
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
