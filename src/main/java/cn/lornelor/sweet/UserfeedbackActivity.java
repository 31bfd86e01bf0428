/*
 * Sets the feedback layout, then immediately asks the FeedbackAPI library to open its own feedback
 * screen on top of it.
 */
package cn.lornelor.sweet;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;

public class UserfeedbackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userfeedback);
        FeedbackAPI.openFeedbackActivity();
    }
}
