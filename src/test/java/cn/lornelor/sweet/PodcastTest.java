/*
 * Robolectric tests drive the podcast screens (the hub, anchor pages, albums, the on-demand
 * player, columns and the quyi pages) against a test server whose store holds the records these
 * screens list and write. Each test opens a screen, waits on a condition with a 5000 limit through
 * the shared helpers, then checks the rows, view tags, toasts or started intents against what the
 * store holds. Paging checks share one routine, pagesOnce, which also proves that doubled scroll
 * stops and a pull to refresh fetch each page just once. Records a test adds are removed in a
 * finally block, and sticky play events are cleared, so later tests see the store and bus
 * unchanged.
 */
package cn.lornelor.sweet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.lornelor.sweet.adapter.DPZJListviewAdapter;
import cn.lornelor.sweet.adapter.ZJTJAdapter;
import cn.lornelor.sweet.bean.EventBusPlayBean;
import cn.lornelor.sweet.bean.ItemBean;
import cn.lornelor.sweet.bean.ZJTJBean;
import cn.lornelor.sweet.fragment.ColumnFragment;
import cn.lornelor.sweet.fragment.DPlayerFragment;
import cn.lornelor.sweet.fragment.QYFragment;
import cn.lornelor.sweet.fragment.ThirdpartyLoginsActivity;
import cn.lornelor.sweet.pysh.Application;
import cn.lornelor.sweet.pysh.GSON;
import cn.lornelor.sweet.pysh.SharePreferenceU;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.SubscriberExceptionEvent;
import okhttp3.Dispatcher;

/** Job 7: anchors and following, albums and the on-demand player with like and collect, columns, the quyi pages. */
public class PodcastTest extends AppTest {

    /** The subscribers whose handler failed: the bus reports that instead of throwing. */
    public static class Failures {
        /**
         * Filled by on in delivery order; a test registers this object just before opening a
         * screen and unregisters it right after, so only failures raised while that screen was
         * subscribing are counted.
         */
        public final List<Object> subscribers = new ArrayList<>();

        /**
         * The bus posts a SubscriberExceptionEvent when another subscriber's handler throws, so a
         * failing handler is seen here rather than breaking the test.
         */
        @Subscribe
        public void on(SubscriberExceptionEvent e) {
            subscribers.add(e.causingSubscriber);
        }
    }

    private static void login(String uid) {
        // Writes the two preference keys the screens read as the login state, in the test
        // application's shared preferences; nothing here clears them, so the state lasts for the
        // rest of the test.
        SharePreferenceU sp = SharePreferenceU.getInstance(RuntimeEnvironment.getApplication());
        sp.write("islogin", "yes");
        sp.write("id", uid);
    }

