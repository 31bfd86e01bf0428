/*
 * Binds a list of comment entries to rows that show a nickname, an avatar, and either a picture or
 * text in which bracketed emoticon keywords such as [顶] are drawn as images. The constructor
 * decodes 24 drawables once and scales each to a fixed height, keeping them in the changedBitmap
 * fields. getView fills each row from the list and, for text content, calls imageedit. imageedit
 * finds every keyword with a literal regex and lays the matching bitmap over it as an ImageSpan.
 * Tapping a row's picture posts an EventBusPhotoView with that view and the content on the default
 * EventBus, for whichever subscriber listens for it.
 */
package cn.lornelor.sweet.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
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
import cn.lornelor.sweet.bean.NewCommentBean;
import cn.lornelor.sweet.personview.AvatarImageView;
import cn.lornelor.sweet.pysh.UIUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The caller's list reference is kept as is, so its size and entries at the moment of each call
 * decide what the rows show.
 */
public class NewworkListviewAdapter extends BaseAdapter {
    List<NewCommentBean.ResultBean.ListBean> list;
    int start = 0;
    int cisu = 0;
    /**
     * Scratch values that are overwritten on every constructor iteration; after construction they
     * hold the size of the last decoded drawable and the 55dp target.
     */
    int originalWidth;
    int originalHeight;
    int newWidth;
    int newHeight;
    /**
     * Scaled emoticon bitmaps. changedBitmapN is used for the Nth pattern in imageedit, so the
     * number in the field name, the drawable biaoqingbao_NN and the pattern number must stay in
     * step, or a keyword will show the wrong image.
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
     * Decodes and scales all 24 emoticons up front, on the calling thread, so getView never
     * decodes resources. Every i from 1 to 24 matches exactly one branch in each chain, so each
     * changedBitmap field is set exactly once.
     */
    public NewworkListviewAdapter(List<NewCommentBean.ResultBean.ListBean> list) {
        this.list = list;

        for (int i = 1; i <= 24; i++) {
            Bitmap bitmap = null;
            if (i == 1) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_01);
            } else if (i == 2) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_02);
            } else if (i == 3) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_03);
            } else if (i == 4) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_04);
            } else if (i == 5) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_05);
            } else if (i == 6) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_06);
            } else if (i == 7) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_07);
            } else if (i == 8) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_08);
            } else if (i == 9) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_09);
            } else if (i == 10) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_10);
            } else if (i == 11) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_11);
            } else if (i == 12) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_12);
            } else if (i == 13) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_13);
            } else if (i == 14) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_14);
            } else if (i == 15) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_15);
            } else if (i == 16) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_16);
            } else if (i == 17) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_17);
            } else if (i == 18) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_18);
            } else if (i == 19) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_19);
            } else if (i == 20) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_20);
            } else if (i == 21) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_21);
            } else if (i == 22) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_22);
            } else if (i == 23) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_23);
            } else if (i == 24) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_24);
            }



            // decodeResource may already scale the drawable for the screen density, so these are
            // the decoded bitmap's pixel sizes, not necessarily those of the image file.
            originalWidth = bitmap.getWidth();
            originalHeight = bitmap.getHeight();

                // newWidth is computed, but only newHeight drives the scale below, so every
                // emoticon ends up 55dp high while its width follows its own aspect ratio.
                newWidth = UIUtils.dp2px(55f);
                // Example: if dp2px(55f) gives 165 pixels and a drawable is 100 wide and 110 high,
                // scaleHeight is 165/110 = 1.5 and the result is 150×165. The float cast keeps the
                // division from truncating 1.5 to 1.
                newHeight = UIUtils.dp2px(55f);
                // 计算位图的缩放比例
                float scaleHeight = ((float) newHeight) / originalHeight;
                // 创建操作图片用的matrix对象
                // 这个时候获取到的bitmap就是原始大小的，并没有进行缩放
                Matrix matrix = new Matrix();
                // 缩放图片动作
                matrix.postScale(scaleHeight, scaleHeight);


            // createBitmap with a matrix returns a new, scaled bitmap; the final true turns on
            // filtering, so resized emoticons are smoothed rather than pixelated.
            if (i == 1) {
                changedBitmap1 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 2) {
                changedBitmap2 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 3) {
                changedBitmap3 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 4) {
                changedBitmap4 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 5) {
                changedBitmap5 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 6) {
                changedBitmap6 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 7) {
                changedBitmap7 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 8) {
                changedBitmap8 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 9) {
                changedBitmap9 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 10) {
                changedBitmap10 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 11) {
                changedBitmap11 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 12) {
                changedBitmap12 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 13) {
                changedBitmap13 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 14) {
                changedBitmap14 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 15) {
                changedBitmap15 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 16) {
                changedBitmap16 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 17) {
                changedBitmap17 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 18) {
                changedBitmap18 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 19) {
                changedBitmap19 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 20) {
                changedBitmap20 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 21) {
                changedBitmap21 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 22) {
                changedBitmap22 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 23) {
                changedBitmap23 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 24) {
                changedBitmap24 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            }

        }



    }




    /**
     * The row count follows the backing list's current size, so after the list changes the adapter
     * must be notified before the ListView sees it.
     */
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

    /**
     * Points only at the holder of the row being bound at the moment and is reassigned on every
     * getView call, so it says nothing about any other row.
     */
    ViewHolder viewHolder;

    /**
     * A recycled convertView already carries its holder in its tag. A new row is inflated without
     * a parent, and the ListView attaches it itself.
     */
    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.comment_listview_layout, null);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The child views are looked up again on every bind, for new and recycled rows alike, and
        // stored in the holder before any of them is filled.
        viewHolder.image_icon=convertView.findViewById(R.id.image_icon);
        viewHolder.nickname=convertView.findViewById(R.id.nickname);
        viewHolder.textView_content=convertView.findViewById(R.id.comment_context);
        viewHolder.photoView=convertView.findViewById(R.id.photo_view);
        viewHolder.nickname.setText(list.get(position).getCreater());

        viewHolder. comment_back= convertView.findViewById(R.id.comment_back);

        // A null or empty icon URL shows the logo placeholder. Setting it explicitly also replaces
        // the avatar a recycled row showed for its previous entry.
        if (list.get(position).getIcon()==null||list.get(position).getIcon().equals("")){
            viewHolder.image_icon.setImageResource(R.drawable.logo);
        }else {
            ImageLoader.getInstance().displayImage(list.get(position).getIcon(), viewHolder.image_icon);
        }

        if (list.get(position).getContent().startsWith("http://")){
            viewHolder.photoView.setVisibility(View.VISIBLE);
            viewHolder.textView_content.setText("");
            ImageLoader.getInstance().displayImage(list.get(position).getContent(),viewHolder.photoView);
        }else {
            viewHolder.photoView.setVisibility(View.GONE);
            viewHolder.textView_content.setText(list.get(position).getContent());
            // imageedit ends by setting its own span builder as the text, replacing the plain
            // string set just above with one in which emoticon keywords are drawn as images. The
            // last two arguments do not change which keywords it matches.
            imageedit(parent.getContext(), list.get(position).getContent(), viewHolder.textView_content,
                    "[顶]", R.drawable.biaoqingbao_01);
        }
        
        // the shared viewHolder field changes with every bound row, so keep this row's view
        final ImageView photoView = viewHolder.photoView;
        // The listener is replaced on every bind, so a recycled row's picture posts the content of
        // its current position. A GONE picture receives no taps, so only rows showing an http
        // picture can post.
        viewHolder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries the tapped ImageView and the content string, which on this
                // path is the picture URL.
                EventBus.getDefault().post(new EventBusPhotoView(photoView,list.get(position).getContent()));
            }
        });


        return convertView;


    }


    /**
     * Stored in each row's tag so a recycled row brings its holder with it; getView refills every
     * field on each bind.
     */
    class ViewHolder {
        TextView nickname;
        TextView textView_content;
        AvatarImageView image_icon;
        ImageView photoView;
        LinearLayout comment_back;
    }

    SpannableString spannable;

    String s;
    /**
     * Only the most recently created ImageSpan is kept here; the builder keeps its own reference
     * to every span that is set.
     */
    ImageSpan span;

    // replaces each known emoticon keyword in the comment with its scaled bitmap
    private void imageedit(Context content, String comment, TextView
            textgong, String gjz, int drawable) {

        // The builder starts with the same characters as comment, and setSpan never changes them,
        // so offsets the matchers find in comment stay valid in builder.
        SpannableStringBuilder builder = new SpannableStringBuilder(comment);


        // Logs the gjz argument at error level each time a text row is bound.
        Log.e("关键字", gjz);

        // The leading backslash escapes the opening bracket, so "\[顶]" matches the literal text
        // [顶] instead of forming a character class; a lone closing bracket needs no escape in Java
        // regex. Example: in "好[顶][顶]" the matcher finds offsets 1 to 4 and 4 to 7.
        Pattern pattern = Pattern.compile("\\" + "[顶]");
        Matcher matcher = pattern.matcher(comment);

        Pattern pattern2 = Pattern.compile("\\" + "[撒花]");
        Matcher matcher2 = pattern2.matcher(comment);

        Pattern pattern3 = Pattern.compile("\\" + "[爱你]");
        Matcher matcher3 = pattern3.matcher(comment);

        Pattern pattern4 = Pattern.compile("\\" + "[天使]");
        Matcher matcher4 = pattern4.matcher(comment);

        Pattern pattern5 = Pattern.compile("\\" + "[踩]");
        Matcher matcher5 = pattern5.matcher(comment);

        Pattern pattern6 = Pattern.compile("\\" + "[呸]");
        Matcher matcher6 = pattern6.matcher(comment);


        Pattern pattern7 = Pattern.compile("\\" + "[唉]");
        Matcher matcher7 = pattern7.matcher(comment);

        Pattern pattern8 = Pattern.compile("\\" + "[呜呜呜]");
        Matcher matcher8 = pattern8.matcher(comment);

        Pattern pattern9 = Pattern.compile("\\" + "[一分也是爱]");
        Matcher matcher9 = pattern9.matcher(comment);

        Pattern pattern10 = Pattern.compile("\\" + "[谢谢金主]");
        Matcher matcher10 = pattern10.matcher(comment);


        Pattern pattern11 = Pattern.compile("\\" + "[红包砸我]");
        Matcher matcher11 = pattern11.matcher(comment);

        Pattern pattern12 = Pattern.compile("\\" + "[吃土]");
        Matcher matcher12 = pattern12.matcher(comment);

        // Matches the four characters [ps] literally and case-sensitively, so a comment containing
        // [PS] keeps it as plain text.
        Pattern pattern13 = Pattern.compile("\\" + "[ps]");
        Matcher matcher13 = pattern13.matcher(comment);

        Pattern pattern14 = Pattern.compile("\\" + "[程序员]");
        Matcher matcher14 = pattern14.matcher(comment);

        Pattern pattern15 = Pattern.compile("\\" + "[记仇]");
        Matcher matcher15 = pattern15.matcher(comment);


        Pattern pattern16 = Pattern.compile("\\" + "[666]");
        Matcher matcher16 = pattern16.matcher(comment);

        Pattern pattern17 = Pattern.compile("\\" + "[对不起]");
        Matcher matcher17 = pattern17.matcher(comment);

        Pattern pattern18 = Pattern.compile("\\" + "[吨吨吨]");
        Matcher matcher18 = pattern18.matcher(comment);

        Pattern pattern19 = Pattern.compile("\\" + "[你来]");
        Matcher matcher19 = pattern19.matcher(comment);


        Pattern pattern20 = Pattern.compile("\\" + "[身体被掏空]");
        Matcher matcher20 = pattern20.matcher(comment);

        Pattern pattern21 = Pattern.compile("\\" + "[摔]");
        Matcher matcher21 = pattern21.matcher(comment);

        Pattern pattern22 = Pattern.compile("\\" + "[迁就我]");
        Matcher matcher22 = pattern22.matcher(comment);


        Pattern pattern23 = Pattern.compile("\\" + "[该吃药了]");
        Matcher matcher23 = pattern23.matcher(comment);


        Pattern pattern24 = Pattern.compile("\\" + "[重组你语言]");
        Matcher matcher24 = pattern24.matcher(comment);


        // Each loop scans the whole comment for one keyword and covers every occurrence. Every
        // keyword is bracketed with no bracket inside, so matches of different keywords cannot
        // overlap, and the order of the loops does not change the result.
        while (matcher.find()) {
            // A new span is needed for each match: setting the same span object again would move
            // it, leaving only the last occurrence drawn as an image.
            span = new ImageSpan(content, changedBitmap1);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted directly before or after the keyword
            // from being drawn as part of the image span.
            builder.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        }


        while (matcher2.find()) {
            span = new ImageSpan(content, changedBitmap2);
            builder.setSpan(span, matcher2.start(), matcher2.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        }

        while (matcher3.find()) {
            span = new ImageSpan(content, changedBitmap3);
            builder.setSpan(span, matcher3.start(), matcher3.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        }

        while (matcher4.find()) {
            span = new ImageSpan(content,changedBitmap4);
            builder.setSpan(span, matcher4.start(), matcher4.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        }

        while (matcher5.find()) {
            span = new ImageSpan(content, changedBitmap5);
            builder.setSpan(span, matcher5.start(), matcher5.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        }
        while (matcher6.find()) {
            span = new ImageSpan(content,changedBitmap6);
            builder.setSpan(span, matcher6.start(), matcher6.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        while (matcher7.find()) {
            span = new ImageSpan(content,changedBitmap7);
            builder.setSpan(span, matcher7.start(), matcher7.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        }
        while (matcher8.find()) {
            span = new ImageSpan(content,changedBitmap8);
            builder.setSpan(span, matcher8.start(), matcher8.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        while (matcher9.find()) {
            span = new ImageSpan(content,changedBitmap9);
            builder.setSpan(span, matcher9.start(), matcher9.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        }
        while (matcher10.find()) {
            span = new ImageSpan(content, changedBitmap10);
            builder.setSpan(span, matcher10.start(), matcher10.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        while (matcher11.find()) {
            span = new ImageSpan(content, changedBitmap11);
            builder.setSpan(span, matcher11.start(), matcher11.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        }
        while (matcher12.find()) {
            span = new ImageSpan(content,changedBitmap12);
            builder.setSpan(span, matcher12.start(), matcher12.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        while (matcher13.find()) {
            span = new ImageSpan(content,changedBitmap13);
            builder.setSpan(span, matcher13.start(), matcher13.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        }
        while (matcher14.find()) {
            span = new ImageSpan(content,changedBitmap14);
            builder.setSpan(span, matcher14.start(), matcher14.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        while (matcher15.find()) {
            span = new ImageSpan(content,changedBitmap15);
            builder.setSpan(span, matcher15.start(), matcher15.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        }
        while (matcher16.find()) {
            span = new ImageSpan(content,changedBitmap16);
            builder.setSpan(span, matcher16.start(), matcher16.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        while (matcher17.find()) {
            span = new ImageSpan(content,changedBitmap17);
            builder.setSpan(span, matcher17.start(), matcher17.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        }
        while (matcher18.find()) {
            span = new ImageSpan(content,changedBitmap18);
            builder.setSpan(span, matcher18.start(), matcher18.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        while (matcher19.find()) {
            span = new ImageSpan(content,changedBitmap19);
            builder.setSpan(span, matcher19.start(), matcher19.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        }
        while (matcher20.find()) {
            span = new ImageSpan(content,changedBitmap20);
            builder.setSpan(span, matcher20.start(), matcher20.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        while (matcher21.find()) {
            span = new ImageSpan(content,changedBitmap21);
            builder.setSpan(span, matcher21.start(), matcher21.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        while (matcher22.find()) {
            span = new ImageSpan(content,changedBitmap22);
            builder.setSpan(span, matcher22.start(), matcher22.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        while (matcher23.find()) {
            span = new ImageSpan(content,changedBitmap23);
            builder.setSpan(span, matcher23.start(), matcher23.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        while (matcher24.find()) {
            span = new ImageSpan(content,changedBitmap24);
            builder.setSpan(span, matcher24.start(), matcher24.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        // This is the method's only output. The TextView shows each matched keyword as its scaled
        // bitmap, and text without keywords is shown unchanged.
        textgong.setText(builder);


    }


}
