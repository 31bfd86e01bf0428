package cn.lornelor.sweet;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.SweetServer;

/**
 * Base of the app's tests: one server stand-in for the JVM, pointed at through the setting
 * "sweet.server" before the app's CONSTANT loads, and helpers to let the main looper run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    protected static final SweetServer server;

    static {
        // The setting comes first: the server's routes load CONSTANT, which reads it once.
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("sweet.server", "http://localhost:" + free.getLocalPort());
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
        try {
            server = SweetServer.start(Integer.parseInt(System.getProperty("sweet.server").replaceAll(".*:", "")));
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network answers arrive from other threads). */
    public static void waitFor(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** The next activity that was started, or waits for one; null after the time runs out. */
    public static Intent nextStarted(long millis) throws Exception {
        final Intent[] next = new Intent[1];
        try {
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                    return next[0] != null;
                }
            }, millis);
        } catch (AssertionError e) {
            return null;
        }
        return next[0];
    }

    /**
     * Taps the middle of a shown view with a real touch through its window, as a finger would, so
     * that what lies on top of it and whether it can be tapped count; then lets the tap finish.
     */
    public static void touch(View v) {
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        float x = xy[0] + v.getWidth() / 2f, y = xy[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** A cancelled timer takes no more tasks. */
    public static boolean cancelled(Timer t) {
        try {
            t.schedule(new TimerTask() {
                public void run() {
                }
            }, 0);
            return false;
        } catch (IllegalStateException e) {
            return true;
        }
    }

    /** Requests the app has sent and not yet had answered. */
    public static int requestsOut() {
        Dispatcher d = OkHttpUtils.getOkHttpClient().dispatcher();
        return d.runningCallsCount() + d.queuedCallsCount();
    }

    /** Waits, without running the main looper, until no request is out: their answers are posted to it. */
    public static void answered() throws Exception {
        for (long end = System.currentTimeMillis() + 10000; requestsOut() > 0; Thread.sleep(10)) {
            assertTrue("requests still out", System.currentTimeMillis() < end);
        }
    }

    /** What a list reports when it comes to rest. */
    public static void stopsScrolling(AbsListView list) throws Exception {
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        ((AbsListView.OnScrollListener) f.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Starts the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Saves a picture of the activity's window under target/. */
    public static void shot(Activity activity, String name) throws Exception {
        View v = activity.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("target/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }
}
