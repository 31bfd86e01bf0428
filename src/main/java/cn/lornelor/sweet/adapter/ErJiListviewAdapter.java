/*
 * Binds comment entries to list rows: nickname, a relative or absolute time, an avatar, and the
 * body shown either as an image loaded from a URL or as text in which bracketed emoticon tokens
 * are drawn as bitmaps. The constructor decodes 24 drawables and scales each to a 55dp height into
 * the fields changedBitmap1 to changedBitmap24, which imageedit later reads when it places image
 * spans over matching tokens. getView fills a recycled or new row through a ViewHolder, posts an
 * EventBus event when the photo is tapped, and joins any child replies into one text using the
 * field context_huifu, which it empties after each use.
 */
package cn.lornelor.sweet.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lornelor.sweet.R;
import cn.lornelor.sweet.bean.EventBusPhotoView;
import cn.lornelor.sweet.bean.NewExpandableBean;
import cn.lornelor.sweet.personview.AvatarImageView;
import cn.lornelor.sweet.personview.PhotoView;
import cn.lornelor.sweet.pysh.EncryptData;
import cn.lornelor.sweet.pysh.UIUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ErJiListviewAdapter extends BaseAdapter {

	/**
	 * Kept by reference; every getView call indexes into it, so it must be non-null and contain
	 * position.
	 */
	List<NewExpandableBean.ResultBean.ListBean> list;
	/**
	 * Scratch buffer for joining child replies; getView empties it after each row that uses it, so
	 * it is empty whenever a row starts building.
	 */
	String context_huifu="";
	/**
	 * Runs all bitmap decoding and scaling up front, so every emoticon bitmap exists before the
	 * first getView calls imageedit; UIUtils must already be able to supply resources at this
	 * point.
	 */
	public ErJiListviewAdapter(List<NewExpandableBean.ResultBean.ListBean> list) {
		this.list = list;
		// Each index 1 to 24 selects biaoqingbao_NN here and the matching changedBitmapN field
		// below, so index N always pairs drawable N with field N.
		for (int index = 1;index<=24;index++){
			Bitmap drawable=null;
			if (index==1){
				drawable= BitmapFactory.decodeResource(UIUtils.getResources(),
						R.drawable.biaoqingbao_01);
			}else if (index==2){
				drawable= BitmapFactory.decodeResource(UIUtils.getResources(),
						R.drawable.biaoqingbao_02);
			}else if (index==3){
				drawable= BitmapFactory.decodeResource(UIUtils.getResources(),
						R.drawable.biaoqingbao_03);
			}else if (index==4){
				drawable= BitmapFactory.decodeResource(UIUtils.getResources(),
						R.drawable.biaoqingbao_04);
			}else if (index==5){
				drawable= BitmapFactory.decodeResource(UIUtils.getResources(),
						R.drawable.biaoqingbao_05);
			}else if (index==6){
				drawable= BitmapFactory.decodeResource(UIUtils.getResources(),
						R.drawable.biaoqingbao_06);
			}else if (index==7){
				drawable= BitmapFactory.decodeResource(UIUtils.getResources(),
						R.drawable.biaoqingbao_07);
			}else if (index==8){
				drawable= BitmapFactory.decodeResource(UIUtils.getResources(),
						R.drawable.biaoqingbao_08);
			}else if (index==9){
				drawable= BitmapFactory.decodeResource(UIUtils.getResources(),
						R.drawable.biaoqingbao_09);
			}else if (index==10){
				drawable= BitmapFactory.decodeResource(UIUtils.getResources(),
						R.drawable.biaoqingbao_10);
			}else if (index==11){
				drawable= BitmapFactory.decodeResource(UIUtils.getResources(),
						R.drawable.biaoqingbao_11);
			}else if (index==12){
				drawable= BitmapFactory.decodeResource(UIUtils.getResources(),
						R.drawable.biaoqingbao_12);
			}else if (index==13){
				drawable= BitmapFactory.decodeResource(UIUtils.getResources(),
						R.drawable.biaoqingbao_13);
			}else if (index==14){
				drawable= BitmapFactory.decodeResource(UIUtils.getResources(),
						R.drawable.biaoqingbao_14);
			}else if (index==15){
				drawable= BitmapFactory.decodeResource(UIUtils.getResources(),
						R.drawable.biaoqingbao_15);
			}else if (index==16){
				drawable= BitmapFactory.decodeResource(UIUtils.getResources(),
						R.drawable.biaoqingbao_16);
			}else if (index==17){
				drawable= BitmapFactory.decodeResource(UIUtils.getResources(),
						R.drawable.biaoqingbao_17);
			}else if (index==18){
				drawable= BitmapFactory.decodeResource(UIUtils.getResources(),
						R.drawable.biaoqingbao_18);
			}else if (index==19){
				drawable= BitmapFactory.decodeResource(UIUtils.getResources(),
						R.drawable.biaoqingbao_19);
			}else if (index==20){
				drawable= BitmapFactory.decodeResource(UIUtils.getResources(),
						R.drawable.biaoqingbao_20);
			}else if (index==21){
				drawable= BitmapFactory.decodeResource(UIUtils.getResources(),
						R.drawable.biaoqingbao_21);
			}else if (index==22){
				drawable= BitmapFactory.decodeResource(UIUtils.getResources(),
						R.drawable.biaoqingbao_22);
			}else if (index==23){
				drawable= BitmapFactory.decodeResource(UIUtils.getResources(),
						R.drawable.biaoqingbao_23);
			}else if (index==24){
				drawable= BitmapFactory.decodeResource(UIUtils.getResources(),
						R.drawable.biaoqingbao_24);
			}

	        // If a resource fails to decode, drawable is still null here and getWidth throws;
	        // these fields are overwritten on every pass and end up holding the size of the last
	        // image.
	        originalWidth = drawable.getWidth();        // 获取资源图片宽
	        originalHeight = drawable.getHeight();       // 获取资源图片高

	        // Only newHeight feeds the scale factor, and the same factor goes to both axes, so the
	        // aspect ratio is kept: with 55dp at 110px and a 120x120 source, the factor is 110/120
	        // ≈ 0.917 and the result is about 110x110.
	        newWidth = UIUtils.dp2px(55f);               // 指定缩放的宽度
	        newHeight = UIUtils.dp2px(55f);          // 指定缩放的高度

	        //计算缩放比
	        float scaleHeight = ((float) newHeight) / originalHeight;

	        // 创建操作图片用的Matrix对象
	        Matrix matrix = new Matrix();

	        // 缩放图片操作
	        matrix.postScale(scaleHeight, scaleHeight);
			// createBitmap crops nothing, since it takes the full source rectangle from 0,0,
			// applies the matrix and filters while scaling; the result goes into the field that
			// matches the index.
			if (index==1){
				changedBitmap1 = Bitmap.createBitmap(drawable, 0, 0, originalWidth,
						originalHeight, matrix, true);
			}else if (index==2){
				changedBitmap2 = Bitmap.createBitmap(drawable, 0, 0, originalWidth,
						originalHeight, matrix, true);
			}else if (index==3){
				changedBitmap3 = Bitmap.createBitmap(drawable, 0, 0, originalWidth,
						originalHeight, matrix, true);
			}else if (index==4){
				changedBitmap4 = Bitmap.createBitmap(drawable, 0, 0, originalWidth,
						originalHeight, matrix, true);
			}else if (index==5){
				changedBitmap5 = Bitmap.createBitmap(drawable, 0, 0, originalWidth,
						originalHeight, matrix, true);
			}else if (index==6){
				changedBitmap6 = Bitmap.createBitmap(drawable, 0, 0, originalWidth,
						originalHeight, matrix, true);
			}else if (index==7){
				changedBitmap7 = Bitmap.createBitmap(drawable, 0, 0, originalWidth,
						originalHeight, matrix, true);
			}else if (index==8){
				changedBitmap8 = Bitmap.createBitmap(drawable, 0, 0, originalWidth,
						originalHeight, matrix, true);
			}else if (index==9){
				changedBitmap9 = Bitmap.createBitmap(drawable, 0, 0, originalWidth,
						originalHeight, matrix, true);
			}else if (index==10){
				changedBitmap10 = Bitmap.createBitmap(drawable, 0, 0, originalWidth,
						originalHeight, matrix, true);
			}else if (index==11){
				changedBitmap11 = Bitmap.createBitmap(drawable, 0, 0, originalWidth,
						originalHeight, matrix, true);
			}else if (index==12){
				changedBitmap12 = Bitmap.createBitmap(drawable, 0, 0, originalWidth,
						originalHeight, matrix, true);
			}else if (index==13){
				changedBitmap13 = Bitmap.createBitmap(drawable, 0, 0, originalWidth,
						originalHeight, matrix, true);
			}else if (index==14){
				changedBitmap14 = Bitmap.createBitmap(drawable, 0, 0, originalWidth,
						originalHeight, matrix, true);
			}else if (index==15){
				changedBitmap15 = Bitmap.createBitmap(drawable, 0, 0, originalWidth,
						originalHeight, matrix, true);
			}else if (index==16){
				changedBitmap16 = Bitmap.createBitmap(drawable, 0, 0, originalWidth,
						originalHeight, matrix, true);
			}else if (index==17){
				changedBitmap17 = Bitmap.createBitmap(drawable, 0, 0, originalWidth,
						originalHeight, matrix, true);
			}else if (index==18){
				changedBitmap18 = Bitmap.createBitmap(drawable, 0, 0, originalWidth,
						originalHeight, matrix, true);
			}else if (index==19){
				changedBitmap19 = Bitmap.createBitmap(drawable, 0, 0, originalWidth,
						originalHeight, matrix, true);
			}else if (index==20){
				changedBitmap20 = Bitmap.createBitmap(drawable, 0, 0, originalWidth,
						originalHeight, matrix, true);
			}else if (index==21){
				changedBitmap21 = Bitmap.createBitmap(drawable, 0, 0, originalWidth,
						originalHeight, matrix, true);
			}else if (index==22){
				changedBitmap22 = Bitmap.createBitmap(drawable, 0, 0, originalWidth,
						originalHeight, matrix, true);
			}else if (index==23){
				changedBitmap23 = Bitmap.createBitmap(drawable, 0, 0, originalWidth,
						originalHeight, matrix, true);
			}else if (index==24){
				changedBitmap24 = Bitmap.createBitmap(drawable, 0, 0, originalWidth,
						originalHeight, matrix, true);
			}

		}
	}

	/**
	 * One row per list entry; an empty list gives no rows.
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
	 * Constructor scratch values; they are fields rather than locals, but nothing outside the
	 * constructor reads them.
	 */
	int originalWidth;
	int originalHeight;
	int newWidth;
	int newHeight;
	/**
	 * Scaled emoticons, filled once in the constructor and read by imageedit, where changedBitmapN
	 * is drawn for the Nth token pattern.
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
	 * Builds or refreshes one comment row; holder is final because the click listener below
	 * captures it.
	 */
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final ViewHolder holder;
		// Only a fresh row inflates the layout; a reused row takes its holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(parent.getContext(), R.layout.erjilistview_layout, null);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// All view references are looked up again on each bind, so a reused row always gets a
		// refreshed holder.
		holder.image_icon= (AvatarImageView) convertView.findViewById(R.id.image_icon);
		holder.nickname= (TextView) convertView.findViewById(R.id.nickname);
		holder.textView_content= (TextView) convertView.findViewById(R.id.comment_context);
		holder.photoView= (PhotoView) convertView.findViewById(R.id.photo_view);
		// getComment must be non-null for every entry, since each of the steps below dereferences
		// it without a check.
		holder.nickname.setText(list.get(position).getComment().getCreater());
		holder.comment_back= (LinearLayout) convertView.findViewById(R.id.comment_back);
		holder.zubo_linearlayout= (LinearLayout) convertView.findViewById(R.id.zubo_linearlayout);
		holder.nickname_zubo= (TextView) convertView.findViewById(R.id.nickname_zubo);
		holder.textView_content_zubo= (TextView) convertView.findViewById(R.id.comment_context_zubo);
		holder.text_time= (TextView) convertView.findViewById(R.id.text_time);
		// create_time is compared with System.currentTimeMillis, so it is read as epoch
		// milliseconds; anything created within the last 86,400,000 ms gets a relative label.
		if ((list.get(position).getComment().getCreate_time()+1000*60*60*24)>=System.currentTimeMillis()){
			// The long difference is cast to int before the division, which holds here because
			// this branch only sees differences up to one day; 3 h 20 min is 12,000,000 ms /
			// 3,600,000 = 3, labelled 3 hours ago.
			int time=(int) (System.currentTimeMillis()-list.get(position).getComment().getCreate_time())/(1000*60*60);
			// Under one hour, the label switches to whole minutes instead.
			if (time>=1){
				holder.text_time.setText(time+"小时之前");
			}else {
				// 25 minutes is 1,500,000 / 60,000 = 25; anything under a minute divides to 0 and
				// is raised to 1, so the label never shows zero minutes.
				int timefen=(int) (System.currentTimeMillis()-list.get(position).getComment().getCreate_time())/(1000*60);
				if (timefen==0){
					timefen=1;
				}
				holder.text_time.setText(timefen+"分钟之前");
			}
		}else {

		// Older comments show an absolute date built by EncryptData.stampToDate from the same
		// millisecond stamp.
		holder.text_time.setText(""+EncryptData.stampToDate(list.get(position).getComment().getCreate_time()));
		}
		// A null or empty icon shows the bundled logo; otherwise the loader fetches the icon URL
		// into the avatar view.
		if (list.get(position).getComment().getIcon()!=null&&!list.get(position).getComment().getIcon().equals("")){
			ImageLoader.getInstance().displayImage(list.get(position).getComment().getIcon(), holder.image_icon);

		}else {
			holder.image_icon.setImageResource(R.drawable.logo);

		}
		if (list.get(position).getComment().getContent().startsWith("http://")){
			holder.photoView.setVisibility(View.VISIBLE);
			holder.textView_content.setText("");
			ImageLoader.getInstance().displayImage(list.get(position).getComment().getContent(), holder.photoView);

			// The image case gets a plain white background and the text case the comment_back
			// drawable, so each branch resets what a reused row may carry.
			holder.comment_back.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}else {
			// Hiding the photo here matters on reused rows, which may still be showing the
			// previous row's image.
			holder.photoView.setVisibility(View.GONE);
			// The plain text is set first and then replaced inside imageedit by the same text with
			// emoticon spans.
			holder.textView_content.setText(list.get(position).getComment().getContent());

			holder.comment_back.setBackgroundResource(R.drawable.comment_back);
			// imageedit matches all 24 tokens on its own, whatever token and resource are passed
			// here.
			imageedit(parent.getContext(),list.get(position).getComment().getContent(),holder.textView_content,"[顶]",R.drawable.biaoqingbao_01);

		}
		// A fresh listener is set on every bind, even when the photo is hidden, and it captures
		// this row's position and holder.
		holder.photoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			// Sends the photo view and the body URL to EventBus subscribers before disabling the
			// view through PhotoView.disenable.
			EventBus.getDefault().post(new EventBusPhotoView(holder.photoView,list.get(position).getComment().getContent()));
				holder.photoView.disenable();
			}
		});
	    // Child replies are shown only when the list exists and has entries; otherwise the reply
	    // block is hidden, so a reused row loses any old replies.
	    if (list.get(position).getCommentChildList()!=null&&!list.get(position).getCommentChildList().isEmpty()){
           holder.zubo_linearlayout.setVisibility(View.VISIBLE);
           holder.nickname_zubo.setText("主播回复：");
		 // Each child's content is appended with a trailing newline; replies a and b produce
		 // "a\nb\n".
		 for (int pp=0;pp<list.get(position).getCommentChildList().size();pp++){
			context_huifu=context_huifu+list.get(position).getCommentChildList().get(pp).getContent()+"\n";
			}
		   holder.textView_content_zubo.setText(context_huifu);
		   // Emptying the buffer after use keeps one row's replies from being carried into the
		   // next row.
		   context_huifu="";

       }else {
		   holder.zubo_linearlayout.setVisibility(View.GONE);
	   }


		return convertView;
	}

	/**
	 * View references for one row; an instance is stored as that row view's tag.
	 */
	class ViewHolder {
		PhotoView photoView;
		AvatarImageView image_icon;
		TextView nickname;
		TextView nickname_zubo, textView_content, textView_content_zubo,text_time;
		LinearLayout comment_back;
		LinearLayout zubo_linearlayout;


	}
	/**
	 * Wraps content in a SpannableStringBuilder and, for each of 24 bracketed tokens, covers every
	 * occurrence with an ImageSpan of the matching scaled bitmap, then sets the result on
	 * textView. The characters stay in the text, and the span draws the bitmap in their place. The
	 * matchers run on the original string, so span offsets equal character offsets in content.
	 */
	private void imageedit(Context context, String content, TextView textView, String point,int id) {

		SpannableStringBuilder builder = new SpannableStringBuilder(content);
		// The patterns pair with bitmaps in order: regex uses changedBitmap1 and regex_NN uses
		// changedBitmap(NN+1), up to regex_23 with changedBitmap24; the brackets are escaped so
		// they match literally instead of forming a character class.
		String regex = "\\[顶\\]";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(content);
		String regex_01 = "\\[撒花\\]";
		Pattern pattern_01 = Pattern.compile(regex_01);
		Matcher matcher_01= pattern_01.matcher(content);
		String regex_02 = "\\[爱你\\]";
		Pattern pattern_02 = Pattern.compile(regex_02);
		Matcher matcher_02 = pattern_02.matcher(content);
		String regex_03 = "\\[天使\\]";
		Pattern pattern_03 = Pattern.compile(regex_03);
		Matcher matcher_03 = pattern_03.matcher(content);
		String regex_04 = "\\[踩\\]";
		Pattern pattern_04 = Pattern.compile(regex_04);
		Matcher matcher_04 = pattern_04.matcher(content);
		String regex_05 = "\\[呸\\]";
		Pattern pattern_05 = Pattern.compile(regex_05);
		Matcher matcher_05 = pattern_05.matcher(content);
		String regex_06 = "\\[唉\\]";
		Pattern pattern_06 = Pattern.compile(regex_06);
		Matcher matcher_06 = pattern_06.matcher(content);
		String regex_07 = "\\[呜呜呜\\]";
		Pattern pattern_07 = Pattern.compile(regex_07);
		Matcher matcher_07 = pattern_07.matcher(content);
		String regex_08 = "\\[一分也是爱\\]";
		Pattern pattern_08 = Pattern.compile(regex_08);
		Matcher matcher_08 = pattern_08.matcher(content);
		String regex_09 = "\\[谢谢金主\\]";
		Pattern pattern_09 = Pattern.compile(regex_09);
		Matcher matcher_09 = pattern_09.matcher(content);
		String regex_10 = "\\[红包砸我\\]";
		Pattern pattern_10 = Pattern.compile(regex_10);
		Matcher matcher_10 = pattern_10.matcher(content);
		String regex_11 = "\\[吃土\\]";
		Pattern pattern_11 = Pattern.compile(regex_11);
		Matcher matcher_11 = pattern_11.matcher(content);
		String regex_12 = "\\[ps\\]";
		Pattern pattern_12 = Pattern.compile(regex_12);
		Matcher matcher_12 = pattern_12.matcher(content);
		String regex_13 = "\\[程序员\\]";
		Pattern pattern_13 = Pattern.compile(regex_13);
		Matcher matcher_13 = pattern_13.matcher(content);
		String regex_14 = "\\[记仇\\]";
		Pattern pattern_14 = Pattern.compile(regex_14);
		Matcher matcher_14 = pattern_14.matcher(content);
		String regex_15 = "\\[666\\]";
		Pattern pattern_15 = Pattern.compile(regex_15);
		Matcher matcher_15 = pattern_15.matcher(content);
		String regex_16 = "\\[对不起\\]";
		Pattern pattern_16 = Pattern.compile(regex_16);
		Matcher matcher_16 = pattern_16.matcher(content);
		String regex_17 = "\\[吨吨吨\\]";
		Pattern pattern_17 = Pattern.compile(regex_17);
		Matcher matcher_17 = pattern_17.matcher(content);
		String regex_18 = "\\[你来\\]";
		Pattern pattern_18 = Pattern.compile(regex_18);
		Matcher matcher_18 = pattern_18.matcher(content);
		String regex_19 = "\\[身体被掏空\\]";
		Pattern pattern_19 = Pattern.compile(regex_19);
		Matcher matcher_19 = pattern_19.matcher(content);
		String regex_20 = "\\[摔\\]";
		Pattern pattern_20 = Pattern.compile(regex_20);
		Matcher matcher_20 = pattern_20.matcher(content);
		String regex_21 = "\\[迁就我\\]";
		Pattern pattern_21 = Pattern.compile(regex_21);
		Matcher matcher_21 = pattern_21.matcher(content);
		String regex_22 = "\\[该吃药了\\]";
		Pattern pattern_22 = Pattern.compile(regex_22);
		Matcher matcher_22 = pattern_22.matcher(content);
		String regex_23 = "\\[重组你语言\\]";
		Pattern pattern_23 = Pattern.compile(regex_23);
		Matcher matcher_23 = pattern_23.matcher(content);
		// find walks every non-overlapping occurrence left to right; for "好[顶][顶]" it spans
		// offsets 1–4 and 4–7, each with its own ImageSpan.
		while (matcher.find()) {
			// 设置要替换的图标
			ImageSpan imageSpan = new ImageSpan(context, changedBitmap1);
			// 编辑替换
			builder.setSpan(imageSpan, matcher.start(), matcher
					.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		}
		// Token bodies contain no brackets, so matches of different tokens cannot overlap and each
		// loop adds its spans independently.
		while (matcher_01.find()) {
			// 设置要替换的图标
			ImageSpan imageSpan = new ImageSpan(context, changedBitmap2);

			// 编辑替换
			builder.setSpan(imageSpan, matcher_01.start(), matcher_01
					.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		}
		while (matcher_02.find()) {
			// 设置要替换的图标
			ImageSpan imageSpan = new ImageSpan(context, changedBitmap3);

			// 编辑替换
			builder.setSpan(imageSpan, matcher_02.start(), matcher_02
					.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		}
		while (matcher_03.find()) {
			// 设置要替换的图标
			ImageSpan imageSpan = new ImageSpan(context, changedBitmap4);

			// 编辑替换
			builder.setSpan(imageSpan, matcher_03.start(), matcher_03
					.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		}
		while (matcher_04.find()) {
			// 设置要替换的图标
			ImageSpan imageSpan = new ImageSpan(context, changedBitmap5);

			// 编辑替换
			builder.setSpan(imageSpan, matcher_04.start(), matcher_04
					.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		}
		while (matcher_05.find()) {
			// 设置要替换的图标
			ImageSpan imageSpan = new ImageSpan(context, changedBitmap6);

			// 编辑替换
			builder.setSpan(imageSpan, matcher_05.start(), matcher_05
					.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		}
		while (matcher_06.find()) {
			// 设置要替换的图标
			ImageSpan imageSpan = new ImageSpan(context, changedBitmap7);

			// 编辑替换
			builder.setSpan(imageSpan, matcher_06.start(), matcher_06
					.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		}
		while (matcher_07.find()) {
			// 设置要替换的图标
			ImageSpan imageSpan = new ImageSpan(context, changedBitmap8);

			// 编辑替换
			builder.setSpan(imageSpan, matcher_07.start(), matcher_07
					.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		}
		while (matcher_08.find()) {
			// 设置要替换的图标
			ImageSpan imageSpan = new ImageSpan(context, changedBitmap9);

			// 编辑替换
			builder.setSpan(imageSpan, matcher_08.start(), matcher_08
					.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		}
		while (matcher_09.find()) {
			// 设置要替换的图标
			ImageSpan imageSpan = new ImageSpan(context, changedBitmap10);

			// 编辑替换
			builder.setSpan(imageSpan, matcher_09.start(), matcher_09
					.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		}
		// The same pattern continues for every remaining token, with one span per occurrence and
		// none when the token is absent.
		while (matcher_10.find()) {
			// 设置要替换的图标
			ImageSpan imageSpan = new ImageSpan(context, changedBitmap11);

			// 编辑替换
			builder.setSpan(imageSpan, matcher_10.start(), matcher_10
					.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		}
		while (matcher_11.find()) {
			// 设置要替换的图标
			ImageSpan imageSpan = new ImageSpan(context, changedBitmap12);

			// 编辑替换
			builder.setSpan(imageSpan, matcher_11.start(), matcher_11
					.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		}
		while (matcher_12.find()) {
			// 设置要替换的图标
			ImageSpan imageSpan = new ImageSpan(context, changedBitmap13);

			// 编辑替换
			builder.setSpan(imageSpan, matcher_12.start(), matcher_12
					.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		}
		while (matcher_13.find()) {
			// 设置要替换的图标
			ImageSpan imageSpan = new ImageSpan(context, changedBitmap14);

			// 编辑替换
			builder.setSpan(imageSpan, matcher_13.start(), matcher_13
					.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		}
		while (matcher_14.find()) {
			// 设置要替换的图标
			ImageSpan imageSpan = new ImageSpan(context, changedBitmap15);

			// 编辑替换
			builder.setSpan(imageSpan, matcher_14.start(), matcher_14
					.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		}
		while (matcher_15.find()) {
			// 设置要替换的图标
			ImageSpan imageSpan = new ImageSpan(context, changedBitmap16);

			// 编辑替换
			builder.setSpan(imageSpan, matcher_15.start(), matcher_15
					.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		}
		while (matcher_16.find()) {
			// 设置要替换的图标
			ImageSpan imageSpan = new ImageSpan(context, changedBitmap17);

			// 编辑替换
			builder.setSpan(imageSpan, matcher_16.start(), matcher_16
					.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		}
		while (matcher_17.find()) {
			// 设置要替换的图标
			ImageSpan imageSpan = new ImageSpan(context, changedBitmap18);

			// 编辑替换
			builder.setSpan(imageSpan, matcher_17.start(), matcher_17
					.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		}
		while (matcher_18.find()) {
			// 设置要替换的图标
			ImageSpan imageSpan = new ImageSpan(context, changedBitmap19);

			// 编辑替换
			builder.setSpan(imageSpan, matcher_18.start(), matcher_18
					.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		}
		while (matcher_19.find()) {
			// 设置要替换的图标
			ImageSpan imageSpan = new ImageSpan(context, changedBitmap20);

			// 编辑替换
			builder.setSpan(imageSpan, matcher_19.start(), matcher_19
					.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		}
		while (matcher_20.find()) {
			// 设置要替换的图标
			ImageSpan imageSpan = new ImageSpan(context, changedBitmap21);

			// 编辑替换
			builder.setSpan(imageSpan, matcher_20.start(), matcher_20
					.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		}
		while (matcher_21.find()) {
			// 设置要替换的图标
			ImageSpan imageSpan = new ImageSpan(context, changedBitmap22);

			// 编辑替换
			builder.setSpan(imageSpan, matcher_21.start(), matcher_21
					.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		}
		while (matcher_22.find()) {
			// 设置要替换的图标
			ImageSpan imageSpan = new ImageSpan(context, changedBitmap23);

			// 编辑替换
			builder.setSpan(imageSpan, matcher_22.start(), matcher_22
					.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		}
		// The last token pattern maps to the 24th bitmap.
		while (matcher_23.find()) {
			// 设置要替换的图标
			ImageSpan imageSpan = new ImageSpan(context, changedBitmap24);

			// 编辑替换
			builder.setSpan(imageSpan, matcher_23.start(), matcher_23
					.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		}


		// Setting the builder replaces the plain text set earlier in getView; content without
		// tokens comes out unchanged.
		textView.setText(builder);
	}


}
