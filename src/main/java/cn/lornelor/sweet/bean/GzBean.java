/*
 * Holds one page of the follow list. Each entry has an id, nickname, icon and a mutual-follow
 * flag, read through result.
 */
package cn.lornelor.sweet.bean;

import java.util.List;

/**
 * A page of the follow list: result.pages is the page total.
 */
public class GzBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * pages is an int that defaults to 0, so a reply without it reports no pages.
         */
        private int pages;
        private List<ListBean> list;

        public int getPages() {
            return pages;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String nickname;
            private String icon;
            /**
             * This flag is the only field in the class with a setter. A row's follow state can
             * therefore change in memory without reloading the page.
             */
            private boolean mutualConcern;

            public String getId() {
                return id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getIcon() {
                return icon;
            }

            public boolean isMutualConcern() {
                return mutualConcern;
            }

            public void setMutualConcern(boolean mutualConcern) {
                this.mutualConcern = mutualConcern;
            }
        }
    }
}
