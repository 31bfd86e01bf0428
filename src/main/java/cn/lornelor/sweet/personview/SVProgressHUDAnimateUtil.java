/*
 * Maps a Gravity value and an in/out flag to an animation resource id: fades for CENTER, slides
 * for TOP and BOTTOM.
 */
package cn.lornelor.sweet.personview;

import android.view.Gravity;

import cn.lornelor.sweet.R;

public class SVProgressHUDAnimateUtil {

    private static final int INVALID=-1;
    static int getAnimationResource(int gravity,boolean animIn) {
        int animResId= INVALID;
        // Only exact CENTER, TOP or BOTTOM match. Combined flags such as TOP|CENTER_HORIZONTAL
        // fall to default and return -1.
        switch (gravity){
            case Gravity.CENTER:
                animResId=animIn? R.anim.svfade_in_center:R.anim.svfade_out_center;
                break;
            case Gravity.TOP:
                animResId=animIn? R.anim.svslide_in_top:R.anim.svslide_out_top;
                break;
            case Gravity.BOTTOM:
                animResId=animIn? R.anim.svslide_in_bottom:R.anim.svslide_out_bottom;
                break;
            default:
                animResId=INVALID;
                break;
        }
        return animResId;
    }
}
