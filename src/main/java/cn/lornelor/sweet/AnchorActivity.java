/*
 * Displays one anchor, passed as JSON in the "item" extra, with a follow button and a list that
 * switches between two server feeds. onCreate wires the views and listeners and runs the follow
 * check. It then loads the paged feed through okhttplistview, which the scroll listener calls
 * again whenever the list comes to rest on its last row. The tag on textView_sounds picks the
 * feed, the tag on button picks what a tap does, and isyibozhong keeps page loads from
 * overlapping. Tapping a row opens the album screen, or fetches host details into the shared
 * Application and then opens the player screen.
 */
package cn.lornelor.sweet;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lornelor.sweet.adapter.DPZJListviewAdapter;
import cn.lornelor.sweet.adapter.ZJTJAdapter;
import cn.lornelor.sweet.bean.AnchorBean;
import cn.lornelor.sweet.bean.DZBean;
import cn.lornelor.sweet.bean.EventbusBean;
import cn.lornelor.sweet.bean.YinpinBean;
import cn.lornelor.sweet.bean.YinpinzhuboBean;
import cn.lornelor.sweet.bean.ZJTJBean;
import cn.lornelor.sweet.fragment.ThirdpartyLoginsActivity;
import cn.lornelor.sweet.personview.ShapeLoadingDialog;
import cn.lornelor.sweet.pysh.Application;
import cn.lornelor.sweet.pysh.EncryptData;
import cn.lornelor.sweet.pysh.GSON;
import cn.lornelor.sweet.pysh.SharePreferenceU;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Shows one anchor's profile header, follow button and two switchable lists. The tag on
 * textView_sounds selects the list: 1 is the paged list in itembeanlist shown through
 * DPZJListviewAdapter, 0 is the single-page list in commentbeen_listbeen shown through
 * ZJTJAdapter.
 */
