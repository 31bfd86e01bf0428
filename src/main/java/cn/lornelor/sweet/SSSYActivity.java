/*
 * Loads search results for the text in the key extra with one GET request and shows them in a
 * ListView. The parsed items go into itembeanlist, which is the same list the adapter shows and
 * the row click reads, so row i opens item i through DPZJActivity.player. A parse failure shows a
 * toast, and a network error is ignored.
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

import cn.lornelor.sweet.adapter.DPZJListviewAdapter;
import cn.lornelor.sweet.bean.YinpinBean;
import cn.lornelor.sweet.personview.StatusBarUtils;
import cn.lornelor.sweet.pysh.GSON;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Search results list. The query comes from the "key" extra, and tapping a row plays that sound
 * in DPplayerActivity, as the album screen does.
 */
public class SSSYActivity extends AppCompatActivity {

    ListView listView;
    ImageView imageView;
    DPZJListviewAdapter shousuoListviewAdapter;
    /**
     * Kept as one object: onResponse clears and refills it rather than assigning a new list.
     */
    List<YinpinBean.ListBean> itembeanlist = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sssy);
        StatusBarUtils.setWindowStatusBarColor(SSSYActivity.this);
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
                DPZJActivity.player(SSSYActivity.this, itembeanlist.get(i));
            }
        });
        okhttp();
    }

    private void okhttp() {

        // The key is concatenated as it is, with no encoding; a missing extra appends the text
        // null.
        OkHttpUtils.get().url(CONSTANT.main_url + CONSTANT.ssyp+getIntent().getStringExtra("key")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    YinpinBean mainListviewBean = GSON.toObject(response,YinpinBean.class);
                    itembeanlist.clear();
                    // If getList returns null, addAll throws after the clear, and the catch shows
                    // the toast.
                    itembeanlist.addAll(mainListviewBean.getList());
                    shousuoListviewAdapter = new DPZJListviewAdapter(itembeanlist);
                    listView.setAdapter(shousuoListviewAdapter);
                }catch (Exception e){
                    Toast.makeText(SSSYActivity.this,"数据错误加载异常",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
