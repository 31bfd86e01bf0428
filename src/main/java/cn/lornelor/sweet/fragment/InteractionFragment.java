/*
 * Shows the comment list for the application's current target id and lets the user post text,
 * emoticon tags and pictures to it. inthttp fetches one page at a time into commentbeen_listbeen,
 * advancing page on each successful reply and taking pages from the first one. Swipe refresh and a
 * successful post restart the paging from page 1, and a scroll to the last row continues it. The
 * yibu flag is cleared while a page request runs and set again when it ends, so scroll-triggered
 * loads don't overlap. The emoticon button and jia_gengduo share one panel, relative_biaoqingbao,
 * and the ViewPager inside it shows only for emoticons. Pictures from the gallery or camera come
 * back through onActivityResult, are base64-encoded into phbase64 and posted through intokhttp_01.
 */
package cn.lornelor.sweet.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lornelor.sweet.CONSTANT;
import cn.lornelor.sweet.R;
import cn.lornelor.sweet.adapter.BiaoqingbaoViewpagerAdapter;
import cn.lornelor.sweet.adapter.ErJiListviewAdapter;
import cn.lornelor.sweet.bean.EventbusBean;
import cn.lornelor.sweet.bean.NetworkIntenBean;
import cn.lornelor.sweet.bean.NewExpandableBean;
import cn.lornelor.sweet.pysh.Application;
import cn.lornelor.sweet.pysh.EncryptData;
import cn.lornelor.sweet.pysh.GSON;
import cn.lornelor.sweet.pysh.SharePreferenceU;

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

/**
 * 互动的fragment
 */
public class InteractionFragment extends Fragment implements View.OnClickListener{
    /**
     * 评论的适配器
     */
    ErJiListviewAdapter newworklistviewadapter;
    /**
     * 设置listview
     */
    ListView listView;
    /**
     * 加载更多
     */
    View footview;
    /**
     * 当前要加载的页
     */
    int page = 1;
    /**
     * 一共多少页
     */
    int pages = 1;

    String type = "live";
    /**
     * 评论的集合
     */
    List<NewExpandableBean.ResultBean.ListBean> commentbeen_listbeen;

    /**
     * 杠子
     */
    TextView foot_dibu;
    /**
     * 互动的输入框
     */
    EditText editText;

    /**
     * 发送按钮
     */
    Button button;

    /**
     * 是否登录
     */
    String islogin;

    /**
     * Holds the last bitmap read from the gallery, the camera file or a returned "data" extra; it
     * is encoded into phbase64 before upload.
     */
    private Bitmap head;  //图片层

    /**
     * 表情按钮
     */
    Button biaoqingbaobutton;

    /**
     * 表情布局
     */
    RelativeLayout relative_biaoqingbao;

    /**
     * viewpager
     */
    ViewPager viewPager;

    /**
     * viewpager上面的list
     */
    List<View> biaoqingbaolist;

    /**
     * 表情bao的适配器
     */
    BiaoqingbaoViewpagerAdapter biaoqingbaoViewpagerAdapter;

    /**
     * 更多
     */
    ImageView jia_gengduo;

    /**
     * Taken from the container in onCreateView and used by toast and the camera permission check,
     * so both need the view to have been created first.
     */
    Context context;

    /**
     * toast
     */
    Toast toast;

    /**
     * 加的布局
     */
    View jia_view;


    /**
     * Preference store read for islogin, and for the user id and weibousername sent with every
     * post.
     */
    SharePreferenceU sp;

    /**
     * 图片的bease64位代码
     */
    String phbase64;

    /**
     * 无评论权限的提示
     */
    TextView pinglun_quanxian;

    /**
     * Pull-to-refresh wrapper; handler turns its spinner off about two seconds after a refresh
     * starts, whether or not the request has returned by then.
     */
    SwipeRefreshLayout swipe_layout;
    /**
     * Builds the view, wires the emoticon pages and both panels, then starts the first page load;
     * inticomment runs before inthttp so pinglun_quanxian and the send button are found before any
     * reply can arrive.
     */
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registers before islogin is read from preferences. A sticky EventbusBean delivered
        // during registration is therefore overwritten by the stored value two steps later. The
        // registration is undone in onDestroy, so a view rebuilt for this fragment keeps it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // With a null parent, the layout's root attributes are not applied against the container.
        View view = inflater.inflate(R.layout.interaction_layout,null);
        context = container.getContext();
        sp = SharePreferenceU.getInstance(getActivity());
        // Defaults to "no" when nothing is stored; each post path compares against exactly "no" to
        // send the user to login, so any other stored value counts as logged in.
        islogin = sp.read("islogin","no");

