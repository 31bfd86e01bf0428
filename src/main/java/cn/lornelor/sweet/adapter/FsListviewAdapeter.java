/*
 * Binds a list of users to rows showing an avatar, a nickname and a follow button whose icon
 * reflects isMutualConcern. Avatars are loaded through ImageLoader, and the image view's tag
 * remembers the last URL. Tapping the button for a user not yet followed posts a follow request
 * with the id stored in SharePreferenceU as uid. On a successful reply the row icon switches and
 * the item's flag is set to true, so later taps only show a toast.
 */
package cn.lornelor.sweet.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lornelor.sweet.CONSTANT;
import cn.lornelor.sweet.R;
import cn.lornelor.sweet.bean.DZBean;
import cn.lornelor.sweet.bean.GzBean;
import cn.lornelor.sweet.pysh.EncryptData;
import cn.lornelor.sweet.pysh.GSON;
import cn.lornelor.sweet.pysh.SharePreferenceU;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class FsListviewAdapeter extends BaseAdapter {

    /**
     * Source of the current user's id, read on each tap as the uid parameter; a missing id is sent
     * as an empty string.
     */
    SharePreferenceU sp;
    List<GzBean.ResultBean.ListBean> list;
    public FsListviewAdapeter(SharePreferenceU sp, List<GzBean.ResultBean.ListBean> list) {
        this.sp = sp;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {
        // A local rather than a field, so each bind and its callbacks keep their own holder.
        ViewHolder viewHolder;
        if(view==null){
            viewHolder = new ViewHolder();
            view = View.inflate(viewGroup.getContext(), R.layout.fslistview_layout,null);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }
        // Children are looked up on every bind, so the holder matches the returned view whether or
        // not it was recycled.
        viewHolder.imageview_01 = (ImageView) view.findViewById(R.id.imageview_01);
        viewHolder.textveiw_01 = (TextView) view.findViewById(R.id.textveiw_01);
        viewHolder.imageview_02 = (ImageView) view.findViewById(R.id.imageview_02);

        // Final copy, so the anonymous listener and network callback can reach this row's button.
        final ViewHolder holder = viewHolder;
        viewHolder.textveiw_01.setText(""+list.get(i).getNickname());
        // The tag remembers which URL this image view last loaded. This skips reloading the same
        // icon on a recycled view. A null icon skips loading and clears the image and the tag, so a
        // recycled row does not keep the previous user's avatar.
        if(list.get(i).getIcon()!=null&&(!list.get(i).getIcon().equals(viewHolder.imageview_01.getTag()))){
            ImageLoader.getInstance().displayImage(list.get(i).getIcon(),viewHolder.imageview_01);
            viewHolder.imageview_01.setTag(list.get(i).getIcon());
        }else if(list.get(i).getIcon()==null){
            viewHolder.imageview_01.setImageDrawable(null);
            viewHolder.imageview_01.setTag(null);
        }
        // The button icon is chosen again from the item's flag on every bind, so a recycled row
        // never keeps another user's icon.
        if(list.get(i).isMutualConcern()){
            viewHolder.imageview_02.setImageResource(R.drawable.hg);
        }else{
            viewHolder.imageview_02.setImageResource(R.drawable.gz);
        }
        viewHolder.imageview_02.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag is read at tap time, not at bind time, so after a successful follow the
                // same button shows a toast instead of posting again.
                if(list.get(i).isMutualConcern()){
                    Toast.makeText(viewGroup.getContext(),"已关注",Toast.LENGTH_SHORT).show();
                }else{
                    // The request goes to CONSTANT.hudong with the EncryptData.auth result
                    // appended. It carries the current user as uid, the tapped row's id as
                    // followId, and type 1.
                    OkHttpUtils.post().url(CONSTANT.hudong+EncryptData.auth(CONSTANT.tianjiaguanzhu))
                            .addParams("uid", sp.read("id", ""))
                            .addParams("followId",list.get(i).getId()+"")
                            .addParams("type","1")
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // Network failures are only logged. The icon and flag stay as
                                    // they were, so the user can tap again.
                                    Log.e("非常6",e.toString());

                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    Log.e("onResponse: ",response);
                                    try {
                                        // Any exception while parsing the reply or reading its
                                        // success flag lands in the catch below and shows a toast.
                                        DZBean back = GSON.toObject(response,DZBean.class);
                                        if(back.isSuccess()){
                                            holder.imageview_02.setImageResource(R.drawable.hg);
                                            // Updating the list item keeps the new state when the
                                            // row is rebound or recycled.
                                            list.get(i).setMutualConcern(true);
                                        }else{
                                            Toast.makeText(viewGroup.getContext(),"您已关注",Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        Toast.makeText(viewGroup.getContext(),"数据加载错误",Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }


            }
        });
        return view;
    }

    class ViewHolder{
        ImageView imageview_01;
        TextView textveiw_01;
        ImageView imageview_02;
    }
}
