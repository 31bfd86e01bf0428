/*
 * Holds the interaction channel list as a read-only list of entries. Each entry carries an id,
 * name, picture, audio and video stream url lists, a hotline, text content, an icon, a time
 * string, a comment count and a nickname.
 */
package cn.lornelor.sweet.bean;

import java.util.List;

/**
 * The interaction (互动) channel list.
 */
public class HuDongBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * The id is a String, so compare it with equals rather than ==.
         */
        private String cid;
        private String name;
        private String live;
        private String hotline;
        private String image;
        /**
         * Both stream fields are lists of urls. get(0) on an empty list throws, so check the size
         * first.
         */
        private List<String> streams;
        private List<String> video_streams;
        private String content;
        private String ico;
        /**
         * time is kept as a raw string, and nothing here parses it.
         */
        private String time;
        /**
         * commentNum is an int, so it defaults to 0 when the count is absent.
         */
        private int commentNum;
        private String nickName;

        public String getCid() {
            return cid;
        }

        public String getName() {
            return name;
        }

        public String getLive() {
            return live;
        }

        public String getHotline() {
            return hotline;
        }

        public String getImage() {
            return image;
        }

        public List<String> getStreams() {
            return streams;
        }

        public List<String> getVideo_streams() {
            return video_streams;
        }

        public String getContent() {
            return content;
        }

        public String getIco() {
            return ico;
        }

        public String getTime() {
            return time;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public String getNickName() {
            return nickName;
        }
    }
}