        listView = (ListView) view.findViewById(R.id.interaction_listview);
        biaoqingbaobutton = (Button) view.findViewById(R.id.biaoqingbutton);
        swipe_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        // Must follow the lookup of swipe_layout just above, since intiswipe sets its listener.
        intiswipe();
        jia_gengduo = (ImageView) view.findViewById(R.id.jia_gengduo);
        jia_gengduo.setOnClickListener(this);

        // Added to the list only while a page request is running and removed again when that
        // request ends.
        footview = inflater.inflate(R.layout.jiazaifoot_layout,null);
        // Shown once the last known page has been passed or a reply fails to parse, and hidden
        // again when page 1 reloads.
        foot_dibu = (TextView) footview.findViewById(R.id.foot_dibu);

        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        relative_biaoqingbao = (RelativeLayout) view.findViewById(R.id.relative_biaoqingbao);

        view.findViewById(R.id.jia_image_01).setOnClickListener(this);
        view.findViewById(R.id.jia_image_02).setOnClickListener(this);

        // Two emoticon pages of twelve buttons each, all routed to this fragment's onClick.
        biaoqingbaolist = new ArrayList<>();

        View biao1 = View.inflate(container.getContext(),R.layout.biaoqingbao_layout,null);

        View biao2 = View.inflate(container.getContext(),R.layout.biaoqingbao_2_layout,null);

        jia_view = View.inflate(container.getContext(),R.layout.jia_layout,null);

        biaoqingbaolist.add(biao1);
        biaoqingbaolist.add(biao2);

        biaoqingbaoViewpagerAdapter = new BiaoqingbaoViewpagerAdapter(biaoqingbaolist);

        viewPager.setAdapter(biaoqingbaoViewpagerAdapter);

        // image_01 to image_12 are on the first page and image_13 to image_24 on the second;
        // onClick maps each id to a bracketed tag inserted at the cursor.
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

