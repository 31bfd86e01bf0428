// Part of the server stand-in (SweetServer): the podcast area. Anchors, albums and sounds (tables
// "anchors", "albums", "sounds", seeded from data/podcast.json), the category and column lists,
// and per-user follows, likes and collections (tables "follows", "likes", "collections").
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import cn.lornelor.sweet.CONSTANT;

public class PodcastRoutes implements SweetServer.Area {
    SweetServer s;
    int size;

    @Override
    public void register(final SweetServer s) {
        this.s = s;
        JsonObject data = s.data("podcast");
        size = data.get("pageSize").getAsInt();
        s.store.seed("anchors", data.getAsJsonArray("anchors"));
        s.store.seed("albums", data.getAsJsonArray("albums"));
        s.store.seed("sounds", data.getAsJsonArray("sounds"));
        s.store.seed("columns", data.getAsJsonArray("columns"));
        for (JsonObject o : s.store.all("sounds")) {
            o.add("anchorId", s.store.first("albums", "id", o.get("albumId").getAsString()).get("anchorId"));
        }
        // Anchors for the grid, paged like the other lists (page 1 unless another is asked for).
        s.on(CONSTANT.tupian_main_url + CONSTANT.zubojson, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                List<JsonObject> all = s.store.all("anchors");
                r.json("pages", "" + Store.pages(all.size(), size), "list", anchors(s, Store.page(all, r.getInt("page", 1), size)));
            }
        });
        // The anchor of a sound.
        s.on(CONSTANT.main_url + CONSTANT.yinpinhuoquzhubo, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                JsonObject sound = s.store.first("sounds", "id", r.get("id"));
                JsonObject a = sound == null ? null : s.store.first("anchors", "id", sound.get("anchorId").getAsString());
                if (a == null) {
                    r.json("username", "", "usericon", "", "userdesc", "");
                } else {
                    r.json("username", a.get("name").getAsString(), "usericon", icon(s, a), "userdesc", a.get("desc").getAsString());
                }
            }
        });
        // Sounds of an anchor or of an album (the two kinds of id never overlap), newest first, paged.
        s.on(CONSTANT.main_url + CONSTANT.zbcxsy, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject o : s.store.all("sounds")) {
                    if (o.get("anchorId").getAsString().equals(r.get("id")) || o.get("albumId").getAsString().equals(r.get("id"))) {
                        found.add(0, o);
                    }
                }
                r.json("pages", "" + Store.pages(found.size(), size), "list", sounds(s, Store.page(found, r.getInt("page", 1), size)));
            }
        });
        // Albums of an anchor.
        s.on(CONSTANT.main_url + CONSTANT.zbcxzj, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                r.json("list", albums(s, s.store.find("albums", "anchorId", r.get("id"))));
            }
        });
        // Category album lists: quyi and qita (type in the path's query) and bklm (&type=xw|yy|wx|zy, or all).
        SweetServer.Handler category = new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                List<JsonObject> all = r.get("type").isEmpty() ? s.store.all("albums") : s.store.find("albums", "type", r.get("type"));
                r.json("pages", "" + Store.pages(all.size(), size), "list", albums(s, Store.page(all, r.getInt("page", 1), size)));
            }
        };
        s.on(CONSTANT.main_url + CONSTANT.quyi, category);
        s.on(CONSTANT.main_url + CONSTANT.bklm, category);
        // Recommended sounds for a sound: the other sounds of its anchor.
        s.on(CONSTANT.main_url + CONSTANT.tuijianyp, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                JsonObject sound = s.store.first("sounds", "id", r.get("id"));
                List<JsonObject> found = new ArrayList<>();
                if (sound != null) {
                    for (JsonObject o : s.store.find("sounds", "anchorId", sound.get("anchorId").getAsString())) {
                        if (o != sound) found.add(o);
                    }
                }
                r.json("pages", "1", "list", sounds(s, found));
            }
        });
        // Columns: a plain array, the first entry being the header picture.
        s.on(CONSTANT.main_url + CONSTANT.column, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                JsonArray out = new JsonArray();
                for (JsonObject c : s.store.all("columns")) {
                    JsonObject o = new JsonObject();
                    for (String k : new String[]{"id", "name", "icon"}) o.add(k, c.get(k));
                    out.add(o);
                }
                r.json(out);
            }
        });
        // A column's articles: the news articles of its section, paged, opening the news pages.
        s.on(CONSTANT.main_url + CONSTANT.columnperson, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                JsonObject c = s.store.first("columns", "id", r.get("id"));
                List<JsonObject> all = c == null || !c.has("section") ? new ArrayList<JsonObject>() : s.store.find("articles", "type", c.get("section").getAsString());
                JsonArray list = new JsonArray();
                for (JsonObject a : Store.page(all, r.getInt("page", 1), size)) {
                    JsonObject o = new JsonObject();
                    for (String k : new String[]{"id", "title", "time", "desc", "channel", "createtime"}) o.add(k, a.get(k));
                    JsonArray images = a.getAsJsonArray("images");
                    o.addProperty("src", images.size() == 0 ? "" : s.url(CONSTANT.tupian_main_url) + images.get(0).getAsString());
                    o.addProperty("link", s.url(CONSTANT.main_url + "/news/doc?id=") + a.get("id").getAsString());
                    o.add("images", new JsonArray());
                    list.add(o);
                }
                r.json("pages", "" + Store.pages(all.size(), size), "list", list);
            }
        });
        // Share pages of anchors and sounds.
        s.on(CONSTANT.main_url + "/podcast/page", new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                JsonObject o = s.store.first("sounds", "id", r.get("id"));
                if (o != null) {
                    r.html(SweetServer.page(o.get("title").getAsString(), s.store.first("albums", "id", o.get("albumId").getAsString()).get("name").getAsString()));
                } else if ((o = s.store.first("anchors", "id", r.get("id"))) != null) {
                    r.html(SweetServer.page(o.get("name").getAsString(), o.get("desc").getAsString()));
                } else {
                    r.html(SweetServer.page("没有找到", "id " + r.get("id")));
                }
            }
        });
        follows();
        likes();
    }

    /** Follows of a user (uid) of another (followId) of a kind (type 1: anchors). */
    void follows() {
        s.on(CONSTANT.hudong + CONSTANT.tianjiaguanzhu, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                boolean ok = !r.get("uid").isEmpty() && follow(r) == null;
                if (ok) {
                    JsonObject o = new JsonObject();
                    for (String k : new String[]{"uid", "followId", "type"}) o.addProperty(k, r.get(k));
                    s.store.add("follows", o);
                }
                r.json("success", ok);
            }
        });
        s.on(CONSTANT.hudong + CONSTANT.quxiaoguanzhu, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                JsonObject o = follow(r);
                r.json("success", o != null && s.store.remove("follows", o));
            }
        });
        // Success means the user may still follow (not followed yet).
        s.on(CONSTANT.hudong + CONSTANT.sfkygz, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                r.json("success", follow(r) == null);
            }
        });
        // What the user follows, paged; mutualConcern marks a followed row (the list's button then says so).
        s.on(CONSTANT.hudong + CONSTANT.cxgz, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                List<JsonObject> all = new ArrayList<>();
                for (JsonObject f : s.store.find("follows", "uid", r.get("uid"))) {
                    if (f.get("type").getAsString().equals(r.get("type", "1"))) all.add(f);
                }
                JsonArray list = new JsonArray();
                for (JsonObject f : Store.page(all, r.getInt("page", 1), 10)) {
                    String id = f.get("followId").getAsString();
                    JsonObject a = s.store.first("anchors", "id", id), u = s.store.first("users", "id", id);
                    JsonObject o = new JsonObject();
                    o.addProperty("id", id);
                    o.addProperty("nickname", a != null ? a.get("name").getAsString() : u != null && u.has("nickname") ? u.get("nickname").getAsString() : id);
                    o.addProperty("icon", a != null ? icon(s, a) : u != null && u.has("usericon") ? u.get("usericon").getAsString() : CONSTANT.dificon);
                    o.addProperty("mutualConcern", true);
                    list.add(o);
                }
                JsonObject result = new JsonObject();
                result.addProperty("pages", Store.pages(all.size(), 10));
                result.add("list", list);
                r.json("result", result);
            }
        });
    }

    JsonObject follow(Req r) {
        for (JsonObject f : s.store.find("follows", "uid", r.get("uid"))) {
            if (f.get("followId").getAsString().equals(r.get("followId")) && f.get("type").getAsString().equals(r.get("type", "1"))) return f;
        }
        return null;
    }

    /** Likes (dz type 0: a sound id) and collections (dz type 1, cancelled by qxsc: id -1 with the album as channelId). */
    void likes() {
        s.on(CONSTANT.hudong + CONSTANT.dz, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                String table = r.get("type").equals("1") ? "collections" : "likes";
                boolean ok = !r.get("uid").isEmpty() && mark(table, r) == null;
                if (ok) {
                    JsonObject o = new JsonObject();
                    o.addProperty("uid", r.get("uid"));
                    o.addProperty("targetId", r.get("id"));
                    o.addProperty("channelId", r.get("channelId"));
                    s.store.add(table, o);
                }
                r.json("success", ok);
            }
        });
        s.on(CONSTANT.hudong + CONSTANT.qxsc, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                JsonObject o = mark("collections", r);
                r.json("success", o != null && s.store.remove("collections", o));
            }
        });
        // upvote / collect: true while the user may still like / collect (not done yet).
        s.on(CONSTANT.hudong + CONSTANT.scdz, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                JsonObject result = new JsonObject();
                result.addProperty("upvote", mark("likes", r) == null);
                result.addProperty("collect", mark("collections", r) == null);
                r.json("result", result);
            }
        });
    }

    /** The user's row in a table for this target: likes by sound id, collections by id and album. */
    JsonObject mark(String table, Req r) {
        for (JsonObject o : s.store.find(table, "uid", r.get("uid"))) {
            if (o.get("targetId").getAsString().equals(r.get("id"))
                    && (table.equals("likes") || o.get("channelId").getAsString().equals(r.get("channelId")))) return o;
        }
        return null;
    }

    static String icon(SweetServer s, JsonObject anchor) {
        return s.base() + "/img/anchor_" + anchor.get("id").getAsString() + ".png";
    }

    /** Anchors as AnchorBean.ListBean: id, name, icon, desc, sharepath. */
    static JsonArray anchors(SweetServer s, List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject a : rows) {
            JsonObject o = new JsonObject();
            o.add("id", a.get("id"));
            o.add("name", a.get("name"));
            o.addProperty("icon", icon(s, a));
            o.add("desc", a.get("desc"));
            o.addProperty("sharepath", s.url(CONSTANT.main_url + "/podcast/page?id=") + a.get("id").getAsString());
            out.add(o);
        }
        return out;
    }

    /** Albums as ZJTJBean / XWBean list rows: id, name, description, icon_url, total, keywords. */
    static JsonArray albums(SweetServer s, List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject a : rows) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "name", "description", "keywords"}) o.add(k, a.get(k));
            o.addProperty("icon_url", s.base() + "/img/album_" + a.get("id").getAsString() + ".png");
            o.addProperty("total", s.store.find("sounds", "albumId", a.get("id").getAsString()).size());
            out.add(o);
        }
        return out;
    }

    /** Sounds as YinpinBean.ListBean: id, title, time, src, channel (album name), playlist, albumId, sharepath. */
    static JsonArray sounds(SweetServer s, List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject a : rows) {
            String id = a.get("id").getAsString();
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "title", "time", "albumId"}) o.add(k, a.get(k));
            o.addProperty("src", s.base() + "/img/sound_" + id + ".png");
            o.add("channel", s.store.first("albums", "id", a.get("albumId").getAsString()).get("name"));
            o.addProperty("playlist", s.stream("sound_" + id));
            o.addProperty("sharepath", s.url(CONSTANT.main_url + "/podcast/page?id=") + id);
            out.add(o);
        }
        return out;
    }
}
