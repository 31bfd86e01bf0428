/*
 * Shows the activity_spare2 layout and adds no behaviour of its own.
 */
package cn.lornelor.sweet;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Spare2Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spare2);
    }
}
