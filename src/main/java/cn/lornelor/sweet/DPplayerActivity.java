/*
 * Runs a playback screen for the item described by the Application object. The header shows cover,
 * title, host and a seek bar, and one ListView below switches between a recommended list and a
 * comment list; the recommend tab's tag (1 or 0) tells the scroll and item-click code which mode
 * is active. OkHttpUtils requests return to StringCallback handlers, which fill the lists, set the
 * like and collect icon states kept as view tags, or reload comments after a post. A Timer reads
 * the playback position from the Application each second and posts a message to a Handler that
 * updates the time labels; the same Handler takes the Mydiglog sleep choice and sets an alarm.
 * Comments can be typed with bracketed emoji tags or made from a gallery or camera picture sent as
 * base64, and sticky EventBus events keep the play icon and login-dependent states current.
 */
package cn.lornelor.sweet;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.lornelor.sweet.adapter.BiaoqingbaoViewpagerAdapter;
import cn.lornelor.sweet.adapter.DPZJListviewAdapter;
import cn.lornelor.sweet.adapter.NewworkListviewAdapter;
import cn.lornelor.sweet.bean.DZBean;
import cn.lornelor.sweet.bean.DZSCBean;
import cn.lornelor.sweet.bean.EventBusPlayBean;
import cn.lornelor.sweet.bean.EventbusBean;
import cn.lornelor.sweet.bean.NewCommentBean;
import cn.lornelor.sweet.bean.YinpinBean;
import cn.lornelor.sweet.fragment.ThirdpartyLoginsActivity;
import cn.lornelor.sweet.personview.Mydiglog;
import cn.lornelor.sweet.personview.PlayerSeekBar;
import cn.lornelor.sweet.personview.ShapeLoadingDialog;
import cn.lornelor.sweet.pysh.Application;
import cn.lornelor.sweet.pysh.EncryptData;
import cn.lornelor.sweet.pysh.GSON;
import cn.lornelor.sweet.pysh.SharePreferenceU;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import tyrantgit.widget.HeartLayout;

/**
 * Registers itself as the click listener for the emoji images and the plus-panel buttons, and as
 * the seek bar listener, so those events come back to onClick and the three seek methods below.
 */
