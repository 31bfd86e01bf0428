/*
 * Builds WeekBeans for recent days, newest first, each with a weekday name, a yyyy-MM-dd date and
 * local midnight in epoch seconds; callers reach it through a lazily created singleton.
 */
package cn.lornelor.sweet.bean;

import cn.lornelor.sweet.pysh.GSON;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class RecentyBusiness {
	
	public static void main(String[] args) throws Exception {
		List<WeekBean> list = RecentyBusiness.getInstance().recently(7);
		System.out.printf(GSON.toJson(list));
	}
	
	/**
	 * For step 3 it yields today, yesterday and the day before; a step of 0 or less gives an empty
	 * list.
	 */
	public List<WeekBean> recently(int step) {
		List<WeekBean> list = new ArrayList<WeekBean>();
		Calendar cal = new GregorianCalendar();
		for (int i = 0; i < step; i++) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd EEEE");
			String dateStr = sdf.format(cal.getTime());
			// The pattern yields ten date characters and a space at index 10, so the weekday name
			// starts at index 11.
			String dateString = dateStr.substring(0, 10);
			String WeekName = dateStr.substring(11, dateStr.length());
			// 将时、分、秒、毫秒全部置为0
			Calendar calendar = new GregorianCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
			int val = (int) (calendar.getTime().getTime() / 1000);
			WeekBean wb = new WeekBean(WeekName, dateString, val);
			list.add(wb);
			// 实现在指定日期上加上指定数值后的日期
			cal.add(Calendar.DATE, -1);
		}
		return list;
	}
	
	private RecentyBusiness() {
	}
	private static RecentyBusiness biz = null;
	public static synchronized RecentyBusiness getInstance() {
		if (biz == null) {
			biz = new RecentyBusiness();
		}
		return biz;
	}
}
