// Part of the server stand-in (SweetServer): the home area. The version check of the homes
// (MainActivity, NewMainActivity, RecommendActivity: read as VersionBean {version, url}; the app
// compares version with its versionName) answered from the newest row of the store table
// "versions", and the small file behind url (FileCallBack download). Data: data/home.json.
package standin;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

import cn.lornelor.sweet.CONSTANT;

public class HomeRoutes implements SweetServer.Area {
    @Override
    public void register(final SweetServer s) {
        final JsonObject data = s.data("home");
        s.store.seed("versions", data.getAsJsonArray("versions"));
        s.on(CONSTANT.main_url + CONSTANT.verson, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                List<JsonObject> all = s.store.all("versions");
                r.json(all.get(all.size() - 1));
            }
        });
        s.on("/download/sweet.apk", new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                r.bytes("application/vnd.android.package-archive", data.get("download").getAsString().getBytes(StandardCharsets.UTF_8));
            }
        });
    }
}
