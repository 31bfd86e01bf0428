/*
 * Holds one news or carousel item. title, src and link come from the constructor, channel and
 * createtime are read-only, and only src and clazz can be changed afterwards.
 */
package cn.lornelor.sweet.bean;

/**
 * A news or carousel item; DocActivity and ADActivity get it as the "item" extra (GSON JSON).
 */
public class ItemBean {
    private String title;
    private String src;
    private String link;
    private String channel;
    private String createtime;
    private String clazz;

    /**
     * This is the only constructor, so channel, createtime and clazz start null until they are set
     * or filled.
     */
    public ItemBean(String title, String src, String link) {
        this.title = title;
        this.src = src;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public String getSrc() {
        return src;
    }

    /**
     * Only src can be replaced after construction, for example to swap in a full picture url.
     */
    public void setSrc(String src) {
        this.src = src;
    }

    public String getLink() {
        return link;
    }

    public String getChannel() {
        return channel;
    }

    public String getCreatetime() {
        return createtime;
    }

    /**
     * clazz has no getter, so its value leaves the object only when the object is serialized.
     */
    public void setClazz(String clazz) {
        this.clazz = clazz;
    }
}
