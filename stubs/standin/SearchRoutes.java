// Part of the server stand-in (SweetServer): search. ssqb finds anchors, sounds and albums whose
// name, title or description holds the keyword (the first few of each); sszb (anchors, or albums
// with &type=zj) and ssyp (sounds) give all matches page by page. Reads the podcast tables.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import cn.lornelor.sweet.CONSTANT;

public class SearchRoutes implements SweetServer.Area {
    static final int FIRST = 3, SIZE = 10;

    @Override
    public void register(final SweetServer s) {
        s.on(CONSTANT.main_url + CONSTANT.ssqb, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                String key = r.get("key").trim();
                JsonArray managers = new JsonArray(), article = new JsonArray(), channels = new JsonArray();
                for (JsonObject a : Store.page(find(s, "anchors", key, "name", "desc"), 1, FIRST)) {
                    JsonObject o = new JsonObject();
                    for (String k : new String[]{"id", "name"}) o.add(k, a.get(k));
                    o.add("description", a.get("desc"));
                    o.addProperty("icon_url", PodcastRoutes.icon(s, a));
                    o.addProperty("sharepath", s.url(CONSTANT.main_url + "/podcast/page?id=") + a.get("id").getAsString());
                    managers.add(o);
                }
                for (JsonElement a : PodcastRoutes.sounds(s, Store.page(find(s, "sounds", key, "title"), 1, FIRST))) {
                    JsonObject o = a.getAsJsonObject(), b = new JsonObject();
                    for (String k : new String[]{"id", "title", "sharepath"}) b.add(k, o.get(k));
                    b.add("description", o.get("channel"));
                    b.add("str1", o.get("src"));
                    b.add("fileurl", o.get("playlist"));
                    b.add("channel_id", o.get("albumId"));
                    article.add(b);
                }
                for (JsonObject a : Store.page(find(s, "albums", key, "name", "description"), 1, FIRST)) {
                    JsonObject o = new JsonObject();
                    for (String k : new String[]{"id", "name", "description"}) o.add(k, a.get(k));
                    o.addProperty("icon_url", s.base() + "/img/album_" + a.get("id").getAsString() + ".png");
                    channels.add(o);
                }
                r.json("managers", managers, "article", article, "channels", channels);
            }
        });
        s.on(CONSTANT.main_url + CONSTANT.sszb, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                boolean albums = r.get("type").equals("zj");
                List<JsonObject> all = albums ? find(s, "albums", r.get("key").trim(), "name", "description") : find(s, "anchors", r.get("key").trim(), "name", "desc");
                List<JsonObject> page = Store.page(all, r.getInt("page", 1), SIZE);
                r.json("pages", "" + Store.pages(all.size(), SIZE), "list", albums ? PodcastRoutes.albums(s, page) : PodcastRoutes.anchors(s, page));
            }
        });
        s.on(CONSTANT.main_url + CONSTANT.ssyp, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                List<JsonObject> all = find(s, "sounds", r.get("key").trim(), "title");
                r.json("pages", "" + Store.pages(all.size(), SIZE), "list", PodcastRoutes.sounds(s, Store.page(all, r.getInt("page", 1), SIZE)));
            }
        });
    }

    /** Rows of a table with the (non-empty) keyword in one of the fields. */
    static List<JsonObject> find(SweetServer s, String table, String key, String... fields) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : s.store.all(table)) {
            for (String f : fields) {
                if (!key.isEmpty() && o.has(f) && o.get(f).getAsString().contains(key)) {
                    out.add(o);
                    break;
                }
            }
        }
        return out;
    }
}
