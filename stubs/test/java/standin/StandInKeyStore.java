/*
 * STAND-IN for the device's Android key store (the "AndroidKeyStore" JCA provider), which
 * Robolectric does not have. Keys are generated as on a device (AES through KeyGenerator with a
 * KeyGenParameterSpec naming the alias) but kept in this process's memory instead of secure
 * hardware; KeyStore.getInstance("AndroidKeyStore") reads them back by alias. Install it from a
 * test with StandInKeyStore.install() and remove it with StandInKeyStore.uninstall().
 */
package standin;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

public final class StandInKeyStore extends Provider {

    private static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

    public StandInKeyStore() {
        super("AndroidKeyStore", 1.0, "stand-in for the device key store");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        // Only AES key generation is registered here; the real provider also generates HMAC keys
        // and RSA and EC key pairs.
        put("KeyGenerator.AES", AesGenerator.class.getName());
    }

    public static void install() {
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new StandInKeyStore());
        }
    }

    public static void uninstall() {
        Security.removeProvider("AndroidKeyStore");
        KEYS.clear();
    }

    /** AES keys for the alias of the KeyGenParameterSpec they are initialised with. */
    public static final class AesGenerator extends KeyGeneratorSpi {
        private String alias;
        /**
         * Without a size in the spec the key here is 256 bits, whereas the device key store makes
         * AES keys of 128 bits by default.
         */
        private int size = 256;

        @Override
        protected void engineInit(SecureRandom random) {
            throw new IllegalStateException("the key store needs a KeyGenParameterSpec");
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyGenParameterSpec)) {
                throw new InvalidAlgorithmParameterException("KeyGenParameterSpec required");
            }
            alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
            if (((KeyGenParameterSpec) params).getKeySize() > 0) {
                size = ((KeyGenParameterSpec) params).getKeySize();
            }
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
            throw new IllegalStateException("the key store needs a KeyGenParameterSpec");
        }

        @Override
        protected SecretKey engineGenerateKey() {
            try {
                KeyGenerator aes = KeyGenerator.getInstance("AES", "SunJCE");
                aes.init(size);
                // The key is a plain SunJCE key: its getEncoded gives the key bytes and any
                // purpose or mode may use it, whereas a device key store key gives null there and
                // is bound to its spec.
                SecretKey key = aes.generateKey();
                KEYS.put(alias, key);
                return key;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The entries generated so far, by alias. */
    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            return KEYS.get(alias);
        }

        /** As on a device, the key store's entries are read without a password. */
        @Override
        public java.security.KeyStore.Entry engineGetEntry(String alias, java.security.KeyStore.ProtectionParameter protection) {
            Key key = KEYS.get(alias);
            return key instanceof SecretKey ? new java.security.KeyStore.SecretKeyEntry((SecretKey) key) : null;
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            // The current time is given on each call, not the time the key was made, which is what
            // the device key store gives.
            return KEYS.containsKey(alias) ? new Date() : null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            KEYS.put(alias, key);
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineDeleteEntry(String alias) {
            KEYS.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(KEYS.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return KEYS.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String cert) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }
}
