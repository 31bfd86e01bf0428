/*
 * Builds a five-tab screen: a row of tab headers above a ViewPager whose pages are five child
 * fragments. Each tab has a label and an underline view, kept in parallel lists in page order.
 * updateTabHighlight colours the entries at matching indexes to mark one tab. Tapping a header
 * highlights it and moves the pager; swiping highlights the page the pager settles on. The view is
 * inflated anew on every onCreateView.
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
import cn.lornelor.sweet.adapter.DPViewpagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class DP_01Fragment extends Fragment implements View.OnClickListener {
    TextView textView_01,textView_02,textView_03,textView_04,textView_05;
    TextView textView_06,textView_07,textView_08,textView_09,textView_10;
    LinearLayout linearlayout_01,linearlayout_02,linearlayout_03,linearlayout_04,linearlayout_05;
    ViewPager viewPager;
    /**
     * Child fragments in page order. Its size drives the highlight loop, so textlist_02 and
     * linlist need at least as many entries.
     */
    List<Fragment> list;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.dp_01layout,null);
        viewPager= (ViewPager) view.findViewById(R.id.fragmentviewpager);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        textView_01= (TextView) view.findViewById(R.id.hot_textview);
        textView_02= (TextView) view.findViewById(R.id.new_textview);
        textView_03= (TextView) view.findViewById(R.id.hot_text);
        textView_04= (TextView) view.findViewById(R.id.variety_textview);
        textView_05= (TextView) view.findViewById(R.id.qita_textview);
        textView_06= (TextView) view.findViewById(R.id.hot_textview_back);
        textView_07= (TextView) view.findViewById(R.id.new_textview_back);
        textView_08= (TextView) view.findViewById(R.id.hot_text_back);
        textView_09= (TextView) view.findViewById(R.id.variety_textview_back);
        textView_10= (TextView) view.findViewById(R.id.qita_textview_back);
        linearlayout_01= (LinearLayout) view.findViewById(R.id.henan_radio);
        linearlayout_02= (LinearLayout) view.findViewById(R.id.network_radio);
        linearlayout_03= (LinearLayout) view.findViewById(R.id.place_radio);
        linearlayout_04= (LinearLayout) view.findViewById(R.id.variety);
        linearlayout_05= (LinearLayout) view.findViewById(R.id.qita);

        linearlayout_01.setOnClickListener(this);
        linearlayout_02.setOnClickListener(this);
        linearlayout_03.setOnClickListener(this);
        linearlayout_04.setOnClickListener(this);
        linearlayout_05.setOnClickListener(this);

        // Index i in list, textlist_02 and linlist belongs to the same tab, so all three are
        // filled in the same order. They must be filled before updateTabHighlight(0), which
        // indexes into all of them.
        list =new ArrayList<>();
        linlist=new ArrayList<>();
        textlist_02=new ArrayList<>();
        list.add(new XWFragment());
        list.add(new YYFragment());
        list.add(new WXFragment ());
        list.add(new ZYFragment());
        list.add(new QtFragment());
        textlist_02.add(textView_01);
        textlist_02.add(textView_02);
        textlist_02.add(textView_03);
        textlist_02.add(textView_04);
        textlist_02.add(textView_05);
        linlist.add(textView_06);
        linlist.add(textView_07);
        linlist.add(textView_08);
        linlist.add(textView_09);
        linlist.add(textView_10);

        updateTabHighlight(0);
        // The child fragment manager nests the pages under this fragment.
        viewPager.setAdapter(new DPViewpagerAdapter(getChildFragmentManager(),list));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        break;
                    // Only the settling state updates the highlight, using getCurrentItem. While
                    // dragging, the previously selected tab stays lit. A tap's smooth scroll also
                    // passes through here and re-highlights the same index.
                    case ViewPager.SCROLL_STATE_SETTLING:
                        int p = viewPager.getCurrentItem();
                        updateTabHighlight(p);

                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        break;
                    default:
                        break;
                }

            }
        });


        return view;
    }
    /**
     * Underline views textView_06 to textView_10, in page order.
     */
    List<TextView> linlist;
    /**
     * Labels textView_01 to textView_05, in page order.
     */
    List<TextView> textlist_02;
    /**
     * The selected tab gets label and underline #0081dc; the others get label #454545 and
     * underline #FFFFFF. An index outside 0 to 4 leaves every tab unselected.
     */
    private void updateTabHighlight(int selectedIndex) {
        for (int i = 0; i < list.size(); i++) {
            if (selectedIndex == i) {
                textlist_02.get(i).setTextColor(Color.parseColor("#0081dc"));
                linlist.get(i).setBackgroundColor(Color.parseColor("#0081dc"));
            } else {
                textlist_02.get(i).setTextColor(Color.parseColor("#454545"));
                linlist.get(i).setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Maps each header layout id to its page index, from 0 for henan_radio to 4 for qita. The
        // highlight is set first, so the tab changes before the pager's scroll starts.
        switch (view.getId()){
            case R.id.henan_radio:
                updateTabHighlight(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.network_radio:
                updateTabHighlight(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.place_radio:
                updateTabHighlight(2);
                viewPager.setCurrentItem(2);
                break;
            case R.id.variety:
                updateTabHighlight(3);
                viewPager.setCurrentItem(3);
                break;
            case R.id.qita:
                updateTabHighlight(4);
                viewPager.setCurrentItem(4);
                break;
        }
    }
}
