/*
 * Opens each screen in the list by an explicit intent. It checks that the activity is that exact
 * class and not finishing, and that android.R.id.content holds one child for the screens in
 * withLayout and none for the rest. The manifest lookup comes before the launch, so a screen
 * missing from the manifest fails there.
 */
package cn.lornelor.sweet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 11: the screens with only a layout, or no body of their own, open when started by intent. */
public class ScreensTest extends AppTest {

    @Test
    public void everyPlainScreenOpensByIntent() throws Exception {
        // The screens whose content view holds exactly one child; every other screen must leave it
        // empty.
        List<Class<?>> withLayout = Arrays.<Class<?>>asList(NewsActivity.class, NewDPZJActivity.class,
                Spare2Activity.class, Spare3Activity.class, WebVideoPlayerActivity.class, WeelViewActivity.class);
        Class<?>[] screens = {AboutActivity.class, LiveActivity.class, NewsActivity.class, NewDPZJActivity.class,
                NewVideoPlayerActivity.class, PayDemoActivity.class, PodcastSonActivity.class, SelectorActivity.class,
                SettingActivity.class, VodActivity.class, Spare2Activity.class, Spare3Activity.class,
                WebVideoPlayerActivity.class, WeelViewActivity.class};
        for (Class<?> screen : screens) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
            // Throws when the manifest lacks the screen.
            RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
            Activity activity = open(intent);
            idle();
            assertEquals(screen, activity.getClass());
            // The simple class name is the failure message, naming the screen that finished
            // itself.
            assertFalse(screen.getSimpleName(), activity.isFinishing());
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            // One child means the screen set a layout; zero means it set none.
            assertEquals(screen.getSimpleName() + " shows its layout", withLayout.contains(screen) ? 1 : 0, content.getChildCount());
        }
    }
}
