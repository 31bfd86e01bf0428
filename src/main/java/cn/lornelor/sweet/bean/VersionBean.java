package cn.lornelor.sweet.bean;

/**
 * The latest app version and the url of its apk.
 */
public class VersionBean {
    private String version;
    private String url;

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }
}
