/*
 * Loads the app's default SharedPreferences in onCreate and keeps them in pref for clickCommit, a
 * public View handler. No layout is set in this class itself.
 */
package cn.lornelor.sweet;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import cn.lornelor.sweet.pysh.BaseActivity;

public class SettingActivity extends BaseActivity {
    SharedPreferences pref;
    EditText  hostView,debugView,barcodeLengthGuideView,barcodeLengthGoodsView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pref = PreferenceManager.getDefaultSharedPreferences(this);
    }
    /**
     * Relies on pref having been set in onCreate, so it must not run before the activity is
     * created.
     */
    public void clickCommit(View v)  {
        pref.edit();
    }
}
