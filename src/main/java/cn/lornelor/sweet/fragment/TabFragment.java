/*
 * Builds a bottom bar of five image buttons, each starting a different activity from the host
 * activity. onResume first sets every button to its plain icon, then gives the button for the host
 * activity's class its highlighted icon, so at most one tab looks selected.
 */
package cn.lornelor.sweet.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TableLayout;

import cn.lornelor.sweet.DPlayerActivity;
import cn.lornelor.sweet.MainActivity;
import cn.lornelor.sweet.R;
import cn.lornelor.sweet.RadioActivity;
import cn.lornelor.sweet.RecommendActivity;
import cn.lornelor.sweet.VideoActivity;

public class TabFragment extends BaseFragment {

	// tab布局
	ImageButton ib1;
	ImageButton ib2;
	ImageButton ib3;
	TableLayout table;
	ImageButton ib4;
	ImageButton ib5;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		table = (TableLayout) inflater.inflate(R.layout.tab, container, false);
		ib1 = (ImageButton) table.findViewById(R.id.tab1);
		ib2 = (ImageButton) table.findViewById(R.id.tab2);
		ib3 = (ImageButton) table.findViewById(R.id.tab3);
		ib4 = (ImageButton) table.findViewById(R.id.tab4);
		ib5 = (ImageButton) table.findViewById(R.id.tab5);

		// One listener serves all five buttons and picks the target by view id. The intents carry
		// no flags, so tapping the current tab starts another copy of that activity.
		View.OnClickListener tabOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                //点击首页
				if (v.getId() == R.id.tab1 ) {
					startActivity(new Intent(getActivity(), MainActivity.class));
				}
                //点击广播
				if (v.getId() == R.id.tab2 ) {
					startActivity(new Intent(getActivity(), RadioActivity.class));
				}
                //点击推荐
				if (v.getId() == R.id.tab3) {
					startActivity(new Intent(getActivity(), RecommendActivity.class));
				}

                //点击幻灯片
				if (v.getId() == R.id.tab4 ) {
					startActivity(new Intent(getActivity(), DPlayerActivity.class));
				}
                //点击视频
				if (v.getId() == R.id.tab5) {

					startActivity(new Intent(getActivity(), VideoActivity.class));
				}
			}
		};

		ib1.setOnClickListener(tabOnClickListener);
		ib2.setOnClickListener(tabOnClickListener);
		ib3.setOnClickListener(tabOnClickListener);
		ib4.setOnClickListener(tabOnClickListener);
		ib5.setOnClickListener(tabOnClickListener);
		getActivity().getSharedPreferences(getActivity().getPackageName(),
				Context.MODE_PRIVATE);
		return table;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.e("onAttach", activity.toString());
	}

	@Override
	public void onResume() {
		super.onResume();
		ib1.setImageResource(R.drawable.tab1);
		ib2.setImageResource(R.drawable.radio_2);
		ib3.setImageResource(R.drawable.tuijian_xiaoxiang_weixuanzhong);
        ib4.setImageResource(R.drawable.tab5);
		ib5.setImageResource(R.drawable.tab4);
        //选中首页
        if (getActivity().getClass() == MainActivity.class) {
			ib1.setImageResource(R.drawable.tab1_focus);
        //选中广播
		} else if (getActivity().getClass() == RadioActivity.class) {
		ib2.setImageResource(R.drawable.radio_1);
        //选中推荐
		} else if (getActivity().getClass() == RecommendActivity.class) {
			ib3.setImageResource(R.drawable.tuijian_xiaoxiang_xuanzhong);
        //选中幻灯片
		} else if (getActivity().getClass() == DPlayerActivity.class) {
			ib4.setImageResource(R.drawable.tab5_focus);
        //选中视频
		} else if (getActivity().getClass() == VideoActivity.class) {
			ib5.setImageResource(R.drawable.tab_focus);
		}

	}
}
