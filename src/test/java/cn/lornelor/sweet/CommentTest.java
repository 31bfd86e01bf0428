/*
 * Drives the app's comment screens from the user's side under Robolectric, against the server
 * AppTest starts, and checks both what the adapters draw and what the server's store holds. Each
 * test logs a user in by writing that user's keys to SharePreferenceU and posting the login event,
 * then opens a screen the way the user reaches it: the home tab and a channel tap, or an intent
 * carrying a live room's JSON. It then sends text, a sticker or a gallery photo. Most checks poll
 * through waitFor, because answers arrive on network threads and are posted to the main looper. To
 * get a refusal from the server, the stored id is overwritten with "1", a login the server does
 * not know.
 */
package cn.lornelor.sweet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.lornelor.sweet.bean.EventbusBean;
import cn.lornelor.sweet.fragment.InteractionFragment;
import cn.lornelor.sweet.fragment.LiveFragment_02;
import cn.lornelor.sweet.fragment.ThirdpartyLoginsActivity;
import cn.lornelor.sweet.pysh.Application;
import cn.lornelor.sweet.pysh.SharePreferenceU;
import de.greenrobot.event.EventBus;

/** Job 6: the interaction tab and a channel's comments (text, emoji, photo and its viewer), a live room's comments, and an item's comments in CommentActivity. */
public class CommentTest extends AppTest {

    /** A user in the server's "users" table, logged in as the phone login does (its keys, then its event). */
    private static JsonObject login(String nickname) {
        // The mobile comes from the nickname's hash, so the same nickname always yields the same
        // number; the hash's sign is dropped by Math.abs.
        JsonObject u = new JsonObject();
        u.addProperty("mobile", "139" + Math.abs(nickname.hashCode()));
        u.addProperty("password", "secret");
        u.addProperty("nickname", nickname);
        u.addProperty("usericon", server.base() + "/img/" + nickname + ".png");
        // The object has no "id" before this call, yet the keys below read one, so the test relies
        // on add filling the id into this same object.
        server.store.add("users", u);
        SharePreferenceU sp = SharePreferenceU.getInstance(RuntimeEnvironment.getApplication());
        sp.write("id", u.get("id").getAsString());
        sp.write("usericon", u.get("usericon").getAsString());
        sp.write("weibousername", nickname);
        sp.write("islogin", "yes");
        // The event is posted only after the keys are written, so anything that reacts to the
        // login already finds them in the preferences.
        EventBus.getDefault().post(new EventbusBean("yes"));
        return u;
    }

