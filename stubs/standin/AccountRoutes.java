// Part of the server stand-in (SweetServer): the account area. SMS codes (host_verson + code: a
// mobile alone issues a code, which is printed instead of texted; mobile + code verifies it),
// registration with the issued code, phone login against the stored password, the password reset
// (a login without password and the new password are taken only for a mobile whose code was just
// verified), third-party sign-in callback and "my messages" (hudong + zbhfnr: rows of the shared
// "comments" table whose toUid is the user, newest first). Users live in the "users" table (id,
// mobile, password, nickname, usericon, unionid for third-party users); data/account.json seeds it.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.lornelor.sweet.CONSTANT;

public class AccountRoutes implements SweetServer.Area {
    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(final SweetServer s) {
        s.store.seed("users", s.data("account").getAsJsonArray("users"));
        s.on(CONSTANT.host_verson + CONSTANT.code, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                String mobile = r.get("mobile");
                JsonObject sms = s.store.first("smscodes", "mobile", mobile);
                if (!r.params.containsKey("code")) {
                    if (mobile.length() != 11) {
                        r.json("status", "0", "msg", "手机号错误");
                        return;
                    }
                    // Issuing replaces any earlier code for the mobile, so only the newest code
                    // verifies and its verified flag starts false again.
                    if (sms != null) s.store.remove("smscodes", sms);
                    sms = new JsonObject();
                    sms.addProperty("mobile", mobile);
                    // The random number below 1000000 is padded to six digits, so 4821 becomes
                    // 004821.
                    sms.addProperty("code", String.format("%06d", random.nextInt(1000000)));
                    sms.addProperty("verified", false);
                    s.store.add("smscodes", sms);
                    System.out.println("[sweet-server] SMS to " + mobile + ": code " + sms.get("code").getAsString());
                    r.json("status", "1", "msg", "发送成功");
                } else if (sms != null && sms.get("code").getAsString().equals(r.get("code"))) {
                    sms.addProperty("verified", true);
                    r.json("status", "1", "msg", "验证成功");
                } else {
                    r.json("status", "0", "msg", "验证码错误");
                }
            }
        });
        s.on(CONSTANT.host_verson + CONSTANT.regist, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                JsonObject j = json(r);
                String mobile = str(j, "mobile");
                JsonObject sms = s.store.first("smscodes", "mobile", mobile);
                // Registration checks the issued code itself, not the verified flag, and consumes
                // the code only on success.
                if (sms == null || !sms.get("code").getAsString().equals(str(j, "code"))) {
                    r.json("status", "0", "msg", "验证码错误");
                } else if (s.store.first("users", "mobile", mobile) != null) {
                    r.json("status", "0", "msg", "电话已经注册");
                } else {
                    s.store.remove("smscodes", sms);
                    JsonObject u = new JsonObject();
                    u.addProperty("mobile", mobile);
                    u.addProperty("password", str(j, "password"));
                    u.addProperty("nickname", str(j, "nickname"));
                    u.addProperty("usericon", "");
                    s.store.add("users", u);
                    r.json("status", "1", "msg", "注册成功");
                }
            }
        });
        s.on(CONSTANT.host_verson + CONSTANT.login, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                JsonObject j = json(r);
                JsonObject u = s.store.first("users", "mobile", str(j, "mobile"));
                boolean ok;
                if (j.has("password")) {
                    ok = u != null && str(u, "password").equals(str(j, "password"));
                } else {
                    // the reset's step 2: the account of a mobile whose code was just verified
                    JsonObject sms = s.store.first("smscodes", "mobile", str(j, "mobile"));
                    // The verified flag stays until up_password removes the code, so until then
                    // this login without a password keeps working for that mobile.
                    ok = u != null && sms != null && sms.get("verified").getAsBoolean();
                }
                if (ok) r.json("status", "1", "msg", "登录成功", "data", person(u));
                else r.json("status", "0", "msg", "手机号或密码错误");
            }
        });
        s.on(CONSTANT.host_verson + CONSTANT.up_password, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                JsonObject u = s.store.first("users", "id", r.get("id"));
                JsonObject sms = u == null ? null : s.store.first("smscodes", "mobile", str(u, "mobile"));
                if (sms == null || !sms.get("verified").getAsBoolean()) {
                    r.json("status", "0", "msg", "请先验证手机号");
                } else if (r.get("password").isEmpty() || !r.get("password").equals(r.get("password2"))) {
                    r.json("status", "0", "msg", "两次输入的密码不一致");
                } else {
                    u.addProperty("password", r.get("password"));
                    s.store.remove("smscodes", sms);
                    r.json("status", "1", "msg", "密码修改成功");
                }
            }
        });
        s.on(CONSTANT.host_verson + "/api/user/thirdLoginCallback", new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                JsonObject j = json(r);
                String unionid = str(j, "unionid");
                // A missing, empty or "null" unionid skips the lookup, so each such callback adds
                // a new user row.
                JsonObject u = unionid.isEmpty() || unionid.equals("null") ? null : s.store.first("users", "unionid", unionid);
                if (u == null) {
                    u = new JsonObject();
                    u.addProperty("unionid", unionid);
                    s.store.add("users", u);
                }
                u.addProperty("nickname", str(j, "nickname"));
                u.addProperty("usericon", str(j, "icon"));
                r.json(person(u));
            }
        });
        s.on(CONSTANT.hudong + CONSTANT.zbhfnr, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                List<JsonObject> replies = s.store.find("comments", "toUid", r.get("uid"));
                Collections.reverse(replies);
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject c : Store.page(replies, r.getInt("page", 1), 10)) {
                    JsonObject o = new JsonObject();
                    o.add("id", c.get("id"));
                    o.add("creater", c.get("nickname"));
                    o.add("icon", c.get("icon"));
                    o.add("content", c.get("content"));
                    o.add("create_time", c.get("time"));
                    list.add(o);
                }
                JsonObject result = new JsonObject();
                result.addProperty("pages", Store.pages(replies.size(), 10));
                result.add("list", Store.array(list));
                r.json("success", true, "result", result);
            }
        });
    }

    /** The user as the login screens read it (PersonBean.DataBean, LoginBean). */
    static JsonObject person(JsonObject u) {
        JsonObject o = new JsonObject();
        o.add("id", u.get("id"));
        o.add("nickname", u.get("nickname"));
        o.add("icon", u.get("usericon"));
        o.add("mobile", u.get("mobile"));
        return o;
    }

    /** The form field "json" the account screens send. */
    static JsonObject json(Req r) {
        try {
            return JsonParser.parseString(r.get("json")).getAsJsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    static String str(JsonObject j, String k) {
        // Missing keys and JSON nulls read as an empty string, so callers compare strings without
        // null checks.
        return j.has(k) && !j.get(k).isJsonNull() ? j.get(k).getAsString() : "";
    }
}
