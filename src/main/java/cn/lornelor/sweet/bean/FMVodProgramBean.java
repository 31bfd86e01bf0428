package cn.lornelor.sweet.bean;

import java.util.List;

/**
 * Listen-back schedule of a station: the server sends a JSON array of Programs.
 */
public class FMVodProgramBean {
    /**
     * One programme: begin and end in epoch seconds, playUrl the replay urls.
     */
    public static class Programs {
        private int beginTime;
        private int endTime;
        private String title;
        private List<String> playUrl;

        public int getBeginTime() {
            return beginTime;
        }

        public int getEndTime() {
            return endTime;
        }

        public String getTitle() {
            return title;
        }

        public List<String> getPlayUrl() {
            return playUrl;
        }
    }
}
