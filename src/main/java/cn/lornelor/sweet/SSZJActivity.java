/*
 * Reads a search keyword from the launching intent, asks the server for album results for it, and
 * shows them in a list. onCreate wires the back image and the row click handler before the request
 * starts. The response callback fills itembeanlist, and the click handler indexes that same list
 * by row position. Each tapped row is serialized with GSON and handed to DPZJActivity under
 * "item".
 */
package cn.lornelor.sweet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.lornelor.sweet.adapter.ZJTJAdapter;
import cn.lornelor.sweet.bean.ZJTJBean;
import cn.lornelor.sweet.personview.StatusBarUtils;
import cn.lornelor.sweet.pysh.GSON;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Lists albums matching the search keyword passed in the "key" extra. Tapping a row opens
 * DPZJActivity with that row sent as JSON.
 */
public class SSZJActivity extends AppCompatActivity {
    ListView listView;
    /**
     * Backing list shared by the adapter and the click handler. It starts empty, so the list shows
     * no rows, and cannot be tapped, until a response has been parsed.
     */
    List<ZJTJBean.ListBean> itembeanlist = new ArrayList<>();
    List<ZJTJBean.ListBean> commentbeen_listbeen;
    ZJTJAdapter newworklistviewadapter;
    ImageView imageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sszj);
        StatusBarUtils.setWindowStatusBarColor(this);
        listView = (ListView) findViewById(R.id.sszb_listview);
        imageView = (ImageView) findViewById(R.id.main_play);
        // The back image only closes this screen and returns to whatever launched it.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(SSZJActivity.this,DPZJActivity.class);
                // Row position i equals the list index because this ListView never gets header
                // views. If a header is ever added, this index must be shifted by one, as the
                // search screen does.
                intent.putExtra("item",GSON.toJson(itembeanlist.get(i)));
                startActivity(intent);
            }
        });
        // Called after the listeners are in place; results arrive later on the callback, so the
        // list stays empty until then.
        okhttp();
    }

    private void okhttp() {
        // The keyword from the "key" extra is appended to the URL unchanged; type zj asks for albums.
        OkHttpUtils.get().url(CONSTANT.main_url+CONSTANT.sszb+getIntent().getStringExtra("key")+"&type=zj").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // A parse failure, or a null getList() making addAll throw, is swallowed by
                    // the catch, and the list simply stays empty.
                    ZJTJBean zjtj=GSON.toObject(response,ZJTJBean.class);
                    itembeanlist.addAll(zjtj.getList());
                    // The adapter is created only after the data is in itembeanlist, so it wraps a
                    // list that already holds the results.
                    newworklistviewadapter=new ZJTJAdapter(itembeanlist);
                    listView.setAdapter(newworklistviewadapter);
                }catch (Exception e){}

            }
        });
    }
}
