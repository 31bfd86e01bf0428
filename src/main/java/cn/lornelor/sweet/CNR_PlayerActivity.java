/*
 * Runs the broadcast player screen. It shows and controls the playback state held by the
 * Application object, fills a replay popup with a 30-day date strip and that day's program list,
 * and builds a comment popup with an emoji picker and text or picture posting. onCreate finds the
 * views, registers for sticky EventBus play events, loads the data and the message handler, and
 * starts a one-second timer when the Application reports a nonzero total duration. Each timer tick
 * copies the Application's elapsed and total times into the seek bar and posts message code 10010,
 * so the handler updates the time labels on the main thread. Both popups are built on first use,
 * flagged through their root view's tag, and reused after that.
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
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.lornelor.sweet.adapter.BiaoqingbaoViewpagerAdapter;
import cn.lornelor.sweet.adapter.Cnr_ProgramListviewAdapter;
import cn.lornelor.sweet.adapter.ErJiListviewAdapter;
import cn.lornelor.sweet.bean.Cnr_programBean;
import cn.lornelor.sweet.bean.EventBusPlayBean;
import cn.lornelor.sweet.bean.NewExpandableBean;
import cn.lornelor.sweet.bean.RecentyBusiness;
import cn.lornelor.sweet.bean.WeekBean;
import cn.lornelor.sweet.fragment.ThirdpartyLoginsActivity;
import cn.lornelor.sweet.personview.AvatarImageView;
import cn.lornelor.sweet.personview.Mydiglog;
import cn.lornelor.sweet.personview.PlayerSeekBar;
import cn.lornelor.sweet.personview.StatusBarUtils;
import cn.lornelor.sweet.pysh.Application;
import cn.lornelor.sweet.pysh.EncryptData;
import cn.lornelor.sweet.pysh.GSON;
import cn.lornelor.sweet.pysh.IsLog;
import cn.lornelor.sweet.pysh.SharePreferenceU;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广播播放页面
 */

