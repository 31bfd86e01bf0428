/*
 * Screen that only inflates activity_new_dpzj as its layout, with no logic of its own.
 */
package cn.lornelor.sweet;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class NewDPZJActivity extends AppCompatActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_dpzj);
    }
}
