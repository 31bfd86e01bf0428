package cn.lornelor.sweet.data;

/**
 * Podcast list types.
 */
public class PodCastHotData {
    /**
     * A podcast: icon is a path under the picture host.
     */
    public static class Listbean {
        private String channel_id;
        private String title;
        private String icon;
        private String createtime;

        public String getChannel_id() {
            return channel_id;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public String getCreatetime() {
            return createtime;
        }
    }
}
