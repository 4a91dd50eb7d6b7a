package com.calvirel.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.calvirel.AppRunner;
import com.calvirel.capture.PassportImagePresenter;
import com.calvirel.model2.DocumentVariant;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.StandInKeyStore;

/** J22's video at rest: encrypted in place after recording, decrypted for the upload. */
@RunWith(AppRunner.class)
public class VideoEncryptionTest {

    @After
    public void uninstall() {
        StandInKeyStore.uninstall();
    }

    /** Records a video of repeated blocks (a still scene), encrypts it, and reads it back. */
    private static byte[] recordEncryptAndRead(boolean changeAByte) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File video = new File(AppUtils.getFilesDirectory(context), DocumentVariant.PASSPORT.getTypeName());
        Files.write(video.toPath(), new byte[4096]);
        new FileEncryptor().encryptFile(context, DocumentVariant.PASSPORT.getTypeName());
        byte[] encrypted = Files.readAllBytes(video.toPath());
        // equal plain blocks must not give equal encrypted blocks
        Set<String> blocks = new HashSet<>();
        for (int i = 0; i + 16 <= 4096; i += 16) {
            blocks.add(Arrays.toString(Arrays.copyOfRange(encrypted, i, i + 16)));
        }
        assertEquals(256, blocks.size());
        if (changeAByte) {
            encrypted[100] ^= 1;
            Files.write(video.toPath(), encrypted);
        }
        byte[][] shown = new byte[1][];
        PassportImagePresenter presenter = new PassportImagePresenter();
        presenter.attachView(new PassportImagePresenter.PassportImageView() {
            public void showRejected() { }
            public void showLoading() { }
            public void showAccepted() { }
            public void hideLoading() { }
            public void showError(Throwable throwable) { }
            public void displayPassportImage(byte[] bytes) { shown[0] = bytes; }
        });
        presenter.loadPassportImage(video, context);
        return shown[0];
    }

    @Test
    public void videoIsEncryptedWithoutPatternsAndAChangedFileIsRefused() throws Exception {
        StandInKeyStore.install();
        assertArrayEquals(new byte[4096], recordEncryptAndRead(false));
        assertEquals(0, recordEncryptAndRead(true).length);
    }
}
