/*
 * Encrypts a file in the app's files directory with a fresh AES-GCM key, then has
 * KeyStoreEncryptor encrypt that key with a key held in the Android key store. The cipher is held
 * in AppState, and the encrypted key ends up in AppState's encrypted store under the video alias.
 * Crypto exceptions are recorded and swallowed, while IOException reaches the caller.
 */
package com.calvirel.util;

import android.content.Context;
import android.util.Base64;

import com.calvirel.app.AppState;
import com.calvirel.util.crypto.EncryptedData;
import com.calvirel.util.crypto.KeyStoreEncryptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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

public class FileEncryptor {
    private SecretKey secretKey;
    private KeyStoreEncryptor encryptor;

    // Encrypts the file in place with a new AES key and stores that key, wrapped by the key store, under the video alias.
    public void encryptFile(Context context, String name) throws IOException {

        String fileName   = name;
        String filesDir   = AppUtils.getFilesDirectory(context).getAbsolutePath();
        // Input and output are the same path, so the plain file is replaced by its encrypted form.
        File inputFile = new File(filesDir + "/" + fileName);
        File outputFile = new File(filesDir + "/" + fileName);

        encryptor = new KeyStoreEncryptor();

        try {
            secretKey = KeyGenerator.getInstance("AES").generateKey();

            AppState.accessor.setCipher(Cipher.getInstance("AES/GCM/NoPadding"));
            AppState.accessor.getCipher().init(Cipher.ENCRYPT_MODE, secretKey);

            InputStream is = new FileInputStream(inputFile);
            // The stream is opened before the delete. On Android an open stream keeps reading the
            // old contents after its path is removed, so the new file created at that path does
            // not overwrite what is still being read.
            inputFile.delete();

            OutputStream os = new FileOutputStream(outputFile);
            // The nonce the cipher chose goes first; FileDecryptor reads it back from there.
            os.write(AppState.accessor.getCipher().getIV());

            byte[] data = new byte[2048];
            int read;

            // read returns -1 at the end of the file, which ends the loop. update may return an
            // empty array for a chunk, which writes nothing.
            while ((read = is.read(data)) > 0) {
                os.write(AppState.accessor.getCipher().update(data, 0, read));
                os.flush();
            }

            // doFinal writes out whatever the cipher still holds and the authentication tag;
            // without it the file ends short.
            os.write(AppState.accessor.getCipher().doFinal());

            is.close();
            os.close();

            EncryptedData videoData = new EncryptedData();
            videoData.setAlias("idpal_video_alias");

            // The key becomes Base64 text because KeyStoreEncryptor encrypts a String. A 16-byte
            // key, for example, gives 24 characters plus the line break that Base64.DEFAULT
            // appends.
            byte[] keyAsBytes = secretKey.getEncoded();
            String keyAsString = Base64.encodeToString(keyAsBytes, Base64.DEFAULT);

            // Creates a key store key under the alias and fills videoData with the Base64
            // ciphertext and nonce before it is stored.
            this.encryptor.encrypt(videoData, keyAsString);
            AppState.accessor.getEncryptedStore().put("idpal_video_alias", videoData);

        } catch (InvalidKeyException | UnrecoverableEntryException | KeyStoreException | NoSuchAlgorithmException |
                NoSuchProviderException | InvalidAlgorithmParameterException | SignatureException |
                IllegalBlockSizeException | BadPaddingException | NoSuchPaddingException e) {
            // Only these crypto exceptions are caught here.
            CrashReporter.recordException(e);
        }
    }

}
