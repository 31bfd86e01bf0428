package cn.lornelor.sweet.bean;

/**
 * Server reply to a like, collect or follow request.
 */
public class DZBean {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
