/*
 * Robolectric tests that drive the app's home screens end to end against the shared `server` from
 * AppTest. Each test builds an activity, lets the main looper run with idle(), and polls for
 * network answers with waitFor. It then checks views, toasts, started intents and the server's
 * stored rows. Some tests change store rows or the installed version name for one step, and put
 * them back in finally blocks so later steps and tests see the original data. The touch helpers
 * place their events by the view's current size, so they only work on views that setup() has laid
 * out.
 */
package cn.lornelor.sweet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import cn.lornelor.sweet.bean.MaintabBean;
import cn.lornelor.sweet.personview.MydialogUpApp;
import cn.lornelor.sweet.personview.RemindDialog;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import okhttp3.Dispatcher;

/** Job 3: the homes. NewMainActivity's five tabs and update, MainActivity, New_MainActivity, AdvertisementActivity, RecommendActivity. */
public class HomeTest extends AppTest {

    /**
     * TABS, ICONS and FOCUS are parallel arrays indexed by tab position 0 to 4: the clickable tab
     * container, its idle icon and its lit icon. assertTab expects this order to match the
     * activity's imagelist and its pager pages.
     */
    static final int[] TABS = {R.id.lin_01, R.id.lin_02, R.id.lin_03, R.id.lin_04, R.id.lin_05};
    static final int[] ICONS = {R.drawable.tab1, R.drawable.radio_2, R.drawable.tuijian_xiaoxiang_weixuanzhong, R.drawable.tab5, R.drawable.tab4};
    static final int[] FOCUS = {R.drawable.tab1_focus, R.drawable.radio_1, R.drawable.tuijian_xiaoxiang_xuanzhong, R.drawable.tab5_focus, R.drawable.tab_focus};

    /** Counts the tab-change events NewMainActivity posts. */
    public static class TabEvents {
        /**
         * The number of MaintabBean events received since registration. The tap test expects it to
         * rise by exactly one for each tab change.
         */
        public int count;

        /**
         * EventBus finds this handler by the annotation and its parameter type, so only
         * MaintabBean posts reach it.
         */
        @Subscribe
        public void on(MaintabBean b) {
            count++;
        }
    }

