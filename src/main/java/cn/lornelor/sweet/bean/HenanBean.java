/*
 * Plain data holder with scalar strings such as cid, name, description, image and hotline, two
 * string lists named streams and video_streams, an int isprograms, and a list of nested
 * VideoliveBean entries. Each accessor reads or writes one field directly, with no validation or
 * copying. Lists passed to a setter are therefore shared with the caller, and later changes on
 * either side are seen by both.
 */
package cn.lornelor.sweet.bean;

import java.util.List;

public class HenanBean {
    private String cid;
    private String description;
    private String image;
    private String name;
    private String hotline;
    private List<String> streams;
    private List<String> video_streams;
    private String update_id;
    /**
     * live, time and compere start as the same placeholder string rather than null, so their
     * getters return text until a setter replaces it. The other object fields start as null.
     */
    private String live = "暂无信息";
    private String time = "暂无信息";
    private String compere = "暂无信息";
    private String interact;
    /**
     * isprograms is a primitive int, so it reads 0 until it is set.
     */
    private int isprograms;
    private List<VideoliveBean> videolive;

    /**
     * Returns the stored list itself, or null when none was set.
     */
    public List<String> getVideo_streams() {
        return video_streams;
    }

    public void setVideo_streams(List<String> video_streams) {
        this.video_streams = video_streams;
    }

    public String getCompere() {
        return compere;
    }

    public void setCompere(String compere) {
        this.compere = compere;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCid() {
        return cid;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setHotline(String hotline) {
        this.hotline = hotline;
    }

    public String getHotline() {
        return hotline;
    }

    public void setStreams(List<String> streams) {
        this.streams = streams;
    }

    public List<String> getStreams() {
        return streams;
    }

    public void setUpdate_id(String update_id) {
        this.update_id = update_id;
    }

    public String getUpdate_id() {
        return update_id;
    }

    public void setLive(String live) {
        this.live = live;
    }

    public String getLive() {
        return live;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public String getInteract() {
        return interact;
    }

    public void setInteract(String interact) {
        this.interact = interact;
    }

    public int getIsprograms() {
        return isprograms;
    }

    public void setIsprograms(int isprograms) {
        this.isprograms = isprograms;
    }

    /**
     * Hands out the videolive field directly, possibly null.
     */
    public List<VideoliveBean> getVideolive() {
        return videolive;
    }

    public void setVideolive(List<VideoliveBean> videolive) {
        this.videolive = videolive;
    }


    /**
     * VideoliveBean is a static nested holder, so it can be created without a HenanBean instance.
     * Each entry keeps its channel_id, columnname, columnlogo and start and end play times as
     * plain strings, with no parsing of the times.
     */
    public static class VideoliveBean {
        private String channel_id;
        private String playtime_start;
        private String playtime_end;
        private String columnname;
        private String columnlogo;

        public String getChannel_id() {
            return channel_id;
        }

        public void setChannel_id(String channel_id) {
            this.channel_id = channel_id;
        }

        public String getPlaytime_start() {
            return playtime_start;
        }

        public void setPlaytime_start(String playtime_start) {
            this.playtime_start = playtime_start;
        }

        public String getPlaytime_end() {
            return playtime_end;
        }

        public void setPlaytime_end(String playtime_end) {
            this.playtime_end = playtime_end;
        }

        public String getColumnname() {
            return columnname;
        }

        public void setColumnname(String columnname) {
            this.columnname = columnname;
        }

        public String getColumnlogo() {
            return columnlogo;
        }

        public void setColumnlogo(String columnlogo) {
            this.columnlogo = columnlogo;
        }
    }
}
