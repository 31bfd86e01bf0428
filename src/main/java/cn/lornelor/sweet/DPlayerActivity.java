/*
 * Hosts six category pages in a swipeable pager under a horizontally scrolling tab strip, a search
 * bar whose results fill three lists, and a player button that reopens whatever audio screen is
 * current. onCreate finds the views and builds the shared tab lists in intview, then builds the
 * fragment list, then sets up the player button, then registers for play-state events, then
 * highlights tab 0. Tab taps and page swipes both end in df, which recolours tabs by the same
 * index the pager uses. A search action calls okhttp, which refills the three result lists in
 * place; the item click handlers read those lists by row position. Playback state lives in the
 * Application object: getService_exist, getPlay_live and getPosue decide what the player button
 * does and whether its animation runs, and the second result list writes to it.
 */
package cn.lornelor.sweet;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lornelor.sweet.adapter.DPViewpagerAdapter;
import cn.lornelor.sweet.adapter.ShousuoListviewAdapter;
import cn.lornelor.sweet.adapter.ShousuoSyAdapter;
import cn.lornelor.sweet.adapter.ShousuoZjADdapter;
import cn.lornelor.sweet.bean.AnchorBean;
import cn.lornelor.sweet.bean.EventBusPlayBean;
import cn.lornelor.sweet.bean.SSZBBean;
import cn.lornelor.sweet.bean.SsQbBean;
import cn.lornelor.sweet.bean.YinpinzhuboBean;
import cn.lornelor.sweet.fragment.AnchorFragment;
import cn.lornelor.sweet.fragment.QtFragment;
import cn.lornelor.sweet.fragment.WXFragment;
import cn.lornelor.sweet.fragment.XWFragment;
import cn.lornelor.sweet.fragment.YYFragment;
import cn.lornelor.sweet.fragment.ZYFragment;
import cn.lornelor.sweet.personview.StatusBarUtils;
import cn.lornelor.sweet.pysh.Application;
import cn.lornelor.sweet.pysh.GSON;
import cn.lornelor.sweet.pysh.MyLstView;
import cn.lornelor.sweet.pysh.UIUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

