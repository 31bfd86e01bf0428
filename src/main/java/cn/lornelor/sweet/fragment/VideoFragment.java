/*
 * Hosts two child fragments, live and on-demand video, in a ViewPager under two tab layouts, and
 * keeps one tab highlighted to match the page. Tab taps and swipes that settle both go through
 * highlightTab, which colours the chosen tab's text and bar blue and resets the other tab. The
 * view is built once and reused: later onCreateView calls only detach it from its old parent.
 */
package cn.lornelor.sweet.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lornelor.sweet.R;
import cn.lornelor.sweet.adapter.MainViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放视图的fragment
 */

public class VideoFragment extends Fragment implements View.OnClickListener {
    ViewPager viewPager;
    View view;
    LinearLayout linearLayout_02;
    LinearLayout linearLayout_03;
    TextView textView02;
    TextView textView03;
    TextView textView05;
    TextView textView06;
    /**
     * listtext and linlist run in parallel: index 0 is the first tab and index 1 the second, in
     * the same order as the fragments in list.
     */
    List<TextView> listtext;
    List<TextView> linlist;
    List<Fragment> list;
    List<TextView> back_text;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view != null) {
            // A view that still has a parent cannot be added to a new container, so the cached
            // view is detached before it is returned.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.videofragment_layout, null);
            viewPager = (ViewPager) view.findViewById(R.id.radio_viewpager);
            linearLayout_02 = (LinearLayout) view.findViewById(R.id.network_radio);
            linearLayout_03 = (LinearLayout) view.findViewById(R.id.place_radio);
            textView02 = (TextView) view.findViewById(R.id.new_textview);
            textView03 = (TextView) view.findViewById(R.id.hot_text);
            textView05 = (TextView) view.findViewById(R.id.new_textview_back);
            textView06 = (TextView) view.findViewById(R.id.hot_text_back);
            //点击事件
            linearLayout_02.setOnClickListener(this);
            linearLayout_03.setOnClickListener(this);
            //将textview放到list里
            listtext = new ArrayList<>();
            linlist = new ArrayList<>();
            listtext.add(textView02);
            listtext.add(textView03);
            linlist.add(textView05);
            linlist.add(textView06);
            //将fragment放到viewpaer里
            list = new ArrayList<Fragment>();
            VideoLiveFragment videoLiveFragment = new VideoLiveFragment();
            VideoOnDemandFragment videoOnDemandFragment = new VideoOnDemandFragment();
            list.add(videoLiveFragment);
            list.add(videoOnDemandFragment);
            //创建适配器的界面
            viewPager.setAdapter(new MainViewPagerAdapter(getChildFragmentManager(), list));
            //viewpager的滑动监听事件
            intonviewpager();
            //设置选中标签的颜色
            highlightTab(0);
            viewPager.setCurrentItem(0);
        }
        return view;
    }

    private void intonviewpager() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The tab highlight follows the page being settled on.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    highlightTab(viewPager.getCurrentItem());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // A tap highlights its tab right away and then switches page; the settling listener
        // applies the same highlight again as the pager scrolls.
        switch (view.getId()) {
            case R.id.network_radio:
                highlightTab(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.place_radio:
                highlightTab(1);
                viewPager.setCurrentItem(1);
                break;
        }
    }

    private void highlightTab(int i) {
        // Loops over the page count, which must not exceed either tab list (two entries each).
        // Example: i = 1 gives the second tab blue text and a blue bar, and the first tab gray
        // text and a white bar.
        for (int ii = 0; ii < list.size(); ii++) {
            if (i == ii) {
                linlist.get(ii).setBackgroundColor(Color.parseColor("#0081dc"));
                listtext.get(ii).setTextColor(Color.parseColor("#0081dc"));
            } else if (i != ii) {
                linlist.get(ii).setBackgroundColor(Color.parseColor("#FFFFFF"));
                listtext.get(ii).setTextColor(Color.parseColor("#333333"));
            }
        }
    }
}
