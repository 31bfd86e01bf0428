package cn.lornelor.sweet.bean;

import java.util.List;

/**
 * A page of news, events or messages: pages is the page total as a string.
 */
public class MainListviewBean {
    private String pages;
    private List<ListBean> list;

    public String getPages() {
        return pages;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One article. starttime and endtime are "yyyy-MM-dd" (events). images: pictures, category "IMG".
     * link has no getter: it rides along in the JSON "item" extra that DocActivity reads as an ItemBean.
     */
    public static class ListBean {
        private String title;
        private String time;
        private String src;
        private String channel;
        private String createtime;
        private String desc;
        private String starttime;
        private String endtime;
        private String link;
        private List<ImagesBean> images;

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }

        public String getSrc() {
            return src;
        }

        public String getChannel() {
            return channel;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getDesc() {
            return desc;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        public static class ImagesBean {
            private String url;
            private String category;

            public String getUrl() {
                return url;
            }

            public String getCategory() {
                return category;
            }
        }
    }
}
