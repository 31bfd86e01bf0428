/*
 * Fills a search row from an anchor bean. The name becomes the title, the description becomes the
 * text, and the icon_url picture is loaded through Universal Image Loader's shared instance.
 */
package cn.lornelor.sweet.adapter;

import cn.lornelor.sweet.bean.SsQbBean;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Search results: anchors, each with picture, name and description.
 */
public class ShousuoListviewAdapter extends ShousuoItemAdapter<SsQbBean.ManagersBean> {

    public ShousuoListviewAdapter(List<SsQbBean.ManagersBean> list) {
        super(list);
    }

    @Override
    void bind(SsQbBean.ManagersBean bean, ViewHolder viewHolder) {
        // String concatenation turns a null field into the literal text "null" on screen.
        viewHolder.title.setText("" + bean.getName());
        viewHolder.desc.setText("" + bean.getDescription());
        ImageLoader.getInstance().displayImage(bean.getIcon_url(), viewHolder.imageView);
    }
}
