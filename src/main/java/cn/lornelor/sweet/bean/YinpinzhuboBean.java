/*
 * Holds a sound's anchor as parsed data: user name, icon and description, each exposed only
 * through a getter.
 */
package cn.lornelor.sweet.bean;

/**
 * The anchor of a sound.
 */
public class YinpinzhuboBean {
    private String username;
    private String usericon;
    private String userdesc;

    public String getUsername() {
        return username;
    }

    public String getUsericon() {
        return usericon;
    }

    public String getUserdesc() {
        return userdesc;
    }
}
