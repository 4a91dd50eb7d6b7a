/*
 * Runs an HTTPS server on the loopback address for tests. start() makes a fresh key pair with the
 * JDK's keytool and serves TLS with it on a free port. Its one handler parses each request body
 * (multipart or URL-encoded form), records it and answers with the current reply. trust() makes
 * this JVM's HTTPS clients accept the servers' certificates, and baseUrl, pin and useAsAppServer
 * give the client what it needs to reach the server. Call start, then trust and useAsAppServer,
 * before the client connects; requests() returns a snapshot of what has arrived, and stop() shuts
 * the server down.
 */
package com.calvirel.net;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * A test HTTPS server on 127.0.0.1 with a self-signed key made by keytool; it records each request
 * and answers every one with the same one-line JSON reply.
 */
public final class LocalHttpsServer {
    /**
     * One password serves the key store, its key and the trust store written by trust().
     */
    private static final char[] PASSWORD = "test-server".toCharArray();

    /** One request as received: its path and its form fields (text parts) and file parts. */
    public static final class Request {
        public final String path;
        /**
         * LinkedHashMap keeps fields and files in the order they arrived; a repeated name keeps
         * only its last value.
         */
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();

        Request(String path) {
            this.path = path;
        }
    }

    private final HttpsServer server;
    private final Certificate certificate;
    /**
     * Appended to on the server's handler thread and copied in requests(); both take the lock on
     * this object.
     */
    private final List<Request> requests = new ArrayList<>();
    /**
     * volatile so that a reply set on the test thread is seen by the handler thread on the next
     * request.
     */
    private volatile String reply = "{\"success\":true}";

    private LocalHttpsServer(HttpsServer server, Certificate certificate) {
        this.server = server;
        this.certificate = certificate;
    }

    public static LocalHttpsServer start() throws Exception {
        // Each start writes its own new key store file in a fresh temporary directory.
        File store = new File(Files.createTempDirectory("test-server").toFile(), "key.p12");
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        // The certificate lasts two days and carries the loopback IP as a subject alternative
        // name, so hostname checks against the address in baseUrl pass.
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "server", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "2", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1",
                "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", new String(PASSWORD),
                "-keypass", new String(PASSWORD)).redirectErrorStream(true).start();
        // Draining keytool's merged output before waitFor keeps it from blocking on a full pipe.
        p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        // Only key managers are passed; the null trust managers and null random source select the
        // JDK defaults.
        context.init(kmf.getKeyManagers(), null, null);
        // Port 0 lets the system pick a free port, which baseUrl reads back; backlog 0 uses the
        // system default.
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        LocalHttpsServer local = new LocalHttpsServer(server, keys.getCertificate("server"));
        server.createContext("/", exchange -> {
            try {
                Request request = new Request(exchange.getRequestURI().getPath());
                byte[] body = exchange.getRequestBody().readAllBytes();
                // String.valueOf turns a missing header into the text "null", which falls through
                // to form parsing.
                String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
                if (type.startsWith("multipart/")) {
                    // Takes everything after boundary= and drops quotes, so boundary="abc" gives
                    // abc.
                    String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
                    readMultipart(body, boundary, request);
                } else {
                    // A pair with no '=', or with '=' first, has no name and is skipped; for a=1&b
                    // the request records only a=1.
                    for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                        int eq = pair.indexOf('=');
                        if (eq > 0) {
                            request.fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                                    URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                        }
                    }
                }
                synchronized (local) {
                    local.requests.add(request);
                }
                // The reply is read once per request and sent with a trailing newline; its byte
                // count is sent as the content length.
                byte[] out = (local.reply + "\n").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, out.length);
                try (OutputStream o = exchange.getResponseBody()) {
                    o.write(out);
                }
            } finally {
                // Closing in finally ends the exchange even when parsing or writing throws.
                exchange.close();
            }
        });
        server.start();
        return local;
    }

    /** Parts split on "--boundary" lines; a part with a filename is a file. */
    private static void readMultipart(byte[] body, String boundary, Request request) {
        // ISO-8859-1 maps each byte to exactly one char and back, so file bytes survive the text
        // split unchanged.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        // The empty piece before the first boundary and the closing "--" after the last have no
        // blank line after headers, so the check below skips them.
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String value = part.substring(headerEnd + 4);
            // Drops the CRLF that comes before the next boundary line, so a value "x" followed by
            // "\r\n--b" keeps just x.
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            int n = headers.indexOf("name=\"");
            if (n < 0) {
                continue;
            }
            // The name is the text between name=" and the next quote.
            String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
            if (headers.contains("filename=")) {
                // A part with filename= is kept as raw bytes; any other part is re-read as UTF-8
                // text.
                request.files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                request.fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Makes this JVM trust these servers' keys: HttpsURLConnection's default and the platform trust store. */
    public static void trust(LocalHttpsServer... servers) throws Exception {
        KeyStore trust = KeyStore.getInstance("PKCS12");
        // load(null, null) creates an empty store that holds only these certificates, under the
        // aliases server0, server1 and so on.
        trust.load(null, null);
        for (int i = 0; i < servers.length; i++) {
            trust.setCertificateEntry("server" + i, servers[i].certificate);
        }
        File file = new File(Files.createTempDirectory("test-trust").toFile(), "trust.p12");
        try (OutputStream o = Files.newOutputStream(file.toPath())) {
            trust.store(o, PASSWORD);
        }
        // The properties point trust stores built from the system settings after this call at the
        // file just written.
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);
        // HttpsURLConnection's default factory is also replaced directly, so connections it opens
        // after this call trust only these certificates.
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    public String baseUrl() {
        // Reads the port actually bound, since start asked for port 0.
        return "https://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The pin of this server's public key, "sha256/<Base64 of the SPKI's SHA-256>". */
    public String pin() throws Exception {
        // Hashes the public key's encoded form, which for an X.509 key is its
        // SubjectPublicKeyInfo, and Base64-encodes the 32-byte digest.
        return "sha256/" + Base64.getEncoder().encodeToString(
                MessageDigest.getInstance("SHA-256").digest(certificate.getPublicKey().getEncoded()));
    }

    /** Points the app at this server: the calvirel.server setting with this server's pin. */
    public void useAsAppServer() throws Exception {
        // The setting's value is the base URL, a space, then the pin.
        System.setProperty("calvirel.server", baseUrl() + " " + pin());
    }

    public void reply(String json) {
        reply = json;
    }

    public synchronized List<Request> requests() {
        // Returns a copy taken under the lock, so the caller can iterate over it while more
        // requests arrive.
        return new ArrayList<>(requests);
    }

    public void stop() {
        // A delay of 0 stops the server at once without waiting for open exchanges.
        server.stop(0);
    }
}
