/*
 * Hosts seven child fragments in a ViewPager below a row of tappable tabs inside a horizontal
 * scroll strip, and keeps the tab highlight and the strip's scroll position in step with the
 * current page. onCreateView inflates the layout, binds views through intview, builds the page
 * list, highlights tab 0, then attaches the adapter and a scroll-state listener. Tabs are tied to
 * pages purely by index across three parallel lists: the page list, the title list and the
 * underline list, which highlightTab walks together. The strip's view tag holds 0 or 1 to record
 * whether it has been scrolled right, so returning to page 0 only scrolls back when needed.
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
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lornelor.sweet.R;
import cn.lornelor.sweet.adapter.DPViewpagerAdapter;
import cn.lornelor.sweet.pysh.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class DPlayerFragment extends Fragment  implements View.OnClickListener{

    ViewPager viewPager;
    List<Fragment> list;
    View view;
    TextView  textView_01,textView_02,textView_03,textView_04
            ,textView_05,textView_06,textView_07,textView_08,textView_09,textView_10,textView_11,textView_12,quyi_textview_back,quyi_textview;
    /**
     * Index i of this list and of textlist_02 belongs to page i of list; the order is set in
     * intview.
     */
    List<TextView>linlist;//下划线
    List<TextView>textlist_02;//标题
    LinearLayout linearlayout_01,linearlayout_02,linearlayout_03,linearlayout_04,linearlayout_05,linearlayout_06,linearlayout_07;
    HorizontalScrollView horisc_layout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate( R.layout.dplayerfragment_layout,null );
        viewPager = (ViewPager)view.findViewById( R.id.viewpager );
        // Must run before highlightTab, which reads textlist_02 and linlist filled here.
        intview();
        // The page list has to be complete before highlightTab below, because its loop runs up to
        // list.size(); its order must match the title and underline lists, so the fifth page pairs
        // with the quyi tab and the last with the zubo tab.
        list = new ArrayList<>();
        list.add( new AnchorFragment () );
        list.add( new XWFragment() );
        list.add( new YYFragment() );
        list.add( new WXFragment() );
        list.add( new ZYFragment() );
        list.add( new QYFragment() );
        list.add( new QtFragment() );

        //默认第一个选中
        highlightTab( 0 );
        viewPager.setAdapter( new DPViewpagerAdapter( getChildFragmentManager(),list ) );
        viewPager.addOnPageChangeListener( new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                    // Acts only once the pager is settling toward a page, so the highlight and
                    // strip move once per page change rather than on every scroll frame; a tab
                    // tap's setCurrentItem also passes through here.
                    if (state==ViewPager.SCROLL_STATE_SETTLING){
                        if (viewPager.getCurrentItem () == 5) {
                            // The last two tabs sit past the strip's visible width, so page 5
                            // scrolls it 60dp right and page 6 120dp right, with tag 1 marking it
                            // as shifted; pages 1 to 4 leave the strip where it is.
                            horisc_layout.smoothScrollTo( UIUtils.dp2px( 60 ),0 );
                            horisc_layout.setTag( 1 );
                        } else if (viewPager.getCurrentItem () == 0) {
                            // The unboxing cast is safe from null only because intview sets the
                            // tag to 0 before this listener can fire.
                            if((int) horisc_layout.getTag()==1){
                                horisc_layout.smoothScrollTo(0, 0);
                                horisc_layout.setTag( 0 );
                            }

                        }else if (viewPager.getCurrentItem () == 6){
                            horisc_layout.smoothScrollTo( UIUtils.dp2px( 120 ),0 );
                            horisc_layout.setTag( 1 );
                        }
                        highlightTab( viewPager.getCurrentItem () );
                    }
            }
        } );

        return view;
    }


    private void intview() {
        textView_01 = (TextView)view.findViewById( R.id.hot_textview );
        textView_02 = (TextView)view.findViewById( R.id.new_textview );
        textView_03 = (TextView)view.findViewById( R.id.hot_text );
        textView_04 = (TextView)view.findViewById( R.id.variety_textview );
        textView_05 = (TextView)view.findViewById( R.id.qita_textview );
        textView_06 = (TextView)view.findViewById( R.id.hot_textview_back );
        textView_07 = (TextView)view.findViewById( R.id.new_textview_back );
        textView_08 = (TextView)view.findViewById( R.id.hot_text_back );
        textView_09 = (TextView)view.findViewById( R.id.variety_textview_back );
        textView_10 = (TextView)view.findViewById( R.id.qita_textview_back );
        textView_11 = (TextView)view.findViewById( R.id.zubo_textview );
        textView_12 = (TextView)view.findViewById( R.id.zubo_textview_back );
        quyi_textview_back = (TextView)view.findViewById( R.id.quyi_textview_back );
        quyi_textview = (TextView)view.findViewById( R.id.quyi_textview );

        linearlayout_01 = (LinearLayout) view.findViewById( R.id.henan_radio );
        linearlayout_02 = (LinearLayout)view.findViewById( R.id.network_radio );
        linearlayout_03 = (LinearLayout)view.findViewById( R.id.place_radio );
        linearlayout_04 = (LinearLayout)view.findViewById( R.id.variety );
        linearlayout_05 = (LinearLayout)view.findViewById( R.id.qita );
        linearlayout_06 = (LinearLayout)view.findViewById( R.id.zubo );
        linearlayout_07 = (LinearLayout)view.findViewById( R.id.quyi_lin );
        horisc_layout = (HorizontalScrollView)view.findViewById( R.id.horisc_layout );
        // Initial state for the shifted-or-not flag read by the page listener.
        horisc_layout.setTag( 0 );
        linearlayout_01.setOnClickListener( this );
        linearlayout_02.setOnClickListener( this );
        linearlayout_03.setOnClickListener( this );
        linearlayout_04.setOnClickListener( this );
        linearlayout_05.setOnClickListener( this );
        linearlayout_06.setOnClickListener( this );
        linearlayout_07.setOnClickListener( this );

        // The add order below fixes which title and underline belong to which page index.
        linlist = new ArrayList<>(  );
        textlist_02 = new ArrayList<>(  );
        textlist_02.add( textView_01 );
        textlist_02.add( textView_02 );
        textlist_02.add( textView_03 );
        textlist_02.add( textView_04 );
        textlist_02.add( textView_05 );
        textlist_02.add( quyi_textview );
        textlist_02.add( textView_11 );
        linlist.add( textView_06 );
        linlist.add( textView_07 );
        linlist.add( textView_08 );
        linlist.add( textView_09 );
        linlist.add( textView_10 );
        linlist.add( quyi_textview_back );
        linlist.add( textView_12 );
    }
    //突出显示选择的对象
    private void highlightTab(int position){
        // Loops over all seven pages, so both view lists must hold at least list.size() entries.
        // For position 2, index 2 gets blue text and a blue underline, while the other six get
        // grey text and a white underline that hides them.
        for (int i = 0; i < list.size(); i++) {
            if ( position == i) {
                textlist_02.get( i ).setTextColor( Color.parseColor( "#0081dc" ) );
                linlist.get( i ).setBackgroundColor( Color.parseColor( "#0081dc" ) );
            } else {
                textlist_02.get( i ).setTextColor( Color.parseColor( "#454545" ) );
                linlist.get( i ).setBackgroundColor( Color.parseColor( "#FFFFFF" ) );
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each tab container maps to its page index; zubo goes to 6 and quyi_lin to 5 to match the
        // list order. The highlight is applied at once so the tap shows before the pager settles,
        // and the settling listener then repeats it.
        switch (view.getId ()){
            case  R.id.henan_radio:
                    highlightTab( 0 );
                    viewPager.setCurrentItem( 0 );
                break;
            case  R.id.network_radio:
                highlightTab( 1 );
                viewPager.setCurrentItem( 1 );
                break;
            case  R.id.place_radio:
                highlightTab( 2 );
                viewPager.setCurrentItem( 2 );
                break;
            case  R.id.variety:
                highlightTab( 3 );
                viewPager.setCurrentItem( 3 );
                break;
            case  R.id.qita:
                highlightTab( 4 );
                viewPager.setCurrentItem( 4 );
                break;
            case  R.id.zubo:
                highlightTab( 6 );
                viewPager.setCurrentItem( 6 );
                break;
            case  R.id.quyi_lin:
                highlightTab( 5 );
                viewPager.setCurrentItem( 5 );
                break;
        }
    }
}
