package cn.lornelor.sweet.bean;

import java.util.List;

/**
 * A page of sounds: pages is the page total as a string.
 */
public class YinpinBean {
    private String pages;
    private List<ListBean> list;

    public String getPages() {
        return pages;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A sound: src its picture, playlist its audio url, albumId its album.
     */
    public static class ListBean {
        private String id;
        private String title;
        private String time;
        private String src;
        private String channel;
        private String playlist;
        private String albumId;
        private String sharepath;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }

        public String getSrc() {
            return src;
        }

        public String getChannel() {
            return channel;
        }

        public String getPlaylist() {
            return playlist;
        }

        public String getAlbumId() {
            return albumId;
        }

        public String getSharepath() {
            return sharepath;
        }
    }
}
