/*
 * Drives the radio screens under Robolectric. It builds the radio activity or the home's radio
 * tab, picks a pager page and waits for its station list. It then taps rows and checks what the
 * Application object records (target id, play mode, video streams) and which activity or service
 * gets started. The helpers fake the active network through the ConnectivityManager shadow, start
 * the requested PlayerService by hand, and poll until its mediaPlayer1 plays. The tests follow the
 * players through pause and resume, listen-back by day, the CNR schedule, the sleep timer via the
 * AlarmManager shadow, and sticky EventBus events posted before a player opens. Each stream URL is
 * compared against paths under server.base().
 */
package cn.lornelor.sweet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import cn.lornelor.sweet.adapter.Cnr_ProgramListviewAdapter;
import cn.lornelor.sweet.bean.Cnr_programBean;
import cn.lornelor.sweet.bean.EventBusContinue;
import cn.lornelor.sweet.bean.EventBusPlayBean;
import cn.lornelor.sweet.bean.NetworkIntenBean;
import cn.lornelor.sweet.bean.ProgramBean;
import cn.lornelor.sweet.bean.WeekBean;
import cn.lornelor.sweet.pysh.Application;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.SubscriberExceptionEvent;

/** Job 5: the station lists and their players, listen-back by date and the sleep timer. */
public class RadioTest extends AppTest {

    /** The station list of a pager page, once loaded. */
    private static ListView stations(final ViewPager pager, int page) throws Exception {
        // Goes through the pager adapter's getItem for the fragment at page, then searches that
        // fragment's view for R.id.listview.
        final View root = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
        final ListView list = (ListView) root.findViewById(R.id.listview);
        // Station rows arrive after loading, so the list is returned only once its adapter exists
        // and holds at least one row, or when waitFor's 5000 limit is reached.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        }, 5000);
        return list;
    }

    private static void tap(ListView list, int row) {
        // Builds the row view from the adapter and clicks it with both position and id set to row,
        // which is what an OnItemClickListener receives; idle() follows so the caller checks state
        // after the click's work.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        idle();
    }

    /** Starts the service the app asked for, as the system would, and waits until it plays. */
    private static PlayerService service(Application app) throws Exception {
        // The shadow only records service intents and starts nothing, so the next recorded one
        // must name PlayerService or the assertion fails.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PlayerService.class.getName(), started.getComponent().getClassName());
        // Builds the service from that same intent and runs onCreate and then onStartCommand
        // (flags 0, startId 1), in the order the system would.
        final PlayerService service = Robolectric.buildService(PlayerService.class, started).create().startCommand(0, 1).get();
        playing(service);
        return service;
    }

