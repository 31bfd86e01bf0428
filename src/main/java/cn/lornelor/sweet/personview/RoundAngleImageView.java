/*
 * Clips the ImageView's normal drawing to the whole view's rectangle with rounded corners, whose
 * radii come from the constructor or default to 10 px.
 */
package cn.lornelor.sweet.personview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose corners are clipped round; roundWidth and roundHeight are the corner radii in
 * pixels.
 */
public class RoundAngleImageView extends ImageView {
    /**
     * The two values are the x and y corner radii in pixels, so unequal values give elliptical
     * corners.
     */
    private int roundWidth = 10;
    private int roundHeight = 10;
    private final Path path = new Path();
    private final RectF rect = new RectF();

    /**
     * Radii can be set only through this constructor. The XML constructor keeps the 10 px
     * defaults.
     */
    public RoundAngleImageView(Context context, int roundWidth, int roundHeight) {
        super(context);
        this.roundWidth = roundWidth;
        this.roundHeight = roundHeight;
    }

    public RoundAngleImageView(Context context) {
        super(context);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rectangle covers the full view, padding included, and is rebuilt on every draw, so
        // size changes apply.
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, roundWidth, roundHeight, Path.Direction.CW);
        // save and restore confine the clip to this image drawing.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
