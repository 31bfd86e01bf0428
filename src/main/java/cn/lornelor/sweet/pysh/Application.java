/*
 * Holds process-wide playback state in fields that screens read and write through getters and
 * setters. It turns play and pause requests into broadcasts with action "posue" that carry a
 * command string. createservice starts PlayerService on its first call and broadcasts on later
 * ones, and playerpause flips the posue flag between 0 and 1 and sends the matching command. After
 * either call the new state is posted as a sticky EventBusPlayBean, so subscribers that register
 * later still receive the latest value.
 */
package cn.lornelor.sweet.pysh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cn.lornelor.sweet.PlayerActivity;
import cn.lornelor.sweet.PlayerService;
import cn.lornelor.sweet.bean.EventBusPlayBean;
import de.greenrobot.event.EventBus;

/**
 * 全局Application：保存正在播放的节目信息，并通过 "posue" 广播控制 PlayerService
 */
public class Application extends android.app.Application {

    /**
     * Application context saved in onCreate; getContext returns null before that, and UIUtils
     * reads resources through it.
     */
    private static Context context;

    /*服务是否已启动 1 已启动*/
    private int service_exist;
    /*0 播放中 1 暂停*/
    private int posue;
    /*播放来源：0 NetworkActivity 1 NetWorkPlaceActivity 2 PlayerActivity 3 CNR_PlayerActivity 4 ListentoTvActivity 5 DPplayerActivity*/
    private int play_live;
    private int target_id;
    private int shichang;
    private int zongshichang;
    private String the_name, the_title, description, compere, compere_icon, compere_desc, imageurl, url,
            liveurl, live_title, video_streams, tel, channelId, sharestring;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // ImageLoader has to be initialised before any screen loads an image through it; the
        // default configuration is used.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        FeedbackAPI.init(this, "", "");
    }

    public static Context getContext() {
        return context;
    }

    /*向 PlayerService 发送命令*/
    private void send(String command) {
        Intent intent = new Intent("posue");
        // The command travels under key "1", so whatever listens for the "posue" action has to
        // read that same key.
        intent.putExtra("1", command);
        sendBroadcast(intent);
    }

    /*播放当前url：服务未启动时启动服务，否则让服务重新加载*/
    public void createservice() {
        // service_exist is set to 1 only in this method and is not reset by this class, so after
        // the first call every later call broadcasts "existservice" instead of starting the
        // service again.
        if (service_exist == 1) {
            send("existservice");
        } else {
            startService(new Intent(this, PlayerService.class));
            service_exist = 1;
        }
        // Starting or reloading always counts as playing, so the flag becomes 0 whatever it was
        // before.
        posue = 0;
        EventBus.getDefault().postSticky(new EventBusPlayBean(0));
    }

    /*暂停与继续播放切换*/
    public void playerpause() {
        // While playing (0), a call sends "posue" and stores 1; the next call sends "continue" and
        // stores 0.
        if (posue == 0) {
            send("posue");
            posue = 1;
        } else {
            send("continue");
            posue = 0;
        }
        // The sticky event carries the new flag: 1 after pausing, 0 after resuming.
        EventBus.getDefault().postSticky(new EventBusPlayBean(posue));
    }

    public void seekbar() {
        send("seekbar");
    }

    public void stoptimer() {
        send("timer");
    }

    public void starttime() {
        send("timerstart");
    }

    /*打开正在播放的页面*/
    public void intentpayer(Activity activity) {
        // The player screen gets the current url under "stream" and imageurl under "image"; either
        // is null if its setter never ran.
        Intent intent = new Intent(activity, PlayerActivity.class);
        intent.putExtra("stream", url);
        intent.putExtra("image", imageurl);
        activity.startActivity(intent);
    }

    public int getService_exist() {
        return service_exist;
    }

    public int getPosue() {
        return posue;
    }

    /**
     * Changes the flag without sending a command or posting an event.
     */
    public void setPosue(int posue) {
        this.posue = posue;
    }

    public int getPlay_live() {
        return play_live;
    }

    public void setPlay_live(int play_live) {
        this.play_live = play_live;
    }

    public int getTarget_id() {
        return target_id;
    }

    public void setTarget_id(int target_id) {
        this.target_id = target_id;
    }

    public int getShichang() {
        return shichang;
    }

    public void setShichang(int shichang) {
        this.shichang = shichang;
    }

    public int getZongshichang() {
        return zongshichang;
    }

    public void setZongshichang(int zongshichang) {
        this.zongshichang = zongshichang;
    }

    public String getThe_name() {
        return the_name;
    }

    public void setThe_name(String the_name) {
        this.the_name = the_name;
    }

    public String getThe_title() {
        return the_title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCompere() {
        return compere;
    }

    public void setCompere(String compere) {
        this.compere = compere;
    }

    public String getCompere_icon() {
        return compere_icon;
    }

    public void setCompere_icon(String compere_icon) {
        this.compere_icon = compere_icon;
    }

    public String getCompere_desc() {
        return compere_desc;
    }

    public void setCompere_desc(String compere_desc) {
        this.compere_desc = compere_desc;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLiveurl() {
        return liveurl;
    }

    public void setLiveurl(String liveurl) {
        this.liveurl = liveurl;
    }

    public String getLive_title() {
        return live_title;
    }

    public void setLive_title(String live_title) {
        this.live_title = live_title;
    }

    public String getVideo_streams() {
        return video_streams;
    }

    public void setVideo_streams(String video_streams) {
        this.video_streams = video_streams;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getSharestring() {
        return sharestring;
    }

    public void setSharestring(String sharestring) {
        this.sharestring = sharestring;
    }
}
