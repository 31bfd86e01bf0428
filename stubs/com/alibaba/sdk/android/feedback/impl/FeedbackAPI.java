// Stand-in for Alibaba's feedback SDK entry point: opens FeedbackActivity, a small screen that
// sends the user's feedback to the app's server (System property "sweet.server") at /feedback.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.content.Intent;

public class FeedbackAPI {
    private static Application application;

    public static void init(Application app, String appKey, String appSecret) {
        application = app;
    }

    public static void openFeedbackActivity() {
        Intent intent = new Intent(application, FeedbackActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }
}
