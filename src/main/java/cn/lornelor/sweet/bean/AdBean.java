/*
 * Holds url, phone_src and pad_src strings, each starting as an empty string, so the getters
 * return non-null values until a setter passes null.
 */
package cn.lornelor.sweet.bean;

public class AdBean {
    private String url = "";
    private String phone_src = "";
    private String pad_src = "";

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPhone_src() {
        return phone_src;
    }

    public void setPhone_src(String phone_src) {
        this.phone_src = phone_src;
    }

    public String getPad_src() {
        return pad_src;
    }

    public void setPad_src(String pad_src) {
        this.pad_src = pad_src;
    }
}
