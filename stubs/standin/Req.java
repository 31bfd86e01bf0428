// Part of the server stand-in (SweetServer): one request. Query, form (x-www-form-urlencoded) and
// JSON body parameters merged into one map; answers as JSON (Gson), HTML or bytes.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Req {
    public final SweetServer server;
    public final String method;
    public final String path;
    public final Map<String, String> params = new HashMap<>();
    private final HttpExchange ex;

    Req(SweetServer server, HttpExchange ex) throws Exception {
        this.server = server;
        this.ex = ex;
        this.method = ex.getRequestMethod();
        this.path = ex.getRequestURI().getRawPath() == null ? "/" : URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
        parse(ex.getRequestURI().getRawQuery());
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        String body = new String(buf.toByteArray(), StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.trim().startsWith("{") && (type == null || type.contains("json") || type.contains("text"))) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet())
                params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        } else if (!body.isEmpty()) {
            parse(body);
        }
    }

    private void parse(String q) throws Exception {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            if (!k.isEmpty()) params.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    public String get(String name) {
        return get(name, "");
    }

    public String get(String name, String def) {
        String v = params.get(name);
        return v == null ? def : v;
    }

    public int getInt(String name, int def) {
        try {
            return Integer.parseInt(get(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Answers o as JSON (a JsonElement or any object Gson can write). */
    public void json(Object o) throws Exception {
        String s = o instanceof JsonElement ? server.gson.toJson((JsonElement) o) : server.gson.toJson(o);
        send(200, "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    /** Answers a small JSON object built from key, value pairs. */
    public void json(Object... kv) throws Exception {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add(kv[i].toString(), server.gson.toJsonTree(kv[i + 1]));
        json(o);
    }

    public void html(String s) throws Exception {
        send(200, "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    public void bytes(String type, byte[] b) throws Exception {
        send(200, type, b);
    }

    void send(int code, String type, byte[] b) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        OutputStream out = ex.getResponseBody();
        out.write(b);
        out.close();
    }
}
