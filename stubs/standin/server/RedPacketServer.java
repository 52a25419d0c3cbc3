// Stands in for the maker's red packet server (not available): a small working server on a loopback port, built on okhttp's MockWebServer.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jd.jr.u235lib.core.RunningContext;
import com.jd.jr.u235lib.pages.protocol.U235Protocol;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The red packet server: the u235 API under /u235/ ({@link U235Routes}), the log upload at
 * /innovation/file_upload, the sonic licence server at /sonic/licence (always refuses), the
 * WebSocket at /ws ({@link PushHub}) and plain pictures under /img/.
 * <p>
 * Answers of the API: {"resultCode":0,"resultMsg":"…","resultData":{…},"resultCtrl":{…}}.
 * <p>
 * Run alone: {@code mvn -q compile exec:java -Dexec.mainClass=standin.server.RedPacketServer}
 * serves at the app's server setting (-Du235.server=http://localhost:8235 by default).
 */
public class RedPacketServer {

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** MockWebServer logs each request at INFO; kept here so the level holds. */
    private static final Logger LOG = Logger.getLogger(MockWebServer.class.getName());

    static {
        LOG.setLevel(Level.WARNING);
    }

    private final MockWebServer server = new MockWebServer();
    private final RedPacketStore store = new RedPacketStore();
    private final PushHub pushHub = new PushHub();
    /** path prefix -> route; the longest matching prefix answers */
    private final Map<String, Route> routes = new LinkedHashMap<String, Route>();
    private String baseUrl;

    /** Starts on a free loopback port. */
    public static RedPacketServer start() throws IOException {
        return start(0);
    }

    public static RedPacketServer start(int port) throws IOException {
        RedPacketServer redPacketServer = new RedPacketServer();
        redPacketServer.server.start(InetAddress.getByName("127.0.0.1"), port);
        redPacketServer.baseUrl = "http://127.0.0.1:" + redPacketServer.server.getPort() + "/";
        return redPacketServer;
    }