    /**
     * Compares pixels with Bitmap.sameAs, because two drawables loaded from the same resource are
     * still different objects. Both casts assume BitmapDrawable, so any other drawable type throws
     * ClassCastException.
     */
    private static boolean shows(ImageView v, int res) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap().sameAs(((BitmapDrawable) v.getResources().getDrawable(res)).getBitmap());
    }

    /**
     * Passes only if the pager shows `tab` and exactly that icon is lit. For tab 3, icon 3 must
     * match FOCUS[3], and icons 0, 1, 2 and 4 must match their ICONS entries.
     */
    private static void assertTab(NewMainActivity home, int tab) {
        assertEquals(tab, home.newmain_viewpager.getCurrentItem());
        for (int i = 0; i < 5; i++) {
            assertTrue("icon " + i, shows(home.imagelist.get(i), i == tab ? FOCUS[i] : ICONS[i]));
        }
    }

    /** A finger drag across the view, from (x0, y0) to (x1, y1) as fractions of its size, step ms apart. */
    private static void drag(View v, float x0, float y0, float x1, float y1, int step) {
        // DOWN is at t, the eight MOVEs are at t+step to t+8*step, and UP is at the last MOVE's
        // time. With step 10 the gesture is fast enough to swipe or fling. With step 1000 it is
        // slow and carries little velocity.
        long t = SystemClock.uptimeMillis();
        float w = v.getWidth(), h = v.getHeight();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * x0, h * y0, 0));
        for (int i = 1; i <= 8; i++) {
            // Positions are linear steps between the two fractions. Dragging a view 800 high from
            // 0.9 to 0.1 gives y = 640, 560, … 80, which is 80 px per move.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * step, MotionEvent.ACTION_MOVE, w * (x0 + (x1 - x0) * i / 8), h * (y0 + (y1 - y0) * i / 8), 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 8 * step, MotionEvent.ACTION_UP, w * x1, h * y1, 0));
    }

    /** Drags the list up slowly (no fling) until its last row shows, then waits for it to grow or say it is all shown. */
    private static void scrollToEnd(final ListView list) throws Exception {
        // The count is captured before any drag, so growth is measured against the list as it was
        // when called.
        final int count = list.getCount();
        // At most ten slow drags to bring the last row into view. idle() after each drag lets the
        // list's scroll callbacks and posted work run.
        for (int i = 0; i < 10 && list.getLastVisiblePosition() < count - 1; i++) {
            drag(list, 0.5f, 0.9f, 0.5f, 0.1f, 1000);
            idle();
        }
        // One more drag once the end is visible. This is the scroll the list answers at its end,
        // and waitFor accepts either more rows or the all-loaded notice.
        drag(list, 0.5f, 0.9f, 0.5f, 0.1f, 1000);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() > count || "已经加载全部内容".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 5000);
    }

    /**
     * Sends a DOWN and UP pair, as a hardware key does, so handlers on either onKeyDown or onKeyUp
     * see it.
     */
    private static void back(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void fiveTabsSwitchByTapSwipeAndEventAndBackTwiceLeaves() throws Exception {
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        assertTab(home, 0);
        TabEvents events = new TabEvents();
        // EventBus.getDefault() is process-wide, so the subscriber is unregistered in finally; a
        // leftover one would count events in later tests.
        EventBus.getDefault().register(events);
        try {
            // Each tap goes to a tab different from the current one, which starts at 0, so each
            // tap should post one event. After the n-th tap the count is n+1.
            int[] order = {4, 3, 1, 0, 2};
            for (int n = 0; n < order.length; n++) {
                home.findViewById(TABS[order[n]]).performClick();
                idle();
                assertTab(home, order[n]);
                assertEquals(n + 1, events.count);
                // A non-null fragment view shows the pager actually created the selected page.
                assertNotNull(home.fragmentlist.get(order[n]).getView());
            }
            // The interaction page has no sideways scrolling of its own: a swipe there moves the tabs.
            drag(home.newmain_viewpager, 0.9f, 0.5f, 0.1f, 0.5f, 10);
            idle();
            assertTab(home, 3);
            assertEquals(6, events.count);

            // The live page's "more" button in RecommendActivity sends the home to its video tab.
            Activity recommend = Robolectric.buildActivity(RecommendActivity.class).setup().get();
            recommend.findViewById(R.id.recommend_zhibo).performClick();
            idle();
            ViewPager pages = (ViewPager) recommend.findViewById(R.id.recommend_viewpager);
            // The live label must select page 1 of the recommend pager before that page's "more"
            // button can be found.
            assertEquals(1, pages.getCurrentItem());
            pages.findViewById(R.id.gengduo).performClick();
            idle();
            assertTab(home, 4);
            // The seventh event shows the switch reached the home activity, which was still alive,
            // through the event bus.
            assertEquals(7, events.count);
        } finally {
            EventBus.getDefault().unregister(events);
        }

        // The first back press only shows the toast and keeps the activity; the second one
        // finishes it.
        back(home);
        assertFalse(home.isFinishing());
        assertEquals("再按一次返回退出示例电台", ShadowToast.getTextOfLatestToast());
        back(home);
        assertTrue(home.isFinishing());
    }

    /** Sets the installed app's version name. */
    private static void installed(String versionName) {
        // Edits the PackageInfo that Robolectric's package manager holds, so the app's later
        // version lookups see this name. Tests set it back to "1.0" in finally.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = versionName;
    }

    @Test
    public void updateIsOfferedOnlyForANewerVersionAndAnUnsignedDownloadIsKeptFromTheInstaller() throws Exception {
        // The last "versions" row serves as the server's current version. Its string is saved here
        // so the finally block can restore it.
        List<JsonObject> versions = server.store.all("versions");
        JsonObject latest = versions.get(versions.size() - 1);
        String newer = latest.get("version").getAsString();
        // Installed 1.10 is newer than 1.9.
        installed("1.10");
        // Only a part-by-part numeric comparison ranks 1.10 above 1.9 (10 > 9); comparing
        // character by character would not. The assertNull below requires the numeric reading.
        latest.addProperty("version", "1.9");
        try {
            ActivityController<NewMainActivity> c = Robolectric.buildActivity(NewMainActivity.class).setup();
            final NewMainActivity same = c.get();
            // A non-null versionBean means the version answer has been handled; only after that
            // does a missing dialog prove anything.
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return same.versionBean != null;
                }
            }, 5000);
            assertNull(same.mydialogUpApp);
            // The first activity is torn down so its dialogs and timers cannot affect the second
            // one.
            c.pause().stop().destroy();
        } finally {
            latest.addProperty("version", newer);
            installed("1.0");
        }

        // With "1.0" installed and the original version row restored, this launch is expected to
        // offer the update.
        ActivityController<NewMainActivity> c = Robolectric.buildActivity(NewMainActivity.class).setup();
        final NewMainActivity home = c.get();
        // Storage permission reminder at launch: OK asks the system; refused, the app opens its settings page.
        assertTrue(home.remindDialog.isShowing());
        // btnRestart2 is the button that closes the reminder and goes on to the system permission
        // request.
        home.remindDialog.findViewById(R.id.btnRestart2).performClick();
        idle();
        assertFalse(home.remindDialog.isShowing());
        // Request code 2 is the storage request made at launch. Refusing it should start the app's
        // settings page.
        answerPermission(home, 2, false);
        // answerPermission has already drained earlier started intents, so the next one is the
        // activity started in response to the refusal.
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + home.getPackageName(), settings.getDataString());

        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return home.mydialogUpApp != null && home.mydialogUpApp.isShowing();
            }
        }, 5000);
        // Confirming starts the download, which is expected to show the progress bar and then ask
        // for permission with code 1.
        home.mydialogUpApp.findViewById(R.id.btnRestart2).performClick();
        idle();
        assertEquals(View.VISIBLE, home.mydialogUpApp.findViewById(R.id.progressbar).getVisibility());
        answerPermission(home, 1, true);
        // The download lands in the app's own files; not signed like the app, it is not installed.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !home.mydialogUpApp.isShowing();
            }
        }, 5000);
        assertEquals("数据加载错误", ShadowToast.getTextOfLatestToast());
        File apk = new File(home.getFilesDir(), "Example.Android.apk");
        // The file holds exactly the server's "download" text, so the whole response body was
        // written.
        assertEquals(server.data("home").get("download").getAsString(), new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        assertFalse(new File(android.os.Environment.getExternalStorageDirectory(), "Example.Android.apk").exists());
        // No installer intent was started, and the next line checks the process was not killed.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        c.pause().stop().destroy();
    }

    /** Answers the activity's pending permission request as the system's dialog would. */
    private static void answerPermission(Activity a, int requestCode, boolean allow) {
        // The request code is checked so that the intended request is answered and not some
        // earlier one.
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        assertEquals(requestCode, req.requestCode);
        // The permission request is recorded as an activity started for a result. Its intent is
        // kept so receiveResult can route the answer back to it.
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        // Empties the queue of started activities, so a later getNextStartedActivity returns only
        // what the app starts after the answer.
        while (shadowOf(a).getNextStartedActivity() != null) {
            // the system's dialog took it
        }
        if (allow) {
            // Permissions are granted before the result is delivered, so a permission check inside
            // the app's callback already sees them.
            shadowOf(a.getApplication()).grantPermissions(req.requestedPermissions);
        }
        // These are the platform's extra names for permission results. 0 is PERMISSION_GRANTED and
        // -1 is PERMISSION_DENIED.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", req.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{allow ? 0 : -1}));
        idle();
    }

    @Test
    public void dialogsMadeWithoutAHandlerCloseOnEitherButton() throws Exception {
        // A plain Activity hosts the dialogs, so no owning screen supplies a click handler. All
        // four button and dialog combinations must still dismiss.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        for (int button : new int[]{R.id.btnRestart1, R.id.btnRestart2}) {
            // A fresh dialog is built for each combination, so one dismissal does not carry over
            // to the next check.
            for (Dialog dialog : new Dialog[]{new RemindDialog(home), new MydialogUpApp(home)}) {
                dialog.show();
                dialog.findViewById(button).performClick();
                idle();
                assertFalse(dialog.isShowing());
            }
        }
    }

    @Test
    public void recommendChecksOnWifiAndRefusesAnUnsignedUpdate() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Makes the active network a connected Wi-Fi network before RecommendActivity checks for
        // updates.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        List<JsonObject> versions = server.store.all("versions");
        JsonObject latest = versions.get(versions.size() - 1);
        String newer = latest.get("version").getAsString();
        installed("1.10");
        // The same version trick as in the update test: installed 1.10 against a server version of
        // 1.9 must offer no update.
        latest.addProperty("version", "1.9");
        try {
            final RecommendActivity upToDate = Robolectric.buildActivity(RecommendActivity.class).setup().get();
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return upToDate.versionBean != null;
                }
            }, 5000);
            assertNull(upToDate.mydialogUpApp);
        } finally {
            latest.addProperty("version", newer);
            installed("1.0");
        }

        final RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return recommend.mydialogUpApp != null && recommend.mydialogUpApp.isShowing();
            }
        }, 5000);
        // There is no permission step here: after the confirm tap the test only waits for the
        // dialog to close.
        recommend.mydialogUpApp.findViewById(R.id.btnRestart2).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !recommend.mydialogUpApp.isShowing();
            }
        }, 5000);
        assertEquals("数据加载错误", ShadowToast.getTextOfLatestToast());
        // RecommendActivity saves under its own file name, in the app's files directory and not on
        // external storage.
        assertTrue(new File(recommend.getFilesDir(), "HNR.Android.apk").exists());
        assertFalse(new File(android.os.Environment.getExternalStorageDirectory(), "HNR.Android.apk").exists());
        assertNull(shadowOf(recommend).getNextStartedActivity());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void adPageLeadsToMainActivityWithBannerAndListsFromTheServer() throws Exception {
        ActivityController<AdvertisementActivity> adc = Robolectric.buildActivity(AdvertisementActivity.class).setup();
        final AdvertisementActivity ad = adc.get();
        // Waits up to 4 s for the ad page's countdown to start the next activity.
        Intent next = nextStarted(4000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The timer's thread calls finish() just after startActivity().
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ad.isFinishing();
            }
        }, 2000);
        // The countdown label still ends with its countdown suffix when the page leaves.
        assertTrue(ad.textView.getText().toString().endsWith("s后跳转"));
        // Destroyed, the page stops its countdown.
        adc.pause().stop().destroy();
        assertTrue(cancelled(ad.time1));

        // MainActivity is built with the same intent the ad page started, so any extras reach it.
        ActivityController<MainActivity> mainc = Robolectric.buildActivity(MainActivity.class, next).setup();
        final MainActivity main = mainc.get();
        // A set adapter means the banner answer has arrived and been applied.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return main.viewPager.getAdapter() != null;
            }
        }, 5000);
        // The expected banners are the main-type rows with banner true. Their count must match the
        // slide list and the number of dots.
        List<JsonObject> banners = bannerRows("main");
        assertEquals(banners.size(), main.list.size());
        // The modulo allows a current item larger than the banner count. With 3 banners and
        // current item 301, the caption is banner 1's title.
        assertEquals(banners.get(main.viewPager.getCurrentItem() % banners.size()).get("title").getAsString(), main.textView.getText().toString());
        assertEquals(banners.size(), ((ViewGroup) main.findViewById(R.id.dots)).getChildCount());
        // Child 0 is expected to be the first banner. Its click opens DocActivity with an item
        // JSON that contains that banner's title.
        main.viewPager.getChildAt(0).performClick();
        Intent doc = shadowOf(main).getNextStartedActivity();
        assertEquals(DocActivity.class.getName(), doc.getComponent().getClassName());
        assertTrue(doc.getStringExtra("item").contains(banners.get(0).get("title").getAsString()));

        // The news page: page after page while the user scrolls to the end, then a notice that all is shown.
        ListView news = list(main, 0);
        List<JsonObject> all = server.store.find("articles", "type", "main");
        assertEquals(all.get(0).get("title").getAsString(),
                ((TextView) news.getAdapter().getView(0, null, news).findViewById(R.id.item_text)).getText().toString());
        // At most five paging rounds. The all-loaded notice must not appear while rows are still
        // missing.
        for (int i = 0; i < 5 && news.getCount() < all.size(); i++) {
            assertFalse("已经加载全部内容".equals(ShadowToast.getTextOfLatestToast()));
            scrollToEnd(news);
        }
        assertEquals(all.size(), news.getCount());
        // The drag that brings the last page may already have shown the notice: the next one shows it again.
        ShadowToast.reset();
        scrollToEnd(news);
        assertEquals("已经加载全部内容", ShadowToast.getTextOfLatestToast());
        assertEquals(all.size(), news.getCount());
        main.findViewById(R.id.title_text_02).performClick();
        idle();
        // Tapping the second title switches the inner pager to the events page, whose first load
        // holds exactly one page of rows.
        assertEquals(1, main.viewPager_list.getCurrentItem());
        ListView events = list(main, 1);
        assertEquals(pageSize(), events.getAdapter().getCount());

        // The tab bar lights the home tab and opens the other homes.
        assertTrue(shows((ImageView) main.findViewById(R.id.tab1), R.drawable.tab1_focus));
        // The home tab's bar opens RecommendActivity as a new activity instead of switching in
        // place.
        main.findViewById(R.id.tab3).performClick();
        assertEquals(RecommendActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The broadcast carries the text under KEY_MESSAGE, and the receiver shows it as a toast
        // in the form "message : <text>\n".
        main.sendBroadcast(new Intent(MainActivity.MESSAGE_RECEIVED_ACTION).putExtra(MainActivity.KEY_MESSAGE, "hello"));
        idle();
        assertEquals("message : hello\n", ShadowToast.getTextOfLatestToast());
        mainc.pause().stop().destroy();
        assertTrue(cancelled(main.time));
    }

    private static int pageSize() {
        // The server's page size for list answers, which is how many rows one page fills.
        return server.data("news").get("pageSize").getAsInt();
    }

    /**
     * Keeps only rows of the given type with banner set. The loop runs backwards so each remove
     * does not shift rows that are still unchecked.
     */
    private static List<JsonObject> bannerRows(String type) {
        List<JsonObject> rows = server.store.find("articles", "type", type);
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (!rows.get(i).get("banner").getAsBoolean()) rows.remove(i);
        }
        return rows;
    }

    private static ListView list(final MainActivity main, final int page) throws Exception {
        // Polls until the page's fragment has a view and its list has an adapter; the list is
        // looked up again afterwards.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View v = main.fragmentList.get(page).getView();
                return v != null && ((ListView) v.findViewById(R.id.listview)).getAdapter() != null;
            }
        }, 5000);
        return (ListView) main.fragmentList.get(page).getView().findViewById(R.id.listview);
    }

    @Test
    public void newMainShowsBannerAndPagedEventsList() throws Exception {
        ActivityController<New_MainActivity> c = Robolectric.buildActivity(New_MainActivity.class).setup();
        final New_MainActivity home = c.get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The test needs both the banner adapter and the list adapter before it can check
                // either.
                return home.viewPager.getAdapter() != null && home.mainlistviewadapter != null;
            }
        }, 5000);
        final List<JsonObject> banners = bannerRows("main");
        assertEquals(banners.size(), home.list.size());
        // The banner moves on by itself (every few seconds); its caption and lit dot follow. A move
        // that came before this point is let settle first, as it would in the seconds between moves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        final int first = home.viewPager.getCurrentItem();
        assertEquals(banners.get(first % banners.size()).get("title").getAsString(), home.textView.getText().toString());
        // The test allows 7 s for exactly one automatic move forward.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return home.viewPager.getCurrentItem() == first + 1;
            }
        }, 7000);
        // The caption index wraps around: with 4 banners and first = 3, the expected caption is
        // banner 0's.
        int shown = (first + 1) % banners.size();
        assertEquals(banners.get(shown).get("title").getAsString(), home.textView.getText().toString());
        ViewGroup dots = (ViewGroup) home.findViewById(R.id.dots);
        for (int i = 0; i < banners.size(); i++) {
            // Only the dot for the shown banner is yellow; every other dot is gray.
            assertTrue(shows((ImageView) dots.getChildAt(i), i == shown ? R.drawable.yellow_yuandian : R.drawable.gray_yuandian));
        }

        List<JsonObject> events = server.store.find("articles", "type", "activity");
        // The list holds one row more than a page. A click at position 1 opens events[0], so
        // position 0 is that extra row.
        assertEquals(1 + pageSize(), home.listView.getCount());
        home.listView.performItemClick(null, 1, 0);
        Intent doc = shadowOf(home).getNextStartedActivity();
        assertEquals(events.get(0).get("title").getAsString(), JsonParser.parseString(doc.getStringExtra("item")).getAsJsonObject().get("title").getAsString());

        // At the end twice before the next page comes: it is asked for once.
        home.listView.setSelection(home.listView.getCount() - 1);
        idle();
        stopsScrolling(home.listView);
        stopsScrolling(home.listView);
        answered();
        idle();
        // After that single request, every stored event is listed once after the extra row.
        assertEquals(1 + events.size(), home.listView.getCount());
        c.pause().stop().destroy();
        assertTrue(cancelled(home.time));

        // With no banner to show, the home still opens.
        for (JsonObject b : banners) b.addProperty("banner", false);
        try {
            New_MainActivity bare = Robolectric.buildActivity(New_MainActivity.class).setup().get();
            answered();
            idle();
            // With no banner rows the slide adapter is empty, but the list still loads its first
            // page.
            assertEquals(0, bare.viewPager.getAdapter().getCount());
            assertEquals(1 + pageSize(), bare.listView.getCount());
        } finally {
            for (JsonObject b : banners) b.addProperty("banner", true);
        }
    }
}