    private static void playing(final PlayerService service) throws Exception {
        // Polls mediaPlayer1.isPlaying() with a 3000 limit; it is called again after each stream
        // change so that URL checks come after the switch.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return service.mediaPlayer1.isPlaying();
            }
        }, 3000);
    }

    private static void network(Context c, int type) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type clears the active network (null NetworkInfo), as if offline; any other
        // value installs a connected NetworkInfo of that ConnectivityManager type, e.g. TYPE_WIFI
        // or TYPE_MOBILE.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The radio section as the old home's tab opens it, on the page its tab view opens. */
    private static ViewPager radioActivity(int tab) {
        // setup() runs create, start and resume, so the tab views exist before one is clicked.
        Activity radio = Robolectric.buildActivity(RadioActivity.class).setup().get();
        radio.findViewById(tab).performClick();
        idle();
        return (ViewPager) radio.findViewById(R.id.radio_viewpager);
    }

    /** The Radio tab of the five-tab home, on the sub-page its tab view opens. */
    private static ViewPager radioTab(int tab) {
        Activity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // lin_02, the home's radio tab, is clicked and idled before the sub-tab view is clicked,
        // in that order.
        home.findViewById(R.id.lin_02).performClick();
        idle();
        home.findViewById(tab).performClick();
        idle();
        return (ViewPager) home.findViewById(R.id.radio_viewpager);
    }

    /** Waits until the list shows a new adapter (a new day's programmes). */
    private static void reloaded(final ListView list, final ListAdapter before) throws Exception {
        // With null as before, any adapter ends the wait (first load). With the current adapter,
        // only a different adapter object ends it, because the comparison is by identity.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter() != before;
            }
        }, 5000);
    }

    private static String row(ListView list, int i, int id) {
        // Builds row i afresh from the adapter and reads the TextView with the given id, so the
        // result does not depend on which rows are laid out on screen.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    private static LocalDate day(View item) {
        // The day view's tag holds WeekBean JSON; its date must be in ISO year-month-day form, or
        // LocalDate.parse throws.
        return LocalDate.parse(new Gson().fromJson(item.getTag().toString(), WeekBean.class).getDate());
    }

    @Test
    public void aHenanStationPlaysAfterTheMobileDataQuestionThenPausesAndContinues() throws Exception {
        ViewPager pager = radioActivity(R.id.henan_radio);
        ListView henan = stations(pager, 0);
        Application app = (Application) pager.getContext().getApplicationContext();
        network(app, ConnectivityManager.TYPE_MOBILE);
        tap(henan, 1);
        // On mobile data the tap shows a dialog instead of starting anything; the player starts
        // only after btnRestart2 is clicked.
        assertNull(shadowOf(app).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRestart2).performClick();
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(NetworkActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(202, app.getTarget_id());
        assertEquals(0, app.getPlay_live());
        // open(next) launches the recorded intent as an activity; the service is then started by
        // hand from the intent the app asked for.
        Activity player = open(next);
        PlayerService service = service(app);
        assertEquals(server.base() + "/stream/radio_henan_econ", service.url);
        assertEquals("经济广播", ((TextView) player.findViewById(R.id.textview_title)).getText().toString());
        // The same posue_player view toggles: the first click pauses and sets posue to 1, the
        // second resumes.
        player.findViewById(R.id.posue_player).performClick();
        idle();
        assertFalse(service.mediaPlayer1.isPlaying());
        assertEquals(1, app.getPosue());
        player.findViewById(R.id.posue_player).performClick();
        idle();
        assertTrue(service.mediaPlayer1.isPlaying());
        shot(player, "radio-network");
    }

    @Test
    public void stationListsFollowTheNetworkAndTheStationKind() throws Exception {
        ViewPager pager = radioActivity(R.id.henan_radio);
        Application app = (Application) pager.getContext().getApplicationContext();
        // -1 removes the active network, so the tap only shows a toast and starts nothing.
        network(app, -1);
        tap(stations(pager, 0), 0);
        assertEquals("网络未连接", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        network(app, ConnectivityManager.TYPE_WIFI);
        // Page 2 of the place_radio tab: row 0 goes to NetWorkPlaceActivity with play mode 1, and
        // row 1 goes to NetworkActivity with mode 0 and target 402.
        ListView place = stations(radioActivity(R.id.place_radio), 2);
        tap(place, 0);
        assertEquals(NetWorkPlaceActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, app.getPlay_live());
        tap(place, 1);
        assertEquals(NetworkActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, app.getPlay_live());
        assertEquals(402, app.getTarget_id());

        // Page 1 of the home's listen_radio tab: row 5 has no playback info and only toasts, while
        // row 0 opens ListentoTvActivity in mode 4.
        ListView tv = stations(radioTab(R.id.listen_radio), 1);
        tap(tv, 5);
        assertEquals("暂无播放信息", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        tap(tv, 0);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ListentoTvActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, app.getPlay_live());
        open(next);
        assertEquals(server.base() + "/stream/radio_tv_satellite", service(app).url);
    }

    @Test
    public void stationsWithSoundOnlyOpenTheirPlayerWithNoVideoStream() throws Exception {
        ViewPager pager = radioActivity(R.id.henan_radio);
        Application app = (Application) pager.getContext().getApplicationContext();
        network(app, ConnectivityManager.TYPE_WIFI);
        ListView henan = stations(pager, 0);
        // Row 0 has a video stream, so video_streams is filled before row 6 is expected to clear
        // it.
        tap(henan, 0);
        assertEquals(server.base() + "/stream/radio_henan_news_video", app.getVideo_streams());
        // 戏曲广播 has no video streams, 信阳交通广播 an empty list of them.
        tap(henan, 6);
        assertEquals(207, app.getTarget_id());
        assertEquals("", app.getVideo_streams());
        // Row 0 is tapped again before the place list's row 6, so the empty value there shows a
        // reset rather than a value left blank from before.
        tap(henan, 0);
        tap(stations(radioActivity(R.id.place_radio), 2), 6);
        assertEquals(407, app.getTarget_id());
        assertEquals("", app.getVideo_streams());
    }

    @Test
    public void listenBackPlaysAnEarlierProgrammeAndTheLiveButtonReturnsToTheStation() throws Exception {
        ViewPager pager = radioActivity(R.id.henan_radio);
        Application app = (Application) pager.getContext().getApplicationContext();
        network(app, ConnectivityManager.TYPE_WIFI);
        tap(stations(pager, 0), 0);
        NetworkActivity player = (NetworkActivity) open(shadowOf(app).getNextStartedActivity());
        PlayerService service = service(app);
        String live = server.base() + "/stream/radio_henan_news";
        assertEquals(live, service.url);

        // linearLayout_care_01 switches the player's own pager to page 1, the listen-back
        // fragment.
        player.findViewById(R.id.linearLayout_care_01).performClick();
        idle();
        assertEquals(1, player.viewpager.getCurrentItem());
        View page = player.toListenFragment.getView();
        final ListView programmes = (ListView) page.findViewById(R.id.tolisten_listview);
        // Passing null accepts any adapter, so this waits for today's programmes.
        reloaded(programmes, null);
        ViewGroup days = (ViewGroup) page.findViewById(R.id.weeks_wrap);
        // Thirty day views, oldest first, end with today at index 29, so index 28 is yesterday.
        assertEquals(30, days.getChildCount());
        assertEquals(LocalDate.now(), day(days.getChildAt(29)));
        View yesterday = days.getChildAt(28);
        ListAdapter today = programmes.getAdapter();
        yesterday.performClick();
        // Waiting against today's adapter keeps the row reads below from seeing the old day's
        // rows.
        reloaded(programmes, today);
        String title = row(programmes, 2, R.id.text_02);
        tap(programmes, 2);
        playing(service);
        // The start-time text begins with HH:mm; e.g. 08:30 becomes 0830, the suffix of the
        // listen-back URL after station 201 and the date.
        String start = row(programmes, 2, R.id.text_01).substring(0, 5).replace(":", "");
        assertEquals(server.base() + "/stream/radio_201_" + day(yesterday) + "_" + start, service.url);
        assertEquals("正在收听：" + title, ((TextView) player.findViewById(R.id.content)).getText().toString());

        // imageview_fm returns the service to the live stream it held before the listen-back.
        player.findViewById(R.id.imageview_fm).performClick();
        idle();
        playing(service);
        assertEquals(live, service.url);

        player.findViewById(R.id.imageview_tv).performClick();
        assertEquals(HenanLiveActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        // CALL_PHONE is granted before the phone click so the call path is taken: a dialog showing
        // the number, whose positive button starts ACTION_CALL.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        player.findViewById(R.id.linearLayout_phone).performClick();
        AlertDialog hotline = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("0371-6500201", shadowOf(hotline).getMessage().toString());
        hotline.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent call = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0371-6500201", call.getDataString());
    }

    @Test
    public void theCnrScheduleChangesWithTheDateAndPlaysTheChosenProgramme() throws Exception {
        ViewPager pager = radioTab(R.id.cnr_radio);
        // Clicking the cnr_radio tab view leaves the pager on sub-page 3.
        assertEquals(3, pager.getCurrentItem());
        Application app = (Application) pager.getContext().getApplicationContext();
        network(app, ConnectivityManager.TYPE_WIFI);
        tap(stations(pager, 3), 2);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CNR_PlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1003, app.getTarget_id());
        CNR_PlayerActivity player = (CNR_PlayerActivity) open(next);
        PlayerService service = service(app);
        assertEquals(server.base() + "/stream/cnr_3", service.url);

        // relativeLayout_05 brings up the schedule; its list and popview_2's day strip are fields
        // of the player.
        player.findViewById(R.id.relativeLayout_05).performClick();
        ListView programmes = player.tolisten_listview;
        reloaded(programmes, null);
        String todayFirst = row(programmes, 1, R.id.text_01) + row(programmes, 1, R.id.text_02);
        // The nearest day of the other plan (weekend or weekday) than today.
        ViewGroup days = (ViewGroup) player.popview_2.findViewById(R.id.weeks_wrap);
        // Starts at yesterday (index 28) and walks back until the day's weekend flag differs from
        // today's. For example, if today is Sunday, index 28 is Saturday with the same plan, so
        // index 27, Friday, is taken.
        int other = 28;
        while (weekend(day(days.getChildAt(other))) == weekend(LocalDate.now())) {
            other--;
        }
        LocalDate date = day(days.getChildAt(other));
        ListAdapter before = programmes.getAdapter();
        days.getChildAt(other).performClick();
        reloaded(programmes, before);
        String first = row(programmes, 1, R.id.text_01) + row(programmes, 1, R.id.text_02);
        assertNotEquals(todayFirst, first);
        // Row 1 reads as start-end followed by the name; the expected text depends on whether the
        // chosen date falls on a weekend.
        assertEquals(weekend(date) ? "07:00-10:00周末早晨" : "06:00-07:00清晨音乐", first);
        // A past day's row offers 回听, not 直播中.
        assertEquals("回听", row(programmes, 1, R.id.tolisten));

        tap(programmes, 1);
        playing(service);
        // The URL ends in the date and the start time without its colon, e.g. 06:00 gives 0600.
        assertEquals(server.base() + "/stream/cnr_3_" + date + "_" + first.substring(0, 5).replace(":", ""), service.url);
        // substring(11) drops the 11-character HH:mm-HH:mm prefix, leaving the programme name as
        // the live title.
        assertEquals(first.substring(11), app.getLive_title());
        shot(player, "radio-cnr");
    }

    @Test
    public void aProgrammeEndingAtMidnightIsLiveFromItsStartHour() throws Exception {
        // The phone's clock reads 12 or 13 o'clock: programmes from 12:00 and 11:00 to midnight are on air.
        TimeZone zone = TimeZone.getDefault();
        // The offset is 12 minus the current UTC hour, which puts local time in the 12 o'clock
        // hour; e.g. UTC 20:40 gives offset -8 and local 12:40. If the hour turns before the
        // adapter runs, local time reads 13. The offset stays in -11..12, inside the ±18 that
        // ZoneOffset allows.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - LocalTime.now(ZoneOffset.UTC).getHour())));
        try {
            // Gson's fromJson(String) reads leniently, so unquoted keys and single quotes parse.
            String json = "{data: {program: [{start: '12:00', end: '00:00', programName: '夜话'}, {start: '11:00', end: '00:00', programName: '午夜书场'}]}}";
            Cnr_ProgramListviewAdapter adapter = new Cnr_ProgramListviewAdapter(new Gson().fromJson(json, Cnr_programBean.class).getData().getProgram(), 0);
            ListView parent = new ListView(RuntimeEnvironment.getApplication());
            // Both rows must read 直播中, so an end of 00:00 counts as midnight after the start, not
            // before it.
            for (int i = 0; i < 2; i++) {
                assertEquals("直播中", ((TextView) adapter.getView(i, null, parent).findViewById(R.id.tolisten)).getText().toString());
            }
        } finally {
            // The default zone is JVM-wide, so it is restored even when an assertion fails;
            // otherwise other tests would run on the shifted clock.
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Splits days into the two plans that the CNR schedule test compares.
     */
    private static boolean weekend(LocalDate d) {
        return d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY;
    }

    @Test
    public void theSleepTimerPausesPlaybackWhenItsTimeRunsOut() throws Exception {
        ViewPager pager = radioActivity(R.id.place_radio);
        Application app = (Application) pager.getContext().getApplicationContext();
        network(app, ConnectivityManager.TYPE_WIFI);
        tap(stations(pager, 2), 0);
        Activity player = open(shadowOf(app).getNextStartedActivity());
        PlayerService service = service(app);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        // The wheel starts on "not on": no timer.
        player.findViewById(R.id.the_comment).performClick();
        // Confirming without moving the wheel must schedule no alarm.
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.textview_confirm).performClick();
        idle();
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        player.findViewById(R.id.the_comment).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ScrollView wheel = (ScrollView) dialog.findViewById(R.id.weel_view);
        // Height of one wheel row, read from the first child of the scroll content; zero would
        // mean layout never ran, and the scroll below would land on the first row.
        int row = ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight();
        assertTrue(row > 0);
        // Scrolls two rows down. The ACTION_UP touch and the 200 ms looper advance let any delayed
        // work posted by the touch run before confirming.
        wheel.scrollTo(0, 2 * row);
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        dialog.findViewById(R.id.textview_confirm).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("30分钟之后将暂停", ShadowToast.getTextOfLatestToast());
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        // Trigger time minus now, in minutes and rounded, must be 30; e.g. 1,799,500 ms ahead
        // rounds to 30.
        assertEquals(30, Math.round((alarm.getTriggerAtMs() - System.currentTimeMillis()) / 60000.0));
        assertTrue(service.mediaPlayer1.isPlaying());
        // Firing the recorded alarm delivers its PendingIntent, which must pause playback and set
        // posue to 1.
        alarms.fireAlarm(alarm);
        idle();
        assertFalse(service.mediaPlayer1.isPlaying());
        assertEquals(1, app.getPosue());
    }

    /** Keeps what a subscriber threw while an event was delivered (the bus logs it and goes on). */
    public static class Thrown {
        /**
         * Last throwable delivered; it stays null while no subscriber throws.
         */
        public Throwable t;

        @Subscribe
        public void on(SubscriberExceptionEvent e) {
            t = e.throwable;
        }
    }

    @Test
    public void thePlayersTakeThePlaybackEventsPostedBeforeTheyOpen() throws Exception {
        Application app = (Application) RuntimeEnvironment.getApplication();
        // All four sticky events are posted before any player opens; sticky events stay on the
        // bus, so each player that registers later receives them.
        EventBus.getDefault().postSticky(new EventBusPlayBean(1));
        EventBus.getDefault().postSticky(new ProgramBean());
        EventBus.getDefault().postSticky(new NetworkIntenBean(1));
        EventBus.getDefault().postSticky(new EventBusContinue(1));
        Thrown thrown = new Thrown();
        // EventBus reports subscriber exceptions as SubscriberExceptionEvent rather than throwing
        // into the test, so Thrown catches them.
        EventBus.getDefault().register(thrown);
        try {
            open(new Intent(app, CNR_PlayerActivity.class));
            open(new Intent(app, ListentoTvActivity.class));
            open(new Intent(app, NetWorkPlaceActivity.class));
            // With these sticky events, NetworkActivity opens on pager page 1.
            assertEquals(1, ((NetworkActivity) open(new Intent(app, NetworkActivity.class))).viewpager.getCurrentItem());
            open(new Intent(app, PlayerActivity.class));
            // Null means every player handled the sticky events without any subscriber throwing.
            assertNull(thrown.t);
        } finally {
            // The default bus outlives this test, so the registration and the sticky events are
            // removed even on failure.
            EventBus.getDefault().unregister(thrown);
            EventBus.getDefault().removeAllStickyEvents();
        }
    }
}
