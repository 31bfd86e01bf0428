// Part of the server stand-in (SweetServer): the news area. Section carousels (read as a list of
// ItemBean) and paged section lists (read as MainListviewBean {pages, list}) for the sections main,
// activity, keji, zhaokao, yule, yuanchuang, lvyou; the recommend page (json_main + tuijian: focus,
// features, topics, news); and one HTML page per article (the items' link, shown by DocActivity). Data: data/news.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import cn.lornelor.sweet.CONSTANT;

public class NewsRoutes implements SweetServer.Area {
    SweetServer s;
    int pageSize;

    @Override
    public void register(final SweetServer s) {
        this.s = s;
        JsonObject data = s.data("news");
        pageSize = data.get("pageSize").getAsInt();
        s.store.seed("articles", data.getAsJsonArray("articles"));
        s.on(CONSTANT.main_url + CONSTANT.viewpager_url, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                r.json(banners(r.get("type", "main")));
            }
        });
        s.on(CONSTANT.main_url + CONSTANT.main_listview, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                List<JsonObject> all = s.store.find("articles", "type", r.get("type", "main"));
                JsonArray list = new JsonArray();
                for (JsonObject a : Store.page(all, r.getInt("page", 1), pageSize)) list.add(listItem(a));
                r.json("pages", String.valueOf(Store.pages(all.size(), pageSize)), "page", r.getInt("page", 1), "list", list);
            }
        });
        s.on(CONSTANT.json_main + CONSTANT.tuijian, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                JsonArray features = new JsonArray(), topics = new JsonArray(), news = new JsonArray();
                for (JsonObject a : s.store.all("articles"))
                    if (!a.get("type").getAsString().equals("main") && a.getAsJsonArray("images").size() > 0 && features.size() < 5)
                        features.add(item(a));
                for (String type : new String[]{"keji", "yule", "yuanchuang", "lvyou"}) {
                    JsonArray b = banners(type);
                    if (b.size() > 0) topics.add(b.get(0));
                }
                for (JsonObject a : Store.page(s.store.find("articles", "type", "main"), 1, 10)) news.add(listItem(a));
                r.json("focus", banners("main"), "features", features, "topics", topics, "news", news);
            }
        });
        s.on(CONSTANT.main_url + "/news/doc", new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                article(r, r.get("id"));
            }
        });
    }

    void article(Req r, String id) throws Exception {
        JsonObject a = s.store.first("articles", "id", id);
        if (a == null) {
            r.html(SweetServer.page("没有找到文章", "id " + id));
            return;
        }
        List<String> text = new ArrayList<>();
        text.add(a.get("channel").getAsString() + " · " + a.get("time").getAsString());
        for (JsonElement p : a.getAsJsonArray("content")) text.add(p.getAsString());
        r.html(SweetServer.page(a.get("title").getAsString(), text.toArray(new String[0])));
    }

    JsonArray banners(String type) {
        JsonArray out = new JsonArray();
        for (JsonObject a : s.store.find("articles", "type", type)) {
            if (!a.get("banner").getAsBoolean()) continue;
            JsonObject o = item(a);
            o.addProperty("src", s.base() + "/img/banner_" + a.get("id").getAsString() + ".png");
            out.add(o);
        }
        return out;
    }

    /** An article as ItemBean: id, title, src, link, channel, createtime. */
    JsonObject item(JsonObject a) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "title", "channel", "createtime"}) o.add(k, a.get(k));
        JsonArray images = a.getAsJsonArray("images");
        o.addProperty("src", images.size() == 0 ? "" : s.url(CONSTANT.tupian_main_url) + images.get(0).getAsString());
        o.addProperty("link", s.url(CONSTANT.main_url + "/news/doc?id=") + a.get("id").getAsString());
        return o;
    }

    /** An article as MainListviewBean.ListBean: the ItemBean fields plus time, desc, images [{url, category}], starttime, endtime. */
    JsonObject listItem(JsonObject a) {
        JsonObject o = item(a);
        for (String k : new String[]{"time", "desc", "starttime", "endtime"}) if (a.has(k)) o.add(k, a.get(k));
        JsonArray images = new JsonArray();
        for (JsonElement e : a.getAsJsonArray("images")) {
            JsonObject im = new JsonObject();
            im.add("url", e);
            im.addProperty("category", "IMG");
            images.add(im);
        }
        o.add("images", images);
        return o;
    }
}
