/*
 * Update prompt dialog that reports button presses to a Handler and, after the second button,
 * turns into a progress display fed by EventBus download events. onCreate inflates the layout,
 * registers with the default EventBus and wires the buttons. dismiss unregisters, so progress
 * events arrive only between those two calls. Button one sends what=101 and button two sends
 * what=102; with the one-argument constructor, either message just dismisses the dialog.
 */
package cn.lornelor.sweet.personview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.lornelor.sweet.R;
import cn.lornelor.sweet.bean.EventBusUpApp;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * App更新Dialog
 *
 */
public class MydialogUpApp extends Dialog {

    private TextView btnRestart1;
    private TextView fenxian;
    private TextView fenxian1;
    private TextView btnRestart2;
    Handler mhander;
    ProgressBar pragressbar;
    private TextView jindu;
    private TextView tvOne;


    public MydialogUpApp(Context context) {
        // Uses the loading dialog style and ignores taps outside the dialog. With no handler
        // given, either button closes the dialog.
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
     * The caller picks the theme and handles 101 and 102 itself; outside-touch cancelling keeps
     * the dialog default here.
     */
    public MydialogUpApp(Context context, int theme, Handler mhandler) {
        super(context, theme);
        mhander = mhandler;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upappdialog_layout);
        // Paired with the unregister call in dismiss.
        EventBus.getDefault().register(this);
        btnRestart1 = (TextView) findViewById(R.id.btnRestart1);
        btnRestart2 = (TextView) findViewById(R.id.btnRestart2);
        pragressbar = (ProgressBar) findViewById(R.id.progressbar);
        jindu = (TextView) findViewById(R.id.jindu);
        fenxian = (TextView) findViewById(R.id.fengexian);
        fenxian1 = (TextView) findViewById(R.id.fengexian1);
        tvOne = (TextView) findViewById(R.id.tvOne);

        btnRestart1.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mhander.sendEmptyMessage(101);
            }
        });

        btnRestart2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports 102 first, then hides the prompt text, both dividers and both buttons
                // and reveals the progress label and bar, so the dialog becomes a download
                // progress view.
                mhander.sendEmptyMessage(102);
                fenxian.setVisibility(View.INVISIBLE);
                fenxian1.setVisibility(View.INVISIBLE);
                btnRestart1.setVisibility(View.INVISIBLE);
                btnRestart2.setVisibility(View.INVISIBLE);
                tvOne.setVisibility(View.INVISIBLE);
                jindu.setVisibility(View.VISIBLE);
                pragressbar.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
        Log.e("setOnDismissListener: ", "漂亮");
    }

    /**
     * Called by EventBus for each posted EventBusUpApp. The value is used directly as the bar
     * progress and shown as a percentage: 42 sets the bar to 42 and the label to 下载进度:42%.
     */
    @Subscribe
    public void uppross(EventBusUpApp evebtbusapp) {
        Log.e("uppross: ", "" + evebtbusapp.getPross());
        pragressbar.setProgress(evebtbusapp.getPross());
        jindu.setText("下载进度:" + evebtbusapp.getPross() + "%");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Replaces the prompt text; tvOne is only set once onCreate has run.
     */
    public void changetext(String s) {

        tvOne.setText(s);

    }
}