    /**
     * Polls the looper for up to 5 s until an adapter is set and its count reaches atLeast, or
     * throws AssertionError. It returns the same list so callers can chain on it.
     */
    private static ListView filled(final ListView list, final int atLeast) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() >= atLeast;
            }
        }, 5000);
        return list;
    }

    /** The text of a row's view with the given id, as the adapter draws the row. */
    private static CharSequence text(ListView list, int row, int id) {
        // Passing a null convertView makes the adapter inflate and bind a fresh row. The text is
        // what the adapter would draw now, not what an on-screen row still holds.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText();
    }

    /**
     * New comments are expected at row 0. The count check keeps getView from being called on an
     * empty adapter while the list is still loading.
     */
    private static void waitForFirst(final ListView list, final int id, final String content) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > 0 && text(list, 0, id).toString().equals(content);
            }
        }, 5000);
    }

    /** The channel list of the interaction tab, once loaded. */
    private static ListView channels() throws Exception {
        // Setup runs the home activity through resume. The click on lin_03 switches to the
        // interaction tab, and idle lets posted work run before waiting for the first channel.
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        home.findViewById(R.id.lin_03).performClick();
        idle();
        return filled((ListView) home.findViewById(R.id.listview_01), 1);
    }

    /** Taps the channel of that name; returns the activity it starts. */
    private static Intent tap(ListView channels, String name) {
        // Scans titles from row 0 until one matches, so the name must be in the list.
        int row = 0;
        while (!text(channels, row, R.id.title_text).toString().equals(name)) row++;
        // Position and id are both the row index. The returned intent is taken off the
        // application's queue, so a later call only sees activities started after this one.
        channels.performItemClick(channels.getAdapter().getView(row, null, channels), row, row);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens a channel of the interaction tab as the user does; returns its player, where the interaction page is. */
    private static NetworkActivity channel(String name, int id) throws Exception {
        // Besides the class of the started activity, this checks that the tap already stored the
        // channel's id in the Application before the player opens.
        Intent next = tap(channels(), name);
        assertEquals(NetworkActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, ((Application) RuntimeEnvironment.getApplication()).getTarget_id());
        return (NetworkActivity) open(next);
    }

    /** Takes the fragment's view down and builds it again, as a pager does when it leaves and comes back to a page. */
    private static void rebuild(FragmentActivity activity, Fragment f) {
        // Each transaction is committed with commitNow, so the view is destroyed and created again
        // right here. Afterwards the fragment's getView is a new view, which is why callers look
        // the page up again.
        activity.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
    }

    /**
     * Reads the layout's private listener by reflection, so a test can fire onRefresh twice in a
     * row without a drag gesture.
     */
    private static SwipeRefreshLayout.OnRefreshListener refresh(View page) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        return (SwipeRefreshLayout.OnRefreshListener) f.get(page.findViewById(R.id.swipe_layout));
    }

    /**
     * Only the latest toast counts, so an earlier toast with this text does not end the wait.
     */
    private static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        }, 5000);
    }

    /** Answers the gallery pick that the open panel's photo button asks for with a small picture. */
    private static void pickPhoto(FragmentActivity player, View page) throws Exception {
        // The photo button sits in the panel that jia_gengduo opens, so callers click that first.
        // The request must be a gallery pick for a result.
        page.findViewById(R.id.jia_image_01).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File file = File.createTempFile("gallery", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 60×40 picture; the tests below check these sizes after the upload.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers RESULT_OK with the temp file's uri to the same request, as the gallery would.
        shadowOf(player).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static View page(FragmentActivity player) {
        return fragment(player, InteractionFragment.class).getView();
    }

    /**
     * The first fragment of that class in the support manager, or null when none is attached.
     */
    private static Fragment fragment(FragmentActivity player, Class<?> c) {
        for (Fragment f : player.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return f;
        return null;
    }

    /**
     * A 360×800 dp screen gives the window a size, so the picture saved at the end has content.
     */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void aChannelFromTheInteractionTabTakesTextAndEmojiComments() throws Exception {
        JsonObject user = login("听友小王");
        NetworkActivity player = channel("新闻广播", 201);
        View page = page(player);
        // The channel already has at least two comments from the server. Row 1's text ends with a
        // newline, as the server stores it.
        ListView comments = filled((ListView) page.findViewById(R.id.interaction_listview), 2);
        assertEquals("谢谢收听，早上好！\n", text(comments, 1, R.id.comment_context_zubo).toString());

        EditText edit = (EditText) page.findViewById(R.id.edit_text);
        edit.setText("路况播报很及时");
        page.findViewById(R.id.button_send).performClick();
        waitForFirst(comments, R.id.comment_context, "路况播报很及时");
        assertEquals("听友小王", text(comments, 0, R.id.nickname).toString());
        List<JsonObject> mine = server.store.find("comments", "uid", user.get("id").getAsString());
        // The comment is filed under the channel's id, 201, which the tap stored in the
        // Application.
        assertEquals("201", mine.get(0).get("item").getAsString());
        // A successful send clears the input.
        assertEquals("", edit.getText().toString());

        page.findViewById(R.id.biaoqingbutton).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.relative_biaoqingbao).getVisibility());
        // Lets delayed work started by opening the sticker panel run before a sticker is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        page.findViewById(R.id.image_01).performClick();
        assertEquals("[顶]", edit.getText().toString());
        page.findViewById(R.id.button_send).performClick();
        waitForFirst(comments, R.id.comment_context, "[顶]");
        // The sticker code is three characters, '[', one glyph and ']'. One ImageSpan from 0 to 3
        // therefore covers the whole code and nothing else.
        Spanned shown = (Spanned) text(comments, 0, R.id.comment_context);
        ImageSpan[] stickers = shown.getSpans(0, shown.length(), ImageSpan.class);
        assertEquals(1, stickers.length);
        assertEquals(0, shown.getSpanStart(stickers[0]));
        assertEquals(3, shown.getSpanEnd(stickers[0]));
        shot(player, "comment-interaction");
    }

    @Test
    public void channelsWithSoundOnlyOpenWithNoVideoStream() throws Exception {
        Application app = (Application) RuntimeEnvironment.getApplication();
        ListView channels = channels();
        tap(channels, "新闻广播");
        // The stream URL is built on the server's base, so it differs with each run's port.
        assertEquals(server.base() + "/stream/radio_henan_news_video", app.getVideo_streams());
        // 戏曲广播 has no video streams, 信阳交通广播 an empty list of them.
        tap(channels, "戏曲广播");
        assertEquals("", app.getVideo_streams());
        // Tapping a channel with video again in between makes the next empty result come from that
        // channel itself, not from the previous one.
        tap(channels, "新闻广播");
        tap(channels, "信阳交通广播");
        assertEquals("", app.getVideo_streams());
    }

    @Test
    public void aChannelsPageShowsRefusalsKeepsOneLoadingRowAndComesBackWhenRebuilt() throws Exception {
        // Sets up channel 203 with a logged-in user; the checks below cover refusals and the
        // loading row.
        login("听友小孙");
        NetworkActivity player = channel("交通广播", 203);
        View page = page(player);
        ListView comments = filled((ListView) page.findViewById(R.id.interaction_listview), 1);
        // Pulled again before the first pull is answered: still one loading row.
        refresh(page).onRefresh();
        refresh(page).onRefresh();
        // Two pulls before the first answer still add only one footer.
        assertEquals(1, comments.getFooterViewsCount());

        // Text of spaces only is refused by the server, and the text stays.
        EditText edit = (EditText) page.findViewById(R.id.edit_text);
        edit.setText("  ");
        page.findViewById(R.id.button_send).performClick();
        waitForToast("评论内容不能为空");
        assertEquals("  ", edit.getText().toString());
        // A login the server does not know: a photo is refused.
        SharePreferenceU.getInstance(player).write("id", "1");
        page.findViewById(R.id.jia_gengduo).performClick();
        pickPhoto(player, page);
        waitForToast("请先登录");

        // After the rebuild, page(player) finds the new view, and its list must load again.
        rebuild(player, fragment(player, InteractionFragment.class));
        filled((ListView) page(player).findViewById(R.id.interaction_listview), 1);
    }

    @Test
    public void aGalleryPhotoIsPostedServedBackAndOpensInTheViewer() throws Exception {
        // Posts a photo as a logged-in user, then fetches it back from the server and opens it in
        // the viewer.
        JsonObject user = login("听友小赵");
        NetworkActivity player = channel("经济广播", 202);
        View page = page(player);
        final ListView comments = filled((ListView) page.findViewById(R.id.interaction_listview), 1);
        page.findViewById(R.id.jia_gengduo).performClick();
        pickPhoto(player, page);
        // The new comment comes first, so a visible photo_view in row 0 shows the upload came back
        // as a photo comment.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return comments.getAdapter().getView(0, null, comments).findViewById(R.id.photo_view).getVisibility() == View.VISIBLE;
            }
        }, 5000);
        // The stored content is the photo's URL, served by the same server.
        String url = server.store.find("comments", "uid", user.get("id").getAsString()).get(0).get("content").getAsString();
        assertTrue(url.startsWith(server.base()));
        Bitmap served;
        // Fetching and decoding the served bytes gives 60×40, the size picked, so the picture was
        // stored unscaled.
        try (InputStream in = new URL(url).openStream()) {
            served = BitmapFactory.decodeStream(in);
        }
        assertEquals(60, served.getWidth());
        assertEquals(40, served.getHeight());

        // The row is inflated fresh, and its image loads on another thread. The click waits until
        // a BitmapDrawable is set.
        final ImageView photo = (ImageView) comments.getAdapter().getView(0, null, comments).findViewById(R.id.photo_view);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return photo.getDrawable() instanceof BitmapDrawable;
            }
        }, 5000);
        photo.performClick();
        idle();
        // Tapping the photo shows the player's viewer container, and the viewer shows a picture 60
        // wide.
        assertEquals(View.VISIBLE, player.parent.getVisibility());
        assertEquals(60, ((BitmapDrawable) player.photo.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void aLiveRoomTakesAPostAndShowsTheServersRefusal() throws Exception {
        JsonObject user = login("听友小刘");
        // The live room's JSON from the store is passed whole as the "context" extra, as the
        // player reads it.
        JsonObject room = server.store.first("lives", "articleid", "3001");
        FragmentActivity player = (FragmentActivity) open(new Intent(RuntimeEnvironment.getApplication(), PortraitPlayerActivity.class)
                .putExtra("context", room.toString()));
        View page = fragment(player, LiveFragment_02.class).getView();
        ListView comments = filled((ListView) page.findViewById(R.id.interaction_listview), 2);
        assertEquals("信号很清楚", text(comments, 0, R.id.comment_context).toString());

        EditText edit = (EditText) page.findViewById(R.id.edit_text);
        edit.setText("画面很清晰");
        page.findViewById(R.id.button_send).performClick();
        waitForFirst(comments, R.id.comment_context, "画面很清晰");
        assertEquals("听友小刘", text(comments, 0, R.id.nickname).toString());
        // The stored room is "room" followed by the articleid, 3001 here and 3003 in the next
        // test.
        assertEquals("room3001", server.store.find("comments", "uid", user.get("id").getAsString()).get(0).get("room").getAsString());

        // A login the server does not know: its answer is shown and nothing is stored.
        SharePreferenceU.getInstance(player).write("id", "1");
        edit.setText("还在吗");
        page.findViewById(R.id.button_send).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "请先登录".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 5000);
        assertEquals("还在吗", edit.getText().toString());
        // Two earlier rows plus the one posted make 3, so the refused post added no row.
        assertEquals(3, comments.getAdapter().getCount());
    }

    @Test
    public void aLiveRoomsCommentsPageOnceEachAndARefusedPhotoKeepsTheDraft() throws Exception {
        // Twelve comments in room3003 need two pages. The first page shows 10, as the checks below
        // expect, and the second adds 2.
        for (int i = 1; i <= 12; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("area", "live");
            c.addProperty("room", "room3003");
            c.addProperty("nickname", "郑州老张");
            c.addProperty("icon", "");
            c.addProperty("content", "第" + i + "条");
            c.addProperty("time", System.currentTimeMillis());
            c.addProperty("toId", "-1");
            server.store.add("comments", c);
        }
        login("听友小周");
        FragmentActivity player = (FragmentActivity) open(new Intent(RuntimeEnvironment.getApplication(), PortraitPlayerActivity.class)
                .putExtra("context", server.store.first("lives", "articleid", "3003").toString()));
        Fragment live = fragment(player, LiveFragment_02.class);
        final ListView comments = filled((ListView) live.getView().findViewById(R.id.interaction_listview), 10);
        // The scroll listener is read once and reused, so end-of-list events can be fired
        // directly.
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        AbsListView.OnScrollListener scroll = (AbsListView.OnScrollListener) f.get(comments);
        // The end reached twice before page 2 comes: page 2 is added once.
        comments.setSelection(9);
        idle();
        scroll.onScrollStateChanged(comments, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        scroll.onScrollStateChanged(comments, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        filled(comments, 12);
        // Waits for a late second answer to land. A duplicate page 2 would show 14 rows instead of
        // 12.
        Thread.sleep(500);
        idle();
        assertEquals(12, comments.getCount());
        // Pulled twice before an answer: page 1 once, then the end brings page 2.
        final Object before = comments.getAdapter();
        refresh(live.getView()).onRefresh();
        refresh(live.getView()).onRefresh();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return comments.getAdapter() != before;
            }
        }, 5000);
        Thread.sleep(500);
        idle();
        // 10 rows means page 1 was added once, not 20 from two answers; paging then starts again
        // from page 2.
        assertEquals(10, comments.getCount());
        comments.setSelection(9);
        idle();
        scroll.onScrollStateChanged(comments, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        filled(comments, 12);

        // A login the server does not know: the photo is refused and the typed text stays.
        SharePreferenceU.getInstance(player).write("id", "1");
        live.getView().findViewById(R.id.jia_gengduo).performClick();
        EditText edit = (EditText) live.getView().findViewById(R.id.edit_text);
        // The draft is typed after the panel opens and before the photo is picked, so the refusal
        // must leave it in place.
        edit.setText("草稿");
        pickPhoto(player, live.getView());
        waitForToast("请先登录");
        assertEquals("草稿", edit.getText().toString());

        // After the rebuild, live.getView() is the new view, and its list must fill again.
        rebuild(player, live);
        filled((ListView) live.getView().findViewById(R.id.interaction_listview), 10);
    }

    @Test
    public void anItemsCommentsAskForALoginRefuseEmptyTextAndShowAPostedComment() throws Exception {
        Application app = (Application) RuntimeEnvironment.getApplication();
        // CommentActivity is opened directly, so the item id and play_live are set on the
        // Application here first.
        app.setTarget_id(201);
        app.setPlay_live(0);
        // A comment on item 201 whose author has an empty icon.
        JsonObject noAvatar = new JsonObject();
        for (String[] kv : new String[][]{{"area", "main"}, {"item", "201"}, {"target", "live"}, {"uid", "9002"},
                {"nickname", "郑州老张"}, {"icon", ""}, {"content", "节目单在哪里看"}, {"toId", "-1"}}) noAvatar.addProperty(kv[0], kv[1]);
        noAvatar.addProperty("time", System.currentTimeMillis());
        server.store.add("comments", noAvatar);
        Activity activity = open(new Intent(app, CommentActivity.class));
        ListView list = filled((ListView) activity.findViewById(R.id.comment_listview), 2);
        // A row recycled from an author with an avatar to one without shows no avatar.
        View row = list.getAdapter().getView(1, null, list);
        final ImageView avatar = (ImageView) row.findViewById(R.id.image_icon);
        waitFor(() -> avatar.getDrawable() != null, 5000);
        list.getAdapter().getView(0, row, list);
        assertEquals("郑州老张", ((TextView) row.findViewById(R.id.nickname)).getText().toString());
        assertNull(avatar.getDrawable());
        int before = server.store.all("comments").size();

        EditText edit = (EditText) activity.findViewById(R.id.edit_text);
        edit.setText("好节目");
        activity.findViewById(R.id.button_send).performClick();
        // With no login yet, sending opens the login screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThirdpartyLoginsActivity.class.getName(), next.getComponent().getClassName());

        JsonObject user = login("听友老李");
        edit.setText("");
        activity.findViewById(R.id.button_send).performClick();
        // Empty text is refused with a toast before any request; after idle the store still has
        // the same number of comments.
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals(before, server.store.all("comments").size());

        edit.setText("好节目");
        activity.findViewById(R.id.button_send).performClick();
        waitForFirst(list, R.id.comment_context, "好节目");
        assertEquals("听友老李", text(list, 0, R.id.nickname).toString());
        JsonObject stored = server.store.find("comments", "uid", user.get("id").getAsString()).get(0);
        // The stored comment keeps the target and item the screen was opened with: "live" and 201.
        assertEquals("live", stored.get("target").getAsString());
        assertEquals("201", stored.get("item").getAsString());
        // Text of spaces only is refused by the server, and its answer shows.
        edit.setText("  ");
        activity.findViewById(R.id.button_send).performClick();
        waitForToast("评论内容不能为空");
    }
}
