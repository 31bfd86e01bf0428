/*
 * Plays a fixed video stream in a UserVideoView and keeps an image shaking sideways without end.
 * Lifecycle pause and resume are forwarded to the video view. The back key first leaves full
 * screen if active, and only a second press finishes the activity.
 */
package cn.lornelor.sweet;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import cn.lornelor.sweet.personview.UserVideoView;

public class Spare1Activity extends AppCompatActivity {
    UserVideoView userVideoView;
    ImageView spare1_imageview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spare1);
        initivideoview();
        spare1_imageview=(ImageView)findViewById(R.id.spare1_imageview);
        // Moves the image from 0 to -5 pixels on x over 100 ms, reversing forever, so it jiggles
        // back and forth. The overshoot interpolator carries it slightly past -5 before settling.
        TranslateAnimation animation = new TranslateAnimation( 0,-5,0,0);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(100);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation. REVERSE );
        spare1_imageview.startAnimation(animation);

    }

    private void initivideoview() {
        userVideoView=(UserVideoView)findViewById(R.id.user_videoview);
        // The stream path is fixed in code, and playback begins as soon as the view is set up in
        // onCreate.
        userVideoView.setpath("http://ivi.bupt.edu.cn/hls/cctv1.m3u8");
        userVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        userVideoView.onPause();

    }

    /**
     * Playback resumes on every onResume, matching the pause in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        userVideoView.onStart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here. Other keys return false, which reports them as
        // unhandled, and super.onKeyDown is not called for them.
        switch (keyCode)
        {
            case KeyEvent. KEYCODE_BACK :
                if (userVideoView.mIsFullScreen)
                    userVideoView.setupUnFullScreen();
                else
                    finish();
                break;
            default:
                return  false;
        }
        // Returning true consumes the back press, so the system does not also close the activity.
        return  true;
    }
}
