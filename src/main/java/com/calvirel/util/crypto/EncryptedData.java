/*
 * A plain bean: Gson reads and writes its fields, so the JSON keys are alias, cipherText and iv.
 * getKey and setKey share the alias field, and getEncryptedValue returns cipherText. Setting a key
 * therefore replaces the alias, and the two names always agree.
 */
package com.calvirel.util.crypto;

/**
 * What KeyStoreEncryptor produces and KeyStoreDecryptor reads: the key-store alias of the AES key
 * and the Base64 IV and cipher text. Stored as JSON (Gson) in the preferences' key store values.
 */
public class EncryptedData {

    private String alias;

    private String cipherText;

    /**
     * The Base64 IV; decryption needs it together with the cipher text.
     */
    private String iv;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * The key this value is kept under is also its key-store alias.
     */
    public String getKey() {
        return alias;
    }

    public void setKey(String key) {
        this.alias = key;
    }

    public String getCipherText() {
        return cipherText;
    }

    public void setCipherText(String cipherText) {
        this.cipherText = cipherText;
    }

    /**
     * The encrypted value: the Base64 cipher text.
     */
    public String getEncryptedValue() {
        return cipherText;
    }

    public String getIv() {
        return iv;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }
}
