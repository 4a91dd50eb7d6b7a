package com.calvirel.data.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.calvirel.data.repository.NorrilinRepositoryData;
import com.calvirel.data.repository.AppPreferences;
import com.calvirel.repository.CacheRepository;
import com.calvirel.repository.ModelLoader;

/**
 * Provides the concrete repository implementations.
 */
public class RepositoryModule {


    /**
     * Create a cache object backed by shared preferences.
     *
     * @param sharedPreferences An instance of shared preferences
     * @param gson              A Json parser
     * @return An instance of {@link AppPreferences}
     */
    public CacheRepository createPreferenceStore(SharedPreferences sharedPreferences, Gson gson) {
        // Both arguments go straight to AppPreferences. The result is returned as the
        // CacheRepository interface.
        return new AppPreferences(sharedPreferences, gson);
    }

    /**
     * Concrete implementation of an Norrilin Repository.
     *
     * @param context An Android context
     * @param cache   The cache repository handed to the repository
     * @return object that conforms the {@link ModelLoader} interface
     */
    public ModelLoader createNorrilinRepository(Context context, CacheRepository cache) {
        // The repository is built on a CacheRepository, so a cache, for example from
        // createPreferenceStore, must be created first.
        return new NorrilinRepositoryData(context, cache);
    }
}
