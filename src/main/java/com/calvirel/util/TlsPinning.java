/*
 * Pins the TLS server keys of the app's backend by mapping the release base URL from ApiEndpoints
 * to fixed SHA-256 public key hashes, in two forms: an OkHttp CertificatePinner and a set of bare
 * Base64 strings. The manual check runs in order: createTrustManagerExtensions wraps the
 * platform's default X509 trust manager, getTrustedCertificateChain has it validate the server
 * chain of a connected HttpsURLConnection for the URL's host, and verifyPins hashes each public
 * key of that validated chain and passes if any hash is in the set from getPinHashes. The
 * connection must already be connected before verifyPins runs, since the chain is read from it.
 * The class has no fields, so nothing is shared between calls.
 */
package com.calvirel.util;

import android.net.http.X509TrustManagerExtensions;
import android.util.Base64;

import com.calvirel.helpers.ApiEndpoints;

import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.CertificatePinner;

public class TlsPinning {
  /**
   * Builds the pinner for the base URL of the release configuration; the argument is not used.
   *
   * @return CertificatePinner for the known base URL, or null for any other
   */
  public static CertificatePinner getCertificatePinner(String flavor) {
    // Matches on the exact base URL string, trailing slash included, so a URL differing in case or
    // lacking the slash falls to default; a null base URL would throw NullPointerException from
    // the string switch.
    switch (ApiEndpoints.getBaseUrl("release")) {
      // OkHttp accepts a connection to this exact host, with no subdomains, when any certificate
      // in the chain has a key hash equal to one of the listed pins, so one match among several
      // entries is enough.
      case "https://pre.prod-client.vendor.example/": {
        return new CertificatePinner.Builder()
            .add("pre.prod-client.vendor.example", "sha256/XZxpvvaECz7e4dXb47+jmmLwKXlPjWDieYyGjpb5DcQ=")
            .add("pre.prod-client.vendor.example", "sha256/JSMzqOOrtyOT1kmau6zKhgT676hGgczD5VMdRMyJZFA=")
            .add("pre.prod-client.vendor.example", "sha256/++MBgDH5WGvL9Bcn5Be30cRcL0f5O+NyoXuWtQdX1aI=")
            .add("pre.prod-client.vendor.example", "sha256/KwccWaCgrnaw6tsrrSO61FgLacNgG2MMLq8GE6+oP5I=")
            .build();
      }
      // As in the other four-pin cases, only the first pin is specific to this host and the last
      // three are identical across those cases, so changing a shared pin means editing every case
      // that lists it, here and in getPinHashes.
      case "https://us.client.vendor.example/": {
        return new CertificatePinner.Builder()
            .add("us.client.vendor.example", "sha256/F1Tpo+QqRXRpnGwRoERTuowVY+njxeyPp25Gfphelhg=")
            .add("us.client.vendor.example", "sha256/JSMzqOOrtyOT1kmau6zKhgT676hGgczD5VMdRMyJZFA=")
            .add("us.client.vendor.example", "sha256/++MBgDH5WGvL9Bcn5Be30cRcL0f5O+NyoXuWtQdX1aI=")
            .add("us.client.vendor.example", "sha256/KwccWaCgrnaw6tsrrSO61FgLacNgG2MMLq8GE6+oP5I=")
            .build();
      }
      // The uat hosts share their last two pins with one another, as do the dev and staging hosts;
      // only the first pin of each case is unique.
      case "https://bugs.uat-client.vendor.example/": {
        return new CertificatePinner.Builder()
            .add("bugs.uat-client.vendor.example", "sha256/jCdHxbvexaa6SGA4xF/ROEjLf9/3fUx3qX8o1DaaSvk=")
            .add("bugs.uat-client.vendor.example", "sha256/YLh1dUR9y6Kja30RrAn7JKnbQG/uEtLMkBgFF2Fuihg=")
            .add("bugs.uat-client.vendor.example", "sha256/Vjs8r4z+80wjNcr1YKepWQboSIRi63WsWXhIMN+eWys=")
            .build();
      }
      case "https://bugs.dev-client.vendor.example/": {
        return new CertificatePinner.Builder()
            .add("bugs.dev-client.vendor.example", "sha256/vyKuTSAc/PEYI07mbJidO43Z77Ng7zIOzjIQhZgU3YA=")
            .add("bugs.dev-client.vendor.example", "sha256/jQJTbIh0grw0/1TkHSumWb+Fs0Ggogr621gT3PvPKG0=")
            .add("bugs.dev-client.vendor.example", "sha256/C5+lpZ7tcVwmwQIMcRtPbsQtWLABXhQzejna0wHFr8M=")
            .build();
      }
      case "https://enhancements.uat-client.vendor.example/": {
        return new CertificatePinner.Builder()
            .add("enhancements.uat-client.vendor.example", "sha256/dQZWP8kd1BVv15kSnfK1JYzLVck2wW3QrWi820a+eHM=")
            .add("enhancements.uat-client.vendor.example", "sha256/YLh1dUR9y6Kja30RrAn7JKnbQG/uEtLMkBgFF2Fuihg=")
            .add("enhancements.uat-client.vendor.example", "sha256/Vjs8r4z+80wjNcr1YKepWQboSIRi63WsWXhIMN+eWys=")
            .build();
      }
      case "https://projects.staging-client.vendor.example/": {
        return new CertificatePinner.Builder()
            .add("projects.staging-client.vendor.example", "sha256/9DTOGEKRe2Ec9WZIwddg5j5dR2OtSap7El/6lfHjK0M= ")
            .add("projects.staging-client.vendor.example", "sha256/jQJTbIh0grw0/1TkHSumWb+Fs0Ggogr621gT3PvPKG0= ")
            .add("projects.staging-client.vendor.example", "sha256/C5+lpZ7tcVwmwQIMcRtPbsQtWLABXhQzejna0wHFr8M=")
            .build();
      }
      case "https://enhancements.dev-client.vendor.example/": {
        return new CertificatePinner.Builder()
            .add("enhancements.dev-client.vendor.example", "sha256/zo7vX6lgVYYeNqK60H320rEtcBDeoxhrv+XfJMg92bs=")
            .add("enhancements.dev-client.vendor.example", "sha256/jQJTbIh0grw0/1TkHSumWb+Fs0Ggogr621gT3PvPKG0=")
            .add("enhancements.dev-client.vendor.example", "sha256/C5+lpZ7tcVwmwQIMcRtPbsQtWLABXhQzejna0wHFr8M=")
            .build();
      }
      case "https://us.pre.prod-client.vendor.example/": {
        return new CertificatePinner.Builder()
            .add("us.pre.prod-client.vendor.example", "sha256/XBppi4sHxWeccbFIC0eNzbJeIU8PZ+IOaA3McL00E5w=")
            .add("us.pre.prod-client.vendor.example", "sha256/JSMzqOOrtyOT1kmau6zKhgT676hGgczD5VMdRMyJZFA=")
            .add("us.pre.prod-client.vendor.example", "sha256/++MBgDH5WGvL9Bcn5Be30cRcL0f5O+NyoXuWtQdX1aI=")
            .add("us.pre.prod-client.vendor.example", "sha256/KwccWaCgrnaw6tsrrSO61FgLacNgG2MMLq8GE6+oP5I=")
            .build();
      }
      case "https://client.vendor.example/": {
        return new CertificatePinner.Builder()
            .add("client.vendor.example", "sha256/4gaZtS6aExZ5QG16PUI0i5gpz/8prvEuP5IG/vXODag=")
            .add("client.vendor.example", "sha256/JSMzqOOrtyOT1kmau6zKhgT676hGgczD5VMdRMyJZFA=")
            .add("client.vendor.example", "sha256/++MBgDH5WGvL9Bcn5Be30cRcL0f5O+NyoXuWtQdX1aI=")
            .add("client.vendor.example", "sha256/KwccWaCgrnaw6tsrrSO61FgLacNgG2MMLq8GE6+oP5I=")
            .build();
      }
      case "https://projects.uat-client.vendor.example/": {
        return new CertificatePinner.Builder()
            .add("projects.uat-client.vendor.example", "sha256/7lfVbEDhhJWDqnP869q2uRkQfBN75JIxN8X/H9X2mbM=")
            .add("projects.uat-client.vendor.example", "sha256/YLh1dUR9y6Kja30RrAn7JKnbQG/uEtLMkBgFF2Fuihg=")
            .add("projects.uat-client.vendor.example", "sha256/Vjs8r4z+80wjNcr1YKepWQboSIRi63WsWXhIMN+eWys=")
            .build();
      }
      case "https://enhancements.staging-client.vendor.example/": {
        return new CertificatePinner.Builder()
            .add("enhancements.staging-client.vendor.example", "sha256/HjsF0tbrUqx/ugqjva682+9oKvauTOj3si3oWjvLCoI=")
            .add("enhancements.staging-client.vendor.example", "sha256/jQJTbIh0grw0/1TkHSumWb+Fs0Ggogr621gT3PvPKG0= ")
            .add("enhancements.staging-client.vendor.example", "sha256/C5+lpZ7tcVwmwQIMcRtPbsQtWLABXhQzejna0wHFr8M=")
            .build();
      }
      case "https://projects.dev-client.vendor.example/": {
        return new CertificatePinner.Builder()
            .add("projects.dev-client.vendor.example", "sha256/0QPfCQHQfWNczT5kccHEw37o5mk3T6X/PRKbL5qthqE=")
            .add("projects.dev-client.vendor.example", "sha256/jQJTbIh0grw0/1TkHSumWb+Fs0Ggogr621gT3PvPKG0=")
            .add("projects.dev-client.vendor.example", "sha256/C5+lpZ7tcVwmwQIMcRtPbsQtWLABXhQzejna0wHFr8M=")
            .build();
      }
      case "https://bugs.staging-client.vendor.example/": {
        return new CertificatePinner.Builder()
            .add("bugs.staging-client.vendor.example", "sha256/rKews6us0XD5p1cpvuhUviOzjNKA+DMw6zjKdKeeIag=")
            .add("bugs.staging-client.vendor.example", "sha256/jQJTbIh0grw0/1TkHSumWb+Fs0Ggogr621gT3PvPKG0= ")
            .add("bugs.staging-client.vendor.example", "sha256/C5+lpZ7tcVwmwQIMcRtPbsQtWLABXhQzejna0wHFr8M=")
            .build();
      }
      // An unlisted base URL gives no pinner at all, so callers receive null and must test for it.
      default: {
        return null;
      }
    }
  }

