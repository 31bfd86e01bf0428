package cn.lornelor.sweet.adapter;

import cn.lornelor.sweet.R;
import cn.lornelor.sweet.bean.AnchorBean;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The full anchor search list: picture, name and description of each anchor.
 */
public class SsqbzbAdapter extends ShousuoItemAdapter<AnchorBean.ListBean> {

    public SsqbzbAdapter(List<AnchorBean.ListBean> list) {
        super(list);
    }

    @Override
    void bind(AnchorBean.ListBean bean, ViewHolder viewHolder) {
        viewHolder.title.setText("" + bean.getName());
        viewHolder.desc.setText("" + bean.getDesc());
        // An empty icon shows the bundled default picture, as in AnchorGridviewAdapter.
        if (bean.getIcon().equals("")) {
            viewHolder.imageView.setImageResource(R.drawable.default_01);
        } else {
            ImageLoader.getInstance().displayImage(bean.getIcon(), viewHolder.imageView);
        }
    }
}