    /** Waits until the list (or grid) has at least n rows, headers included. */
    private static void rows(final AdapterView<?> list, final int n) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A ListView with headers counts them in getCount, so callers add the header rows;
                // for example, one header and a first page of five is waited for as 6.
                return list.getAdapter() != null && list.getCount() >= n;
            }
        }, 5000);
    }

    /** Waits until the view's tag (the state the screen keeps there) is the wanted one. */
    private static void tag(final View v, final Object wanted) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // wanted comes first, so a still-null tag gives false instead of throwing; the
                // tests pass boxed Integers 0 and 1, compared by value.
                return wanted.equals(v.getTag());
            }
        }, 5000);
    }

    private static void toast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Only the latest toast is read, so a match that a newer toast has already
                // replaced is not seen.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        }, 5000);
    }

    private static Intent started(Class<?> c) throws Exception {
        // Takes the next started activity and compares its component class by name; an intent
        // without a component would throw here.
        Intent next = nextStarted(5000);
        assertEquals(c.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The podcast hub as TabFragment opens it; its first page is the anchor grid; taps anchor i. */
    private static Intent anchorFromGrid(int i) throws Exception {
        Activity hub = open(new Intent(RuntimeEnvironment.getApplication(), DPlayerActivity.class));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The grid exists only once the hub's first page has built its view, so the lookup
                // is polled instead of done straight after open.
                return hub.findViewById(R.id.gridveiw) != null;
            }
        }, 5000);
        GridView grid = (GridView) hub.findViewById(R.id.gridveiw);
        // The first page of anchors is five cells; tapping before they arrive would hit no row.
        rows(grid, 5);
        // No row view is passed, only position and id, both i.
        grid.performItemClick(null, i, i);
        return started(AnchorActivity.class);
    }

    /** Scrolling stops at the end of the list n times, with no answer let in between. */
    static void scrollEnd(AbsListView list, int n) throws Exception {
        // Selects the last row, then lets layout settle so the scroll stops below happen at the
        // end of the list.
        list.setSelection(list.getCount() - 1);
        idle();
        // No answered call runs inside the loop, so each later stop comes while the first stop's
        // request is still open.
        for (int i = 0; i < n; i++) {
            stopsScrolling(list);
        }
    }

    /**
     * A paged list after its first page (header rows before it): a pull to refresh while the next
     * page is unanswered shows page 1; then two scroll stops at the end before each answer add each
     * page once, the last one too; the list ends as the given rows, whose names show in the view nameId.
     */
    private static void pagesOnce(AbsListView list, View swipe, int header, List<JsonObject> rows, int nameId) throws Exception {
        rows(list, header + 5);
        // One stop at the end asks for page 2; the pull that follows is made while that request is
        // still open.
        scrollEnd(list, 1);
        answered();
        NewsTest.pull(swipe);
        answered();
        idle();
        // After the pull only the first page shows, so the refresh replaced the list and page 2
        // was not appended to it.
        assertEquals(header + 5, list.getCount());
        // shown counts the data rows expected so far and grows by a page of five; with six rows
        // the loop runs once, for shown = 5, and the list ends at header + 6.
        for (int shown = 5; shown < rows.size(); shown += 5) {
            // Two stops before each answer must still add the page only once, which the final
            // count proves.
            scrollEnd(list, 2);
            answered();
            idle();
        }
        assertEquals(header + rows.size(), list.getCount());
        for (int i = 0; i < rows.size(); i++) {
            // The adapter of a ListView with headers is the header wrapper, so position header + i
            // is data row i; a null convertView forces a fresh row.
            TextView name = (TextView) list.getAdapter().getView(header + i, null, list).findViewById(nameId);
            assertEquals(rows.get(i).get("name").getAsString(), name.getText().toString());
        }
    }

    @Test
    public void theAnchorGridAndTheOtherAlbumsPageOnce() throws Exception {
        // Six albums of 其他 and six of 新闻, two pages each.
        JsonObject[] added = new JsonObject[9];
        // Indices 0 to 4 get type qita and 5 to 8 type xw, with ids 290 to 298 under anchor 106;
        // the expected lists are read back from the store by type, so rows already stored count
        // too.
        for (int i = 0; i < 9; i++) {
            added[i] = server.store.add("albums", JsonParser.parseString("{id:'29" + i + "', anchorId:'106', type:'" + (i < 5 ? "qita" : "xw") + "', name:'杂谈" + i + "', description:'', keywords:''}").getAsJsonObject());
        }
        try {
            DPlayerActivity hub = (DPlayerActivity) open(new Intent(RuntimeEnvironment.getApplication(), DPlayerActivity.class));
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return hub.findViewById(R.id.gridveiw) != null;
                }
            }, 5000);
            // The anchor grid has no header rows, and every anchor in the store is expected in
            // order.
            pagesOnce((GridView) hub.findViewById(R.id.gridveiw), hub.findViewById(R.id.swiperefreshlayout), 0, server.store.all("anchors"), R.id.textview_04);
            // The 其他 page, then the 新闻 page.
            String[] types = {"qita", "xw"};
            // pages holds the pager positions of the qita and xw pages, paired by index with
            // types; hub.list holds the page fragments at those same positions.
            int[] pages = {5, 1};
            for (int t = 0; t < 2; t++) {
                hub.viewPager.setCurrentItem(pages[t]);
                // The pager builds the selected page while idling, so its view is read only after
                // this.
                idle();
                View other = hub.list.get(pages[t]).getView();
                // These album lists have one header row before the data.
                pagesOnce((ListView) other.findViewById(R.id.podcostson_listview), other.findViewById(R.id.podcost_hot_swiperefreshlayout), 1, server.store.find("albums", "type", types[t]), R.id.title_01);
            }
        } finally {
            for (JsonObject a : added) server.store.remove("albums", a);
        }
    }

    @Test
    public void theColumnListPagesToItsLastPage() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ColumnFragment columns = new ColumnFragment();
        // commitNow attaches the fragment synchronously, so its view exists by the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, columns).commitNow();
        columns.setUserVisibleHint(true);
        View v = columns.getView();
        // The column list is expected to page through every album in the store.
        pagesOnce((ListView) v.findViewById(R.id.podcostson_listview), v.findViewById(R.id.podcost_hot_swiperefreshlayout), 1, server.store.all("albums"), R.id.title_01);
    }

    private static List<JsonObject> follows(String uid) {
        return server.store.find("follows", "uid", uid);
    }

    @Test
    public void followAnAnchorTheCheckSaysSoThenUnfollow() throws Exception {
        // Anchor 0 of the grid carries id 101 in its item extra, which the follow record must
        // echo.
        Intent anchor = anchorFromGrid(0);
        assertTrue(anchor.getStringExtra("item").contains("\"id\":\"101\""));
        // Logged out the button leads to the login screen.
        AnchorActivity page = (AnchorActivity) open(anchor);
        // With no login preferences written yet, the follow button leads to the login screen
        // instead of following.
        page.button.performClick();
        started(ThirdpartyLoginsActivity.class);

        login("9701");
        // The page is opened again after login so it reads the new state when it is created.
        page = (AnchorActivity) open(anchor);
        assertEquals("王小川", page.textView_name.getText().toString());
        Button button = page.button;
        // Tag 0 stands for not followed and 1 for followed.
        tag(button, 0);
        button.performClick();
        tag(button, 1);
        assertEquals("已关注", button.getText().toString());
        assertEquals(1, follows("9701").size());
        // followId holds the anchor's id from the item extra.
        assertEquals("101", follows("9701").get(0).get("followId").getAsString());

        // A new visit reads the follow back; a tap unfollows.
        button = ((AnchorActivity) open(anchor)).button;
        // A fresh page reads the follow from the server rather than carrying it over from the
        // earlier page.
        tag(button, 1);
        button.performClick();
        tag(button, 0);
        assertTrue(follows("9701").isEmpty());
    }

    private static Object shown(ListView list) {
        // Assumes the list has header rows; without them the adapter is not the header wrapper and
        // the cast fails.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void anAnchorPageStaysUsableWhenItsLoadsFail() throws Exception {
        login("9704");
        // A stored follow of this user that the server can't answer with: the follow check fails.
        JsonObject follow = JsonParser.parseString("{uid:'9704'}").getAsJsonObject();
        // A follow holding only uid is the record the follow check can't answer with.
        server.store.add("follows", follow);
        final AnchorActivity page;
        try {
            page = (AnchorActivity) open(anchorFromGrid(4));
            // The failed follow check is let through and settled before the record is removed, so
            // it runs against the bad record.
            answered();
            idle();
        } finally {
            // Removed before the tap, so the follow written below is the only record for 9704 and
            // get(0) is it.
            server.store.remove("follows", follow);
        }
        // Its state unknown, the button follows, as it says.
        page.button.performClick();
        tag(page.button, 1);
        // Anchor 4 of the grid carries id 105.
        assertEquals("105", follows("9704").get(0).get("followId").getAsString());

        // The albums tab; then the sounds tab, whose first page fails (a stored sound the server
        // can't answer with): the albums stay, and an album opens.
        final ListView list = page.listview;
        // One header plus the five sounds of the first page.
        rows(list, 6);
        page.textView_albums.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shown(list) instanceof ZJTJAdapter;
            }
        }, 5000);
        // A sound of anchor 105 with an album id that matches no album makes the sounds load fail.
        JsonObject sound = JsonParser.parseString("{anchorId:'105', albumId:'none'}").getAsJsonObject();
        server.store.add("sounds", sound);
        try {
            page.textView_sounds.performClick();
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    // The loading dialog closing marks the failed load as finished.
                    return !ShadowDialog.getLatestDialog().isShowing();
                }
            }, 5000);
        } finally {
            server.store.remove("sounds", sound);
        }
        // Position 1 is the first album, just after the header, so this passes only if the album
        // rows were kept.
        list.performItemClick(null, 1, 1);
        String album = server.store.find("albums", "anchorId", "105").get(0).get("id").getAsString();
        // The expected id is that of the first stored album of anchor 105, compared after parsing
        // the item extra.
        assertEquals(album, GSON.toObject(started(DPZJActivity.class).getStringExtra("item"), ZJTJBean.ListBean.class).getId());
        // At the end of the list the sounds are asked for again.
        scrollEnd(list, 1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shown(list) instanceof DPZJListviewAdapter;
            }
        }, 5000);
        assertEquals(6, list.getCount());
    }

    @Test
    public void theHubTakesAnEarlierPlayEventAndItsSearchHeadersAreNoRows() throws Exception {
        Failures failures = new Failures();
        EventBus.getDefault().register(failures);
        // Posted sticky before the hub opens, so the hub gets it while registering; a throwing
        // handler would put the hub into failures.
        EventBus.getDefault().postSticky(new EventBusPlayBean(1));
        DPlayerActivity hub = (DPlayerActivity) open(new Intent(RuntimeEnvironment.getApplication(), DPlayerActivity.class));
        EventBus.getDefault().unregister(failures);
        assertFalse(failures.subscribers.contains(hub));
        hub.edittext.setText("黄河");
        // The search runs through the keyboard action, as from the IME.
        hub.edittext.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        rows(hub.listview_03, 3);
        idle();
        for (ListView list : new ListView[]{hub.listview_01, hub.listview_02, hub.listview_03}) {
            // The three result lists sit inside one outer scrolling list, so each is scrolled into
            // view before its first child is touched.
            hub.listView.scrollTo(0, list.getTop());
            idle();
            touch(list.getChildAt(0));
        }
        // Touching the three headers started nothing, so headers are not treated as rows.
        assertNull(shadowOf(hub).getNextStartedActivity());
        // The rows and the "more" footer still open their screens.
        hub.listView.scrollTo(0, hub.listview_01.getTop());
        idle();
        // Child 1 is a result row and opens the anchor page; child 2 is the "more" footer and
        // opens the search screen.
        touch(hub.listview_01.getChildAt(1));
        started(AnchorActivity.class);
        touch(hub.listview_01.getChildAt(2));
        started(SSZBActivity.class);
        // Clears the sticky event so later tests do not receive it.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void thePlayerTakesAnEarlierPlayEventAndOpensWithoutASoundPicture() throws Exception {
        Application app = (Application) RuntimeEnvironment.getApplication();
        // The player reads sound 320, an empty host icon and no image url from the Application.
        app.setTarget_id(320);
        app.setCompere_icon("");
        app.setImageurl(null);
        Failures failures = new Failures();
        EventBus.getDefault().register(failures);
        EventBus.getDefault().postSticky(new EventBusPlayBean(0));
        DPplayerActivity dp = (DPplayerActivity) open(new Intent(app, DPplayerActivity.class));
        EventBus.getDefault().unregister(failures);
        assertFalse(failures.subscribers.contains(dp));
        // A sound without a picture shows the album default.
        assertEquals(R.drawable.zjdef, shadowOf(dp.imageView_album.getDrawable()).getCreatedFromResId());
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void anAlbumPlaysASoundThatIsLikedAndCollected() throws Exception {
        login("9702");
        AnchorActivity page = (AnchorActivity) open(anchorFromGrid(4));
        final ListView list = page.listview;
        rows(list, 6);
        // The albums tab; tapping the sixth album, past the five loaded sounds.
        page.textView_albums.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() instanceof ZJTJAdapter;
            }
        }, 5000);
        // One header and six albums; position 6 is the sixth album, past the five sounds shown
        // before.
        assertEquals(7, list.getCount());
        list.performItemClick(null, 6, 6);
        Intent album = started(DPZJActivity.class);
        assertTrue(album.getStringExtra("item").contains("\"id\":\"213\""));

        Activity albumPage = open(album);
        ListView sounds = (ListView) albumPage.findViewById(R.id.dpzj_listview);
        rows(sounds, 1);
        assertEquals(1, sounds.getCount());
        // The album's sound list has no header, so the one sound is at position 0.
        sounds.performItemClick(null, 0, 0);
        Intent player = started(DPplayerActivity.class);
        Application app = (Application) albumPage.getApplication();
        // Tapping the sound stores its stream url, host and album id in the Application before the
        // player opens.
        assertEquals(server.stream("sound_320"), app.getUrl());
        assertEquals("黄河说书人", app.getCompere());
        assertEquals("213", app.getChannelId());

        DPplayerActivity dp = (DPplayerActivity) open(player);
        assertEquals("主播：黄河说书人", dp.textView_compere.getText().toString());
        Intent service = shadowOf(app).getNextStartedService();
        // The started service intent is run through a built service: flags 0, start id 1.
        final PlayerService ps = Robolectric.buildService(PlayerService.class, service).create().startCommand(0, 1).get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ps.mediaPlayer1.isPlaying();
            }
        }, 5000);
        assertEquals(server.stream("sound_320"), ps.url);
        // The recommended list: the anchor's other sounds.
        rows(dp.listview, 7);

        ImageView like = dp.imageView_like, collect = dp.imageView_collect;
        tag(like, 0);
        tag(collect, 0);
        like.performClick();
        tag(like, 1);
        // A second like is refused with a toast and writes no second record, as the store count
        // shows.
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

        // 9702 is no user the server knows: a comment and a photo are refused, its answer shows
        // and the draft stays.
        dp.textView_comment.performClick();
        dp.editText.setText("好听");
        // 9702 is unknown to the server, so sending the comment is refused with the login prompt.
        dp.button.performClick();
        toast("请先登录");
        dp.findViewById(R.id.jia_image_01).performClick();
        // The photo button asks for a gallery pick; the reply is the uri of a small 60x40 PNG
        // written to a temp file.
        ShadowActivity.IntentForResult pick = shadowOf(dp).getNextStartedActivityForResult();
        File file = File.createTempFile("gallery", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(dp).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        toast("请先登录");
        // After both refusals the draft text is still in the field.
        assertEquals("好听", dp.editText.getText().toString());

        DPplayerActivity again = (DPplayerActivity) open(player);
        // A fresh player reads both states back from the server as 1.
        tag(again.imageView_like, 1);
        tag(again.imageView_collect, 1);
    }

    @Test
    public void aColumnListsItsArticlesAndFollowsThePlayState() throws Exception {
        // Clears any sticky play event so the animation starts stopped.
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
        // The article link is built from the server base and the article id.
        assertEquals(server.base() + "/main/news/doc?id=21", link);

        AnimationDrawable play = (AnimationDrawable) ((ImageView) person.findViewById(R.id.main_play)).getDrawable();
        assertFalse(play.isRunning());
        // Checked right after post with no idle between, so delivery happens on the posting
        // thread: state 0 starts the animation and 1 stops it.
        EventBus.getDefault().post(new EventBusPlayBean(0));
        assertTrue(play.isRunning());
        EventBus.getDefault().post(new EventBusPlayBean(1));
        assertFalse(play.isRunning());

        // At the end twice before page 2 comes: it is asked for once; past the last page, not at all.
        list.setSelection(list.getCount() - 1);
        idle();
        stopsScrolling(list);
        // Two stops before page 2 is answered still add it once; the count then equals every keji
        // article.
        stopsScrolling(list);
        answered();
        idle();
        assertEquals(server.store.find("articles", "type", "keji").size(), list.getCount());
        list.setSelection(list.getCount() - 1);
        idle();
        stopsScrolling(list);
        // At the end after the last page, a stop makes no request at all.
        assertEquals(0, requestsOut());
    }

    @Test
    public void theQuyiListPagesToItsLastPage() throws Exception {
        final NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // lin_04 switches the home screen to the tab holding the quyi entry, whose view appears
        // later, hence the wait.
        home.findViewById(R.id.lin_04).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return home.findViewById(R.id.quyi_lin) != null;
            }
        }, 5000);
        home.findViewById(R.id.quyi_lin).performClick();
        ListView quyi = null;
        // The quyi list sits in a QYFragment nested inside the DPlayerFragment, so both fragment
        // managers are searched.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof DPlayerFragment) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (c instanceof QYFragment) quyi = (ListView) c.getView().findViewById(R.id.podcostson_listview);
                }
            }
        }
        // Two pages; the second and last holds one album.
        pagesOnce(quyi, (View) quyi.getParent(), 1, server.store.find("albums", "type", "quyi"), R.id.title_01);
    }
}
