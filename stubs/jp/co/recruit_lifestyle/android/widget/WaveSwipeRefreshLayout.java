// Stand-in for the recruit-lifestyle WaveSwipeRefreshLayout: the support library's SwipeRefreshLayout
// with the library's own OnRefreshListener type. The spinner sits on a disc of the theme's colorPrimary
// (the wave colour), so the white spinner colour the app sets stays visible.
package jp.co.recruit_lifestyle.android.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.TypedValue;

public class WaveSwipeRefreshLayout extends SwipeRefreshLayout {
    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }

    public WaveSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public WaveSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimary, value, true)) {
            setProgressBackgroundColorSchemeColor(value.data);
        }
    }
}
