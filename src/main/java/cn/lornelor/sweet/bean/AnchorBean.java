package cn.lornelor.sweet.bean;

import java.util.List;

/**
 * An anchor (主播) list page from the server: "pages" is the page total as a string.
 */
public class AnchorBean {
    private String pages;
    private List<ListBean> list;

    public String getPages() {
        return pages;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One anchor. Also sent between screens as the "item" extra (GSON JSON).
     */
    public static class ListBean {
        private String id;
        private String name;
        private String icon;
        private String desc;
        private String sharepath;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getSharepath() {
            return sharepath;
        }

        public void setSharepath(String sharepath) {
            this.sharepath = sharepath;
        }
    }
}
