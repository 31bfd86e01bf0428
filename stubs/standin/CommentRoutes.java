// Part of the server stand-in (SweetServer): the comment area. Posting (hudong + pinglun: a
// channel's or a sound's comment, text or a base64 photo with fileType PIC; hudong + tjpl: a live
// room's comment; main_url + /api/comment/post: an item's comment) checks the user in the shared
// "users" table and refuses empty content; lists page newest first (hudong + showpunlun and plll:
// NewCommentBean; main_url + /api/comment/list: CommentBeen). Photos are stored and served back
// under hudong + /upload/<id>.jpg. Rows of the shared table "comments": id, area ("hudong", "live"
// or "main"), item (channel, sound or target id), room (live room), channel (channelId as sent),
// target (live/vod/podcast), uid, nickname, icon, content (text or picture url), fileType, time
// (epoch ms), toId (parent comment id; "-1" or "0" = none) and toUid (the parent's author).
// Seed rows: data/comment.json (time given as "ago" minutes).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import cn.lornelor.sweet.CONSTANT;

public class CommentRoutes implements SweetServer.Area {
    static final int PAGE_SIZE = 10;

    @Override
    public void register(final SweetServer s) {
        long now = System.currentTimeMillis();
        for (JsonElement e : s.data("comment").getAsJsonArray("comments")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("time", now - o.remove("ago").getAsLong() * 60000);
            s.store.add("comments", o);
        }
        s.on(CONSTANT.hudong + CONSTANT.pinglun, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                String id = r.get("id", "0");
                JsonObject c = post(s, r, "hudong", id.isEmpty() || id.equals("0") ? r.get("channelId") : id,
                        r.get("fromUid"), r.get("creater"), r.get("content"), "PIC".equals(r.get("fileType")));
                if (c == null) return;
                c.addProperty("channel", r.get("channelId"));
                reply(s, c, r.get("toId", "-1"));
                r.json("success", true, "message", "提交成功", "result", c);
            }
        });
        s.on(CONSTANT.hudong + CONSTANT.tjpl, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                JsonObject c = post(s, r, "live", r.get("id"), r.get("Uid"), r.get("userName"), r.get("content"), false);
                if (c == null) return;
                c.addProperty("room", r.get("id"));
                r.json("success", true, "message", "提交成功", "result", c);
            }
        });
        s.on(CONSTANT.main_url + "/api/comment/post", new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                JsonObject c = post(s, r, "main", r.get("target_id"), r.get("user_id"), "", r.get("content"), false);
                if (c == null) return;
                c.addProperty("target", r.get("target"));
                r.json("success", true, "message", "提交成功", "result", c);
            }
        });
        SweetServer.Handler sounds = new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                List<JsonObject> all = roots(s, "hudong", "item", r.get("id"));
                JsonArray list = new JsonArray();
                for (JsonObject c : Store.page(all, r.getInt("page", 1), PAGE_SIZE)) list.add(plain(c));
                r.json("success", true, "result", result(all.size(), list));
            }
        };
        s.on(CONSTANT.hudong + CONSTANT.showpunlun, sounds);
        s.on(CONSTANT.hudong + CONSTANT.plll, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                List<JsonObject> all = roots(s, "live", "room", r.get("id"));
                JsonArray list = new JsonArray();
                for (JsonObject c : Store.page(all, r.getInt("page", 1), PAGE_SIZE)) list.add(plain(c));
                r.json("success", true, "result", result(all.size(), list));
            }
        });
        s.on(CONSTANT.main_url + "/api/comment/list", new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                List<JsonObject> all = new ArrayList<>();
                for (JsonObject c : roots(s, "main", "item", r.get("target_id")))
                    if (c.get("target").getAsString().equals(r.get("target"))) all.add(c);
                JsonArray list = new JsonArray();
                for (JsonObject c : Store.page(all, r.getInt("page", 1), PAGE_SIZE)) {
                    JsonObject user = new JsonObject();
                    user.addProperty("nickname", c.get("nickname").getAsString());
                    user.addProperty("icon", c.get("icon").getAsString());
                    JsonObject o = new JsonObject();
                    o.addProperty("id", c.get("id").getAsString());
                    o.addProperty("content", c.get("content").getAsString());
                    o.addProperty("create_time", c.get("time").getAsLong());
                    o.add("user", user);
                    list.add(o);
                }
                r.json("pages", Store.pages(all.size(), PAGE_SIZE), "page", r.getInt("page", 1), "list", list);
            }
        });
    }

    /**
     * Stores a comment from a known user, or answers the refusal and returns null. A photo's
     * content is base64 image data: it is stored and the comment's content becomes its url.
     */
    static JsonObject post(final SweetServer s, Req r, String area, String item, String uid, String name, String content, boolean photo) throws Exception {
        JsonObject user = uid.isEmpty() ? null : s.store.first("users", "id", uid);
        if (user == null) {
            r.json("success", false, "message", "请先登录");
            return null;
        }
        if (content.trim().isEmpty()) {
            r.json("success", false, "message", "评论内容不能为空");
            return null;
        }
        if (item.isEmpty()) {
            r.json("success", false, "message", "缺少评论对象");
            return null;
        }
        JsonObject c = new JsonObject();
        c.addProperty("area", area);
        c.addProperty("item", item);
        c.addProperty("uid", uid);
        c.addProperty("nickname", name.isEmpty() || name.equals("***") ? text(user, "nickname") : name);
        c.addProperty("icon", text(user, "usericon"));
        c.addProperty("time", System.currentTimeMillis());
        c.addProperty("toId", "-1");
        c.addProperty("content", content);
        s.store.add("comments", c);
        if (photo) {
            final byte[] image;
            try {
                image = Base64.getMimeDecoder().decode(content);
            } catch (IllegalArgumentException e) {
                s.store.remove("comments", c);
                r.json("success", false, "message", "图片无法读取");
                return null;
            }
            String path = CONSTANT.hudong + "/upload/" + c.get("id").getAsString() + ".jpg";
            s.on(path, new SweetServer.Handler() {
                public void handle(Req q) throws Exception {
                    q.bytes("image/jpeg", image);
                }
            });
            c.addProperty("content", s.url(path));
            c.addProperty("fileType", "PIC");
        }
        return c;
    }

    /** Makes c a reply when toId names a stored comment. */
    static void reply(SweetServer s, JsonObject c, String toId) {
        JsonObject parent = s.store.first("comments", "id", toId);
        if (parent == null) return;
        c.addProperty("toId", toId);
        c.addProperty("toUid", parent.get("uid").getAsString());
    }

    /** The comments of an area with field == value that reply to nothing, newest first. */
    static List<JsonObject> roots(SweetServer s, String area, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : s.store.find("comments", field, value))
            if (c.get("area").getAsString().equals(area) && s.store.first("comments", "id", c.get("toId").getAsString()) == null) out.add(c);
        Collections.reverse(out);
        return out;
    }

    /** A comment as the app's beans read it (creater, create_time, icon, content). */
    static JsonObject plain(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.get("id").getAsString());
        o.addProperty("creater", c.get("nickname").getAsString());
        o.addProperty("create_time", c.get("time").getAsLong());
        o.addProperty("icon", c.get("icon").getAsString());
        o.addProperty("content", c.get("content").getAsString());
        return o;
    }

    static JsonObject result(int count, JsonArray list) {
        JsonObject o = new JsonObject();
        o.addProperty("pages", Store.pages(count, PAGE_SIZE));
        o.add("list", list);
        return o;
    }

    static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }
}
