/*
 * Holds one page of comment threads. Each thread pairs a top-level comment with its child replies,
 * and both use the same CommentBean type. The page also carries a success flag and the page total.
 */
package cn.lornelor.sweet.bean;

import java.util.List;

/**
 * A page of comments with their replies: result.pages is the page total.
 */
public class NewExpandableBean {
    /**
     * success is a boolean that defaults to false when absent. Check it before reading result.
     */
    private boolean success;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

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

        public static class ListBean {
            private CommentBean comment;
            /**
             * Replies use the same CommentBean type as the top comment, so one row layout can bind
             * both. The list may be empty or null.
             */
            private List<CommentBean> commentChildList;

            public CommentBean getComment() {
                return comment;
            }

            public List<CommentBean> getCommentChildList() {
                return commentChildList;
            }

            /**
             * create_time in epoch ms; content is the text, or a picture url starting with "http://".
             */
            public static class CommentBean {
                private String creater;
                /**
                 * create_time needs a long because epoch milliseconds exceed the int range. For
                 * example, 1,500,000,000,000 is far above 2,147,483,647. Divide by 1000 to get
                 * seconds.
                 */
                private long create_time;
                private String icon;
                private String content;

                public String getCreater() {
                    return creater;
                }

                public long getCreate_time() {
                    return create_time;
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
}
