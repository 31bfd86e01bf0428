/*
 * Feeds an expandable list of comments: each group is a top-level comment bean, and its children
 * are the replies returned by getCommentChildList. getGenericView_01 binds group rows and
 * getGenericView binds reply rows. Each either loads an image URL through ImageLoader or shows
 * text, and for text it hands off to imageedit, which turns bracketed tags into inline pictures.
 * Those pictures are the 24 scaled bitmaps that the Context constructor prepares up front.
 * getGroupView must set the shared context field before getGenericView_01 inflates with it. Taps
 * on a picture are posted as an EventBusPhotoView on the default EventBus.
 */
package cn.lornelor.sweet.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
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

public class MyExpandableListViewAdapter extends BaseExpandableListAdapter {

    /**
     * Backing list. A group index picks an element directly, and a child index picks an element of
     * that element's reply list, so every getter below dereferences it with the given positions
     * unchecked.
     */
    List<NewExpandableBean.ResultBean.ListBean> commentbeen_listbeen;

    /**
     * Holder for the reply row being bound; kept as a field and reassigned on every getGenericView
     * call rather than held per row.
     */
    ViewHolder viewHolder;
    /**
     * Context used to inflate reply rows and to build their image spans; group rows use the
     * separate context field instead.
     */
    Context activity;
    /**
     * Holder for the group row being bound, reassigned on every getGenericView_01 call.
     */
    ViewHolder1 viewHolder1;

    /**
     * Sets only the context; the list and the emoticon bitmaps stay unset.
     */
    public MyExpandableListViewAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Stores the list but, unlike the Context overload, prepares no emoticon bitmaps, so the
     * changedBitmap fields stay null.
     */
    public MyExpandableListViewAdapter(Activity activity, List<NewExpandableBean.ResultBean.ListBean> commentbeen_listbeen) {
        this.activity = activity;
        this.commentbeen_listbeen = commentbeen_listbeen;
    }

    /**
     * Only constructor that decodes and scales the emoticon images. Passing an Activity resolves
     * to the more specific Activity overload above, so callers need a Context-typed argument to
     * reach this one.
     */
    public MyExpandableListViewAdapter(Context activity, List<NewExpandableBean.ResultBean.ListBean> commentbeen_listbeen) {
        this.commentbeen_listbeen = commentbeen_listbeen;
        this.activity = activity;

        // Loop index i runs from 1 to 24 and picks both the drawable biaoqingbao_i to decode and
        // the field changedBitmapi that receives the scaled copy.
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


            // If decodeResource returns null for a resource, getWidth throws here and construction
            // fails.
            originalWidth = bitmap.getWidth();
            originalHeight = bitmap.getHeight();

            // Target size is 55dp converted to pixels by UIUtils.dp2px; only the height feeds the
            // scale factor below.
            newWidth = UIUtils.dp2px(55);
            newHeight = UIUtils.dp2px(55);
            //计算缩放比例
            float scaleHeight = (float) newHeight / originalHeight;
            //创建操作图片用的矩阵对象
            Matrix matrix = new Matrix();
            //缩放图片动作
            matrix.postScale(scaleHeight, scaleHeight);
            // The same factor is applied to both axes, so the aspect ratio is kept: a 220x200
            // source with a 110px target height gets scale 0.55 and becomes 121x110. The filter
            // flag smooths the downsample.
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

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return commentbeen_listbeen.get(groupPosition).getCommentChildList();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are just positions, consistent with hasStableIds returning false.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An empty reply list gives zero children, so the group expands to nothing.
        return commentbeen_listbeen.get(groupPosition).getCommentChildList().size();

    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        NewExpandableBean.ResultBean.ListBean.CommentBean second = commentbeen_listbeen.get(groupPosition).getCommentChildList().get(childPosition);
        // Binds the reply at childPosition of this group into convertView or a freshly inflated
        // row.
        View view = getGenericView(convertView, commentbeen_listbeen.get(groupPosition).getCommentChildList().get(childPosition));
        return view;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return commentbeen_listbeen.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Each list element is one group row.
        return commentbeen_listbeen.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Captures the parent's context into the shared field on every call; getGenericView_01
        // inflates and builds spans with it, so it must be set first.
        context = parent.getContext();
        View view = getGenericView_01(convertView, commentbeen_listbeen.get(groupPosition));

        return view;
    }

