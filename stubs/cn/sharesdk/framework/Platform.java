// Stand-in for the ShareSDK (MobTech) sign-in/share Platform. Third-party sign-in is not available
// here: showUser() calls the listener's onError from a background thread, as the SDK calls back.
package cn.sharesdk.framework;

/**
 * Keeps an account store that nothing fills, so isAuthValid is always false here, whereas in
 * ShareSDK it turns true after the user authorizes; removeAccount also ignores removeCookie.
 */
public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isAuthValid() {
        return db.getToken() != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    public void showUser(String account) {
        final PlatformActionListener l = listener;
        if (l == null) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                l.onError(Platform.this, ACTION_USER_INFOR,
                        new UnsupportedOperationException(getName() + " sign-in is not available here"));
            }
        }).start();
    }

    public static class ShareParams {
        private String title, text, url, imageUrl, musicUrl;
        private int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setMusicUrl(String musicUrl) {
            this.musicUrl = musicUrl;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
