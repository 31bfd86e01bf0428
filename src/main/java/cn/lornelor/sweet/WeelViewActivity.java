/*
 * Sets the activity_weel_view layout as its content in onCreate and adds no other behaviour of its
 * own beyond AppCompatActivity.
 */
package cn.lornelor.sweet;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.lornelor.sweet.personview.PickerView;

import java.util.List;

public class WeelViewActivity extends AppCompatActivity {

    private PickerView pickerView;
    private List<String> mDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weel_view);
    }
}
