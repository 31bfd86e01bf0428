package cn.lornelor.sweet.bean;

/**
 * Request body (GSON JSON, form field "json") for a phone login or a verification-code check.
 */
public class MobileLoginBean {
    private String mobile;
    private String password;
    private String code;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
