/*
 * Loads search results for the key extra with one GET request and lists them with SsqbzbAdapter. A
 * row tap turns that item into JSON with GSON and passes it to AnchorActivity as the item extra. A
 * parse failure shows a toast, and a network error is ignored.
 */
package cn.lornelor.sweet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import cn.lornelor.sweet.adapter.SsqbzbAdapter;
import cn.lornelor.sweet.bean.AnchorBean;
import cn.lornelor.sweet.personview.StatusBarUtils;
import cn.lornelor.sweet.pysh.GSON;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SSZBActivity extends AppCompatActivity {

    ListView listView;
    ImageView imageView;
    SsqbzbAdapter shousuoListviewAdapter;
    List<AnchorBean.ListBean> itembeanlist = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sszb);
        StatusBarUtils.setWindowStatusBarColor(SSZBActivity.this);
        listView = (ListView) findViewById(R.id.sszb_listview);
        imageView = (ImageView) findViewById(R.id.main_play) ;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent  = new Intent(SSZBActivity.this,AnchorActivity.class);
                // The position indexes itembeanlist, the same list handed to the adapter, so row i
                // is item i.
                intent.putExtra("item",GSON.toJson(itembeanlist.get(i)));
                startActivity(intent);
            }
        });
        okhttp();
    }

    private void okhttp() {

        // The key is concatenated as it is, with no encoding; a missing extra appends the text
        // null.
        OkHttpUtils.get().url(CONSTANT.main_url + CONSTANT.sszb+getIntent().getStringExtra("key")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    AnchorBean mainListviewBean = GSON.toObject(response,AnchorBean.class);
                    itembeanlist.clear();
                    // If getList returns null, addAll throws after the clear, and the catch shows
                    // the toast.
                    itembeanlist.addAll(mainListviewBean.getList());
                    shousuoListviewAdapter = new SsqbzbAdapter(itembeanlist);
                    listView.setAdapter(shousuoListviewAdapter);
                }catch (Exception e){
                    Toast.makeText(SSZBActivity.this,"数据错误加载异常",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
