/*
 * Robolectric tests for the recommend tab's pages inside NewMainActivity, the section lists, the
 * events lists and DocActivity showing an article. Most tests open a page by tapping its label,
 * wait for the list and the carousel dots, and compare rows to the server's stored articles. They
 * then page by dragging, refresh by calling the refresh listener directly, and open articles by
 * tapping. Failures are caused by storing an unreadable row first in a section, or by holding a
 * route's answers behind a latch with hold(). Every change to the store or routes is undone in a
 * finally block.
 */
package cn.lornelor.sweet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.lornelor.sweet.adapter.DPViewpagerAdapter;
import cn.lornelor.sweet.bean.ItemBean;
import cn.lornelor.sweet.bean.MainListviewBean;
import cn.lornelor.sweet.fragment.Original_Information;
import cn.lornelor.sweet.pysh.GSON;
import standin.Req;
import standin.SweetServer;

/** Job 4: the recommend page, the section pages, the events list and reading an article. */
public class NewsTest extends AppTest {

    /** A finger drag over the view from fromY to toY (fractions of its height), held still before it lifts. */
    static void drag(View v, float fromY, float toY) {
        // Eight moves 10 ms apart, then one more move at the same spot about a second later. The
        // lift therefore carries almost no velocity, so the list scrolls without flinging. It ends
        // with idle().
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
        // Reads SwipeRefreshLayout's private listener by its field name "mListener" and calls
        // onRefresh directly, without simulating the pull gesture.
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
    }

    static ListAdapter rows(ListView list) {
        // The list's adapter is wrapped because the list has header or footer rows. The wrapped
        // adapter counts only data rows, not the loading row.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** Scrolls the list up until it holds the given number of rows (the next page has loaded). */
    static void scrollUntil(final ListView list, final int count) throws Exception {
        // At most ten drags, each followed by up to 300 ms of waiting for the rows to reach
        // `count`.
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
        // The count must match exactly, so loading more than one page too many also fails.
        assertEquals(count, rows(list).getCount());
    }

    /** The home's recommend tab, switched to one of its pages by tapping its label. */
    static Fragment page(NewMainActivity home, int label, int index) throws Exception {
        // Taps the label, checks the pager moved to `index`, and returns the fragment the adapter
        // gives for that index.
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
                // Ready means the list has an adapter and the carousel has at least one dot.
                // idle() then runs work posted while loading.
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
        // DocActivity is expected to load the server's doc page for the article id into its web
        // view.
        String url = shadowOf(doc.web).getLastLoadedUrl();
        assertEquals(server.url(CONSTANT.main_url + "/news/doc?id=" + id), url);
        // Fetching the same URL directly checks that the page served for this id carries the
        // article's title as its heading.
        assertTrue(get(url).contains("<h2>" + title + "</h2>"));
    }

    static String get(String url) throws Exception {
        // A new OkHttpClient, separate from the app's, so this blocking call does not go through
        // the app's dispatcher.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    static String id(Intent intent) {
        // The id is everything after the first "id=" in the item's link. A link ending in
        // "doc?id=17" gives "17".
        String link = GSON.toObject(intent.getStringExtra("item"), ItemBean.class).getLink();
        return link.substring(link.indexOf("id=") + 3);
    }

    @Test
    public void sectionPageLoadsPageByPageRefreshesAndOpensTheTappedArticle() throws Exception {
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // Index 3 is the "main" section (see TYPES).
        View news = page(home, R.id.recommend_zixun, 3).getView();
        final ListView list = loaded(news);
        List<JsonObject> stored = server.store.find("articles", "type", "main");
        // The first page holds 5 rows, in the same order as the stored rows.
        assertEquals(5, rows(list).getCount());
        for (int i = 0; i < 5; i++) assertEquals(stored.get(i).get("title").getAsString(), title(rows(list).getItem(i)));
        int slides = 0;
        for (JsonObject a : stored) if (a.get("banner").getAsBoolean()) slides++;
        assertEquals(slides, ((ViewGroup) news.findViewById(R.id.dots)).getChildCount());
        Intent slide = tapSlide(home, news, R.id.pages);
        ItemBean banner = GSON.toObject(slide.getStringExtra("item"), ItemBean.class);
        // The tapped slide must be one of the stored rows flagged as a banner.
        assertTrue(server.store.first("articles", "title", banner.getTitle()).get("banner").getAsBoolean());
        assertOpens(slide, "资讯", banner.getTitle(), id(slide));

        // Pages of 5 give 10 rows, then 12. The extra drag afterwards finds nothing more and shows
        // the all-loaded notice.
        scrollUntil(list, 10);
        assertEquals(stored.get(5).get("title").getAsString(), title(rows(list).getItem(5)));
        scrollUntil(list, 12);
        drag(list, 0.9f, 0.1f);
        assertEquals("已经加载全部内容", ShadowToast.getTextOfLatestToast());
        assertEquals(12, rows(list).getCount());

        int last = list.getLastVisiblePosition();
        // Positions count the header row at 0, so list position `last` is stored row last - 1.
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
            // The broken row is removed in finally, so the retry and any later test read good
            // data.
            server.store.remove("articles", broken);
        }
        // The retry button on the error layout must hide the error and load page 1 again.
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
        // The test fetches the recommend JSON itself, so it knows what the page was sent.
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
            // The time line joins channel and createtime with a middle dot.
            assertEquals(field(features, i, "channel") + "·" + field(features, i, "createtime"), text(page, times[i]));
        }
        ListView list = (ListView) page.findViewById(R.id.listview);
        assertEquals(news.size(), list.getCount());
        // The child count equals the row count, so every news row is laid out at once.
        assertEquals(news.size(), list.getChildCount());

