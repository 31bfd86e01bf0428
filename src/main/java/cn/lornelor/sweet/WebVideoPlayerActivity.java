/*
 * Sets the activity_web_video_player layout in onCreate. All other behaviour comes from that
 * layout and AppCompatActivity.
 */
package cn.lornelor.sweet;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class WebVideoPlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_video_player);
    }
}
