/*
 * Drives the app from its launcher intent through the splash, the ad page, the carousel and into
 * PlayerService, checking each hand-off by the intent it starts. The tests share the server and
 * its store from AppTest. launch and carousel are the common entry points: launch opens whatever
 * the package manager names as launcher, and carousel checks that an intent targets
 * HaoTingActivity, opens it and checks its channel rows before a test goes on. The no-ad test
 * empties the stored ads and puts them back in a finally block, so later tests still get them.
 */
package cn.lornelor.sweet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import cn.lornelor.sweet.bean.Radiobean;
import cn.lornelor.sweet.pysh.Application;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/** Jobs 1 and 2: the splash with and without an ad, the ad page, the carousel and background play. */
public class StartTest extends AppTest {

    private WelcomeActivity launch() throws Exception {
        // The launcher is resolved through the package manager rather than by naming
        // WelcomeActivity, so the manifest's launcher entry is checked too; another launcher would
        // fail the cast.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return (WelcomeActivity) open(intent);
    }

    private static Activity carousel(Intent intent) throws Exception {
        assertEquals(HaoTingActivity.class.getName(), intent.getComponent().getClassName());
        Activity haoting = open(intent);
        final ViewPager pager = (ViewPager) haoting.findViewById(R.id.viewpager);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getAdapter() != null;
            }
        }, 5000);
        // The pager's adapter is not there at open time, hence the wait; more than one page is
        // required after it.
        assertTrue(pager.getAdapter().getCount() > 1);
        // The bottom row wraps round: after the last channel come the first two.
        List<?> channels = (List<?>) VideoTest.field(haoting, "radiobean");
        List<?> row = (List<?>) VideoTest.field(haoting, "radio");
        // assertSame checks identity, not equality: with 6 channels, row.get(8) must be the very
        // object channels.get(0) and row.get(9) must be channels.get(1).
        assertSame(channels.get(0), row.get(channels.size() + 2));
        assertSame(channels.get(1), row.get(channels.size() + 3));
        return haoting;
    }

    /** The last video viewer the activity started, taking every started activity off the list. */
    private static Intent videoStarted(Activity a) {
        Intent found = null;
        // Drains the whole started-activity queue, so a later read sees nothing left from earlier
        // calls; the last VIEW intent wins, and with none the result is null.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_VIEW.equals(i.getAction())) found = i;
        }
        return found;
    }

    @Test
    public void splashShowsTheAdThenTheAdPageLeadsToTheCarousel() throws Exception {
        final WelcomeActivity welcome = launch();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return welcome.button.getVisibility() == View.VISIBLE;
            }
        }, 4000);
        // The ad is tapped only after the button has turned visible.
        welcome.imageView_ad.performClick();
        Intent ad = shadowOf(welcome).getNextStartedActivity();
        assertEquals(ADActivity.class.getName(), ad.getComponent().getClassName());
        // contains rather than equals lets the item extra hold the page address inside a longer
        // value.
        assertTrue(ad.getStringExtra("item").contains(server.base() + "/ad/page"));
        ADActivity page = (ADActivity) open(ad);
        // The page's bridge plays a video for the ad page from the app's server; not once the
        // view has moved on to a page from elsewhere.
        WebView web = (WebView) page.findViewById(R.id.WebView);
        // Runs the shadow WebView's page-load client callbacks, so the activity's client sees a
        // finished load.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        web.loadUrl(server.base() + "/ad/page");
        idle();
        page.intivideo(server.stream("ad"));
        assertEquals(server.stream("ad"), videoStarted(page).getDataString());
        web.loadUrl("http://example.org/");
        idle();
        page.intivideo(server.stream("ad"));
        // videoStarted emptied the queue at the earlier check, so null here means this call
        // started no viewer at all.
        assertNull(videoStarted(page));
        Application app = (Application) page.getApplication();
        app.createservice();
        page.shwoToast("play");
        // getPosue stays 0 after the play message; the play/pause test shows it becomes 1 once
        // playback is paused.
        assertEquals(0, app.getPosue());
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        carousel(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void withoutAnAdTheSplashMovesOnAtTwoSeconds() throws Exception {
        // The list kept in ads is what the finally block puts back, so a failed assertion still
        // leaves the store whole for later tests.
        List<JsonObject> ads = server.store.all("ads");
        for (JsonObject ad : ads) {
            server.store.remove("ads", ad);
        }
        try {
            WelcomeActivity welcome = launch();
            long start = System.currentTimeMillis();
            Intent next = nextStarted(4500);
            assertNotNull(next);
            assertTrue(System.currentTimeMillis() - start < 4500);
            // The button never having turned visible is what shows no ad was shown.
            assertTrue(welcome.button.getVisibility() != View.VISIBLE);
            carousel(next);
        } finally {
            for (JsonObject ad : ads) {
                server.store.add("ads", ad);
            }
        }
    }

    @Test
    public void playPausesAndResumesInTheService() throws Exception {
        Activity haoting = carousel(new Intent(RuntimeEnvironment.getApplication(), HaoTingActivity.class));
        // The player button is looked up inside the pager, so it is the one on a page view.
        haoting.findViewById(R.id.viewpager).findViewById(R.id.player).performClick();
        Application app = (Application) haoting.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PlayerService.class.getName(), started.getComponent().getClassName());
        // Robolectric records startService without running it, so the test builds the service from
        // the recorded intent and delivers onStartCommand with startId 1 itself.
        ServiceController<PlayerService> controller = Robolectric.buildService(PlayerService.class, started).create().startCommand(0, 1);
        final PlayerService service = controller.get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return service.mediaPlayer1.isPlaying();
            }
        }, 3000);
        assertEquals(app.getUrl(), service.url);
        // Each playerpause call toggles: the first pauses and sets getPosue to 1, the second
        // resumes; idle comes before each check.
        app.playerpause();
        idle();
        assertFalse(service.mediaPlayer1.isPlaying());
        assertEquals(1, app.getPosue());
        app.playerpause();
        idle();
        assertTrue(service.mediaPlayer1.isPlaying());

        // A live-room channel without video streams plays, with no stale video stream.
        Radiobean room = (Radiobean) ((List<?>) VideoTest.field(haoting, "radiobean")).get(5);
        // Index 5 must be a room with interact "1"; clearing its video streams tests the
        // empty-list case.
        assertEquals("1", room.getInteract());
        room.getVideo_streams().clear();
        ((View) ((List<?>) VideoTest.field(haoting, "list")).get(5)).findViewById(R.id.player).performClick();
        // The empty string, not the previous channel's value, and the room's first stream as URL.
        assertEquals("", app.getVideo_streams());
        assertEquals(room.getStreams().get(0), app.getUrl());

        // A second start command replaces the player: the old one stops.
        IjkMediaPlayer old = service.mediaPlayer1;
        // A second start command on the same controller reaches the same service instance; the
        // player kept just before lets the test see the replaced one stop.
        controller.startCommand(0, 2);
        assertFalse(old.isPlaying());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return service.mediaPlayer1.isPlaying();
            }
        }, 3000);
        // Destroyed, the service lets go of its player, receivers, audio focus and thread.
        controller.destroy();
        assertFalse(service.mediaPlayer1.isPlaying());
        // A receiver declared inside PlayerService has it as enclosing class, so none of those may
        // still be registered.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            assertNotSame(PlayerService.class, w.broadcastReceiver.getClass().getEnclosingClass());
        }
        // The service itself must be the audio focus listener last given up.
        assertSame(service, shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getLastAbandonedAudioFocusListener());
        // join waits up to 2000 ms for the handler thread to end before isAlive is read.
        service.mHandlerThread.join(2000);
        assertFalse(service.mHandlerThread.isAlive());
    }
}
