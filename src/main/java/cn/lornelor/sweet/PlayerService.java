/*
 * Plays one stream at a time with IjkMediaPlayer inside a started service and keeps the
 * Application object informed of playback. onCreate takes wake and Wi-Fi locks and registers three
 * receivers. Each onStartCommand rebuilds the player for the Application's URL, and playback
 * begins once preparation finishes in onPrepared. Broadcasts on the "posue" action carry a command
 * in extra "1" that pauses, resumes, seeks, stops or restarts the position timer, or reloads the
 * stream through mhandler. A Timer copies duration and position into the Application every second,
 * and the music stream volume is saved under a per-source key on each volume change and restored
 * when that source is next prepared.
 */
package cn.lornelor.sweet;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.util.Log;

import cn.lornelor.sweet.bean.EventBusContinue;
import cn.lornelor.sweet.pysh.Application;
import cn.lornelor.sweet.pysh.MuteVolumeManager;
import cn.lornelor.sweet.pysh.SharePreferenceU;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class PlayerService  extends Service implements AudioManager.OnAudioFocusChangeListener {

    private static final String SHUTDOWN = "com.wm.remusic.shutdown";

    // wakeLock
    PowerManager.WakeLock wakeLock;
    // WifiLock
    WifiManager.WifiLock wifilock;
    /**
     * Created only by initManager; its listener pushes each volume step into mediaPlayer1 for both
     * channels.
     */
    MuteVolumeManager volumeManager;
    //焦点
    AudioManager mAudioManager;
    //焦点改变
    Boolean mPausedByTransientLossOfFocus = false;

    /**
     * Replaced on every start command, and null until the first one; the receivers, the focus
     * listener and mhandler all act on whichever instance is current at the time.
     */
    IjkMediaPlayer mediaPlayer1;
    /**
     * Set to the Application's URL after each load, both in onStartCommand and in mhandler.
     */
    String url,stream;
    /**
     * The single polling timer: onPrepared and the "timerstart" command replace it, and the
     * "timer", "existservice" and error-path "continue" commands cancel it. A cancelled
     * java.util.Timer can't be scheduled again, so every restart builds a new one.
     */
    Timer time1;
    /**
     * Partial wake lock taken with a 30 second timeout in onCreate and released in onDestroy.
     */
    private PowerManager.WakeLock mWakeLock;
    private AlarmManager mAlarmManager;
    private PendingIntent mShutdownIntent;

    int loadedKb;

    int totalKbRead;

    Boolean isDownload = false;
    HandlerThread mHandlerThread;
    private IntentFilter intentFilter;
    private NetChangReceiver netChangReceiver;
    private SendReceiver sendReceiver;
    private ScreenBroadcastReceiver slock;
    private boolean usingAndroidPlayer = false;
    private boolean usingMediaCodec = false;
    /**
     * A third of the music stream maximum, rounded down by intValue; for example a maximum of 15
     * gives 4.95, then 4.
     */
    int max4 = 0;
    SharePreferenceU sp;
    private boolean usingMediaCodecAutoRotate = false;
    private boolean usingOpenSLES = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Set true by the completion listener and false once a stream is prepared; while true, the
     * "continue" command reloads the stream instead of resuming it.
     */
    Boolean shifouchucuo = false;

    @Override
    public void onCreate() {
        super.onCreate();

        sp = SharePreferenceU.getInstance(this);

        // mHandlerThread is assigned on this worker thread, not on the caller's, so it can still
        // be null when onDestroy runs; that is why onDestroy checks it before quitting.
        new Thread(){
            @Override
            public void run() {
                super.run();
                mHandlerThread = new HandlerThread("MusicPlayerHandler", Process.THREAD_PRIORITY_BACKGROUND);
                mHandlerThread.start();
            }
        }.start();

        intentFilter = new IntentFilter();
        // NetChangReceiver listens on this custom action only; the actual command travels in the
        // string extra "1".
        intentFilter.addAction("posue");
        netChangReceiver = new NetChangReceiver();

        PowerManager powerManager = (PowerManager) PlayerService.this.getSystemService(Context.POWER_SERVICE);
        mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getName());
        // Without reference counting, the single release in onDestroy undoes the acquire, and the
        // timeout lets the lock lapse on its own after 30000 ms.
        mWakeLock.setReferenceCounted(false);
        mWakeLock.acquire(30000);

        wifilock = ((WifiManager) PlayerService.this
                .getSystemService(Context.WIFI_SERVICE))
                .createWifiLock(WifiManager.WIFI_MODE_FULL, "mywifilock");
        // Held for the service's whole life and released in onDestroy.
        wifilock.acquire();

        registerReceiver(netChangReceiver, intentFilter);

        inticlickreceiver();

    }


    /**
     * Registers SendReceiver for ACTION_SEND and ScreenBroadcastReceiver for screen-off and
     * volume-change broadcasts; onDestroy unregisters both along with NetChangReceiver.
     */
    private void inticlickreceiver() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SendReceiver.ACTION_SEND);

        sendReceiver = new SendReceiver();
        registerReceiver(sendReceiver, intentFilter);

        IntentFilter intentFilterlock = new IntentFilter();
        intentFilterlock.addAction("android.intent.action.SCREEN_OFF");
        intentFilterlock.addAction("android.media.VOLUME_CHANGED_ACTION" );
        slock = new ScreenBroadcastReceiver();
        registerReceiver(slock, intentFilterlock);

    }


    /**
     * Each start command releases the player it had and builds a new one for the application's
     * current URL. prepareAsync returns at once, and playback starts in onPrepared.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {

            // Releasing the previous instance first means a repeated start never leaves an older
            // player holding its stream.
            if (mediaPlayer1 != null) {
                mediaPlayer1.release();
            }
            mediaPlayer1 = new IjkMediaPlayer();

            mediaPlayer1.setWakeMode(PlayerService.this,PowerManager.PARTIAL_WAKE_LOCK);
            mediaPlayer1.setDataSource(((Application) getApplication()).getUrl());
            mediaPlayer1.prepareAsync();

            mAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
            // Focus is requested again on each start; changes arrive in onAudioFocusChange, and
            // onDestroy abandons it.
            mAudioManager.requestAudioFocus(PlayerService.this,AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN);

            max4 = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            Double a = max4 * 0.33;
            max4 = a.intValue();


            mediaPlayer1.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {

                    // When play_live is 5, one shared key "podcast5" is used; otherwise the key is
                    // "henan" plus the target id, so target 12 reads henan12. Integer.MAX_VALUE as
                    // the default marks "nothing saved", so a source played for the first time
                    // keeps the current volume.
                    if(((Application) getApplication()).getPlay_live() == 5){
                        if(sp.read("podcast5",Integer.MAX_VALUE) != Integer.MAX_VALUE){
                            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, sp.read("podcast5",max4), AudioManager.FLAG_PLAY_SOUND);
                        }
                    }else{
                        if(sp.read("henan"+((Application) getApplication()).getTarget_id(),Integer.MAX_VALUE) != Integer.MAX_VALUE){
                            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, sp.read("henan"+((Application) getApplication()).getTarget_id(),max4), AudioManager.FLAG_PLAY_SOUND);
                        }
                    }
                    mediaPlayer1.start();
                    // With a nonzero duration, any earlier timer is cancelled and a new one polls
                    // duration and position; with zero duration both values are written once and
                    // no timer runs.
                    if(mediaPlayer1.getDuration() != 0){
                            if(time1 != null){
                                time1.cancel();
                            }
                            time1 = new Timer();
                            TimerTask timer = new TimerTask() {
                                @Override
                                public void run() {

                                    ((Application) getApplication()).setZongshichang((int) mediaPlayer1.getDuration());
                                    ((Application) getApplication()).setShichang((int) mediaPlayer1.getCurrentPosition());

                                }
                            };
                            // Delay 0 and period 1000 ms; the task runs on the Timer's own
                            // background thread, not the main thread.
                            time1.schedule(timer, 0, 1000);

                        }else{
                            ((Application) getApplication()).setZongshichang((int) mediaPlayer1.getDuration());
                            ((Application) getApplication()).setShichang((int) mediaPlayer1.getCurrentPosition());

                        }

                    shifouchucuo = false;

                }
            });

            mediaPlayer1.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                    // Returning false leaves the error unhandled; under the usual media player
                    // contract, that lets the completion listener run, so an error also sets
                    // shifouchucuo and calls playerpause.
                    return false;
                }
            });

            mediaPlayer1.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {

                    shifouchucuo = true;

                    ((Application) getApplication()).playerpause();

                }

            });

            url = ((Application) getApplication()).getUrl();

        } catch (Exception e) {

        } catch (Throwable e) {
            throw e;
        }
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Only volume changes have an effect: the music stream volume at that moment is written under
     * the same key that onPrepared reads, so the next preparation of that source restores it.
     */
    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        private String action = null;


        @Override
        public void onReceive(Context context, Intent intent) {

            action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {       // 开屏

            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {  // 锁屏

                if(mediaPlayer1.isPlaying()){

                }

            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {        // 解锁

            }else if ("android.media.VOLUME_CHANGED_ACTION".equals(action)){

                try {

                    int current = mAudioManager.getStreamVolume( AudioManager.STREAM_MUSIC );

                        if(((Application) getApplication()).getPlay_live() == 5){
                            sp.write("podcast5",current);
                        }else{
                            sp.write("henan"+((Application) getApplication()).getTarget_id(),current);
                        }

                    }catch (Exception e){

                    }

            }
        }
    }


    /**
     * On ACTION_SEND it calls the Application's playerpause only while getPosue() returns 0; other
     * actions are ignored.
     */
    public class SendReceiver extends BroadcastReceiver {

        public static final String ACTION_SEND = "pw.msdx.ACTION_SEND";

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (ACTION_SEND.equals(action)) {

                if(((Application) getApplication()).getPosue() == 0){

                    ((Application) getApplication()).playerpause();
                }

            }
        }
    }


    /**
     * Stops the position timer, releases the wake and Wi-Fi locks taken in onCreate, unregisters
     * the three receivers, releases the player and the audio focus, and ends the handler thread.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mWakeLock.release();
        if (time1 != null) {
            time1.cancel();
        }
        wifilock.release();
        unregisterReceiver(netChangReceiver);
        unregisterReceiver(sendReceiver);
        unregisterReceiver(slock);
        if (mediaPlayer1 != null) {
            mediaPlayer1.release();
        }
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(this);
        }
        if (mHandlerThread != null) {
            mHandlerThread.quit();
        }
    }


    /**
     * mPausedByTransientLossOfFocus records that a focus loss stopped playback, so regaining focus
     * calls playerpause only when that flag is set and the player is still not playing. Every loss
     * type sets the flag, including a permanent loss.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                if (!mediaPlayer1.isPlaying() && mPausedByTransientLossOfFocus) {
                    mPausedByTransientLossOfFocus = false;
                    ((Application) getApplication()).playerpause();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                if (mediaPlayer1.isPlaying()) {
                    mPausedByTransientLossOfFocus = true;
                    ((Application) getApplication()).playerpause();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (mediaPlayer1.isPlaying()) {
                mPausedByTransientLossOfFocus = true;
                ((Application) getApplication()).playerpause();
            }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (mediaPlayer1.isPlaying()) {
                    mPausedByTransientLossOfFocus = true;
                    // The ducking case pauses the player directly as well as calling playerpause;
                    // the other loss cases leave the pause to playerpause alone.
                    mediaPlayer1.pause();
                    ((Application) getApplication()).playerpause();
                }
                break;
        }
    }


    /**
     * Dispatches on the string in extra "1"; the checks are independent, and since the values
     * differ, each broadcast matches at most one of them.
     */
    class NetChangReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if(intent.getStringExtra("1").equals("posue")){
                mediaPlayer1.pause();
            }

            if(intent.getStringExtra("1").equals("continue")){

                // After a completion or error, the polling timer is stopped and mhandler reloads
                // the URL; otherwise the paused player simply resumes.
                if(shifouchucuo){

                    if(time1 != null){
                        time1.cancel();
                    }

                    Message m = new Message();
                    m.what = 1 ;
                    mhandler.sendMessage(m);


                }else{
                    mediaPlayer1.start();
                }
            }

            if(intent.getStringExtra("1").equals("seekbar")){
                // The Application's shichang value is in the same milliseconds that the polling
                // timer writes from getCurrentPosition.
                mediaPlayer1.seekTo(((Application) getApplication()).getShichang());
            }

            if(intent.getStringExtra("1").equals("timer")){

                if(time1 != null){
                    time1.cancel();
                }

            }

            if(intent.getStringExtra("1").equals("timerstart")){

                // Unlike the timer in onPrepared, this one updates only the position, not the
                // duration.
                time1 = new Timer();
                TimerTask timer = new TimerTask() {
                    @Override
                    public void run() {
                        ((Application) getApplication()).setShichang((int) mediaPlayer1.getCurrentPosition());

                    }
                };
                time1.schedule(timer, 0, 1000);
            }

            // The same reload as the error path of "continue", but it runs without checking
            // shifouchucuo.
            if(intent.getStringExtra("1").equals("existservice")){

                if(time1 != null){
                    time1.cancel();
                }

                Message m = new Message();
                m.what = 1 ;
                mhandler.sendMessage(m);

            }
        }
    }

    // Restarts playback of the current url
    Handler mhandler = new Handler(){
        // Created as a field while the service is constructed on the main thread, so messages are
        // handled there.
        @Override
        public void handleMessage(Message msg) {
            try {

                // Subscribers are notified before the reload; reset returns the existing player to
                // the idle state so a new data source can be set.
                EventBus.getDefault().post(new EventBusContinue(1));

                mediaPlayer1.reset();
                mediaPlayer1.setDataSource(((Application) getApplication()).getUrl());
                mediaPlayer1.prepareAsync();

            } catch (Exception e) {
                e.printStackTrace();
            }
            url = ((Application) getApplication()).getUrl();
        };
    };


    /**
     * Sets the Wi-Fi sleep policy to never, writing Settings.System below API 17 and
     * Settings.Global from 17 on, then reads the System value back and logs it.
     */
    private void setWifiNeverSleep() {

        final int wifiSleepPolicyPre = Settings.System.getInt( this.getContentResolver(), Settings.System.WIFI_SLEEP_POLICY, Settings.System.WIFI_SLEEP_POLICY_DEFAULT );

        if( Build.VERSION.SDK_INT < 17 ) {
            Settings.System.putInt( this.getContentResolver(), Settings.System.WIFI_SLEEP_POLICY, Settings.System.WIFI_SLEEP_POLICY_NEVER );
        } else {
            Settings.Global.putInt( this.getContentResolver(), Settings.System.WIFI_SLEEP_POLICY, Settings.System.WIFI_SLEEP_POLICY_NEVER );
        }

        int finalPolicy = Settings.System.getInt( this.getContentResolver(), Settings.System.WIFI_SLEEP_POLICY, Settings.System.WIFI_SLEEP_POLICY_DEFAULT );

        System.out.println( "---> 修改后的Wifi休眠策略值 WIFI_SLEEP_POLICY="+finalPolicy );

        Log.e("修改后的Wifi休眠策略值",""+finalPolicy);

    }


    /**
     * Connects a MuteVolumeManager whose volume steps are applied to mediaPlayer1; the mute and
     * unmute completion callbacks do nothing.
     */
    private void initManager() {

        volumeManager = new MuteVolumeManager();

        volumeManager.setVolumeListenter(new MuteVolumeManager.VolumeListenter() {
            @Override
            public void onVolumeChange(float curVolume) {
                mediaPlayer1.setVolume(curVolume,curVolume);
            }

            @Override
            public void onCompleteMute(float curVolume) {
            }

            @Override
            public void onCompleteUnMute(float curVolume) {
            }

        });

    }


}
