/*
 * Plays one video stream, whose URL comes from the Application, in an IjkMediaPlayer drawn on a
 * SurfaceView. Around it sit tap-to-show controls, fullscreen toggling, a seek bar, a pay-or-trial
 * overlay, sharing, a hotline dialog and a zoomable photo viewer fed through EventBus. onCreate
 * wires the views, the two-page ViewPager and the player in a fixed order; after that, playback
 * state lives in isPlay and the bottom play icon. Several Timers run tasks that hop back to the
 * main thread through Handlers. The trial path counts tiyanshichang down once per second through
 * mHandler, while the payment path fetches order info over HTTP, runs the blocking PayTask on a
 * worker thread and reports back through the same handler.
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
import android.graphics.drawable.BitmapDrawable;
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
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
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
import cn.lornelor.sweet.bean.EventBusPhotoView;
import cn.lornelor.sweet.fragment.InteractionFragment;
import cn.lornelor.sweet.fragment.LiveFragment_01;
import cn.lornelor.sweet.fragment.ThirdpartyLoginsActivity;
import cn.lornelor.sweet.fragment.ZhiboHuifangFragment;
import cn.lornelor.sweet.personview.Info;
import cn.lornelor.sweet.personview.PhotoView;
import cn.lornelor.sweet.personview.PlayerSeekBar;
import cn.lornelor.sweet.personview.StatusBarUtils;
import cn.lornelor.sweet.pysh.Application;
import cn.lornelor.sweet.pysh.AuthResult;
import cn.lornelor.sweet.pysh.EncryptData;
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

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class HenanLiveActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
    LinearLayout linearLayout_04;
    TextView main_title;
    /**
     * Return value of requestAudioFocus from initVideo, overwritten on each call.
     */
    int result;
    RelativeLayout fufei_relative;
    private TextView fufei_text_02, fufei_text_03;
    TextView bofang_error;
    /**
     * Message codes for mHandler: SDK_PAY_FLAG carries the PayTask result map, SDK_AUTH_FLAG
     * expects an auth result map, and the trial timer sends 10086 alongside them.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Highlight color for the selected label in df and df2; every unselected label gets #333333.
     */
    String zuticolor = "#0081dc";
    ImageView imageview_back;
    FrameLayout live_layout;
    ProgressBar progressBar;

    ImageView error_image;
    ImageView mlove;
    ImageView main_back;
    /**
     * Stream URL copied from the Application in onCreate; playVideo reads this field, so it must
     * be set before initVideo runs.
     */
    private String path = "";
    /**
     * Pages for the ViewPager in order: index 0 is InteractionFragment and index 1 is
     * ZhiboHuifangFragment. The tab clicks and the icon swap in the page listener rely on this
     * order.
     */
    List<Fragment> list = new ArrayList<>();
    /**
     * Labels recolored by df (phone and share row) and df2 (tab row); the position in each list is
     * the index those methods compare against.
     */
    List<TextView> list1 = new ArrayList<>();
    List<TextView> list2 = new ArrayList<>();
    SharePreferenceU sp;
    TextView shichang;
    TextView zongshichang;
    /**
     * Intended playing state, kept in step with the bottom play icon. getLiveUrl sets it true
     * before the player is prepared, and onPause, onStart, ControlVideo and the trial handler flip
     * it.
     */
    private boolean isPlay = false;
    /**
     * Drives the once-per-second progress updates from timerfuyong; playVideo cancels and replaces
     * it, so a restart does not leave an older update task running.
     */
    Timer timer1;
    private int flag = 0; // 是否显示标志 0 不现实 1 显示
    /**
     * True while the setupFullScreen layout is active; the back key, imageview_back and the
     * fullscreen button all branch on it.
     */
    Boolean mIsFullScreen = false;
    //底部对象===========
    RelativeLayout mBottomLayout;  //底部播放的总布局
    RelativeLayout title_linearlayout;
    ImageView mBottomPlayBtn;
    ImageView mBottomFullscreen;
    ImageView mRightPlayBtn;
    ImageView mAnimView; //第一次加载的动画对象
    private AnimationDrawable mAnimViewBackground;
    LinearLayout linearLayout_01, linearLayout_02, linearLayout_03;
    PlayerSeekBar seekbar;
    Handler handler;
    /**
     * One-shot timer that auto-hides the controls; startBottomShowAnim replaces it each time they
     * are shown.
     */
    Timer timer;
    PhotoView photo;
    View mBg;
    FrameLayout parent;
    /**
     * Fades for mBg; intview gives both 300 ms, and the listener on out makes mBg INVISIBLE when
     * it ends.
     */
    AlphaAnimation in = new AlphaAnimation(0, 1);
    AlphaAnimation out = new AlphaAnimation(1, 0);
    ImageView imageview_03, imageview_04, imageView_05, imageView_06;
    Info mInfo;
    ViewPager viewPager;
    /**
     * Created with the activity on the main thread, so the hide message sent from the timer thread
     * runs its view changes on the UI thread.
     */
    Handler pp = new HideBottomHandler();
    /**
     * Layout params of the video SurfaceView, captured in intview and reused by shuping.
     */
    FrameLayout.LayoutParams layoutParams;
    private SurfaceHolder holder;
    /**
     * Rebuilt by initVideo, which releases any previous instance first, and released again in
     * onDestroy.
     */
    private IjkMediaPlayer ijkMediaPlayer = null;
    private TextView text_01, text_02, text_03, text_04;
    AudioManager.OnAudioFocusChangeListener afChangeListener;
    AudioManager am;


    /**
     * The order of steps matters. path must be read before initVideo plays it, and intview must
     * bind videoView, viewPager and the text labels before intiviewdata and initVideo use them.
     * KEEP_SCREEN_ON stops the display from sleeping while the stream plays, and df2(0) highlights
     * the first tab label to match page 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EventBus.getDefault().register(this);
        StatusBarUtils.setWindowStatusBarColor(this);
        setContentView(R.layout.activity_portrait_player);
        sp = SharePreferenceU.getInstance(this);
        path = ((Application) getApplication()).getVideo_streams();
        inihandler();
        intview();
        intiviewdata();
        initVideo();
        startAnim();
        imageView_05.setImageResource(R.drawable.yellow_comment);
        imageView_06.setImageResource(R.drawable.new_listen);
        df2(0);

    }
    /**
     * Sticky subscriber: EventBus hands it the latest posted EventBusPhotoView, even one posted
     * before this activity registered. The event's image view must be a PhotoView holding a
     * BitmapDrawable, or the casts throw ClassCastException. It copies the bitmap into the
     * full-screen photo, fades mBg in, shows parent and animates from the source view's recorded
     * Info; fanhui later animates back to that same mInfo.
     */
    @Subscribe(sticky = true)
    public void upphoto(EventBusPhotoView bean){
        setWindowStatusBarColor(this, "#ff000000");
        PhotoView p=(PhotoView)bean.getImageView();
        mInfo=p.getInfo();
        photo.setImageBitmap(((BitmapDrawable)bean.getImageView().getDrawable()).getBitmap());
        mBg.startAnimation(in);
        mBg.setVisibility(View.VISIBLE);
        parent.setVisibility(View.VISIBLE);
        photo.animaFrom(mInfo);

    }


    /**
     * Builds the main-thread handler that the timerfuyong task pokes each second. Every message,
     * whatever its code, rewrites the played and total time labels from the player's position and
     * duration in milliseconds, formatted by EncryptData.shichang.
     */
    private void inihandler() {

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);


                shichang.setText(EncryptData.shichang((int) ijkMediaPlayer.getCurrentPosition()));

                zongshichang.setText(EncryptData.shichang((int) ijkMediaPlayer.getDuration()));
            }
        };
    }


    /**
     * Called from onCreate, from the trial button and after a successful payment. Each call
     * releases the old player, builds a new one, requests permanent audio focus on the music
     * stream, and then hands off to getLiveUrl, which starts the stream from the beginning.
     * videoView must already be bound by intview.
     */
    private void initVideo() {
        // 获取SurfaceHolder holder
        holder = videoView.getHolder();
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.release();
        }
        ijkMediaPlayer = new IjkMediaPlayer();


        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
            }
        };

        //  直播流的处理
        result = am.requestAudioFocus(afChangeListener,


                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);
        getLiveUrl();
    }


    /**
     * Fills the two-page ViewPager and the label lists. The page listener acts only when a swipe
     * reaches SCROLL_STATE_SETTLING; it then swaps the two tab icons and calls df2 with the
     * current page, matching what the clicks on linearLayout_03 and linearLayout_04 do. viewPager
     * and text_01 to text_04 must already be bound by intview.
     */
    private void intiviewdata() {
        LiveFragment_01 fragment_01 = new LiveFragment_01();
        Bundle b = new Bundle();
        b.putString("data", getIntent().getStringExtra("context"));
        fragment_01.setArguments(b);
        list.add(new InteractionFragment());
        list.add(new ZhiboHuifangFragment());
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
                if (state == viewPager.SCROLL_STATE_SETTLING) {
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
     * Shrinks the video SurfaceView to 130 by 200 dp through the params captured in intview, with
     * dp2px converting each size to pixels.
     */
    private void shuping() {

        layoutParams.width = UIUtils.dp2px(130);
        layoutParams.height = UIUtils.dp2px(200);
        videoView.setLayoutParams(layoutParams);

    }

    /**
     * Colors the label at index i with zuticolor and every other label in list1 #333333. Example:
     * df(1) gives text_02 zuticolor and text_01 gray, while an i outside 0..1 leaves both gray.
     */
    private void df(int i) {

        for (int j = 0; j < (list1.size()); j++) {
            if (j == i) {
                list1.get(j).setTextColor(Color.parseColor(zuticolor));
            } else {
                list1.get(j).setTextColor(Color.parseColor("#333333"));

            }
        }
    }


    /**
     * Same loop as df, applied to the tab labels in list2: df2(0) highlights text_03 and df2(1)
     * highlights text_04.
     */
    private void df2(int i) {

        for (int j = 0; j < (list2.size()); j++) {
            if (j == i) {
                list2.get(j).setTextColor(Color.parseColor(zuticolor));
            } else {
                list2.get(j).setTextColor(Color.parseColor("#333333"));

            }
        }
    }

    /**
     * Surface the IjkMediaPlayer draws on; bound in intview and read by initVideo and shuping.
     */
    SurfaceView videoView;

    /**
     * Binds every view and attaches the click handlers, so it must run before any method that
     * reads these fields. viewPager is bound near the end, but the listeners above only read it
     * when clicked, after this method has returned.
     */
    private void intview() {
        mAnimView = (ImageView) findViewById(R.id.bili_anim);
        mRightPlayBtn = (ImageView) findViewById(R.id.right_play);
        mBottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        mBottomPlayBtn = (ImageView) findViewById(R.id.bottom_play);
        mBottomFullscreen = (ImageView) findViewById(R.id.bottom_fullscreen);
        live_layout = (FrameLayout) findViewById(R.id.live_layout);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        bofang_error = (TextView) findViewById(R.id.bofang_error);
        error_image = (ImageView) findViewById(R.id.error_image);
        mlove = (ImageView) findViewById(R.id.bottom_love);
        main_back = (ImageView) findViewById(R.id.main_play);
        parent = (FrameLayout) findViewById(R.id.parent);
        mBg = findViewById(R.id.bg);
        photo = (PhotoView) findViewById(R.id.max_photo);
        // Tapping the enlarged photo closes the viewer through fanhui.
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fanhui();

            }
        });
        photo.enable();
        in.setDuration(300);
        out.setDuration(300);
        // When the fade-out ends, mBg is made INVISIBLE so the dark backdrop stops covering the
        // page.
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

        main_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });


        main_login = (ImageView) findViewById(R.id.main_login);
        main_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Login state is stored as the string yes under islogin; a missing key reads as
                // no, so a fresh install goes to the login screen.
                if (sp.read("islogin", "no").equals("yes")) {
                    Intent i = new Intent(HenanLiveActivity.this, AlreadyLoginActivity.class);
                    startActivity(i);
                } else {
                    Intent i2 = new Intent(HenanLiveActivity.this, ThirdpartyLoginsActivity.class);
                    startActivity(i2);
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
        main_title = (TextView) findViewById(R.id.main_title);
        main_title.setText(((Application) getApplication()).getThe_name());

        // Starts the trial for a logged-in user. It hides the pay overlay, restarts the stream
        // through initVideo, then ticks every 1000 ms starting at once. Each tick sets is_see and
        // sends 10086 to mHandler, which counts tiyanshichang down on the main thread.
        // tiyanshichang is not reset here, so a later start continues from the remaining count.
        fufei_text_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                    Intent i = new Intent(HenanLiveActivity.this, ThirdpartyLoginsActivity.class);
                    startActivity(i);
                }
            }
        });


        // Logged-in users go straight to payV2; everyone else is sent to the login screen first.
        fufei_text_03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sp.read("islogin", "no").equals("yes")) {

                    payV2();
                } else {
                    Intent i = new Intent(HenanLiveActivity.this, ThirdpartyLoginsActivity.class);
                    startActivity(i);
                }


            }
        });
        // Marks the phone entry as selected (icons plus df(0)), then opens the hotline dialog only
        // when the Application's tel is neither null nor empty; otherwise a toast is shown.
        linearLayout_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageview_03.setImageResource(R.drawable.new_phone);
                imageview_04.setImageResource(R.drawable.grayshare);
                df(0);

                if (((Application) getApplication()).getTel() != null && !"".equals(((Application) getApplication()).getTel())) {
                    intidlog();
                } else {
                    Toast.makeText(HenanLiveActivity.this, "栏目未开通热线", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Marks the share entry as selected with df(1) and the swapped icons, then opens the share
        // sheet.
        linearLayout_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageview_03.setImageResource(R.drawable.grayphone);
                imageview_04.setImageResource(R.drawable.new_share);
                df(1);
                showShare();
            }
        });

        linearLayout_03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView_05.setImageResource(R.drawable.yellow_comment);
                imageView_06.setImageResource(R.drawable.new_listen);
                // Selects page 0 and sets the same icons and labels that the page listener uses
                // for page 0.
                viewPager.setCurrentItem(0);
                df2(0);

            }
        });
        linearLayout_04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView_05.setImageResource(R.drawable.new_interaction);
                imageView_06.setImageResource(R.drawable.yellow_program);
                // Selects page 1 and sets the same icons and labels that the page listener uses
                // for page 1.
                viewPager.setCurrentItem(1);
                df2(1);
            }
        });

        viewPager = (ViewPager) findViewById(R.id.viewpager);

        // The cast requires video_view to sit inside a FrameLayout; any other parent type throws
        // ClassCastException.
        layoutParams = (FrameLayout.LayoutParams) videoView.getLayoutParams();


        text_01 = (TextView) findViewById(R.id.text_share);
        text_02 = (TextView) findViewById(R.id.text_01);
        text_03 = (TextView) findViewById(R.id.text_comment);
        text_04 = (TextView) findViewById(R.id.text_02);
        shichang = (TextView) findViewById(R.id.music_duration_played);
        zongshichang = (TextView) findViewById(R.id.music_duration);

        imageview_back = (ImageView) findViewById(R.id.imageview_back);
        // The back arrow stays hidden until fullscreen shows it.
        imageview_back.setVisibility(View.GONE);
        imageview_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In fullscreen the arrow only leaves fullscreen; otherwise it closes the
                // activity.
                if (mIsFullScreen) {
                    setupUnFullScreen();
                } else {

                    finish();
                }

            }
        });
