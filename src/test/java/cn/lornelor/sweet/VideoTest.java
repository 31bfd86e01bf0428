/*
 * Exercises the video screens against the server from AppTest: the video tab's live list, the
 * portrait player with its related videos, trial and paywall, replay and album paging, programme
 * states by local time, the recommend live page and the Spare1 player. Most checks read private
 * state by reflection through field, and playing and waitPlaying reduce "is it playing" to the
 * object's ijkMediaPlayer field. Paging is driven by real touch drags in scrollToEnd and checked
 * by row counts with waitCount or waitAtLeast. Several tests restore the store, the default time
 * zone or the sticky events they change in finally blocks.
 */
package cn.lornelor.sweet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowToast;

import cn.lornelor.sweet.adapter.DPViewpagerAdapter;
import cn.lornelor.sweet.adapter.MainViewPagerAdapter;
import cn.lornelor.sweet.bean.EventbusBean;
import cn.lornelor.sweet.bean.EventbusLivebean;
import cn.lornelor.sweet.bean.LiveBean;
import cn.lornelor.sweet.fragment.ThirdpartyLoginsActivity;
import cn.lornelor.sweet.personview.UserVideoView;
import cn.lornelor.sweet.pysh.SharePreferenceU;
import de.greenrobot.event.EventBus;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/** Job 8: the live and replay lists, the players with their trial and paywall, albums, Spare1. */
public class VideoTest extends AppTest {

