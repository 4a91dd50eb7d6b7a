/*
 * Reads the key from the injected CacheRepository lazily, on subscription, as a Single.
 */
package com.calvirel.cache

import com.calvirel.repository.CacheRepository
import io.reactivex.Single

internal class CacheKeyLoader {
    lateinit var cacheRepository: CacheRepository

    fun fetchKey(): Single<String> {
        return Single.fromCallable<String> { cacheRepository.key }
    }
}