public class DPplayerActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    ListView listview;
    View view;
    TextView textView_compere, textView_compere_desc, textView_cover_title, textView_cover_desc, textView_cover_mask;
    TextView textveiw_04;
    TextView zongtextView;
    ImageView imageView_pause, imageView_back, imageView_share, imageView_avatar, imageView05,
            imageView_timer, imageView_like, imageView08, imageView09, imageView_cover, imageView_collect;
    ImageView imageView10, imageView11, imageView_album;
    PlayerSeekBar seekbar;
    DPZJListviewAdapter mainlistviewadapter;
    /**
     * Rows of the recommended list. The ListView has a header at position 0, so the item click
     * reads index position - 1.
     */
    List<YinpinBean.ListBean> itembeanlist = new ArrayList<>();
    TextView textView_title;
    /**
     * Counter for the recommended list. Only a response that arrives while it is 1 adds rows and
     * sets an adapter; every parsed response then increments it.
     */
    int pagess = 1;
    TextView textView_recommend, textView_comment;
    TextView textView_recommend_line, textView_comment_line;
    List<TextView> listtext_tab = new ArrayList<>();
    List<TextView> listtext_line = new ArrayList<>();
    ImageView jia_gengduo;
    EditText editText;
    Button button, biaoqingbutton;
    LinearLayout linearLayout;
    ViewPager viewPager;
    List<View> biaoqingbaolist;
    RelativeLayout relative_biaoqingbao;
    Handler handler;
    TextView textshichang;
    HeartLayout heartLayout;
    HeartLayout hear_layout_02;
    NewworkListviewAdapter newworklistviewadapter;
    /**
     * Next comment page to request. inthttp increments it after each parsed response, and a post
     * or the comment tab puts it back to 1.
     */
    int page = 1;
    /**
     * Total comment pages, taken from the first page's response; later pages are appended only
     * while it is at least page.
     */
    int pages = 1;
    String type = "live";
    int isdianzan = 0;
    int type1 = 5;

    /**
     * Rows of the comment list. A page-1 response clears it and builds a new adapter over it, and
     * later pages append to it.
     */
    List<NewCommentBean.ResultBean.ListBean> commentbeen_listbeen;

    /**
     * Login flag read once in onCreate and replaced by updateSc. The send button and the photo
     * upload test it for "no", while the like and collect clicks read sp.read("islogin", "no")
     * afresh instead.
     */
    String islogin;
    private Bitmap head;
    /**
     * Base64 text of the last picked or captured picture, set in onActivityResult and sent as the
     * comment content by testCommentPost_photo.
     */
    String phbase64;
    private ShapeLoadingDialog shapeLoadingDialog;
    Mydiglog mydiglog;
    SharePreferenceU sp;
    /**
     * Timer that closes the loading dialog. intsldialog replaces it on each response, and
     * onDestroy cancels it.
     */
    Timer tim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dpplayer);
        // ADJUST_PAN pans the window when the keyboard opens instead of resizing it, so the
        // comment bar at the bottom is pushed up into view.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        sp = SharePreferenceU.getInstance(this);

        shapeLoadingDialog = new ShapeLoadingDialog.Builder(DPplayerActivity.this).loadText("加载中...").build();

        shapeLoadingDialog.setCanceledOnTouchOutside(false);

        listview = (ListView) findViewById(R.id.listview);
        view = View.inflate(DPplayerActivity.this, R.layout.dpplistviewheader_layout, null);

        // The header is added as not selectable and takes list position 0. This is why the bottom
        // check counts it in getCount and the item click subtracts one.
        listview.addHeaderView(view, null, false);

        textView_title = (TextView) view.findViewById(R.id.anchor);
        textView_compere = (TextView) view.findViewById(R.id.context);
        textView_compere_desc = (TextView) view.findViewById(R.id.jianjie);
        textView_recommend = (TextView) view.findViewById(R.id.text_01);
        heartLayout = (HeartLayout) findViewById(R.id.hear_layout);
        jia_gengduo = (ImageView) findViewById(R.id.jia_gengduo);
        jia_gengduo.setOnClickListener(this);

        hear_layout_02 = (HeartLayout) findViewById(R.id.hear_layout_02);

        // Tag 1 marks recommended-list mode and tag 0 marks comment mode. The scroll listener and
        // the item click branch on it.
        textView_recommend.setTag(1);
        textView_comment = (TextView) view.findViewById(R.id.text_02);
        relative_biaoqingbao = (RelativeLayout) findViewById(R.id.relative_biaoqingbao);
        findViewById(R.id.jia_image_01).setOnClickListener(this);
        findViewById(R.id.jia_image_02).setOnClickListener(this);
        textView_recommend_line = (TextView) view.findViewById(R.id.text_03);
        textView_comment_line = (TextView) view.findViewById(R.id.text_04);

        textView_cover_title = (TextView) view.findViewById(R.id.textview_04);
        textView_cover_desc = (TextView) view.findViewById(R.id.textview_05);

        imageView_pause = (ImageView) view.findViewById(R.id.imageView2);
        imageView_back = (ImageView) view.findViewById(R.id.back);
        imageView_share = (ImageView) findViewById(R.id.fenxiang);
        imageView_avatar = (ImageView) findViewById(R.id.avatarImageView);
        imageView05 = (ImageView) findViewById(R.id.imageview_01);
        imageView_timer = (ImageView) findViewById(R.id.imageview_02);
        imageView_like = (ImageView) findViewById(R.id.imageview_03);
        imageView08 = (ImageView) findViewById(R.id.image_01);
        imageView09 = (ImageView) findViewById(R.id.image_02);
        imageView10 = (ImageView) findViewById(R.id.image_04);
        imageView11 = (ImageView) findViewById(R.id.image_03);
        imageView_album = (ImageView) findViewById(R.id.image_05);
        imageView_cover = (ImageView) view.findViewById(R.id.out_imageview);
        imageView_collect = (ImageView) view.findViewById(R.id.image_06);
        // Subscribers are sticky, so the last posted play and login events are delivered at
        // registration. It comes here, once the icons their handlers set are found. Registration
        // is undone in onDestroy.
        EventBus.getDefault().register(this);

        textshichang = (TextView) findViewById(R.id.music_duration_played);
        zongtextView = (TextView) findViewById(R.id.music_duration);
        textView_cover_mask = (TextView) view.findViewById(R.id.out_imageview_mengcheng);
        // Drawable alpha runs from 0 to 255, so 100 leaves the mask over the cover partly
        // see-through.
        textView_cover_mask.getBackground().setAlpha(100);
        // Tag 2 means the state is not known yet, and a click on either icon only logs. initscdz
        // replaces it with 0 or 1 when its replies arrive, which can happen only if it runs after
        // these tags are set.
        imageView_like.setTag(2);
        imageView_collect.setTag(2);
        initscdz();
        seekbar = (PlayerSeekBar) view.findViewById(R.id.seekbar);
        seekbar.setOnSeekBarChangeListener(this);


        listtext_tab.add(textView_recommend);
        listtext_tab.add(textView_comment);

        listtext_line.add(textView_recommend_line);
        listtext_line.add(textView_comment_line);

        // An empty compere icon URL falls back to the bundled default avatar; any other value is
        // loaded by ImageLoader.
        if(((Application) getApplication()).getCompere_icon().equals("")){
            imageView_avatar.setImageResource(R.drawable.deficon);
  	     }else {
			 ImageLoader.getInstance().displayImage(((Application) getApplication()).getCompere_icon(), imageView_avatar);
        }

        // The cover falls back to a bundled image when the Application's image URL is null or
        // empty. The album thumbnail below uses the same test with a different fallback.
        if (((Application) getApplication()).getImageurl() != null) {
            if (!"".equals(((Application) getApplication()).getImageurl())) {
                ImageLoader.getInstance().displayImage(((Application) getApplication()).getImageurl(), imageView_cover);
            } else {
                imageView_cover.setImageResource(R.drawable.back_play);
            }
        } else {
            imageView_cover.setImageResource(R.drawable.back_play);
        }
        if (((Application) getApplication()).getImageurl() == null || ((Application) getApplication()).getImageurl().equals("")) {
            imageView_album.setImageResource(R.drawable.zjdef);
       	 }else {
			 ImageLoader.getInstance().displayImage(((Application) getApplication()).getImageurl(), imageView_album);
        }
        intitextview_title();
        textView_compere.setText("主播：" + ((Application) getApplication()).getCompere());
        textView_compere_desc.setText("" + ((Application) getApplication()).getCompere_desc());
        textView_cover_title.setText("" + ((Application) getApplication()).getThe_name());
        textView_cover_desc.setText("" + ((Application) getApplication()).getDescription());
        commentbeen_listbeen = new ArrayList<>();
        islogin = sp.read("islogin", "no");
        // The icon is chosen from getPosue as read before playerpause() is called: 0 shows the
        // dpplayer image and 1 shows zbpause. updateDz sets the same two images when a play event
        // arrives.
        imageView_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((Application) getApplication()).getPosue() == 0) {
                    imageView_pause.setImageResource(R.drawable.dpplayer);

                } else if (((Application) getApplication()).getPosue() == 1) {
                    imageView_pause.setImageResource(R.drawable.zbpause);

                }
                ((Application) getApplication()).playerpause();
            }
        });

        textView_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the list to comments. The recommended rows are cleared and the tag
                // becomes 0. The tab is highlighted, both page counters are reset to 1 and the
                // comment bar is shown. inthttp then asks for page 1, and because page is 1 the
                // response replaces the adapter.
                shapeLoadingDialog.show();
                itembeanlist.clear();
                textView_recommend.setTag(0);
                df(1);
                page = 1;
                pages = 1;
                linearLayout.setVisibility(View.VISIBLE);
                inthttp();

            }
        });
        textView_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches back to recommendations. The comment rows are cleared, the tag becomes
                // 1 and pagess returns to 1, so the next okhttplistview response adds rows and
                // sets a fresh adapter. intview looks up the comment bar again and hides it.
                shapeLoadingDialog.show();
                commentbeen_listbeen.clear();
                textView_recommend.setTag(1);
                df(0);
                pagess = 1;
                linearLayout.setVisibility(View.GONE);
                intview();
                intidata();


            }
        });

        imageView_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to the login screen. When logged in, tag 2 only logs,
                // and tag 0 or 1 calls dz().
                if(sp.read("islogin","no").equals("yes")){
                    if ((int) imageView_like.getTag() == 2) {

                        Log.e("onClick: ", "拉拉");
                    } else {
                        dz();
                    }
                }else{
                    Intent intent = new Intent(DPplayerActivity.this, ThirdpartyLoginsActivity.class);
                    startActivity(intent);
                }

            }
        });
        // Order matters here. inticomment finds the comment views before intview and the tab
        // handlers use them, and intihandler creates the Handler before inittimer starts, because
        // the timer's first run has no delay and posts to that Handler at once.
        initplayer();
        inioclick();
        inticomment();
        intview();
        initlistview();
        intidata();
        df(0);
        intihandler();

        // Starts the one-second loop that mirrors the playback position into the seek bar and time
        // labels.
        inittimer();

        ((Application) getApplication()).createservice();

    }

    /**
     * Copies the current name from the Application into the header title. The item click sets the
     * same view directly.
     */
    private void intitextview_title() {
        textView_title.setText("" + ((Application) getApplication()).getThe_name());
    }

    private void initplayer() {

    }

    private void inioclick() {


        // Closing the screen leads to onDestroy, which stops both timers and removes the EventBus
        // registration.
        imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        imageView_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare();
            }
        });
        imageView_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        imageView05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Opens the sleep-timer dialog. The dialog's choice comes back through the Handler as a
        // message with arg1 10088.
        imageView_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                inticlick();


            }
        });


        imageView08.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        imageView09.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        imageView10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        imageView11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        imageView_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        /**
         * 收藏
         */
        imageView_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same rule as the like icon: logged-out users go to login, tag 2 only
                // logs, and tag 0 or 1 calls sc().
                if(sp.read("islogin","no").equals("yes")){
                    if ((int) imageView_collect.getTag() == 2) {

                        Log.e("onClick: ", "拉拉");
                    } else {
                                sc();
                    }
                }else{
                    Intent intent = new Intent(DPplayerActivity.this, ThirdpartyLoginsActivity.class);
                    startActivity(intent);
                }


            }
        });
    }

    /**
     * Sends a collect request with type 1 and id "-1" for the current channel. The synchronized
     * lock covers only building and enqueuing the request; the reply is handled later in the
     * callback.
     */
    private synchronized void sc() {
        OkHttpUtils.post().url(CONSTANT.hudong + EncryptData.auth(CONSTANT.dz))
                .addParams("id", "" + "-1")
                .addParams("uid", sp.read("id", "0"))
                .addParams("channelId", ((Application) getApplication()).getChannelId())
                .addParams("type", "1")//type  0 点赞   1收藏
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("onError: ", "怎么样");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("结果", response);
                        try {
                            DZBean dzbean = GSON.toObject(response, DZBean.class);
                            // Success marks the item as collected: tag 1, the filled icon and an
                            // orange heart. A reply with success false goes on to qxsc, which
                            // tries to undo the collect, so repeated taps switch between the two
                            // states.
                            if (dzbean.isSuccess()) {
                                Toast.makeText(DPplayerActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                                imageView_collect.setTag(1);
                                imageView_collect.setImageResource(R.drawable.ture_soucang);
                                hear_layout_02.addHeart(Color.parseColor("#FB8437"), R.drawable.heisoucang, R.drawable.heisoucang);
                            } else {
                               qxsc();
                            }
                        } catch (Exception e) {

                        }
                    }
                });
    }

    /**
     * Sends the same parameters as sc() to the qxsc endpoint. On success it sets tag 0, the plain
     * icon and a grey heart; otherwise it shows a failure toast.
     */
    private synchronized void qxsc() {
        OkHttpUtils.post().url(CONSTANT.hudong + EncryptData.auth(CONSTANT.qxsc))
                .addParams("id", "" + "-1")
                .addParams("uid", sp.read("id", "0"))
                .addParams("channelId", ((Application) getApplication()).getChannelId())
                .addParams("type", "1")//type  0 点赞   1收藏
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("我想看看返回值", response);
                        try {
                            DZBean dzbean = GSON.toObject(response, DZBean.class);
                            if (dzbean.isSuccess()) {
                                Toast.makeText(DPplayerActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
                                imageView_collect.setTag(0);
                                imageView_collect.setImageResource(R.drawable.heisoucang);
                                hear_layout_02.addHeart(Color.parseColor("#BCBCBC"), R.drawable.heisoucang, R.drawable.heisoucang);
                            } else {
                                Toast.makeText(DPplayerActivity.this, "取消失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * Looks up the comment input bar again on each call and hides it, which leaves the recommended
     * view without the input bar.
     */
    private void intview() {
        linearLayout = (LinearLayout) findViewById(R.id.out_biao_sent);
        linearLayout.setVisibility(View.GONE);
    }

    private void intidata() {

        okhttplistview();

    }

    /**
     * Loads more when scrolling stops with the last row visible. getCount includes the header, so
     * with 10 rows the count is 11 and the check fires when position 10 is the last visible one.
     * Tag 1 asks okhttplistview and anything else asks inthttp.
     */
    private void initlistview() {
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        if (listview.getLastVisiblePosition() ==
                                listview.getCount() - 1) {
                            if ((int) textView_recommend.getTag() == 1) {
                                okhttplistview();
                            } else {
                                inthttp();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only recommended rows act on a click. The row's fields are copied into the
                // Application, the title and cover are updated, and createservice() is called.
                // getId() must be decimal digits, because Integer.parseInt throws otherwise.
                if ((int) textView_recommend.getTag() == 1) {
                    ((Application) getApplication()).setTarget_id(Integer.parseInt(itembeanlist.get(position - 1).getId()));
                    ((Application) getApplication()).setThe_name(itembeanlist.get(position - 1).getTitle());
                    ((Application) getApplication()).setDescription(itembeanlist.get(position - 1).getChannel());
                    ((Application) getApplication()).setPlay_live(5);
                    ((Application) getApplication()).setImageurl(itembeanlist.get(position - 1).getSrc());
                    ((Application) getApplication()).setUrl(itembeanlist.get(position - 1).getPlaylist());
                    textView_title.setText("" + ((Application) getApplication()).getThe_name());

                    ImageLoader.getInstance().displayImage(itembeanlist.get(position - 1).getSrc(), imageView_cover);
                    // A null or empty source URL falls back to the bundled cover image; any other
                    // URL is loaded by ImageLoader.
                    if (itembeanlist.get(position - 1).getSrc() != null) {
                        if (!"".equals(itembeanlist.get(position - 1).getSrc())) {
                            ImageLoader.getInstance().displayImage(itembeanlist.get(position - 1).getSrc(), imageView_cover);
                        } else {
                            imageView_cover.setImageResource(R.drawable.back_play);
                        }
                    } else {
                        imageView_cover.setImageResource(R.drawable.back_play);
                    }
                    ((Application) getApplication()).createservice();
                }

            }
        });

    }

    private void okhttplistview() {

        // The current target id is appended to the request path. Connect, read and write timeouts
        // are each 30000 ms.
        OkHttpUtils.get().url(CONSTANT.main_url + CONSTANT.tuijianyp + ((Application) getApplication()).getTarget_id())
                .build().connTimeOut(30000)
                .readTimeOut(30000)
                .writeTimeOut(30000).
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("结果呢", e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("呵呵", response + "666");
                        try {
                            try {
                                // The dialog-closing timer is started before parsing, so the
                                // loading dialog closes two seconds later even when the body
                                // cannot be parsed.
                                intsldialog();
                                YinpinBean mainListviewBean = GSON.toObject(response, YinpinBean.class);

                                // Rows are added and the adapter set only while pagess is 1; later
                                // responses, such as those from scrolling to the bottom, add
                                // nothing and only raise the counter. For example, after the first
                                // load pagess is 2, so a bottom scroll sends the request again and
                                // leaves the list as it is.
                                if(pagess == 1){
                                    itembeanlist.addAll(mainListviewBean.getList());
                                    mainlistviewadapter = new DPZJListviewAdapter(itembeanlist);
                                    listview.setAdapter(mainlistviewadapter);
                                }

                                pagess++;
                            } catch (Exception e) {
                                Toast.makeText(DPplayerActivity.this, "数据错误加载异常", Toast.LENGTH_SHORT).show();

                            }
                        } finally {

                        }

                    }
                });

    }

    /**
     * Highlights entry i and greys the rest. listtext_tab and listtext_line must be the same size
     * and in matching order: index 0 is text_01 and text_03, index 1 is text_02 and text_04.
     */
    private void df(int i) {
        // Walks both lists together by index, so a tab and its underline always get the same
        // colour: orange for entry i and dark grey for every other entry.
        for (int ii = 0; ii < listtext_tab.size(); ii++) {
            if (ii == i) {
                listtext_tab.get(ii).setTextColor(Color.parseColor("#FD8335"));
                listtext_line.get(ii).setBackgroundColor(Color.parseColor("#FD8335"));
                Log.e("走到了哪", "ii=i");
            } else {
                listtext_tab.get(ii).setTextColor(Color.parseColor("#333333"));
                listtext_line.get(ii).setBackgroundColor(Color.parseColor("#333333"));
                Log.e("走到了哪", "ii!=i");
            }

        }


    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks from the views registered with this listener: the plus button, the
        // emoji images of both pager pages and the two picture buttons.
        switch (v.getId()) {

            case R.id.text_02:
                df(1);
                break;
            case R.id.jia_gengduo:
                // The plus button opens the bottom panel with the emoji pager hidden, hiding the
                // keyboard first if isSoftShowing reports it open. A second press closes the
                // panel.
                if (relative_biaoqingbao.getVisibility() == View.GONE) {
                    if (isSoftShowing()) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        relative_biaoqingbao.setVisibility(View.VISIBLE);
                    } else {
                        relative_biaoqingbao.setVisibility(View.VISIBLE);
                    }

                    viewPager.setVisibility(View.GONE);
                } else {
                    relative_biaoqingbao.setVisibility(View.GONE);
                }


                break;

            case R.id.text_01:
                df(0);
                break;


            case R.id.image_01:
                // Each emoji image inserts its bracketed tag at the cursor of the comment field.
                // The tag is plain text in the comment, so adding an emoji means adding a case
                // here and registering its image in inticomment.
                addChar(editText, "[顶]");
                break;
            case R.id.image_02:
                addChar(editText, "[撒花]");
                break;
            case R.id.image_03:
                addChar(editText, "[爱你]");
                break;
            case R.id.image_04:
                addChar(editText, "[天使]");
                break;
            case R.id.image_05:
                addChar(editText, "[踩]");
                break;
            case R.id.image_13:
                addChar(editText, "[ps]");
                break;
            case R.id.image_14:
                addChar(editText, "[程序员]");
                break;
            case R.id.image_15:
                addChar(editText, "[记仇]");
                break;
            case R.id.image_16:
                addChar(editText, "[666]");
                break;
            case R.id.image_17:
                addChar(editText, "[对不起]");
                break;
            case R.id.image_18:
                addChar(editText, "[吨吨吨]");
                break;
            case R.id.image_19:
                addChar(editText, "[你来]");
                break;
            case R.id.image_20:
                addChar(editText, "[身体被掏空]");
                break;
            case R.id.image_21:
                addChar(editText, "[摔]");
                break;
            case R.id.image_22:
                addChar(editText, "[迁就我]");
                break;
            case R.id.image_23:
                addChar(editText, "[该吃药了]");
                break;
            case R.id.image_24:
                addChar(editText, "[重组你语言]");
                break;


            case R.id.image_06:
                addChar(editText, "[呸]");
                break;
            case R.id.image_07:
                addChar(editText, "[唉]");
                break;
            case R.id.image_08:
                addChar(editText, "[呜呜呜]");
                break;
            case R.id.image_09:
                addChar(editText, "[一分也是爱]");
                break;
            case R.id.image_10:
                addChar(editText, "[谢谢金主]");
                break;
            case R.id.image_11:
                addChar(editText, "[红包砸我]");
                break;
            case R.id.image_12:
                addChar(editText, "[吃土]");
                break;
            case R.id.jia_image_01:
                // Picks an image from the media store with request code 1; onActivityResult reads
                // the chosen picture from data.getData().
                Intent intent1 = new Intent(Intent.ACTION_PICK,
                        null);
                intent1.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(intent1, 1);

                break;
            case R.id.jia_image_02:
                // Asks the camera for a picture with request code 2. The camera writes to head.jpg
                // at the external storage root, and onActivityResult reads that same path back.
                Intent intent2 = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(
                        new File(Environment.getExternalStorageDirectory(), "head.jpg")));
                startActivityForResult(intent2, 2);

                break;
            default:
                break;
        }
    }

    /**
     * Finds the comment bar views and builds a two-page emoji pager. It wires every emoji image
     * and the text field, the emoji button and the send button.
     */
    private void inticomment() {

        button = (Button) findViewById(R.id.button_send);
        editText = (EditText) findViewById(R.id.edit_text);
        editText.setHorizontallyScrolling(true);

        biaoqingbutton = (Button) findViewById(R.id.biaoqingbutton);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        biaoqingbaolist = new ArrayList<>();
        View biao1 = View.inflate(DPplayerActivity.this, R.layout.biaoqingbao_layout, null);
        View biao2 = View.inflate(DPplayerActivity.this, R.layout.biaoqingbao_2_layout, null);
        biaoqingbaolist.add(biao1);
        biaoqingbaolist.add(biao2);
        // The first page holds images image_01 to image_12 and the second holds image_13 to
        // image_24; the ids are looked up in their own page's layout.
        viewPager.setAdapter(new BiaoqingbaoViewpagerAdapter(biaoqingbaolist));
        //表情包一

        biao1.findViewById(R.id.image_01).setOnClickListener(this);
        // All 24 emoji images use this activity as their listener, so each id needs a matching
        // case in onClick or a tap does nothing.
        biao1.findViewById(R.id.image_02).setOnClickListener(this);
        biao1.findViewById(R.id.image_03).setOnClickListener(this);
        biao1.findViewById(R.id.image_04).setOnClickListener(this);
        biao1.findViewById(R.id.image_05).setOnClickListener(this);
        biao1.findViewById(R.id.image_06).setOnClickListener(this);
        biao1.findViewById(R.id.image_07).setOnClickListener(this);
        biao1.findViewById(R.id.image_08).setOnClickListener(this);
        biao1.findViewById(R.id.image_09).setOnClickListener(this);
        biao1.findViewById(R.id.image_10).setOnClickListener(this);
        biao1.findViewById(R.id.image_11).setOnClickListener(this);
        biao1.findViewById(R.id.image_12).setOnClickListener(this);
        biao2.findViewById(R.id.image_13).setOnClickListener(this);
        biao2.findViewById(R.id.image_14).setOnClickListener(this);
        biao2.findViewById(R.id.image_15).setOnClickListener(this);
        biao2.findViewById(R.id.image_16).setOnClickListener(this);
        biao2.findViewById(R.id.image_17).setOnClickListener(this);
        biao2.findViewById(R.id.image_18).setOnClickListener(this);
        biao2.findViewById(R.id.image_19).setOnClickListener(this);
        biao2.findViewById(R.id.image_20).setOnClickListener(this);
        biao2.findViewById(R.id.image_21).setOnClickListener(this);
        biao2.findViewById(R.id.image_22).setOnClickListener(this);
        biao2.findViewById(R.id.image_23).setOnClickListener(this);
        biao2.findViewById(R.id.image_24).setOnClickListener(this);

        // Switches the right-hand button on content: any text shows the send button, and empty
        // text shows the plus button instead.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    jia_gengduo.setVisibility(View.GONE);
                    button.setVisibility(View.VISIBLE);
                } else {
                    jia_gengduo.setVisibility(View.VISIBLE);
                    button.setVisibility(View.GONE);
                }
            }
        });
        biaoqingbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The emoji button closes an open panel. Otherwise it hides the keyboard if it is
                // showing, then opens the panel with the emoji pager visible, so only one of
                // keyboard and panel is up.
                if (relative_biaoqingbao.getVisibility() == View.VISIBLE) {
                    relative_biaoqingbao.setVisibility(View.GONE);
                } else {
                    if (isSoftShowing()) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        relative_biaoqingbao.setVisibility(View.VISIBLE);
                    } else {
                        relative_biaoqingbao.setVisibility(View.VISIBLE);
                    }
                    viewPager.setVisibility(View.VISIBLE);
                }
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the islogin field, not a fresh value, so a login takes effect here only
                // after updateSc has replaced the field. Empty text gets a toast and is not sent.
                if (islogin.equals("no")) {
                    Intent intent = new Intent(DPplayerActivity.this, ThirdpartyLoginsActivity.class);
                    startActivity(intent);
                } else {
                    if (editText.getText().toString().equals("")) {
                        Toast.makeText(DPplayerActivity.this, "不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            testCommentPost();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        });

        // Tapping or focusing the text field hides the emoji pager, so the pager does not stay
        // open under the keyboard.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager.getVisibility() == View.VISIBLE) {
                    viewPager.setVisibility(View.GONE);
                }
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (viewPager.getVisibility() == View.VISIBLE) {
                    viewPager.setVisibility(View.GONE);
                }
            }
        });


    }

    private void initlistview_01() {
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        if (listview.getLastVisiblePosition() ==
                                listview.getCount() - 1) {
                            if (pages >= page) {
                                inthttp();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void inthttp() {
        // Requests comments for the current target with toId "0" and the current page number. The
        // response starts the dialog-closing timer before it is parsed.
        OkHttpUtils.post().url(CONSTANT.hudong + CONSTANT.showpunlun)
                .addParams("id", "" + ((Application) getApplication()).getTarget_id())
                .addParams("toId", "" + "0")
                .addParams("page", "" + page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("啊哈哈哈嘎嘎onError: ", e.toString());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        intsldialog();
                        Log.e("怎么就来而", "来傲来");
                        try {
                            Log.e("哈哈哈哈onResponse: ", response);
                            NewCommentBean commentbeen = GSON.toObject(response, NewCommentBean.class);
                            // A first-page response replaces the list and the adapter and records
                            // the total page count. For example, with 3 pages, responses for pages
                            // 2 and 3 append, while a request for page 4 still runs but adds
                            // nothing.
                            if(page == 1){
                                commentbeen_listbeen.clear();
                                commentbeen_listbeen.addAll(commentbeen.getResult().getList());
                                newworklistviewadapter = new NewworkListviewAdapter(commentbeen_listbeen);
                                listview.setAdapter(newworklistviewadapter);
                                pages = commentbeen.getResult().getPages();
                            }else if(pages >= page){
                                commentbeen_listbeen.addAll(commentbeen.getResult().getList());
                                newworklistviewadapter.notifyDataSetChanged();
                            }

                            // Raised after every parsed response, whichever branch ran; a body
                            // that fails to parse leaves it unchanged.
                            page++;
                        } catch (Exception e) {

                        }
                    }
                });
    }

    /**
     * Only one close is pending at a time, because the previous timer is cancelled first. The new
     * one dismisses the dialog 2000 ms after the most recent response, and its task runs on the
     * Timer's own thread.
     */
    private void   intsldialog(){
        //取消上一个计时器，2秒后关闭加载框
        if(tim!=null){
            tim.cancel();
        }
        tim = new Timer();
        TimerTask t = new TimerTask() {
            @Override
            public void run() {
                shapeLoadingDialog.dismiss();
            }
        };
        tim.schedule(t,2000);
    }
    void testCommentPost() throws Exception {
        // Posts the typed text against the current target, sending the reply target as "0", the
        // sender id and the name stored under "weibousername", with "***" when none is stored.
        String url = CONSTANT.hudong + EncryptData.auth(CONSTANT.pinglun);
        OkHttpUtils.post()
                .url(url)
                .addParams("id", ((Application) getApplication()).getTarget_id() + "")
                .addParams("content", editText.getText().toString())
                .addParams("fromUid", sp.read("id", "0"))
                .addParams("creater", sp.read("weibousername", "***"))
                .addParams("channelId", ((Application) getApplication()).getChannelId())
                .addParams("toId", "0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("h和呵呵呵", e.toString());
                        Toast.makeText(DPplayerActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("onResponse:123 ", response);
                        try {
                            // A reply with success false shows the server's message. On success
                            // comments reload from page 1.
                            JSONObject jsonobject = new JSONObject(response);
                            if (!jsonobject.getBoolean("success")) {
                                Toast.makeText(DPplayerActivity.this, jsonobject.getString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(DPplayerActivity.this, "提交成功，审核中", Toast.LENGTH_SHORT).show();
                                page = 1;
                                inthttp();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    private void intihandler() {
        // arg1 selects the action: 10086 only closes the sleep dialog, 10088 also sets the sleep
        // alarm, and 10010 comes from inittimer to refresh the time labels.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.arg1 == 10086) {
                    mydiglog.dismiss();
                } else if (msg.arg1 == 10088) {
                    mydiglog.dismiss();
                    // The broadcast with action pw.msdx.ACTION_SEND is wrapped with request code 0
                    // and FLAG_UPDATE_CURRENT, so each choice builds an equal PendingIntent.
                    // Cancelling it first clears any alarm set earlier for it.
                    Intent intent = new Intent("pw.msdx.ACTION_SEND");
                    PendingIntent sendIntent = PendingIntent.getBroadcast(DPplayerActivity.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
                    am.cancel(sendIntent);
                    // arg2 holds minutes, so a choice of 15 sets the wake-up alarm at 15 × 60000 =
                    // 900000 ms from now.
                    am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000 * msg.arg2, sendIntent);
                    Toast.makeText(DPplayerActivity.this, msg.arg2 + "分钟之后将暂停", Toast.LENGTH_SHORT).show();
                } else if (msg.arg1 == 10010) {
                    // Both labels show the Application's played and total values as formatted by
                    // EncryptData.shichang.
                    textshichang.setText(EncryptData.shichang(((Application) getApplication()).getShichang()));
                    zongtextView.setText(EncryptData.shichang(((Application) getApplication()).getZongshichang()));
                }
            }
        };
    }


    private void inticlick() {


        // The dialog gets the Handler so it can send its choice back as a message.
        mydiglog = new Mydiglog(DPplayerActivity.this, handler);
        mydiglog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mydiglog.show();

        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = mydiglog.getWindow().getAttributes();  //获取对话框当前的参数值
        // Width is set after show() to 70% of the display width; a 1080-pixel screen gives (int)
        // 756.0 = 756.
        p.width = (int) (d.getWidth() * 0.7);    //宽度设置为屏幕的0.7
        mydiglog.getWindow().setAttributes(p);     //设置生效


    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        ((Application) getApplication()).stoptimer();

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The dropped position is written with setShichang before seekbar() and starttime() run,
        // then the Application's timer is started again.
        int p = seekBar.getProgress();
        seekbar.setProgress(p);
        ((Application) getApplication()).setShichang(p);
        ((Application) getApplication()).seekbar();
        ((Application) getApplication()).starttime();
    }

    /**
     * Drives the once-a-second refresh of the seek bar and labels; inittimer replaces it and
     * onDestroy cancels it.
     */
    Timer time1;

    private void inittimer() {
        if (time1 != null) {
            time1.cancel();
        }
        time1 = new Timer();
        // Sets the maximum once before the first run, and again on each tick so the bar follows a
        // total that changes.
        seekbar.setMax(((Application) getApplication()).getZongshichang());
        TimerTask timer = new TimerTask() {

            @Override
            public void run() {
                // Runs on the Timer thread: it copies total and played values into the seek bar,
                // then posts arg1 10010 so the labels are changed on the Handler's thread.
                seekbar.setMax(((Application) getApplication()).getZongshichang());
                seekbar.setProgress(((Application) getApplication()).getShichang());
                Message m = new Message();
                m.arg1 = 10010;
                handler.sendMessage(m);
            }


        };
        // With no delay and a 1000 ms period, the first refresh happens at once and then every
        // second until onDestroy cancels the timer.
        time1.schedule(timer, 0, 1000);
    }

    private void initscdz() {
        Log.e("点赞返回",  "怎么回事"+sp.read("islogin", "no"));
        // Both state requests are sent only when sp.read("islogin", "no") gives "yes"; otherwise
        // the icons keep whatever tags they already hold.
        if ("yes".equals(sp.read("islogin", "no"))) {
            Log.e("点赞返回1",  "怎么回事"+sp.read("islogin", "no"));
            // The first request asks about the current target; its reply's isUpvote picks the like
            // icon and tag.
            OkHttpUtils.post().url(CONSTANT.hudong + EncryptData.auth(CONSTANT.scdz))
                    .addParams("id", ((Application) getApplication()).getTarget_id() + "")
                    .addParams("uid", sp.read("id", "0"))
                    .addParams("channelId", ((Application) getApplication()).getChannelId())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e("点赞返回", "没返回");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("点赞返回", response);
                            try {
                                DZSCBean dzsc = GSON.toObject(response, DZSCBean.class);
                                // isUpvote true gives tag 0 and the dianzan image, false gives tag
                                // 1 and ture_dianzan. Either tag lets a click reach dz().
                                if (dzsc.getResult().isUpvote()) {
                                    imageView_like.setImageResource(R.drawable.dianzan);
                                    imageView_like.setTag(0);
                                } else {
                                    imageView_like.setImageResource(R.drawable.ture_dianzan);
                                    imageView_like.setTag(1);
                                }
                            } catch (Exception e) {

                            }
                        }
                    });
            // The second request uses id "-1" with the channel id, the same id that sc() and
            // qxsc() send, and its reply's isCollect picks the collect icon.
            OkHttpUtils.post().url(CONSTANT.hudong + EncryptData.auth(CONSTANT.scdz))
                    .addParams("id", "" + "-1")
                    .addParams("uid", sp.read("id", "0"))
                    .addParams("channelId", ((Application) getApplication()).getChannelId())
                    .build().connTimeOut(30000)
                    .writeTimeOut(30000)
                    .readTimeOut(30000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e("点赞返回", "没返回");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("点赞返回", response);
                            try {
                                DZSCBean dzsc = GSON.toObject(response, DZSCBean.class);
                                // isCollect true gives tag 0 and the plain icon, false gives tag 1
                                // and the filled icon. sc() and qxsc() set the same pairs.
                                if (dzsc.getResult().isCollect()) {
                                    imageView_collect.setImageResource(R.drawable.heisoucang);
                                    imageView_collect.setTag(0);
                                } else {
                                    imageView_collect.setImageResource(R.drawable.ture_soucang);
                                    imageView_collect.setTag(1);
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
        }

    }

    private synchronized void dz() {
        // Sends type 0 for the current target. Success sets tag 1 and the filled icon. Any other
        // reply only shows a toast, and the heart animation runs in both cases.
        OkHttpUtils.post().url(CONSTANT.hudong + EncryptData.auth(CONSTANT.dz))
                .addParams("id", "" + ((Application) getApplication()).getTarget_id())
                .addParams("uid", sp.read("id", "0"))
                .addParams("channelId", ((Application) getApplication()).getChannelId())
                .addParams("type", "0")//type  0 点赞   1收藏
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("onError: ", "怎么样");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            DZBean dzbean = GSON.toObject(response, DZBean.class);
                            if (dzbean.isSuccess()) {
                                Toast.makeText(DPplayerActivity.this, "点赞成功", Toast.LENGTH_SHORT).show();
                                imageView_like.setTag(1);
                                imageView_like.setImageResource(R.drawable.ture_dianzan);
                            } else {
                                Toast.makeText(DPplayerActivity.this, "已经点过赞", Toast.LENGTH_SHORT).show();
                            }
                            heartLayout.addHeart(Color.parseColor("#FB8437"), R.drawable.dianzan, R.drawable.dianzan);
                        } catch (Exception e) {

                        }
                    }
                });
    }

    @Subscribe(sticky = true)
    public void updateDz(EventBusPlayBean bean) {
        // Only play values 1 and 0 change the icon. Being sticky, the last posted event is applied
        // as soon as onCreate registers.
        if (bean.getPlay()==1) {
            imageView_pause.setImageResource(R.drawable.dpplayer);
        } else if(bean.getPlay() == 0){
             imageView_pause.setImageResource(R.drawable.zbpause);
         }
    }

    @Subscribe(sticky = true)
    public void updateSc(EventbusBean bean){
        // A sticky login event replaces the islogin field and reruns initscdz, so the like and
        // collect icons follow a login made on another screen.
        islogin = bean.getIslogin();
        initscdz();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in onCreate. Both timers are cancelled
        // so neither runs a task after the activity is destroyed.
        EventBus.getDefault().unregister(this);
        if(time1 != null){
            time1.cancel();
        }
        if(tim != null){
            tim.cancel();
        }
    }
    private void showShare() {
        // SSO is disabled, so authorization goes through the SDK's web flow. Title, link, text and
        // image come from the Application, and the image falls back to CONSTANT.dificon when the
        // URL is null or empty.
        OnekeyShare oks=new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle(((Application) getApplication()).getThe_name());
            oks.setTitleUrl(((Application) getApplication()).getSharestring());
        oks.setText(((Application) getApplication()).getDescription());
        if (((Application) getApplication()).getImageurl() != null) {
            if (!((Application) getApplication()).getImageurl().equals("")) {
                oks.setImageUrl(((Application) getApplication()).getImageurl());
            } else {
                oks.setImageUrl(CONSTANT.dificon);
            }
        } else {
            oks.setImageUrl(CONSTANT.dificon);
        }
        oks.setComment("" + ((Application) getApplication()).getDescription());
        oks.setSite(getString(R.string.app_name));
            oks.setSiteUrl(((Application) getApplication()).getSharestring());
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // Weibo gets text with the share link appended, no separate URL, and the same
                // image fallback.
                if (SinaWeibo.NAME.equals(platform.getName())) {
                        paramsToShare.setText("分享文章" + ((Application) getApplication()).getSharestring());
                        paramsToShare.setUrl(null);
                    if (((Application) getApplication()).getImageurl() != null) {
                        if (!((Application) getApplication()).getImageurl().equals("")) {
                            paramsToShare.setImageUrl(((Application) getApplication()).getImageurl());
                        } else {
                            paramsToShare.setImageUrl(CONSTANT.dificon);
                        }
                    } else {
                        paramsToShare.setImageUrl(CONSTANT.dificon);
                    }

                }
                // Both WeChat targets get the title, description, image, link and the playing URL
                // as music, with share type 5.
                if (WechatMoments.NAME.equals(platform.getName())||Wechat.NAME.equals(platform.getName())) {
                        paramsToShare.setTitle(((Application) getApplication()).getThe_name());
                        paramsToShare.setText(((Application) getApplication()).getDescription());
                        if (((Application) getApplication()).getImageurl() != null) {
                            if (!((Application) getApplication()).getImageurl().equals("")) {
                                paramsToShare.setImageUrl(((Application) getApplication()).getImageurl());
                            } else {
                                paramsToShare.setImageUrl(CONSTANT.dificon);
                            }
                        } else {
                            paramsToShare.setImageUrl(CONSTANT.dificon);
                        }
                        paramsToShare.setUrl(((Application) getApplication()).getSharestring());
                        paramsToShare.setMusicUrl(((Application) getApplication()).getUrl());
                        paramsToShare.setShareType(5);
                }
            }
        });
        // 启动分享GUI
        oks.show(this);

    }

    /**
     * Counts the keyboard as showing whenever the visible frame ends above the decor view's
     * bottom. A 1920-pixel decor with a visible bottom of 1100 gives 820 and so true; equal values
     * give false.
     */
    private boolean isSoftShowing() {
        //获取当前屏幕的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取View可见区域的高度
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        //根据屏幕高度与View可见区域的高度得出，软键盘高度
        if (screenHeight - rect.bottom != 0) {
            return true;
        }
        return false;
    }

    /**
     * getSelectionStart gives the cursor position, or the start of any selection. The tag is
     * inserted there and selected text is not replaced.
     */
    private void addChar(final EditText mEditText, String name) {
        int index = mEditText.getSelectionStart();
        Editable editable = mEditText.getText();
        editable.insert(index, name);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getContentResolver();

        // Each case turns a picture into phbase64 and hands it to intokhttp_01. Request 1 reads
        // the picked Uri, request 2 reads the camera's head.jpg, and request 3 reads a Bitmap from
        // the "data" extra.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    Uri mImageCaptureUri = data.getData();
                    if (mImageCaptureUri != null) {
                        try {
                            head = EncryptData.getBitmapFormUri(this, mImageCaptureUri);

                            phbase64 = EncryptData.bitmaptoString(head);
                            Toast.makeText(this, "正在上传中", Toast.LENGTH_SHORT).show();
                            intokhttp_01();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    // Rebuilds the same external-storage path that the camera intent was given,
                    // because the capture result carries no Uri of its own.
                    File temp = new File(Environment.getExternalStorageDirectory() + "/head.jpg");
                    Uri ri = Uri.fromFile(temp);
                    if (ri != null) {
                        try {
                            head = EncryptData.getBitmapFormUri(this, ri);
                            phbase64 = EncryptData.bitmaptoString(head);

                            Toast.makeText(this, "正在上传中", Toast.LENGTH_LONG).show();
                            intokhttp_01();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 3:
                if (data != null) {
                    // Request 3 takes the bitmap itself from the extras instead of a Uri; a null
                    // bitmap skips the upload.
                    head = data.getExtras().getParcelable("data");
                    if (head != null) {
                        phbase64 = EncryptData.bitmaptoString(head);
                        intokhttp_01();
                    }
                }
                break;
            default:
                break;
        }
        // The superclass is called after the switch for every request code, so codes this switch
        // does not handle still reach it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void intokhttp_01() {
        // Login is checked against the islogin field, the same way as the send button, and an
        // empty base64 string is refused with a toast.
        if (islogin.equals("no")) {
            Intent intent = new Intent(DPplayerActivity.this, ThirdpartyLoginsActivity.class);
            startActivity(intent);
        } else {
            if (phbase64.equals("")) {
                Toast.makeText(DPplayerActivity.this, "不能为空", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    testCommentPost_photo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Photo comments send the base64 image as content, with fileType PIC. A reply with success
     * true reloads comments from page 1; a refusal shows the server's message.
     */
    private void testCommentPost_photo() {

        String url = CONSTANT.hudong + EncryptData.auth(CONSTANT.pinglun);
        OkHttpUtils.post()
                .url(url)
                .addParams("id", "0")
                .addParams("content", phbase64)
                .addParams("fileType", "PIC")
                .addParams("fromUid", sp.read("id", "0"))
                .addParams("creater", sp.read("weibousername", "***"))
                .addParams("channelId", ((Application) getApplication()).getTarget_id() + "")
                .addParams("toId", "-1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(DPplayerActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonobject = new JSONObject(response);
                            if (!jsonobject.getBoolean("success")) {
                                Toast.makeText(DPplayerActivity.this, jsonobject.getString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(DPplayerActivity.this, "提交成功，审核中", Toast.LENGTH_SHORT).show();
                                page = 1;
                                inthttp();
                                // After a successful photo post the comment field is also emptied,
                                // which the text post leaves as it is.
                                editText.setText("");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    @Override
    protected void onPause() {
        super.onPause();
        // onPause and onResume report each visit to the Umeng analytics SDK as a pair.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    public Resources getResources() {
        // Every call resets the resources' configuration to defaults, so a user setting such as
        // font scale does not change this screen's text sizes.
        Resources res = super.getResources();
        Configuration config=new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics() );
        return res;
    }
}
