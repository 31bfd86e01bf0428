package cn.lornelor.sweet.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lornelor.sweet.R;
import cn.lornelor.sweet.bean.EventBusPhotoView;
import cn.lornelor.sweet.bean.NewExpandableBean;
import cn.lornelor.sweet.personview.AvatarImageView;
import cn.lornelor.sweet.pysh.UIUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ErjiListviewAdapter_01 extends BaseAdapter {

    /**
     * Comments to show. The constructor does not set it, so it must be assigned from outside the
     * class; getCount and getView throw NullPointerException while it is null.
     */
    List<NewExpandableBean.ResultBean.ListBean.CommentBean> list;
    /**
     * Holder of the row currently being bound. Each getView call replaces it with either a new
     * holder or the one tagged on the recycled view.
     */
    ViewHolder viewHolder;
    /**
     * Decodes the 24 emoticon drawables once and scales each to 55 dp high, keeping its aspect
     * ratio, so imageedit can draw them: biaoqingbao_01 becomes changedBitmap1, and so on.
     */
    public ErjiListviewAdapter_01() {
        // Order matters: position k here is the emoticon for the k-th tag pattern in imageedit,
        // from [顶] at 0 to [重组你语言] at 23.
        int[] ids = {
                R.drawable.biaoqingbao_01, R.drawable.biaoqingbao_02, R.drawable.biaoqingbao_03,
                R.drawable.biaoqingbao_04, R.drawable.biaoqingbao_05, R.drawable.biaoqingbao_06,
                R.drawable.biaoqingbao_07, R.drawable.biaoqingbao_08, R.drawable.biaoqingbao_09,
                R.drawable.biaoqingbao_10, R.drawable.biaoqingbao_11, R.drawable.biaoqingbao_12,
                R.drawable.biaoqingbao_13, R.drawable.biaoqingbao_14, R.drawable.biaoqingbao_15,
                R.drawable.biaoqingbao_16, R.drawable.biaoqingbao_17, R.drawable.biaoqingbao_18,
                R.drawable.biaoqingbao_19, R.drawable.biaoqingbao_20, R.drawable.biaoqingbao_21,
                R.drawable.biaoqingbao_22, R.drawable.biaoqingbao_23, R.drawable.biaoqingbao_24};
        // changed[k] is filled from ids[k]; the shift to the field names (changed[0] into
        // changedBitmap1) happens only in the assignments below.
        Bitmap[] changed = new Bitmap[ids.length];
        for (int i = 0; i < ids.length; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), ids[i]);
            // These fields are overwritten on every pass, so after the loop they hold only the
            // size of the last drawable.
            originalWidth = bitmap.getWidth();
            originalHeight = bitmap.getHeight();
            newWidth = UIUtils.dp2px(55);
            newHeight = UIUtils.dp2px(55);
            // The height ratio is applied to both axes: a 200x100 drawable with a 165 px target
            // scales by 1.65 to 330x165.
            float scaleHeight = (float) newHeight / originalHeight;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleHeight, scaleHeight);
            // createBitmap applies the matrix to the whole source rectangle, and with filter set
            // to true it smooths the resized pixels.
            changed[i] = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
        }
        // From here changedBitmapN holds changed[N-1]; imageedit draws changedBitmapN for the N-th
        // tag pattern it checks.
        changedBitmap1 = changed[0];
        changedBitmap2 = changed[1];
        changedBitmap3 = changed[2];
        changedBitmap4 = changed[3];
        changedBitmap5 = changed[4];
        changedBitmap6 = changed[5];
        changedBitmap7 = changed[6];
        changedBitmap8 = changed[7];
        changedBitmap9 = changed[8];
        changedBitmap10 = changed[9];
        changedBitmap11 = changed[10];
        changedBitmap12 = changed[11];
        changedBitmap13 = changed[12];
        changedBitmap14 = changed[13];
        changedBitmap15 = changed[14];
        changedBitmap16 = changed[15];
        changedBitmap17 = changed[16];
        changedBitmap18 = changed[17];
        changedBitmap19 = changed[18];
        changedBitmap20 = changed[19];
        changedBitmap21 = changed[20];
        changedBitmap22 = changed[21];
        changedBitmap23 = changed[22];
        changedBitmap24 = changed[23];
    }

    @Override
    public int getCount() {
        // The row count is the size of the comment list. getItem and getItemId return
        // placeholders, because row data is read straight from list inside getView.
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
    public View getView(final int i, View view,final ViewGroup viewGroup) {
        // A null view means no recycled row is available, so a layout is inflated and a fresh
        // holder is tagged on it; otherwise the holder stored in the tag is reused.
        if(view == null){
            viewHolder = new ViewHolder();
            // inflate is a static method of View, so calling it through the null view reference
            // does not throw; it inflates comment_listview_layout with no parent.
            view = view.inflate(viewGroup.getContext(), R.layout.comment_listview_layout,null);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }
        // The child views are looked up again on every bind, recycled or not, so the holder always
        // points into the view being returned.
        viewHolder.image_icon = (AvatarImageView) view.findViewById(R.id.image_icon);
        viewHolder.nickname = (TextView) view.findViewById(R.id.nickname);
        viewHolder.textView_content = (TextView) view.findViewById(R.id.comment_context);
        viewHolder.photoView = (ImageView) view.findViewById(R.id.photo_view);

        viewHolder.nickname.setText(list.get(i).getCreater()+":回复");
        viewHolder.comment_back = (LinearLayout) view.findViewById(R.id.comment_back);
        if(list.get(i).getContent().startsWith("http://")){
            viewHolder.photoView.setVisibility(View.VISIBLE);
            viewHolder.textView_content.setText("");
            ImageLoader.getInstance().displayImage(list.get(i).getContent(),viewHolder.photoView);
        }else{
            viewHolder.photoView.setVisibility(View.GONE);
            viewHolder.textView_content.setText(list.get(i).getContent());
            // imageedit sets the text again, this time as a copy carrying spans, in which every
            // recognised tag is drawn as its emoticon.
            imageedit(viewGroup.getContext(),list.get(i).getContent(),viewHolder.textView_content,"[顶]",R.drawable.biaoqingbao_01);
        }
        // keep this row's image view; the viewHolder field changes with every bound row
        final ImageView photoView = viewHolder.photoView;
        // The listener is replaced on every bind, so a recycled view always posts the content of
        // its current position i. On text rows the image view is GONE and receives no taps.
        viewHolder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subscribers receive the tapped image view and the content string, which on image
                // rows is the URL that was loaded.
                EventBus.getDefault().post(new EventBusPhotoView(photoView,list.get(i).getContent()));
            }
        });
        return view;
    }

    /**
     * Caches a row's child views; it is stored as the row view's tag.
     */
    class ViewHolder{
        AvatarImageView image_icon;
        TextView nickname;
        TextView textView_content;
        LinearLayout comment_back;
        ImageView photoView;
    }

    /**
     * Scratch values that the constructor rewrites for each drawable in turn.
     */
    int newWidth ;
    int newHeight ; //设置新图片的宽度和高度
    int originalWidth; //设置原图片的宽度
    int originalHeight; //设置原图片的高度
    /**
     * Scaled emoticon bitmaps, built once in the constructor and shared by the ImageSpans of every
     * row; changedBitmapN belongs to the N-th tag pattern in imageedit.
     */
    Bitmap changedBitmap1;
    Bitmap changedBitmap2;
    Bitmap changedBitmap3;
    Bitmap changedBitmap4;
    Bitmap changedBitmap5;
    Bitmap changedBitmap6;
    Bitmap changedBitmap7;
    Bitmap changedBitmap8;
    Bitmap changedBitmap9;
    Bitmap changedBitmap10;
    Bitmap changedBitmap11;
    Bitmap changedBitmap12;
    Bitmap changedBitmap13;
    Bitmap changedBitmap14;
    Bitmap changedBitmap15;
    Bitmap changedBitmap16;
    Bitmap changedBitmap17;
    Bitmap changedBitmap18;
    Bitmap changedBitmap19;
    Bitmap changedBitmap20;
    Bitmap changedBitmap21;
    Bitmap changedBitmap22;
    Bitmap changedBitmap23;
    Bitmap changedBitmap24;

    /**
     * Wraps comment in a SpannableStringBuilder. For each of the 24 fixed tags it finds every
     * occurrence and covers it with an ImageSpan of the matching bitmap, then sets the result on
     * contentText. The tag characters stay in the text; the span only changes how they are drawn.
     */
    private void imageedit( Context context, String comment,TextView contentText, final String guanjianzi, int dreaw) {
        SpannableStringBuilder builder = new SpannableStringBuilder(comment);
        Log.e("关键字", guanjianzi);
        // The brackets are escaped because an unescaped [顶] is a regex character class, which
        // would match the single character 顶 anywhere in the text.
        Pattern pattern = Pattern.compile("\\[顶\\]");  //顶
        //通过Pattern的静态方法compile(String regex)方法也可得到Pattern实例对象
        Matcher matcher = pattern.matcher(comment);
        // Each tag has its own Matcher over the original comment string, so the span loops below
        // do not affect one another. Every tag starts with [ and contains no ], so matches of
        // different tags never overlap.
        Matcher matcher1 = Pattern.compile("\\[撒花\\]").matcher(comment);
        Matcher matcher2 = Pattern.compile("\\[爱你\\]").matcher(comment);
        Matcher matcher3 = Pattern.compile("\\[天使\\]").matcher(comment);
        Matcher matcher4 = Pattern.compile("\\[踩\\]").matcher(comment);
        Matcher matcher5 = Pattern.compile("\\[呸\\]").matcher(comment);
        Matcher matcher6 = Pattern.compile("\\[唉\\]").matcher(comment);
        Matcher matcher7 = Pattern.compile("\\[呜呜呜\\]").matcher(comment);
        Matcher matcher8 = Pattern.compile("\\[一分也是爱\\]").matcher(comment);
        Matcher matcher9 = Pattern.compile("\\[谢谢金主\\]").matcher(comment);
        Matcher matcher10 = Pattern.compile("\\[红包砸我\\]").matcher(comment);
        Matcher matcher11 = Pattern.compile("\\[吃土\\]").matcher(comment);
        // Matching is case-sensitive, so [PS] or [Ps] stays plain text.
        Matcher matcher12 = Pattern.compile("\\[ps\\]").matcher(comment);
        Matcher matcher13 = Pattern.compile("\\[程序员\\]").matcher(comment);
        Matcher matcher14 = Pattern.compile("\\[记仇\\]").matcher(comment);
        Matcher matcher15 = Pattern.compile("\\[666\\]").matcher(comment);
        Matcher matcher16 = Pattern.compile("\\[对不起\\]").matcher(comment);
        Matcher matcher17 = Pattern.compile("\\[吨吨吨\\]").matcher(comment);
        Matcher matcher18 = Pattern.compile("\\[你来\\]").matcher(comment);
        Matcher matcher19 = Pattern.compile("\\[身体被掏空\\]").matcher(comment);
        Matcher matcher20 = Pattern.compile("\\[摔\\]").matcher(comment);
        Matcher matcher21 = Pattern.compile("\\[迁就我\\]").matcher(comment);
        Matcher matcher22 = Pattern.compile("\\[该吃药了\\]").matcher(comment);
        Matcher matcher23 = Pattern.compile("\\[重组你语言\\]").matcher(comment);

        // find resumes after the previous match, so repeated tags each get their own span: for
        // ok[顶][顶] the spans cover 2 to 5 and 5 to 8.
        while (matcher.find()) {
            //创建 ImageSpan对象并指定图片地址
            ImageSpan ims1 = new ImageSpan(context, changedBitmap1);
            // A new ImageSpan is needed for each match, because setting an already attached span
            // object again only moves it to the new range, which would leave the earlier tags as
            // text.
            builder.setSpan(ims1, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        while (matcher1.find()) {
            //创建 ImageSpan对象并指定图片地址
            ImageSpan ims1 = new ImageSpan(context, changedBitmap2);
            // EXCLUSIVE_EXCLUSIVE keeps a span from growing over text inserted at its edges. The
            // builder is not edited afterwards, so each span stays exactly on its tag.
            builder.setSpan(ims1, matcher1.start(), matcher1.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matcher2.find()) {
            //创建 ImageSpan对象并指定图片地址
            ImageSpan ims1 = new ImageSpan(context, changedBitmap3);
            builder.setSpan(ims1, matcher2.start(), matcher2.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matcher3.find()) {
            //创建 ImageSpan对象并指定图片地址
            ImageSpan ims1 = new ImageSpan(context, changedBitmap4);
            builder.setSpan(ims1, matcher3.start(), matcher3.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matcher4.find()) {
            //创建 ImageSpan对象并指定图片地址
            ImageSpan ims1 = new ImageSpan(context, changedBitmap5);
            builder.setSpan(ims1, matcher4.start(), matcher4.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matcher5.find()) {
            //创建 ImageSpan对象并指定图片地址
            ImageSpan ims1 = new ImageSpan(context, changedBitmap6);
            builder.setSpan(ims1, matcher5.start(), matcher5.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matcher6.find()) {
            //创建 ImageSpan对象并指定图片地址
            ImageSpan ims1 = new ImageSpan(context, changedBitmap7);
            builder.setSpan(ims1, matcher6.start(), matcher6.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matcher7.find()) {
            //创建 ImageSpan对象并指定图片地址
            ImageSpan ims1 = new ImageSpan(context, changedBitmap8);
            builder.setSpan(ims1, matcher7.start(), matcher7.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matcher8.find()) {
            //创建 ImageSpan对象并指定图片地址
            ImageSpan ims1 = new ImageSpan(context, changedBitmap9);
            builder.setSpan(ims1, matcher8.start(), matcher8.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matcher9.find()) {
            //创建 ImageSpan对象并指定图片地址
            ImageSpan ims1 = new ImageSpan(context, changedBitmap10);
            builder.setSpan(ims1, matcher9.start(), matcher9.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matcher10.find()) {
            //创建 ImageSpan对象并指定图片地址
            ImageSpan ims1 = new ImageSpan(context, changedBitmap11);
            builder.setSpan(ims1, matcher10.start(), matcher10.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matcher11.find()) {
            //创建 ImageSpan对象并指定图片地址
            ImageSpan ims1 = new ImageSpan(context, changedBitmap12);
            builder.setSpan(ims1, matcher11.start(), matcher11.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matcher12.find()) {
            //创建 ImageSpan对象并指定图片地址
            ImageSpan ims1 = new ImageSpan(context, changedBitmap13);
            // [ps] is the 13th pattern and so is drawn with changedBitmap13.
            builder.setSpan(ims1, matcher12.start(), matcher12.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matcher13.find()) {
            //创建 ImageSpan对象并指定图片地址
            ImageSpan ims1 = new ImageSpan(context, changedBitmap14);
            builder.setSpan(ims1, matcher13.start(), matcher13.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matcher14.find()) {
            //创建 ImageSpan对象并指定图片地址
            ImageSpan ims1 = new ImageSpan(context, changedBitmap15);
            builder.setSpan(ims1, matcher14.start(), matcher14.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matcher15.find()) {
            //创建 ImageSpan对象并指定图片地址
            ImageSpan ims1 = new ImageSpan(context, changedBitmap16);
            builder.setSpan(ims1, matcher15.start(), matcher15.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matcher16.find()) {
            //创建 ImageSpan对象并指定图片地址
            ImageSpan ims1 = new ImageSpan(context, changedBitmap17);
            builder.setSpan(ims1, matcher16.start(), matcher16.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matcher17.find()) {
            //创建 ImageSpan对象并指定图片地址
            ImageSpan ims1 = new ImageSpan(context, changedBitmap18);
            builder.setSpan(ims1, matcher17.start(), matcher17.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matcher18.find()) {
            //创建 ImageSpan对象并指定图片地址
            ImageSpan ims1 = new ImageSpan(context, changedBitmap19);
            builder.setSpan(ims1, matcher18.start(), matcher18.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matcher19.find()) {
            //创建 ImageSpan对象并指定图片地址
            ImageSpan ims1 = new ImageSpan(context, changedBitmap20);
            builder.setSpan(ims1, matcher19.start(), matcher19.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matcher20.find()) {
            //创建 ImageSpan对象并指定图片地址
            ImageSpan ims1 = new ImageSpan(context, changedBitmap21);
            builder.setSpan(ims1, matcher20.start(), matcher20.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matcher21.find()) {
            //创建 ImageSpan对象并指定图片地址
            ImageSpan ims1 = new ImageSpan(context, changedBitmap22);
            builder.setSpan(ims1, matcher21.start(), matcher21.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matcher22.find()) {
            //创建 ImageSpan对象并指定图片地址
            ImageSpan ims1 = new ImageSpan(context, changedBitmap23);
            builder.setSpan(ims1, matcher22.start(), matcher22.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matcher23.find()) {
            //创建 ImageSpan对象并指定图片地址
            ImageSpan ims1 = new ImageSpan(context, changedBitmap24);
            // [重组你语言], the last pattern, uses changedBitmap24. This completes the one-to-one
            // pairing of 24 patterns with 24 bitmaps.
            builder.setSpan(ims1, matcher23.start(), matcher23.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // This replaces the plain text put in by getView; a comment with no tags is shown
        // unchanged.
        contentText.setText(builder);

    }
}
