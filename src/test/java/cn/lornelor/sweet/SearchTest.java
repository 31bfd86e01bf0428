/*
 * Searches on SousuoActivity and checks its three result lists (anchors, sounds, albums), what a
 * tap on each row starts, and the "more" screens reached from the footers. search() types the key,
 * fires the search editor action and waits until listview_03 has an adapter. started() reads the
 * next started intent through nextStarted and checks its class. more() opens that intent and waits
 * for the sszb_listview adapter.
 */
package cn.lornelor.sweet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.lornelor.sweet.bean.AnchorBean;
import cn.lornelor.sweet.bean.ZJTJBean;
import cn.lornelor.sweet.pysh.Application;
import cn.lornelor.sweet.pysh.GSON;

/** Job 9: the search screen's three lists, their taps and the three "more" lists. */
public class SearchTest extends AppTest {

    private static SousuoActivity search(String key) throws Exception {
        final SousuoActivity s = (SousuoActivity) open(new Intent(RuntimeEnvironment.getApplication(), SousuoActivity.class));
        s.edittext.setText(key);
        // Fires the same editor action the keyboard's search key sends, which starts the query.
        s.edittext.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Only listview_03 is awaited; the checks that follow read all three lists, so they rely
        // on the other two being set by then.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return s.listview_03.getAdapter() != null;
            }
        }, 5000);
        return s;
    }

    private static Intent started(Class<?> c) throws Exception {
        // nextStarted, with a 5000 limit, supplies the next started intent; its class must match
        // exactly.
        Intent next = nextStarted(5000);
        assertEquals(c.getName(), next.getComponent().getClassName());
        return next;
    }

    private static ListView more(Class<?> c) throws Exception {
        // Every "more" screen shows its results in sszb_listview, whichever class it is.
        final ListView list = (ListView) open(started(c)).findViewById(R.id.sszb_listview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        }, 5000);
        return list;
    }

    @Test
    public void aKeywordFindsTheMatchingAnchorSoundAndAlbumOnly() throws Exception {
        SousuoActivity s = search("黄河");
        // Each list: its header, the one match, its "more" footer.
        assertEquals(1, s.itembeanlist.size());
        assertEquals(3, s.listview_01.getCount());
        assertEquals("黄河说书人", s.itembeanlist.get(0).getName());
        assertEquals(3, s.listview_02.getCount());
        assertEquals("黄河大合唱", s.itembeanlist1.get(0).getTitle());
        assertEquals(3, s.listview_03.getCount());
        assertEquals("黄河评书", s.itembeanlist2.get(0).getName());

        // A touch on a list's header row does nothing.
        idle();
        // Each list is scrolled into view inside s.listView before its child 0 is touched, so the
        // touch reaches a laid-out header row.
        for (ListView list : new ListView[]{s.listview_01, s.listview_02, s.listview_03}) {
            s.listView.scrollTo(0, list.getTop());
            idle();
            touch(list.getChildAt(0));
        }
        // No header touch may start an activity.
        assertNull(shadowOf(s).getNextStartedActivity());

        // Position 1 is the first match after the header at 0; performItemClick needs no view
        // here.
        s.listview_01.performItemClick(null, 1, 1);
        assertEquals("105", GSON.toObject(started(AnchorActivity.class).getStringExtra("item"), AnchorBean.ListBean.class).getId());
        s.listview_02.performItemClick(null, 1, 1);
        started(DPplayerActivity.class);
        Application app = (Application) s.getApplication();
        // The sound tap stores the stream url and compere on the Application before
        // DPplayerActivity starts.
        assertEquals(server.stream("sound_304"), app.getUrl());
        assertEquals("林晓", app.getCompere());
        s.listview_03.performItemClick(null, 1, 1);
        assertEquals("208", GSON.toObject(started(DPZJActivity.class).getStringExtra("item"), ZJTJBean.ListBean.class).getId());

        // More anchors: the same one, opening its page.
        s.textview.performClick();
        ListView anchors = more(SSZBActivity.class);
        assertEquals(1, anchors.getCount());
        // The more list has no header, so its only match is at position 0.
        anchors.performItemClick(null, 0, 0);
        assertEquals("105", GSON.toObject(started(AnchorActivity.class).getStringExtra("item"), AnchorBean.ListBean.class).getId());
    }

    @Test
    public void aKeywordWithNoMatchShowsEmptyLists() throws Exception {
        SousuoActivity s = search("火星");
        assertEquals(0, s.listview_01.getCount());
        assertEquals(0, s.listview_02.getCount());
        assertEquals(0, s.listview_03.getCount());
    }

    @Test
    public void moreShowsEveryMatchBeyondTheFirstFew() throws Exception {
        // 连播 matches no anchor; the search page keeps three sounds and one album.
        SousuoActivity s = search("连播");
        assertEquals(0, s.listview_01.getCount());
        assertEquals(3, s.itembeanlist1.size());
        assertEquals(1, s.itembeanlist2.size());

        s.viewfoot1.performClick();
        ListView sounds = more(SSSYActivity.class);
        // The sounds more list holds five matches, two more than the search page showed.
        assertEquals(5, sounds.getCount());
        // A sound plays, after its anchor is fetched.
        sounds.performItemClick(null, 4, 4);
        started(DPplayerActivity.class);
        Application app = (Application) s.getApplication();
        assertEquals(server.stream("sound_312"), app.getUrl());
        assertEquals("陈默", app.getCompere());

        s.viewfoot2.performClick();
        ListView albums = more(SSZJActivity.class);
        assertEquals(1, albums.getCount());
        albums.performItemClick(null, 0, 0);
        Intent album = started(DPZJActivity.class);
        // Only the album's name is checked, as a substring of the item JSON.
        assertTrue(album.getStringExtra("item").contains("小说连播"));
    }
}
