/*
 * Shows the comment list of the live room being played, and lets a logged-in user post a text
 * comment or a photo to it. onCreateView wires the views, reads the room id from
 * PortraitPlayerActivity.ld and starts the first load through inthttp. More pages load when the
 * list stops scrolling at its last row, and page 1 reloads on pull-to-refresh, after an accepted
 * post, or when a sticky EventbusLivebean switches the room. The fields page, pages, yibu, zhiboid
 * and islogin are shared by the UI callbacks, the network callbacks and the EventBus subscribers.
 * A photo goes onClick, then startActivityForResult, onActivityResult, intokhttp_01 and
 * testCommentPost_photo.
 */
package cn.lornelor.sweet.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.Toast;

import cn.lornelor.sweet.CONSTANT;
import cn.lornelor.sweet.PortraitPlayerActivity;
import cn.lornelor.sweet.R;
import cn.lornelor.sweet.adapter.BiaoqingbaoViewpagerAdapter;
import cn.lornelor.sweet.adapter.NewworkListviewAdapter;
import cn.lornelor.sweet.bean.EventbusBean;
import cn.lornelor.sweet.bean.EventbusLivebean;
import cn.lornelor.sweet.bean.LiveBean;
import cn.lornelor.sweet.bean.NewCommentBean;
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

//评论列表
public class LiveFragment_02 extends Fragment implements View.OnClickListener {
    //    评论列表变量
    ListView listView;
    //评论列表适配器
    NewworkListviewAdapter newworklistviewadapter;
    //    评论列表数据
    List<NewCommentBean.ResultBean.ListBean> commentbeen_listbeen;
    //    sharepreferen单例
    SharePreferenceU sp;

    //    评论框变量
    EditText editText;
    /**
     * Send button. It is visible only while the edit box holds text, and it trades places with
     * jia_gengduo in afterTextChanged.
     */
    Button button;
    //    是否已经登陆
    String islogin;
    //    页面
    int page = 1;
    //    总页数
    int pages = 1;
    //    类型
    String type = "live";
    /**
     * Bitmap from the last gallery pick, camera shot or "data" extra. It is turned into phbase64
     * before upload.
     */
    private Bitmap head;
    /**
     * String made from head by EncryptData.bitmaptoString. It is sent as the "content" of a photo
     * comment, and intokhttp_01 refuses it when it equals "".
     */
    String phbase64;
    /**
     * Room id sent as "id" by inthttp and testCommentPost. It is set from
     * PortraitPlayerActivity.ld in onCreateView and replaced whenever an EventbusLivebean arrives.
     */
    String zhiboid;
    /**
     * Button shown while the edit box is empty. It toggles relative_biaoqingbao with the emoticon
     * pager hidden.
     */
    ImageView jia_gengduo;
    /**
     * Toggles relative_biaoqingbao, showing the emoticon pager when it opens the panel.
     */
    Button biaoqingbaobutton;

    /**
     * Pager holding the two emoticon pages. Clicking or focusing the edit box hides it, and
     * opening the panel through jia_gengduo hides it as well.
     */
    ViewPager viewPager;
    //    装表情的数据
    List<View> biaoqingbaolist;
    /**
     * Panel opened and closed by both biaoqingbaobutton and jia_gengduo. Its visibility decides
     * which branch each toggle takes.
     */
    RelativeLayout relative_biaoqingbao;
    /**
     * Pull-to-refresh wrapper around the comment list. Its spinner is stopped by the handler
     * below.
     */
    SwipeRefreshLayout swipe_layout;

