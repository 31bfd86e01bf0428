package cn.lornelor.sweet.personview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A picker view; only declared as a field (WeelViewActivity), so it has no members of its own.
 */
public class PickerView extends View {
    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
