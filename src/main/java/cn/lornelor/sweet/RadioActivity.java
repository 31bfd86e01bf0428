/*
 * Shows three radio pages in a ViewPager under a three-tab header, where each tab has a label view
 * and an underline view. Parallel lists keep the labels, underlines and fragments in the same
 * index order: 0 is henan, 1 is network and 2 is place. Taps and pager scroll-state changes both
 * call intiviewpager, which highlights one index and resets the others.
 */
package cn.lornelor.sweet;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lornelor.sweet.adapter.MainViewPagerAdapter;
import cn.lornelor.sweet.fragment.HenNanRadio;
import cn.lornelor.sweet.fragment.NetworkRadio;
import cn.lornelor.sweet.fragment.PlaceRadio;
import cn.lornelor.sweet.personview.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class RadioActivity extends AppCompatActivity implements View.OnClickListener {

    ViewPager viewPager;

    List<Fragment> list;

    LinearLayout linearLayout_henan;
    LinearLayout linearLayout_network;
    LinearLayout linearLayout_place;

    TextView textView_henan,textView_network,textView_place;
    TextView textView_henan_line,textView_network_line,textView_place_line;
    /**
     * listtext and linlist are read by the same index as list, so all three must keep the same
     * length and order.
     */
    List<TextView> listtext;
    List<TextView> linlist;
    List<TextView> back_text;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_radio);

        StatusBarUtils.setWindowStatusBarColor(this);


        viewPager = (ViewPager) findViewById(R.id.radio_viewpager);
        linearLayout_henan = (LinearLayout) findViewById(R.id.henan_radio);
        linearLayout_network = (LinearLayout) findViewById(R.id.network_radio);
        linearLayout_place = (LinearLayout) findViewById(R.id.place_radio);

        textView_henan = (TextView) findViewById(R.id.hot_textview);
        textView_network = (TextView) findViewById(R.id.new_textview);
        textView_place = (TextView) findViewById(R.id.hot_text);

        textView_henan_line = (TextView) findViewById(R.id.hot_textview_back);
        textView_network_line = (TextView) findViewById(R.id.new_textview_back);
        textView_place_line = (TextView) findViewById(R.id.hot_text_back);


        linearLayout_henan.setOnClickListener(this);
        linearLayout_network.setOnClickListener(this);
        linearLayout_place.setOnClickListener(this);

        listtext = new ArrayList<>();
        linlist = new ArrayList<>();

        listtext.add(textView_henan);
        listtext.add(textView_network);
        listtext.add(textView_place);

        linlist.add(textView_henan_line);
        linlist.add(textView_network_line);
        linlist.add(textView_place_line);

        // Insertion order fixes the page index of each fragment, and this order matches the tab
        // indices used in onClick.
        list = new ArrayList<>();
        HenNanRadio henNanRadio = new HenNanRadio();
        NetworkRadio networkRadio = new NetworkRadio();
        PlaceRadio placeRadio = new PlaceRadio();
        list.add(henNanRadio);
        list.add(networkRadio);
        list.add(placeRadio);

        MainViewPagerAdapter mainViewPagerAdapter = new MainViewPagerAdapter(getSupportFragmentManager(),list);
        viewPager.setAdapter(mainViewPagerAdapter);

        intonviewpager();

    }

    /**
     * Styling follows onPageScrollStateChanged rather than onPageSelected and reads
     * getCurrentItem. It runs at every drag, settle and idle change, using whichever page the
     * pager counts as current at that moment.
     */
    private void intonviewpager() {

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                intiviewpager(viewPager.getCurrentItem());
            }
        });

    }


    /**
     * Each tab passes its fixed index; tapping place_radio, for example, calls intiviewpager(2).
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.henan_radio :
                intiviewpager(0);
                break;
            case R.id.network_radio :
                intiviewpager(1);
                break;
            case R.id.place_radio :
                intiviewpager(2);
                break;
        }

    }

    /**
     * Walks every index of list. The selected index gets a #0081dc underline and label and becomes
     * the pager's page; the others get a white underline and a #333333 label. For example,
     * selected 2 resets indices 0 and 1 and then highlights 2, while a value outside 0 to 2 resets
     * all three and leaves the page where it is.
     */
    private void intiviewpager(int selected) {

        for(int index = 0 ; index < list.size() ; index++){

            if(selected == index){

                linlist.get(index).setBackgroundColor(Color.parseColor("#0081dc"));
                listtext.get(index).setTextColor(Color.parseColor("#0081dc"));
                viewPager.setCurrentItem(index);
            }else if(selected != index){
                linlist.get(index).setBackgroundColor(Color.parseColor("#FFFFFF"));
                listtext.get(index).setTextColor(Color.parseColor("#333333"));
            }
        }

    }

    /**
     * Each call resets the configuration to defaults and updates the Resources, keeping the font
     * scale at its default for every lookup on this screen.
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