    /**
     * Tries the object's class, then each superclass up to Object, for a declared field of that
     * name, so private fields of a base class are found too; where a name is shadowed the most
     * derived class wins. NoSuchFieldException comes only after every class has been tried.
     */
    static Object field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look further up
            }
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * A null player counts as not playing, so this can be asked before the screen has made one; a
     * field of another type fails the cast.
     */
    static boolean playing(Object o) throws Exception {
        IjkMediaPlayer p = (IjkMediaPlayer) field(o, "ijkMediaPlayer");
        return p != null && p.isPlaying();
    }

    static void waitPlaying(final Object o) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return playing(o);
            }
        }, 5000);
    }

    static void waitCount(final ListView list, final int n) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Without an adapter getCount reads 0, so the adapter is required first; the count
                // must equal n exactly, so a list that overshoots never passes.
                return list.getAdapter() != null && list.getCount() == n;
            }
        }, 5000);
    }

    /** A page may come in before the drag that asks for it: the list pages in order either way. */
    static void waitAtLeast(final ListView list, final int n) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Unlike waitCount, any count from n upward passes.
                return list.getAdapter() != null && list.getCount() >= n;
            }
        }, 5000);
    }

    static String liveField(String articleid, String name) {
        // Reads from the server's store, so asserts compare the app's state with what the server
        // serves; a missing property makes get return null and getAsString throw.
        return server.store.first("lives", "articleid", articleid).get(name).getAsString();
    }

    static LiveBean.DataBean row(ListView list, int position) throws Exception {
        // Reads the adapter's private list directly and casts each item to DataBean, so only
        // adapters holding those items can be read this way.
        return (LiveBean.DataBean) ((java.util.List<?>) field(list.getAdapter(), "list")).get(position);
    }

    /** Finger drags up the list until its last row shows; each drag ends at rest (no fling). */
    static void scrollToEnd(ListView v) {
        // Each pass puts the finger down at 90% of the height, moves it in eight 10 ms steps to
        // 10% (h 1000: 900, 800, …, 100), then holds still for nearly a second before lifting, so
        // the speed at lift is near zero and no fling follows. Passes repeat until the last row
        // shows, at most 30; an empty list (last visible -1, count-1 also -1) gets a single pass.
        int n = 0;
        do {
            long t = SystemClock.uptimeMillis();
            float x = v.getWidth() / 2f, h = v.getHeight();
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, h * 0.9f, 0));
            for (int i = 1; i <= 8; i++) {
                v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, h * (0.9f - i * 0.1f), 0));
            }
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, h * 0.1f, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1010, MotionEvent.ACTION_UP, x, h * 0.1f, 0));
            idle();
        } while (v.getLastVisiblePosition() < v.getCount() - 1 && ++n < 30);
    }

    static ListView liveTab(NewMainActivity home) {
        home.findViewById(R.id.lin_05).performClick();
        idle();
        // After the lin_05 click, the view of fragmentlist.get(4) holds the pager; the list is on
        // the fragment at page 0, which must already have its view.
        ViewPager pages = (ViewPager) home.fragmentlist.get(4).getView().findViewById(R.id.radio_viewpager);
        return (ListView) ((MainViewPagerAdapter) pages.getAdapter()).getItem(0).getView().findViewById(R.id.listview);
    }

    /** A finger tap through the window on the video area: at its centre, or where right_play lies. */
    static void tapVideoArea(PortraitPlayerActivity p, boolean atRightPlay) {
        View area = p.findViewById(R.id.live_layout);
        int[] xy = new int[2];
        area.getLocationInWindow(xy);
        // density turns 20 dp into pixels: a 360-pixel area at density 2 is tapped at left + 320.
        // Window coordinates match the decor view the events go through, so a view drawn over the
        // area, such as the paywall, gets the tap first.
        float x = xy[0] + (atRightPlay ? area.getWidth() - 20 * p.getResources().getDisplayMetrics().density : area.getWidth() / 2f);
        float y = xy[1] + area.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        p.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        p.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * setDoOutput makes HttpURLConnection send a POST with the form as body; the \A delimiter
     * matches only at the start of input, so next returns the whole reply. An error status makes
     * getInputStream throw, and an empty reply makes next throw.
     */
    static String post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(form.getBytes("UTF-8"));
        }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    @Test
    public void aFreeLiveRoomOnTheVideoTabOpensPlaysAndSwitchesToARelatedVideo() throws Exception {
        // setup runs create through resume and makes the activity visible.
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        ListView list = liveTab(home);
        // 3 live rooms, 5 TV programmes, 3 TV channels
        waitCount(list, 11);
        assertEquals("河南新闻直播间", row(list, 0).getLive_title());
        // performItemClick with a null view only calls the item click listener for the given
        // position.
        list.performItemClick(null, 0, 0);
        Intent next = nextStarted(5000);
        assertEquals(PortraitPlayerActivity.class.getName(), next.getComponent().getClassName());
        final PortraitPlayerActivity player = (PortraitPlayerActivity) open(next);
        waitPlaying(player);
        // The path the player uses must be the room's liveStream from the store.
        assertEquals(liveField("3001", "liveStream"), field(player, "path"));
        assertEquals(View.GONE, player.fufei_relative.getVisibility());

        // The programme page lists the room's related videos; a tap there switches the stream.
        assertEquals(1, player.viewPager.getCurrentItem());
        Fragment programmes = ((DPViewpagerAdapter) player.viewPager.getAdapter()).getItem(1);
        final ListView related = (ListView) programmes.getView().findViewById(R.id.listview_01);
        // header + 3002, 3101, 3102, 3103, 3108 (3111 has no replay yet)
        waitCount(related, 6);
        // Position 2 is 3101, since the list runs header, 3002, 3101.
        related.performItemClick(null, 2, 0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return liveField("3101", "vod_url").equals(field(player, "path")) && playing(player);
            }
        }, 5000);
        assertEquals("河南新闻回看 周一", ((TextView) related.findViewById(R.id.live_title)).getText().toString());
    }

    @Test
    public void aPaidVideoPlaysItsTrialThenStopsAndStaysLockedWhenThePaymentFails() throws Exception {
        // deepCopy keeps the store's 3002 unchanged; only the copy sent in the extra gets
        // live_state "1".
        JsonObject paid = server.store.first("lives", "articleid", "3002").deepCopy();
        paid.addProperty("live_state", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PortraitPlayerActivity.class).putExtra("context", paid.toString());

        // Not logged in: the paywall shows at once, and the trial asks to log in.
        PortraitPlayerActivity guest = (PortraitPlayerActivity) open(intent);
        assertEquals(View.VISIBLE, guest.fufei_relative.getVisibility());
        // No player object is made while the paywall shows.
        assertNull(field(guest, "ijkMediaPlayer"));
        // Taps on the paywall do not reach the player's controls beneath it.
        tapVideoArea(guest, true);
        // After both taps right_play is still gone, so neither reached the controls.
        tapVideoArea(guest, true);
        assertEquals(View.GONE, guest.findViewById(R.id.right_play).getVisibility());
        guest.findViewById(R.id.fufei_text_02).performClick();
        // With no login, the trial button opens the login screen.
        assertEquals(ThirdpartyLoginsActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        SharePreferenceU sp = SharePreferenceU.getInstance(RuntimeEnvironment.getApplication());
        sp.write("islogin", "yes");
        sp.write("id", "u8002");
        // The login is written to the preferences first, then a new activity is built on the same
        // intent.
        ActivityController<PortraitPlayerActivity> c = Robolectric.buildActivity(PortraitPlayerActivity.class, intent).setup();
        final PortraitPlayerActivity p = c.get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return p.fufei_relative.getVisibility() == View.VISIBLE;
            }
        }, 5000);
        // Logged in but unpaid: paywall again and still no player.
        assertNull(field(p, "ijkMediaPlayer"));

        // The trial plays, then stops and asks to pay (the 200 s are cut short here).
        p.findViewById(R.id.fufei_text_02).performClick();
        assertEquals(View.GONE, p.fufei_relative.getVisibility());
        waitPlaying(p);
        // tiyanshichang is lowered only after waitPlaying, so the player already runs when the
        // shorter limit applies.
        p.tiyanshichang = 2;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return p.fufei_relative.getVisibility() == View.VISIBLE;
            }
        }, 6000);
        assertFalse(playing(p));
        assertEquals(View.GONE, p.findViewById(R.id.fufei_text_02).getVisibility());
        // The trial button is hidden and is_see recorded as yes.
        assertEquals("yes", sp.read("is_see", "no"));
        // Leaving the screen and coming back does not play behind the paywall.
        c.pause().stop().restart().start().resume();
        // The whole lifecycle runs from pause back to resume before the taps.
        idle();
        // Nor do taps on the paywall, at its centre or where right_play lies.
        tapVideoArea(p, false);
        tapVideoArea(p, true);
        tapVideoArea(p, true);
        assertEquals(View.VISIBLE, p.fufei_relative.getVisibility());
        assertFalse(playing(p));

        // The billing answers unpaid: it stays locked, and nothing is recorded as paid.
        ShadowToast.reset();
        // The toasts are reset just before, so the latest toast can only come from this click.
        p.findViewById(R.id.fufei_text_03).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "支付失败".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 5000);
        assertEquals(View.VISIBLE, p.fufei_relative.getVisibility());
        assertFalse(playing(p));
        // No payment record exists for this user after the failure.
        assertTrue(server.store.find("payments", "userId", "u8002").isEmpty());

        // What zfb_up_pay stored is what zfb_is_pay answers: once recorded, the video plays at once.
        assertTrue(post(server.url(CONSTANT.zfb_main_url + CONSTANT.zfb_up_pay), "videoId=3002&userId=u8002").contains("\"status\":1"));
        // After the posted payment answers status 1, a fresh activity on the same intent plays
        // without the paywall.
        final PortraitPlayerActivity again = (PortraitPlayerActivity) open(intent);
        waitPlaying(again);
        assertEquals(View.GONE, again.fufei_relative.getVisibility());
    }

    @Test
    public void aPaidVideoKeepsOnePlayerWhenTheLoginComesAgainAndTakesALiveSwitchPostedBeforeItOpens() throws Exception {
        // A user other than the earlier test's, so this payment is the only one counted for it.
        assertTrue(post(server.url(CONSTANT.zfb_main_url + CONSTANT.zfb_up_pay), "videoId=3002&userId=u8003").contains("\"status\":1"));
        SharePreferenceU sp = SharePreferenceU.getInstance(RuntimeEnvironment.getApplication());
        sp.write("islogin", "yes");
        sp.write("id", "u8003");
        Intent paid = new Intent(RuntimeEnvironment.getApplication(), PortraitPlayerActivity.class)
                .putExtra("context", server.store.first("lives", "articleid", "3002").toString());
        ActivityController<PortraitPlayerActivity> c = Robolectric.buildActivity(PortraitPlayerActivity.class, paid).setup();
        final PortraitPlayerActivity p = c.get();
        waitPlaying(p);
        final Object first = field(p, "ijkMediaPlayer");
        // The first player and its timer are kept to check they are stopped and cancelled once
        // replaced.
        Timer firstTimer = (Timer) field(p, "timer1");
        // A login while it plays checks the payment again: the new player replaces the first.
        EventBus.getDefault().post(new EventbusBean("yes"));
        // The login event on the default bus must bring a new player object that plays.
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return field(p, "ijkMediaPlayer") != first && playing(p);
            }
        }, 5000);
        assertFalse(((IjkMediaPlayer) first).isPlaying());
        assertTrue(cancelled(firstTimer));
        c.pause().stop().destroy();
        // timer1 read after destroy is whatever timer the activity holds last.
        assertTrue(cancelled((Timer) field(p, "timer1")));

        // A related video chosen earlier (the sticky switch) plays when a free room opens.
        EventBus.getDefault().postSticky(new EventbusLivebean(server.store.first("lives", "articleid", "3101").toString()));
        // The switch was posted sticky before the room exists, so the bus hands it over on
        // registration; Thrown's t must stay null while the room opens.
        RadioTest.Thrown thrown = new RadioTest.Thrown();
        EventBus.getDefault().register(thrown);
        try {
            PortraitPlayerActivity free = (PortraitPlayerActivity) open(new Intent(RuntimeEnvironment.getApplication(), PortraitPlayerActivity.class)
                    .putExtra("context", server.store.first("lives", "articleid", "3001").toString()));
            assertNull(thrown.t);
            waitPlaying(free);
            assertEquals(liveField("3101", "vod_url"), field(free, "path"));
        } finally {
            EventBus.getDefault().unregister(thrown);
            // Sticky events are cleared so later tests do not get this switch.
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    @Test
    public void theLivePreviewTakesTapsOnlyOnceItsListHasCome() throws Exception {
        // Only created, not started; the taps before the list has come must not throw.
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class).create().get();
        video.jinru_pinglun.performClick();
        video.jinru_quanping.performClick();
        video.player.performClick();
        waitAtLeast(video.listView, 3);
        // Play starts only on a tap after at least 3 rows have come.
        video.player.performClick();
        waitPlaying(video);
    }

    @Test
    public void replayPagesLoadTheirNextPageUntilTheLast() throws Exception {
        VideoActivity video = (VideoActivity) open(new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class));
        ListView list = video.listView;
        // 3 live rooms, then replay page 1 of 3 (4 a page, 11 replays)
        waitAtLeast(list, 7);
        // The preview plays the first live room.
        video.player.performClick();
        waitPlaying(video);
        assertEquals(liveField("3001", "liveStream"), field(video, "path"));

        // Row counts go 7, 11 (3 + 8), then 14 (3 + 11); a further drag must not load again,
        // checked after a second's sleep.
        scrollToEnd(list);
        waitAtLeast(list, 11);
        assertEquals("健康大讲堂 第二讲", row(list, 7).getLive_title());
        scrollToEnd(list);
        waitCount(list, 14);
        scrollToEnd(list);
        Thread.sleep(1000);
        idle();
        assertEquals(14, list.getCount());

        // The video tab's on-demand page pages the same replays.
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // Here the on-demand list is page 1 of the pager, reached after the place_radio click.
        home.findViewById(R.id.lin_05).performClick();
        idle();
        View tab = home.fragmentlist.get(4).getView();
        tab.findViewById(R.id.place_radio).performClick();
        idle();
        ViewPager pages = (ViewPager) tab.findViewById(R.id.radio_viewpager);
        ListView onDemand = (ListView) ((MainViewPagerAdapter) pages.getAdapter()).getItem(1).getView().findViewById(R.id.listview);
        // 11 replays at 4 a page give 4, 8, then 11, the last page holding 3.
        waitAtLeast(onDemand, 4);
        scrollToEnd(onDemand);
        waitAtLeast(onDemand, 8);
        scrollToEnd(onDemand);
        waitCount(onDemand, 11);
        scrollToEnd(onDemand);
        Thread.sleep(1000);
        idle();
        assertEquals(11, onDemand.getCount());
    }

    @Test
    public void anAlbumPagesAndRefreshes() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoAlbmActivity.class)
                .putExtra("context", "{\"id\":\"va3\",\"name\":\"健康大讲堂\"}");
        VideoAlbmActivity album = (VideoAlbmActivity) open(intent);
        assertEquals("健康大讲堂", album.main_title.getText().toString());
        ListView list = album.listView;
        // 4 rows, then 6 after one drag: the second page holds 2 rows here.
        waitCount(list, 4);
        scrollToEnd(list);
        waitCount(list, 6);
        Object oldAdapter = list.getAdapter();
        // The refresh listener is read from the layout's private mListener and called directly, as
        // a pull would.
        SwipeRefreshLayout.OnRefreshListener refresh = (SwipeRefreshLayout.OnRefreshListener) field(album.waveSwipeRefreshLayout, "mListener");
        refresh.onRefresh();
        waitCount(list, 4);
        // A refresh brings a new adapter rather than refilling the old one.
        assertTrue(list.getAdapter() != oldAdapter);

        // A refresh while page 2 is on its way, which comes in first: it is not taken as page 1.
        LiveBean.DataBean first = row(list, 0);
        list.setSelection(3);
        idle();
        stopsScrolling(list);
        answered();
        refresh.onRefresh();
        answered();
        idle();
        // The count must be 4 and the first row the same article as before, so the page-2 reply
        // did not replace page 1.
        assertEquals(4, list.getCount());
        assertEquals(first.getArticleid(), row(list, 0).getArticleid());
        scrollToEnd(list);
        waitCount(list, 6);

        // A first page that fails offers retry; tapped twice, it asks once.
        JsonObject broken = JsonParser.parseString("{album:'va3'}").getAsJsonObject();
        // A record holding only album va3 is added until the error layout shows, then removed in
        // finally, so the retry can load the 4 good rows.
        server.store.add("lives", broken);
        final VideoAlbmActivity failed;
        try {
            failed = (VideoAlbmActivity) open(intent);
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return failed.error_layout.getVisibility() == View.VISIBLE;
                }
            }, 5000);
        } finally {
            server.store.remove("lives", broken);
        }
        failed.button_shuaxin.performClick();
        failed.button_shuaxin.performClick();
        // requestsOut must be at most 1 after the two taps.
        assertTrue(requestsOut() <= 1);
        waitCount(failed.listView, 4);
    }

    @Test
    public void henanProgrammesAreLiveByLocalTimeAndOpenTheirChannelRoom() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // A zone where it is now 02:00 of the day after the UTC date (as in Zhengzhou before 08:00).
        long day = 24 * 3600 * 1000L;
        // Offset = 2 h + day − (now mod day), so local time lands at 02:00 the next day: at 15:00
        // UTC the offset is 2 + 24 − 15 = 11 h, and 15:00 + 11 h is 02:00.
        TimeZone.setDefault(new SimpleTimeZone((int) (2 * 3600 * 1000L + day - java.time.Instant.now().toEpochMilli() % day), "Early"));
        try {
            NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
            ListView list = liveTab(home);
            waitCount(list, 11);
            String[] states = new String[5];
            // Rows 3 to 7 are the five programmes after the three rooms.
            for (int i = 0; i < 5; i++) states[i] = row(list, 3 + i).getLive_title() + " " + row(list, 3 + i).getLive_state();
            assertEquals("[午夜剧场 1, 早安河南 4, 梨园春 4, 华豫之门 4, 都市报道 4]", java.util.Arrays.toString(states));

            // A programme (here its channel's second) opens the channel's room under the programme's
            // name, a channel under its own.
            list.performItemClick(null, 4, 0);
            // Built through a controller so the room can be destroyed later.
            ActivityController<HenanLiveActivity> rc = Robolectric.buildActivity(HenanLiveActivity.class, nextStarted(2000)).setup();
            HenanLiveActivity room = rc.get();
            assertEquals("早安河南", room.main_title.getText().toString());
            waitPlaying(room);
            // The room plays the channel's tv_henan stream, not a stream of its own.
            assertEquals(server.base() + "/stream/tv_henan", field(room, "path"));
            // Its replay page lists the channel's replays.
            room.linearLayout_04.performClick();
            idle();
            // After the linearLayout_04 click, page 1 of the room's pager holds the replay list.
            ListView replays = (ListView) ((DPViewpagerAdapter) room.viewPager.getAdapter()).getItem(1).getView().findViewById(R.id.listview_01);
            waitCount(replays, 4);
            // Closed, the room stops its progress timer.
            rc.pause().stop().destroy();
            assertTrue(cancelled(room.timer1));

            // Position 8 is the first channel: 3 rooms plus 5 programmes come before it.
            list.performItemClick(null, 8, 0);
            room = (HenanLiveActivity) open(nextStarted(2000));
            assertEquals("河南卫视", room.main_title.getText().toString());
        } finally {
            // The default zone is put back even when an assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void theRecommendLivePagePlaysInlineAndReloadsWithoutDoublingItsRows() throws Exception {
        ActivityController<RecommendActivity> c = Robolectric.buildActivity(RecommendActivity.class).setup();
        RecommendActivity recommend = c.get();
        recommend.findViewById(R.id.recommend_zhibo).performClick();
        ViewPager pages = (ViewPager) recommend.findViewById(R.id.recommend_viewpager);
        // The live page is page 1 of the pager.
        Fragment live = ((DPViewpagerAdapter) pages.getAdapter()).getItem(1);
        // Before the list has come, the comment button and play do nothing.
        live.getView().findViewById(R.id.jinru_pinglun).performClick();
        live.getView().findViewById(R.id.player).performClick();
        // The early play tap made no player.
        assertNull(field(live, "ijkMediaPlayer"));
        idle();
        final ListView list = (ListView) live.getView().findViewById(R.id.listview_recommendlive);
        // the home picks: live rooms first, then a replay
        waitCount(list, 3);
        live.getView().findViewById(R.id.player).performClick();
        waitPlaying(live);
        assertEquals(liveField("3001", "liveStream"), field(live, "path"));

        recommend.findViewById(R.id.recommend_tuijian).performClick();
        idle();
        // Switching to recommend_tuijian stops the inline player.
        assertFalse(playing(live));
        final Object first = list.getAdapter();
        recommend.findViewById(R.id.recommend_zhibo).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != first || list.getCount() != 3;
            }
        }, 5000);
        // Waits for a new adapter or a changed count, then requires 3, so a reload that appended
        // would show 6.
        assertEquals(3, list.getCount());
        // Away and back twice before the reload is answered: still not doubled.
        final Object second = list.getAdapter();
        // The four switches come back to back before any reply.
        recommend.findViewById(R.id.recommend_tuijian).performClick();
        recommend.findViewById(R.id.recommend_zhibo).performClick();
        recommend.findViewById(R.id.recommend_tuijian).performClick();
        recommend.findViewById(R.id.recommend_zhibo).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != second || list.getCount() != 3;
            }
        }, 5000);
        // The sleep and idle let late replies land before the count is read.
        Thread.sleep(500);
        idle();
        assertEquals(3, list.getCount());

        // Leaving before a tapped row's answer comes: nothing is opened, nothing breaks.
        list.performItemClick(null, 0, 0);
        // The activity is destroyed right after the tap; the sleep and idle let the reply arrive
        // afterwards, and the test needs only that nothing throws.
        c.pause().stop().destroy();
        Thread.sleep(500);
        idle();
    }

    @Test
    public void aRoomsProgrammePageComesBackRebuiltAndARefusalAfterLeavingIsQuiet() throws Exception {
        // 3102 here has no room, so the server refuses to open it.
        JsonObject replay = server.store.first("lives", "articleid", "3102");
        // The finally block sets live_roomid to room3001 again.
        replay.addProperty("live_roomid", "");
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PortraitPlayerActivity.class)
                    .putExtra("context", server.store.first("lives", "articleid", "3001").toString());
            ActivityController<PortraitPlayerActivity> c = Robolectric.buildActivity(PortraitPlayerActivity.class, intent).setup();
            Fragment programmes = ((DPViewpagerAdapter) c.get().viewPager.getAdapter()).getItem(1);
            waitCount((ListView) programmes.getView().findViewById(R.id.listview_01), 6);
            // Detach and attach rebuild the fragment's view, so the list is fetched again
            // afterwards instead of using the old reference.
            c.get().getSupportFragmentManager().beginTransaction().detach(programmes).commitNow();
            c.get().getSupportFragmentManager().beginTransaction().attach(programmes).commitNow();
            ListView related = (ListView) programmes.getView().findViewById(R.id.listview_01);
            // header + 3002, 3101, 3102, 3103, 3108
            waitCount(related, 6);

            // Position 3 is 3102: header, 3002, 3101, 3102.
            related.performItemClick(null, 3, 0);
            c.pause().stop().destroy();
            Thread.sleep(500);
            idle();
        } finally {
            replay.addProperty("live_roomid", "room3001");
        }
    }

    @Test
    public void spareOnePlaysTheStreamInItsViewAndBackLeavesFullScreenFirst() throws Exception {
        ActivityController<Spare1Activity> c = Robolectric.buildActivity(Spare1Activity.class).create();
        Spare1Activity spare = c.get();
        UserVideoView view = spare.userVideoView;
        // The player is read before start, to check later that start kept the same object.
        Object player = field(view, "ijkMediaPlayer");
        c.start().postCreate(null).resume().visible();
        waitPlaying(view);
        assertTrue(player == field(view, "ijkMediaPlayer"));
        // Partly covered (a dialog) and back: it plays on.
        c.pause().resume();
        waitPlaying(view);
        assertEquals("http://ivi.bupt.edu.cn/hls/cctv1.m3u8", field(view, "path"));
        view.findViewById(R.id.bottom_fullscreen).performClick();
        assertTrue(view.mIsFullScreen);
        // The first back key leaves full screen without finishing; only the second finishes.
        spare.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(view.mIsFullScreen);
        assertFalse(spare.isFinishing());
        spare.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(spare.isFinishing());
        // Once the screen is gone its player is released and its audio focus given back.
        c.pause().stop().destroy();
        // The player object kept from before start has a null dataSource after destroy.
        assertNull(field(player, "dataSource"));
        ShadowAudioManager audio = shadowOf((AudioManager) spare.getSystemService(Context.AUDIO_SERVICE));
        // The listener given up must be the view's afChangeListener.
        assertEquals(field(view, "afChangeListener"), audio.getLastAbandonedAudioFocusListener());
    }
}
