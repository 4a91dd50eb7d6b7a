/*
 * Writes values through one AppPreferences over a named shared-preferences file, then opens a
 * second instance on the same file. It checks that the reader's getters return what was written,
 * including where the writer and reader use different method names.
 */
package com.calvirel.data.repository;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.calvirel.repository.CacheRepository;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A value written through CacheRepository is read back under the reader's name from the stored
 * preferences, by a repository opened afresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppPreferencesTest {

    private CacheRepository open() {
        // Both instances get the same named file from the Robolectric application, so the second
        // one sees what the first wrote.
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("skit_pref", Context.MODE_PRIVATE);
        return new AppPreferences(prefs, new Gson());
    }

    @Test
    public void valuesWrittenUnderOneNameAreReadBackUnderTheReadersName() {
        CacheRepository writer = open();
        writer.setFirstName("Ada");
        writer.setAttemptCount(3);
        writer.setProgressPercent(1);
        writer.setStoredList(new ArrayList<>(Arrays.asList("passport", "selfie")));

        CacheRepository reader = open();
        assertEquals("Ada", reader.getFirstName());
        assertEquals(3, reader.getAttemptCount());
        // The value written by setProgressPercent is the one getDocumentIndex returns.
        assertEquals(1, reader.getDocumentIndex());
        // The list round-trips through the Gson passed in and comes back equal in both content and
        // order.
        assertEquals(Arrays.asList("passport", "selfie"), reader.getDocumentTypes());
    }
}
