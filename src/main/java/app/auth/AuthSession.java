/*
 * Holds one process-wide session in a static field, which create() replaces whole and update() or
 * updateSubscription() change in place. The static methods are all synchronized on the class, so
 * each sees the others' writes, while the instance getters and setters take no lock.
 * isConfigured() decides from the credentials and the authorisation endpoint whether an
 * authorisation can be tried. The granted result and flags are stored on the instance afterwards.
 */
package app.auth;

import java.net.MalformedURLException;
import java.net.URL;

import app.init.AuthResult;

/**
 * The capture SDK's credential: user name, password, subscription and endpoints from its
 * configuration file, plus what the authorisation granted. One per process; get() and
 * getInstance() return null until create() or update() ran.
 */
public class AuthSession {

    /**
     * create() replaces this, so a reference taken earlier keeps the old credentials and
     * endpoints.
     */
    private static AuthSession instance;

    private String username;
    private String password;
    private String productId;
    private Endpoints endpoints;
    private AuthResult secureAuthorizations;
    /**
     * Starts as a fresh object, so getAuth() returns non-null until setAuth is given null.
     */
    private LegacyAuthorizations auth = new LegacyAuthorizations();

    private AuthSession(String username, String password, String productId, Endpoints endpoints) {
        this.username = username;
        this.password = password;
        this.productId = productId;
        this.endpoints = endpoints;
    }

    public static synchronized AuthSession get() {
        return instance;
    }

    public static synchronized AuthSession getInstance() {
        return instance;
    }

    public static synchronized void create(String username, String password, String subscription,
                                           String frmEndpoint, String assureidEndpoint, String medEndpoint,
                                           String livenessEndpoint, String acasEndpoint, String ozoneEndpoint) {
        // Replaces any previous session, so its granted result and flags are dropped along with
        // the credentials.
        instance = new AuthSession(username, password, subscription,
                new Endpoints(frmEndpoint, assureidEndpoint, medEndpoint, livenessEndpoint, acasEndpoint, ozoneEndpoint));
    }

    /**
     * Keeps the credentials of an existing session and replaces subscription and endpoints. The
     * given subscription wins over the configuration file's.
     */
    public static synchronized void update(String subscription, String configSubscription,
                                           String frmEndpoint, String assureidEndpoint, String medEndpoint,
                                           String livenessEndpoint, String acasEndpoint, String ozoneEndpoint) {
        Endpoints endpoints = new Endpoints(frmEndpoint, assureidEndpoint, medEndpoint, livenessEndpoint, acasEndpoint, ozoneEndpoint);
        // Example: update(null, "P1", ...) stores P1 and update("P2", "P1", ...) stores P2; with
        // both null the product id is null.
        String productId = subscription != null ? subscription : configSubscription;
        // A session made here has no user name or password, so isConfigured() stays false until
        // create() runs.
        if (instance == null) {
            instance = new AuthSession(null, null, productId, endpoints);
        } else {
            instance.productId = productId;
            instance.endpoints = endpoints;
        }
    }

    public static synchronized void updateSubscription(String subscription) {
        // Does nothing before create() or update(); a null subscription is stored as it is.
        if (instance != null) {
            instance.productId = subscription;
        }
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getProductId() {
        return productId;
    }

    public Endpoints getEndpoints() {
        return endpoints;
    }

    /**
     * Credentials present and an authorisation endpoint that is a http(s) URL.
     */
    public boolean isConfigured() {
        if (username == null || password == null || endpoints == null || endpoints.getAcasEndpoint() == null) {
            return false;
        }
        try {
            String protocol = new URL(endpoints.getAcasEndpoint()).getProtocol();
            return protocol.equals("http") || protocol.equals("https");
        } catch (MalformedURLException e) {
            return false;
        }
    }

    /**
     * What the authorisation server granted; null until it answered with 200.
     */
    public AuthResult getSecureAuthorizations() {
        return secureAuthorizations;
    }

    public void setSecureAuthorizations(AuthResult secureAuthorizations) {
        this.secureAuthorizations = secureAuthorizations;
    }

    public AuthResult getAuthResult() {
        return secureAuthorizations;
    }

    public void setAuthResult(AuthResult authResult) {
        this.secureAuthorizations = authResult;
    }

    /**
     * The flags the authorisation sets (authenticated, active, processing mode); auth and
     * authorizations are the same object.
     */
    public LegacyAuthorizations getAuth() {
        return auth;
    }

    public void setAuth(LegacyAuthorizations auth) {
        // Replaces the object that both getAuth() and getAuthorizations() return.
        this.auth = auth;
    }

    public LegacyAuthorizations getAuthorizations() {
        return auth;
    }
}
