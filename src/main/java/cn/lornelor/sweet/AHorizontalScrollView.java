/*
 * Reports when a horizontal scroll has come to rest, by polling. startScrollerTask records scrollX
 * and posts a check 100 ms later. While the position keeps changing, the check records it again
 * and posts itself again; once two checks see the same value, it calls onScrollStoped. Polling
 * begins only when a caller invokes startScrollerTask.
 */
package cn.lornelor.sweet;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class AHorizontalScrollView extends HorizontalScrollView {
	/**
	 * Delay between position checks in milliseconds, as passed to postDelayed.
	 */
	private int newCheck = 100;
	private int childWidth = 0;
	private int intitPosition;
	OnScrollListner onScrollListner;

	public OnScrollListner getOnScrollListner() {
		return onScrollListner;
	}

	public void setOnScrollListner(
			OnScrollListner onScrollListner) {
		this.onScrollListner = onScrollListner;
	}

	public interface OnScrollListner {
		public void onScrollStoped();
	}

	public AHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public void startScrollerTask() {
		intitPosition = getScrollX();
		postDelayed(scrollerTask, newCheck);
	}

	private Runnable scrollerTask = new Runnable() {

		@Override
		public void run() {
			int newPosition = getScrollX();
			if (intitPosition - newPosition == 0) {
				if(onScrollListner != null){
					onScrollListner.onScrollStoped();
					Rect outRect = new Rect();
					AHorizontalScrollView.this.getDrawingRect(outRect);
				}
			} else {
				intitPosition = getScrollX();
				AHorizontalScrollView.this.postDelayed(scrollerTask, newCheck);
			}
		}

	};

}
