/*
 * Shows history entries stored as strings whose first letter picks the row layout: entries
 * starting with a or c use list_item, and entries starting with b use activitylistviewlayout.
 */
package cn.lornelor.sweet.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.lornelor.sweet.R;
import cn.lornelor.sweet.bean.MainListviewBean;
import cn.lornelor.sweet.pysh.GSON;

import java.util.List;

public class HistoryListviewAdapter extends BaseAdapter {

    List<String> list;
    public HistoryListviewAdapter( List<String> list){
        this.list = list;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Stays null for an entry whose first letter is not a, b or c, and that null is what gets
        // returned.
        View view1 = null;
        Log.e("彩笔 1",list.get(i));
        // A new view is inflated on every call; the recycled view argument is never used.
        if(list.get(i).startsWith("a")){
            Log.e("彩笔2 ",list.get(i));
            // substring(1) drops the prefix letter, so for an entry a{...} only the JSON {...} is
            // parsed into a ListBean.
            MainListviewBean.ListBean bean = GSON.toObject(list.get(i).substring(1),MainListviewBean.ListBean.class);
            view1 =  View.inflate(viewGroup.getContext(), R.layout.list_item,null);
        }else if(list.get(i).startsWith("b")){
            view1 =  View.inflate(viewGroup.getContext(), R.layout.activitylistviewlayout,null);
        }else if(list.get(i).startsWith("c")){
            view1 =  View.inflate(viewGroup.getContext(), R.layout.list_item,null);
        }
        return view1;
    }

}
