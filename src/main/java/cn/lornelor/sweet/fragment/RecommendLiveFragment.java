/*
 * Shows a list of live and recorded rooms fetched over HTTP and plays the first entry in an
 * embedded IjkMediaPlayer drawn on a SurfaceView. Whenever the page becomes visible,
 * intokhttplistview refills podcostlist and sets path from the first entry; the play button then
 * creates and prepares the player on its first counted tap and resumes it on later taps. Pausing
 * (zanting) and starting (bofang) also switch the cover image and play button between shown and
 * hidden. Opening PortraitPlayerActivity first posts the room id and title, and the activity
 * starts only when the reply's "success" flag is true. The fragment subscribes to EventBus when
 * its view is first built and unsubscribes and releases the player in onDestroy.
 */
package cn.lornelor.sweet.fragment;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.lornelor.sweet.CONSTANT;
import cn.lornelor.sweet.PortraitPlayerActivity;
import cn.lornelor.sweet.R;
import cn.lornelor.sweet.adapter.VideoListviewAdapter;
import cn.lornelor.sweet.bean.EventBusMainIntentBean;
import cn.lornelor.sweet.bean.EventBusPauseBean;
import cn.lornelor.sweet.bean.LiveBean;
import cn.lornelor.sweet.pysh.Application;
import cn.lornelor.sweet.pysh.EncryptData;
import cn.lornelor.sweet.pysh.GSON;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class RecommendLiveFragment extends Fragment {
    View view;
    Context context;
    SurfaceView videoView;
    ImageView player, gengduo, jinru_quanping, jinru_pinglun;
    private SurfaceHolder holder;
    android.widget.FrameLayout.LayoutParams layoutParams;
    FrameLayout live_layout;
    private IjkMediaPlayer ijkMediaPlayer;//播放能力
    /**
     * Stays empty until a list load succeeds; the play button ignores taps while it is still the
     * empty string.
     */
    private String path = "";
    /**
     * Set to true by getLiveUrl and not read anywhere in this class.
     */
    private boolean isPlay = false;

    RelativeLayout player_background_rayout;
    ImageView player_background;

    AudioManager.OnAudioFocusChangeListener afChangeListener;
    Boolean mIsFullScreen = false;

    AudioManager am;

    VideoListviewAdapter podadater;

    List<LiveBean.DataBean> podcostlist;

    ListView listView;
    RelativeLayout error_layout;
    Button button_shuaxin;

    /**
     * A value of 1 makes the next list load replace the rows and pick the stream; each successful
     * load adds one, so later loads append instead.
     */
    int pages = 1;
    /**
     * Counts counted taps on the play button; the value 1 means the player has not been created
     * yet.
     */
    int dianjicisu = 1;
    Intent intent;

    int result;
    Handler handler;


    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, and a view can have only one parent,
        // so it is detached from its old container before being returned again.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }

        } else {
            view = inflater.inflate(R.layout.recommendlivefragmentlayout, null);
            // Registration happens only on the first inflate, which keeps it balanced with the
            // single unregister in onDestroy.
            EventBus.getDefault().register(this);
            context   = container.getContext();
            podcostlist  = new ArrayList<>();
            initview();
            lintenrlistview();
        }
        return view;
    }
    @Subscribe
    public void pp(EventBusPauseBean event){
        if(event.getPause()){
            zanting();
        }
    }

    private void initview() {
        videoView = (SurfaceView) view.findViewById(R.id.video_view);
        player = (ImageView) view.findViewById(R.id.player);
        gengduo = (ImageView) view.findViewById(R.id.gengduo);
        listView = (ListView) view.findViewById(R.id.listview_recommendlive);
        error_layout = (RelativeLayout) view.findViewById(R.id.error_layout);
        button_shuaxin = (Button) view.findViewById(R.id.button_shuaxin);
        live_layout = (FrameLayout) view.findViewById(R.id.live_layout);
        jinru_quanping = (ImageView) view.findViewById(R.id.jinru_quanping);
        jinru_pinglun = (ImageView) view.findViewById(R.id.jinru_pinglun);//进入评论跳转
        // Drawable alpha runs from 0 to 255, so 100 leaves the dimming overlay about 39% opaque.
        view.findViewById(R.id.player_huibackground).getBackground().setAlpha(100);
        player_background = (ImageView) view.findViewById(R.id.player_background);
        player_background_rayout = (RelativeLayout) view.findViewById(R.id.player_background_rayout);

        jinru_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jinrupinglun();
            }
        });

        // The full-screen button runs the same handler as the comment button and opens the same
        // activity for the first list entry.
        jinru_quanping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jinrupinglun();
            }
        });

        /**
         * 各控件的点击监听
         */
        player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the list has set path there is nothing to play, and the tap is not counted.
                if ("".equals(path)) {
                    return;
                }
                // When the application reports its service value as 1 and its pause value as 0,
                // playerpause is called on it before this video is started.
                if (((Application) getActivity().getApplication()).getService_exist() == 1) {
                    if (((Application) getActivity().getApplication()).getPosue() == 0) {
                        ((Application) getActivity().getApplication()).playerpause();
                    }
                }
                // Example: the first counted tap creates the player and prepares the stream, which
                // starts on its own once prepared; the second and later taps only call start on
                // that same player.
                if(dianjicisu==1){
                    initVideo();
                }else{
                    bofang();
                }
                dianjicisu ++;
            }
        });


        /**更多按钮的点击**/
        gengduo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventBusMainIntentBean(4));
            }
        });

        button_shuaxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intokhttplistview();
            }
        });



        // A tap on the video pauses only while the play button is hidden, which is the state
        // bofang leaves it in.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.getVisibility() == View.GONE) {
                    zanting();
                }
            }
        });

    }

    //初始化播放器并开始播放
    private void initVideo() {
        // The holder must be taken before playVideo, which binds the player to it.
        holder = videoView.getHolder();
        ijkMediaPlayer = new IjkMediaPlayer();
        getLiveUrl();
    }

    private void getLiveUrl() {
        isPlay = true;
        videoView.setVisibility(View.VISIBLE);

        playVideo(path);

    }

    /**
     * 真正的视频播放
     */
    private void playVideo(String path) {
        try {
            // setDataSource can throw IOException; in that case the stack trace is printed, and
            // the player is neither prepared nor started.
            ijkMediaPlayer.setDataSource(getActivity(), Uri.parse(path));
            ijkMediaPlayer.setDisplay(holder);
            holder.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    // Binds the player again whenever the surface changes, so frames go to the
                    // current surface.
                    ijkMediaPlayer.setDisplay(holder);
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                }
            });
            // Preparation runs in the background; the listener below starts playback through
            // bofang, which also hides the cover and the play button.
            ijkMediaPlayer.prepareAsync();
            ijkMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    bofang();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
        ijkMediaPlayer.setKeepInBackground(false);
    }

    /**
     * Hiding the page pauses only once the player exists. Each time the page becomes visible, the
     * list is requested again and replaces the rows.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            if (ijkMediaPlayer != null) {
                zanting();
            }
        } else {
            // Resetting to 1 makes the reply replace the current rows and choose the stream again,
            // instead of appending.
            pages = 1;
            intokhttplistview();
        }
    }

    private void lintenrlistview() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                intent = new Intent(getActivity(), PortraitPlayerActivity.class);
                // The tapped entry goes to the player activity as a JSON string under the key
                // "context".
                intent.putExtra("context", GSON.toJson(podcostlist.get(position)));
                // The room id and title are posted first; the activity opens only if this request
                // succeeds and its answer allows it.
                OkHttpUtils
                        .post()
                        .url(CONSTANT.hudong + EncryptData.auth(CONSTANT.hdxx))
                        .addParams("id", podcostlist.get(position).getLive_roomid())
                        .addParams("name", podcostlist.get(position).getLive_title())
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // Once the screen is left there is nothing to show it on.
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), "联网失败，请检查网络", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // Once the screen is left there is nothing to show or open.
                                if (getActivity() == null) {
                                    return;
                                }
                                try {
                                    Log.e("返回", response);
                                    JSONObject jsonObject = new JSONObject(response);
                                    // getBoolean throws JSONException when "success" is missing or
                                    // not a boolean; that is caught below and nothing opens.
                                    if (jsonObject.getBoolean("success")) {
                                        startActivity(intent);
                                    } else {
                                        Toast.makeText(getActivity(), "信息获取失败", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });


            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void intokhttplistview() {
        // Each answer is judged by the pages value it was asked with, so two loads sent with
        // pages 1 both replace the list.
        final int p = pages;
        // The connect timeout is 5000 ms; any request failure shows the error layout, whose
        // refresh button calls this method again.
        OkHttpUtils.get().url(CONSTANT.main_url + CONSTANT.shouyelive).build().connTimeOut(5000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (error_layout.getVisibility() == View.GONE) {
                    error_layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // Any exception in this block, such as unparseable JSON, a null data list or
                    // an empty list reaching get(0), lands in the catch below; pages is then left
                    // unchanged.
                    LiveBean cosjsonbean = GSON.toObject(response, LiveBean.class);
                    List<LiveBean.DataBean> list = cosjsonbean.getData();
                    // A load with pages 1 replaces the list, rebuilds the adapter and chooses the
                    // stream; pages then grows by one per success.
                    if (p == 1) {
                        podcostlist.clear();
                        podcostlist.addAll(list);
                        podadater = new VideoListviewAdapter(podcostlist);
                        listView.setAdapter(podadater);
                        // A first entry with live_state "1" plays its live stream; any other state
                        // plays its recorded vod URL.
                        if(podcostlist.get(0).getLive_state().equals("1")){
                            path = podcostlist.get(0).getLiveStream();
                        }else{
                            path = podcostlist.get(0).getVod_url();
                        }

                        //设置背景图
                        ImageLoader.getInstance().displayImage(podcostlist.get(0).getLogo(), player_background);

                        if (error_layout.getVisibility() == View.VISIBLE) {
                            error_layout.setVisibility(View.GONE);
                        }
                    } else {
                        podcostlist.addAll(list);
                        podadater.notifyDataSetChanged();
                    }
                    // Example: a first load runs with pages 1, replaces the rows and raises pages
                    // to 2; the next load then appends.
                    pages++;
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "数据加载错误", Toast.LENGTH_SHORT).show();
                    if (error_layout.getVisibility() == View.GONE) {
                        error_layout.setVisibility(View.VISIBLE);
                    }
                }

            }
        });

    }

    /**
     * Removes entries in place: state "0" always goes, and state "2" goes when its vod URL is null
     * or empty. After each removal i is stepped back, so the element that shifted into that index
     * is checked too; for states [0, 0, 1], both zeros are removed and only the "1" entry is left.
     */
    private void forlist(List<LiveBean.DataBean> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getLive_state().equals("0")) {
                list.remove(i);
                i--;
            } else if (list.get(i).getLive_state().equals("2")) {
                if (list.get(i).getVod_url() == null || list.get(i).getVod_url().equals("")) {
                    list.remove(i);
                    i--;
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The player exists only after the first counted tap, so a fragment that never played has
        // nothing to release.
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.release();
        }
    }





    //供播放器使用的暂停
    private void zanting(){
        // Works without a player as well, so hiding the page before any playback only resets the
        // cover and the button.
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.pause();
        }
        // Showing the cover and the play button again lets the next tap resume playback through
        // bofang.
        if (player_background_rayout.getVisibility() == View.GONE) {
            player_background_rayout.setVisibility(View.VISIBLE);
        }
        if (player.getVisibility() == View.GONE) {
            player.setVisibility(View.VISIBLE);
        }
    }
    //供播放器使用的播放
    private void bofang(){
        // Needs an existing player; it is reached only after initVideo has created one, either
        // from onPrepared or from a later tap on the play button.
        ijkMediaPlayer.start();
        if (player_background_rayout.getVisibility() == View.VISIBLE) {
            player_background_rayout.setVisibility(View.GONE);
        }
        if (player.getVisibility() == View.VISIBLE) {
            player.setVisibility(View.GONE);
        }
    }

    //进入评论界面的跳转函数
    private void jinrupinglun(){
        // Always uses the first list entry, so it does nothing while the list is empty.
        // Request errors are ignored without any message.
        if (podcostlist.size() == 0) {
            return;
        }
        intent = new Intent(getActivity(),
                PortraitPlayerActivity.class);
        // Uses the same "context" key and JSON form as the list click, so the activity receives
        // either path's data in the same shape.
        intent.putExtra("context",GSON.toJson(podcostlist.get(0)));

        OkHttpUtils
                .post()
                .url(CONSTANT.hudong+EncryptData.auth(CONSTANT.hdxx))
                .addParams("id",podcostlist.get(0).getLive_roomid())
                .addParams("name",podcostlist.get(0).getLive_title())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Once the screen is left there is nothing to show or open.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // When the answer is not JSON or lacks "success", the JSONException is
                            // caught below and nothing opens.
                            if(jsonObject.getBoolean("success")){
                                startActivity(intent);
                            }else{
                                Toast.makeText(getActivity(), "信息获取失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

}
