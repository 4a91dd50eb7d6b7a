/*
 * Encrypts a string under a new AES key that the Android key store generates and keeps under the
 * EncryptedData's alias. It then records the Base64 ciphertext and nonce in that EncryptedData and
 * returns the raw ciphertext. KeyStoreDecryptor needs that alias, nonce and ciphertext to undo it.
 */
package com.calvirel.util.crypto;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class KeyStoreEncryptor {

  /**
   * These fields are static, so every instance shares the nonce and ciphertext from the last
   * encrypt call.
   */
  private static byte[] iv;
  private static byte[] cipherText;

  /**
   * Each call generates a new key under the alias, replacing any key already stored there.
   */
  private SecretKey createKey(String alias) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidAlgorithmParameterException {
    KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");

    KeyGenParameterSpec keyGenParameterSpec = new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE).build();

    keyGenerator.init(keyGenParameterSpec);
    return keyGenerator.generateKey();
  }

  public byte[] encrypt(EncryptedData encrypted, String plainTextPwd) throws UnrecoverableEntryException, NoSuchAlgorithmException, KeyStoreException,
          NoSuchProviderException, NoSuchPaddingException, InvalidKeyException, IOException, InvalidAlgorithmParameterException, SignatureException,
          BadPaddingException, IllegalBlockSizeException {

    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    SecretKey secretKey = createKey(encrypted.getAlias());
    // No nonce is passed, so the cipher generates one, which getIV then reads.
    cipher.init(Cipher.ENCRYPT_MODE, secretKey);

    iv = cipher.getIV();
    // doFinal appends the GCM tag, so with the default 128-bit tag a 10-byte input gives 26 bytes.
    cipherText = cipher.doFinal(plainTextPwd.getBytes("UTF-8"));

    encrypted.setCipherText(Base64.encodeToString(cipherText, Base64.DEFAULT));
    encrypted.setIv(Base64.encodeToString(iv, Base64.DEFAULT));

    return cipherText;
  }
}
