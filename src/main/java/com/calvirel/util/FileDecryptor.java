/*
 * Decrypts an AES-GCM file in the app's files directory, writing the plaintext back under the same
 * name. The Base64 key and the file's leading nonce set up a cipher held in shared AppState, which
 * then takes the rest of the file in 2048-byte chunks before doFinal. Exceptions are logged
 * through CrashReporter, not thrown.
 */
package com.calvirel.util;

import android.content.Context;
import android.util.Base64;

import com.calvirel.app.AppState;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class FileDecryptor {
    private InputStream inputStream = null;
    private OutputStream outputStream = null;

    public void decryptFile(Context context, String filename, String encKey) {

        // Flag 0 is Base64.DEFAULT; a decoded length of 16, 24 or 32 bytes selects AES-128, 192 or
        // 256.
        byte[] keyByte = Base64.decode(encKey,0);
        String path = AppUtils.getFilesDirectory(context).getAbsolutePath();
        // Both File objects name the same path.
        File originalFile = new File(path + "/" + filename), decryptFile = new File(path + "/" + filename);

        try {
            AppState.Companion.setCipher(Cipher.getInstance("AES/GCM/NoPadding"));
            SecretKeySpec key = new SecretKeySpec(keyByte, 0, keyByte.length, "AES");
            inputStream = new FileInputStream(originalFile);
            // FileEncryptor writes the 12-byte nonce first; a changed byte fails doFinal's tag check.
            byte[] nonce = new byte[12];
            inputStream.read(nonce);
            // 128 is the GCM tag length in bits.
            AppState.Companion.getCipher().init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, nonce));
            
            // The stream opened above keeps reading the unlinked ciphertext while a new file takes
            // its name.
            originalFile.delete();
            outputStream = new FileOutputStream(decryptFile);
            int readBytes = 0;
            byte[] buff = new byte[2048];
            while ((readBytes = inputStream.read(buff)) > 0) {
                outputStream.write(AppState.Companion.getCipher().update(buff, 0, readBytes));
                outputStream.flush();
            }
            // doFinal returns any remaining plaintext and throws AEADBadTagException if the tag
            // does not match.
            outputStream.write(AppState.Companion.getCipher().doFinal());
            inputStream.close();
            outputStream.close();

        } catch (Exception e) {
            // Only the exception message is logged.
            CrashReporter.logMessage(e.getMessage());
        }
    }
}
