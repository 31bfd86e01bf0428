// Part of the server stand-in (SweetServer): the video area. Live rooms and replays (table "lives",
// id = articleid, read as LiveBean {pages, data}): live now (zhibolist, daifufeizhibolist), the home
// page picks (shouyelive), paged replays (huifanglist), an album's replays (shipinzhuanjilist), the
// replays of a station or the videos related to one (shipintuijianhuifang), the paged list of all
// (livelistview, wrapped as live(...)), and the TV channels with their programmes (feige_liveurl,
// a list of HenanBean, also seeded into "stations"). Data: data/video.json.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import cn.lornelor.sweet.CONSTANT;

public class VideoRoutes implements SweetServer.Area {
    SweetServer s;
    int pageSize;

    @Override
    public void register(final SweetServer s) {
        this.s = s;
        JsonObject data = s.data("video");
        pageSize = data.get("pageSize").getAsInt();
        s.store.seed("lives", data.getAsJsonArray("lives"), "articleid");
        s.store.seed("stations", data.getAsJsonArray("channels"), "cid");
        s.on(CONSTANT.main_url + CONSTANT.zhibolist, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                r.json("data", out(s.store.find("lives", "live_state", "1")));
            }
        });
        s.on(CONSTANT.main_url + CONSTANT.daifufeizhibolist, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                r.json("data", out(s.store.find("lives", "live_state", "1")));
            }
        });
        s.on(CONSTANT.main_url + CONSTANT.shouyelive, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                List<JsonObject> home = s.store.find("lives", "home", true), rows = new ArrayList<>();
                for (JsonObject o : home) if (o.get("live_state").getAsString().equals("1")) rows.add(o);
                for (JsonObject o : home) if (!o.get("live_state").getAsString().equals("1") && watchable(o)) rows.add(o);
                r.json("data", out(rows));
            }
        });
        s.on(CONSTANT.main_url + CONSTANT.huifanglist, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject o : s.store.all("lives")) if (watchable(o)) rows.add(o);
                page(r, rows, r.getInt("page", 1));
            }
        });
        s.on(CONSTANT.main_url + CONSTANT.shipinzhuanjilist, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject o : s.store.find("lives", "album", r.get("id"))) if (watchable(o)) rows.add(o);
                page(r, rows, r.getInt("page", 1));
            }
        });
        s.on(CONSTANT.main_url + CONSTANT.shipintuijianhuifang, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                String id = r.get("id");
                List<JsonObject> rows = new ArrayList<>();
                if (s.store.first("stations", "cid", id) != null) {
                    rows = s.store.find("lives", "channel", id);
                } else {
                    JsonObject v = s.store.first("lives", "articleid", id);
                    if (v != null) for (JsonObject o : s.store.find("lives", "channel", v.get("channel").getAsString()))
                        if (o != v) rows.add(o);
                }
                r.json("data", out(rows));
            }
        });
        s.on(CONSTANT.mainlivelistview + CONSTANT.livelistview, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                List<JsonObject> all = s.store.all("lives");
                JsonObject o = new JsonObject();
                o.addProperty("pages", String.valueOf(Store.pages(all.size(), pageSize)));
                o.add("data", out(Store.page(all, r.getInt("page", 1), pageSize)));
                r.bytes("text/javascript; charset=utf-8", ("live(" + s.gson.toJson(o) + ")").getBytes("UTF-8"));
            }
        });
        s.on(CONSTANT.feige_main_url + CONSTANT.feige_liveurl, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject o : s.store.all("stations")) if (o.has("videolive")) rows.add(o);
                r.json(Store.array(rows));
            }
        });
    }

    /** A replay that can be watched: it has a vod url. */
    static boolean watchable(JsonObject o) {
        return o.get("live_state").getAsString().equals("2") && !o.get("vod_url").getAsString().isEmpty();
    }

    void page(Req r, List<JsonObject> rows, int page) throws Exception {
        r.json("pages", String.valueOf(Store.pages(rows.size(), pageSize)), "page", page, "data", out(Store.page(rows, page, pageSize)));
    }

    /** Rows as LiveBean.DataBean: the share page url added, the server's own fields left out. */
    com.google.gson.JsonArray out(List<JsonObject> rows) {
        com.google.gson.JsonArray a = new com.google.gson.JsonArray();
        for (JsonObject o : rows) {
            JsonObject d = new JsonObject();
            for (java.util.Map.Entry<String, JsonElement> e : o.entrySet())
                if (!e.getKey().equals("id") && !e.getKey().equals("channel") && !e.getKey().equals("album") && !e.getKey().equals("home"))
                    d.add(e.getKey(), e.getValue());
            d.addProperty("url", s.url(ShareRoutes.VIDEO + o.get("articleid").getAsString()));
            a.add(d);
        }
        return a;
    }
}
