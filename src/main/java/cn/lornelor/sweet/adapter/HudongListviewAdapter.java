/*
 * Binds a list of HuDongBean.ResultBean entries to rows inflated from hudong_listview_layout,
 * filling each row with the entry's content, avatar, image, time, comment count, nickname and
 * title. The constructor decodes 24 drawable resources, scales each to a 55 dp target height, and
 * stores the results in changedBitmap1 to changedBitmap24. imageedit later reads those fields to
 * draw matching bracketed tags in a text as images, so it depends on the constructor having
 * finished. Remote images go through the shared ImageLoader instance, and R.drawable.logo is shown
 * when a URL is null or empty. The adapter keeps the caller's list reference rather than a copy.
 */
package cn.lornelor.sweet.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lornelor.sweet.R;
import cn.lornelor.sweet.bean.HuDongBean;
import cn.lornelor.sweet.personview.AvatarImageView;
import cn.lornelor.sweet.pysh.UIUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HudongListviewAdapter extends BaseAdapter {


    /**
     * Row data read by index in getCount and getView, so its size is the row count and it must not
     * be null; changes the caller makes to this list appear on the next getCount or getView.
     */
    List<HuDongBean.ResultBean> list;
    String context_huifu="";
    public HudongListviewAdapter( List<HuDongBean.ResultBean> list) {

        this.list=list;
        // 预先把24个表情图缩放好，供 imageedit 使用
        Bitmap originalBitmap=null;
        // The index i picks both the source drawable (biaoqingbao_01 to _24) and the target field
        // (changedBitmap1 to 24), so the two if-chains must stay in step. For example, i = 5
        // decodes biaoqingbao_05 and stores the scaled copy in changedBitmap5.
        for (int i = 1; i <= 24; i++) {
            if(i==1){
                originalBitmap = BitmapFactory.decodeResource(UIUtils.getResources(),R.drawable.biaoqingbao_01);
            }else  if(i==2){
                originalBitmap = BitmapFactory.decodeResource(UIUtils.getResources(),R.drawable.biaoqingbao_02);
            }else  if(i==3){
                originalBitmap = BitmapFactory.decodeResource(UIUtils.getResources(),R.drawable.biaoqingbao_03);
            }else  if(i==4){
                originalBitmap = BitmapFactory.decodeResource(UIUtils.getResources(),R.drawable.biaoqingbao_04);
            }else  if(i==5){
                originalBitmap = BitmapFactory.decodeResource(UIUtils.getResources(),R.drawable.biaoqingbao_05);
            }else  if(i==6){
                originalBitmap = BitmapFactory.decodeResource(UIUtils.getResources(),R.drawable.biaoqingbao_06);
            }else  if(i==7){
                originalBitmap = BitmapFactory.decodeResource(UIUtils.getResources(),R.drawable.biaoqingbao_07);
            }else  if(i==8){
                originalBitmap = BitmapFactory.decodeResource(UIUtils.getResources(),R.drawable.biaoqingbao_08);
            }else  if(i==9){
                originalBitmap = BitmapFactory.decodeResource(UIUtils.getResources(),R.drawable.biaoqingbao_09);
            }else  if(i==10){
                originalBitmap = BitmapFactory.decodeResource(UIUtils.getResources(),R.drawable.biaoqingbao_10);
            }else  if(i==11){
                originalBitmap = BitmapFactory.decodeResource(UIUtils.getResources(),R.drawable.biaoqingbao_11);
            }else  if(i==12){
                originalBitmap = BitmapFactory.decodeResource(UIUtils.getResources(),R.drawable.biaoqingbao_12);
            }else  if(i==13){
                originalBitmap = BitmapFactory.decodeResource(UIUtils.getResources(),R.drawable.biaoqingbao_13);
            }else  if(i==14){
                originalBitmap = BitmapFactory.decodeResource(UIUtils.getResources(),R.drawable.biaoqingbao_14);
            }else  if(i==15){
                originalBitmap = BitmapFactory.decodeResource(UIUtils.getResources(),R.drawable.biaoqingbao_15);
            }else  if(i==16){
                originalBitmap = BitmapFactory.decodeResource(UIUtils.getResources(),R.drawable.biaoqingbao_16);
            }else  if(i==17){
                originalBitmap = BitmapFactory.decodeResource(UIUtils.getResources(),R.drawable.biaoqingbao_17);
            }else  if(i==18){
                originalBitmap = BitmapFactory.decodeResource(UIUtils.getResources(),R.drawable.biaoqingbao_18);
            }else  if(i==19){
                originalBitmap = BitmapFactory.decodeResource(UIUtils.getResources(),R.drawable.biaoqingbao_19);
            }else  if(i==20){
                originalBitmap = BitmapFactory.decodeResource(UIUtils.getResources(),R.drawable.biaoqingbao_20);
            }else  if(i==21){
                originalBitmap = BitmapFactory.decodeResource(UIUtils.getResources(),R.drawable.biaoqingbao_21);
            }else  if(i==22){
                originalBitmap = BitmapFactory.decodeResource(UIUtils.getResources(),R.drawable.biaoqingbao_22);
            }else  if(i==23){
                originalBitmap = BitmapFactory.decodeResource(UIUtils.getResources(),R.drawable.biaoqingbao_23);
            }else  if(i==24){
                originalBitmap = BitmapFactory.decodeResource(UIUtils.getResources(),R.drawable.biaoqingbao_24);
            }


            // BitmapFactory.decodeResource returns null when a resource cannot be decoded, so
            // every one of the 24 drawables must decode or these getters throw. The width and
            // height fields are overwritten on each pass and afterwards hold the last image's
            // values.
            originalWidth = originalBitmap.getWidth();
            originalHeight = originalBitmap.getHeight();
            // The scale factor below is taken from the height alone, so the width follows the
            // source's aspect ratio rather than being forced to newWidth.
            newWidth = UIUtils.dp2px(55.0F);
            newHeight = UIUtils.dp2px(55.0F);
            // The cast makes this float division; integer division would give 0 for any source
            // taller than the target. Example: if dp2px returns 110 and the source is 220 tall by
            // 200 wide, scale is 0.5 and the result is 110 tall by 100 wide.
            float scale = (float)newHeight/originalHeight; //根据高度来
            Matrix m = new Matrix();
            m.postScale(scale,scale);  //缩小的时候不会造成图片失真

            // The second chain stores the scaled copy in the field that matches i; originalBitmap
            // is replaced on the next pass, so only the scaled copies remain in fields.
            if(i==1){
                // Using the same factor on both axes keeps the proportions, and the filter flag
                // true smooths the resampling.
                changedBitmap1 = Bitmap.createBitmap(originalBitmap,0,0,originalWidth,originalHeight,m,true);
            }else  if(i==2){
                changedBitmap2 = Bitmap.createBitmap(originalBitmap,0,0,originalWidth,originalHeight,m,true);
            }else  if(i==3){
                changedBitmap3 = Bitmap.createBitmap(originalBitmap,0,0,originalWidth,originalHeight,m,true);
            }else  if(i==4){
                changedBitmap4 = Bitmap.createBitmap(originalBitmap,0,0,originalWidth,originalHeight,m,true);
            }else  if(i==5){
                changedBitmap5 = Bitmap.createBitmap(originalBitmap,0,0,originalWidth,originalHeight,m,true);
            }else  if(i==6){
                changedBitmap6 = Bitmap.createBitmap(originalBitmap,0,0,originalWidth,originalHeight,m,true);
            }else  if(i==7){
                changedBitmap7 = Bitmap.createBitmap(originalBitmap,0,0,originalWidth,originalHeight,m,true);
            }else  if(i==8){
                changedBitmap8 = Bitmap.createBitmap(originalBitmap,0,0,originalWidth,originalHeight,m,true);
            }else  if(i==9){
                changedBitmap9 = Bitmap.createBitmap(originalBitmap,0,0,originalWidth,originalHeight,m,true);
            }else  if(i==10){
                changedBitmap10 = Bitmap.createBitmap(originalBitmap,0,0,originalWidth,originalHeight,m,true);
            }else  if(i==11){
                changedBitmap11 = Bitmap.createBitmap(originalBitmap,0,0,originalWidth,originalHeight,m,true);
            }else  if(i==12){
                changedBitmap12 = Bitmap.createBitmap(originalBitmap,0,0,originalWidth,originalHeight,m,true);
            }else  if(i==13){
                changedBitmap13 = Bitmap.createBitmap(originalBitmap,0,0,originalWidth,originalHeight,m,true);
            }else  if(i==14){
                changedBitmap14 = Bitmap.createBitmap(originalBitmap,0,0,originalWidth,originalHeight,m,true);
            }else  if(i==15){
                changedBitmap15 = Bitmap.createBitmap(originalBitmap,0,0,originalWidth,originalHeight,m,true);
            }else  if(i==16){
                changedBitmap16 = Bitmap.createBitmap(originalBitmap,0,0,originalWidth,originalHeight,m,true);
            }else  if(i==17){
                changedBitmap17 = Bitmap.createBitmap(originalBitmap,0,0,originalWidth,originalHeight,m,true);
            }else  if(i==18){
                changedBitmap18 = Bitmap.createBitmap(originalBitmap,0,0,originalWidth,originalHeight,m,true);
            }else  if(i==19){
                changedBitmap19 = Bitmap.createBitmap(originalBitmap,0,0,originalWidth,originalHeight,m,true);
            }else  if(i==20){
                changedBitmap20 = Bitmap.createBitmap(originalBitmap,0,0,originalWidth,originalHeight,m,true);
            }else  if(i==21){
                changedBitmap21 = Bitmap.createBitmap(originalBitmap,0,0,originalWidth,originalHeight,m,true);
            }else  if(i==22){
                changedBitmap22 = Bitmap.createBitmap(originalBitmap,0,0,originalWidth,originalHeight,m,true);
            }else  if(i==23){
                changedBitmap23 = Bitmap.createBitmap(originalBitmap,0,0,originalWidth,originalHeight,m,true);
            }else  if(i==24){
                changedBitmap24 = Bitmap.createBitmap(originalBitmap,0,0,originalWidth,originalHeight,m,true);
            }


        }







    }

    @Override
    public int getCount() {

        // One row per list entry; an empty list gives an empty ListView.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position; row data is read straight from list inside getView
        // instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }




    /**
     * Reuses a recycled row when the ListView passes one in, then binds entry i's fields into it
     * and returns it.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        // A null view means there is no row to recycle, so a new row is inflated and its holder is
        // attached as its tag; a recycled row brings back the holder that was set on it earlier.
        if(view==null){

            viewHolder=new ViewHolder();
            // Inflating with a null root means the parent's layout params are not applied at this
            // point; the ListView supplies them when it adds the row.
            view=View.inflate(viewGroup.getContext(),R.layout.hudong_listview_layout,null);

            view.setTag(viewHolder);
        }else{

            viewHolder= (ViewHolder) view.getTag();

        }


        // The holder's fields are looked up again on every call, for new and recycled rows alike,
        // so the holder only carries the view references from here to the setters below.
        viewHolder.image_logo= (ImageView) view.findViewById(R.id.image_logo);
        viewHolder.user_logo= (AvatarImageView) view.findViewById(R.id.user_logo);
        viewHolder.time_text= (TextView) view.findViewById(R.id.time_text);
        viewHolder.sum_text= (TextView) view.findViewById(R.id.sum_text);
        viewHolder.text_name= (TextView) view.findViewById(R.id.text_name);
        viewHolder.text_context= (TextView) view.findViewById(R.id.text_context);


        viewHolder.title_text= (TextView) view.findViewById(R.id.title_text);

        // The empty-string prefix turns a null content into the text "null" and makes the argument
        // a String.
        viewHolder.text_context.setText(""+list.get(i).getContent());

        // A recycled row still shows the previous row's avatar, so the else branch must set the
        // logo explicitly; both null and empty string fall back to it.
        if(list.get(i).getIco()!=null&&(!list.get(i).getIco().equals(""))){

            ImageLoader.getInstance().displayImage(list.get(i).getIco(),viewHolder.user_logo);
        }else{
            viewHolder.user_logo.setImageResource(R.drawable.logo);
        }




        // The same rule applies to the entry image: without the fallback, a recycled row would
        // keep the last row's picture.
        if(list.get(i).getImage()!=null&&(!list.get(i).getImage().equals(""))){

            ImageLoader.getInstance().displayImage(list.get(i).getImage(),viewHolder.image_logo);
        }else{
            viewHolder.image_logo.setImageResource(R.drawable.logo);
        }






        // Each empty-string prefix makes the argument a String, so even a numeric value such as
        // the comment count goes to setText(CharSequence) and not to the int overload, which would
        // treat it as a resource id.
        viewHolder.time_text.setText(""+list.get(i).getTime());     //时间
        viewHolder.sum_text.setText(""+list.get(i).getCommentNum());   //评论数量
        viewHolder.text_name.setText(""+list.get(i).getNickName());     //昵称
        viewHolder.title_text.setText(""+list.get(i).getName());       //标题



        return view;
    }
    /**
     * Builds a SpannableStringBuilder over s and finds every occurrence of 24 fixed bracketed
     * tags. Each occurrence is covered with an ImageSpan of the matching prescaled bitmap, and the
     * result is set on textView. The tag characters stay in the buffer and are drawn as the image
     * instead. It needs the constructor to have filled changedBitmap1 to changedBitmap24.
     */
    private void imageedit(Context context,String s,TextView textView,final String guanjianzi,int dreaw){
        SpannableStringBuilder builder = new SpannableStringBuilder(s);
        Log.e("关键字",guanjianzi);
        // 匹配特定格式的文字
        Pattern p=Pattern.compile("\\[顶\\]");
        Pattern p1=Pattern.compile("\\[撒花\\]");
        Pattern p2=Pattern.compile("\\[爱你\\]");
        Pattern p3=Pattern.compile("\\[天使\\]");
        Pattern p4=Pattern.compile("\\[踩\\]");
        Pattern p5=Pattern.compile("\\[呸\\]");
        Pattern p6=Pattern.compile("\\[唉\\]");
        Pattern p7=Pattern.compile("\\[呜呜呜\\]");
        Pattern p8=Pattern.compile("\\[一分也是爱\\]");
        Pattern p9=Pattern.compile("\\[谢谢金主\\]");
        Pattern p10=Pattern.compile("\\[红包砸我\\]");
        Pattern p11=Pattern.compile("\\[吃土\\]");
        Pattern p12=Pattern.compile("\\[ps\\]");
        Pattern p13=Pattern.compile("\\[程序员\\]");
        Pattern p14=Pattern.compile("\\[记仇\\]");
        Pattern p15=Pattern.compile("\\[666\\]");
        Pattern p16=Pattern.compile("\\[对不起\\]");
        Pattern p17=Pattern.compile("\\[吨吨吨\\]");
        Pattern p18=Pattern.compile("\\[你来\\]");
        Pattern p19=Pattern.compile("\\[身体被掏空\\]");
        Pattern p20=Pattern.compile("\\[摔\\]");
        Pattern p21=Pattern.compile("\\[迁就我\\]");
        Pattern p22=Pattern.compile("\\[该吃药了\\]");
        Pattern p23=Pattern.compile("\\[重组你语言\\]");

        // All matchers run over the original s. setSpan never changes the builder's text, so the
        // start and end offsets they report stay valid for the builder.
        Matcher m =p.matcher(s);
        Matcher m1 =p1.matcher(s);
        Matcher m2 =p2.matcher(s);
        Matcher m3 =p3.matcher(s);
        Matcher m4 =p4.matcher(s);
        Matcher m5 =p5.matcher(s);
        Matcher m6 =p6.matcher(s);
        Matcher m7 =p7.matcher(s);
        Matcher m8 =p8.matcher(s);
        Matcher m9 =p9.matcher(s);
        Matcher m10 =p10.matcher(s);
        Matcher m11 =p11.matcher(s);
        Matcher m12 =p12.matcher(s);
        Matcher m13 =p13.matcher(s);
        Matcher m14 =p14.matcher(s);
        Matcher m15 =p15.matcher(s);
        Matcher m16 =p16.matcher(s);
        Matcher m17 =p17.matcher(s);
        Matcher m18 =p18.matcher(s);
        Matcher m19 =p19.matcher(s);
        Matcher m20 =p20.matcher(s);
        Matcher m21 =p21.matcher(s);
        Matcher m22 =p22.matcher(s);
        Matcher m23 =p23.matcher(s);



        // 把匹配到的表情文字替换成对应的图片
        while (m.find()) {
            // A new ImageSpan is made for each match because attaching one span object again moves
            // it to the new range instead of adding a second one.
            ImageSpan span =	new ImageSpan(context, changedBitmap1);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the tag out of the
            // image span.
            builder.setSpan(span, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m1.find()) {
            ImageSpan span =	new ImageSpan(context, changedBitmap2);
            builder.setSpan(span, m1.start(), m1.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m2.find()) {
            ImageSpan span =	new ImageSpan(context, changedBitmap3);
            builder.setSpan(span, m2.start(), m2.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m3.find()) {
            ImageSpan span =	new ImageSpan(context, changedBitmap4);
            builder.setSpan(span, m3.start(), m3.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m4.find()) {
            ImageSpan span =	new ImageSpan(context, changedBitmap5);
            builder.setSpan(span, m4.start(), m4.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m5.find()) {
            ImageSpan span =	new ImageSpan(context, changedBitmap6);
            builder.setSpan(span, m5.start(), m5.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m6.find()) {
            ImageSpan span =	new ImageSpan(context, changedBitmap7);
            builder.setSpan(span, m6.start(), m6.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m7.find()) {
            ImageSpan span =	new ImageSpan(context, changedBitmap8);
            builder.setSpan(span, m7.start(), m7.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m8.find()) {
            ImageSpan span =	new ImageSpan(context, changedBitmap9);
            builder.setSpan(span, m8.start(), m8.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m9.find()) {
            ImageSpan span =	new ImageSpan(context, changedBitmap10);
            builder.setSpan(span, m9.start(), m9.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m10.find()) {
            ImageSpan span =	new ImageSpan(context, changedBitmap11);
            builder.setSpan(span, m10.start(), m10.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m11.find()) {
            ImageSpan span =	new ImageSpan(context, changedBitmap12);
            builder.setSpan(span, m11.start(), m11.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m12.find()) {
            ImageSpan span =	new ImageSpan(context, changedBitmap13);
            builder.setSpan(span, m12.start(), m12.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m13.find()) {
            ImageSpan span =	new ImageSpan(context, changedBitmap14);
            builder.setSpan(span, m13.start(), m13.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m14.find()) {
            ImageSpan span =	new ImageSpan(context, changedBitmap15);
            builder.setSpan(span, m14.start(), m14.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m15.find()) {
            ImageSpan span =	new ImageSpan(context, changedBitmap16);
            builder.setSpan(span, m15.start(), m15.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m16.find()) {
            ImageSpan span =	new ImageSpan(context, changedBitmap17);
            builder.setSpan(span, m16.start(), m16.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m17.find()) {
            ImageSpan span =	new ImageSpan(context, changedBitmap18);
            builder.setSpan(span, m17.start(), m17.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m18.find()) {
            ImageSpan span =	new ImageSpan(context, changedBitmap19);
            builder.setSpan(span, m18.start(), m18.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m19.find()) {
            ImageSpan span =	new ImageSpan(context, changedBitmap20);
            builder.setSpan(span, m19.start(), m19.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m20.find()) {
            ImageSpan span =	new ImageSpan(context, changedBitmap21);
            builder.setSpan(span, m20.start(), m20.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m21.find()) {
            ImageSpan span =	new ImageSpan(context, changedBitmap22);
            builder.setSpan(span, m21.start(), m21.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m22.find()) {
            ImageSpan span =	new ImageSpan(context, changedBitmap23);
            builder.setSpan(span, m22.start(), m22.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m23.find()) {
            ImageSpan span =	new ImageSpan(context, changedBitmap24);
            builder.setSpan(span, m23.start(), m23.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }









        // Setting the builder rather than s is what carries the image spans into the TextView.
        textView.setText(builder);
    }
    /**
     * Scratch values written by the constructor loop; once construction is done they hold the last
     * image's dimensions.
     */
    int originalWidth,originalHeight,newWidth,newHeight;
    /**
     * Scaled images built once for each adapter instance and held for its lifetime; changedBitmapN
     * comes from biaoqingbao_N.
     */
    Bitmap  changedBitmap1,changedBitmap2,changedBitmap3,changedBitmap4,changedBitmap5,
            changedBitmap6,changedBitmap7,changedBitmap8,changedBitmap9,changedBitmap10,
            changedBitmap11,changedBitmap12,changedBitmap13,changedBitmap14,changedBitmap15,
            changedBitmap16,changedBitmap17,changedBitmap18,changedBitmap19,changedBitmap20,
            changedBitmap21,changedBitmap22,changedBitmap23,changedBitmap24;



    /**
     * Attached to each inflated row as its tag so that getView can reach the holder of a recycled
     * row.
     */
    class ViewHolder{
        ImageView image_logo;   //logo
        AvatarImageView user_logo;   //用户头像
        TextView title_text;    //标题
        TextView time_text;     //时间
        TextView sum_text;      //评论数量
        TextView text_name;     //用户昵称
        TextView text_context; //表示内容



    }
}
