package cn.lornelor.sweet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.lornelor.sweet.adapter.ZJTJAdapter;
import cn.lornelor.sweet.bean.EventBusPlayBean;
import cn.lornelor.sweet.bean.ItemBean;
import cn.lornelor.sweet.fragment.DPlayerFragment;
import cn.lornelor.sweet.fragment.QYFragment;
import cn.lornelor.sweet.fragment.ThirdpartyLoginsActivity;
import cn.lornelor.sweet.pysh.Application;
import cn.lornelor.sweet.pysh.GSON;
import cn.lornelor.sweet.pysh.SharePreferenceU;
import de.greenrobot.event.EventBus;

/** Job 7: anchors and following, albums and the on-demand player with like and collect, columns, the quyi pages. */
public class PodcastTest extends AppTest {

    private static void login(String uid) {
        SharePreferenceU sp = SharePreferenceU.getInstance(RuntimeEnvironment.getApplication());
        sp.write("islogin", "yes");
        sp.write("id", uid);
    }

    /** Waits until the list (or grid) has at least n rows, headers included. */
    private static void rows(final AdapterView<?> list, final int n) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getCount() >= n;
            }
        }, 5000);
    }

    /** Waits until the view's tag (the state the screen keeps there) is the wanted one. */
    private static void tag(final View v, final Object wanted) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return wanted.equals(v.getTag());
            }
        }, 5000);
    }

    private static Intent started(Class<?> c) throws Exception {
        Intent next = nextStarted(5000);
        assertEquals(c.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The podcast hub as TabFragment opens it; its first page is the anchor grid; taps anchor i. */
    private static Intent anchorFromGrid(int i) throws Exception {
        Activity hub = open(new Intent(RuntimeEnvironment.getApplication(), DPlayerActivity.class));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return hub.findViewById(R.id.gridveiw) != null;
            }
        }, 5000);
        GridView grid = (GridView) hub.findViewById(R.id.gridveiw);
        rows(grid, 6);
        grid.performItemClick(null, i, i);
        return started(AnchorActivity.class);
    }

    private static List<JsonObject> follows(String uid) {
        return server.store.find("follows", "uid", uid);
    }

    @Test
    public void followAnAnchorTheCheckSaysSoThenUnfollow() throws Exception {
        Intent anchor = anchorFromGrid(0);
        assertTrue(anchor.getStringExtra("item").contains("\"id\":\"101\""));
        // Logged out the button leads to the login screen.
        AnchorActivity page = (AnchorActivity) open(anchor);
        page.button.performClick();
        started(ThirdpartyLoginsActivity.class);

        login("9701");
        page = (AnchorActivity) open(anchor);
        assertEquals("王小川", page.textview_01.getText().toString());
        Button button = page.button;
        tag(button, 0);
        button.performClick();
        tag(button, 1);
        assertEquals("已关注", button.getText().toString());
        assertEquals(1, follows("9701").size());
        assertEquals("101", follows("9701").get(0).get("followId").getAsString());

        // A new visit reads the follow back; a tap unfollows.
        button = ((AnchorActivity) open(anchor)).button;
        tag(button, 1);
        button.performClick();
        tag(button, 0);
        assertTrue(follows("9701").isEmpty());
    }

    @Test
    public void anAlbumPlaysASoundThatIsLikedAndCollected() throws Exception {
        login("9702");
        AnchorActivity page = (AnchorActivity) open(anchorFromGrid(4));
        final ListView list = page.listview;
        rows(list, 6);
        // The albums tab; tapping the sixth album, past the five loaded sounds.
        page.textveiw_06.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() instanceof ZJTJAdapter;
            }
        }, 5000);
        assertEquals(7, list.getCount());
        list.performItemClick(null, 6, 6);
        Intent album = started(DPZJActivity.class);
        assertTrue(album.getStringExtra("item").contains("\"id\":\"213\""));

        Activity albumPage = open(album);
        ListView sounds = (ListView) albumPage.findViewById(R.id.dpzj_listview);
        rows(sounds, 1);
        assertEquals(1, sounds.getCount());
        sounds.performItemClick(null, 0, 0);
        Intent player = started(DPplayerActivity.class);
        Application app = (Application) albumPage.getApplication();
        assertEquals(server.stream("sound_320"), app.getUrl());
        assertEquals("黄河说书人", app.getCompere());
        assertEquals("213", app.getChannelId());

        DPplayerActivity dp = (DPplayerActivity) open(player);
        assertEquals("主播：黄河说书人", dp.textveiw_02.getText().toString());
        Intent service = shadowOf(app).getNextStartedService();
        final PlayerService ps = Robolectric.buildService(PlayerService.class, service).create().startCommand(0, 1).get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ps.mediaPlayer1.isPlaying();
            }
        }, 5000);
        assertEquals(server.stream("sound_320"), ps.url);
        // The recommended list: the anchor's other sounds.
        rows(dp.listview, 7);

        ImageView like = dp.imageView07, collect = dp.imageView_14;
        tag(like, 0);
        tag(collect, 0);
        like.performClick();
        tag(like, 1);
        like.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "已经点过赞".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 5000);
        assertEquals(1, server.store.find("likes", "uid", "9702").size());
        assertEquals("320", server.store.find("likes", "uid", "9702").get(0).get("targetId").getAsString());
        collect.performClick();
        tag(collect, 1);
        // Collect again uncollects; a third tap collects once more.
        collect.performClick();
        tag(collect, 0);
        assertTrue(server.store.find("collections", "uid", "9702").isEmpty());
        collect.performClick();
        tag(collect, 1);
        assertEquals("213", server.store.find("collections", "uid", "9702").get(0).get("channelId").getAsString());

        DPplayerActivity again = (DPplayerActivity) open(player);
        tag(again.imageView07, 1);
        tag(again.imageView_14, 1);
    }

    @Test
    public void aColumnListsItsArticlesAndFollowsThePlayState() throws Exception {
        EventBus.getDefault().removeAllStickyEvents();
        Activity columns = open(new Intent(RuntimeEnvironment.getApplication(), ColumnActivity.class));
        GridView grid = (GridView) columns.findViewById(R.id.gridveiw);
        rows(grid, 7);
        // The header fills the first row (two cells); the first column follows it.
        grid.performItemClick(null, 2, 2);
        Intent column = started(ColumnPersonActivity.class);
        assertTrue(column.getStringExtra("column").contains("\"id\":\"901\""));

        Activity person = open(column);
        ListView list = (ListView) person.findViewById(R.id.listview);
        rows(list, 5);
        list.performItemClick(null, 0, 0);
        String link = GSON.toObject(started(DocActivity.class).getStringExtra("item"), ItemBean.class).getLink();
        assertEquals(server.base() + "/main/news/doc?id=21", link);

        AnimationDrawable play = (AnimationDrawable) ((ImageView) person.findViewById(R.id.main_play)).getDrawable();
        assertFalse(play.isRunning());
        EventBus.getDefault().post(new EventBusPlayBean(0));
        assertTrue(play.isRunning());
        EventBus.getDefault().post(new EventBusPlayBean(1));
        assertFalse(play.isRunning());

        // At the end twice before page 2 comes: it is asked for once; past the last page, not at all.
        list.setSelection(list.getCount() - 1);
        idle();
        HomeTest.stopsScrolling(list);
        HomeTest.stopsScrolling(list);
        HomeTest.answered();
        idle();
        assertEquals(server.store.find("articles", "type", "keji").size(), list.getCount());
        list.setSelection(list.getCount() - 1);
        idle();
        HomeTest.stopsScrolling(list);
        assertEquals(0, HomeTest.requestsOut());
    }

    @Test
    public void theQuyiListPagesToItsLastPage() throws Exception {
        final NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        home.findViewById(R.id.lin_04).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return home.findViewById(R.id.quyi_lin) != null;
            }
        }, 5000);
        home.findViewById(R.id.quyi_lin).performClick();
        ListView quyi = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof DPlayerFragment) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (c instanceof QYFragment) quyi = (ListView) c.getView().findViewById(R.id.podcostson_listview);
                }
            }
        }
        final ListView list = quyi;
        rows(list, 6);
        assertEquals(6, list.getCount());
        // Scrolled to the end, the second and last page (one album) is added.
        list.setSelection(list.getCount() - 1);
        idle();
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        ((AbsListView.OnScrollListener) f.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        rows(list, 7);
        assertEquals(7, list.getCount());
    }
}
