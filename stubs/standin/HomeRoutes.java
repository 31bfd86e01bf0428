// Part of the server stand-in (SweetServer): the home area. The version check of the homes
// (MainActivity, NewMainActivity, RecommendActivity: read as VersionBean {version, url}; the app
// compares version with its versionName) and the small file behind url (FileCallBack download).
// Data: data/home.json.
package standin;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import cn.lornelor.sweet.CONSTANT;

public class HomeRoutes implements SweetServer.Area {
    @Override
    public void register(final SweetServer s) {
        final JsonObject data = s.data("home");
        s.on(CONSTANT.main_url + CONSTANT.verson, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                r.json(data.get("version"));
            }
        });
        s.on("/download/sweet.apk", new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                r.bytes("application/vnd.android.package-archive", data.get("download").getAsString().getBytes(StandardCharsets.UTF_8));
            }
        });
    }
}
