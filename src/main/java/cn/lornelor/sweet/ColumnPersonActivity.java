/*
 * Shows the articles of one column, received as a JSON extra, in a paged list, with back, login
 * and player buttons on top. onCreate wires the buttons and requests page 1. It then matches the
 * player icon animation to the playback state held by Application and registers for sticky play
 * events that start or stop it. Stopping at the bottom of the list loads the next page, guarded by
 * a busy flag and by the total page count from the first response. Tapping a row opens DocActivity
 * with that row as JSON.
 */
package cn.lornelor.sweet;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import cn.lornelor.sweet.adapter.ColumnpersonListviewAdapter;
import cn.lornelor.sweet.bean.ColumnBean;
import cn.lornelor.sweet.bean.EventBusPlayBean;
import cn.lornelor.sweet.bean.MainListviewBean;
import cn.lornelor.sweet.fragment.ThirdpartyLoginsActivity;
import cn.lornelor.sweet.personview.StatusBarUtils;
import cn.lornelor.sweet.pysh.Application;
import cn.lornelor.sweet.pysh.GSON;
import cn.lornelor.sweet.pysh.SharePreferenceU;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

//专栏个人
public class ColumnPersonActivity extends AppCompatActivity {


    ColumnpersonListviewAdapter columnpersonListviewAdapter;//适配器

    /**
     * pages is the next page to request and grows by one after each successful response; zpages is
     * the server's total, read only from the page-1 reply.
     */
    int pages = 1, zpages = 1;//当前页, 总页数

    /**
     * Set before a request and cleared on both success and error, so a scroll stop during a
     * request cannot start a second one, and a failed page can be retried.
     */
    Boolean yibu = false;//是否正在请求listview数据

    ColumnBean columnBean;

    SharePreferenceU sp;

    List<MainListviewBean.ListBean> itembeanlist = new ArrayList<>();


    ListView listView;


    //播放
    ImageView imageView_player;
    AnimationDrawable animationDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column_person);
        StatusBarUtils.setWindowStatusBarColor(this);
        sp = SharePreferenceU.getInstance(this);
        // The column must arrive as a JSON extra under the key column; its id goes into every list
        // request.
        columnBean = GSON.toObject(getIntent().getStringExtra("column"), ColumnBean.class);
        listView = (ListView) findViewById(R.id.listview);
        // Must run before the drawable is read below, because it is what assigns imageView_player.
        intionclick();
        intilistview();

        animationDrawable = (AnimationDrawable) imageView_player.getDrawable();
        // The animation runs only when the service flag is 1 and the paused flag reads 0; any
        // other combination stops it.
        if (((Application) getApplication()).getService_exist() == 1) {
            if (((Application) getApplication()).getPosue() == 0) {
                animationDrawable.start();
            } else {
                animationDrawable.stop();
            }
        } else {
            animationDrawable.stop();
        }
        // Registered after animationDrawable is set, so a sticky play event handed over on
        // registration finds the drawable ready.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus from calling updateDz on a destroyed activity.
        EventBus.getDefault().unregister(this);
    }



    //在线监听事件
    @Subscribe(sticky = true)
    public void updateDz(EventBusPlayBean bean) {
        // Play value 1 stops the icon animation and 0 starts it, re-reading the drawable first if
        // it is still null; other values change nothing.
        if (bean.getPlay() == 1) {
            animationDrawable.stop();
        } else if (bean.getPlay() == 0) {
            if (animationDrawable == null){
                animationDrawable = (AnimationDrawable) imageView_player.getDrawable();
            }
            animationDrawable.start();
        }
    }



    //设置点击事件
    private void intionclick() {
        findViewById(R.id.imageview_back).setOnClickListener(new View.OnClickListener() {//返回
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.main_login).setOnClickListener(new View.OnClickListener() {//登陆
            @Override
            public void onClick(View view) {
                // A stored islogin of yes opens the account page; anything else, including the
                // default no, opens the third-party login page.
                if (sp.read("islogin", "no").equals("yes")) {
                    Intent intent = new Intent(ColumnPersonActivity.this, AlreadyLoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ColumnPersonActivity.this, ThirdpartyLoginsActivity.class);
                    startActivity(intent);
                }
            }
        });
        imageView_player = (ImageView) findViewById(R.id.main_play);
        imageView_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a playback service present, play_live picks the screen: 0 opens
                // NetworkActivity, 1 opens NetWorkPlaceActivity, and 2 lets Application start its
                // player screen. Without a service only a toast is shown.
                if (((Application) getApplication()).getService_exist() == 1) {
                    int live = ((Application) getApplication()).getPlay_live();
                    if (live == 0) {
                        Intent intent = new Intent(ColumnPersonActivity.this, NetworkActivity.class);
                        startActivity(intent);
                    } else if (live == 1) {
                        Intent intent = new Intent(ColumnPersonActivity.this, NetWorkPlaceActivity.class);
                        startActivity(intent);
                    } else if (live == 2) {
                        ((Application) getApplication()).intentpayer(ColumnPersonActivity.this);
                    }
                } else {
                    Toast.makeText(ColumnPersonActivity.this, "暂无音频播放", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //设置listview
    private void intilistview() {
        okhttplistview();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // Loads more only when the last row is visible, no request is running and
                        // the next page is within the total; with zpages 3, pages reaches 4 after
                        // the third load and scrolling stops fetching.
                        if (listView.getLastVisiblePosition() == listView.getCount() - 1 && !yibu && zpages >= pages) {
                            okhttplistview();
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        //设置listview监听事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
                Intent intent = new Intent(ColumnPersonActivity.this, DocActivity.class);
                // Rows have no header offset, so position indexes itembeanlist directly.
                intent.putExtra("item", GSON.toJson(itembeanlist.get(position)));
                startActivity(intent);
            }
        });
    }


    //网络请求listview
    private void okhttplistview() {
        yibu = true;
        OkHttpUtils.get()
                .url(CONSTANT.main_url + CONSTANT.columnperson + columnBean.getId() + "&page=" + pages)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        yibu = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("呵呵", response);

                        MainListviewBean mainListviewBean = GSON.toObject(response, MainListviewBean.class);
                        // The first page creates the adapter over itembeanlist and records the
                        // total page count; later pages append to the same list and only notify
                        // the adapter.
                        if (pages == 1) {
                            itembeanlist.addAll(mainListviewBean.getList());
                            columnpersonListviewAdapter = new ColumnpersonListviewAdapter(itembeanlist);
                            listView.setAdapter(columnpersonListviewAdapter);
                            zpages = Integer.parseInt(mainListviewBean.getPages());
                        } else {
                            itembeanlist.addAll(mainListviewBean.getList());
                            columnpersonListviewAdapter.notifyDataSetChanged();
                        }
                        // Advanced only after a successful response, so a failed page is requested
                        // again with the same number.
                        pages++;
                        yibu = false;
                    }
                });
    }

    //无字体放大
    @Override
    public Resources getResources() {
        // Defaults put fontScale at 1, and they are applied on each lookup so system font scaling
        // is ignored.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
