/*
 * Callback receiving a MyScollView with its new and previous scroll offsets.
 */
package cn.lornelor.sweet.personview;

public interface ScrollViewListener {
    void onScrollChanged(MyScollView scrollView, int x, int y, int oldx, int oldy);
}
