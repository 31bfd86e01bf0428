/*
 * Fetches and parses one page with Jsoup, discarding the resulting document.
 */
package cn.lornelor.sweet.data;

import org.jsoup.Jsoup;

public class Crawl {
	
	public static void main(String[] args) throws Exception {
		String url = "http://www.qingting.fm/#/home";
		Jsoup.connect(url).get();
	}
	
}