        page.findViewById(R.id.mutil_time_03).performClick();
        assertOpens(shadowOf(home).getNextStartedActivity(), "每日精选", field(features, 2, "title"), field(features, 2, "id"));
        page.findViewById(R.id.zhuanji_image_02).performClick();
        assertOpens(shadowOf(home).getNextStartedActivity(), "专题", field(topics, 1, "title"), field(topics, 1, "id"));
        // This list has no header offset: position 4 is news[4].
        list.performItemClick(list.getChildAt(4), 4, 0);
        assertOpens(shadowOf(home).getNextStartedActivity(), "新闻资讯", field(news, 4, "title"), field(news, 4, "id"));
        Intent slide = tapSlide(home, page, R.id.viewpager);
        String title = GSON.toObject(slide.getStringExtra("item"), ItemBean.class).getTitle();
        // The tapped slide's title must appear in the focus array.
        assertTrue(focus.toString().contains("\"title\":\"" + title + "\""));
        assertOpens(slide, "推荐", title, id(slide));
    }

    @Test
    public void aRecommendPageThatFailedToLoadAnswersTapsOnItsSlots() throws Exception {
        // A stored row the server can't answer with, first of all: the recommend page fails.
        JsonObject broken = JsonParser.parseString("{type:'keji', banner:false, images:[{}]}").getAsJsonObject();
        // Every article is re-added after the broken row, so the recommend answer starts with a
        // row the server cannot answer with.
        List<JsonObject> all = server.store.all("articles");
        for (JsonObject a : all) server.store.remove("articles", a);
        server.store.add("articles", broken);
        for (JsonObject a : all) server.store.add("articles", a);
        NewMainActivity home;
        try {
            home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
            final View page = page(home, R.id.recommend_tuijian, 0).getView();
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return page.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE;
                }
            }, 5000);
            // The toast is reset before each tap, so each slot's tap must show the "no content"
            // toast itself.
            for (int slot : new int[]{R.id.mutil_title_05, R.id.zhuanji_image_01}) {
                ShadowToast.reset();
                page.findViewById(slot).performClick();
                assertEquals("暂无内容", ShadowToast.getTextOfLatestToast());
            }
        } finally {
            server.store.remove("articles", broken);
        }
        // Neither tap opened an activity.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void theEventsPageAddsEachPageOnce() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Original_Information events = new Original_Information();
        // commitNow attaches the fragment synchronously, so its view exists right away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, events).commitNow();
        ListView list = loaded(events.getView());
        // Scrolling stops at the end twice before page 2 is answered.
        PodcastTest.scrollEnd(list, 2);
        answered();
        idle();
        List<JsonObject> stored = server.store.find("articles", "type", "activity");
        // Every stored event appears exactly once, in store order, so page 2 was not added twice.
        assertEquals(stored.size(), rows(list).getCount());
        for (int i = 0; i < stored.size(); i++) assertEquals(stored.get(i).get("title").getAsString(), title(rows(list).getItem(i)));
    }

    static String field(JsonArray a, int i, String name) {
        return a.get(i).getAsJsonObject().get(name).getAsString();
    }

    @Test
    public void eventsShowTheirStateLoadMoreAndKeepAHistoryOfReadEvents() throws Exception {
        // Pins the clock so the day counts expected in the row texts do not depend on when the
        // test runs.
        SystemClock.setCurrentTimeMillis(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-12-17 12:00").getTime());
        Context app = RuntimeEnvironment.getApplication();
        Activity events = open(new Intent(app, ActiveActivity.class));
        View root = events.getWindow().getDecorView();
        ListView list = loaded(root);
        List<JsonObject> stored = server.store.find("articles", "type", "activity");
        assertEquals(5, rows(list).getCount());
        // Under way (started, ends 2026-12-26), not yet started (2027-01-06 to 01-16: sign-up closes at the start), ended (2026-11-04).
        String[][] shown = {{"进行中", "10天后活动结束"}, {"报名中", "21天后报名截止"}, {"已结束", stored.get(2).get("createtime").getAsString()}};
        for (int i = 0; i < 3; i++) {
            View row = rows(list).getView(i, null, list);
            assertEquals(stored.get(i).get("title").getAsString(), text(row, R.id.item_text));
            assertEquals(shown[i][0], text(row, R.id.top));
            assertEquals(shown[i][1], text(row, R.id.item_text02));
        }
        scrollUntil(list, stored.size());

        int last = list.getLastVisiblePosition();
        // Taps the last row, then the one above it. Each tap opens its article and is recorded in
        // the "sweet" preferences.
        list.performItemClick(list.getChildAt(last - list.getFirstVisiblePosition()), last, 0);
        Intent first = shadowOf(events).getNextStartedActivity();
        assertOpens(first, "详情", stored.get(last - 1).get("title").getAsString(), stored.get(last - 1).get("id").getAsString());
        list.performItemClick(list.getChildAt(last - 1 - list.getFirstVisiblePosition()), last - 1, 0);
        Intent second = shadowOf(events).getNextStartedActivity();
        SharedPreferences sp = app.getSharedPreferences("sweet", Context.MODE_PRIVATE);
        // The preferences record how many items were read under "pages" and each one under
        // "main1", "main2" in tap order. Each value is "b" followed by the intent's item JSON.
        assertEquals(2, sp.getInt("pages", 0));
        assertEquals("b" + first.getStringExtra("item"), sp.getString("main1", ""));
        assertEquals("b" + second.getStringExtra("item"), sp.getString("main2", ""));

        // Again, at the end twice before page 2 comes: it is asked for once.
        ListView again = loaded(open(new Intent(app, ActiveActivity.class)).getWindow().getDecorView());
        again.setSelection(again.getCount() - 1);
        idle();
        stopsScrolling(again);
        stopsScrolling(again);
        answered();
        idle();
        assertEquals(stored.size(), rows(again).getCount());
    }

    /** The recommend tab's section pages by index: the label that opens each and its section on the server. */
    static final int[] LABELS = {0, R.id.recommend_zhibo, R.id.recommend_keji, R.id.recommend_zixun, R.id.recommend_huodong,
            R.id.recommend_original, R.id.recommend_science, R.id.recommend_scienc};
    static final String[] TYPES = {"", "yuanchuang", "activity", "main", "lvyou", "zhaokao", "yule", "keji"};

    /** Holds the server's answers on the url's path (a slow network) until the returned release runs. */
    @SuppressWarnings("unchecked")
    static Runnable hold(final String url) throws Exception {
        // Reads the server's private route table to get the handler now serving this URL's path.
        java.lang.reflect.Field f = SweetServer.class.getDeclaredField("routes");
        f.setAccessible(true);
        final SweetServer.Handler h = ((Map<String, SweetServer.Handler>) f.get(server)).get(SweetServer.path(url));
        final CountDownLatch gate = new CountDownLatch(1);
        // The replacement handler blocks each request on the latch and then answers it with the
        // original handler. Only the server's threads wait; the test thread keeps going.
        server.on(url, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                gate.await();
                h.handle(r);
            }
        });
        return new Runnable() {
            public void run() {
                // The original handler is put back before the latch opens, so requests arriving
                // after release go straight to it.
                server.on(url, h);
                gate.countDown();
            }
        };
    }

    /** The title on a row of a section list (the events list's adapter hands out no rows, only views). */
    static String titleAt(ListView list, int i) {
        Object row = rows(list).getItem(i);
        return row != null ? title(row) : text(rows(list).getView(i, null, list), R.id.item_text);
    }

    static int footers(ListView list) {
        // The loading row is a footer. A count of 0 means no request is pending.
        return ((HeaderViewListAdapter) list.getAdapter()).getFootersCount();
    }

    /** Waits until the list's request is answered (its loading row is gone) and checks it shows page 1. */
    static void showsPage1(final ListView list, String type) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return footers(list) == 0;
            }
        }, 5000);
        assertEquals(5, rows(list).getCount());
        assertEquals(server.store.find("articles", "type", type).get(0).get("title").getAsString(), titleAt(list, 0));
    }

    @Test
    public void sectionListsIgnoreTapsOnTheLoadingRowAndARefreshDuringALaterPageShowsPage1() throws Exception {
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        for (int p = 1; p < LABELS.length; p++) {
            View news = page(home, LABELS[p], p).getView();
            ListView list = loaded(news);
            list.setSelection(0);
            idle();
            // Row 1 is tapped because row 0 is the header; a normal row opens DocActivity.
            touch(list.getChildAt(1));
            assertEquals(DocActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            Runnable release = hold(CONSTANT.main_url + CONSTANT.main_listview);
            try {
                // Page 2 is asked for at the end of the list; the user drags on until its loading row shows and taps it.
                for (int i = 0; i < 10 && (footers(list) == 0 || list.getLastVisiblePosition() < list.getCount() - 1); i++) {
                    drag(list, 0.9f, 0.1f);
                }
                // The tap lands on the loading row, and no activity may start from it.
                touch(list.getChildAt(list.getChildCount() - 1));
                assertNull(shadowOf(home).getNextStartedActivity());
                // The refresh is sent while page 2 is still held. Once both answer, the list must
                // show page 1.
                pull(news.findViewById(R.id.swipe_layout));
            } finally {
                release.run();
            }
            showsPage1(list, TYPES[p]);
            List<JsonObject> stored = server.store.find("articles", "type", TYPES[p]);
            // Sections with fewer than 10 rows stop at their size. The next line still needs at
            // least 6 rows in each section.
            scrollUntil(list, Math.min(10, stored.size()));
            assertEquals(stored.get(5).get("title").getAsString(), titleAt(list, 5));
        }
    }

    @Test
    public void sectionsWhoseFirstPageFailedFillOnPullToRefresh() throws Exception {
        // A stored row the server can't answer with, first in each section: their first pages fail.
        JsonObject[] broken = new JsonObject[LABELS.length];
        for (int p = 1; p < LABELS.length; p++) {
            // Each broken row has no id or title. Its type is set to the section's, and the
            // section's rows are re-added after it so it comes first.
            broken[p] = JsonParser.parseString("{banner:false, images:[{}]}").getAsJsonObject();
            broken[p].addProperty("type", TYPES[p]);
            List<JsonObject> section = server.store.find("articles", "type", TYPES[p]);
            for (JsonObject a : section) server.store.remove("articles", a);
            server.store.add("articles", broken[p]);
            for (JsonObject a : section) server.store.add("articles", a);
        }
        NewMainActivity home;
        try {
            home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
            for (int p = 1; p < LABELS.length; p++) {
                final View news = page(home, LABELS[p], p).getView();
                waitFor(new Callable<Boolean>() {
                    public Boolean call() {
                        return news.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE;
                    }
                }, 5000);
            }
        } finally {
            // All broken rows are removed in finally, so the later refreshes read good data.
            for (int p = 1; p < LABELS.length; p++) server.store.remove("articles", broken[p]);
        }
        for (int p = 1; p < LABELS.length; p++) {
            // The page is opened again, and a refresh is the only thing that reloads it.
            View news = page(home, LABELS[p], p).getView();
            pull(news.findViewById(R.id.swipe_layout));
            ListView list = loaded(news);
            showsPage1(list, TYPES[p]);
            assertEquals(View.GONE, news.findViewById(R.id.error_layout).getVisibility());
            // The page count came with it: the next page loads.
            scrollUntil(list, Math.min(10, server.store.find("articles", "type", TYPES[p]).size()));
        }
    }

    @Test
    public void aCarouselAnswerThatFailsToParseKeepsTheSlides() throws Exception {
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        for (int p = 1; p < LABELS.length; p++) {
            View news = page(home, LABELS[p], p).getView();
            loaded(news);
            ViewGroup dots = (ViewGroup) news.findViewById(R.id.dots);
            int slides = dots.getChildCount();
            // A stored banner row whose title the app can't read: the carousel's next answer fails to parse.
            JsonObject broken = JsonParser.parseString("{id:'x', banner:true, title:{}, images:[]}").getAsJsonObject();
            broken.addProperty("type", TYPES[p]);
            server.store.add("articles", broken);
            try {
                ShadowToast.reset();
                pull(news.findViewById(R.id.swipe_layout));
                waitFor(new Callable<Boolean>() {
                    public Boolean call() {
                        return "数据加载错误".equals(ShadowToast.getTextOfLatestToast());
                    }
                }, 5000);
            } finally {
                server.store.remove("articles", broken);
            }
            // After the failed parse the carousel keeps its earlier dots.
            assertEquals(slides, dots.getChildCount());
            ViewPager pager = (ViewPager) news.findViewById(R.id.pages);
            // Moving the pager afterwards checks the slides still work.
            pager.setCurrentItem(pager.getCurrentItem() + 1);
            idle();
        }
    }

    @Test
    public void carouselAnswersAfterTheSectionsClosedStartNoTimer() throws Exception {
        // The controller is built without setup, so hold() takes effect before the activity's
        // first requests.
        ActivityController<NewMainActivity> c = Robolectric.buildActivity(NewMainActivity.class);
        DPViewpagerAdapter sections;
        // Holds the answers for section 6's carousel until after the activity is destroyed.
        Runnable release = hold(CONSTANT.main_url + CONSTANT.yuleviewpager);
        try {
            c.setup();
            page(c.get(), LABELS[6], 6);
            sections = (DPViewpagerAdapter) ((ViewPager) c.get().findViewById(R.id.recommend_viewpager)).getAdapter();
            c.pause().stop().destroy();
        } finally {
            release.run();
        }
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The held answers are delivered after destroy. Once the app's OkHttp client has
                // no running calls, idle() runs the callbacks they posted.
                return OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0;
            }
        }, 5000);
        idle();
        // The sections that were shown (the first, and the one opened with its neighbours) had their carousels waiting.
        for (int p : new int[]{6, 1, 5, 7}) {
            Fragment section = sections.getItem(p);
            // Each section fragment keeps its carousel timer in a private field named "time",
            // which is read by reflection here.
            java.lang.reflect.Field f = section.getClass().getDeclaredField("time");
            f.setAccessible(true);
            // cancelled at destroy, and no new one started
            assertTrue(section.getClass().getSimpleName() + "'s carousel timer still runs", cancelled((Timer) f.get(section)));
        }
    }
}