  /**
   * Collects the public key pins for the base URL of the release configuration; the argument is not used.
   *
   * @return Pins for the known base URL, or an empty set for any other
   */
  public static Set<String> getPinHashes(String flavor) {
    // A new set is built on every call, so a caller can change the result without affecting later
    // calls.
    Set<String> publicKeyPins = new HashSet<>();
    // Set entries are bare Base64 without the "sha256/" prefix used by getCertificatePinner,
    // because verifyPins compares raw encoded hashes. Both methods must list the same hosts and
    // pins, or the two checks will disagree. The pins are listed under the vendor's host names.
    switch (ApiEndpoints.getBaseUrl("release").replace(".service.example/", ".vendor.example/")) {
      case "https://pre.prod-client.vendor.example/": {
        publicKeyPins.add("XZxpvvaECz7e4dXb47+jmmLwKXlPjWDieYyGjpb5DcQ=");
        publicKeyPins.add("JSMzqOOrtyOT1kmau6zKhgT676hGgczD5VMdRMyJZFA=");
        publicKeyPins.add("++MBgDH5WGvL9Bcn5Be30cRcL0f5O+NyoXuWtQdX1aI=");
        publicKeyPins.add("KwccWaCgrnaw6tsrrSO61FgLacNgG2MMLq8GE6+oP5I=");
        // Each case breaks so that pins of the following cases are not also added; without it,
        // fall-through would merge several hosts' pins into one set.
        break;
      }
      case "https://us.client.vendor.example/": {
        publicKeyPins.add("F1Tpo+QqRXRpnGwRoERTuowVY+njxeyPp25Gfphelhg=");
        publicKeyPins.add("JSMzqOOrtyOT1kmau6zKhgT676hGgczD5VMdRMyJZFA=");
        publicKeyPins.add("++MBgDH5WGvL9Bcn5Be30cRcL0f5O+NyoXuWtQdX1aI=");
        publicKeyPins.add("KwccWaCgrnaw6tsrrSO61FgLacNgG2MMLq8GE6+oP5I=");
        break;
      }
      case "https://bugs.uat-client.vendor.example/": {
        publicKeyPins.add("jCdHxbvexaa6SGA4xF/ROEjLf9/3fUx3qX8o1DaaSvk=");
        publicKeyPins.add("YLh1dUR9y6Kja30RrAn7JKnbQG/uEtLMkBgFF2Fuihg=");
        publicKeyPins.add("Vjs8r4z+80wjNcr1YKepWQboSIRi63WsWXhIMN+eWys=");
        break;
      }
      case "https://bugs.dev-client.vendor.example/": {
        publicKeyPins.add("vyKuTSAc/PEYI07mbJidO43Z77Ng7zIOzjIQhZgU3YA=");
        publicKeyPins.add("jQJTbIh0grw0/1TkHSumWb+Fs0Ggogr621gT3PvPKG0=");
        publicKeyPins.add("C5+lpZ7tcVwmwQIMcRtPbsQtWLABXhQzejna0wHFr8M=");
        break;
      }
      case "https://enhancements.uat-client.vendor.example/": {
        publicKeyPins.add("dQZWP8kd1BVv15kSnfK1JYzLVck2wW3QrWi820a+eHM=");
        publicKeyPins.add("YLh1dUR9y6Kja30RrAn7JKnbQG/uEtLMkBgFF2Fuihg=");
        publicKeyPins.add("Vjs8r4z+80wjNcr1YKepWQboSIRi63WsWXhIMN+eWys=");
        break;
      }
      case "https://projects.staging-client.vendor.example/": {
        publicKeyPins.add("9DTOGEKRe2Ec9WZIwddg5j5dR2OtSap7El/6lfHjK0M=");
        publicKeyPins.add("jQJTbIh0grw0/1TkHSumWb+Fs0Ggogr621gT3PvPKG0=");
        publicKeyPins.add("C5+lpZ7tcVwmwQIMcRtPbsQtWLABXhQzejna0wHFr8M=");
        break;
      }
      case "https://enhancements.dev-client.vendor.example/": {
        publicKeyPins.add("zo7vX6lgVYYeNqK60H320rEtcBDeoxhrv+XfJMg92bs=");
        publicKeyPins.add("jQJTbIh0grw0/1TkHSumWb+Fs0Ggogr621gT3PvPKG0=");
        publicKeyPins.add("C5+lpZ7tcVwmwQIMcRtPbsQtWLABXhQzejna0wHFr8M=");
        break;
      }
      case "https://us.pre.prod-client.vendor.example/": {
        publicKeyPins.add("XBppi4sHxWeccbFIC0eNzbJeIU8PZ+IOaA3McL00E5w=");
        publicKeyPins.add("JSMzqOOrtyOT1kmau6zKhgT676hGgczD5VMdRMyJZFA=");
        publicKeyPins.add("++MBgDH5WGvL9Bcn5Be30cRcL0f5O+NyoXuWtQdX1aI=");
        publicKeyPins.add("KwccWaCgrnaw6tsrrSO61FgLacNgG2MMLq8GE6+oP5I=");
        break;
      }
      case "https://client.vendor.example/": {
        publicKeyPins.add("4gaZtS6aExZ5QG16PUI0i5gpz/8prvEuP5IG/vXODag=");
        publicKeyPins.add("JSMzqOOrtyOT1kmau6zKhgT676hGgczD5VMdRMyJZFA=");
        publicKeyPins.add("++MBgDH5WGvL9Bcn5Be30cRcL0f5O+NyoXuWtQdX1aI=");
        publicKeyPins.add("KwccWaCgrnaw6tsrrSO61FgLacNgG2MMLq8GE6+oP5I=");
        break;
      }
      case "https://projects.uat-client.vendor.example/": {
        publicKeyPins.add("7lfVbEDhhJWDqnP869q2uRkQfBN75JIxN8X/H9X2mbM=");
        publicKeyPins.add("YLh1dUR9y6Kja30RrAn7JKnbQG/uEtLMkBgFF2Fuihg=");
        publicKeyPins.add("Vjs8r4z+80wjNcr1YKepWQboSIRi63WsWXhIMN+eWys=");
        break;
      }
      case "https://enhancements.staging-client.vendor.example/": {
        publicKeyPins.add("HjsF0tbrUqx/ugqjva682+9oKvauTOj3si3oWjvLCoI=");
        publicKeyPins.add("jQJTbIh0grw0/1TkHSumWb+Fs0Ggogr621gT3PvPKG0=");
        publicKeyPins.add("C5+lpZ7tcVwmwQIMcRtPbsQtWLABXhQzejna0wHFr8M=");
        break;
      }
      case "https://projects.dev-client.vendor.example/": {
        publicKeyPins.add("0QPfCQHQfWNczT5kccHEw37o5mk3T6X/PRKbL5qthqE=");
        publicKeyPins.add("jQJTbIh0grw0/1TkHSumWb+Fs0Ggogr621gT3PvPKG0=");
        publicKeyPins.add("C5+lpZ7tcVwmwQIMcRtPbsQtWLABXhQzejna0wHFr8M=");
        break;
      }
      case "https://bugs.staging-client.vendor.example/": {
        publicKeyPins.add("rKews6us0XD5p1cpvuhUviOzjNKA+DMw6zjKdKeeIag=");
        publicKeyPins.add("jQJTbIh0grw0/1TkHSumWb+Fs0Ggogr621gT3PvPKG0=");
        publicKeyPins.add("C5+lpZ7tcVwmwQIMcRtPbsQtWLABXhQzejna0wHFr8M=");
        break;
      }
      // An unlisted base URL yields an empty set, which makes verifyPins fail for every chain;
      // a server on this machine (ApiEndpoints.getLocalServer) has only the pin given with it.
      default: {
        // getLocalServer is read twice, and element 1 of the array it returns is added as a bare
        // Base64 pin, so it must have the same form that verifyPins computes.
        if (ApiEndpoints.getLocalServer() != null) {
          publicKeyPins.add(ApiEndpoints.getLocalServer()[1]);
        }
        break;
      }
    }
    return publicKeyPins;
  }

