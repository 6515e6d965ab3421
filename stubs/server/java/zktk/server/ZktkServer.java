/*
 * Backend replacement (stand-in for the app's server): NanoHTTPD on localhost serving the endpoints
 * of com.cq.zktk.util.HttpRequest (and the screens' direct OkHttp calls) over the in-memory Store,
 * the static files under zktk-web/, and the push WebSocket "/sys/socket?userId=N" on the same port.
 * Run: java -cp <test classpath> zktk.server.ZktkServer [port]   (default 8080 or -Dserver.port)
 */
package zktk.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import fi.iki.elonen.NanoWSD;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.io.ByteArrayInputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ZktkServer extends NanoWSD {

    /** One endpoint. */
    public interface Route {
        Response handle(Req r) throws Exception;
    }

    private static ZktkServer shared;
    private final Store store = new Store();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<Integer, List<Socket>> sockets = new HashMap<>();

    public ZktkServer(int port) {
        super("localhost", port);
        AccountRoutes.register(this);
        MainRoutes.register(this);
        HomeRoutes.register(this);
        PracticeRoutes.register(this);
        ExamRoutes.register(this);
        ShopRoutes.register(this);
        ProfileRoutes.register(this);
        MessageRoutes.register(this);
    }

    public Store store() {
        return store;
    }

    /** Registers an endpoint; the path has no leading slash ("sys/user/login"). Returns the one it replaces. */
    public Route on(String path, Route route) {
        return routes.put(path, route);
    }

    static int port(String[] args) {
        if (args != null && args.length > 0) {
            return Integer.parseInt(args[0]);
        }
        return Integer.parseInt(System.getProperty("server.port", "8080"));
    }

    public static void main(String[] args) throws Exception {
        ZktkServer server = new ZktkServer(port(args));
        server.start(0, false);
        System.out.println("Backend listening on http://localhost:" + server.getListeningPort() + "/");
        for (JSONObject u : server.store.table("user")) {
            System.out.println("  login " + u.getString("name") + " / " + u.getString("pwd")
                    + " (" + u.getString("nickName") + ", type " + u.getInteger("type") + ")");
        }
        Thread.currentThread().join();
    }

    /** For tests: starts once per JVM on port 8080 (or "server.port"). */
    public static synchronized ZktkServer startShared() {
        if (shared == null) {
            ZktkServer server = new ZktkServer(port(null));
            try {
                server.start(0, true);
            } catch (IOException e) {
                throw new IllegalStateException("backend replacement could not start", e);
            }
            shared = server;
        }
        return shared;
    }

    // ---------------------------------------------------------------- HTTP

    @Override
    protected Response serveHttp(IHTTPSession session) {
        String path = session.getUri().replaceAll("/{2,}", "/");
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        try {
            Req req = new Req(session, path);
            Route route = routes.get(path);
            if (route != null) {
                synchronized (store) {
                    return route.handle(req);
                }
            }
            return file(path);
        } catch (Exception e) {
            e.printStackTrace();
            return Json.fail(-1, "服务器错误: " + e.getMessage());
        }
    }

    private Response file(String path) {
        byte[] data;
        synchronized (store) {
            data = store.uploads.get(path);
        }
        if (data == null && !path.contains("..")) {
            data = Store.resource("zktk-web/" + path);
        }
        if (data == null) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "Not found: " + path);
        }
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        String mime = ext.equals("png") ? "image/png" : ext.equals("jpg") ? "image/jpeg"
                : ext.equals("pdf") ? "application/pdf" : ext.equals("html") ? "text/html;charset=utf-8" : "application/octet-stream";
        return newFixedLengthResponse(Response.Status.OK, mime, new ByteArrayInputStream(data), data.length);
    }

    /** One request: query/form parameters and the JSON body, whichever the caller used. */
    public static class Req {
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final JSONObject body;
        private final String host;

        Req(IHTTPSession s, String path) throws IOException {
            this.path = path;
            for (Map.Entry<String, List<String>> e : s.getParameters().entrySet()) {
                if (!e.getValue().isEmpty()) {
                    params.put(e.getKey(), e.getValue().get(0));
                }
            }
            String host = s.getHeaders().get("host");
            this.host = host == null ? "localhost" : host;
            JSONObject json = new JSONObject();
            String len = s.getHeaders().get("content-length");
            if (s.getMethod() == Method.POST && len != null && Integer.parseInt(len) > 0) {
                String raw = new String(readFully(s.getInputStream(), Integer.parseInt(len)), StandardCharsets.UTF_8).trim();
                String type = String.valueOf(s.getHeaders().get("content-type"));
                if (raw.startsWith("{")) {
                    json = JSON.parseObject(raw);
                } else if (type.contains("x-www-form-urlencoded") || raw.contains("=")) {
                    for (String pair : raw.split("&")) {
                        int eq = pair.indexOf('=');
                        if (eq > 0) {
                            params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                        }
                    }
                }
            }
            this.body = json;
        }

        private static byte[] readFully(InputStream in, int len) throws IOException {
            byte[] buf = new byte[len];
            int off = 0;
            while (off < len) {
                int n = in.read(buf, off, len - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return buf;
        }

        private static String decode(String s) throws UnsupportedEncodingException {
            return URLDecoder.decode(s, "UTF-8");
        }

        /** The server's own address as the app reaches it, ending in "/". */
        public String base() {
            return "http://" + host + "/";
        }

        public String s(String key) {
            String v = params.get(key);
            if (v == null && body.containsKey(key)) {
                v = body.getString(key);
            }
            return v;
        }

        public Integer i(String key) {
            String v = s(key);
            try {
                return v == null || v.trim().isEmpty() ? null : Integer.valueOf(v.trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }

        public int i(String key, int def) {
            Integer v = i(key);
            return v == null ? def : v;
        }

        public List<Integer> ints(String key) {
            List<Integer> out = new ArrayList<>();
            JSONArray a = body.getJSONArray(key);
            if (a != null) {
                for (int k = 0; k < a.size(); k++) {
                    out.add(a.getInteger(k));
                }
            }
            return out;
        }
    }

    // ---------------------------------------------------------------- WebSocket

    @Override
    protected WebSocket openWebSocket(IHTTPSession handshake) {
        return new Socket(handshake);
    }

    /** Sends a text frame to every open socket of the user; false when none is open. */
    public boolean push(int userId, String text) {
        List<Socket> list;
        synchronized (sockets) {
            list = new ArrayList<>(sockets.getOrDefault(userId, new ArrayList<>()));
        }
        boolean sent = false;
        for (Socket s : list) {
            try {
                s.send(text);
                sent = true;
            } catch (IOException e) {
                s.drop();
            }
        }
        return sent;
    }

    /** Whether the user has a push socket open. */
    public boolean connected(int userId) {
        synchronized (sockets) {
            return !sockets.getOrDefault(userId, new ArrayList<>()).isEmpty();
        }
    }

    class Socket extends WebSocket {
        private final int userId;

        Socket(IHTTPSession handshake) {
            super(handshake);
            int id = -1;
            try {
                id = Integer.parseInt(handshake.getParameters().get("userId").get(0));
            } catch (RuntimeException ignored) {
                // no user: the socket stays unregistered
            }
            userId = id;
        }

        void drop() {
            synchronized (sockets) {
                List<Socket> list = sockets.get(userId);
                if (list != null) {
                    list.remove(this);
                }
            }
        }

        @Override
        protected void onOpen() {
            synchronized (sockets) {
                sockets.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>()).add(this);
            }
        }

        @Override
        protected void onClose(WebSocketFrame.CloseCode code, String reason, boolean initiatedByRemote) {
            drop();
        }

        @Override
        protected void onMessage(WebSocketFrame message) {
            // the app sends nothing; pushes go one way
        }

        @Override
        protected void onPong(WebSocketFrame pong) {
        }

        @Override
        protected void onException(IOException exception) {
            drop();
        }
    }
}
