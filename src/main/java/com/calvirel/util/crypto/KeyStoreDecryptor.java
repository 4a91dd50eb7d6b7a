/*
 * Undoes KeyStoreEncryptor. It looks up the AES key kept in the Android key store under an
 * EncryptedData's alias, then decrypts the Base64 ciphertext with AES-GCM, using the Base64 nonce
 * stored beside it. The key store is loaded once in the constructor and is reused by every decrypt
 * call.
 */
package com.calvirel.util.crypto;

import android.util.Base64;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public class KeyStoreDecryptor {
  private KeyStore keyStore;

  public KeyStoreDecryptor() throws CertificateException, NoSuchAlgorithmException, KeyStoreException, IOException {
    loadKeyStore();
  }

  /**
   * Returns null when nothing is stored under the alias. An entry of another kind fails the cast
   * to SecretKeyEntry, and decrypt turns that failure into null.
   */
  private SecretKey getSecretKey(String alias) throws NoSuchAlgorithmException, UnrecoverableEntryException, KeyStoreException {
    // Read the key from the Keystore
    KeyStore.SecretKeyEntry entry = (KeyStore.SecretKeyEntry) keyStore.getEntry(alias, null);
    if (entry != null) {
      return entry.getSecretKey();
    }
    return null;
  }

  private void loadKeyStore() throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException {
    keyStore = KeyStore.getInstance("AndroidKeyStore");
    keyStore.load(null);
  }

  // decrypt the given encryptedData entry and return the plain text, or null if that fails
  public String decrypt(EncryptedData encryptedData) {
    String decrypt = null;
    try {
      Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
      // 128 is the tag length in bits that doFinal checks against the end of the ciphertext.
      final GCMParameterSpec spec = new GCMParameterSpec(128, Base64.decode(encryptedData.getIv(), Base64.DEFAULT));
      SecretKey secretKey = getSecretKey(encryptedData.getAlias());
      if (secretKey != null) {
        cipher.init(Cipher.DECRYPT_MODE, secretKey, spec);
        byte[] encodedBytes = Base64.decode(encryptedData.getCipherText(), Base64.DEFAULT);
        // A wrong key, a wrong nonce or altered ciphertext makes doFinal throw, so the result
        // stays null.
        decrypt = new String(cipher.doFinal(encodedBytes), "UTF-8");
      }
    } catch (Exception ex) {

    }
    return decrypt;
  }
}
