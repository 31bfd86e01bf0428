/*
 * Collects the fields of a registration request. It has setters only, so its values leave it only
 * through serialization, and any field that is not set goes out as null.
 */
package cn.lornelor.sweet.bean;

/**
 * Request body (GSON JSON, form field "json") for a registration.
 */
public class RegistBean {
    private String mobile;
    private String password;
    /**
     * code is the verification code the user typed in, alongside the mobile number and password.
     */
    private String code;
    private String nickname;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
