package cn.lornelor.sweet.personview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView; only named as the parameter type of ScrollViewListener, so it adds nothing.
 */
public class MyScollView extends ScrollView {
    public MyScollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
