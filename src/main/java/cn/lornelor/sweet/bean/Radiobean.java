package cn.lornelor.sweet.bean;

import java.util.List;

/**
 * A radio or TV station. image is a path under the station host; interact "1" or isprograms 1
 * marks a station with a programme page.
 */
public class Radiobean {
    private String cid;
    private String name;
    private String description;
    private String image;
    private List<String> streams;
    private List<String> video_streams;
    private String interact;
    private int isprograms;
    private String live;
    private String hotline;

    public String getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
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

    public String getInteract() {
        return interact;
    }

    public int getIsprograms() {
        return isprograms;
    }

    public String getLive() {
        return live;
    }

    public String getHotline() {
        return hotline;
    }
}
