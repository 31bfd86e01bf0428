/*
 * Shows one video album as a paged list, taking the album from the JSON "context" extra. The album
 * id goes into the list URL, and pages load one at a time. The first page replaces the list and
 * gives the page total, later pages are appended when the user scrolls to the bottom, and the yibu
 * flag keeps loads from overlapping. Pull-to-refresh resets to page 1, and a timer message stops
 * the wave spinner two seconds later. Row taps post the item to an interaction endpoint and open
 * PortraitPlayerActivity on success, while the header buttons open a login screen or close this
 * one.
 */
package cn.lornelor.sweet;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lornelor.sweet.adapter.VideoListviewAdapter;
import cn.lornelor.sweet.bean.LiveBean;
import cn.lornelor.sweet.bean.ZJTJBean;
import cn.lornelor.sweet.fragment.ThirdpartyLoginsActivity;
import cn.lornelor.sweet.personview.StatusBarUtils;
import cn.lornelor.sweet.pysh.EncryptData;
import cn.lornelor.sweet.pysh.GSON;
import cn.lornelor.sweet.pysh.SharePreferenceU;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoAlbmActivity extends AppCompatActivity implements View.OnClickListener {

    ListView listView;
    List<LiveBean.DataBean> podcostlist;
    Button button_shuaxin;
    RelativeLayout error_layout;
    VideoListviewAdapter podadater;
    Intent intent;
    WaveSwipeRefreshLayout waveSwipeRefreshLayout;
    ImageView main_login, main_play;
    TextView main_title;
    RelativeLayout player_background_rayout;
    /**
     * pages is the next page to request, and 1 means the next answer replaces the list. zongpages
     * is the page total from the first page, and stays 1 until that answer arrives.
     */
    int pages = 1, zongpages = 1;
    SharePreferenceU sp;
    /**
     * Album id from the launching intent, added to every page URL.
     */
    String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this);
        setContentView(R.layout.activity_video_albm);
        sp = SharePreferenceU.getInstance(this);
        // The "context" extra holds the album as JSON. It is parsed here for the id and again
        // below for the title.
        id = GSON.toObject(getIntent().getStringExtra("context"), ZJTJBean.ListBean.class).getId();
        listView = (ListView) findViewById(R.id.listview);
        main_title = (TextView) findViewById(R.id.main_title);
        main_play = (ImageView) findViewById(R.id.main_play);
        main_play.setOnClickListener(this);
        main_login = (ImageView) findViewById(R.id.main_login);
        main_login.setOnClickListener(this);
        main_title.setText(GSON.toObject(getIntent().getStringExtra("context"), ZJTJBean.ListBean.class).getName());
        error_layout = (RelativeLayout) findViewById(R.id.error_layout);
        button_shuaxin = (Button) findViewById(R.id.button_shuaxin);
        waveSwipeRefreshLayout = (WaveSwipeRefreshLayout) findViewById(R.id.wave);
        // The list exists before the listeners and first request are set up, since both read it.
        podcostlist = new ArrayList<LiveBean.DataBean>();
        lintenrlistview();
        intokhttplistview();
        initswipe();
    }


    private void lintenrlistview() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                intent = new Intent(VideoAlbmActivity.this, PortraitPlayerActivity.class);
                intent.putExtra("context", GSON.toJson(podcostlist.get(i)));

                // Posts the row's room id and title. The intent field is started only when the
                // reply's success is true. A network error shows a toast, and malformed JSON is
                // only printed.
                OkHttpUtils.post().url(CONSTANT.hudong + EncryptData.auth(CONSTANT.hdxx)).addParams("id", podcostlist.get(i).getLive_roomid()).addParams("name", podcostlist.get(i).getLive_title()).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(VideoAlbmActivity.this, "联网失败，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(final String response, final int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getBoolean("success")) {

                                startActivity(intent);
                            } else {

                                Toast.makeText(VideoAlbmActivity.this, "信息获取失败", Toast.LENGTH_SHORT).show();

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
                        // Loads the next page when scrolling stops on the last row, pages has not
                        // passed the total and nothing is loading. With zongpages 3, pages is 4
                        // after the third page, and 3 >= 4 stops further requests.
                        if (listView.getLastVisiblePosition() == (listView.getCount() - 1) && zongpages >= pages) {
                            if (!yibu) {
                                intokhttplistview();
                            }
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
        button_shuaxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry is ignored while a load is in flight.
                if (!yibu) {
                    intokhttplistview();
                }
            }
        });
    }

    // true while a page request is in flight
    Boolean yibu = false;

    /**
     * yibu is set before the request and cleared on every outcome, so scrolling and retry cannot
     * fire overlapping page loads. An answer for a page no longer awaited (a refresh set pages
     * back to 1 while it loaded) is dropped.
     */
    private void intokhttplistview() {
        yibu = true;
        // The page number is captured at send time so both callbacks can compare it with pages,
        // which a refresh may reset meanwhile.
        final int page = pages;
        OkHttpUtils
                .get()
                .url(CONSTANT.main_url + CONSTANT.shipinzhuanjilist + id + "&page=" + pages)
                .build()
                .connTimeOut(5000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (page != pages) {
                            return;
                        }
                        // The error layout appears only when the first page fails. A failed later
                        // page keeps the loaded rows, and because pages is not advanced, the same
                        // page is requested again.
                        if (error_layout.getVisibility() == View.GONE && pages == 1) {
                            error_layout.setVisibility(View.VISIBLE);
                        }
                        yibu = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (page != pages) {
                            return;
                        }
                        try {
                            LiveBean p = GSON.toObject(response, LiveBean.class);

                            List<LiveBean.DataBean> list = p.getData();
                            // First page: replace the rows, install a new adapter, hide the error
                            // layout and read the page total. A non-numeric pages field throws
                            // into the catch below.
                            if (pages == 1) {
                                podcostlist.clear();
                                podcostlist.addAll(list);
                                podadater = new VideoListviewAdapter(podcostlist);
                                listView.setAdapter(podadater);
                                if (error_layout.getVisibility() == View.VISIBLE) {
                                    error_layout.setVisibility(View.GONE);
                                }
                                zongpages = Integer.parseInt(p.getPages());
                            } else {
                                podcostlist.addAll(list);
                                podadater.notifyDataSetChanged();
                            }
                            // pages advances only after an answer parses, so the URL of the next
                            // request names the following page.
                            pages += 1;
                            yibu = false;
                        } catch (Exception e) {
                            Toast.makeText(VideoAlbmActivity.this, "数据加载错误", Toast.LENGTH_SHORT).show();
                            if (error_layout.getVisibility() == View.GONE && pages == 1) {
                                error_layout.setVisibility(View.VISIBLE);
                            }
                            yibu = false;
                        }
                    }
                });
    }


    /**
     * Created on the main thread, so a message sent from the Timer thread is handled on the UI
     * thread, where the spinner may be touched. arg1 1 stops refreshing.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1:
                    waveSwipeRefreshLayout.setRefreshing(false);
                    break;
            }
        }

        ;
    };

    private void initswipe() {
        waveSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#FFFFFF"));
        waveSwipeRefreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1 so the next answer replaces the list. The spinner
                // stops two seconds later whether or not the load has finished.
                pages = 1;
                intokhttplistview();
                Timer time = new Timer();
                TimerTask timer = new TimerTask() {

                    @Override
                    public void run() {
                        // The TimerTask runs on the Timer's own thread, so it posts to handler
                        // instead of touching the view.
                        Message message = new Message();
                        message.arg1 = 1;
                        handler.sendMessage(message);
                    }
                };
                time.schedule(timer, 2000);

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_login:
                // Opens AlreadyLoginActivity when the stored "islogin" value is "yes", and
                // ThirdpartyLoginsActivity otherwise, including when none is stored (the read
                // defaults to "no").
                if (sp.read("islogin", "no").equals("yes")) {
                    Intent intent = new Intent(VideoAlbmActivity.this, AlreadyLoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(VideoAlbmActivity.this, ThirdpartyLoginsActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.main_play:
                finish();
                break;
        }
    }
}
