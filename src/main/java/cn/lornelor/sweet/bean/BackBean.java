package cn.lornelor.sweet.bean;

/**
 * Plain server reply carrying only a message text (register, password reset).
 */
public class BackBean {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