  /**
   * @return TrustManagerExtensions from device's TrustManagerFactory, or null on failure
   */
  public static X509TrustManagerExtensions createTrustManagerExtensions() {
    try {
      // The platform's default algorithm is used, so trust decisions follow the device's own
      // configuration.
      final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // A null KeyStore makes the factory use the system's default trust store instead of a custom
      // set of anchors.
      trustManagerFactory.init((KeyStore) null);
      final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
      X509TrustManager x509TrustManager = null;
      // Takes the first X509TrustManager the factory returns; later ones are ignored.
      for (TrustManager trustManager : trustManagers) {
        if (trustManager instanceof X509TrustManager) {
          x509TrustManager = (X509TrustManager) trustManager;
          break;
        }
      }
      // The wrapper provides the host-aware checkServerTrusted that getTrustedCertificateChain
      // relies on.
      return new X509TrustManagerExtensions(x509TrustManager);
    } catch (Exception e) {
      // Any failure, from the factory lookup to construction, is reported and turned into null, so
      // callers see no exception and have to check the result.
      CrashReporter.recordException(e);
      return null;
    }
  }

  /**
   * Builds certificate chain based on HostName and device's TrustManagerExtensions
   *
   * @param trustManagerExtensions Used to compose Certificate chain
   * @param connection             Supplies the server certificates and HostName
   * @return Trusted certificate chain
   * @throws SSLException on validation failure
   */
  public static List<X509Certificate> getTrustedCertificateChain(X509TrustManagerExtensions trustManagerExtensions, HttpsURLConnection connection) throws SSLException {
    // Passed as the authType argument of checkServerTrusted; this same value is sent whatever key
    // type the server actually uses.
    final String keyType = "RSA";
    // getServerCertificates only works once the connection is connected; before that it throws
    // IllegalStateException.
    final Certificate[] serverCertificates = connection.getServerCertificates();
    // Copied into an X509Certificate array because checkServerTrusted takes that type; a
    // certificate of any other kind would raise ArrayStoreException here.
    final X509Certificate[] x509CertsArray = Arrays.copyOf(serverCertificates, serverCertificates.length, X509Certificate[].class);
    // The host name comes from the request URL and is handed to the platform check together with
    // the chain.
    final String connectionHostName = connection.getURL().getHost();
    try {
      // Returns the chain as the platform built and validated it, from the server certificate up
      // to a trusted anchor, which may differ in order or content from what the server sent.
      return trustManagerExtensions.checkServerTrusted(x509CertsArray, keyType, connectionHostName);
    } catch (CertificateException e) {
      // Wraps the validation failure so callers deal with a single SSLException type, with the
      // original kept as its cause.
      throw new SSLException(e);
    }
  }

