/*
 * Loads a paged list of comments for the saved user id and shows it in a ListView. onCreate makes
 * the first request. Each successful response either replaces the list and adapter (page 1) or
 * appends to the existing list, and then advances page. getResources is overridden so that every
 * resource lookup uses a default Configuration.
 */
package cn.lornelor.sweet;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.lornelor.sweet.adapter.NewworkListviewAdapter;
import cn.lornelor.sweet.adapter.XiaoxiListViewAdapter;
import cn.lornelor.sweet.bean.MainListviewBean;
import cn.lornelor.sweet.bean.NewCommentBean;
import cn.lornelor.sweet.personview.StatusBarUtils;
import cn.lornelor.sweet.pysh.EncryptData;
import cn.lornelor.sweet.pysh.GSON;
import cn.lornelor.sweet.pysh.SharePreferenceU;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class XiaoxiActivity extends AppCompatActivity {

    ListView listview;
    List<MainListviewBean.ListBean> itembeanlist = new ArrayList<>();
    List<NewCommentBean.ResultBean.ListBean> commentbeen_listbeen;
    SharePreferenceU sp;
    XiaoxiListViewAdapter mainlistviewadapter;
    NewworkListviewAdapter newworklistviewadapter;
    ImageView imageview_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoxi);
        StatusBarUtils.setWindowStatusBarColor(XiaoxiActivity.this);
        sp = SharePreferenceU.getInstance(XiaoxiActivity.this);
        listview = (ListView) findViewById(R.id.litview);
        imageview_back = (ImageView) findViewById(R.id.imageview_back);
        imageview_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The list must exist before the response arrives, because the callback adds to it. The
        // adapter holds this same list, so later appends show after notifyDataSetChanged.
        commentbeen_listbeen = new ArrayList<>();
        okhttp();
    }

    private void okhttp() {
        // uid falls back to "0" when no id is saved, and page is sent as text as the next page to
        // load.
        OkHttpUtils.post().url(CONSTANT.hudong + EncryptData.auth(CONSTANT.zbhfnr))
                .addParams("uid", sp.read("id", "0"))
                .addParams("page", page + "")
                .addParams("operation", "1")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    NewCommentBean commentbeen = GSON.toObject(response, NewCommentBean.class);
                    // Page 1 resets everything: the list is cleared, a new adapter is set and the
                    // total page count is taken from this response.
                    if (page == 1) {
                        commentbeen_listbeen.clear();
                        commentbeen_listbeen.addAll(commentbeen.getResult().getList());
                        newworklistviewadapter = new NewworkListviewAdapter(commentbeen_listbeen);
                        listview.setAdapter(newworklistviewadapter);
                        pages = commentbeen.getResult().getPages();
                    } else if (pages >= page) {
                        commentbeen_listbeen.addAll(commentbeen.getResult().getList());
                        newworklistviewadapter.notifyDataSetChanged();
                    }
                    page++;
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * page is the next page to request, and pages holds the total taken from the first response.
     */
    int page = 1;
    int pages = 1;

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // setToDefaults resets values such as font scale to 1, so the system font size setting
        // does not scale this screen's text. This runs on every call.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
