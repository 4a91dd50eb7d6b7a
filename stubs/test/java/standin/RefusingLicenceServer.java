/*
 * STAND-IN for the capture SDK's licence / authorisation server ({acas_endpoint}/authorize,
 * called by app.init.AuthorizeTask). The real server is the vendor's; this replacement is a tiny
 * HTTP server on 127.0.0.1 that refuses every request with 401 Unauthorized, so no key, setting
 * or stand-in can pass the SDK's licence check. Start it from a test on the port of the
 * acas_endpoint in src/main/assets/norrilin.config.xml (PORT):
 *     RefusingLicenceServer server = RefusingLicenceServer.start(RefusingLicenceServer.PORT);
 *     ...
 *     server.stop();
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public final class RefusingLicenceServer {

    /** The port the app's SDK configuration asset names for its endpoints. */
    public static final int PORT = 47801;

    private final HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();

    private RefusingLicenceServer(HttpServer server) {
        this.server = server;
    }

    public static RefusingLicenceServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        RefusingLicenceServer stub = new RefusingLicenceServer(http);
        http.createContext("/", exchange -> {
            stub.requests.incrementAndGet();
            try (InputStream body = exchange.getRequestBody()) {
                body.readAllBytes();
            }
            byte[] answer = "{\"error\":\"unauthorized\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(401, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        http.start();
        return stub;
    }

    /** Requests answered so far. */
    public int requestCount() {
        return requests.get();
    }

    public void stop() {
        server.stop(0);
    }
}
