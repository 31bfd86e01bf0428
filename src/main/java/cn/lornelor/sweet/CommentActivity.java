/*
 * Lists and posts comments for whatever Application currently marks as the playback target. The
 * target kind comes from Application's play_live value and the target id from Application; both go
 * into every list and post request. Requests are signed by auth, which appends a timestamp, the
 * app id and a SHA-1 token to the path. The list pages forward when scrolled to the bottom and
 * restarts at page 1 on pull-to-refresh or after a successful post. The login state, read from
 * shared preferences and updated by sticky events, decides whether the icon and send button open a
 * login page.
 */
package cn.lornelor.sweet;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import cn.lornelor.sweet.adapter.MyCommentlistviewAdapter;
import cn.lornelor.sweet.bean.CommentBeen;
import cn.lornelor.sweet.bean.EventbusBean;
import cn.lornelor.sweet.fragment.ThirdpartyLoginsActivity;
import cn.lornelor.sweet.pysh.Application;
import cn.lornelor.sweet.pysh.GSON;
import cn.lornelor.sweet.pysh.SharePreferenceU;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends AppCompatActivity {



    ImageView back;
    ImageView icon;

    ListView listView;
    EditText editText;
    Button button;



    /**
     * Starts from the stored islogin preference and is overwritten by sticky EventbusBean events
     * while registered.
     */
    String islogin;
    SharePreferenceU sp;
    /**
     * User id read from preferences just before posting; the post itself reads the preference
     * again for user_id.
     */
    int id;



    OkHttpClient client = new OkHttpClient();
    /**
     * page is the next page to request and is advanced after every response; pages below is the
     * total the server last reported.
     */
    int page = 1;
    MyCommentlistviewAdapter myCommentlistviewAdapter;
    List<CommentBeen.Listbean> commentbeen_listbeen;
    int pages = 1;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set once in onCreate from play_live; values other than 0, 1 and 2 leave it null, and string
     * concatenation then writes null into the list query.
     */
    String type;

    @Subscribe(sticky = true)
    public void updateSc(EventbusBean bean) {
        islogin = bean.getIslogin();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        EventBus.getDefault().register(this);
        sp = SharePreferenceU.getInstance(this);
        islogin = sp.read("islogin", "no");
        back = (ImageView) findViewById(R.id.the_back);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.comment_swiperefreshlayout);
        intiswipefreshlayout();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        icon = (ImageView) findViewById(R.id.the_comment);

        Toast.makeText(this,"暂无评论",Toast.LENGTH_SHORT).show();
        if (islogin.equals("yes")) {
            ImageLoader.getInstance().displayImage(sp.read("usericon", ""), icon);
        }
        icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (islogin.equals("no")) {
                    Intent intent = new Intent(CommentActivity.this, ThirdpartyLoginsActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(CommentActivity.this, AlreadyLoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        int play_live = ((Application) getApplication()).getPlay_live();
        if (play_live == 0) {
            type = "live";
        } else if (play_live == 1) {
            type = "vod";
        } else if (play_live == 2) {
            type = "podcast";
        }
        listView = (ListView) findViewById(R.id.comment_listview);
        intilistview();
        editText = (EditText) findViewById(R.id.edit_text);
        button = (Button) findViewById(R.id.button_send);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (islogin.equals("no")) {
                    Intent intent = new Intent(CommentActivity.this, ThirdpartyLoginsActivity.class);
                    startActivity(intent);
                } else {
                    // An empty box only shows a toast; otherwise the stored user id is read and
                    // the post is sent, and any exception from building it is logged.
                    if (editText.getText().toString().equals("")) {
                        Toast.makeText(CommentActivity.this, "不能为空", Toast.LENGTH_SHORT).show();

                    } else {
                        Log.e("onClick: 酒啊后1", id + "");

                        id = sp.read("id", 0);
                        try {
                            Log.e("onClick: 酒啊后2", id + "");

                            testCommentPost();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }

            }
        });
        // Created before the first load, because the response handler clears and fills this list.
        commentbeen_listbeen = new ArrayList<>();
        inthttp();
    }

    private void intilistview() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // Fetches when the last row is visible and the next page does not exceed
                        // the total: with pages 2, page is 2 after the first load so it loads
                        // again, then page is 3 and loading stops.
                        if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
                            if (pages >= page) {
                                inthttp();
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

    private void intiswipefreshlayout() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page to 1 makes the response replace the list and adapter instead of
                // appending.
                page = 1;
                inthttp();
                // The Timer runs its task on a background thread, so it posts a message to handler
                // rather than touching the layout; the spinner stops after one second whether or
                // not the reload has finished.
                Timer time = new Timer();
                TimerTask timer = new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.arg1 = 1;
                        handler.sendMessage(message);
                    }

                };
                time.schedule(timer, 1000);
            }
        });
    }

    private void inthttp() {
        Log.e("页面哈哈发货 ", page + "");
        // Only the path and query are signed; main_url is prefixed after auth, so the token covers
        // page, target and target_id.
        String url = CONSTANT.main_url + auth("/api/comment/list?"
                + "page=" + page + "&target=" + type + "&target_id=" +
                ((Application) getApplication()).getTarget_id());
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("啊哈哈哈嘎嘎onError: ", e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("哈哈哈哈onResponse: ", response);
                        CommentBeen commentbeen = GSON.toObject(response, CommentBeen.class);
                        // The total is refreshed from every response, so the scroll check uses the
                        // latest count.
                        pages = commentbeen.getPages();
                        // Page 1 clears the list and rebuilds the adapter, which is how refresh
                        // and reloads after a post drop old rows; later pages append and notify.
                        if (page == 1) {
                            commentbeen_listbeen.clear();
                            commentbeen_listbeen.addAll(commentbeen.getList());
                            myCommentlistviewAdapter = new MyCommentlistviewAdapter(commentbeen_listbeen);
                            listView.setAdapter(myCommentlistviewAdapter);
                        } else {
                            commentbeen_listbeen.addAll(commentbeen.getList());
                            myCommentlistviewAdapter.notifyDataSetChanged();
                        }
                        // Advanced only on success; errors are just logged, so the same page is
                        // asked for again on the next scroll.
                        page = page + 1;
                    }
                });
    }

    String auth(String url) {

        final String appID = CONSTANT.appID;
        final String appSecret = CONSTANT.appSecret;
        // 获取时间戳，例如：1450881420000
        final String timestamp = String.valueOf(System.currentTimeMillis());

        final String noTokenUrl = url;
        // Picks & when the URL already has a question mark after its first character, and ?
        // otherwise: /api/comment/post gets ?, and the list URL gets &.
        final String paramTag = noTokenUrl.indexOf('?') > 0 ? "&" : "?";

        // The string to hash is the URL plus timestamp, appID and appSecret in that order. The
        // sent URL keeps the same order but puts the hex digest in place of the secret, so the
        // secret itself never appears in the request.
        String removeTokenAndSignWithSecret = String.format("%stimestamp=%s&appID=%s&appSecret=%s",
                noTokenUrl + paramTag, timestamp, appID, appSecret);
        // DigestUtils.shaHex gives the SHA-1 digest as 40 lowercase hex characters.
        String authTokenHex = DigestUtils.shaHex(removeTokenAndSignWithSecret);
        url = String.format("%stimestamp=%s&appID=%s&token=%s", noTokenUrl + paramTag,
                timestamp, appID, authTokenHex);
        System.out.println(url);

        return url;
    }


    void testCommentPost() throws Exception {

        Log.e("onClick: 酒啊后3", "" + id + editText.getText().toString() + ((Application) getApplication()).getTarget_id());

        final String postPath = "/api/comment/post";
        // Signed with no query, so auth appends ?timestamp, appID and token to the path; the form
        // fields below are not part of the signature.
        String url = CONSTANT.main_url + auth(postPath);
        OkHttpUtils.post()
                .url(url)
                .addParams("user_id",sp.read("id",0) +"")
                .addParams("content",editText.getText().toString())
                .addParams("target",type)
                .addParams("target_id",((Application) getApplication()).getTarget_id()+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("h和呵呵呵",e.toString());
                        Toast.makeText(CommentActivity.this,"提交失败",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("onResponse:123 ",response);
                        try {
                            // A reply with success false shows the server's message.
                            JSONObject jsonobject = new JSONObject(response);
                            if (!jsonobject.getBoolean("success")) {
                                Toast.makeText(CommentActivity.this,jsonobject.getString("message"),Toast.LENGTH_SHORT).show();
                            } else {
                                // On success the list is reloaded from page 1; a reply that is not
                                // JSON or lacks success or message only has its exception logged.
                                Toast.makeText(CommentActivity.this,"提交成功，审核中",Toast.LENGTH_SHORT).show();
                                page = 1;
                                inthttp();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
       }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //无字体放大
    @Override
    public Resources getResources() {
        // Defaults put fontScale back at 1 on every resource lookup, so system font scaling is
        // ignored.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }



    // 异步接收handler传过来的消息
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1:
                    swipeRefreshLayout.setRefreshing(false);
                    break;
            }
        }
    };
}
