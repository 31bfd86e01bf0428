/*
 * Wraps an IjkMediaPlayer in a RelativeLayout with a SurfaceView, bottom controls, a seek bar and
 * a full-screen toggle. A caller sets the source with setpath and then calls start, which builds
 * the Handler before creating the player, because the one-second progress timer started on prepare
 * posts to that Handler. Playback state lives in isPlay and the bottom button image, which
 * getLiveUrl, ControlVideo, onPause and onStart change together. Taps on the video area toggle the
 * controls, and a four-second Timer hides them again through the same Handler. The player and its
 * progress timer are released on detach and before each new start.
 */
package cn.lornelor.sweet.personview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.lornelor.sweet.R;
import cn.lornelor.sweet.pysh.EncryptData;
import cn.lornelor.sweet.pysh.UIUtils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/*
* 自定义的播放器
* */
public class UserVideoView extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Set true only by setupFullScreen and false only by setupUnFullScreen; the back button uses
     * it to choose between leaving full screen and finishing the activity.
     */
    public  boolean mIsFullScreen = false;
    private Activity activity;
    private SurfaceHolder holder;
    private IjkMediaPlayer ijkMediaPlayer;
    private String path = "";
    private boolean isPlay = false;
    private SurfaceView video_view;
    private FrameLayout live_layout;
    private ImageView bottom_play;
    private ImageView bottom_fullscreen;
    private Handler handler;
    private TextView shichang;
    private TextView zongshichang;
    /**
     * Playback position in milliseconds at the previous progress tick, compared with the current
     * position to detect a stall.
     */
    private long kadu = 0;
    private PlayerSeekBar seekbar;
    private ImageView imageview_back;
    private ImageView mAnimView;
    private ImageView mRightPlayBtn;
    private RelativeLayout mBottomLayout;
    private ImageView mBottomPlayBtn, mBottomFullscreen;
    /**
     * 1 while the controls are shown and 0 while they are hidden; the delayed hide task acts only
     * if it is still 1.
     */
    private int flag=0;
    private Timer timer;
    private TextView bofang_error;
    private ProgressBar progressBar;
    /**
     * Always this view; the full-screen code resizes it through its layout params.
     */
    private UserVideoView uservideoview;
    private RelativeLayout view_parent;
    /**
     * Height of view_parent recorded on entering full screen and restored as this view's height on
     * leaving it.
     */
    private int zheight;
    private AudioManager am;
    private int result;
    private android.media.AudioManager.OnAudioFocusChangeListener afChangeListener;

    public UserVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be an Activity, or this cast throws; the activity is needed for finish,
        // the window flags and the orientation requests.
        activity = (Activity) context;
        uservideoview=this;
        LayoutInflater.from(context).inflate(R.layout.uservideoview_layout, this);
        initiview();
    }

    /**
     * Takes effect only at the next start, where playVideo parses it into the data source Uri.
     */
    public void setpath(String path)
    {
        this.path=path;
    }
    private void initiview() {
        view_parent=(RelativeLayout)findViewById(R.id.view_parent);
        video_view = (SurfaceView) findViewById(R.id.video_view);
        live_layout = (FrameLayout) findViewById(R.id.live_layout);
        bottom_play = (ImageView) findViewById(R.id.bottom_play);
        bottom_fullscreen = (ImageView) findViewById(R.id.bottom_fullscreen);
        imageview_back = (ImageView) findViewById(R.id.imageview_back);
        mAnimView = (ImageView) findViewById(R.id.bili_anim);
        mRightPlayBtn = (ImageView) findViewById(R.id.right_play);
        mBottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        // Same id as bottom_play, so mBottomPlayBtn and bottom_play are one view and its click
        // listener is set twice to this same object.
        mBottomPlayBtn = (ImageView) findViewById(R.id.bottom_play);
        mBottomFullscreen = (ImageView) findViewById(R.id.bottom_fullscreen);
        seekbar = (PlayerSeekBar) findViewById(R.id.seekbar);
        bofang_error = (TextView) findViewById(R.id.bofang_error);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        shichang = (TextView) findViewById(R.id.music_duration_played);
        zongshichang = (TextView) findViewById(R.id.music_duration);
        seekbar.setOnSeekBarChangeListener(this);
        bottom_play.setOnClickListener(this);
        bottom_fullscreen.setOnClickListener(this);
        imageview_back.setOnClickListener(this);
        mBottomPlayBtn.setOnClickListener(this);
        live_layout.setOnClickListener(this);
    }



    @Override
    public void onClick(View view) {
        // Back leaves full screen if it is active and otherwise finishes the activity; a tap on
        // the video area shows or hides the controls according to flag.
        switch (view.getId()) {
            case R.id.imageview_back:
                if (mIsFullScreen) {
                    setupUnFullScreen();
                } else {
                    activity.finish();
                }
                break;
            case R.id.live_layout:
                if(flag==0) {
                    flag=1;
                    startBottomShowAnim();
                }else{
                    flag=0;
                    startBottomHideAnim();
                }
                break;
            case R.id.bottom_play:
                ControlVideo();
                break;
            case R.id.bottom_fullscreen:
                setfullscreen(activity);
                break;
            default:
                break;
        }
    }

    /**
     * Toggles between the two modes according to mIsFullScreen.
     */
    private void setfullscreen(Activity activity) {
        if (!mIsFullScreen) {
            setupFullScreen();
        } else {
            setupUnFullScreen();
        }
    }
    public void setupFullScreen() {
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);// 设置横屏
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        activity.getWindow().setAttributes(attrs);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);// 全屏
        //得到屏幕的宽高
        final WindowManager wm =activity.getWindowManager();
        final DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Captured before the resize so that setupUnFullScreen can restore this height.
        zheight=view_parent.getHeight();
        // On API 26 and above the metric sides are swapped: with metrics of 1080 wide and 1920
        // high the view becomes 1920 by 1080; below that level it takes the sides as reported.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){//版本适配
            uservideoview.getLayoutParams().width =   dm.heightPixels;
            uservideoview.getLayoutParams().height =   dm.widthPixels;
        }else{
            uservideoview.getLayoutParams().width =   dm.widthPixels;
            uservideoview.getLayoutParams().height =   dm.heightPixels;
        }
        if (imageview_back.getVisibility() == View.GONE) {
            imageview_back.setVisibility(View.VISIBLE);
        }
        mIsFullScreen = true;
    }
    public void setupUnFullScreen() {
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().setAttributes(attrs);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);// 非全屏
        DisplayMetrics o = getResources().getDisplayMetrics();
        float ww=o.heightPixels;
        float f = UIUtils.dp2px(200);
        // The display height becomes the width: with metrics of 1920 by 1080 the width is set to
        // 1080.
        uservideoview.getLayoutParams().width =  (int)ww;
        // zheight comes from the last setupFullScreen call and is 0 if none has been made.
        uservideoview.getLayoutParams().height =   zheight;
        if (imageview_back.getVisibility() == View.VISIBLE) {
            imageview_back.setVisibility(View.GONE);
        }
        mIsFullScreen = false;
    }


    /**
     * The Handler must exist before the player, since onPrepared starts the timer that posts to
     * it; Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one.
     */
    public void start() {
        inihandler();
        initijkplayer();
    }

    public void initijkplayer() {
        holder = video_view.getHolder();
        // A player from an earlier start is released before it is replaced.
        releaseplayer();
        ijkMediaPlayer = new IjkMediaPlayer();
        am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        afChangeListener = new AudioManager.OnAudioFocusChangeListener()
        {
            public void onAudioFocusChange(int focusChange) {}
        };
        // Focus for music playback is requested at each start and given up in releaseplayer; the
        // listener ignores focus changes.
        result = am.requestAudioFocus(afChangeListener,AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN); //请求焦点
        getLiveUrl();
    }
    /**
     * Puts the controls into the playing state before preparation ends, so isPlay is already true
     * when the Handler's stall check runs.
     */
    private void getLiveUrl() {
       mAnimView.setVisibility(View.GONE);
        isPlay = true;
        video_view.setVisibility(VISIBLE);
        mBottomPlayBtn.setImageResource(R.drawable.ic_portrait_stop);
        playVideo();
    }

    private void playVideo() {


        try {
            // If setDataSource throws, the display, callbacks, prepare and listeners below are all
            // skipped, and the error text is shown as on a player error.
            ijkMediaPlayer.setDataSource(activity, Uri.parse(path));
            // The display is set now and again in surfaceChanged, so the player is handed the
            // holder each time it reports a change.
            ijkMediaPlayer.setDisplay(holder);
            holder.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    ijkMediaPlayer.setDisplay(holder);
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                }
            });
            // Preparation runs asynchronously, and the listeners below are attached after this
            // call returns.
            ijkMediaPlayer.prepareAsync();
            // A new Timer each time, because releaseplayer cancels the previous one and a
            // cancelled Timer cannot schedule tasks.
            timer1 = new Timer();
            ijkMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    ijkMediaPlayer.start();
                    if (bofang_error.getVisibility() == View.VISIBLE) {
                        bofang_error.setVisibility(View.GONE);
                    }
                    progressBar.setVisibility(View.GONE);
                    // A duration of 0 starts no progress timer, so the seek bar and time labels
                    // are not updated for that source.
                    if (ijkMediaPlayer.getDuration() != 0) {

                        timerfuyong();
                    }
                }
            });
            // Errors reported after preparation show the error text and hide the spinner.
            ijkMediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                    bofang_error.setVisibility(VISIBLE);
                    progressBar.setVisibility(GONE);
                    return false;
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            bofang_error.setVisibility(VISIBLE);
            progressBar.setVisibility(GONE);
        }
        // Runs whether or not setDataSource succeeded.
        ijkMediaPlayer.setKeepInBackground(false);
    }

    /**
     * Releases the player, gives up its audio focus and stops its progress timer.
     */
    private void releaseplayer() {
        // am is set right after the player is created, so it is non-null whenever ijkMediaPlayer
        // is.
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.release();
            am.abandonAudioFocus(afChangeListener);
        }
        if (timer1 != null) {
            timer1.cancel();
        }
    }

    /**
     * The player and its progress timer end with the view, when its activity is destroyed.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseplayer();
    }
    /**
     * Holds the one-second progress task; it is replaced in playVideo and cancelled by
     * releaseplayer.
     */
    private Timer timer1;

    private void timerfuyong() {
        TimerTask timer = new TimerTask() {
            @Override
            public void run() {
                // The time labels are updated through the Handler because this task runs on the
                // Timer's own thread.
                handler.sendEmptyMessageAtTime(1, 1000);
                // Max and progress are both in milliseconds, so a seek bar value can be passed
                // directly to seekTo.
                seekbar.setMax((int) ijkMediaPlayer.getDuration());
                seekbar.setProgress((int) ijkMediaPlayer.getCurrentPosition());

            }
        };
        // Runs at once, then every 1000 ms until the timer is cancelled.
        timer1.schedule(timer, 0, 1000);
    }

    private void inihandler() {
        // Message 1 refreshes the time labels and the spinner once per second; message 2 is the
        // delayed hide of the controls.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        shichang.setText(EncryptData.shichang((int) ijkMediaPlayer.getCurrentPosition()));
                        zongshichang.setText(EncryptData.shichang((int) ijkMediaPlayer.getDuration()));
                        // While playing, this treats less than 500 ms of forward progress since the
                        // last tick as stalled playback and shows the spinner. For example, kadu
                        // 10000 and position 10300 shows it, while position 11000 hides it. A
                        // pause or a seek back hides it.
                        if (isPlay && kadu <= ijkMediaPlayer.getCurrentPosition() && kadu + 500 > ijkMediaPlayer.getCurrentPosition()) {
                            progressBar.setVisibility(VISIBLE);
                        } else {
                            progressBar.setVisibility(GONE);
                        }
                        // Stored after the comparison so that the next tick measures progress over
                        // the last second.
                        kadu = ijkMediaPlayer.getCurrentPosition();
                        break;
                    // Setting flag to 0 keeps the next tap on the video area showing the controls
                    // again.
                    case 2:
                        startBottomHideAnim();
                        flag = 0;
                        break;
                    default:
                        break;
                }
            }
        };
    }
    /**
     * Hides the back button too, even in full screen; startBottomShowAnim brings it back only in
     * full screen.
     */
    private void startBottomHideAnim() {
        mBottomLayout.setVisibility(View.GONE);
        mRightPlayBtn.setVisibility(View.GONE);
        imageview_back.setVisibility(View.GONE);
    }
    private void startBottomShowAnim() {
        mBottomLayout.setVisibility(VISIBLE);
        mRightPlayBtn.setVisibility(VISIBLE);
        if (mIsFullScreen) {
            imageview_back.setVisibility(VISIBLE);
        }
        // Cancelling the previous hide timer restarts the four-second countdown on each show.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        TimerTask tt= new TimerTask() {
            @Override
            public void run() {
                // If the controls were hidden by a tap first, flag is 0 and nothing is posted.
                if(flag==1) {
                    handler.sendEmptyMessage(2);
                }
            }
        } ;
        timer.schedule(tt, 4000);
    }
    /**
     * Toggles between pause and start and keeps isPlay and the button image in step; it needs a
     * player, so start must have run first.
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

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeking is skipped while the duration is 0; otherwise the released position, in
        // milliseconds, goes to seekTo.
        if (ijkMediaPlayer.getDuration() != 0) {
            seekbar.setProgress(seekBar.getProgress());
            ijkMediaPlayer.seekTo(seekBar.getProgress());
        }
    }

    /**
     * Pauses only when playing, and records the pause in isPlay so that onStart can resume.
     */
    public void onPause() {
        if (isPlay) {
            ijkMediaPlayer.pause();
            isPlay = false;
            mBottomPlayBtn.setImageResource(R.drawable.ic_portrait_play);
        }

    }

    /**
     * Resumes whenever isPlay is false and a player exists, so a pause made with the play button
     * is resumed as well.
     */
    public void onStart() {
        if (isPlay == false) {
            if (ijkMediaPlayer != null) {
                ijkMediaPlayer.start();
                isPlay = true;
                mBottomPlayBtn.setImageResource(R.drawable.ic_portrait_stop);
            }
        }
    }
}
