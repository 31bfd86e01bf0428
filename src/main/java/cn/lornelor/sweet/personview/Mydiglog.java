/*
 * Timer picker dialog: a wheel lists "off" plus five minute values, the current choice is kept in
 * time, and the two buttons report to the caller's Handler through Message.arg1 and arg2. arg1
 * 10086 means no timer, and 10088 means a timer with its minutes in arg2. The click handler never
 * dismisses the dialog, so the receiving handler decides what happens next.
 */
package cn.lornelor.sweet.personview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import cn.lornelor.sweet.R;

import java.util.Arrays;

/**
 * 不开启15分钟30分钟45分钟60分钟90分钟
 * 发送五种时间
 *
 */
public class Mydiglog extends Dialog implements android.view.View.OnClickListener {
    View view;
    Handler handler;
    /**
     * Wheel labels in order: off, then 15, 30, 45, 60 and 90 minutes. The index switch in initView
     * depends on this order.
     */
    private static final String[] PLANETS = new String[]{
            "不开启", "15分钟", "30分钟", "45分钟", "60分钟", "90分钟"
    };
    /**
     * Minutes chosen on the wheel. 0 means off, which is also the value before any selection and
     * after each confirm.
     */
    int time = 0;
    WeelView weelView;

    public Mydiglog(Context context, Handler handler) {
        super(context);
        this.handler = handler;
        // Kept so initView can inflate the layout.
        this.context = context;
    }

    int dialogRwenjian;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();


    }

    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);
        setContentView(view);
        view.findViewById(R.id.textview_cancel).setOnClickListener(this);
        view.findViewById(R.id.textview_confirm).setOnClickListener(this);


        weelView = (WeelView) view.findViewById(R.id.weel_view);
        weelView.setOffset(1);//偏移量
        weelView.setItems(Arrays.asList(PLANETS));
        weelView.setOnWheelViewListener(new WeelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.e("我愿意", "selectedIndex: " + selectedIndex + ", " + "item: " + item);

                // The listener reports indices 1 through 6 for the six labels in order, so picking
                // 45分钟 reports 4 and sets time to 45. Any other index leaves time unchanged.
                switch (selectedIndex) {
                    case 1:
                        time = 0;
                        break;
                    case 2:
                        time = 15;
                        break;
                    case 3:
                        time = 30;
                        break;
                    case 4:
                        time = 45;
                        break;
                    case 5:
                        time = 60;
                        break;
                    case 6:
                        time = 90;
                        break;
                    default:
                        break;
                }
            }
        });

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textview_cancel:
                // Cancel always sends 10086 and does not clear time.
                Message messagio = new Message();
                messagio.arg1 = 10086;
                handler.sendMessage(messagio);
                break;
            case R.id.textview_confirm:
                // With time 0, confirm sends the same 10086 as cancel. Otherwise arg1 is 10088 and
                // arg2 carries the minutes, for example 30 for 30分钟.
                if (time == 0) {
                    Message message1 = new Message();
                    message1.arg1 = 10086;
                    handler.sendMessage(message1);
                } else {
                    Message message = new Message();
                    message.arg1 = 10088;
                    message.arg2 = time;
                    handler.sendMessage(message);
                }
                // Reset so that a second confirm without moving the wheel reports off.
                time = 0;
                break;
        }

    }
}
