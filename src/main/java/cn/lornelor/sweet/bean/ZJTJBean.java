package cn.lornelor.sweet.bean;

import java.util.List;

/**
 * Recommended albums (专辑推荐).
 */
public class ZJTJBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * An album, with the fields of a column tab's album; also the "item"/"context" extra of
     * DPZJActivity and VideoAlbmActivity.
     */
    public static class ListBean extends XWBean.ListBean {
    }
}