    /**
     * Only messages with arg1 == 1 are acted on, and they stop the refresh spinner; any other arg1
     * is ignored. The timer in intiswipe posts here from its own thread, so the view call runs on
     * the handler's thread instead.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1:
                    swipe_layout.setRefreshing(false);
                    break;

            }
        }
    };
    LiveBean.DataBean ld;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent and returned, so the fragment manager attaches
        // it.
        View view = inflater.inflate(R.layout.interaction_layout, null);
        // Both subscriptions are sticky, so registering here delivers any pending login or
        // live-room event at once. That happens before the views and zhiboid below are set up.
        // The registration is undone in onDestroy, so a view rebuilt for this fragment keeps it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        sp = SharePreferenceU.getInstance(getActivity());
        // The login flag is read once per view as a string. A missing key yields "no", which every
        // check in this class treats as logged out, and any other value counts as logged in.
        islogin = sp.read("islogin", "no");
//        找到listview控件
        listView = (ListView) view.findViewById(R.id.interaction_listview);
        swipe_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        // intiswipe must run after swipe_layout is found, because it attaches the refresh listener
        // to it.
        intiswipe();
        biaoqingbaobutton = (Button) view.findViewById(R.id.biaoqingbutton);
        jia_gengduo = (ImageView) view.findViewById(R.id.jia_gengduo);
        // The fragment is itself the click listener for this button, the two attachment images and
        // all 24 emoticons, and onClick dispatches on the view id.
        jia_gengduo.setOnClickListener(this);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);

        relative_biaoqingbao = (RelativeLayout) view.findViewById(R.id.relative_biaoqingbao);
        // Two emoticon pages are inflated from separate layouts and handed to the pager in order,
        // with twelve icons on each page.
        biaoqingbaolist = new ArrayList<View>();
        View biao1 = View.inflate(container.getContext(), R.layout.biaoqingbao_layout, null);
        View biao2 = View.inflate(container.getContext(), R.layout.biaoqingbao_2_layout, null);
        biaoqingbaolist.add(biao1);
        biaoqingbaolist.add(biao2);
        viewPager.setAdapter(new BiaoqingbaoViewpagerAdapter(biaoqingbaolist));
        // jia_image_01 starts the gallery pick (request 1) and jia_image_02 starts the camera
        // (request 2), both handled in onClick.
        view.findViewById(R.id.jia_image_01).setOnClickListener(this);
        view.findViewById(R.id.jia_image_02).setOnClickListener(this);
        // Each icon id maps in onClick to a bracketed text tag inserted at the cursor.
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
        biaoqingbaobutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (relative_biaoqingbao.getVisibility() == View.VISIBLE) {
                    relative_biaoqingbao.setVisibility(View.GONE);
                } else {
                    // The keyboard is hidden before the panel is shown so both are not on screen
                    // together. The panel is shown in either branch.
                    if (isSoftShowing()) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // 隐藏软键盘
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        relative_biaoqingbao.setVisibility(View.VISIBLE);

                    } else {


                        relative_biaoqingbao.setVisibility(View.VISIBLE);
                    }

                    // The pager is made visible because jia_gengduo or the edit box may have
                    // hidden it earlier.
                    viewPager.setVisibility(View.VISIBLE);
                }
            }
        });

//new一个list集合
        commentbeen_listbeen = new ArrayList<>();
        // A rebuilt view starts a new list, so its first load is page 1 again.
        page = 1;
//        初始化评论框
        inticomment(view);
//        直播的id
        zhiboid = PortraitPlayerActivity.ld.getLive_roomid();
//        网络解析
        inthttp();
//        初始化listview
        initlistview();
        return view;
    }

    //    评论框
    private void inticomment(View view) {
//        找到控件
        button = (Button) view.findViewById(R.id.button_send);
        editText = (EditText) view.findViewById(R.id.edit_text);
        // Keeps the text on one horizontally scrolling line instead of wrapping.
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
                // Whenever the text becomes non-empty the send button replaces jia_gengduo, and
                // emptying it swaps them back. Setting the text to "" after a successful post also
                // triggers this.
                if (editable.length() > 0) {
                    jia_gengduo.setVisibility(View.GONE);
                    button.setVisibility(View.VISIBLE);

                } else {
                    jia_gengduo.setVisibility(View.VISIBLE);
                    button.setVisibility(View.GONE);
                }
            }
        });
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the edit box hides the emoticon pager so the keyboard can take its
                // place.
                if (viewPager.getVisibility() == View.VISIBLE) {
                    viewPager.setVisibility(View.GONE);
                }
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining or losing focus hides the pager in the same way.
                if (viewPager.getVisibility() == View.VISIBLE) {
                    viewPager.setVisibility(View.GONE);
                }
            }
        });
//            设置点击事件
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is sent to the login screen and the typed text stays in the
                // box.
                if (islogin.equals("no")) {
                    Intent intent = new Intent(getActivity(), ThirdpartyLoginsActivity.class);

                    startActivity(intent);
                } else {
                    // Only an exactly empty string is refused, so text made only of spaces is
                    // still posted.
                    if (editText.getText().toString().equals("")) {
                        Toast.makeText(getActivity(), "不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            // An exception thrown while building the request is printed and the
                            // post is dropped silently.
                            testCommentPost();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    //    初始化listview
    private void initlistview() {
        //设置监听滚动
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // A load is considered only when scrolling comes to rest with the last row
                    // visible.
                    case SCROLL_STATE_IDLE:
//                        当停止滚动时
                        if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
                            // Fetching stops once page has run past pages. For example, with pages
                            // = 3 the first load leaves page at 2, loads at 2 and 3 follow, and
                            // after the third load page is 4, so scrolling to the bottom does
                            // nothing more.
                            // yibu keeps a second fetch from starting while one is running.
                            if (pages < page) {

                            } else if (yibu == 1) {
                                //                                写网络解析
                                inthttp();
                            }
                        }
                        break;

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * 0 表示正在请求接口  1 表示可以调用接口
     */
    private int yibu = 1;