public class AnchorActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Parsed once in onCreate. Its id is the followId in every follow request and the path suffix
     * of both feed URLs.
     */
    AnchorBean.ListBean anchorBean;
    ListView listview;
    ZJTJAdapter newworklistviewadapter;
    ImageView imageView_back;
    ImageView imageView_player;
    ImageView imageView_share;
    ImageView imageView_avatar;
    TextView textView_name;
    LinearLayout linearLayout;
    TextView textView_desc;
    TextView textveiw_03;
    TextView textveiw_04;
    List<YinpinBean.ListBean> itembeanlist=new ArrayList<>();
    DPZJListviewAdapter mainlistviewadapter;
    private ShapeLoadingDialog shapeLoadingDialog;
    /**
     * Next page number to request for the paged feed. It starts at 1, goes back to 1 on each
     * switch to that tab, and goes up by one after every parsed response.
     */
    int pagess=1;
    List<TextView> listtext_tab=new ArrayList<>();
    List<TextView> listtext_line=new ArrayList<>();
    TextView textView_sounds;
    TextView textView_albums;
    TextView textView_sounds_line;
    TextView textView_albums_line;
    /**
     * Only compared with 1, so only the first response after a reset builds the single-page list.
     * Later responses just raise it.
     */
    int page=1;
    Button button;
    int pages=1;
    List<ZJTJBean.ListBean> commentbeen_listbeen;
    String type="live";
    AnimationDrawable animationDrawable;
    String islogin;
    SharePreferenceU sp;
    int isdianzan=0;
    TextView dingbutextview_01;
    TextView dingbutextview_02;
    List<TextView> listtext_dingbu_tab=new ArrayList<>();
    List<TextView> listtext_dingbu_line=new ArrayList<>();
    View view;
    RelativeLayout relativelayout;
    TextView dingbutextview_03;
    TextView dingbutextview_04;
    LinearLayout dingbulinearlayout;
    EditText editText;
    int hah;
    /**
     * Total page count reported by the first page of the paged feed. Later pages are appended only
     * while pagess is at most this value.
     */
    int Zongpage=1;
    /**
     * Used only for postDelayed. It is created in a field initializer while the activity is built
     * on the main thread, so its runnables run there and may touch the dialog.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor);
        // Registration is paired with the unregister in onDestroy. EventBus finds the @Subscribe
        // method updateSc on this class.
        EventBus.getDefault().register(this);
        sp=SharePreferenceU.getInstance(this);
        // Shown by the header tab taps and dismissed by the feed responses or errors. Touching
        // outside cannot cancel it, so it stays until one of those paths closes it.
        shapeLoadingDialog = new ShapeLoadingDialog.Builder(this).loadText("加载中...").build();
        shapeLoadingDialog.setCanceledOnTouchOutside(false);
        anchorBean= GSON.toObject(getIntent().getStringExtra("item"), AnchorBean.ListBean.class);
        listview= (ListView) findViewById(R.id.anchor_viewpager);
        view=View.inflate(this, R.layout.anchor_listview_header,null);
        // The header is added before any adapter is set. ListView then wraps each later adapter in
        // a HeaderViewListAdapter and shifts data rows down by one position, and the item listener
        // relies on both effects.
        listview.addHeaderView(view);
        dingbulinearlayout= (LinearLayout) findViewById(R.id.linearLayout_dingbu);
        dingbulinearlayout.setVisibility(View.GONE);
        textView_name= (TextView) view.findViewById(R.id.anchor);
        textView_desc= (TextView) view.findViewById(R.id.context);
        textView_sounds= (TextView) view.findViewById(R.id.text_01);
        textView_albums= (TextView) view.findViewById(R.id.text_02);
        textView_sounds_line= (TextView) view.findViewById(R.id.text_03);
        textView_albums_line= (TextView) view.findViewById(R.id.text_04);
        imageView_back= (ImageView) view.findViewById(R.id.back);
        imageView_player= (ImageView) view.findViewById(R.id.player);
        intiimage_player();

        // The cast only works if the layout gives the player icon an AnimationDrawable; any other
        // drawable throws ClassCastException here.
        animationDrawable= (AnimationDrawable) imageView_player.getDrawable();

        // The animation runs only when getService_exist() is 1 and getPosue() is 0. Every other
        // combination stops it.
        if(((Application)getApplication()).getService_exist()==1){
            if (((Application)getApplication()).getPosue()==0){
                animationDrawable.start();
            }else {
                animationDrawable.stop();

            }
        }else {
            animationDrawable.stop();
        }
        button= (Button) view.findViewById(R.id.button);
        // The layout shows "加关注", so a tap follows until the follow check (or logging out) sets
        // the tag; a failed check leaves it so.
        button.setTag(0);
        initbutton();

        imageView_share= (ImageView) findViewById(R.id.fenxiang);
        imageView_avatar= (ImageView) findViewById(R.id.avatarImageView);

        dingbutextview_01= (TextView) findViewById(R.id.dingbu_text_01);
        dingbutextview_02= (TextView) findViewById(R.id.dingbu_text_02);
        dingbutextview_03= (TextView) findViewById(R.id.dingbu_text_03);
        dingbutextview_04= (TextView) findViewById(R.id.dingbu_text_04);
        relativelayout= (RelativeLayout) findViewById(R.id.relativeLayout4);
        // An alpha of 100 out of 255 draws this bar's background at about 39% opacity.
        relativelayout.getBackground().setAlpha(100);



        // A null or empty icon URL falls back to the bundled deficon image instead of going to
        // ImageLoader.
        if (anchorBean.getIcon()!=null && !anchorBean.getIcon().equals("")){
            ImageLoader.getInstance().displayImage(anchorBean.getIcon(), imageView_avatar);
        }else {
            imageView_avatar.setImageResource(R.drawable.deficon);
        }
        // Concatenating with an empty string yields a String, so a null name or desc is shown as
        // the text "null".
        textView_name.setText(anchorBean.getName()+"");
        textView_desc.setText(anchorBean.getDesc()+"");

        listtext_dingbu_tab.add(dingbutextview_01);
        listtext_dingbu_tab.add(dingbutextview_02);
        listtext_dingbu_line.add(dingbutextview_03);
        listtext_dingbu_line.add(dingbutextview_04);


        listtext_tab.add(textView_sounds);
        listtext_tab.add(textView_albums);
        listtext_line.add(textView_sounds_line);
        listtext_line.add(textView_albums_line);

        // This tag must be set before the first intidata call because okhttplistview unboxes it as
        // an Integer, and a missing tag would throw NullPointerException. The value 1 makes the
        // paged feed load first.
        textView_sounds.setTag(1);
        commentbeen_listbeen=new ArrayList<>();
        textView_albums.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shapeLoadingDialog.show();
                // Clearing the old rows makes the next response the list's whole content.
                // Resetting page to 1 is what lets that response build a new adapter. For example,
                // after one visit page is 2, so without the reset a second visit would show
                // nothing new.
                commentbeen_listbeen.clear();
                textView_sounds.setTag(0);
                df(1);
                page=1;
                pages=1;
                intidata();
            }
        });
        textView_sounds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shapeLoadingDialog.show();
                // Setting pagess to 1 makes the next response build a fresh DPZJListviewAdapter
                // instead of appending to the old list.
                itembeanlist.clear();
                textView_sounds.setTag(1);
                df(0);
                pagess=1;
                intidata();
            }
        });
        dingbutextview_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The top-bar tabs repeat the header tab switches but show no loading dialog.
                // Their bar is set to GONE above.
                commentbeen_listbeen.clear();
                textView_sounds.setTag(1);
                df(0);
                pagess=1;
                intidata();
            }
        });
        dingbutextview_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itembeanlist.clear();
                textView_sounds.setTag(0);
                df(1);
                page=1;
                pages=1;
                intidata();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tag of 0 sends the follow request and 1 sends the unfollow request. Any other
                // value, which is 2 when logged out, opens the login screen.
                if ((Integer) button.getTag()==0){
                    guanzhu();
                }else if ((Integer)button.getTag()==1){
                    delguanzhu();
                }else {
                    Intent in=new Intent(AnchorActivity.this, ThirdpartyLoginsActivity.class);
                    startActivity(in);
                }

            }
        });
        // The listeners are attached before the first load starts. df(0) highlights the first tab
        // while the request is running.
        initplayer();
        inioclick();
        intidata();
        df(0);
    }

    /**
     * 点击播放图标，跳转到当前正在播放的页面
     */
    private void intiimage_player() {
        imageView_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the screen from getPlay_live(): values 0 to 5 each open one screen, with 2
                // going through Application.intentpayer. Other values do nothing. A toast appears
                // when getService_exist() is not 1.
                if (((Application)getApplication()).getService_exist()==1) {
                    int live =((Application)getApplication()).getPlay_live();
                    if (live==0){
                        Intent intent=new Intent(AnchorActivity.this,NetworkActivity.class);
                        startActivity(intent);
                    }else if(live==1){
                        Intent intent=new Intent(AnchorActivity.this,NetWorkPlaceActivity.class);
                        startActivity(intent);
                    }else if(live==2){
                        ((Application)getApplication()).intentpayer(AnchorActivity.this);
                    }else if(live==3){
                        Intent intent=new Intent(AnchorActivity.this,CNR_PlayerActivity.class);
                        startActivity(intent);
                    }else if(live==4){
                        Intent intent=new Intent(AnchorActivity.this,ListentoTvActivity.class);
                        startActivity(intent);
                    }else if (live==5){
                        Intent intent=new Intent(AnchorActivity.this,DPplayerActivity.class);
                        startActivity(intent);
                    }
                } else if (((Application)getApplication()).getService_exist()!=1){
                    Toast.makeText(AnchorActivity.this, "暂无音频播放",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void delguanzhu() {
        //取消关注：
        //「POST」
        //uid  用户id
        OkHttpUtils.post().url(CONSTANT.hudong+EncryptData.auth(CONSTANT.quxiaoguanzhu)).addParams("uid",sp.read("id","")).addParams("followId",anchorBean.getId())
                .addParams("type","1").build().execute(new StringCallback() {
            // A network error is ignored. The button keeps its look and tag, so another tap
            // retries the same request.
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    DZBean back=GSON.toObject(response,DZBean.class);
                    // Success returns the button to the follow look with tag 0. A parse exception
                    // is swallowed and leaves the button unchanged.
                    if (back.isSuccess()){
                        button.setBackgroundResource(R.drawable.bjiaguanzhu);
                        button.setText("加关注");
                        button.setTag(0);
                    }else {
                        Toast.makeText(AnchorActivity.this, "取消关注失败",Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {

                }
            }
        });
    }


    /**
     * A sticky subscriber also receives the last sticky EventbusBean when it registers. Every
     * event reruns initbutton, which reads the login flag again.
     */
    @Subscribe(sticky= true)
    public void updateSc(EventbusBean bean){
        initbutton();
    }

    private void guanzhu() {
        //添加关注：
        //「POST」
        //uid  用户id
        OkHttpUtils.post().url(CONSTANT.hudong+EncryptData.auth(CONSTANT.tianjiaguanzhu)).addParams("uid",sp.read("id","")).addParams("followId",anchorBean.getId())
                .addParams("type","1").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    DZBean back=GSON.toObject(response,DZBean.class);
                    // Success switches to the followed look with tag 1, so the next tap unfollows.
                    if (back.isSuccess()){
                        button.setBackgroundResource(R.drawable.yiguanzu);
                        button.setText("已关注");
                        button.setTag(1);
                    }else {
                        Toast.makeText(AnchorActivity.this, "添加关注失败",Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    private void initbutton() {
        // The login flag is read on each call. A missing value defaults to "no" and is treated as
        // logged out, which gives tag 2.
        if (sp.read("islogin","no").equals("yes")){
            //是否关注：
            //「POST」
            //uid  用户id
            OkHttpUtils.post().url(CONSTANT.hudong+EncryptData.auth(CONSTANT.sfkygz)).addParams("uid",sp.read("id","")).addParams("followId",anchorBean.getId())
                    .addParams("type","1").build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        DZBean back=GSON.toObject(response,DZBean.class);
                        // A successful reply is read as not yet following and gives the follow
                        // look with tag 0. Any other reply shows the followed look in white text
                        // with tag 1. Errors leave the tag set in onCreate.
                        if (back.isSuccess()){
                            button.setBackgroundResource(R.drawable.bjiaguanzhu);
                            button.setTag(0);
                        }else {
                            button.setBackgroundResource(R.drawable.yiguanzu);
                            button.setText("已关注");
                            button.setTextColor(Color.parseColor("#FFFFFF"));
                            button.setTag(1);
                        }

                    } catch (Exception e) {

                    }
                }
            });
        }else {
            button.setBackgroundResource(R.drawable.bjiaguanzhu);
            button.setTag(2);
        }
    }

    private void initplayer() {
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState){
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // getCount includes the header. With 20 data rows the count is 21, so the
                        // next page loads once position 20 is visible and scrolling stops. While
                        // isyibozhong is true, the call is skipped.
                        if (listview.getLastVisiblePosition()==(listview.getCount() - 1)&& !isyibozhong){
                            okhttplistview();
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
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
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                //位置0是头部视图，不对应列表数据
                if (i<1){
                    return;
                }
                // The row belongs to the list shown, which stays until the other tab's list
                // arrives, whatever the tag already says.
                if (((HeaderViewListAdapter) listview.getAdapter()).getWrappedAdapter()==newworklistviewadapter){
                    Intent intent=new Intent(AnchorActivity.this, DPZJActivity.class);
                    intent.putExtra("item", GSON.toJson(commentbeen_listbeen.get(i-1)));
                    ((Application)getApplication()).setChannelId(commentbeen_listbeen.get(i-1).getId());
                    startActivity(intent);
                }else {
                    // The row's id is appended to main_url plus the yinpinhuoquzhubo path and
                    // posted with no parameters. The reply supplies the host name, icon and
                    // description.
                    OkHttpUtils.post().url(CONSTANT.main_url+CONSTANT.yinpinhuoquzhubo+itembeanlist.get(i-1).getId()).build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                YinpinzhuboBean yinpinzhuboBean=GSON.toObject(response,YinpinzhuboBean.class);

                                Intent intent=new Intent(AnchorActivity.this,DPplayerActivity.class);

                                ((Application)getApplication()).setTarget_id(Integer.parseInt(itembeanlist.get(i-1).getId()));
                                ((Application)getApplication()).setThe_name(itembeanlist.get(i-1).getTitle());
                                ((Application)getApplication()).setDescription(itembeanlist.get(i-1).getChannel());

                                ((Application)getApplication()).setPlay_live(5);
                                ((Application)getApplication()).setCompere(yinpinzhuboBean.getUsername());
                                ((Application)getApplication()).setImageurl(itembeanlist.get(i-1).getSrc());
                                ((Application)getApplication()).setUrl(itembeanlist.get(i-1).getPlaylist());
                                ((Application)getApplication()).setCompere_icon(yinpinzhuboBean.getUsericon());
                                ((Application)getApplication()).setCompere_desc(yinpinzhuboBean.getUserdesc());
                                ((Application)getApplication()).setChannelId(itembeanlist.get(i-1).getAlbumId());
                                ((Application)getApplication()).setSharestring(itembeanlist.get(i-1).getSharepath());

                                intent.putExtra("item", GSON.toJson(itembeanlist.get(i-1)));
                                startActivity(intent);

                            } catch (Exception e) {

                            }
                        }
                    });
                }
            }
        });
    }


    private void inioclick() {
        imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        imageView_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShare();
            }
        });
        imageView_avatar.setOnClickListener(new View.OnClickListener() {
            // Avatar taps are consumed here and do nothing.
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Only forwards to okhttplistview, which reads the tab tag to choose the feed.
     */
    private void intidata() {

        okhttplistview();

    }

    private void initlistview() {

    }

    Boolean isyibozhong=false;
    /**
     * isyibozhong stops the scroll listener from starting overlapping loads. It is set here and
     * cleared only by the paged branch once its response or error is handled, whether or not
     * parsing succeeds.
     */
    private void okhttplistview() {
        isyibozhong=true;
        // The tag is unboxed here. A value of 1 requests the paged feed and any other value
        // requests the single-page feed.
        if ((Integer) textView_sounds.getTag()==1) {
            //主播-主播播放-点播
            Log.e("okhttplistview: ",CONSTANT.main_url+CONSTANT.zbcxsy+anchorBean.getId()+"&page="+pagess);
            // Connect, write and read timeouts of 30000 ms apply to this request only. The other
            // branch uses the library defaults.
            OkHttpUtils.get().url(CONSTANT.main_url+CONSTANT.zbcxsy+anchorBean.getId()+"&page="+pagess).build().connTimeOut(30000).writeTimeOut(30000).readTimeOut(30000).execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    isyibozhong=false;
                    shapeLoadingDialog.dismiss();
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.e("主播", ""+response);
                    try {
                        YinpinBean mainListviewBean=GSON.toObject(response,YinpinBean.class);
                        // Worked example: the first response arrives with pagess 1, so it builds
                        // the adapter, takes Zongpage from getPages() and moves pagess to 2. With
                        // Zongpage 3, pages 2 and 3 are appended. The page 4 response is
                        // discarded, yet pagess still becomes 5. A non-numeric page count throws
                        // and shows the error toast.
                        if (pagess==1){
                            itembeanlist.addAll(mainListviewBean.getList());
                            mainlistviewadapter=new DPZJListviewAdapter(itembeanlist);
                            listview.setAdapter(mainlistviewadapter);
                            initlistview();
                            Zongpage=Integer.parseInt(mainListviewBean.getPages());
                            // The dialog closes one second after the first page is shown, not at
                            // once.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    shapeLoadingDialog.dismiss();
                                }
                            },1000);
                        }else {
                            if (Zongpage>=pagess){
                                Log.e("是否进入了这里","");
                                itembeanlist.addAll(mainListviewBean.getList());
                                mainlistviewadapter.notifyDataSetChanged();
                            }
                        }
                        pagess++;
                        isyibozhong=false;

                    } catch (Exception e) {
                        Toast.makeText(AnchorActivity.this, "数据错误加载异常",Toast.LENGTH_SHORT).show();
                        isyibozhong=false;
                    }
                }
            });
        }else {
            //主播-主播首页-最近
            OkHttpUtils.get().url(CONSTANT.main_url+CONSTANT.zbcxzj+anchorBean.getId()).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e("onError: ",e.toString());
                    shapeLoadingDialog.dismiss();

                }
                @Override
                public void onResponse(String response, int id) {
                    try {
                        Log.e("onResponse: ",response);
                        // The list is built from this response only after a reset or on the first
                        // load. Later responses change nothing but the page count.
                        if (page==1) {
                            ZJTJBean mainListviewBean=GSON.toObject(response,ZJTJBean.class);
                            commentbeen_listbeen.addAll(mainListviewBean.getList());
                            newworklistviewadapter=new ZJTJAdapter(commentbeen_listbeen);
                            listview.setAdapter(newworklistviewadapter);
                            initlistview();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    shapeLoadingDialog.dismiss();
                                }
                            },1000);
                        }
                        page++;
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    /**走动效果的设置*/
    private void df(int i) {
        // Highlights tab i in orange and the other tabs in gray. listtext_tab and listtext_line
        // must hold the same number of views in the same order, title then underline.
        for(int ii=0;ii<listtext_tab.size();ii++){
            if (ii==i){
                listtext_tab.get(ii).setTextColor(Color.parseColor("#FD8335"));
                listtext_line.get(ii).setBackgroundColor(Color.parseColor("#FD8335"));
                Log.e("走到了哪", "ii=i");
            }else {
                listtext_tab.get(ii).setTextColor(Color.parseColor("#333333"));
                listtext_line.get(ii).setBackgroundColor(Color.parseColor("#333333"));
                Log.e("走到了哪", "ii!=i");

            }
        }
    }

    @Override
    public void onClick(View view) {
        // Repaints the tab highlight for the two header tab ids only. Loading is done by the
        // anonymous listeners set in onCreate.
        switch (view.getId()){
            case R.id.text_02:
                df(1);
                break;
            case R.id.text_01:
                df(0);
                break;
            default:
                break;

        }
    }
    /**
     * Same as df() but for the top bar. The loop bound comes from listtext_tab, so
     * listtext_dingbu_tab and listtext_dingbu_line must be at least as long.
     */
    private void dingbudf(int i) {
        for(int ii=0;ii<listtext_tab.size();ii++){
            if (ii==i){
                listtext_dingbu_tab.get(ii).setTextColor(Color.parseColor("#FD8335"));
                listtext_dingbu_line.get(ii).setBackgroundColor(Color.parseColor("#FD8335"));
                Log.e("走到了哪", "ii=i");
            }else {
                listtext_dingbu_tab.get(ii).setTextColor(Color.parseColor("#333333"));
                listtext_dingbu_line.get(ii).setBackgroundColor(Color.parseColor("#333333"));
                Log.e("走到了哪", "ii!=i");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics measures sessions from the onResume/onPause pair, so each must be
        // matched by the other in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    //分享的过程
    private void showShare() {
        // ShareSDK's OnekeyShare builds the share dialog. Every field is filled from anchorBean.
        OnekeyShare oks = new OnekeyShare();

        Log.e("得到了啥",""+anchorBean.getSharepath());

        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(anchorBean.getName());
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(anchorBean.getSharepath());
        // text是分享文本，所有平台都需要这个字段
        oks.setText(anchorBean.getDesc());
        // imageUrl是图片的网络地址
        oks.setImageUrl(anchorBean.getIcon());
        //url在微信、微博，Facebook等平台中使用
        oks.setUrl(anchorBean.getSharepath());
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment(anchorBean.getDesc());
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(anchorBean.getDesc());

        // The callback runs for the chosen platform just before sending. Only Sina Weibo is
        // changed; every other platform uses the values set above.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {


                //判断是不是新浪微博分享，如果是的话
                if (SinaWeibo.NAME.equals(platform.getName())) {
                    // For Weibo the share link goes inline in the text, the url field is cleared,
                    // and the image URL is set to the same share path.
                    paramsToShare.setText("分享文章" + anchorBean.getSharepath());
                    //设置为空
                    paramsToShare.setUrl(null);
                    paramsToShare.setImageUrl(anchorBean.getSharepath());
                }

            }
        });

        // 启动分享GUI
        oks.show(this);
    }
}
