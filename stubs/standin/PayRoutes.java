// Part of the server stand-in (SweetServer): the pay area. zfb_sign hands out an Alipay order
// string (a new trade number each time, signed with the app secret); zfb_up_pay stores that a user
// paid for a video (table "payments": videoId, userId) and zfb_is_pay answers from that table
// ({status: 1 paid, 0 not}). The billing stand-in (PayTask) never pays, so only zfb_up_pay unlocks.
package standin;

import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import cn.lornelor.sweet.CONSTANT;

public class PayRoutes implements SweetServer.Area {
    final AtomicInteger orders = new AtomicInteger(1);

    @Override
    public void register(final SweetServer s) {
        s.on(CONSTANT.zfb_sign, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                String no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", orders.getAndIncrement());
                String content = "app_id=" + CONSTANT.appID + "&biz_content={\"out_trade_no\":\"" + no
                        + "\",\"subject\":\"视频观看\",\"total_amount\":\"6.00\",\"product_code\":\"QUICK_MSECURITY_PAY\"}"
                        + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&version=1.0";
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                StringBuilder sign = new StringBuilder();
                for (byte b : md.digest((content + CONSTANT.appSecret).getBytes("UTF-8"))) sign.append(String.format("%02x", b));
                r.bytes("text/plain; charset=utf-8", (content + "&sign=" + URLEncoder.encode(sign.toString(), "UTF-8")).getBytes("UTF-8"));
            }
        });
        s.on(CONSTANT.zfb_main_url + CONSTANT.zfb_up_pay, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                String video = r.get("videoId"), user = r.get("userId");
                if (video.isEmpty() || user.isEmpty() || s.store.first("lives", "articleid", video) == null) {
                    r.json("status", 0);
                    return;
                }
                if (!paid(s, video, user)) {
                    JsonObject p = new JsonObject();
                    p.addProperty("videoId", video);
                    p.addProperty("userId", user);
                    s.store.add("payments", p);
                }
                r.json("status", 1);
            }
        });
        s.on(CONSTANT.zfb_main_url + CONSTANT.zfb_is_pay, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                r.json("status", paid(s, r.get("videoId"), r.get("userId")) ? 1 : 0);
            }
        });
    }

    static boolean paid(SweetServer s, String video, String user) {
        for (JsonObject p : s.store.find("payments", "videoId", video))
            if (p.get("userId").getAsString().equals(user)) return true;
        return false;
    }
}