    //    网络解析
    private void inthttp() {
        // The endpoint is CONSTANT.hudong followed by EncryptData.auth of CONSTANT.plll, built
        // fresh for each call.
        String url = CONSTANT.hudong + EncryptData.auth(CONSTANT.plll);
        // Each answer is judged by the page it asked for, so two page 1 answers both replace.
        final int p = page;
        // yibu is cleared before the request and set back to 1 in both callbacks, which lets the
        // scroll listener fetch again.
        yibu = 0;
        OkHttpUtils.post().url(url)
                .addParams("id", zhiboid)
                .addParams("page", "" + p)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                yibu = 1;
            }

            @Override
            public void onResponse(String response, int id) {
                yibu = 1;
                try {

                    // If parsing or reading the result throws, the catch below swallows it and
                    // page is not advanced, so the same page is asked for next time.
                    NewCommentBean commentbeen = GSON.toObject(response, NewCommentBean.class);

                    // A page 1 answer replaces the whole list, installs a new adapter and takes
                    // the page count from the server.
                    if (p == 1) {
                        commentbeen_listbeen.clear();
                        commentbeen_listbeen.addAll(commentbeen.getResult().getList());

                        newworklistviewadapter = new NewworkListviewAdapter(
                                commentbeen_listbeen);
                        listView.setAdapter(newworklistviewadapter);
                        pages = commentbeen.getResult().getPages();
                    } else {
                        // Later pages append only while the asked page is within pages. For
                        // example, with pages = 3, an answer for page 4 is dropped but page still
                        // moves to 5.
                        if (pages >= p) {
                            commentbeen_listbeen.addAll(commentbeen.getResult().getList());
                            newworklistviewadapter.notifyDataSetChanged();
                        }
                    }
                    // The next page follows the one asked for, not the current value of page. For
                    // example, an answer for p = 2 sets page to 3 even if a reset to 1 happened
                    // meanwhile.
                    page = p + 1;
                } catch (Exception e) {

                }
            }
        });
    }

    //    评论框的网络解析
    void testCommentPost() throws Exception {
        // Posts the typed text with the room id, plus the user id and name read from preferences
        // with "" as default.
        String url = CONSTANT.hudong + EncryptData.auth(CONSTANT.tjpl);
        OkHttpUtils.post().url(url)
                .addParams("id", zhiboid)
                .addParams("Uid", sp.read("id", ""))
                .addParams("userName", sp.read("weibousername", ""))
                .addParams("content", editText.getText().toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(getActivity(), "提交失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject jsonobject;
                try {
                    // The body must be JSON with a boolean "success". When it is false, the
                    // server's "message" is shown.
                    jsonobject = new JSONObject(response);
                    boolean success = jsonobject.getBoolean("success");
                    if (success == false) {
                        Toast.makeText(getActivity(), jsonobject.getString("message"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "提交成功，审核中", Toast.LENGTH_SHORT).show();
                        // After an accepted post the list reloads from page 1. Clearing the box
                        // then hides the send button again through the text watcher.
                        page = 1;
                        inthttp();
                        editText.setText("");
                    }
                } catch (org.json.JSONException e) {

                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreateView, so the subscription lasts for the
        // fragment's whole life rather than only its view.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true)
    public void updateSc(EventbusBean bean) {
        islogin = bean.getIslogin();
    }

    @Subscribe(sticky = true)
    public void updateSc(EventbusLivebean bean) {
//        给zhiboid的值进行定义
        zhiboid = GSON.toObject(bean.eventbuslive, LiveBean.DataBean.class).getLive_roomid();
//给page重新定义
        page = 1;
//        从新进行数据的网络解析
        inthttp();
    }

    private void addChar(EditText editText, String data) {
        // The tag goes in at the selection start. A selected range is not replaced, and the tag is
        // inserted in front of it.
        int index = editText.getSelectionStart();

        Editable editable = editText.getText();
        // Editing the Editable fires afterTextChanged, so the send button appears after the first
        // emoticon.
        editable.insert(index, data);
    }

    // 软键盘是否打开的判断
    private boolean isSoftShowing() {
        //获取当前屏幕的大小
        int screenHeight = getActivity().getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        // Fills rect with the part of the window not covered by system UI such as the keyboard.
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        // Any gap between the decor height and the visible bottom counts as the keyboard being
        // shown. For example, with a height of 1920, a bottom of 1920 gives false and a bottom of
        // 1100 gives true.
        return screenHeight - rect.bottom != 0;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jia_gengduo:
                // jia_gengduo opens the panel only from GONE, hiding the keyboard first when it is
                // up. From any other state it closes the panel.
                if (relative_biaoqingbao.getVisibility() == View.GONE) {
                    if (isSoftShowing()) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // 隐藏软键盘
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        relative_biaoqingbao.setVisibility(View.VISIBLE);
                    } else {

                        relative_biaoqingbao.setVisibility(View.VISIBLE);
                    }

                    // Opening through this button leaves the emoticon pager hidden, unlike
                    // biaoqingbaobutton.
                    viewPager.setVisibility(View.GONE);
                } else {
                    relative_biaoqingbao.setVisibility(View.GONE);
                }
                break;

            // Each case inserts its own fixed tag at the cursor of the comment box, and the tags
            // are sent as plain text.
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
            case R.id.image_06:
                addChar(editText, "[呸]");
                break;
            case R.id.image_07:
                addChar(editText, "[哎]");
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
            case R.id.image_13:
                addChar(editText, "[ps]");
                break;
            case R.id.image_14:
                addChar(editText, "[ij]");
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

            case R.id.jia_image_01:
                // Asks any app that can pick an image from external media. The result comes back
                // as request 1.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 1);
                break;
            case R.id.jia_image_02:
                Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                //指定调用相机拍照后照片的存储路径
                intent2.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "head.jpg")));
                startActivityForResult(intent2, 2);
                break;
        }
    }

    //发送图片到服务器
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getActivity().getContentResolver();
        Uri mImageCaptureUri = null;
        // Codes 1 and 2 match the requests started in onClick. Code 3 takes a bitmap from the
        // result's "data" extra and skips the upload toast.
        switch (requestCode) {
            case 1:
                // A cancelled pick or capture is ignored.
                if (resultCode == Activity.RESULT_OK) {

                    // A gallery pick returns its image as the data Uri, and a null Uri skips the
                    // upload.
                    mImageCaptureUri = data.getData();
                    if (mImageCaptureUri != null) {
                        try {

                            head = EncryptData.getBitmapFormUri(getActivity(), mImageCaptureUri);
                            phbase64 = EncryptData.bitmaptoString(head);
                            Toast.makeText(getActivity(), "正在上传中", Toast.LENGTH_SHORT).show();
                            intokhttp_01();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // The camera result's Intent is not used. The file path is rebuilt to match
                    // the EXTRA_OUTPUT given in onClick.
                    File temp = new File(Environment.getExternalStorageDirectory() + "/head.jpg");
                    mImageCaptureUri = Uri.fromFile(temp);

                    if (mImageCaptureUri != null) {
                        try {

                            // Read or encode failures are printed and nothing is uploaded. A
                            // success converts the bitmap to a string and starts the upload.
                            head = EncryptData.getBitmapFormUri(getActivity(), mImageCaptureUri);
                            phbase64 = EncryptData.bitmaptoString(head);
                            Toast.makeText(getActivity(), "正在上传中", Toast.LENGTH_LONG).show();
                            intokhttp_01();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
                break;
            case 3:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    head = extras.getParcelable("data");
                    if (head != null) {
                        phbase64 = EncryptData.bitmaptoString(head);
                        intokhttp_01();
                    }
                }
                break;
        }
        // The base class handler runs after the local handling for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void intokhttp_01() {
        // Uses the same "no" login rule as the text send button, sending logged-out users to the
        // login screen.
        if (islogin.equals("no")) {
            Intent intent = new Intent(getActivity(), ThirdpartyLoginsActivity.class);
            startActivity(intent);
        } else {
            // An empty encoded string stops the upload with the same toast as an empty text
            // comment.
            if (phbase64.equals("")) {
                Toast.makeText(getActivity(), "不能为空", Toast.LENGTH_SHORT).show();
            } else {
                try {
//                    发送图片
                    testCommentPost_photo();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    private void testCommentPost_photo() {
        // The photo goes to the endpoint built from CONSTANT.pinglun rather than the text comment
        // one.
        String url = CONSTANT.hudong + EncryptData.auth(CONSTANT.pinglun);
        // Unlike text comments, the room is given as channelId from the Application's target id,
        // with fixed "id" and "toId" values. The user fields fall back to "0" and "***" when the
        // preferences lack them.
        OkHttpUtils.post().url(url)
                .addParams("id", "0")
                .addParams("content", phbase64)
                .addParams("fileType", "PIC")
                .addParams("fromUid", sp.read("id", "0"))
                .addParams("creater", sp.read("weibousername", "***"))
                .addParams("channelId", "" + ((Application) getActivity().getApplication()).getTarget_id())
                .addParams("toId", "-1")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(getActivity(), "提交失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject jsonobject;
                try {
                    jsonobject = new JSONObject(response);
                    // A body with success false shows the server's message. On success the
                    // comment list is reloaded from page 1.
                    if (jsonobject.getBoolean("success") == false) {
                        Toast.makeText(getActivity(), jsonobject.getString("message"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "提交成功，审核中", Toast.LENGTH_SHORT).show();
                        page = 1;
                        inthttp();
                        // The comment box is emptied here as well, even though the photo post did
                        // not use its text.
                        editText.setText("");
                    }
                } catch (org.json.JSONException e) {

                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Pull-to-refresh reloads page 1 and stops the spinner after a fixed delay, whether or not the
     * load has finished.
     */
    private void intiswipe() {
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                inthttp();
                // A new Timer is made on each pull. Its task runs off the main thread, so it only
                // posts a message for the handler to stop the spinner.
                Timer time = new Timer();
                TimerTask timer = new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.arg1 = 1;
                        handler.sendMessage(message);
                    }
                };

                // 2000 ms after the pull, the arg1 == 1 message reaches the handler.
                time.schedule(timer, 2000);
            }
        });
    }

}
