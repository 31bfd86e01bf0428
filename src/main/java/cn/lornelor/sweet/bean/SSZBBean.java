package cn.lornelor.sweet.bean;

/**
 * Search result list type.
 */
public class SSZBBean {
    public static class ListBean {
    }
}
