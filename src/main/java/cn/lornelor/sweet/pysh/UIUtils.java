/*
 * Reads resources through the context Application saves in onCreate, so it works only after that
 * has run.
 */
package cn.lornelor.sweet.pysh;

import android.content.res.Resources;

public class UIUtils {

    public static Resources getResources() {
        return Application.getContext().getResources();
    }

    public static int dp2px(float dp) {
        // 3 dp at density 1.5 gives 4.5 + 0.5 = 5 after truncation.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
