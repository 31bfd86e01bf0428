// Part of the server stand-in (SweetServer): the start area. The splash ad (WelcomeActivity, read
// as AdBean), its landing page (ADActivity) and the music-channel carousel (HaoTingActivity, read as
// a list of Radiobean). Data: data/start.json.
package standin;

import com.google.gson.JsonObject;

import java.util.List;

import cn.lornelor.sweet.CONSTANT;

public class StartRoutes implements SweetServer.Area {
    @Override
    public void register(final SweetServer s) {
        final JsonObject data = s.data("start");
        s.store.seed("stations", data.getAsJsonArray("channels"), "cid");
        s.store.add("ads", data.getAsJsonObject("ad"));
        s.on(CONSTANT.main_url + CONSTANT.ad, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                List<JsonObject> ads = s.store.all("ads");
                r.json(ads.isEmpty() ? new JsonObject() : ads.get(ads.size() - 1));
            }
        });
        s.on("/ad/page", new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                JsonObject p = data.getAsJsonObject("ad_page");
                r.html(SweetServer.page(p.get("title").getAsString(), p.get("text").getAsString()));
            }
        });
        s.on(CONSTANT.feige_main_url + CONSTANT.xin_network, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                r.json(data.get("channels"));
            }
        });
    }
}
