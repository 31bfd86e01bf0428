/*
 * Shows the page_news layout on top of BaseActivity; onResume only defers to its superclass.
 */
package cn.lornelor.sweet;

import android.os.Bundle;

import cn.lornelor.sweet.pysh.BaseActivity;

public class NewsActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_news);

    }

    @Override
    protected void onResume() {
        super.onResume();//当活动已经启动时调用
    }


}
