/*
 * STAND-IN for the real backend of the app, which cannot be had: a small HTTPS server that answers the
 * services the app calls from the data in stubs/server/data, computing each reply from the request.
 * Started in-process by the tests and by AppStart (tools/start.sh); the app reaches it through JVM
 * settings only (-Djdk.net.hosts.file=stubs/server/hosts, javax.net.ssl.trustStore, res/raw/prodcert).
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.Provider;
import java.security.Security;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/** The core: listens on 127.0.0.1:443 over TLS and routes each request by its path to a handler. */
public final class StubServer {

    /** Computes the reply to one request. */
    public interface Handler {
        StubReply handle(StubRequest request) throws Exception;
    }

    public static final String HOST = "127.0.0.1";
    public static final int PORT = 443;

    /** Request path (e.g. "/mobile/versions.do") to handler; each part's file adds its own. */
    static final Map<String, Handler> ROUTES = new ConcurrentHashMap<>();
    /** Open sessions: session cookie value to USER_ID. */
    public static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();

    private static HttpsServer server;
    /** The plain-HTTP listener on 127.0.0.1:80, same routes (the forecast feed is fetched over http). */
    private static HttpServer plain;

    private StubServer() {
    }

    /** Adds a route. */
    static void route(String path, Handler handler) {
        ROUTES.put(path, handler);
    }

    /**
     * Starts the server unless it runs already; under Robolectric call it from @Before or a test,
     * once the sandbox's security providers are in place. Another process holding the port (a
     * parallel build) is waited for, up to two minutes.
     */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        LoginHandlers.register();
        MyClientHandlers.register();
        AccountsHandlers.register();
        TradeHandlers.register();
        AllAccountsHandlers.register();
        HouseholdsHandlers.register();
        DashboardHandlers.register();
        QuotesHandlers.register();
        MoneyMovementHandlers.register();
        CheckRequestHandlers.register();
        // Under Robolectric (from a test's @Before on) Conscrypt is the first provider, and SunJSSE's
        // own TLS code then fails: take Conscrypt when it is there.
        Provider conscrypt = Security.getProvider("Conscrypt");
        SSLContext tls = conscrypt == null ? SSLContext.getInstance("TLS") : SSLContext.getInstance("TLS", conscrypt);
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(StubData.keyStore(), StubData.PASSWORD);
        tls.init(keys.getKeyManagers(), null, null);
        // Counted rather than timed: Robolectric's clock stands still in instrumented code.
        for (int tries = 1; server == null; tries++) {
            try {
                server = HttpsServer.create(new InetSocketAddress(HOST, PORT), 0);
            } catch (BindException busy) {
                if (tries >= 240) {
                    throw busy;
                }
                Thread.sleep(500);
            }
        }
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", StubServer::exchange);
        server.start();
        plain = HttpServer.create(new InetSocketAddress(HOST, 80), 0);
        plain.createContext("/", StubServer::exchange);
        plain.start();
    }

    /** Stops the server and frees the port. */
    public static synchronized void stop() {
        if (server != null) {
            plain.stop(0);
            server.stop(0);
            server = null;
        }
    }

    /**
     * Adds the Set-Cookie headers spelled so. Headers.add would send "Set-cookie", which the app
     * (HttpRequester looks up "Set-Cookie" exactly, as Android's case-blind header map allows) never
     * sees on the host JVM's HTTP client; so the list is put into the headers' map directly.
     */
    @SuppressWarnings("unchecked")
    private static void setCookies(HttpExchange exchange, java.util.List<String> cookies) {
        if (cookies.isEmpty()) {
            return;
        }
        try {
            java.lang.reflect.Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
            long map = unsafe.objectFieldOffset(com.sun.net.httpserver.Headers.class.getDeclaredField("map"));
            ((Map<String, java.util.List<String>>) unsafe.getObject(exchange.getResponseHeaders(), map))
                    .put("Set-Cookie", new java.util.ArrayList<>(cookies));
        } catch (ReflectiveOperationException e) {
            cookies.forEach(cookie -> exchange.getResponseHeaders().add("Set-Cookie", cookie));
        }
    }

    private static void exchange(HttpExchange exchange) throws IOException {
        int status = 200;
        StubReply reply;
        try {
            StubRequest request = StubRequest.read(exchange);
            Handler handler = ROUTES.get(request.path);
            if (handler == null) {
                status = 404;
                reply = StubReply.text("no service at " + request.path);
            } else {
                reply = handler.handle(request);
                status = reply.status;
            }
        } catch (Exception e) {
            status = 500;
            reply = StubReply.text(String.valueOf(e));
        }
        byte[] body = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", reply.contentType);
        setCookies(exchange, reply.cookies);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
