/*
 * General reminder dialog with a message and two buttons. Each button sends an empty message to a
 * Handler, using a what code the caller can change. After showing the dialog, so that onCreate has
 * found the views, callers may fill them with setbutton and changetext. setcode changes the codes
 * sent.
 */
package cn.lornelor.sweet.personview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.lornelor.sweet.R;

/**
 * 通用提醒对话框
 */
public class RemindDialog extends Dialog {
    TextView tvOne, btnRestart1, btnRestart2;
    /**
     * The first and second buttons send 103 and 104 unless setcode replaces them.
     */
    int code1 = 103;
    int code2 = 104;
    Handler mhander;

    /**
     * With no handler given, either button closes the dialog.
     */
    public RemindDialog(Context context) {
        super(context, R.style.loadingDialogStyle);
        setCanceledOnTouchOutside(false);
        mhander = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                dismiss();
            }
        };
    }


    /**
     * Caller-supplied theme and handler; outside-touch cancelling keeps the dialog default here.
     */
    public RemindDialog(Context context, int theme, Handler mhandler) {
        super(context, theme);
        mhander = mhandler;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reminddialog_layout);
        tvOne = (TextView) findViewById(R.id.tvOne);
        btnRestart1 = (TextView) findViewById(R.id.btnRestart1);
        btnRestart2 = (TextView) findViewById(R.id.btnRestart2);
        btnRestart1.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // code1 is read at click time, so a setcode call made after showing still takes
                // effect.
                mhander.sendEmptyMessage(code1);
            }
        });

        btnRestart2.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mhander.sendEmptyMessage(code2);
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setcode(int code1, int code2) {
        this.code1 = code1;
        this.code2 = code2;

    }

    /**
     * Uses views found in onCreate, so it must be called after the dialog has been shown.
     */
    public void setbutton(String text1, String text2) {
        btnRestart1.setText(text1);
        btnRestart2.setText(text2);
    }

    public void changetext(String s) {

        tvOne.setText(s);

    }
}