public class CNR_PlayerActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    ImageView back;
    TextView title_text;
    ImageView image_player;      //播放暂停图标
    ImageView phone;  //热线图片
    TextView text_phone;//热线文字
    ImageView image_fenxiang;//分享图片
    TextView text_fenxiang;//分享文字
    ImageView image_hudong;//评论图片
    TextView text_hudong;//评论文字
    ImageView image_huiting;//回听图片
    TextView text_huiting;//回听文字
    LinearLayout relativeLayout_03;//热线
    LinearLayout share;//分享
    LinearLayout relativeLayout_04;//互动
    LinearLayout relativeLayout_05;//回听
    /**
     * First child of the window's content frame; both popups are shown anchored to the bottom of
     * it.
     */
    View parent;
    /**
     * Comment popup layout, inflated once in initview; its Boolean tag records whether popWindow
     * has already been built around it.
     */
    View popView;
    TextView title;
    TextView title_zhuchiren;
    /**
     * Replay popup layout, with the date strip and program list; its Boolean tag records whether
     * popwindow_2 has already been built.
     */
    View popview_2;
    /**
     * Both drawables are loaded again from resources on every date click in onVodFilter; the
     * selected one marks the chosen date and the other resets the rest.
     */
    LayerDrawable selectedDrawable;
    LayerDrawable unselectedDrawable;
    PopupWindow popWindow;
    PopupWindow popwindow_2;
    TextView textshichang;//已播放时间
    TextView zongtextView;//总时间
    PlayerSeekBar progressbar;
    /**
     * Millisecond timestamp of the date whose programs okhttp requests. It is set to now when the
     * replay popup is first built, and to the chosen day when a date is clicked.
     */
    long time;
    ErJiListviewAdapter newworklistviewadapter;
    /**
     * Backing list for the comment adapter; a page-1 response replaces its contents and later
     * pages append to it.
     */
    List<NewExpandableBean.ResultBean.ListBean> commentbeen_listbeen;
    ListView listview;
    RelativeLayout pup_back;
    Cnr_ProgramListviewAdapter programAdapter;
    ListView tolisten_listview;
    /**
     * Comment loading flag: intilistview sets it to 0 before a request, and it goes back to 1 on a
     * network error or a successful reply, but stays 0 after a reply whose success is false.
     */
    int yibu = 0;
    /**
     * Next comment page to handle; it starts at 1, each successful reply increments it, and a
     * successful post resets it to 1 before reloading.
     */
    int page = 1;
    /**
     * Total comment pages reported by the first page's reply; later pages are appended only while
     * pages >= page.
     */
    int pages = 1;
    ImageView click;
    //定时暂停弹框
    Mydiglog mydiglog;
    //接受message
    Handler handler;
    /**
     * 0 when the chosen replay date is less than 24 hours before now, otherwise 1; it is passed to
     * the program adapter and controls the scroll to the current program.
     */
    int todaytime = 0;
    //回听日期列表
    LinearLayout linearLayout;
    /**
     * Preference store, read for login state, user id and user name.
     */
    SharePreferenceU sp;
    /**
     * Login state read once in onCreate; the comment send button and picture upload check this
     * copy and not the stored value.
     */
    String islogin;
    private Bitmap head;//头像Bitmap
    /**
     * Base64 form of the picked picture, produced in onActivityResult and sent as comment content
     * by testCommentPost_photo.
     */
    String phbase64;//图片base64
    AvatarImageView image_logo;//logo
    Button button;//发送
    EditText editText;//评论内容
    Button biaoqingbaobutton;//表情按钮
    ImageView jia_gengduo;//加号，更多
    RelativeLayout relative_biaoqingbao;//表情布局
    ViewPager viewPager;//表情页容器
    List<View> biaoqingbaolist;
    ImageView login;//登录
    BiaoqingbaoViewpagerAdapter biaoqingbaoViewpagerAdapter;
    HorizontalScrollView sv;
    /**
     * Last shown toast, kept so inittoast can cancel it before showing the next one.
     */
    Toast toast;
    TextView pinglun_quanxian;//评论权限
    /**
     * Current hour parsed in okhttp's reply handler, used to find the program on air.
     */
    int hstime;
    /**
     * Progress timer; inittimer cancels and replaces it, so at most one instance from this
     * activity ticks at a time, and onDestroy cancels it.
     */
    Timer time1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cnr__player);
        StatusBarUtils.setWindowStatusBarColor(this);
        sp = SharePreferenceU.getInstance(this);
        islogin = sp.read("islogin", "no");
        ((Application) getApplication()).createservice();
        // Finds the views and inflates both popup layouts; intidata reads popView and
        // tolisten_listview from here.
        initview();//视图的加载
        // Registered once the views are found and unregistered in onDestroy; the subscriber is
        // sticky, so the last posted EventBusPlayBean is delivered as soon as this call runs.
        EventBus.getDefault().register(this);
        // Sets up the comment list and the replay list, including the shared list1 that okhttp
        // fills later.
        intidata();//数据的加载
        // Creates the handler that the timer task and the sleep-timer dialog send messages to.
        intihandler();//接收消息
        // A total duration of 0 means the Application has no length to track, so no progress timer
        // is started.
        if (((Application) getApplication()).getZongshichang() != 0) {//得到时长
            inittimer();//播放进度计时
        }
        /*友盟的统计*/
        HashMap<String, String> map = new HashMap<String, String>();
        // The analytics event "play" is tagged as a broadcast with quantity 1 each time this
        // screen is created.
        map.put("type", "broadcast");
        map.put("quantity", "1");
        MobclickAgent.onEvent(this, "play", map);
    }


    /*获取评论网络接口联网*/
    private void intilistview() {
        // Fetches comments and handles paging through page and pages. Example with pages = 3: the
        // page-1 reply replaces the list and builds a new adapter, and page becomes 2; the page-2
        // reply is appended because 3 >= 2.
        yibu = 0;
        OkHttpUtils.post()
                .url("http://talk.example/hngbApp/api/comment/showCommentByTree.do?id=1&toId=-1&page=1")
                .build()
                .connTimeOut(10000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure only the flag is reset; the list and page stay as they are.
                        yibu = 1;
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        IsLog.loginput("哈哈哈哈onResponse: ",response);
                        // The reply is parsed into NewExpandableBean, and nothing changes unless
                        // its success flag is true.
                        NewExpandableBean commentbeen =  GSON.toObject(response, NewExpandableBean.class);
                        if (commentbeen.isSuccess()){
                                // Page 1 builds a new adapter around the refreshed list; later
                                // pages reuse the existing adapter and only notify it.
                                if (page == 1){
                                    commentbeen_listbeen.clear();
                                    commentbeen_listbeen.addAll(commentbeen.getResult().getList());
                                    newworklistviewadapter = new ErJiListviewAdapter(commentbeen_listbeen);
                                    listview.setAdapter(newworklistviewadapter);
                                    // The page count is taken only from the first page's reply.
                                    pages = commentbeen.getResult().getPages();
                                }else {
                                    if (pages >= page){
                                        commentbeen_listbeen.addAll(commentbeen.getResult().getList());
                                        newworklistviewadapter.notifyDataSetChanged();
                                    }
                                }
                                // The page advances after any successful reply, including one
                                // ignored because page is past pages.
                                page++;
                                yibu = 1;
                        }
                    }
                });
    }


    private void intidata() {
        // The comment list lives inside the comment popup layout, not in the activity layout.
        listview = (ListView) popView.findViewById(R.id.pinglun_listview);
        commentbeen_listbeen = new ArrayList<>();
        // Shows the channel name held by the Application as the screen title.
        title.setText(((Application) getApplication()).getThe_name() + "");
        // Created here and shared with okhttp, which fills it, and the item click handler below,
        // which reads it by position.
        list1 = new ArrayList<>();
        tolisten_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the first stream of a program is used; an empty URL means no replay exists
                // and shows a toast.
                if ("".equals(list1.get(position).getStream().get(0).getUrl())){
                    inittoast("暂无播放信息");
                }else {
                    // Highlights the tapped row before the Application is switched to the replay
                    // stream.
                    programAdapter.setSelectedPosition(position);
                    programAdapter.notifyDataSetInvalidated();
                    ((Application) getApplication()).setLive_title(list1.get(position).getProgramName());
                    ((Application) getApplication()).setPlay_live(3);
                    ((Application) getApplication()).setCompere("暂无信息");
                    ((Application) getApplication()).setLiveurl(list1.get(position).getStream().get(0).getUrl());
                    ((Application) getApplication()).setUrl(list1.get(position).getStream().get(0).getUrl());
                    ((Application) getApplication()).setVideo_streams("");
                    ((Application) getApplication()).createservice();
                    // Restarts the progress timer so the seek bar follows the newly chosen replay.
                    inittimer();
                }
            }

        });
        // Loads the channel logo from the image URL held by the Application.
        ImageLoader.getInstance().displayImage(((Application) getApplication()).getImageurl(), image_logo);
    }

    /**
     * Finds the activity views, wires click listeners to this activity's onClick, inflates both
     * popup layouts and hooks up the seek bar.
     */
    private void initview() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        login = (ImageView) findViewById(R.id.login);
        login.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setOnClickListener(this);
        click = (ImageView) findViewById(R.id.click);
        click.setOnClickListener(this);
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setOnClickListener(this);
        title_zhuchiren = (TextView) findViewById(R.id.title_zhuchiren);
        title_zhuchiren.setOnClickListener(this);

        image_logo = (AvatarImageView) findViewById(R.id.image_logo);
        phone = (ImageView) findViewById(R.id.phone);
        image_fenxiang = (ImageView) findViewById(R.id.image_fenxiang);
        image_fenxiang.setOnClickListener(this);
        image_huiting = (ImageView) findViewById(R.id.image_huiting);
        image_hudong = (ImageView) findViewById(R.id.image_hudong);
        text_phone = (TextView) findViewById(R.id.text_phone);
        text_fenxiang = (TextView) findViewById(R.id.text_fenxiang);
        text_hudong = (TextView) findViewById(R.id.text_hudong);
        text_huiting = (TextView) findViewById(R.id.text_huiting);
        image_player = (ImageView) findViewById(R.id.image_player);
        image_player.setOnClickListener(this);
        // Needs image_player to be found first; it sets the play or pause icon from the
        // Application state.
        intipause();

        relativeLayout_03 = (LinearLayout) findViewById(R.id.relativeLayout_03);
        relativeLayout_03.setOnClickListener(this);
        share = (LinearLayout) findViewById(R.id.share);
        share.setOnClickListener(this);
        relativeLayout_04 = (LinearLayout) findViewById(R.id.relativeLayout_04);
        relativeLayout_04.setOnClickListener(this);
        relativeLayout_05 = (LinearLayout) findViewById(R.id.relativeLayout_05);
        relativeLayout_05.setOnClickListener(this);
        // Used as the anchor for showAtLocation in both popup methods.
        parent = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        popView = View.inflate(this, R.layout.pinglun_pop_layout, null);
        popview_2 = View.inflate(this, R.layout.pinglun_pop2_layout, null);
        tolisten_listview = (ListView) popview_2.findViewById(R.id.tolisten_listview);


        // false means no PopupWindow has been built around the layout yet; the show methods set it
        // to true after building one.
        popView.setTag(false);//添加tag
        popview_2.setTag(false);//添加tag
        pup_back = (RelativeLayout) popView.findViewById(R.id.pup_back);
        pup_back.setOnClickListener(this);
        relative_biaoqingbao = (RelativeLayout) popView.findViewById(R.id.relative_biaoqingbao);
        findViewById(R.id.back).setOnClickListener(this);
        // Scroll container of the date strip; showpopwindow_2 scrolls it to its right end.
        sv = (HorizontalScrollView) popview_2.findViewById(R.id.weeks);//week选择三十天
        textshichang = (TextView) findViewById(R.id.music_duration_played);//时间
        zongtextView = (TextView) findViewById(R.id.music_duration);//总时间
        progressbar = (PlayerSeekBar) findViewById(R.id.seekbar);
        // Seek bar changes are handled in the three SeekBar callbacks of this activity.
        progressbar.setOnSeekBarChangeListener(this);

    }

    /**
     * On the first call it builds a focusable, full-width, wrap-height PopupWindow with soft-input
     * resize and the custom animation, then flags the tag. Later calls show the same window again.
     */
    private void showPopwindow() {//评论弹窗
        if (!(Boolean) popView.getTag()) {
            popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popWindow.setContentView(popView);
            popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);  //设置动画
            popWindow.setFocusable(true);
            // Shown at the bottom of the parent view with no offset.
            popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            popView.setTag(true);
        } else {
            popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * posue 0 shows zbpause and 1 shows dpplayer; any other value leaves the icon unchanged.
     */
    private void intipause() {//播放暂停控制
        if (((Application) getApplication()).getPosue() == 0) {
            image_player.setImageResource(R.drawable.zbpause);

        } else if (((Application) getApplication()).getPosue() == 1) {
            image_player.setImageResource(R.drawable.dpplayer);

        }
    }

    /**
     * The first call builds the date strip, requests the programs for today, dims the window and
     * shows a popup two thirds of the screen high. Later calls only dim the window and show the
     * same popup again.
     */
    private void showpopwindow_2() {
        if (!(Boolean) popview_2.getTag()) {
            inithoriz();
            // The first program request is for now, so okhttp asks for today's date.
            time = System.currentTimeMillis();
            okhttp();
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = getResources().getDisplayMetrics().heightPixels;
            // Full screen width by two thirds of the height; for example, a 1920 px tall screen
            // gives 1280 px.
            popwindow_2 = new PopupWindow(popview_2, width, height * 2 / 3, true);
            popwindow_2.setContentView(popview_2);
            popwindow_2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popwindow_2.setAnimationStyle(R.style.MyPopupWindow_anim_style);  //设置动画
            popwindow_2.setFocusable(true);
            // Dismissing the popup restores the window alpha that setBackgroundAlpha lowered
            // below.
            popwindow_2.setOnDismissListener(new PopupWindow.OnDismissListener() {
                //在dismiss中恢复透明度
                public void onDismiss() {
                    setBackgroundAlpha(1f);
                }
            });
            setBackgroundAlpha(0.5f);//设置屏幕透明度
            popwindow_2.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            popview_2.setTag(true);
            // The scroll runs 500 ms later, when the popup has been laid out; 1000000 is far
            // beyond any strip width, so the scroll stops at the right edge.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    //滚动到日期列表最右侧
                    sv.scrollTo(1000000, 0);
                }
            }, 500);
        } else {
            // Lowers the alpha again on reshow because the dismiss listener restored it to 1.
            setBackgroundAlpha(0.5f);
            popwindow_2.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Every call resets the configuration to defaults, so the font scale is back to 1.0 no matter
     * what the system setting is.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        //防止字体被程序放大
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }


    /**
     * Dragging itself does nothing; the new position is applied only when the touch ends.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    /**
     * Stops the Application's own timer while the user drags, so it does not move the position
     * under the finger.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (((Application) getApplication()).getZongshichang() != 0) {
            ((Application) getApplication()).stoptimer();//停止时间
        }
    }

    /**
     * On release the drag position becomes the Application's elapsed time; then it seeks and
     * restarts its timer. With a total duration of 0, dragging has no effect.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (((Application) getApplication()).getZongshichang() != 0) {
            // The seek bar's range comes from inittimer, which sets its max to the Application's
            // total duration, so progress is in the same units as that duration.
            int progress = seekBar.getProgress();
            progressbar.setProgress(progress);
            ((Application) getApplication()).setShichang(progress);
            ((Application) getApplication()).seekbar();//设置当前时间
            ((Application) getApplication()).starttime();//启动时间
        }
    }

    /**
     * Handles clicks for the activity views, the comment popup's back area, the more button and
     * the 24 emoji images.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.relativeLayout_03://热线
                // Highlights the hotline tab before showing its toast.
                rela_1_2(0);
                inittoast("暂未开放热线功能");
                break;
            case R.id.relativeLayout_04://评论互动
                // Highlights the interaction tab; the comment popup is not opened here.
                rela_3_4(0);
                inittoast("暂未开放互动功能");

                break;
            case R.id.relativeLayout_05://回听
                // Highlights the replay tab and opens or reshows the replay popup.
                rela_3_4(1);
                showpopwindow_2();
                break;
            case R.id.login://登录
                // Re-reads the login flag from preferences on each click, unlike the islogin field
                // captured in onCreate.
                if (sp.read("islogin", "no").equals("yes")) {
                    Intent intent = new Intent(CNR_PlayerActivity.this, AlreadyLoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, ThirdpartyLoginsActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.click:
                // Opens the sleep-timer dialog, which reports back through handler.
                this.inticlick();
                break;
            case R.id.share:
                rela_1_2(1);
                inittoast("暂未开放分享功能");
                break;
            case R.id.image_player://暂停播放
                // The icon is flipped from the current state before playerpause is called: from
                // posue 0 it shows dpplayer, from 1 it shows zbpause.
                if (((Application) getApplication()).getPosue() == 0) {
                    image_player.setImageResource(R.drawable.dpplayer);
                } else if (((Application) getApplication()).getPosue() == 1) {
                    image_player.setImageResource(R.drawable.zbpause);
                }
                ((Application) getApplication()).playerpause();
                break;
            case R.id.jia_gengduo:
                // Toggles the extra panel; if the keyboard is up, it is hidden first so panel and
                // keyboard do not both take space.
                if (relative_biaoqingbao.getVisibility() == View.GONE) {
                    if (isSoftShowing()) {
                        //键盘显示时先隐藏键盘，再显示表情布局
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        relative_biaoqingbao.setVisibility(View.VISIBLE);
                    } else {
                        //显示点击的表情布局
                        relative_biaoqingbao.setVisibility(View.VISIBLE);
                    }
                    // The more button shows the panel with the emoji pager hidden, while the emoji
                    // button shows it with the pager visible.
                    viewPager.setVisibility(View.GONE);
                } else {
                    relative_biaoqingbao.setVisibility(View.GONE);
                }
                break;
            // Each emoji image inserts its bracketed token at the cursor of the comment box; ids
            // 01 to 12 sit on the first pager page and 13 to 24 on the second.
            case R.id.image_01:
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
            case R.id.pup_back:
                // Closes the comment popup; popWindow exists only once showPopwindow has built it.
                popWindow.dismiss();
                break;
        }
    }

    /**
     * Rebuilds the 30-item date strip from RecentyBusiness. It runs only when the replay popup is
     * first built, and removeAllViews keeps items from piling up.
     */
    private void inithoriz() {
        linearLayout = (LinearLayout) popview_2.findViewById(R.id.weeks_wrap);
        linearLayout.removeAllViews();
        List<WeekBean> list = RecentyBusiness.getInstance().recently(30);
        // Walks the list from index 29 down to 0, so list item 0 is added last and sits at the
        // right end, where the delayed scroll stops.
        for (int i = 29; i > -1; i--) {
            WeekBean bean = list.get(i);
            View item = View.inflate(this, R.layout.week_item, null);
            ((TextView) item.findViewById(R.id.week_name)).setText(bean.getName());
            ((TextView) item.findViewById(R.id.week_date)).setText(bean.getDate());
            // Each item carries its WeekBean as JSON in its tag; onVodFilter reads it back on
            // click.
            item.setTag(GSON.toJson(bean));
            linearLayout.addView(item);
        }
    }

    /**
     * Builds a fresh sleep-timer dialog on each click, with this activity's handler, then narrows
     * it.
     */
    private void inticlick() {
        mydiglog = new Mydiglog(this, handler);
        mydiglog.requestWindowFeature(Window.FEATURE_NO_TITLE);   //除去标题
        mydiglog.show();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = mydiglog.getWindow().getAttributes();
        // The width is set after show(); 70% of the display width, e.g. 1080 px gives 756 px.
        lp.width = (int) (display.getWidth() * 0.7); //设置宽度
        mydiglog.getWindow().setAttributes(lp);
    }

    /**
     * Handles three arg1 codes: 10086 only closes the dialog, 10088 also schedules a pause
     * broadcast after arg2 minutes, and 10010, posted by the timer task, refreshes the time
     * labels.
     */
    private void intihandler() {
        handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                if (msg.arg1 == 10086) {
                     // mydiglog is the dialog made in inticlick; codes 10086 and 10088 assume that
                     // dialog exists.
                     mydiglog.dismiss();
                } else if (msg.arg1 == 10088) {
                    mydiglog.dismiss();
                    // The same action, request code 0 and FLAG_UPDATE_CURRENT produce a matching
                    // PendingIntent, so cancel clears any earlier alarm and only one timed pause
                    // stays pending.
                    Intent intent = new Intent("pw.msdx.ACTION_SEND");
                    PendingIntent sendIntent = PendingIntent.getBroadcast(CNR_PlayerActivity.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
                    am.cancel(sendIntent);
                    // The delay is arg2 minutes in milliseconds, e.g. 30 gives 1,800,000 ms;
                    // RTC_WAKEUP fires by wall-clock time and wakes the device.
                    am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (1000 * 60 * msg.arg2), sendIntent);
                    inittoast(msg.arg2 + "分钟之后将暂停");
                }else if (msg.arg1 == 10010){
                    // Formats elapsed and total times with EncryptData.shichang; this runs on the
                    // main thread, not on the timer thread.
                    textshichang.setText(EncryptData.shichang(((Application) getApplication()).getShichang()));
                    zongtextView.setText(EncryptData.shichang(((Application) getApplication()).getZongshichang()));
                }
            }
        };
    }
    //加载toast
    private void inittoast(String s) {
        // Cancels any toast still on screen so quick repeated messages replace each other instead
        // of queuing.
        if (toast == null){
            toast = Toast.makeText(this, s, Toast.LENGTH_SHORT);
        }else {
            toast.cancel();
            toast = Toast.makeText(this, s, Toast.LENGTH_SHORT);
        }
        toast.show();
    }


    /*评论输入视图加载*/
    private void inticomment(View view) {
        // Wires the comment input inside the given view: send button, text box, more button, emoji
        // pager with two pages of 12 images, and the panel toggles.
        this.button = (Button) view.findViewById(R.id.button_send);
        this.editText = (EditText) view.findViewById(R.id.edit_text);
        this.jia_gengduo = (ImageView) view.findViewById(R.id.jia_gengduo);
        jia_gengduo.setOnClickListener(this);
        biaoqingbaobutton = (Button) view.findViewById(R.id.biaoqingbutton);

        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        biaoqingbaolist = new ArrayList<>();

        View biao1 = View.inflate(this, R.layout.biaoqingbao_layout, null);
        View biao2 = View.inflate(this, R.layout.biaoqingbao_2_layout, null);

        biaoqingbaolist.add(biao1);
        biaoqingbaolist.add(biao2);

        // The pager pages are biao1 and biao2, in that order.
        biaoqingbaoViewpagerAdapter = new BiaoqingbaoViewpagerAdapter(biaoqingbaolist);
        viewPager.setAdapter(biaoqingbaoViewpagerAdapter);

        biao1.findViewById(R.id.image_01).setOnClickListener(this);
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
        // The emoji button closes the panel if it is open; otherwise it hides the keyboard if
        // shown and opens the panel with the pager visible.
        biaoqingbaobutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (relative_biaoqingbao.getVisibility() == View.VISIBLE) {
                    relative_biaoqingbao.setVisibility(View.GONE);
                } else {
                    if (isSoftShowing()) {
                        //键盘显示时先隐藏键盘，再显示表情布局
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        relative_biaoqingbao.setVisibility(View.VISIBLE);
                    } else {
                        //显示点击的表情布局
                        relative_biaoqingbao.setVisibility(View.VISIBLE);
                    }
                    viewPager.setVisibility(View.VISIBLE);
                }
            }
        });

        // Keeps the comment on one scrolling line instead of wrapping.
        editText.setHorizontallyScrolling(true);


        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // With any text the send button replaces the more button; when the box is emptied
                // they swap back.
                if (s.length() > 0) {
                    jia_gengduo.setVisibility(View.GONE);
                    button.setVisibility(View.VISIBLE);
                } else {
                    jia_gengduo.setVisibility(View.VISIBLE);
                    button.setVisibility(View.GONE);
                }
            }
        });
        // Tapping or focusing the text box hides the emoji panel so it does not sit under the
        // keyboard.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (relative_biaoqingbao.getVisibility() == View.VISIBLE) {
                    relative_biaoqingbao.setVisibility(View.GONE);
                }
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (relative_biaoqingbao.getVisibility() == View.VISIBLE) {
                    relative_biaoqingbao.setVisibility(View.GONE);
                }
            }
        });
        pinglun_quanxian = (TextView) view.findViewById(R.id.pinglun_quanxian);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the login state read in onCreate; a user who is not logged in is sent to
                // the login screen instead of posting.
                if (islogin.equals("no")) {
                    Intent intent = new Intent(CNR_PlayerActivity.this, ThirdpartyLoginsActivity.class);
                    startActivity(intent);
                } else {
                    // Empty text is refused with a toast before any request is made.
                    if (editText.getText().toString().equals("")) {
                        Toast.makeText(CNR_PlayerActivity.this, "不能为空", Toast.LENGTH_SHORT).show();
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


    }

    /**
     * Posts the picture as a comment: the base64 text goes in content with fileType PIC, from the
     * stored user id and name, to the Application's target id as channelId, with toId -1.
     */
    private void testCommentPost_photo() {
        // The request URL is the hudong base plus the result of EncryptData.auth on the comment
        // path.
        String url = CONSTANT.hudong + EncryptData.auth(CONSTANT.pinglun);
        OkHttpUtils.post()
                .url(url)
                .addParams("id", "0")
                .addParams("content", phbase64)
                .addParams("fileType", "PIC")
                .addParams("fromUid", sp.read("id", "0"))
                .addParams("creater", sp.read("weibousername", "***"))
                .addParams("channelId", "" + ((Application) getApplication()).getTarget_id())
                .addParams("toId", "-1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        inittoast("提交失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // A reply with success false shows the server's message.
                            JSONObject jsonobject = new JSONObject(response);
                            if (!jsonobject.getBoolean("success")) {
                                inittoast(jsonobject.getString("message"));
                            } else {
                                inittoast("提交成功，审核中");
                                // After an accepted post the comment list reloads from page 1, and
                                // the input box is cleared.
                                page = 1;
                                intilistview();
                                editText.setText("");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Posts the text box contents as a comment with the same user, channel and toId fields as the
     * picture post, but without fileType.
     */
    void testCommentPost() throws Exception {
        String url = CONSTANT.hudong + EncryptData.auth(CONSTANT.pinglun);
        OkHttpUtils.post()
                .url(url)
                .addParams("id", "0")
                .addParams("content", editText.getText().toString())
                .addParams("fromUid", sp.read("id", "0"))
                .addParams("creater", sp.read("weibousername", "***"))
                .addParams("channelId", "" + ((Application) getApplication()).getTarget_id())
                .addParams("toId", "-1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        inittoast("提交失败");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("onResponse:123 ", response);
                        try {
                            JSONObject jsonobject = new JSONObject(response);
                            // A reply whose success is false shows the server's message; one that
                            // is not valid JSON is only logged.
                            if (!jsonobject.getBoolean("success")) {
                                inittoast(jsonobject.getString("message"));
                            } else {
                                inittoast("提交成功，审核中");
                                page = 1;
                                intilistview();
                                editText.setText("");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Each request code yields a Bitmap, turns it into base64 in phbase64 and passes it to
     * intokhttp_01 for upload; super is called last for all codes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("进入了吗1234", "进入了" + requestCode);
        getContentResolver();
        switch (requestCode) {
            // Code 1 reads an image URI from the returned intent, only when the result is OK.
            case 1:
                if (resultCode == RESULT_OK) {
                    Log.e("进入了吗123", "进入了");
                    Uri mImageCaptureUri = data.getData();
                    if (mImageCaptureUri != null) {
                        try {
                            head = EncryptData.getBitmapFormUri(this, mImageCaptureUri);
                            phbase64 = EncryptData.bitmaptoString(head);
                            inittoast("正在上传中");
                            intokhttp_01();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("结果", e.toString());
                        }
                    }
                }
                break;
            // Code 2 reads head.jpg from the root of external storage, only when the result is OK.
            case 2:
                if (resultCode == RESULT_OK) {
                    File tempFile = new File(Environment.getExternalStorageDirectory() + "/head.jpg");
                    Uri uri = Uri.fromFile(tempFile);
                    if (uri != null) {
                        try {
                            head = EncryptData.getBitmapFormUri(this, uri);
                            phbase64 = EncryptData.bitmaptoString(head);
                            inittoast("正在上传中");
                            intokhttp_01();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            // Code 3 takes a Bitmap from the "data" extra and does not check resultCode; a null
            // bitmap skips the upload.
            case 3:
                Bitmap bit;
                if (data != null) {
                    bit = data.getExtras().getParcelable("data");
                    head = bit;
                    if (bit != null) {
                        phbase64 = EncryptData.bitmaptoString(bit);
                        intokhttp_01();
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Gate before a picture upload: not logged in (by the onCreate copy) opens the login screen,
     * and an empty base64 string shows a toast.
     */
    private void intokhttp_01() {
        if (islogin.equals("no")) {
            Intent intent = new Intent(CNR_PlayerActivity.this, ThirdpartyLoginsActivity.class);
            startActivity(intent);
        } else {
            if (phbase64.equals("")) {
                inittoast("不能为空");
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
     * Detects the keyboard by comparing the decor view height with the bottom of the visible
     * frame.
     */
    private boolean isSoftShowing() {
        //获取当屏幕内容的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Example: decor height 1920 and visible bottom 1200 leave 720, so this returns true;
        // equal values return false.
        return screenHeight - rect.bottom != 0;
    }

    //向EditText控件插入表情
    private void addChar(EditText editText, String data) {
        // Inserts at the cursor, or at the start of the selection when text is selected, without
        // replacing it.
        int index = editText.getSelectionStart();//获取光标当前位置
        Editable editable = editText.getText();
        editable.insert(index, data);//光标所在位置插入文字
    }

    //设置背景透明度
    public void setBackgroundAlpha(float bgAlpha){
        // Dims the whole activity window; 0.5 while the replay popup is shown and 1 when it is
        // dismissed.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Click handler for a date item; the tag holds the WeekBean JSON set in inithoriz, and views
     * without a tag are ignored.
     */
    public void onVodFilter(View v){
        if (null != v.getTag()){
            String json = v.getTag().toString();
            WeekBean bean = GSON.toObject(json, WeekBean.class);
            // The day value is scaled by 1000 into milliseconds, the unit okhttp and the 24-hour
            // check below use.
            time = bean.getDay();
            time = time * 1000;
            LinearLayout p = (LinearLayout) v.getParent();
            getAllChildViews(p, ImageView.class);
            getAllChildViews(p, TextView.class);
            selectedDrawable = (LayerDrawable) getResources().getDrawable(R.drawable.yellow_cricular);
            unselectedDrawable = (LayerDrawable) getResources().getDrawable(R.drawable.circular);
            // Resets all 30 strip items to the plain colour and circle; the parent is expected to
            // hold exactly the 30 items inithoriz adds.
            for (int i = 0;i < 30;i++){
                TextView week_name = (TextView) p.getChildAt(i).findViewById(R.id.week_name);
                TextView week_date = (TextView) p.getChildAt(i).findViewById(R.id.week_date);
                week_name.setTextColor(Color.parseColor("#343434"));
                week_date.setTextColor(Color.parseColor("#343434"));
                ImageView imageview_circular = (ImageView) p.getChildAt(i).findViewById(R.id.imageview_circular);
                imageview_circular.setBackground(unselectedDrawable);
            }
            ((TextView) v.findViewById(R.id.week_name)).setTextColor(Color.parseColor("#1BA2FE"));
            ((TextView) v.findViewById(R.id.week_date)).setTextColor(Color.parseColor("#1BA2FE"));
            ((ImageView) v.findViewById(R.id.imageview_circular)).setBackgroundDrawable(selectedDrawable);
            // A day less than 86,400,000 ms before now counts as today (todaytime 0); e.g. a day 3
            // hours back gives 0, and 30 hours back gives 1.
            if (System.currentTimeMillis() - time < 1000 * 60 * 60 * 24) {
                todaytime = 0;
            } else {
                todaytime = 1;
            }
            // Requests the programs for the newly chosen date.
            okhttp();
        }
    }
    /**
     * Recursively collects every descendant of view whose class is exactly classes; subclasses do
     * not match because getClass().equals is used. A non-ViewGroup gives an empty list.
     */
    public List<View> getAllChildViews(View view, Class<?> classes){

        List<View> allchildren = new ArrayList<View>();

        if(view instanceof ViewGroup){
            ViewGroup vp = (ViewGroup)view;
            for(int i=0;i < vp.getChildCount();i++){
                View viewchild = vp.getChildAt(i);
                if(viewchild.getClass().equals(classes)){
                    allchildren.add(viewchild);
                }
                allchildren.addAll(getAllChildViews(viewchild,classes));
            }
        }

        return allchildren;
    }
    /**
     * Programs of the chosen date, shared with the replay list's click handler, which reads
     * streams from it by position.
     */
    List<Cnr_programBean.DataBean.ProgramBean> list1;
    /**
     * Requests the program list for the date in time and the channel derived from the
     * Application's target id, then rebuilds the replay list.
     */
    private void okhttp() {
        // The date is the first ten characters of EncryptData.stampToDate(time), and the channel
        // id is the target id minus 1000, e.g. 1005 gives 5.
        Log.e("网络地址", CONSTANT.main_cnr + CONSTANT.cnr_pragram + "?date=" + EncryptData.stampToDate(time).substring(0, 10) + "&channel_id=" + (((Application) getApplication()).getTarget_id() - 1000));
        OkHttpUtils.post()
                .url(CONSTANT.main_cnr + CONSTANT.cnr_pragram + "?date=" + EncryptData.stampToDate(time).substring(0, 10) + "&channel_id=" + (((Application) getApplication()).getTarget_id() - 1000))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Log.e("列表", response);
                            List<Cnr_programBean.DataBean.ProgramBean> list=new ArrayList<>();
                             Cnr_programBean programBean=   GSON.toObject(response,Cnr_programBean.class);

                            // The parsed reply's data holds the program list; any exception in
                            // parsing or after it is caught below with nothing shown.
                            list=programBean.getData().getProgram();

                            // An empty list leaves the previous list and adapter as they were and
                            // only shows a toast.
                            if (list.size() != 0) {
                                list1.clear();
                                list1.addAll(list);
                                // A new adapter is built each time so it gets the current
                                // todaytime flag.
                                programAdapter = new Cnr_ProgramListviewAdapter(list1, todaytime);
                                tolisten_listview.setAdapter(programAdapter);
                                // For today only, the list scrolls to the program on air.
                                if (todaytime == 0) {
                                    // Characters 11 and 12 of the formatted current time are
                                    // parsed as the current hour.
                                    hstime = Integer.parseInt(EncryptData.stampToDate(System.currentTimeMillis()).substring(11, 13));
                                    for (int i = 0; i < list.size(); i++) {
                                        // Start and end are parsed from their first two characters
                                        // as hours, e.g. "08:00" gives 8. An end hour below the
                                        // start hour is on the next day, so "23:00" to "00:00"
                                        // ends at hour 24.
                                        int hstart = Integer.parseInt(list1.get(i).getStart().substring(0, 2));
                                        int hend = Integer.parseInt(list1.get(i).getEnd().substring(0, 2));
                                        if (hend < hstart) {
                                            hend += 24;
                                        }
                                        // Bounds are inclusive and the loop does not stop, so the
                                        // last match wins; e.g. at hour 8, "07:00"-"08:00" and
                                        // "08:00"-"09:00" both match and the second is selected.
                                        if (hstart <= hstime && hstime <= hend) {
                                            tolisten_listview.requestFocus();
                                            tolisten_listview.setSelection(i);
                                        }
                                    }
                                }
                            } else {
                                // Shown when the reply parses but holds no programs.
                                Toast.makeText(CNR_PlayerActivity.this, "未获取到回听信息", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                        }
                    }

                });
    }

    /**
     * 0 highlights the hotline item and greys the share item; any other value does the reverse.
     */
    private void rela_1_2(int i) {
        if (i == 0) {
            phone.setImageResource(R.drawable.new_phone);
            text_phone.setTextColor(Color.parseColor("#0081dc"));
            image_fenxiang.setImageResource(R.drawable.grayshare);
            text_fenxiang.setTextColor(Color.parseColor("#333333"));
        } else {
            phone.setImageResource(R.drawable.grayphone);
            text_phone.setTextColor(Color.parseColor("#333333"));
            image_fenxiang.setImageResource(R.drawable.new_share);
            text_fenxiang.setTextColor(Color.parseColor("#0081dc"));
        }
    }

    /**
     * 0 highlights the interaction item and greys the replay item; any other value does the
     * reverse.
     */
    private void rela_3_4(int i) {
        if (i == 0) {
            image_hudong.setImageResource(R.drawable.yellow_comment);
            text_hudong.setTextColor(Color.parseColor("#0081dc"));
            image_huiting.setImageResource(R.drawable.new_listen);
            text_huiting.setTextColor(Color.parseColor("#333333"));
        } else {
            image_hudong.setImageResource(R.drawable.new_interaction);
            text_hudong.setTextColor(Color.parseColor("#333333"));
            image_huiting.setImageResource(R.drawable.yellow_program);
            text_huiting.setTextColor(Color.parseColor("#0081dc"));
        }
    }

    /**
     * 音频播放时间计时器线程,每秒刷新一次
     */
    private void inittimer() {
        // Cancels the previous Timer so repeated calls, such as each replay pick, do not leave
        // several tasks ticking.
        if (time1 != null) {
            time1.cancel();
        }
        time1 = new Timer();
        // The seek bar range is the Application's total duration, the same units as its elapsed
        // time.
        progressbar.setMax(((Application) getApplication()).getZongshichang());
        final TimerTask timer;
        timer = new TimerTask() {
            @Override
            public void run() {
                // The max is re-read on every tick so the range follows the Application's duration
                // if it changes, for example after a new stream is picked.
                progressbar.setMax(((Application) getApplication()).getZongshichang());
                progressbar.setProgress(((Application) getApplication()).getShichang());
                Message message = new Message();
                // Code 10010 makes the handler refresh the time labels on the main thread, since
                // this task runs on the Timer's own thread.
                message.arg1 = 10010;
                handler.sendMessage(message);
            }
        };
        // Runs at once and then every 1000 ms until cancelled.
        time1.schedule(timer, 0, 1000);
    }


    @Override
    protected void onDestroy() {
        // Stops the timer so its task no longer posts to the handler, and unregisters the EventBus
        // subscriber that onCreate registered.
        super.onDestroy();
        if (time1 != null) {
            time1.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky, so registering in onCreate replays the last posted EventBusPlayBean at once; play 1
     * shows dpplayer and 0 shows zbpause, the same mapping intipause uses for posue.
     */
    @Subscribe(sticky = true)
    public void updateDz(EventBusPlayBean bean) {
        if (bean.getPlay() == 1) {
            image_player.setImageResource(R.drawable.dpplayer);
        } else if (bean.getPlay() == 0) {
            image_player.setImageResource(R.drawable.zbpause);
        }
    }
}
