package cn.lornelor.sweet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.lornelor.sweet.adapter.DPViewpagerAdapter;
import cn.lornelor.sweet.bean.ItemBean;
import cn.lornelor.sweet.bean.MainListviewBean;
import cn.lornelor.sweet.pysh.GSON;

/** Job 4: the recommend page, the section pages, the events list and reading an article. */
public class NewsTest extends AppTest {

    /** A finger drag over the view from fromY to toY (fractions of its height), held still before it lifts. */
    static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, h = v.getHeight();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, h * fromY, 0));
        for (int i = 1; i <= 8; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, h * (fromY + (toY - fromY) * i / 8), 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, h * toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1010, MotionEvent.ACTION_UP, x, h * toY, 0));
        idle();
    }

    /** Pull to refresh: what the refresh layout calls when the user pulls the list down at its top. */
    static void pull(View swipe) throws Exception {
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
    }

    static ListAdapter rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** Scrolls the list up until it holds the given number of rows (the next page has loaded). */
    static void scrollUntil(final ListView list, final int count) throws Exception {
        for (int i = 0; i < 10 && rows(list).getCount() < count; i++) {
            drag(list, 0.9f, 0.1f);
            try {
                waitFor(new Callable<Boolean>() {
                    public Boolean call() {
                        return rows(list).getCount() >= count;
                    }
                }, 300);
            } catch (AssertionError e) {
                // not at the end yet: drag on
            }
        }
        assertEquals(count, rows(list).getCount());
    }

    /** The home's recommend tab, switched to one of its pages by tapping its label. */
    static Fragment page(NewMainActivity home, int label, int index) throws Exception {
        home.findViewById(label).performClick();
        idle();
        ViewPager pages = (ViewPager) home.findViewById(R.id.recommend_viewpager);
        assertEquals(index, pages.getCurrentItem());
        return ((DPViewpagerAdapter) pages.getAdapter()).getItem(index);
    }

    static ListView loaded(final View root) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ListView l = (ListView) root.findViewById(R.id.listview);
                return l.getAdapter() != null && ((ViewGroup) root.findViewById(R.id.dots)).getChildCount() > 0;
            }
        }, 5000);
        idle();
        return (ListView) root.findViewById(R.id.listview);
    }

    static String title(Object row) {
        return ((MainListviewBean.ListBean) row).getTitle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the banner image on screen (the pager's child under its middle); returns the article opened. */
    static Intent tapSlide(Activity activity, View root, int pagerId) {
        ViewPager pager = (ViewPager) root.findViewById(pagerId);
        int middle = pager.getScrollX() + pager.getWidth() / 2;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View v = pager.getChildAt(i);
            if (v.getLeft() <= middle && middle < v.getRight()) {
                v.performClick();
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        throw new AssertionError("no slide on screen");
    }

    /** Opens the article an intent names and checks DocActivity shows it under the section name. */
    static void assertOpens(Intent intent, String section, String title, String id) throws Exception {
        assertEquals(DocActivity.class.getName(), intent.getComponent().getClassName());
        DocActivity doc = (DocActivity) open(intent);
        assertEquals(section, text(doc.getWindow().getDecorView(), R.id.doc_name));
        assertEquals(title, text(doc.getWindow().getDecorView(), R.id.doc_title));
        String url = shadowOf(doc.web).getLastLoadedUrl();
        assertEquals(server.url(CONSTANT.main_url + "/news/doc?id=" + id), url);
        assertTrue(get(url).contains("<h2>" + title + "</h2>"));
    }

    static String get(String url) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    static String id(Intent intent) {
        String link = GSON.toObject(intent.getStringExtra("item"), ItemBean.class).getLink();
        return link.substring(link.indexOf("id=") + 3);
    }

    @Test
    public void sectionPageLoadsPageByPageRefreshesAndOpensTheTappedArticle() throws Exception {
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        View news = page(home, R.id.recommend_zixun, 3).getView();
        final ListView list = loaded(news);
        List<JsonObject> stored = server.store.find("articles", "type", "main");
        assertEquals(5, rows(list).getCount());
        for (int i = 0; i < 5; i++) assertEquals(stored.get(i).get("title").getAsString(), title(rows(list).getItem(i)));
        int slides = 0;
        for (JsonObject a : stored) if (a.get("banner").getAsBoolean()) slides++;
        assertEquals(slides, ((ViewGroup) news.findViewById(R.id.dots)).getChildCount());
        Intent slide = tapSlide(home, news, R.id.pages);
        ItemBean banner = GSON.toObject(slide.getStringExtra("item"), ItemBean.class);
        assertTrue(server.store.first("articles", "title", banner.getTitle()).get("banner").getAsBoolean());
        assertOpens(slide, "资讯", banner.getTitle(), id(slide));

        scrollUntil(list, 10);
        assertEquals(stored.get(5).get("title").getAsString(), title(rows(list).getItem(5)));
        scrollUntil(list, 12);
        drag(list, 0.9f, 0.1f);
        assertEquals("已经加载全部内容", ShadowToast.getTextOfLatestToast());
        assertEquals(12, rows(list).getCount());

        int last = list.getLastVisiblePosition();
        list.performItemClick(list.getChildAt(last - list.getFirstVisiblePosition()), last, 0);
        JsonObject article = stored.get(last - 1);
        assertOpens(shadowOf(home).getNextStartedActivity(), "资讯", article.get("title").getAsString(), article.get("id").getAsString());

        // Pull to refresh starts again from page 1.
        list.setSelection(0);
        pull(news.findViewById(R.id.swipe_layout));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows(list).getCount() == 5;
            }
        }, 5000);
        assertEquals(stored.get(0).get("title").getAsString(), title(rows(list).getItem(0)));
    }

    @Test
    public void aSectionThatFailsToLoadOffersRetry() throws Exception {
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // A stored row the server can't answer with, first in the section: its first page fails.
        JsonObject broken = JsonParser.parseString("{type:'zhaokao', banner:false, images:[{}]}").getAsJsonObject();
        List<JsonObject> section = server.store.find("articles", "type", "zhaokao");
        for (JsonObject a : section) server.store.remove("articles", a);
        server.store.add("articles", broken);
        for (JsonObject a : section) server.store.add("articles", a);
        final View exams;
        try {
            exams = page(home, R.id.recommend_original, 5).getView();
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return exams.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE;
                }
            }, 5000);
        } finally {
            server.store.remove("articles", broken);
        }
        exams.findViewById(R.id.button_shuaxin).performClick();
        ListView list = loaded(exams);
        assertEquals(View.GONE, exams.findViewById(R.id.error_layout).getVisibility());
        assertEquals(server.store.find("articles", "type", "zhaokao").get(0).get("title").getAsString(), title(rows(list).getItem(0)));
        assertEquals(5, rows(list).getCount());
    }

    @Test
    public void recommendPageShowsCarouselDailyPicksTopicsAndNews() throws Exception {
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        final View page = page(home, R.id.recommend_tuijian, 0).getView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ListView) page.findViewById(R.id.listview)).getAdapter() != null;
            }
        }, 5000);
        JsonObject sent = JsonParser.parseString(get(CONSTANT.json_main + CONSTANT.tuijian)).getAsJsonObject();
        JsonArray focus = sent.getAsJsonArray("focus"), features = sent.getAsJsonArray("features"),
                topics = sent.getAsJsonArray("topics"), news = sent.getAsJsonArray("news");

        assertEquals(focus.size(), ((ViewGroup) page.findViewById(R.id.dots)).getChildCount());
        assertEquals(field(focus, 0, "title"), text(page, R.id.text_slider));
        int[] titles = {R.id.mutil_title, R.id.mutil_title_02, R.id.mutil_title_03, R.id.mutil_title_04, R.id.mutil_title_05};
        int[] times = {R.id.mutil_time, R.id.mutil_time_02, R.id.mutil_time_03, R.id.mutil_time_04, R.id.mutil_time_05};
        assertEquals(5, features.size());
        for (int i = 0; i < 5; i++) {
            assertEquals(field(features, i, "title"), text(page, titles[i]));
            assertEquals(field(features, i, "channel") + "·" + field(features, i, "createtime"), text(page, times[i]));
        }
        ListView list = (ListView) page.findViewById(R.id.listview);
        assertEquals(news.size(), list.getCount());
        assertEquals(news.size(), list.getChildCount());

        page.findViewById(R.id.mutil_time_03).performClick();
        assertOpens(shadowOf(home).getNextStartedActivity(), "每日精选", field(features, 2, "title"), field(features, 2, "id"));
        page.findViewById(R.id.zhuanji_image_02).performClick();
        assertOpens(shadowOf(home).getNextStartedActivity(), "专题", field(topics, 1, "title"), field(topics, 1, "id"));
        list.performItemClick(list.getChildAt(4), 4, 0);
        assertOpens(shadowOf(home).getNextStartedActivity(), "新闻资讯", field(news, 4, "title"), field(news, 4, "id"));
        Intent slide = tapSlide(home, page, R.id.viewpager);
        String title = GSON.toObject(slide.getStringExtra("item"), ItemBean.class).getTitle();
        assertTrue(focus.toString().contains("\"title\":\"" + title + "\""));
        assertOpens(slide, "推荐", title, id(slide));
    }

    static String field(JsonArray a, int i, String name) {
        return a.get(i).getAsJsonObject().get(name).getAsString();
    }

    @Test
    public void eventsShowTheirStateLoadMoreAndKeepAHistoryOfReadEvents() throws Exception {
        SystemClock.setCurrentTimeMillis(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-12-17 12:00").getTime());
        Context app = RuntimeEnvironment.getApplication();
        Activity events = open(new Intent(app, ActiveActivity.class));
        View root = events.getWindow().getDecorView();
        ListView list = loaded(root);
        List<JsonObject> stored = server.store.find("articles", "type", "activity");
        assertEquals(5, rows(list).getCount());
        // Under way (started, ends 2026-12-26), not yet started (2027-01-06 to 01-16), ended (2026-11-04).
        String[][] shown = {{"进行中", "10天后活动结束"}, {"报名中", "31天后报名截止"}, {"已结束", stored.get(2).get("createtime").getAsString()}};
        for (int i = 0; i < 3; i++) {
            View row = rows(list).getView(i, null, list);
            assertEquals(stored.get(i).get("title").getAsString(), text(row, R.id.item_text));
            assertEquals(shown[i][0], text(row, R.id.top));
            assertEquals(shown[i][1], text(row, R.id.item_text02));
        }
        scrollUntil(list, stored.size());

        int last = list.getLastVisiblePosition();
        list.performItemClick(list.getChildAt(last - list.getFirstVisiblePosition()), last, 0);
        Intent first = shadowOf(events).getNextStartedActivity();
        assertOpens(first, "详情", stored.get(last - 1).get("title").getAsString(), stored.get(last - 1).get("id").getAsString());
        list.performItemClick(list.getChildAt(last - 1 - list.getFirstVisiblePosition()), last - 1, 0);
        Intent second = shadowOf(events).getNextStartedActivity();
        SharedPreferences sp = app.getSharedPreferences("sweet", Context.MODE_PRIVATE);
        assertEquals(2, sp.getInt("pages", 0));
        assertEquals("b" + first.getStringExtra("item"), sp.getString("main1", ""));
        assertEquals("b" + second.getStringExtra("item"), sp.getString("main2", ""));

        // Again, at the end twice before page 2 comes: it is asked for once.
        ListView again = loaded(open(new Intent(app, ActiveActivity.class)).getWindow().getDecorView());
        again.setSelection(again.getCount() - 1);
        idle();
        HomeTest.stopsScrolling(again);
        HomeTest.stopsScrolling(again);
        HomeTest.answered();
        idle();
        assertEquals(stored.size(), rows(again).getCount());
    }
}
