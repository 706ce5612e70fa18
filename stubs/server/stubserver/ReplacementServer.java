// Replacement server for the outside HTTP servers the app calls (test/run support only, not part of the app).
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
* Answers every outside host the app names (stubs/hosts) from stubs/server/seed.json, keeping writes
* in memory: HTTPS on 127.0.0.1:443 and :10001, plain HTTP on :80. Its threads are daemons.
*/
public final class ReplacementServer {
    static final Object LOCK = new Object();
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static byte[] png;
    private static final List<Recorded> LOG = new ArrayList<>();
    private static final Map<String, String> REPLIES = new HashMap<>();
    private static volatile boolean offline;
    private static boolean started;

    /** Starts the listeners once per JVM; later calls do nothing. */
    public static synchronized void start() {
        if (started) return;
        reset();
        final Exception[] failure = new Exception[1];
        Thread starter = new Thread(() -> { // listener threads inherit its daemon status
            try {
                listen();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] != null) throw new IllegalStateException("replacement server did not start", failure[0]);
        started = true;
    }

    /** Reloads the seed, clears the request log, goes back online with the default version. */
    public static void reset() {
        try {
            JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            byte[] image = Files.readAllBytes(Paths.get("stubs/server/placeholder.png"));
            synchronized (LOCK) {
                Routes.seed = seed;
                png = image;
                LOG.clear();
                REPLIES.clear();
                Routes.versionId = 1;
                Routes.versionNum = "1.0";
                offline = false;
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read stubs/server seed files", e);
        }
    }

    /** Every request received so far, in order. */
    public static List<Recorded> requests() {
        synchronized (LOCK) {
            return Collections.unmodifiableList(new ArrayList<>(LOG));
        }
    }

    /** When offline every request is closed without a response. */
    public static void setOffline(boolean off) {
        offline = off;
    }

    /** Until the next reset, a request whose path ends with pathEnd gets this text as its reply. */
    public static void reply(String pathEnd, String text) {
        synchronized (LOCK) {
            REPLIES.put(pathEnd, text);
        }
    }

    /** Version reported by Admin/gengxin. */
    public static void setLatestVersion(int versionId, String versionNum) {
        synchronized (LOCK) {
            Routes.versionId = versionId;
            Routes.versionNum = versionNum;
        }
    }

    private static void listen() throws Exception {
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        });
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("test.tls.keystore", "(test.tls.keystore unset)"))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        // Robolectric later puts Conscrypt first among the security providers; making an engine now
        // sets up the JDK's TLS classes (their EC groups) with the JDK's own providers.
        tls.createSSLEngine();
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        serve(HttpsServer.create(new InetSocketAddress(lo, 443), 64), tls, pool, "backend.example content.example"
                + " www.app-data.example www.app-server.example api.shop.example router.jd.com gw-api.pinduoduo.com");
        serve(HttpsServer.create(new InetSocketAddress(lo, 10001), 64), tls, pool, "api.zhetaoke.com");
        serve(HttpServer.create(new InetSocketAddress(lo, 80), 64), null, pool,
                "api.tbk.dingdanxia.com img.site.example media.example m.app-server.example");
    }

    private static void serve(HttpServer server, SSLContext tls, ExecutorService pool, String hostList) {
        Set<String> hosts = new HashSet<>(Arrays.asList(hostList.split(" ")));
        if (tls != null) ((HttpsServer) server).setHttpsConfigurator(new HttpsConfigurator(tls));
        server.setExecutor(pool);
        server.createContext("/", ex -> handle(ex, hosts));
        server.start();
    }

    private static void handle(HttpExchange ex, Set<String> hosts) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), q);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) body.write(buf, 0, n);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) parseForm(body.toString("UTF-8"), q);
            Object reply;
            synchronized (LOCK) {
                LOG.add(new Recorded(ex.getRequestMethod(), host, path, q));
                if (offline) return; // the finally block closes the exchange without a response
                reply = null; // a fixed reply stands in for the route, which then writes nothing
                for (Map.Entry<String, String> e : REPLIES.entrySet()) if (path.endsWith(e.getKey())) reply = e.getValue();
                if (reply == null && hosts.contains(host)) reply = Routes.route(host, path, q);
            }
            send(ex, reply, 200);
        } catch (RuntimeException e) {
            send(ex, String.valueOf(e), 500);
        } finally {
            ex.close();
        }
    }

    /** reply: null = 404 empty, byte[] = PNG, JsonElement = JSON, else text. */
    private static void send(HttpExchange ex, Object reply, int code) throws IOException {
        String type = reply instanceof byte[] ? "image/png"
                : reply instanceof JsonElement ? "application/json; charset=utf-8" : "text/plain; charset=utf-8";
        byte[] out = reply == null ? new byte[0] : reply instanceof byte[] ? (byte[]) reply
                : (reply instanceof JsonElement ? GSON.toJson((JsonElement) reply) : (String) reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(reply == null ? 404 : code, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
    }

    private static void parseForm(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) throws UnsupportedEncodingException {
        return s.matches("(?s).*%(?![0-9a-fA-F]{2}).*") ? s : URLDecoder.decode(s, "UTF-8");
    }
}
