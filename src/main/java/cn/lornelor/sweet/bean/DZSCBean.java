package cn.lornelor.sweet.bean;

/**
 * Whether the user has liked (upvote) and collected (collect) a sound.
 */
public class DZSCBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private boolean upvote;
        private boolean collect;

        public boolean isUpvote() {
            return upvote;
        }

        public boolean isCollect() {
            return collect;
        }
    }
}
