/*
 * Shows comments in rows of R.layout.comment_listview_layout. Each row has the author's nickname,
 * the comment content and an avatar loaded through the shared ImageLoader. Every row reads its
 * CommentBeen.Listbean by position from the list passed to the constructor.
 */
package cn.lornelor.sweet.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lornelor.sweet.R;
import cn.lornelor.sweet.bean.CommentBeen;
import cn.lornelor.sweet.personview.AvatarImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyCommentlistviewAdapter extends BaseAdapter {
    List<CommentBeen.Listbean> list;
    /**
     * Takes a raw List and stores it in the typed field without a check. The elements must be
     * CommentBeen.Listbean, or getView throws a ClassCastException when it reads them.
     */
    public MyCommentlistviewAdapter( List list) {
        this.list = list;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if(view==null){
            viewHolder = new ViewHolder();
            view =View.inflate(viewGroup.getContext(), R.layout.comment_listview_layout,null);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.image_icon =  view.findViewById(R.id.image_icon);
        viewHolder.nickname =  view.findViewById(R.id.nickname);
        viewHolder.textView_content = view.findViewById(R.id.comment_context);
        // getUser() must be non-null for every entry, because both the nickname and the icon are
        // read from it.
        viewHolder.nickname.setText(list.get(i).getUser().getNickname());
        // getIcon() must be non-null. An empty icon skips loading and clears the image, so a
        // recycled row does not keep the previous author's avatar.
        if(!list.get(i).getUser().getIcon().equals("")){
            ImageLoader.getInstance().displayImage(list.get(i).getUser().getIcon(),viewHolder.image_icon);
        }else {
            viewHolder.image_icon.setImageDrawable(null);
        }
        viewHolder.textView_content.setText(list.get(i).getContent());
        return view;
    }
    class ViewHolder  {
        AvatarImageView image_icon;
        TextView nickname;
        TextView textView_content;
    }
}
