/*
 * String checks where null and whitespace-only strings count as empty.
 */
package cn.lornelor.sweet.pysh;

public class Utils {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }
}
