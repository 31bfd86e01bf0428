// Stand-in for the app's servers: one small local HTTP server (JDK com.sun.net.httpserver) that
// answers every host CONSTANT names. Core only: routing table keyed by path, placeholder images,
// streams, data files and the shared store. Each area registers its paths in its own *Routes class.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class SweetServer {

    /** An area of the server: registers its paths. */
    public interface Area {
        void register(SweetServer s);
    }

    /** Answers one path. */
    public interface Handler {
        void handle(Req r) throws Exception;
    }

    /** Area classes (package standin) loaded if present; a new area adds its name here or uses one of these. */
    static final String[] AREAS = {"StartRoutes", "HomeRoutes", "NewsRoutes", "RadioRoutes", "CommentRoutes",
            "InteractionRoutes", "PodcastRoutes", "VideoRoutes", "SearchRoutes", "AccountRoutes", "PayRoutes",
            "ShareRoutes", "FeedbackRoutes"};

    /** Directory of the data files, relative to the working directory (the project root). */
    static final String DATA_DIR = "stubs/standin/data/";

    public final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    public final Store store = new Store();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private HttpServer http;
    private ExecutorService pool;

    public static SweetServer start(int port) throws Exception {
        System.setProperty("java.awt.headless", "true");
        SweetServer s = new SweetServer();
        s.http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "sweet-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::serve);
        s.http.start();
        for (String name : AREAS) {
            Class<?> c;
            try {
                c = Class.forName("standin." + name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            ((Area) c.getDeclaredConstructor().newInstance()).register(s);
        }
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String base() {
        return "http://localhost:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Registers a handler. url may be a whole CONSTANT url (host + path part): only its path counts. */
    public void on(String url, Handler h) {
        routes.put(path(url), h);
    }

    /** The path of a url ("http://h:1/main/news/list?type=x&page=" -> "/main/news/list"). */
    public static String path(String url) {
        int q = url.indexOf('?');
        if (q >= 0) url = url.substring(0, q);
        return url.startsWith("/") ? url : URI.create(url).getPath();
    }

    /** A CONSTANT url (or a path) moved onto this server: base() + its path and query. */
    public String url(String u) {
        int i = u.indexOf("://");
        if (i >= 0) {
            int j = u.indexOf('/', i + 3);
            u = j < 0 ? "" : u.substring(j);
        }
        return base() + u;
    }

    /** Data file stubs/standin/data/<area>.json, with "{base}" replaced by this server's base. */
    public JsonObject data(String area) {
        try {
            String text = new String(Files.readAllBytes(Paths.get(DATA_DIR + area + ".json")), StandardCharsets.UTF_8);
            return JsonParser.parseString(text.replace("{base}", base())).getAsJsonObject();
        } catch (Exception e) {
            throw new RuntimeException("data file " + area, e);
        }
    }

    /** A small HTML page with a title and paragraphs of text. */
    public static String page(String title, String... paragraphs) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(title)).append("</title></head><body><h2>").append(esc(title)).append("</h2>");
        for (String p : paragraphs) b.append("<p>").append(esc(p)).append("</p>");
        return b.append("</body></html>").toString();
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Url of a stream this server answers. */
    public String stream(String name) {
        return base() + "/stream/" + name;
    }

    private void serve(HttpExchange ex) {
        try {
            Req r = new Req(this, ex);
            Handler h = routes.get(r.path);
            try {
                if (h != null) h.handle(r);
                else if (r.path.endsWith(".png") || r.path.endsWith(".jpg")) r.bytes("image/png", image(r.path));
                else if (r.path.contains("/stream/")) r.bytes("audio/wav", silence());
                else {
                    System.err.println("[sweet-server] no route: " + ex.getRequestMethod() + " " + ex.getRequestURI());
                    r.send(404, "application/json", "{\"success\":false,\"msg\":\"no route\"}".getBytes(StandardCharsets.UTF_8));
                }
            } catch (Exception e) {
                e.printStackTrace();
                r.send(500, "application/json", ("{\"success\":false,\"msg\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    /** A 48x48 PNG of one colour taken from the name. */
    private byte[] image(String name) throws Exception {
        byte[] b = images.get(name);
        if (b == null) {
            BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
            for (int y = 0; y < 48; y++) for (int x = 0; x < 48; x++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            b = out.toByteArray();
            images.put(name, b);
        }
        return b;
    }

    /** One second of silence as an 8 kHz 8-bit mono WAV file. */
    private static byte[] silence() {
        int n = 8000;
        byte[] b = new byte[44 + n];
        java.nio.ByteBuffer bb = java.nio.ByteBuffer.wrap(b).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        bb.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(n);
        while (bb.hasRemaining()) bb.put((byte) 0x80);
        return b;
    }

    public static void main(String[] args) throws Exception {
        SweetServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.base());
    }
}
