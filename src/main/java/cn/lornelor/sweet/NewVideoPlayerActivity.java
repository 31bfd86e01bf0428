/*
 * Declares an empty activity with no behaviour beyond AppCompatActivity.
 */
package cn.lornelor.sweet;

import android.support.v7.app.AppCompatActivity;

public class NewVideoPlayerActivity extends AppCompatActivity {
}
