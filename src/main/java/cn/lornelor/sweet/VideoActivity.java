/*
 * Plays the first item of a fetched video list inline and lists more items below it. onCreate
 * loads the main list over HTTP. Its first item gives the stream path and cover image, and a
 * replay list is then appended page by page as the user scrolls to the bottom. Tapping the play
 * button builds an IjkMediaPlayer on the SurfaceView and starts it once prepared, and the play
 * button's visibility doubles as the playing flag: it is GONE while video plays. Row taps and the
 * two header buttons post the chosen item to an interaction endpoint and open
 * PortraitPlayerActivity only when it answers success.
 */
package cn.lornelor.sweet;

import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.lornelor.sweet.adapter.VideoListviewAdapter;
import cn.lornelor.sweet.bean.LiveBean;
import cn.lornelor.sweet.personview.StatusBarUtils;
import cn.lornelor.sweet.pysh.EncryptData;
import cn.lornelor.sweet.pysh.GSON;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoActivity extends AppCompatActivity {
    RelativeLayout player_background_rayout, error_layout;//背景
    SurfaceView videoView;
    /**
     * Empty until the main list loads. The play tap returns early while it is empty, so no player
     * is created without a source.
     */
    private String path = "";
    /**
     * Created on the first play tap only, so zanting and onDestroy check it for null.
     */
    private IjkMediaPlayer ijkMediaPlayer;
    private boolean isPlay = false;
    private SurfaceHolder holder;
    FrameLayout live_layout;
    Boolean mIsFullScreen = false;
    ImageView player, player_background, jinru_pinglun, jinru_quanping;
    /**
     * pages counts main-list loads (1 means the next load replaces the list). page is the next
     * replay page to request. pagess is the replay page total read from the first replay response.
     */
    int pages = 1, page = 1, pagess = 1;

    Button button_shuaxin;
    ListView listView;
    List<LiveBean.DataBean> podcostlist;
    VideoListviewAdapter podadater;
    /**
     * Counts play-button taps once the list has loaded. The first tap creates and prepares the
     * player. Later taps only resume it.
     */
    int dianjicisu = 1;

    AudioManager.OnAudioFocusChangeListener afChangeListener;
    AudioManager am;
    int result;
    Handler handler;
    FrameLayout.LayoutParams layoutParams;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        StatusBarUtils.setWindowStatusBarColor(this);

        // Created before the views and requests are set up because row taps, the header buttons
        // and both response handlers read or fill it.
        podcostlist = new ArrayList<LiveBean.DataBean>();
        initview();
        lintenrlistview();
        intokhttplistview();
    }

    private void initview() {
        videoView = (SurfaceView) findViewById(R.id.video_view);
        player = (ImageView) findViewById(R.id.player);
        listView = (ListView) findViewById(R.id.listview_recommendlive);
        error_layout = (RelativeLayout) findViewById(R.id.error_layout);
        button_shuaxin = (Button) findViewById(R.id.button_shuaxin);
        live_layout = (FrameLayout) findViewById(R.id.live_layout);
        jinru_quanping = (ImageView) findViewById(R.id.jinru_quanping);
        jinru_pinglun = (ImageView) findViewById(R.id.jinru_pinglun);
        findViewById(R.id.player_huibackground).getBackground().setAlpha(100);//0~255透明度值

        player_background = (ImageView) findViewById(R.id.player_background);
        player_background_rayout = (RelativeLayout) findViewById(R.id.player_background_rayout);

        jinru_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jinrupinglun();
            }
        });
        jinru_quanping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jinrupinglun();
            }
        });
        player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the list has loaded (or after it failed) there is no stream yet, and the
                // tap does nothing.
                if ("".equals(path)) {
                    return;
                }
                // When the application reports getService_exist() == 1 and getPosue() == 0, its
                // playerpause() is called first, on every play tap that gets past the path check.
                if (((cn.lornelor.sweet.pysh.Application) getApplication()).getService_exist() == 1) {
                    if (((cn.lornelor.sweet.pysh.Application) getApplication()).getPosue() == 0) {
                        ((cn.lornelor.sweet.pysh.Application) getApplication()).playerpause();
                    }
                }
                if (dianjicisu == 1) {
                    initVideo();
                } else {
                    bofang();
                }
                dianjicisu += 1;
            }
        });
        button_shuaxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intokhttplistview();
            }
        });
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The play button is GONE only while video is playing, so a tap on the video
                // pauses it and a tap while paused does nothing. Resuming goes through the play
                // button.
                if (player.getVisibility() == View.GONE) {
                    zanting();
                }

            }
        });
    }

    /**
     * path is filled from the first list item by intokhttplistview(). The play tap reaches here
     * only once it has loaded.
     */
    private void initVideo() {
        // The holder is kept in a field so playVideo can attach it and attach it again from the
        // surface callback.
        holder = videoView.getHolder();
        ijkMediaPlayer = new IjkMediaPlayer();
        getLiveUrl();

    }

    private void getLiveUrl() {
        isPlay = true;
        // A SurfaceView creates its surface only while visible. The surfaceChanged callback in
        // playVideo then hands that surface to the player.
        videoView.setVisibility(View.VISIBLE);
        playVideo(path);
    }

    private void playVideo(String uri) {
        try {
            // Reads the path field chosen in intokhttplistview, either the live stream address or
            // the replay URL of item 0.
            ijkMediaPlayer.setDataSource(this, Uri.parse(path));
            ijkMediaPlayer.setDisplay(holder);
            // setDisplay above may run before the surface is ready. surfaceChanged attaches the
            // holder again once it has a size, so frames reach the view.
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
            // Preparation runs in the background. onPrepared calls bofang, which starts playback
            // and hides the cover and play button. An IOException from setDataSource is only
            // printed.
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


    private void lintenrlistview() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                intent = new Intent(VideoActivity.this, PortraitPlayerActivity.class);
                // The whole row item is serialized to JSON under the "context" extra for the next
                // activity.
                intent.putExtra("context", GSON.toJson(podcostlist.get(i)));

                // Posts the row's room id and title first. The intent field is started from the
                // callback only when the JSON reply has success true. A network error shows a
                // toast, and malformed JSON is only printed.
                OkHttpUtils.post().url(CONSTANT.hudong + EncryptData.auth(CONSTANT.hdxx)).addParams("id", podcostlist.get(i).getLive_roomid()).addParams("name", podcostlist.get(i).getLive_title()).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(VideoActivity.this, "联网失败，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(final String response, final int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getBoolean("success")) {

                                startActivity(intent);
                            } else {

                                Toast.makeText(VideoActivity.this, "信息获取失败", Toast.LENGTH_SHORT).show();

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
            public void onScrollStateChanged(AbsListView absListView, int i) {

                switch (i) {
                    case SCROLL_STATE_IDLE:
                        // Fires when scrolling stops with the last row visible, asking okliveurl
                        // for the next replay page.
                        if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
                            okliveurl();
                        }
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        break;
                    case SCROLL_STATE_FLING:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }

    private void intokhttplistview() {
        // Fetches the main list with a 5000 ms connect timeout. A transport failure shows the
        // error layout, whose retry button calls this method again.
        OkHttpUtils
                .get()
                .url(CONSTANT.main_url + CONSTANT.zhibolist)
                .build()
                .connTimeOut(5000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (error_layout.getVisibility() == View.GONE) {
                            error_layout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            LiveBean p = GSON.toObject(response, LiveBean.class);
                            List<LiveBean.DataBean> list = p.getData();

                            // First load: replace the rows, install a new adapter and take the
                            // stream from item 0, using its live stream when live_state is "1" and
                            // its replay URL otherwise. Its logo becomes the cover image. An empty
                            // list makes get(0) throw, which lands in the catch below and shows a
                            // toast and the error layout.
                            if (pages == 1) {
                                podcostlist.clear();
                                podcostlist.addAll(list);
                                podadater = new VideoListviewAdapter(podcostlist);
                                listView.setAdapter(podadater);
                                if (podcostlist.get(0).getLive_state().equals("1")) {
                                    path = podcostlist.get(0).getLiveStream();
                                } else {
                                    path = podcostlist.get(0).getVod_url();
                                }
                                ImageLoader.getInstance().displayImage(podcostlist.get(0).getLogo(), player_background);
                                if (error_layout.getVisibility() == View.VISIBLE) {
                                    error_layout.setVisibility(View.GONE);
                                }
                            } else {
                                podcostlist.addAll(list);

                                podadater.notifyDataSetChanged();
                            }
                            // After each parsed load pages grows and the next replay page is
                            // requested, so replay rows follow the main rows.
                            pages += 1;
                            okliveurl();

                        } catch (Exception e) {
                            Toast.makeText(VideoActivity.this, "数据加载错误", Toast.LENGTH_SHORT).show();
                            if (error_layout.getVisibility() == View.GONE) {
                                error_layout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    /**
     * Appends one page of the replay list. The page 1 response sets pagess from its pages field.
     * After that each parsed response bumps page, but rows are added only while page <= pagess.
     * With pagess 3, pages 1 to 3 are appended, and later bottom scrolls fetch page 4, 5 and so on
     * but add nothing. Network errors and parse failures are ignored.
     */
    private void okliveurl() {

        OkHttpUtils
                .get()
                .url(CONSTANT.main_url + CONSTANT.huifanglist + page)
                .build()
                .connTimeOut(5000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        try {
                            LiveBean p = GSON.toObject(response, LiveBean.class);

                            if (page == 1) {
                                pagess = Integer.parseInt(p.getPages());
                            }
                            if (pagess >= page) {
                                List<LiveBean.DataBean> list = p.getData();
                                podcostlist.addAll(list);
                                podadater.notifyDataSetChanged();
                            }
                            page += 1;

                        } catch (Exception e) {

                        }
                    }
                });
    }

    /**
     * Filters a list in place. Items with live_state "0" are removed, and so are "2" items whose
     * replay URL is null or empty. After each remove, i steps back one so the item that shifted
     * into the slot is checked. For states ["0","1"], index 0 is removed, i becomes -1, and the
     * loop's increment returns it to 0 to check the former "1".
     */
    private void forlist(List<LiveBean.DataBean> list) {
        for (int i = 0; i < list.size(); i++) {

            if (list.get(i).getLive_state().equals("0")) {
                list.remove(i);
                i = i - 1;
            } else if (list.get(i).getLive_state().equals("2")) {
                if (list.get(i).getVod_url() == null || list.get(i).getVod_url().equals("")) {
                    list.remove(i);
                    i = i - 1;
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player exists only after the first play tap, hence the null check before release.
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.release();
        }
    }

    /**
     * Pauses if a player exists and shows the cover layout and play button again. The visible play
     * button then marks the paused state that the video tap, onPause and the play tap rely on.
     */
    private void zanting() {
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.pause();
        }
        if (player_background_rayout.getVisibility() == View.GONE) {
            player_background_rayout.setVisibility(View.VISIBLE);

        }
        if (player.getVisibility() == View.GONE) {
            player.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Starts or resumes the player and hides the cover and play button. It is reached only from
     * onPrepared or from a play tap after the first, so ijkMediaPlayer has been created by then.
     */
    private void bofang() {
        ijkMediaPlayer.start();
        if (player_background_rayout.getVisibility() == View.VISIBLE) {
            player_background_rayout.setVisibility(View.GONE);

        }
        if (player.getVisibility() == View.VISIBLE) {
            player.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only while playing (play button GONE), so leaving the screen stops the video and
        // returning shows the play button.
        if (player.getVisibility() == View.GONE) {
            zanting();
        }
    }

    /**
     * Same flow as a row click, but for the first list item. Both the comment and full-screen
     * buttons use it. Before the list has loaded (or after it failed) it does nothing. Network
     * errors are ignored.
     */
    private void jinrupinglun() {
        if (podcostlist.isEmpty()) {
            return;
        }
        intent = new Intent(VideoActivity.this, PortraitPlayerActivity.class);
        intent.putExtra("context", GSON.toJson(podcostlist.get(0)));

        OkHttpUtils.post().url(CONSTANT.hudong + EncryptData.auth(CONSTANT.hdxx)).addParams("id", podcostlist.get(0).getLive_roomid()).addParams("name", podcostlist.get(0).getLive_title()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(final String response, final int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) {
                        startActivity(intent);
                    } else {

                        Toast.makeText(VideoActivity.this, "信息获取失败", Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
