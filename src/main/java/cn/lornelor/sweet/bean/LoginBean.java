package cn.lornelor.sweet.bean;

/**
 * Reply to a third-party sign-in: the user.
 */
public class LoginBean {
    private String id;
    private String nickname;
    private String icon;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIcon() {
        return icon;
    }
}