  /**
   * Verifies peer's certificate chain against predetermined PublicKeyPins
   * SPKI's are hashed individually and then compared to the set of known pins
   *
   * @param trustManagerExtensions Used to compose Certificate chain
   * @param connection             Used to create Trusted certificate chain
   * @param publicKeyPins          Pins that are validated against the peer's certificate pins
   * @throws SSLException <ul>
   *                      <li>If hashing the SPKI fails</li>
   *                      <li>On certificate validation failure</li>
   *                      </ul>
   */
  public static void verifyPins(X509TrustManagerExtensions trustManagerExtensions, HttpsURLConnection connection, Set<String> publicKeyPins) throws SSLException {

    try {
      // Created inside the try so an unavailable algorithm becomes an SSLException through the
      // catch below; the one instance is reused for every certificate.
      final MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
      // An SSLException from chain validation is not caught here and reaches the caller unchanged.
      final List<X509Certificate> trustedCertificateChain = getTrustedCertificateChain(trustManagerExtensions, connection);
      String incorrectChainMsg = "";

      for (X509Certificate x509Certificate : trustedCertificateChain) {
        // getEncoded gives the key's SubjectPublicKeyInfo in DER form, the same bytes the sha256
        // pins of getCertificatePinner are computed over.
        final byte[] certByteArray = x509Certificate.getPublicKey().getEncoded();
        messageDigest.update(certByteArray, 0, certByteArray.length);
        // digest() also resets the MessageDigest, so each certificate is hashed on its own; a
        // 32-byte SHA-256 value encodes to 44 Base64 characters ending in one padding '=', and
        // NO_WRAP keeps line breaks out so the string can equal a set entry exactly.
        final String pinHash = Base64.encodeToString(messageDigest.digest(), Base64.NO_WRAP);
        // Each certificate's pin and subject are recorded as they are checked, so the failure
        // message shows the whole chain that was tried.
        incorrectChainMsg += "    sha256/" + pinHash + " : " + x509Certificate.getSubjectDN().toString() + "\n";
        // A match at any position in the chain is enough; with a three-certificate chain whose
        // second key matches, the loop returns on the second pass and the third certificate is
        // never hashed.
        if (publicKeyPins.contains(pinHash))
          return;
      }

      // Reached when no key matched, which includes an empty pin set or an empty chain;
      // SSLPeerUnverifiedException is a subclass of SSLException, so it fits the declared throws
      // clause.
      throw new SSLPeerUnverifiedException("Certificate pinning failure\n"
          + "  Peer certificate chain:\n"
          + incorrectChainMsg);
    } catch (NoSuchAlgorithmException e) {
      // Only a missing SHA-256 implementation lands here; it is wrapped so the method throws
      // nothing but SSLException.
      throw new SSLException(e);
    }
  }
}
