/*
 * Fills a search row from a sound bean. It sets the title and description text and loads the str1
 * picture through Universal Image Loader's shared instance.
 */
package cn.lornelor.sweet.adapter;

import cn.lornelor.sweet.bean.SsQbBean;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Search results: sounds, each with picture, title and description.
 */
public class ShousuoSyAdapter extends ShousuoItemAdapter<SsQbBean.ArticleBean> {

    public ShousuoSyAdapter(List<SsQbBean.ArticleBean> list) {
        super(list);
    }

    @Override
    void bind(SsQbBean.ArticleBean bean, ViewHolder viewHolder) {
        // Concatenating with "" converts a null title or description into the four letters "null".
        viewHolder.title.setText("" + bean.getTitle());
        viewHolder.desc.setText("" + bean.getDescription());
        ImageLoader.getInstance().displayImage(bean.getStr1(), viewHolder.imageView);
    }
}
