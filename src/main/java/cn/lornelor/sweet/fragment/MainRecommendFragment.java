/*
 * Shows a scrollable row of eight tab labels over a ViewPager of eight child fragments and keeps
 * the two in step. onCreateView builds everything once: it reads the screen size, finds the views,
 * fills the page and label lists, sets the pager adapter and selects tab 0; later calls return the
 * same view. A tap on a label and a settling swipe both end in selectTab, which colors the labels
 * by index and moves the pager. When a swipe settles, the tab row also scrolls so the chosen
 * label's right edge is on screen.
 */
package cn.lornelor.sweet.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import cn.lornelor.sweet.R;
import cn.lornelor.sweet.adapter.DPViewpagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainRecommendFragment extends Fragment implements View.OnClickListener {
    View view;
    Activity context;
    ViewPager viewPager;
    TextView recommend_tuijian, recommend_zhibo, recommend_keji, recommend_zixun, recommend_huodong, recommend_original, recommend_science, recommend_zixun_back, recommend_huodong_back, recommend_scienc, recommend_keji_back, recommend_tuijian_back;
    TextView recommend_zhibo_back, recommend_yuanchuang_back, recommend_yule_back, recommend_zhaokao_back;
    /**
     * Tab labels in page order; selectTab sets their text color.
     */
    List<TextView> textlist_01;
    /**
     * Second view per tab, paired with textlist_01 by index; selectTab sets its background color.
     */
    List<TextView> textlist_02;
    List<Fragment> viewpagerlist;
    /**
     * xuanzhong colors the chosen tab's text and background, heizhi the other tabs' text,
     * feixuanzhong the other tabs' background.
     */
    String xuanzhong = "#0081dc", feixuanzhong = "#FFFFFF", heizhi = "#333333";
    HorizontalScrollView horsv;
    /**
     * Screen size, read once in onCreateView; widthPixels drives the tab-row scroll.
     */
    DisplayMetrics metrics;
    @Nullable
    @Override

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once and kept; on a later call it is detached from its old parent,
        // since a view can have only one parent, and returned with its state.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.mainrecommendfragment_layout, null);
            context=getActivity();
            //当行化得到屏幕宽度
            WindowManager wm = context.getWindowManager();
            metrics=new DisplayMetrics();
            //获得默认的屏幕信息，得到屏幕宽高
            wm.getDefaultDisplay().getMetrics( metrics );
            // intiview must come first, since intidata copies the view fields into the lists and
            // would store nulls before them; setviewpager needs viewpagerlist from intidata.
            intiview();
            intidata();
            setviewpager();
            //设置初次默认的那几个为蓝色
            selectTab(0);

        }
        return view;
    }

    /**
     * Highlights tab index and switches to its page without animation. index must be below the
     * length of all three lists, which is 8.
     */
    private void selectTab(int index) {
        // Every tab gets either the chosen or the plain colors, so exactly one looks chosen after
        // each call.
        for (int i = 0; i < viewpagerlist.size(); i++) {
            if (i == index) {
                textlist_01.get(i).setTextColor(Color.parseColor(xuanzhong));
                textlist_02.get(i).setBackgroundColor(Color.parseColor(xuanzhong));
                //跳转页面无动画
                viewPager.setCurrentItem(i,false);

            } else {
                textlist_01.get(i).setTextColor(Color.parseColor(heizhi));
                textlist_02.get(i).setBackgroundColor(Color.parseColor(feixuanzhong));

            }

        }
    }

    private void setviewpager() {
        // Uses the child fragment manager because the pages are fragments nested in this one.
        viewPager.setAdapter(new DPViewpagerAdapter(getChildFragmentManager(), viewpagerlist));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {


            }

            @Override
            public void onPageScrollStateChanged(int state) {    /*SCROLL_STATE_DRAGGING = 1;
                    滚动状态改变：手指拖动于屏幕
                    SCROLL_STATE_IDLE = 0;
                    滚动状态改变：滚动停止
                    SCROLL_STATE_SETTLING = 2;
                    滚动状态改变：正在等待最终位置*/
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    // On settling, the tab for the target item is chosen; getCurrentItem already
                    // gives the page the swipe is landing on.
                    selectTab(viewPager.getCurrentItem());

                    //拿到textview的right-屏幕宽度，scrollview流行滚动
                    int x = textlist_01.get(viewPager.getCurrentItem()).getRight()-metrics.widthPixels;

                    if(x>0){
                        horsv.smoothScrollTo(x,  0);
                    }else{
                        horsv.smoothScrollTo(0,  0);
                    }

                }
            }
        });

    }

    private void intidata() {
        // Page order sets the tab indexes used by selectTab and onClick; index 3 is MainFragment.
        viewpagerlist = new ArrayList<>();
        textlist_01 = new ArrayList<>();
        textlist_02 = new ArrayList<>();
        //推荐页面
        viewpagerlist.add(new RecommendFragment());
        viewpagerlist.add(new OriginalNewsFragment());
        viewpagerlist.add(new ActivityFragment());
        //首页资讯
        viewpagerlist.add(new MainFragment());
        viewpagerlist.add(new TourismNewsFragment());
        viewpagerlist.add(new ExamNewsFragment());
        viewpagerlist.add(new RecreationNewsFragment());
        viewpagerlist.add(new ScienceNewsFragment());
        //01
        textlist_01.add(recommend_tuijian);//推荐
        textlist_01.add(recommend_zhibo);//直播
        textlist_01.add(recommend_keji);//科技

        textlist_01.add(recommend_zixun);//资讯
        textlist_01.add(recommend_huodong);//活动
        textlist_01.add(recommend_original);//原创
        textlist_01.add(recommend_science);
        textlist_01.add(recommend_scienc);//科学
        //02
        textlist_02.add(recommend_tuijian_back);

        // Entry i here gets its background set together with label i of textlist_01.
        textlist_02.add(recommend_zhibo_back);

        textlist_02.add(recommend_yuanchuang_back);
        textlist_02.add(recommend_zixun_back);
        textlist_02.add(recommend_huodong_back);
        textlist_02.add(recommend_yule_back);
        textlist_02.add(recommend_zhaokao_back);
        textlist_02.add(recommend_keji_back);
    }

    private void intiview() {
        viewPager = (ViewPager) view.findViewById(R.id.recommend_viewpager);
        recommend_tuijian = (TextView) view.findViewById(R.id.recommend_tuijian);
        recommend_huodong = (TextView) view.findViewById(R.id.recommend_huodong);
        recommend_zhibo = (TextView) view.findViewById(R.id.recommend_zhibo);
        recommend_original = (TextView) view.findViewById(R.id.recommend_original);
        recommend_science = (TextView) view.findViewById(R.id.recommend_science);
        recommend_scienc = (TextView) view.findViewById(R.id.recommend_scienc);
        recommend_keji = (TextView) view.findViewById(R.id.recommend_keji);
        recommend_zixun = (TextView) view.findViewById(R.id.recommend_zixun);
        // All eight labels route to onClick, which maps each id to its tab index.
        recommend_tuijian.setOnClickListener(this);
        recommend_zhibo.setOnClickListener(this);
        recommend_huodong.setOnClickListener(this);
        recommend_original.setOnClickListener(this);
        recommend_science.setOnClickListener(this);
        recommend_scienc.setOnClickListener(this);
        recommend_keji.setOnClickListener(this);
        recommend_zixun.setOnClickListener(this);
        recommend_huodong_back = (TextView) view.findViewById(R.id.recommend_huodong_back);
        recommend_tuijian_back = (TextView) view.findViewById(R.id.recommend_tuijian_back);
        recommend_zhibo_back = (TextView) view.findViewById(R.id.recommend_zhibo_back);
        recommend_yule_back = (TextView) view.findViewById(R.id.recommend_yule_back);
        recommend_zhaokao_back = (TextView) view.findViewById(R.id.recommend_zhaokao_back);
        recommend_keji_back = (TextView) view.findViewById(R.id.recommend_keji_back);
        recommend_yuanchuang_back = (TextView) view.findViewById(R.id.recommend_yuanchuang_back);
        recommend_zixun_back = (TextView) view.findViewById(R.id.recommend_zixun_back);
        // The tab row that onPageScrollStateChanged scrolls to keep the chosen label visible.
        horsv = (HorizontalScrollView) view.findViewById(R.id.horsv);
    }

    @Override
    public void onClick(View view) {
        // Each index is that label's place in textlist_01; recommend_keji is third there and
        // selects 2.
        switch (view.getId()) {
            case R.id.recommend_tuijian:
                selectTab(0);
                break;
            case R.id.recommend_zhibo:
                selectTab(1);
                break;
            case R.id.recommend_huodong:
                selectTab(4);
                break;
            case R.id.recommend_keji:
                selectTab(2);
                break;
            case R.id.recommend_zixun:
                selectTab(3);
                break;
            case R.id.recommend_original:
                selectTab(5 );
                break;
            case R.id.recommend_science:
                selectTab(6 );
                break;
            case R.id.recommend_scienc:
                selectTab(7);
                break;
        }
    }
}
