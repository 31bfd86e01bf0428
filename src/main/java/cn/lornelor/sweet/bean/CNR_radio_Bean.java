/*
 * Holds a parsed CNR station list as nested objects: data, then top, then each station with its
 * icon and stream entries. Fields have getters but no setters or constructors, so callers only
 * read them. Any field that is never filled keeps Java's default of null.
 */
package cn.lornelor.sweet.bean;

import java.util.List;

/**
 * CNR (national) station list: data.top holds the stations.
 */
public class CNR_radio_Bean {
    /**
     * A reply without a data object leaves this null, so a chained call like getData().getTop()
     * throws.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<TopBean> top;

        public List<TopBean> getTop() {
            return top;
        }

        /**
         * One station. icon and streams are lists of entries with a url.
         */
        public static class TopBean {
            private String id;
            private String name;
            private String description;
            private String radio_name;
            /**
             * The picture is a list of entries, so reading one takes getIcon().get(0).getUrl().
             * That call throws on an empty or null list.
             */
            private List<IconBean> icon;
            /**
             * Play urls also sit in a list, so the same size check applies before get(0).
             */
            private List<StreamsBean> streams;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getDescription() {
                return description;
            }

            public String getRadio_name() {
                return radio_name;
            }

            public List<IconBean> getIcon() {
                return icon;
            }

            public List<StreamsBean> getStreams() {
                return streams;
            }

            /**
             * Each entry carries only a url and has no other fields.
             */
            public static class IconBean {
                private String url;

                public String getUrl() {
                    return url;
                }
            }

            public static class StreamsBean {
                private String url;

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