        // Toggles the panel for emoticons: opening hides the keyboard first if it is up and shows
        // the ViewPager. Because jia_gengduo opens the same panel with the ViewPager hidden,
        // pressing this button while that panel is open closes it rather than switching to
        // emoticons.
        biaoqingbaobutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(relative_biaoqingbao.getVisibility()==View.VISIBLE){
                    //关闭
                    relative_biaoqingbao.setVisibility(View.GONE);
                }else {
                    //打开
                    if (isSoftShowing()) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        relative_biaoqingbao.setVisibility(View.VISIBLE);

                    }else{
                        relative_biaoqingbao.setVisibility(View.VISIBLE);
                    }
                    viewPager.setVisibility(View.VISIBLE);
                }
            }
        });
        //初始化集合
        commentbeen_listbeen = new ArrayList<>();
        // A rebuilt view starts a new list, so its first load is page 1 again.
        page = 1;
        //输入框
        inticomment(view);
        //------------------------------------------------------------------------初始化网络请求
        inthttp();
        //初始化listview
        initlistview();
        return view;
    }

    /**
     * Pull-to-refresh restarts from page 1, so the reply replaces the list instead of appending to
     * it. The TimerTask runs on the Timer's own thread, so it hands the spinner change to handler,
     * which runs on the main thread.
     */
    private void intiswipe() {
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page=1;
                inthttp();
                Timer time = new Timer();
                TimerTask timer = new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.arg1 = 1;
                        handler.sendMessage(message);
                    }
                };
                time.schedule(timer,2000);
            }
        });
    }

    /**
     * Bound to the looper of the thread that builds the fragment; arg1 of 1 stops the refresh
     * spinner and any other value is ignored.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1){
                case 1:
                    swipe_layout.setRefreshing(false);
                    break;
                default:break;
            }
        }

    };




    /**
     * Wires the input row: the send button replaces jia_gengduo only while the box holds text, and
     * tapping or focusing the box closes the panel so it and the keyboard don't both take the
     * screen.
     */
    private void inticomment(View view){
        button = (Button) view.findViewById(R.id.button_send);
        editText = (EditText) view.findViewById(R.id.edit_text);
        //设置为一直居左显示
        editText.setHorizontallyScrolling(true);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing one character shows the send button and hides jia_gengduo; deleting back
                // to empty swaps them again, and so does clearing the box after a post.
                if(editable.length()>0){
                    jia_gengduo.setVisibility(View.GONE);
                    button.setVisibility(View.VISIBLE);
                }else{
                    jia_gengduo.setVisibility(View.VISIBLE);
                    button.setVisibility(View.GONE);
                }
            }
        });

        /**
         * 给editeext设置点击事件
         */
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(relative_biaoqingbao.getVisibility()==View.VISIBLE){
                    //关闭
                    relative_biaoqingbao.setVisibility(View.GONE);
                }
            }
        });

        // Fires on both gaining and losing focus, and the panel is closed either way.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(relative_biaoqingbao.getVisibility()==View.VISIBLE){
                    //关闭
                    relative_biaoqingbao.setVisibility(View.GONE);
                }
            }
        });

        // Shown when a list reply reports success false, hidden again on the next successful
        // reply.
        pinglun_quanxian = (TextView) view.findViewById(R.id.pinglun_quanxian);

        button.setOnClickListener(new View.OnClickListener() {
            //发送文字评论
            @Override
            public void onClick(View view) {
                // The empty check compares with "" exactly, so a text of only spaces passes and is
                // sent.
                if (islogin.equals("no")){
                    Intent intent = new Intent(getActivity(),ThirdpartyLoginsActivity.class);
                    startActivity(intent);
                }else if(editText.getText().toString().equals("")){
                    Toast.makeText(getActivity(),"\u4e0d\u80fd\u4e3a\u7a7a",Toast.LENGTH_SHORT).show();
                }else {
                    try {
                        // Exceptions from building the request are only printed; the user sees no
                        // message.
                        testCommentPost();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }


    /**
     * Loads the next page when scrolling comes to rest with the last row in view.
     */
    private void initlistview(){
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState){
                    case SCROLL_STATE_IDLE:
                        // getCount includes footer views, so while footview is attached the footer
                        // itself must be the visible last row.
                        if( listView.getLastVisiblePosition()== listView.getCount()-1) {
                            // After page 1 loads, page is 2; with pages at 3, pages 2 and 3 are
                            // fetched on later scrolls, and once page reaches 4 the scroll shows
                            // foot_dibu instead.
                            if (pages >= page) {//当当前页小于等于总页数的时候，加载，否则不加载
                                //yibu 为1时才执行
                                //加载更多，请求网络，接下来跳到下一页
                                if (yibu == 1){
                                    inthttp();
                                }
                            } else {
                                if (foot_dibu.getVisibility()== View.GONE){
                                    foot_dibu.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        break;
                }
            }
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * 0 表示正在请求接口  1 表示可以调用接口
     */
    private int yibu = 0;
    /**
     * Fetches page number page for the target id with toId -1. A reply for page 1 replaces the
     * list and builds a new adapter. Later pages are appended and the existing adapter is
     * notified.
     */
    private void inthttp(){
        // Cleared before the request so onScrollStateChanged won't start another until this one
        // finishes.
        yibu = 0;
        // Keeps the footer from being added twice when a refresh or post starts while another load
        // is still running.
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footview);
        }
        OkHttpUtils
                .get()
                .url(CONSTANT.hudong+CONSTANT.cesqqhdnr+"id="+((Application)getActivity().getApplication()).getTarget_id()+"&toId=-1&page="+page)
                .build()
                .connTimeOut(5000)
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Drops the footer and allows loading again but leaves page unchanged, so
                        // the next scroll to the bottom retries the same page.
                        listView.removeFooterView(footview);
                        //请求失败的时候执行
                        yibu = 1;
                        toast("\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u3002");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            NewExpandableBean commentbeen = GSON.toObject(response,NewExpandableBean.class);
                            if (commentbeen.isSuccess()){
                                //请求成功执行，首先判断是否是第一次进行请求
                                pinglun_quanxian.setVisibility(View.GONE);
                                // pages is read only on page 1 replies, so later pages rely on the
                                // count from the first reply.
                                if (page==1){
                                    commentbeen_listbeen.clear();
                                    commentbeen_listbeen.addAll(commentbeen.getResult().getList());// 添加数据
                                    newworklistviewadapter = new ErJiListviewAdapter(commentbeen_listbeen);
                                    listView.setAdapter(newworklistviewadapter);
                                    pages = commentbeen.getResult().getPages();//请求到页数
                                    if (foot_dibu.getVisibility()== View.VISIBLE){
                                        foot_dibu.setVisibility(View.GONE);
                                    }
                                }else {
                                    // A reply for a page past the known count adds no rows, but
                                    // page still advances below.
                                    if (pages>=page){
                                        commentbeen_listbeen.addAll(commentbeen.getResult().getList());// 添加数据
                                        newworklistviewadapter.notifyDataSetChanged();
                                    }
                                }
                                // Advances after every successful reply, e.g. from 1 to 2, and
                                // reopens loading.
                                page++;
                                yibu = 1;
                                listView.removeFooterView(footview);
                            }else {
                                // On success false the event is posted and pinglun_quanxian shown,
                                // while yibu stays 0 and footview stays attached, so scrolling
                                // won't load again until a refresh or post calls inthttp.
                                EventBus.getDefault().post(new NetworkIntenBean(1));
                                pinglun_quanxian.setVisibility(View.VISIBLE);
                            }
                        }catch (Exception e){
                            // Covers a failed parse or a missing result in the reply; yibu also
                            // stays 0 on this path.
                            if (foot_dibu.getVisibility()== View.GONE){
                                foot_dibu.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    /**
     * 授权请求
     */
    void testCommentPost() throws Exception {
        // Sends the box text with toId -1, channelId set to the target id, and fromUid and creater
        // read from preferences with defaults "0" and "***".
        String url=CONSTANT.hudong+ EncryptData.auth(CONSTANT.pinglun);
        OkHttpUtils.post()
                .url(url)
                .addParams("id","0")
                .addParams("content",editText.getText().toString())
                .addParams("fromUid",sp.read("id","0"))
                .addParams("creater",sp.read("weibousername","***"))
                .addParams("channelId",""+((Application)getActivity().getApplication()).getTarget_id())
                .addParams("toId","-1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only a toast; the text stays in the box for another try.
                        toast("\u63d0\u4ea4\u5931\u8d25");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // A reply with success false shows the server's message and keeps the
                            // text.
                            JSONObject jsonobject = new JSONObject(response);
                            if (!jsonobject.getBoolean("success")) {
                                toast(jsonobject.getString("message"));
                            } else {
                                // Resets to page 1 and reloads so the list is rebuilt, then clears
                                // the box, which also swaps the send button back to jia_gengduo
                                // through the text watcher.
                                toast("\u63d0\u4ea4\u6210\u529f\uff0c\u5ba1\u6838\u4e2d");
                                page = 1;
                                inthttp();
                                editText.setText("");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreateView, so no more EventbusBean deliveries reach this
        // fragment.
        EventBus.getDefault().unregister(this);
        //关闭软键盘
        if (isSoftShowing()) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Sticky subscription: the last posted EventbusBean arrives on registration, and each later
     * one replaces islogin, so a login elsewhere takes effect without rebuilding the view.
     */
    @Subscribe(sticky = true)
    public void updateSc(EventbusBean bean) {
        islogin = bean.getIslogin();
    }


    /**
     *     在输入框中插入图片
     */
    private void imageedit(){
        editText.setText("ADCD");
        //现在输入框里设置字符串，String类型，使输入框中有字符串的存在
        SpannableString spannable = new SpannableString(editText.getText().toString());
        ImageSpan span = new ImageSpan(getActivity(), R.drawable.logo);
        spannable.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //第二个参数从开始到哪结束，0到2表示下表从0开始到1结束，由于是spannableString于editText在本地先各自加载一遍，当我要把加载结束后的值同步显示在editText上，就需要这行代码，将值赋给它
        editText.setText(spannable);
    }

    /**
     * 判断键盘是否开着
     */
    private boolean isSoftShowing() {
        //获取当屏幕内容的高度
        int screenHeight = getActivity().getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        //DecorView即为activity的顶级view
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Treats any gap between the decor view's height and the bottom of the visible frame as an
        // open keyboard; e.g. a 1920-pixel decor view with a visible bottom of 1100 returns true,
        // and equal values return false.
        return screenHeight - rect.bottom != 0;
    }

    @Override
    public void onClick(View view) {
        // Handles jia_gengduo, the 24 emoticon buttons and the two picture buttons registered in
        // onCreateView.
        switch (view.getId()){
            case R.id.jia_gengduo:
                // Opens the shared panel with the ViewPager hidden, so only the picture options
                // show; if the panel is already open for either use, it closes.
                if(relative_biaoqingbao.getVisibility()==View.GONE){
                    //打开
                    if (isSoftShowing()) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        relative_biaoqingbao.setVisibility(View.VISIBLE);
                    }else{
                        relative_biaoqingbao.setVisibility(View.VISIBLE);
                    }
                    viewPager.setVisibility(View.GONE);
                }else{
                    //关闭
                    relative_biaoqingbao.setVisibility(View.GONE);
                }
                break;
            //第一组表情----------------------------------------------------------------------------
            case R.id.image_01:
                // Each emoticon case inserts its bracketed tag at the cursor through addChar.
                addChar(editText,"[\u9876]");
                break;
            case R.id.image_02:
                addChar(editText,"[\u6492\u82b1]");
                break;
            case R.id.image_03:
                addChar(editText,"[\u7231\u4f60]");
                break;
            case R.id.image_04:
                addChar(editText,"[\u5929\u4f7f]");
                break;
            case R.id.image_05:
                addChar(editText,"[\u8e29]");
                break;
            //第二组表情-----------------------------------------------------------------------------
            case R.id.image_13:
                addChar(editText,"[ps]");
                break;
            case R.id.image_14:
                addChar(editText,"[\u7a0b\u5e8f\u5458]");
                break;
            case R.id.image_15:
                addChar(editText,"[\u8bb0\u4ec7]");
                break;
            case R.id.image_16:
                addChar(editText,"[666]");
                break;
            case R.id.image_17:
                addChar(editText,"[\u5bf9\u4e0d\u8d77]");
                break;
            case R.id.image_18:
                addChar(editText,"[\u5428\u5428\u5428]");
                break;
            case R.id.image_19:
                addChar(editText,"[\u4f60\u6765]");
                break;
            case R.id.image_20:
                addChar(editText,"[\u8eab\u4f53\u88ab\u638f\u7a7a]");
                break;
            case R.id.image_21:
                addChar(editText,"[\u6454]");
                break;
            case R.id.image_22:
                addChar(editText,"[\u8fc1\u5c31\u6211]");
                break;
            case R.id.image_23:
                addChar(editText,"[\u8be5\u5403\u836f\u4e86]");
                break;
            case R.id.image_24:
                addChar(editText,"[\u91cd\u7ec4\u4f60\u8bed\u8a00]");
                break;

            //第一组表情（续）---------------------------------------------------------------------------------
            case R.id.image_06:
                // These cases for image_06 to image_12 are listed after the second group but
                // belong to the first page.
                addChar(editText,"[\u5478]");
                break;
            case R.id.image_07:
                addChar(editText,"[\u5509]");
                break;
            case R.id.image_08:
                addChar(editText,"[\u545c\u545c\u545c]");
                break;
            case R.id.image_09:
                addChar(editText,"[\u4e00\u5206\u4e5f\u662f\u7231]");
                break;
            case R.id.image_10:
                addChar(editText,"[\u8c22\u8c22\u91d1\u4e3b]");
                break;
            case R.id.image_11:
                addChar(editText,"[\u7ea2\u5305\u7838\u6211]");
                break;
            case R.id.image_12:
                addChar(editText,"[\u5403\u571f]");
                break;
            case R.id.jia_image_01:
                //图片选择
                // 调用android自带的图库
                Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
                pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                // Request code 1 is answered in onActivityResult case 1 with the chosen image's
                // URI.
                startActivityForResult(pickIntent, 1);
                break;
            // Taking a photo goes through check, which may first ask for the camera permission.
            case R.id.jia_image_02:
                //拍照

                check();

                break;
            default:break;
        }
    }

    private void addChar(EditText editText,String data){
        //在光标所在处插入字符
        int index = editText.getSelectionStart();//获取光标所在位置
        Editable editable = editText.getText();//获取EditText的文字
        editable.insert(index, data);//光标所在位置插入文字
    }

    /**
     * 图库选择和拍照的返回---------------------------------------------------------------------------------
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getActivity().getContentResolver();
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    //  获得图片的uri
                    Uri mImageCaptureUri = data.getData();
                    if (mImageCaptureUri != null) {

                        try {
                            head = EncryptData.getBitmapFormUri(getActivity(), mImageCaptureUri);

                            phbase64 = EncryptData.bitmaptoString(head);
                            toast("\u6b63\u5728\u4e0a\u4f20\u4e2d");
                            //把图片的bease64位编码作为评论发送
                            intokhttp_01();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;

            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // The shot is read back from the same file that check passed as EXTRA_OUTPUT,
                    // not from the returned intent.
                    File temp = new File(Environment.getExternalStorageDirectory() + "/head.jpg");
                    Uri ri = Uri.fromFile(temp);
                    if (ri != null) {
                        try {
                            head = EncryptData.getBitmapFormUri(getActivity(), ri);
                            phbase64 = EncryptData.bitmaptoString(head);
                            toast("\u6b63\u5728\u4e0a\u4f20\u4e2d");
                            //把图片的bease64位编码作为评论发送
                            intokhttp_01();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;

            case 3:
                // Request code 3 checks only that data is present before reading the bitmap from
                // its extras.
                if (data != null) {
                    Bundle extras = data.getExtras();
                    head = extras.getParcelable("data");
                    if (head != null) {
                        //裁剪结束-----------------------------------------------------------------
                        phbase64 = EncryptData.bitmaptoString(head);
                        //把图片的bease64位编码作为评论发送
                        intokhttp_01();

                    }
                }
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Same gate as the send button: not logged in opens the login screen, an empty phbase64 shows
     * a toast, otherwise the picture is posted.
     */
    private void intokhttp_01() {
        if (islogin.equals("no")){
            Intent intent = new Intent(getActivity(),ThirdpartyLoginsActivity.class);
            startActivity(intent);
        }else if(phbase64.equals("")){
            toast("\u4e0d\u80fd\u4e3a\u7a7a");
        }else {
            try {
                testCommentPost_photo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 授权请求
     */
    private void testCommentPost_photo(){
        // Posts the base64 picture as content with fileType PIC; the other fields and the reply
        // handling match testCommentPost, including the reload from page 1 and clearing the box on
        // success.
        String url=CONSTANT.hudong+EncryptData.auth(CONSTANT.pinglun);
        OkHttpUtils.post()
                .url(url)
                .addParams("id","0")
                .addParams("content",phbase64)
                .addParams("fileType","PIC")
                .addParams("fromUid",sp.read("id","0"))
                .addParams("creater",sp.read("weibousername","***"))
                .addParams("channelId",""+((Application)getActivity().getApplication()).getTarget_id())
                .addParams("toId","-1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toast("\u63d0\u4ea4\u5931\u8d25");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonobject = new JSONObject(response);
                            if (!jsonobject.getBoolean("success")) {
                                toast(jsonobject.getString("message"));
                            } else {
                                toast("\u63d0\u4ea4\u6210\u529f\uff0c\u5ba1\u6838\u4e2d");
                                page = 1;
                                inthttp();
                                editText.setText("");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Cancels any toast still showing first, so quick messages replace each other instead of
     * queueing; needs context from onCreateView.
     */
    public void toast(String s){
        if (toast!=null){
            toast.cancel();
        }
        toast = Toast.makeText(context,s,Toast.LENGTH_SHORT);
        toast.show();
    }

    /***
     * 动态获取权限相关代码
     */
    private void check() {
        // From Android M on, the camera is opened only once the CAMERA permission is granted.
        // Otherwise permission is requested under code 1. Below M the camera is opened at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasCameraPermission = context.checkSelfPermission(Manifest.permission.CAMERA);
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                //没有权限，申请权限。
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
                return;
            } else {
                //有权限直接调用系统相机拍照
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // The photo is written to head.jpg at the root of external storage, the file
                // onActivityResult case 2 reads back.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(Environment
                                .getExternalStorageDirectory(), "head" + ".jpg")));
                startActivityForResult(cameraIntent, 2);
            }
        } else {
            //低于M直接调用系统相机拍照
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment
                            .getExternalStorageDirectory(), "head" + ".jpg")));
            startActivityForResult(cameraIntent, 2);
        }
    }

    /**
     * Code 1 here is the camera permission request from check, separate from the activity request
     * code 1 used for the gallery; other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1://刚才的识别码
                // An empty grantResults, as when the request is cancelled, is treated like a
                // refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//用户同意使用
                    //有权限直接调用系统相机拍照
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // Opens the camera the same way check does once the permission is granted.
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(Environment
                                    .getExternalStorageDirectory(), "head" + ".jpg")));
                    startActivityForResult(cameraIntent, 2);
                } else {//用户不同意，向用户展示该权限作用
                    Toast.makeText(context, "\u6743\u9650\u88ab\u7981\u6b62", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
