package cn.lornelor.sweet;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the program (README: the start command, not part of the test run): the server stand-in
 * on a free localhost port, then the manifest's launcher activity; the screens move on as on a
 * phone. Prints which activity shows and saves a picture of each screen under target/.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("server stand-in: " + server.base());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        final WelcomeActivity welcome = (WelcomeActivity) open(launch);
        show(welcome, "1-welcome");
        // The ad picture loads on the image loader's threads after the first tick: wait until it
        // shows in place of the logo, or until the splash has moved on without an ad.
        final Drawable logo = welcome.imageView_ad.getDrawable();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return welcome.imageView_ad.getDrawable() != logo || welcome.isFinishing();
            }
        }, 6000);
        show(welcome, "2-welcome-ad");
        final Activity carousel = open(nextStarted(6000));
        final ViewPager pager = (ViewPager) carousel.findViewById(R.id.viewpager);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getAdapter() != null;
            }
        }, 5000);
        show(carousel, "3-carousel");
        pager.findViewById(R.id.player).performClick();
        Intent service = nextService();
        System.out.println("playing in " + service.getComponent().getShortClassName());
        Robolectric.buildService(PlayerService.class, service).create().startCommand(0, 1);
        idle();
        show(carousel, "4-carousel-playing");
    }

    private static Intent nextService() {
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    private static void show(Activity activity, String name) throws Exception {
        System.out.println("showing: " + activity.getClass().getSimpleName() + " (target/" + name + ".png)");
        shot(activity, name);
    }
}
