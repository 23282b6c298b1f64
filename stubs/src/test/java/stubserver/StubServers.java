package stubserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * Starts the stand-in servers on this machine and points the code's fixed hosts at them: an http proxy
 * (http.proxyHost/Port) and an https CONNECT proxy (https.proxyHost/Port) that ends the tunnel itself,
 * with a certificate for {@link #HTTPS_HOSTS} signed by a root that the trust store trusts.
 * Each host's requests go to the Dispatcher given to {@link #route}; a host with no route answers 404.
 */
public final class StubServers {
    /** The https hosts the server certificate names. */
    private static final String[] HTTPS_HOSTS = {"api.sdk.example", "mini.paysdk.example"};
    /** Keeps the root across Robolectric sandboxes (each loads this class anew): the trust store is read once per JVM. */
    private static final String ROOT_KEY = "stubserver.root";
    private static final Map<String, Dispatcher> ROUTES = new ConcurrentHashMap<>();
    private static boolean started;

    private StubServers() {
    }

    /** Starts (once per JVM) the http proxy server and the https CONNECT server on 127.0.0.1, sets http.proxyHost/http.proxyPort, https.proxyHost/https.proxyPort, javax.net.ssl.trustStore/trustStorePassword (a keystore file holding the one root, written under target/), and installs routing. Idempotent. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            HeldCertificate root = root();
            HeldCertificate.Builder cert = new HeldCertificate.Builder().signedBy(root);
            for (String host : HTTPS_HOSTS) {
                cert.addSubjectAlternativeName(host);
            }
            HandshakeCertificates server = new HandshakeCertificates.Builder()
                    .heldCertificate(cert.build(), root.certificate()).build();

            MockWebServer http = new MockWebServer();
            http.setDispatcher(new Router(false));
            http.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
            MockWebServer https = new MockWebServer();
            https.useHttps(server.sslSocketFactory(), true);
            https.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
            https.setDispatcher(new Router(true));
            https.start(java.net.InetAddress.getByName("127.0.0.1"), 0);

            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(http.getPort()));
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(https.getPort()));
            started = true;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in servers did not start", e);
        }
    }

    /** The one root of this JVM; the first call writes it into the trust store file and names that file. */
    private static HeldCertificate root() throws Exception {
        Object[] kept = (Object[]) System.getProperties().get(ROOT_KEY);
        if (kept != null) {
            return new HeldCertificate((KeyPair) kept[0], (X509Certificate) kept[1]);
        }
        HeldCertificate root = new HeldCertificate.Builder().certificateAuthority(0)
                .commonName("stand-in root").build();
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("root", root.certificate());
        File file = new File("target", "stub-truststore.p12");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            store.store(out, "changeit".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.getProperties().put(ROOT_KEY, new Object[] {root.keyPair(), root.certificate()});
        return root;
    }

    /** Routes every request for this host name (http or https) to this dispatcher. Replaces an earlier one for the host. */
    public static void route(String host, Dispatcher dispatcher) {
        ROUTES.put(host, dispatcher);
    }

    /** The request's path without scheme, host and query, e.g. "/Sdk/Login/doLogin", whether it came through the proxy in absolute form or through the tunnel. */
    public static String path(RecordedRequest request) {
        return url(request).encodedPath();
    }

    /** The value of a query parameter, or null. */
    public static String query(RecordedRequest request, String name) {
        return url(request).queryParameter(name);
    }

    /** The host the request was meant for. */
    public static String host(RecordedRequest request) {
        return url(request).host();
    }

    /** The URL as the client meant it: proxied http requests carry it whole in the request line (getPath() turns that into "/"), tunnelled ones carry the path and a Host header. */
    private static HttpUrl url(RecordedRequest request) {
        String target = request.getRequestLine().split(" ")[1];
        return target.startsWith("/") ? HttpUrl.get("http://" + request.getHeader("Host") + target) : HttpUrl.get(target);
    }

    private static final class Router extends Dispatcher {
        private final boolean tunnel;

        Router(boolean tunnel) {
            this.tunnel = tunnel;
        }

        @Override
        public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
            if ("CONNECT".equals(request.getMethod())) {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
            Dispatcher target = ROUTES.get(host(request));
            return target == null ? new MockResponse().setResponseCode(404) : target.dispatch(request);
        }

        @Override
        public MockResponse peek() {
            return tunnel ? new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END) : super.peek();
        }
    }

    /** The request's JSON body, or null when it is none. */
    static JSONObject jsonBody(RecordedRequest request) {
        try {
            return JSON.parseObject(request.getBody().clone().readUtf8());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The answer {code, msg, data} of the account and channel servers; data is left out when null. */
    static MockResponse answer(int code, String msg, JSONObject data) {
        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put("msg", msg);
        if (data != null) {
            json.put("data", data);
        }
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(json.toJSONString());
    }
}
