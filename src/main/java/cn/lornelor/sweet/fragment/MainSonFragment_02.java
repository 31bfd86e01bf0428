/*
 * Reuses the paged list, refresh and tap handling of MainSonFragment_01, over a different path,
 * section name and row adapter.
 */
package cn.lornelor.sweet.fragment;

import android.widget.BaseAdapter;

import cn.lornelor.sweet.CONSTANT;
import cn.lornelor.sweet.adapter.ActivityListviewAdapter;
import cn.lornelor.sweet.bean.MainListviewBean;

import java.util.List;

/**
 * MainActivity's second page: the paged events list (main_url + activity_listview + page), shown
 * like MainSonFragment_01.
 */
public class MainSonFragment_02 extends MainSonFragment_01 {

    @Override
    String url() {
        return CONSTANT.main_url + CONSTANT.activity_listview;
    }

    @Override
    String name() {
        return "活动";
    }

    /**
     * Called on each page-1 load, so each refresh builds a new ActivityListviewAdapter.
     */
    @Override
    BaseAdapter adapter(List<MainListviewBean.ListBean> list) {
        return new ActivityListviewAdapter(list);
    }
}
