/*
 * Hides the soft keyboard when a touch starts outside the focused EditText; the touch is still
 * dispatched as usual afterwards.
 */
package cn.lornelor.sweet.pysh;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 点击输入框以外的区域时收起软键盘
 */
public class InputMethodMangerActivity extends AppCompatActivity {

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                int[] l = new int[2];
                v.getLocationInWindow(l);
                // The window location and the event coordinates are both relative to the window,
                // so this is a plain bounds test, and a touch inside the field keeps the keyboard
                // open.
                if (ev.getX() < l[0] || ev.getX() > l[0] + v.getWidth() || ev.getY() < l[1] || ev.getY() > l[1] + v.getHeight()) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
