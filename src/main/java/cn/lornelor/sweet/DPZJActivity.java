/*
 * Shows one album's sounds and loads more pages whenever the list is scrolled to its end. onCreate
 * reads the album from "item", fills the header, attaches the scroll and tap listeners, then
 * requests page 1. okhttplistview sets yibu while a request is in flight, so the scroll listener
 * cannot start a second one. Page 1 replaces the list, creates the adapter and reads the total
 * page count; each later page is appended. The static player method is shared with other screens:
 * it fetches a sound's anchor, fills the Application's playback fields and opens DPplayerActivity.
 */
package cn.lornelor.sweet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lornelor.sweet.adapter.DPZJListviewAdapter;
import cn.lornelor.sweet.bean.YinpinBean;
import cn.lornelor.sweet.bean.YinpinzhuboBean;
import cn.lornelor.sweet.bean.ZJTJBean;
import cn.lornelor.sweet.personview.StatusBarUtils;
import cn.lornelor.sweet.pysh.Application;
import cn.lornelor.sweet.pysh.GSON;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * One album's sounds. "item" is the album as JSON (ZJTJBean.ListBean, XWBean.ListBean or
 * SsQbBean.ChannelsBean: all carry the id; the first two also name and describe it). The sounds
 * come page by page from the same server path as an anchor's sounds, keyed by the album id. A tap
 * plays the sound in DPplayerActivity the way AnchorActivity does.
 */
public class DPZJActivity extends AppCompatActivity {
    /**
     * Whichever bean shape was sent, the JSON is read as ZJTJBean.ListBean. Fields missing from
     * that JSON stay null, which is why the header code checks the name, description and icon for
     * null.
     */
    ZJTJBean.ListBean album;
    ListView listView;
    TextView title, description;
    ImageView icon;
    /**
     * The adapter is given this same list instance, so appending to it and calling
     * notifyDataSetChanged is enough to show a new page.
     */
    List<YinpinBean.ListBean> itembeanlist = new ArrayList<>();
    DPZJListviewAdapter adapter;
    /**
     * pages is the next page to ask for, zongpage the total from the first page.
     */
    int pages = 1, zongpage = 1;
    /**
     * yibu is true from the moment a request is sent until its callback finishes, whether the
     * request succeeds or fails.
     */
    boolean yibu = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dpzj);
        StatusBarUtils.setWindowStatusBarColor(this);
        album = GSON.toObject(getIntent().getStringExtra("item"), ZJTJBean.ListBean.class);
        listView = (ListView) findViewById(R.id.dpzj_listview);
        title = (TextView) findViewById(R.id.dpzj_title);
        description = (TextView) findViewById(R.id.dpzj_description);
        icon = (ImageView) findViewById(R.id.dpzj_icon);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title.setText(album.getName() == null ? "专辑" : album.getName());
        description.setText(album.getDescription() == null ? "" : album.getDescription());
        if (album.getIcon_url() != null && !album.getIcon_url().equals("")) {
            ImageLoader.getInstance().displayImage(album.getIcon_url(), icon);
        } else {
            icon.setImageResource(R.drawable.defzj);
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A load starts only when scrolling stops with the last row visible, no request is
                // pending, and pages has not passed zongpage. With zongpage 3, loading page 3
                // raises pages to 4, so 3 >= 4 fails and paging stops.
                if (scrollState == SCROLL_STATE_IDLE && listView.getLastVisiblePosition() == listView.getCount() - 1
                        && !yibu && zongpage >= pages) {
                    okhttplistview();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // No header views are added to this list, so the tapped position is also the
                // sound's index in itembeanlist.
                player(DPZJActivity.this, itembeanlist.get(i));
            }
        });
        okhttplistview();
    }

    private void okhttplistview() {
        // The flag is set before the request is sent, so an idle scroll during the request cannot
        // queue a duplicate of the same page.
        yibu = true;
        // With album id 12 and pages 2, the request URL is main_url +
        // "/anchor/sounds?id=12&page=2".
        OkHttpUtils.get().url(CONSTANT.main_url + CONSTANT.zbcxsy + album.getId() + "&page=" + pages).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure pages is not changed, so the next scroll to the end asks for the same
                // page again.
                yibu = false;
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    YinpinBean yinpinBean = GSON.toObject(response, YinpinBean.class);
                    if (pages == 1) {
                        itembeanlist.clear();
                        itembeanlist.addAll(yinpinBean.getList());
                        adapter = new DPZJListviewAdapter(itembeanlist);
                        listView.setAdapter(adapter);
                        // getPages returns a string. If it is not numeric, parseInt throws after
                        // the list and adapter are already in place; the catch then shows the
                        // error toast, and pages stays 1, so the next load starts over from page
                        // 1.
                        zongpage = Integer.parseInt(yinpinBean.getPages());
                        if (itembeanlist.size() == 0) {
                            Toast.makeText(DPZJActivity.this, "专辑暂无声音", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        itembeanlist.addAll(yinpinBean.getList());
                        adapter.notifyDataSetChanged();
                    }
                    // pages advances only after a page has been parsed and added. Any exception
                    // above, such as a null list passed to addAll, skips this line.
                    pages++;
                } catch (Exception e) {
                    Toast.makeText(DPZJActivity.this, "数据错误加载异常", Toast.LENGTH_SHORT).show();
                }
                // The flag is cleared on both the success path and the parse-error path, so paging
                // is never left blocked after a response.
                yibu = false;
            }
        });
    }

    /**
     * Fetches the sound's anchor, fills the Application's playback fields (play_live 5) and opens
     * the on-demand player with the sound as "item". The more-sounds search list plays its rows here too.
     */
    static void player(final Activity activity, final YinpinBean.ListBean sound) {
        // The request is a POST with no parameters; the sound id is part of the URL. The response
        // is expected to describe the sound's anchor.
        OkHttpUtils.post().url(CONSTANT.main_url + CONSTANT.yinpinhuoquzhubo + sound.getId()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network failure none of the Application fields are touched and the player
                // is not opened.
                Toast.makeText(activity, "联网失败，请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    YinpinzhuboBean zhubo = GSON.toObject(response, YinpinzhuboBean.class);
                    // The cast, like parseInt on a non-numeric sound id, can throw. In either case
                    // the catch shows the toast and the player is not started.
                    Application app = (Application) activity.getApplication();
                    app.setTarget_id(Integer.parseInt(sound.getId()));
                    app.setThe_name(sound.getTitle());
                    app.setDescription(sound.getChannel());
                    app.setPlay_live(5);
                    app.setCompere(zhubo.getUsername());
                    app.setImageurl(sound.getSrc());
                    app.setUrl(sound.getPlaylist());
                    app.setCompere_icon(zhubo.getUsericon());
                    app.setCompere_desc(zhubo.getUserdesc());
                    app.setChannelId(sound.getAlbumId());
                    app.setSharestring(sound.getSharepath());
                    // The Application fields are all set before the activity starts, so the player
                    // can read them together with the sound passed as "item".
                    Intent intent = new Intent(activity, DPplayerActivity.class);
                    intent.putExtra("item", GSON.toJson(sound));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(activity, "数据错误加载异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