    /**
     * Binds one reply row. When convertView is non-null it reuses the holder stored as the view's
     * tag; otherwise it inflates exable_layout and tags it with a new holder. Views are looked up
     * again on every bind, so the holder only carries the references.
     */
    public View getGenericView(View view, final NewExpandableBean.ResultBean.ListBean.CommentBean commentbean) {
        // 设置二级列表的子条目
        if (view == null) {
            viewHolder = new ViewHolder();

            view = View.inflate(activity, R.layout.exable_layout, null);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.image_icon = (AvatarImageView) view.findViewById(R.id.image_icon);
        viewHolder.nickname = (TextView) view.findViewById(R.id.
                nickname);
        viewHolder.textView_content = ((TextView) view.findViewById(R.id.
                comment_context));
        viewHolder.photoView = (ImageView)
                view.findViewById(R.id.photo_view);
        // Nickname is the reply's creator followed by a fixed reply label.
        viewHolder.nickname.setText(commentbean.getCreater()+":回复");

        viewHolder.comment_back = (LinearLayout) view.findViewById(R.id.
                comment_back);

        if (commentbean.getContent().startsWith("http://")) {

            viewHolder.photoView.setVisibility(View.VISIBLE);
            // Text is cleared so that a recycled row doesn't keep the previous comment's text
            // beside the image.
            viewHolder.textView_content.setText("");
            ImageLoader.getInstance().displayImage(commentbean.getContent(), viewHolder.photoView);
        } else {
            // Hiding the image view keeps a recycled row from showing an earlier comment's
            // picture.
            viewHolder.photoView.setVisibility(View.GONE);
            viewHolder.textView_content.setText(commentbean.getContent());
            // Overwrites the plain text just set with a span-decorated copy of the same string.
            imageedit(activity, commentbean.getContent(), viewHolder.textView_content, "[顶]", R.drawable.biaoqingbao_01);
        }

        // Reattached on every bind so the posted event carries this reply's content as the image
        // URL, together with the holder's image view.
        viewHolder.photoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventBusPhotoView(viewHolder.photoView, commentbean.getContent()));
            }
        });
        return view;


    }

    /**
     * Binds one top-level comment row from comment_listview_layout. It draws its fields from
     * getComment() and inflates with the context captured in getGroupView.
     */
    public View getGenericView_01(View view, final NewExpandableBean.ResultBean.ListBean commentbean) {

        if (view == null) {
            viewHolder1 = new ViewHolder1();

            view = View.inflate(context, R.layout.comment_listview_layout, null);
            view.setTag(viewHolder1);
        } else {
            viewHolder1 = (ViewHolder1) view.getTag();
        }
        viewHolder1.image_icon = (AvatarImageView) view.findViewById(R.id.image_icon);
        viewHolder1.nickname = (TextView) view.findViewById(R.id.
                nickname);
        viewHolder1.p = ((ImageView) view.findViewById(R.id.
                p));
        viewHolder1.textView_content = ((TextView) view.findViewById(R.id.
                comment_context));
        viewHolder1.photoView = (ImageView)
                view.findViewById(R.id.photo_view);
        viewHolder1.nickname.setText(commentbean.getComment().getCreater());

        viewHolder1.comment_back = (LinearLayout) view.findViewById(R.id.
                comment_back);
        // A null or empty icon falls back to the bundled logo; otherwise ImageLoader fetches it
        // into the avatar view.
        if (commentbean.getComment().getIcon() == null || commentbean.getComment().getIcon().equals("")) {
            viewHolder1.image_icon.setImageResource(R.drawable.logo);
        } else {
            ImageLoader.getInstance().displayImage(commentbean.getComment().getIcon(), viewHolder1.image_icon);
        }

        // p is shown only when the comment has at least one reply, and both branches set it so
        // recycled rows never keep the previous state.
        if (commentbean.getCommentChildList().isEmpty()) {
            viewHolder1.p.setVisibility(View.GONE);
        } else {
            viewHolder1.p.setVisibility(View.VISIBLE);
        }
        if (commentbean.getComment().getContent().startsWith("http://")) {

            viewHolder1.photoView.setVisibility(View.VISIBLE);
            viewHolder1.textView_content.setText("");
            // Image comments get a plain white background, while text comments get the
            // comment_back drawable. Both branches set one, so a recycled row never shows the
            // other kind's background.
            viewHolder1.comment_back.setBackgroundColor(Color.parseColor("#FFFFFF"));
            ImageLoader.getInstance().displayImage(commentbean.getComment().getContent(), viewHolder1.photoView);
        } else {
            viewHolder1.photoView.setVisibility(View.GONE);
            viewHolder1.textView_content.setText(commentbean.getComment().getContent());
            viewHolder1.comment_back.setBackgroundResource(R.drawable.comment_back);
            // Same tag-to-picture pass as reply rows, but built with the context captured from the
            // list's parent.
            imageedit(context, commentbean.getComment().getContent(), viewHolder1.textView_content, "[顶]", R.drawable.biaoqingbao_01);
        }

        // Posts the same event as reply rows, carrying this comment's image view and content.
        viewHolder1.photoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventBusPhotoView(viewHolder1.photoView, commentbean.getComment().getContent()));
            }
        });
        return view;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which shift whenever the list changes, so they are not declared
        // stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every reply row can be selected.
        return true;
    }

    /**
     * Scratch values that each iteration of the constructor loop overwrites; afterwards they hold
     * the size of the last decoded image.
     */
    int originalWidth;
    int originalHeight;
    int newWidth;
    int newHeight;
    SpannableString spannable;
    /**
     * Scaled emoticons. changedBitmapN is built from biaoqingbao_N and drawn for the N-th tag
     * pattern in imageedit, e.g. changedBitmap1 for the first tag.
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

    String text;
    /**
     * Set by getGroupView from the list's parent before each group row is bound; group rows
     * inflate and build spans with it.
     */
    Context context;
    ImageSpan span;

    int start = 0;
    int cisu = 0;

    /**
     * View references for a reply row, stored as the row's tag.
     */
    class ViewHolder {
        TextView nickname;
        LinearLayout comment_back;
        AvatarImageView image_icon;
        ImageView photoView;
        TextView textView_content;
    }

    /**
     * View references for a top-level comment row; p is the extra view toggled by whether replies
     * exist.
     */
    class ViewHolder1 {
        TextView nickname;
        ImageView p;
        LinearLayout comment_back;
        AvatarImageView image_icon;
        ImageView photoView;
        TextView textView_content;
    }


    /**
     * Decorates fullText with inline pictures and puts the result in tv. Each of 24 bracketed tags
     * is matched on the original string and covered with an ImageSpan of its changedBitmap. Spans
     * add no characters, so match offsets taken from fullText stay valid in sb. Text outside the
     * tags is left as typed.
     */
    private void imageedit(final Context context, String fullText, final TextView tv, String guanjianzi, int dreaw) {

        SpannableStringBuilder sb = new SpannableStringBuilder(fullText);
        //创建正则表达式
        Log.e("关键字", guanjianzi + fullText);
        // Tag k in this list maps to changedBitmap k+1. Escaping the brackets makes each pattern
        // match the literal tag rather than a character class.
        Pattern p_at = Pattern.compile("\\[顶\\]");
        Matcher m_at = p_at.matcher(fullText);
        Pattern p_at1 = Pattern.compile("\\[撒花\\]");
        Matcher m_at1 = p_at1.matcher(fullText);
        Pattern p_at2 = Pattern.compile("\\[爱你\\]");
        Matcher m_at2 = p_at2.matcher(fullText);
        Pattern p_at3 = Pattern.compile("\\[天使\\]");
        Matcher m_at3 = p_at3.matcher(fullText);
        Pattern p_at4 = Pattern.compile("\\[踩\\]");
        Matcher m_at4 = p_at4.matcher(fullText);
        Pattern p_at5 = Pattern.compile("\\[呸\\]");
        Matcher m_at5 = p_at5.matcher(fullText);
        Pattern p_at6 = Pattern.compile("\\[唉\\]");
        Matcher m_at6 = p_at6.matcher(fullText);
        Pattern p_at7 = Pattern.compile("\\[呜呜呜\\]");
        Matcher m_at7 = p_at7.matcher(fullText);
        Pattern p_at8 = Pattern.compile("\\[一分也是爱\\]");
        Matcher m_at8 = p_at8.matcher(fullText);
        Pattern p_at9 = Pattern.compile("\\[谢谢金主\\]");
        Matcher m_at9 = p_at9.matcher(fullText);
        Pattern p_at10 = Pattern.compile("\\[红包砸我\\]");
        Matcher m_at10 = p_at10.matcher(fullText);
        Pattern p_at11 = Pattern.compile("\\[吃土\\]");
        Matcher m_at11 = p_at11.matcher(fullText);
        Pattern p_at12 = Pattern.compile("\\[ps\\]");
        Matcher m_at12 = p_at12.matcher(fullText);
        Pattern p_at13 = Pattern.compile("\\[程序员\\]");
        Matcher m_at13 = p_at13.matcher(fullText);
        Pattern p_at14 = Pattern.compile("\\[记仇\\]");
        Matcher m_at14 = p_at14.matcher(fullText);
        Pattern p_at15 = Pattern.compile("\\[666\\]");
        Matcher m_at15 = p_at15.matcher(fullText);
        Pattern p_at16 = Pattern.compile("\\[对不起\\]");
        Matcher m_at16 = p_at16.matcher(fullText);
        Pattern p_at17 = Pattern.compile("\\[吨吨吨\\]");
        Matcher m_at17 = p_at17.matcher(fullText);
        Pattern p_at18 = Pattern.compile("\\[你来\\]");
        Matcher m_at18 = p_at18.matcher(fullText);
        Pattern p_at19 = Pattern.compile("\\[身体被掏空\\]");
        Matcher m_at19 = p_at19.matcher(fullText);
        Pattern p_at20 = Pattern.compile("\\[摔\\]");
        Matcher m_at20 = p_at20.matcher(fullText);
        Pattern p_at21 = Pattern.compile("\\[迁就我\\]");
        Matcher m_at21 = p_at21.matcher(fullText);
        Pattern p_at22 = Pattern.compile("\\[该吃药了\\]");
        Matcher m_at22 = p_at22.matcher(fullText);
        Pattern p_at23 = Pattern.compile("\\[重组你语言\\]");
        Matcher m_at23 = p_at23.matcher(fullText);

        //将需要匹配的字符进行标签
        boolean result = m_at.find();
        Log.e("顶顶", result + "");
        // start matching again from the beginning so the first match gets a span too
        m_at.reset();
        // Example: in "好[顶]" the tag covers indices 1 to 4, so the span hides those three
        // characters and draws changedBitmap1 in their place. Every occurrence gets its own span.
        while (m_at.find()) {
            Log.e("顶顶", result + "");
            ImageSpan span = new ImageSpan(context, changedBitmap1);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at either
            // edge.
            sb.setSpan(span, m_at.start(), m_at.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        // Each remaining matcher runs once from the start of fullText. Tags start and end with
        // brackets and contain none inside, so spans from different loops never cover the same
        // characters.
        while (m_at1.find()) {

            ImageSpan span1 = new ImageSpan(context, changedBitmap2);
            sb.setSpan(span1, m_at1.start(), m_at1.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m_at2.find()) {
            ImageSpan span2 = new ImageSpan(context, changedBitmap3);
            sb.setSpan(span2, m_at2.start(), m_at2.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m_at3.find()) {
            ImageSpan span3 = new ImageSpan(context, changedBitmap4);
            sb.setSpan(span3, m_at3.start(), m_at3.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m_at4.find()) {
            ImageSpan span4 = new ImageSpan(context, changedBitmap5);
            sb.setSpan(span4, m_at4.start(), m_at4.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m_at5.find()) {
            ImageSpan span5 = new ImageSpan(context, changedBitmap6);
            sb.setSpan(span5, m_at5.start(), m_at5.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m_at6.find()) {
            ImageSpan span6 = new ImageSpan(context, changedBitmap7);
            sb.setSpan(span6, m_at6.start(), m_at6.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m_at7.find()) {
            ImageSpan span7 = new ImageSpan(context, changedBitmap8);
            sb.setSpan(span7, m_at7.start(), m_at7.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m_at8.find()) {
            ImageSpan span8 = new ImageSpan(context, changedBitmap9);
            sb.setSpan(span8, m_at8.start(), m_at8.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m_at9.find()) {
            ImageSpan span9 = new ImageSpan(context, changedBitmap10);
            sb.setSpan(span9, m_at9.start(), m_at9.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m_at10.find()) {
            ImageSpan span10 = new ImageSpan(context, changedBitmap11);
            sb.setSpan(span10, m_at10.start(), m_at10.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m_at11.find()) {
            ImageSpan span11 = new ImageSpan(context, changedBitmap12);
            sb.setSpan(span11, m_at11.start(), m_at11.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m_at12.find()) {
            ImageSpan span12 = new ImageSpan(context, changedBitmap13);
            sb.setSpan(span12, m_at12.start(), m_at12.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m_at13.find()) {
            ImageSpan span13 = new ImageSpan(context, changedBitmap14);
            sb.setSpan(span13, m_at13.start(), m_at13.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m_at14.find()) {
            ImageSpan span14 = new ImageSpan(context, changedBitmap15);
            sb.setSpan(span14, m_at14.start(), m_at14.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m_at15.find()) {
            ImageSpan span15 = new ImageSpan(context, changedBitmap16);
            sb.setSpan(span15, m_at15.start(), m_at15.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m_at16.find()) {
            ImageSpan span16 = new ImageSpan(context, changedBitmap17);
            sb.setSpan(span16, m_at16.start(), m_at16.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m_at17.find()) {
            ImageSpan span17 = new ImageSpan(context, changedBitmap18);
            sb.setSpan(span17, m_at17.start(), m_at17.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m_at18.find()) {
            ImageSpan span18 = new ImageSpan(context, changedBitmap19);
            sb.setSpan(span18, m_at18.start(), m_at18.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m_at19.find()) {
            ImageSpan span19 = new ImageSpan(context, changedBitmap20);
            sb.setSpan(span19, m_at19.start(), m_at19.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m_at20.find()) {
            ImageSpan span20 = new ImageSpan(context, changedBitmap21);
            sb.setSpan(span20, m_at20.start(), m_at20.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m_at21.find()) {
            ImageSpan span21 = new ImageSpan(context, changedBitmap22);
            sb.setSpan(span21, m_at21.start(), m_at21.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m_at22.find()) {
            ImageSpan span22 = new ImageSpan(context, changedBitmap23);
            sb.setSpan(span22, m_at22.start(), m_at22.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Last tag uses changedBitmap24, the final bitmap the constructor prepares.
        while (m_at23.find()) {
            ImageSpan span23 = new ImageSpan(context, changedBitmap24);
            sb.setSpan(span23, m_at23.start(), m_at23.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        // Setting the builder as the text is what makes the spans visible; fullText itself is not
        // modified.
        tv.setText(sb);


    }
}
