/*
 * Shows a paged list for the stored user id, loaded by POST requests and extended by scrolling to
 * the bottom. intokhttp posts the current page; its callback builds the adapter on page 1 and
 * appends later pages only while they do not pass the total count, and pages goes up after every
 * parsed answer.
 */
package cn.lornelor.sweet.fragment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import cn.lornelor.sweet.CONSTANT;
import cn.lornelor.sweet.R;
import cn.lornelor.sweet.adapter.FsListviewAdapeter;
import cn.lornelor.sweet.bean.GzBean;
import cn.lornelor.sweet.personview.StatusBarUtils;
import cn.lornelor.sweet.pysh.EncryptData;
import cn.lornelor.sweet.pysh.GSON;
import cn.lornelor.sweet.pysh.SharePreferenceU;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class GuanzuActivity extends AppCompatActivity {
    ListView listView;
    /**
     * Rows of the adapter; later pages are appended to this list.
     */
    List<GzBean.ResultBean.ListBean> list = new ArrayList<>();
    FsListviewAdapeter fsListviewAdapeter;
    ImageView imageView_back;
    SharePreferenceU sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guanzu);
        StatusBarUtils.setWindowStatusBarColor(this);
        sp = SharePreferenceU.getInstance(this);
        listView = (ListView) findViewById(R.id.listview);
        imageView_back = (ImageView) findViewById(R.id.back);
        imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        intokhttp();
        inttlisttener();
    }

    /**
     * Next page to post; it goes up after every parsed answer, even past the total.
     */
    int pages = 1;

    private void inttlisttener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Each stop at the bottom posts the current page, and nothing here checks
                        // for a request already running.
                        if (listView.getLastVisiblePosition() == listView.getCount() - 1) {//滑到底部自动加载
                            intokhttp();
                        }
                        break;

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    int zongpage = 1;

    private void intokhttp() {
        // The URL path comes from EncryptData.auth; uid falls back to "000" when no id is stored,
        // and type is always 1.
        OkHttpUtils.post().url(CONSTANT.hudong + EncryptData.auth(CONSTANT.cxgz))
                .addParams("uid", sp.read("id", "000"))
                .addParams("page", pages + "").addParams("type", "1").build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String response, int i) {
                        try {
                            GzBean mainListviewBean = GSON.toObject(response, GzBean.class);
                            // Page 1 also creates the adapter and reads the total page count.
                            if (pages == 1) {
                                list.addAll(mainListviewBean.getResult().getList());
                                fsListviewAdapeter = new FsListviewAdapeter(sp, list);
                                listView.setAdapter(fsListviewAdapeter);
                                zongpage = mainListviewBean.getResult().getPages();
                            } else {
                                // Example: with zongpage 2, page 2 is appended and pages becomes
                                // 3; a page-3 answer is parsed but not shown, and pages still goes
                                // up to 4.
                                if (zongpage >= pages) {
                                    list.addAll(mainListviewBean.getResult().getList());
                                    fsListviewAdapeter.notifyDataSetChanged();
                                }
                            }
                            pages++;
                        } catch (Exception e) {
                            // A parse failure shows a toast and leaves pages unchanged.
                            Toast.makeText(GuanzuActivity.this, "数据错误加载异常", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }
}
