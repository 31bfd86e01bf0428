// Stand-in for Alibaba's feedback screen: a feedback text, a contact and a send button. Sending posts
// the form fields "content" and "contact" with okhttp3 to <sweet.server>/feedback.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Builds its feedback form in code and posts it with okhttp3 on one shared client; feedback that
 * is blank after trimming is refused before any request, the send button stays disabled until the
 * call settles, and only a 2xx reply closes the screen.
 */
public class FeedbackActivity extends Activity {
    private static final OkHttpClient client = new OkHttpClient();
    private EditText content, contact;
    private Button send;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("意见反馈");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        content = new EditText(this);
        content.setHint("请输入您的意见或建议");
        content.setGravity(Gravity.TOP);
        content.setMinLines(5);
        contact = new EditText(this);
        contact.setHint("联系方式（手机号或邮箱，选填）");
        contact.setSingleLine(true);
        send = new Button(this);
        send.setText("提交");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(contact, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(send, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void send() {
        String text = content.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
            return;
        }
        send.setEnabled(false);
        FormBody body = new FormBody.Builder().add("content", text).add("contact", contact.getText().toString().trim()).build();
        String base = System.getProperty("sweet.server");
        // Without the sweet.server property the form goes to localhost:8080.
        String url = (base != null ? base : "http://localhost:8080") + "/feedback";
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                done(false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                done(response.isSuccessful());
                response.close();
            }
        });
    }

    private void done(final boolean ok) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                send.setEnabled(true);
                Toast.makeText(FeedbackActivity.this, ok ? "反馈已提交，谢谢！" : "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
                if (ok) finish();
            }
        });
    }
}