//============底部的事件处理
        live_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap on the video area flips flag. Going from 0 to 1 shows the controls and
                // arms the 4 s auto-hide; going from 1 to 0 hides them at once.
                if (flag == 0) {
                    flag = 1;
                    startBottomShowAnim();
                } else {
                    flag = 0;
                    startBottomHideAnim();
                }
            }
        });
        //底部和右侧的暂停播放
        mRightPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both play buttons share ControlVideo, so they toggle the same state.
                ControlVideo();
            }
        });
        mBottomPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ControlVideo();
            }
        });

        //全屏点击事件
        mBottomFullscreen.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // One button both enters and leaves fullscreen, chosen by mIsFullScreen.
                if (!mIsFullScreen) {
                    setupFullScreen();
                } else {
                    setupUnFullScreen();
                }
            }
        });


    }

    /**
     * Shows the pay overlay only when it is GONE; an INVISIBLE overlay is left as it is.
     */
    private void fufei_visible() {
        if (fufei_relative.getVisibility() == View.GONE) {
            fufei_relative.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles according to isPlay rather than by querying the player, pausing or starting it and
     * switching the bottom icon to match; the icon of the right-side button is not changed here.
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
     * Tears down what onCreate and the click paths set up: it releases the player, gives back
     * audio focus, stops the trial and progress timers, hides the soft keyboard if isSoftShowing
     * reports it open, and unregisters from EventBus to match the register call in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.release();
        }
        if (am != null) {
            am.abandonAudioFocus(afChangeListener);
        }
        if(tiyantime!=null){
            tiyantime.cancel();
        }
        if (timer1 != null) {
            timer1.cancel();
        }
        if (isSoftShowing()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        EventBus.getDefault().unregister(this);

    }

    /*** 判断软键盘是否弹出，弹出的话返回true */
    private boolean isSoftShowing() {
        //获取当前屏幕的大小
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Treats the keyboard as open when the visible frame's bottom sits above two thirds of the
        // decor view's height. Example: a 1920 px view gives 1280 in integer math, so a visible
        // bottom of 1100 returns true and one of 1920 returns false.
        boolean mIsSoftShowing = screenHeight * 2 / 3 > rect.bottom;
        return mIsSoftShowing;
    }

    /**
     * Reverses upphoto: it restores the status bar to #0081dc, fades mBg out and animates the
     * photo back to mInfo, hiding parent only when that animation completes. upphoto must have set
     * mInfo first.
     */
    private void fanhui() {
        setWindowStatusBarColor(this, "#0081dc");
        mBg.startAnimation(out);
        photo.animaTo(mInfo, new Runnable() {
            @Override
            public void run() {
                parent.setVisibility(View.GONE);
            }
        });
    }

    ImageView main_login;


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Pauses only when isPlay says the player is running, and resets the icon, so onStart can
     * resume playback later.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isPlay) {
            ijkMediaPlayer.pause();
            isPlay = false;
            mBottomPlayBtn.setImageResource(R.drawable.ic_portrait_play);
        }

    }

    /**
     * Resumes playback after a pause. On first launch getLiveUrl has already set isPlay to true,
     * so this does not call start on a player that is still preparing.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!isPlay && ijkMediaPlayer != null) {
            ijkMediaPlayer.start();
            isPlay = true;
            mBottomPlayBtn.setImageResource(R.drawable.ic_portrait_stop);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 设置状态栏背景状态
     */
    public static void windowcolor(Activity activity) {
        // Static variant that forces a black status bar on API 21 and later, and does nothing
        // below that. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS has to be set before setStatusBarColor
        // takes effect.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#000000"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Hides the loading animation, marks the state as playing and shows the stop icon before the
     * player has prepared; onPrepared is what actually starts playback.
     */
    private void getLiveUrl() {
        stopAnim();
        isPlay = true;
        videoView.setVisibility(View.VISIBLE);
        mBottomPlayBtn.setImageResource(R.drawable.ic_portrait_stop);
        playVideo(path);
    }

    private void startAnim() {
    }

    /**
     * The only place the first-load animation view is removed, called as playback begins.
     */
    private void stopAnim() {
        mAnimView.setVisibility(View.GONE);
    }

    /**
     * Sets the data source from the path field, attaches the surface and prepares asynchronously.
     * Once prepared, the player starts, any earlier error views are cleared and the progress bar
     * is hidden; the per-second updates in timerfuyong start only when getDuration is nonzero.
     * timer1 is replaced before the listeners fire. If setDataSource throws IOException, the rest
     * of the block is skipped and the exception is printed.
     */
    private void playVideo(String liveUrl) {
        try {
            ijkMediaPlayer.setDataSource(this, Uri.parse(path));
            ijkMediaPlayer.setDisplay(holder);
            //准备播放--异步
            holder.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {

                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                    // Reattaches the display whenever the surface changes size, as after entering
                    // or leaving fullscreen.
                    ijkMediaPlayer.setDisplay(holder);

                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {

                }
            });
            ijkMediaPlayer.prepareAsync();
            if (timer1 != null) {
                timer1.cancel();
            }
            timer1 = new Timer();

            ijkMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    //播放
                    ijkMediaPlayer.start();


                    if (bofang_error.getVisibility() == View.VISIBLE) {
                        bofang_error.setVisibility(View.GONE);
                        error_image.setVisibility(View.GONE);
                    }
                    progressBar.setVisibility(View.GONE);
                    Log.e("怎么回事啊", ijkMediaPlayer.getDuration() + "哈哈" + path);
                    if (ijkMediaPlayer.getDuration() != 0) {
                        timerfuyong();
                    }
                }

            });


            ijkMediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer mp, int what, int extra) {
                    // On a player error, shows the error text and image and drops the spinner;
                    // onPrepared hides them again if a later prepare succeeds.
                    bofang_error.setVisibility(View.VISIBLE);
                    error_image.setVisibility(View.VISIBLE);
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
     * Schedules a task on timer1 that runs every 1000 ms, starting at once. It messages handler to
     * refresh the time labels, and it sets the seek bar's max to the duration and its progress to
     * the current position, both in milliseconds, so onStopTrackingTouch can pass the progress
     * straight to seekTo.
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
     * Shows the controls, plus the back arrow in fullscreen, then arms a one-shot 4000 ms task.
     * The previous timer is cancelled so only the latest countdown can fire, and the task messages
     * pp only if flag is still 1, so controls already hidden by a tap are left alone.
     */
    private void startBottomShowAnim() {
        mBottomLayout.setVisibility(View.VISIBLE);
        mRightPlayBtn.setVisibility(View.VISIBLE);
        if (mIsFullScreen)
            imageview_back.setVisibility(View.VISIBLE);
        if (timer != null) {
            timer.cancel();
        }

        timer = new Timer();
        final TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                if (flag == 1) {
                    pp.sendEmptyMessage(1);
                }

            }
        };

        //四秒进行卸载
        timer.schedule(tt, 4000);


    }

    /**
     * Hides the controls and the back arrow; callers are responsible for resetting flag.
     */
    private void startBottomHideAnim() {
        mBottomLayout.setVisibility(View.GONE);
        mRightPlayBtn.setVisibility(View.GONE);
        imageview_back.setVisibility(View.GONE);
    }

    int dianjiancisu = 0;
    int dengyucisu = 0;
    /**
     * Set true by the first trial tick; a successful payment then restarts the existing player
     * instead of rebuilding it.
     */
    Boolean is_see = false;

    //全屏播放
    private void setupFullScreen() {
        // Requests sensor landscape, hides the status bar with FLAG_FULLSCREEN and lets the window
        // extend past the screen decor. It then sizes live_layout from the display metrics: on API
        // 26 and later the width takes heightPixels and the height takes widthPixels, and below
        // that they are used as read. The title bar is hidden and the back arrow shown.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        WindowManager wm = this.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        if (Build.VERSION.SDK_INT >= 26) {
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

    //取消全屏播放
    private void setupUnFullScreen() {
        // Returns to portrait, clears both window flags and sizes live_layout to a band 200 dp
        // tall. Its width takes the current heightPixels, which is the short side while the window
        // is still landscape.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        float width = this.getResources().getDisplayMetrics().heightPixels;
        float height = UIUtils.dp2px(200);


        live_layout.getLayoutParams().width = (int) width;
        live_layout.getLayoutParams().height = (int) height;
        if (imageview_back.getVisibility() == View.VISIBLE) {
            imageview_back.setVisibility(View.GONE);
        }
        title_linearlayout.setVisibility(View.VISIBLE);

        mIsFullScreen = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean tag = true;
        // Handles only the first back event (repeat count 0): it leaves fullscreen, else closes an
        // open photo viewer, else finishes, and returning true consumes the key in each case.
        // Repeats and every other key go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            if (mIsFullScreen) {
                setupUnFullScreen();
            } else {
                if (parent.getVisibility() == View.VISIBLE) {
                    fanhui();
                } else {
                    finish();
                }

            }
        } else {
            tag = super.onKeyDown(keyCode, event);
        }
        return tag;
    }

    @Override
    public Resources getResources() {
        // Resets the configuration to defaults on every call before returning it, which puts
        // fontScale back to 1 so the system font size does not enlarge this screen's text.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    // 定时隐藏底部控制栏
    private class HideBottomHandler extends Handler {
        /**
         * Any message hides the controls and sets flag back to 0, so the next tap on live_layout
         * shows them again.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            startBottomHideAnim();
            flag = 0;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }


    /**
     * Only the end of a drag acts: the player seeks to the bar's progress, which timerfuyong keeps
     * in milliseconds against the duration. onProgressChanged and onStartTrackingTouch do nothing,
     * so the player does not seek until the finger lifts.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        seekbar.setProgress(seekBar.getProgress());
        ijkMediaPlayer.seekTo(seekBar.getProgress());

    }


    //拨打热线电话

    private void intidlog() {
        // Shows the Application's hotline number with confirm and cancel buttons. Confirm builds
        // an ACTION_CALL tel: intent but starts it only when CALL_PHONE is already granted;
        // without it the tap does nothing. Cancel has an empty listener, and the dialog closes on
        // its own.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(((Application) getApplication()).getTel());
        builder.setTitle("拨打热线");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ((Application) getApplication()).getTel()));
                if (ActivityCompat.checkSelfPermission(HenanLiveActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(intent);
                }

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


    private void showShare() {
        // Fills the share sheet from the Application's name, description, image and target id,
        // using CONSTANT.live_room plus that id for the title, page and site links.
        cn.sharesdk.onekeyshare.OnekeyShare oks = new cn.sharesdk.onekeyshare.OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setTitle("【直播间】" + ((Application) getApplication()).getThe_name());
        oks.setTitleUrl(CONSTANT.live_room + ((Application) getApplication()).getTarget_id());
        oks.setText(((Application) getApplication()).getDescription());
        oks.setImageUrl(((Application) getApplication()).getImageurl());
        oks.setUrl(CONSTANT.live_room + ((Application) getApplication()).getTarget_id());
        oks.setComment(((Application) getApplication()).getDescription());
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(CONSTANT.live_room + ((Application) getApplication()).getTarget_id());

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // For SinaWeibo the link is moved into the text, the separate url is cleared and
                // the image is kept.
                if (SinaWeibo.NAME.equals(platform.getName())) {

                    paramsToShare.setText("分享视频" + CONSTANT.live_room + ((Application) getApplication()).getTarget_id());

                    paramsToShare.setUrl(null);
                    paramsToShare.setImageUrl(((Application) getApplication()).getImageurl());

                }
            }
        });


        // 启动分享GUI
        oks.show(this);

    }


    /**
     * Posts to CONSTANT.zfb_sign and treats a nonempty response body as the order string.
     * PayTask.payV2 blocks, so it runs on a new thread, and its result map goes back to mHandler
     * as SDK_PAY_FLAG. A failed request or an empty body returns without starting a payment.
     */
    public void payV2() {
        OkHttpUtils.post()
                .url(CONSTANT.zfb_sign)
                .build()
                .execute(new StringCallback() {


                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null && (!"".equals(response))) {
                            final String orderInfo = response;
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(HenanLiveActivity.this);
                                    Map<String, String> result = alipay.payV2(orderInfo, true);
                                    Log.i("msp", result.toString());

                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };

                            // 在子线程中调用支付
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }

                    }
                });
    }

    /**
     * Main-thread dispatcher for pay results, auth results and trial ticks; messages sent from
     * worker and timer threads land here, so the view and player changes run on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {

                        // If no trial has run, the stream is rebuilt through initVideo; after a
                        // trial the existing player is started again. The overlay is hidden in
                        // both cases.
                        if (!is_see) {

                            initVideo();
                        } else {
                            ijkMediaPlayer.start();
                        }
                        if (fufei_relative.getVisibility() == View.VISIBLE) {
                            fufei_relative.setVisibility(View.GONE);
                        }
                        Toast.makeText(HenanLiveActivity.this, "支付成功", Toast.LENGTH_SHORT).show();


                    } else {
                        Toast.makeText(HenanLiveActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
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
                        Toast.makeText(HenanLiveActivity.this, "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(HenanLiveActivity.this, "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case 10086: {
                    // One tick per second from the trial timer. Starting at 200, the first tick
                    // (sent at once) leaves 199 and the 200th, about 199 s later, reaches 0. At
                    // that point the timer stops, playback pauses, the trial button is hidden,
                    // is_see=yes is stored in preferences and the pay overlay reappears.
                    tiyanshichang--;
                    Log.e(" 得到什么",""+tiyanshichang);
                    if (tiyanshichang <= 0) {
                        tiyantime.cancel();
                        if (ijkMediaPlayer != null) {
                            if (isPlay) {
                                ijkMediaPlayer.pause();
                                isPlay = false;
                                mBottomPlayBtn.setImageResource(R.drawable.ic_portrait_play);
                            }
                        }
                        fufei_text_02.setVisibility(View.GONE);
                        sp.write("is_see","yes");
                       fufei_visible();
                    }

                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Remaining trial ticks, counted down by mHandler and not reset when the trial is started
     * again.
     */
    int tiyanshichang = 200;
    Timer tiyantime;


    /**
     * Sets the status bar to a color string such as #ff000000 on API 21 and later. A string that
     * Color.parseColor rejects throws, and the catch prints it and leaves the bar unchanged.
     */
    public void setWindowStatusBarColor(Activity activity, String clock) {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor(clock));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
