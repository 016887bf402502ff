// Stands in for the network path to the app's backend: an HTTP proxy on 127.0.0.1 that hands plain requests to an
// HttpServer and tunnels CONNECT into an HttpsServer (self-signed certificate made with keytool for the *.example hosts
// and WeChat's api.weixin.qq.com), both served by Backend.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves the app's HTTP traffic from Backend through a loopback proxy that starts only once per
 * JVM, so a later start returns the first port whatever port is asked for. The front socket reads
 * each connection's head until four CR or LF bytes come in a row. CONNECT gets a 200 reply and a
 * raw pipe to the HTTPS server, and anything else is replayed with that head to the HTTP server.
 * Both servers route every path to handle, which merges query and form or multipart fields into a
 * Backend.Req for Backend.call. useAsProxy relies on start having run tls, which sets the trust
 * store path it installs.
 */
public final class StubServer {
    public static final String STORE_PASSWORD = "changeit";
    private static final String[] DOMAINS = {"company", "homerent", "rental", "rentapp", "service", "housing", "apartment",
            "homeservice", "host", "app", "cozyhome", "sample-service", "lodging", "rental-app", "homes"};
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\""), FILE = Pattern.compile("filename=\"([^\"]*)\"");
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stubserver");
        t.setDaemon(true);
        return t;
    });
    private static ServerSocket front;
    private static HttpServer http;
    private static HttpsServer https;
    private static Path trustStore;

    /** Listens on http.proxyPort when -Dhttp.proxyHost=127.0.0.1 names it, else on a free port. */
    public static synchronized int start() {
        return start("127.0.0.1".equals(System.getProperty("http.proxyHost")) ? Integer.getInteger("http.proxyPort", 0) : 0);
    }

    public static synchronized int start(int port) {
        if (front != null) return front.getLocalPort();
        try {
            Backend.load();
            InetSocketAddress any = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
            http = HttpServer.create(any, 0);
            https = HttpsServer.create(any, 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls()));
            for (HttpServer s : new HttpServer[]{http, https}) {
                s.createContext("/", StubServer::handle);
                s.setExecutor(POOL);
                POOL.submit(s::start).get();
            }
            front = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
            POOL.execute(() -> {
                while (true) {
                    try {
                        Socket c = front.accept();
                        POOL.execute(() -> tunnel(c));
                    } catch (IOException e) {
                        return;
                    }
                }
            });
            return front.getLocalPort();
        } catch (Exception e) {
            throw new IllegalStateException("stub server failed to start", e);
        }
    }

    /** Starts the server and routes this JVM's http/https traffic through it; OkHttp trusts its certificate. */
    public static synchronized int useAsProxy() {
        int p = start();
        for (String s : new String[]{"http", "https"}) {
            System.setProperty(s + ".proxyHost", "127.0.0.1");
            System.setProperty(s + ".proxyPort", String.valueOf(p));
        }
        System.setProperty("javax.net.ssl.trustStore", trustStore.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return p;
    }

    /** Reloads the seed state and forgets requests, issued tokens and SMS codes. */
    public static void reset() { Backend.load(); }

    public static List<Backend.Req> requests() {
        synchronized (Backend.class) { return new ArrayList<>(Backend.requests); }
    }

    /** The last request whose path equals the given one (case-insensitive), or null. */
    public static Backend.Req lastRequest(String path) {
        List<Backend.Req> l = requests();
        for (int i = l.size() - 1; i >= 0; i--) if (l.get(i).path().equalsIgnoreCase(path)) return l.get(i);
        return null;
    }

    /** The live state (users, moments, bills …); lock on Backend.class while changing it. */
    public static JsonObject state() { return Backend.db; }

    /** The SMS code last sent to the phone for the type (app_reg, app_findpwd, change, signphone, liveuser, liveuserchange). */
    public static String smsCode(String phone, String type) {
        synchronized (Backend.class) { return Backend.codes.get(phone + "|" + type); }
    }

    public static Path trustStore() { return trustStore; }

    public static void main(String[] args) throws Exception {
        System.out.println("stub server: proxy on 127.0.0.1:" + start(args.length > 0 ? Integer.parseInt(args[0]) : 8089));
        Thread.currentThread().join();
    }

    private static void tunnel(Socket c) {
        try (c; InputStream in = c.getInputStream()) {
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            for (int b, crlf = 0; crlf < 4 && (b = in.read()) >= 0; crlf = b == '\r' || b == '\n' ? crlf + 1 : 0) head.write(b);
            boolean connect = head.toString(ISO_8859_1).startsWith("CONNECT ");
            try (Socket s = new Socket(InetAddress.getLoopbackAddress(), (connect ? https : http).getAddress().getPort())) {
                OutputStream out = c.getOutputStream();
                if (connect) out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(ISO_8859_1));
                else s.getOutputStream().write(head.toByteArray());
                POOL.execute(() -> {
                    try {
                        in.transferTo(s.getOutputStream());
                        s.shutdownOutput();
                    } catch (IOException ignored) {
                    }
                });
                s.getInputStream().transferTo(out);
            }
        } catch (IOException ignored) {
        }
    }

    private static void handle(HttpExchange x) throws IOException {
        byte[] body = x.getRequestBody().readAllBytes();
        Map<String, String> params = new LinkedHashMap<>(), files = new LinkedHashMap<>();
        Map<String, byte[]> data = new LinkedHashMap<>();
        form(x.getRequestURI().getRawQuery(), params);
        String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("multipart/")) multipart(new String(body, ISO_8859_1), type.replaceAll(".*boundary=\"?([^\";]+).*", "$1"), params, files, data);
        else form(new String(body, UTF_8), params);
        String host = String.valueOf(x.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        Backend.Out out = Backend.call(new Backend.Req(x.getRequestMethod(), host, x.getRequestURI().getPath(), params, files, data));
        byte[] b = out.body();
        x.getResponseHeaders().set("Content-Type", out.type());
        x.sendResponseHeaders(out.status(), b.length);
        x.getResponseBody().write(b);
        x.close();
    }

    private static void form(String s, Map<String, String> m) {
        if (s == null) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) m.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    // text parts become params; file parts are kept as "filename:size", their bytes in d
    private static void multipart(String body, String boundary, Map<String, String> m, Map<String, String> f, Map<String, byte[]> d) {
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher n = NAME.matcher(h < 0 ? "" : part.substring(0, h));
            if (!n.find()) continue;
            String val = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            Matcher fn = FILE.matcher(part.substring(0, h));
            if (fn.find()) {
                f.put(n.group(1), new String(fn.group(1).getBytes(ISO_8859_1), UTF_8) + ":" + val.length());
                d.put(n.group(1), val.getBytes(ISO_8859_1));
            } else m.put(n.group(1), new String(val.getBytes(ISO_8859_1), UTF_8));
        }
    }

    private static SSLContext tls() throws Exception {
        Path dir = Files.createTempDirectory("stubserver"), ks = dir.resolve("server.p12");
        StringBuilder san = new StringBuilder("SAN=dns:api.example,dns:*.example,dns:api.weixin.qq.com");
        for (String d : DOMAINS) san.append(",dns:*.").append(d).append(".example");
        Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
                "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=api.example", "-ext", san.toString(),
                "-storetype", "PKCS12", "-keystore", ks.toString(), "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD)
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (p.waitFor() != 0) throw new IOException("keytool failed");
        KeyStore k = KeyStore.getInstance("PKCS12"), t = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(ks)) { k.load(in, STORE_PASSWORD.toCharArray()); }
        t.load(null, null);
        t.setCertificateEntry("stub", k.getCertificate("stub"));
        trustStore = dir.resolve("trust.p12");
        try (OutputStream out = Files.newOutputStream(trustStore)) { t.store(out, STORE_PASSWORD.toCharArray()); }
        KeyManagerFactory f = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        f.init(k, STORE_PASSWORD.toCharArray());
        SSLContext c = SSLContext.getInstance("TLS");
        c.init(f.getKeyManagers(), null, null);
        return c;
    }
}
