/*
 * Fills a search row from an album bean. It shows the name and description and loads the icon_url
 * picture with Universal Image Loader's shared instance.
 */
package cn.lornelor.sweet.adapter;

import cn.lornelor.sweet.bean.SsQbBean;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Search results: albums, each with picture, name and description.
 */
public class ShousuoZjADdapter extends ShousuoItemAdapter<SsQbBean.ChannelsBean> {

    public ShousuoZjADdapter(List<SsQbBean.ChannelsBean> list) {
        super(list);
    }

    @Override
    void bind(SsQbBean.ChannelsBean bean, ViewHolder viewHolder) {
        // Joining with "" keeps setText fed with a String, even when the field is null.
        viewHolder.title.setText("" + bean.getName());
        viewHolder.desc.setText("" + bean.getDescription());
        ImageLoader.getInstance().displayImage(bean.getIcon_url(), viewHolder.imageView);
    }
}
