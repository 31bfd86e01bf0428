// Part of the server stand-in (SweetServer): feedback. The feedback SDK stand-in's screen POSTs the
// form fields content and contact to <base>/feedback; each is stored in the "feedback" table.
package standin;

import com.google.gson.JsonObject;

public class FeedbackRoutes implements SweetServer.Area {
    @Override
    public void register(final SweetServer s) {
        s.on("/feedback", new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                if (r.get("content").trim().isEmpty()) {
                    r.json("success", false, "msg", "反馈内容为空");
                    return;
                }
                JsonObject f = new JsonObject();
                f.addProperty("content", r.get("content"));
                f.addProperty("contact", r.get("contact"));
                f.addProperty("time", System.currentTimeMillis());
                s.store.add("feedback", f);
                r.json("success", true, "msg", "反馈已提交");
            }
        });
    }
}
