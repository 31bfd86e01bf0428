/*
 * Rows are TextViews that setItems builds inside one vertical LinearLayout, and the view's height
 * is fixed to 2 × offset + 1 rows so the selected row sits in the middle. While scrolling,
 * selectedIndex and the row colours follow the position. After a finger lift, a polling Runnable
 * waits for the scroll, including any fling, to stop, snaps to the nearest row and then reports
 * that row to the listener. Call setOffset before setItems, because the padding rows use the
 * offset current at that moment, while measuring and index maths read it later.
 */
package cn.lornelor.sweet.personview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: a vertical scroller that shows offset rows above and below the selected row and
 * snaps to a row when scrolling stops. The item list is padded with offset blank rows at both ends,
 * so the selected index counts those: with offset 1 the first item has index 1.
 */
public class WeelView extends ScrollView {
    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private static final int CHECK_DELAY = 50;
    private final LinearLayout views;
    private final List<String> items = new ArrayList<>();
    private int offset = 1;
    /**
     * Height of one row in pixels, measured once from the first row ever created and reused by
     * later setItems calls; while it is 0, sizing, index updates and snapping are all skipped.
     */
    private int itemHeight;
    private int selectedIndex = 1;
    /**
     * Scroll position seen by the previous check; the checker acts only when two checks 50 ms
     * apart see the same value.
     */
    private int lastScrollY = -1;
    private OnWheelViewListener onWheelViewListener;

    private final Runnable scrollChecker = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            if (y != lastScrollY) {
                lastScrollY = y;
                postDelayed(this, CHECK_DELAY);
                return;
            }
            if (itemHeight == 0) {
                return;
            }
            // Nearest row boundary: with rows 50 px tall, y = 120 rounds to 2 and snaps to 100.
            // After the smooth scroll the check runs again, and once y equals the target it
            // reports.
            int target = Math.round((float) y / itemHeight) * itemHeight;
            if (target != y) {
                smoothScrollTo(0, target);
                postDelayed(this, CHECK_DELAY);
            } else if (onWheelViewListener != null && selectedIndex < items.size()) {
                onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
            }
        }
    };

    public WeelView(Context context) {
        this(context, null);
    }

    public WeelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items.clear();
        // Adds offset empty rows before and after the list so the first and last real items can
        // reach the middle; with offset 1 and [a, b] the rows are "", a, b, "".
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        items.addAll(list);
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        views.removeAllViews();
        for (String item : items) {
            TextView tv = new TextView(getContext());
            tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            tv.setSingleLine(true);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv.setGravity(Gravity.CENTER);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            tv.setPadding(pad, pad, pad, pad);
            tv.setText(item);
            views.addView(tv);
            if (itemHeight == 0) {
                tv.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                itemHeight = tv.getMeasuredHeight();
            }
        }
        // Selects the first real item and scrolls to the top, where that item sits in the middle
        // row.
        selectedIndex = offset;
        refreshItemColors();
        scrollTo(0, 0);
        requestLayout();
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (itemHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (itemHeight == 0) {
            return;
        }
        // Scroll offset in whole rows plus offset gives the middle row, clamped to the real items:
        // with offset 1, rows 50 px tall and t = 120, round(2.4) = 2 and the index is 3.
        int index = Math.round((float) t / itemHeight) + offset;
        index = Math.max(offset, Math.min(items.size() - offset - 1, index));
        if (index != selectedIndex) {
            selectedIndex = index;
            refreshItemColors();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            lastScrollY = getScrollY();
            // Drops any check still pending, so only one polling chain runs per release.
            removeCallbacks(scrollChecker);
            postDelayed(scrollChecker, CHECK_DELAY);
        }
        return super.onTouchEvent(ev);
    }

    private void refreshItemColors() {
        for (int i = 0; i < views.getChildCount(); i++) {
            View child = views.getChildAt(i);
            ((TextView) child).setTextColor(i == selectedIndex ? Color.parseColor("#0081dc") : Color.parseColor("#BBBBBB"));
        }
    }
}