    private RedPacketServer() {
        route("/u235/", new U235Routes(this));
        route("/mgate/", new RedPackRoutes(this));
        route("/innovation/file_upload", new Route() {
            @Override
            public MockResponse serve(String path, RecordedRequest request) {
                JsonObject body = body(request);
                String name = string(body, "name");
                if (name == null || name.isEmpty()) {
                    return fail(-1, "缺少文件名", null);
                }
                store.putUpload(name, string(body, "content"));
                return ok(new JsonObject());
            }
        });
        route("/sonic/licence", new Route() {
            @Override
            public MockResponse serve(String path, RecordedRequest request) {
                JsonObject refusal = new JsonObject();
                refusal.addProperty("responseCode", 403);
                refusal.addProperty("responseMessage", "licence refused");
                return json(refusal);
            }
        });
        route("/ws", new Route() {
            @Override
            public MockResponse serve(String path, RecordedRequest request) {
                return new MockResponse().withWebSocketUpgrade(pushHub);
            }
        });
        route("/img/", new Route() {
            @Override
            public MockResponse serve(String path, RecordedRequest request) throws IOException {
                return picture(path);
            }
        });
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return RedPacketServer.this.dispatch(request);
            }
        });
        // MockWebServer keeps every request it saw; this server drops them as they come.
        Thread drain = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        server.takeRequest();
                    }
                } catch (InterruptedException e) {
                    // stopped
                }
            }
        }, "red-packet-server-drain");
        drain.setDaemon(true);
        drain.start();
    }

    /**
     * Mounts a route at a path prefix (e.g. "/mgate/"); it gets the rest of the path.
     */
    public synchronized void route(String prefix, Route route) {
        routes.put(prefix, route);
    }

    private MockResponse dispatch(RecordedRequest request) {
        String path = request.getPath() == null ? "/" : request.getPath();
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String prefix = null;
        Route route = null;
        synchronized (this) {
            for (Map.Entry<String, Route> entry : routes.entrySet()) {
                if (path.startsWith(entry.getKey()) && (prefix == null || entry.getKey().length() > prefix.length())) {
                    prefix = entry.getKey();
                    route = entry.getValue();
                }
            }
        }
        if (route == null) {
            return new MockResponse().setResponseCode(404).setBody("no such address: " + path);
        }
        try {
            MockResponse response = route.serve(path.substring(prefix.length()), request);
            return response != null ? response : new MockResponse().setResponseCode(404).setBody("no such address: " + path);
        } catch (Exception e) {
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }

    /** "http://127.0.0.1:port/" */
    public String url() {
        return baseUrl;
    }

    /** The address of a path on this server, e.g. url("u235/") */
    public String url(String path) {
        return baseUrl + path;
    }

    public RedPacketStore store() {
        return store;
    }

    /** A session's user (sid, or the redPack API's userId), with its picture on this server. */
    public RedPacketStore.User user(String sid) {
        RedPacketStore.User user = store.user(sid);
        if (user.hdImg == null) {
            user.hdImg = url("img/avatar/" + user.bodyId.replaceAll("\\D", "") + ".png");
        }
        return user;
    }

    public PushHub pushHub() {
        return pushHub;
    }

    /**
     * Points the app's server settings at this server and registers the u235 actions again.
     */
    public void pointRunningContext() {
        RunningContext.URL_U235_BASE = url("u235/");
        RunningContext.URL_WEBSOCKET = "ws" + baseUrl.substring("http".length()) + "ws";
        RunningContext.URL_UPLOAD = url("innovation/file_upload");
        RunningContext.URL_SONIC_LICENCE = url("sonic/licence");
        RunningContext.URL_MGATE = url("mgate/");
        U235Protocol.getInstance().reload();
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    // ---- answers ----

    public static MockResponse json(Object body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(new Buffer().writeUtf8(body instanceof JsonElement ? body.toString() : GSON.toJson(body)));
    }

    /** {"resultCode":0,"resultMsg":"成功","resultData":data} */
    public static MockResponse ok(Object data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("resultCode", 0);
        envelope.addProperty("resultMsg", "成功");
        envelope.add("resultData", GSON.toJsonTree(data));
        return json(envelope);
    }

    /** {"resultCode":code,"resultMsg":msg,"resultCtrl":control} */
    public static MockResponse fail(int code, String msg, Object control) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("resultCode", code);
        envelope.addProperty("resultMsg", msg);
        if (control != null) {
            envelope.add("resultCtrl", GSON.toJsonTree(control));
        }
        return json(envelope);
    }

    public static MockResponse html(String title, String body) {
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody(new Buffer().writeUtf8("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                        + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>"));
    }

    /** The request's JSON body; an empty object when there is none. */
    public static JsonObject body(RecordedRequest request) {
        String text = request.getBody().readUtf8();
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    public static String string(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** A plain one-colour picture: /img/avatar/N.png (colour by N) or /img/bg.png. */
    private static MockResponse picture(String path) throws IOException {
        int[] colours = {0xE8514A, 0xF5A623, 0x4A90E2, 0x7ED321, 0x9013FE, 0x50E3C2};
        int rgb;
        int size;
        if (path.equals("bg.png")) {
            rgb = 0xC9302C;
            size = 360;
        } else if (path.matches("avatar/\\d+\\.png")) {
            rgb = colours[Integer.parseInt(path.replaceAll("\\D", "")) % colours.length];
            size = 96;
        } else {
            return null;
        }
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(out.toByteArray()));
    }

    /**
     * Serves on the port of the app's server setting (system property u235.server, default
     * http://localhost:8235), or of the first argument.
     */
    public static void main(String[] args) throws Exception {
        RedPacketServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : URI.create(RunningContext.SERVER).getPort());
        System.out.println("red packet stand-in server at " + server.url() + " (WebSocket " + server.url("ws").replaceFirst("^http", "ws") + ")");
        Thread.currentThread().join();
    }
}
