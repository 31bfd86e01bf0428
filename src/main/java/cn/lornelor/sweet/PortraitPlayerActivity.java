/*
 * Plays a live stream or recorded video through IjkMediaPlayer on a SurfaceView, with a two-page
 * ViewPager and tab-style buttons below it. onCreate parses the "context" extra into the static
 * ld, picks path from the live state, builds the views, and starts playback at once unless the
 * item's expense flag is "1"; in that case a pay overlay or a server pay check decides. While
 * playing, a Timer posts to a main-thread handler every second to update the time labels, the
 * buffering spinner and the seek bar. Payment fetches a signed order from the server, runs the
 * Alipay PayTask on a worker thread and handles the result in mHandler, which also counts down the
 * trial. Sticky EventBus events re-check payment after login and switch to another item.
 */
package cn.lornelor.sweet;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.lornelor.sweet.adapter.DPViewpagerAdapter;
import cn.lornelor.sweet.bean.EventbusBean;
import cn.lornelor.sweet.bean.EventbusLivebean;
import cn.lornelor.sweet.bean.LiveBean;
import cn.lornelor.sweet.fragment.LiveFragment_01;
import cn.lornelor.sweet.fragment.LiveFragment_02;
import cn.lornelor.sweet.fragment.ThirdpartyLoginsActivity;
import cn.lornelor.sweet.personview.PlayerSeekBar;
import cn.lornelor.sweet.personview.StatusBarUtils;
import cn.lornelor.sweet.pysh.Application;
import cn.lornelor.sweet.pysh.AuthResult;
import cn.lornelor.sweet.pysh.EncryptData;
import cn.lornelor.sweet.pysh.GSON;
import cn.lornelor.sweet.pysh.PayResult;
import cn.lornelor.sweet.pysh.SharePreferenceU;
import cn.lornelor.sweet.pysh.UIUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.alipay.sdk.app.PayTask;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class PortraitPlayerActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {


    /**
     * Static, so getLd and any other holder of this class see the item parsed in onCreate or
     * replaced in updateSc; it is not cleared when the activity finishes.
     */
    public static LiveBean.DataBean ld = null;

    /**
     * Returns the shared static item, which is null until some instance has parsed its intent
     * extra.
     */
    public LiveBean.DataBean getLd() {
        return ld;
    }


    ImageView imageView_06;

    /**
     * Highlight colour for the selected label in df and df2; every other label in those lists is
     * set to #333333.
     */
    String zuticolor = "#0081dc";
    ImageView imageView_05;
    private SurfaceHolder holder;
    private IjkMediaPlayer ijkMediaPlayer;
    /**
     * Stream address used by playVideo; it stays empty when live_state is neither "1" nor "2", or
     * when the recorded URL is empty.
     */
    private String path = "";
    AudioManager am;
    AudioManager.OnAudioFocusChangeListener afChangeListener;
    ProgressBar progressBar;
    SurfaceView videoView;
    ImageView mBottomFullscreen, mRightPlayBtn, mlove;
    RelativeLayout mBottomLayout;
    FrameLayout live_layout;
    PlayerSeekBar seekbar;
    FrameLayout.LayoutParams layoutParams;
    TextView shichang, zongshichang, bofang_error;
    ViewPager viewPager;
    /**
     * Pages in order: index 0 is LiveFragment_02 and index 1 is LiveFragment_01, which receives
     * the same JSON extra as this activity.
     */
    List<Fragment> list = new ArrayList<>();
    /**
     * list1 holds text_01 and text_02 and is indexed by df; list2 holds text_03 and text_04 and is
     * indexed by df2 with the pager position. Both are filled in intiviewdata, which must run
     * after intview has found these views.
     */
    List<TextView> list1 = new ArrayList<>();
    List<TextView> list2 = new ArrayList<>();
    private TextView text_01, text_02, text_03, text_04, fufei_text_02, fufei_text_03;
    Handler handler;
    /**
     * Whether the player is meant to be running. ControlVideo, onPause, onStart, getLiveUrl,
     * updateSc and the trial countdown all flip it, and each also sets the bottom play icon to
     * match.
     */
    private boolean isPlay = false;
    RelativeLayout title_linearlayout;
    private AnimationDrawable mAnimViewBackground;
    LinearLayout linearLayout_01, linearLayout_02, linearLayout_03, linearLayout_04;
    ImageView imageview_back;
    int result;
    ImageView imageview_03, imageview_04, mBottomPlayBtn, main_login, main_back;

    /**
     * Builds the main-thread handler that the timerfuyong task messages once a second. It writes
     * the current and total time, then compares the position with kadu, the position seen on the
     * previous tick, to detect a stall: if playback moved less than 500 ms since the last tick the
     * spinner shows. Example: kadu 10000 and position 10300 give 10500 > 10300, so the spinner is
     * visible; position 11000 hides it.
     */
    private void inihandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                shichang.setText(EncryptData.shichang((int) ijkMediaPlayer.getCurrentPosition()));
                zongshichang.setText(EncryptData.shichang((int) ijkMediaPlayer.getDuration()));


                if (kadu + 500 > ijkMediaPlayer.getCurrentPosition()) {
                    progressBar.setVisibility(View.VISIBLE);

                } else {
                    progressBar.setVisibility(View.GONE);

                }

                // Keep this tick's position so the next tick can measure how far playback
                // advanced.
                kadu = ijkMediaPlayer.getCurrentPosition();

            }
        };

    }

    /**
     * Releases any earlier player before making a new one, so only one decoder is attached to the
     * surface. It then requests music-stream audio focus and starts playback through getLiveUrl.
     * It is called for free items in onCreate, after a positive pay check, when the trial starts,
     * and after payment when no trial player exists. holder must be read here because playVideo
     * attaches the display to it.
     */
    private void initVideo() {
        holder = videoView.getHolder();
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.release();
        }
        ijkMediaPlayer = new IjkMediaPlayer();
        am = (AudioManager) PortraitPlayerActivity.this.getSystemService(PortraitPlayerActivity.this.AUDIO_SERVICE);
        afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
            }
        };

        // The focus listener has an empty body, so losing audio focus does not pause playback in
        // this class.
        result = am.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        getLiveUrl();
    }

    /**
     * Progress timer. playVideo recreates it for each player and onDestroy cancels it.
     */
    Timer timer1;

    /**
     * Builds the two pages and their adapter, and restyles icons and labels when a swipe settles.
     * It reads viewPager, the icon views and the text views, so intview must have run first.
     */
    private void intiviewdata() {
        LiveFragment_01 f1 = new LiveFragment_01();
        Bundle b1 = new Bundle();
        b1.putString("data", getIntent().getStringExtra("context"));
        f1.setArguments(b1);
        list.add(new LiveFragment_02());
        list.add(f1);

        viewPager.setAdapter(new DPViewpagerAdapter(getSupportFragmentManager(), list));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {


            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Acts only when the pager enters the settling state after a swipe and reads the
                // current item to pick the icons, so the drag and idle states leave the tabs
                // untouched.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {

                    // Page 0 pairs the highlighted comment icon with the plain listen icon, and
                    // page 1 pairs the plain interaction icon with the highlighted program icon.
                    // These are the same pairs the linearLayout_03 and linearLayout_04 taps set.
                    if (viewPager.getCurrentItem() == 0) {

                        imageView_05.setImageResource(R.drawable.yellow_comment);
                        imageView_06.setImageResource(R.drawable.new_listen);


                    } else {

                        imageView_05.setImageResource(R.drawable.new_interaction);
                        imageView_06.setImageResource(R.drawable.yellow_program);

                    }
                    df2(viewPager.getCurrentItem());
                }


            }
        });


        list1.add(text_01);
        list1.add(text_02);
        list2.add(text_03);
        list2.add(text_04);


    }


    /**
     * Sets the video view to a fixed 130 by 200 dp box by editing the layoutParams object taken
     * from videoView in intview, so intview must have run first.
     */
    private void shuping() {

        layoutParams.width = UIUtils.dp2px(130);
        layoutParams.height = UIUtils.dp2px(200);

        videoView.setLayoutParams(layoutParams);
    }


    /**
     * Colours label i of list1 with zuticolor and the others grey. An i outside 0 to size-1 leaves
     * every label grey. Example: df(1) makes text_01 grey and text_02 highlighted.
     */
    private void df(int i) {

        for (int ii = 0; ii < list1.size(); ii++) {

            if (ii == i) {
                list1.get(ii).setTextColor(Color.parseColor(zuticolor));
            } else {
                list1.get(ii).setTextColor(Color.parseColor("#333333"));
            }
        }


    }

    /**
     * Does the same as df for list2, keyed by pager position, and logs which branch each label
     * took.
     */
    private void df2(int i) {

        for (int ii = 0; ii < list2.size(); ii++) {

            if (ii == i) {
                list2.get(ii).setTextColor(Color.parseColor(zuticolor));
                Log.e("走到了哪", "ii=i");
            } else {
                list2.get(ii).setTextColor(Color.parseColor("#333333"));
                Log.e("走到了哪", "ii!=i");
            }
        }


    }

    /**
     * Pay overlay. Its visibility also acts as a gate: onStart will not resume playback while it
     * is visible, and both the pay check and a payment hide it before playing.
     */
    RelativeLayout fufei_relative;
    /**
     * Trial countdown timer started by fufei_text_02. It is cancelled when the count reaches zero
     * or in onDestroy.
     */
    Timer tiyantime;

    ImageView mAnimView;

    /**
     * 控件初始化
     */
    private void intview() {

        // Finds the views and wires their listeners. This must run after setContentView and after
        // onCreate has set sp and ld, because the pay gating below reads both.
        mAnimView = (ImageView) findViewById(R.id.bili_anim);
        mRightPlayBtn = (ImageView) findViewById(R.id.right_play);
        mBottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        mBottomPlayBtn = (ImageView) findViewById(R.id.bottom_play);
        mBottomFullscreen = (ImageView) findViewById(R.id.bottom_fullscreen);
        live_layout = (FrameLayout) findViewById(R.id.live_layout);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        bofang_error = (TextView) findViewById(R.id.bofang_error);
        mlove = (ImageView) findViewById(R.id.bottom_love);
        main_back = (ImageView) findViewById(R.id.main_play);
        main_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();

            }
        });
        main_login = (ImageView) findViewById(R.id.main_login);
        main_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (sp.read("islogin", "no").equals("yes")) {
                    Intent intent = new Intent(PortraitPlayerActivity.this, AlreadyLoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(PortraitPlayerActivity.this, ThirdpartyLoginsActivity.class);
                    startActivity(intent);
                }

            }
        });
        seekbar = (PlayerSeekBar) findViewById(R.id.seekbar);
        seekbar.setOnSeekBarChangeListener(this);
        videoView = (SurfaceView) findViewById(R.id.video_view);
        linearLayout_01 = (LinearLayout) findViewById(R.id.linearLayout_phone);
        linearLayout_02 = (LinearLayout) findViewById(R.id.linearLayout_share);
        linearLayout_03 = (LinearLayout) findViewById(R.id.linearLayout_comment);
        linearLayout_04 = (LinearLayout) findViewById(R.id.linearLayout_care_01);

        imageview_03 = (ImageView) findViewById(R.id.the_phone);
        imageview_04 = (ImageView) findViewById(R.id.the_share);
        imageView_05 = (ImageView) findViewById(R.id.the_comment_01);
        imageView_06 = (ImageView) findViewById(R.id.the_card);
        title_linearlayout = (RelativeLayout) findViewById(R.id.title_linearlayout);
        fufei_text_02 = (TextView) findViewById(R.id.fufei_text_02);
        fufei_text_03 = (TextView) findViewById(R.id.fufei_text_03);
        fufei_relative = (RelativeLayout) findViewById(R.id.fufei_relative);
        // After the trial has run out, the countdown stores is_see "yes", so the trial button is
        // hidden on every later visit.
        if ("yes".equals(sp.read("is_see", "no"))) {
            fufei_text_02.setVisibility(View.GONE);
        }
        // Only expense "1" is gated. Logged-out users see the overlay at once, and logged-in users
        // wait for check_is_pay, which either plays or shows the overlay.
        if ("1".equals(ld.getExpense())) {
            if (sp.read("islogin", "no").equals("no")) {
                fufei_visible();
            } else {
                check_is_pay();
            }
        }
        fufei_text_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Starting the trial hides the overlay, builds a player, and then posts message
                // 10086 to mHandler from the timer thread once a second, with the first tick at
                // delay 0. Setting is_see true tells the payment handler later that a player
                // already exists and only needs resuming.
                if (sp.read("islogin", "no").equals("yes")) {

                    fufei_relative.setVisibility(View.GONE);
                    initVideo();

                    tiyantime = new Timer();
                    TimerTask timertase = new TimerTask() {
                        @Override
                        public void run() {
                            is_see = true;
                            mHandler.sendEmptyMessage(10086);
                        }
                    };
                    tiyantime.schedule(timertase, 0, 1000);
                } else {
                    Intent intent = new Intent(PortraitPlayerActivity.this, ThirdpartyLoginsActivity.class);
                    startActivity(intent);
                }

            }
        });
        fufei_text_03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (sp.read("islogin", "no").equals("yes")) {

                    // Only logged-in users can pay. Others go to the login screen, and the login
                    // event later reaches update, which re-runs the pay check.
                    payV2();

                } else {
                    Intent intent = new Intent(PortraitPlayerActivity.this, ThirdpartyLoginsActivity.class);
                    startActivity(intent);
                }

            }
        });
        linearLayout_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageview_03.setImageResource(R.drawable.new_phone);
                imageview_04.setImageResource(R.drawable.grayshare);
                // Only highlights the phone label and shows a toast; this tap places no call.
                df(0);

                Toast.makeText(PortraitPlayerActivity.this, "热线暂未开放，敬请期待", Toast.LENGTH_SHORT).show();
            }
        });
        linearLayout_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                imageview_03.setImageResource(R.drawable.grayphone);
                imageview_04.setImageResource(R.drawable.new_share);

                df(1);

                // Sharing needs a non-empty url, because showShare uses it as the title link, the
                // link and the site address.
                if (ld.getUrl() != null && !"".equals(ld.getUrl())) {
                    showShare();
                } else {
                    Toast.makeText(PortraitPlayerActivity.this, "此视频暂不可分享", Toast.LENGTH_SHORT).show();
                }


            }
        });
        linearLayout_03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                imageView_05.setImageResource(R.drawable.yellow_comment);
                imageView_06.setImageResource(R.drawable.new_listen);
                viewPager.setCurrentItem(0);

                df2(0);

            }
        });
        linearLayout_04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageView_05.setImageResource(R.drawable.new_interaction);
                imageView_06.setImageResource(R.drawable.yellow_program);
                viewPager.setCurrentItem(1);

                df2(1);

            }
        });

        // viewPager is only assigned here, after the click listeners that use it were created.
        // Those listeners run on later taps, and intiviewdata runs after intview, so by then it is
        // set.
        viewPager = (ViewPager) findViewById(R.id.viewpager);


        // This is the object the view itself holds, so shuping's size changes take effect when it
        // is passed back through setLayoutParams.
        layoutParams = (FrameLayout.LayoutParams) videoView.getLayoutParams();

        text_01 = (TextView) findViewById(R.id.text_share);
        text_02 = (TextView) findViewById(R.id.text_01);
        text_03 = (TextView) findViewById(R.id.text_comment);
        text_04 = (TextView) findViewById(R.id.text_02);


        shichang = (TextView) findViewById(R.id.music_duration_played);
        zongshichang = (TextView) findViewById(R.id.music_duration);

        imageview_back = (ImageView) findViewById(R.id.imageview_back);
        // The back icon starts hidden; the full-screen methods and the auto-hide controls show and
        // hide it.
        imageview_back.setVisibility(View.GONE);
        imageview_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In full screen the back icon returns to portrait instead of leaving, which
                // matches the back-key handling in onKeyDown.
                if (mIsFullScreen) {
                    setupUnFullScreen();
                } else {
                    finish();
                }

            }
        });


        live_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // flag is 1 while the bottom controls are shown, and each tap toggles it. The
                // 4-second auto-hide in pp also resets it to 0.
                if (flag == 0) {
                    flag = 1;

                    startBottomShowAnim();

                } else {
                    flag = 0;
                    startBottomHideAnim();
                }


            }
        });


        mRightPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ControlVideo();
            }
        });

        mBottomPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ControlVideo();
            }
        });

        mBottomFullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mIsFullScreen is a Boolean auto-unboxed here. It starts as false and only the
                // two full-screen methods change it.
                if (!mIsFullScreen) {
                    setupFullScreen();
                } else {
                    setupUnFullScreen();
                }

            }
        });

    }

    /**
     * Posts videoId and userId to the pay-status endpoint; userId is "000" when no id is stored.
     * Status 0, a network error or unparsable JSON all show the overlay. Any other status hides
     * the overlay and creates and starts a new player through initVideo.
     */
    private void check_is_pay() {


        OkHttpUtils.post()
                .url(CONSTANT.zfb_main_url + CONSTANT.zfb_is_pay)
                .addParams("videoId", ld.getArticleid())
                .addParams("userId", sp.read("id", "000"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                fufei_visible();
            }

            @Override
            public void onResponse(String response, int id) {
                try {

                    Log.e("这是什么啊", response);

                    JSONObject jo_01 = new JSONObject(response);

                    int status = jo_01.getInt("status");
                    if (status == 0) {
                        fufei_visible();
                    } else {
                        if (fufei_relative.getVisibility() == View.VISIBLE) {
                            fufei_relative.setVisibility(View.GONE);
                        }
                        initVideo();

                    }

                } catch (Exception e) {

                    fufei_visible();
                }


            }
        });
    }


    /**
     * Shows the pay overlay. It only changes an overlay that is GONE, so calling it again is
     * harmless.
     */
    private void fufei_visible() {

        if (fufei_relative.getVisibility() == View.GONE) {
            fufei_relative.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reports a finished payment for this video and user. It only shows a toast: status 1 means
     * the update worked, and any other status, a network error or a parse failure means it failed.
     * Playback has already been decided in mHandler.
     */
    private void add_pay() {

        OkHttpUtils.post()
                .url(CONSTANT.zfb_main_url + CONSTANT.zfb_up_pay)
                .addParams("videoId", ld.getArticleid())
                .addParams("userId", sp.read("id", "000"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(PortraitPlayerActivity.this, "支付状态更新失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {

                    Log.e("这是什么啊1", response);

                    JSONObject jo_01 = new JSONObject(response);

                    int status = jo_01.getInt("status");
                    if (status == 1) {
                        Toast.makeText(PortraitPlayerActivity.this, "支付状态更新成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PortraitPlayerActivity.this, "支付状态更新失败", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(PortraitPlayerActivity.this, "支付状态更新失败", Toast.LENGTH_SHORT).show();
                }


            }
        });
    }

    /**
     * Toggles the player based on isPlay, not on the player's own state. Every other place that
     * starts or pauses the player must therefore keep isPlay and the icon in step.
     */
    private void ControlVideo() {
        if (isPlay) {

            ijkMediaPlayer.pause();
            isPlay = false;
            mBottomPlayBtn.setImageResource(R.drawable.ic_portrait_play);
        } else {
            ijkMediaPlayer.start();
            isPlay = true;
            mBottomPlayBtn.setImageResource(R.drawable.ic_portrait_stop);
        }


    }


    /**
     * Static helper that paints the status bar black on API 21 and later. Any exception is printed
     * and ignored.
     */
    public static void windowcolor(Activity activity) {
        try {
            //5.0及以上修改状态栏颜色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#000000"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: ld is parsed before anything reads it, sp is set before intview reads
        // login state, and handler exists before any progress timer can post to it.
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Log.e("onCreate: ", getIntent().getStringExtra("context"));
        // The same "context" string is passed unchanged to LiveFragment_01 in intiviewdata.
        ld = GSON.toObject(getIntent().getStringExtra("context"), LiveBean.DataBean.class);

        StatusBarUtils.setWindowStatusBarColor(PortraitPlayerActivity.this);
        setContentView(R.layout.activity_portrait_player);
        sp = SharePreferenceU.getInstance(PortraitPlayerActivity.this);

        // Live state "1" plays the live stream. State "2" plays the recorded URL only if it is
        // non-empty. Any other state leaves path as "".
        if (ld.getLive_state().equals("1")) {
            path = ld.getLiveStream();
        } else if (ld.getLive_state().equals("2")) {
            if (!ld.getVod_url().equals("")) {
                path = ld.getVod_url();
            }
        }
        inihandler();
        intview();
        intiviewdata();
        // A null or "0" expense plays at once. "1" is left to the gating in intview, and any other
        // value starts nothing here.
        if (ld.getExpense() == null) {
            initVideo();
        }else if ("0".equals(ld.getExpense())){
            initVideo();
        }
        // Registration comes after the views and player are set up, because sticky events are
        // delivered during register and their handlers use ld, the views and the player.
        EventBus.getDefault().register(this);
        startAnim();

        // Opens on page 1 with its icons and label, overriding the adapter's default of page 0.
        imageView_05.setImageResource(R.drawable.new_interaction);
        imageView_06.setImageResource(R.drawable.yellow_program);
        df2(1);
        viewPager.setCurrentItem(1);

    }

    /**
     * Sticky, so a login event posted before this activity existed still arrives at registration.
     * For a paid item it re-runs the server pay check.
     */
    @Subscribe(sticky = true)
    public void update(EventbusBean mc) {
        if ("yes".equals(mc.getIslogin())) {
            if ("1".equals(ld.getExpense())) {
                check_is_pay();
            }
        }

    }


    @Subscribe(sticky = true)
    public void updateSc(EventbusLivebean mc) {
        // Switches to another item: it re-parses ld, recomputes path the same way onCreate does,
        // shows the spinner, and replaces the player. It does not re-run the pay gating or request
        // audio focus.
        ld = GSON.toObject(mc.eventbuslive, LiveBean.DataBean.class);
        if (ld.getLive_state().equals("1")) {
            path = ld.getLiveStream();
        } else if (ld.getLive_state().equals("2")) {
            if (!ld.getVod_url().equals("")) {
                path = ld.getVod_url();
            }
        }
        isPlay = true;
        progressBar.setVisibility(View.VISIBLE);
        mBottomPlayBtn.setImageResource(R.drawable.ic_portrait_stop);


        // The old player is released before the new one is made, so the surface only ever has one
        // decoder. playVideo reuses the holder that initVideo stored.
        ijkMediaPlayer.release();
        ijkMediaPlayer = new IjkMediaPlayer();
        playVideo(path);


    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus, releases the player, gives up audio focus and cancels both
        // timers, so no task posts to the handlers after the activity is gone. It then closes the
        // soft keyboard if it appears to be open.
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.release();
        }
        if (am != null) {
            am.abandonAudioFocus(afChangeListener);
        }

        if (tiyantime != null) {
            tiyantime.cancel();
        }
        if (timer1 != null) {
            timer1.cancel();
        }

        if (isSoftShowing()) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Example: with a decor height of 1800 and a keyboard that leaves the visible bottom at 1000,
     * 1200 > 1000 gives true. With only a navigation bar, the bottom at 1680 gives false.
     */
    private boolean isSoftShowing() {
        //获取当屏幕内容的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        //DecorView即为activity的顶级view
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        //考虑到虚拟导航栏的情况（虚拟导航栏情况下：screenHeight = rect.bottom + 虚拟导航栏高度）
        //选取screenHeight*2/3进行判断
        return screenHeight * 2 / 3 > rect.bottom;
    }


    /**
     * Hides the placeholder animation view, marks playback as running, shows the surface and sets
     * the pause icon before loading path.
     */
    private void getLiveUrl() {
        stopAnim();
        isPlay = true;
        videoView.setVisibility(View.VISIBLE);
        mBottomPlayBtn.setImageResource(R.drawable.ic_portrait_stop);
        playVideo(path);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        // Pauses only if playing, so the icon and isPlay stay in step with the player while the
        // activity is not in front.
        super.onPause();

        if (isPlay) {
            ijkMediaPlayer.pause();
            isPlay = false;
            mBottomPlayBtn.setImageResource(R.drawable.ic_portrait_play);
        }


    }

    @Override
    protected void onStart() {
        super.onStart();

        // Resumes only if playback is paused, a player exists and the pay overlay is not showing.
        // This keeps the overlay in force after the user returns to the screen. On first launch,
        // initVideo has already set isPlay, so nothing happens here.
        if (!isPlay && ijkMediaPlayer != null && fufei_relative.getVisibility() != View.VISIBLE) {

            ijkMediaPlayer.start();
            isPlay = true;

            mBottomPlayBtn.setImageResource(R.drawable.ic_portrait_stop);
        }


    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void startAnim() {

    }

    private void stopAnim() {

        mAnimView.setVisibility(View.GONE);
    }

    /**
     * Loads the path field into the current player, attaches it to the holder, and re-attaches the
     * display whenever the surface changes, for example on a full-screen resize. prepareAsync
     * returns at once. onPrepared then starts playback and hides the error text and spinner, while
     * onError shows the error text. An IOException from setDataSource is only printed.
     */
    private void playVideo(String url) {

        try {
            ijkMediaPlayer.setDataSource(this, Uri.parse(path));
            ijkMediaPlayer.setDisplay(holder);

            holder.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder surfaceHolder) {

                }

                @Override
                public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                    ijkMediaPlayer.setDisplay(surfaceHolder);
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                }
            });
            ijkMediaPlayer.prepareAsync();
            // Cancel the previous progress timer so a replaced player does not leave a second task
            // updating the seek bar.
            if (timer1 != null) {
                timer1.cancel();
            }
            timer1 = new Timer();


            ijkMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    ijkMediaPlayer.start();
                    if (bofang_error.getVisibility() == View.VISIBLE) {
                        bofang_error.setVisibility(View.GONE);
                    }

                    progressBar.setVisibility(View.GONE);
                    Log.e("怎么回事啊", ijkMediaPlayer.getDuration() + "哈哈" + path);
                    // The progress timer starts only when the player reports a non-zero duration,
                    // so a stream that reports zero gets no time or seek-bar updates.
                    if (ijkMediaPlayer.getDuration() != 0) {
                        timerfuyong();
                    }
                }
            });

            ijkMediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override

                public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                    bofang_error.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);

                    return false;
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }


        ijkMediaPlayer.setKeepInBackground(false);
    }

    /**
     * Runs every second on the timer thread. It messages the main-thread handler to update the
     * labels and sets the seek bar maximum to the duration and its progress to the position, both
     * in milliseconds. Example: a 180000 ms video gives a maximum of 180000, and dragging to the
     * middle seeks to 90000 ms.
     */
    private void timerfuyong() {
        TimerTask timer = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessageAtTime(1, 1000);
                seekbar.setMax((int) ijkMediaPlayer.getDuration());
                seekbar.setProgress((int) ijkMediaPlayer.getCurrentPosition());
            }
        };
        timer1.schedule(timer, 0, 1000);


    }

    /**
     * Playback position at the previous progress tick, in milliseconds, starting at 0. On the
     * first tick the spinner therefore shows only if the position is below 500 ms.
     */
    long kadu = 0;

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress is in milliseconds because timerfuyong sets the maximum to the duration, so it
        // can be passed straight to seekTo.
        seekbar.setProgress(seekBar.getProgress());
        ijkMediaPlayer.seekTo(seekBar.getProgress());

    }

    int flag = 0;

    Timer timer;
    /**
     * Main-thread handler for the auto-hide timer, since the timer thread must not touch views. It
     * hides the controls and resets flag.
     */
    Handler pp = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            startBottomHideAnim();
            flag = 0;
        }
    };


    /**
     * 底部导航栏显示，4秒后自动隐藏
     */
    private void startBottomShowAnim() {

        mBottomLayout.setVisibility(View.VISIBLE);
        mRightPlayBtn.setVisibility(View.VISIBLE);

        if (mIsFullScreen) {
            imageview_back.setVisibility(View.VISIBLE);
        }

        // Cancels the earlier timer, so each show starts a fresh 4-second window instead of
        // letting an older task hide the controls early.
        if (timer != null) {
            timer.cancel();
        }

        timer = new Timer();
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {

                // If a tap already hid the controls and set flag to 0, the task does nothing.
                if (flag == 1) {
                    pp.sendEmptyMessage(1);
                }
            }
        };
        timer.schedule(tt, 4000);

    }

    /**
     * 隐藏底部导航栏
     */
    private void startBottomHideAnim() {

        mBottomLayout.setVisibility(View.GONE);
        mRightPlayBtn.setVisibility(View.GONE);
        imageview_back.setVisibility(View.GONE);
    }

    Boolean mIsFullScreen = false;

    /**
     * 设置全屏
     */
    private void setupFullScreen() {
        // Requests sensor landscape, sets the full-screen flag, sizes live_layout to the display,
        // shows the back icon and hides the title bar. Other code reads mIsFullScreen to decide
        // what back actions do.
        android.view.WindowManager.LayoutParams attrs = getWindow().getAttributes();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        WindowManager wm = this.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        // 8.0 及以上系统宽高取值互换
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Example: with metrics of 1080 by 1920, API 26 and later set a width of 1920 and a
            // height of 1080; earlier versions set 1080 and 1920.
            live_layout.getLayoutParams().width = outMetrics.heightPixels;
        live_layout.getLayoutParams().height = outMetrics.widthPixels;
        } else {
            live_layout.getLayoutParams().width = outMetrics.widthPixels;
        live_layout.getLayoutParams().height = outMetrics.heightPixels;
        }


        if (imageview_back.getVisibility() == View.GONE) {
            imageview_back.setVisibility(View.VISIBLE);
        }
        title_linearlayout.setVisibility(View.GONE);
        mIsFullScreen = true;


    }

    /**
     * 取消全屏
     */
    private void setupUnFullScreen() {
        // Requests portrait, clears the full-screen and no-limits flags, and sizes live_layout to
        // a width taken from the current heightPixels and a fixed UIUtils.dp2px(200) height. It
        // then hides the back icon and restores the title bar.
        android.view.WindowManager.LayoutParams attrs = getWindow().getAttributes();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        Resources resources = getResources();
        float w = resources.getDisplayMetrics().heightPixels;
        float h = UIUtils.dp2px(200);
        live_layout.getLayoutParams().width = (int) w;
        live_layout.getLayoutParams().height = (int) h;
        if (imageview_back.getVisibility() == View.VISIBLE) {
            imageview_back.setVisibility(View.GONE);
        }
        title_linearlayout.setVisibility(View.VISIBLE);
        mIsFullScreen = false;
    }

    /**
     * Paints the status bar #0081dc on API 21 and later, the same value as zuticolor. Any
     * exception is printed and ignored.
     */
    public void setWindowStatusBarColor(Activity activity) {
        try {
            //5.0及以上修改状态栏颜色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#0081dc"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //全屏模式下按返回键变为竖屏，正常模式按返回键退出播放器
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mIsFullScreen) {
                setupUnFullScreen();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Resets the configuration to defaults on every call, so settings such as font scale fall back
     * to their defaults for every resource lookup in this activity.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Assigned in onCreate before intview. Every read here passes a default, for example "no" for
     * islogin and "000" for id.
     */
    SharePreferenceU sp;

    /**
     * 初始化弹出框
     */
    private void intidlog() {
        // Shows the number from Application.getTel with confirm and cancel buttons. Confirm places
        // the call only if CALL_PHONE is already granted; otherwise it does nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(PortraitPlayerActivity.this);
        builder.setMessage(((Application) PortraitPlayerActivity.this.getApplication()).getTel());
        builder.setTitle("拨打热线");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ((Application) PortraitPlayerActivity.this.getApplication()).getTel())); // 这里为客服电话号码
                if (ActivityCompat.checkSelfPermission(PortraitPlayerActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(intent);
                }

            }
        });
        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        Dialog d1 = builder.create();
        d1.show();

    }

    private void showShare() {
        // Fills a OnekeyShare panel from ld: title, link, text, logo and comment. The site name
        // comes from app_name.
        OnekeyShare oks = new OnekeyShare();


        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(ld.getLive_title());
        // titleUrl是标题的网络链接
        oks.setTitleUrl(ld.getUrl());
        // text是分享文本
        oks.setText(ld.getLive_remark());

        // imageUrl是图片的网络路径
        oks.setImageUrl(ld.getLogo());

        // url是分享的链接
        oks.setUrl(ld.getUrl());
        // comment是对这条分享的评论
        oks.setComment(ld.getLive_remark());
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(ld.getUrl());

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

                // On Sina Weibo the link goes into the text with a fixed prefix, the url field is
                // cleared, and the logo is kept as the image.
                if (SinaWeibo.NAME.equals(platform.getName())) {
                    paramsToShare.setText("分享视频" + ld.getUrl());
                    paramsToShare.setUrl(null);
                    paramsToShare.setImageUrl(ld.getLogo());
                }
            }
        });
        // 启动分享GUI
        oks.show(this);
    }

    /**
     * Message codes for mHandler. The trial timer uses 10086 as its what value.
     */
    private static final int SDK_AUTH_FLAG = 2;
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Fetches an order string from the signing endpoint with no parameters. If it is non-empty, a
     * new thread runs PayTask.payV2, which blocks until the payment UI finishes; true asks the SDK
     * to show its loading indicator. The result map is posted to mHandler as SDK_PAY_FLAG. A
     * network error is only logged, and an empty response does nothing.
     */
    public void payV2() {
        //支付宝支付
        OkHttpUtils.post().url(CONSTANT.zfb_sign).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("错误信息2", e.toString());


                    }

                    @Override
                    public void onResponse(final String response, int id) {

                        if (response != null && !"".equals(response)) {
                            Log.e("什么结果", response);

                            final String orderInfo = response;   // 订单信息
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(PortraitPlayerActivity.this);
                                    Map<String, String> result = alipay.payV2(orderInfo, true);
                                    Log.i("msp", result.toString());

                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };

                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }


                    }
                });


    }

    /**
     * Main-thread handler for payment results, authorization results and trial ticks. The timer
     * and the pay thread post here because only this thread may touch views.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // After a successful payment, the payment is reported to the server. If no
                        // trial ran, a player is created; if a trial player exists, it is resumed.
                        // The overlay is hidden so that onStart may resume playback later.
                        add_pay();
                        if (!is_see) {
                            initVideo();
                        } else {
                            ijkMediaPlayer.start();
                        }

                        if (fufei_relative.getVisibility()==View.VISIBLE){
                            fufei_relative.setVisibility(View.GONE);
                        }
                        Toast.makeText(PortraitPlayerActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PortraitPlayerActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(PortraitPlayerActivity.this,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(PortraitPlayerActivity.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                case 10086:
                    // 试看倒计时，每秒一次，用完后暂停并显示付费层
                    tiyanshichang--;
                    Log.e(" 得到什么", "" + tiyanshichang);
                    // Example: starting from 200, the count reaches 0 on the 200th tick. The timer
                    // is then cancelled, playback pauses, the trial button is hidden, is_see "yes"
                    // is stored so later visits also hide it, and the overlay comes back.
                    if (tiyanshichang <= 0) {
                        tiyantime.cancel();

                        if (ijkMediaPlayer != null && isPlay) {
                            ijkMediaPlayer.pause();
                            isPlay = false;
                            mBottomPlayBtn.setImageResource(R.drawable.ic_portrait_play);
                        }

                        fufei_text_02.setVisibility(View.GONE);

                        sp.write("is_see", "yes");
                        fufei_visible();


                    }
                    break;
                default:
                    break;
            }
        }
    };
    int dianjiancisu = 0, dengyucisu = 0;
    /**
     * Set true on the first trial tick. mHandler checks it after payment to choose between
     * resuming the trial player and creating a new one.
     */
    Boolean is_see = false;
    /**
     * Trial seconds left, decremented once per 10086 message. It starts at 200 for each activity
     * instance.
     */
    int tiyanshichang = 200;
}
