package cn.lornelor.sweet.bean;

import java.util.List;

/**
 * A page of albums of a column tab: pages is the page total as a string.
 */
public class XWBean {
    private String pages;
    private List<ListBean> list;

    public String getPages() {
        return pages;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * An album; also the "item" extra of DPZJActivity. keywords: comma separated tags.
     */
    public static class ListBean {
        private String id;
        private String name;
        private String description;
        private String icon_url;
        private int total;
        private String keywords;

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

        public int getTotal() {
            return total;
        }

        public String getKeywords() {
            return keywords;
        }
    }
}
