// Stand-in for the tyrantgit HeartLayout view: addHeart shows a heart image in the given colour
// that floats up from the bottom centre, fades out and is removed.
package tyrantgit.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Random;

public class HeartLayout extends FrameLayout {
    private final Random random = new Random();

    public HeartLayout(Context context) {
        super(context);
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeart(int color, int heartResId, int heartBorderResId) {
        final ImageView heart = new ImageView(getContext());
        heart.setBackgroundResource(heartBorderResId);
        heart.setImageResource(heartResId);
        heart.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        addView(heart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        heart.animate().translationY(-getHeight()).translationX((random.nextFloat() - 0.5f) * getWidth() / 2)
                .alpha(0f).setDuration(2000).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        removeView(heart);
                    }
                }).start();
    }
}
