package cn.lornelor.sweet.bean;

import java.util.List;

/**
 * A page of comments: result.pages is the page total.
 */
public class NewCommentBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int pages;
        private List<ListBean> list;

        public int getPages() {
            return pages;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * content is the text, or a picture url starting with "http://".
         */
        public static class ListBean {
            private String creater;
            private String icon;
            private String content;

            public String getCreater() {
                return creater;
            }

            public String getIcon() {
                return icon;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
