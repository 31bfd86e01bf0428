/*
 * Shows the list of columns in a grid with a header picture on top. One GET request loads the
 * column list: its first entry supplies the header image and is dropped from the grid data, while
 * a second list keeps every entry, header included, for click lookups. Tapping a cell turns the
 * matching entry into JSON and opens ColumnPersonActivity with it.
 */
package cn.lornelor.sweet;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import cn.lornelor.sweet.adapter.GridviewAdapter;
import cn.lornelor.sweet.bean.ColumnBean;
import cn.lornelor.sweet.personview.HeaderGridView;
import cn.lornelor.sweet.personview.StatusBarUtils;
import cn.lornelor.sweet.pysh.GSON;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

//专栏
public class ColumnActivity extends AppCompatActivity {

    HeaderGridView headerGridView;
    GridviewAdapter mainlistviewadapter;
    /**
     * Compared with 1 in the response handler to choose between building the header and adapter
     * and only refreshing the adapter.
     */
    int pages = 1;

    /**
     * Grows by every parsed entry, header entry included, so after one load index 0 is the header
     * item and itembeanlist index i equals index i+1 here.
     */
    List<ColumnBean> itembeanlist2 = new ArrayList<>();//不进行删减
    List<ColumnBean> itembeanlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column);
        StatusBarUtils.setWindowStatusBarColor(this);
        headerGridView = (HeaderGridView) findViewById(R.id.gridveiw);
        initokhttp();
    }

    private void initokhttp() {
        OkHttpUtils.get()
                .url(CONSTANT.main_url + CONSTANT.column)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("呵呵", response);
                        // Replaces the list reference with the freshly parsed one; the response
                        // must hold at least one entry, because index 0 is read and removed below.
                        itembeanlist = GSON.toList(response, new TypeToken<List<ColumnBean>>() {
                        }.getType());
                        itembeanlist2.addAll(itembeanlist);
                        if (pages == 1) {
                            View v = View.inflate(ColumnActivity.this, R.layout.gridviewheaderlayout, null);
                            ImageView imageView = (ImageView) v.findViewById(R.id.doc_img);
                            ImageLoader.getInstance().displayImage(CONSTANT.tupian_main_url + itembeanlist.get(0).getIcon(), imageView);//设置头部图片
                            headerGridView.addHeaderView(v);
                            // Done after the header image URL is read and before the adapter is
                            // built, so the grid shows entries 1 to n only.
                            itembeanlist.remove(0);//删除数据中的第一个头部图片，不作为项目数据
                            mainlistviewadapter = new GridviewAdapter(itembeanlist);
                            headerGridView.setAdapter(mainlistviewadapter);
                        } else {
                            mainlistviewadapter.notifyDataSetChanged();
                        }

                        // Set inside the response, so taps have no listener until data has
                        // arrived.
                        headerGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
                                // Position 0 stays 0 and any larger position is lowered by one,
                                // then used as an index into itembeanlist2; for example position 3
                                // reads itembeanlist2 index 2.
                                if(position > 0) {
                                    position = position -1;
                                }
                                Intent intent = new Intent(ColumnActivity.this, ColumnPersonActivity.class);
                                intent.putExtra("column",GSON.toJson(itembeanlist2.get(position)));
                                Log.e("我是几",""+position);
                                startActivity(intent);
                            }
                        });

                    }
                });
    }

    //无字体放大
    @Override
    public Resources getResources() {
        // setToDefaults puts fontScale back at 1, and updateConfiguration applies that on every
        // resource lookup, so layouts ignore the system font-size setting.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
