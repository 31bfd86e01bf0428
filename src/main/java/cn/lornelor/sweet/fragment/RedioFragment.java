/*
 * Shows five radio pages in a ViewPager under a row of five tab layouts, each tab holding a label
 * text and a bar view. The view is built once and reused across onCreateView calls. A tap on a tab
 * highlights it and jumps to its page without animation, and a swipe highlights the new page's tab
 * as soon as the pager starts settling. highlightTab colours the tab at a page index and resets
 * the others, using lists that were filled in one shared order.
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

public class RedioFragment extends Fragment implements View.OnClickListener {
    LinearLayout linearLayout_01;
    LinearLayout linearLayout_02;
    LinearLayout linearLayout_03;
    LinearLayout linearLayout_04;
    LinearLayout linearLayout_05;
    /**
     * Tab label texts, indexed by page position.
     */
    List<TextView> listtext;
    /**
     * Tab bar views whose background marks the selected tab, indexed by page position like
     * listtext.
     */
    List<TextView> linlist;
    List<TextView> back_text;
    TextView textView01;
    View view;
    TextView textView02;
    TextView textView03;
    TextView textView04;
    TextView textView05;
    TextView textView06;
    TextView textView07;
    TextView textView08;
    TextView textView09;
    TextView textView10;
    ViewPager viewPager;
    List<Fragment> list;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On reuse, the cached view is detached from any old parent, since a View may have only
        // one parent.
        if(view!=null){
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }else{
            view = inflater.inflate(R.layout.radiofragment_layout, null);
            viewPager= (ViewPager) view.findViewById(R.id.radio_viewpager);
            linearLayout_01= (LinearLayout) view.findViewById((R.id.henan_radio));
            linearLayout_02= (LinearLayout) view.findViewById(R.id.network_radio);
            linearLayout_03= (LinearLayout) view.findViewById(R.id.place_radio);
            linearLayout_04= (LinearLayout) view.findViewById(R.id.cnr_radio);
            linearLayout_05= (LinearLayout) view.findViewById(R.id.listen_radio);
            textView01= (TextView) view.findViewById(R.id.hot_textview);
            textView02= (TextView) view.findViewById(R.id.new_textview);
            textView03= (TextView) view.findViewById(R.id.hot_text);

            textView04= (TextView) view.findViewById(R.id.hot_textview_back);
            textView05= (TextView) view.findViewById(R.id.new_textview_back);

            textView06= (TextView) view.findViewById(R.id.hot_text_back);

            textView07= (TextView) view.findViewById(R.id.cnr_text);
            textView08= (TextView) view.findViewById(R.id.cnr_text_back);
            textView09= (TextView) view.findViewById(R.id.listen_text);
            textView10= (TextView) view.findViewById(R.id.listen_text_back);
            // All five tabs share this fragment's onClick, which tells them apart by view id.
            linearLayout_01.setOnClickListener(this);
            linearLayout_02.setOnClickListener(this);
            linearLayout_03.setOnClickListener(this);
            linearLayout_04.setOnClickListener(this);
            linearLayout_05.setOnClickListener(this);
            // listtext, linlist and the fragment list share one order, from index 0 to 4: Henan,
            // listen, network, CNR, place. highlightTab indexes all three by page position, so
            // they must stay aligned and equal in length.
            listtext=new ArrayList<TextView>();
            linlist=new ArrayList<TextView>();
            listtext.add(textView01);
            listtext.add(textView09);
            listtext.add(textView02) ;
            listtext.add(textView07);
            listtext.add(textView03);
            linlist.add(textView04);
            linlist.add(textView10);
            linlist.add(textView05);
            linlist.add(textView08);
            linlist.add(textView06);
            list=new ArrayList<Fragment>();
            HenNanRadio henNanRadio=new HenNanRadio();
            NetworkRadio networkRadio=new NetworkRadio();
            PlaceRadio placeRadio=new PlaceRadio();
            CNR_RadioFragment cnr_radioFragment=new CNR_RadioFragment();
            ListentoTvfragment listentoTvfragment=new ListentoTvfragment();
            list.add(henNanRadio);
            list.add(listentoTvfragment);
            list.add(networkRadio);
            list.add(cnr_radioFragment);
            list.add(placeRadio);
            // The pages are nested fragments, so they go through the child fragment manager.
            viewPager.setAdapter(new MainViewPagerAdapter(getChildFragmentManager(), list));
            intonviewpager();
            // The first tab is highlighted directly, because no swipe has yet happened to trigger
            // the listener.
            highlightTab(0);
            viewPager.setCurrentItem(0);
        }
  return view;
    }
    private  void intonviewpager(){
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The tab highlight follows a swipe as soon as the target page is fixed.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                 // Example: swiping from page 1 toward page 2 reaches SETTLING with the current
                 // item already at 2, so tab 2 is coloured before the page stops.
                 highlightTab(viewPager.getCurrentItem());
                }
            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.henan_radio://河南
                highlightTab(0);
                // Passing false jumps without smooth scrolling, so the swipe listener's SETTLING
                // branch is not reached; the highlight is set here instead.
                viewPager.setCurrentItem(0,false);
                break;
            case R.id.network_radio://网络
                // Tab ids map onto the shared order: network 2, listen 1, CNR 3, place 4, with
                // Henan at 0.
                highlightTab(2);
                viewPager.setCurrentItem(2,false);
                break;
            case R.id.place_radio://地方
                highlightTab(4);
                viewPager.setCurrentItem(4,false);
                break;
            case R.id.listen_radio://收听广播电视
                highlightTab(1);
                viewPager.setCurrentItem(1,false);

                break;
            case R.id.cnr_radio://国家记台
                highlightTab(3);
                viewPager.setCurrentItem(3,false);
                break;
        }

    }
    /**
     * Loops over the page count and indexes listtext and linlist with it, so both lists need at
     * least five entries. Example: i 3 sets the CNR bar background and text to #0081dc, and sets
     * every other bar to white with #333333 text; an i outside 0 to 4 leaves all tabs plain.
     */
    private void highlightTab(int i){
        for (int j = 0; j < list.size(); j++) {
            if(i==j){
            linlist.get(j).setBackgroundColor(Color.parseColor("#0081dc"));
            listtext.get(j).setTextColor(Color.parseColor("#0081dc"));
            }else if(i!=j){
                linlist.get(j).setBackgroundColor(Color.parseColor("#FFFFFF"));
                listtext.get(j).setTextColor(Color.parseColor("#333333"));
            }
        }





    }
}