@SuppressWarnings("ALL")
public class DPlayerActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Tab containers, one per page; intview makes each a click target that onClick maps to a page
     * index.
     */
    LinearLayout linearlayout_anchor;
    LinearLayout linearlayout_news;
    LinearLayout linearlayout_music;
    LinearLayout linearlayout_literature;
    LinearLayout linearlayout_variety;
    LinearLayout linearlayout_other;
    TextView textView_anchor;
    TextView textView_news;
    TextView textView_music;
    TextView textView_literature;
    TextView textView_variety;
    TextView textView_anchor_line;
    TextView textView_news_line;
    TextView textView_music_line;
    TextView textView_literature_line;
    TextView textView_variety_line;
    TextView textView_other;
    TextView textView_other_line;
    ImageView image_view_01;
    ImageView image_view_02;
    ImageView image_view_03;
    ImageView image_view_04;
    ImageView image_view_05;
    ImageView image_view_06;
    HorizontalScrollView horisc_layout;
    ImageView player;
    EditText edittext;
    TextView text_02;
    int dian = 0;
    /**
     * Underline views, one per tab, in page order; df indexes this list with the same i as
     * textlist_tab and list, so all three must stay the same length and order.
     */
    List<TextView> linlist;
    List<TextView> textlist_tab;
    /**
     * Page fragments in tab order; df loops over this list's size, so it must be built before df
     * first runs.
     */
    List<Fragment> list;
    View view1, view2, view3;
    MyLstView listview_01;
    MyLstView listview_02;
    MyLstView listview_03;
    int pages = 1;
    /**
     * One footer per result list, each a separate inflated instance because a view can have only
     * one parent; each is added at most once, by okhttp.
     */
    View viewfoot , viewfoot1 , viewfoot2;
    TextView textview;
    ShousuoListviewAdapter shousuolistviewadapter;
    ShousuoSyAdapter shousuoSyAdapter;
    ShousuoZjADdapter shousuoZjADdapter;
    /**
     * The player image's frame animation, which runs while audio plays and stops on pause or when
     * no playback service exists.
     */
    AnimationDrawable animationDrawable;
    /**
     * Search results backing the three lists; okhttp clears and refills these same objects, and
     * the click handlers read them with position - 1.
     */
    List<SsQbBean.ManagersBean> itembeanlist = new ArrayList<>();
    List<SsQbBean.ArticleBean> itembeanlist1 = new ArrayList<>();
    List<SsQbBean.ChannelsBean> itembeanlist2 = new ArrayList<>();
    List<SSZBBean.ListBean> yinpin_01 = new ArrayList<>();
    List<SSZBBean.ListBean> yinpin_02 = new ArrayList<>();
    List<SSZBBean.ListBean> zuanji_01 = new ArrayList<>();
    List<SSZBBean.ListBean> zuanji_02 = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dplayer);
        //设置状态栏颜色的代码
        StatusBarUtils.setWindowStatusBarColor(this);
        // viewPager and listView are declared near the end of the class; viewPager must be set
        // here because the pager listener and onClick use it.
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Must run before df, since df reads textlist_tab and linlist, which intview fills.
        intview();
        list = new ArrayList<>();
        list.add(new AnchorFragment());
        list.add(new XWFragment());
        list.add(new YYFragment());
        list.add(new WXFragment());
        list.add(new ZYFragment());
        list.add(new QtFragment());
        // Found before iniplayer, which reads its drawable and sets its click listener.
        player = (ImageView) findViewById(R.id.player);
        //播放器按钮的跳转与动画状态
        iniplayer();
        // The subscriber is sticky, so the last posted play state is delivered on registration as
        // well as on later posts. It registers only here, once iniplayer has set the player and its
        // drawable that updateDz uses. Unregistered in onDestroy.
        EventBus.getDefault().register(this);
        onclick();
        //默认第一个是横线加色！！！
        df(0);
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
                // The tabs update once a swipe or a setCurrentItem is landing.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    // Page 5 is the last tab, so the strip scrolls 60dp right to bring it into
                    // view, and tag 1 records that it is scrolled. Middle pages leave the strip
                    // where it is.
                    if (viewPager.getCurrentItem() == 5) {
                        horisc_layout.smoothScrollTo(UIUtils.dp2px(60), 0);
                        horisc_layout.setTag(1);
                    } else if (viewPager.getCurrentItem() == 0) {
                        // The tag is read as an int; intview sets it to 0 first, so the cast never
                        // meets null. The strip scrolls back to 0 only if page 5 had moved it.
                        if ((int) horisc_layout.getTag() == 1) {
                            horisc_layout.smoothScrollTo(0, 0);
                            horisc_layout.setTag(0);
                        }
                    }
                    df(viewPager.getCurrentItem());
                }
            }
        });

    }

    /**
     * The click dispatch depends on getPlay_live: 0 opens NetworkActivity, 1 opens
     * NetWorkPlaceActivity, 2 hands off to the Application, and 5 (set by the second result list)
     * opens DPplayerActivity. Any other value does nothing. With no service the button only shows
     * a "no audio playing" toast.
     */
    private void iniplayer() {
        player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((Application) getApplication()).getService_exist() == 1) {
                    int live = ((Application) getApplication()).getPlay_live();
                    if (live == 0)
                    {
                        Intent in = new Intent(DPlayerActivity.this, NetworkActivity.class);
                        startActivity(in);
                    }
                    else if (live == 1)
                    {
                        Intent in = new Intent(DPlayerActivity.this, NetWorkPlaceActivity.class);
                        startActivity(in);
                    }
                    else if (live == 2)
                    {
                        ((Application) getApplication()).intentpayer(DPlayerActivity.this);
                    } else if (live == 5) {
                        Intent in = new Intent(DPlayerActivity.this, DPplayerActivity.class);
                        startActivity(in);
                    }
                } else if (((Application) getApplication()).getService_exist() != 1) {
                    Toast.makeText(DPlayerActivity.this, "暂无音频播放", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The cast needs the player image to carry an AnimationDrawable. The animation starts only
        // when the service exists and getPosue is 0, so the button matches the playback state on
        // entry.
        animationDrawable = (AnimationDrawable) player.getDrawable();
        if (((Application) getApplication()).getService_exist() == 1) {
            if (((Application) getApplication()).getPosue() == 0) {
                animationDrawable.start();
            } else {
                animationDrawable.stop();
            }
        } else {
            animationDrawable.stop();
        }
    }

    /**
     * 根据播放状态启动或停止播放按钮的动画
     */
    @Subscribe(sticky = true)
    public void updateDz(EventBusPlayBean bean) {
        // 1 means paused and stops the animation, 0 means playing and starts it; any other value
        // leaves it unchanged.
        if (bean.getPlay() == 1) {
            //暂停动画
            animationDrawable.stop();
        } else if (bean.getPlay() == 0) {
            // Registration follows iniplayer, so the drawable is already stored here.
            if (animationDrawable == null) {
                animationDrawable = (AnimationDrawable) player.getDrawable();
            }
            animationDrawable.start();
        }
    }

    /**
     * The search button toggles between the text_02 label and the search field. Hiding the field
     * also clears its text, so the next search starts empty.
     */
    private void onclick() {
        //手搜按钮！
        findViewById(R.id.shou).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edittext.getVisibility() == View.GONE) {
                    text_02.setVisibility(View.GONE);
                    edittext.setVisibility(View.VISIBLE);
                } else {
                    edittext.setVisibility(View.GONE);
                    edittext.setText("");
                    text_02.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Looks up all views, wires the tab clicks, builds the parallel tab lists, and sets up the
     * three result lists with their headers, footers and click handlers.
     */
    private void intview() {
        text_02 = (TextView) findViewById(R.id.text_02);
        textView_anchor = (TextView) findViewById(R.id.hot_textview);
        textView_news = (TextView) findViewById(R.id.new_textview);
        textView_music = (TextView) findViewById(R.id.hot_text);
        textView_literature = (TextView) findViewById(R.id.variety_textview);
        textView_variety = (TextView) findViewById(R.id.qita_textview);
        textView_anchor_line = (TextView) findViewById(R.id.hot_textview_back);
        textView_news_line = (TextView) findViewById(R.id.new_textview_back);
        textView_music_line = (TextView) findViewById(R.id.hot_text_back);
        textView_literature_line = (TextView) findViewById(R.id.variety_textview_back);
        textView_variety_line = (TextView) findViewById(R.id.qita_textview_back);
        textView_other = (TextView) findViewById(R.id.zubo_textview);
        textView_other_line = (TextView) findViewById(R.id.zubo_textview_back);

        linearlayout_anchor = (LinearLayout) findViewById(R.id.henan_radio);
        linearlayout_news = (LinearLayout) findViewById(R.id.network_radio);
        linearlayout_music = (LinearLayout) findViewById(R.id.place_radio);
        linearlayout_literature = (LinearLayout) findViewById(R.id.variety);
        linearlayout_variety = (LinearLayout) findViewById(R.id.qita);
        linearlayout_other = (LinearLayout) findViewById(R.id.zubo);

        // These images route through onClick by their ids; the image_view fields themselves are
        // never assigned.
        findViewById(R.id.image_view_01).setOnClickListener(this);
        findViewById(R.id.image_view_02).setOnClickListener(this);
        findViewById(R.id.image_view_03).setOnClickListener(this);
        findViewById(R.id.image_view_04).setOnClickListener(this);
        findViewById(R.id.image_view_05).setOnClickListener(this);
        findViewById(R.id.image_view_06).setOnClickListener(this);


        horisc_layout = (HorizontalScrollView) findViewById(R.id.horisc_layout);
        // Tag 0 means the strip is at its start; the pager listener casts this tag, so it must be
        // set before any page change.
        horisc_layout.setTag(0);

        linearlayout_anchor.setOnClickListener(this);
        linearlayout_news.setOnClickListener(this);
        linearlayout_music.setOnClickListener(this);
        linearlayout_literature.setOnClickListener(this);
        linearlayout_variety.setOnClickListener(this);
        linearlayout_other.setOnClickListener(this);

        linlist = new ArrayList<>();
        textlist_tab = new ArrayList<>();

        // Order here must match the fragment order in onCreate (anchor, news, music, literature,
        // variety, other), since df uses one index for both.
        textlist_tab.add(textView_anchor);
        textlist_tab.add(textView_news);
        textlist_tab.add(textView_music);
        textlist_tab.add(textView_literature);
        textlist_tab.add(textView_variety);
        textlist_tab.add(textView_other);

        linlist.add(textView_anchor_line);
        linlist.add(textView_news_line);
        linlist.add(textView_music_line);
        linlist.add(textView_literature_line);
        linlist.add(textView_variety_line);
        linlist.add(textView_other_line);
        //搜索条！
        edittext = (EditText) findViewById(R.id.edittext);
        //大listview
        listView = (ScrollView) findViewById(R.id.listview);
        //列表一二三！
        listview_01 = (MyLstView) findViewById(R.id.listview_01);
        listview_02 = (MyLstView) findViewById(R.id.listview_02);
        listview_03 = (MyLstView) findViewById(R.id.listview_03);
        //点击事件处理
        listview_01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(DPlayerActivity.this, AnchorActivity.class);
                AnchorBean.ListBean bean = new AnchorBean.ListBean();
                // Position 0 is the header view, so item n sits at position n + 1. A header is
                // added whenever the list is non-empty, so any data row that can be clicked is
                // offset by one. The headers, and this list's footer (whose text alone listens),
                // are added as not selectable rows, so they never reach here.
                bean.setId(itembeanlist.get(position - 1).getId() + "");
                bean.setDesc(itembeanlist.get(position - 1).getDescription() + "");
                bean.setIcon(itembeanlist.get(position - 1).getIcon_url());
                bean.setName(itembeanlist.get(position - 1).getName());
                bean.setSharepath(itembeanlist.get(position - 1).getSharepath());
                in.putExtra("item", GSON.toJson(bean));
                startActivity(in);
            }
        });
        // A tap posts a request for the tapped sound's presenter, using its id. On success it
        // stores the sound's metadata and the presenter's name, icon and description in the
        // Application. It sets play_live to 5 so the player button later reopens DPplayerActivity,
        // and then starts that screen. The position is final because the callback uses it, and
        // itembeanlist1 is read when the response arrives, not when the row was tapped. Errors and
        // parse exceptions leave the screen as it was.
        listview_02.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                //请求一个接口
                OkHttpUtils.post().url((CONSTANT.main_url + CONSTANT.yinpinhuoquzhubo + itembeanlist1.get(position - 1).getId())).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            YinpinzhuboBean mainListviewBean = GSON.toObject(response, YinpinzhuboBean.class);
                            Intent in = new Intent(DPlayerActivity.this, DPplayerActivity.class);
                            ((Application) getApplication()).setTarget_id(Integer.parseInt(itembeanlist1.get(position - 1).getId()));
                            ((Application) getApplication()).setThe_name(itembeanlist1.get(position - 1).getTitle());
                            ((Application) getApplication()).setDescription(itembeanlist1.get(position - 1).getDescription());
                            ((Application) getApplication()).setPlay_live(5);
                            ((Application) getApplication()).setCompere(mainListviewBean.getUsername());
                            ((Application) getApplication()).setImageurl(itembeanlist1.get(position - 1).getStr1());
                            ((Application) getApplication()).setUrl(itembeanlist1.get(position - 1).getFileurl());
                            ((Application) getApplication()).setCompere_icon(mainListviewBean.getUsericon());
                            ((Application) getApplication()).setCompere_desc(mainListviewBean.getUserdesc());
                            ((Application) getApplication()).setChannelId(itembeanlist1.get(position - 1).getChannel_id());
                            ((Application) getApplication()).setSharestring(itembeanlist1.get(position - 1).getSharepath());
                            in.putExtra("item", GSON.toJson(itembeanlist1.get(position - 1)));
                            startActivity(in);
                        } catch (Exception e) {

                        }
                    }
                });
            }
        });
        // Opens the album screen with the album as JSON, and also stores its id as the
        // Application's channel id.
        listview_03.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(DPlayerActivity.this, DPZJActivity.class);
                in.putExtra("item", GSON.toJson(itembeanlist2.get(position - 1)));
                ((Application) getApplication()).setChannelId("" + itembeanlist2.get(position - 1).getId());
                startActivity(in);
            }
        });
        //三个列表的头布局和脚布局
        viewfoot = View.inflate(this, R.layout.shousuolistviewfootlayout, null);
        viewfoot1 = View.inflate(this, R.layout.shousuolistviewfootlayout, null);
        viewfoot2 = View.inflate(this, R.layout.shousuolistviewfootlayout, null);
        textview = (TextView) viewfoot.findViewById(R.id.textview_01);
        view1 = View.inflate(this, R.layout.shoulistveiwheader_layout, null);
        TextView textview_01 = (TextView) view1.findViewById(R.id.textview_01);
        view2 = View.inflate(this, R.layout.shoulistveiwheader_layout, null);
        TextView textview_06 = (TextView) view2.findViewById(R.id.textview_01);
        view3 = View.inflate(this, R.layout.shoulistveiwheader_layout, null);
        TextView textview_07 = (TextView) view3.findViewById(R.id.textview_01);
        textview_01.setText("主播");
        ((TextView) viewfoot.findViewById(R.id.textview_01)).setText("更多主播");
        ((TextView) viewfoot1.findViewById(R.id.textview_01)).setText("更多声音");
        ((TextView) viewfoot2.findViewById(R.id.textview_01)).setText("更多专辑");
        textview_06.setText("声音");
        textview_07.setText("专辑");
        edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search key press shows the results area and starts the request. Returning
                // false still lets the editor run its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Toast.makeText(DPlayerActivity.this, "搜索中...", Toast.LENGTH_SHORT).show();
                    listView.setVisibility(View.VISIBLE);
                    okhttp();
                }
                return false;
            }
        });

        // On the anchor footer only its text view listens, because that list adds its footer as
        // not selectable. The other two footers listen on the whole view. Each footer opens a full
        // result screen with the current search text as "key".
        textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(DPlayerActivity.this, SSZBActivity.class);
                in.putExtra("key", edittext.getText().toString());
                startActivity(in);
            }
        });
        viewfoot1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(DPlayerActivity.this, SSSYActivity.class);
                in.putExtra("key", edittext.getText().toString());
                startActivity(in);
            }
        });
        viewfoot2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(DPlayerActivity.this, SSZJActivity.class);
                in.putExtra("key", edittext.getText().toString());
                startActivity(in);
            }
        });
    }

    private void okhttp() {
        // The field's text is appended to the URL as typed.
        OkHttpUtils.get().url(CONSTANT.main_url + CONSTANT.ssqb + edittext.getText().toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("呵呵", response);
                //放到try中 防止逻辑问题异常退出！
                try {
                    // The three lists are cleared and refilled in place rather than replaced,
                    // since the click handlers hold references to these fields. Fresh adapters are
                    // then set over them.
                    SsQbBean mainListviewBean = GSON.toObject(response, SsQbBean.class);
                    itembeanlist.clear();
                    itembeanlist1.clear();
                    itembeanlist2.clear();
                    itembeanlist.addAll(mainListviewBean.getManagers());
                    itembeanlist1.addAll(mainListviewBean.getArticle());
                    itembeanlist2.addAll(mainListviewBean.getChannels());
                    shousuolistviewadapter = new ShousuoListviewAdapter(itembeanlist);
                    shousuoSyAdapter = new ShousuoSyAdapter(itembeanlist1);
                    shousuoZjADdapter = new ShousuoZjADdapter(itembeanlist2);
                    listview_01.setAdapter(shousuolistviewadapter);
                    listview_02.setAdapter(shousuoSyAdapter);
                    listview_03.setAdapter(shousuoZjADdapter);
                    //查看脚布局！
                    if (listview_01.getFooterViewsCount() == 0 && itembeanlist.size() != 0) {
                        Log.e("onResponse: ", itembeanlist.size() + "");
                        listview_01.addFooterView(viewfoot, null, false);
                        listview_01.addHeaderView(view1, null, false);
                    }
                    if (listview_02.getFooterViewsCount() == 0 && itembeanlist1.size() != 0) {
                        listview_02.addFooterView(viewfoot1);
                        listview_02.addHeaderView(view2, null, false);
                    }
                    if (listview_03.getFooterViewsCount() == 0 && itembeanlist2.size() != 0) {
                        listview_03.addFooterView(viewfoot2);
                        listview_03.addHeaderView(view3, null, false);
                    }
                    pages++;
                } catch (Exception e) {
                    // Any exception inside, for instance from parsing or from addAll, lands here.
                    // Lists cleared before the failure stay cleared.
                    Toast.makeText(DPlayerActivity.this, "数据错误加载异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void intlistview() {
        OkHttpUtils.post().url("").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

            }
        });
    }

    //返回键先关闭搜索，再退出页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 makes a held key act once. Both branches return true and consume the
        // key, so leaving the screen happens only through the explicit finish. An open search is
        // closed and its results hidden instead.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (edittext.getVisibility() == View.GONE) {
                finish();
            } else {
                edittext.setVisibility(View.GONE);
                edittext.setText("");
                text_02.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate; without it EventBus would keep delivering to, and
        // holding, the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Tab images and tab containers map to the same six indexes. df runs first so the
        // highlight changes at once, and the pager listener calls df again once the page settles.
        switch (v.getId()) {
            case R.id.image_view_01:
                df(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.image_view_02:
                df(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.image_view_03:
                df(2);
                viewPager.setCurrentItem(2);
                break;
            case R.id.image_view_04:
                df(3);
                viewPager.setCurrentItem(3);
                break;
            case R.id.image_view_05:
                df(4);
                viewPager.setCurrentItem(4);
                break;
            case R.id.image_view_06:
                df(5);
                viewPager.setCurrentItem(5);
                break;
            case R.id.henan_radio:
                df(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.network_radio:
                df(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.place_radio:
                df(2);
                viewPager.setCurrentItem(2);
                break;
            case R.id.variety:
                df(3);
                viewPager.setCurrentItem(3);
                break;
            case R.id.qita:
                df(4);
                viewPager.setCurrentItem(4);
                break;
            case R.id.zubo:
                df(5);
                viewPager.setCurrentItem(5);
                break;
            default:
                break;
        }
    }

    /**
     * Recolours every tab for selected page ii, looping over the fragment list's size. For
     * example, df(2) gives the music tab blue text #0081dc and a blue underline, while the other
     * five get grey #454545 text and a white underline. An ii outside 0 to 5 leaves every tab
     * unselected.
     */
    private void df(int ii) {
        for (int i = 0; i < list.size(); i++) {
            if (ii == i) {
                textlist_tab.get(i).setTextColor(Color.parseColor("#0081dc"));
                linlist.get(i).setBackgroundColor(Color.parseColor("#0081dc"));
            } else {
                textlist_tab.get(i).setTextColor(Color.parseColor("#454545"));
                linlist.get(i).setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        }
    }

    ScrollView listView;
    ViewPager viewPager;

    //使用默认配置，不跟随系统字体大小等设置
    @Override
    public Resources getResources() {
        // On every resource lookup through this activity, a default Configuration is applied to
        // the shared Resources. This keeps text sizes from following the system font scale.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
