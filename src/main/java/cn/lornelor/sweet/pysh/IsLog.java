package cn.lornelor.sweet.pysh;

import android.util.Log;

/**
 * 日志输出
 */
public class IsLog {

    public static boolean isDebug = true;

    /**
     * Logs at error level only while isDebug is true; a null msg prints "null".
     */
    public static void loginput(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, "" + msg);
        }
    }
}
