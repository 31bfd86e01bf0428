/*
 * Search screen: when the keyboard's search action fires, the typed text is sent to one endpoint
 * and the reply is split into three groups (managers, articles, channels), each shown in its own
 * MyLstView inside a scroll view. Each list gets a header and a labelled footer the first time its
 * group is non-empty. Footers open per-category result screens with the current text under "key".
 * Row taps open detail screens; an article tap first fetches anchor data, then stores playback
 * details on the Application object before starting DPplayerActivity. getResources forces default
 * configuration values on every call.
 */
package cn.lornelor.sweet;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lornelor.sweet.adapter.ShousuoListviewAdapter;
import cn.lornelor.sweet.adapter.ShousuoSyAdapter;
import cn.lornelor.sweet.adapter.ShousuoZjADdapter;
import cn.lornelor.sweet.bean.AnchorBean;
import cn.lornelor.sweet.bean.SSZBBean;
import cn.lornelor.sweet.bean.SsQbBean;
import cn.lornelor.sweet.bean.YinpinzhuboBean;
import cn.lornelor.sweet.personview.StatusBarUtils;
import cn.lornelor.sweet.pysh.Application;
import cn.lornelor.sweet.pysh.GSON;
import cn.lornelor.sweet.pysh.MyLstView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SousuoActivity extends AppCompatActivity {
    EditText edittext;
    ScrollView listView;
    MyLstView listview_01,listview_02,listview_03;
    ImageView main_play;
    ShousuoListviewAdapter shousuolistviewadapter;
    ShousuoSyAdapter shousuoSyAdapter;
    ShousuoZjADdapter shousuoZjADdapter;
    /**
     * Raised by one after each successfully parsed response; only okhttp touches it here.
     */
    int pages=1;
    TextView textview;
    /**
     * These three lists are created once and refilled on every response, so the row click handlers
     * always index the latest results.
     */
    List<SsQbBean.ManagersBean> itembeanlist=new ArrayList<>();
    List<SsQbBean.ArticleBean> itembeanlist1=new ArrayList<>();
    List<SsQbBean.ChannelsBean> itembeanlist2=new ArrayList<>();
    List<SSZBBean.ListBean> yinpin_01=new ArrayList<>();
    List<SSZBBean.ListBean> yinpin_02=new ArrayList<>();
    List<SSZBBean.ListBean> zuanji_01=new ArrayList<>();
    List<SSZBBean.ListBean> zuanji_02=new ArrayList<>();
    /**
     * Header and footer views are inflated once and reused, because the footer count check in
     * okhttp adds each of them to its list at most once.
     */
    View view1,view2,view3;
    View viewfoot,viewfoot1,viewfoot2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sousuo);
        StatusBarUtils.setWindowStatusBarColor(this);//更改状态栏颜色
        intiview();//初始化View
    }
    private void intiview() {
        edittext=(EditText)findViewById(R.id.edittext);
        listView=(ScrollView)findViewById(R.id.listview);
        listview_01=(MyLstView)findViewById(R.id.listview_01);
        listview_02=(MyLstView)findViewById(R.id.listview_02);
        listview_03=(MyLstView)findViewById(R.id.listview_03);
        main_play=(ImageView)findViewById(R.id.main_play);
        // Three separate footer instances are needed even though they share a layout, since one
        // View can have only one parent list.
        viewfoot=View.inflate(this,R.layout.shousuolistviewfootlayout,null);
        viewfoot1=View.inflate(this,R.layout.shousuolistviewfootlayout,null);
        viewfoot2=View.inflate(this,R.layout.shousuolistviewfootlayout,null);
        // Same view as textView01 below; it is kept in a field so the click listener can be
        // attached to it.
        textview=(TextView)viewfoot.findViewById(R.id.textview_01);

        view1=View.inflate(this,R.layout.shoulistveiwheader_layout,null);
        TextView t1=(TextView)view1.findViewById(R.id.textview_01);

        view2=View.inflate(this,R.layout.shoulistveiwheader_layout,null);
        TextView t2=(TextView)view2.findViewById(R.id.textview_01);

        view3=View.inflate(this,R.layout.shoulistveiwheader_layout,null);
        TextView t3=(TextView)view3.findViewById(R.id.textview_01);

        t1.setText("主播");
        TextView textView01=(TextView)viewfoot.findViewById(R.id.textview_01);
        textView01.setText("更多主播");

        TextView textView02=(TextView)viewfoot1.findViewById(R.id.textview_01);
        textView02.setText("更多声音");

        TextView textView03=(TextView)viewfoot2.findViewById(R.id.textview_01);
        textView03.setText("更多专辑");

        t2.setText("声音");
        t3.setText("专辑");
        edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Returning false lets the editor's default handling continue.
                if (actionId== EditorInfo.IME_ACTION_SEARCH){
                    Toast.makeText(SousuoActivity.this,"搜索中...",Toast.LENGTH_SHORT).show();
                    // The scroll view is made visible on every search action, and a new request is
                    // fired each time, even for the same text.
                    listView.setVisibility(View.VISIBLE);
                    okhttp();
                }
                return false;
            }
        });

        // Opens the manager results screen with the edit box's current text, which may differ from
        // the text that produced the shown results if the user edited it since.
        textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(SousuoActivity.this,SSZBActivity.class);
                intent.putExtra("key",edittext.getText().toString());
                startActivity(intent);
            }
        });
        // The second and third footers carry their listeners on the whole footer view, unlike the
        // first, where only its text view listens.
        viewfoot1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(SousuoActivity.this,SSSYActivity.class);
                intent.putExtra("key",edittext.getText().toString());
                startActivity(intent);
            }
        });
        viewfoot2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(SousuoActivity.this,SSZJActivity.class);
                intent.putExtra("key",edittext.getText().toString());
                startActivity(intent);
            }
        });
        // Each list gets a header as row 0 once results arrive, so data item i-1 belongs to row i.
        // The headers, and the first footer (whose text alone listens), are added as not
        // selectable rows, so they never reach these.
        listview_01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent  intent=new Intent(SousuoActivity.this,AnchorActivity.class);
                // Converts the tapped manager into the AnchorBean.ListBean shape that
                // AnchorActivity reads. Id and description are concatenated with "" so non-string
                // values become strings; a null becomes the text "null".
                AnchorBean.ListBean commentbeen=new AnchorBean.ListBean();
                commentbeen.setId(itembeanlist.get(i-1).getId()+"");
                commentbeen.setDesc(itembeanlist.get(i-1).getDescription()+"");
                commentbeen.setIcon(itembeanlist.get(i-1).getIcon_url());
                commentbeen.setName(itembeanlist.get(i-1).getName());
                commentbeen.setSharepath(itembeanlist.get(i-1).getSharepath());
                intent.putExtra("item",GSON.toJson(commentbeen));
                startActivity(intent);
            }
        });
        listview_02.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The detail screen is not opened directly: a POST for the article's id fetches
                // its anchor data first, and navigation happens only in the response. If the
                // request errors, nothing happens.
                OkHttpUtils.post().url(CONSTANT.main_url+CONSTANT.yinpinhuoquzhubo+itembeanlist1.get(i-1).getId()).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            YinpinzhuboBean yinpinzhuboBean=GSON.toObject(response,YinpinzhuboBean.class);
                            // All Application fields are written before startActivity so the
                            // player can read them when it starts. Integer.parseInt throws on a
                            // non-numeric id; the catch then swallows it and no screen opens.
                            Intent  intent=new Intent(SousuoActivity.this,DPplayerActivity.class);
                            ((Application)getApplication()).setTarget_id( Integer.parseInt(itembeanlist1.get(i-1).getId()));//target_id
                            ((Application)getApplication()).setThe_name(itembeanlist1.get(i-1).getTitle());//the_name(名称)
                            ((Application)getApplication()).setDescription(itembeanlist1.get(i-1).getDescription());
                            ((Application)getApplication()).setPlay_live(5);//播放类型，单点为5
                            ((Application)getApplication()).setCompere(yinpinzhuboBean.getUsername());//compere（名字）
                            ((Application)getApplication()).setImageurl(itembeanlist1.get(i-1).getStr1());//imageurl(图片)
                            ((Application)getApplication()).setUrl(itembeanlist1.get(i-1).getFileurl());//url(url地址)
                            ((Application)getApplication()).setCompere_icon(yinpinzhuboBean.getUsericon());//compere_icon（头像）
                            ((Application)getApplication()).setCompere_desc(yinpinzhuboBean.getUserdesc());//compere_desc（主播详细）传给下一个界面
                            ((Application)getApplication()).setChannelId(itembeanlist1.get(i-1).getChannel_id());
                            ((Application)getApplication()).setSharestring(itembeanlist1.get(i-1).getSharepath());
                            // The article itself is also passed as JSON, alongside the values
                            // stored on the Application object.
                            intent.putExtra("item",GSON.toJson(itembeanlist1.get(i-1)));
                            startActivity(intent);
                        }catch (Exception e){}
                    }
                });
            }
        });
        listview_03.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent  intent=new Intent(SousuoActivity.this,DPZJActivity.class);
                // The channel is passed as JSON and its id is also stored, as a string, on the
                // Application object for later screens.
                intent.putExtra("item",GSON.toJson(itembeanlist2.get(i-1)));
                ((Application)getApplication()).setChannelId(itembeanlist2.get(i-1).getId()+"");
                startActivity(intent);
            }
        });
        main_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //隐藏软键盘
                View viewp = getWindow().peekDecorView();
                // The keyboard is hidden using the decor view's window token before finishing, so
                // it doesn't stay on screen over the previous activity.
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(viewp.getWindowToken(), 0);
                        }
                        finish();
                }
        });
    }
    private void okhttp() {
        // The typed text is appended to the URL unchanged. Each search action starts a separate
        // request, and each response it gets rewrites the three lists.
        OkHttpUtils.get().url(CONSTANT.main_url+CONSTANT.ssqb+edittext.getText().toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    SsQbBean mainListviewBean= GSON.toObject(response,SsQbBean.class);
                    // All three lists are cleared before refilling. If a group comes back null,
                    // its addAll throws, the catch shows the error toast, and the adapters are not
                    // replaced.
                    itembeanlist.clear();
                    itembeanlist1.clear();
                    itembeanlist2.clear();
                    itembeanlist.addAll(mainListviewBean.getManagers());
                    itembeanlist1.addAll(mainListviewBean.getArticle());
                    itembeanlist2.addAll(mainListviewBean.getChannels());
                    // New adapters are built on each response around the same reused lists.
                    shousuolistviewadapter=new ShousuoListviewAdapter(itembeanlist);
                    shousuoSyAdapter=new ShousuoSyAdapter(itembeanlist1);
                    shousuoZjADdapter=new ShousuoZjADdapter(itembeanlist2);
                    listview_01.setAdapter(shousuolistviewadapter);
                    listview_02.setAdapter(shousuoSyAdapter);
                    listview_03.setAdapter(shousuoZjADdapter);
                    // The footer count is used as an "already decorated" flag. Example: a first
                    // search with 0 managers and 3 articles decorates list 2 only. A later search
                    // with 2 managers then decorates list 1. A list once decorated keeps its
                    // header and footer even when a later search returns nothing for it.
                    if (listview_01.getFooterViewsCount()==0&&itembeanlist.size()!=0){
                        Log.e("onResponse: ",itembeanlist.size()+"");
                        // Both views are added as non-selectable rows, so taps on them never reach
                        // onItemClick. That is why the footer's text view carries its own
                        // listener.
                        listview_01.addFooterView(viewfoot,null,false);
                        listview_01.addHeaderView(view1,null,false);
                    }
                    if (listview_02.getFooterViewsCount()==0&&itembeanlist1.size()!=0){
                        // This footer is added as an ordinary row, so it takes the position after
                        // the last data row.
                        listview_02.addFooterView(viewfoot1);
                        listview_02.addHeaderView(view2,null,false);
                    }
                    if (listview_03.getFooterViewsCount()==0&&itembeanlist2.size()!=0){
                        listview_03.addFooterView(viewfoot2);
                        listview_03.addHeaderView(view3,null,false);
                    }
                    // Incremented only when parsing and list setup finished without an exception.
                    pages++;
                }catch (Exception e){
                    // Any failure in the block above, parsing included, ends here with a toast;
                    // earlier results may already be cleared.
                    Toast.makeText(SousuoActivity.this,"数据错误加载异常",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    @Override
    public Resources getResources() {
        //app固定字体大小
        Resources res = super.getResources();
        // A fresh Configuration reset to defaults has a font scale of 1. Applying it on every
        // getResources call discards the system font size setting, and other configuration values
        // are reset to defaults as well.
        Configuration config=new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics());
        return res;
    }
}
