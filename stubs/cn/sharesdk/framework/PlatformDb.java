// Stand-in for ShareSDK's PlatformDb: the signed-in account of a Platform. Sign-in never succeeds
// here, so it stays empty.
package cn.sharesdk.framework;

public class PlatformDb {
    private String token, userId, userName, userIcon, userGender;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserGender() {
        return userGender;
    }

    void removeAccount() {
        token = userId = userName = userIcon = userGender = null;
    }
}
