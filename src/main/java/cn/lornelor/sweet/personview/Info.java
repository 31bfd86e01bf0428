package cn.lornelor.sweet.personview;

import android.graphics.RectF;

/**
 * A snapshot of where a PhotoView's picture was on the screen: the view's bounds and the bounds of
 * the drawn image, both in screen coordinates.
 */
public class Info {
    final RectF mRect = new RectF();
    final RectF mImgRect = new RectF();

    Info(RectF rect, RectF imgRect) {
        mRect.set(rect);
        mImgRect.set(imgRect);
    }
}
