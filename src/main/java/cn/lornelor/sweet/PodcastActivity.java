/*
 * Shows two podcast pages in a ViewPager, the hot page at index 0 and the new page at index 1,
 * under a two-tab header. Tapping a tab moves the pager. Both a tap and a swipe restyle the tabs
 * the same way: the selected tab gets the layered background and a light icon and text, and the
 * other gets a white background and gray text. Resources are always returned with a default
 * configuration, so the system font size setting doesn't scale the screen.
 */
package cn.lornelor.sweet;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lornelor.sweet.adapter.MainViewPagerAdapter;
import cn.lornelor.sweet.fragment.PodcastNewFrament;
import cn.lornelor.sweet.fragment.PodcostHotFragment;
import cn.lornelor.sweet.personview.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class PodcastActivity extends AppCompatActivity implements View.OnClickListener {

    ViewPager viewPager;
    ImageView player_01;
    List<Fragment> list;

    LinearLayout podcost_hot,podcost_new;

    ImageView hot_imageview,new_imageview;

    TextView hot_text,new_text;

    /**
     * Loaded once and shared by both tabs, with only the selected tab holding it at a time; the
     * waneview drawable must be a layer-list or this cast fails.
     */
    LayerDrawable selectedTabBackground;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_podcast);

        StatusBarUtils.setWindowStatusBarColor(this);

        selectedTabBackground = (LayerDrawable) PodcastActivity.this.getResources()
                .getDrawable(R.drawable.waneview);


        // Views must be found here before the adapter and the page listener below use viewPager.
        initview();



        list = new ArrayList<>();
        PodcastNewFrament podcastNewFrament = new PodcastNewFrament();
        PodcostHotFragment podcostHotFragment = new PodcostHotFragment();
        // Insertion order sets the page indices: hot is page 0 and new is page 1, matching the
        // cases in onClick and onPageSelected.
        list.add(podcostHotFragment);
        list.add(podcastNewFrament);

        MainViewPagerAdapter mainViewPagerAdapter = new MainViewPagerAdapter(getSupportFragmentManager(),list);
        viewPager.setAdapter(mainViewPagerAdapter);

        listener();

    }



    private void initview() {

        viewPager = (ViewPager) findViewById(R.id.podcost_viewpager);
        podcost_hot = (LinearLayout) findViewById(R.id.podcost_hot);
        podcost_hot.setOnClickListener(this);

        podcost_new = (LinearLayout) findViewById(R.id.podcost_new);
        podcost_new.setOnClickListener(this);

        hot_imageview = (ImageView) findViewById(R.id.hot_imageview);
        hot_text = (TextView) findViewById(R.id.hot_textview);

        new_imageview = (ImageView) findViewById(R.id.new_imageview);
        new_text = (TextView) findViewById(R.id.new_textview);

    }

    
    /**
     * Swipes restyle the tabs through onPageSelected; until the first page change, the tabs look
     * the way the layout defines them.
     */
    private void listener() {

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            
            }
            
            @Override
            public void onPageSelected(int position) {

                // Light text is rgb(255,244,230) and gray text is rgb(151,151,151); each branch
                // sets both tabs, so no earlier style lingers.
                if(position == 0 ){

                    hot_imageview.setImageResource(R.drawable.hot_podcast_white);
                    podcost_hot.setBackground(selectedTabBackground);
                    hot_text.setTextColor(Color.rgb(255,244,230));

                    podcost_new.setBackgroundColor(Color.rgb(255,255,255));
                    new_imageview.setImageResource(R.drawable.yellow_bulb);
                    new_text.setTextColor(Color.rgb(151,151,151));
                }

                if(position == 1 ){
                    hot_imageview.setImageResource(R.drawable.hot_podcast);
                    podcost_hot.setBackgroundColor(Color.rgb(255,255,255));
                    hot_text.setTextColor(Color.rgb(151,151,151));

                    podcost_new.setBackground(selectedTabBackground);
                    new_imageview.setImageResource(R.drawable.white_bulb);
                    new_text.setTextColor(Color.rgb(255,244,230));
                }
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
            
            }
        });
    }

    /**
     * Moves the pager and styles the tabs directly; setCurrentItem also fires onPageSelected when
     * the page actually changes, which applies the same styling a second time.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.podcost_hot :

                viewPager.setCurrentItem(0);
                hot_imageview.setImageResource(R.drawable.hot_podcast_white);
                podcost_hot.setBackground(selectedTabBackground);
                hot_text.setTextColor(Color.rgb(255,244,230));

                podcost_new.setBackgroundColor(Color.rgb(255,255,255));
                new_imageview.setImageResource(R.drawable.yellow_bulb);
                new_text.setTextColor(Color.rgb(151,151,151));

                break;

            case R.id.podcost_new :

                viewPager.setCurrentItem(1);
                hot_imageview.setImageResource(R.drawable.hot_podcast);
                podcost_hot.setBackgroundColor(Color.rgb(255,255,255));
                hot_text.setTextColor(Color.rgb(151,151,151));

                podcost_new.setBackground(selectedTabBackground);
                new_imageview.setImageResource(R.drawable.white_bulb);
                new_text.setTextColor(Color.rgb(255,244,230));

                break;
        }
    }

    /**
     * Runs on every resource lookup, including the getDrawable in onCreate; each call resets the
     * configuration to defaults, such as a font scale of 1, and updates the Resources before
     * returning it.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config=new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics() );
        return res;
    }
}
