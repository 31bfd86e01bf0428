// Part of the server stand-in (SweetServer): the interaction area. The interactive channel list
// (hudong + fenshihudong: HuDongBean, every station of the shared "stations" table with interact
// "1", each with its newest comment, its author and the comment count), a channel's comment tree
// (hudong + cesqqhdnr: NewExpandableBean, comments newest first with their replies oldest first;
// a station with interact "0" answers success false) and the live room check the video screens
// make before they open a room (hudong + hdxx: success when the room id is given, with its comment
// count). Comments are the rows of the shared "comments" table (see CommentRoutes).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import cn.lornelor.sweet.CONSTANT;

public class InteractionRoutes implements SweetServer.Area {
    @Override
    public void register(final SweetServer s) {
        s.on(CONSTANT.hudong + CONSTANT.fenshihudong, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                JsonArray result = new JsonArray();
                for (JsonObject st : s.store.find("stations", "interact", "1")) {
                    String cid = st.get("cid").getAsString();
                    List<JsonObject> comments = CommentRoutes.roots(s, "hudong", "item", cid);
                    JsonObject o = new JsonObject();
                    for (String f : new String[]{"cid", "name", "live", "hotline", "streams", "video_streams"})
                        if (st.has(f)) o.add(f, st.get(f));
                    o.addProperty("image", s.url(CONSTANT.feige_main_url + CommentRoutes.text(st, "image")));
                    o.addProperty("commentNum", comments.size());
                    JsonObject last = comments.isEmpty() ? null : comments.get(0);
                    o.addProperty("content", last == null ? "暂无互动，快来说两句" : last.get("content").getAsString());
                    o.addProperty("nickName", last == null ? "" : last.get("nickname").getAsString());
                    o.addProperty("ico", last == null ? "" : last.get("icon").getAsString());
                    o.addProperty("time", last == null ? "" : new SimpleDateFormat("MM-dd HH:mm").format(new Date(last.get("time").getAsLong())));
                    result.add(o);
                }
                r.json("success", true, "result", result);
            }
        });
        s.on(CONSTANT.hudong + CONSTANT.cesqqhdnr, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                JsonObject st = s.store.first("stations", "cid", r.get("id"));
                if (st != null && "0".equals(CommentRoutes.text(st, "interact"))) {
                    r.json("success", false, "message", "该频道暂未开通互动");
                    return;
                }
                List<JsonObject> all = CommentRoutes.roots(s, "hudong", "item", r.get("id"));
                JsonArray list = new JsonArray();
                for (JsonObject c : Store.page(all, r.getInt("page", 1), CommentRoutes.PAGE_SIZE)) {
                    JsonArray children = new JsonArray();
                    for (JsonObject child : s.store.find("comments", "toId", c.get("id").getAsString()))
                        children.add(CommentRoutes.plain(child));
                    JsonObject o = new JsonObject();
                    o.add("comment", CommentRoutes.plain(c));
                    o.add("commentChildList", children);
                    list.add(o);
                }
                r.json("success", true, "result", CommentRoutes.result(all.size(), list));
            }
        });
        s.on(CONSTANT.hudong + CONSTANT.hdxx, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                if (r.get("id").isEmpty()) {
                    r.json("success", false, "message", "缺少直播间");
                    return;
                }
                JsonObject room = new JsonObject();
                room.addProperty("id", r.get("id"));
                room.addProperty("name", r.get("name"));
                room.addProperty("commentNum", CommentRoutes.roots(s, "live", "room", r.get("id")).size());
                r.json("success", true, "result", room);
            }
        });
    }
}
