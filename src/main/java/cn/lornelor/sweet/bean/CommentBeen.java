/*
 * Holds one page of comments. Each comment carries its text and its author's nickname and icon in
 * a nested UserBean.
 */
package cn.lornelor.sweet.bean;

import java.util.List;

/**
 * A page of comments: pages is the page total.
 */
public class CommentBeen {
    /**
     * pages is an int, so it reads 0 when never filled. The string page totals of AnchorBean read
     * null instead.
     */
    private int pages;
    private List<Listbean> list;

    public int getPages() {
        return pages;
    }

    public List<Listbean> getList() {
        return list;
    }

    public static class Listbean {
        private String content;
        /**
         * The author is a nested object, so getUser().getNickname() throws when the user is
         * absent.
         */
        private UserBean user;

        public String getContent() {
            return content;
        }

        public UserBean getUser() {
            return user;
        }

        public static class UserBean {
            private String nickname;
            private String icon;

            public String getNickname() {
                return nickname;
            }

            public String getIcon() {
                return icon;
            }
        }
    }
}
