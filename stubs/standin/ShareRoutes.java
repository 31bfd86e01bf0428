// Part of the server stand-in (SweetServer): share pages. live_room + station id (HenanLiveActivity's
// share link: a station or TV channel of the shared "stations" table) and VIDEO + articleid (the
// "url" of a live or replay video in "lives"). The article share page (hndtfx) is RadioRoutes'.
package standin;

import com.google.gson.JsonObject;

import cn.lornelor.sweet.CONSTANT;

public class ShareRoutes implements SweetServer.Area {
    static final String VIDEO = "/share/video?id=";

    @Override
    public void register(final SweetServer s) {
        s.on(CONSTANT.live_room, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                JsonObject st = s.store.first("stations", "cid", r.get("id"));
                if (st == null) r.html(SweetServer.page("没有找到直播间", "id " + r.get("id")));
                else r.html(SweetServer.page("【直播间】" + st.get("name").getAsString(), st.get("description").getAsString()));
            }
        });
        s.on(VIDEO, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                JsonObject v = s.store.first("lives", "articleid", r.get("id"));
                if (v == null) r.html(SweetServer.page("没有找到视频", "id " + r.get("id")));
                else r.html(SweetServer.page(v.get("live_title").getAsString(), v.get("live_remark").getAsString(),
                        "主播 " + v.get("nickname").getAsString()));
            }
        });
    }
}
