/*
 * Shows a swipeable strip of radio channels with a row of five thumbnails, and starts playback of
 * a tapped channel. onCreate goes fullscreen. initview fills three parallel lists of local
 * drawables and hooks the pager listener. okhttp then fetches the channel list, builds one page
 * per channel from those drawables and keeps a wrapped copy of the list for the thumbnail row.
 * settitle refreshes the five thumbnails around the current page, and player copies the chosen
 * channel's fields into the Application object before calling createservice on it.
 */
package cn.lornelor.sweet;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import cn.lornelor.sweet.adapter.MultiplePagerAdapter;
import cn.lornelor.sweet.bean.Radiobean;
import cn.lornelor.sweet.pysh.Application;
import cn.lornelor.sweet.pysh.GSON;
import cn.lornelor.sweet.pysh.IsLog;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 好听界面ac
 */
public class HaoTingActivity extends AppCompatActivity {

    private ViewPager title_viewpager;//轮播
    private List<View>list;//轮播集合
    /**
     * Play buttons of every page, kept so a click can show all of them again before hiding its
     * own.
     */
    private List<ImageView>playerlist;//播放集合
    private ImageView image_01,image_02,image_03,image_04,image_05;//其他图片
    /**
     * Parallel drawable lists indexed by page: intlist1 feeds the image view, intlist2 the
     * qian_image view and intlist3 the player button.
     */
    private List<Integer>intlist1,intlist2,intlist3;
    /**
     * radiobean is the channel list as received. radio is the same list with its last two entries
     * put in front and its first two added at the end, so a five-wide window never runs off either
     * end.
     */
    private List<Radiobean> radiobean,radio;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, which is why the window
        // setup comes before the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_hao_ting);
        initview();
        // okhttp runs after initview because its callback reads the drawable lists, the player
        // list and the pager set up there.
        okhttp();
    }

    /**
     *
     * 轮播请求
     */
    private void okhttp() {
        // A failed request is ignored: the pager stays empty and no message is shown.
        OkHttpUtils.get()
                .url(CONSTANT.feige_main_url + CONSTANT.xin_network)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try
                        {
                            IsLog.loginput("呵呵来过",response);
                            // TypeToken captures the generic List<Radiobean> type so that the JSON
                            // array is parsed into channel objects.
                            Type type=new TypeToken<List<Radiobean>>(){}.getType();
                            radiobean=new ArrayList<Radiobean>();
                            radiobean=GSON.toList(response,type);
                            // Page ii takes the three drawables at index ii, so the reply may hold
                            // at most the 17 sets added in initview. A longer reply makes get
                            // throw, and the catch below turns that into the 数据加载错误 toast.
                            for (int ii=0;ii<radiobean.size();ii++)
                            {

                                View view= View.inflate(HaoTingActivity.this,R.layout.haoting_viewpager_layout,null);
                                ImageView player=(ImageView)view.findViewById(R.id.player);
                                ImageView imageView=(ImageView) view.findViewById(R.id.image);
                                ImageView qian_imageView=(ImageView) view.findViewById(R.id.qian_image);
                                imageView.setImageResource(intlist1.get(ii));
                                player.setImageResource(intlist3.get(ii));
                                qian_imageView.setImageResource(intlist2.get(ii));
                                //播放监听
                                player.setTag(radiobean.get(ii));
                                // The channel travels as the button's tag. A click shows every
                                // play button again and hides the tapped one, so after any click
                                // exactly one hidden button marks the channel in play.
                                player.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        for (int pp=0;pp<playerlist.size();pp++)
                                        {
                                          playerlist.get(pp).setVisibility(View.VISIBLE);
                                        }
                                        view.setVisibility(View.GONE);
                                        player((Radiobean) view.getTag());

                                    }
                                });
                                playerlist.add(player);
                                list.add(view);
                            }

                            radio=new ArrayList<>();
                            // Building radio needs at least two channels. With 17 channels,
                            // entries 15 and 16 come first, then 0 to 16, then 0 and 1, giving 21
                            // entries.
                            radio.add(radiobean.get(radiobean.size()-2));
                            radio.add(radiobean.get(radiobean.size()-1));
                            radio.addAll(radiobean);
                            radio.add(radiobean.get(0));
                            radio.add(radiobean.get(1));
                            // Thumbnails for page 0 are set here because the pager listener only
                            // refreshes them once a swipe settles.
                            settitle(0);
                            title_viewpager.setAdapter(new MultiplePagerAdapter(HaoTingActivity.this,list));
                            // Keeps up to five pages on each side of the current one alive, so
                            // nearby pages are not rebuilt while swiping.
                            title_viewpager.setOffscreenPageLimit(5);
                        }catch (Exception e)
                        {
                            Toast.makeText(HaoTingActivity.this,"数据加载错误",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     *
     * 播放按钮点击
     * @param radios
     */
    private void player(Radiobean radios) {
        // A channel with no streams cannot play and only gets the 暂无播放信息 toast.
        if (radios.getStreams().size()==0)
        {
            Toast.makeText(this,"暂无播放信息",Toast.LENGTH_SHORT).show();
        }
        else
        {
            // Channels with interact other than "1" and isprograms other than 1 are stored as
            // play_live 1 with their description. The others are stored as play_live 0, with the
            // live text, the hotline, the first stream as both liveurl and url, and the first
            // video stream or an empty string. Both branches parse cid with Integer.parseInt,
            // which throws NumberFormatException for a non-numeric id, and createservice follows
            // either branch.
            if (!radios.getInteract().equals("1") && radios.getIsprograms()!=1)
            {
                ((Application)getApplication()).setTarget_id(Integer.parseInt(radios.getCid()));
                ((Application)getApplication()).setThe_name(radios.getName());
                ((Application)getApplication()).setDescription(radios.getDescription());
                ((Application)getApplication()).setPlay_live(1);
                ((Application)getApplication()).setImageurl(CONSTANT.feige_main_url+radios.getImage());
                ((Application)getApplication()).setUrl(radios.getStreams().get(0));
            }
            else
            {
                ((Application)getApplication()).setTarget_id(Integer.parseInt(radios.getCid()));
                ((Application)getApplication()).setThe_name(radios.getName());
                ((Application)getApplication()).setPlay_live(0);
                ((Application)getApplication()).setDescription(radios.getLive());
                ((Application)getApplication()).setLive_title(radios.getLive());
                ((Application)getApplication()).setCompere("暂无信息");
                ((Application)getApplication()).setLiveurl(radios.getStreams().get(0));
                ((Application)getApplication()).setTel(radios.getHotline());
                ((Application)getApplication()).setImageurl(CONSTANT.feige_main_url+radios.getImage());
                ((Application)getApplication()).setUrl(radios.getStreams().get(0));
                ((Application)getApplication()).setVideo_streams(radios.getVideo_streams() == null || radios.getVideo_streams().size() == 0 ? "" : radios.getVideo_streams().get(0));
            }
            ((Application)getApplication()).createservice();
        }

    }

    /**
     * 初始化
     */
    private void initview() {
        // The three lists below are filled in the same order, so index i refers to one channel's
        // artwork in each. That artwork matches a channel only if the server lists channels in
        // this same order.
        title_viewpager=(ViewPager) findViewById(R.id.viewpager);
        list=new ArrayList<>();
        playerlist=new ArrayList<>();
        intlist1=new ArrayList<>();
        intlist2=new ArrayList<>();
        intlist3=new ArrayList<>();
        image_01=(ImageView) findViewById(R.id.image_01);
        image_02=(ImageView) findViewById(R.id.image_02);
        image_03=(ImageView) findViewById(R.id.image_03);
        image_04=(ImageView) findViewById(R.id.image_04);
        image_05=(ImageView) findViewById(R.id.image_05);


        //轮播图片
        intlist1.add(R.drawable.ic_xinghe_01);
        intlist2.add(R.drawable.ic_xinghe);
        intlist3.add(R.drawable.ic_xinhe_02);

        intlist1.add(R.drawable.ic_dongan_02);
        intlist2.add(R.drawable.ic_donggan_01);
        intlist3.add(R.drawable.ic_donggan_03);

        intlist1.add(R.drawable.ic_gelaimei_02);
        intlist2.add(R.drawable.ic_gelaimei_01);
        intlist3.add(R.drawable.ic_gelaimei_03);

        intlist1.add(R.drawable.ic_guoyue_02);
        intlist2.add(R.drawable.ic_guoyue_01);
        intlist3.add(R.drawable.ic_guoyue_03);

        intlist1.add(R.drawable.ic_anquan_02);
        intlist2.add(R.drawable.ic_anquan_01);
        intlist3.add(R.drawable.ic_anquan_03);

        intlist1.add(R.drawable.ic_wenzai_02);
        intlist2.add(R.drawable.ic_wenzai_01);
        intlist3.add(R.drawable.ic_wenzai_03);

        intlist1.add(R.drawable.ic_jueshi_02);
        intlist2.add(R.drawable.ic_jueshi_01);
        intlist3.add(R.drawable.ic_jueshi_03);

        intlist1.add(R.drawable.ic_yaogun_02);
        intlist2.add(R.drawable.ic_yaogun_01);
        intlist3.add(R.drawable.ic_yaogun_03);

        intlist1.add(R.drawable.ic_minyao_02);
        intlist2.add(R.drawable.ic_minyao_01);
        intlist3.add(R.drawable.ic_minyao_03);

        intlist1.add(R.drawable.ic_jingdian_02);
        intlist2.add(R.drawable.ic_jingdian_01);
        intlist3.add(R.drawable.ic_jingdian_03);

        intlist1.add(R.drawable.ic_80hou_02);
        intlist2.add(R.drawable.ic_80hou_01);
        intlist3.add(R.drawable.ic_80hou_03);

        intlist1.add(R.drawable.ic_chaoliu_02);
        intlist2.add(R.drawable.ic_chaoliu_01);
        intlist3.add(R.drawable.ic_chaoliu_03);

        intlist1.add(R.drawable.ic_jingguang_02);
        intlist2.add(R.drawable.ic_jingguang_01);
        intlist3.add(R.drawable.ic_jingguang_03);

        intlist1.add(R.drawable.ic_xiqu_02);
        intlist2.add(R.drawable.ic_xiqu_01);
        intlist3.add(R.drawable.ic_xiqu_03);

        intlist1.add(R.drawable.ic_yuying_02);
        intlist2.add(R.drawable.ic_yuying_01);
        intlist3.add(R.drawable.ic_yuying_03);

        intlist1.add(R.drawable.ic_tianlai_02);
        intlist2.add(R.drawable.ic_tianlai_01);
        intlist3.add(R.drawable.ic_tianlai_03);

        intlist1.add(R.drawable.ic_tianlaigudian_02);
        intlist2.add(R.drawable.ic_tianlaigudian_01);
        intlist3.add(R.drawable.ic_tianlaigudian_03);


        IsLog.loginput("怎麼",title_viewpager.getCurrentItem()+"");
        // Only the settling state is handled. When a swipe is released and the pager animates to a
        // page, the thumbnail row is recomputed for the item the pager reports as current.
        title_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state==ViewPager.SCROLL_STATE_SETTLING)
                {

                    settitle(title_viewpager.getCurrentItem());
                }
            }
        });
    }

    /**
     *
     * 底部图片
     * @param ii
     */
    private void settitle(int ii) {
        // Shows radio[ii] through radio[ii+4], which are channels ii-2 to ii+2 wrapped around the
        // list, so image_03 always shows the current page's channel. Example with 17 channels and
        // ii = 16: radio[16..20] are channels 14, 15, 16, 0 and 1. The largest valid ii is the
        // channel count minus one, and ImageLoader fills each view as its image loads.
        ImageLoader.getInstance().displayImage(CONSTANT.feige_main_url + radio.get(ii).getImage(), image_01);
        ImageLoader.getInstance().displayImage(CONSTANT.feige_main_url + radio.get(ii + 1).getImage(), image_02);
        ImageLoader.getInstance().displayImage(CONSTANT.feige_main_url + radio.get(ii + 2).getImage(), image_03);
        ImageLoader.getInstance().displayImage(CONSTANT.feige_main_url + radio.get(ii + 3).getImage(), image_04);
        ImageLoader.getInstance().displayImage(CONSTANT.feige_main_url + radio.get(ii + 4).getImage(), image_05);
    }
}
