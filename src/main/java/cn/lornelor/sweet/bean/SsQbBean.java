/*
 * Holds one reply to a search across everything, split into three separate lists. ManagersBean
 * entries feed ShousuoListviewAdapter, ArticleBean entries feed ShousuoSyAdapter, and ChannelsBean
 * entries feed ShousuoZjADdapter. The three lists are independent, so any one of them can be empty
 * while the others have results.
 */
package cn.lornelor.sweet.bean;

import java.util.List;

/**
 * Search everything: anchors (managers), sounds (article) and albums (channels).
 */
public class SsQbBean {
    private List<ManagersBean> managers;
    private List<ArticleBean> article;
    private List<ChannelsBean> channels;

    /**
     * This list can go straight into ShousuoListviewAdapter, whose getCount calls size on it. A
     * null list therefore throws as soon as the list view asks for its count.
     */
    public List<ManagersBean> getManagers() {
        return managers;
    }

    /**
     * This list feeds ShousuoSyAdapter directly, so the same null caution applies.
     */
    public List<ArticleBean> getArticle() {
        return article;
    }

    /**
     * This list feeds ShousuoZjADdapter directly, which also calls size on it.
     */
    public List<ChannelsBean> getChannels() {
        return channels;
    }

    public static class ManagersBean {
        private String id;
        private String name;
        private String description;
        private String icon_url;
        private String sharepath;

        /**
         * Ids are strings in all three result types.
         */
        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public String getSharepath() {
            return sharepath;
        }
    }

    /**
     * A sound: str1 is its picture, fileurl its audio, channel_id its album.
     */
    public static class ArticleBean {
        private String id;
        private String title;
        private String description;
        private String str1;
        /**
         * fileurl is a second url field, separate from str1, which ShousuoSyAdapter loads as the
         * picture.
         */
        private String fileurl;
        /**
         * channel_id is a string, like the ids of the album entries.
         */
        private String channel_id;
        private String sharepath;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getStr1() {
            return str1;
        }

        public String getFileurl() {
            return fileurl;
        }

        public String getChannel_id() {
            return channel_id;
        }

        public String getSharepath() {
            return sharepath;
        }
    }

    /**
     * An album; also the "item" extra of DPZJActivity.
     */
    public static class ChannelsBean {
        private String id;
        private String name;
        private String description;
        /**
         * ShousuoZjADdapter hands icon_url straight to the image loader for the row picture.
         */
        private String icon_url;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getIcon_url() {
            return icon_url;
        }
    }
}
