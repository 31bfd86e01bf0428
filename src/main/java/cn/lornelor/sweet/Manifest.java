/*
 * Holds the string name of the app's own push message permission.
 */
package cn.lornelor.sweet;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "cn.lornelor.sweet.permission.JPUSH_MESSAGE";
    }
}
