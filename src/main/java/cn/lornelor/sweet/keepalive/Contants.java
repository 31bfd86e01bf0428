/*
 * Holds two public static final constants: a package name string and a boolean flag.
 */
package cn.lornelor.sweet.keepalive;

/**
 * 静态参数
 *
 */
public class Contants {
    public static final String PACKAGE_NAME = "com.jiangdg.keepappalive";
    // 日志开关
    public static final boolean DEBUG = true;
}
