/*
 * STAND-IN for the device's HttpsURLConnection under Robolectric. Android's connection (built on
 * OkHttp) answers getHeaderFields() with a map whose names match in any case, as HTTP header names
 * do; the JDK's connection, which Robolectric runs, keeps the server's spelling, and the JDK's
 * server (the stub backend's) capitalises every name it sends. This wraps the JDK's connection
 * and answers header lookups as a device does; everything else goes to the JDK's connection.
 * install() makes every https URL of this JVM open through it.
 */
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

public final class DeviceHttpsConnection extends HttpsURLConnection {

    /** Routes https URLs through this connection (once per JVM, whose every sandbox shares the factory). */
    public static synchronized void install() throws IOException {
        if (System.getProperty("standin.https.installed") != null) {
            return;
        }
        // a URL made before the factory keeps the JDK's own https handler
        URL jdkHttps = new URL("https://localhost/");
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                return new DeviceHttpsConnection((HttpsURLConnection) new URL(jdkHttps, u.toString()).openConnection());
            }
        });
        System.setProperty("standin.https.installed", "true");
    }

    private final HttpsURLConnection jdk;

    private DeviceHttpsConnection(HttpsURLConnection jdk) {
        super(jdk.getURL());
        this.jdk = jdk;
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        Map<String, List<String>> fields = new TreeMap<>(Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER));
        fields.putAll(jdk.getHeaderFields());
        return fields;
    }

    @Override public void connect() throws IOException { jdk.connect(); }
    @Override public void disconnect() { jdk.disconnect(); }
    @Override public boolean usingProxy() { return jdk.usingProxy(); }
    @Override public String getCipherSuite() { return jdk.getCipherSuite(); }
    @Override public Certificate[] getLocalCertificates() { return jdk.getLocalCertificates(); }
    @Override public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException { return jdk.getServerCertificates(); }
    @Override public Principal getPeerPrincipal() throws SSLPeerUnverifiedException { return jdk.getPeerPrincipal(); }
    /**
     * Only the JDK's connection gets the verifier and the socket factory, so getHostnameVerifier
     * and getSSLSocketFactory, which are not overridden, still answer this object's own defaults,
     * where HttpsURLConnection answers what was set.
     */
    @Override public void setHostnameVerifier(HostnameVerifier v) { jdk.setHostnameVerifier(v); }
    @Override public void setSSLSocketFactory(SSLSocketFactory f) { jdk.setSSLSocketFactory(f); }
    @Override public void setRequestMethod(String method) throws java.net.ProtocolException { jdk.setRequestMethod(method); }
    @Override public String getRequestMethod() { return jdk.getRequestMethod(); }
    @Override public int getResponseCode() throws IOException { return jdk.getResponseCode(); }
    @Override public String getResponseMessage() throws IOException { return jdk.getResponseMessage(); }
    @Override public InputStream getErrorStream() { return jdk.getErrorStream(); }
    @Override public void setInstanceFollowRedirects(boolean follow) { jdk.setInstanceFollowRedirects(follow); }
    @Override public void setChunkedStreamingMode(int chunk) { jdk.setChunkedStreamingMode(chunk); }
    @Override public void setFixedLengthStreamingMode(int length) { jdk.setFixedLengthStreamingMode(length); }
    @Override public void setFixedLengthStreamingMode(long length) { jdk.setFixedLengthStreamingMode(length); }
    @Override public String getHeaderField(String name) { return jdk.getHeaderField(name); }
    @Override public String getHeaderField(int n) { return jdk.getHeaderField(n); }
    @Override public String getHeaderFieldKey(int n) { return jdk.getHeaderFieldKey(n); }
    @Override public void setConnectTimeout(int timeout) { jdk.setConnectTimeout(timeout); }
    @Override public int getConnectTimeout() { return jdk.getConnectTimeout(); }
    @Override public void setReadTimeout(int timeout) { jdk.setReadTimeout(timeout); }
    @Override public int getReadTimeout() { return jdk.getReadTimeout(); }
    /**
     * The same holds for getDoInput, getDoOutput, getUseCaches and getInstanceFollowRedirects:
     * they are not overridden, so they keep this object's own defaults after these setters
     * (getDoOutput stays false), unlike HttpURLConnection, which answers the value set.
     */
    @Override public void setDoInput(boolean doInput) { jdk.setDoInput(doInput); }
    @Override public void setDoOutput(boolean doOutput) { jdk.setDoOutput(doOutput); }
    @Override public void setUseCaches(boolean useCaches) { jdk.setUseCaches(useCaches); }
    @Override public void setRequestProperty(String key, String value) { jdk.setRequestProperty(key, value); }
    @Override public void addRequestProperty(String key, String value) { jdk.addRequestProperty(key, value); }
    @Override public String getRequestProperty(String key) { return jdk.getRequestProperty(key); }
    @Override public InputStream getInputStream() throws IOException { return jdk.getInputStream(); }
    @Override public OutputStream getOutputStream() throws IOException { return jdk.getOutputStream(); }
    @Override public String getContentType() { return jdk.getContentType(); }
    @Override public int getContentLength() { return jdk.getContentLength(); }
}
