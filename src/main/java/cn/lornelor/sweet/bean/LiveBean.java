/*
 * Holds one page of live or replay videos. Each DataBean keeps the room id, title, remark, logo,
 * state, start time, live stream, replay url, article id, paid flag, nickname and user logo, all
 * as strings. Setters exist only for title, remark, logo, state and start time, so those are the
 * fields that can be changed before an item is passed to another screen.
 */
package cn.lornelor.sweet.bean;

import java.util.List;

/**
 * A page of live or replay videos: pages is the page total as a string.
 * DataBean is also passed between screens as JSON (extras "context"/"data", EventbusLivebean).
 */
public class LiveBean {
    /**
     * pages is a string, so it needs Integer.parseInt before any arithmetic: "3" gives 3. Null or
     * non-numeric text throws.
     */
    private String pages;
    private List<DataBean> data;

    public String getPages() {
        return pages;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * live_state: "0" not started, "1" live, "2" replay (vod_url), "3" recommended, "4" upcoming.
     * expense "1" marks a paid video.
     */
    public static class DataBean {
        private String live_roomid;
        private String live_title;
        private String live_remark;
        private String logo;
        /**
         * live_state is text, so test it with "1".equals(state) rather than ==. Putting the
         * constant first also avoids a null failure.
         */
        private String live_state;
        private String start_time;
        private String liveStream;
        private String vod_url;
        private String url;
        private String articleid;
        /**
         * expense is a string too. "1".equals(getExpense()) is false both for null and for any
         * other value.
         */
        private String expense;
        private String nickname;
        private String useLogo;

        public String getLive_roomid() {
            return live_roomid;
        }

        public String getLive_title() {
            return live_title;
        }

        /**
         * This setter and the four below it cover the fields that can be changed here, and the
         * rest are read-only.
         */
        public void setLive_title(String live_title) {
            this.live_title = live_title;
        }

        public String getLive_remark() {
            return live_remark;
        }

        public void setLive_remark(String live_remark) {
            this.live_remark = live_remark;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getLive_state() {
            return live_state;
        }

        public void setLive_state(String live_state) {
            this.live_state = live_state;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getLiveStream() {
            return liveStream;
        }

        public String getVod_url() {
            return vod_url;
        }

        public String getUrl() {
            return url;
        }

        public String getArticleid() {
            return articleid;
        }

        public String getExpense() {
            return expense;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUseLogo() {
            return useLogo;
        }
    }
}
