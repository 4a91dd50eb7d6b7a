/*
 * Stand-in for the app's backend, which can't be had here: a small HTTPS server on 127.0.0.1 that
 * keeps invitations, sessions and their rolling session values, submissions, uploaded documents and
 * form fields in memory, and answers every endpoint the app calls from what it was sent and what it
 * holds. Its seed data (invitations, the company, profiles, preferences, languages, dictionaries)
 * is seed.json beside it. Reading a document image or matching a face is the real service's work;
 * here a document or a selfie passes when its bytes decode as an image and fails otherwise.
 * Transport as the app relies on it: one-line JSON replies; a reply in maintenance mode is a 503
 * carrying the "message" and "server_up_time" headers. Its key pair is made at start with the JDK's
 * keytool; pin() gives the pin of that key for the app's pin check.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class StubBackend {
    private static final String API = "3.0.0/api/";
    private static final char[] PASSWORD = "stub-backend".toCharArray();
    /** How many of the latest session values a client may still send (calls overlap). */
    private static final int SESSION_WINDOW = 8;

    private final JsonObject seed;
    private final HttpsServer server;
    private final String pin;
    private final Map<String, JsonObject> invitationsByKey = new HashMap<>();
    private final Map<String, JsonObject> invitationsByUuid = new HashMap<>();
    private final Map<String, LinkedList<String>> sessions = new HashMap<>();
    private final Map<Integer, Submission> submissions = new HashMap<>();
    private final Map<String, List<Integer>> submissionsByUuid = new HashMap<>();
    private final List<Map<String, String>> actions = new ArrayList<>();
    private final Map<String, List<Map<String, String>>> received = new HashMap<>();
    private final Map<String, List<Map<String, byte[]>>> receivedFiles = new HashMap<>();
    private final AtomicInteger nextSubmissionId = new AtomicInteger(5000);
    private volatile String maintenanceMessage;
    private volatile String maintenanceUpTime;

    /** A submission and what was uploaded to it. */
    static final class Submission {
        final int id;
        final String uuid;
        final long created = System.currentTimeMillis();
        final Map<String, Integer> documents = new LinkedHashMap<>();
        final Map<String, String> form = new LinkedHashMap<>();
        boolean submitted;
        String ocrFirstName = "";
        String ocrLastName = "";

        Submission(int id, String uuid) {
            this.id = id;
            this.uuid = uuid;
        }
    }

    private StubBackend(JsonObject seed, HttpsServer server, String pin) {
        this.seed = seed;
        this.server = server;
        this.pin = pin;
        for (JsonElement e : seed.getAsJsonArray("invitations")) {
            JsonObject inv = e.getAsJsonObject();
            invitationsByKey.put(inv.get("client_key").getAsString(), inv);
            invitationsByUuid.put(inv.get("uuid").getAsString(), inv);
        }
    }

    /** Starts the server on a free port of 127.0.0.1, and makes this JVM trust its key. */
    public static StubBackend start() throws Exception {
        File dir = Files.createTempDirectory("stub-backend").toFile();
        File store = new File(dir, "server.p12");
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "server", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "30", "-dname", "CN=127.0.0.1",
                "-ext", "san=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", new String(PASSWORD),
                "-keypass", new String(PASSWORD)).redirectErrorStream(true).start();
        byte[] out = p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("keytool: " + new String(out, StandardCharsets.UTF_8));
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, PASSWORD);
        }
        Certificate cert = keys.getCertificate("server");
        String pin = "sha256/" + Base64.getEncoder().encodeToString(
                MessageDigest.getInstance("SHA-256").digest(cert.getPublicKey().getEncoded()));

        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(kmf.getKeyManagers(), null, null);

        // The JVM trusts the server's certificate: HttpsURLConnection through its default socket
        // factory, OkHttp through the platform trust store named by javax.net.ssl.trustStore.
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("stub-backend", cert);
        File trustFile = new File(dir, "trust.p12");
        try (OutputStream o = Files.newOutputStream(trustFile.toPath())) {
            trust.store(o, PASSWORD);
        }
        System.setProperty("javax.net.ssl.trustStore", trustFile.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext clientContext = SSLContext.getInstance("TLS");
        clientContext.init(null, tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(clientContext.getSocketFactory());

        JsonObject seed;
        try (InputStream in = StubBackend.class.getResourceAsStream("/seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        StubBackend backend = new StubBackend(seed, server, pin);
        server.createContext("/", backend::handle);
        server.start();
        return backend;
    }

    public String baseUrl() {
        return "https://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public String pin() {
        return pin;
    }

    public void stop() {
        server.stop(0);
    }

    /** Every later reply is a 503 with these headers, until called with null. */
    public void setMaintenance(String message, String upTime) {
        maintenanceMessage = message;
        maintenanceUpTime = upTime;
    }

    /** The fields of every request the server got for an endpoint, in order. */
    public synchronized List<Map<String, String>> received(String endpoint) {
        return new ArrayList<>(received.getOrDefault(endpoint, Collections.emptyList()));
    }

    /** The files of every request the server got for an endpoint, in order. */
    public synchronized List<Map<String, byte[]>> receivedFiles(String endpoint) {
        return new ArrayList<>(receivedFiles.getOrDefault(endpoint, Collections.emptyList()));
    }

    // ---------------------------------------------------------------------------------------

    private void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            if (path.startsWith(API)) {
                path = path.substring(API.length());
            }
            Map<String, byte[]> files = new HashMap<>();
            Map<String, String> fields = readBody(exchange, files);
            synchronized (this) {
                received.computeIfAbsent(path, k -> new ArrayList<>()).add(fields);
                receivedFiles.computeIfAbsent(path, k -> new ArrayList<>()).add(files);
            }
            if (maintenanceMessage != null) {
                exchange.getResponseHeaders().add("message", maintenanceMessage);
                exchange.getResponseHeaders().add("server_up_time", maintenanceUpTime);
                exchange.sendResponseHeaders(503, -1);
                return;
            }
            JsonObject reply;
            synchronized (this) {
                reply = answer(path, fields, files);
            }
            if (reply == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = (new Gson().toJson(reply) + "\n").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream o = exchange.getResponseBody()) {
                o.write(body);
            }
        } catch (Exception e) {
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
                // the exchange is closed below
            }
        } finally {
            exchange.close();
        }
    }

    private JsonObject answer(String path, Map<String, String> f, Map<String, byte[]> files) {
        switch (path) {
            case "app-base-url": return appBaseUrl(f);
            case "appDownloadLinkDetails": return appDownloadLinkDetails(f);
            case "getSession": return getSession(f);
            // a push message's acknowledgement carries its message id only
            case "acknowledge-message": return acknowledge(f);
            default: break;
        }
        // every other call belongs to an invitation's session
        JsonObject inv = invitation(f);
        if (inv == null) {
            return error("appLinkValidationError", "This link is not valid.");
        }
        String uuid = inv.get("uuid").getAsString();
        if (f.containsKey("session_value") && !sessionValid(uuid, f.get("session_value"))) {
            JsonObject refused = error("session_error_status", "Your session has expired. Please start again.");
            if (path.equals("trackApplicationProcess")) {
                // a refused action is named in the reply, as an accepted one is
                refused.addProperty("action_taken", f.getOrDefault("action_taken", ""));
            }
            return refused;
        }
        switch (path) {
            case "getAppDetails": return withSession(uuid, appDetails(inv));
            case "getSubmissionID": return withSession(uuid, submissionId(uuid));
            case "uploadlimitcount": return withSession(uuid, uploadLimitCount(inv, f));
            case "profiles-list": return withSession(uuid, profiles());
            case "preference-details": return withSession(uuid, preferences(f));
            case "dictionary/languages": return withSession(uuid, languages("dictionary_languages"));
            case "dictionary/versions": return withSession(uuid, languages("language_versions"));
            case "dictionaries": return withSession(uuid, dictionaries(f));
            case "firebase-tokens": return withSession(uuid, ok());
            case "trackApplicationProcess": return withSession(uuid, action(f));
            case "submission/ocr/details": return withSession(uuid, ocrDetails(uuid, f));
            case "uploadNorrilinDocument": return withSession(uuid, documentCheck(uuid, f, files));
            case "captured-submission-documents": return withSession(uuid, document(uuid, f, files));
            case "upload": return withSession(uuid, submit(uuid, f));
            case "upload/additional": return withSession(uuid, additional(uuid, f, files));
            case "getSubmissionStatus": return withSession(uuid, submissionStatus(uuid, f));
            case "send-customer-link": return withSession(uuid, customerLink(f));
            default: return null;
        }
    }

    private JsonObject invitation(Map<String, String> f) {
        JsonObject inv = invitationsByUuid.get(f.getOrDefault("uuid", ""));
        if (inv == null) {
            inv = invitationsByKey.get(f.getOrDefault("client_key", ""));
        }
        return inv;
    }

    private boolean sessionValid(String uuid, String value) {
        LinkedList<String> values = sessions.get(uuid);
        return values != null && values.contains(value);
    }

    private String newSessionValue(String uuid) {
        LinkedList<String> values = sessions.computeIfAbsent(uuid, k -> new LinkedList<>());
        String value = UUID.randomUUID().toString().replace("-", "");
        values.addFirst(value);
        while (values.size() > SESSION_WINDOW) {
            values.removeLast();
        }
        return value;
    }

    /** Every reply to a session call carries the next session value. */
    private JsonObject withSession(String uuid, JsonObject reply) {
        if (!reply.has("session_value")) {
            reply.addProperty("session_value", newSessionValue(uuid));
        }
        return reply;
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        return o;
    }

    private static JsonObject error(String key, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty(key, message);
        return o;
    }

    private JsonObject appBaseUrl(Map<String, String> f) {
        JsonObject o = ok();
        o.addProperty("message", "ok");
        JsonObject region = new JsonObject();
        // an unknown invitation has no region of its own: the empty domain sends it to the
        // default server, whose appDownloadLinkDetails refuses the key
        region.addProperty("app_domain_url", invitation(f) == null ? "" : baseUrl());
        region.addProperty("app_region", "EU");
        o.add("app_region_settings", region);
        return o;
    }

    private JsonObject appDownloadLinkDetails(Map<String, String> f) {
        JsonObject inv = invitationsByKey.get(f.getOrDefault("client_key", ""));
        if (inv == null) {
            return error("error", "This link is not valid.");
        }
        JsonObject o = ok();
        o.addProperty("useruniqueID", inv.get("uuid").getAsString());
        return o;
    }

    private JsonObject getSession(Map<String, String> f) {
        JsonObject inv = invitationsByUuid.get(f.getOrDefault("uuid", ""));
        if (inv == null) {
            return error("appLinkValidationError", "This link is not valid.");
        }
        JsonObject o = ok();
        o.addProperty("session_value", newSessionValue(inv.get("uuid").getAsString()));
        return o;
    }

    private JsonObject appDetails(JsonObject inv) {
        JsonObject c = seed.getAsJsonObject("company");
        JsonObject o = ok();
        o.addProperty("clientkey", inv.get("client_key").getAsString());
        o.addProperty("useractivatationstatus", "1");
        o.addProperty("userType", inv.get("userType").getAsString());
        o.addProperty("useruniqueID", inv.get("uuid").getAsString());
        o.addProperty("accountID", inv.get("accountID").getAsString());
        o.addProperty("appProfileName", inv.get("appProfileName").getAsString());
        for (String k : new String[]{"firstname", "lastname", "email", "phone", "default_language_code"}) {
            o.addProperty(k, inv.get(k).getAsString());
        }
        for (String k : new String[]{"company_country_name", "dealername", "country_id", "terms_and_conditions",
                "privacy_policy", "idpal_support", "business_contact_email"}) {
            o.addProperty(k, c.get(k).getAsString());
        }
        o.addProperty("additional_document_status", "1");
        o.addProperty("email_regex_pattern", "^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
        o.addProperty("passive_liveness_enabled", "0");
        return o;
    }

    private List<Integer> submissionsOf(String uuid) {
        return submissionsByUuid.computeIfAbsent(uuid, k -> new ArrayList<>());
    }

    private JsonObject submissionId(String uuid) {
        List<Integer> own = submissionsOf(uuid);
        Submission open = own.isEmpty() ? null : submissions.get(own.get(own.size() - 1));
        if (open == null || open.submitted) {
            open = new Submission(nextSubmissionId.getAndIncrement(), uuid);
            submissions.put(open.id, open);
            own.add(open.id);
        }
        JsonObject o = ok();
        o.addProperty("submission_id", open.id);
        return o;
    }

    /** A submission of this invitation that is still open, or null. */
    private Submission openSubmission(String uuid, Map<String, String> f) {
        Submission s;
        try {
            s = submissions.get(Integer.parseInt(f.getOrDefault("submission_id", "")));
        } catch (NumberFormatException e) {
            return null;
        }
        return s != null && s.uuid.equals(uuid) ? s : null;
    }

    private boolean expired(Submission s) {
        long days = seed.getAsJsonObject("company").get("submission_days_valid").getAsLong();
        return System.currentTimeMillis() - s.created > days * 24L * 3600L * 1000L;
    }

    private int submittedCount(String uuid) {
        int n = 0;
        for (int id : submissionsOf(uuid)) {
            if (submissions.get(id).submitted) {
                n++;
            }
        }
        return n;
    }

    private JsonObject uploadLimitCount(JsonObject inv, Map<String, String> f) {
        String uuid = inv.get("uuid").getAsString();
        JsonObject o = ok();
        JsonObject c = seed.getAsJsonObject("company");
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("limits").entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        for (String k : new String[]{"companyName", "primary_color", "secondary_color", "primary_text_color",
                "secondary_text_color"}) {
            o.add(k, c.get(k));
        }
        o.addProperty("companyLogo", "");
        int allowed = Integer.parseInt(inv.get("Num_Submission").getAsString());
        int used = submittedCount(uuid);
        o.addProperty("submissionCount", used);
        o.addProperty("remainingDocuments", Math.max(0, allowed - used));
        // 1 = the invitation's submission limit is reached
        o.addProperty("uuid_status", used >= allowed ? 1 : 0);
        o.addProperty("code", used >= allowed ? "submission_already_submitted" : "");
        Submission s = openSubmission(uuid, f);
        o.addProperty("submission_id", s == null ? 0 : s.id);
        List<Integer> own = submissionsOf(uuid);
        o.addProperty("last_submissionId", own.isEmpty() ? 0 : own.get(own.size() - 1));
        JsonObject prefs = seed.getAsJsonObject("preferences");
        o.addProperty("is_passport", 1);
        o.addProperty("is_idcard", 1);
        o.addProperty("is_paperlicense", 1);
        o.addProperty("is_passportvideo", prefs.get("disable_video_capture").getAsInt() == 1 ? 0 : 1);
        o.addProperty("is_liveness", prefs.get("no_liveness").getAsInt() == 1 ? 0 : 1);
        o.addProperty("is_proof_of_address", prefs.get("no_proof_of_address").getAsInt() == 1 ? 0 : 1);
        o.addProperty("is_additional_documents", 1);
        o.addProperty("total_proof_of_address", prefs.getAsJsonArray("proof_of_address_preferences").size());
        o.addProperty("additionaldocumentcount", prefs.get("additional_document_count").getAsInt());
        o.addProperty("appStatus", true);
        return o;
    }

    private JsonObject profiles() {
        JsonObject o = ok();
        o.add("profileList", seed.getAsJsonArray("profiles").deepCopy());
        return o;
    }

    private JsonObject preferences(Map<String, String> f) {
        JsonObject o = ok();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("preferences").entrySet()) {
            o.add(e.getKey(), e.getValue().deepCopy());
        }
        String profileId = f.getOrDefault("profile_id", "");
        for (JsonElement e : seed.getAsJsonArray("profiles")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("profileID").getAsString().equals(profileId)) {
                o.addProperty("profile_id", Integer.parseInt(profileId));
                o.addProperty("profile_name", p.get("profilename").getAsString());
                if (p.has("liveness_mode")) {
                    o.add("liveness_mode", p.get("liveness_mode"));
                }
            }
        }
        return o;
    }

    private JsonObject languages(String key) {
        JsonObject o = ok();
        JsonArray list = seed.getAsJsonArray("languages").deepCopy();
        for (JsonElement language : list) {
            // the versions are the versions call's part
            if (key.equals("dictionary_languages")) {
                language.getAsJsonObject().remove("version");
            }
        }
        o.add(key, list);
        return o;
    }

    /** The dictionaries of the languages named in the "language" part, {"lang":[codes]}. */
    private JsonObject dictionaries(Map<String, String> f) {
        JsonObject o = ok();
        JsonArray out = new JsonArray();
        JsonObject all = seed.getAsJsonObject("dictionaries");
        JsonArray wanted = JsonParser.parseString(f.getOrDefault("language", "{\"lang\":[]}"))
                .getAsJsonObject().getAsJsonArray("lang");
        for (JsonElement code : wanted) {
            if (all.has(code.getAsString())) {
                JsonObject d = new JsonObject();
                d.addProperty("language", code.getAsString());
                d.add("translations", all.get(code.getAsString()).deepCopy());
                out.add(d);
            }
        }
        o.add("dictionaries", out);
        return o;
    }

    private JsonObject action(Map<String, String> f) {
        actions.add(f);
        JsonObject o = ok();
        o.addProperty("action_taken", f.getOrDefault("action_taken", ""));
        // the app reads no session value from this reply, so the session does not move on
        o.addProperty("session_value", f.getOrDefault("session_value", ""));
        return o;
    }

    private JsonObject ocrDetails(String uuid, Map<String, String> f) {
        Submission s = openSubmission(uuid, f);
        if (s == null) {
            return error("process_error", "Unknown submission.");
        }
        JsonObject o = ok();
        o.addProperty("submission_id", s.id);
        JsonObject d = new JsonObject();
        d.addProperty("NameFirst", s.ocrFirstName);
        d.addProperty("NameLast", s.ocrLastName);
        // the read-out holds the names only: every other field of the details is sent empty
        for (String k : new String[]{"Address", "Address2", "Address3", "State", "City", "Country", "County",
                "IdCountry", "Nationality", "PlaceOfBirth", "Zip", "Sex", "DateOfBirth4"}) {
            d.addProperty(k, "");
        }
        o.add("user_OCR_details", d);
        return o;
    }

    private static boolean decodes(byte[] bytes) {
        try {
            return bytes != null && bytes.length > 0 && ImageIO.read(new ByteArrayInputStream(bytes)) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /** The document or selfie check: the verdict is whether the uploaded image decodes. */
    private JsonObject documentCheck(String uuid, Map<String, String> f, Map<String, byte[]> files) {
        Submission s = openSubmission(uuid, f);
        if (s == null) {
            return error("process_error", "Unknown submission.");
        }
        if (expired(s)) {
            return error("submission_expired_error_status", "This submission has expired.");
        }
        if (files.isEmpty()) {
            return error("process_error", "No image was received.");
        }
        boolean passed = true;
        for (Map.Entry<String, byte[]> e : files.entrySet()) {
            passed &= decodes(e.getValue());
            s.documents.put(e.getKey(), e.getValue().length);
        }
        String cardType = f.getOrDefault("card_type", "");
        JsonObject o = ok();
        o.addProperty("submission_id", s.id);
        o.addProperty("card_type", cardType);
        o.addProperty("authentication_result", passed ? "Passed" : "Failed");
        o.addProperty("liveness_result", passed ? "pass" : "fail");
        o.addProperty("RemainingDocuments", 0);
        o.addProperty("ResponseCodeAutoDetectStateDesc", passed ? 1 : 0);
        if (passed && !"0".equals(cardType) && !"2".equals(cardType)) {
            return o;
        }
        // a document that passes gives the invited person's name as its read-out
        JsonObject inv = invitationsByUuid.get(uuid);
        s.ocrFirstName = passed ? inv.get("firstname").getAsString() : "";
        s.ocrLastName = passed ? inv.get("lastname").getAsString() : "";
        o.addProperty("NameFirst", s.ocrFirstName);
        o.addProperty("NameLast", s.ocrLastName);
        return o;
    }

    private JsonObject document(String uuid, Map<String, String> f, Map<String, byte[]> files) {
        Submission s = openSubmission(uuid, f);
        if (s == null) {
            return error("process_error", "Unknown submission.");
        }
        if (expired(s)) {
            return error("submission_expired_error_status", "This submission has expired.");
        }
        String type = f.getOrDefault("document_type", "");
        byte[] bytes = files.get(type);
        if (bytes == null || bytes.length == 0) {
            return error("document_process_error", "The document " + type + " was empty.");
        }
        s.documents.put(type, bytes.length);
        JsonObject o = ok();
        o.addProperty("document_type", type);
        return o;
    }

    private JsonObject submit(String uuid, Map<String, String> f) {
        Submission s = openSubmission(uuid, f);
        if (s == null) {
            return error("process_error", "Unknown submission.");
        }
        if (expired(s)) {
            return error("submission_expired_error_status", "This submission has expired.");
        }
        JsonArray missing = new JsonArray();
        for (String k : new String[]{"firstname", "lastname"}) {
            if (f.getOrDefault(k, "").trim().isEmpty()) {
                missing.add(k + " is required");
            }
        }
        if (missing.size() > 0) {
            JsonObject o = error("process_error", "The form is not complete.");
            o.add("validation_errors", missing);
            return o;
        }
        s.form.putAll(f);
        s.submitted = true;
        JsonObject inv = invitationsByUuid.get(uuid);
        int allowed = Integer.parseInt(inv.get("Num_Submission").getAsString());
        JsonObject o = ok();
        o.addProperty("submission_id", s.id);
        o.addProperty("remainingDocuments", Math.max(0, allowed - submittedCount(uuid)));
        o.addProperty("uuid_status", submittedCount(uuid) >= allowed ? 1 : 0);
        return o;
    }

    private JsonObject additional(String uuid, Map<String, String> f, Map<String, byte[]> files) {
        Submission s = openSubmission(uuid, f);
        if (s == null || !s.submitted) {
            return error("additional_doc_error", "No finished submission to add to.");
        }
        byte[] pdf = files.get("additional_documents");
        if (pdf == null || pdf.length == 0) {
            return error("additional_doc_error", "The document was empty.");
        }
        s.documents.put("additional_documents_" + s.documents.size(), pdf.length);
        return ok();
    }

    private JsonObject submissionStatus(String uuid, Map<String, String> f) {
        Submission s = openSubmission(uuid, f);
        if (s == null) {
            return error("process_error", "Unknown submission.");
        }
        JsonObject o = ok();
        // success tells whether the submission is complete
        o.addProperty("success", s.submitted);
        o.addProperty("submissionsStatus", s.submitted ? "complete" : "incomplete");
        return o;
    }

    private JsonObject customerLink(Map<String, String> f) {
        String phone = f.getOrDefault("phone", "");
        if (!phone.matches("\\+?[0-9]{6,15}")) {
            return error("error", "The phone number is not valid.");
        }
        return ok();
    }

    private JsonObject acknowledge(Map<String, String> f) {
        if (f.getOrDefault("message_id", "").isEmpty()) {
            return error("error", "No message id.");
        }
        JsonObject o = ok();
        o.addProperty("message", "acknowledged " + f.getOrDefault("message_id", ""));
        return o;
    }

    // ---------------------------------------------------------------------------------------

    /** Form fields of a urlencoded or multipart body; multipart file parts go to files. */
    private static Map<String, String> readBody(HttpExchange exchange, Map<String, byte[]> files) throws Exception {
        Map<String, String> fields = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            parseUrlEncoded(query, fields);
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (type.startsWith("multipart/") && b >= 0) {
            parseMultipart(body, type.substring(b + 9).replace("\"", "").split(";")[0].trim(), fields, files);
        } else if (body.length > 0) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), fields);
        }
        return fields;
    }

    private static void parseUrlEncoded(String text, Map<String, String> fields) throws Exception {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            fields.put(k, v);
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields,
                                       Map<String, byte[]> files) {
        // bytes as ISO-8859-1 chars, so that offsets are byte offsets
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = text.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            if (text.startsWith("--", start)) {
                return;
            }
            int next = text.indexOf("\r\n" + delimiter, start);
            if (next < 0) {
                break;
            }
            String part = text.substring(start, next);
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd >= 0) {
                String headers = part.substring(0, headerEnd);
                String content = part.substring(headerEnd + 4);
                String name = attribute(headers, "name");
                if (name != null) {
                    byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                    if (attribute(headers, "filename") != null) {
                        files.put(name, bytes);
                    } else {
                        fields.put(name, new String(bytes, StandardCharsets.UTF_8));
                    }
                }
            }
            pos = next + 2;
        }
        // a body that stops without "--boundary--" has been cut short, and is refused as such
        throw new IllegalArgumentException("multipart body without its closing delimiter");
    }

    private static String attribute(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = headers.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int s = i + key.length() + 3;
        int e = headers.indexOf('"', s);
        return e < 0 ? null : headers.substring(s, e);
    }
}
