/*
 * Scales and moves the view itself through scaleX/Y and translationX/Y, not the image matrix, so
 * every transform pivots about the view's centre. Touches reach the scale and gesture detectors
 * only between enable() and disenable(). getInfo records where the drawn picture sits on screen.
 * animaFrom and animaTo use transformTo to lay this view's picture over such a snapshot, then
 * animate to or from the identity. resetTransform cancels any running animation, so a new one
 * starts from a clean state.
 */
package cn.lornelor.sweet.personview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * An ImageView that, once enable()d, zooms by pinching or double tapping and pans while zoomed, and
 * that animates between its own place and an Info snapshot of another view's picture.
 */
public class PhotoView extends ImageView {
    /**
     * Each animation here lasts 300 ms, and zoom is limited to between 1× and 3×.
     */
    private static final int DURATION = 300;
    private static final float MAX_SCALE = 3f;
    private boolean enabled;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown keeps the detector receiving the rest of the gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap toggles between 1× and 2× and always re-centres.
                float to = getScaleX() > 1f ? 1f : 2f;
                animate().scaleX(to).scaleY(to).translationX(0).translationY(0).setDuration(DURATION).start();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (getScaleX() > 1f) {
                    // The pan limit is how far the scaled view overhangs each side. For a 400 px
                    // wide view at 2×, maxX = 400 × 1 / 2 = 200.
                    float maxX = getWidth() * (getScaleX() - 1f) / 2f;
                    float maxY = getHeight() * (getScaleY() - 1f) / 2f;
                    setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() - dx)));
                    setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() - dy)));
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The product is clamped to [1, 3]. For example, at 2.5 a factor of 1.5 gives
                // 3.75, which becomes 3.
                float s = Math.max(1f, Math.min(MAX_SCALE, getScaleX() * detector.getScaleFactor()));
                setScaleX(s);
                setScaleY(s);
                // At 1× there is nothing to pan, so any offset is removed.
                if (s == 1f) {
                    setTranslationX(0);
                    setTranslationY(0);
                }
                return true;
            }
        });
    }

    public void enable() {
        enabled = true;
    }

    public void disenable() {
        enabled = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) {
            return super.onTouchEvent(event);
        }
        // The scale detector sees every event. The gesture detector is skipped during a pinch, so
        // the pinch neither pans nor counts as a tap. When enabled, every event is consumed.
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Where this view and its drawn picture are on the screen right now.
     */
    public Info getInfo() {
        int[] loc = new int[2];
        getLocationOnScreen(loc);
        RectF rect = new RectF(loc[0], loc[1], loc[0] + getWidth(), loc[1] + getHeight());
        return new Info(rect, imageRectOnScreen(loc));
    }

    private RectF imageRectOnScreen(int[] loc) {
        // The picture rectangle starts as the padded content area. When a drawable has an
        // intrinsic width, its bounds are mapped through the image matrix and cut to the content
        // area. The result is then shifted by the screen position plus the padding, because the
        // image matrix works in content coordinates.
        RectF img = new RectF(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (getDrawable() != null && getDrawable().getIntrinsicWidth() > 0) {
            img.set(getDrawable().getBounds());
            Matrix m = getImageMatrix();
            m.mapRect(img);
            img.intersect(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(),
                    getHeight() - getPaddingTop() - getPaddingBottom());
        }
        img.offset(loc[0] + getPaddingLeft(), loc[1] + getPaddingTop());
        return img;
    }

    /**
     * Starts with the picture drawn over the snapshot's picture and grows it into this view.
     */
    public void animaFrom(final Info info) {
        if (info == null) {
            return;
        }
        // Waits for the next frame, when the just-shown view and its new picture are laid out.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself, so the transform is applied on one frame only.
                getViewTreeObserver().removeOnPreDrawListener(this);
                resetTransform();
                // The view is first placed exactly over the snapshot's picture, then animated back
                // to its own place.
                applyTransform(info);
                animate().scaleX(1f).scaleY(1f).translationX(0).translationY(0).setDuration(DURATION).start();
                return true;
            }
        });
        // invalidate requests the frame that triggers the pre-draw listener.
        invalidate();
    }

    /**
     * Shrinks the picture back onto the snapshot's picture, then runs the callback.
     */
    public void animaTo(Info info, final Runnable completeCallBack) {
        if (info == null) {
            // Without a snapshot the view is reset and the callback runs at once, with no
            // animation.
            resetTransform();
            if (completeCallBack != null) {
                completeCallBack.run();
            }
            return;
        }
        // The transform is cleared first, so transformTo measures from the view's untransformed
        // place.
        resetTransform();
        float[] t = transformTo(info);
        animate().scaleX(t[0]).scaleY(t[1]).translationX(t[2]).translationY(t[3]).setDuration(DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // The view is reset before the callback, so it is back at its own place
                        // when the caller goes on.
                        resetTransform();
                        if (completeCallBack != null) {
                            completeCallBack.run();
                        }
                    }
                }).start();
    }

    private void resetTransform() {
        animate().cancel();
        setScaleX(1f);
        setScaleY(1f);
        setTranslationX(0);
        setTranslationY(0);
    }

    private void applyTransform(Info info) {
        float[] t = transformTo(info);
        setScaleX(t[0]);
        setScaleY(t[1]);
        setTranslationX(t[2]);
        setTranslationY(t[3]);
    }

    /**
     * Scale and translation (about the view centre) that lay this view's picture over info's.
     */
    private float[] transformTo(Info info) {
        int[] loc = new int[2];
        getLocationOnScreen(loc);
        RectF own = imageRectOnScreen(loc);
        // An empty rectangle on either side would make the ratio meaningless or infinite, so the
        // identity is returned.
        if (own.width() <= 0 || own.height() <= 0 || info.mImgRect.width() <= 0) {
            return new float[]{1f, 1f, 0f, 0f};
        }
        // Scaling about the view centre c moves a point p to c + (p − c)·s. The translation then
        // puts this picture's centre on the snapshot's centre. For example, with c = 200, own
        // centre 200, snapshot centre 100 and s = 0.5, tx = 100 − 200 − 0 = −100.
        float sx = info.mImgRect.width() / own.width();
        float sy = info.mImgRect.height() / own.height();
        float cx = loc[0] + getWidth() / 2f;
        float cy = loc[1] + getHeight() / 2f;
        float tx = info.mImgRect.centerX() - cx - (own.centerX() - cx) * sx;
        float ty = info.mImgRect.centerY() - cy - (own.centerY() - cy) * sy;
        return new float[]{sx, sy, tx, ty};
    }
}
