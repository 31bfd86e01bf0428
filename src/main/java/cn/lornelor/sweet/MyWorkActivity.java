/*
 * Shows a three-tab screen where each tab is a pair of views: a title and an indicator under it.
 * intiview finds the views, inidata puts titles, indicators and fragments into lists that share
 * the same index, and iniviewpager hands the fragments to the pager. highlightTab keeps titles and
 * indicators in step with the page, whether the change comes from a title click or a swipe. The
 * order in onCreate matters, because the lists are read from fields that intiview sets.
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
import android.widget.TextView;

import cn.lornelor.sweet.adapter.DPViewpagerAdapter;
import cn.lornelor.sweet.fragment.MyWorkFragment_01;
import cn.lornelor.sweet.fragment.XWFragment;

import java.util.ArrayList;
import java.util.List;

public class MyWorkActivity extends AppCompatActivity{
    ViewPager viewPager;
    List<Fragment> fragmentlist;
    TextView textView_01;
    TextView textView_02;
    TextView textView_03;
    TextView textView_04;
    TextView textView_05;
    TextView textView_06;
    List<TextView> list1;
    List<TextView> list2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work);
        intiview();
        inidata();
        iniviewpager();
        // Must run after inidata, since it loops over fragmentlist and indexes list1 and list2.
        highlightTab(0);
        inionclick();
    }

    private void inionclick() {
        textView_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                highlightTab(0);
                viewPager.setCurrentItem(0);
            }
        });
        textView_03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                highlightTab(1);
                viewPager.setCurrentItem(1);
            }
        });
        textView_05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                highlightTab(2);
                viewPager.setCurrentItem(2);
            }
        });
    }
    /**
     * The selected tab gets an orange title and a visible indicator; the others get grey titles
     * and indicators set to GONE, so they take no space. Only indexes below fragmentlist.size()
     * are touched.
     */
    private void highlightTab(int i) {
        for (int ii = 0; ii < fragmentlist.size(); ii++) {
            if (ii == i) {
                list1.get(ii).setTextColor(Color.parseColor("#FD8335"));
                list2.get(ii).setVisibility(View.VISIBLE);
            } else {
                list1.get(ii).setTextColor(Color.parseColor("#333333"));
                list2.get(ii).setVisibility(View.GONE);
            }
        }
    }
    private void iniviewpager() {
        viewPager.setAdapter(new DPViewpagerAdapter(getSupportFragmentManager(), fragmentlist));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Syncs the tabs when a swipe starts settling, using the page it will land on.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    highlightTab(viewPager.getCurrentItem());
                }
            }
        });
    }
    private void inidata() {
        fragmentlist = new ArrayList<>();
        list1 = new ArrayList<>();
        list2 = new ArrayList<>();
        list1.add(textView_01);
        // Titles are the odd views 01, 03 and 05 and indicators the even ones, so index n in
        // list1, list2 and fragmentlist is one tab.
        list1.add(textView_03);
        list1.add(textView_05);
        list2.add(textView_02);
        list2.add(textView_04);
        list2.add(textView_06);
        fragmentlist.add(new MyWorkFragment_01());
        // Pages 1 and 2 are two separate XWFragment instances.
        fragmentlist.add(new XWFragment());
        fragmentlist.add(new XWFragment());
    }
    private void intiview() {
        viewPager = (ViewPager)findViewById(R.id.viewpager);
        textView_01 = (TextView)findViewById(R.id.textview_01);
        textView_02 = (TextView)findViewById(R.id.textview_02);
        textView_03 = (TextView)findViewById(R.id.textview_03);
        textView_04 = (TextView)findViewById(R.id.textview_04);
        textView_05 = (TextView)findViewById(R.id.textview_05);
        textView_06 = (TextView)findViewById(R.id.textview_06);

    }
    @Override
    public Resources getResources() {
        // Resetting to the default configuration on each call keeps the system font scale from
        // enlarging this screen's text.
        Resources res = super.getResources();
        Configuration config=new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics() );
        return res;
    }
}
