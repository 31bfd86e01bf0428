/*
 * Holds one collected item in ScListBean.ResultBean.ListBean, which has a name, description, icon
 * url, domain and keyword string. The two outer classes have no fields of their own.
 */
package cn.lornelor.sweet.bean;

/**
 * A collection (收藏) list.
 */
public class ScListBean {
    public static class ResultBean {
        /**
         * keywords: comma separated tags.
         */
        public static class ListBean {
            private String name;
            private String description;
            private String icon_url;
            private String domain;
            /**
             * keywords is one string holding all tags. Splitting it gives the individual tags:
             * "a,b".split(",") returns ["a", "b"].
             */
            private String keywords;

            public String getName() {
                return name;
            }

            public String getDescription() {
                return description;
            }

            public String getIcon_url() {
                return icon_url;
            }

            public String getDomain() {
                return domain;
            }

            public String getKeywords() {
                return keywords;
            }
        }
    }
}
